package com.leon.commons.imgutil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.leon.paths.ImagePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载器
 *
 */
public class WebImageLoader {
    DiskCache fileCache;
    public String url;
    ExecutorService executor;
    private Context context;
    private String baseUrl;
    private Activity activity;
    private ProgressBar progressBar;
    private File cacheFile;
    private int downloadedBytes = 0;
    private int totalBytes = 0;
    private int downloadState, screenDensity;
    private Bitmap bitmap;
    private WebView webView;
    private int threadMultiplier = 3;
    private String cacheDirPath, cacheFileName;

    public WebImageLoader(Context context, Activity activity) {
        this.fileCache = new DiskCache(context);
        this.context = context;
        this.activity = activity;
        // The pool has three threads per available processor, and each loadImage call submits one
        // task.
        executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * threadMultiplier);
        // Read once here; loadImage uses it to pick the WebView's default zoom.
        screenDensity = activity.getResources().getDisplayMetrics().densityDpi;
    }

    @SuppressLint("JavascriptInterface")
    public void loadImage(String url, WebView webView, ProgressBar progressBar) {
        this.progressBar = progressBar;
        this.webView = webView;
        webView.setBackgroundColor(Color.BLACK);
        WebSettings webSettings = webView.getSettings();
        ZoomDensity zoomDensity = ZoomDensity.MEDIUM;
        // Densities other than low, medium and high keep MEDIUM.
        switch (screenDensity) {
            case DisplayMetrics.DENSITY_LOW:    //120
                zoomDensity = ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:   //160
                zoomDensity = ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_HIGH:    //240
                zoomDensity = ZoomDensity.FAR;
                break;
        }
        webSettings.setDefaultZoom(zoomDensity);
        webSettings.setJavaScriptEnabled(true);
        // Exposes this object to page scripts under the name "android", which works only with
        // JavaScript enabled.
        webView.addJavascriptInterface(this, "android");
        webView.requestFocus();        
        // Set before the task is submitted, because DownloadTask reads this field rather than
        // taking an argument.
        this.url = url;
        executor.execute(new DownloadTask());
    }
    
    /**
     * Created with the loader, so it runs on the constructing thread's Looper; message 1 reads the
     * shared downloadedBytes field, not data in the message.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: //进度条显示下载进度
                    progressBar.setProgress(downloadedBytes);
                    break;
                case 2: //下载结束，显示在WebView
                    progressBar.setVisibility(View.GONE);         //在进度条完成下载后，隐藏进度条
                    webView.setVisibility(View.VISIBLE);          //显示图片的webview
                    // The same storage check as in downloadImage picks the directory; cacheDirPath
                    // is set by downloadImage only in the unmounted case, before message 2 is
                    // sent.
                    if (android.os.Environment.getExternalStorageState().equals(
                            android.os.Environment.MEDIA_MOUNTED)) {
                        baseUrl = "file:///" + ImageCache.getDiskCacheDir(context, ImagePaths.imageDir) + "/";
                    } else {
                        baseUrl = "file://" + cacheDirPath + "/";
                    }
                    String imageTag = new String();
                    // The img src is the bare file name, which loadDataWithBaseURL resolves
                    // against baseUrl.
                    imageTag = "<html><center><img src=\"" + cacheFileName + "\"></center></html>";
                    webView.loadDataWithBaseURL(baseUrl, imageTag, "text/html", "UTF-8", "");
                    break;
            }
            super.handleMessage(msg);
        }
    };
    
    private void sendMessageWhat(int what) {
        // Carries only what; the handler takes everything else from fields.
        Message msg = new Message();
        msg.what = what;
        handler.sendMessage(msg);
    }
    
    class DownloadTask implements Runnable {
        public void run() {
            cacheFileName = downloadImage(url);
            // Sent even after a failed download, because downloadImage catches its exceptions and
            // still returns the name.
            sendMessageWhat(2);            //下载结束
        }
    }
    
    public String downloadImage(String url) {
        // Downloaded bytes go to DiskCache's hash-named file, while the lookup below and the
        // returned name use ImageCache.urlToFileName(url).
        cacheFile = fileCache.getCacheFile(url);
        String fileName =  String.valueOf(ImageCache.urlToFileName(url));
        //检查本地缓存的文件
        if (android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            Log.e("dd", ImageCache.getDiskCacheDir(context, ImagePaths.imageDir) + "/" + ImageCache.urlToFileName(url));
            bitmap = BitmapFactory.decodeFile(ImageCache.getDiskCacheDir(context, ImagePaths.imageDir) + "/" + ImageCache.urlToFileName(url));
        } else {
            cacheDirPath = context.getCacheDir().getPath();
            Log.e("path..",cacheDirPath);
            bitmap = BitmapFactory.decodeFile(cacheDirPath + "/" + fileName);
        }
        // A cached file that decodes skips the network; a file that is missing or fails to decode
        // leads to a download.
        if (bitmap != null) {
            // 1 means the image is available.
            downloadState = 1;
        } else {                //如果本地缓存不存在
            try {
                // This runs on a pool thread: the handler shows the bar, before message 2 hides it.
                handler.post(new Runnable() {
                    public void run() {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                });
                URL imageUrl = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setInstanceFollowRedirects(true);
                // getContentLength gives -1 when the server sends no length, and that value
                // becomes the progress bar maximum.
                totalBytes = conn.getContentLength();
                progressBar.setMax(totalBytes);
                try (InputStream is = conn.getInputStream();
                        OutputStream os = new FileOutputStream(cacheFile)) {
                    byte[] buffer = new byte[1024];
                    //检查下载图片是否完成
                    //如果完成，更新状态为1，
                    //否则，更新状态为2，信息未下载完成，显示进度条
                    while (true) {
                        // Reads up to 1024 bytes per pass, writing each chunk and sending message
                        // 1, until read returns -1.
                        int readlen = is.read(buffer, 0, buffer.length);
                        downloadedBytes += readlen;
                        if (readlen == -1) {
                            os.flush();
                            os.close();
                            break;
                        }
                        os.write(buffer, 0, readlen);
                        sendMessageWhat(1);
                        // Stays 2 while the counted bytes differ from the content length, and
                        // becomes 1 once they match.
                        downloadState = 2;
                        if (totalBytes == downloadedBytes) {
                            downloadState = 1;
                        }
                    }
                }
            } catch (Exception ex) {
                // Any failure, such as the 30-second connect or read timeout, is printed and
                // swallowed, and the method still returns fileName.
                ex.printStackTrace();
            }
        }
        return fileName;
    }
}
