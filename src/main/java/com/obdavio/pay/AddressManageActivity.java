/*
 * Edits, creates or deletes one address. setData fills the form from the launching Intent's
 * extras, and the province, city and area views open a picker dialog that writes their text. The
 * save and delete links send an Address_Edit or an Address_Delete request through RemoteClient.
 * Both requests finish the screen on success and show the error text on failure. Finishing returns
 * control to the list screen, which refetches on resume.
 */
package com.obdavio.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatia.payment.ui.activity.BaseActivity2;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.LogUtil;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.zaltatia.payment.ui.util.selectcity.CityPicker;
import com.obdavio.pay.data.Address_Info;
import com.obdavio.pay.data.NewApi;
import com.leon.commons.util.StringUtil;
import com.syh.pay.R;

/**
 * 地址管理*
 */
public class AddressManageActivity extends BaseActivity2 implements
        View.OnClickListener {

    private TextView title, addr_area_tv, addr_city_tv, addr_delete_tv,
            addr_province_tv, addr_save_tv;
    private EditText addr_detail_et, addr_mobile_et, addr_name_et;
    private CheckBox addr_setdefult_cb;

    /**
     * Stays empty for a new address; setData copies a non-empty extra here and only then shows the
     * delete link, and save sends the value as it stands.
     */
    private String addr_id = "";
    /**
     * Holds "1" or "0", kept in step with the checkbox by its listener, and is sent as the
     * defaults field on save.
     */
    private String defaults = "0";

    private Activity mContext;

    /**
     * Shared by the area, delete and save flows; each flow replaces it, and the callbacks dismiss
     * whatever instance it holds when they run.
     */
    private DialogHelper dialogUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_address);
        mContext = this;
        // initView must run before setData, because the checkbox listener has to be registered for
        // setChecked(true) in setData to set defaults to "1".
        initView();
        setData();
    }

    private void initView() {

        title = (TextView) findViewById(R.id.head_text_title);
        title.setText("地址管理");

        findViewById(R.id.head_img_left).setOnClickListener(this);
        addr_area_tv = (TextView) findViewById(R.id.addr_area_tv);
        addr_city_tv = (TextView) findViewById(R.id.addr_city_tv);
        addr_delete_tv = (TextView) findViewById(R.id.addr_delete_tv);
        addr_detail_et = (EditText) findViewById(R.id.addr_detail_et);
        addr_mobile_et = (EditText) findViewById(R.id.addr_mobile_et);
        addr_name_et = (EditText) findViewById(R.id.addr_name_et);
        addr_province_tv = (TextView) findViewById(R.id.addr_province_tv);
        addr_save_tv = (TextView) findViewById(R.id.addr_save_tv);
        addr_setdefult_cb = (CheckBox) findViewById(R.id.addr_setdefult_cb);

        addr_area_tv.setOnClickListener(this);
        addr_city_tv.setOnClickListener(this);
        addr_delete_tv.setOnClickListener(this);
        addr_province_tv.setOnClickListener(this);
        addr_save_tv.setOnClickListener(this);

        addr_setdefult_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    defaults = "1";
                } else {
                    defaults = "0";
                }
            }
        });
    }

    private void setData() {
        Bundle extras = getIntent().getExtras();
        // Both callers supply addr_id and defaults; getString returns null for a missing key and
        // equals on that would throw, so these two keys are required.
        if (!extras.getString("addr_id").equals("")) {
            addr_id = extras.getString("addr_id");
            addr_delete_tv.setVisibility(View.VISIBLE);
        }
        if (extras.getString("defaults").equals("1")) {
            addr_setdefult_cb.setChecked(true);
            // An address that is already the default keeps the box checked and not clickable, so
            // it cannot be unset from this screen.
            addr_setdefult_cb.setClickable(false);
        } else {
            addr_setdefult_cb.setChecked(false);
        }
        // The remaining keys are optional; the add path sends none of them, which leaves the form
        // blank.
        if (extras.getString("name") != null) {
            addr_name_et.setText(extras.getString("name"));
        }
        if (extras.getString("mobile") != null) {
            addr_mobile_et.setText(extras.getString("mobile"));
        }
        if (extras.getString("province") != null) {
            addr_province_tv.setText(extras.getString("province"));
        }
        if (extras.getString("city") != null) {
            addr_city_tv.setText(extras.getString("city"));
        }
        if (extras.getString("area") != null) {
            addr_area_tv.setText(extras.getString("area"));
        }
        if (extras.getString("address") != null) {
            addr_detail_et.setText(extras.getString("address"));
        }

    }

    private void getAreaDialog() {

        View contentView = LayoutInflater.from(this).inflate(R.layout.citypicker, null);
        final CityPicker citypicker = (CityPicker) contentView.findViewById(R.id.citypicker);

        // The confirm callback copies the picker's province, city and area text into the three
        // views; the picker ids are only logged and are not kept in the form.
        dialogUtil = new DialogHelper(AddressManageActivity.this, "选择地区", 2, new DialogHelper.OnDialogClickListener() {

            @Override
            public void confirm() {
                addr_province_tv.setText(citypicker.getProvinceText());
                addr_city_tv.setText(citypicker.getCityText());
                addr_area_tv.setText(citypicker.getAreaText());

                LogUtil.info("provinceId=" + citypicker.getProvinceId() + "cityId=" + citypicker.getCityId() + "areaId=" + citypicker.getAreaId());

                dialogUtil.dismiss();
            }

            @Override
            public void cancle() {
                dialogUtil.dismiss();
            }
        });
        dialogUtil.addContentView(contentView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.addr_province_tv:
            case R.id.addr_city_tv:
            case R.id.addr_area_tv:
                getAreaDialog();
                break;
            case R.id.addr_delete_tv:
                // Asks for confirmation first; only confirm sends Address_Delete, with an
                // Address_Info that carries nothing but addr_id.
                dialogUtil = new DialogHelper(mContext, "确定删除该地址？", 1, new DialogHelper.OnDialogClickListener() {
                    @Override
                    public void confirm() {
                        Address_Info info = new Address_Info();
                        info.setAddr_id(addr_id);
                        RequestParam Params = new RequestParam(NewApi.Address_Delete, info, mContext, 99);
                        RemoteClient.getInstance().request(Params, new RemoteClient.ResultCallback2() {

                            @Override
                            public void onSuccess(Object sender) {
                                // Dismisses the confirm dialog and closes this screen; the list
                                // screen reloads on resume.
                                dialogUtil.dismiss();
                                mContext.finish();
                            }

                            @Override
                            public void onFailure(String error) {
                                dialogUtil.dismiss();
                                ShowToast(mContext, error);
                            }
                        });
                    }

                    @Override
                    public void cancle() {
                        dialogUtil.dismiss();
                    }
                });
                break;
            case R.id.addr_save_tv:
                // isEmpty already shows a prompt for the first missing field, so a failed check
                // does nothing more here.
                if (!isEmpty()) {

                    // Both callbacks below dismiss this instance, unless another flow replaces
                    // dialogUtil first.
                    dialogUtil = new DialogHelper(mContext);
                    Address_Info info = new Address_Info();
                    info.setName(addr_name_et.getText().toString());
                    info.setMobile(addr_mobile_et.getText().toString());
                    info.setProvince(addr_province_tv.getText().toString());
                    info.setCity(addr_city_tv.getText().toString());
                    info.setArea(addr_area_tv.getText().toString());
                    info.setAddress(addr_detail_et.getText().toString());
                    // addr_id is empty on the add path and holds the row position on the edit
                    // path, and defaults carries the checkbox state.
                    info.setAddr_id(addr_id);
                    info.setDefaults(defaults);
                    RequestParam Params = new RequestParam(NewApi.Address_Edit, info, mContext, 98);
                    RemoteClient.getInstance().request(Params, new RemoteClient.ResultCallback2() {

                        @Override
                        public void onSuccess(Object sender) {
                            dialogUtil.dismiss();
                            mContext.finish();
                        }

                        @Override
                        public void onFailure(String error) {
                            dialogUtil.dismiss();
                            ShowToast(mContext, error);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true and shows a prompt for the first empty field, checked in the order name,
     * mobile, detail, province; the city and area text are not checked.
     */
    private boolean isEmpty() {
        StringUtil stringUtil = StringUtil.getInstance();
        if (stringUtil.isEmpty(addr_name_et.getText().toString())) {
            ShowToast(mContext, "请输入收货人姓名");
            return true;
        }
        if (stringUtil.isEmpty(addr_mobile_et.getText().toString())) {
            ShowToast(mContext, "请输入手机号码");
            return true;
        }
        if (stringUtil.isEmpty(addr_detail_et.getText().toString())) {
            ShowToast(mContext, "请输入详细地址");
            return true;
        }
        if (stringUtil.isEmpty(addr_province_tv.getText().toString())) {
            ShowToast(mContext, "请选择省市");
            return true;
        }
        // Reached only when all four checked fields are non-empty according to StringUtil.isEmpty.
        return false;
    }

}
