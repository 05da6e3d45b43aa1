/*
 * Holds the server endpoint addresses as public static final strings on one class. Almost every
 * address is AppConfig.serverUrl followed by api.php and a query that names a module in m and an
 * action in a. A few differ. helpUrl points at help/index.htm and headPicUrl at wap.php.
 * tradeQueryUrl and tradeCashUrl are built on AppConfig.ipServerUrl and end in a bare question
 * mark. Each value is computed once, when the class is initialized, so it reflects AppConfig's
 * prefixes at that moment and does not follow any later change to them.
 */
package com.zaltatia.payment.ui.api;

/**
 * The class has only constants, with no methods and no instance state. Prefix and path are joined
 * with no separator, so AppConfig.serverUrl has to end with a slash. A prefix P ending in / gives
 * P + "api.php?m=user&a=login" for loginUrl. Without the slash, the last path segment of P would
 * run into api.php. Each api.php query already begins with ?, so further parameters must be
 * appended joined with &, as in loginUrl + "&key=value". tradeQueryUrl and tradeCashUrl take their
 * first parameter directly after their trailing ?.
 */
public class ApiUrls {

	//用户注册
	public static final String regSmsUrl =AppConfig.serverUrl+"api.php?m=user&a=regsms";
	/**
	 * Uses the same user module as regSmsUrl and differs only in the action, a=register rather
	 * than a=regsms. The two action values are exact strings matched by the server. A spelling
	 * change to either one produces a request the server does not map to registration.
	 */
	public static final String registerUrl =AppConfig.serverUrl+"api.php?m=user&a=register";
	//易宝发送验证码《使用当面付支付》
	public static final String yeepayFtfSmsUrl =AppConfig.serverUrl+"api.php?m=yeepay&a=ftfsms_new";
	/**
	 * Module m=tftpay with action yunsms_new, alongside yeepayFtfSmsUrl above, which uses
	 * m=yeepay. The _new suffix is part of the action value sent in the query, so it has to stay
	 * exactly as written. Several other actions here carry the same suffix, such as ftfwap_new and
	 * lists_new.
	 */
	public static final String tftpayYunSmsUrl =AppConfig.serverUrl+"api.php?m=tftpay&a=yunsms_new";
	//用户登陆
	public static final String loginUrl =AppConfig.serverUrl+"api.php?m=user&a=login";
	//账户信息
	public static final String AccountUrl =AppConfig.serverUrl+"api.php?m=user&a=account";
	/**
	 * Action a=relation in the user module. It has no descriptive comment of its own. What it
	 * carries can only be read from the server's response to this address.
	 */
	public static final String relationUrl =AppConfig.serverUrl+"api.php?m=user&a=relation";
	//获取商家等级列表
	public static final String levelFeeListsUrl =AppConfig.serverUrl+"api.php?m=levelFee&a=lists";
	//获取一个商家等级的邀请奖励
	public static final String levelFeeRateUrl =AppConfig.serverUrl+"api.php?m=levelFee&a=rate";
	//商家升级
	public static final String upgradeUrl =AppConfig.serverUrl+"api.php?m=user&a=upgrade";
	//商家添加
	public static final String shopAddUrl =AppConfig.serverUrl+"api.php?m=shop&a=add";
	//添加商品
	public static final String goodsAddUrl =AppConfig.serverUrl+"api.php?m=goods&a=add";
	//商品列表
	public static final String goodsListsUrl =AppConfig.serverUrl+"api.php?m=goods&a=lists_new";
	//添加商家订单
	public static final String orderShopAddUrl =AppConfig.serverUrl+"api.php?m=orderShop&a=add";
	//获取商家订单列表
	public static final String orderShopListsUrl =AppConfig.serverUrl+"api.php?m=orderShop&a=lists";
	//获取当面付为用户订单列表
	public static final String orderFtfListsUrl =AppConfig.serverUrl+"api.php?m=orderFtf&a=lists";
	//获取当面付为商家订单列表
	public static final String orderFtfShopListsUrl =AppConfig.serverUrl+"api.php?m=orderFtf&a=shopLists";
	//添加入当面付订单
	public static final String orderFtfAddUrl =AppConfig.serverUrl+"api.php?m=orderFtf&a=add";
	//订单搜索
	public static final String orderSearchUrl =AppConfig.serverUrl+"api.php?m=order&a=search";
	//商家订单信息
	public static final String orderShopInfoUrl =AppConfig.serverUrl+"api.php?m=orderShop&a=info";
	//当面付订单信息
	public static final String orderFtfInfoUrl =AppConfig.serverUrl+"api.php?m=orderFtf&a=info";
	//当面付为商家订单信息
	public static final String orderFtfShopInfoUrl =AppConfig.serverUrl+"api.php?m=orderFtf&a=shopInfo";
	//获取用户收入信息
	public static final String accountIncomeUrl =AppConfig.serverUrl+"api.php?m=account&a=income";
	//获取用户提现列表
	public static final String accountCashListUrl =AppConfig.serverUrl+"api.php?m=account&a=cashlist";
	//提现
	public static final String accountCashUrl =AppConfig.serverUrl+"api.php?m=account&a=cash";
	//下级降级
	public static final String accountReduceLevelUrl =AppConfig.serverUrl+"api.php?m=account&a=reduce_level";
	//支付空气币
	public static final String yeepayAirUrl =AppConfig.serverUrl+"api.php?m=yeepay&a=air";
	//支付到成品卡专区
	public static final String yeepayFtfWapUrl =AppConfig.serverUrl+"api.php?m=yeepay&a=ftfwap_new";
	//支付设置
	public static final String paySettingPayUrl =AppConfig.serverUrl+"api.php?m=paySetting&a=pay";
	//商家提现设置
	public static final String paySettingCashUrl =AppConfig.serverUrl+"api.php?m=paySetting&a=cash";
	//图片上传
	public static final String fileUploadUrl =AppConfig.serverUrl+"api.php?m=file&a=upload";
	//检查版本更新
	public static final String versionUpgradeUrl =AppConfig.serverUrl+"api.php?m=version&a=upgrade";
	//获取下级列表
	public static final String childLevelsUrl =AppConfig.serverUrl+"api.php?m=user&a=childLevels";
	//获取下级动态列表
	public static final String childAccountUrl =AppConfig.serverUrl+"api.php?m=user&a=childAccount";
	//用户信息
	public static final String profileUrl =AppConfig.serverUrl+"api.php?m=user&a=profile";
	//商家信息
	public static final String shopInfoUrl =AppConfig.serverUrl+"api.php?m=shop&a=info";
	//创建商家订单
	public static final String orderShopCreateUrl =AppConfig.serverUrl+"api.php?m=orderShop&a=add";
	//获取商家等级列表
	public static final String levelFeeListsAltUrl =AppConfig.serverUrl+"api.php?m=levelFee&a=lists";
	//删除商品
	public static final String goodsDeleteUrl =AppConfig.serverUrl+"api.php?m=goods&a=delete";
	//编辑商品
	public static final String goodsEditUrl =AppConfig.serverUrl+"api.php?m=goods&a=edit";
	//获取消息推送列表
	public static final String msgPushListUrl =AppConfig.serverUrl+"api.php?m=msg&a=pushList";
	//提交意见
	public static final String msgOpinionAddUrl =AppConfig.serverUrl+"api.php?m=msg&a=opinionAdd";
	//提交商家信息
	public static final String shopUpdateUrl =AppConfig.serverUrl+"api.php?m=shop&a=update";
	//单页内容获取
	public static final String settingContentUrl =AppConfig.serverUrl+"api.php?m=setting&a=getContent";
	//分润提现
	public static final String accountSplitCashUrl =AppConfig.serverUrl+"api.php?m=account&a=splitCash";
	//佣金提现
	public static final String accountCommissionCashUrl =AppConfig.serverUrl+"api.php?m=account&a=commissionCash";
	//获取公告暨讯息
	public static final String msgAdListUrl =AppConfig.serverUrl+"api.php?m=msg&a=adList";
	//获取banklist
	public static final String settingBankListUrl =AppConfig.serverUrl+"api.php?m=setting&a=bankList";
	//获取供应商
	public static final String goodsProviderUrl =AppConfig.serverUrl+"api.php?m=goods&a=provider";
	//获取商品分类
	public static final String goodsCategoryUrl =AppConfig.serverUrl+"api.php?m=goods&a=category";
	//从供应商复制商品
	public static final String goodsAddFromProviderUrl =AppConfig.serverUrl+"api.php?m=goods&a=add_from_provider";
	//从市场删除商品
	public static final String goodsDeleteAltUrl =AppConfig.serverUrl+"api.php?m=goods&a=delete";
	//重置密码
	public static final String resetPwdSmsUrl =AppConfig.serverUrl+"api.php?m=user&a=resetpwdsms";
	/**
	 * Pairs with resetPwdSmsUrl directly above, which is under the same reset-password comment.
	 * Both sit in the user module and differ only in the action, resetpwdsms versus resetpwd.
	 */
	public static final String resetPwdUrl =AppConfig.serverUrl+"api.php?m=user&a=resetpwd";
	//获取供应商收藏列表
	public static final String favListProviderUrl =AppConfig.serverUrl+"api.php?m=fav&a=listProvider";
	//用户收藏供应商
	public static final String favAddProviderUrl =AppConfig.serverUrl+"api.php?m=fav&a=addProvider";
	//用户取消收藏供应商
	public static final String favDelProviderUrl =AppConfig.serverUrl+"api.php?m=fav&a=delProvider";
	//供应商商家信息
	public static final String shopInfoProviderUrl =AppConfig.serverUrl+"api.php?m=shop&a=infoProvider";
	//获取快递列表
	public static final String expressListsUrl =AppConfig.serverUrl+"api.php?m=express&a=lists";
	//获取一个快递
	public static final String expressInfoUrl =AppConfig.serverUrl+"api.php?m=express&a=info";
	//汇付天下支付到成品卡专区
	public static final String tftpaySpotWapUrl =AppConfig.serverUrl+"api.php?m=tftpay&a=spotwap_new";
	/**
	 * Resolves to exactly the same string as yeepayFtfWapUrl, because both use
	 * m=yeepay&a=ftfwap_new. They are still separate fields, so editing one leaves the other, and
	 * every caller that reads the other, unchanged. The same holds for the pairs levelFeeListsUrl
	 * and levelFeeListsAltUrl, goodsDeleteUrl and goodsDeleteAltUrl, goodsCategoryUrl and
	 * goodsCategoryAltUrl, goodsAddFromProviderUrl and goodsAddFromProviderAltUrl, and
	 * orderShopAddUrl and orderShopCreateUrl.
	 */
	public static final String yeepayFtfWapAltUrl =AppConfig.serverUrl+"api.php?m=yeepay&a=ftfwap_new";
	//汇付天下当面付接口
	public static final String tftpayFtfWapUrl =AppConfig.serverUrl+"api.php?m=tftpay&a=ftfwap_new";
	//会员升级支付保证金
	public static final String upgradeDepositUrl =AppConfig.serverUrl+"api.php?m=user&a=upgrade_deposit";
	//会员发货
	public static final String orderShopSendUrl =AppConfig.serverUrl+"api.php?m=orderShop&a=send";


