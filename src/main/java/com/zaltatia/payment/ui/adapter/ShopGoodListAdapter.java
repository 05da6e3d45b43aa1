/*
 * Shows a two-column grid of shop goods and lets the user move each item through stock-in,
 * on-shelf and off-shelf states by tapping its status area. n_status drives both the row display
 * and the tap action. Null or "0" posts a stock-in request, "2" puts the item on shelf, and any
 * other value asks for confirmation before taking it off shelf. Each request shows a
 * non-cancelable progress dialog that both callbacks dismiss. On success the new status is written
 * back into data, and notifyDataSetChanged rebinds the rows.
 */
package com.zaltatia.payment.ui.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.ImageLoader;
import com.zaltatia.payment.ui.util.JsonHttpClient;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.leon.commons.util.StringUtil;
import com.leon.commons.util.UrlUtil;
import com.network.http.client.RequestParams;
import com.syh.pay.R;

import java.util.ArrayList;

public class ShopGoodListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<GoodListInfo> data = new ArrayList<GoodListInfo>();
	private Context context;
	/**
	 * Held in a field so the dialog's own callbacks can dismiss it; each off-shelf confirmation
	 * replaces it.
	 */
	private DialogHelper confirmDialog;
	public ShopGoodListAdapter(Context context, ArrayList<GoodListInfo> data) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.shop_good_item, null);
			holder.nameTv = (TextView) convertView.findViewById(R.id.good_name_tv);
			holder.goodImageIv = (ImageView) convertView.findViewById(R.id.good_img_iv);
			holder.priceTv = (TextView) convertView.findViewById(R.id.good_price_tv);
			holder.commissionTv = (TextView) convertView.findViewById(R.id.commission_tv);
			holder.statusTv = (TextView) convertView.findViewById(R.id.status_tv);
			holder.statusIv = (ImageView) convertView.findViewById(R.id.status_iv);
			holder.defaultStatusText = holder.statusTv.getText();
			holder.defaultStatusIcon = holder.statusIv.getDrawable();
			holder.listLayout = (LinearLayout) convertView.findViewById(R.id.list_ll);
			holder.upLayout = (LinearLayout) convertView.findViewById(R.id.shop_good_item_linear_up);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoodListInfo info = data.get(position);
		// The normalized thumbnail URL doubles as the image tag that decides whether the
		// placeholder is reset.
		final String img = UrlUtil.normalizeUrl(info.getThumb());

		if ( !img.equals(holder.goodImageIv.getTag())) {
			// The placeholder goes on the background only when this view last showed another URL.
			holder.goodImageIv.setBackgroundResource(R.drawable.default_image);
		}
		holder.goodImageIv.setTag(img);

		// Requests a 400 by 400 thumbnail into the recycled view, whose tag now names this URL.
		ImageLoader.getInstance().load(UrlUtil.normalizeUrl(info.getThumb()), 400, 400, holder.goodImageIv, 2);

		holder.nameTv.setText(info.getName());
		holder.priceTv.setText("￥ " + info.getPrice());
		holder.commissionTv.setText("￥ " + info.getCommission());
		// Statuses 1 and 2 set the text and icon. Any other value shows the layout's original
		// text and icon, and a non-numeric value throws NumberFormatException.
		holder.statusTv.setText(holder.defaultStatusText);
		holder.statusIv.setImageDrawable(holder.defaultStatusIcon);
		// Status 1 is on shelf and 2 is off shelf, matching what changeShelfStatus and stockIn
		// write back.
		if (!StringUtil.getInstance().isEmpty(info.getN_status())) {
			int status = Integer.parseInt(info.getN_status());
			if (status == 1) {
				holder.statusTv.setText("已入库");
				holder.statusIv.setImageResource(R.drawable.grjs_icon_xj);
			} else if (status == 2) {
				holder.statusTv.setText("已入库");
				holder.statusIv.setImageResource(R.drawable.grjs_icon_sj);
			}
		}

		// Alternate side margins for the two-column grid
		LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		// Even positions get a 10-pixel left margin and odd ones a 10-pixel right margin, so
		// position 4 is inset on the left and position 5 on the right.
		if(position % 2 ==0){
			linearParams.setMargins(10, 0, 0, 0);
		}else{
			linearParams.setMargins(0, 0, 10, 0);
		}
		holder.listLayout.setLayoutParams(linearParams);


		// A final copy for the listener, which is replaced on each bind so it always acts on this
		// row's position and views.
		final ViewHolder clickHolder = holder;
		holder.upLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onStatusClick(position,clickHolder.statusIv, clickHolder.statusTv);
			}
		});

		return convertView;
	}

	private void onStatusClick(int position, ImageView iv, TextView tv) {
		// Null or "0" means not yet stocked and "2" is off shelf. Anything else, including "1" and
		// an empty string, is treated as on shelf.
		if (data.get(position).getN_status() == null || data.get(position).getN_status().equals("0")) {
			stockIn(position,iv, tv);
		} else if (data.get(position).getN_status().equals("2")) {
			changeShelfStatus("1", position, iv, tv);
		} else {
			confirmOffShelf(position, iv, tv);
		}
	}

	/**
	 * Status "0" takes the item off shelf and "1" puts it on; the progress message, icon and
	 * stored n_status all follow from it.
	 */
	private void changeShelfStatus(final String status,final int position,final ImageView iv,final TextView tv) {
		final ProgressDialog progressDialog = new ProgressDialog(context);
		if (status.equals("0")) {
			progressDialog.setMessage("下架中...");
		} else {
			progressDialog.setMessage("上架中...");
		}
		progressDialog.setCancelable(false);
		progressDialog.show();

		// Only status and id are set on this request object, which is then sent to goodsUpDownUrl.
		GoodListInfo info = new GoodListInfo();
		info.setStatus(status);
		info.setId(data.get(position).getId());
		RequestParam param = new RequestParam(ApiUrls.goodsUpDownUrl, info,	context, 70);
		RemoteClient.getInstance().request(param,new RemoteClient.ResultCallback2() {

			@Override
			public void onSuccess(Object result) {
				progressDialog.dismiss();
				String content = null;
				if (status.equals("0")) {
					iv.setImageResource(R.drawable.grjs_icon_sj);
					// Off shelf is stored as n_status "2", so the next tap puts the item back on.
					data.get(position).setN_status("2");
					content = "下架成功";
				} else {
					iv.setImageResource(R.drawable.grjs_icon_xj);
					// On shelf is stored as "1", so the next tap asks to take the item off.
					data.get(position).setN_status("1");
					content = "上架成功";
				}
				Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
				tv.setText("已入库");
				// Rebinding redraws every row from n_status; the direct icon and text updates show
				// the change on the tapped row's views.
				notifyDataSetChanged();
			}

			@Override
			public void onFailure(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();;
				progressDialog.dismiss();
			}
		});
	}

	/**
	 * Only builds the warning dialog with its message; changeShelfStatus("0") runs only after
	 * confirm.
	 */
	public void confirmOffShelf(final int position,final ImageView iv,final TextView tv) {
		confirmDialog = new DialogHelper(context, "警告",2, new DialogHelper.OnDialogClickListener() {
			@Override
			public void confirm() {
				confirmDialog.dismiss();
				changeShelfStatus("0", position, iv, tv);
			}

			@Override
			public void cancle() {
				confirmDialog.dismiss();
			}
		});
		TextView messageTv = new TextView(context);
		messageTv.setText("您确定要下架该商品吗？");
		confirmDialog.addTextView(messageTv);
	}

	private void stockIn(final int position, final ImageView iv,final TextView tv) {
		final ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("入库中...");
		progressDialog.setCancelable(false);
		progressDialog.show();
		RequestParams params = new RequestParams();
		// The goods id is posted as gid.
		params.put("gid", data.get(position).getId());
		JsonHttpClient<RcodeInfo> httpClient = new JsonHttpClient<RcodeInfo>(context,RcodeInfo.class);
		httpClient.postRequest(ApiUrls.goodsAddFromMarketUrl, params,new JsonHttpClient.JsonCallback() {
			@Override
			public void onSuccess(Object result) {
				onResult((RcodeInfo) result);
			}

			public void onResult(RcodeInfo entity) {
				progressDialog.dismiss();
				// Result code 10000 means success; any other code shows the server's message and
				// leaves n_status unchanged.
				if (entity.getResult().getCode() == 10000) {
					iv.setImageResource(R.drawable.grjs_icon_xj);
					tv.setText("已以库");
					// Newly stocked goods start on shelf as status "1", matching the icon set just
					// above.
					data.get(position).setN_status("1");
					notifyDataSetChanged();
					Toast.makeText(context, "商品入库成功", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context, entity.getResult().getMsg(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();;
				progressDialog.dismiss();
			}
		});
	}

	private class ViewHolder {
		TextView nameTv;
		ImageView goodImageIv;
		TextView priceTv;
		TextView commissionTv;
		TextView statusTv;
		ImageView statusIv;
		CharSequence defaultStatusText;
		/**
		 * Captured once at inflation, before any status is bound, so recycled rows can be reset to
		 * them.
		 */
		Drawable defaultStatusIcon;
		LinearLayout listLayout;
		LinearLayout upLayout;
	}
}
