/*
 * Shows a QR code built from the "url" extra under a title taken from the "title" extra, and saves
 * that bitmap to the album when the right header button is tapped.
 */
package com.zaltatia.payment.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.util.ImageFileCache;
import com.leon.commons.util.QrCodeGenerator;
import com.syh.pay.R;

/**
 * 用于显示二维码的页面(需要保存二维码)
 */
public class QRImageActivity1 extends BaseActivity2 implements
		OnClickListener {
	private ImageView img;
	private Bitmap bm;
	private TextView right_tv;
	
	
	private int source = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qrimage_shop);// 加载布局
		img = (ImageView) findViewById(R.id.qr_img);
		// The extras must contain "url"; its text is encoded into the QR bitmap.
		bm = QrCodeGenerator.createQrBitmap(getIntent().getExtras().getString(
				"url"));
		img.setImageBitmap(bm);
		source = getIntent().getExtras().getInt("source", 0);
		((TextView) findViewById(R.id.head_text_title)).setText(getIntent().getExtras().getString("title"));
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
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.right_tv:
				// Saves bm itself rather than a screen capture; if the bitmap was not created, the
				// tap does nothing.
				if (bm != null) {
					ImageFileCache.getInstance().saveBitmapWithTitle(bm, "店铺二维码", this, 0, false);
					Toast.makeText(this, "保存成功,请到相册中查看", Toast.LENGTH_SHORT).show();
				}

				break;
		}
	}


}
