// Stand-in for ViewPagerIndicator's TabPageIndicator (com.viewpagerindicator), with the
// setTextsize/setItemStyle members the app calls: one tab per page title, bound to a ViewPager.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private final LinearLayout tabs;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener listener;
    private int selected;
    private int textSize = 15;
    private boolean fillWidth;

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Tab text size in sp. */
    public void setTextsize(int size) {
        textSize = size;
        notifyDataSetChanged();
    }

    /** true: the tabs share the width equally; false: each tab is as wide as its text. */
    public void setItemStyle(boolean fill) {
        fillWidth = fill;
        notifyDataSetChanged();
    }

    public void setViewPager(ViewPager view) {
        pager = view;
        view.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener l) {
        listener = l;
    }

    /**
     * The library throws IllegalStateException when no pager is bound; this stub just selects the
     * tab.
     */
    public void setCurrentItem(int item) {
        if (pager != null) pager.setCurrentItem(item);
        select(item);
    }

    public void notifyDataSetChanged() {
        tabs.removeAllViews();
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        // The library's setViewPager throws when the pager has no adapter. Here the strip stays
        // empty until a later call finds one.
        if (adapter == null) return;
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad / 2, pad, pad / 2);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            tabs.addView(tab, fillWidth ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        select(pager.getCurrentItem());
    }

    private void select(int item) {
        selected = item;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setSelected(i == item);
            // Colors are fixed here rather than taken from the theme's tab style, as the library
            // does.
            tab.setTextColor(i == item ? 0xFF3AA843 : Color.GRAY);
        }
        View tab = tabs.getChildAt(item);
        if (tab != null) smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
    }

    public void onPageScrolled(int position, float offset, int offsetPixels) {
        if (listener != null) listener.onPageScrolled(position, offset, offsetPixels);
    }

    public void onPageSelected(int position) {
        select(position);
        if (listener != null) listener.onPageSelected(position);
    }

    public void onPageScrollStateChanged(int state) {
        if (listener != null) listener.onPageScrollStateChanged(state);
    }
}
