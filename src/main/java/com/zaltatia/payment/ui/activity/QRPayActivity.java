/*
 * Shows the payment QR for an order and polls its status until the payment ends. A PayStatusThread
 * posts message 0 to the static pollHandler every 5 seconds, and the handler calls queryPayStatus
 * on the main thread. Status "1" opens QRPay_ResultActivity and finishes this screen, and "2"
 * shows the error. Both set payFinished, which stops the loop and makes the handler drop later
 * ticks. The back key and the back button ask for confirmation before leaving.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.QR_QueryResult;
import com.zaltatia.payment.ui.info.QR_QueryResult_Info;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.DialogHelper.OnDialogClickListener;
import com.zaltatia.payment.ui.util.ImageFileCache;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.zaltatia.payment.ui.util.RemoteClient.ResultCallback2;
import com.leon.commons.util.DisplayUtil;
import com.leon.commons.util.QrCodeGenerator;
import com.syh.pay.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 二维码付款页面
 */
public class QRPayActivity extends BaseActivity2 implements OnClickListener {

	/**
	 * Set to the newest instance in onCreate; the success branch finishes the screen through it.
	 */
	public static QRPayActivity currentInstance;

	private ImageView qrImageView;
	private QR_QueryResult queryResult;
	/**
	 * Read by the polling thread's loop and by the handler; once it is true, no further query is
	 * sent.
	 */
	private boolean payFinished = false;
	private static Handler pollHandler;
	private PayStatusThread pollThread;

	private TextView orderNumberTv, orderMoneyTv, payTipTv, right_tv;
	private DialogHelper hintDialog;

	private QR_QueryResult_Info queryInfo;
	private Message statusMessage;
	private RequestParam param;

	/**
	 * Makes sure the status "0" message is posted at most once.
	 */
	private boolean successSent = false;
	
	
	private String ptid="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		currentInstance = this;

