package com.leon.commons.imgutil;

import android.annotation.SuppressLint;
import android.widget.ImageView;

import com.d.a.b.d_2;
import com.syh.pay.R;

@SuppressLint("NewApi")
public class ImageDisplayHelper {
	public static int MODE_DEFAULT = 0;
	public static int MODE_PLAIN = 1;
	public static d_2 imageLoader = d_2.pR();
	private static com.d.a.b.c_2 defaultOptions = new com.d.a.b.c_2.a_2()
    	.dc(R.drawable.default_image)
    	.dd(R.drawable.default_image)
    	.de(R.drawable.default_image)
    	.al(true)
    	.am(true)
    	.pQ();
	private static com.d.a.b.c_2 plainOptions = new com.d.a.b.c_2.a_2()
    	.al(true)
    	.am(true)
    	.pQ();
	public static void displayImage(String uri,ImageView imageView,int mode){
		// Matches the literals 0 and 1, not MODE_DEFAULT and MODE_PLAIN, which are not final; any
		// other mode displays nothing.
		switch(mode){
		case 0:
			imageLoader.a(uri, imageView, defaultOptions);
			break;
			
		case 1:
			imageLoader.a(uri, imageView, plainOptions);
			break;
		}
		
	}
}
