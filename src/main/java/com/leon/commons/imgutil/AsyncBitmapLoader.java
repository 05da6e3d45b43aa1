/*
 * Loads a bitmap away from the calling thread: loadBitmap starts a new thread that asks
 * ImageLoader for the bitmap, and a Handler made on the calling thread then hands the result to
 * BitmapLoadCallback on that thread. The return value is always null, so the bitmap arrives only
 * through the callback.
 */
package com.leon.commons.imgutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * 异步加载位图
 */
public class AsyncBitmapLoader {

    private Context mContext;
    private ImageLoader bitmapFetcher;//图片加载工具类

    /**
     * 异步加载位图
     */
    public AsyncBitmapLoader(Context mContext){
        this.mContext = mContext;
        bitmapFetcher = new ImageLoader(this.mContext);
    }

    /**
     * Must be called on a thread with a Looper, because the no-argument Handler binds to the
     * current thread's Looper; each call starts its own thread.
     */
    public Bitmap loadBitmap(final String path, final BitmapLoadCallback callback) {
        // 异步更新界面
        final Handler handler = new Handler() {
        public void handleMessage(Message message) {
            Bitmap bitmap = (Bitmap) message.obj;
            callback.onBitmapLoaded(bitmap, path);

        }

        };
        new Thread() {
            public void run() {
                Bitmap bitmap = bitmapFetcher.getBitmap(path);
                Message message = handler.obtainMessage(0, bitmap);
                handler.sendMessage(message);
            }
        }.start();

        return null;
    }

    /**
     * 为了加载联网位图而定义的回调
     */
    public interface BitmapLoadCallback
    {
        /**
         * 当图片加载完成时调用
         * @param bitmap 加载到的图片
         * @param path 这张图片的路径
         */
        void onBitmapLoaded(Bitmap bitmap, String path);
    }
}
