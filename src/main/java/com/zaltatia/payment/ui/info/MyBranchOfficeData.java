/*
 * Summarises branches: an int total, per-level totals as UserChildLevel entries, three string
 * totals for combined, direct and indirect children, and the ChildBranch list, all exposed through
 * getters only.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

/**
 * 我的分公司
 */
public class MyBranchOfficeData {

	/**
	 * total is an int that reads 0 when unset, while the three child totals are strings that read
	 * null.
	 */
	private int total;
	private ArrayList<UserChildLevel> lf_total;
	private String child_z_j_total;
	private String child_z_total;
	private String child_j_total;
	private ArrayList<ChildBranch> list;

	public int getTotal() {
		return total;
	}

	public ArrayList<UserChildLevel> getLf_total() {
		return lf_total;
	}

	public String getChild_z_j_total() {
		return child_z_j_total;
	}

	public String getChild_z_total() {
		return child_z_total;
	}

	public String getChild_j_total() {
		return child_j_total;
	}

	public ArrayList<ChildBranch> getList() {
		return list;
	}
}
