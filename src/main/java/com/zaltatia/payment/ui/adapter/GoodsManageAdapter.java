/*
 * Lists goods for management, each row showing type, price, stock, sales, commission, a thumbnail
 * and a status icon driven by the n_status string. Tapping a row's status area runs
 * handleStatusClick. For status 0 it asks for confirmation and calls stockIn, for 1 it asks and
 * calls changeShelfStatus with 0, and for 2 it calls changeShelfStatus with 1 directly. Both
 * requests post the goods id as gid, and on result code 10000 they write the new n_status into the
 * shared GoodListInfo and call notifyDataSetChanged, so getView redraws from the model. A parallel
 * isSeclet list holds one selection flag per goods index.
 */
package com.zaltatia.payment.ui.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.RcodeInfo;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.ImageLoader;
import com.zaltatia.payment.ui.util.JsonHttpClient;
import com.zaltatia.payment.ui.util.LogUtil;
import com.leon.commons.imgutil.ImageLoader2;
import com.leon.commons.util.UrlUtil;
import com.syh.pay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品管理适配器
 * 
 * 
 */
public class GoodsManageAdapter extends BaseAdapter{
	
	/**
	 * Indexed in step with goods. getView reads isSeclet.get(position), so both lists must have
	 * the same size whenever the list is drawn.
	 */
	public List<Boolean>						 isSeclet;
	/**
	 * The adapter keeps the caller's list reference, so n_status changes written after a request
	 * are visible to any other holder of these GoodListInfo objects.
	 */
	public List<GoodListInfo>					 goods;

	private LayoutInflater						 inflater;
	private Context 							 mContext;
	/**
	 * Reassigned on each confirmation prompt, and the cancel callbacks dismiss whichever dialog
	 * this field holds at that moment.
	 */
	private DialogHelper						 dialog;
	private ImageLoader2 imageLoader;
	private int screenWidth ;
	
