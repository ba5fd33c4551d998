/*
 * Supplies ViewPager pages from a fragment list given through setmContentList; with no list set,
 * getCount is zero and getItem returns null. FragmentPagerAdapter keeps created fragments in the
 * FragmentManager and calls getItem only when a page is first created.
 */
package com.torrabex.app.mlc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FirstInstallFragmentAdapter extends FragmentPagerAdapter{
	private ArrayList<Fragment> mContentList;
	
	public FirstInstallFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	public ArrayList<Fragment> getmContentList() {
		return mContentList;
	}

	public void setmContentList(ArrayList<Fragment> mContentList) {
		this.mContentList = mContentList;
	}
	
	@Override
	public Fragment getItem(int position) {
		return mContentList==null?null:mContentList.get(position);
	}

	@Override
	public int getCount() {
		return mContentList==null?0:mContentList.size();
	}
}
