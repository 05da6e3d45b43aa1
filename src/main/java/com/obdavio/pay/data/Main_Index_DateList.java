/*
 * Holds one response payload: lists of financial, recommend, recommend_goods, top and app_inde
 * entries, two GoodListInfo lists for goods and live, a show-flags object and share data. Every
 * field is stored and returned by reference through plain getters and setters with no checks.
 * Callers therefore share and can mutate the same list instances, and any field not set stays
 * null.
 */
package com.obdavio.pay.data;

import com.zaltatia.payment.ui.info.GoodListInfo;

import java.util.ArrayList;

public class Main_Index_DateList {
    private ArrayList<Main_Index_FinancialData> financial;
    private ArrayList<Main_Index_RecommendData> recommend;
    private ArrayList<Main_Index_RecommendGoodsData> recommend_goods;
    private ArrayList<Main_Index_TopData> top;
    /**
     * goods_list and live_list use the same GoodListInfo element type that MainLiveAdapter and
     * MoreShopAdapter take.
     */
    private ArrayList<GoodListInfo> goods_list;
    private ArrayList<GoodListInfo> live_list;
    /**
     * show carries Main_Index_IfShowData, whose switches are strings rather than booleans.
     */
    private Main_Index_IfShowData show;
    /**
     * app_inde holds the element type that MainAppIndeAdapter's constructor accepts.
     */
    private ArrayList<Main_Index_App_IndeDate> app_inde;
    /**
     * share is package-private unlike the other fields, so classes in this package can read or
     * replace it without the accessors.
     */
    Main_Index_ShareData share;


    public ArrayList<GoodListInfo> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(ArrayList<GoodListInfo> goods_list) {
        this.goods_list = goods_list;
    }

    public ArrayList<GoodListInfo> getLive_list() {
        return live_list;
    }

    public void setLive_list(ArrayList<GoodListInfo> live_list) {
        this.live_list = live_list;
    }

    public ArrayList<Main_Index_App_IndeDate> getApp_inde() {
        return app_inde;
    }

    public void setApp_inde(ArrayList<Main_Index_App_IndeDate> app_inde) {
        this.app_inde = app_inde;
    }

    public ArrayList<Main_Index_FinancialData> getFinancial() {
        return financial;
    }

    public void setFinancial(ArrayList<Main_Index_FinancialData> financial) {
        this.financial = financial;
    }

    public ArrayList<Main_Index_RecommendData> getRecommend() {
        return recommend;
    }

    public void setRecommend(ArrayList<Main_Index_RecommendData> recommend) {
        this.recommend = recommend;
    }

    public ArrayList<Main_Index_RecommendGoodsData> getRecommend_goods() {
        return recommend_goods;
    }

    public void setRecommend_goods(ArrayList<Main_Index_RecommendGoodsData> recommend_goods) {
        this.recommend_goods = recommend_goods;
    }

    public Main_Index_IfShowData getShow() {
        return show;
    }

    public void setShow(Main_Index_IfShowData show) {
        this.show = show;
    }

    public ArrayList<Main_Index_TopData> getTop() {
        return top;
    }

    public void setTop(ArrayList<Main_Index_TopData> top) {
        this.top = top;
    }

    public Main_Index_ShareData getShare() {
        return share;
    }

    public void setShare(Main_Index_ShareData share) {
        this.share = share;
    }
}
