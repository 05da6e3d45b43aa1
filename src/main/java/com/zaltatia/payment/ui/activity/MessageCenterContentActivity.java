/*
 * Shows one message in detail. If the intent has a from extra, the message is looked up in
 * SpManager by the no_id extra. Otherwise it is the Serializable message extra passed by
 * MessageCenterActivity. With flag 0, the stored content is sent to ApiUrls.msgPullJpushUrl and
 * the response's title and body are shown. Any other flag shows the message's own fields directly.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.MessageData;
import com.zaltatia.payment.ui.info.PushMessage;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.LogUtil;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.leon.commons.util.DateUtil;
import com.syh.pay.R;

public class MessageCenterContentActivity extends BaseActivity2 implements
		View.OnClickListener {

	private ImageView head_img_left;
	private TextView head_text_title;
	private TextView titleText;
	private TextView timeText;
	private Context mContext;
	private PushMessage pushMessage = null;
	private TextView content_tv;
	private int flag;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_center_content_activity);
		mContext = this;
		initview();
	}

	private void initview() {
		Bundle extras = getIntent().getExtras();
		// Missing extras or a missing flag default to 0, which selects the remote fetch.
		flag = extras != null ? extras.getInt("flag", 0) : 0;
		
		if (extras != null) {
			// Any non-null from value selects the stored-message lookup, and no_id falls back to
			// -1 when absent.
			if (extras.getString("from", null) != null) {
				
				int no_id = extras.getInt("no_id", -1);
				pushMessage = SpManager.getInstance(mContext)
						.getPushMessageByNo(no_id);
				LogUtil.info("pushMessage:" + pushMessage + ",no_id:" + no_id);

			} else
				pushMessage = (PushMessage) extras.getSerializable("message");
		}
		head_img_left = (ImageView) findViewById(R.id.head_img_left);
		head_img_left.setVisibility(View.VISIBLE);
		head_img_left.setImageResource(R.drawable.previous);
		head_img_left.setOnClickListener(this);
		head_text_title = (TextView) findViewById(R.id.head_text_title);
		head_text_title.setText("消息详情");

		content_tv = (TextView) findViewById(R.id.content_tv);
		titleText = (TextView) findViewById(R.id.content_title);
		timeText = (TextView) findViewById(R.id.time_tv);
		
		// If no message was found, none of the fields are filled and only the header shows.
		if (pushMessage != null) {
			if (flag ==0 ) {
				LogUtil.info("***type:"+pushMessage.getType()+",content:"+pushMessage.getContent()+",title:"+pushMessage.getTitle());
				loadContent(pushMessage.getContent());
			} else {
				content_tv.setText(pushMessage.getContent());
				titleText.setText(pushMessage.getTitle());
				// In both paths, addtime is formatted through DateUtil.formatTimestamp.
				timeText.setText(DateUtil.formatTimestamp(pushMessage.getAddtime()));
			}
		}

	}
	
	private void loadContent(String content) {
		// A new dialog is created on each call and dismissed on both success and failure.
		final DialogHelper dialog = new DialogHelper(this);
		dialog.show();
		
		RequestParam param = new RequestParam(ApiUrls.msgPullJpushUrl, content, this, 60);
		
		RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {

			@Override
			public void onSuccess(Object object) {
				
				MessageData messageData = (MessageData) object;
				// The time still comes from the stored message, while the title and body come from
				// the response.
				timeText.setText(DateUtil.formatTimestamp(pushMessage
						.getAddtime()));
				content_tv.setText(messageData.getContent());
				titleText.setText(messageData.getTitle());
				dialog.dismiss();
			}

			@Override
			public void onFailure(String errorMessage) {
				// On failure the fields stay empty and the error message appears as a short toast.
				Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
			
		});
		
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;

		}

	}
}
