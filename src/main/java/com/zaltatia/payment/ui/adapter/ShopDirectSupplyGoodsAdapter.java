/*
 * Renders the goods offered by a direct-supply shop, one row per GoodListInfo. Each row shows a
 * thumbnail, name, stock-in discount, price, struck-through market price, commission and total
 * shipped count. Numeric text fields are parsed and reformatted with at most two decimals, and an
 * empty field is shown as zero or out of stock. The purchase button checks the logged-in member's
 * level from SpManager and, if it is high enough, hands the item to the hosting
 * ShopDirectSupplyActivity's purchase dialog. The adapter must therefore be built with that
 * activity as its context.
 */
package com.zaltatia.payment.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.activity.ShopDirectSupplyActivity;
import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.leon.commons.imgutil.ImageDisplayHelper;
import com.leon.commons.util.DisplayUtil;
import com.leon.commons.util.StringUtil;
import com.leon.commons.util.UrlUtil;
import com.syh.pay.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ShopDirectSupplyGoodsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private int flag = 0;
	private ArrayList<GoodListInfo> data = new ArrayList<GoodListInfo>();
	private Context context;
	/**
	 * The same object as context, cast once so the purchase click can call back into it; any other
	 * context type makes the constructor throw ClassCastException.
	 */
	private ShopDirectSupplyActivity shopActivity;

	public ShopDirectSupplyGoodsAdapter(int flag, Context context, ArrayList<GoodListInfo> data) {
		this.inflater = LayoutInflater.from(context);
		this.flag = flag;
		this.data = data;
		this.context = context;
		shopActivity = (ShopDirectSupplyActivity)context;
	}

	@Override
	public int getCount() {
		// data is replaced by the constructor argument, so a null list passed in fails here.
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.shop_direct_supply_addgoods_listitem, null);
			holder.snapTv = (TextView)convertView.findViewById(R.id.snap_tv);
			holder.commissionTv = (TextView)convertView.findViewById(R.id.tv_directsupply_commission);
			holder.shipmentNumberTv = (TextView)convertView.findViewById(R.id.shipment_number_tv);
			holder.immediatePurchaseTv = (TextView)convertView.findViewById(R.id.immediate_purchase_tv);
			holder.goodPhotoLayout = (RelativeLayout)convertView.findViewById(R.id.rl_good_photo);
			holder.hintTv = (TextView)convertView.findViewById(R.id.hint_tv);
			holder.price_tv = (TextView)convertView.findViewById(R.id.price_tv);
			holder.marketPriceTv = (TextView)convertView.findViewById(R.id.market_price_tv);
			holder.goodPhotoIv = (ImageView)convertView.findViewById(R.id.img_good_photo_iv);
			holder.nameTv = (TextView)convertView.findViewById(R.id.good_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final GoodListInfo info = data.get(position);
		String[] arr = info.getImg().split(",");
		
		String photo = UrlUtil.normalizeUrl(info.getThumb());
		// The placeholder is set only when this recycled view last showed a different thumbnail
		// URL.
		if ( !photo.equals(holder.goodPhotoIv.getTag())) {
			holder.goodPhotoIv.setImageResource(R.drawable.default_image);
		}
		holder.goodPhotoIv.setTag(photo);
		// Sizes the photo from the 0.4 factors on every bind, before the image is displayed.
		holder.goodPhotoIv.setLayoutParams(DisplayUtil.setViewSize(context, holder.goodPhotoIv, 0.4f, 0.4f));
		ImageDisplayHelper.displayImage(UrlUtil.normalizeUrl(info.getThumb()),holder.goodPhotoIv,ImageDisplayHelper.MODE_DEFAULT);
		holder.nameTv.setText(info.getName());
		// The #.## pattern prints at most two decimals and drops trailing zeros: 12.50 shows as
		// 12.5 and 12 as 12.
		DecimalFormat decimalFormat = new DecimalFormat("#.##");
		StringUtil util = StringUtil.getInstance();
		if(StringUtil.getInstance().isEmpty(info.getSale_rate())){
			holder.snapTv.setText("无货");
		}else{
			// A non-numeric rate throws NumberFormatException. The rate is shown in tenths, so
			// 0.75 becomes 7.5, and 0 is shown the same as an empty rate.
			float myRate = Float.parseFloat(info.getSale_rate());
			if(myRate==0){
				holder.snapTv.setText("无货");
			}else{
				holder.snapTv.setText("进货 "+decimalFormat.format(myRate*10)+" 折");
			}
		}

		if (util.isEmpty(info.getPrice())) {
			holder.price_tv.setText("￥0.00");
		} else {
			// Parsing throws NumberFormatException on non-numeric text; the same holds for market
			// price and commission below.
			double myRate = Double.parseDouble(info.getPrice());
			holder.price_tv.setText("￥" + decimalFormat.format(myRate));
		}
		if (util.isEmpty(info.getMarket_price())) {
			holder.marketPriceTv.setText("市场价: ￥0.00");
		} else {
			double myRate = Double.parseDouble(info.getMarket_price());
			holder.marketPriceTv.setText("市场价: ￥" + decimalFormat.format(myRate));
		}
		if (StringUtil.getInstance().isEmpty(info.getCommission())) {
			holder.commissionTv.setText("佣金0");
		} else {
			double myRate = Double.parseDouble(info.getCommission());
			holder.commissionTv.setText("佣金" + decimalFormat.format(myRate));
		}
		holder.shipmentNumberTv.setText("累计出货: "+info.getSale_count());
		// A new listener replaces the old one on each bind, so a recycled button acts on the item
		// now shown.
		holder.immediatePurchaseTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only members above level 1 may purchase stock
				if(Integer.parseInt(SpManager.getInstance(context).getLoginData().getProfile().getLevel().getId())>1) {
					shopActivity.showPurchaseDialog(info);
				}else{
					Toast.makeText(context, "您需要升级为钻级以上才可以进货",Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Strike-through is added to the paint's existing flags, keeping anti-alias and the rest.
		holder.marketPriceTv.getPaint().setFlags(holder.marketPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		return convertView;
	}

	final class ViewHolder {
		TextView snapTv;
		TextView commissionTv;
		RelativeLayout goodPhotoLayout;
		TextView shipmentNumberTv;
		TextView immediatePurchaseTv;
		TextView hintTv;
		TextView price_tv;
		TextView marketPriceTv;
		ImageView goodPhotoIv;
		TextView nameTv;
	}
}
