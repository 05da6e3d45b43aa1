/*
 * Screen for entering or viewing a bank card binding: bank name, card number typed twice, branch
 * name and a province/city/area region, which are handed back to the calling screen as result
 * extras. Intent extras prefill the fields. When the boolean extra "flag" is true the screen is
 * read-only: the save button and the confirmation row are hidden, and region names are looked up
 * from the bundled area.json on a background thread and posted through handler to the views.
 * Otherwise the bank list is fetched from the server to fill a drop-down, the region is picked in
 * a dialog, and save validates the input before finishing with RESULT_OK.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.BankDataInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.ListPopupHelper;
import com.zaltatia.payment.ui.util.LogUtil;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.zaltatia.payment.ui.util.selectcity.Area;
import com.zaltatia.payment.ui.util.selectcity.City;
import com.zaltatia.payment.ui.util.selectcity.CityPicker;
import com.zaltatia.payment.ui.util.selectcity.FileUtil;
import com.zaltatia.payment.ui.util.selectcity.Info;
import com.zaltatia.payment.ui.util.selectcity.Province;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.leon.commons.util.StringUtil;
import com.syh.pay.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡绑定
 */
public class BindTheBankCardActivity extends BaseActivity2 implements
        View.OnClickListener {
    private TextView head_text_title;
    private TextView right_tv;
    /**
     * Static, so it holds the last created instance until that instance is destroyed.
     */
    public  static Activity  mContext;
    private ProgressDialog pbDialog;
    private TextView lineTv,cityTv,provinceTv,areaTv,bankTv, subbranchTv;
    private ArrayList<BankDataInfo> bankList;
    private LinearLayout reBankLayout;
    private EditText bankCardEt, reBankCardEt;
    /**
     * Bank name taken from the extras. If it is still empty when the bank list arrives, the first
     * bank in the list is shown instead.
     */
    private String bank = "";
    /**
     * Region ids are kept as strings, and "0" means not chosen. The picker dialog replaces them,
     * and save writes them back to the caller.
     */
    private String provinceId = "0", cityId = "0", areaId = "0";
    private DialogHelper dialogUtil;
    private ListPopupHelper bankPicker;
    private PopupWindow bankPopup;
    private Bundle args;
    /**
     * Names at the same indexes as bankList. This stays null until the list request succeeds, so
     * the drop-down has nothing to show before then.
     */
    private String[] bankNames;
    /**
     * Parsed area.json, assigned by the background thread in showRegion.
     */
    private Info dataInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_the_bankcard_activity);
        mContext = this;
        // Shown while the bank list loads and dismissed by either request callback.
        pbDialog = new ProgressDialog(this);
        pbDialog.setMessage("加载中请稍候...");
        initview();
    }

    @Override
    protected void onDestroy() {
        if (mContext == this) {
            mContext = null;
        }
        super.onDestroy();
    }

    private void initview() {
        // Null when the screen is started without extras, so every read below is guarded.
        args = getIntent().getExtras();
        bankTv = (TextView) findViewById(R.id.bank_tv);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        right_tv = (TextView) findViewById(R.id.right_tv);
        right_tv.setText("保存");
        right_tv.setOnClickListener(this);
        bankCardEt = (EditText) findViewById(R.id.bank_et);
        reBankCardEt = (EditText) findViewById(R.id.re_bank_et);
        reBankLayout = (LinearLayout) findViewById(R.id.re_bank_ll);
        lineTv = (TextView) findViewById(R.id.line_tv);
        subbranchTv = (TextView) findViewById(R.id.son_et);
        findViewById(R.id.province_ll).setOnClickListener(this);
        provinceTv = (TextView) findViewById(R.id.province_tv);
        findViewById(R.id.city_ll).setOnClickListener(this);
        cityTv = (TextView) findViewById(R.id.city_tv);
        findViewById(R.id.area_ll).setOnClickListener(this);
        areaTv = (TextView) findViewById(R.id.area_tv);
        if (args != null) {
            bankCardEt.setText(args.getString("bank_cardno"));
            subbranchTv.setText(args.getString("bankname", ""));
            bankTv.setText(args.getString("bank"));
            bank = args.getString("bank");
            // A missing region extra defaults to "0", and that value later decides whether region
            // names are looked up.
            provinceId = args.getString("provinceId","0");
            cityId = args.getString("cityId", "0");
            areaId = args.getString("areaId", "0");
        }
        // Editable mode applies with no extras or when "flag" is false or absent, because
        // Bundle.getBoolean returns false for a missing key.
        if (args == null || !args.getBoolean("flag")) {
            right_tv.setVisibility(View.VISIBLE);
            bankTv.setOnClickListener(this);
            loadBankList();
        } else {
            right_tv.setVisibility(View.GONE);
            reBankLayout.setVisibility(View.GONE);
            lineTv.setVisibility(View.GONE);
            bankCardEt.setEnabled(false);
            subbranchTv.setEnabled(false);
            // Clears the bank field's compound drawables. This branch also sets no click listener
            // on the field, so the bank cannot be changed.
            bankTv.setCompoundDrawables(null, null, null, null);
            // Read-only mode resolves the region names at once, while editable mode waits until
            // the bank list has loaded.
            showRegion(provinceId, cityId, areaId);
        }
        head_text_title = (TextView) findViewById(R.id.head_text_title);
        head_text_title.setText(getResources().getString(R.string.bind_bank));
    }

    /**
     * Reads and parses the file off the main thread and posts each matching name to handler with
     * what 0, 1 or 2 for province, city and area. Every match in a list is posted, not just the
     * first. An area id of "0" posts what 3 instead, so the area field repeats the city name.
     */
    private void showRegion(final String provinceId, final String cityId, final String areaId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String jsonString =  FileUtil.readAssets(BindTheBankCardActivity.this, "area.json");
                Gson gson = new Gson();
                Type type = new TypeToken<Info>() {
                }.getType();
                dataInfo = gson.fromJson(jsonString, type);
                List<Province> province = dataInfo.getProvince();
                for (int i = 0; i < province.size(); i++) {
                    if (provinceId.equals(province.get(i).getPid())) {
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = province.get(i).getName();
                        handler.sendMessage(msg);
                    }
                }

                List<City> city = dataInfo.getCity();
                for (int j = 0; j < city.size(); j++) {
                    if (cityId.equals(city.get(j).getCid())) {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = city.get(j).getName();
                        handler.sendMessage(msg);
                    }
                }
                if (!areaId.equals("0")) {
                    List<Area> area = dataInfo.getArea();
                    for (int k = 0; k < area.size(); k++) {
                        if (areaId.equals(area.get(k).getAid())) {
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = area.get(k).getName();
                            handler.sendMessage(msg);
                        }
                    }
                }else{
                    Message msg = new Message();
                    msg.what = 3;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Runs on the main thread, because handler is built there while the activity is constructed,
     * so this is the only place the background results reach the views.
     */
    private Handler.Callback callback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    provinceTv.setText((String) msg.obj);
                    break;
                case 1:
                    cityTv.setText((String) msg.obj);
                    break;
                case 2:
                    areaTv.setText((String) msg.obj);
                    break;
                case 3:
                    // Reads cityTv when the message is handled. Messages from one thread are
                    // handled in the order they were sent, so the earlier city message has already
                    // filled cityTv.
                    areaTv.setText(cityTv.getText().toString());
                default:
                    break;
            }
            return false;
        }

    };
    /**
     * Declared after callback because field initializers run in textual order. Swapping the two
     * would pass a null callback.
     */
    private Handler handler = new Handler(callback);

    /**
     * 加载银行列表
     */
    private void loadBankList() {
        pbDialog.show();
        // mContext is the static field, which onCreate sets to this before initview runs.
        RequestParam requestParam = new RequestParam(ApiUrls.settingBankListUrl, null, mContext, 40);
        RemoteClient.getInstance().request(requestParam, new RemoteClient.ResultCallback2() {
            @Override
            public void onSuccess(Object result) {
                // The result is cast to the list type without a check. A null result leaves the
                // bank field and bankNames untouched.
                bankList = (ArrayList<BankDataInfo>) result;
                pbDialog.dismiss();
                if (bankList != null) {
                    bankNames = new String[bankList.size()];
                    for (int i = 0; i < bankList.size(); i++) {
                        bankNames[i] = bankList.get(i).getName();
                    }
                    // For example, with no bank extra and banks [A, B], A is shown. With a bank
                    // extra, that name is shown even if it is not in the list.
                    if (StringUtil.getInstance().isEmpty(bank) && bankNames.length > 0)
                        bankTv.setText(bankNames[0]);
                    else
                        bankTv.setText(bank);
                }
                //地区编号均不为零
                if(!provinceId.equals("0") && !cityId.equals("0") && !areaId.equals("0")){
                    // Runs only when all three ids are set. If any id is "0", the region fields
                    // stay blank until the user picks a region.
                    showRegion(provinceId, cityId, areaId);
                }
            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(BindTheBankCardActivity.this, error, Toast.LENGTH_SHORT).show();
                pbDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.province_ll:
            case R.id.city_ll:
            case R.id.area_ll:
                // The region picker opens only in editable mode.
                if (args == null || !args.getBoolean("flag"))
                    getAreaDialog();
                break;
            case R.id.bank_tv:
                // A new popup helper is built on every tap from the current bankNames, and the
                // chosen index maps straight back into that array.
                bankPicker = new ListPopupHelper(this, bankNames, new ListPopupHelper.OnItemSelectListener() {
                    @Override
                    public void onItemClick(int index) {
                        bankTv.setText(bankNames[index]);
                        bankPicker.dismiss();
                    }
                });
                bankPopup = bankPicker.getPopupWindow();
                bankPopup.setWidth(bankTv.getWidth());
                // The popup is as wide as the bank field and six rows of its height tall, and it
                // drops 5 px below the field.
                bankPopup.setHeight(bankTv.getHeight() * 6);
                bankPopup.showAsDropDown(bankTv, 0, 5);
                break;
            case R.id.right_tv:
                save();
                break;
            case R.id.head_img_left:
                // Back returns result code 100 with no data, which the caller can tell apart from
                // the RESULT_OK that save sends.
                setResult(100);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 获取地区对话框
     */
    private void getAreaDialog() {
        // The picker's labels and ids are copied into the fields only on confirm, so cancelling
        // keeps the previous region.
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.citypicker, null);
        final CityPicker citypicker = (CityPicker) view.findViewById(R.id.citypicker);
        dialogUtil = new DialogHelper(this, "选择地区", 2, new DialogHelper.OnDialogClickListener() {
            @Override
            public void confirm() {
                provinceTv.setText(citypicker.getProvinceText());
                cityTv.setText(citypicker.getCityText());
                areaTv.setText(citypicker.getAreaText());
                provinceId = citypicker.getProvinceId();
                cityId = citypicker.getCityId();
                areaId = citypicker.getAreaId();
                LogUtil.info("provinceId=" + citypicker.getProvinceId() + "cityId=" + citypicker.getCityId() + "areaId=" + citypicker.getAreaId());
                dialogUtil.dismiss();
            }

            @Override
            public void cancle() {
                dialogUtil.dismiss();
            }
        });
        dialogUtil.addContentView(view);
    }

    /**
     * 保存
     */
    private void save() {
        // Nothing is returned unless every check passes. The branch goes back under "subbranch",
        // and account_address joins the three region names with no separator.
        if (checkInput()) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("bank", bankTv.getText().toString());
            bundle.putString("bank_cardno", bankCardEt.getText().toString());
            bundle.putString("subbranch", subbranchTv.getText().toString());
            bundle.putString("provinceId", provinceId);
            bundle.putString("cityId", cityId);
            bundle.putString("areaId", areaId);
            bundle.putString("account_address", provinceTv.getText().toString() + cityTv.getText().toString() + areaTv.getText().toString());
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 验证输入
     */
    private boolean checkInput() {
        // Checks run in a fixed order and stop at the first failure with a toast: bank name, card
        // number, confirmation, equality, length, branch, then all three region names. Length must
        // be 16 to 19 digits inclusive, so 15 fails and 16 or 19 passes.
        StringUtil stringUtil = StringUtil.getInstance();
        //银行名称
        if (stringUtil.isEmpty(bankTv.getText().toString())) {
            Toast.makeText(this, getResources().getString(R.string.select_bank), Toast.LENGTH_SHORT).show();
            return false;
        }
        String bankId = bankCardEt.getText().toString();
        String reBankId = reBankCardEt.getText().toString();
        //银行卡号
        if (stringUtil.isEmpty(bankId)) {
            Toast.makeText(this, getResources().getString(R.string.bank_number), Toast.LENGTH_SHORT).show();
            return false;
        }
        //确认银行卡号
        if (stringUtil.isEmpty(reBankId)) {
            Toast.makeText(this, "请填写确认银行卡号", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Equality is checked before length, so two different entries report a mismatch even if
        // both are also too short.
        if (!bankId.equals(reBankId)) {
            Toast.makeText(this, "两次填写的银行卡号不一致", Toast.LENGTH_SHORT).show();
            return false;
        }
        //验证银行卡位数
        else if (bankId.length() < 16 || bankId.length() > 19) {
            Toast.makeText(this, getResources().getString(R.string.correct_bank_number), Toast.LENGTH_SHORT).show();
            return false;
        }
        //所属支行
        if (stringUtil.isEmpty(subbranchTv.getText().toString())) {
            Toast.makeText(this, "请输入所属支付,如:湖滨支行", Toast.LENGTH_SHORT).show();
            return false;
        }
        //地区
        if (stringUtil.isEmpty(provinceTv.getText().toString()) || stringUtil.isEmpty(cityTv.getText().toString()) || stringUtil.isEmpty(areaTv.getText().toString())) {
            // Uses the static mContext, which still refers to this activity while it is alive.
            Toast.makeText(mContext, "请选择省市区", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

}
