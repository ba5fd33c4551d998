/*
 * Vertical layout that puts an inflated header above its content and hides it with a negative top
 * margin. A downward drag is taken from the content only while the content is at its top and no
 * refresh is running, and the header then follows at half the finger's travel. Releasing at or
 * past the header height keeps the header open, marks the layout refreshing and calls the
 * listener. refreshFinish shows the result text and, 800 ms later, clears the flag and closes the
 * header.
 */
package com.torrabex.app.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrabex.app.mlc.R;

/**
 * 下拉刷新：包住一个列表，列表在顶部时下拉超过头部高度后松手即回调onRefresh
 */
public class PullToRefreshLayout extends LinearLayout {
	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener mListener;
	private View headView;
	private TextView stateTextView;
	private View refreshingView;
	private int headHeight;
	private float downY;
	private boolean pulling;
	private boolean refreshing;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		headView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_head, this, false);
		stateTextView = (TextView) headView.findViewById(R.id.state_tv);
		refreshingView = headView.findViewById(R.id.refreshing_icon);
		addView(headView, 0);
		// The header height is fixed at 60 dp in pixels, for example 120 px at density 2, and
		// serves both as the header's size and as the release threshold.
		headHeight = (int) (60 * getResources().getDisplayMetrics().density);
		setHeadOffset(0);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/** 头部露出的高度 */
	private void setHeadOffset(int visible) {
		LayoutParams lp = (LayoutParams) headView.getLayoutParams();
		lp.height = headHeight;
		// The negative margin pulls the header up: visible 0 hides it completely and visible
		// headHeight shows all of it.
		lp.topMargin = visible - headHeight;
		headView.setLayoutParams(lp);
	}

	private boolean contentAtTop() {
		// Index 1 is the content because init inserted the header at index 0.
		View content = getChildCount() > 1 ? getChildAt(1) : null;
		if (content instanceof AbsListView) {
			AbsListView list = (AbsListView) content;
			// An empty list counts as at top; otherwise item 0 must be the first visible one and
			// its top must not sit above the list's top padding.
			return list.getChildCount() == 0
					|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving more than 10 px below the ACTION_DOWN point while at top claims the gesture;
			// downY stays at the down point, so onTouchEvent measures the pull from there.
			if (!refreshing && ev.getY() - downY > 10 && contentAtTop()) {
				pulling = true;
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!pulling) {
			return super.onTouchEvent(ev);
		}
		// The header moves half the finger distance, so with a 120 px header the finger must
		// travel 240 px before release triggers a refresh.
		int dist = (int) ((ev.getY() - downY) / 2);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			setHeadOffset(Math.max(0, dist));
			stateTextView.setText(dist >= headHeight ? R.string.release_to_refresh : R.string.pull_to_refresh);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			// ACTION_CANCEL is handled like a release, so a cancelled drag past the threshold
			// still starts a refresh.
			if (dist >= headHeight) {
				refreshing = true;
				setHeadOffset(headHeight);
				stateTextView.setText(R.string.refreshing);
				refreshingView.setVisibility(View.VISIBLE);
				if (mListener != null) {
					mListener.onRefresh();
				}
			} else {
				setHeadOffset(0);
			}
			break;
		}
		return true;
	}

	/**
	 * 刷新结束：0成功，1失败；提示片刻后收起头部
	 */
	public void refreshFinish(int refreshResult) {
		refreshingView.setVisibility(View.GONE);
		// Any result other than 0 shows the failure text.
		stateTextView.setText(refreshResult == 0 ? R.string.refresh_succeed : R.string.refresh_fail);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// refreshing stays true until this runs, so no new pull can start while the result
				// is on screen.
				refreshing = false;
				setHeadOffset(0);
			}
		}, 800);
	}
}
