/*
 * Builds the endpoint URLs by appending a script name plus fixed m and a query parameters to
 * AppConfig.serverUrl. Each constant is computed once, when the class is initialised, so a later
 * change to serverUrl does not reach these strings. Because the paths are appended directly,
 * serverUrl must end with a path separator for the result to be a valid URL.
 */
package com.obdavio.pay.data;

import com.zaltatia.payment.ui.api.AppConfig;

public class NewApi {
    public static final String MainIndex = AppConfig.serverUrl + "api.php?m=index&a=index";//首页数据列表
    public static final String MainAdvertisement = AppConfig.serverUrl + "api.php?m=index&a=login_img";//启动页，广告页图片
    public static final String JinRong = AppConfig.serverUrl + "api.php?m=index&a=finance";//金融
    public static final String ReWeiMa = AppConfig.serverUrl + "api.php?m=codePay&a=payCodeUrl";//支付二维码
    public static final String GoodList = AppConfig.serverUrl + "api.php?m=index&a=goodsList";//商品列表
    public static final String live = AppConfig.serverUrl + "api.php?m=index&a=live";//直播分类
    public static final String Qf_Goods = AppConfig.serverUrl + "api.php?m=index&a=goods";//全返商品
    public static final String Oto_Goods = AppConfig.serverUrl + "api.php?m=index&a=goodso2o";//导购O2O商品
    public static final String my_Shop = AppConfig.serverUrl + "api.php?m=shop&a=info";//我的店铺
    public static final String AccountUrl = AppConfig.serverUrl + "api.php?m=user&a=account";//我的账户
    /**
     * BuyTreasure requests a=brandsCategory while BrandsCatrgory below requests a=brands.
     */
    public static final String BuyTreasure = AppConfig.serverUrl + "api.php?m=index&a=brandsCategory";//商城到底分类
    public static final String BrandsCatrgory = AppConfig.serverUrl + "api.php?m=index&a=brands";//品牌分类
    /**
     * RebateGoods and RebateDetail use the rebate module, while Cash_Rebate further down uses the
     * account module.
     */
    public static final String RebateGoods = AppConfig.serverUrl + "api.php?m=rebate&a=rebateGoodsInfo";//返利中的商品数据详情
    public static final String RebateDetail = AppConfig.serverUrl + "api.php?m=rebate&a=rebateDetailsInfo";//返利明细的数据
    public static final String Oto_Area = AppConfig.serverUrl + "api.php?m=index&a=area";//导购O2O商家的区域数据
    public static final String Oto_Catrgory = AppConfig.serverUrl + "api.php?m=index&a=dealCate";//导购O2O的分类商家数
    /**
     * Order_Operate, Sorce_Goods and Sorce_Commom all use the orderShop module and differ only in
     * the a parameter.
     */
    public static final String Order_Operate = AppConfig.serverUrl + "api.php?m=orderShop&a=operate";//各种订单的操作
    public static final String Cash_Rebate =AppConfig.serverUrl + "api.php?m=account&a=rebateCash";//返利的提现
    /**
     * The three address constants all use the index module, with a=address, a=addr_edit and
     * a=addr_del.
     */
    public static final String Address =AppConfig.serverUrl + "api.php?m=index&a=address";//收货地址
    public static final String My_Account =AppConfig.serverUrl + "api.php?m=index&a=accountList";//账户明细
    public static final String Address_Edit =AppConfig.serverUrl + "api.php?m=index&a=addr_edit";//编辑地址
    public static final String Address_Delete =AppConfig.serverUrl + "api.php?m=index&a=addr_del";//删除地址
    /**
     * Order_Pay is the only constant here that targets shop.php rather than api.php, and its
     * module is web.
     */
    public static final String Order_Pay =AppConfig.serverUrl + "shop.php?m=web&a=payment";//订单支付
    public static final String Sorce_Goods =AppConfig.serverUrl + "api.php?m=orderShop&a=common_sn";//积分订单
    public static final String Sorce_Commom =AppConfig.serverUrl + "api.php?m=orderShop&a=common";//积分订单的提交
    public static final String OTO_Pay =AppConfig.serverUrl + "api.php?m=orderFtf&a=shopAddNew";//导购订单生成
    public static final String ClASSFY_URL = AppConfig.serverUrl + "api.php?m=index&a=CategoryClass";//首页分类
    public static final String HOME_TOP = AppConfig.serverUrl + "api.php?m=index&a=home_top";//首页顶部数据
    public static final String OTO_JOIN = AppConfig.serverUrl+"api.php?m=index&a=usero2o_apply";//加入导购

}
