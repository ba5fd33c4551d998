package com.torrabex.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 展开的分组滚出顶部时，把该分组的标题固定显示在列表顶部；点击固定标题收起该分组
 */
public class PinnedHeaderExpandableListView extends ExpandableListView {

	/** 适配器把分组信息画到固定标题上 */
	public interface HeaderAdapter {
		void configureHeader(View header, int groupPosition);
	}

	private View mHeaderView;
	private boolean mHeaderVisible;
	private int mHeaderGroup = -1;

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHeaderView(View view) {
		mHeaderView = view;
		if (mHeaderView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			mHeaderView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
		}
	}

	/** 第一可见项属于已展开分组的子项时显示固定标题 */
	private void updateHeader() {
		mHeaderVisible = false;
		ExpandableListAdapter adapter = getExpandableListAdapter();
		if (mHeaderView == null || !(adapter instanceof HeaderAdapter) || getChildCount() == 0) {
			return;
		}
		long packed = getExpandableListPosition(getFirstVisiblePosition());
		int group = getPackedPositionGroup(packed);
		if (group < 0 || !isGroupExpanded(group)) {
			return;
		}
		if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_GROUP && getChildAt(0).getTop() >= 0) {
			return;
		}
		((HeaderAdapter) adapter).configureHeader(mHeaderView, group);
		mHeaderGroup = group;
		mHeaderView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
		mHeaderVisible = true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		updateHeader();
		if (mHeaderVisible) {
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mHeaderVisible && ev.getY() <= mHeaderView.getHeight()) {
			if (ev.getAction() == MotionEvent.ACTION_UP && mHeaderGroup >= 0) {
				collapseGroup(mHeaderGroup);
				setSelectedGroup(mHeaderGroup);
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
