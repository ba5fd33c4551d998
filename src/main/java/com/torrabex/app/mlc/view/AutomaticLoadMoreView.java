/*
 * Wraps a list so that reaching its last row loads more data automatically. After inflation it
 * appends a hidden footer below the XML children and gives each AbsListView child a scroll
 * listener; when the last item becomes visible, footerRefresh shows the footer and calls the
 * registered listener. mLoading blocks further calls until the owner calls
 * onFooterRefreshComplete, which hides the footer again, and
 * setEnablePullLoadMoreDataStatus(false) stops triggering altogether.
 */
package com.torrabex.app.mlc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.torrabex.app.mlc.R;

/**
 * 包住一个列表：滚到最后一项时自动显示底部“加载更多”并回调
 */
public class AutomaticLoadMoreView extends LinearLayout {

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(AutomaticLoadMoreView view);
	}

	private OnFooterRefreshListener mOnFooterRefreshListener;
	private View mFooterView;
	private boolean mLoadMoreEnabled = true;
	private boolean mPullToRefreshEnabled = true;
	private boolean mLoading = false;

	public AutomaticLoadMoreView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public AutomaticLoadMoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs after the XML children are added, so the footer ends up last in the vertical
		// layout.
		mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.automatic_load_more_footer, this, false);
		mFooterView.setVisibility(View.GONE);
		addView(mFooterView);
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AbsListView) {
				((AbsListView) getChildAt(i)).setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						// True whenever the last item is on screen: with 20 items, first 15 and 5
						// visible, 15 + 5 >= 20 fires; an empty list never fires. onScroll repeats
						// during scrolling, so the guards in footerRefresh prevent duplicate
						// loads.
						if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
							footerRefresh();
						}
					}
				});
			}
		}
	}

	/** 到底时触发加载更多（正在加载或已关闭时不触发） */
	private void footerRefresh() {
		if (mLoading || !mLoadMoreEnabled || mOnFooterRefreshListener == null) {
			return;
		}
		// Set before the callback so a scroll event arriving during it cannot start a second load.
		mLoading = true;
		mFooterView.setVisibility(View.VISIBLE);
		mOnFooterRefreshListener.onFooterRefresh(this);
	}

	public void onFooterRefreshComplete() {
		mLoading = false;
		mFooterView.setVisibility(View.GONE);
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	/** 没有更多数据时关闭 */
	public void setEnablePullLoadMoreDataStatus(boolean enable) {
		mLoadMoreEnabled = enable;
	}

	public void setEnablePullTorefresh(boolean enable) {
		mPullToRefreshEnabled = enable;
	}
}
