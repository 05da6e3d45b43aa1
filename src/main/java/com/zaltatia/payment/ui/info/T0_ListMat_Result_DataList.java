/*
 * Wraps an ArrayList of merchant entries. The setter keeps the given list itself, and the getter
 * hands back that same list.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

public class T0_ListMat_Result_DataList {
	private ArrayList<T0_ListMat_Result_Data> mchts;

	public ArrayList<T0_ListMat_Result_Data> getMchts() {
		return mchts;
	}

	public void setMchts(ArrayList<T0_ListMat_Result_Data> mchts) {
		this.mchts = mchts;
	}
	
	
}
