/*
 * Loads a bitmap for a URL by checking, in order, a memory cache, a decoded file in the app's disk
 * cache directory, and then a background thread that downloads or refreshes that file. A memory or
 * file hit returns the bitmap at once. Otherwise the call returns null, and the listener gets the
 * result later on the thread that created the per-call Handler. The loadingUrls map marks URLs
 * with a request in flight, so repeat calls for the same URL return null without starting another
 * thread. The static decode helpers build the cache path from the URL and subsample large images
 * before decoding.
 */
package com.leon.commons.imgutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.leon.paths.ImagePaths;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载器，优先从文件中加载，如果没有再从网络获取以避免浪费流量.
 */
public class ImageLoader2 {
    private final Handler handler = new Handler();
    private ExecutorService threadPool = Executors.newFixedThreadPool(5);
    private ImageMemoryCache memoryCache;
    public Map<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
    // 正在加载的URL
    private Map<String, Boolean> loadingUrls = new HashMap<String, Boolean>();
    private HashMap<URL, SoftReference<Bitmap>> urlBitmapCache = new HashMap<URL, SoftReference<Bitmap>>();


    public ImageLoader2() {
        memoryCache = new ImageMemoryCache();
    }

    /**
     * 加载Bitmap图片.
     *
     * @param imageUrl       图片url
     * @param progressBar    显示进度的进度条
     * @param loadedCallback 加载图片完成之后的回调
     */
    public Bitmap loadBitmap(final Context context,
                             final String imageUrl,
                             final ProgressBar progressBar,
                             final OnBitmapLoadedListener loadedCallback) {
        // The memory cache is read before the in-flight check, but its bitmap is only returned
        // once the URL is known not to be loading.
        Bitmap bitmap = memoryCache.get(imageUrl);

        if (null != progressBar) {
            progressBar.setTag(imageUrl);
        }
        // 这个url正在加载中，直接返回null，不重复请求
        if (loadingUrls.containsKey(imageUrl)) {
            // A second request for a URL that is still loading returns null and registers no
            // listener of its own. Only the first request's listener hears when the load ends.
            return null;
        } else if (null != bitmap) {
            if (null != progressBar) {
                progressBar.setVisibility(View.GONE);
            }
            return bitmap;
        } else if ((bitmap = loadBitmapFromFile(imageUrl, context)) != null) {
            if (null != progressBar) {
                progressBar.setVisibility(View.GONE);
            }
            return bitmap;
        } else {    // 从URL获取图片，开启线程，子线程中执行网络操作
            /*
             * 在子线程中获取图片，再通过Handler把结果交回主线程
             * */
            final Handler handler = new Handler() {
                // Runs on the thread that called loadBitmap, because the Handler was created
                // there. That thread must therefore have a Looper, such as the main thread. The
                // handler clears the in-flight mark, hides the bar and passes the bitmap to the
                // listener.
                @Override
                public void handleMessage(Message msg) {    // 接收到消息之后的处理函数
                    // 移除这个URL
                    loadingUrls.remove(imageUrl);
                    if (null != progressBar) {
                        progressBar.setVisibility(View.GONE);
                    }
                    // The bitmap may be null when decoding failed; the listener is still called
                    // with it.
                    Bitmap bitmap = (Bitmap) msg.obj;
                    // 通过回调接口返回载入的bitmap
                    loadedCallback.onBitmapLoaded(bitmap, imageUrl);
                }
            };

            // The URL is marked before the thread starts, so a call arriving during the download
            // hits the in-flight check above.
            loadingUrls.put(imageUrl, true);
            if (null != progressBar) {
                progressBar.setVisibility(View.VISIBLE);
            }
            new Thread() {
                @Override
                public void run() {
                    boolean isLoad = false;
                    // Uses the same path scheme that loadBitmapFromFile reads: the disk cache
                    // directory for ImagePaths.imageDir plus the cache file name derived from the
                    // URL.
                    File file = new File(ImageCache.getDiskCacheDir(context,
                            ImagePaths.imageDir)
                            + "/" + ImageCache.getCacheFileName(imageUrl));
                    if (!file.isFile()) {
                        isLoad = ImageDownloader.loadImage(context, imageUrl,
                                null, progressBar);
                    } else {
                        int imageSize = 0;
                        try {
                            FileInputStream fs = new FileInputStream(file);
                            // available() on a file stream gives the remaining byte count. Integer
                            // division by 1000 turns 999 bytes into 0 and 2500 bytes into 2.
                            imageSize = fs.available() / 1000;
                            fs.close();
                        } catch (Exception e) {
                            System.out.println("异常-》图片文件大小判断");
                        }
                        // A size of 0 marks the file as broken and it is downloaded again. That
                        // includes a file under 1000 bytes or a failed size read.
                        if (imageSize <= 0) {
                            file.delete();
                            isLoad = ImageDownloader.downloadImage(context,
                                    imageUrl, ImagePaths.imageDir);
                        }
                    }
                    Log.e("Isload", "" + isLoad);
                    Bitmap bitmap = isLoad ? null
                            : loadBitmapFromFile(imageUrl, context);
                    // The result, which may be null, is stored in the memory cache from the worker
                    // thread before the caller is notified.
                    memoryCache.put(imageUrl, bitmap);

                    // obtainMessage takes a Message from the pool, and sendMessage carries the
                    // bitmap over to the handler's thread.
                    Message message = handler.obtainMessage();
                    message.obj = bitmap;
                    handler.sendMessage(message);
                }
            }.start();

            // On this path the caller gets null now and the bitmap later through the listener.
            return null;
        }
    }

