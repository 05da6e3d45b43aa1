/*
 * Builds a Bundle of sharing parameters for a local image: the image path, the app name, and the
 * fixed integer values 5 for req_type and 2 for cflag.
 */
package com.zaltatia.payment.ui.util;

import android.os.Bundle;

public class ShareBundleFactory {
	
	public ShareBundleFactory() {
	}
	
	 public Bundle createShareParams(String appName, String imgPath) {  
	         Bundle params = new Bundle();  
	         params.putString("imageLocalUrl", imgPath);  
	         params.putString("appName", appName);  
	         params.putInt("req_type", 5);  
	         params.putInt("cflag", 2);  
	        return params;  
	    } 
}
