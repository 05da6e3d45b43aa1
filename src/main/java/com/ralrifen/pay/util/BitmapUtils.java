/*
 * Static image helpers that share no state. They render a view onto a white RGB_565 bitmap, decode
 * bytes at reduced size, save a bitmap as a PNG under a SalesSlip folder on external storage, and
 * compress a bitmap into bytes. captureView measures the view and then hands it to
 * drawViewToBitmap.
 */
package com.ralrifen.pay.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;

public class BitmapUtils {

	public static Bitmap captureView(View view) {
		return captureView(view, -1);
	}

	/**
	 * A negative height means the view's current height. The bitmap is sized from getWidth() and
	 * that height.
	 */
	public static Bitmap captureView(View view, int height) {
		if(height < 0) {
			height = view.getHeight();
		}
		int width = view.getWidth();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);

        view.measure(widthSpec, heightSpec);
        return drawViewToBitmap(view, view.getWidth(), height);
	}

    /**
     * createBitmap throws IllegalArgumentException when width or height is zero or less, as for a
     * view not yet laid out.
     */
    public static Bitmap drawViewToBitmap(View view, int width, int height) {
        // Build the bitmap with a white background
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        // Draw the view into the bitmap
        Canvas c = new Canvas(bitmap);
        // RGB_565 has no alpha channel, so this white fill is what shows through the transparent
        // parts of the view.
        c.drawColor(Color.WHITE);
        view.draw(c);
        return bitmap;
    }

	public static Bitmap decodeBytes(byte[] bytes) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = null;
		InputStream stream = null;

		if (bytes != null) {
			options = new BitmapFactory.Options();
			// A sample size of 8 decodes at one eighth of each side, so a 1600x1200 image comes
			// back as 200x150. The result is null for null bytes or data BitmapFactory cannot
			// decode.
			options.inSampleSize = 8;
			stream = new ByteArrayInputStream(bytes);
			bitmap = new SoftReference<Bitmap>(BitmapFactory.decodeStream(stream, null, options)).get();

			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * Returns the full path when a new file is written, null when storage is not mounted or the
	 * file already exists, and "" after an I/O error. PNG is lossless, so compress ignores the
	 * quality value 25.
	 */
	public static String saveBitmap(Bitmap bitmap, String signFile) {
		FileOutputStream out = null;
		File sdCardDir = null;
		String desc = signFile;
		String fileName = null;

		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				sdCardDir = new File(Environment.getExternalStorageDirectory() + "/SalesSlip");
				if(!sdCardDir.exists()) {
				    sdCardDir.mkdirs();
				}
				File file = new File(sdCardDir, desc + ".png");
				if(!file.exists()) {
					fileName = sdCardDir + "/" + desc + ".png";
					out = new FileOutputStream(fileName);
					bitmap.compress(Bitmap.CompressFormat.PNG, 25, out);
					out.flush();
					out.close();
				}
			}
			// null when storage is unavailable or the file already exists
			return fileName;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static byte[] compressToBytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int factor = 80;
		bitmap.compress(Bitmap.CompressFormat.PNG, 60, baos);
		// Size is checked in whole kilobytes, so 103,000 bytes counts as 100 and ends the loop.
		// After the first pass at 60, retries use 70, 60 and so on down to 0, at most eight of
		// them.
		while(baos.toByteArray().length / 1024 > 100 && factor > 0) {
			baos.reset();
			factor -= 10;
			bitmap.compress(Bitmap.CompressFormat.PNG, factor, baos);
		}
		try {
			baos.flush();
			baos.close();
		} catch(IOException e) {
			e.printStackTrace();
		}
		// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the data.
		return baos.toByteArray();
	}
}
