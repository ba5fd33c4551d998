// Stand-in for ViewPagerIndicator's UnderlinePageIndicator (com.viewpagerindicator): a line under
// the current page of a ViewPager that follows the scroll and may fade out when idle.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {
    protected ViewPager mViewPager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int current;
    private float offset;
    private boolean fades = true;
    private final int fadeDelay = 300;
    /**
     * The library fades the line out in steps over a fade length. This stub drops the alpha to
     * zero in one go after the delay.
     */
    private final Runnable fader = new Runnable() {
        public void run() {
            if (fades) {
                paint.setAlpha(0);
                invalidate();
            }
        }
    };

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF3AA843);
    }

    public void setSelectedColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setFades(boolean f) {
        fades = f;
        paint.setAlpha(255);
        removeCallbacks(fader);
        if (f) postDelayed(fader, fadeDelay);
        invalidate();
    }

    public void setViewPager(ViewPager pager) {
        mViewPager = pager;
        pager.setOnPageChangeListener(this);
        invalidate();
    }

    public void setCurrentItem(int item) {
        if (mViewPager != null) mViewPager.setCurrentItem(item);
        current = item;
        offset = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
        if (count == 0) return;
        float w = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float left = getPaddingLeft() + w * (current + offset);
        canvas.drawRect(left, getPaddingTop(), left + w, getHeight() - getPaddingBottom(), paint);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        current = position;
        offset = positionOffset;
        paint.setAlpha(255);
        removeCallbacks(fader);
        invalidate();
    }

    /**
     * Unlike the library's indicator, this stub keeps no second listener to pass page events on
     * to.
     */
    public void onPageSelected(int position) {
        current = position;
        offset = 0;
        invalidate();
    }

    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE && fades) postDelayed(fader, fadeDelay);
    }
}
