/*
 * Shows profit-split records. Each row gives a level and source name, a phone number, the split
 * amount and the order turnover in red HTML font, plus a logo. Rows are recycled through a
 * ViewHolder tag, while the logo view's own tag holds the raw logo string last bound.
 * downloadeImage fetches the image through RemoteClient, and the tag check in its callback keeps a
 * late download from landing on a row that has since been rebound.
 */
package com.zaltatia.payment.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.payment.ui.info.SplitList;
import com.zaltatia.payment.ui.util.LogUtil;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.leon.commons.util.UrlUtil;
import com.syh.pay.R;

import java.util.ArrayList;

/**
 * 分润列表
 */
public class SplitListAdapter extends BaseAdapter {


	private ArrayList<SplitList> mList;
	private Activity activity;

	public SplitListAdapter(Activity activity, ArrayList<SplitList> list) {
		this.activity = activity;
		mList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getItem and getView are never asked for a row.
		return (mList != null) ? mList.size() : 0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the root layout parameters declared in cash_item are
			// not applied to the row.
			convertView = activity.getLayoutInflater().inflate(R.layout.cash_item, null);
			holder.img_content = (ImageView) convertView.findViewById(R.id.cash_item_img_content);
			holder.nameView = (TextView) convertView.findViewById(R.id.cash_item_text_levename);
			holder.phoneView = (TextView) convertView.findViewById(R.id.cash_item_text_tel);
			holder.cashView = (TextView) convertView.findViewById(R.id.cash_item_text_cash);
			holder.text_total_money = (TextView) convertView.findViewById(R.id.cash_item_text_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SplitList splitListInfo = mList.get(position);
		// Two spaces separate the level name from the source name, and a null on either side is
		// printed as "null".
		holder.nameView.setText(splitListInfo.getLf_name() + "  " + splitListInfo.getFrom_name());
		holder.phoneView.setText(splitListInfo.getFrom_mobile());
		// Html.fromHtml turns the font tag into a coloured span, so only the currency sign and
		// amount are red, not the label before them.
		holder.cashView.setText(Html.fromHtml("贡献分润：" + "<font color=#FF6766>￥" + splitListInfo.getSplit_money() + "</font>"));
		holder.text_total_money.setText(Html.fromHtml("营业额：" + "<font color=#FF6766>￥" + splitListInfo.getSplit_order_money() + "</font>"));

		final String thum = splitListInfo.getLogo();
		// Compares the raw logo string, because that is what is stored as the tag. A null logo
		// throws NullPointerException here.
		if (!thum.equals(holder.img_content.getTag())) {
			holder.img_content.setImageResource(R.drawable.default_image);
		}
		holder.img_content.setTag(thum);
		downloadeImage(thum,holder.img_content);
		return convertView;
	}
	class ViewHolder{
		public ImageView img_content;
		public TextView nameView;
		public TextView phoneView;
		public TextView cashView;
		public TextView text_total_money;
	}
	/**
	 * Loads the normalized URL asynchronously and sets the bitmap on success while the view's tag
	 * still holds url. On failure the view keeps whatever image it already has.
	 */
	private void downloadeImage(final String url,final ImageView imageView){
		LogUtil.info("thum:"+url);
		// The request uses the normalized URL, but the callback compares the raw url, which
		// matches how getView stored the tag.
		RemoteClient.getInstance().loadBitmap(UrlUtil.normalizeUrl(url), activity, new RemoteClient.ResultCallback2() {
			@Override
			public void onSuccess(Object resultData) {
				Bitmap result = (Bitmap)resultData;
				if (url.equals(imageView.getTag())) {
					imageView.setImageBitmap(result);
				}
			}
			@Override
			public void onFailure(String error) {

			}
		});
	}
}