	/**
	 * Action ownV2 in the user module. The V2 is part of the action value and must be sent exactly
	 * as written, keeping its capital V.
	 */
	public static final String ownV2Url =AppConfig.serverUrl+"api.php?m=user&a=ownV2";
	//市场筛选
	public static final String myAreaUrl =AppConfig.serverUrl+"api.php?m=user&a=myarea";
	//添加下级
	public static final String addChildUrl =AppConfig.serverUrl+"api.php?m=user&a=addchild";
	//获取用户银行卡
	public static final String settingBankNumListUrl =AppConfig.serverUrl+"api.php?m=setting&a=bankNumList";
	//上传头像
	public static final String profileImgUrl =AppConfig.serverUrl+"api.php?m=user&a=profile_img";
	//拉去消息接口
	public static final String msgPullJpushUrl =AppConfig.serverUrl+"api.php?m=msg&a=pullJpushMsg";
	//创建订单
	public static final String orderFtfAddNewUrl =AppConfig.serverUrl+"api.php?m=orderFtf&a=addNew";
	//更新订单
	public static final String orderFtfUpdateUrl =AppConfig.serverUrl+"api.php?m=orderFtf&a=update";
	//定点T0转账接口
	public static final String tftpayFtfTZeroUrl =AppConfig.serverUrl+"api.php?m=tftpay&a=ftf_tzero";
	//实时T1转账接口
	public static final String tftpayFtfToneUrl =AppConfig.serverUrl+"api.php?m=tftpay&a=ftf_tone";
	//易宝提交
	public static final String yeepaySubmitUrl =AppConfig.serverUrl+"api.php?m=yeepay&a=yeesubmit";

