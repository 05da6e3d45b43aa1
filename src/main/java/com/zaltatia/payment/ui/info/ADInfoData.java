/*
 * Wraps the AD_DataInfo list, which is null rather than empty when unset.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

/**
 * ADInfo 的 data: {"list":[...]}
 */
public class ADInfoData {

	private ArrayList<AD_DataInfo> list;

	public ArrayList<AD_DataInfo> getList() {
		return list;
	}
}
