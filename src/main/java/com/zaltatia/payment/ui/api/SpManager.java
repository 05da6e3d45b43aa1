/*
 * Persists app state in SharedPreferences through a process-wide singleton: login flags, the
 * remembered account, Gson-serialized objects (login data, rates, cash data, shop info, location),
 * per-account push messages, masked bank card history and string money values. Each method opens
 * its own preference file by name, often one whose file and key names match, and commits
 * synchronously. Push message methods first read the saved account through getAccountInfo, because
 * the username names the file that holds that account's messages. Objects go in as JSON strings
 * and come back through Gson, with null returned when nothing is stored.
 */
package com.zaltatia.payment.ui.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatia.payment.ui.info.Cash_Data;
import com.zaltatia.payment.ui.info.LoginData;
import com.zaltatia.payment.ui.info.PushMessage;
import com.zaltatia.payment.ui.info.RateData;
import com.zaltatia.payment.ui.info.ShopInfo;
import com.zaltatia.payment.ui.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdavio.pay.data.LocationData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sp存储管理器
 */
public class SpManager {

	/**
	 * Reassigned at the start of every method before use, so it only holds whichever file the
	 * latest call opened; no method relies on a value left by an earlier call.
	 */
	private SharedPreferences sp;

	private static volatile SpManager instance;

	/**
	 * Kept for the singleton's lifetime: the context from the first getInstance call is the one
	 * every later call uses.
	 */
	private Context context;

	private SpManager(Context context) {
		this.context = context;
	}

	/**
	 * Double-checked locking on the volatile instance; the context argument is ignored once the
	 * instance exists.
	 */
	public static SpManager getInstance(Context context) {
		if (instance == null) {
			synchronized (SpManager.class) {
				if (instance == null) {
					synchronized (SpManager.class) {
						instance = new SpManager(context);
					}
				}
			}
		}
		return instance;
	}
	

	/**
	 * 设置密码保持
	 */
	public void setKeepPassword(boolean isKeep) {
		sp = context.getSharedPreferences("is_keep_password", Context.MODE_PRIVATE);
		sp.edit().putBoolean("is_keep_password", isKeep).commit();
	}
	/**
	 * 设置是否第一次启动应用程序
	 */
	public void setFirstLaunch(boolean isFirst) {
		sp = context.getSharedPreferences("isfrist", Context.MODE_PRIVATE);
		sp.edit().putBoolean("isfrist", isFirst).commit();
	}

	/**
	 * 查询是否第一次启动
	 */
	public boolean isFirstLaunch() {
		sp = context.getSharedPreferences("isfrist", Context.MODE_PRIVATE);
		// Defaults to true, so a fresh install counts as a first launch until
		// setFirstLaunch(false) is called.
		return sp.getBoolean("isfrist", true);
	}
	