	public GoodsManageAdapter(Context context, List<GoodListInfo> goods) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		this.goods = goods;
		isSeclet = new ArrayList<Boolean>();
		for (int i = 0; i < goods.size(); i++) {
			isSeclet.add(false);
		}
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(
				dm);
		screenWidth = dm.widthPixels;
		imageLoader = new ImageLoader2();
	}

	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.manage_goods_item, null);
			holder.typeView = (TextView) convertView.findViewById(R.id.type_tv);
			holder.nameView = (TextView) convertView.findViewById(R.id.goodname_tv);
			holder.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
			holder.commissionView = (TextView) convertView.findViewById(R.id.commission_tv);
			holder.stock_tv = (TextView) convertView.findViewById(R.id.stock_tv);
			holder.volumeView = (TextView) convertView.findViewById(R.id.volume_tv);
			holder.imageView = (ImageView) convertView.findViewById(R.id.goodimage_iv);
			holder.statusImageView = (ImageView) convertView.findViewById(R.id.status_image_iv);
			holder.statusHintView = (TextView) convertView.findViewById(R.id.status_hint_tv);
			holder.selectView = (ImageView) convertView.findViewById(R.id.select_iv);
			holder.upDownLayout = (LinearLayout) convertView.findViewById(R.id.up_down_process_ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final GoodListInfo goodInfo = goods.get(position);
		holder.nameView.setText(goodInfo.getName());
		holder.price_tv.setText("售价：￥" + goodInfo.getPrice());
		holder.stock_tv.setText("库存：" + goodInfo.getStock());
		holder.volumeView.setText("销量：" + goodInfo.getSale_count());
		holder.commissionView.setText("佣金：￥" + goodInfo.getCommission());
		LogUtil.info("type:"+goodInfo.getType());
		// The type string must parse as an integer, or NumberFormatException escapes getView. Any
		// value outside 0 to 3 leaves the label's text and background as the recycled row had
		// them.
		switch (Integer.parseInt(goodInfo.getType())) {
		case 0:
			holder.typeView.setBackgroundResource(R.drawable.self_support_shape);
			holder.typeView.setText("自营商品");
			break;
		case 1:
			holder.typeView.setBackgroundResource(R.drawable.supplier);
			holder.typeView.setText("品牌分销");
			break;
		case 2:
			holder.typeView.setBackgroundResource(R.drawable.market_shape);
			holder.typeView.setText("集市商品");
			break;
		case 3:
			holder.typeView.setBackgroundResource(R.drawable.supplier);
			holder.typeView.setText("微商直供");
			break;
		default:
			break;
		}
		// Both visibilities are set on every bind because a recycled row can carry them over from
		// another position.
		holder.statusImageView.setVisibility(View.VISIBLE);
		holder.selectView.setVisibility(View.GONE);
		// Status 0 gets the not-stocked hint. Statuses 1 and 2 share the stocked hint and differ
		// only in the icon, which is the one changeShelfStatus swaps. Other numbers leave the hint
		// and icon from the recycled row.
		if (Integer.parseInt(goodInfo.getN_status())==0) {
			holder.statusHintView.setText("未入库");
			holder.statusImageView.setImageResource(R.drawable.gys_icon_wrk);
		} else if(Integer.parseInt(goodInfo.getN_status())==1) {
			holder.statusHintView.setText("已入库");
			holder.statusImageView.setImageResource(R.drawable.grjs_icon_xj);
		}else if(Integer.parseInt(goodInfo.getN_status())==2){
			holder.statusHintView.setText("已入库");
			holder.statusImageView.setImageResource(R.drawable.grjs_icon_sj);
		}
		if (isSeclet.get(position)) {
			LogUtil.info("isselect=true" + " position=" + position);
			holder.selectView.setImageResource(R.drawable.glsp_icon_dg);
		} else {
			LogUtil.info("isselect=false" + " position=" + position);
			holder.selectView.setImageResource(R.drawable.glsp_icon_wdg);
		}
		// Shows the placeholder only when this view last held a different URL. The loader size
		// matches the layout size set at the end of getView, for example 1080 / 3 - 20 = 340
		// pixels on a 1080-pixel screen.
		final String thum = UrlUtil.normalizeUrl(goodInfo.getThumb());
		if (!thum.equals((String) holder.imageView.getTag())) {
			holder.imageView.setImageResource(R.drawable.default_image);
		}
		holder.imageView.setTag(thum);
		ImageLoader.getInstance().load(thum,screenWidth / 3 - 20,screenWidth / 3 - 20, holder.imageView,2);
		// The listener is replaced on each bind so it captures this row's current position. A tap
		// flips that one flag and redraws the whole list.
		holder.selectView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isSeclet.get(position)) {
					isSeclet.set(position, false);
				} else {
					isSeclet.set(position, true);
				}
				notifyDataSetChanged();
			}
		});
		final TextView status = holder.statusHintView;
		// Captures this bind's goodInfo and views, so the action applies to the item shown when
		// the tap happened.
		holder.upDownLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Integer.parseInt(goodInfo.getStatus());
				handleStatusClick(goodInfo, holder.statusImageView, status);
			}
		});
		// Casts the params the view already has, which needs the thumbnail's parent in
		// manage_goods_item to be a RelativeLayout; otherwise a ClassCastException is thrown.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.imageView
				.getLayoutParams();
		lp.width = screenWidth / 3 - 20;
		lp.height = screenWidth / 3 - 20;
		holder.imageView.setLayoutParams(lp);
		return convertView;
	}

	/**
	 * Chooses the action from the model's n_status rather than from the row's hint text. A
	 * non-numeric status throws, and numbers other than 0 to 2 do nothing.
	 */
	private void handleStatusClick(final GoodListInfo goodInfo, final ImageView imageView, final TextView statusView) {
		switch (Integer.parseInt(goodInfo.getN_status())) {
		case 0:
			dialog = new DialogHelper(mContext, "警告", 2, new DialogHelper.OnDialogClickListener() {
				@Override
				public void confirm() {
					stockIn(goodInfo, imageView, statusView);
				}
				@Override
				public void cancle() {
					// Cancel dismisses the dialog; confirm goes straight to the request.
					dialog.dismiss();
				}
			});
			TextView contentView = new TextView(mContext);
			contentView.setText("是否入库该商品!");
			dialog.addTextView(contentView);
			break;
		case 1:
			dialog = new DialogHelper(mContext, "警告", 2, new DialogHelper.OnDialogClickListener() {
				@Override
				public void confirm() {
					changeShelfStatus(goodInfo.getId(), 0, goodInfo, imageView);
				}
				@Override
				public void cancle() {
					dialog.dismiss();
				}
			});
			TextView contentView1 = new TextView(mContext);
			contentView1.setText("是否下架该商品!");
			dialog.addContentView(contentView1);
			break;
		case 2:
			// Putting a status 2 item back on shelf sends status 1 at once, with no confirmation
			// dialog.
			changeShelfStatus(goodInfo.getId(), 1, goodInfo, imageView);
			break;
		default:
			break;
		}
	}

	/**
	 * 入库接口
	 */
	private void stockIn(final GoodListInfo goodInfo, final ImageView image, final TextView statusHintView) {
		com.c.a.a.f params = new com.c.a.a.f();
		params.put("gid", goodInfo.getId());
		JsonHttpClient<RcodeInfo> httpClient = new JsonHttpClient<RcodeInfo>(mContext,
				RcodeInfo.class);
		// The request is asynchronous, and the item and views change only inside the callback,
		// after the server answers.
		httpClient.postRequest(ApiUrls.goodsAddFromProviderAltUrl, params,
				new JsonHttpClient.JsonCallback() {
					@Override
					public void onSuccess(Object resultData) {
						handleResult((RcodeInfo) resultData);
					}

					public void handleResult(RcodeInfo result) {
						// Only code 10000 updates the icon, hint and model, but the server's
						// message is toasted either way.
						if (result.getResult().getCode() == 10000) {
							image.setImageResource(R.drawable.grjs_icon_xj);
							statusHintView.setText("已入库");
							// Written to the model so the next getView and the next tap both treat
							// the item as status 1.
							goodInfo.setN_status("1");
							notifyDataSetChanged();
						}
						Toast.makeText(mContext, result.getResult().getMsg(), Toast.LENGTH_SHORT)
								.show();
					}
					@Override
					public void onFailure(String error) {
						Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * On success, requested status 0 is stored as n_status "2" and requested status 1 as n_status
	 * "1", which keeps the tap cycle 1 to 2 to 1 going.
	 */
	private void changeShelfStatus(String id, final int status, final GoodListInfo goodInfo,
			final ImageView statusImageView) {
		final ProgressDialog progressDialog = new ProgressDialog(mContext);
		if (status == 0) {
			progressDialog.setMessage("下架中...");
		} else {
			progressDialog.setMessage("上架中...");
		}
		// Not cancelable, so the dialog stays up until one of the callbacks below dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.show();

		com.c.a.a.f params = new com.c.a.a.f();
		params.put("gid", id);
		params.put("status", "" + status);

		JsonHttpClient<RcodeInfo> httpClient = new JsonHttpClient<RcodeInfo>(mContext,
				RcodeInfo.class);
		httpClient.postRequest(ApiUrls.goodsUpDownUrl, params, new JsonHttpClient.JsonCallback() {
			@Override
			public void onSuccess(Object resultData) {
				handleResult((RcodeInfo) resultData);
			}

			public void handleResult(RcodeInfo result) {
				// Dismissed first so the dialog also closes when the code is not 10000 and the
				// method returns early without touching the model.
				progressDialog.dismiss();
				if (result.getResult().getCode() != 10000) {
					Toast.makeText(mContext, result.getResult().getMsg(), Toast.LENGTH_SHORT).show();
					return;
				}
				String message;
				if (status == 0) {
					message = "下架成功";
					goodInfo.setN_status("2");
					statusImageView.setImageResource(R.drawable.grjs_icon_sj);
				} else {
					message = "上架成功";
					statusImageView.setImageResource(R.drawable.grjs_icon_xj);
					goodInfo.setN_status("1");
				}
				// Rebinds from the updated model, and getView's own status mapping draws the same
				// icon that was set just above.
				notifyDataSetChanged();
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onFailure(String error) {
				Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
		});
	}

	private class ViewHolder {
		TextView			typeView;
		TextView			nameView;
		TextView			price_tv;
		TextView			commissionView;
		TextView			volumeView;
		ImageView			imageView;
		ImageView			statusImageView;
		TextView			statusHintView;
		ImageView			selectView;
		LinearLayout		upDownLayout;
		TextView stock_tv;
	}

	/**
	 * 清空选中状态
	 */
	public void clearSelection(){
		// Rebuilt from goods.size(), so calling this after the goods list changes size also brings
		// the flags back in step.
		isSeclet.clear();
		for (int i = 0; i < goods.size(); i++) {
			isSeclet.add(false);
		}
		notifyDataSetChanged();
	}
}
