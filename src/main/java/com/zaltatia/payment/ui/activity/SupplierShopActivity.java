/*
 * Shows one supplier's shop: a header with the shop's name, address, logo, goods count and sort
 * controls, above a paged list of that shop's goods. Opening the screen requests the shop details
 * for the "upid" extra; goods pages are fetched when the list is scrolled to its end, after a
 * two-second delay routed through a Handler back to the main thread. Tapping a sort column resets
 * to page 1 with a new order, and a request counter makes late responses from superseded requests
 * be ignored. The shared fields page, order_type, order_sort and isfinish carry the paging and
 * sort state between scroll loads and sort taps.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.adapter.GoodsManageAdapter;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.Provider;
import com.zaltatia.payment.ui.info.ProviderGoodsInfo;
import com.zaltatia.payment.ui.info.ProviderInfo;
import com.zaltatia.payment.ui.info.RcodeInfo;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.ImageLoader;
import com.zaltatia.payment.ui.util.JsonHttpClient;
import com.c.a.a.f;
import com.leon.commons.util.UrlUtil;
import com.leon.commons.widget.RoundImageView;
import com.syh.pay.R;

import java.util.ArrayList;

public class SupplierShopActivity extends BaseActivity2 implements
        View.OnClickListener {

    private TextView shopNameTv, shopAddressTv, goodNumberTv, head_text_title,
            right_tv, price_down_tv, price_tv, sales_volume_down_tv,
            sales_volume_tv, commision_down_tv, commision_tv,
            update_down_tv;
    private RoundImageView shopPhotoView;
    private ImageView phoneIv;
    private DialogHelper loadDialog;
    private View view, footerView;
    private Context mContext;
    /**
     * 商品列表
     */
    private ListView goodsListView;
    /**
     * Backing list shared with GoodsManageAdapter; later pages are appended to this same instance,
     * so it must not be replaced, only cleared or added to.
     */
    private ArrayList<GoodListInfo> data = new ArrayList<GoodListInfo>();
    /**
     * 配送商家信息
     */
    private Provider provider;
    private GoodsManageAdapter goodsAdapter;
    private LinearLayout not_goods_ll;
    private RelativeLayout new_rl;
    /**
     * Gate for scroll-triggered loading: cleared when a load starts and set back only when a full
     * page of 20 arrives, so a short page stops further paging until a sort tap reloads.
     */
    private boolean isfinish = true;
    /**
     * Sort-column keys compared against CURRENT_SELCET; DESC and ASC are the direction values kept
     * in ASC_OR_DESC.
     */
    private final int NEW = 0;
    private final int PRICE = 1;
    private final int SALE_COUNT = 2;
    private final int COMMISSION = 3;
    private final int DESC = 4;
    private final int ASC = 5;

    /**
     * Next page number to request; loadGoods overwrites it and a successful response advances it
     * by one.
     */
    private int page = 1;
    /**
     * Incremented by every loadGoods call; each callback compares its captured value to this so
     * only the newest request updates the list.
     */
    private int goodsRequestSeq;
    /**
     * 当前选中排序
     */
    private int CURRENT_SELCET = 0;
    /**
     * Starts at ASC; columns other than NEW reset it to ASC when first selected and flip it on
     * repeated taps.
     */
    private int ASC_OR_DESC = 5;
    private String upid;
    private String order_type;
    private String order_sort;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.supplier_shop_activity);
        mContext = this;
        initview();
    }

    private void initview() {

        // getExtras() is dereferenced directly, so the launching Intent must carry a Bundle; a
        // missing key falls back to "".
        upid = getIntent().getExtras().getString("upid", "");

        // Loading indicator shown below the list while a page request is pending; added and
        // removed as paging starts and ends.
        footerView = LayoutInflater.from(mContext).inflate(
                R.layout.xlistview_footer, null);

        findViewById(R.id.head_img_left).setOnClickListener(this);
        loadDialog = new DialogHelper(mContext);

        head_text_title = (TextView) findViewById(R.id.head_text_title);
        head_text_title.setText("店铺详情");

        right_tv = (TextView) findViewById(R.id.right_tv);
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setText("收藏");
        right_tv.setOnClickListener(this);
        not_goods_ll = (LinearLayout) findViewById(R.id.not_goods_ll);
        goodsListView = (ListView) findViewById(R.id.supplier_shop_goods_lv);
        // listview滚动事件
        goodsListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {

            }

            @Override
            public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
                // Fires when the last adapter row is visible, e.g. first visible 0 plus 3 visible
                // equals 3 total. With only the header present this is already true, so the first
                // goods page is loaded by this path rather than by initview.
                if ((arg1 + arg2 == arg3) && isfinish) {
                    isfinish = false;
                    goodsListView.addFooterView(footerView);
                    // The sleep runs off the main thread; the actual request is started from the
                    // Handler so list and view calls happen on the main thread.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                Thread.sleep(2000);
                                handler.sendEmptyMessage(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
        });
        goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // Position 0 is the shop header added with addHeaderView, so goods start at
                // position 1 and index position-1 in data; positions past data.size() are the
                // footer and are ignored.
                if (position > 0 && position <= data.size()) {
                    Intent intentItem=new Intent(mContext,GoodsDetailActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("gid",data.get(position-1).getId());
                    bundle.putString("n_status",data.get(position-1).getN_status());
                    bundle.putString("upid",data.get(position-1).getUpid());
                    intentItem.putExtras(bundle);
                    startActivity(intentItem);
                }
            }
        });
        // Shop header inflated without a parent and added as the list's first row, so its views
        // are found through view rather than the activity.
        view = LayoutInflater.from(this).inflate(R.layout.shop_head, null);

        shopPhotoView = (RoundImageView) view.findViewById(R.id.shop_photo_riv);

        shopNameTv = (TextView) view.findViewById(R.id.shop_name_tv);

        shopAddressTv = (TextView) view.findViewById(R.id.shop_address_tv);

        goodNumberTv = (TextView) view.findViewById(R.id.good_number_tv);

        phoneIv = (ImageView) view.findViewById(R.id.phone_iv);
        phoneIv.setOnClickListener(this);

        // 最新
        view.findViewById(R.id.new_rl).setOnClickListener(this);
        update_down_tv = (TextView) view.findViewById(R.id.update_down_tv);
        new_rl = (RelativeLayout) view.findViewById(R.id.new_rl);
        new_rl.setOnClickListener(this);

        // 价格
        view.findViewById(R.id.price_rl).setOnClickListener(this);
        price_down_tv = (TextView) view.findViewById(R.id.price_down_tv);
        price_tv = (TextView) view.findViewById(R.id.price_tv);

        // 销量
        view.findViewById(R.id.sales_volume_rl).setOnClickListener(this);
        sales_volume_down_tv = (TextView) view
                .findViewById(R.id.sales_volume_down_tv);
        sales_volume_tv = (TextView) view.findViewById(R.id.sales_volume_tv);

        // 佣金
        view.findViewById(R.id.commision_rl).setOnClickListener(this);
        commision_down_tv = (TextView) view
                .findViewById(R.id.commision_down_tv);
        commision_tv = (TextView) view.findViewById(R.id.commision_tv);
        // Added before any adapter is set, which keeps the header as position 0 for every later
        // adapter.
        goodsListView.addHeaderView(view);
        findViewById(R.id.supplier_shop_linear_foller).setOnClickListener(this);
        // Only the shop details are requested here; goods arrive through the scroll listener.
        loadShopInfo(upid);
    }

    /**
     * 加载店铺信息
     *
     * @param upid  商家ID
     */
    private void loadShopInfo(String upid) {
        // Request parameters holder; put stores each form field sent with the POST.
        f params = new f();
        params.put("upid", upid);
        JsonHttpClient<ProviderInfo> client = new JsonHttpClient<ProviderInfo>(
                mContext, ProviderInfo.class);
        client.postRequest(ApiUrls.shopInfoProviderUrl, params, new JsonHttpClient.JsonCallback() {

            @Override
            public void onSuccess(Object obj) {
                ProviderInfo data = (ProviderInfo) obj;
                onShopInfo(data);
            }

            @Override
            public void onFailure(String errorMsg) {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }

            public void onShopInfo(ProviderInfo data) {
                // A result code of 10000 is treated as success; any other code shows the server's
                // message instead of filling the header.
                if (data.getResult().getCode() == 10000) {
                    provider = data.getData();
                    if (provider != null) {
                        shopNameTv.setText(provider.getShop_name());
                        shopAddressTv.setText(provider.getComp_add());
                        // The title bar switches from the fixed placeholder text to the shop name
                        // once it is known.
                        head_text_title.setText(provider.getShop_name());
                        ImageLoader.getInstance().load(
                                UrlUtil.getImageUrl(provider.getShop_logo()), 50,
                                50, shopPhotoView, 2);
                    }
                } else {
                    Toast.makeText(mContext, data.getResult().getMsg(),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * 刷新的handler
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Uses the stored page and sort fields, so a scroll load continues whichever order the
            // last loadGoods call set.
            loadGoods(upid,
                    page, order_type, order_sort);
            // Returning false also lets the Handler's own handleMessage run, which does nothing
            // here.
            return false;
        }
    });

    /**
     * 加载数据
     *
     * @param upid  商家ID
     */
    private void loadGoods(String upid, int page, String order_type,
                           String order_sort) {
        f params = new f();
        // Saves the arguments into the fields so the next scroll-triggered load reuses this page
        // sequence and order.
        this.page = page;
        this.order_sort = order_sort;
        this.order_type = order_type;
        // Captured by the callbacks below; a sort tap issued while a scroll load is pending makes
        // that older response fail this check and be dropped.
        final int seq = ++goodsRequestSeq;
        params.put("upid", upid);

        // Page number is sent as a string; null sort values are left out so the server uses its
        // default order.
        params.put("p", page + "");
        if (order_sort != null) {
            params.put("order_sort", order_sort);
        }
        if (order_type != null) {
            params.put("order_type", order_type);
        }
        JsonHttpClient<ProviderGoodsInfo> client = new JsonHttpClient<ProviderGoodsInfo>(
                this, ProviderGoodsInfo.class);
        client.postRequest(ApiUrls.goodsProviderUrl, params, new JsonHttpClient.JsonCallback() {

            @Override
            public void onSuccess(Object obj) {
                // Drops responses from requests that a later loadGoods call has superseded.
                if (seq != goodsRequestSeq) {
                    return;
                }
                ProviderGoodsInfo data = (ProviderGoodsInfo) obj;
                onGoodsInfo(data);
            }

            @Override
            public void onFailure(String errorMsg) {
                if (seq != goodsRequestSeq) {
                    return;
                }
                // Clears the footer and dialog and shows the empty panel only when nothing has
                // been loaded yet, leaving earlier pages in place.
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                if (data.size() == 0) {
                    not_goods_ll.setVisibility(View.VISIBLE);
                }
                if (goodsListView.getFooterViewsCount() > 0) {
                    goodsListView.removeFooterView(footerView);
                }
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }

            // The parameter data shadows the activity field of the same name, which is why the
            // list field is reached through SupplierShopActivity.this.data below.
            public void onGoodsInfo(ProviderGoodsInfo data) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                if (data.getResult().getCode() == 10000) {
                    goodNumberTv.setText("商品：" + data.getData().getCount());
                    ArrayList<GoodListInfo> arrToll = data.getData()
                            .getList();
                    // Page 1 replaces the list and builds a fresh adapter; later pages append to
                    // the existing list. If page 1 comes back with a null list, the list is
                    // cleared but no new adapter is set.
                    if (SupplierShopActivity.this.page == 1) {
                        SupplierShopActivity.this.data.clear();
                        if (arrToll != null) {
                            SupplierShopActivity.this.data.addAll(arrToll);
                            goodsAdapter = new GoodsManageAdapter(mContext,
                                    SupplierShopActivity.this.data);
                            if (goodsListView.getFooterViewsCount() > 0) {
                                goodsListView.removeFooterView(footerView);
                            }
                            // The footer is attached before setAdapter so the list wraps the
                            // adapter with footer support; on older platform levels a footer could
                            // only be added before setAdapter, and the later addFooterView calls
                            // from the scroll listener rely on this.
                            goodsListView.addFooterView(footerView);
                            goodsListView.setAdapter(goodsAdapter);
                            goodsListView.removeFooterView(footerView);
                        }
                    } else {
                        if (arrToll != null) {
                            SupplierShopActivity.this.data.addAll(arrToll);
                            // Later pages reuse the adapter built for page 1, so this branch
                            // requires a page-1 load with a non-null list to have happened first.
                            goodsAdapter.clearSelection();
                        }

                    }
                    // 满一页时允许继续加载下一页
                    if (arrToll != null && arrToll.size() == 20) {
                        isfinish = true;
                    }

                    if (goodsListView.getFooterViewsCount() > 0) {
                        goodsListView.removeFooterView(footerView);
                    }

                    if (SupplierShopActivity.this.data.size() == 0) {
                        not_goods_ll.setVisibility(View.VISIBLE);
                    } else {
                        not_goods_ll.setVisibility(View.GONE);
                    }

                    // Advances the page after every successful response, including an empty one,
                    // so the next scroll load asks for the following page.
                    SupplierShopActivity.this.page++;
                } else {
                    // On a non-success result code the page is not advanced and isfinish stays
                    // false, so scrolling does not retry automatically.
                    if (goodsListView.getFooterViewsCount() > 0) {
                        goodsListView.removeFooterView(footerView);
                    }
                    Toast.makeText(mContext, data.getResult().getMsg(),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * 收藏店铺
     */
    private void loadShopQrcode() {
        // Posts the shop id to the favourites endpoint; the dialog stays up until either callback
        // runs.
        if (!loadDialog.isShowing()) {
            loadDialog.show();
        }
        f params = new f();
        params.put("upid", upid);
        JsonHttpClient<RcodeInfo> client = new JsonHttpClient<RcodeInfo>(
                mContext, RcodeInfo.class);
        client.postRequest(ApiUrls.favAddProviderUrl, params, new JsonHttpClient.JsonCallback() {

            @Override
            public void onSuccess(Object obj) {
                RcodeInfo data = (RcodeInfo) obj;
                onQrcodeInfo(data);
            }

            @Override
            public void onFailure(String errorMsg) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }

            public void onQrcodeInfo(RcodeInfo data) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                // The server's message is shown whatever the result code, so success and refusal
                // both come back as a toast.
                Toast.makeText(mContext, data.getResult().getMsg(),
                        Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Bounds are set explicitly because setCompoundDrawables draws with the drawable's current
        // bounds, which are empty for a freshly loaded drawable.
        Drawable arrow_drawable = getResources().getDrawable(
                R.drawable.icon_arrow);
        arrow_drawable.setBounds(0, 0, arrow_drawable.getIntrinsicWidth(),
                arrow_drawable.getIntrinsicHeight());

        Drawable arrow_drawable_down = getResources().getDrawable(
                R.drawable.icon_arrow_down);
        arrow_drawable_down.setBounds(0, 0,
                arrow_drawable_down.getIntrinsicWidth(),
                arrow_drawable_down.getIntrinsicHeight());

        Drawable arrow_drawable_up = getResources().getDrawable(
                R.drawable.icon_arrow_up);
        arrow_drawable_up.setBounds(0, 0,
                arrow_drawable_up.getIntrinsicWidth(),
                arrow_drawable_up.getIntrinsicHeight());
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.right_tv:
                loadShopQrcode();
                break;
            case R.id.phone_iv:
                if (provider != null) {
                    // ACTION_CALL dials the shop's number directly instead of opening the dialer;
                    // nothing happens until the shop details have loaded.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                            + provider.getComp_tel()));
                    startActivity(intent);
                }
                break;
            case R.id.new_rl:
                // Selecting "newest" clears order_type and order_sort by passing nulls, so the
                // request omits both parameters and every other column's arrow returns to neutral.
                if (CURRENT_SELCET != NEW) {
                    CURRENT_SELCET = NEW;
                    update_down_tv.setVisibility(View.VISIBLE);
                    price_down_tv.setVisibility(View.GONE);
                    price_tv.setCompoundDrawables(null, null, arrow_drawable,
                            null);
                    sales_volume_down_tv.setVisibility(View.GONE);
                    sales_volume_tv.setCompoundDrawables(null, null,
                            arrow_drawable, null);
                    commision_down_tv.setVisibility(View.GONE);
                    commision_tv.setCompoundDrawables(null, null,
                            arrow_drawable, null);
                    loadGoods(upid, 1, null, null);
                }
                break;
            case R.id.price_rl:
                // First tap on price selects ascending; each further tap flips between ascending
                // and descending, e.g. tap 1 asc, tap 2 desc, tap 3 asc, and every change reloads
                // from page 1.
                if (CURRENT_SELCET != PRICE) {
                    CURRENT_SELCET = PRICE;
                    ASC_OR_DESC = ASC;
                    update_down_tv.setVisibility(View.GONE);
                    price_down_tv.setVisibility(View.VISIBLE);
                    sales_volume_down_tv.setVisibility(View.GONE);
                    commision_down_tv.setVisibility(View.GONE);
                    price_tv.setCompoundDrawables(null, null,
                            arrow_drawable_up, null);
                    sales_volume_tv.setCompoundDrawables(null, null,
                            arrow_drawable, null);
                    commision_tv.setCompoundDrawables(null, null,
                            arrow_drawable, null);

                    // order_type and order_sort are also set here so later scroll loads through
                    // the handler keep this order.
                    order_type = "price";
                    order_sort = "asc";
                    loadGoods(upid, 1, order_type, order_sort);
                } else {
                    if (ASC_OR_DESC == ASC) {
                        ASC_OR_DESC = DESC;
                        price_tv.setCompoundDrawables(null, null,
                                arrow_drawable_down, null);

                        // Only order_sort changes on a repeat tap; order_type keeps the value set
                        // when the column was first selected.
                        order_sort = "desc";
                        loadGoods(upid, 1, order_type, order_sort);
                    } else {
                        ASC_OR_DESC = ASC;
                        price_tv.setCompoundDrawables(null, null,
                                arrow_drawable_up, null);

                        order_sort = "asc";
                        loadGoods(upid, 1, order_type, order_sort);
                    }
                }
                break;
            case R.id.sales_volume_rl:
                // Same select-then-toggle pattern as price, with order_type "sale_count".
                if (CURRENT_SELCET != SALE_COUNT) {
                    CURRENT_SELCET = SALE_COUNT;
                    ASC_OR_DESC = ASC;
                    update_down_tv.setVisibility(View.GONE);
                    price_down_tv.setVisibility(View.GONE);
                    sales_volume_down_tv.setVisibility(View.VISIBLE);
                    commision_down_tv.setVisibility(View.GONE);
                    price_tv.setCompoundDrawables(null, null, arrow_drawable,
                            null);
                    sales_volume_tv.setCompoundDrawables(null, null,
                            arrow_drawable_up, null);
                    commision_tv.setCompoundDrawables(null, null,
                            arrow_drawable, null);

                    order_type = "sale_count";
                    order_sort = "asc";
                    loadGoods(upid, 1, order_type, order_sort);
                } else {
                    if (ASC_OR_DESC == ASC) {
                        ASC_OR_DESC = DESC;
                        sales_volume_tv.setCompoundDrawables(null, null,
                                arrow_drawable_down, null);

                        order_sort = "desc";
                        loadGoods(upid, 1, order_type, order_sort);
                    } else {
                        ASC_OR_DESC = ASC;
                        sales_volume_tv.setCompoundDrawables(null, null,
                                arrow_drawable_up, null);

                        order_sort = "asc";
                        loadGoods(upid, 1, order_type, order_sort);
                    }
                }
                break;
            case R.id.commision_rl:

                // Same select-then-toggle pattern as price, with order_type "commission_rate".
                if (CURRENT_SELCET != COMMISSION) {
                    CURRENT_SELCET = COMMISSION;
                    ASC_OR_DESC = ASC;
                    update_down_tv.setVisibility(View.GONE);
                    price_down_tv.setVisibility(View.GONE);
                    sales_volume_down_tv.setVisibility(View.GONE);
                    commision_down_tv.setVisibility(View.VISIBLE);
                    price_tv.setCompoundDrawables(null, null, arrow_drawable,
                            null);
                    sales_volume_tv.setCompoundDrawables(null, null,
                            arrow_drawable, null);
                    commision_tv.setCompoundDrawables(null, null,
                            arrow_drawable_up, null);

                    order_type = "commission_rate";
                    order_sort = "asc";
                    loadGoods(upid, 1, order_type, order_sort);
                } else {
                    if (ASC_OR_DESC == ASC) {
                        ASC_OR_DESC = DESC;
                        commision_tv.setCompoundDrawables(null, null,
                                arrow_drawable_down, null);

                        order_sort = "desc";
                        loadGoods(upid, 1, order_type, order_sort);
                    } else {
                        ASC_OR_DESC = ASC;
                        commision_tv.setCompoundDrawables(null, null,
                                arrow_drawable_up, null);

                        order_sort = "asc";
                        loadGoods(upid, 1, order_type, order_sort);
                    }
                }
                break;
            case R.id.supplier_shop_linear_foller:
                // Opens the goods management screen without passing the shop id.
                startActivity(new Intent(mContext, ManageGoodsActivity.class));
                break;
            default:
                break;
        }
    }
}
