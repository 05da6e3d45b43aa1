/*
 * getView ignores convertView and builds a new row on every call from the DeviceModel at that
 * position. setDevices only swaps the list reference, so callers must call notifyDataSetChanged
 * for the list to redraw.
 */
package com.ralrifen.pay.act.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrifen.pay.act.res.ResourceIds;
import com.dordalix.model.DeviceModel;

import java.util.ArrayList;

/**
 * 扫描到的刷卡器列表：每行为设备图片和设备名称。界面由代码构建，getView 不依赖父控件。
 */
public class SwipeDeviceAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Raw list: each element must be a DeviceModel, because getItem and getView cast without a
	 * check and any other type throws ClassCastException.
	 */
	private ArrayList devices;
	/**
	 * Row height in pixels, not dp; the icon is two thirds of it, so 120 * 2 / 3 = 80 pixels
	 * square.
	 */
	private static final int rowHeight = 120;

	public SwipeDeviceAdapter(Context context, ArrayList devices) {
		this.mContext = context;
		this.devices = devices;
	}

	public void setDevices(ArrayList devices) {
		this.devices = devices;
	}

	@Override
	public int getCount() {
		// A null list from the constructor or from setDevices counts as empty, so the list shows
		// no rows instead of throwing.
		return devices == null ? 0 : devices.size();
	}

	@Override
	public Object getItem(int position) {
		return (DeviceModel) devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeviceModel device = (DeviceModel) getItem(position);
		LinearLayout row = new LinearLayout(mContext);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(30, 0, 30, 0);
		row.setBackgroundColor(ResourceIds.ColorPalette.OFF_WHITE);
		row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, rowHeight));

		ImageView image = new ImageView(mContext);
		image.setLayoutParams(new LinearLayout.LayoutParams(rowHeight * 2 / 3, rowHeight * 2 / 3));
		int imgId = ResourceIds.ImageResolver.getMipmapId(mContext, device.getDeviceImg());
		// Any id of 0 or below is treated as not found and leaves the ImageView without an image
		// instead of failing.
		if (imgId > 0) {
			image.setImageResource(imgId);
		}
		row.addView(image);

		TextView name = new TextView(mContext);
		LinearLayout.LayoutParams nameLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		nameLp.leftMargin = 30;
		name.setLayoutParams(nameLp);
		name.setTextSize(16);
		name.setTextColor(ResourceIds.ColorPalette.DARK_TEXT);
		name.setText(device.getDeviceName());
		row.addView(name);
		return row;
	}
}
