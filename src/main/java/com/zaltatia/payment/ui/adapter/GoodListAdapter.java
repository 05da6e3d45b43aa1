/*
 * Lists goods with a thumbnail, price, commission and a stock or shelf status, and lets the user
 * change that status by tapping a row. A row tap goes to showStatusDialog, which either asks for
 * confirmation or calls the server at once. putInStock and requestShelfChange post to the server,
 * and on result code 10000 they update the row's GoodListInfo and call notifyDataSetChanged, so
 * the next getView draws the new status. The adapter keeps the caller's list and changes its items
 * in place.
 */
package com.zaltatia.payment.ui.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.RcodeInfo;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.ImageLoader;
import com.zaltatia.payment.ui.util.JsonHttpClient;
import com.leon.commons.util.StringUtil;
import com.leon.commons.util.UrlUtil;
import com.syh.pay.R;

import java.util.ArrayList;

public class GoodListAdapter extends BaseAdapter {
	private ArrayList<GoodListInfo> data;
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Holds the most recent confirmation dialog, and its cancel callback dismisses whatever this
	 * field refers to when the click happens.
	 */
	private DialogHelper confirmDialog;
	
	private class GoodViewHolder{
		TextView goodName;
		ImageView goodImage;
		TextView price;
		TextView commission;
		TextView statusText;
		ImageView statusIcon;
		LinearLayout listLayout;
		LinearLayout itemLayout;
	}

