/*
 * Describes one child branch with a logo, lf_name, child_name and child_mobile, plus two lists of
 * GrandchildCount entries split into direct and indirect children. All members are getters, so a
 * null list means that part was never set.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

/**
 * 分公司
 */
public class ChildBranch {

	private String logo;
	private String lf_name;
	private String child_name;
	private String child_mobile;
	private ArrayList<GrandchildCount> z_child;//直属
	private ArrayList<GrandchildCount> j_child;//间接

	public String getLogo() {
		return logo;
	}

	public String getLf_name() {
		return lf_name;
	}

	public String getChild_name() {
		return child_name;
	}

	public String getChild_mobile() {
		return child_mobile;
	}

	public ArrayList<GrandchildCount> getZ_child() {
		return z_child;
	}

	public ArrayList<GrandchildCount> getJ_child() {
		return j_child;
	}
}
