/*
 * Shrinks an image file, corrects its EXIF rotation and re-encodes it as a JPEG in the app's image
 * cache directory. The JPEG quality depends on how many pixels the shrunk image has. compressImage
 * drives the flow by calling getSmallBitmap. That method reads the image bounds, gets a sample
 * size from calculateInSampleSize for a 480x800 target, decodes the image and then rotates it
 * through ImageUtils. getExifDegree and rotate offer a separate version of the orientation step
 * and are not called inside this class. Every compression writes to the same file name, so each
 * call overwrites the previous output.
 */
package com.zaltatia.payment.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import com.zaltatia.payment.ui.api.AppConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapCompressor {  
    
    /**
     * Returns the smaller of the rounded height and width ratios. For a 3000x4000 source and a
     * 480x800 request, the width ratio is round(6.25)=6 and the height ratio is 5, so 5 is
     * returned. A source already within both bounds keeps 1. The options must come from a
     * bounds-only decode so that outWidth and outHeight are filled in.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,  
            int reqWidth, int reqHeight) {  
        final int height = options.outHeight;  
        final int width = options.outWidth;  
        int inSampleSize = 1;  
  
        if (height > reqHeight || width > reqWidth) {  
  
            final int heightRatio = Math.round((float) height / (float) reqHeight);  
            final int widthRatio = Math.round((float) width / (float) reqWidth);  
  
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;  
        }  
        return inSampleSize;  
    }  
    
	/**
	 * 比例压缩
	 * 
	 * @param context
	 * @param o_path
	 * @return
	 */
	public static String compressImage(Context context, String o_path) {
		String filelocal = StorageUtil.findWritablePath(context) + "/"
				+ AppConfig.imageCacheDir + "/";
		File imgSavePath = new File(filelocal);
		if (!imgSavePath.exists()) {
			imgSavePath.mkdirs();
		}

		Bitmap bitmap1 = getSmallBitmap(o_path);
		int qutify = 95;
		int w = bitmap1.getWidth();
		int h = bitmap1.getHeight();

		// Quality is chosen from the pixel count of the shrunk bitmap. The bounds are exclusive,
		// so counts at or below 1,000,000, and counts of exactly 1,500,000, 1,700,000, 2,000,000
		// or 2,300,000, keep 95. For example, 1200x1600 = 1,920,000 gives 75.
		int jj = w * h;

                         if (jj > 1000000 && jj < 1500000) {
				Log.e("90", "90");
				qutify = 90;
			} else if (jj > 1500000 && jj < 1700000) {
				Log.e("85", "85");
				qutify = 85;
			} else if (jj > 1700000 && jj < 2000000) {
				Log.e("75", "70");
				qutify = 75;
			} else if (jj > 2000000 && jj < 2300000) {
				Log.e("65", "65");
				qutify = 70;
			} else if (jj > 2300000) {
				Log.e("50", "50");
				qutify = 65;
			}

		String filename = null;
		String cc = null;
		try {
			filename = System.currentTimeMillis() + "";
			// The output name is fixed, so repeated or overlapping calls share and overwrite one
			// file.
			cc = filelocal + "img_good.jpg";
			FileOutputStream fileOutputStream = new FileOutputStream(new File(cc));
			try {
				bitmap1.compress(Bitmap.CompressFormat.JPEG, qutify,
						fileOutputStream);
				fileOutputStream.flush();
			} finally {
				// Closing in finally releases the file even if compress or flush throws.
				fileOutputStream.close();
			}
			// The bitmap is recycled once written, so the returned path is the only usable result.
			bitmap1.recycle();

		} catch (IOException e) {
			e.printStackTrace();
                        Log.e("ee", ""+e);
		}
		// cc is set before the stream opens, so the path is returned even when writing failed.
		return cc;
	}

	/**
	 * Decodes the image in two passes. The first pass uses inJustDecodeBounds to read only the
	 * dimensions, which feed calculateInSampleSize for a 480x800 target. The second pass decodes
	 * the pixels at that sample size. The result is then turned by the EXIF angle from
	 * ImageUtils.getPhotoDegree.
	 */
	public static Bitmap getSmallBitmap(String filePath) {
            LogUtil.error("getSmallBitmap="+filePath);
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
                int w=480;
                int h=800;
                options.inSampleSize = calculateInSampleSize(options, w, h);  
			// This must be reset before the second decode; otherwise decodeFile returns no pixel
			// data.
			options.inJustDecodeBounds = false;
		// 压缩后得到的Bitmap
		Bitmap bm = BitmapFactory.decodeFile(filePath, options);
		int digree = ImageUtils.getPhotoDegree(filePath);
		Bitmap bm1 = ImageUtils.rotateBitmap(bm, digree);
		
		

		return bm1;
	}
    
    /**
     * Maps the EXIF orientation tag to 90, 180 or 270. The normal orientation, any other tag
     * value, and a read failure all give 0.
     */
    public static int getExifDegree(String filePath) {  
        int degree = 0;  
        ExifInterface exifInterface;  
        try {  
             exifInterface = new ExifInterface(filePath);  
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);  
            switch(orientation){  
                case ExifInterface.ORIENTATION_NORMAL:  
                    break;  
                case ExifInterface.ORIENTATION_ROTATE_90:  
                degree = 90;  
                    break;  
                case ExifInterface.ORIENTATION_ROTATE_180:  
                degree = 180;  
                    break;  
                case ExifInterface.ORIENTATION_ROTATE_270:  
                degree = 270;  
                    break;  
                default:  
                    break;      
            }  
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
        return degree;  
    }  
      
      
    /**
     * Rotates through a filtered matrix copy. Unlike ImageUtils.rotateBitmap, it does not skip a
     * zero angle.
     */
    public static Bitmap rotate(int degrees,Bitmap bm) {  
		Matrix m = new Matrix();  
		m.postRotate(degrees);  
		bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);  
		
		return bm;  
    } 

}
