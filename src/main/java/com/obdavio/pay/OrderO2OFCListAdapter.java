/*
 * Renders a list of orders as rows and lets a long press delete an order on the server. getView
 * inflates or recycles a row, caches its child views in a Holder stored as the row's tag, loads
 * the order logo through the shared image loader, and fills the status and amount text by the
 * order's type and numeric status. A long press opens a confirm dialog. Confirming shows a
 * blocking progress dialog and sends a delete request by serial number. On success, matching
 * entries are removed from the list and the view is redrawn.
 */
package com.obdavio.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.ImageLoader;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.obdavio.pay.data.Order_baseInfo_oto;
import com.leon.commons.util.UrlUtil;

import java.util.ArrayList;
import com.syh.pay.R;

public class OrderO2OFCListAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied. getCount treats null as empty, but getItem and getView assume
	 * the list is non-null.
	 */
	private ArrayList<Order_baseInfo_oto> mList;
	private Activity activity;
	/**
	 * Set by DeleteDialog, and read by that dialog's own confirm and cancel callbacks to dismiss
	 * it.
	 */
	private DialogHelper deleteDialogUtil;
	private ProgressDialog pbDialog;
	public OrderO2OFCListAdapter(Activity activity, ArrayList<Order_baseInfo_oto> mList) {
		super();
		this.activity = activity;
		this.mList = mList;
		// A single non-cancelable progress dialog, created once and reused for every delete
		// request.
		pbDialog = new ProgressDialog(activity);
		pbDialog.setMessage("正在删除，请稍等...");
		pbDialog.setCancelable(false);
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids of later rows shift down by one after a
		// delete.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Inflation and findViewById run only for new rows; recycled rows reuse the Holder stored
		// as their tag.
		if (convertView == null) 
		{
			holder = new Holder();
			convertView = activity.getLayoutInflater().inflate(R.layout.order_item_fc, null);
			holder.img_content = (ImageView) convertView
					.findViewById(R.id.order_item_img_content);
			holder.text_price=(TextView) convertView.findViewById(R.id.text_text_price_tc);
			holder.text_total_price=(TextView) convertView.findViewById(R.id.text_order_item_price_tc);
			holder.text_shop_name=(TextView) convertView.findViewById(R.id.order_item_text_shopname_fc);
			holder.text_status=(TextView) convertView.findViewById(R.id.order_item_text_status_fc);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Order_baseInfo_oto info = mList.get(position);
		String content=UrlUtil.normalizeUrl(info.getLogo());
		Log.e("test",content);
		// a recycled view may still show the image of another item
		String oldUrl = (String) holder.img_content.getTag();
		if (!content.equals(oldUrl)) {
			holder.img_content
					.setImageResource(R.drawable.default_image);
		}
		holder.img_content.setTag(content);
		// Requests the image at size 120 by 120 into this row's view.
		ImageLoader.getInstance().load(content, 120,
				120, holder.img_content, 2);
		// Status arrives as text, and parseInt throws NumberFormatException on null or non-numeric
		// text. Values -2 to 1 pick a label below.
		int status=Integer.parseInt(info.getStatus());
		Log.e("test", "info.getType()+++++++==="+info.getType());
		// A new listener is attached on every bind and captures this row's info, so a recycled row
		// deletes the order it currently shows.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				DeleteDialog(info.getSn());
				return true;
			}
		});
		holder.text_shop_name.setText(info.getShop_name());
		// Type "1" shows the order amount and income, and the income line is visible only for
		// status 1. For example, type "1" with status 0 shows the pending label with the income
		// line hidden.
		if("1".equals(info.getType()))
		{
			switch(status)
			{
			case -2:
				holder.text_status.setText("付款状态：已关闭");
				holder.text_total_price.setText("订单金额：￥"+info.getPay_money());
				holder.text_price.setText("我的收入：￥"+info.getMoney());
				holder.text_price.setVisibility(View.GONE);
				break;
			case -1:
				holder.text_status.setText("付款状态：付款失败");
				holder.text_total_price.setText("订单金额：￥"+info.getPay_money());
				holder.text_price.setText("我的收入：￥"+info.getMoney());
				holder.text_price.setVisibility(View.GONE);
				break;
			case 0:
				holder.text_status.setText("付款状态：待付款");
				holder.text_total_price.setText("订单金额：￥"+info.getPay_money());
				holder.text_price.setText("我的收入：￥"+info.getMoney());
				holder.text_price.setVisibility(View.GONE);
				break;
			case 1:
				holder.text_status.setText("付款状态：已完成");
				holder.text_total_price.setText("订单金额：￥"+info.getPay_money());
				holder.text_price.setText("我的收入：￥"+info.getMoney());
				holder.text_price.setVisibility(View.VISIBLE);
				break;
			}
		}
		else if("2".equals(info.getType()))
		{
			// Set before the switch, so the pay line is visible for every type "2" row, whatever
			// its status.
			holder.text_price.setVisibility(View.VISIBLE);
			switch(status)
			{
			case -2:
				holder.text_status.setText("付款状态：已关闭");
				holder.text_total_price.setText("订单金额：￥"+info.getPay_money());
				holder.text_price.setText("付款金额：￥"+info.getPay_money());
				break;
			case -1:
				holder.text_status.setText("付款状态：付款失败");
				holder.text_total_price.setText("订单金额：￥"+info.getPay_money());
				holder.text_price.setText("付款金额：￥"+info.getPay_money());
				break;
			case 0:
				holder.text_status.setText("付款状态：待付款");
				holder.text_total_price.setText("订单金额：￥"+info.getPay_money());
				holder.text_price.setText("付款金额：￥"+info.getPay_money());
				break;
			case 1:
				holder.text_status.setText("付款状态：已完成");
				holder.text_total_price.setText("订单金额：￥"+info.getPay_money());
				holder.text_price.setText("付款金额：￥"+info.getPay_money());
				break;
			}
		}
		return convertView;
	}
	
	
	/**
	 * Loads a bitmap by normalized URL and sets it on the given view on success; on failure the
	 * view keeps its current image.
	 */
	private void downloadeImage(String photo,final ImageView iamge){
		RemoteClient.getInstance().loadBitmap(UrlUtil.normalizeUrl(photo),
				activity, new RemoteClient.ResultCallback2() {
					@Override
					public void onSuccess(Object arg0) {
						Bitmap bm=(Bitmap) arg0;
						iamge.setImageBitmap(bm);
					}

					@Override
					public void onFailure(String arg0) {

					}
				});
	}
	
	/**
	 * Confirm dismisses the dialog and starts DeleteOrder with the sn captured here; cancel only
	 * dismisses it.
	 */
	private void DeleteDialog(final String sn)
	{
		deleteDialogUtil = new DialogHelper(activity,"警告",2, new DialogHelper.OnDialogClickListener() {		
			@Override
			public void confirm() {
				deleteDialogUtil.dismiss();
				DeleteOrder(sn);
			}			
			@Override
			public void cancle() {
				deleteDialogUtil.dismiss();
			}
		});
		TextView text=new TextView(activity);
		text.setText("您确定要删除该订单？");
		deleteDialogUtil.addTextView(text);
	}
	
	private void DeleteOrder(String sn)
	{
		// Shown before the request so the user cannot act during the delete; both callbacks
		// dismiss it.
		pbDialog.show();
		// Only the sn is set on the request body.
		Order_baseInfo_oto mInfo=new Order_baseInfo_oto();
		mInfo.setSn(sn);
		RequestParam param=new RequestParam(ApiUrls.orderShopDeleteUrl, mInfo, activity, 65);
		RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {		
			@Override
			public void onSuccess(Object arg0) {
				pbDialog.dismiss();
				// Drops the deleted order from mList, the list its screen keeps, then redraws.
				for (int i = mList.size() - 1; i >= 0; i--) {
					// The loop walks backward so that removing index i does not shift entries not
					// yet checked; every entry with this sn is removed.
					if (sn.equals(mList.get(i).getSn())) {
						mList.remove(i);
					}
				}
				notifyDataSetChanged();
			}		
			@Override
			public void onFailure(String arg0) {
				// On failure the list is left unchanged and no message is shown.
				pbDialog.dismiss();
			}
		});
	}

	/**
	 * Per-row cache of child views. Only img_content, text_price, text_total_price, text_shop_name
	 * and text_status are assigned in getView.
	 */
	class Holder {
		public ImageView img_content;
		public ImageView img_tel;
		public ImageView img_msg;
		public TextView text_shop_name;
		public TextView text_status;
		public TextView text_title;
		public TextView text_price;
		public TextView text_total_price;
		public TextView text_num;
		public LinearLayout rela_logistics;	
		public TextView text_action;
		public TextView text_really_price;
		public TextView text_really_total_price;
		public TextView text_really_total_num;
		public TextView text_logistics_price;
		public TextView text_gonyin;
	}
}
