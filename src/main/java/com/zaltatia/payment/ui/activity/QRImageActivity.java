/*
 * Shows the user's invitation QR code built from the "url" extra, lets them replace their avatar,
 * and saves the page below the title bar to the album. Tapping the avatar opens a bottom dialog. A
 * camera shot or album pick is decoded on a worker thread and posted to handler as PHOTO for
 * display, which sets isSelcet. Saving with a new picture pending shows a progress dialog, uploads
 * the file, posts the returned URL as the new avatar, stores it in the saved login data and then
 * offers the album save.
 */
package com.zaltatia.payment.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.LoginData;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.ResultUrl;
import com.zaltatia.payment.ui.info.UploadFile;
import com.zaltatia.payment.ui.info.User_profile;
import com.zaltatia.payment.ui.util.BitmapCompressor;
import com.zaltatia.payment.ui.util.CameraUtil;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.DialogHelper.OnDialogClickListener;
import com.zaltatia.payment.ui.util.ImageFileCache;
import com.zaltatia.payment.ui.util.ImageLoader;
import com.zaltatia.payment.ui.util.LogUtil;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.zaltatia.payment.ui.util.RemoteClient.ResultCallback2;
import com.leon.commons.util.QrCodeGenerator;
import com.leon.commons.util.StringUtil;
import com.leon.commons.util.UrlUtil;
import com.leon.commons.widget.RoundImageView;
import com.syh.pay.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 二维码页面
 */
