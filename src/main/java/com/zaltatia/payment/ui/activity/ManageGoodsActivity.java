/*
 * Shows the shop's goods as a paged list, filters it by a status code, and lets the user set
 * selected goods listed or unlisted, delete them, add goods through other screens, and share the
 * shop link. Every list change goes through loadGoodsList, which reads the shared page counter and
 * either replaces or extends goodsList, so callers that want a fresh list set page to 1 first.
 * Reaching the end of the list fetches the next page while isfinish allows it, and a response of
 * exactly 20 items advances page and reopens that gate. onClick serves the screen's buttons, both
 * dialogs and the share options, but only shows a warning until shopInfo has been loaded. Whoever
 * starts a request shows the loading dialog, and the request callbacks close it.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.adapter.StringSpinnerAdapter;
import com.zaltatia.payment.ui.adapter.GoodsAdapter;
import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.GoodsData;
import com.zaltatia.payment.ui.info.Level_feeInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.ShopInfo;
import com.zaltatia.payment.ui.util.LogUtil;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.ImageCache2;
import com.zaltatia.payment.ui.util.ShareHelper;
import com.leon.commons.util.UrlUtil;
import com.leon.commons.util.StringUtil;
import com.syh.pay.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理商品界面
 **/
public class ManageGoodsActivity extends BaseActivity2 implements
        OnClickListener, IUiListener {

    private Context mContext;
    private TextView head_text_title, right_tv;
    private PopupWindow filterPopup; // 过滤查看

    private View footerView;
    private ListView goodsListView;
    private GoodsAdapter goodsAdapter;
    /**
     * The same list object is handed to the adapter and later to setGoods, so clearing and
     * appending here is what the list shows after the next setGoods.
     */
    private List<GoodListInfo> goodsList = new ArrayList<GoodListInfo>();
    /**
     * One-based page sent with each list request; reset to 1 before any full reload, and advanced
     * only after a full page of 20 arrives.
     */
    private int page = 1;
    /**
     * 商品状态
     */
    private int goodsType = -1;
    /**
     * Shared by every request in this screen: shown before a request starts and dismissed in its
     * callbacks or by the list reload that follows.
     */
    private DialogHelper loadingDialog;
    private Dialog addGoodsDialog;
    /**
     * Read in initview before initAddGoodsDialog runs, because that dialog parses its id to decide
     * which add options appear.
     */
    private Level_feeInfo levelInfo;
    private LinearLayout not_goods_ll;

    /**
     * 商铺信息
     */
    private ShopInfo shopInfo = null;
    private final int codeZero = 0;
    private final int codeOne = 1;
    /**
     * Gate for paging: set false when a page request starts and back to true only when a response
     * holds exactly 20 items, so a short page, an empty page or a failure stops further
     * end-of-list loads.
     */
    private boolean isfinish = true;
    /**
     * 全选按钮
     **/
    private ImageView selectAllIcon;
    /**
     * Mirrors the select-all icon; it is cleared together with the icon wherever a batch action
     * starts or edit mode ends.
     */
    private boolean selectAllChecked = false;

    private LinearLayout batchManageLayout, noEditLayout, editLayout;
    private View headView;
    private DialogHelper dialogUtil;

    private Dialog dialog;
    private Tencent tencent;
    /**
     * Total reported by the last successful list response, passed to ShopQrActivity under "count";
     * it stays "0" until a list response arrives.
     */
    private String count = "0";

    /**
     * Parallel to filterTypes: the label at index i is shown when the status at index i is
     * selected, so both arrays must keep the same length and order.
     */
    private String[] filterLabels = {"全部商品", "品牌分销商品", "自营商品", "个人集市商品",
            "微商直供商品", "已上架商品", "已下架商品"};

    /**
     * Status values sent to the server for each filter label; -1 belongs to "全部商品" and is also the
     * default goodsType.
     */
    private int[] filterTypes = {-1, 3, 2, 4, 5, 1, 0};
    private final int codeTwo = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_goods_activity);
        // The returned instance is used by the QQ share option, and this activity is its result
        // listener.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        mContext = this;
        initview();
    }

    /**
     * Reads the login level, applies an optional "type" extra as the starting filter, wires every
     * view and builds both dialogs; the first list request is not made here but by the scroll
     * listener.
     */
    private void initview() {
        levelInfo = SpManager.getInstance(this).getLoginData().getProfile()
                .getLevel();
        findViewById(R.id.head_img_left).setOnClickListener(this);
        Bundle filterData = this.getIntent().getExtras();
        if (filterData != null) {
            // A missing "type" key keeps the default of -1, which is the "全部商品" filter.
            goodsType = filterData.getInt("type", -1);
        }
        head_text_title = (TextView) findViewById(R.id.head_text_title);
        head_text_title.setText("全部商品");
        // Sets the title to the label whose status matches goodsType; with no match the default
        // "全部商品" text set just above stays.
        for (int i = 0; i < filterTypes.length; i++) {
            if (filterTypes[i] == goodsType) {
                head_text_title.setText(filterLabels[i]);
            }
        }
        right_tv = (TextView) findViewById(R.id.right_tv);
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setText("筛选");
        right_tv.setOnClickListener(this);
        headView = findViewById(R.id.head);
        footerView = LayoutInflater.from(mContext).inflate(
                R.layout.xlistview_footer, null);
        selectAllIcon = (ImageView) findViewById(R.id.isselect_iv);
        goodsListView = (ListView) findViewById(R.id.goods_lv);
        goodsListView.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            // Loads the next page whenever the last row is visible and no request is pending; an
            // empty list also passes the test (0 + 0 == 0), and no other place in initview starts
            // a list request.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem + visibleItemCount == totalItemCount
                        && isfinish) {
                    // Closed before the request so later scroll callbacks cannot queue duplicate
                    // requests for the same page.
                    isfinish = false;
                    loadGoodsList(goodsType);
                    // The footer acts as a loading row; loadGoodsList removes it in both success
                    // and failure.
                    goodsListView.addFooterView(footerView);
                    // Reads the cached shop data on each page load and fetches it from the server
                    // only when nothing is cached.
                    shopInfo = SpManager.getInstance(ManageGoodsActivity.this)
                            .getShopInfo();
                    if (shopInfo == null) {
                        loadShopInfo();
                    }
                }
            }
        });
        not_goods_ll = (LinearLayout) findViewById(R.id.not_goods_ll);
        batchManageLayout = (LinearLayout) findViewById(R.id.batch_manage_ll);
        batchManageLayout.setOnClickListener(this);

        noEditLayout = (LinearLayout) findViewById(R.id.no_edit_ll);
        editLayout = (LinearLayout) findViewById(R.id.edit_ll);

        findViewById(R.id.select_all_ll).setOnClickListener(this);
        findViewById(R.id.share_shop_ll).setOnClickListener(this);
        findViewById(R.id.addgood_ll).setOnClickListener(this);
        findViewById(R.id.grounding_ll).setOnClickListener(this);
        findViewById(R.id.undercarriage_ll).setOnClickListener(this);
        findViewById(R.id.delete_ll).setOnClickListener(this);

        goodsAdapter = new GoodsAdapter(mContext, goodsList, this, goodsListView);
        // The footer is added before setAdapter and removed right after so the list wraps its
        // adapter for footers; the later addFooterView calls in onScroll depend on that on Android
        // versions that only accept footers before setAdapter.
        goodsListView.addFooterView(footerView);
        goodsListView.setAdapter(goodsAdapter);
        goodsListView.removeFooterView(footerView);

        // Must run after levelInfo is assigned above, since the dialog reads the level id.
        initAddGoodsDialog();
        loadingDialog = new DialogHelper(mContext);
        initFilterPopup();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1 || requestCode == 0 || requestCode == 2) {
                loadingDialog.show();
                page = 1;
                goodsType = -1;
                head_text_title.setText(filterLabels[0]);
                loadGoodsList(goodsType);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Marks the result OK before the default back handling finishes the activity, the same
        // result the back arrow sets.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.setResult(Activity.RESULT_OK);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Puts the select-all flag and icon back to unchecked without touching the adapter's
     * selection.
     */
    public void resetSelectAll() {
        selectAllChecked = false;
        selectAllIcon.setImageResource(R.drawable.glsp_icon_wdg);
    }

    /**
     * 修改商品状态的网络请求
     */
    private void updateGoodsStatus(final int status) {
        // Joins the ids of selected rows into a comma list; for example, selections true, false,
        // true over ids 11, 12, 13 give "11,13". The ids are read by position from the adapter's
        // goods, so the selection list and the goods list must line up.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < goodsAdapter.isSeclet.size(); i++) {
            if (goodsAdapter.isSeclet.get(i)) {
                if (sb.length() == 0) {
                    sb.append(goodsAdapter.goods.get(i).getId());
                } else {
                    sb.append("," + goodsAdapter.goods.get(i).getId());
                }
            }
        }
        GoodListInfo goods = new GoodListInfo();
        goods.setId("" + sb.toString());
        // The status comes from onClick: 1 for the 上架 action and 0 for the 下架 action.
        goods.setStatus("" + status);
        RequestParam param = new RequestParam(ApiUrls.goodsUpDownUrl, goods,
                this, 70);
        RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {
            @Override
            public void onSuccess(Object result) {
                String msg = (String) result;
                // On success the list is reloaded from page 1 with the current filter, and that
                // reload dismisses the loading dialog.
                page = 1;
                loadGoodsList(goodsType);
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String msg) {
                // Only the failure path dismisses the dialog here, because success leaves it open
                // for the reload.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 批量删除的网络请求
     */
    private void deleteSelectedGoods() {
        // Builds the same comma-separated id list as updateGoodsStatus, reading positions from the
        // adapter's selection flags.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < goodsAdapter.isSeclet.size(); i++) {
            if (goodsAdapter.isSeclet.get(i)) {
                if (sb.length() == 0) {
                    sb.append(goodsAdapter.goods.get(i).getId());
                } else {
                    sb.append("," + goodsAdapter.goods.get(i).getId());
                }
            }
        }
        GoodListInfo goods = new GoodListInfo();
        goods.setId("" + sb.toString());
        RequestParam param = new RequestParam(ApiUrls.goodsDeleteUrl, goods,
                this, 31);
        RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {
            @Override
            public void onSuccess(Object result) {
                String msg = (String) result;
                // A successful delete reloads page 1 of the current filter, and that reload closes
                // the loading dialog.
                page = 1;
                loadGoodsList(goodsType);
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String msg) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Every click first needs shop data, because the share options read its name, link and
        // logo.
        if (shopInfo == null) {
            Toast.makeText(this, "店铺数据异常", Toast.LENGTH_LONG).show();
        } else {
            String storeName = shopInfo.getName();
            // An empty shop name falls back to "我的店铺" for the greeting text used by the share
            // options.
            if (StringUtil.getInstance().isEmpty(storeName)) {
                storeName = "我的店铺";
            }

            // One handler serves the screen buttons, the add-goods dialog and the share dialog,
            // because each of them registers this activity as its listener.
            switch (v.getId()) {
                case R.id.dismiss_iv:
                    addGoodsDialog.dismiss();
                    break;
                // Each add option closes the dialog before leaving; the request codes 1, 0 and 2
                // used here are the ones onActivityResult answers with a reload.
                case R.id.supplier_ll:
                    addGoodsDialog.dismiss();
                    Intent supplierIntent = new Intent(mContext,
                            SupplierMainActivity.class);
                    startActivityForResult(supplierIntent, 1);
                    break;
                case R.id.self_good_ll:// 自营商品
                    addGoodsDialog.dismiss();
                    Intent selfGoodsIntent = new Intent(mContext,
                            AddGoodActivity.class);
                    Bundle selfBundle = new Bundle();
                    selfBundle.putInt("type", 8);
                    selfGoodsIntent.putExtras(selfBundle);
                    startActivityForResult(selfGoodsIntent, 0);
                    break;
                case R.id.person_ll:// 个人集市
                    addGoodsDialog.dismiss();
                    Intent personIntent = new Intent(mContext,
                            IndividualMarketActivity.class);
                    startActivityForResult(personIntent, 2);
                    break;
                // This screen opens with startActivity and no request code, so returning from it
                // does not reload the list.
                case R.id.direct_supply_ll:// 直供列表
                    addGoodsDialog.dismiss();
                    Intent suppilerListInt = new Intent(mContext,
                            ShopDirectSupplyListActivity.class);
                    Bundle data = new Bundle();
                    data.putInt("resource", 0);
                    suppilerListInt.putExtras(data);
                    startActivity(suppilerListInt);
                    break;
                case R.id.right_tv:// 筛选
                    // Sizes the popup from the header height at click time; for example, a 120 px
                    // header gives 120 * (7 - 1) + 30 = 750 px, which replaces the 300 px set in
                    // initFilterPopup.
                    filterPopup
                            .setHeight((headView.getHeight() * (filterLabels.length - 1)) + 30);
                    filterPopup.showAsDropDown(headView, 0, 0);
                    break;
                case R.id.head_img_left:
                    // In edit mode the back arrow only leaves edit mode and clears all selections;
                    // outside it, it finishes with RESULT_OK.
                    if (goodsAdapter != null && goodsAdapter.isEditMode()) {
                        goodsAdapter.setEditMode(false);
                        goodsAdapter.deselectAll();
                        selectAllIcon.setImageResource(R.drawable.glsp_icon_wdg);
                        noEditLayout.setVisibility(View.VISIBLE);
                        editLayout.setVisibility(View.GONE);
                        selectAllChecked = false;
                    } else {
                        this.setResult(Activity.RESULT_OK);
                        finish();
                    }
                    break;
                case R.id.select_all_ll:// 全选
                    // Toggles the select-all state, changing the icon and the adapter's selection
                    // together.
                    if (selectAllChecked) {
                        selectAllChecked = false;
                        if (hasAdapter()) {
                            goodsAdapter.deselectAll();
                        }
                        selectAllIcon.setImageResource(R.drawable.glsp_icon_wdg);
                    } else {
                        selectAllChecked = true;
                        selectAllIcon.setImageResource(R.drawable.glsp_icon_dg);
                        if (hasAdapter()) {
                            goodsAdapter.selectAll();
                        }
                    }
                    break;
                case R.id.grounding_ll:// 上架
                    // The loading dialog is shown here and dismissed by the list reload that
                    // follows the request, or when the request fails.
                    if (hasAdapter() && goodsAdapter.hasSelected()) {
                        loadingDialog.show();
                        selectAllChecked = false;
                        selectAllIcon.setImageResource(R.drawable.glsp_icon_wdg);
                        updateGoodsStatus(1);
                    } else {
                        Toast.makeText(mContext, "请选择要操作的商品",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.undercarriage_ll:// 下架
                    if (hasAdapter() && goodsAdapter.hasSelected()) {
                        loadingDialog.show();
                        selectAllChecked = false;
                        selectAllIcon.setImageResource(R.drawable.glsp_icon_wdg);
                        updateGoodsStatus(0);
                    } else {
                        Toast.makeText(mContext, "请选择要操作的商品",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.delete_ll:// 删除
                    if (hasAdapter() && goodsAdapter.hasSelected()) {
                        // Deletion only starts from confirm(). The loading dialog shown there is
                        // dismissed by the reload after deletion, or when deletion fails.
                        dialogUtil = new DialogHelper(mContext, "警告", 2,
                                new DialogHelper.OnDialogClickListener() {
                                    @Override
                                    public void confirm() {
                                        loadingDialog.show();
                                        deleteSelectedGoods();
                                    }

                                    @Override
                                    public void cancle() {
                                        dialogUtil.dismiss();
                                    }
                                });
                        TextView tipView = new TextView(mContext);
                        tipView.setText("您确定要删除这些商品吗！");
                        dialogUtil.addContentView(tipView);
                    } else {
                        Toast.makeText(mContext, "请选择要操作的商品",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.addgood_ll:
                    addGoodsDialog.show();
                    break;
                case R.id.batch_manage_ll:// 批量管理
                    // Switches the adapter into edit mode and swaps the bottom bar from the normal
                    // actions to the batch actions.
                    if (goodsAdapter != null) {
                        goodsAdapter.setEditMode(true);
                    }
                    noEditLayout.setVisibility(View.GONE);
                    editLayout.setVisibility(View.VISIBLE);
                    break;

                case R.id.share_shop_ll:// 分享
                    dialog();
                    break;
                case R.id.cancle_iv:
                    dialog.dismiss();
                    break;
                case R.id.qq_share_ll:
                    // Builds the share parameters from the shop link, the normalized logo URL, the
                    // shop name, a greeting and the company name; the result comes back through
                    // onComplete, onCancel or onError of this activity.
                    tencent.shareToQQ(
                            this,
                            ShareHelper.getInstance().buildQqNewsParams(
                                    shopInfo != null ? shopInfo.getWap() : "",
                                    UrlUtil.normalizeUrl(shopInfo != null ? shopInfo
                                            .getLogo() : ""),
                                    shopInfo.getName(),
                                    storeName + ",欢迎您！",
                                    getString(R.string.company_name)), this);
                    dialog.dismiss();
                    break;
                case R.id.weixin_share_ll:
                    if (shopInfo != null) {
                        // Looks up the logo cached at 60 by 60 and decodes it only to confirm a
                        // usable image file exists before sharing; otherwise a toast asks the user
                        // to upload or wait for the image.
                        String imgPath = ImageCache2.getInstance().getCachePath(
                                UrlUtil.normalizeUrl(shopInfo.getLogo()),
                                60, 60);
                        Bitmap bitMap = BitmapFactory.decodeFile(imgPath);
                        if (bitMap != null) {
                            // Mode 0 is used for weixin_share_ll and 1 for friend_share_ll, and
                            // both pass the cached image path.
                            ShareHelper.getInstance().shareWebpage(0,
                                    shopInfo.getWap(),
                                    shopInfo.getName(),
                                    storeName + ",欢迎您！",
                                    imgPath, this);
                        } else {
                            Toast.makeText(mContext,
                                    "分享图片不存在，请上传图片或等待图片的下载",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext,
                                "分享图片不存在，请上传图片或等待图片的下载",
                                Toast.LENGTH_SHORT).show();
                    }

                    dialog.dismiss();
                    break;
                case R.id.friend_share_ll:
                    if (shopInfo != null) {
                        String imgPath = ImageCache2.getInstance().getCachePath(
                                UrlUtil.normalizeUrl(shopInfo != null ? shopInfo
                                        .getLogo() : ""), 60, 60);
                        Bitmap bitMap = BitmapFactory.decodeFile(imgPath);

                        if (bitMap != null) {
                            ShareHelper.getInstance().shareWebpage(1,
                                    shopInfo.getWap(),
                                    shopInfo.getName(),
                                    storeName + ",欢迎您！",
                                    imgPath, this);
                        } else {
                            Toast.makeText(mContext,
                                    "分享图片不存在，请上传图片或等待图片的下载",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext,
                                "分享图片不存在，请上传图片或等待图片的下载",
                                Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                    break;
                case R.id.phone_share_ll:
                    Intent msg_int = ShareHelper.getInstance()
                            .buildSendTextIntent(
                                    shopInfo.getName(),
                                    getResources().getString(R.string.shap_shop)
                                            + " " + shopInfo.getWap());
                    // The 1002 request code is not one onActivityResult reloads on.
                    startActivityForResult(msg_int, 1002);
                    dialog.dismiss();
                    break;
                case R.id.save_qr_ll:
                    dialog.dismiss();
                    Intent save_qr_int = new Intent(mContext,
                            ShopQrActivity.class);
                    Bundle qr_bundle = new Bundle();
                    // Passes the total from the last list response, or "0" if none has arrived.
                    qr_bundle.putString("count", count);
                    save_qr_int.putExtras(qr_bundle);
                    startActivity(save_qr_int);
                    break;
                case R.id.copy_line_ll:
                    dialog.dismiss();
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Puts the shop link on the clipboard under the label "shop wap".
                    cmb.setPrimaryClip(ClipData.newPlainText("shop wap",
                            shopInfo.getWap()));
                    Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

    private boolean hasAdapter() {
        return goodsAdapter != null;
    }

    /**
     * Builds the filter popup once; picking a row shows the loading dialog, sets the title and
     * status from the parallel arrays at that position and reloads from page 1.
     */
    private void initFilterPopup() {

        filterPopup = new PopupWindow(mContext);
        View popupView = LayoutInflater.from(mContext).inflate(
                R.layout.listview, null);
        ListView listView = (ListView) popupView.findViewById(R.id.listview);
        StringSpinnerAdapter adapter = new StringSpinnerAdapter(mContext,
                filterLabels);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                loadingDialog.show();
                head_text_title.setText(filterLabels[position]);
                page = 1;
                goodsType = filterTypes[position];
                loadGoodsList(goodsType);
                filterPopup.dismiss();
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 300 is only a starting height; the filter button resets the height to match the header
        // before each show.
        filterPopup.setHeight(300);
        filterPopup.setWidth(dm.widthPixels);
        // Focusable and outside-touchable with a background set, so a touch outside the popup
        // dismisses it.
        filterPopup.setFocusable(true);
        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(Color.rgb(255, 255, 255));
        filterPopup.setBackgroundDrawable(dw);
        filterPopup.setContentView(popupView);
    }

    /**
     * Builds the add-goods dialog and decides which options appear from the login level.
     */
    private void initAddGoodsDialog() {
        addGoodsDialog = new Dialog(mContext, R.style.DialgoStyle);
        View priceLayout = LayoutInflater.from(mContext).inflate(
                R.layout.addgoods_dialog, null);
        Window window = addGoodsDialog.getWindow();
        priceLayout.findViewById(R.id.supplier_ll).setOnClickListener(this);
        LinearLayout selfGoods = (LinearLayout) priceLayout
                .findViewById(R.id.self_good_ll);
        selfGoods.setOnClickListener(this);
        LinearLayout personLayout = (LinearLayout) priceLayout
                .findViewById(R.id.person_ll);
        personLayout.setOnClickListener(this);

        // The level id must be a numeric string; parseInt throws on anything else, which would
        // stop initview.
        int levelId = Integer.parseInt(levelInfo.getId());
        // The personal market option shows only for levels 1 and 2; for example, level 3 hides it.
        if (levelId == 1 || levelId == 2) {
            personLayout.setVisibility(View.VISIBLE);
        } else {
            personLayout.setVisibility(View.GONE);
        }
        priceLayout.findViewById(R.id.dismiss_iv).setOnClickListener(this);

        LinearLayout directSupply = (LinearLayout) priceLayout
                .findViewById(R.id.direct_supply_ll);
        directSupply.setOnClickListener(this);

        // Levels below 3 hide direct supply, while levels 3 and up keep whatever visibility the
        // layout gives it.
        if (levelId < 3) {
            directSupply.setVisibility(View.GONE);
        }

        window.setContentView(priceLayout);
    }

    /**
     * 拉取商品数据的网络请求
     *
     * @param type 商品状态
     */
    private void loadGoodsList(int type) {
        // Sends the status filter and page number as strings; the result is either a fresh first
        // page or one appended page.
        GoodListInfo goods = new GoodListInfo();
        goods.setStatus("" + type);
        goods.setP("" + page);
        RequestParam param = new RequestParam(ApiUrls.goodsListsUrl, goods, this, 9);
        RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {
            @Override
            public void onSuccess(Object result) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (goodsListView.getFooterViewsCount() > 0) {
                    goodsListView.removeFooterView(footerView);
                }
                GoodsData data = (GoodsData) result;
                // Kept for the QR screen, which receives it as the "count" extra.
                count = data.getCount();
                List<GoodListInfo> postList = data.getList();
                // A null list is treated as an empty page, so paging stops because 0 is not 20.
                if (postList == null) {
                    postList = new ArrayList<GoodListInfo>();
                }
                // Page 1 replaces the whole list; later pages are appended after the rows already
                // shown.
                if (page == 1) {
                    goodsList.clear();
                }
                goodsList.addAll(postList);
                // The empty-state view shows only when the combined list is empty.
                if (goodsList.size() > 0) {
                    not_goods_ll.setVisibility(View.GONE);
                    goodsListView.setVisibility(View.VISIBLE);
                } else {
                    not_goods_ll.setVisibility(View.VISIBLE);
                }

                goodsAdapter.setGoods(goodsList);
                // a full page means there may be more to load
                if (postList.size() == 20) {
                    page += 1;
                    isfinish = true;
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failure keeps the current page and leaves isfinish false; only a failed first
                // page switches to the empty view.
                BaseActivity2.ShowToast(ManageGoodsActivity.this, getResources().getString(R.string.no_data));
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (goodsListView.getFooterViewsCount() > 0) {
                    goodsListView.removeFooterView(footerView);
                }
                if (page == 1) {
                    not_goods_ll.setVisibility(View.VISIBLE);
                    goodsListView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Uses the same loading dialog as the list requests, so a dialog shown here is also closed by
     * the next list response or request failure.
     */
    public void showLoading() {
        loadingDialog.show();
    }

    public void hideLoading() {
        loadingDialog.dismiss();
    }

    // 分享弹出对话框
    private void dialog() {
        dialog = new Dialog(this, R.style.MyDialgoStyle);
        Window window = dialog.getWindow();
        View priceLayout = LayoutInflater.from(mContext).inflate(
                R.layout.select_share_dialog, null);
        priceLayout.findViewById(R.id.cancle_iv).setOnClickListener(this);
        LinearLayout qq_share_ll = (LinearLayout) priceLayout
                .findViewById(R.id.qq_share_ll);
        qq_share_ll.setOnClickListener(this);// QQ分享
        LinearLayout weixin_share_ll = (LinearLayout) priceLayout
                .findViewById(R.id.weixin_share_ll);
        weixin_share_ll.setOnClickListener(this);// 微信
        LinearLayout phone_share_ll = (LinearLayout) priceLayout
                .findViewById(R.id.phone_share_ll);
        phone_share_ll.setOnClickListener(this);// 短信
        LinearLayout friend_share_ll = (LinearLayout) priceLayout
                .findViewById(R.id.friend_share_ll);
        friend_share_ll.setOnClickListener(this);// 朋友圈
        LinearLayout qq_space_share_ll = (LinearLayout) priceLayout
                .findViewById(R.id.qq_space_share_ll);
        qq_space_share_ll.setOnClickListener(this);// QQ空间
        LinearLayout weibo_share_ll = (LinearLayout) priceLayout
                .findViewById(R.id.tencent_weibo_share_ll);
        weibo_share_ll.setOnClickListener(this);// 腾讯微博
        LinearLayout save_qr_ll = (LinearLayout) priceLayout
                .findViewById(R.id.save_qr_ll);
        save_qr_ll.setOnClickListener(this);// 保存二维码
        LinearLayout copy_line_ll = (LinearLayout) priceLayout
                .findViewById(R.id.copy_line_ll);
        copy_line_ll.setOnClickListener(this);// 复制链接
        window.setContentView(priceLayout);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    /**
     * Fetches the shop data, keeps it for onClick and caches it in SpManager so later page loads
     * find it there; a failure only shows a toast and leaves shopInfo null.
     */
    private void loadShopInfo() {
        RequestParam param = new RequestParam(ApiUrls.shopInfoUrl, null, this, 28);
        RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {
            @Override
            public void onSuccess(Object result) {
                shopInfo = (ShopInfo) result;
                SpManager.getInstance(ManageGoodsActivity.this).saveShopInfo(
                        shopInfo);
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(UiError uiError) {
    }

    @Override
    public void onComplete(Object response) {
        LogUtil.info("分享成功");
        Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
    }

}
