/*
 * Full-screen viewer for one image whose URL arrives in the launching Intent under "imageURL".
 * onCreate finds the views, wires the toolbar buttons, then starts an asynchronous load that shows
 * a placeholder until the bitmap arrives. The imageLoaded flag, set when a bitmap is shown, gates
 * rotating, zooming and saving. Touches go first to the scale detector and, when no pinch is in
 * progress, to the gesture detector, whose listeners zoom, pan and toggle the toolbar with
 * animations. Saving writes a bitmap fetched by a second loader as a JPEG named after the URL's
 * hash code.
 */
package com.leon.commons.imgutil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.leon.paths.ImagePaths;
import com.syh.pay.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片查看器.
 */
public class ImageViewerActivity extends Activity {
    // 相关视图
    private RelativeLayout toolbar;            // 图片查看器的工具栏
    private ImageView rotateLeftButton;        // 工具栏上的向左旋转按钮
    private ImageView rotateRightButton;    // 工具栏上的向右旋转按钮
    private ImageView zoomInButton;            // 工具栏上的放大按钮
    private ImageView zoomOutButton;        // 工具栏上的缩小按钮
    private ImageViewTouchBase imageView;    // 图片查看器的图片控件
    private LinearLayout returnButton;        // 返回按钮
    private LinearLayout saveButton;        // 保存按钮
    private ProgressBar progressBar;        // 用于显示加载进度
    // 保存相关
    private File saveFile;    // 图片保存的目标文件
    private String imageUrl;    // 图片的网址
    /**
     * Holds the string form of imageUrl.hashCode(). The saved file is named img-<key>.jpg, so URLs
     * with equal hash codes map to the same file name.
     */
    private String imageKey;    // 图片的标识key
    private String baseDirectory;    // 基本路径
    private String saveDirectory;    // 图片保存路径
    private Bitmap placeholderBitmap;
    // 辅助类和监听器
    private ImageLoader imageFetcher;    // 根据图片的url，返回bitmap类
    private AsyncBitmapLoader imageLoader;
    protected GestureDetector gestureDetector;
    protected GestureListener gestureListener;    // 手势监听
    protected ScaleListener scaleListener;        // 缩放监听
    protected ScaleGestureDetector scaleDetector;    // 多点缩放的监听
    /**
     * The last scale set by a pinch or double tap. onScaleEnd compares it with the view's zoom
     * limits to decide whether to snap back.
     */
    protected float currentScale = 1.0f;    // 当前缩放的比例
    protected int sampleSize = 1;    // 采样大小
    // 状态变量
    private boolean imageLoaded = false;    // 图片是否已经加载完成
    /**
     * The starting state of the toolbar. toolbarVisible starts equal to it, and each confirmed
     * single tap flips toolbarVisible.
     */
    private boolean initialToolbarVisible = true;    // 工具栏的初始可见性
    private boolean toolbarVisible = initialToolbarVisible;    // 记录当前的可见性
    // 动画
    private Animation fadeOutLeft;        // 左渐出动画
    private Animation fadeInRight;        // 右渐入动画
    private Animation fadeOutRight;        // 右渐出动画
    private Animation fadeInLeft;        // 左渐入动画
    private Animation fadeOutDown;        // 下渐出动画
    private Animation fadeInUp;            // 上渐入动画

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);    // 设置窗体无标题
        setContentView(R.layout.imageviewer);            // 设置图片查看器的布局

        System.gc();    // 清理空间

        // Callers must pass the "imageURL" extra. Without it imageUrl is null and the hashCode
        // call below throws.
        imageUrl = getIntent().getStringExtra("imageURL");    // 获得图片URL
        imageKey = imageUrl.hashCode() + "";    // 使用URL的哈希值作为图片的key

        // Images are saved into ImagePaths.imageDir under the external storage root, and
        // saveDirectory is that same path.
        baseDirectory = Environment.getExternalStorageDirectory() + "/" + ImagePaths.imageDir;    // 设置基本路径
        saveDirectory = baseDirectory;        // 设置图片保存路径
        imageFetcher = new ImageLoader(this);
        imageLoader = new AsyncBitmapLoader(this);

        // The order matters: bindEvent uses the views that initViews finds, and loadImage needs
        // imageView and progressBar already set.
        initViews();    // 初始化视图
        bindEvent();    // 绑定事件
        loadImage();    // 载入图片
    }

    // 初始化视图
    private void initViews() {
        // 初始化手势识别器
        gestureListener = new GestureListener();
        // With a null Handler, the detector uses the current thread's looper.
        gestureDetector = new GestureDetector(this, gestureListener, null);
        scaleListener = new ScaleListener();
        scaleDetector = new ScaleGestureDetector(this, scaleListener);
        imageView = (ImageViewTouchBase) findViewById(R.id.imageviewer_imageviewtouchbase);
        progressBar = (ProgressBar) findViewById(R.id.imageviewer_progressbar);
        returnButton = (LinearLayout) findViewById(R.id.imageviewer_linearlayout_return);
        saveButton = (LinearLayout) findViewById(R.id.imageviewer_linearlayout_save);
        rotateLeftButton = (ImageView) findViewById(R.id.imageviewer_imageview_rotateleft);
        rotateRightButton = (ImageView) findViewById(R.id.imageviewer_imageview_rotateright);
        zoomInButton = (ImageView) findViewById(R.id.imageviewer_imageview_zoomin);
        zoomOutButton = (ImageView) findViewById(R.id.imageviewer_imageview_zoomout);
        toolbar = (RelativeLayout) findViewById(R.id.imageviewer_relativelayout_toolbar);

        // Only the visible case is applied here. With the flag false, the visibility from the
        // layout stands.
        if (initialToolbarVisible) {
            returnButton.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
        }

        // The animations are loaded once and reused by onSingleTapConfirmed on every show or hide.
        fadeOutLeft = AnimationUtils.loadAnimation(this, R.anim.fade_out_left);
        fadeInRight = AnimationUtils.loadAnimation(this, R.anim.fade_in_right);
        fadeOutRight = AnimationUtils.loadAnimation(this, R.anim.fade_out_right);
        fadeInLeft = AnimationUtils.loadAnimation(this, R.anim.fade_in_left);
        fadeOutDown = AnimationUtils.loadAnimation(this, R.anim.fade_out_down);
        fadeInUp = AnimationUtils.loadAnimation(this, R.anim.fade_in_up);
    }

    // 绑定事件处理函数
    private void bindEvent() {
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving requires a loaded image. It then checks for an existing copy, checks that
                // external storage is mounted and that the directory exists, creating it if
                // needed, and only then writes.
                if (imageLoaded) {
                    if (isImageSaved(saveDirectory, imageKey)) {
                        Toast.makeText(ImageViewerActivity.this, "图片已经保存过了，在 " + saveDirectory + "/img-" + imageKey + ".jpg", Toast.LENGTH_SHORT).show();
                    } else {
                        // External storage is writable only when its state equals MEDIA_MOUNTED.
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            saveFile = new File(saveDirectory);
                            if (saveFile.exists()) {
                                if (saveImage(saveDirectory, imageKey, imageUrl)) {
                                    Toast.makeText(ImageViewerActivity.this, "图片已保存到：" + saveDirectory + "/img-" + imageKey + ".jpg", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(ImageViewerActivity.this, "图片保存失败，请重试！", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // mkdirs returns false when the directory could not be made, which
                                // ends the save with a message.
                                if (createDirectory(saveDirectory)) {
                                    if (saveImage(saveDirectory, imageKey, imageUrl)) {
                                        Toast.makeText(ImageViewerActivity.this, "图片已保存到：" + saveDirectory + "img-" + imageKey + ".jpg", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(ImageViewerActivity.this, "图片保存失败，请重试！", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(ImageViewerActivity.this, "创建图片保存目录失败，请重试！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(ImageViewerActivity.this, "无法找到SD卡，请检查设备后重试！", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(ImageViewerActivity.this, "图片正在加载中，请稍候保存。", Toast.LENGTH_SHORT).show();
                }
            }
        });
        rotateLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageView != null && imageLoaded) {
                    // Left uses rotateBy(-90) and right uses rotateBy(90). Taps are ignored until
                    // the image has loaded.
                    imageView.rotateBy(-90);
                }
            }
        });
        rotateRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageView != null && imageLoaded) {
                    imageView.rotateBy(90);
                }
            }
        });
        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageView != null && imageLoaded) {
                    // Both zoom buttons pass the same pair, 1.5f and 200f, to the view and do
                    // nothing before the image loads.
                    imageView.zoomIn(1.5f, 200f);
                }
            }
        });
        zoomOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageView != null && imageLoaded) {
                    imageView.zoomOut(1.5f, 200f);
                }
            }
        });
    }

    /**
     * 加载图片到ImageViewTouchBase中.
     */
    private void loadImage() {
        // The same zoom-in animation is used for a bitmap returned at once and for one delivered
        // through the callback, so the image appears the same way either way.
        final Animation animation = AnimationUtils.loadAnimation(ImageViewerActivity.this, R.anim.imageviewer_zoom_in);
        // A placeholder is shown while the load runs, decoded at RGB_565 like the other bitmaps
        // here.
        placeholderBitmap = loadPlaceholder(this, R.drawable.ic_launcher);
        // Both outcomes are handled: a bitmap returned right away, and one delivered later through
        // the callback.
        Bitmap loadBitmap = imageLoader.loadBitmap(imageUrl, new AsyncBitmapLoader.BitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, String imagePath) {
                // A null result leaves the placeholder and progress bar in place and imageLoaded
                // false, so the toolbar actions stay disabled.
                if (null != bitmap) {
                    imageView.setBitmapResetBase(bitmap, true);
                    progressBar.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.startAnimation(animation);
                    imageLoaded = true;
                }
            }
        });
        // A null return means the callback above will supply the bitmap, so the placeholder fills
        // the view until then.
        if (null == loadBitmap) {
            imageView.setImageBitmap(placeholderBitmap);
        } else {
            imageView.setImageBitmap(loadBitmap);     // 设置ImageView的bitmap信息
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.startAnimation(animation);
            imageLoaded = true;
        }
    }

    /**
     * 判断图片是否已经保存到本地.
     *
     * @param directory 保存的图片路径(不包括图片文件名部分)
     * @param key       图片文件名部分
     * @return 是否已经存在于本地
     */
    private boolean isImageSaved(String directory, String key) {
        Boolean isExist = false;
        File imageFile = new File(directory + "img-" + key + ".jpg");
        int imageSize = 0;
        FileInputStream fs = null;
        try {
            fs = new FileInputStream(imageFile);
            // The size is counted in whole thousands of bytes by integer division, so a file under
            // 1000 bytes counts as 0.
            imageSize = fs.available() / 1000;
            fs.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return isExist;
        } catch (IOException e) {
            e.printStackTrace();
            return isExist;
        }

        // A real file of at least 1000 bytes counts as saved. A size of 0 deletes the file so the
        // next save writes a fresh copy.
        if ((imageFile.isFile()) && (imageSize > 0)) {
            isExist = true;
        } else if (imageSize == 0) {
            imageFile.delete();
        }
        return isExist;
    }

    /**
     * 保存图片至指定文件.
     *
     * @param directory 保存的图片路径(不包括图片文件名部分)
     * @param key       图片文件名部分
     * @param url       图片的网址
     * @return 是否保存成功
     */
    private boolean saveImage(String directory, String key, String url) {
        boolean result = true;
        // The bitmap is fetched by URL from imageFetcher. A null bitmap makes compress throw,
        // which the catch below turns into a failed save.
        Bitmap bitmap = imageFetcher.getBitmap(url);
        FileOutputStream fs = null;

        try {
            fs = new FileOutputStream(directory + "/img-" + key + ".jpg");
            // Quality 100 is the highest JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fs);    // 将位图数据存入文件
            fs.close();
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 创建一个目录用于保存图片.
     *
     * @param path 创建目录的路径
     * @return 是否创建成功
     */
    private boolean createDirectory(String path) {
        File file = new File(path);
        // mkdirs also creates missing parent directories. The save handler only calls this after
        // finding that the directory does not exist.
        return file.mkdirs();
    }

    /**
     * Decodes a resource as a bitmap at RGB_565. The stream is closed in finally even when
     * decoding throws.
     */
    private Bitmap loadPlaceholder(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, options);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 缩放监听类.
     */
    class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        /**
         * Multiplies the view's current scale by the detector's factor for this event, so 2.0 ×
         * 1.1 gives 2.2, zoomed around the fingers' focus point. The result is not clamped to the
         * view's limits.
         */
        @Override
        public boolean onScale(ScaleGestureDetector sgd) {
            float scale = imageView.getScale() * sgd.getScaleFactor();
            currentScale = scale;
            if (sgd.isInProgress()) {    // 如果多点触摸缩放正在进行中
                imageView.zoomTo(scale, sgd.getFocusX(), sgd.getFocusY());
            }
            // Returning true tells the detector this event's factor was used, so the next factor
            // is measured from here rather than accumulated.
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector arg0) {
            // Returning true accepts the pinch. Returning false would make the detector ignore the
            // rest of the gesture.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector sgd) {
            // A pinch can overshoot the limits. On release the view animates back to the nearer
            // limit around its centre, for example from 4.6 to a maximum of 4.
            if (currentScale > imageView.getMaxZoom()) {
                imageView.zoomToAnimated(imageView.getMaxZoom(),
                        imageView.getWidth() / 2,
                        imageView.getHeight() / 2, 200f);
                currentScale = imageView.getMaxZoom();
            } else if (currentScale == imageView.getMaxZoom() || currentScale == imageView.getMinZoom()) {
                // 已处于最大或最小缩放比例，无需调整
            } else if (currentScale < imageView.getMinZoom()) {
                imageView.zoomToAnimated(imageView.getMinZoom(),
                        imageView.getWidth() / 2,
                        imageView.getHeight() / 2, 200f);
                currentScale = imageView.getMinZoom();
            }
        }
    }

    /**
     * 手势识别类.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {    // 双击事件处理函数
            // A double tap doubles the scale, capped at the maximum, and from the maximum it
            // returns to 1. For example, with a maximum of 3, the scale goes 2, then 3, then 1.
            float scale = imageView.getScale();
            float targetScale = scale;
            // The zoom is centred on the middle of the view, not on the tap point. The width and
            // height are halved in integer arithmetic before becoming floats.
            float bmidx = imageView.getWidth() / 2;
            float bmidy = imageView.getHeight() / 2;

            if (scale == imageView.getMaxZoom()) {
                imageView.zoomToAnimated(1f,
                        bmidx,
                        bmidy, 200f);
                currentScale = 1.0f;
                imageView.invalidate();
                return super.onDoubleTap(motionEvent);
            }
            targetScale = scale * 2;
            if (targetScale <= imageView.getMaxZoom()) {
                imageView.zoomToAnimated(targetScale,
                        bmidx,
                        bmidy, 200f);
            } else if (targetScale > imageView.getMaxZoom()) {
                imageView.zoomToAnimated(imageView.getMaxZoom(),
                        bmidx,
                        bmidy, 200f);
            }
            currentScale = targetScale;
            imageView.invalidate();
            return super.onDoubleTap(motionEvent);
        }

        @Override
        public boolean onScroll(MotionEvent event1, MotionEvent event2,
                                float distanceX, float distanceY) {    // 滑动事件处理函数
            // If either event is null, nothing pans.
            if (event1 == null || event2 == null) {
                return false;
            }
            if (event1.getPointerCount() > 1 || event2.getPointerCount() > 1) {
                return false;
            }
            if (scaleDetector.isInProgress()) {
                return false;
            }
            // At scale exactly 1 scrolling does nothing. At any other scale the image is panned.
            if (imageView.getScale() == 1f) {
                return false;
            }
            // The scroll distances are the previous position minus the current one, so they are
            // negated to move the image with the finger.
            imageView.panAnimated(-distanceX, -distanceY, 100f);
            imageView.invalidate();
            return super.onScroll(event1, event2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {    // 单击事件处理函数
            // Uses the confirmed single tap so that a double tap does not also toggle the toolbar.
            toolbarVisible = !toolbarVisible;

            // Each panel has its own direction: the return button, the save button and the toolbar
            // each get their own fade-in or fade-out animation.
            if (toolbarVisible) {
                returnButton.startAnimation(fadeInRight);
                saveButton.startAnimation(fadeInLeft);
                toolbar.startAnimation(fadeInUp);
                returnButton.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
            } else {
                returnButton.startAnimation(fadeOutLeft);
                saveButton.startAnimation(fadeOutRight);
                toolbar.startAnimation(fadeOutDown);
                returnButton.setVisibility(View.INVISIBLE);
                saveButton.setVisibility(View.INVISIBLE);
                toolbar.setVisibility(View.INVISIBLE);
            }
            return super.onSingleTapConfirmed(motionEvent);
        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2,
                               float velocityX, float velocityY) {    // 快速滑动事件处理函数
            if (event1.getPointerCount() > 1 || event2.getPointerCount() > 1) {
                return false;
            }
            if (scaleDetector.isInProgress()) {
                return false;
            }
            float diffX = event2.getX() - event1.getX();
            float diffY = event2.getY() - event1.getY();

            // Only flings faster than 800 pixels per second on either axis pan the image, by half
            // the finger's travel; a 300-pixel swipe moves it 150.
            if (Math.abs(velocityX) > 800 || Math.abs(velocityY) > 800) {
                imageView.panAnimated(diffX / 2, diffY / 2, 100f);
                imageView.invalidate();
            }
            return super.onFling(event1, event2, velocityX, velocityY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event so it can track pinches. The gesture detector is
        // skipped mid-pinch so two-finger moves are not read as scrolls or flings. Returning true
        // consumes every touch that reaches the activity.
        scaleDetector.onTouchEvent(event);

        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key, not only Back, closes the viewer, and the event is consumed.
        finish();
        return true;
    }

}
