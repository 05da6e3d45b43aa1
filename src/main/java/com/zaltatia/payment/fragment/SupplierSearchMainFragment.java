/*
 * Shows a two-level category picker: root categories fill a ListView and the children of the
 * selected root fill a GridView. loadCategories posts a gcid to the goods-provider endpoint, and a
 * shared callback routes the reply by level. A root reply refills categoryList and then requests
 * the children of the first root; a child reply refills itemList. Both adapters are built on these
 * same list objects, so the lists are cleared and refilled in place and the adapters are then
 * notified. Tapping a grid item opens SupplierCategoryActivity for that category.
 */
package com.zaltatia.payment.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.zaltatia.payment.ui.activity.SupplierCategoryActivity;
import com.zaltatia.payment.ui.adapter.CategoryGridAdapter;
import com.zaltatia.payment.ui.adapter.PreCategoryAdapter;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.CategoryList;
import com.zaltatia.payment.ui.info.CategoryListInfo;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.JsonHttpClient;
import com.c.a.a.f;
import com.syh.pay.R;

import java.util.ArrayList;

/**
 * 进货搜索页面的分类界面
 *
 */
@SuppressLint("ValidFragment")
public class SupplierSearchMainFragment extends Fragment {

	/**
	 * Level tags passed into loadCategories so the callback knows which list a reply fills.
	 */
	final private int rootLevel = 0;
	final private int childLevel = 1;
	private Context mContext;
	private View view;
	private ListView categoryListView;
	private GridView itemGridView;
    private PreCategoryAdapter categoryAdapter;
	private CategoryGridAdapter itemAdapter;
	private DialogHelper loadDialog;
	
	/**
	 * These instances are handed to the adapters once in initview; replacing them instead of
	 * clearing and refilling them would leave the adapters showing the old lists.
	 */
	private ArrayList<CategoryList> categoryList = new ArrayList<CategoryList>();
	private ArrayList<CategoryList> itemList = new ArrayList<CategoryList>();

	public SupplierSearchMainFragment() {
		super();
	}

	/**
	 * When the fragment is created through the no-argument constructor, mContext stays null until
	 * onCreateView falls back to the hosting activity.
	 */
	public SupplierSearchMainFragment(Context context) {
		mContext = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.supplier_search_mainfragment, null);
		if (mContext == null) mContext = getActivity();
		initview();
		return view;
	}

	private void initview() {
		
		categoryListView = (ListView) view.findViewById(R.id.category_lv);
        categoryAdapter = new PreCategoryAdapter(categoryList, mContext);
        categoryListView.setAdapter(categoryAdapter);
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
            		int position, long id) {
                // The row is highlighted before its children are requested, so the selection shows
                // while they load.
                categoryAdapter.setSelectedIndex(position);
                loadCategories(categoryList.get(position).getGcid(), childLevel);
            }
        });
        
		itemGridView = (GridView) view.findViewById(R.id.categort_item_gv);
        itemAdapter = new CategoryGridAdapter(mContext, itemList);
        itemGridView.setAdapter(itemAdapter);
        itemGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
            		int position, long id) {
            	CategoryList info = itemList.get(position);
            	Bundle data = new Bundle();
            	// gcid is sent as a string; together with category_type 1 and from_search true,
            	// these extras are what the opened activity receives.
            	data.putString("gcid", info.getGcid() + "");
            	data.putString("gc_name", info.getGcname());
            	data.putInt("category_type", 1);
            	data.putBoolean("from_search", true);
            	Intent i = new Intent(mContext, SupplierCategoryActivity.class);
            	i.putExtras(data);
            	startActivity(i);
            }
        });
        
        // Root request with gcid 0; when it succeeds with at least one root, it chains the child
        // request for the first root.
        loadCategories(0, rootLevel);
	}
	
    private void loadCategories(int gcid, final int level) {
    	
        // On the first call the helper is only created; on later calls it is shown if it is
        // hidden.
        if (loadDialog == null) {
            loadDialog = new DialogHelper(mContext);
        } else {
            if (!loadDialog.isShowing()) {
                loadDialog.show();
            }
        }
        f params = new f();
        params.put("gcid", gcid + "");
        JsonHttpClient<CategoryListInfo> jsonHttpClient = new JsonHttpClient<CategoryListInfo>(mContext, CategoryListInfo.class);
        jsonHttpClient.postRequest(ApiUrls.goodsProviderUrl, params, new JsonHttpClient.JsonCallback() {
			@Override
			public void onSuccess(Object o) {
				CategoryListInfo info = (CategoryListInfo) o;
				handleCategories(info);
			}

			@Override
			public void onFailure(String msg) {
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT)
						.show();
			}

			private void handleCategories(CategoryListInfo info) {
				// Only result code 10000 counts as success; any other code closes the dialog and
				// shows the server's message.
				if (info.getResult().getCode() == 10000) {
					ArrayList<CategoryList> list = info.getData().getList();
					// level is captured as a final parameter, so each request's callback keeps the
					// level it was started with.
					if (level == rootLevel) {
						categoryList.clear();
						// A null or empty list leaves the list cleared, so the adapter shows no
						// rows.
						if (null != list && list.size() > 0) {
							categoryList.addAll(list);
						}
						categoryAdapter.notifyDataSetChanged();
						// The dialog is left showing here, because the chained child request
						// dismisses it when it finishes.
						if (categoryList.size() > 0) {
							loadCategories(categoryList.get(0).getGcid(), childLevel);
						}
					} else {
						// Any child reply, even an empty one, closes the dialog before the grid is
						// refilled.
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						itemList.clear();
						if (null != list && list.size() > 0) {
							itemList.addAll(list);
						}
						itemAdapter.notifyDataSetChanged();
					}
				} else {
					if (loadDialog.isShowing()) {
						loadDialog.dismiss();
					}
					Toast.makeText(mContext, info.getResult().getMsg(), Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
    }

}