		setContentView(R.layout.activity_qr_pay);
		initView();
	}

	/**
	 * 初始化控件等
	 */
	private void initView(){
		Bundle extras = getIntent().getExtras();
		
		((TextView) findViewById(R.id.head_text_title)).setText(getString(R.string.order_title_qrpay));
		findViewById(R.id.head_img_left).setOnClickListener(QRPayActivity.this);
		
		orderMoneyTv = (TextView) findViewById(R.id.order_money_tv);
		orderMoneyTv.setText("¥"+extras.getString("money")+"元");
		orderNumberTv = (TextView) findViewById(R.id.order_number_tv);
		orderNumberTv.setText(extras.getString("sn"));
		
		payTipTv = (TextView) findViewById(R.id.order_qr_paytip1);
		// The deadline is now plus 1200000 ms (20 minutes), shown with a 12-hour hour; at 15:50 it
		// reads 4点10分.
		String timeStr = (new SimpleDateFormat("h点mm分")).format(new Date(System.currentTimeMillis()+1200000));
		payTipTv.setText(getString(R.string.order_qr_paytip1)+timeStr+getString(R.string.order_qr_paytip2));
	
		right_tv = (TextView) findViewById(R.id.right_tv);
		right_tv.setVisibility(View.VISIBLE);
		right_tv.setText(getString(R.string.save_qr_img));
		right_tv.setOnClickListener(this);
		
		qrImageView = (ImageView) findViewById(R.id.order_qrimg_iv);
		Bitmap bitmap = QrCodeGenerator.createQrBitmap(extras.getString("url"));
		qrImageView.setImageBitmap(bitmap);
		
		pollHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				// Ticks still queued after the payment ended are dropped here.
				if(payFinished){
					return;
				}
				switch (msg.what){
				case 0:
					queryPayStatus();
					break;
				case 3:
					// Message 3 shows the timeout text in a type 1 dialog, whose confirm closes
					// this screen.
					showHintDialog(getString(R.string.order_qr_timeout),1);
					break;
				}
			}
			
		};
		// Defaults to an empty string when the extra is absent; it is sent with every query.
		ptid=extras.getString("ptid", "");
		// Starts after pollHandler is assigned, because the thread posts to it.
		startPolling();
	}

	private void startPolling(){
		pollThread = new PayStatusThread();
		pollThread.start();
	}

	private void showHintDialog(String message, int type) {

		// Confirm finishes this screen and, if it is set, ReceiveInfo_Activity.activity; cancel
		// only closes the dialog.
		hintDialog = new DialogHelper(QRPayActivity.this, message,
				type, new OnDialogClickListener() {

					@Override
					public void confirm() {
						hintDialog.dismiss();
						finish();
						if(ReceiveInfo_Activity.activity!=null){
							ReceiveInfo_Activity.activity.finish();
						}
					}

					@Override
					public void cancle() {
						hintDialog.dismiss();
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so leaving needs the user to confirm.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showHintDialog(getString(R.string.order_qr_forgive), 2);
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_tv:
			saveQrCode();
			break;
		case R.id.head_img_left:
			showHintDialog(getString(R.string.order_qr_forgive), 2);
			break;
		}
	}

	/**
	 * 保存二维码图片到相册中
	 */
	private void saveQrCode(){
		// Captures the whole screen and names the saved image by the order number.
		Bitmap bitmap = DisplayUtil.captureScreen(this);
		if(ImageFileCache.getInstance().saveBitmapWithTitle(bitmap, getIntent().getExtras().getString("sn"), this, 1, true)){
			ShowToast(this, "保存二维码到相册成功！");
		}else{
			ShowToast(this, "保存二维码到相册失败！");
		}
	}

	class PayStatusThread extends Thread{
		
		@Override
		public void run() {
			// The first query runs only after the first 5-second sleep; a caught
			// InterruptedException clears the flag, so leaving the loop depends on payFinished.
			while(payFinished == false && !Thread.currentThread().isInterrupted()){
				try {
					sleep(1000*5);
					pollHandler.sendEmptyMessage(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private void queryPayStatus(){
		if(statusMessage ==null){
			statusMessage = new Message();
		}
		
		// The query parameters are built once and reused for every poll.
		if(queryInfo == null || param == null){
			queryInfo = new QR_QueryResult_Info();
			queryInfo.setOrder_sn(getIntent().getExtras().getString("sn"));
			queryInfo.setPtid(ptid);
			
			param = new RequestParam(ApiUrls.codePayQueryResultUrl,queryInfo,this,82);
		}
		
		RemoteClient.getInstance().request(param, new ResultCallback2() {
			@Override
			public void onSuccess(Object result) {
				queryResult = (QR_QueryResult)result;
				if(queryResult.getPayStatus().equals("0")){
					if(!successSent){
						statusMessage.what = 5;
						pollHandler.sendMessage(statusMessage);
						successSent = true;
					}
				}else if(queryResult.getPayStatus().equals("1") && !payFinished){
					//支付成功
					Intent intent = new Intent(QRPayActivity.this, QRPay_ResultActivity.class);
					intent.putExtra("sn", queryResult.getTradeSnOri());
					intent.putExtra("amount", queryResult.getPayAmount());
					startActivity(intent);
					currentInstance.finish();
					payFinished = true;
				}else if(queryResult.getPayStatus().equals("2")){
					showHintDialog(queryResult.getPayError(),1);
					payFinished = true;
				}
			}

			@Override
			public void onFailure(String error) {
				// A failed query only shows a toast, and polling goes on.
				ShowToast(QRPayActivity.this, error);
			}
		});
	}
	
	public void setPayFinished(boolean payFinished) {
		this.payFinished = payFinished;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Setting payFinished ends the thread after its current sleep, and clearing pollHandler
		// drops ticks already queued.
		if(pollThread != null && !pollThread.isInterrupted() && pollThread.isAlive()){
			try {
				setPayFinished(true);
				pollHandler.removeCallbacksAndMessages(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
