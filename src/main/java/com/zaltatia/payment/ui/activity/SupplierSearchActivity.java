/*
 * Lets the user search goods or stores: a list fragment is added on creation and shown with an
 * empty goods query. It is then reloaded through showList(searchType, text) when Enter is pressed
 * in the search box, when a type is picked from the popup, and when cancel clears the input.
 * searchType picks goods (0) or stores (1). searchMode becomes MODE_SEARCHING after any search and
 * decides whether cancel clears the input or closes the screen.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatia.payment.fragment.SupplierSearchListFragment;
import com.zaltatia.payment.fragment.SupplierSearchMainFragment;
import com.zaltatia.payment.ui.adapter.MyShopMenuAdapter;
import com.syh.pay.R;

public class SupplierSearchActivity extends BaseActivity implements View.OnClickListener {
	/**字段*/
	private Context mContext;
	private FragmentManager fragmentManager;
	/** 选择搜索内容类型的布局 */
	private LinearLayout selectLayout;
	/** 搜索内容类型选择弹出窗 */
	private PopupWindow selectSearchTypePop;
	/** 搜索内容类型的选项 */
	private String[] typeNames = {"商品", "店铺"};
	/** 搜索内容类型的选项对应的图标 */
	private int[] typeIcons = {R.drawable.gys_ss_icon_sp, R.drawable.gys_ss_icon_dp};

	/**控件*/
	private TextView searchTextView;
	private EditText supplier_edit_search;

	/**Fragment*/
	private SupplierSearchListFragment listFragment;
	private SupplierSearchMainFragment mainFragment;

	/**Sign*/
	private final int TYPE_GOODS = 0;
	private final int TYPE_STORE = 1;
	private final int MODE_SEARCHING = 2;
	private final int MODE_DEFAULT = 3;


	/**
	 * Starts on goods; the popup is the only place that changes it.
	 */
	private int searchType=TYPE_GOODS;
	/**
	 * Stays MODE_DEFAULT until Enter or a popup choice runs a search.
	 */
	private int searchMode =MODE_DEFAULT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.supplier_search_activity);
		mContext = this;
		fragmentManager=getSupportFragmentManager();
		initview();
	}

	private void initview() {
		//设置选择搜索内容类型选项
		selectLayout = (LinearLayout) findViewById(R.id.select_ll);
		selectLayout.setOnClickListener(this);
		initSearchTypePopup();
		searchTextView = (TextView) findViewById(R.id.search_tv);
		findViewById(R.id.assortment_tv).setOnClickListener(this);
		listFragment=new SupplierSearchListFragment(this,searchTextView);
		mainFragment=new SupplierSearchMainFragment(this);
		// The fragment is added before showList is called, and that first call uses an empty query
		// for goods.
		fragmentManager.beginTransaction().add(R.id.content_fl, listFragment).commit();
		listFragment.showList(searchType,"");
		
		supplier_edit_search=(EditText)findViewById(R.id.supplier_edit_search);
		supplier_edit_search.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				//当按下回车键点击搜索
				if (keyCode == KeyEvent.KEYCODE_ENTER &&
						event.getAction() == KeyEvent.ACTION_DOWN) {
					//隐藏键盘
					InputMethodManager imm = (InputMethodManager)supplier_edit_search.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					// The search runs only when the input method reports active; otherwise Enter
					// does nothing here.
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(supplier_edit_search.getApplicationWindowToken(), 0);
						searchMode = MODE_SEARCHING;
						listFragment.showList(searchType,supplier_edit_search.getText().toString());
					}
				}
				// Returning false leaves the key event unconsumed, so the EditText still gets its
				// own handling.
				return false;
			}
		});
	}

	/**
	 * 设置搜索内容类型的弹出选项
	 */
	private void initSearchTypePopup() {
		selectSearchTypePop = new PopupWindow(this);
		View view = LayoutInflater.from(this).inflate(R.layout.popwindow_view, null);
		ListView list = (ListView) view.findViewById(R.id.popwindow_view);
		list.setDivider(new ColorDrawable(getResources().getColor(R.color.white)));
		list.setDividerHeight(2);
		MyShopMenuAdapter adapter = new MyShopMenuAdapter(this, typeNames, typeIcons);
		list.setAdapter(adapter);

		// 选择搜索的内容类型的弹出窗口选项
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions follow typeNames: 0 is "商品" (goods), 1 is "店铺" (stores). Picking
				// either one reruns the search with the current text under the new type.
				switch (position) {
				case 0:
					supplier_edit_search.setHint("输入商品名称");
					searchType = TYPE_GOODS;
					searchMode = MODE_SEARCHING;
					listFragment.showList(searchType, supplier_edit_search.getText().toString());
					break;
				case 1:
					supplier_edit_search.setHint("输入店铺名称");
					searchType = TYPE_STORE;
					searchMode = MODE_SEARCHING;
					listFragment.showList(searchType, supplier_edit_search.getText().toString());
					break;
				}
				selectSearchTypePop.dismiss();
			}
		});

		// set size of the PopWindow
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		// The popup takes a fixed share of the screen: 5/32 of its height and 2/5 of its width. On
		// a 1080×1920 screen that gives 300 px tall and 432 px wide.
		int height = outMetrics.heightPixels * 5 / 32;
		selectSearchTypePop.setHeight(height);
		int width = outMetrics.widthPixels * 2 / 5;
		selectSearchTypePop.setWidth(width);

		// Focusable with outside touch, plus the background drawable set below, lets a tap outside
		// the popup dismiss it.
		selectSearchTypePop.setFocusable(true);
		selectSearchTypePop.setTouchable(true);
		selectSearchTypePop.setOutsideTouchable(true);
		selectSearchTypePop.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.gys_ss_icon_bg));
		selectSearchTypePop.setContentView(view);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.select_ll:
				//设置选择搜索内容类型选项弹出窗显示的位置
				selectSearchTypePop.showAsDropDown(selectLayout, 0, 10);
				break;
			case R.id.assortment_tv:
				//点击取消，如果是搜索状态且有输入，则清空输入并重新显示列表，否则直接退出
				if (searchMode == MODE_SEARCHING && !supplier_edit_search.getText().toString().equals("")) {
					supplier_edit_search.setText("");
					// The list is reloaded with an empty query under the same type, and the screen
					// stays open.
					listFragment.showList(searchType, "");
					break;
				} else {
					finish();
				}
				break;

			default:
				break;
		}
	}

}
