/*
 * A three-column province, city and county selector. The constructors parse assets/area.json into
 * an Info object with Gson. onFinishInflate then inflates city_picker, fills each
 * ScrollerNumberPicker through CitycodeUtil starting from the first province and first city, and
 * installs listeners. Changing the province reloads cities and counties, and changing the city
 * reloads counties. Each finished scroll stores its index and posts REFRESH_VIEW to handler, which
 * tells OnSelectingListener a selection happened, and the getters map the stored indexes back to
 * codes in CitycodeUtil's lists.
 */
package com.zaltatia.payment.ui.util.selectcity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatia.payment.ui.util.LogUtil;
import com.syh.pay.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CityPicker extends LinearLayout {

    private Context context;
    private ScrollerNumberPicker provincePicker;
    private ScrollerNumberPicker cityPicker;
    private ScrollerNumberPicker counyPicker;
    private Info dataInfo;
    private CitycodeUtil citycodeUtil;
    private static final int REFRESH_VIEW = 0x001;
    /**
     * Indexes of the last finished selection in each column, read by getProvinceId, getCityId and
     * getAreaId; each starts at 0.
     */
    private int provinceId, cityId, areaId;
    private String city_string;
    private OnSelectingListener onSelectingListener;
    /**
     * Starting at -1 makes the first finished scroll in each column count as a change.
     */
    private int tempProvinceIndex = -1;//暂时存放选项索引值，用于判断选项是否改变
    private int temCityIndex = -1;
    private int tempCounyIndex = -1;
    /**
     * Set only when the county wheel settles on a new index, so it stays null until the user
     * scrolls that wheel.
     */
    private String city_code_string;

    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        getaddressinfo();
    }

    /**
     * onFinishInflate runs only when the view is inflated from XML, so with this constructor alone
     * the wheels are never created.
     */
    public CityPicker(Context context) {
        super(context);
        this.context = context;
        getaddressinfo();
    }

    private void getaddressinfo() {
        String province_list = FileUtil.readAssets(context, "area.json");
        Gson gson = new Gson();
        Type type = new TypeToken<Info>() {
        }.getType();
        // dataInfo must be parsed before onFinishInflate reads it, and both constructors do this
        // first.
        dataInfo = gson.fromJson(province_list, type);
        LogUtil.info("province_list:" + province_list);
    }


    /**
     *接口回调
     *
     */

    public interface OnSelectingListener {

        void selected(boolean selected);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // REFRESH_VIEW is 0x001, so this case matches the messages from all three
                // listeners; the callback runs later on the handler's looper, not inside the
                // scroll callback.
                case 1:
                    if (onSelectingListener != null)
                        onSelectingListener.selected(true);
                    break;
            }
        }

    };

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.city_picker, this);
        citycodeUtil = CitycodeUtil.getSingleton();
        provincePicker = (ScrollerNumberPicker) findViewById(R.id.province);
        cityPicker = (ScrollerNumberPicker) findViewById(R.id.city);
        counyPicker = (ScrollerNumberPicker) findViewById(R.id.couny);
        /**
         * 初始化赋值
         */
        provincePicker.setData(citycodeUtil.getProvince(dataInfo.getProvince()));
        provincePicker.setDefault(0);
        // The initial cities come from the first province code and the initial counties from the
        // first city code, matching the default index 0 on every wheel.
        cityPicker.setData(citycodeUtil.getCity(dataInfo.getCity() , citycodeUtil.getProvince_list_code().get(0)));
        cityPicker.setDefault(0);
        counyPicker.setData(citycodeUtil.getCouny(dataInfo.getArea() , citycodeUtil.getCity_list_code().get(0)));
        counyPicker.setDefault(0);

        /**
         * 省级监听
         */
        provincePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

            @Override
            public void endSelect(int id, String text) {
                System.out.println("id-->" + id + "text----->" + text);
                if (text.equals("") || text == null)
                    return;
                provinceId = id;
                // Only a new province index rebuilds the lower wheels; choosing the same province
                // again skips the reload but still notifies the listener.
                if (tempProvinceIndex != id) {
                    String selectDay = cityPicker.getSelectedText();
                    System.out.println("endselect");
                    // If either lower wheel has no selected text, the method returns before the
                    // reload and before tempProvinceIndex is updated, so the next finished scroll
                    // on this province tries again.
                    if (selectDay == null || selectDay.equals(""))
                        return;
                    String selectMonth = counyPicker.getSelectedText();
                    if (selectMonth == null || selectMonth.equals(""))
                        return;
                    // 省份联动市、区县滚轮
                    cityPicker.setData(citycodeUtil.getCity(dataInfo.getCity(), citycodeUtil.getProvince_list_code().get(id)));
                    cityPicker.setDefault(0);
                    // The city wheel was just reset to index 0, so the counties are rebuilt from
                    // the first city code to match.
                    counyPicker.setData(citycodeUtil.getCouny(dataInfo.getArea(), citycodeUtil.getCity_list_code().get(0)));
                    counyPicker.setDefault(0);
                    int maxDay = Integer.valueOf(provincePicker.getListSize());
                    if (id > maxDay)
                        provincePicker.setDefault(maxDay - 1);// 越界时选中最后一项
                }
                tempProvinceIndex = id;
                Message msg = new Message();
                msg.what = REFRESH_VIEW;
                handler.sendMessage(msg);
            }

            @Override
            public void selecting(int id, String text) {

            }
        });
        /**
         * 市级监听
         */
        cityPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

            @Override
            public void endSelect(int id, String text) {
                if (text.equals("") || text == null) {
                    return;
                }
                cityId = id;
                if (temCityIndex != id) {
                    String selectProvince = provincePicker.getSelectedText();
                    if (selectProvince == null || selectProvince.equals(""))
                        return;

                    String selectCouny = counyPicker.getSelectedText();
                    if (selectCouny == null || selectCouny.equals(""))
                        return;
                    // Counties are looked up by the chosen city's code; an empty result gets the
                    // city name as its only entry, so a city without counties shows its own name
                    // in the county wheel.
                    ArrayList<String> list = citycodeUtil.getCouny(dataInfo.getArea() , citycodeUtil.getCity_list_code().get(id));
                    LogUtil.info("data:" + list);
                    if (list != null && list.size() == 0) {
                        list.add(text);
                    }
                    counyPicker.setData(list);
                    counyPicker.setDefault(0);
                    int maxDay = Integer.valueOf(cityPicker.getListSize());
                    if (id > maxDay)
                        cityPicker.setDefault(maxDay - 1);// 越界时选中最后一项
                }
                temCityIndex = id;
                Message msg = new Message();
                msg.what = REFRESH_VIEW;
                handler.sendMessage(msg);
            }

            @Override
            public void selecting(int id, String text) {

            }
        });

        /**
         * 县区级监听
         */
        counyPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

            @Override
            public void endSelect(int id, String text) {
                if (text.equals("") || text == null)
                    return;
                areaId = id;
                if (tempCounyIndex != id) {
                    String selectDay = provincePicker.getSelectedText();
                    if (selectDay == null || selectDay.equals(""))
                        return;
                    String selectMonth = cityPicker.getSelectedText();
                    if (selectMonth == null || selectMonth.equals(""))
                        return;
                    // The code for the chosen county, returned later by getCity_code_string.
                    city_code_string = citycodeUtil.getCouny_list_code().get(id);
                    int maxDay = Integer.valueOf(counyPicker.getListSize());
                    if (id > maxDay)
                        counyPicker.setDefault(maxDay - 1);// 越界时选中最后一项
                }
                tempCounyIndex = id;
                Message msg = new Message();
                msg.what = REFRESH_VIEW;
                handler.sendMessage(msg);
            }

            @Override
            public void selecting(int id, String text) {

            }
        });

    }


    public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
        this.onSelectingListener = onSelectingListener;
    }

    public String getCity_code_string() {
        return city_code_string;
    }

    /**
     * 返回省、市、区县拼接后的文本
     *
     */
    public String getCity_string() {
        // Joins the three texts with no separator, so "A", "B" and "C" give "ABC".
        city_string = provincePicker.getSelectedText() + cityPicker.getSelectedText() + counyPicker.getSelectedText();
        return city_string;
    }


    public String getProvinceId() {
        // Returns the code at the last finished province index; before any scroll this is index 0.
        return citycodeUtil.province_list_code.get(provinceId);
    }

    public String getCityId() {

        return citycodeUtil.city_list_code.get(cityId);
    }

    public String getAreaId() {
        // Falls back to "0" when the county code lookup throws, for example when areaId has no
        // matching entry in the code list.
        String str = "0";
        try {
            str = citycodeUtil.getCouny_list_code().get(areaId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public String getProvinceText() {
        return provincePicker.getSelectedText();
    }

    public String getCityText() {
        return cityPicker.getSelectedText();
    }

    public String getAreaText() {
        return counyPicker.getSelectedText();
    }


}
