/*
 * Binds commission records to list rows showing the name, the formatted add time, the money with a
 * leading "+", and a logo fetched through RemoteClient. getView recycles rows through a holder and
 * stores the logo URL as the image view's tag. The download callback checks that tag, so a
 * recycled row never receives another record's bitmap.
 */
package com.zaltatia.payment.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.payment.ui.info.CommissionList;
import com.zaltatia.payment.ui.util.LogUtil;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.leon.commons.util.DateUtil;
import com.leon.commons.util.UrlUtil;
import com.syh.pay.R;

import java.util.ArrayList;

public class CommissionAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<CommissionList> mList;

	public CommissionAdapter(Activity activity, ArrayList<CommissionList> mList) {
		super();
		this.activity = activity;
		this.mList = mList;
	}


	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return mList != null ? mList.size(): 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommissionViewHolder holder = null;
		if (convertView == null) {
			holder = new CommissionViewHolder();
			convertView = activity.getLayoutInflater().inflate(
					R.layout.commission_item, null);
			holder.img_content = (ImageView) convertView
					.findViewById(R.id.commission_item_img_content);
			holder.text_name = (TextView) convertView
					.findViewById(R.id.commission_item_text_name);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.commission_item_text_time);
			holder.text_total_money = (TextView) convertView
					.findViewById(R.id.commission_item_text_money);
			convertView.setTag(holder);
		} else {
			holder = (CommissionViewHolder) convertView.getTag();
		}
		final CommissionList rl = mList.get(position);

		holder.text_name.setText(rl.getName());
		holder.timeText.setText(DateUtil.formatTimestamp(rl.getAddtime()));
		// The money is shown with a plus sign, e.g. a value of 12.5 appears as "+12.5".
		holder.text_total_money.setText("+" + rl.getCommission_money());

		String thum = rl.getLogo();
		
		// 判断当前位置的holder.img.tag是否是这个资源的图片，如果不是，则设为‘默认图片’
		if (!thum.equals((String) holder.img_content.getTag())) {
			holder.img_content.setImageResource(R.drawable.default_image);
		}
		// The tag is set before the download starts, because the callback uses it to check that
		// the view still belongs to this logo.
		holder.img_content.setTag(thum);

		downloadeImage(thum, holder.img_content);

		return convertView;

	}

	/**
	 * Holds the row's four views, found once at inflation, so recycled rows skip findViewById.
	 */
	class CommissionViewHolder {
		public TextView timeText;
		public ImageView img_content;
		public TextView text_name;
		public TextView text_total_money;
	}

	/**
	 * 远程下载缩略图
	 * 
	 * @param url
	 *            图片url
	 * @param iv
	 *            将下载的图片显示到这个ImageView组件上
	 */
	private void downloadeImage(final String url, final ImageView iv) {

		LogUtil.info("thum:" + url);

		// The request uses the normalized URL, but the callback compares the raw url against the
		// tag, which holds the raw logo value set in getView.
		RemoteClient.getInstance().loadBitmap(UrlUtil.normalizeUrl(url),
				activity, new RemoteClient.ResultCallback2() {

					@Override
					public void onSuccess(Object data) {
						// 更新图片显示
						if (url.equals(iv.getTag())) {
							iv.setImageBitmap((Bitmap) data);
						}
					}

					@Override
					public void onFailure(String message) {

					}

				});

	}
}
