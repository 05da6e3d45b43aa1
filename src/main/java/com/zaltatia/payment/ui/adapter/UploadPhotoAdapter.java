/*
 * Shows a preview and a delete button for each photo path in the shared list. getView loads the
 * bitmap for the row's path, displays a copy of it and wires the delete button to
 * removeWithAnimation. That method fades the row out and only then drops the path from the list
 * and refreshes.
 */
package com.zaltatia.payment.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zaltatia.payment.ui.util.ImageFileCache;
import com.syh.pay.R;

import java.util.ArrayList;

public class UploadPhotoAdapter extends BaseAdapter{
	
	private Activity activity;
	private ArrayList<String> imagePaths;

	public UploadPhotoAdapter(Activity activity,ArrayList<String> imagePaths){
		this.activity=activity;
		this.imagePaths=imagePaths;
	}

	@Override
	public int getCount() {
		return imagePaths.size();
	}

	@Override
	public Object getItem(int position) {
		return imagePaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UploadPhotoViewHolder holder;
		if (convertView==null){
			holder=new UploadPhotoViewHolder();
			convertView=activity.getLayoutInflater().inflate(R.layout.t0_uploadphoto_item, null);
			holder.deleteIv=(ImageView) convertView.findViewById(R.id.delect_photo_iv);
			holder.previewIv=(ImageView) convertView.findViewById(R.id.preview_photo_iv);
			convertView.setTag(holder);
		}else{
			holder=(UploadPhotoViewHolder) convertView.getTag();
		}
		
		final ImageFileCache cache=ImageFileCache.getInstance();
		// The bitmap is loaded on every bind, not kept in the holder, and a null result makes the
		// following copy call throw NullPointerException.
		Bitmap oldBitmap=cache.loadBitmapFromPath(imagePaths.get(position));
		// copy re-encodes the image as a mutable RGB_565 bitmap, and createBitmap over its full
		// bounds produces the bitmap set on the preview.
		Bitmap	copy = oldBitmap.copy(Bitmap.Config.RGB_565, true);
		Bitmap	newbmp = Bitmap.createBitmap(copy, 0, 0, copy.getWidth(),copy.getHeight());
		holder.previewIv.setImageBitmap(newbmp);
		final String path = imagePaths.get(position);
		final View item=convertView;
		holder.deleteIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				removeWithAnimation(item,path);
			}

		});
		return convertView;
	}


	/**
	 * The removal waits for onAnimationEnd so the row stays visible while it fades. remove(Object)
	 * drops only the first matching path, so with duplicate paths each tap removes one entry.
	 */
	private void removeWithAnimation(final View item ,final String path){
		//为了实现删除动画的效果
		Animation deleteAnimation = AnimationUtils.loadAnimation(
				activity, R.anim.fade_out_right);
		deleteAnimation.setAnimationListener(new Animation.AnimationListener() {
		    @Override
		    public void onAnimationStart(Animation arg0) {
		    }
		    @Override
		    public void onAnimationRepeat(Animation arg0) {
		    }
		    @Override
		    public void onAnimationEnd(Animation arg0) {
		    	imagePaths.remove(path);
		    	notifyDataSetChanged();
		    }
		});
		item.startAnimation(deleteAnimation);
	}




	class UploadPhotoViewHolder{
		ImageView deleteIv;
		ImageView previewIv;
	}
}
