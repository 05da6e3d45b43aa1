/*
 * Maps a Bluetooth device found during a scan to the first configured swiper model whose name
 * prefix matches the device name. The constructor loads the full model list from the SwiperManager
 * in DeviceRegistry. matchDevice then filters and deduplicates by name and walks that list, and
 * copySwiper fills in the device's name and address. Names stay remembered until clearScanned is
 * called, so each name is matched at most once per scan.
 */
package com.dordalix.scan;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.ralrifen.pay.log.AppLogger;
import com.dordalix.c.DeviceRegistry;
import com.dordalix.c.SwiperManager;
import com.dordalix.model.DeviceModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 根据scan到的设备名称，找到所属的刷卡器厂商
 */
public class DeviceMatcher {

	/**
	 * Names already seen in this scan; a repeated name makes matchDevice return null.
	 */
	private Set scannedNames = new LinkedHashSet();
	private SwiperManager deviceStore;
	private ArrayList deviceTypes;

	public DeviceMatcher() {
		deviceStore = (SwiperManager) DeviceRegistry.lookup(SwiperManager.class);
		deviceTypes = deviceStore.getSwiperList("All_Device");
	}
	
	/**
	 * For names containing "BT", the five characters before the last one must be digits in
	 * 13854..43853. For example, "XBT200001" reads "20000" and passes. Shorter or non-numeric
	 * names are treated as out of range.
	 */
	private boolean isInRange(String deviceName) {		
		if(deviceName.contains("BT")){
			if(deviceName.length() < 6)
				return false;
			deviceName = deviceName.substring(deviceName.length()-6, deviceName.length()-1);
			try {
				if(Long.parseLong(deviceName)<13854 || Long.parseLong(deviceName)>43853)
					return false;
			} catch (NumberFormatException e) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Returns its argument unchanged. In matchDevice, true skips the range check and restricts
	 * matching to inputable models.
	 */
	private boolean isAllowed(boolean autoConnect) {
		return autoConnect;
	}

	public DeviceModel matchDevice(BluetoothDevice dev, boolean autoConnect) {
		String name = dev.getName();
		if (!TextUtils.isEmpty(name)) {

			boolean allow = isAllowed(autoConnect);

			// 名称中的序号不在范围内的不要
			if (!allow && !isInRange(name))
				return null;

			// 曾经显示
			boolean had = false;
			// Linear search for an equal name. The set is updated afterwards either way, and being
			// a set it holds each name once.
			for (Iterator i =scannedNames.iterator(); i.hasNext();) {
				if (((String) i.next()).equals(name)) {
					had = true; 
					break;
				}
			}

			scannedNames.add(name);

			// Only a first sighting is matched; any later sighting falls through to null.
			if (!had) {

				AppLogger.debug("蓝牙扫描到，设备如下：%s",
						name + "=" + allow);
				// 从设备参数配置中，查找匹配的准则
				for (int index = 0; index < deviceTypes.size(); index++) {

					DeviceModel item = (DeviceModel) deviceTypes.get(index);
					// 允许时只匹配可输入的设备
					if (allow && !item.isInputable())
						continue;
					// 匹配蓝牙准则
					String[] filters = item.getBlueToothFilter();
					// Filters are tried in order and the first non-empty prefix match wins, so the
					// order of deviceTypes decides between overlapping prefixes. For example, the
					// name "ABC123" matches the filter "ABC".
					for (int scanIndex = 0; scanIndex < filters.length; scanIndex++)
						if (!TextUtils.isEmpty(filters[scanIndex])
								&& name.startsWith(filters[scanIndex]))
							return copySwiper(item, dev);
				}
			}
		}
		return null;
	}
	
	private DeviceModel copySwiper(DeviceModel srcSwiper, BluetoothDevice dev){
		// The model returned by matchSwiper is given this device's name and Bluetooth address.
		DeviceModel swiper = deviceStore.matchSwiper(srcSwiper);
		swiper.setDeviceName(dev.getName());
		swiper.setAddress(dev.getAddress());
		
		return swiper;
	}
	public void clearScanned() {
		scannedNames.clear();
	}

}
