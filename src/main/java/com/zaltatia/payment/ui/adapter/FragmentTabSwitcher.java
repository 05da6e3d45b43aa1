/*
 * Switches fragments in one container when a radio button in the group is checked, with the
 * button's child index choosing the fragment at the same list index. The constructor adds fragment
 * 0 and registers itself as the group's listener, and currentIndex starts at 0 to match. Each
 * switch pauses the current fragment and adds or resumes the target. It then shows the target and
 * hides the rest, sliding one way or the other by whether the index rises or falls.
 */
package com.zaltatia.payment.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.syh.pay.R;

import java.util.List;

/**
 * 根据用户点击按钮切换碎片
 */
public class FragmentTabSwitcher implements RadioGroup.OnCheckedChangeListener {
	
	private FragmentActivity activity; //Activity对象
	
	private List<Fragment> fragments;  //碎片列表
	
	private RadioGroup radioGroup;
	
	private int containerId;
	
	private int currentIndex;  //当前碎片编号
	
	private OnTabChangeListener listener; //监听器
	
	
	public FragmentTabSwitcher(FragmentActivity activity, List<Fragment> fragments, int containerId, RadioGroup radioGroup){
		this.fragments = fragments;
		this.radioGroup = radioGroup;
		this.activity = activity;
		this.containerId = containerId;
		
		//设置一个默认的碎片，默认为第一个碎片
		FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
		transaction.add(containerId, fragments.get(0));
		transaction.commit();
		
		radioGroup.setOnCheckedChangeListener(this);
	}
	
	

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The radio group's children and the fragment list must share one order, and the list must
		// cover every child index.
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			if(radioGroup.getChildAt(i).getId() == checkedId){
				Fragment f = fragments.get(i);
				FragmentTransaction transaction = beginAnimatedTransaction(i);
				getCurrentFragment().onPause();
				
				if(f.isAdded()){
					f.onResume();
				}
				else{
					transaction.add(containerId, f);
				}
				showFragment(i);
				transaction.commit();
				
				if(listener!=null){
					
					listener.onTabChanged(group, checkedId, i);
				}
			}
		}
	}
	
	
	private void showFragment(int index){
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			FragmentTransaction transaction = beginAnimatedTransaction(index);
			if(index == i){
				transaction.show(fragment);
			}
			else{
				transaction.hide(fragment);
			}
			transaction.commit();
		}
		// currentIndex changes only after all transactions are built, so their animation direction
		// is judged against the old index.
		currentIndex = index;
	}
	
	
	/**
	 * Moving to a higher index slides left and any other move slides right, e.g. going from 0 to 2
	 * uses slide_left_in and slide_left_out.
	 */
	private FragmentTransaction beginAnimatedTransaction(int index){
		FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
		if(index>currentIndex){
			transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
		}
		else{
			transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
		}
		return transaction;
	}
	
	
	public Fragment getCurrentFragment(){
		return fragments.get(currentIndex);
	}
	
	
	/**
	 * Callers subclass this and override onTabChanged, which receives the group, the checked id
	 * and the fragment index.
	 */
	public static class OnTabChangeListener{
		public void onTabChanged(RadioGroup radioGroup, int checkedId, int index){
			
		}
	}
}
