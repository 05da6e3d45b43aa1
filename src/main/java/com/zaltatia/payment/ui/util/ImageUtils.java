/*
 * Rotates bitmaps by their EXIF orientation, saves a bitmap as crop.jpg in the image cache
 * directory on external storage, and stacks image files into one vertical image. getPhotoDegree
 * and rotateBitmap are used together by BitmapCompressor.getSmallBitmap. mergeImages loads each
 * file through ImageFileCache and hands the combined bitmap to saveBitmap.
 */
package com.zaltatia.payment.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.util.Log;

import com.zaltatia.payment.ui.api.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 旋转图片处理类
 */

public class ImageUtils {

	
	/**
	 * 根据角度旋转图片
	 *
	 * @param bitmap
	 * @param degree
	 * @return Bitmap
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
		// A zero angle returns the same instance. Only a nonzero angle produces a rotated copy.
		if (degree != 0) {
			Matrix m = new Matrix();
			m.postRotate(degree);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), m, true);
		}
		return bitmap;
	}

	/**
	 * 获取旋转值
	 *
	 * @param path
	 * @return int
	 */
	public static int getPhotoDegree(String path) {
                // A null path or an IOException gives 0. Mirrored, transposed and undefined
                // orientations also give 0, because only the three plain rotations are matched.
                LogUtil.error("getPhotoDegree="+path);
		int degree = 0;
		try {
			ExifInterface exifInterface=null;
                        if(path!=null){
                            exifInterface = new ExifInterface(path);
                        }
			if (exifInterface != null) {
				int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
				switch (orientation) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						degree = 90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						degree = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						degree = 270;
						break;
				}
			}
		} catch (IOException e) {
                    Log.e("exif",""+e);
                }
		return degree;
	}

	public static String path;
	public static final File externalStorageDir = Environment.getExternalStorageDirectory();

        // 保存为crop.jpg
	public static String saveBitmap(Bitmap bm,
			Context context) {
		String filepath = null;
                // The directory sits under the external storage root, not under the path chosen by
                // StorageUtil. The context argument is not used.
                String appCachePath=externalStorageDir + "/" + AppConfig.imageCacheDir;
		File dir = new File(appCachePath );
		filepath = appCachePath+ "/crop.jpg";
                if(!dir.exists()){
                    dir.mkdirs();
                }
		File myCaptureFile = new File(filepath);
		try {
				if(bm!=null){
					// Every call writes the same crop.jpg, replacing the previous one.
					if(myCaptureFile.exists()){
						myCaptureFile.delete();
					}
					FileOutputStream out = new FileOutputStream(myCaptureFile);
					try {
						bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
						out.flush();
					} finally {
						out.close();
					}
				}else{
					// A null bitmap writes nothing and gives a null path.
					filepath=null;
				}
		} catch (Exception e) {
                    Log.e("savebitmaperror", ""+e);
			// On any failure the partly written file is deleted and null is returned.
			myCaptureFile.delete();
			return null;
		}

		return filepath;
	}

        // 合并Bitmap
	public static String mergeImages(List<String> listPath ,Context context) {
		List<Bitmap> list = new ArrayList<>();
		int h = 0;
		int w = 0;
		for (int i= 0 ; i < listPath.size(); i++) {
			// Each image is copied as a mutable ARGB_8888 bitmap before it is drawn.
			Bitmap mutableBitmap = ImageFileCache.getInstance().loadBitmapFromPath(listPath.get(i)).copy(Bitmap.Config.ARGB_8888, true);
			list.add(mutableBitmap);
			if(mutableBitmap.getWidth() >= w){
				w = mutableBitmap.getWidth();
			}
			h += mutableBitmap.getHeight()+10;
		}

		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);

		canvas.drawBitmap(list.get(0), 0, 0, null);
		// temp is the top y of the next image; it moves by each height plus the 10 px gap.
		int temp = list.get(0).getHeight()+10;
		for (int i=1;i< list.size();i++){
			canvas.drawBitmap(list.get(i), 0, temp , null);
			temp += list.get(i).getHeight()+10;
		}
		return  saveBitmap(bitmap,context);
	}
}
