/*
 * Holds profile completion values: name, card_no, bank, bank_name, bank_no and bank_address, plus
 * strings for the card front, back and hand images, a bank hand image and a video. It has getters
 * only, so each value stays null unless set by other means.
 */
package com.zaltatia.payment.ui.info;

/**
 * 完善资料参数
 */
public class ImproveInformation {

	private String name;
	private String card_no;
	private String bank;
	private String bank_name;
	private String bank_no;
	private String bank_address;
	private String card_front;
	private String card_back;
	private String card_hand;
	private String bank_hand;
	private String video;

	public String getName() {
		return name;
	}

	public String getCard_no() {
		return card_no;
	}

	public String getBank() {
		return bank;
	}

	public String getBank_name() {
		return bank_name;
	}

	public String getBank_no() {
		return bank_no;
	}

	public String getBank_address() {
		return bank_address;
	}

	public String getCard_front() {
		return card_front;
	}

	/**
	 * The getter for card_back is named getCard__back, with two underscores, so callers must use
	 * that exact name.
	 */
	public String getCard__back() {
		return card_back;
	}

	public String getCard_hand() {
		return card_hand;
	}

	public String getBank_hand() {
		return bank_hand;
	}

	public String getVideo() {
		return video;
	}
}
