/*
 * Shows each product comment as a row with a round avatar loaded through ImageLoader, the comment
 * text, the commenter's name with part masked, and the formatted add time. getItem returns null
 * and getItemId returns 0, so callers get the data only from the list passed to the constructor.
 */
package com.zaltatia.payment.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatia.payment.ui.info.GoodComment;
import com.zaltatia.payment.ui.util.ImageLoader;
import com.leon.commons.imgutil.ImgLogUtil;
import com.leon.commons.util.TimeUtil;
import com.leon.commons.util.UrlUtil;
import com.leon.commons.widget.RoundImageView;
import com.syh.pay.R;

import java.util.ArrayList;

public class GoodCommentAdapter extends BaseAdapter {
	private ArrayList<GoodComment> data ;
	private LayoutInflater inflater ;
	
	public GoodCommentAdapter(Context context, ArrayList<GoodComment> data) {
		inflater = LayoutInflater.from(context) ;
		this.data = data ;
	}

	@Override
	public int getCount() {
		// The count comes straight from the list, which must be non-null.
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
	public View getView(int pos, View convertView, ViewGroup parent) {
		GoodCommentViewHolder holder = null ;
		if(convertView == null){
			holder = new GoodCommentViewHolder() ;
			convertView = inflater.inflate(R.layout.good_access_item, null) ;
			holder.photo = (RoundImageView) convertView.findViewById(R.id.photo_riv) ;
			holder.contentText = (TextView) convertView.findViewById(R.id.access_content_tv) ;
			holder.name_tv =(TextView) convertView.findViewById(R.id.name_tv);
			holder.timeText = (TextView) convertView.findViewById(R.id.time_tv);
			convertView.setTag(holder);
		}else{
			holder = (GoodCommentViewHolder) convertView.getTag() ;
		}
		GoodComment comment = data.get(pos) ;
		String url = UrlUtil.normalizeUrl(comment.getLogo()) ;

		// The placeholder is set only when the avatar view was bound to another URL, so rebinding
		// the same row does not flash it.
		if(!url.equals((String) holder.photo.getTag())){
			holder.photo.setImageResource(R.drawable.share_photo) ;
		}
		// The tag records which URL the view now belongs to, and it is set before the load is
		// started.
		holder.photo.setTag(url);
		ImageLoader.getInstance().load(url, 80, 80, holder.photo,2) ;
		holder.contentText.setText(comment.getContent()) ;
		String nam = comment.getName();
		// Masks the second character of the name, e.g. "Alice" becomes "A**ice". A one-character
		// name just gets "**" appended, and an empty or null name is shown empty.
		StringBuffer buffer =new StringBuffer(nam == null ? "" : nam);
		if(buffer.length() > 0){
			buffer.replace(1,2,"**");
		}
		ImgLogUtil.info(new StringBuffer("干什么东西").replace(1,2,"**").toString());
		holder.name_tv.setText(buffer);
		holder.timeText.setText(TimeUtil.formatTime(comment.getAddtime())) ;
		return convertView;
	}
	
	/**
	 * Holds the four views found at inflation, so recycled rows skip the lookup.
	 */
	private class GoodCommentViewHolder{
		TextView name_tv;
		TextView timeText;
		RoundImageView photo;
		TextView contentText ;
	}

}