	//汇付天下 发送短信验证码
	public static final String tftpayTftSmsUrl =AppConfig.serverUrl+"api.php?m=tftpay&a=tftsms";
	/**
	 * Sits next to tftpayTftSmsUrl in the tftpay module. The action is tftsms_one here and plain
	 * tftsms there, so the two fields reach different actions even though their names are close.
	 */
	public static final String tftpayTftSmsOneUrl =AppConfig.serverUrl+"api.php?m=tftpay&a=tftsms_one";
	//易宝发送验证码
	public static final String yeepaySmsUrl =AppConfig.serverUrl+"api.php?m=yeepay&a=yeesms";
	//商品上下架
	public static final String goodsUpDownUrl =AppConfig.serverUrl+"api.php?m=goods&a=upDownGoods";
	//删除订单
	public static final String orderShopDeleteUrl =AppConfig.serverUrl+"api.php?m=orderShop&a=delete";
	//分润明细
	public static final String splitDetailUrl =AppConfig.serverUrl+"api.php?m=user&a=split_detail";
	//佣金明细
	public static final String commissionDetailUrl =AppConfig.serverUrl+"api.php?m=user&a=commission_detail";
	//账户明细
	public static final String accountListUrl =AppConfig.serverUrl+"api.php?m=user&a=accountList";
	//分润信息
	public static final String accountInfoUrl =AppConfig.serverUrl+"api.php?m=account&a=info";
	//直属下级信息
	public static final String childUserUrl =AppConfig.serverUrl+"api.php?m=user&a=childUser";
	//我的消费者
	public static final String myConsumerListsUrl =AppConfig.serverUrl+"api.php?m=myConsumer&a=lists";
	//我的市场
	public static final String myMarketListsUrl =AppConfig.serverUrl+"api.php?m=myMarket&a=lists";
	//商家商品分组获取
	public static final String goodsPidListsUrl =AppConfig.serverUrl+"api.php?m=goods&a=pid_lists_new";
	//获取商品信息
	public static final String goodsInfoUrl =AppConfig.serverUrl+"api.php?m=goods&a=goodsInfo";
	//商品评论列表
	public static final String goodsCommentUrl =AppConfig.serverUrl+"api.php?m=goods&a=goodsComment";
	//从我的市场增加商品
	public static final String goodsAddFromMarketUrl =AppConfig.serverUrl+"api.php?m=goods&a=add_from_market";
	//供应商首页
	public static final String goodsProviderIndexUrl =AppConfig.serverUrl+"api.php?m=goods&a=providerIndex";
	//供应商商品分类
	public static final String goodsCategoryAltUrl =AppConfig.serverUrl+"api.php?m=goods&a=category";
	//精品推荐
	public static final String goodsProviderRecommendUrl =AppConfig.serverUrl+"api.php?m=goods&a=providerRecommend";
	//供应商更多商品
	public static final String goodsProviderListUrl =AppConfig.serverUrl+"api.php?m=goods&a=providerList";
	//复制商品
	public static final String goodsAddFromProviderAltUrl =AppConfig.serverUrl+"api.php?m=goods&a=add_from_provider";
	//供应商订单
	public static final String orderPfListsUrl =AppConfig.serverUrl+"api.php?m=orderPf&a=lists";
	//提交订单
	public static final String orderPfAddUrl =AppConfig.serverUrl+"api.php?m=orderPf&a=add";
	//供应商直供产品列表
	public static final String goodsProviderDirectListUrl =AppConfig.serverUrl+"api.php?m=goods&a=providerDirectList";
	/**
	 * The same goods module as goodsProviderDirectListUrl above. Here the action is
	 * providerDirect, not providerDirectList, so the two addresses differ only in that action
	 * value.
	 */
	public static final String goodsProviderDirectUrl =AppConfig.serverUrl+"api.php?m=goods&a=providerDirect";
	// 供应商审核获取信息
	public static final String userBaseUrl =AppConfig.serverUrl+"api.php?m=user&a=user_base";
	// 上传图片
	public static final String fileProfileUrl =AppConfig.serverUrl+"api.php?m=user&a=file_profile";
	// 可升级商品列表
	public static final String goodsUpgradeListUrl = AppConfig.serverUrl + "api.php?m=goods&a=upgrade_list";
	// 商品升级接口
	public static final String upgradeGoodsUrl = AppConfig.serverUrl + "api.php?m=user&a=upgrade_goods";
	//我的市场下架商品
	public static final String myMarketGroundingUrl = AppConfig.serverUrl + "api.php?m=myMarket&a=grounding";
	//我的市场-商品展示
	public static final String myMarketGoodsListUrl = AppConfig.serverUrl + "api.php?m=myMarket&a=goodsList";
	//禁止自动加入市场
	public static final String shopUpdateCommissionUrl = AppConfig.serverUrl + "api.php?m=shop&a=updateCommission";
	//获取商品分类，包含所有子分类
	public static final String goodsCategoryListUrl = AppConfig.serverUrl + "api.php?m=goods&a=categoryList";
	//抵用券兑现接口
	public static final String voucherMoneyUrl = AppConfig.serverUrl + "api.php?m=voucher&a=getVoucherMoney";
	//首页VIP技术方案
	public static final String levelFeeRateAdUrl = AppConfig.serverUrl + "api.php?m=levelFee&a=rate_ad";
	//帮助页面
	public static final String helpUrl = AppConfig.serverUrl + "help/index.htm";

