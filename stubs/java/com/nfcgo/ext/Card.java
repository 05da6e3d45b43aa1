// Stand-in for the nfcgo NFC bank-card SDK's Card: what NFCPay.NfcTrade read from the tapped card. checkValues() gives ""
// when the read is complete, else the reason; getCardInfo() is the JSON the app sends to the gateway as cardInfo:
// {"ksn","trackInfo" (track 2 equivalent, in clear: the stand-in has no keys),"randomNumber" (the order/serial),
// "icData" (tag-length-value hex: 5A PAN, 5F24 expiry YYMMDD, 9F02 amount in cents)}.
package com.nfcgo.ext;

import org.json.JSONObject;

public class Card {
	private final String error;
	private final String cardInfo;

	Card(String error, String cardInfo) {
		this.error = error;
		this.cardInfo = cardInfo;
	}

	public String checkValues() {
		return error;
	}

	public String getCardInfo() {
		return cardInfo;
	}

	static String buildInfo(String ksn, String track2, String order, String icData) throws Exception {
		JSONObject info = new JSONObject();
		info.put("ksn", ksn);
		info.put("trackInfo", track2);
		info.put("randomNumber", order);
		info.put("icData", icData);
		return info.toString();
	}
}
