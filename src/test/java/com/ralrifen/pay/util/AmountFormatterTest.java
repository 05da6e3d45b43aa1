/*
 * Checks the unit conversions and serial numbering that card payments send to the gateway, through
 * the one shared AmountFormatter instance: amounts are turned into whole cents and padded to
 * twelve digits, cents are turned back into two-decimal amounts, and a six-digit serial is read or
 * advanced through the Android context.
 */
package com.ralrifen.pay.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The amounts and serial numbers that every card payment sends to the gateway. */
@RunWith(RobolectricTestRunner.class)
public class AmountFormatterTest {
	private final AmountFormatter f = AmountFormatter.getInstance();

	@Test
	public void amountsTravelInWholeCentsPaddedToTwelveDigits() {
		assertEquals("1999", f.yuanToCents("19.99"));
		// "19.99" becomes "1999", and padding adds eight zeros to its four digits to make twelve:
		// "000000001999".
		assertEquals("000000001999", f.padAmount(f.yuanToCents("19.99")));
		assertEquals("123.45", f.centsToYuan("12345"));
		// Empty input gives zero on both sides rather than an error: "0.00" one way, "0" the
		// other.
		assertEquals("0.00", f.centsToYuan(""));
		assertEquals("0", f.yuanToCents(""));
	}

	@Test
	public void serialNumberAdvancesOnlyWhenAskedAndKeepsSixDigits() {
		Context context = RuntimeEnvironment.getApplication();
		// "000001" as the first value assumes no serial has been stored yet in this test's
		// application.
		assertEquals("000001", f.nextSerial(context, false));
		assertEquals("000002", f.nextSerial(context, true));
		assertEquals("000002", f.nextSerial(context, false));
	}
}