	public GoodListAdapter(Context context, ArrayList<GoodListInfo> data){
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
		this.data = data;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodViewHolder holder;
		if(convertView!=null){
			holder = (GoodViewHolder)convertView.getTag();
		}else{
			holder = new GoodViewHolder();
			convertView = inflater.inflate(R.layout.shop_good_item, null);
			holder.goodName = (TextView)convertView.findViewById(R.id.good_name_tv);
			holder.goodImage = (ImageView)convertView.findViewById(R.id.good_img_iv);
			holder.price = (TextView)convertView.findViewById(R.id.good_price_tv);
			holder.commission = (TextView)convertView.findViewById(R.id.commission_tv);
			holder.statusText = (TextView)convertView.findViewById(R.id.status_tv);
			holder.statusIcon = (ImageView)convertView.findViewById(R.id.status_iv);
			holder.listLayout = (LinearLayout)convertView.findViewById(R.id.list_ll);
			holder.itemLayout = (LinearLayout)convertView.findViewById(R.id.shop_good_item_linear_up);
			convertView.setTag(holder);
		}
		// Captured as final so the click listener acts on the item bound now. The listener is
		// replaced on every bind, so a recycled row never acts on its earlier item.
		final GoodListInfo goodInfo = data.get(position);
		final String imageUrl = UrlUtil.normalizeUrl(goodInfo.getThumb());
		// The view's tag remembers the last URL. The placeholder is set only when that URL
		// changes, which avoids a flash when a row is rebound to the same thumbnail.
		if(!imageUrl.equals((String)holder.goodImage.getTag())){
			holder.goodImage.setImageResource(R.drawable.default_image);
		}
		holder.goodImage.setTag(imageUrl);
		ImageLoader.getInstance().load(imageUrl, 300, 200, holder.goodImage, 2);
		
		holder.goodName.setText(goodInfo.getName());
		holder.price.setText("￥ "+goodInfo.getPrice());
		holder.commission.setText("￥ "+goodInfo.getCommission());
		// The status string is parsed once per branch, and a non-numeric value throws
		// NumberFormatException. Statuses 1 and 2 share the same label and differ only in icon.
		if(!StringUtil.getInstance().isEmpty(goodInfo.getN_status())){
			if(Integer.parseInt(goodInfo.getN_status())==0){
				holder.statusText.setText("未入库");
				holder.statusIcon.setImageResource(R.drawable.gys_icon_wrk);
			}else if(Integer.parseInt(goodInfo.getN_status())==1){
				holder.statusText.setText("已入库");
				holder.statusIcon.setImageResource(R.drawable.grjs_icon_xj);
			}else if(Integer.parseInt(goodInfo.getN_status())==2){
				holder.statusText.setText("已入库");
				holder.statusIcon.setImageResource(R.drawable.grjs_icon_sj);
			}
		}
		
		// Copies of the holder's views, so the callbacks update the views this row had when it was
		// bound.
		final ImageView imageView = holder.statusIcon;
		final TextView statusText = holder.statusText;
		
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showStatusDialog(goodInfo, imageView, statusText);
			}
		});
		
		return convertView;
	}
	
	// n_status: 0 not stocked, 1 stocked and listed, 2 stocked and delisted
	private void showStatusDialog(final GoodListInfo goodInfo, final ImageView statusIcon, final TextView statusText){
		// Status 0 asks before stocking, 1 asks before delisting, and 2 relists at once without
		// asking. Other values and an empty status do nothing. A non-numeric status throws
		// NumberFormatException here.
		if(StringUtil.getInstance().isEmpty(goodInfo.getN_status())){
			return;
		}
		// Example: status "1" opens the delist confirmation, whose confirm sends status 0 to
		// requestShelfChange. Status "2" skips the dialog and sends status 1.
		switch (Integer.parseInt(goodInfo.getN_status())) {
		case 0:
			confirmDialog = new DialogHelper(mContext, "警告", 2, new DialogHelper.OnDialogClickListener() {
				
				@Override
				public void confirm() {
					// Success here switches the item to status "1", so the next tap on this row
					// offers delisting.
					putInStock(goodInfo, statusIcon, statusText);
				}
				
				@Override
				public void cancle() {
					confirmDialog.dismiss();
				}
			});
			
			TextView scontentView = new TextView(mContext);
			scontentView.setText("是否入库该商品!");
			confirmDialog.addTextView(scontentView);
			break;
		case 1:
			confirmDialog = new DialogHelper(mContext, "警告", 2, new DialogHelper.OnDialogClickListener() {
				
				@Override
				public void confirm() {
					requestShelfChange(goodInfo.getId(), 0, goodInfo, statusIcon);
				}
				
				@Override
				public void cancle() {
					confirmDialog.dismiss();
				}
			});
			
			TextView scontentView0 = new TextView(mContext);
			scontentView0.setText("是否下架该商品!");
			confirmDialog.addContentView(scontentView0);
			break;
		case 2:
			requestShelfChange(goodInfo.getId(), 1, goodInfo, statusIcon);
			break;

		default:
			break;
		}
	}
	
	private void putInStock(final GoodListInfo goodInfo,final ImageView statusIcon,final TextView statusText){
		// The request carries only the good id under "gid".
		com.c.a.a.f params = new com.c.a.a.f();
		params.put("gid", goodInfo.getId());
		
		JsonHttpClient<RcodeInfo> jsonHttpClient = new JsonHttpClient<RcodeInfo>(mContext, RcodeInfo.class);
		jsonHttpClient.postRequest(ApiUrls.goodsAddFromProviderAltUrl, params, new JsonHttpClient.JsonCallback() {
			
			@Override
			public void onSuccess(Object t) {
				RcodeInfo info = (RcodeInfo)t;
				handleResponse(info);
			}
			
			@Override
			public void onFailure(String error) {
				// Only a transport failure reaches this toast. A reply with any code other than
				// 10000 is ignored silently below.
				Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();;
			}
			
			public void handleResponse(RcodeInfo info) {
				if(info.getResult().getCode()==10000){
					// The row's views are updated directly and the model is also set to "1", so
					// later rebinds through getView show the same state.
					statusIcon.setImageResource(R.drawable.grjs_icon_xj);
					statusText.setText("已入库");
					goodInfo.setN_status("1");
					notifyDataSetChanged();
					Toast.makeText(mContext, "已入库", Toast.LENGTH_SHORT).show();;
				}
			}
		});
	}
	
	private void requestShelfChange(String gid, final int status, final GoodListInfo goodInfo, final ImageView statusIcon){
		// The dialog cannot be cancelled by the user, so every path that ends the request must
		// dismiss it. Both onFailure and handleResponse do this before anything else.
		final ProgressDialog progress = new ProgressDialog(mContext);
		if(status==0){
			progress.setMessage("下架中...");
		}else{
			progress.setMessage("上架中...");
		}
		progress.setCancelable(false);
		progress.show();
		com.c.a.a.f params = new com.c.a.a.f();
		params.put("gid", gid);
		// The status goes as a decimal string. For example, 0 is sent as "0" to delist and 1 as
		// "1" to relist.
		params.put("status", status+"");
		JsonHttpClient<RcodeInfo> jsonHttpClient = new JsonHttpClient<RcodeInfo>(mContext, RcodeInfo.class);
		jsonHttpClient.postRequest(ApiUrls.goodsUpDownUrl, params, new JsonHttpClient.JsonCallback() {
			
			@Override
			public void onSuccess(Object t) {
				RcodeInfo info = (RcodeInfo)t;
				handleResponse(info);
			}
			
			@Override
			public void onFailure(String error) {
				Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
				progress.dismiss();
			}
			
			// Only result code 10000 changes the model. Status 0 sets it to "2", and anything
			// else sets it to "1".
			public void handleResponse(RcodeInfo t) {
				progress.dismiss();
				if(t.getResult().getCode()!=10000){
					return;
				}
				String msg = "";
				if(status == 0){
					msg = "下架成功";
					goodInfo.setN_status("2");
					statusIcon.setImageResource(R.drawable.grjs_icon_sj);
				}else{
					msg = "上架成功";
					statusIcon.setImageResource(R.drawable.grjs_icon_xj);
					goodInfo.setN_status("1");
				}
				// Only the icon is set directly. The status label is refreshed when this rebind
				// runs getView with the new n_status.
				GoodListAdapter.this.notifyDataSetChanged();
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

}
