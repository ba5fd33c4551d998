/*
 * Underline indicator whose pager is attached without registering for page events, so position
 * changes must be forwarded to it from elsewhere.
 */
package com.torrabex.app.mlc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.torrabex.app.mlc.R;
import com.viewpagerindicator.UnderlinePageIndicator;

/**
 * 选项卡下划线：由 TabPageIndicator.setOnPageChangeListener 转发翻页事件，
 * 所以 setViewPager 不占用 ViewPager 的监听（它只能有一个）。
 */
public class UnderlinePageIndicatorEx extends UnderlinePageIndicator {

	public UnderlinePageIndicatorEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Applies selectedColor only when the attribute is set, keeping the inherited color
		// otherwise; fades defaults to false.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UnderlinePageIndicator);
		if (a.hasValue(R.styleable.UnderlinePageIndicator_selectedColor)) {
			setSelectedColor(a.getColor(R.styleable.UnderlinePageIndicator_selectedColor, 0));
		}
		setFades(a.getBoolean(R.styleable.UnderlinePageIndicator_fades, false));
		a.recycle();
	}

	@Override
	public void setViewPager(ViewPager pager) {
		// Only stores the pager and redraws; nothing is registered on the pager here.
		mViewPager = pager;
		invalidate();
	}
}
