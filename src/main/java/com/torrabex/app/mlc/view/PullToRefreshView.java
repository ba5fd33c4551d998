/*
 * Adds pull-down refresh and pull-up load-more around one scrollable child. The whole column moves
 * by changing only the header's top margin: the header starts at -headerHeight above the content,
 * the content is forced to this view's full height, and the footer sits just below it, so a margin
 * of -(headerHeight + footerHeight) reveals the footer. Touches are intercepted only when the
 * content is at its top or bottom, the drag moves the margin at 40 percent of the finger distance,
 * and releasing past the threshold enters REFRESHING and calls the matching listener. The owner
 * must call onHeaderRefreshComplete or onFooterRefreshComplete to leave REFRESHING, since no new
 * pull starts while either side is refreshing.
 */
package com.torrabex.app.mlc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torrabex.app.mlc.R;

/**
 * 下拉刷新、上拉加载更多的容器，内容是其中的 ListView / GridView / ScrollView。
 * 头部（refresh_header）与尾部（refresh_footer）平时藏在内容的上下方，
 * 通过改变头部的 topMargin 拉出来。
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * Header and footer each hold one of PULL_TO_REFRESH, RELEASE_TO_REFRESH or REFRESHING;
	 * PULL_DOWN and PULL_UP are values of mPullState, the drag direction.
	 */
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 0;

	private View mHeaderView;
	private View mFooterView;
	private View mContentView;
	private int mHeaderHeight;
	private int mFooterHeight;
	private ImageView mHeaderImage;
	private ImageView mFooterImage;
	private ProgressBar mHeaderProgress;
	private ProgressBar mFooterProgress;
	private TextView mHeaderText;
	private TextView mFooterText;
	private int mHeaderState = PULL_TO_REFRESH;
	private int mFooterState = PULL_TO_REFRESH;
	/**
	 * Set as a side effect of isRefreshViewScroll and read by onTouchEvent for the rest of the
	 * gesture.
	 */
	private int mPullState;
	/**
	 * Raw screen Y of the last handled event; onTouchEvent turns the difference into margin
	 * changes.
	 */
	private float mLastY;
	private final int mTouchSlop;
	private boolean mEnablePullTorefresh = true;
	private boolean mEnablePullLoadMoreData = true;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = inflater.inflate(R.layout.refresh_header, this, false);
		mHeaderImage = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
		mHeaderText = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		// The header is measured before layout so its height is known for the hidden offset; a
		// margin of -height places it exactly above the visible area.
		mHeaderHeight = measureHeight(mHeaderView);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
		lp.topMargin = -mHeaderHeight;
		addView(mHeaderView, lp);
	}

	private static int measureHeight(View v) {
		v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return v.getMeasuredHeight();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The footer is added after the XML children so it sits below the content.
		mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_footer, this, false);
		mFooterImage = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
		mFooterText = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
		mFooterHeight = measureHeight(mFooterView);
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
		// The last AdapterView or ScrollView child becomes the content; other children are only
		// laid out.
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (v instanceof AdapterView || v instanceof ScrollView) {
				mContentView = v;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 内容占满本视图高度，尾部在其下方（平时不可见）
		if (mContentView != null && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
			lp.height = MeasureSpec.getSize(heightMeasureSpec);
			lp.weight = 0;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = e.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = e.getRawY() - mLastY;
			// Interception starts only after the finger moves beyond the system touch slop in a
			// direction the content cannot scroll; resetting mLastY here means onTouchEvent
			// measures from this point.
			if (Math.abs(dy) > mTouchSlop && isRefreshViewScroll(dy)) {
				mLastY = e.getRawY();
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_MOVE:
			float dy = e.getRawY() - mLastY;
			mLastY = e.getRawY();
			// Moves only in the direction chosen at interception, and not while that side is
			// already refreshing.
			if (mPullState == PULL_DOWN && mEnablePullTorefresh && mHeaderState != REFRESHING) {
				headerPrepare(changeMargin(dy));
			} else if (mPullState == PULL_UP && mEnablePullLoadMoreData && mFooterState != REFRESHING) {
				footerPrepare(changeMargin(dy));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release decides from the current header margin: pulled down to 0 or beyond starts
			// the header refresh, pulled up by at least header plus footer height starts the
			// footer refresh, anything less snaps back to -mHeaderHeight.
			int top = getHeaderTopMargin();
			if (mPullState == PULL_DOWN && mHeaderState != REFRESHING) {
				if (top >= 0) {
					headerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderHeight);
				}
			} else if (mPullState == PULL_UP && mFooterState != REFRESHING) {
				if (Math.abs(top) >= mHeaderHeight + mFooterHeight) {
					footerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderHeight);
				}
			}
			return true;
		}
		return true;
	}

	/** 内容已到顶（下拉）或到底（上拉）时才由本视图处理拖动 */
	private boolean isRefreshViewScroll(float dy) {
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING || mContentView == null) {
			return false;
		}
		// A downward drag belongs to this view only when the content is at its top: a ScrollView
		// scrolled to 0, or a list showing position 0 with its first child not above the padding;
		// an empty list counts as at the top.
		if (dy > 0 && mEnablePullTorefresh) {
			mPullState = PULL_DOWN;
			if (mContentView instanceof ScrollView) {
				return mContentView.getScrollY() == 0;
			}
			AdapterView<?> list = (AdapterView<?>) mContentView;
			View first = list.getChildAt(0);
			return first == null || list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
		}
		// An upward drag needs the content at its bottom: the ScrollView's child height fits
		// within scrollY plus height, or the list's last visible position is the final item with
		// its bottom inside the list.
		if (dy < 0 && mEnablePullLoadMoreData) {
			mPullState = PULL_UP;
			if (mContentView instanceof ScrollView) {
				View child = ((ScrollView) mContentView).getChildAt(0);
				return child == null || child.getMeasuredHeight() <= mContentView.getScrollY() + mContentView.getHeight();
			}
			AdapterView<?> list = (AdapterView<?>) mContentView;
			View last = list.getChildAt(list.getChildCount() - 1);
			return last == null || list.getLastVisiblePosition() == list.getCount() - 1
					&& last.getBottom() <= list.getHeight();
		}
		return false;
	}

	private int changeMargin(float dy) {
		LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
		// Scales the finger movement by 0.4 and clamps per direction: with header height 100, a
		// margin of -100 and dy of +300 gives -100 + 120 = 20, past 0. Pulling up can never move
		// the margin above -mHeaderHeight, and pulling down never below it.
		float top = lp.topMargin + dy * 0.4f;
		if (mPullState == PULL_UP && top > -mHeaderHeight) {
			top = -mHeaderHeight;
		}
		if (mPullState == PULL_DOWN && top < -mHeaderHeight) {
			top = -mHeaderHeight;
		}
		lp.topMargin = (int) top;
		mHeaderView.setLayoutParams(lp);
		return lp.topMargin;
	}

	private void headerPrepare(int top) {
		// Text and arrow change only when the state actually flips, not on every move.
		int state = top >= 0 ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
		if (state != mHeaderState) {
			mHeaderState = state;
			mHeaderText.setText(state == RELEASE_TO_REFRESH ? R.string.pull_to_refresh_release_label
					: R.string.pull_to_refresh_pull_label);
			mHeaderImage.setImageResource(state == RELEASE_TO_REFRESH ? R.drawable.ic_pulltorefresh_arrow_up
					: R.drawable.ic_pulltorefresh_arrow);
		}
	}

	private void footerPrepare(int top) {
		// The footer is fully shown once the margin reaches -(header + footer); header 100 and
		// footer 80 need a margin of -180 or lower. The footer's arrow images are swapped relative
		// to the header's.
		int state = Math.abs(top) >= mHeaderHeight + mFooterHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
		if (state != mFooterState) {
			mFooterState = state;
			mFooterText.setText(state == RELEASE_TO_REFRESH ? R.string.pull_to_refresh_footer_release_label
					: R.string.pull_to_refresh_footer_pull_label);
			mFooterImage.setImageResource(state == RELEASE_TO_REFRESH ? R.drawable.ic_pulltorefresh_arrow
					: R.drawable.ic_pulltorefresh_arrow_up);
		}
	}

	private void headerRefreshing() {
		mHeaderState = REFRESHING;
		// Margin 0 holds the whole header visible while the refresh runs.
		setHeaderTopMargin(0);
		mHeaderImage.setVisibility(View.GONE);
		mHeaderProgress.setVisibility(View.VISIBLE);
		mHeaderText.setText(R.string.pull_to_refresh_refreshing_label);
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		mFooterState = REFRESHING;
		// Keeps the column shifted so the footer stays exactly at the bottom edge while loading.
		setHeaderTopMargin(-(mHeaderHeight + mFooterHeight));
		mFooterImage.setVisibility(View.GONE);
		mFooterProgress.setVisibility(View.VISIBLE);
		mFooterText.setText(R.string.pull_to_refresh_footer_refreshing_label);
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	private void setHeaderTopMargin(int top) {
		LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
		lp.topMargin = top;
		mHeaderView.setLayoutParams(lp);
	}

	/** 以代码方式开始一次下拉刷新（显示头部并回调 onHeaderRefresh） */
	public void getObtainingData() {
		// Skips the drag and any threshold check; the owner still has to call
		// onHeaderRefreshComplete.
		headerRefreshing();
	}

	public void onHeaderRefreshComplete() {
		// Restores the header's hidden position, idle text and arrow so the next pull starts from
		// PULL_TO_REFRESH.
		setHeaderTopMargin(-mHeaderHeight);
		mHeaderImage.setVisibility(View.VISIBLE);
		mHeaderImage.setImageResource(R.drawable.ic_pulltorefresh_arrow);
		mHeaderText.setText(R.string.pull_to_refresh_pull_label);
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderState = PULL_TO_REFRESH;
	}

	public void onFooterRefreshComplete() {
		// Margin -mHeaderHeight is the resting position, which hides the footer below the content
		// again.
		setHeaderTopMargin(-mHeaderHeight);
		mFooterImage.setVisibility(View.VISIBLE);
		mFooterImage.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
		mFooterText.setText(R.string.pull_to_refresh_footer_pull_label);
		mFooterProgress.setVisibility(View.GONE);
		mFooterState = PULL_TO_REFRESH;
	}

	/**
	 * @param size 1 还有更多数据；-1 没有更多数据（尾部显示提示，不再显示箭头）
	 */
	public void onFooterRefreshComplete(int size) {
		onFooterRefreshComplete();
		// Any negative size replaces the footer text with the no-data message and hides its arrow;
		// the next plain onFooterRefreshComplete shows the arrow again.
		if (size < 0) {
			mFooterImage.setVisibility(View.GONE);
			mFooterText.setText(R.string.no_data);
		}
	}

	public void setEnablePullTorefresh(boolean enable) {
		mEnablePullTorefresh = enable;
	}

	/** 关闭后上拉不再加载更多 */
	public void setEnablePullLoadMoreDataStatus(boolean enable) {
		mEnablePullLoadMoreData = enable;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener l) {
		mOnHeaderRefreshListener = l;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener l) {
		mOnFooterRefreshListener = l;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
