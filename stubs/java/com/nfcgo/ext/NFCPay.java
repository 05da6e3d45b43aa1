// Stand-in for the nfcgo NFC bank-card SDK's NFCPay: NFC support/open/close, and NfcTrade, which reads a bank card from a
// tapped tag on a worker thread and hands the Card to the app's NFCTask on the main looper. The card is the one set by
// the system property card.reader (see standin.CardSetting); with none set the read times out: the Card's checkValues()
// says so.
package com.nfcgo.ext;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.Tag;

import standin.CardSetting;

public class NFCPay {
	public enum PayType {
		TRADE
	}

	/** The app's callback for one read: onPreExecute before, onPostExecute(card) after, both on the main thread. */
	public static abstract class NFCTask {
		protected void onPreExecute() {
		}

		protected void onPostExecute(Card card) {
		}
	}

	private static NFCPay instance;

	public static synchronized NFCPay getInstance() {
		if (instance == null) {
			instance = new NFCPay();
		}
		return instance;
	}

	public boolean isSupportNfc(Context context) {
		return NfcAdapter.getDefaultAdapter(context) != null;
	}

	/** Reader mode on: the stand-in has no radio to switch. */
	public void openNfc(Context context) {
	}

	public void disableNFC(Context context) {
	}

	public void reset() {
	}

	public void NfcTrade(Tag tag, final String amount, final String order, PayType type, final NFCTask task) {
		if (tag == null || amount == null || amount.length() != 12) {
			throw new IllegalArgumentException("tag and a 12-digit amount are needed");
		}
		task.onPreExecute();
		new Thread(new Runnable() {
			public void run() {
				CardSetting card = CardSetting.current();
				Card result;
				try {
					if (card == null) {
						result = new Card("读卡超时", null);
					} else {
						String yymmdd = card.expiry + "31";
						String ic = tlv("5A", card.pan.length() % 2 == 0 ? card.pan : card.pan + "F") + tlv("5F24", yymmdd)
								+ tlv("9F02", amount);
						result = new Card("", Card.buildInfo(card.ksn, card.track2(), order, ic));
					}
				} catch (Exception e) {
					result = new Card(String.valueOf(e), null);
				}
				final Card read = result;
				CardSetting.post(new Runnable() {
					public void run() {
						task.onPostExecute(read);
					}
				});
			}
		}).start();
	}

	private static String tlv(String tag, String hexValue) {
		String len = Integer.toHexString(hexValue.length() / 2);
		return tag + (len.length() < 2 ? "0" + len : len) + hexValue;
	}
}
