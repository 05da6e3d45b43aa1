/*
 * Shows the signed-in user's payment QR code and avatar, lets the user swap the avatar by camera
 * or album, and saves a screen capture of the QR card to the album. onCreate fetches the QR text
 * from the server, encodes it into a bitmap and fills name, phone and avatar from the stored login
 * profile. A picked photo is decoded off the main thread and handed back through handler. A later
 * save tap runs a two-step upload, first the compressed file and then the returned URL as the
 * profile image, before offering to save. path and isSelcet carry the chosen image between these
 * steps.
 */
package com.obdavio.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.activity.GetImageFromMobile;
import com.zaltatia.payment.ui.activity.BaseActivity2;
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
import com.obdavio.pay.data.ErWeiMas;
import com.obdavio.pay.data.NewApi;
import com.leon.commons.util.QrCodeGenerator;
import com.leon.commons.util.StringUtil;
import com.leon.commons.util.UrlUtil;
import com.leon.commons.widget.RoundImageView;

import java.io.File;
import java.util.ArrayList;
import com.syh.pay.R;

public class NewQRImageActivity extends BaseActivity2 implements OnClickListener
{
	private Context mContext;
	// 二维码
	private ImageView img;
	private Bitmap bm;

	private TextView phone_tv;
	private TextView username_tv;

	private ErWeiMas mErWeiMas;
	private View headerview;

	private User_profile profile;
	private RoundImageView photo_iv;

	private DialogHelper mDialogUtil;
	private DialogHelper erDialogUtil;

	/**
	 * Starts as the profile's remote avatar URL, then becomes a local file path once the camera or
	 * album supplies a photo; the upload step compresses whatever it holds.
	 */
	private String path;

	private Dialog dialog;
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult; they share no meaning
	 * with PHOTO and UPLOAD below, which are Message codes for handler.
	 */
	private final int TAKEPHOTO = 0;
	private final int ALUM = 3;

	/**
	 * True once a newly chosen photo has been decoded and shown but not yet uploaded; uploadPhoto
	 * resets it on success, so a second save tap does not upload again.
	 */
	private boolean isSelcet = false;
	private TextView right_tv;
	private DialogHelper savePhotoDialog;
	private TextView hint_content_tv;
	private FrameLayout photo_rl;

