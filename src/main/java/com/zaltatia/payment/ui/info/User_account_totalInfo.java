/*
 * Holds a user's wallet figures as strings: an overall total and usable sum, total/usable pairs
 * for several balance kinds, cashed and frozen rebate amounts, and the record and user ids. Every
 * value is stored and returned as given. No method parses or sums the figures, or checks that a
 * usable figure stays within its total.
 */
package com.zaltatia.payment.ui.info;

/**
 * 用户钱包总金额
 */
public class User_account_totalInfo {

	/**
	 * id and usid are separate string fields; nothing here links them or checks one against the
	 * other.
	 */
	private String id;
	private String usid;
	/**
	 * setUsable does not derive this value from the per-kind usable fields, so the caller has to
	 * set it and the parts together.
	 */
	private String usable;//所有钱包可使用总金额合计
	private String shop_total; // 加盟运营中心总收益
	private String ftf_total; // 面对面收益
	private String pt_total; // 平台奖励
	private String pt_usable;// 平台奖励可用余额
	private String other_total; // 其他业务余额
	private String other_usable;// 其他业务可用余额
	/**
	 * rebate_money and rebate_tobe_received have no paired usable field and are set and read on
	 * their own.
	 */
	private String rebate_money; // 平台交易返现
	private String split_total; // 营销平台分润余额
	private String split_usable;// 营销平台分润可用余额
	private String commission_total; // 佣金余额
	private String commission_usable;// 佣金可用余额
	private String rebate_total; // 储蓄本金余额
	private String rebate_usable;// 储蓄本金可用余额
	private String rebate_cashed; // 储蓄账户已提现金额
	/**
	 * Stored apart from rebate_usable and rebate_cashed; no accessor moves amounts between the
	 * frozen, usable and cashed figures.
	 */
	private String rebate_frost; // 储蓄冻结金额
	private String rebate_tobe_received; // 扶贫基金
	/**
	 * Like usable, this is stored on its own, so changing a part, for example with
	 * setRebate_total, leaves getTotal unchanged.
	 */
	private String total;// 账户总金额

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsid() {
		return usid;
	}

	public void setUsid(String usid) {
		this.usid = usid;
	}

	public String getShop_total() {
		return shop_total;
	}

	public void setShop_total(String shop_total) {
		this.shop_total = shop_total;
	}

	public String getFtf_total() {
		return ftf_total;
	}

	public void setFtf_total(String ftf_total) {
		this.ftf_total = ftf_total;
	}

	public String getSplit_total() {
		return split_total;
	}

	public void setSplit_total(String split_total) {
		this.split_total = split_total;
	}

	public String getSplit_usable() {
		return split_usable;
	}

	public void setSplit_usable(String split_usable) {
		this.split_usable = split_usable;
	}

	public String getCommission_total() {
		return commission_total;
	}

	public void setCommission_total(String commission_total) {
		this.commission_total = commission_total;
	}

	public String getCommission_usable() {
		return commission_usable;
	}

	public void setCommission_usable(String commission_usable) {
		this.commission_usable = commission_usable;
	}

	public String getRebate_total() {
		return rebate_total;
	}

	public void setRebate_total(String rebate_total) {
		this.rebate_total = rebate_total;
	}

	public String getRebate_cashed() {
		return rebate_cashed;
	}

	public void setRebate_cashed(String rebate_cashed) {
		this.rebate_cashed = rebate_cashed;
	}

	public String getRebate_frost() {
		return rebate_frost;
	}

	public void setRebate_frost(String rebate_frost) {
		this.rebate_frost = rebate_frost;
	}

	public String getRebate_usable() {
		return rebate_usable;
	}

	public void setRebate_usable(String rebate_usable) {
		this.rebate_usable = rebate_usable;
	}

	public String getOther_total() {
		return other_total;
	}

	public void setOther_total(String other_total) {
		this.other_total = other_total;
	}

	public String getOther_usable() {
		return other_usable;
	}

	public void setOther_usable(String other_usable) {
		this.other_usable = other_usable;
	}

	public String getPt_total() {
		return pt_total;
	}

	public void setPt_total(String pt_total) {
		this.pt_total = pt_total;
	}

	public String getPt_usable() {
		return pt_usable;
	}

	public void setPt_usable(String pt_usable) {
		this.pt_usable = pt_usable;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	/**
	 * Returns the stored string or null, not a computed sum. For example, with rebate_usable set
	 * to "5" and pt_usable set to "3" but usable never set, it returns null.
	 */
	public String getUsable() {
		return usable;
	}

	public void setUsable(String usable) {
		this.usable = usable;
	}

	public String getRebate_money() {
		return rebate_money;
	}

	public void setRebate_money(String rebate_money) {
		this.rebate_money = rebate_money;
	}

	public String getRebate_tobe_received() {
		return rebate_tobe_received;
	}

	public void setRebate_tobe_received(String rebate_tobe_received) {
		this.rebate_tobe_received = rebate_tobe_received;
	}

}
