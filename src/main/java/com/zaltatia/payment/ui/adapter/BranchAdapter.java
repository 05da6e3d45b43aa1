/*
 * Fills one list row per ChildBranch. getView inflates a row or recycles one, and keeps the row's
 * widgets in a BranchViewHolder stored as the view tag. It then binds the photo, level name, name
 * and phone. It also builds two summary lines, direct and indirect, from the per-lf_id counts in
 * the branch's z_child and j_child lists. The dial icon starts a phone call to the branch's mobile
 * number.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.info.ChildBranch;
import com.zaltatia.payment.ui.info.GrandchildCount;
import com.zaltatia.payment.ui.util.ImageLoader;
import com.leon.commons.util.UrlUtil;
import com.leon.commons.widget.RoundImageView;
import com.syh.pay.R;

import java.util.ArrayList;

public class BranchAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<ChildBranch> branches;
	private Context mContext;

	/**
	 * A null list is replaced by an empty one, so getCount and getView never see a null branches
	 * field. A non-null list is kept by reference, so changes to it appear after
	 * notifyDataSetChanged.
	 */
	public BranchAdapter(Context context, ArrayList<ChildBranch> branches) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		if (branches != null) {
			this.branches = branches;
		} else {
			this.branches = new ArrayList<ChildBranch>();
		}
	}

	@Override
	public int getCount() {
		return branches.size();
	}

	/**
	 * getItem and getItemId return fixed values (null and 0). Rows are bound straight from
	 * branches by position in getView.
	 */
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
		
		BranchViewHolder holder;
		// A null convertView means there is no row to recycle. The layout is inflated, its widgets
		// are looked up once and the holder is stored as the tag. Recycled rows take the holder
		// back from the tag.
		if (convertView == null) {
			holder = new BranchViewHolder();
			convertView = inflater.inflate(R.layout.my_branch_office_item, null);
			holder.userPhotoView = (RoundImageView) convertView.findViewById(R.id.user_photo_riv);
			holder.levelText = (TextView) convertView.findViewById(R.id.level_tv);
			holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			holder.phone_tv = (TextView) convertView.findViewById(R.id.phone_tv);
			holder.directShopText = (TextView) convertView.findViewById(R.id.direct_shop_tv);
			holder.indirectShopText = (TextView) convertView.findViewById(R.id.indirect_shop_tv);
			holder.lineText = (TextView) convertView.findViewById(R.id.line_tv);
			holder.dialIcon = (ImageView) convertView.findViewById(R.id.dial_phone_iv);
			holder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.right_rl);
			convertView.setTag(holder);
		} else {
			holder = (BranchViewHolder) convertView.getTag();
		}
		
		final ChildBranch branch = branches.get(position);
		
		String logo = UrlUtil.normalizeUrl(branch.getLogo());
		// The photo view's tag holds the normalized logo URL last bound to it. The placeholder is
		// set only when the new URL differs, so a recycled row drops the previous branch's photo
		// while a row rebound to the same URL keeps its image.
		String logoTag = (String) holder.userPhotoView.getTag();
		if (!logo.equals(logoTag)) {
			holder.userPhotoView.setImageResource(R.drawable.wdsz_icon_tx);
		}
		ImageLoader.getInstance().load(UrlUtil.normalizeUrl(branch.getLogo()), 60, 60, holder.userPhotoView, 2);
		// The tag is set after the load request so the next bind of this view compares against
		// this branch's logo.
		holder.userPhotoView.setTag(logo);
		holder.levelText.setText(branch.getLf_name());
		holder.name_tv.setText(branch.getChild_name());
		holder.phone_tv.setText(branch.getChild_mobile());
		// Each count stays "0" unless an entry with a matching lf_id is found. For a duplicate
		// lf_id the last entry wins, and lf_id values other than 1, 2 or 3 are skipped.
		String directConsumerCount = "0";
		String directAgentCount = "0";
		String directBusinessmanCount = "0";
		// z_child feeds the direct counts and j_child the indirect counts. Both lists are
		// iterated, so they must be non-null.
		ArrayList<GrandchildCount> z_child = branch.getZ_child();
		ArrayList<GrandchildCount> j_child = branch.getJ_child();
		for (int i = 0; i < z_child.size(); i++) {
			GrandchildCount count = z_child.get(i);
			// getLf_id must return an integer string or parseInt throws NumberFormatException.
			switch (Integer.parseInt(count.getLf_id())) {
			case 1:
				directConsumerCount = count.getCount();
				break;
			case 2:
				directBusinessmanCount = count.getCount();
				break;
			case 3:
				directAgentCount = count.getCount();
				break;
			default:
				break;
			}
		}
		String indirectConsumerCount = "0";
		String indirectAgentCount = "0";
		String indirectBusinessmanCount = "0";
		for (int i = 0; i < j_child.size(); i++) {
			GrandchildCount count = j_child.get(i);
			switch (Integer.parseInt(count.getLf_id())) {
			case 1:
				indirectConsumerCount = count.getCount();
				break;
			case 2:
				indirectBusinessmanCount = count.getCount();
				break;
			case 3:
				indirectAgentCount = count.getCount();
				break;
			default:
				break;
			}
		}
		// The agent part is appended only when the agent count parses to a nonzero value. For
		// example, consumer 3, businessman 1 and agent "0" give a line with just the first two
		// figures. Counts taken from entries must also be integer strings, because they are parsed
		// here.
		if (Integer.parseInt(directAgentCount) == 0) {
			holder.directShopText.setText("直接分店: 消费商 " + directConsumerCount + "  铂金商户 " + directBusinessmanCount);
		} else {
			holder.directShopText.setText("直接分店: 消费商 " + directConsumerCount + "  铂金商户 " + directBusinessmanCount + "  代理 " + directAgentCount);
		}
		if (Integer.parseInt(indirectAgentCount) == 0) {
			holder.indirectShopText.setText("间接分店: 消费商 " + indirectConsumerCount + "  铂金商户 " + indirectBusinessmanCount);
		} else {
			holder.indirectShopText.setText("间接分店: 消费商 " + indirectConsumerCount + "  铂金商户 " + indirectBusinessmanCount + "  代理 " + indirectAgentCount);
		}
		// A new listener is set on every bind, so a recycled row dials the branch now at this
		// position, not the one it first showed.
		holder.dialIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call directly instead of opening the dialer, which
				// Android allows only when the app holds the CALL_PHONE permission.
				Intent intent_call = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + branch.getChild_mobile()));
				mContext.startActivity(intent_call);		
			}
		});
		
		return convertView;
	}
	
	/**
	 * Widget references found once per inflated row and reused through the view tag.
	 */
	private class BranchViewHolder {
		RoundImageView userPhotoView;
		TextView levelText;
		TextView name_tv;
		TextView phone_tv;
		TextView lineText;
		TextView directShopText;
		TextView indirectShopText;
		ImageView dialIcon;
		RelativeLayout rightLayout;
	}

}
