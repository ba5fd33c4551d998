/*
 * Horizontal pager AdapterView that keeps only a window of child views around the selected adapter
 * position, lays them side by side at the view's width and pages by scrolling the view itself.
 * setSelection rebuilds the window. Drags and flings end in snapToScreen, whose Scroller animation
 * is advanced by computeScroll. When the animation finishes, postViewSwitched slides the window so
 * the current view again has up to mSideBuffer neighbours on each side. While auto flow is on, a
 * Handler message every three seconds pages forward, and the indicator hears every scroll and
 * every switch.
 */
package com.torrabex.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import com.torrabex.app.mlc.R;

import java.util.LinkedList;

/**
 * 横向翻页的 AdapterView（轮播图）。只保留当前项左右各 mSideBuffer 个视图；
 * mSideBuffer 也是实际图片张数，指示器按它画圆点。
 */
public class ViewFlow extends AdapterView<Adapter> {

	/**
	 * Velocity in px per second, measured with computeCurrentVelocity(1000), that a release must
	 * exceed to page one step no matter how far the content was dragged.
	 */
	private static final int SNAP_VELOCITY = 1000;
	private static final int FLOW_DELAY = 3000;
	private final LinkedList<View> mLoadedViews = new LinkedList<View>();
	private final Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private Adapter mAdapter;
	/**
	 * Number of neighbours kept on each side of the current view; it is read from the sidebuffer
	 * attribute, floored at 1 wherever the window is built, and also returned by getViewsCount.
	 */
	private int mSideBuffer = 2;
	/**
	 * Adapter position of the shown item; mCurrentBufferIndex is its index in mLoadedViews, and
	 * mCurrentScreen is the page the scroll rests on, equal to the buffer index after each
	 * rebuild.
	 */
	private int mCurrentAdapterIndex;
	private int mCurrentBufferIndex;
	private int mCurrentScreen;
	/**
	 * -1 means no snap is in flight; otherwise this is the target page that computeScroll hands to
	 * postViewSwitched once scrolling stops.
	 */
	private int mNextScreen = -1;
	private float mLastMotionX;
	private boolean mDragging;
	private final int mTouchSlop;
	private FlowIndicator mIndicator;
	private boolean mAutoFlow;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Any adapter change rebuilds the whole window at the same position, clamped if the
			// data shrank.
			setSelection(mCurrentAdapterIndex);
		}
	};

	private final Handler mFlowHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The tick skips paging while the view has no width yet, a drag is active or an
			// animation is running, but it keeps rescheduling for as long as mAutoFlow is set.
			if (mAutoFlow && getWidth() > 0 && !mDragging && mScroller.isFinished()) {
				// On the last loaded page the target clamps to the same page, so nothing moves.
				snapToScreen(mCurrentScreen + 1);
			}
			if (mAutoFlow) {
				sendEmptyMessageDelayed(0, FLOW_DELAY);
			}
		}
	};

	/** 切换到新的一项时回调 */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewFlow);
		mSideBuffer = a.getInt(R.styleable.ViewFlow_sidebuffer, 2);
		a.recycle();
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
	}

	/** 实际的项数（循环适配器报 Integer.MAX_VALUE 时，即图片张数） */
	public int getViewsCount() {
		return mSideBuffer;
	}

	public void setFlowIndicator(FlowIndicator indicator) {
		mIndicator = indicator;
		indicator.setViewFlow(this);
	}

	/** 每隔 3 秒自动翻到下一项，直到视图离开窗口 */
	public void startAutoFlowTimer() {
		mAutoFlow = true;
		// Dropping pending messages first stops repeated calls from stacking several timers.
		mFlowHandler.removeMessages(0);
		mFlowHandler.sendEmptyMessageDelayed(0, FLOW_DELAY);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Pending ticks are dropped on detach, but mAutoFlow stays set so onAttachedToWindow
		// restarts the timer.
		mFlowHandler.removeMessages(0);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mAutoFlow) {
			startAutoFlowTimer();
		}
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// A new adapter always starts at position 0.
		setSelection(0);
	}

	@Override
	public View getSelectedView() {
		return mCurrentBufferIndex < mLoadedViews.size() ? mLoadedViews.get(mCurrentBufferIndex) : null;
	}

	@Override
	public void setSelection(int position) {
		// Cancels any snap in progress so computeScroll cannot apply a stale switch to the rebuilt
		// window.
		mNextScreen = -1;
		mScroller.forceFinished(true);
		for (View v : mLoadedViews) {
			removeViewInLayout(v);
		}
		mLoadedViews.clear();
		if (mAdapter == null || mAdapter.getCount() == 0) {
			requestLayout();
			return;
		}
		position = Math.max(0, Math.min(position, mAdapter.getCount() - 1));
		int side = Math.max(1, mSideBuffer);
		// Example: count 10, position 5 and side 2 give first 3 and last 7, so five views load and
		// the buffer index is 2.
		int first = Math.max(0, position - side);
		// The long arithmetic keeps position + side from overflowing when an adapter reports
		// Integer.MAX_VALUE.
		int last = (int) Math.min(mAdapter.getCount() - 1L, (long) position + side);
		for (int i = first; i <= last; i++) {
			mLoadedViews.addLast(makeView(i, true));
		}
		mCurrentAdapterIndex = position;
		mCurrentBufferIndex = position - first;
		mCurrentScreen = mCurrentBufferIndex;
		requestLayout();
		// getWidth() is 0 before the first layout; onLayout repeats this scroll once the real
		// width is known.
		scrollTo(mCurrentScreen * getWidth(), 0);
		notifySwitched();
	}

	private View makeView(int position, boolean addToEnd) {
		View child = mAdapter.getView(position, null, this);
		LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		// addViewInLayout avoids a layout request for each child; index -1 appends and 0 prepends,
		// so child order matches mLoadedViews.
		addViewInLayout(child, addToEnd ? -1 : 0, lp, true);
		return child;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int maxH = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);
			// Each child gets exactly the view's width and the parent's height spec; when the
			// height is not exact, the view takes the tallest child's height.
			c.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
			maxH = Math.max(maxH, c.getMeasuredHeight());
		}
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(heightMeasureSpec) : maxH;
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (View c : mLoadedViews) {
			// Children are placed left to right from x 0, so page n starts at n times the width.
			c.layout(left, 0, left + c.getMeasuredWidth(), c.getMeasuredHeight());
			left += c.getMeasuredWidth();
		}
		// Only when no animation is running, so a layout pass does not jump over a snap in
		// progress.
		if (mScroller.isFinished()) {
			scrollTo(mCurrentScreen * (r - l), 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			// A touch that lands during an animation is claimed at once, so the user can catch the
			// moving page.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// Past the touch slop horizontally the gesture is intercepted, and mLastMotionX is
			// reset so the drag starts without a jump.
			if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
				mDragging = true;
				mLastMotionX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = ev.getX();
			mDragging = true;
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) (mLastMotionX - ev.getX());
			mLastMotionX = ev.getX();
			// Scrolling is clamped to the loaded pages; for example, three children 1080 px wide
			// allow 0 to 2160.
			int max = (getChildCount() - 1) * getWidth();
			scrollTo(Math.max(0, Math.min(max, getScrollX() + dx)), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int v = (int) mVelocityTracker.getXVelocity();
			// A positive velocity, a rightward fling, goes back one page, and a negative one goes
			// forward.
			if (v > SNAP_VELOCITY && mCurrentScreen > 0) {
				snapToScreen(mCurrentScreen - 1);
			} else if (v < -SNAP_VELOCITY && mCurrentScreen < getChildCount() - 1) {
				snapToScreen(mCurrentScreen + 1);
			} else {
				// Otherwise the view rounds to the nearest page: width 1080 and scrollX 1700 give
				// (1700 + 540) / 1080 = 2.
				int w = Math.max(1, getWidth());
				snapToScreen((getScrollX() + w / 2) / w);
			}
			// The tracker is released after each gesture and obtained again on the next event.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mDragging = false;
			break;
		}
		return true;
	}

	private void snapToScreen(int screen) {
		screen = Math.max(0, Math.min(screen, getChildCount() - 1));
		mNextScreen = screen;
		int delta = screen * getWidth() - getScrollX();
		// Duration is twice the pixel distance, capped at 600 ms; a 200 px move takes 400 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.min(600, Math.abs(delta) * 2));
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		} else if (mNextScreen != -1) {
			int next = mNextScreen;
			// Reset before the call, so a finished snap is handled only once.
			mNextScreen = -1;
			postViewSwitched(next - mCurrentScreen);
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null) {
			mIndicator.onScrolled(h, v, oldh, oldv);
		}
	}

	/** 翻页结束后移动缓冲区：一侧补入新视图，另一侧超出 mSideBuffer 的移除 */
	private void postViewSwitched(int direction) {
		if (direction == 0) {
			return;
		}
		int side = Math.max(1, mSideBuffer);
		// Example with side 2, five views, buffer index 2 and direction +1: the index becomes 3,
		// the first view is removed, the index drops back to 2, and one view is appended at
		// adapter index + 4 - 2.
		mCurrentAdapterIndex += direction;
		mCurrentBufferIndex += direction;
		if (direction > 0) {
			while (mCurrentBufferIndex > side) {
				removeViewInLayout(mLoadedViews.removeFirst());
				mCurrentBufferIndex--;
			}
			int next = mCurrentAdapterIndex + mLoadedViews.size() - mCurrentBufferIndex;
			while (mLoadedViews.size() - 1 - mCurrentBufferIndex < side && next < mAdapter.getCount()) {
				mLoadedViews.addLast(makeView(next++, true));
			}
		} else {
			while (mLoadedViews.size() - 1 - mCurrentBufferIndex > side) {
				removeViewInLayout(mLoadedViews.removeLast());
			}
			// prev is the adapter position just before the first loaded view.
			int prev = mCurrentAdapterIndex - mCurrentBufferIndex - 1;
			while (mCurrentBufferIndex < side && prev >= 0) {
				mLoadedViews.addFirst(makeView(prev--, false));
				mCurrentBufferIndex++;
			}
		}
		// The page snaps back to the buffer index with an immediate scroll, so views removed on
		// the left do not shift what is shown.
		mCurrentScreen = mCurrentBufferIndex;
		requestLayout();
		scrollTo(mCurrentScreen * getWidth(), 0);
		notifySwitched();
	}

	private void notifySwitched() {
		if (mIndicator != null) {
			mIndicator.onSwitched(getSelectedView(), mCurrentAdapterIndex);
		}
	}
}
