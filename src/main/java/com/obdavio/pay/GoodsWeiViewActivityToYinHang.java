/*
 * Shows a list of banks parsed from the bankinfo.json asset, and on a row tap swaps to a second
 * list with that bank's entries while the header shows the bank name. onCreate must run initView,
 * then initData, then the profile load, then selectView, because selectView needs the views, the
 * parsed bank list and the profile's bank name together. The header title also serves as the
 * screen state. The default title means the bank list is shown, and any other text means a bank's
 * detail list is open. Both the header back button and the hardware back key use that test to step
 * back or finish.
 */
package com.obdavio.pay;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatia.payment.ui.activity.BaseActivity2;
import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.User_profile;
import com.zaltatia.payment.ui.util.selectcity.FileUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdavio.pay.data.Bank;
import com.obdavio.pay.data.Bankfo;
import com.obdavio.pay.data.InfoBankfo;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import com.syh.pay.R;

public class GoodsWeiViewActivityToYinHang extends BaseActivity2 implements
		OnClickListener {

	/**
	 * Parsed bank entries; row positions in listview index into this list.
	 */
	private ArrayList<Bankfo> bankfo;
	private Context context;
	private InfoBankfo dataInfo;
	private YinHangAdapter adapter;
	private ListView listview;
	private LinearLayout ll;
	private TextView head_tv;
	private LinearLayout ll_content;
	private YinHang_Content_Adapter contentAdapter;
	private ListView listview_yighang_content;
	ArrayList<Bank> Banks;
	private ImageView img_yinhang;
	private User_profile user_profile;
	private String bankname;
	private TextView listview_yinghangitem_tv_i;
	private ImageView listview_yinghangitem_img_i;
	/**
	 * Index in bankfo of the profile's bank, set by selectView and replayed by the shortcut row's
	 * click.
	 */
	private int select_item;
	private LinearLayout goodswebview_tos_yinhang_ll;
	/**
	 * True only when the profile's bank was found in bankfo; decides whether the shortcut row
	 * reappears on returning to the bank list.
	 */
	private Boolean ismybank = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goodswebview_tos_yinhang);
		context = this;
		initView();
		initData();
		initUser_profileData();
		
		selectView();

	}

	/**
	 * Shows a shortcut row for the logged-in user's own bank by matching its name exactly against
	 * bankfo. A null or empty name hides the row, and with no match the row is left as the layout
	 * set it. Example: if the profile bank equals the name at index 2, select_item becomes 2 and
	 * the row shows that bank's name and icon.
	 */
	private void selectView() {
		if(bankname==null||bankname.equals("")){
			goodswebview_tos_yinhang_ll.setVisibility(View.GONE);
			ismybank = false;
			return;
		}
		for (int i = 0; i < bankfo.size(); i++) {
			if(bankfo.get(i).getName().equals(bankname)){
				goodswebview_tos_yinhang_ll.setVisibility(View.VISIBLE);
				select_item = i;
				listview_yinghangitem_tv_i.setText(bankfo.get(i).getName());
				
				int imgid = getImgid(bankfo.get(i).getIcon());
				listview_yinghangitem_img_i.setBackgroundResource(imgid);
				ismybank = true;
				goodswebview_tos_yinhang_ll.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Replays a tap on row select_item so the same detail-opening code as a
						// real tap runs.
						listview.performItemClick(listview.getChildAt(select_item), select_item, listview.getItemIdAtPosition(select_item));
						goodswebview_tos_yinhang_ll.setVisibility(View.GONE);
					}
				});
				break;
			}
		}
	}

	private void initUser_profileData() {
		// Expects stored login data with a profile; a null bank leaves bankname null, which
		// selectView treats as no bank.
		user_profile = SpManager.getInstance(context).getLoginData().getProfile();
		String bankname2 = user_profile.getBank();
		if(bankname2!=null){
			bankname = bankname2;
		}
		
	}

	private void initData() {
		String json = FileUtil.readAssets(GoodsWeiViewActivityToYinHang.this, "bankinfo.json");
		Gson gson = new Gson();
		// The TypeToken subclass captures the InfoBankfo type for Gson to parse into.
		Type type = new TypeToken<InfoBankfo>() {
		}.getType();
		// 解析数据
		dataInfo = gson.fromJson(json, type);
		// 获取数据列表
		bankfo = dataInfo.getBank();
		//设置适配器
		adapter = new YinHangAdapter(context, bankfo);
		listview.setAdapter(adapter);
		
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//获取点击选中的银行的名称给head_tv
				head_tv.setText(bankfo.get(position).getName());
				//获取该银行下的所有详细信息Banks
				Banks = bankfo.get(position).getQuery();
				//添加子listview
				contentAdapter = new YinHang_Content_Adapter(context, Banks);
				//设置子listview
				listview_yighang_content.setAdapter(contentAdapter);
				//隐藏父listviewll
				ll.setVisibility(View.GONE);
				// Hide the shortcut row too, or it would stay visible above the detail list.
				goodswebview_tos_yinhang_ll.setVisibility(View.GONE);
				ll_content.setVisibility(View.VISIBLE);
			}
		});
	}

	private void initView() {
		listview_yinghangitem_img_i = (ImageView)findViewById(R.id.listview_yinghangitem_img_i);
		listview_yinghangitem_tv_i = (TextView) findViewById(R.id.listview_yinghangitem_tv_i);
		ll = (LinearLayout) findViewById(R.id.ll_yinhang);
		ll_content = (LinearLayout) findViewById(R.id.ll_yinhang_content);
		listview = (ListView) findViewById(R.id.list_yighang);
		listview_yighang_content = (ListView)findViewById(R.id.list_yighang_content);
		img_yinhang = (ImageView) findViewById(R.id.img_yinhang);
		head_tv = (TextView) findViewById(R.id.head_text_title);
		head_tv.setText("银行服务");
		findViewById(R.id.head_img_left).setOnClickListener(this);
		goodswebview_tos_yinhang_ll = (LinearLayout)findViewById(R.id.goodswebview_tos_yinhang_ll);
	}
	/**
	 * Looks up a drawable by field name on R.drawable through reflection; getInt ignores its
	 * argument for a static field. Any exception, such as an icon name with no matching drawable,
	 * leaves 0, and setBackgroundResource(0) clears the background.
	 */
	private int getImgid(String name){
		int imgId = 0;
		try {
			Field field = R.drawable.class.getField(name);
			imgId = field.getInt(field.getName());
		
		} catch (Exception e) {
		
		}
		return imgId;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			// A title other than the default means a detail list is open, so restore the bank list
			// and, if the user's bank matched, its shortcut row; otherwise leave the activity.
			if(!head_tv.getText().toString().trim().equals("银行服务")){
				head_tv.setText("银行服务");
				ll.setVisibility(View.VISIBLE);
				ll_content.setVisibility(View.GONE);
				if (ismybank) {
					goodswebview_tos_yinhang_ll.setVisibility(View.VISIBLE);
				}
				break;
			}else{
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(!head_tv.getText().toString().trim().equals("银行服务")){
				head_tv.setText("银行服务");
				ll.setVisibility(View.VISIBLE);
				ll_content.setVisibility(View.GONE);
				if (ismybank) {
					goodswebview_tos_yinhang_ll.setVisibility(View.VISIBLE);
				}
				// Returning before the super call keeps the default back handling from running
				// while stepping back to the bank list.
				return false;
			}else{
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
