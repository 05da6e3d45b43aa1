/*
 * Shows a supplier browsing screen: categories are fetched from the server, three fixed tags
 * (home, recommend, commission) are put in front, and the list is shown in a horizontal strip.
 * Tapping an item highlights it and calls switchFragment, which swaps the content area between a
 * shared goods fragment and a detail fragment. Positions 0–2 are the fixed tags and match the type
 * constants; any higher position is a server category loaded into the detail fragment. currentType
 * records what content_fl shows so a replace transaction runs only on a real change, and
 * lastSelectedIndex skips reloading the same category. classifies stays null until the request
 * succeeds.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zaltatia.payment.fragment.SupplierDetailFragment;
import com.zaltatia.payment.fragment.SupplierGoodsFragment;
import com.zaltatia.payment.ui.adapter.ClassifyAdapter;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.GoodsClassify;
import com.zaltatia.payment.ui.info.GoodsClassifyInfo;
import com.zaltatia.payment.ui.util.JsonHttpClient;
import com.c.a.a.f;
import com.leon.commons.widget.HorizontalListView;
import com.syh.pay.R;

import java.util.ArrayList;

public class SupplierActivity extends BaseActivity2 implements
        View.OnClickListener {
    private HorizontalListView classifyList;
    private FragmentManager fragmentManager;
    private Context mContext;
    private ClassifyAdapter classifyAdapter;
    private ArrayList<GoodsClassify> classifies;
    /**
     * HOME_TYPE, GOODS_TYPE and COMMISSION double as list positions of the fixed tags and as the
     * type argument to loadGoods; DETAIL_TYPE is only a state value.
     */
    private final int HOME_TYPE = 0;
    private final int GOODS_TYPE = 1;
    private final int COMMISSION = 2;
    private final int DETAIL_TYPE = 3;
    /**
     * Starts as home even though nothing is placed in content_fl for home.
     */
    private int currentType = HOME_TYPE;
    private SupplierDetailFragment detailFragment;
    private SupplierGoodsFragment goodsFragment;
    private int lastSelectedIndex = 0;

    protected void onCreate(Bundle savedInstanceStatue) {
        super.onCreate(savedInstanceStatue);
        setContentView(R.layout.supplier_activity);
        mContext = this;
        fragmentManager = getSupportFragmentManager();
        initView();
    }

    private void initView() {
        classifyList = (HorizontalListView) findViewById(R.id.select_hlv);
        loadClassifies();
        classifyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Marks only the tapped item selected, then notifies the adapter so the highlight
                // is redrawn.
                for (int i = 0; i < classifies.size(); i++) {
                    GoodsClassify c = classifies.get(i);
                    if (i == position) {
                        c.setSelect(true);
                    } else {
                        c.setSelect(false);
                    }
                }
                classifyAdapter.notifyDataSetChanged();
                switchFragment(position);
            }
        });
        findViewById(R.id.supplier_img_left).setOnClickListener(this);
        findViewById(R.id.seach_iv).setOnClickListener(this);
        // Both fragments are created once and reused, so their state persists across switches.
        detailFragment = new SupplierDetailFragment();
        goodsFragment = new SupplierGoodsFragment();
    }

    private void switchFragment(int pos) {
        switch (pos) {
            // The home tag changes nothing, not even currentType.
            case HOME_TYPE:
                break;
            case GOODS_TYPE:
                if (currentType != GOODS_TYPE) {
                    // Moving between recommend and commission keeps goodsFragment in place and
                    // shows its dialog before reloading; from any other state it is put into
                    // content_fl first. Either way page 1 of the new type is loaded.
                    if (currentType == COMMISSION) {
                        goodsFragment.showDialog();
                    } else {
                        fragmentManager.beginTransaction().replace(
                                R.id.content_fl, goodsFragment).commit();
                    }
                    currentType = GOODS_TYPE;
                    goodsFragment.loadGoods(GOODS_TYPE, 1);
                }
                break;
            case COMMISSION:
                if (currentType != COMMISSION) {
                    if (currentType == GOODS_TYPE) {
                        goodsFragment.showDialog();
                    } else {
                        fragmentManager.beginTransaction().replace(
                                R.id.content_fl, goodsFragment).commit();
                    }
                    currentType = COMMISSION;
                    goodsFragment.loadGoods(COMMISSION, 1);
                }
                break;
            default:
                // On entering detail from another state, lastSelectedIndex is reset to 0 so the
                // check below always loads, since pos here is at least 3. For example, tapping 4
                // from recommend replaces the fragment and loads classifies.get(4)'s id at page 1;
                // tapping 4 again loads nothing.
                if (currentType != DETAIL_TYPE) {
                    detailFragment.setIsfinish(false);
                    fragmentManager.beginTransaction().replace(R.id.content_fl,
                            detailFragment).commit();
                    lastSelectedIndex = 0;
                    currentType = DETAIL_TYPE;
                }
                if (lastSelectedIndex != pos) {
                    detailFragment.setIsfinish(false);
                    detailFragment.resetSortIcons();
                    detailFragment.showDialog();
                    detailFragment.loadGoods(classifies.get(pos).getId(), 1,
                            null, null);
                }
                lastSelectedIndex = pos;
                break;
        }
    }

    private void loadClassifies() {
        // The category request is sent without any parameters.
        f params = new f();
        new JsonHttpClient<GoodsClassifyInfo>(mContext, GoodsClassifyInfo.class)
                .postRequest(ApiUrls.goodsCategoryAltUrl, params,
                        new JsonHttpClient.JsonCallback() {

                            @Override
                            public void onSuccess(Object t) {
                                handleClassifies((GoodsClassifyInfo) t);
                            }

                            @Override
                            public void onFailure(String errorInfo) {
                                Toast.makeText(mContext, errorInfo,
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
    }

    private void handleClassifies(GoodsClassifyInfo info) {
        // Code 10000 is treated as success; any other code shows the server's message as a toast,
        // and the list stays empty.
        if (info.getResult().getCode() == 10000) {
            classifies = info.getData();
            // A null payload becomes an empty list so the three fixed tags still appear.
            if (classifies == null) {
                classifies = new ArrayList<GoodsClassify>();
            }
            GoodsClassify homeTag = new GoodsClassify();
            homeTag.setName("主页");
            homeTag.setId("-1");
            homeTag.setSelect(true);
            GoodsClassify goodsTag = new GoodsClassify();
            goodsTag.setName("推荐");
            goodsTag.setId("-2");
            GoodsClassify commissionTag = new GoodsClassify();
            commissionTag.setName("佣金");
            commissionTag.setId("-3");
            // Inserting at 0 in reverse order yields [home, recommend, commission, server
            // categories…], which keeps positions 0–2 equal to the type constants. Home starts
            // selected.
            classifies.add(0, commissionTag);
            classifies.add(0, goodsTag);
            classifies.add(0, homeTag);
            classifyAdapter = new ClassifyAdapter(mContext, classifies);
            classifyList.setAdapter(classifyAdapter);
        } else {
            Toast.makeText(mContext, info.getResult().getMsg(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.supplier_img_left:
                finish();
                break;
            case R.id.seach_iv:
                // The search icon opens SupplierSearchActivity; the back icon finishes this
                // screen.
                startActivity(new Intent(this, SupplierSearchActivity.class));
                break;
        }
    }
}
