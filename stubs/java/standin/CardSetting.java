// Shared by the card-reader and NFC stand-ins (com.anfu.anf01.lib.jifu, com.dynamicode.p27.lib.jifu, com.newland.cswiper,
// com.whty.impay.device, com.nfcgo.ext): the card the tester presents, read from the system property card.reader:
//   card.reader = <PAN>[;<expiry YYMM>[;<KSN>]]      e.g. "6222021234567890128;2812;FFFF9876543210E00001"
// Expiry defaults to 4912, KSN to FFFF000000000000E00001. Unset or empty: no card is presented, and the readers report a
// timeout. The stand-ins carry no keys, so "encrypted" track data travels in clear: track 2 equivalent "<PAN>=<YYMM>101...".
// Every listener call is posted to the main looper, as the vendors' SDKs deliver their callbacks on the UI thread.
package standin;

import android.os.Handler;
import android.os.Looper;

public final class CardSetting {
	public final String pan;
	public final String expiry;
	public final String ksn;

	private CardSetting(String pan, String expiry, String ksn) {
		this.pan = pan;
		this.expiry = expiry;
		this.ksn = ksn;
	}

	/** The card set by the tester, or null when none is presented. */
	public static CardSetting current() {
		String value = System.getProperty("card.reader", "");
		if (value.trim().isEmpty()) {
			return null;
		}
		String[] parts = value.trim().split(";");
		return new CardSetting(parts[0].trim(), parts.length > 1 ? parts[1].trim() : "4912",
				parts.length > 2 ? parts[2].trim() : "FFFF000000000000E00001");
	}

	/** The reader's key serial number, also reported when no card is presented. */
	public static String readerKsn() {
		CardSetting card = current();
		return card == null ? "FFFF000000000000E00001" : card.ksn;
	}

	/** Track 2 equivalent data: PAN, separator, expiry, service code 101, discretionary zeros. */
	public String track2() {
		return pan + "=" + expiry + "101" + "0000000000";
	}

	public String maskedPan() {
		if (pan.length() < 10) {
			return pan;
		}
		StringBuilder sb = new StringBuilder(pan.substring(0, 6));
		for (int i = 6; i < pan.length() - 4; i++) {
			sb.append('*');
		}
		return sb.append(pan.substring(pan.length() - 4)).toString();
	}

	public static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
