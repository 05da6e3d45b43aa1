/*
 * Binds a list of bank entries to rows, each showing the entry's name and an icon. The entry
 * stores the icon as a drawable field name, and the adapter turns that name into a resource ID by
 * reflection. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.obdavio.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdavio.pay.data.Bankfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import com.syh.pay.R;

public class YinHangAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<Bankfo> bankfo;
	private Context context;

	public YinHangAdapter(Context context, ArrayList<Bankfo> bankfo) {
		this.inflater = LayoutInflater.from(context);
		this.bankfo = bankfo;
		this.context = context;
	}

	@Override
	public int getCount() {
		return bankfo.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the entry, so callers need to index the list
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.yinhang_listview_item,
					parent, false);
			holder.image_logo = (ImageView) convertView
					.findViewById(R.id.listview_yinghangitem_img);
			holder.name_tv = (TextView) convertView
					.findViewById(R.id.listview_yinghangitem_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		int icon_id = getImgid(bankfo.get(position).getIcon());
		// An unknown icon name gives ID 0, which leaves the row with no background.
		holder.image_logo.setBackgroundResource(icon_id);
		holder.name_tv.setText(bankfo.get(position).getName());
		return convertView;
	}

	class ViewHolder {
		private ImageView image_logo;
		private TextView name_tv;
	}

	private int getImgid(String icon) {
		int img_id = 0;
		try {
			// Looks up the public static int field named after the icon in the generated
			// R.drawable class; the argument to getInt is ignored for a static field.
			Field field = R.drawable.class.getField(icon);
			img_id = field.getInt(field.getName());
		} catch (Exception e) {

		}
		return img_id;
	}
}
