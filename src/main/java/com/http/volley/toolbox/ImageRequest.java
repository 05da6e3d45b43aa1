/*
 * Decodes an HTTP response body into a Bitmap that fits an optional maximum width and height, and
 * is issued as a low-priority GET with a short retry policy. parseNetworkResponse runs on a Volley
 * worker thread, handles one decode at a time through a static lock, and turns an OutOfMemoryError
 * into an error response. decodeBitmap reads the image bounds, sizes each side with
 * getResizedDimension, subsamples by findBestSampleSize and then scales down whatever is still too
 * large. deliverResponse passes the Bitmap to the listener.
 */
package com.http.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

public class ImageRequest extends com.android.volley.Request {
	/**
	 * Static, so decodes from every instance run one at a time, which caps peak decode memory.
	 */
	private static final Object sDecodeLock = new Object();
	private final Response.Listener<Bitmap> mListener;
	private final Bitmap.Config mDecodeConfig;
	private final int mMaxWidth;
	/**
	 * A maximum of 0 leaves that side unbounded, and two zeros decode at full size.
	 */
	private final int mMaxHeight;

	@Override
	protected void deliverResponse(Object response) {
		notifyListener((Bitmap) response);
	}

	public ImageRequest(String url, Response.Listener<Bitmap> mListener, int maxWidth, int maxHeight, Bitmap.Config mDecodeConfig, Response.ErrorListener l) {
		super(0, url, l);
		// Sets a 1000 ms initial timeout and 2 retries, and the timeout doubles on each retry.
		setRetryPolicy(new DefaultRetryPolicy(1000, 2, 2.0f));
		this.mListener = mListener;
		this.mDecodeConfig = mDecodeConfig;
		mMaxWidth = maxWidth;
		mMaxHeight = maxHeight;
	}

	@Override
	public Request.Priority getPriority() {
		return Request.Priority.LOW;
	}

	/**
	 * When both maxima are set the aspect ratio is kept: a max of 100x100 on a 400x200 image gives
	 * width 100, and the swapped call for height gives 100/2 = 50.
	 */
	private static int getResizedDimension(int maxPrimary, int maxSecondary, int actualPrimary, int actualSecondary) {
		if ((maxPrimary == 0) && (maxSecondary == 0)) {
			return actualPrimary;
		}
		// When only the other side is bounded, this side scales by that side's ratio: a max height
		// of 50 on 400x200 gives width 400*0.25 = 100.
		if (maxPrimary == 0) {
			double ratio = (double) maxSecondary / (double) actualSecondary;
			return (int) (actualPrimary * ratio);
		}
		if (maxSecondary == 0)
			return maxPrimary;
		else {
			double ratio = (double) actualSecondary / (double) actualPrimary;
			int resized = maxPrimary;
			if (resized * ratio > maxSecondary) {
				resized = (int) (maxSecondary / ratio);
			}
			return resized;
		}
	}

	@Override
	protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
		synchronized (sDecodeLock) {
            Response<Bitmap> bitmap;
			try {
                bitmap = decodeBitmap(response);
			} catch (OutOfMemoryError e) {
				VolleyLog.wtf("Caught OOM for %d byte image, url=%s", response.data.length, getUrl());
				// Reports the OOM through the error listener rather than letting it end the worker
				// thread.
				bitmap = Response.error(new VolleyError(e));
			}
			return bitmap;
		}
	}

	private Response<Bitmap> decodeBitmap(NetworkResponse response) {
        byte[] data = response.data;
		BitmapFactory.Options decode = new BitmapFactory.Options();
		Bitmap bitmap = null;
		if ((mMaxWidth == 0) && (mMaxHeight == 0)) {
			decode.inPreferredConfig = mDecodeConfig;
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decode);
		} else {
			// The first pass fills only outWidth and outHeight, without allocating pixels.
			decode.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, decode);
			int actualWidth = decode.outWidth;
			int actualHeight = decode.outHeight;
			int desiredWidth = getResizedDimension(mMaxWidth, mMaxHeight, actualWidth, actualHeight);
			int desiredHeight = getResizedDimension(mMaxHeight, mMaxWidth, actualHeight, actualWidth);
			decode.inJustDecodeBounds = false;
			decode.inSampleSize = findBestSampleSize(actualWidth, actualHeight, desiredWidth, desiredHeight);
			Bitmap tempBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decode);
			// Power-of-two subsampling can leave the image above the target, so it is scaled
			// exactly and the larger copy is recycled.
			if ((tempBitmap != null) && ((tempBitmap.getWidth() > desiredWidth) || (tempBitmap.getHeight() > desiredHeight))) {
				bitmap = Bitmap.createScaledBitmap(tempBitmap, desiredWidth, desiredHeight, true);
				tempBitmap.recycle();
			} else {
				bitmap = tempBitmap;
			}
		}
		// A null here means BitmapFactory could not decode the bytes.
		if (bitmap == null) {
            return Response.error(new VolleyError(response));
		}
		return Response.success(bitmap, HttpHeaderParser.parseCacheHeaders(response));
	}

	protected void notifyListener(Bitmap bitmap) {
		mListener.onResponse(bitmap);
	}

	/**
	 * Returns the largest power of two not above the smaller shrink ratio, so the decoded image
	 * stays at least the desired size. For example, 400x200 to 150x100 gives min(2.67, 2) = 2,
	 * which returns 2.
	 */
	static int findBestSampleSize(int actualWidth, int actualHeight, int desiredWidth, int desiredHeight) {
		double wr = (double) actualWidth / desiredWidth;
		double hr = (double) actualHeight / desiredHeight;
		double ratio = Math.min(wr, hr);
		float n = 1.0f;
		while ((n * 2) <= ratio) {
			n *= 2;
		}
		return (int) n;
	}
}
