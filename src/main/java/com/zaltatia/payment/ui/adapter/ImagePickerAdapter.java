/*
 * Shows a grid of image files under rootDir and lets the user pick several, up to number. Picks
 * live in the static selectedPaths list as full paths, rootDir plus "/" plus the file name. They
 * are therefore shared by every instance and outlive a single adapter until clearSelected runs.
 * Each click toggles a pick, updates that cell's icon and dim filter at once, and reports the new
 * count to the activity. A separate checkedStates array keyed by position is changed by setChecked
 * and read by getCheckedPositions.
 */
package com.zaltatia.payment.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zaltatia.payment.ui.activity.GetImageFromMobile;
import com.zaltatia.payment.ui.util.ImageLoader;
import com.zaltatia.payment.ui.util.LogUtil;
import com.syh.pay.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 图片选择界面的adapter,此adapter,目前主要的功能为对图片进行多选操作
 * */ 
public class ImagePickerAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;	//view加载器
	
	private List<String> paths ;	//文件夹系统上的图片路径列表
	
	private boolean[] checkedStates;
	
	private Context context ;
	
	private String rootDir ;
	
	private int number;		//最大选择的图片数
	
	private GetImageFromMobile activity;
	
	class ImagePickerViewHolder{
		ImageView image;
		ImageView selectIcon;
	}

	//选择的图片列表
	public static List<String> selectedPaths = new LinkedList<String>();
	
	public ImagePickerAdapter(Context context,List<String> paths,String rootDir, int number, GetImageFromMobile activity) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.paths= paths;
		// The array's size is fixed here, so later changes to paths are not reflected in it.
		this.checkedStates = new boolean[paths.size()];
		this.rootDir = rootDir ;
		this.number = number;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImagePickerViewHolder holder;
		if(convertView==null){
			holder=new ImagePickerViewHolder();
			convertView=inflater.inflate(R.layout.imageitem, null);
			holder.image=(ImageView)convertView.findViewById(R.id.ItemImage);
			holder.selectIcon=(ImageView)convertView.findViewById(R.id.isselected);
			convertView.setTag(holder);
		}else{
			holder=(ImagePickerViewHolder)convertView.getTag();
		}
		
		//若滑动时，view的tag与当前位置的imageview的tag不一致则更新图片
		if(!(rootDir + "/" + paths.get(position)).equals(holder.image.getTag())){
			holder.image.setImageResource(R.drawable.default_image);
		}
		
		//为ImageView 设置布局参数
		DisplayMetrics metrics=new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		holder.image.setTag(rootDir + "/" +paths.get(position)) ;
		// Three columns, each less 20 pixels, e.g. a 1080-pixel-wide screen gives cells of 340 by
		// 340.
		int width=(int)(((float)metrics.widthPixels/(float)3)-20);
		int height=width;
		RelativeLayout.LayoutParams para=new RelativeLayout.LayoutParams(width,height);
		holder.image.setLayoutParams(para);
		
		//加载文件系统上的图片
		LogUtil.info("adpater:"+paths.get(position));
		ImageLoader.getInstance().load(rootDir + "/" +paths.get(position), 150, 150, holder.image,1);
		
		// Selected cells show the selected icon and a translucent dark filter; the others show the
		// plain icon and no filter.
		if(selectedPaths.contains(rootDir + "/" + paths.get(position))){
			holder.selectIcon.setImageResource(R.drawable.icon_phoneselect);
			holder.image.setColorFilter(Color.parseColor("#77000000"));
			
		}else{
			holder.selectIcon.setImageResource(R.drawable.icon_rec);
			holder.image.setColorFilter(null);
		}
		
		final ImageView imageView = holder.selectIcon;
		final ImageView aaa=holder.image;
		holder.image.setOnClickListener(new View.OnClickListener(){		//图片的点击事件

			@Override
			@SuppressWarnings("deprecation")
			public void onClick(View v) {
				
				if(selectedPaths.contains(rootDir + "/" +paths.get(position))){
					imageView.setImageResource(R.drawable.icon_rec);
					aaa.setColorFilter(null);
					selectedPaths.remove(rootDir + "/" +paths.get(position));
				}else{
					// A new pick is refused with a toast when the limit is reached, e.g. with
					// number 9 and nine already picked; the count is still reported afterwards.
					if(number>selectedPaths.size()){
					selectedPaths.add(rootDir + "/" +paths.get(position));
					imageView.setImageResource(R.drawable.icon_phoneselect);
					aaa.setColorFilter(Color.parseColor("#77000000"));
					}
					else
					{
						Toast.makeText(context, "已经达到图片上限", Toast.LENGTH_SHORT).show();
					}
				}
				activity.updateSelectedCount(selectedPaths.size()) ;
			}
			
		});
		return convertView;
	}
	
	
	/**
	 * 设置选择setChecked
	 * @param position 用户选择项
	 * @param isChecked 选中为true
	 */
	public void setChecked(int position, boolean isChecked) {
		//若isChecked为false，则将所有选择重置
		if(!isChecked){
			// Passing false leaves only position checked, e.g. setChecked(2, false) on five items
			// gives false, false, true, false, false.
			for (int i = 0; i < checkedStates.length; i++) {
				if(i==position){
					checkedStates[i] = true;
				}
				else{
					checkedStates[i] = false;
				}
			}
		}
		//为true时，则只是单独改变position的选择状态
		else{
			if(checkedStates[position]){
				checkedStates[position] = false;
			}
			else{
				checkedStates[position] = true;
			}
		}
		
		notifyDataSetChanged();
	}

	
	/**
	 * 取得已选择的Item的position
	 * */
	public ArrayList<Integer> getCheckedPositions() {
		// Positions come out in ascending order.
		ArrayList<Integer> list=new ArrayList<Integer>();
		for(int i=0;i<checkedStates.length;i++){
			if(checkedStates[i]){
				list.add(i);		
			}
		}
		return list;
	}
	
	/**
	 * 清空选择的图片列表
	 * */
	public void clearSelected(){
		// This empties the list for every instance, since it is static.
		selectedPaths.clear();
	}

}
