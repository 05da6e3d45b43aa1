/*
 * Holds a user's profile in one object: identity and status texts, a level, bank and region
 * details, verification flags and files, and a list of restrictions. Nothing here validates or
 * converts values, so IDs and statuses stay text and readers compare them as strings. Only headpic
 * has a setter and there is no constructor, so the other fields are written from outside the class
 * (for example by reflection); until then they read null, or 0 for the ints.
 */
package com.zaltatia.payment.ui.info;

import com.obdavio.pay.data.Restrictions_Info;
import java.util.ArrayList;

/**
 * 用户资料
 */
public class User_profile {

	private String id;
	private String mobile;
	private String name;
	private String status;
	private String status_desc;
	private String status_shop;
	private String status_split;
	private String reduce_status;
	/**
	 * lfid_lock, is_base_check and is_file_check are ints, so a value never written reads 0, and
	 * readers cannot tell it apart from a real 0.
	 */
	private int lfid_lock;
	private Level_feeInfo level;
	private String card_no;
	private String bank;
	private String bank_name;
	private String bank_no;
	private String bank_address;
	private String province_id;
	private String city_id;
	private String area_id;
	private String address;
	private String headpic;
	private String invite_reg_url;
	private int is_base_check;
	private int is_file_check;
	private User_authInfo auth_file;
	private String outsidere;
	private String outside_name;
	private String outsidere_rate;
	/**
	 * getRestrictions returns this list itself, so adding to or removing from it changes the
	 * profile; it is null if never filled.
	 */
	private ArrayList<Restrictions_Info> restrictions;

	public String getId() {
		return id;
	}
	public String getMobile() {
		return mobile;
	}
	public String getName() {
		return name;
	}
	public String getStatus() {
		return status;
	}
	public String getStatus_desc() {
		return status_desc;
	}
	public String getStatus_shop() {
		return status_shop;
	}
	public String getStatus_split() {
		return status_split;
	}
	public String getReduce_status() {
		return reduce_status;
	}
	public int getLfid_lock() {
		return lfid_lock;
	}
	public Level_feeInfo getLevel() {
		return level;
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
	public String getProvince_id() {
		return province_id;
	}
	public String getCity_id() {
		return city_id;
	}
	public String getArea_id() {
		return area_id;
	}
	public String getAddress() {
		return address;
	}
	public String getHeadpic() {
		return headpic;
	}
	/**
	 * This is the only setter. It replaces the picture value on a profile that is already built,
	 * and every other field keeps the value it was filled with.
	 */
	public void setHeadpic(String headpic) {
		this.headpic = headpic;
	}
	public String getInvite_reg_url() {
		return invite_reg_url;
	}
	public int getIs_base_check() {
		return is_base_check;
	}
	public int getIs_file_check() {
		return is_file_check;
	}
	public User_authInfo getAuth_file() {
		return auth_file;
	}
	public String getOutsidere() {
		return outsidere;
	}
	public String getOutside_name() {
		return outside_name;
	}
	public String getOutsidere_rate() {
		return outsidere_rate;
	}
	public ArrayList<Restrictions_Info> getRestrictions() {
		return restrictions;
	}
}
