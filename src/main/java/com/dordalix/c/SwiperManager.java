/*
 * Holds the swiper models known from a config section and those recorded in tb_hist_swipers.
 * onInit must run before anything else, since it opens the database and fills the config list.
 * matchSwiper turns a scanned device into the first config entry whose filter its name contains,
 * and getSwiperList hands out one of the two lists by key.
 */
package com.dordalix.c;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralrifen.pay.device.DeviceListLoader;
import com.ralrifen.pay.log.AppLogger;
import com.dordalix.b.SwiperDbHelper;
import com.dordalix.b.SwiperHistory;
import com.dordalix.model.DeviceModel;

import java.util.ArrayList;
import java.util.List;

public class SwiperManager extends SwiperInitializer {

	private static String databaseName = "com_jfpal_paysdk.db";
	private SwiperDbHelper dbHelper;
	private SQLiteDatabase database;
	private ArrayList swiperConfigs = new ArrayList();
	private ArrayList historyDevices = new ArrayList();
	private int limit = 10;
	private Context context;
	private boolean historyDirty = false;

	public SwiperManager() {
		super(SwiperManager.class.getSimpleName());

	}

	/**
	 * Runs only on an open database; rebuilds the list newest first, carrying over date, name and
	 * transport type but not the image.
	 */
	private void loadHistoryDevices() {
		if (database.isOpen()) {
			historyDevices.clear();
			List list = queryHistory();
			for (int i = 0; i < list.size(); i++) {
				DeviceModel model = new DeviceModel();
				model.setDate(((SwiperHistory) list.get(i)).getDate());
				model.setDeviceName(((SwiperHistory) list.get(i)).getDeviceName());
				model.setTransportType(((SwiperHistory) list.get(i)).getTransType());
				this.historyDevices.add(model);
			}
		}
	}

	// Each config line is "name:transportType:inputable:...:...:image"
	private ArrayList loadSwiperConfigs() {
		// Appends without clearing. A line with fewer than six fields throws, and since onInit
		// catches it, lines parsed before it stay. E.g. "X:audio:true:a:b:x" gives name and filter
		// X, inputable true, image pay_sdk_swiper_x.
		List configLines = DeviceListLoader.getInstance(this.context).readSection(
				"FLAG:SwiperConfigs");
		int size = configLines.size();
		for (int i = 0; i < size; i++) {
			String[] array = ((String) configLines.get(i)).split(":");
			DeviceModel model = new DeviceModel();
			model.setDeviceName(array[0]);
			model.setBlueToothFilter(new String[] { array[0] });
			model.setTransportType(array[1]);
			model.setInputable(Boolean.parseBoolean(array[2]));
			model.setDeviceImg("pay_sdk_swiper_" + array[5]);
			this.swiperConfigs.add(model);
		}
		return this.swiperConfigs;
	}

	private List queryHistory() {
		List list = new ArrayList();
		Cursor cursor = this.database.query("tb_hist_swipers", null, null, null, null, null,
				"_id DESC");
		cursor.moveToFirst();
		// An empty table gives an empty list; reading also stops at the first row with a null
		// deviceName, dropping any rows after it.
		while ((!cursor.isAfterLast()) && (cursor.getString(1) != null)) {
			SwiperHistory history = new SwiperHistory();
			history.setId(cursor.getString(0));
			history.setDeviceName(cursor.getString(1));
			history.setDate(cursor.getString(2));
			history.setDeviceImg(cursor.getString(3));
			history.setTransType(cursor.getString(4));
			list.add(history);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	public DeviceModel matchSwiper(DeviceModel model) {
		DeviceModel matched = null;
		if (model != null) {
			for (int i = 0; i < swiperConfigs.size(); i++) {
				DeviceModel candidate = ((DeviceModel) swiperConfigs.get(i)).copy();
				String[] filters = candidate.getBlueToothFilter();
				for (int j = 0; j < filters.length; j++) {
					if ((filters[j].length() > 0)
							&& (model.getDeviceName().contains(filters[j]))) {
						// Empty filters are skipped. The first SwiperType in declaration order
						// whose name occurs in the device name wins, so a scanned "MT8001"
						// matching filter "MT" gets MT; the scanned name, address and inputable
						// flag then replace the config's.
						SwiperType[] types = SwiperType.values();
						int k = types.length;
						for (int m = 0; m < k; m++) {
							if (model.getDeviceName().contains(types[m].name())) {
								AppLogger.debug("匹配到%s", new StringBuilder(String
										.valueOf(types[m].name())).append
										("_dexCls,进入通信操作").toString());
								candidate.dexClass = types[m];
								candidate.setInputable(model.isInputable());
								candidate.setDeviceName(model.getDeviceName());
								candidate.setAddress(model.getAddress());
								matched = candidate;
								return matched;
							}
						}
						// With no type name in the device name, the config entry is returned
						// without dexClass being set.
						matched = candidate;
						return matched;
					}
				}
			}
		}
		return matched;
	}

	/**
	 * Any other key gives null; the lists returned are the live fields.
	 */
	public ArrayList getSwiperList(String key) {
		ArrayList result = null;
		if ("All_Device".equals(key)) {
			result = this.swiperConfigs;
		} else if ("All_HisDevice".equals(key)) {
			// History is rebuilt only while historyDirty is true; otherwise the last built list is
			// returned.
			if (this.historyDirty)
				loadHistoryDevices();
			result = this.historyDevices;
		}
		return result;
	}

	@Override
	protected void onInit(Context context) {
		this.context = context;
		dbHelper = new SwiperDbHelper(context, databaseName, null, 1);
		database = dbHelper.getWritableDatabase();
		// Parse errors are printed and swallowed, so initialization completes with whatever
		// configs were added.
		try {
			loadSwiperConfigs();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
