package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

public class PushMessageInfoData {

	private ArrayList<PushMessage> list;

	public ArrayList<PushMessage> getList() {
		return list;
	}
}
