/*
 * ViewPager that never intercepts or handles touches, so swipes never turn pages and touches go to
 * the page content; pages change only through calls such as setCurrentItem.
 */
package com.torrabex.app.mlc.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能滑动的 ViewPager，只能通过 setCurrentItem 翻页（考试、注册步骤）
 */
public class UnScrollViewPage extends ViewPager {

	public UnScrollViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