	/**
	 * 查询密码是否保持
	 */
	public boolean isKeepPassword() {
		sp = context.getSharedPreferences("is_keep_password", Context.MODE_PRIVATE);
		return sp.getBoolean("is_keep_password",false);
}
	/**
	 * 保存账号的用户名和密码
	 */
	public void saveAccountInfo(String username, String password, boolean keep, String pswLength) {
		// The username is always saved; when keep is false, the password is stored blank and its
		// length as "0", so getAccountInfo then yields no password.
		sp = context.getSharedPreferences("account_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("username", username);
		if (!keep) {
			password = "";
			pswLength = "0";
		}
		editor.putString("pswlenth", pswLength);
		editor.putString("password", password);
		editor.commit();
	}

	/**
	 * 获取账号的用户名和密码
	 */
	public HashMap<String, String> getAccountInfo() {
		// Always returns exactly three entries, with defaults "" for username and password and "0"
		// for pswlenth when nothing is saved.
		HashMap<String, String> map = new HashMap<String, String>();
		sp = context.getSharedPreferences("account_info", Context.MODE_PRIVATE);
		map.put("username", sp.getString("username", ""));
		map.put("password", sp.getString("password", ""));
		map.put("pswlenth", sp.getString("pswlenth", "0"));
		return map;
	}
	/**
	 * 保存用户信息
	 */
	public void saveLoginData(LoginData loginData) {
		Type type = new TypeToken<LoginData>() {
		}.getType();
		Gson gson = new Gson();
		String userInfo = gson.toJson(loginData, type);
		sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		sp.edit().putString("user_info", userInfo).commit();
	}

	/**
	 * 获取用户信息
	 */
	public LoginData getLoginData() {
		sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		Type type = new TypeToken<LoginData>() {
		}.getType();
		Gson gson = new Gson();
		String userInfo = sp.getString("user_info", "");
		// An empty stored value is treated as no saved login, so callers must handle a null
		// result.
		if (!"".equals(userInfo)) {
			return gson.fromJson(userInfo, type);
		} else {
			return null;
		}
	}

	/**
	 * 清除用户信息
	 */
	public void clearLoginData() {
		sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// Clears the entire user_info file, not only the user_info key.
		sp.edit().clear().commit();
	}

	// 保存手续费率
	public void saveRateData(RateData rateData) {
		Gson gson = new Gson();
		String rate = gson.toJson(rateData, new TypeToken<RateData>() {
		}.getType());
		sp = context.getSharedPreferences("levelfree", Context.MODE_PRIVATE);
		sp.edit().putString("levelfree", rate).commit();
	}

	// 获取手续费率
	public RateData getRateData() {
		Gson gson = new Gson();
		Type type = new TypeToken<RateData>() {
		}.getType();
		sp = context.getSharedPreferences("levelfree", Context.MODE_PRIVATE);
		// A null default, instead of an empty string, marks the absent case here.
		String rateStr = sp.getString("levelfree", null);
		if (rateStr != null) {
			return gson.fromJson(rateStr, type);
		}

		return null;
	}
	public void saveCashData(Cash_Data cashData) {
		Gson gson = new Gson();
		String rate = gson.toJson(cashData, new TypeToken<Cash_Data>() {
		}.getType());
		sp = context.getSharedPreferences(PrefKeys.cashPrefsName, Context.MODE_PRIVATE);
		sp.edit().putString(PrefKeys.cashTypeKey, rate).commit();
	}
	/**
	 * 添加推送消息
	 */
	public void addPushMessage(String msg, String title, int isRead, int type) {
		// The isRead argument goes to setType and the type argument goes to setNo_id; every new
		// message starts unread.
		HashMap<String, String> userInfo = getAccountInfo();

		ArrayList<PushMessage> pushMessages = getPushMessages();
		if (null == pushMessages) {
			pushMessages = new ArrayList<PushMessage>();
		}
		PushMessage message = new PushMessage();
		message.setContent(msg);
		message.setRead(false);
		message.setTitle(title);
		message.setType(isRead);
		message.setNo_id(type);
		// The newest message sits at index 0, so its id plus one gives the next id: with a head id
		// of "4" the new message gets "5", and an empty list starts at "0". A non-numeric head id
		// makes parseInt throw.
		if (pushMessages.size() == 0) {
			message.setId("0");
		} else {
			String id = pushMessages.get(0).getId();
			Integer cId = Integer.parseInt(id);
			cId = cId + 1;
			message.setId("" + cId);
		}
		message.setAddtime(System.currentTimeMillis() / 1000 + "");
		// Inserting at the front keeps the list newest-first, which the id rule above depends on.
		pushMessages.add(0, message);
		Gson gson = new Gson();
		Type type1 = new TypeToken<ArrayList<PushMessage>>() {
		}.getType();
		sp = context.getSharedPreferences(userInfo.get("username"), Context.MODE_PRIVATE);
		String messageStr = gson.toJson(pushMessages, type1);
		LogUtil.info("messgae:" + messageStr);
		sp.edit().putString(AppConstants.messageKey, messageStr).commit();
	}

	/**
	 * 删除选中的推送信息
	 */
	public void removePushMessages(ArrayList<Integer> currentPos) {
		HashMap<String, String> userInfo = getAccountInfo();

		ArrayList<PushMessage> pushMessages = getPushMessages();
		ArrayList<PushMessage> delMessage = new ArrayList<PushMessage>();
		// When no messages are stored, nothing is written.
		if (pushMessages != null) {
			// Each value in currentPos is matched against message ids, not list indexes; matches
			// are collected first and removed after both loops, so the list is not changed while
			// it is being iterated.
			for (int i = 0; i < currentPos.size(); i++) {
				for (int j = 0; j < pushMessages.size(); j++) {
					LogUtil.info("pro id=" + Integer.parseInt(pushMessages.get(j).getId()) + ",back id="
							+ currentPos.get(i));
					if (Integer.parseInt(pushMessages.get(j).getId()) == currentPos.get(i)) {
						delMessage.add(pushMessages.get(j));
					}
				}
			}
			pushMessages.removeAll(delMessage);
			LogUtil.info("size ss:" + pushMessages.size());
			Gson gson = new Gson();

			Type type = new TypeToken<ArrayList<PushMessage>>() {
			}.getType();
			String messageStr = gson.toJson(pushMessages, type);
			sp = context.getSharedPreferences(userInfo.get("username"), Context.MODE_PRIVATE);
			sp.edit().putString(AppConstants.messageKey, messageStr).commit();
		}
	}

	/**
	 * 把信息消息array保存到本地
	 */
	public void savePushMessages(ArrayList<PushMessage> messages) {
		// Replaces the account's whole stored list with the given one.
		HashMap<String, String> userInfo = getAccountInfo();

		Gson gson = new Gson();
		Type type = new TypeToken<ArrayList<PushMessage>>() {
		}.getType();
		String messageStr = gson.toJson(messages, type);
		sp = context.getSharedPreferences(userInfo.get("username"), Context.MODE_PRIVATE);
		sp.edit().putString(AppConstants.messageKey, messageStr).commit();
	}

	/**
	 * 从本地获取消息列表
	 */
	public ArrayList<PushMessage> getPushMessages() {
		HashMap<String, String> userInfo = getAccountInfo();

		Gson gson = new Gson();
		Type type = new TypeToken<ArrayList<PushMessage>>() {
		}.getType();
		sp = context.getSharedPreferences(userInfo.get("username"), Context.MODE_PRIVATE);
		String messageStr = sp.getString(AppConstants.messageKey, null);
		ArrayList<PushMessage> pushMessages = null;
		// Returns null, not an empty list, when the account has no stored messages.
		if (messageStr != null) {
			pushMessages = gson.fromJson(messageStr, type);
			// The select flag is cleared on each load, so a selection saved along with the list
			// does not come back.
			for (int i = 0; i < pushMessages.size(); i++) {
				pushMessages.get(i).setSelect(false);
			}
		}

		return pushMessages;
	}

	/**
	 * 信息是否全部已读
	 */
	public boolean isRead() {
		// Also returns true when no messages are stored.
		ArrayList<PushMessage> pushMessages = getPushMessages();
		if (pushMessages != null) {
			for (int i = 0; i < pushMessages.size(); i++) {
				if (!pushMessages.get(i).isRead()) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 根据编号获取某个消息
	 */
	public PushMessage getPushMessageByNo(int type) {
		// Scans newest-first and returns the first message whose no_id matches.
		ArrayList<PushMessage> pushMessages = getPushMessages();
		PushMessage pushMessage = null;
		if (pushMessages != null) {
			for (int i = 0; i < pushMessages.size(); i++) {
				pushMessage = pushMessages.get(i);
				if (pushMessage.getNo_id() == type) {
					return pushMessage;
				}
			}
		}
		return null;
	}

	/**
	 * 银行卡是否存在
	 */
	public boolean isBankExist(String bank_no) {
		HashMap<String, String> userInfo = getAccountInfo();
		// Uses a separate file per account, named by the username followed by "bank"; the result
		// is true only when the value stored under bank_no equals bank_no itself.
		sp = context.getSharedPreferences(userInfo.get("username") + "bank", Context.MODE_PRIVATE);
		String bankNo = sp.getString(bank_no, "");
		boolean isExist = bankNo.equals(bank_no);
		LogUtil.error("isExist=" + isExist);
		return isExist;
	}
	
	public void saveShopInfo(ShopInfo shopInfo) {
		Type type = new TypeToken<ShopInfo>() {
		}.getType();
		Gson gson = new Gson();
		String shopInfoStr = gson.toJson(shopInfo, type);
		sp = context.getSharedPreferences("shop_info", Context.MODE_PRIVATE);
		sp.edit().putString("shop_info", shopInfoStr).commit();
	}

	public ShopInfo getShopInfo() {
		sp = context.getSharedPreferences("shop_info", Context.MODE_PRIVATE);
		Type type = new TypeToken<ShopInfo>() {
		}.getType();
		Gson gson = new Gson();
		String shopInfo = sp.getString("shop_info", "");
		if (!"".equals(shopInfo)) {
			return gson.fromJson(shopInfo, type);
		} else {
			return null;
		}
	}

	public void clearShopInfo() {
		sp = context.getSharedPreferences("shop_info", Context.MODE_PRIVATE);
		sp.edit().clear().commit();
	}
	/**
	 * 存入银行卡，键为中间打码的卡号加银行名
	 */
	public void saveBankCard(String bankCard, String bankName) {
		sp = context.getSharedPreferences(AppConstants.historyBankCardKey, Context.MODE_PRIVATE);
		StringBuffer sb = new StringBuffer();
		// Keeps the first four and last four characters and stars the rest: a 16-digit card gives
		// four digits, eight stars and four digits, followed by a space and the bank name. Cards
		// of eight characters or fewer are not masked.
		for (int i = 0; i < bankCard.length(); i++) {
			if (i >= 4 && i <= bankCard.length() - 5) {
				sb.append("*");
			} else {
				sb.append(bankCard.charAt(i));
			}
		}
		sb.append(" " + bankName);
		// The masked text is the key and the full card number is the value, so saving the same
		// card and bank again overwrites one entry.
		sp.edit().putString(sb.toString(), bankCard).commit();
	}

	public List getBankCards() {
		sp = context.getSharedPreferences(AppConstants.historyBankCardKey, Context.MODE_PRIVATE);
		Map<String, ?> allUsers = sp.getAll();
		List<Object> mLisUser = new ArrayList<Object>();
		// Returns the masked display keys in the order that the map's key set yields, which need
		// not match the order in which cards were saved.
		Collections.addAll(mLisUser, allUsers.keySet().toArray());
		return mLisUser;
	}
	
	public String getBankName(String bankCard) {
		sp = context.getSharedPreferences(AppConstants.historyBankCardKey, Context.MODE_PRIVATE);
		// Expects a masked key from getBankCards and returns what saveBankCard stored under it,
		// the full card number, or "" if absent.
		return sp.getString(bankCard, "");
	}
	
	public void removeBankCard(String bank_no) {
		sp = context.getSharedPreferences(AppConstants.historyBankCardKey, Context.MODE_PRIVATE);
		// The key must be the masked display text, since cards are stored under that text.
		sp.edit().remove(bank_no).commit();
	}
	public void saveLocation(LocationData locationData) {
		Type type = new TypeToken<LocationData>() {
		}.getType();
		Gson gson = new Gson();
		String locationInfo = gson.toJson(locationData, type);
		sp = context.getSharedPreferences("location_info", Context.MODE_PRIVATE);
		sp.edit().putString("location_info", locationInfo).commit();
	}
	public LocationData getLocation() {
		sp = context.getSharedPreferences("location_info", Context.MODE_PRIVATE);
		Type type = new TypeToken<LocationData>() {
		}.getType();
		Gson gson = new Gson();
		// As with login data, an empty stored string means no location has been saved, and null is
		// returned.
		String locationInfo = sp.getString("location_info", "");
		if (!"".equals(locationInfo)) {
			return gson.fromJson(locationInfo, type);
		} else {
			return null;
		}
	}
	public String getCity() {
		sp = context.getSharedPreferences("city_info", Context.MODE_PRIVATE);
		return sp.getString("city_info", "");
	}
	public void setCity(String city) {
		sp = context.getSharedPreferences("city_info", Context.MODE_PRIVATE);
		sp.edit().putString("city_info", city).commit();
	}
	public String getRebate() {
		sp = context.getSharedPreferences("getmy_rebate", Context.MODE_PRIVATE);
		// These money getters return their values as strings, defaulting to "0" when nothing has
		// been stored.
		return sp.getString("getmy_rebate", "0");
	}
	public void setRebate(String rebate) {
		sp = context.getSharedPreferences("getmy_rebate", Context.MODE_PRIVATE);
		sp.edit().putString("getmy_rebate", rebate).commit();
	}
	public String getMyCommission() {
		sp = context.getSharedPreferences("my_commision", Context.MODE_PRIVATE);
		return sp.getString("my_commision", "0");
	}
	public void setMyCommission(String commission) {
		sp = context.getSharedPreferences("my_commision", Context.MODE_PRIVATE);
		sp.edit().putString("my_commision", commission).commit();
	}
	public String getMySplit() {
		sp = context.getSharedPreferences("my_split", Context.MODE_PRIVATE);
		return sp.getString("my_split", "0");
	}
	public void setMySplit(String split) {
		sp = context.getSharedPreferences("my_split", Context.MODE_PRIVATE);
		sp.edit().putString("my_split", split).commit();
	}
	public String getMyRebate() {
		sp = context.getSharedPreferences("my_rebate", Context.MODE_PRIVATE);
		return sp.getString("my_rebate", "0");
	}
	public void setMyRebate(String month) {
		sp = context.getSharedPreferences("my_rebate", Context.MODE_PRIVATE);
		sp.edit().putString("my_rebate", month).commit();
	}
	public String getMyBalance() {
		sp = context.getSharedPreferences("my_balance", Context.MODE_PRIVATE);
		return sp.getString("my_balance", "0");
	}
	public void setMyBalance(String balance) {
		sp = context.getSharedPreferences("my_balance", Context.MODE_PRIVATE);
		sp.edit().putString("my_balance", balance).commit();
	}
	public String getMyAmount() {
		sp = context.getSharedPreferences("my_amount", Context.MODE_PRIVATE);
		return sp.getString("my_amount", "0");
	}
	public void setMyAmount(String amount) {
		sp = context.getSharedPreferences("my_amount", Context.MODE_PRIVATE);
		sp.edit().putString("my_amount", amount).commit();
	}
	public String getShareTitle() {
		sp = context.getSharedPreferences("share_title", Context.MODE_PRIVATE);
		// Returns the given promotional text until setShareTitle stores another one.
		return sp.getString("share_title", "一起来免费开店赚钱！只要分享,就能赚钱");
	}
	public void setShareTitle(String title) {
		sp = context.getSharedPreferences("share_title", Context.MODE_PRIVATE);
		sp.edit().putString("share_title", title).commit();
	}
}
