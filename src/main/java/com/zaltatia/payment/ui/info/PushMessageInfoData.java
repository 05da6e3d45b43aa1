/*
 * Push message array of that reply; it is null when absent.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

/**
 * PushMessageInfo 的 data: {"list":[...]}
 */
public class PushMessageInfoData {

	private ArrayList<PushMessage> list;

	public ArrayList<PushMessage> getList() {
		return list;
	}
}
