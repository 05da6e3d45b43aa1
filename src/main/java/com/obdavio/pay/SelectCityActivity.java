/*
 * Lets the user pick a city in two steps from one ListView. The list first shows provinces parsed
 * from the bundled area.json asset, and a tap on a province swaps in the cities whose pid matches
 * it. A tap on a city returns its name to the caller in the Intent extra "city" with result code
 * 101 and closes the screen. Tag_ProvinceORCity records which level is showing and decides how the
 * shared click listener reads the tapped position.
 */
package com.obdavio.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatia.payment.ui.activity.BaseActivity2;
import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.util.selectcity.City;
import com.zaltatia.payment.ui.util.selectcity.FileUtil;
import com.zaltatia.payment.ui.util.selectcity.Info;
import com.zaltatia.payment.ui.util.selectcity.Province;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import com.syh.pay.R;

public class SelectCityActivity extends BaseActivity2 implements
		View.OnClickListener {
	private SpManager mSPConfig;
	private ListView lv;
	private Context mContext;
	private ArrayList<Province> province;
	private ArrayList<City> citys, province_citys;
	private Info dataInfo;
	private String[] mProvinces;
	private SelectCityAdapter listAdapter_city;
	private selectProvinceListAdapter listAdapter_province;
	/**
	 * Either "Province" or "City"; it flips on each tap, so the same listener first expands a
	 * province and then returns a city.
	 */
	private String Tag_ProvinceORCity;
	private ImageView head_img_left;
	private TextView head_text_title, title, textview_select_city,
			textview_Location_city;
	/**
	 * The caller receives 101 as the result code rather than RESULT_OK.
	 */
	private final int RESULT_CODE = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_city);
		this.Tag_ProvinceORCity = "Province";
		this.mContext = this;
		// initView must run first because the listener below reads lv, dataInfo and province,
		// which it fills.
		initView();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				citys = (ArrayList<City>) dataInfo.getCity();
				if (Tag_ProvinceORCity.equals("Province")) {
					// Scans every city and keeps those whose pid equals the tapped province's pid.
					// For example, tapping row 2 collects the cities sharing province.get(2)'s
					// pid, in file order.
					for (int y = 0; y < citys.size(); y++) {
						if (citys
								.get(y)
								.getPid()
								.equals(province.get(position).getPid()))
							province_citys.add(citys.get(y));
					}
					listAdapter_city = new SelectCityAdapter(mContext,
							province_citys);
					lv.setAdapter(listAdapter_city);
					Tag_ProvinceORCity = "City";
				} else if (Tag_ProvinceORCity.equals("City")) {
					// In city mode the position indexes province_citys, the list the city adapter
					// was built from.
					ShowToast(mContext, province_citys.get(position).getName());
					Tag_ProvinceORCity = "Province";
					Intent intent = new Intent();
					intent.putExtra("city",
							province_citys.get(position).getName());
					setResult(RESULT_CODE, intent);
					finish();
				}
			}
		});
	}

	/**
	 *
	 * <p>
	 * method desc：初始化控件
	 * </p>
	 */
	private void initView() {
		this.mSPConfig = SpManager.getInstance(getApplicationContext());
		title = (TextView) findViewById(R.id.head_text_title);
		title.setText("城市选择");
		head_img_left = (ImageView) findViewById(R.id.head_img_left);
		head_img_left.setOnClickListener(this);
		textview_Location_city = (TextView) findViewById(R.id.textview_Location_city);
		// The stored city counts as unset when it is null or the literal text "null".
		if (SpManager.getInstance(mContext).getCity() == null
				|| SpManager.getInstance(mContext).getCity().equals("null")) {
			textview_Location_city.setText("未定位");
		} else {
			textview_Location_city
					.setText(mSPConfig.getLocation().getCity());

		}
		textview_select_city = (TextView) findViewById(R.id.textview_select_city);
		lv = (ListView) findViewById(R.id.select_city_list);
		if (!SpManager.getInstance(mContext).getCity().equals("null")) {
			textview_select_city.setText(SpManager.getInstance(mContext)
					.getCity());
		} else {
			textview_select_city.setText("未选择");
		}
		province_citys = new ArrayList<City>();
		// The whole asset is parsed at once into Info, which holds the province list and a flat
		// city list linked by pid.
		String jsonStr = FileUtil.readAssets(this, "area.json");
		dataInfo = new Gson().fromJson(jsonStr, new TypeToken<Info>() {
		}.getType());
		province = (ArrayList<Province>) dataInfo.getProvince();
		listAdapter_province = new selectProvinceListAdapter(mContext, province);
		lv.setAdapter(listAdapter_province);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back arrow is handled; it closes without setResult, so the caller gets no city.
		case R.id.head_img_left:
			finish();
			break;
		}
	}
}
