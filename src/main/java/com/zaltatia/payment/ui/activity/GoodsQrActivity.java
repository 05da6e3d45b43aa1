/*
 * Shows a product card built from the extras url, name, thumb and goodname, with a QR code
 * generated from url. The drawn card can be saved as an image. getImage renders the card view onto
 * a white bitmap, and onClick passes that bitmap to ImageFileCache with the product name as its
 * title.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.util.ImageFileCache;
import com.zaltatia.payment.ui.util.ImageLoader;
import com.leon.commons.util.QrCodeGenerator;
import com.leon.commons.util.UrlUtil;
import com.syh.pay.R;

/**
 * 商品二维码：显示商品缩略图、商品名、店铺名和商品链接（url）的二维码，可把这张卡片保存到相册。
 */
public class GoodsQrActivity extends BaseActivity2 implements View.OnClickListener {

    private Context mContext;
    private TextView head_text_title;
    private TextView right_tv;
    private ImageView thumbIv;
    private TextView goodNameTv;
    private TextView shopNameTv;
    private ImageView qrIv;
    private View cardView;
    private String url, name, thumb, goodname;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_goods_qr);
        mContext = GoodsQrActivity.this;
        initview();
    }

    private void initview() {
        // The screen expects to be opened with extras that carry these four keys.
        Bundle extras = getIntent().getExtras();
        url = extras.getString("url");
        name = extras.getString("name");
        thumb = extras.getString("thumb");
        goodname = extras.getString("goodname");

        findViewById(R.id.head_img_left).setOnClickListener(this);
        head_text_title = (TextView) findViewById(R.id.head_text_title);
        head_text_title.setText("商品二维码");
        right_tv = (TextView) findViewById(R.id.right_tv);
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setText("保存");
        right_tv.setOnClickListener(this);
        cardView = findViewById(R.id.goods_qr_card);
        thumbIv = (ImageView) findViewById(R.id.goods_qr_thumb);
        goodNameTv = (TextView) findViewById(R.id.goods_qr_goodname);
        shopNameTv = (TextView) findViewById(R.id.goods_qr_shopname);
        qrIv = (ImageView) findViewById(R.id.goods_qr_iv);

        goodNameTv.setText(goodname);
        shopNameTv.setText(name);
        // Loading is skipped for a null or empty thumb, so the image view keeps what the layout
        // gives it.
        if (thumb != null && !thumb.equals("")) {
            // The thumbnail URL is normalised before it is requested at 200 by 200.
            ImageLoader.getInstance().load(UrlUtil.normalizeUrl(thumb), 200,
                    200, thumbIv, 2);
        }
        // The QR code encodes url exactly as it was passed in.
        qrIv.setImageBitmap(new QrCodeGenerator().createQrBitmap(url));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.right_tv:
                // The card is drawn at the moment of the tap, so it captures whatever the views
                // show then, including the thumbnail only if it has loaded.
                ImageFileCache.getInstance().saveBitmapWithTitle(getImage(),
                        goodname, this, 1, true);
                Toast.makeText(mContext, "保存成功请到相册中查看", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * 把二维码卡片画成图片
     */
    private Bitmap getImage() {
        // A view that has not been laid out reports a size of 0, and Bitmap.createBitmap rejects a
        // zero width or height, so each side is kept at 1 pixel or more.
        int width = Math.max(cardView.getWidth(), 1);
        int height = Math.max(cardView.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bitmap is filled with opaque white first, so transparent parts of the card come out
        // white in the saved image.
        canvas.drawColor(0xffffffff);
        cardView.draw(canvas);
        return bitmap;
    }
}
