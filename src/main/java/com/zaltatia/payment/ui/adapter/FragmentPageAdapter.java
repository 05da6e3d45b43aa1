/*
 * Pages a list of fragments and lets the whole set be swapped at runtime. setFragments removes the
 * old fragments from the FragmentManager and runs that removal at once. It then installs the new
 * list and notifies the pager, which rebuilds every page because getItemPosition reports each one
 * as gone.
 */
package com.zaltatia.payment.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentPageAdapter extends FragmentStatePagerAdapter {

	private FragmentManager fragmentManager;
	private ArrayList<Fragment> fragments;
	
	public FragmentPageAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		fragmentManager = fm;
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
	
	/**
	 * Returning POSITION_NONE for every page makes notifyDataSetChanged destroy and recreate all
	 * pages, so no page from a replaced list is kept.
	 */
	@Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
	
	public void setFragments(ArrayList<Fragment> fragments) {
		if (this.fragments != null) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			for (Fragment f : this.fragments) {
				transaction.remove(f);
			}
			transaction.commit();
			// Runs the removal synchronously, so it has finished before notifyDataSetChanged
			// rebuilds the pages from the new list.
			fragmentManager.executePendingTransactions();
		}
		this.fragments = fragments;
		notifyDataSetChanged();
	}
	
	@Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

}
