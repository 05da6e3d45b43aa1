/*
 * Lists the user's favourite providers in a swipe-menu list. The list loads from the server on
 * start. Tapping a row opens Supplier1 with that provider's upid, and swiping a row shows a delete
 * button that asks the server to drop the favourite and removes the row once the server confirms.
 * providers is shared by the adapter, the row click handler and the delete callback, so its order
 * is the row order.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.adapter.ProviderShopAdapter;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.ProviderShop;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.syh.pay.R;

import java.util.List;

public class CollectActivity extends BaseActivity2 implements View.OnClickListener {
    private TextView head_text_title;
    private Context mContext;
    private SwipeMenuListView listView;
    private LinearLayout emptyLayout;
    private ProviderShopAdapter adapter;
    private List<ProviderShop> providers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collectactivity);
        mContext = this;
        initview();
    }

    private void initview() {
        listView = (SwipeMenuListView) findViewById(R.id.collect_lv);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes providers directly, which matches the rows because the adapter
                // is built from the same list.
                Intent intent = new Intent();
                intent.setClass(CollectActivity.this, Supplier1.class);
                intent.putExtra("upid", providers.get(position).getUpid());
                startActivity(intent);
            }
        });
        head_text_title = (TextView) findViewById(R.id.head_text_title);
        head_text_title.setText("我的收藏");
        emptyLayout = (LinearLayout) findViewById(R.id.empty_ll);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        initSwipeMenu();
        loadCollects();
    }

    /**
     * 初始化左滑菜单
     */
    private void initSwipeMenu() {
        // The creator builds each row's swipe menu with a single delete item 90 dp wide, so that
        // item is always index 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(com.baoyz.swipemenulistview.SwipeMenu menu) {
                // create "delete" item

                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                openItem.setTitle("删除");
                openItem.setBackground(new ColorDrawable(Color.rgb(0xFF,
                        0x66, 0x66)));
                openItem.setTitleSize(18);
                openItem.setTitleColor(Color.WHITE);
                // set item width
                openItem.setWidth(dpToPx(90));
                // add to menu
                menu.addMenuItem(openItem);
            }
        };

        listView.setMenuCreator(creator);
        // listen for menu item click event
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, com.baoyz.swipemenulistview.SwipeMenu menu, int index) {
                switch (index) {
                    // Index 0 is the delete item, the only one the creator adds.
                    case 0:
                        removeCollect(position);
                        break;
                }

                return false;
            }
        });
    }

    private int dpToPx(float dp) {
        // Converts dp to pixels using the screen density, and the int cast drops any fraction. For
        // example, 90 dp at density 2.0 gives 180 px, and at 1.5 gives 135 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }


    /**
     * 加载收藏列表
     */
    private void loadCollects() {
        RequestParam requestParam = new RequestParam(ApiUrls.favListProviderUrl, null, CollectActivity.this, 44);
        RemoteClient.getInstance().request(requestParam, new RemoteClient.ResultCallback2() {
            @Override
            public void onSuccess(Object result) {
                // The result is cast without a check. A null result hides the list and shows the
                // empty layout instead.
                providers = (List<ProviderShop>) result;
                if (providers != null) {
                    listView.setVisibility(View.VISIBLE);
                    adapter = new ProviderShopAdapter(mContext, providers);
                    listView.setAdapter(adapter);
                } else {
                    listView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 删除收藏
     */
    private void removeCollect(final int position) {
        // The provider is captured before the request, so the callback removes that object even if
        // positions change meanwhile.
        final ProviderShop provider = providers.get(position);
        RequestParam requestParam = new RequestParam(ApiUrls.favDelProviderUrl, provider.getUpid(), mContext, 46);
        RemoteClient.getInstance().request(requestParam, new RemoteClient.ResultCallback2() {
            @Override
            public void onSuccess(Object result) {
                // The row is removed only after the server confirms. The provider itself is
                // removed, so other removals while the request runs do not shift it.
                providers.remove(provider);
                adapter.notifyDataSetChanged();
                // Removing the last row hides the list and shows the empty layout, the same view a
                // null load produces.
                if(providers.size() == 0){
                    listView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String error) {
                // On failure only a toast appears, and the row stays in the list.
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_img_left:
                finish();
                break;
        }
    }
}