public class QRImageActivity extends BaseActivity2 implements
		OnClickListener {
	/**
	 * Displays the QR bitmap bm; a long press opens the same URL in GoodsWeiViewActivity.
	 */
	private ImageView img;
	private User_profile profile;
	/**
	 * Created once in onCreate; the save button does nothing with a stored avatar unless this is
	 * non-null.
	 */
	private Bitmap bm;
	private TextView right_tv,username_tv,phone_tv;
	
	/**
	 * Request code for the camera, matched in onActivityResult; it shares 0 with PHOTO, but one is
	 * a request code and the other a message type, so they never meet.
	 */
	private final int TAKEPHOTO = 0;
	private final int ALUM = 3;
	private Dialog dialog;
	/**
	 * Set only after a new picture decodes and is shown, and cleared after the avatar URL is
	 * posted; it decides whether saving uploads first.
	 */
	private boolean isSelcet = false;
	private Context mContext;
	private final int PHOTO = 0;
	private final int UPLOAD = 1;
	private DialogHelper dialogUtil;
	private TextView hint_content_tv;
	private DialogHelper savePhotoDialog;
	private RoundImageView photo_iv;
	/**
	 * Starts as the stored avatar from the profile, then is replaced by the camera output path or
	 * the first album pick; the decode and upload threads read it.
	 */
	private String path;
	/**
	 * True when path is the file written by the camera, false when it is a picture from the album.
	 */
	private boolean isCameraFile = false;
	private View headerview;
	// 头像
	@SuppressLint("HandlerLeak")
	@SuppressWarnings("unused")
	private Handler.Callback callback= new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// 设置图片
			case PHOTO:
				// Runs on the thread that created handler, the main thread on which the activity
				// is built, so setting photo_iv here is allowed.
				Bitmap bm=(Bitmap) msg.obj;
				if (bm!=null) {
					photo_iv.setImageBitmap(bm);
				}
				break;
				// 上传到服务端
			case UPLOAD:
				// The network request starts here on the main thread, after uploadImage built its
				// parameters on a worker thread.
				final RequestParam param=(RequestParam) msg.obj;
				RemoteClient.getInstance().request(param, new ResultCallback2() {
					
					@Override
					public void onSuccess(Object result) {
						ResultUrl url=(ResultUrl) result;
						// A camera file is removed only after the upload succeeds. On failure it
						// stays on disk. Album pictures are never removed.
						File file=((UploadFile)param.getParams()).getFile();
						LogUtil.info("file:"+file+",exists:"+file.exists());
						if (isCameraFile&&file!=null&&file.exists()) {
							file.delete();
						}
						// Passes the uploaded file's URL on; uploadPhoto dismisses the progress
						// dialog on both outcomes.
						uploadPhoto(url.getUrl());
					}
					
					@Override
					public void onFailure(String error) {
						// dialogUtil is the progress dialog that hintDialog creates just before
						// uploadImage runs.
						dialogUtil.dismiss();
						Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
					}
				});
				break;
			default:
				break;
			}
			// Returning false lets the Handler also run its own handleMessage, which does nothing
			// here.
			return false;
		}
	};
	private Handler handler=new Handler(callback);
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrimage);// 加载布局
		mContext=this;
		// The same profile object is later updated with the new avatar and written back to the
		// stored login data.
		profile=SpManager.getInstance(mContext).getLoginData().getProfile();
		path=profile.getHeadpic();
		img = (ImageView) findViewById(R.id.qr_iv);
		// The extras must contain "url"; its text is encoded into the QR bitmap.
		bm = QrCodeGenerator.createQrBitmap(getIntent().getExtras().getString(
				"url"));
		img.setImageBitmap(bm);
		photo_iv = (RoundImageView) findViewById(R.id.myPhotoPromote_iv);
		((TextView) findViewById(R.id.head_text_title)).setText(getResources().getString(R.string.qr_title));
		findViewById(R.id.head_img_left).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		right_tv = (TextView) findViewById(R.id.right_tv);
		right_tv.setVisibility(View.VISIBLE);
		right_tv.setText(getString(R.string.save_qr_img));
		right_tv.setOnClickListener(this);
		photo_iv.setOnClickListener(this);
		dialog();
		User_profile profile1 = SpManager.getInstance(this).getLoginData()
				.getProfile();
		username_tv=(TextView) findViewById(R.id.myName_tv);
		username_tv.setText(profile1.getName());
		phone_tv=(TextView) findViewById(R.id.myphoneNumber_tv);
		// append keeps any prefix text the layout already gives this view.
		phone_tv.append(profile1.getMobile());
		headerview=findViewById(R.id.head);
		// Loads the existing avatar at 80x80 only when one is stored; otherwise photo_iv keeps its
		// layout image.
		if (!StringUtil.getInstance().isEmpty(path)) {
			ImageLoader.getInstance().load(UrlUtil.normalizeUrl(path), 80, 80, photo_iv, 2);
			photo_iv.invalidate();
		}
		img.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("url", getIntent().getExtras().getString("url"));
				bundle.putString("title", "注册");
				BaseActivity2.startIntentPost(
						QRImageActivity.this, GoodsWeiViewActivity.class, bundle);
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or album result leaves the preview and isSelcet as they were.
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode){
			case TAKEPHOTO:
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						// path was set by tackpicture before the camera started; decoding runs off
						// the main thread and only a non-null bitmap is posted.
						Bitmap bm=BitmapCompressor.getSmallBitmap(path);
						if (bm!=null) {
							isSelcet=true;
							Message message=new Message();
							message.obj=bm;
							message.what=PHOTO;
							handler.sendMessage(message);
						}
					}
				}).start();
				break;
			case ALUM:
				Bundle b = data.getExtras();
				if (b != null) {
					ArrayList<String> mSelectPath = b
							.getStringArrayList("data");
					// Only the first selection is used, matching the limit of 1 requested in
					// getPhotoFromPhotoAlbum.
					path=mSelectPath.get(0);
					isCameraFile=false;
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							Bitmap bm=BitmapCompressor.getSmallBitmap(path);
							if (bm!=null) {
								isSelcet=true;
								Message message=new Message();
								message.obj=bm;
								message.what=PHOTO;
								handler.sendMessage(message);
							}
						}
					}).start();
					
				}
				break;
			}
		}
	};
	
	
	 @Override
	public void onClick(View v) {
		 switch (v.getId()) {
			//头像
		case R.id.myPhotoPromote_iv:
			dialog.show();
			break;
		case R.id.cancle_tv:
			dialog.dismiss();
			break;
			//拍照
		case R.id.shop_preview_tv:
			tackpicture();
			dialog.dismiss();
			break;
			//从相册选取
		case R.id.edit_shop_tv:	
			//从相册中选择图片
			getPhotoFromPhotoAlbum();
			dialog.dismiss();
			break;
			case R.id.right_tv:
				// An empty path means no stored avatar and no new picture, so only a local save is
				// offered.
				if (StringUtil.getInstance().isEmpty(path)) {
					savePhoto("您未修上传头像，是否保存到本地相册");
				}else {
					if (bm!=null) {
						// A newly picked picture is uploaded first; the save prompt then comes
						// from uploadPhoto's callbacks.
						if (isSelcet) {
							// Must run before uploadImage, because both upload callbacks call
							// dialogUtil.dismiss().
							hintDialog();
							uploadImage();
						}else {
							savePhoto("您未修改头像，是否保存到本地相册");
						}
					}
				}
				break;
		default:
			break;
		}
	}
	 /**
	 * 上传用户头像
	 */
	private void uploadPhoto(String path) {
		// Sends the uploaded file's URL as the new avatar; on success the returned string replaces
		// headpic in the stored login data.
		RequestParam param=new RequestParam(ApiUrls.profileImgUrl, path, mContext,59);
		RemoteClient.getInstance().request(param, new ResultCallback2() {
			
			@Override
			public void onSuccess(Object result) {
				dialogUtil.dismiss();
				String url=(String) result;
				profile.setHeadpic(url);
				LoginData loginData=SpManager.getInstance(mContext).getLoginData();
				loginData.setProfile(profile);
				SpManager.getInstance(mContext).saveLoginData(loginData);
				savePhoto("上传成功，是否保存本地相册");
				// Cleared so a second save without a new picture only offers the local save.
				isSelcet=false;
			}
			
			@Override
			public void onFailure(String error) {
				dialogUtil.dismiss();
				savePhoto("上传失败，是否保存本地相册");
				Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	/**
	 * 保存二维码
	 * @param text 对话框中显示的提示文字
	 */
	private void savePhoto(String text) {
		// Confirm captures the page at that moment through getImage, so the saved image is the
		// visible area below the title bar, not bm alone.
		savePhotoDialog=new DialogHelper(mContext, "提示", 2, new OnDialogClickListener() {
			
			@Override
			public void confirm() {
				savePhotoDialog.dismiss();
				Bitmap bm=getImage();
				ImageFileCache.getInstance().saveBitmapWithTitle(bm, "邀请二维码", mContext, 1, true);
				Toast.makeText(mContext, "保存相册成功", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void cancle() {
				savePhotoDialog.dismiss();
			}
		});
		TextView tv=new TextView(mContext);
		tv.setText(text);
		// The prompt text is added as a view after the helper is built.
		savePhotoDialog.addTextView(tv);
		
	}
	/**
	 * 
	 * 上传图片
	 */
	private void uploadImage() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				UploadFile mUploadFile=new UploadFile();
				mUploadFile.setType("image");
				RequestParam uploadParam=new RequestParam();
				uploadParam.setUrl(ApiUrls.fileUploadUrl);
				uploadParam.setFlag(23);
				uploadParam.setContext(mContext);
				// path is whichever picture was last picked; the message hands the parameters to
				// the main-thread handler.
				File f=new File(path);
				try {
					mUploadFile.setFile(f);
					uploadParam.setParams(mUploadFile);
					Message message=new Message();
					message.obj=uploadParam;
					message.what=UPLOAD;
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * 获取Activity标题栏以下部分的截屏
	 */
	private Bitmap getImage(){ 
		LogUtil.info("view height:"+headerview.getHeight());
		     // Renders the whole window into its drawing cache, which is then cropped.
		     View view = getWindow().getDecorView();   
		     view.setDrawingCacheEnabled(true); 
		     view.buildDrawingCache(); 
		     Bitmap bitmap = view.getDrawingCache();
		     Rect frame = new Rect();
		     getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		     int statusBarHeight = frame.top;
		     System.out.println(statusBarHeight);
		     DisplayMetrics dm = new DisplayMetrics();
		     getWindowManager().getDefaultDisplay().getMetrics(dm);
		     int width = dm.widthPixels;
		     int height = dm.heightPixels;
		     int startY = 0;
		     // The two statusBarHeight terms cancel, so startY is the content view's top; adding
		     // the header height skips the title bar. For example, a content top of 75 and a
		     // header of 120 give 195.
		     startY = statusBarHeight + (getWindow().findViewById(android.R.id.content).getTop() - statusBarHeight);
		     startY=startY+headerview.getHeight();
		     int bheight=bitmap.getHeight();
		     LogUtil.info("bheight:"+bheight);
		    // The condition reduces to height > bheight, so the crop ends at the smaller of the
		    // screen and bitmap heights. For example, height 1920, bheight 1800 and startY 195
		    // keep 1605 rows.
		    if ((startY+height-startY)>bheight) {
		    	  bitmap = Bitmap.createBitmap(bitmap, 0, startY, width,bheight - startY);
			}else {
				  bitmap = Bitmap.createBitmap(bitmap, 0, startY, width,height - startY);
			}
		  
		    
		    //关闭缓存
		     view.destroyDrawingCache();
		     return bitmap;
	}
	 
		/**
		 * 相机拍照或选择照片对话框
		 */
		private void dialog() {
			// Built once in onCreate and reused; its three options route back to onClick by view
			// id.
			dialog = new Dialog(this,
					R.style.MyDialgoStyle);
			// 得到当前窗口的对象
			Window window = dialog.getWindow();
			// 设置窗口的内容页面，editshop_dialog.xml文件中定义view内容
			View v = LayoutInflater.from(this).inflate(
					R.layout.editshop_dialog, null);
			TextView tv_local_photo = (TextView) v
					.findViewById(R.id.shop_preview_tv);
			tv_local_photo.setText("拍照");
			tv_local_photo.setOnClickListener(this);
			TextView album_local_photo = (TextView) v
					.findViewById(R.id.edit_shop_tv);
			album_local_photo.setVisibility(View.VISIBLE);
			album_local_photo.setText("从相册中选取");
			album_local_photo.setOnClickListener(this);
			v.findViewById(R.id.cancle_tv).setOnClickListener(
					this);
			window.setContentView(v);
			// 设置窗口的大小及位置
			window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.BOTTOM);
		}
		/**
		 * 拍照
		 */
		private void tackpicture() {
			// The camera writes to the returned path, which onActivityResult later decodes;
			// isCameraFile marks the file for deletion after a successful upload.
			path = CameraUtil.capturePhoto(this, TAKEPHOTO);
			isCameraFile = true;
			dialog.dismiss();

		}
		/**
		 * 从相册中选择图片
		 */
		private void getPhotoFromPhotoAlbum() {
			Intent intent = new Intent(this,
					GetImageFromMobile.class);
			Bundle extras = new Bundle();
			// Limits the picker to one image.
			extras.putInt("number", 1);
			intent.putExtras(extras);
			startActivityForResult(intent, ALUM);
		}
		/**
		 * 自定义的进度spinner
		 */
		private void hintDialog() {
			View mView = LayoutInflater.from(this).inflate(
					R.layout.dialog_progress, null);
			hint_content_tv=(TextView) mView.findViewById(R.id.hint_content_tv);
			hint_content_tv.setText("正在上传头像");
			// Only builds the helper; the upload callbacks dismiss it.
			dialogUtil = new DialogHelper(mContext, mView);
			
		}


}
