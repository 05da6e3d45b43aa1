/*
 * Inflates an order-list layout, finds its list, status panels and loading indicator, and adds a
 * load-more footer to the list. It sends no request and sets no adapter.
 */
package com.zaltatia.payment.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syh.pay.R;

public class CustomFragment extends Fragment {
	private ListView listview;
	private RelativeLayout rela_no_network;
	private RelativeLayout rela_no_data;
	private LinearLayout linear_load;
	private LinearLayout load_foot;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_orderlistview, null);
		listview = (ListView) view.findViewById(R.id.order_list);
		rela_no_network = (RelativeLayout) view.findViewById(R.id.no_network);
		rela_no_data = (RelativeLayout) view.findViewById(R.id.rela_no_data);
		linear_load = (LinearLayout) view.findViewById(R.id.load_linear_data);
		load_foot = (LinearLayout) inflater.inflate(R.layout.load_foot, null)
				.findViewById(R.id.load_foot);
		// The footer is attached while the list has no adapter, which older ListView versions
		// require before setAdapter.
		listview.addFooterView(load_foot);

		return view;
	}

}