	/**
	 * Action disCardName in the setting module. It sits with the other setting actions,
	 * getContent, bankList and bankNumList, which share the m=setting prefix.
	 */
	public static final String disCardNameUrl =AppConfig.serverUrl+"api.php?m=setting&a=disCardName";

	//易手机  商户号列表接口地址
	public static final String mposNumbersUrl =AppConfig.serverUrl+"api.php?m=mpos&a=numbers";
	/**
	 * The second of the three actions in the mpos module, after numbers. Like every api.php
	 * address here, it is fixed at class initialization from AppConfig.serverUrl.
	 */
	public static final String mposBusinessDataUrl =AppConfig.serverUrl+"api.php?m=mpos&a=businessData";
	/**
	 * The last mpos action, eSignature. The capital S must be kept, since the action value travels
	 * verbatim in the query string.
	 */
	public static final String mposESignatureUrl =AppConfig.serverUrl+"api.php?m=mpos&a=eSignature";

	//h5 一码付接口
	public static final String oneCodePayRequestUrl =AppConfig.serverUrl+"api.php?m=oneCodePay&a=request_url";
	//h5 商户扫码付接口
	public static final String scanCodePayRequestUrl =AppConfig.serverUrl+"api.php?m=scanCodePay&a=request_url";
	//扫码付结果查询接口
	public static final String codePayQueryResultUrl =AppConfig.serverUrl+"api.php?m=codePay&a=query_result";

	//pos机 t+0  绑定商户号接口
	public static final String posT0BindUrl =AppConfig.serverUrl+"api.php?m=posT0&a=bindMchtNo";
	//pos机 t+0  解绑商户号接口
	public static final String posT0UnbindUrl =AppConfig.serverUrl+"api.php?m=posT0&a=unbindMchtNo";
	//pos机 t+0  查询商户号接口
	public static final String posT0QueryUrl =AppConfig.serverUrl+"api.php?m=posT0&a=queryMchtNo";

	//pos机 交易查询接口
	public static final String tradeQueryUrl =AppConfig.ipServerUrl+"gyposp-user/tradeQuery.asp?";
	//pos机 交易提现接口
	public static final String tradeCashUrl =AppConfig.ipServerUrl+"gyposp-user/tradeCash.asp?";

	// 下载二维码头像
	public static final String headPicUrl = AppConfig.serverUrl + "wap.php?m=user&a=headpic";
}
