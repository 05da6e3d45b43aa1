/*
 * Baidu location listener: a GPS, network or offline fix stops the client, while a server error,
 * network exception or criteria exception records a readable error message and leaves the client
 * running for the next periodic attempt. On every callback, including failures, latitude,
 * longitude and city are saved through SpManager.saveLocation, overwriting the previously saved
 * location.
 */
package com.zaltatia.payment.ui.application;

import android.content.Context;

import com.zaltatia.payment.ui.api.SpManager;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.obdavio.pay.data.LocationData;

/**
 * 定位监听类
 */
class LocationReceiver implements BDLocationListener {
	private Context context;
	private LocationClient mLocationClient;

	public LocationReceiver(Context context, LocationClient mLocationClient) {
		this.context = context;
		this.mLocationClient = mLocationClient;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {	
		LocationData data = new LocationData();
		// Stopping after a successful fix ends the periodic requests set up in CurrentApplication;
		// other location types fall through with no error message set.
		if (location.getLocType() == BDLocation.TypeGpsLocation) {
			mLocationClient.stop();
		} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
			mLocationClient.stop();	
		} else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
			mLocationClient.stop();
		} else if (location.getLocType() == BDLocation.TypeServerError) {
			data.setError("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
		} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
			data.setError("网络不同导致定位失败，请检查网络是否通畅");
		} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
			data.setError("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下或者关闭定位权限一般会造成这种结果，可以试着重启手机或开启定位权限");		
		}
		data.setLatitude(String.valueOf(location.getLatitude()));
		data.setLontitude(String.valueOf(location.getLongitude()));
		// String.valueOf turns a null city into the text "null", which is what gets saved.
		data.setCity(String.valueOf(location.getCity()));
		SpManager.getInstance(context).saveLocation(data);
	}
}
