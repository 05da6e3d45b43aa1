/*
 * Adds a shop name, a logo and a pay_money string to the inherited order fields; none of them has
 * a setter, so nothing in this class assigns them.
 */
package com.obdavio.pay.data;

import com.zaltatia.payment.ui.info.Order_baseInfo;

/**
 * 同城订单：订单的共有字段（sn、money、status、type、keywords、p）在Order_baseInfo里，按订单号删除等请求同样可用
 */
public class Order_baseInfo_oto extends Order_baseInfo {
    private String shop_name;
    private String logo;
    private String pay_money;

    public String getShop_name() {
        return shop_name;
    }

    public String getLogo() {
        return logo;
    }

    public String getPay_money() {
        return pay_money;
    }
}