	private final int PHOTO = 0;
	private final int UPLOAD = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newactivity_qrimage);
		mContext = this;
		// Must exist before initData runs, because both request callbacks dismiss it.
		mDialogUtil = new DialogHelper(mContext);
		initData();
		profile = SpManager.getInstance(mContext).getLoginData()
				.getProfile();
		path = profile.getHeadpic();

		img = (ImageView) findViewById(R.id.qr_iv);

		photo_iv = (RoundImageView) findViewById(R.id.myPhotoPromote_iv);

		((TextView) findViewById(R.id.head_text_title))
				.setText("我的收款码");
		findViewById(R.id.head_img_left).setOnClickListener(
				new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						finish();
					}
				});
		right_tv = (TextView) findViewById(R.id.right_tv);
		right_tv.setVisibility(View.VISIBLE);
		right_tv.setText(this.getString(R.string.save_qr_img));
		right_tv.setOnClickListener(this);
		photo_iv.setOnClickListener(this);
		// Builds the bottom sheet once; the avatar click only shows it.
		dialog();
		User_profile pro = SpManager
				.getInstance(this).getLoginData().getProfile();
		username_tv = (TextView) findViewById(R.id.myName_tv);
		username_tv.setText(pro.getName());
		phone_tv = (TextView) findViewById(R.id.myphoneNumber_tv_i);
		// 设置数字为Georgia字体
		Typeface mTypeFace = Typeface.createFromAsset(
				this.getAssets(), "georgiaz.ttf");
		phone_tv.setTypeface(mTypeFace);
		phone_tv.setText(pro.getMobile());

		headerview = this.findViewById(R.id.head);
		if (!StringUtil.getInstance().isEmpty(path))
		{
			// Loads the avatar only when the profile has one, so photo_iv otherwise keeps its
			// layout image.
			ImageLoader.getInstance().load(
					UrlUtil.normalizeUrl(path), 80, 80, photo_iv,
					2);
			photo_iv.invalidate();
		}
	}

	private void initData()
	{
		// Request 106 returns an ErWeiMas whose info string is the text encoded into the QR image.
		RequestParam params = new RequestParam(
				NewApi.ReWeiMa, null, mContext,
				106);
		RemoteClient.getInstance().request(params,
				new ResultCallback2()
				{
					@Override
					public void onSuccess(Object data)
					{
						mErWeiMas = (ErWeiMas) data;
						if (mErWeiMas != null
								&& mErWeiMas.getInfo() != null
								&& !mErWeiMas.getInfo().equals(""))
						{
							bm = QrCodeGenerator
									.createQrBitmap(mErWeiMas.getInfo());
							img.setImageBitmap(bm);
						} else
						{
							// With no QR text the screen has nothing to show, so confirming this
							// dialog closes the activity.
							erDialogUtil = new DialogHelper(
									mContext, "系统维护，二维码生成失败\n请稍后再试。",
									1,
									new OnDialogClickListener()
									{
										@Override
										public void confirm()
										{
											finish();
										}

										@Override
										public void cancle()
										{
										}
									});
						}
						// Reached on both branches, so the loading dialog closes whether or not a
						// QR code was made.
						mDialogUtil.dismiss();
					}

					@Override
					public void onFailure(String errorMsg)
					{
						mDialogUtil.dismiss();
						Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			// Both branches decode a scaled-down bitmap on a worker thread and post it as a PHOTO
			// message, since views may only be touched on the main thread.
			switch (requestCode)
			{
			case TAKEPHOTO:
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						// path was set by tackpicture before the camera started, so it already
						// names the photo's file.
						Bitmap bitmap = BitmapCompressor
								.getSmallBitmap(path);
						if (null != bitmap)
						{
							// Set only when decoding succeeds, so a failed decode leaves the save
							// button in save-only mode.
							isSelcet = true;
							Message msg = new Message();
							msg.obj = bitmap;
							msg.what = PHOTO;
							handler.sendMessage(msg);
						}
					}
				}).start();
				break;
			case ALUM:
				Bundle bundle = data.getExtras();
				if (null != bundle)
				{
					// Only the first returned entry is used, matching the single image requested
					// in getPhotoFromPhotoAlbum.
					ArrayList<String> uriList = bundle
							.getStringArrayList("data");
					LogUtil.info("url:"
							+ uriList.get(0));
					path = uriList.get(0);
					new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							Bitmap bitmap = BitmapCompressor
									.getSmallBitmap(path);
							if (null != bitmap)
							{
								isSelcet = true;
								Message msg = new Message();
								msg.obj = bitmap;
								msg.what = PHOTO;
								handler.sendMessage(msg);
							}
						}
					}).start();
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// The sheet's three options also send clicks here, since dialog() registers this activity
		// as their listener.
		case R.id.myPhotoPromote_iv:
			dialog.show();
			break;
		case R.id.cancle_tv:
			dialog.dismiss();
			break;
		case R.id.shop_preview_tv:
			tackpicture();
			dialog.dismiss();
			break;
		case R.id.edit_shop_tv:
			getPhotoFromPhotoAlbum();
			dialog.dismiss();
			break;
		case R.id.right_tv:
			// No path means no avatar at all; a path with isSelcet false means the avatar is
			// unchanged; in both cases only a save prompt appears, while a new photo is uploaded
			// first and the prompt follows from uploadPhoto.
			if (!StringUtil.getInstance().isEmpty(path))
			{
				if (isSelcet)
				{
					hintDialog();
					uploadImage();
				} else
				{
					savePhoto("您未修改头像，是否保存到本地相册");
				}
			} else
			{
				savePhoto("您未修上传头像，是否保存到本地相册");
			}
			break;
		}

	}

	/**
	 * Second upload step: sends the already uploaded file's URL to the profile endpoint with flag
	 * 59; on success the returned string becomes the new headpic in both profile and the stored
	 * login data, so later reads of SpManager see it.
	 */
	private void uploadPhoto(String path)
	{
		RequestParam params = new RequestParam(
				ApiUrls.profileImgUrl, path, mContext,
				59);
		
		RemoteClient.getInstance().request(params,
				new ResultCallback2()
				{
					@Override
					public void onSuccess(Object data)
					{
						mDialogUtil.dismiss();
						String imgurl = (String) data;
						profile.setHeadpic(imgurl);
						LoginData loginData = SpManager
								.getInstance(mContext).getLoginData();
						loginData.setProfile(profile);
						SpManager.getInstance(mContext)
								.saveLoginData(loginData);
						savePhoto("上传成功，是否保存本地相册");
						isSelcet = false;
					}

					@Override
					public void onFailure(String errorMsg)
					{
						mDialogUtil.dismiss();
						savePhoto("上传失败，是否保存本地相册");
						Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}
	/**
	 * The confirm handler captures the screen only when the user accepts, so the capture reflects
	 * the screen as it stands at that moment, including any newly set avatar.
	 */
	private void savePhoto(String text)
	{
		savePhotoDialog = new DialogHelper(mContext, "提示",
				2, new OnDialogClickListener()
				{

					@Override
					public void confirm()
					{
						savePhotoDialog.dismiss();
						Bitmap bitmap = getImage();
						ImageFileCache.getInstance().saveBitmapWithTitle(
								bitmap, "邀请二维码", mContext,
								1, true);
						Toast.makeText(mContext, "保存相册成功",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void cancle()
					{
						savePhotoDialog.dismiss();

					}
				});
		// The prompt text is supplied as an added TextView rather than in the constructor, whose
		// string is the title.
		TextView tv = new TextView(mContext);
		tv.setText(text);
		savePhotoDialog.addTextView(tv);
	}

	/**
	 * Declared before handler so it is already set when handler's initializer passes it in; the
	 * handler is built during construction on the main thread and so binds to its looper.
	 */
	private Handler.Callback callback = new Handler.Callback()
	{

		@Override
		public boolean handleMessage(Message msg)
		{

			switch (msg.what)
			{
			case PHOTO:
				// 更新到界面

				Bitmap bitmap = (Bitmap) msg.obj;
				if (bitmap != null)
					photo_iv.setImageBitmap(bitmap);
				break;
			case UPLOAD:
				// The network request starts here on the main thread, after the worker in
				// uploadImage has finished compressing.
				RequestParam params = (RequestParam) msg.obj;
				RemoteClient.getInstance().request(params,
						new ResultCallback2()
						{

							@Override
							public void onSuccess(Object data)
							{
								ResultUrl resultUrl = (ResultUrl) data;
								// The compressed copy is only needed for the upload, so it is
								// deleted before the second step starts.
								final File f = ((UploadFile) params
										.getParams()).getFile();
								LogUtil.info("file:" + f
										+ ",exists:" + f.exists());
								if (null != f && f.exists())
								{
									f.delete();
								}
								uploadPhoto(resultUrl.getUrl());
							}

							@Override
							public void onFailure(String errorMsg)
							{
								mDialogUtil.dismiss();
								Toast.makeText(mContext, errorMsg,
										Toast.LENGTH_SHORT).show();
							}
						});
				break;
			}
			// Returning false lets Handler also call its own handleMessage, which this class does
			// not override.
			return false;
		}
	};

	private Handler handler = new Handler(callback);

	/**
	 * 上传图片
	 */
	private void uploadImage()
	{
		// First upload step: compression of the file at path runs off the main thread, then the
		// filled RequestParam (flag 23, type image) is posted as an UPLOAD message.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				UploadFile uf = new UploadFile();
				uf.setType("image");
				RequestParam params = new RequestParam();
				params.setUrl(ApiUrls.fileUploadUrl);
				params.setFlag(23);
				params.setContext(mContext);
				String pth = BitmapCompressor.compressImage(
						NewQRImageActivity.this, path);
				File f = new File(pth);
				try
				{
					uf.setFile(f);
					params.setParams(uf);

					Message msg = new Message();
					msg.obj = params;
					msg.what = UPLOAD;
					handler.sendMessage(msg);

				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * Captures the decor view and crops away everything above the bottom of headerview, keeping
	 * the rest of the screen at full width.
	 */
	private Bitmap getImage()
    {
        LogUtil.info("view height:" + headerview.getHeight());
    	//获取当前屏幕的截图
        View view = getWindow().getDecorView();   
        view.setDrawingCacheEnabled(true);   
        view.buildDrawingCache();   
        Bitmap bitmap = view.getDrawingCache(); 
        
        //得到状态栏和标题栏的高度   
        Rect frame = new Rect();    
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);    
        int statusHeight = frame.top;  
        System.out.println(statusHeight);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);  
        int width = metric.widthPixels;  //屏幕宽度
        int height = metric.heightPixels;//屏幕高度 
        
        //去掉状态栏
        int toph = getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
        // This sum reduces to toph, the content area's top within the window.
        int top = (toph - statusHeight) + statusHeight;
        int hbheight = headerview.getHeight();
        int htop = top + hbheight;
        int bheight = bitmap.getHeight();
        LogUtil.info("bheight:"+bheight);
        // Example: screen height 1920, toph 75, header 144 gives htop 219 and hheight 1701; if the
        // captured bitmap is only 1800 high, 219 + 1701 exceeds it and hheight becomes 1581, so
        // createBitmap stays in bounds.
        int hheight = height - htop;
        if(htop+hheight > bheight){
        	hheight = bheight - htop;
        }
        //去掉布局部分的标题栏
        Bitmap bp = Bitmap.createBitmap(bitmap, 0, htop,width ,hheight); 
        // bp was copied out by createBitmap, so the cache can be released before returning.
        view.destroyDrawingCache();   
          
        return bp;   
    }
	private void dialog()
	{
		dialog = new Dialog(this, R.style.MyDialgoStyle);
		Window window = dialog.getWindow();
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.editshop_dialog, null);
		TextView shop_preview_tv = (TextView) v.findViewById(R.id.shop_preview_tv);
		shop_preview_tv.setText("拍照");
		shop_preview_tv.setOnClickListener(this);
		TextView picFromPhotoAlbum_tv = (TextView) v.findViewById(R.id.edit_shop_tv);
		picFromPhotoAlbum_tv.setVisibility(View.VISIBLE);
		picFromPhotoAlbum_tv.setText("从相册中选取");
		picFromPhotoAlbum_tv.setOnClickListener(this);
		v.findViewById(R.id.cancle_tv).setOnClickListener(this);
		// 设置弹出框宽度占满屏幕，显示在底部
		window.setContentView(v);
		// Full width and docked at the bottom, so the options appear as a sheet under the screen.
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		window.setGravity(Gravity.BOTTOM);
	}

	private void tackpicture()
	{
		// The returned path is where the camera will write, read back in onActivityResult under
		// TAKEPHOTO.
		path = CameraUtil.capturePhoto(NewQRImageActivity.this,
				TAKEPHOTO);
		dialog.dismiss();
	}

	private void getPhotoFromPhotoAlbum()
	{
		Intent intent = new Intent(NewQRImageActivity.this,
				GetImageFromMobile.class);
		Bundle bundle = new Bundle();
		// The picker's result is read back from the "data" string list under the ALUM request
		// code.
		bundle.putInt("number", 1);
		intent.putExtras(bundle);
		startActivityForResult(intent, ALUM);
	}

	/**
	 * 提示信息
	 */
	private void hintDialog()
	{
		LayoutInflater inflater1 = LayoutInflater.from(this);
		View v1 = inflater1.inflate(R.layout.dialog_progress, null);
		hint_content_tv = (TextView) v1.findViewById(R.id.hint_content_tv);
		hint_content_tv.setText("正在上传头像");
		// Replacing mDialogUtil means the upload callbacks, which dismiss it, act on this new
		// instance.
		mDialogUtil = new DialogHelper(mContext);
	}
}
