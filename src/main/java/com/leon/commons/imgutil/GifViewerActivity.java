/*
 * Full-screen viewer for the image at the URL in the "imageURL" extra. onCreate derives a key from
 * the URL's hash and a save folder under external storage, then hands the URL, web view and
 * progress bar to WebImageLoader. The save button copies the file that ImageCache keeps for that
 * URL into the save folder as "img-<key>.gif", creating the folder if needed and skipping the copy
 * when a nonempty saved copy already exists. A single tap, detected by the GestureDetector that
 * onTouchEvent feeds, toggles the return and save controls with slide animations.
 */
package com.leon.commons.imgutil;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.leon.paths.ImagePaths;
import com.syh.pay.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class GifViewerActivity extends Activity {

	private String imageUrl;
	private String imageKey;
	private String baseFolder;
	private String saveFolder;
	private File saveDirectory;
	
	private ProgressBar progressBar;
	private WebView webView;
	private WebImageLoader gifLoader;
	protected GestureDetector gestureDetector;
	protected GestureListener gestureListener;
	private LinearLayout returnButton;
	private LinearLayout saveButton;
	
	private Animation fadeOutLeft;
	private Animation fadeInRight;
	private Animation fadeOutRight;
	private Animation fadeInLeft;
	
	protected float scale = 1f;
	protected int zoomMode = 1;
	
	private boolean loaded = false;
	
	private boolean showControls = true;//显示保存和返回控件
	/**
	 * Starts equal to showControls, so the first confirmed tap hides the controls that initViews
	 * made visible.
	 */
	private boolean controlsVisible=showControls;//控件可见性
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gifviewer);
		System.gc();
		
		imageUrl = getIntent().getStringExtra("imageURL");
		// The extra must be present, since a null URL makes hashCode throw; the key is the decimal
		// hash, possibly negative such as "-52", and names the saved copy, unlike the cache file
		// name from ImageCache.genImagePaths.
		imageKey = String.valueOf(imageUrl.hashCode());
		baseFolder = Environment.getExternalStorageDirectory() + "/" + ImagePaths.imagePath;
		saveFolder = baseFolder;
		
		gifLoader = new WebImageLoader(this, GifViewerActivity.this);
		
		initViews();
		bindEvent();
		
		startLoad();
	}
	
	private void initViews() {
		gestureListener = new GestureListener();
		gestureDetector = new GestureDetector(this, gestureListener, null);
		
		webView = (WebView)findViewById(R.id.gifviewer_webview);
		progressBar = (ProgressBar)findViewById(R.id.gifviewer_progressbar);
		returnButton = (LinearLayout)findViewById(R.id.gifviewer_linearlayout_return);
		saveButton = (LinearLayout)findViewById(R.id.gifviewer_linearlayout_save);
		if(showControls){
			returnButton.setVisibility(View.VISIBLE);
			saveButton.setVisibility(View.VISIBLE);
		}
		
		fadeOutLeft = AnimationUtils.loadAnimation(this, R.anim.fade_out_left);
		fadeInRight = AnimationUtils.loadAnimation(this, R.anim.fade_in_right);
		fadeOutRight = AnimationUtils.loadAnimation(this, R.anim.fade_out_right);
		fadeInLeft = AnimationUtils.loadAnimation(this, R.anim.fade_in_left);
	}
	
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
				if (loaded) {
					// A nonempty copy at the same path is reported instead of being overwritten.
					if (isImageSaved(saveFolder, imageKey)) {
						Toast.makeText(GifViewerActivity.this, "图片已经保存过了，在 " + saveFolder + "/img-" + imageKey + ".gif", Toast.LENGTH_SHORT).show();
					} else {
						if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
							saveDirectory = new File(saveFolder);
							// An existing folder is used directly; otherwise mkdirs must succeed
							// before copying, and a failure there shows the folder error toast.
							if (saveDirectory.exists()) {
								try {
									String key = String.valueOf(ImageCache.genImagePaths(imageUrl));//image文件名字
									File file = new File(ImageCache.getCachePath(GifViewerActivity.this, ImagePaths.imagePath) + "/" + key);
									// If the cached file cannot be opened, inputStream stays null;
									// saveStream then creates the target, fails on the first read
									// and returns false, leaving an empty file that isImageSaved
									// deletes on the next save attempt.
									FileInputStream inputStream =null;
									try {
										inputStream = new FileInputStream(file);
									} catch (Exception e) {
										Log.e("eee", "" + e);
									}
									if (saveStream(saveFolder, imageKey, inputStream)) {
										Toast.makeText(GifViewerActivity.this, "图片已保存到：" + saveFolder + "/img-" + imageKey + ".gif", Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(GifViewerActivity.this, "图片保存失败，请重试！", Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else if (createDirectory(saveFolder)) {
								try {
									String key = String.valueOf(ImageCache.genImagePaths(imageUrl));//image文件名字
									File file = new File(ImageCache.getCachePath(GifViewerActivity.this, ImagePaths.imagePath) + "/" + key);
									Log.e("file", "" + file);
									// Here an open failure throws FileNotFoundException to the
									// outer catch, which only prints it, so no toast appears.
									FileInputStream inputStream = new FileInputStream(file);
									if (saveStream(saveFolder, imageKey, inputStream)) {
										Toast.makeText(GifViewerActivity.this, "图片已保存到：" + saveFolder + "/img-" + imageKey + ".gif", Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(GifViewerActivity.this, "图片保存失败，请重试！", Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								Toast.makeText(GifViewerActivity.this, "创建图片保存目录失败，请重试！", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(GifViewerActivity.this, "无法找到SD卡，请检查设备后重试！", Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Toast.makeText(GifViewerActivity.this, "图片正在加载中，请稍候保存。", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * loaded is set as soon as loadImage returns, so saving is allowed from then on.
	 */
	private void startLoad() {
		Animation imageviewerZoomIn = AnimationUtils.loadAnimation(this, R.anim.imageviewer_zoom_in);
		gifLoader.loadImage(imageUrl, webView, progressBar);
		webView.startAnimation(imageviewerZoomIn);
		loaded = true;
	}
	
	/**
	 * Sizes are counted in whole thousands of bytes: a 5000-byte file gives 5 and counts as saved,
	 * while an 800-byte file gives 0, is deleted and counts as not saved; a missing file returns
	 * false through FileNotFoundException.
	 */
	private boolean isImageSaved(String saveFolder, String key) {
		Boolean flag = false;
		File file = new File(saveFolder + "/img-" + key + ".gif");
		int available = 0;
		try {
			FileInputStream fileInputStream = new FileInputStream(file);
			available = fileInputStream.available() / 1000;
			fileInputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return flag;
		} catch (IOException e) {
			e.printStackTrace();
			return flag;
		}
		if (file.isFile() && available > 0) {
			flag = true;
		} else if (available == 0) {
			file.delete();
		}
		return flag;
	}
	
	/**
	 * Creates or truncates the target, copies 4096-byte chunks until read returns -1, and returns
	 * true only when the copy and flush finish; the finally block closes both streams, including
	 * the caller's input stream.
	 */
	private boolean saveStream(String saveFolder, String key, FileInputStream inputStream) {
		boolean flag = false;
		FileOutputStream outputStream = null;
		try {
			File file = new File(saveFolder + "/img-" + key + ".gif");
			file.createNewFile();
			outputStream = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int length;
			while((length = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, length);
			}
			outputStream.flush();
			flag = true;
		} catch (Exception e) {
			Log.e("eegif", "" + e);
			e.printStackTrace();
		} finally {
			try {
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return flag;
	}
	
	/**
	 * mkdirs returns false both when creation fails and when the folder already exists, so it is
	 * only called after exists() returned false.
	 */
	private boolean createDirectory(String savePath) {
		File fileFolder = new File(savePath);
		return fileFolder.mkdirs();
	}
	
	class GestureListener extends GestureDetector.SimpleOnGestureListener {//手势相应事件
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {//单点确认 
			controlsVisible = !controlsVisible;//控制可见性
			if (controlsVisible) {//可见则控件应从屏边飞入
				returnButton.startAnimation(fadeInRight);
				saveButton.startAnimation(fadeInLeft);
				returnButton.setVisibility(View.VISIBLE);
				saveButton.setVisibility(View.VISIBLE);
			} else {
				// Hiding slides return out to the left and save out to the right, the reverse of
				// the directions used when showing them.
				returnButton.startAnimation(fadeOutLeft);
				saveButton.startAnimation(fadeOutRight);
				returnButton.setVisibility(View.INVISIBLE);
				saveButton.setVisibility(View.INVISIBLE);
			}
			return super.onSingleTapConfirmed(e);
		}
	}
	
	/**
	 * Returning true consumes every event, so later events in the same gesture reach this activity
	 * and the detector can confirm a single tap.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {//转发touch事件到手势处理事件
		gestureDetector.onTouchEvent(event);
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
	
}
