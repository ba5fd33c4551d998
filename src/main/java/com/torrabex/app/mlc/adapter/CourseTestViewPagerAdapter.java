/*
 * Supplies ViewPager pages from a fragment list given through setmContentList; until a list is set
 * there are zero pages and getItem returns null. instantiateItem only forwards to the superclass.
 */
package com.torrabex.app.mlc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import java.util.ArrayList;

public class CourseTestViewPagerAdapter extends FragmentPagerAdapter{
	private ArrayList<Fragment> mContentList;
	public CourseTestViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	public ArrayList<Fragment> getmContentList() {
		return mContentList;
	}
	public void setmContentList(ArrayList<Fragment> mContentList) {
		this.mContentList = mContentList;
	}
	@Override
	public Fragment getItem(int index) {
		return mContentList==null?null:mContentList.get(index);
	}

	@Override
	public int getCount() {
		return mContentList==null?0:mContentList.size();
	}
	@Override
	public Object instantiateItem(View container, int position) {
		return super.instantiateItem(container, position);
	}
}
