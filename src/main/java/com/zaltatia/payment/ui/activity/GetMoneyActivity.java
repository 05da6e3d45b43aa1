/*
 * Runs a withdrawal screen. It reads the product id, account type, settlement type and usable
 * balance from the launching intent, keeps only the cached rate records whose ptid matches, and
 * shows their names as a single-choice list. The selected position drives applyFeeRange, which
 * sets the amount bounds and the shown rate, and calculateFee, which recomputes the fee and the
 * arrival amount on every edit. When the "own" extra is "1", a quota fetched by loadCountsInfo can
 * switch calculateFee to a flat-rate path. submitCash checks the amount, posts it to an endpoint
 * picked by type, and on success opens the result screen and closes this one.
 */
package com.zaltatia.payment.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatia.payment.ui.adapter.CheckedListAdapter;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.Account_cashInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.fee_rateInfo;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.obdavio.pay.RebateFragmentActivity;
import com.obdavio.pay.data.CountsInfo;
import com.obdavio.pay.data.NewApi;
import com.leon.commons.widget.MyShengJiListView;
import com.syh.pay.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提现页面
 */
public class GetMoneyActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * Source of the login profile (bank name, bank number, level name) and of the cached rate list
     * that initView filters.
     */
    private SpManager spConfig;
    private Context context;
    private Button okButton;
    private EditText amountInput;
    // layouts
    private LinearLayout youhuiLayout;
    private LinearLayout youhuiExplainLayout;
    private LinearLayout rightLimitLayout;
    // text views
    private TextView explainCtv;
    private TextView youhuiExplainTv;
    private TextView settlementTypeTv;
    private TextView feeTv;
    private TextView getMoneyTv;
    private TextView levelNameTv;
    private TextView levelFeeTv;
    private TextView levelStaticMaxTv;
    private TextView levelStaticMinTv;
    private TextView bankNameTv;
    private TextView bankNumTv;
    private TextView rightLimitTv;
    private TextView levelNameYouhuiTv;
    private TextView levelFeeYouhuiTv;
    private TextView text_total_money;
    private TextView text_title;
    private TextView right_tv;
    private DialogHelper mDialogUtil;
    private DialogHelper dialogUtil;
    private ProgressDialog progressDialog;
    // lists for names, amounts and rates of each settlement type
    private List<String> ctNames = new ArrayList<>();// list names
    private List<String> ctids = new ArrayList<>();// retrieved ctid
    private List<String> feeRateStrings = new ArrayList<>();
    private List<String> staticFeeRates = new ArrayList<>();
    private List<String> staticFeeMaxes = new ArrayList<>();
    private List<String> staticFeeMins = new ArrayList<>();
    private List<String> maxAmounts = new ArrayList<>();
    private List<String> minAmounts = new ArrayList<>();
    /**
     * Changed only by applySelectedType, so it stays 0 when no record matches the requested
     * settlement type.
     */
    private int selectedIndex = 0;
    /**
     * Bounds used by submitCash. applyFeeRange sets them from the selected record and falls back
     * to 10 and 30000 for types "1" to "5".
     */
    private float maxMoney = 0, minMoney = 0;
    /**
     * staticFeeRate is the rate returned by loadCountsInfo, and calculateFee uses it only on its
     * quota path.
     */
    private String ptid, staticFeeRate;
    /**
     * Strings from the quota response. calculateFee parses surplusMoney only after countsLoaded
     * has become true.
     */
    private String surplusMoney, totalMoney;
    /**
     * Set by calculateFee and sent, formatted to two decimals, to the result screen after a
     * successful submit.
     */
    private Float actualArrival = 0.0f;// 实际到账
    private Float inputMoney = 0.0f;
    private Float usableMoney = 0.0f;// 可提现
    private MyShengJiListView caseListView;
    private CheckedListAdapter rateAdapter;
    /**
     * Maps each list position to its checked state. The adapter reads it, and initView fills one
     * entry per record.
     */
    private Map<Integer, Boolean> selectionMap;
    private ArrayList<fee_rateInfo> feeRates;
    /**
     * Becomes "1" when the last calculateFee call took the quota path, and "0" when it took the
     * regular rate path.
     */
    private String doRight = "0";
    private String ownFlag = "0";
    private boolean explainExpanded = false;
    private boolean youhuiExpanded = false;
    /**
     * True only after a successful quota fetch. submitCash resets it for types "2", "3" and "4".
     */
    private Boolean countsLoaded = false;
    private String type;
    private String settlementType;  // "1": 普通结算   "2":即时结算
    CountsInfo countsInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash);

        context = this;
        spConfig = SpManager.getInstance(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在提交,请稍候...");
        progressDialog.setCancelable(false);
        // initView assigns okButton, amountInput and ownFlag, so it must run before bindListeners
        // and before the ownFlag check below.
        initView();
        bindListeners();
        updateRightButton();

        // ownFlag now holds the "own" extra read in initView. selectedIndex is already set, so the
        // quota request uses the chosen record's ctid.
        if (ownFlag.equals("1")) {
            loadCountsInfo();
            youhuiLayout.setVisibility(View.VISIBLE);
            rightLimitLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A missing "type" extra defaults to "1", which hides the details button. Any other value
     * shows it.
     */
    private void updateRightButton() {
        if (!getIntent().getExtras().getString("type", "1").equals("1")) {
            right_tv.setVisibility(View.VISIBLE);
        } else {
            right_tv.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the label, the bounds and the fee for the record matching settlementType. If nothing
     * matches, the dialog's confirm action closes the activity and the state stays unchanged.
     */
    private void applySelectedType() {
        String typeName = "";

        if (findSettlementIndex() != -1) {
            selectedIndex = findSettlementIndex();
            if ("1".equals(settlementType)) {
                typeName = "普通结算";
            } else if ("2".equals(settlementType)) {
                typeName = "即时结算";
            }
            settlementTypeTv.setText(typeName);
            applyFeeRange();
            // Recomputes with the current text so the fee and arrival figures follow the newly
            // applied rate even when no edit has happened.
            calculateFee(amountInput.getText().toString().trim());
        } else {
            dialogUtil = new DialogHelper(GetMoneyActivity.this,
                    "没有该结算类型!\n请选择另一种结算类型。",
                    1,
                    new DialogHelper.OnDialogClickListener() {
                        @Override
                        public void cancle() {
                        }

                        @Override
                        public void confirm() {
                            finish();
                        }
                    });
        }
    }

    /**
     * Maps "1" to 普通结算 and "2" to 即时结算 and returns the first position with that name. Any other
     * value, including null, gives -1. For example, names ["即时结算","普通结算"] with settlementType "1"
     * return 1.
     */
    private Integer findSettlementIndex() {
        for (int i = 0; i < ctNames.size(); i++) {
            Log.e("test", "ct_name.get(i)==" + ctNames.get(i));
        }
        if ("1".equals(settlementType)) {
            for (int i = 0; i < ctNames.size(); i++) {
                if ("普通结算".equals(ctNames.get(i))) return i;
            }
        } else if ("2".equals(settlementType)) {
            for (int i = 0; i < ctNames.size(); i++) {
                if ("即时结算".equals(ctNames.get(i))) return i;
            }
        }
        return -1;
    }

    // initialize views and read rates
    public void initView() {
        selectionMap = new HashMap<>();
        right_tv = findViewById(R.id.right_tv);
        right_tv.setText("详情");
        right_tv.setOnClickListener(this);
        // The ptid decides which cached rate records belong to this screen. A missing extra
        // becomes "0".
        ptid = getIntent().getExtras().getString("ptid", "0");
        type = getIntent().getExtras().getString("type");
        settlementType = getIntent().getExtras().getString("settlement_type");
        okButton = findViewById(R.id.getmoney_btn_ok);
        amountInput = findViewById(R.id.cash_money);

        text_title = findViewById(R.id.head_text_title);
        text_title.setText(getResources().getString(R.string.tixian_title));
        caseListView = findViewById(R.id.case_list);

        feeTv = findViewById(R.id.cash_text_fei);
        text_total_money = findViewById(R.id.cash_text_money);
        getMoneyTv = findViewById(R.id.cash_text_getmoney);
        settlementTypeTv = findViewById(R.id.cash_tv_settlement_type);
        /**可提现余额*/
        usableMoney = Float.parseFloat(getIntent().getStringExtra("usable"));
        text_total_money.setText(getIntent().getStringExtra("usable"));

        getMoneyTv.setText(Html.fromHtml("实际到账" + "<font color=#FF6766>" + 0.0 + "</font>元"));
        levelFeeTv = findViewById(R.id.level_fee_tv);
        levelNameTv = findViewById(R.id.level_name_tv);
        levelStaticMaxTv = findViewById(R.id.level_staticmax_tv);
        levelStaticMinTv = findViewById(R.id.level_staticmin_tv);

        rightLimitTv = findViewById(R.id.getmoney_right_limit_o);
        rightLimitLayout = findViewById(R.id.getmoney_right_ll_o);
        youhuiLayout = findViewById(R.id.youhui_ll);
        youhuiExplainLayout = findViewById(R.id.youhuishuoming_ll);
        explainCtv = findViewById(R.id.getmoney_explain_ctv);
        explainCtv.setOnClickListener(this);
        levelNameYouhuiTv = findViewById(R.id.level_name_tv_youhui);
        levelFeeYouhuiTv = findViewById(R.id.level_fee_tv_youhui);
        youhuiExplainTv = findViewById(R.id.youhuishuoming_tv);
        youhuiExplainTv.setOnClickListener(this);
        levelNameTv.setText(spConfig.getLoginData().getProfile().getLevel().getName());
        ownFlag = getIntent().getExtras().getString("own", "0");
        Log.e("test", "own===" + ownFlag);

        bankNameTv = findViewById(R.id.cash_bank_name_tv);
        bankNumTv = findViewById(R.id.cash_bank_num_tv);

        if (spConfig.getLoginData() != null || !spConfig.getLoginData().getProfile().getBank_no().equals("")
                || spConfig.getLoginData().getProfile().getBank_no().length() > 4) {
            bankNameTv.setText(spConfig.getLoginData().getProfile().getBank_name());
            // Shows at most the last four digits. For example, "6222001234" has length 10, so
            // substring(6) gives "1234", while "12" is shown whole.
            int length = spConfig.getLoginData().getProfile().getBank_no().length();
            length = length > 4 ? 4 : length;
            bankNumTv.setText("尾号为"
                    + spConfig.getLoginData().getProfile().getBank_no()
                    .substring(spConfig.getLoginData().getProfile().getBank_no().length() - length));
        }

        caseListView.setHaveScrollbar(false);

        // Records are kept in list order, and only when their ptid equals this screen's ptid.
        feeRates = (ArrayList<fee_rateInfo>) spConfig.getRateData().getList();
        if (feeRates != null && feeRates.size() > 0) {
            for (int i = 0; i < feeRates.size(); i++) {
                if (ptid.equals(feeRates.get(i).getPtid())) {
                    ctNames.add(feeRates.get(i).getCt_name());
                    Log.e("test", "rlist.get(i).getCt_name()==" + feeRates.get(i).getCt_name());
                    ctids.add(feeRates.get(i).getCtid());
                    feeRateStrings.add(feeRates.get(i).getFee_rate());
                    staticFeeRates.add(feeRates.get(i).getFee_static_rate());
                    staticFeeMaxes.add(feeRates.get(i).getFee_static_max());
                    staticFeeMins.add(feeRates.get(i).getFee_static_min());
                    maxAmounts.add(feeRates.get(i).getMax());
                    minAmounts.add(feeRates.get(i).getMin());
                }
            }
        }

        // ctNames and staticFeeRates are filled in the same loop as the checked lists, so they are
        // empty exactly when these are. Confirming the dialog closes the activity.
        if (ctids.isEmpty() || feeRateStrings.isEmpty() || staticFeeMaxes.isEmpty() || staticFeeMins.isEmpty() || maxAmounts.isEmpty() || minAmounts.isEmpty()) {
            dialogUtil = new DialogHelper(GetMoneyActivity.this,
                    "未获取到提现汇率",
                    1,
                    new DialogHelper.OnDialogClickListener() {
                        @Override
                        public void cancle() {
                        }

                        @Override
                        public void confirm() {
                            finish();
                        }
                    });

        } else {
            // The adapter reads selectionMap, so only the entry for the requested settlement type
            // (or position 0 when none matches) starts out checked.
            int checkedIndex = Math.max(findSettlementIndex(), 0);
            for (int i = 0; i < ctNames.size(); i++) {
                if (i == checkedIndex) {
                    selectionMap.put(i, true);// 初始化只有所选结算类型有效
                } else {
                    selectionMap.put(i, false);
                }
            }
            // The adapter shares selectionMap and ctNames, so the check marks follow the map built
            // just above.
            rateAdapter = new CheckedListAdapter(this, ctNames, selectionMap);

            caseListView.setAdapter(rateAdapter);
            caseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // Position 0 may already be checked here, yet applySelectedType still shows its
            // closing dialog when settlementType matches no name.
            applySelectedType();  // 选中对应结算类型项
        }
    }

    /**
     * Reads the min and max strings of the selected record. For types "1" to "5", a min at or
     * below 0 becomes 10, and a max at or below 0 or below the min becomes 30000. Both branches
     * inside each type set the same value. Other types keep the raw values. For example, min "0"
     * and max "5000" give 10 and 5000, while min "50" and max "20" give 50 and 30000.
     */
    private void applyFeeRange() {
        maxMoney = Float.valueOf(maxAmounts.get(selectedIndex));
        minMoney = Float.valueOf(minAmounts.get(selectedIndex));
        if (type.equals("2")) {
            if (minMoney <= 0) {
                if (ctNames.get(selectedIndex).equals("即时结算")) {
                    minMoney = 10;
                } else {
                    minMoney = 10;
                }
            }
            if (maxMoney <= 0 || (maxMoney < minMoney)) {
                if (ctNames.get(selectedIndex).equals("即时结算")) {
                    maxMoney = 30000;
                } else {
                    maxMoney = 30000;
                }
            }
        } else if (type.equals("3")) {
            if (minMoney <= 0) {
                if (ctNames.get(selectedIndex).equals("即时结算")) {
                    minMoney = 10;
                } else {
                    minMoney = 10;
                }
            }
            if (maxMoney <= 0 || (maxMoney < minMoney)) {
                if (ctNames.get(selectedIndex).equals("即时结算")) {
                    maxMoney = 30000;
                } else {
                    maxMoney = 30000;
                }
            }
        } else if (type.equals("1")) {
            if (minMoney <= 0) {
                if (ctNames.get(selectedIndex).equals("即时结算")) {
                    minMoney = 10;
                } else {
                    minMoney = 10;
                }
            }
            if (maxMoney <= 0 || (maxMoney < minMoney)) {
                if (ctNames.get(selectedIndex).equals("即时结算")) {
                    maxMoney = 30000;
                } else {
                    maxMoney = 30000;
                }
            }
        } else if (type.equals("4")) {
            if (minMoney <= 0) {
                if (ctNames.get(selectedIndex).equals("即时结算")) {
                    minMoney = 10;
                } else {
                    minMoney = 10;
                }
            }
            if (maxMoney <= 0 || (maxMoney < minMoney)) {
                if (ctNames.get(selectedIndex).equals("即时结算")) {
                    maxMoney = 30000;
                } else {
                    maxMoney = 30000;
                }
            }
        } else if (type.equals("5")) {
            if (minMoney <= 0) {
                if (ctNames.get(selectedIndex).equals("即时结算")) {
                    minMoney = 10;
                } else {
                    minMoney = 10;
                }
            }
            if (maxMoney <= 0 || (maxMoney < minMoney)) {
                if (ctNames.get(selectedIndex).equals("即时结算")) {
                    maxMoney = 30000;
                } else {
                    maxMoney = 30000;
                }
            }
        }

        // Shows the rate as a percentage. For example, "0.006" times 100 gives 0.6, displayed as
        // "0.60".
        levelFeeTv.setText(
                String.format("%.2f", (Float.parseFloat(feeRateStrings.get(selectedIndex)) * 100)));

        levelStaticMaxTv.setText(staticFeeMaxes.get(selectedIndex) + "元");
        levelStaticMinTv.setText(staticFeeMins.get(selectedIndex) + "元");
        amountInput.setHint("请输入金额 ");
    }

    // bind listeners
    void bindListeners() {
        findViewById(R.id.head_img_left).setOnClickListener(this);
        okButton.setOnClickListener(this);
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke with the trimmed text, so the fee and arrival figures
                // always match the field's current content.
                calculateFee(s.toString().trim());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getmoney_btn_ok: {
                // The dialog is shown before validation. Every early return in submitCash and both
                // request callbacks dismiss it.
                progressDialog.show();
                submitCash();
            }
            break;

            case R.id.getmoney_explain_ctv: {
                if (!explainExpanded) {
                    findViewById(R.id.getmoney_explain).setVisibility(View.VISIBLE);
                    explainExpanded = true;
                    explainCtv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_bottom), null);

                } else {
                    findViewById(R.id.getmoney_explain).setVisibility(View.GONE);
                    explainExpanded = false;
                    explainCtv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_in1), null);
                }
            }
            break;

            case R.id.youhuishuoming_tv: {
                if (!youhuiExpanded) {
                    youhuiExpanded = true;
                    youhuiExplainTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_bottom), null);
                    youhuiExplainLayout.setVisibility(View.VISIBLE);
                } else {
                    youhuiExpanded = false;
                    youhuiExplainLayout.setVisibility(View.GONE);
                    youhuiExplainTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_in1), null);
                }
            }
            break;

            // Type "3" opens the commission screen and type "2" the split screen. Type "4" opens
            // the rebate screen with this activity's extras forwarded. Type "5" and any other type
            // do nothing.
            case R.id.right_tv: {
                Log.e("test", "type_btn:" + type);
                if (type.equals("3")) {
                    startIntent(this, CommissionFragmengActivity.class);
                } else if (type.equals("2")) {
                    startIntent(this, SplitFragmentActivity.class);
                } else if (type.equals("5")) {
                } else if (type.equals("4")) {
                    startIntentPost(this, RebateFragmentActivity.class, getIntent().getExtras());
                }
            }
            break;

            case R.id.head_img_left: {
                this.finish();
            }
            break;
        }
    }

    /**
     * 获取提现优惠汇率
     */
    void loadCountsInfo() {
        // This dialog helper is created per request and dismissed in both callbacks.
        mDialogUtil = new DialogHelper(context);
        CountsInfo info = new CountsInfo();
        info.setPtid(ptid);
        info.setCtid(ctids == null || (ctids.size() <= 0) ? "1" : ctids.get(selectedIndex));
        String url = ApiUrls.accountReduceLevelUrl;
        RequestParam params =
                new RequestParam(url, info, this, 104);
        RemoteClient.getInstance()
                .request(
                        params,
                        new RemoteClient.ResultCallback2() {

                            @Override
                            public void onSuccess(Object obj) {
                                countsInfo = (CountsInfo) obj;
                                countsLoaded = true;
                                surplusMoney = countsInfo.getSurplus_money();
                                totalMoney = countsInfo.getMoney();
                                staticFeeRate = countsInfo.getFee_static_rate();
                                Log.e("text", countsInfo.getMoney());
                                rightLimitTv.setText(surplusMoney);
                                levelNameYouhuiTv.setText(totalMoney);
                                Float tmp =
                                        Float.parseFloat(totalMoney) - Float.parseFloat(surplusMoney);
                                levelFeeYouhuiTv.setText(tmp + "");
                                mDialogUtil.dismiss();
                            }

                            @Override
                            public void onFailure(String resultString) {
                                // On failure the quota path stays off, so calculateFee keeps using
                                // the regular rate path.
                                countsLoaded = false;
                                Log.e("text", resultString);
                                mDialogUtil.dismiss();
                                progressDialog.dismiss();
                            }
                        });
    }

    // 计算手续费
    void calculateFee(String money) {
        try {
            inputMoney = money.equals("") ? 0.0f : Float.parseFloat(money);
        } catch (NumberFormatException e) {
            inputMoney = 0.0f;
        }
        if (!money.equals("")) {
            if (inputMoney >= minMoney) {
                // The quota path is used only when the quota has loaded and the amount fits within
                // surplusMoney. Otherwise the regular rate and fixed-fee rules apply.
                if (!(countsLoaded && inputMoney <= Float.parseFloat(surplusMoney))) {
                    doRight = "0";
                    Float fee;
                    if (staticFeeRates == null || staticFeeRates.size() <= 0) {
                        fee = inputMoney * Float.parseFloat("0");
                    } else {
                        // Regular path example: with input 1000, static rate 0.001, min 1 and max
                        // 5, the fixed fee is 1.0. It is not below the min, so it stays 1.
                        fee = inputMoney * Float.parseFloat(staticFeeRates.get(selectedIndex));
                    }
                    if (fee < Float.parseFloat(staticFeeMins.get(selectedIndex))) {
                        fee = Float.parseFloat(staticFeeMins.get(selectedIndex));
                    }
                    if (fee > Float.parseFloat(staticFeeMaxes.get(selectedIndex))) {
                        fee = Float.parseFloat(staticFeeMaxes.get(selectedIndex));
                    }// 手续费限定在最小值与最大值之间
                    // The displayed fee is the percentage part plus the clamped fixed part. For
                    // example, with rate 0.006: 1000 × 0.006 + 1 gives "7.00".
                    feeTv.setText(
                            String.format(
                                    "%.2f",
                                    (inputMoney
                                            * Float.parseFloat(
                                            (feeRateStrings == null || feeRateStrings.size() <= 0)
                                                    ? "0"
                                                    : feeRateStrings.get(selectedIndex))
                                            + fee)));
                    // Continuing the example: 1000 × (1 − 0.006) − 1 gives 993.0, shown as
                    // "993.00".
                    actualArrival = inputMoney * (1 - Float.parseFloat((feeRateStrings == null || feeRateStrings.size() <= 0) ? "0" : feeRateStrings.get(selectedIndex))) - fee;
                    String arrivalString = String.format("%.2f", actualArrival);
                    getMoneyTv.setText(
                            Html.fromHtml("实际到账" + "<font color=#FF6766>" + arrivalString + "</font>元"));
                } else {
                    doRight = "1";
                    float fee;
                    // Quota path: the fee is the quota rate times the amount, with a floor of 2.
                    // For example, 100 × 0.005 = 0.5 is raised to 2, so the arrival is 98.0. This
                    // figure is shown without two-decimal formatting.
                    fee = inputMoney * Float.parseFloat(staticFeeRate);
                    if (fee <= 2)
                        fee = 2;
                    String tmp = String.format("%.2f", fee);
                    actualArrival = inputMoney - fee;
                    feeTv.setText("" + tmp);
                    getMoneyTv.setText(
                            Html.fromHtml("实际到账" + "<font color=#FF6766>" + actualArrival + "</font>元"));
                    if (explainExpanded) {
                    }
                }
            } else {
                getMoneyTv.setText(
                        Html.fromHtml("实际到账" + "<font color=#FF6766>" + 0.0 + "</font>元"));
            }
        }
    }

    /**
     * 提交提现申请
     */
    void submitCash() {
        if (inputMoney < minMoney) {
            ShowToast(this, "结算金额必须大于" + (minMoney) + "元");
            progressDialog.dismiss();
            return;
        }
        if (inputMoney > maxMoney) {
            ShowToast(this, "单笔结算金额上限" + maxMoney + "元");
            progressDialog.dismiss();
            return;
        }
        if (inputMoney > usableMoney) {
            ShowToast(this, "结算金额超过可结算金额");
            progressDialog.dismiss();
            return;
        }
        // condition matched, then send web request,
        Account_cashInfo accountCashInfo = new Account_cashInfo(); // 组装提现数据对象
        accountCashInfo.setPtid(ptid); // ptid
        accountCashInfo.setCtid((ctids == null || ctids.size() <= 0) ? "1" : ctids.get(selectedIndex));
        // The amount is sent as Float text. For example, 100 becomes "100.0".
        accountCashInfo.setMoney(inputMoney + "");
        String url = ApiUrls.accountCashUrl; // 提现url
        // Type "1" and any type not listed keep the default cash endpoint. Types "2" to "4" also
        // clear countsLoaded.
        if (type.equals("1"))
            url = ApiUrls.accountCashUrl;
        else if (type.equals("2")) {
            countsLoaded = false;
            url = ApiUrls.accountSplitCashUrl;
        } else if (type.equals("3")) {
            countsLoaded = false;
            url = ApiUrls.accountCommissionCashUrl;
        } else if (type.equals("4")) {
            countsLoaded = false;
            url = NewApi.Cash_Rebate;
        }
        RequestParam params =
                new RequestParam(url, accountCashInfo, this, 17);
        RemoteClient.getInstance()
                .request(
                        params,
                        new RemoteClient.ResultCallback2() {
                            @Override
                            public void onSuccess(Object obj) {

                                Bundle bundle = new Bundle();
                                // The result screen receives the arrival from the last calculation
                                // and the entered amount.
                                bundle.putString("money", String.format("%.2f", actualArrival));
                                bundle.putString("getmoney", inputMoney + "");
                                startIntentPost(GetMoneyActivity.this, Tixian2Activity.class, bundle);
                                progressDialog.dismiss();
                                finish();//结束当前页面
                                // The income screen is closed through its static reference, but
                                // only when that reference is set.
                                if (IncomeActivity.mContext != null)
                                    IncomeActivity.mContext.finish();
                            }

                            @Override
                            public void onFailure(String resultString) {
                                ShowToast(GetMoneyActivity.this, resultString);
                                progressDialog.dismiss();
                            }
                        });
    }
}
