/*
 * Binds a list of UserChildAccount records to expandable rows, each built from a view_row root
 * whose ExpandableLayoutItem receives a separately inflated header and content view. getView
 * inflates these once per new row and caches their widgets in a ChildAccountViewHolder stored as
 * the row's tag, so recycled rows skip the lookups and only rebind icon, text and the call
 * listener. The header shows level icon, mobile, name, totals and grandchild count; the content
 * shows son and grandchild figures plus grandchild counts grouped by lfid. The caller's list is
 * kept by reference, so changes to it appear after a data-set notification.
 */
package com.zaltatia.payment.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.payment.ui.info.GrandchildUsers;
import com.zaltatia.payment.ui.info.UserChildAccount;
import com.leon.commons.util.StringUtil;
import com.leon.commons.widget.ExpandableLayoutItem;
import com.syh.pay.R;

import java.util.List;

public class ChildAccountAdapter extends BaseAdapter {
	private List<UserChildAccount> childAccounts;
	private LayoutInflater inflater;
	private Context mContext;
	
	 public ChildAccountAdapter(Context mContext,List<UserChildAccount> childAccounts) {
		 this.inflater=LayoutInflater.from(mContext);
		 this.childAccounts=childAccounts;
		 this.mContext=mContext;
	}

	@Override
	public int getCount() {
		return childAccounts.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChildAccountViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ChildAccountViewHolder();
			convertView = inflater.inflate(R.layout.view_row, null);
			// 根布局
			 ExpandableLayoutItem rootItem = (ExpandableLayoutItem) convertView.findViewById(R.id.row);
			// headerView、contentView 下面通过inflate方式创建
			View headerView = inflater.inflate(R.layout.expandablelayout_header, null);
			View contentView = inflater.inflate(R.layout.agent_content, null);
			//初始化header控件
			viewHolder.levelIv=(ImageView) headerView.findViewById(R.id.level_iv);
			viewHolder.accountTv=(TextView) headerView.findViewById(R.id.account_tv);
			viewHolder.turnoverTv=(TextView) headerView.findViewById(R.id.turnover_tv);
			viewHolder.nameTv=(TextView) headerView.findViewById(R.id.name_tv);
			viewHolder.fenTv=(TextView) headerView.findViewById(R.id.fen_tv);
			viewHolder.businessNumTv=(TextView) headerView.findViewById(R.id.business_numbet_tv);
			viewHolder.phoneIv=(ImageView) headerView.findViewById(R.id.phone_iv);
			//初始化content控件
			viewHolder.turnover1Tv=(TextView) contentView.findViewById(R.id.turnover1_tv);
			viewHolder.shareTv=(TextView) contentView.findViewById(R.id.share_tv);
			viewHolder.turnover2Tv=(TextView) contentView.findViewById(R.id.turnover2_tv);
			viewHolder.share2Tv=(TextView) contentView.findViewById(R.id.share2_tv);
			viewHolder.outTv=(TextView) contentView.findViewById(R.id.chu_tv);
			viewHolder.transferTv=(TextView) contentView.findViewById(R.id.zhuan_tv);
			viewHolder.agentTv=(TextView) contentView.findViewById(R.id.agent_tv);
			// Header and content are attached only when the row is first built; a recycled row
			// keeps both and just receives new values below.
			rootItem.setContentView(contentView);
			rootItem.setHeaderView(headerView);
			convertView.setTag(viewHolder);	
		}else {
			viewHolder = (ChildAccountViewHolder) convertView.getTag();	
		}
		UserChildAccount child = childAccounts.get(position);
		// lfid must be a numeric string, since parseInt throws NumberFormatException on anything
		// else; only the values 1 to 5 pick a level icon.
		switch (Integer.parseInt(child.getLfid())) {
		case 1://初级用户
			viewHolder.levelIv.setImageResource(R.drawable.icon_nor_cj);
			break;
		case 2:
			viewHolder.levelIv.setImageResource(R.drawable.icon_nor_zs);
			break;
		case 3:
			viewHolder.levelIv.setImageResource(R.drawable.icon_nor_dl);
			break;
		case 4:
			viewHolder.levelIv.setImageResource(R.drawable.icon_nor_qd);
			break;
		case 5:
			viewHolder.levelIv.setImageResource(R.drawable.icon_nor_sd);
			break;
		}
		viewHolder.accountTv.setText(child.getMobile());
		viewHolder.nameTv.setText(child.getUs_name());
		viewHolder.turnoverTv.setText("￥"+child.getTotal_cash());
		viewHolder.fenTv.setText("￥"+child.getTotal_split());
		// An empty grandchild_count shows as zero; otherwise the raw value gets the unit suffix,
		// so "12" becomes "12位".
		if (StringUtil.getInstance().isEmpty(child.getGrandchild_count())) {
			viewHolder.businessNumTv.setText("0位");
		}else {
			viewHolder.businessNumTv.setText(child.getGrandchild_count()+"位");
		}	
		viewHolder.turnover1Tv.setText("￥"+child.getSon_cash());
		viewHolder.shareTv.setText("￥"+child.getSon_split());
		viewHolder.turnover2Tv.setText("￥"+child.getGrandchild_cash());
		viewHolder.share2Tv.setText("￥"+child.getGrandchild_split());
		// The three per-type counts are reset before the loop so a recycled row never keeps counts
		// from the account it showed earlier, and types absent from grandchild_users stay at zero.
		viewHolder.outTv.setText("0位");
		viewHolder.transferTv.setText("0位");
		viewHolder.agentTv.setText("0位");
		// Each entry fills one counter by lfid: "1" goes to outTv, "2" to transferTv and any other
		// value to agentTv. With entries (lfid "2", count 3) and (lfid "9", count 4) the row shows
		// 0位, 3位, 4位. A later entry of the same kind overwrites an earlier one, and
		// getGrandchild_users() and each getLfid() must be non-null.
		for (int i = 0; i < child.getGrandchild_users().size(); i++) {
			GrandchildUsers grandChild = child.getGrandchild_users().get(i);
			if (grandChild.getLfid().equals("1")) {
				viewHolder.outTv.setText(grandChild.getCount()+"位");	
			}else if (grandChild.getLfid().equals("2")) {
				viewHolder.transferTv.setText(grandChild.getCount()+"位");
			}else {
				viewHolder.agentTv.setText(grandChild.getCount()+"位");
			}
		}	
		// The number is held in a final local so the listener, replaced on every bind, dials the
		// account now shown rather than one from an earlier use of the row.
		final String mobile = child.getMobile();
		viewHolder.phoneIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call at once instead of opening the dialer, so it needs
				// the CALL_PHONE permission; without it startActivity throws SecurityException.
				Intent intent =new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+mobile));
                mContext.startActivity(intent);
			}
		});
		return convertView;
	}
	class ChildAccountViewHolder{
		ImageView levelIv;//等级标识
		TextView accountTv;//子账号
		TextView turnoverTv;//一级营业额
		TextView nameTv;//姓名
		TextView fenTv;//一级分成
		TextView businessNumTv;
		ImageView phoneIv;//打电话
		
		TextView turnover1Tv;//代理营业额
		TextView shareTv;//代理分成
		TextView turnover2Tv;//二级营业额
		TextView share2Tv;//二级分成
		TextView outTv;//外部代理商
		TextView transferTv;//中转商
		TextView agentTv;//代理商
	}
}
