/*
 * Creates and caches one SwiperInitializer per class. getOrCreate first checks a process-wide
 * cache keyed by the class's toString text. On a miss it builds the instance reflectively through
 * its no-argument constructor, runs initialize with the given context, then stores it. Later calls
 * with the same class return the stored instance without initializing it again.
 */
package com.dordalix.c;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class DeviceRegistry {

	public static SwiperInitializer getOrCreate(Context context, Class clazz)
			throws ClassNotFoundException, IllegalAccessException, InstantiationException,
			NoSuchMethodException {
		SwiperInitializer swiperInitializer = lookup(clazz);
		if (swiperInitializer == null) {
			Class swiperClazz = Class.forName(clazz.getName());
			Constructor constructor = swiperClazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			swiperInitializer = (SwiperInitializer) swiperClazz.newInstance();
			swiperInitializer.initialize(context);
			InstanceCache.getInstance().put(swiperInitializer.getClass().toString(),
					swiperInitializer);
		}
		return swiperInitializer;
	}

	public static SwiperInitializer lookup(Class clazz) {
		return InstanceCache.getInstance().find(clazz);
	}

	private static final class InstanceCache {

		private Map instances;

		private InstanceCache() {
			this.instances = new HashMap();
		}

		private static InstanceCache instance = null;

		public static InstanceCache getInstance() {
			if (instance == null) {
				instance = new InstanceCache();
			}
			return instance;
		}

		/**
		 * Compares clazz.toString(), e.g. "class com.dordalix.c.SwiperManager", with each key and
		 * returns null when none matches.
		 */
		public SwiperInitializer find(Class clazz) {
			SwiperInitializer value = null;
			Iterator iterator = this.instances.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				Object key = entry.getKey();
				if (clazz.toString().equals(key)) {
					value = (SwiperInitializer) entry.getValue();
				}
			}
			return value;
		}

		public void put(String clazzName, SwiperInitializer swiperInitializer) {
			boolean hasConatin = false;
			Iterator iterator = this.instances.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				if (clazzName.equals(entry.getKey())) {
					hasConatin = true;
					break;
				}
			}
			// An entry already under this name is kept, so the first stored instance stays.
			if (!hasConatin) {
				this.instances.put(clazzName, swiperInitializer);
			}
		}

	}
}
