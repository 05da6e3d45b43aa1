/*
 * Read-only row for one rebate goods line, holding identifiers, display fields and money figures
 * as unparsed strings behind getters. Nothing here computes total from goods_price and goods_num
 * or checks rebate_rate, so callers that parse these get whatever text was stored.
 */
package com.obdavio.pay.data;

public class RebateGoods_Data {
    private String osid;
    private String os_sn;
    private String gid;
    private String name;
    private String thumb;
    private String goods_price;
    private String goods_num;
    private String total;
    private String rebate_rate;

    public String getOsid() {
        return osid;
    }

    public String getOs_sn() {
        return os_sn;
    }

    public String getGid() {
        return gid;
    }

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public String getTotal() {
        return total;
    }

    public String getRebate_rate() {
        return rebate_rate;
    }
}
