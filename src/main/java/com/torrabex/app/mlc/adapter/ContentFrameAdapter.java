/*
 * Supplies a ViewPager with fragments and tab titles that are set through setters after
 * construction. Until a fragment list is set the count is 0. Titles fall back to the superclass
 * result when no array is set; otherwise they are read at the same index as the fragment, so the
 * array needs at least as many entries as there are fragments.
 */
package com.torrabex.app.mlc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class ContentFrameAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> mContentList;
	private String[] mTitleList;

	public ContentFrameAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public String[] getmTitleList() {
		return mTitleList;
	}

	public ArrayList<Fragment> getmContentList() {
		return mContentList;
	}

	public void setmContentList(ArrayList<Fragment> mContentList) {
		this.mContentList = mContentList;
	}

	public void setmTitleList(String[] mTitleList) {
		this.mTitleList = mTitleList;
	}

	@Override
	public Fragment getItem(int pos) {
		// Returns null only when no list is set, a case in which getCount reports 0.
		return mContentList == null ? null : mContentList.get(pos);
	}

	@Override
	public int getCount() {
		return mContentList != null ? mContentList.size() : 0;
	}
	
	@Override
    public CharSequence getPageTitle(int position) {
        return mTitleList != null ? mTitleList[position] : super.getPageTitle(position);
    }
}
