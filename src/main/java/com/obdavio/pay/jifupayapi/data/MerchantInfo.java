/*
 * Holds the merchant number and organization number as public string constants.
 */
package com.obdavio.pay.jifupayapi.data;

public class MerchantInfo {
	public static final String merchantId = "YOUR_MERCHANT_ID"; // 商户号
	public static final String orgId = "YOUR_ORG_ID"; // 机构号
}
