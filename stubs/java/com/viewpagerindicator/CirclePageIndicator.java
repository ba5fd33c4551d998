// Stand-in for ViewPagerIndicator's CirclePageIndicator (com.viewpagerindicator): one circle per
// page of a ViewPager, the current one filled.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private ViewPager pager;
    private ViewPager.OnPageChangeListener listener;
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint page = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean centered;
    private int current;
    private final float radius;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 4 * getResources().getDisplayMetrics().density;
        fill.setColor(0xFFFFFFFF);
        page.setColor(0x88888888);
    }

    public void setFillColor(int color) {
        fill.setColor(color);
        invalidate();
    }

    public void setCentered(boolean c) {
        centered = c;
        invalidate();
    }

    public void setViewPager(ViewPager view) {
        pager = view;
        // Unlike the library, this stub does not throw when the pager has no adapter; the
        // indicator then simply draws no circles.
        view.setOnPageChangeListener(this);
        current = view.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener l) {
        listener = l;
    }

    public void setCurrentItem(int item) {
        if (pager != null) pager.setCurrentItem(item);
        current = item;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (radius * 2 + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        float step = radius * 3;
        float left = getPaddingLeft() + radius;
        if (centered) left = (getWidth() - step * count + radius) / 2f;
        float y = getPaddingTop() + radius;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, y, radius, i == current ? fill : page);
        }
    }

    /**
     * By default the library slides the filled circle with the scroll offset. This stub only
     * forwards the call, so the fill jumps on onPageSelected.
     */
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        if (listener != null) listener.onPageScrolled(position, offset, offsetPixels);
    }

    public void onPageSelected(int position) {
        current = position;
        invalidate();
        if (listener != null) listener.onPageSelected(position);
    }

    public void onPageScrollStateChanged(int state) {
        if (listener != null) listener.onPageScrollStateChanged(state);
    }
}
