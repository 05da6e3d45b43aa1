/*
 * Application subclass that runs at process start: it initializes BaseActivity, JPush and the
 * universal image loader, then creates the Baidu location client, registers a LocationReceiver,
 * applies options and starts locating. The receiver gets the client so it can stop it after a
 * successful fix, and each fix is saved through SpManager. onTerminate clears the stored login
 * data and shop info.
 */
package com.zaltatia.payment.ui.application;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import lib.common.base.BaseActivity;
import com.zaltatia.payment.ui.api.SpManager;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class CurrentApplication extends Application {
	public static LocationClient mLocationClient = null;
	public BDLocationListener locationListener;


	@Override
	public void onCreate() {
		super.onCreate();
		BaseActivity.init(this);
		// Push SDK debug logging is turned off before the push service is initialized.
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		//初始化图片加载器
		initImageLoader(getApplicationContext());
	     //获取地址信息
		// 声明LocationClient类
	       mLocationClient = new LocationClient(getApplicationContext());
	     // 注册监听函数
	       locationListener = new LocationReceiver(getApplicationContext(),mLocationClient);
	       // The listener is registered, and setLocationOption runs, before start() so that the
	       // first fix is delivered and the options apply from the first request.
	       mLocationClient.registerLocationListener(locationListener);
	       //设置locationClientOption
	       setLocationOption();  
	       //开始定位
	       mLocationClient.start();	
	}
	@Override
	public void onTerminate() {
		super.onTerminate();
		SpManager.getInstance(this).clearLoginData();
		SpManager.getInstance(this).clearShopInfo();
	}
	
    //初始化图片加载器
	public static void initImageLoader(Context context) {
		// MD5 names serve as disk cache file names; LIFO loads the most recently requested images
		// first; denying multiple sizes keeps one in-memory copy per image URL.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(3).denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
	}
	private void setLocationOption(){
		LocationClientOption option = new LocationClientOption();  
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		
		// With a 10000 ms span, requests repeat every ten seconds until LocationReceiver stops the
		// client after a successful fix.
		option.setScanSpan(10000); // 设置发起定位请求的间隔时间为10000ms
		// Address data is requested so that BDLocation.getCity can supply the city that the
		// receiver stores.
		option.setIsNeedAddress(true);  
		option.setOpenGps(true);  
		
		option.setLocationNotify(false);
		option.setIsNeedLocationDescribe(false);  
		option.setIsNeedLocationPoiList(false);  
		option.setIgnoreKillProcess(false);  
		option.SetIgnoreCacheException(false);  
		option.setEnableSimulateGps(false);   
		 mLocationClient.setLocOption(option);
		
	}
}
