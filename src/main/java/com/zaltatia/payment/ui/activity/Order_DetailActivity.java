/*
 * Shows one shop order fetched by its sn and, when opened with the isSend extra set to true, lets
 * the user pick a carrier and enter a waybill number to ship it; it also offers deleting the
 * order. onCreate runs init to bind views and choose detail or ship mode, then fires two
 * independent requests. getData fills orderShopData and sn through showOrderDetail, and
 * loadLogisticsList fills logisticsNames and preselects a carrier. Shipping runs validateSend then
 * sendGoods, deletion runs DeleteDialog then DeleteOrder, and both share the one ProgressDialog
 * and close the screen on success.
 */
package com.zaltatia.payment.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.LogistcsList;
import com.zaltatia.payment.ui.info.OrderShopData;
import com.zaltatia.payment.ui.info.Order_baseInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.sendInfo;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.ListPopupHelper;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.leon.commons.imgutil.ImageSetter;
import com.leon.commons.util.DateUtil;
import com.leon.commons.util.StringUtil;
import com.leon.commons.util.UrlUtil;
import com.syh.pay.R;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class Order_DetailActivity extends BaseActivity2 {
    private ImageView backButton;
    private TextView rightButton;
    private TextView text_title;
    private ImageView img_content;
    private TextView orderNoText;
    private TextView goodsTitleText;
    private TextView text_price;
    private TextView totalPriceText;
    private TextView text_num;
    private TextView statusText;
    private TextView text_name;
    private TextView logisticsFeeText;
    private TextView telText;
    private TextView addressText;
    private TextView remarkText;
    private TextView payTimeText;
    private TextView overTimeText;
    private TextView logisticsText;
    private EditText logisticsNoEdit;
    /**
     * Stays null until getData succeeds, so the phone click handler returns early before then.
     */
    OrderShopData orderShopData;
    /**
     * Set only by showOrderDetail from the loaded order, not from the intent, so shipping or
     * deleting before the detail arrives works with a null sn.
     */
    private String sn;
    private ArrayList<LogistcsList> logisticsList;
    /**
     * Parallel to logisticsList by index and null until loadLogisticsList succeeds; the picker
     * popup and the preselected carrier both read from it.
     */
    private String[] logisticsNames;
    private LinearLayout logisticsLayout;
    private TextView text_gonyin;
    //No Data or Network
    private RelativeLayout rela_no_data, rela_no_network;
    private LinearLayout linear_load;
    private PopupWindow popupWindow;
    private ListPopupHelper logisticsPopup;
    /**
     * When empty, loadLogisticsList preselects the first carrier; otherwise this name is shown as
     * the chosen carrier.
     */
    private String defaultLogistics = "";
    /**
     * One dialog serves both shipping and deleting, so each caller sets its own message before
     * show(); it is not cancelable, which blocks repeat taps while a request runs.
     */
    private ProgressDialog pbDialog;
    private DialogHelper deleteDialogUtil;
    private RelativeLayout deleteLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        pbDialog=new ProgressDialog(this);
        pbDialog.setMessage("正在发货...");
        pbDialog.setCancelable(false);
        // init must run first because both requests write into the views it binds; the two
        // requests are not ordered against each other and may finish in either order.
        init();
        getData();
        loadLogisticsList();
    }

    void init() {
        logisticsLayout = (LinearLayout) findViewById(R.id.order_detail_linear_logistics);
        linear_load = (LinearLayout) findViewById(R.id.load_linear_data);
        rela_no_network = (RelativeLayout) findViewById(R.id.no_network);
        rela_no_data = (RelativeLayout) findViewById(R.id.rela_no_data);
        backButton = (ImageView) findViewById(R.id.head_img_left);
        text_title = (TextView) findViewById(R.id.head_text_title);
        rightButton = (TextView) findViewById(R.id.right_tv);

        img_content= (ImageView) findViewById(R.id.order_detail_img_content);
        orderNoText = (TextView) findViewById(R.id.order_detail_no);
        goodsTitleText = (TextView) findViewById(R.id.order_detail_text_title);
        text_price = (TextView) findViewById(R.id.order_detail_text_price);
        totalPriceText = (TextView) findViewById(R.id.order_detail_allprice);
        text_num = (TextView) findViewById(R.id.order_detail_text_num);
        statusText = (TextView) findViewById(R.id.order_detail_state);
        text_name = (TextView) findViewById(R.id.order_detail_shopname);
        logisticsFeeText = (TextView) findViewById(R.id.order_detail_logistics_fee);
        telText = (TextView) findViewById(R.id.order_detail_tel);
        addressText = (TextView) findViewById(R.id.order_detail_address);
        remarkText = (TextView) findViewById(R.id.order_detail_remark);
        payTimeText = (TextView) findViewById(R.id.order_detail_paytime);
        overTimeText = (TextView) findViewById(R.id.order_detail_overtime);
        logisticsText = (TextView) findViewById(R.id.order_detail_text_logistics);
        logisticsNoEdit = (EditText) findViewById(R.id.order_detail_edit_logistics_no);
        text_gonyin= (TextView) findViewById(R.id.order_item_text_gon);
        deleteLayout= (RelativeLayout) findViewById(R.id.order_detail_rela_delete);

        // getExtras() must be non-null here, so the caller has to pass extras; only isSend true
        // shows the carrier fields and the ship button, otherwise the right button keeps its
        // layout state.
        if (getIntent().getExtras().getBoolean("isSend", false)) {
            logisticsLayout.setVisibility(View.VISIBLE);
            text_title.setText("发 货");
            rightButton.setText("发 货");
            rightButton.setVisibility(View.VISIBLE);
        } else {
            logisticsLayout.setVisibility(View.GONE);
            text_title.setText("订单详情");
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateSend shows its own toast on failure, so nothing else happens when it
                // returns false.
                if (validateSend()) {
                    sendGoods();
                }
            }
        });
        telText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the order loads there is no number to dial.
                if (orderShopData == null) {
                    return;
                }
                // ACTION_CALL dials at once rather than opening the dialer, which on Android needs
                // the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + orderShopData.getMobile()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        logisticsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh helper is built on each tap so it always lists the current
                // logisticsNames; picking a row only changes the displayed text, which sendGoods
                // later reads back.
                logisticsPopup = new ListPopupHelper(Order_DetailActivity.this, logisticsNames, new ListPopupHelper.OnItemSelectListener() {
                    @Override
                    public void onItemClick(int position) {
                        logisticsText.setText(logisticsNames[position]);
                        logisticsPopup.dismiss();
                    }
                });
                popupWindow = logisticsPopup.getPopupWindow();
                // The popup matches the carrier field's width, and its height is one field-height
                // per row: with 14 carriers and a 40 px field the cap gives 400 px, with 3
                // carriers 120 px, and a list that has not loaded yet gives 0.
                popupWindow.setWidth(logisticsText.getWidth());
                // show at most 10 rows
                popupWindow.setHeight(logisticsText.getHeight() * (logisticsNames == null ? 0 : (logisticsNames.length > 10 ? 10 : logisticsNames.length)));
                popupWindow.showAsDropDown(logisticsText, 0, 5);
            }
        });

        findViewById(R.id.order_detail_text_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes whatever sn holds at click time, which is the loaded order number once
                // showOrderDetail has run.
                DeleteDialog(sn);
            }
        });
    }

    void getData() {
        linear_load.setVisibility(View.VISIBLE);
        Order_baseInfo baseInfo = new Order_baseInfo();
        // The order is looked up by the sn extra from the intent; the sn field is filled from the
        // response.
        baseInfo.setSn(getIntent().getExtras().getString("sn"));
        RequestParam requestParam = new RequestParam(ApiUrls.orderShopInfoUrl, baseInfo, this, 11);
        RemoteClient.getInstance().request(requestParam, new RemoteClient.ResultCallback2() {
            @Override
            public void onSuccess(Object result) {
                // The response is cast without a check, so the request must yield an
                // OrderShopData.
                orderShopData = (OrderShopData) result;
                showOrderDetail(orderShopData);
                linear_load.setVisibility(View.GONE);
                rela_no_data.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String result) {
                linear_load.setVisibility(View.GONE);
                rela_no_data.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Loads carrier names for the picker, independent of the order request.
     */
    void loadLogisticsList() {
        RequestParam requestParam = new RequestParam(ApiUrls.expressListsUrl, null, this, 49);
        RemoteClient.getInstance().request(requestParam, new RemoteClient.ResultCallback2() {
            @Override
            public void onSuccess(Object result) {
                // Copies each carrier name into logisticsNames in list order, so index i in the
                // popup maps to logisticsList.get(i).
                logisticsList = (ArrayList<LogistcsList>) result;
                logisticsNames = new String[logisticsList.size()];
                for (int i = 0; i < logisticsList.size(); i++) {
                    logisticsNames[i] = logisticsList.get(i).getName();
                }
                // With defaultLogistics empty the first carrier is preselected, and an empty list
                // leaves the field blank, which validateSend then rejects.
                if (StringUtil.getInstance().isEmpty(defaultLogistics)) {
                    logisticsText.setText(logisticsNames.length > 0 ? logisticsNames[0] : "");
                } else {
                    logisticsText.setText(defaultLogistics);
                }

            }

            // A carrier-list failure also hides the loader and shows the no-data view, the same as
            // a failed order load.
            @Override
            public void onFailure(String result) {
                linear_load.setVisibility(View.GONE);
                rela_no_data.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Requires at least one goods entry, because the image, price, title and size all come from
     * get(0), which throws on an empty list.
     */
    void showOrderDetail(OrderShopData orderShopData) {
        ImageSetter.setImage(this,
                UrlUtil.normalizeUrl(orderShopData.getGoods().get(0).getThumb()), img_content);
        sn = orderShopData.getSn();
        orderNoText.setText(Html.fromHtml("订单号：<font color=#FF6766>" + sn + "</font>"));
        text_price.setText("售价：￥"+orderShopData.getGoods().get(0).getPrice());
        logisticsFeeText.setText("运费：" + orderShopData.getLogistics_fee());

        // Two or more goods show the first item's name with a "multiple items" suffix; a single
        // item shows its name alone.
        String title;
        int count=orderShopData.getGoods().size();
        if(count>1){
            title=orderShopData.getGoods().get(0).getName()+"等多件商品";
        }else{
            title=orderShopData.getGoods().get(0).getName();
        }

        // Sums every item's quantity as parsed integers, so items with num "2" and "3" give 5; a
        // non-numeric num throws NumberFormatException.
        int num_count = 0;
        for (int i = 0; i < count; i++) {
            num_count += Integer.parseInt(orderShopData.getGoods().get(i).getNum());
        }
        // The spec line uses the first item's size name with the total count, for example size M
        // and 5 items gives "M x5"; with no size the text keeps its layout default.
        if(orderShopData.getGoods().get(0).getSize()!=null){
            String des=orderShopData.getGoods().get(0).getSize().getName();
            text_num.setText("规格：" + des+"x" + num_count);
        }

        goodsTitleText.setText(title);
        totalPriceText.setText(Html.fromHtml("订单金额：<font color=#FF6766>￥" + orderShopData.getMoney() + "</font>"));

        // Status drives the time labels: 0 and 5 show the order time and hide the ship time, 1
        // shows the pay time only, and 2 to 4 show both pay and ship times; the delete row is
        // hidden for every listed status.
        switch (Integer.parseInt(orderShopData.getStatus())) {
            case 0:
                statusText.setText("待付款");
                payTimeText.setText("下单时间：" + DateUtil.formatTimestamp(orderShopData.getAddtime()));
                overTimeText.setVisibility(View.GONE);
                deleteLayout.setVisibility(View.GONE);
                break;
            case 1:
                statusText.setText("待发货");
                payTimeText.setText("付款时间：" + DateUtil.formatTimestamp(orderShopData.getPaytime()));
                overTimeText.setVisibility(View.GONE);
                deleteLayout.setVisibility(View.GONE);
                break;
            case 2:
                statusText.setText("待收货");
                payTimeText.setText("付款时间：" + DateUtil.formatTimestamp(orderShopData.getPaytime()));
                overTimeText.setText("发货时间：" + DateUtil.formatTimestamp(orderShopData.getSendtime()));
                deleteLayout.setVisibility(View.GONE);
                break;
            case 3:
                statusText.setText("已完成");
                payTimeText.setText("付款时间：" + DateUtil.formatTimestamp(orderShopData.getPaytime()));
                overTimeText.setText("发货时间：" + DateUtil.formatTimestamp(orderShopData.getSendtime()));
                deleteLayout.setVisibility(View.GONE);
                break;
            case 4:
                statusText.setText("待退货");
                payTimeText.setText("付款时间：" + DateUtil.formatTimestamp(orderShopData.getPaytime()));
                overTimeText.setText("发货时间：" + DateUtil.formatTimestamp(orderShopData.getSendtime()));
                deleteLayout.setVisibility(View.GONE);
                break;
            case 5:
                statusText.setText("已关闭");
                payTimeText.setText("下单时间：" + DateUtil.formatTimestamp(orderShopData.getAddtime()));
                overTimeText.setVisibility(View.GONE);
                deleteLayout.setVisibility(View.GONE);
                break;
            // Unknown statuses change only the status text and leave time fields and the delete
            // row as they were.
            default:
                statusText.setText("状态：暂无信息请稍候查询");
                break;
        }
        // Type 3 reuses the market badge of type 2, and any other type leaves the badge as laid
        // out.
        switch (Integer.parseInt(orderShopData.getType())) {
            case 0:
                text_gonyin.setText("自营商品");
                text_gonyin.setBackgroundResource(R.drawable.self_support);
                break;
            case 1:
                text_gonyin.setText("品牌分销");
                text_gonyin.setBackgroundResource(R.drawable.supplier);
                break;
            case 2:
                text_gonyin.setText("集市商品");
                text_gonyin.setBackgroundResource(R.drawable.market);
                break;
            case 3:
                text_gonyin.setText("微商直供");
                text_gonyin.setBackgroundResource(R.drawable.market);
                break;
        }
        text_name.setText("收货人："+orderShopData.getName());
        telText.setText("手机号码：" + orderShopData.getMobile());
        addressText.setText("收货地址：" + orderShopData.getProvince() + " " + orderShopData.getCity() + " " + orderShopData.getArea() + " " + orderShopData.getAddress());
        // An empty buyer message shows a placeholder instead of a blank line.
        if(orderShopData.getMessage().equals("")){
            remarkText.setText("无");
        }else {
            remarkText.setText(orderShopData.getMessage());
        }
    }

    /**
     * Sends sn, the carrier name as displayed and the trimmed waybill number; validateSend is
     * expected to have passed first.
     */
    void sendGoods() {
        pbDialog.setMessage("正在发货...");
        pbDialog.show();
        sendInfo send = new sendInfo();
        send.setSn(sn);
        send.setLogistics(logisticsText.getText().toString().trim());
        send.setLogistics_no(logisticsNoEdit.getText().toString().trim());
        RequestParam requestParam = new RequestParam(ApiUrls.orderShopSendUrl, send, this, 51);
        RemoteClient.getInstance().request(requestParam, new RemoteClient.ResultCallback2() {
            @Override
            public void onSuccess(Object result) {
                pbDialog.dismiss();
                // Raises the static needReload flag on OrderManagementActivity before this screen
                // finishes.
                OrderManagementActivity.needReload = true;
                ShowToast(Order_DetailActivity.this, "发货成功!");
                finish();
            }

            @Override
            public void onFailure(String result) {
                // The server's failure text is shown as is and the screen stays open so the user
                // can retry.
                ShowToast(Order_DetailActivity.this, result);
                pbDialog.dismiss();
            }
        });
    }

    /**
     * Checks order number, carrier and waybill in that order and toasts only the first missing
     * one; whitespace-only input counts as empty.
     */
    boolean validateSend() {
        boolean succ = false;
        if (sn == null || sn.equals("")) {
            ShowToast(this, "订单号不能为空");
        } else if (logisticsText.getText().toString().trim().equals("")) {
            ShowToast(this, "物流公司不能为空");
        } else if (logisticsNoEdit.getText().toString().trim().equals("")) {
            ShowToast(this, "运单号不能为空");
        } else {
            succ = true;
        }
        return succ;
    }

    /**
     * Shipping and deletion share the ProgressDialog; deletion first asks for confirmation, and
     * only confirm runs DeleteOrder with the captured sn.
     */
    private void DeleteDialog(final String sn) {
        deleteDialogUtil = new DialogHelper(this, "警告", 2, new DialogHelper.OnDialogClickListener() {
            @Override
            public void confirm() {
                deleteDialogUtil.dismiss();
                DeleteOrder(sn);
            }

            @Override
            public void cancle() {
                deleteDialogUtil.dismiss();
            }
        });
        TextView tv = new TextView(this);
        tv.setText("您确定要删除该订单？");
        deleteDialogUtil.addTextView(tv);
    }
    /**
     * On success the screen just finishes; unlike sendGoods it does not set needReload.
     */
    public void DeleteOrder(String sn) {
        pbDialog.setMessage("正在删除...");
        pbDialog.show();
         Order_baseInfo param=new  Order_baseInfo();
        param.setSn(sn);
        RequestParam requestParam = new RequestParam(ApiUrls.orderShopDeleteUrl,param , this, 65);
        RemoteClient.getInstance().request(requestParam, new RemoteClient.ResultCallback2() {
            @Override
            public void onSuccess(Object result) {
                pbDialog.dismiss();
                finish();
            }
            @Override
            public void onFailure(String result) {
                pbDialog.dismiss();
                ShowToast(Order_DetailActivity.this, result);
            }
        });
    }
}
