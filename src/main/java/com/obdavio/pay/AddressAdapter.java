/*
 * Feeds a ListView with one row per address from an Address_DataList, showing name, mobile number
 * and the joined location text, and marking the default address with an icon. Rows reuse their
 * inflated views through a ViewHolder stored as the view's tag.
 */
package com.obdavio.pay;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdavio.pay.data.Address_DataList;
import com.obdavio.pay.data.Address_Info;

import java.util.ArrayList;
import com.syh.pay.R;

public class AddressAdapter extends BaseAdapter {

    private Activity activity;
    private Address_DataList dataList;
    /**
     * Starts empty, so an adapter built with only an Activity reports zero rows.
     */
    private ArrayList<Address_Info> datas = new ArrayList<Address_Info>();

    private int defult_addr_id = 0;

    public AddressAdapter(Activity activity) {
        this.activity = activity;
    }

    public AddressAdapter(Activity activity, Address_DataList dataList) {
        this.dataList = dataList;
        this.datas = dataList.getList();
        this.activity = activity;
        this.defult_addr_id = dataList.getAddr_num();
    }


    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since no id from the item is used here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The four views are inflated and looked up only for a new row; a recycled convertView
        // brings its holder back through getTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.address_item, null);
            holder.addr_detail_tv = (TextView) convertView.findViewById(R.id.addr_detail_tv);
            holder.addr_mobile_tv = (TextView) convertView.findViewById(R.id.addr_mobile_tv);
            holder.addr_name_tv = (TextView) convertView.findViewById(R.id.addr_name_tv);
            holder.addr_defult_iv = (ImageView) convertView.findViewById(R.id.addr_defult_iv);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Address_Info info = datas.get(position);
        holder.addr_name_tv.setText(info.getName());
        holder.addr_mobile_tv.setText(info.getMobile());
        // The parts are joined with no separator, so the province, city and area text run straight
        // into the street line.
        holder.addr_detail_tv.setText(info.getProvince() + info.getCity() + info.getArea() + info.getAddress());

        // getAddr_num is compared with the row position, so it acts as the index of the default
        // address; the else branch is needed because a recycled row may still be showing the icon.
        if (dataList.getAddr_num() == position) {
            holder.addr_defult_iv.setVisibility(View.VISIBLE);
        } else {
            holder.addr_defult_iv.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {

        private TextView addr_name_tv;
        private TextView addr_mobile_tv;
        private TextView addr_detail_tv;

        private ImageView addr_defult_iv;

    }

}