    /**
     * 从缓存或SD卡中读取图片.
     *
     * @return bitmap
     */
    public static Bitmap loadBitmapFromFile(String fileUrl, Context context) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inInputShareable = true;
            options.inPurgeable = true;
            // RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha channel.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // This first pass only fills the source width and height into options without
            // allocating pixels, so a sample size can be picked before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(ImageCache.getDiskCacheDir(context,
                    ImagePaths.imageDir)
                    + "/" + ImageCache.getCacheFileName(fileUrl), options);
            // The sampling helper is given -1 and a pixel budget of 640 * 600 = 384000. The second
            // decode then reads the file at that sample size.
            options.inSampleSize = ImageDownloader.calculateSampleSize(options, -1, 640 * 600);

            options.inJustDecodeBounds = false;
            FileInputStream fs = new FileInputStream(new File(ImageCache.getDiskCacheDir(context,
                    ImagePaths.imageDir)
                    + "/" + ImageCache.getCacheFileName(fileUrl)));
            try {
                // If decoding throws, the method returns the bitmap, which is still null at that
                // point.
                bitmap = BitmapFactory.decodeStream(fs, null, options);
            } catch (Exception e) {
                // 解码失败时直接返回
                return bitmap;
            }
            fs.close();
        } catch (Exception e) {
            e.printStackTrace();
            // A missing file or any other error gives null, which loadBitmap treats as a miss and
            // goes on to the network.
            return null;
        }
        return bitmap;
    }

    /**
     * 从缓存或SD卡中读取图片.
     *
     * @return Drawable
     */
    public static Drawable loadDrawable(String fileUrl, Context context) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inInputShareable = true;
            options.inPurgeable = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(ImageCache.getDiskCacheDir(context,
                    ImagePaths.imageDir)
                    + "/" + ImageCache.getCacheFileName(fileUrl), options);
            // Uses the same two-pass decode as loadBitmapFromFile, but with a larger budget of 850
            // * 850 = 722500 pixels.
            options.inSampleSize = ImageDownloader.calculateSampleSize(options, -1, 850 * 850);

            options.inJustDecodeBounds = false;

            FileInputStream fs = new FileInputStream(new File(ImageCache.getDiskCacheDir(context,
                    ImagePaths.imageDir)
                    + "/" + ImageCache.getCacheFileName(fileUrl)));
            bitmap = BitmapFactory.decodeStream(fs, null, options);
            fs.close();
        } catch (Exception e) {
            // Errors are only logged, and execution still reaches the return with whatever bitmap
            // was decoded, possibly null.
            e.printStackTrace();
        }
        // The bitmap is wrapped in a BitmapDrawable even when it is null.
        return new BitmapDrawable(bitmap);
    }

    /**
     * 异步加载图片.
     * 已有图片时直接返回，否则返回null，加载完成之后通过回调返回图片
     *
     * @param callback 加载完成之后的回调接口
     */
    public Bitmap loadBitmapAsync(final Context context,
                                  final String fileUrl,
                                  final OnBitmapLoadedListener callback,
                                  final ProgressBar progressBar) {
        // Only reorders the arguments for loadBitmap, so the same memory, file and network order
        // and the same null-return rules apply.
        return loadBitmap(context, fileUrl, progressBar, callback);
    }

    /**
     * 图片加载接口.
     */
    public interface OnBitmapLoadedListener {
        /**
         * 图片加载完成的回调.
         *
         * @param bitmap   Bitmap
         * @param imageUrl 图片URL
         */
        void onBitmapLoaded(Bitmap bitmap, String imageUrl);
    }

}
