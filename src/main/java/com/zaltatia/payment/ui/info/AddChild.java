package com.zaltatia.payment.ui.info;

/**
 * 新增下级商户参数 (user&a=addchild)
 */
public class AddChild {

	private String mobile;
	private String password;
	private String code;
	private String lfid;
	private String name;
	private String card;//身份证号
	private String bank;
	private String bank_name;
	private String bank_no;
	private String bank_address;
	private String card_front;
	private String card_back;
	private String card_hand;
	private String video;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPassword() {
		return password;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getLfid() {
		return lfid;
	}

	public void setLfid(String lfid) {
		this.lfid = lfid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCard() {
		return card;
	}

	public void setCard(String card) {
		this.card = card;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getBank_no() {
		return bank_no;
	}

	public void setBank_no(String bank_no) {
		this.bank_no = bank_no;
	}

	public String getBank_address() {
		return bank_address;
	}

	public void setBank_address(String bank_address) {
		this.bank_address = bank_address;
	}

	public String getCard_front() {
		return card_front;
	}

	public String getCard_back() {
		return card_back;
	}

	public String getCard_hand() {
		return card_hand;
	}

	public String getVideo() {
		return video;
	}
}
