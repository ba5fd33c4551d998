/*
 * Builds the discover page from two GET requests sent when the view is created. One request fills
 * an auto-scrolling picture carousel. The other adds a section per college below a horizontal tab
 * strip, with one tab per college that scrolls the page to that college's section. The search
 * button opens SearchActivity. The other BaseFragment overrides return zero or false, or do
 * nothing.
 */
package com.torrabex.app.mlc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.activities.SearchActivity;
import com.torrabex.app.mlc.adapter.LooppicAdapter;
import com.torrabex.app.mlc.fragment.base.BaseFragment;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.SendFind;
import com.torrabex.app.mlc.remote.request.SendLooppic;
import com.torrabex.app.mlc.remote.response.CollegeInfo;
import com.torrabex.app.mlc.remote.response.ResultLooppic;
import com.torrabex.app.mlc.remote.response.ResultUserFind;
import com.torrabex.app.mlc.view.NearListItemView;
import com.torrabex.app.widget.CircleFlowIndicator;
import com.torrabex.app.widget.NearTabItemLarge;
import com.torrabex.app.widget.ViewFlow;

/**
 * 发现：轮播图(4133)，学院导航条，各学院的课程(4101)；搜索按钮进入 SearchActivity
 */
public class NearFragment extends BaseFragment {

	/**
	 * Tab circle colours are taken by index modulo the array length: with five entries, colleges 0
	 * and 5 share the first colour.
	 */
	private static final int[] ROUND_COLORS = { 0xFF3AA843, 0xFFF08519, 0xFF2F8FD8, 0xFFD9534F, 0xFF8E5BC9 };
	private ScrollView mScrollView;
	private ViewFlow mViewFlow;
	private CircleFlowIndicator indic;
	private LinearLayout tabLayout;
	private LinearLayout bottomView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_near, null);
		mScrollView = (ScrollView) view.findViewById(R.id.near_scroll);
		mViewFlow = (ViewFlow) view.findViewById(R.id.near_viewflow);
		indic = (CircleFlowIndicator) view.findViewById(R.id.near_viewflowindic);
		HorizontalScrollView tabScroll = (HorizontalScrollView) view.findViewById(R.id.ztt_HorizontalScrollView);
		// The tab strip is taken as the first child of the horizontal scroll view, so the layout
		// must keep a LinearLayout there.
		tabLayout = (LinearLayout) tabScroll.getChildAt(0);
		bottomView = (LinearLayout) view.findViewById(R.id.near_bottom_view);
		ImageView search = (ImageView) view.findViewById(R.id.search_button);
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), SearchActivity.class));
			}
		});
		// Both requests are sent each time the fragment's view is created again.
		startAD();
		getDataFromHttp();
		return view;
	}

	/**
	 * 学院：导航条每项点击后滚动到该学院的课程
	 */
	private void getDataFromHttp() {
		SendFind send = new SendFind();
		XUtilsCallBackListener listener = new XUtilsCallBackListener(send.action) {
			public void refreshUI(Object databean) {
				if (databean == null) {
					return;
				}
				ResultUserFind datas = (ResultUserFind) databean;
				// Old tabs and sections are removed first, so a repeated response replaces the
				// content instead of adding to it.
				tabLayout.removeAllViews();
				bottomView.removeAllViews();
				for (int i = 0; i < datas.rows.size(); i++) {
					CollegeInfo info = datas.rows.get(i);
					// Made final so the tab's click listener can read this section's position when
					// it is tapped.
					final NearListItemView item = new NearListItemView(getActivity(), info);
					bottomView.addView(item);
					NearTabItemLarge tab = new NearTabItemLarge(getActivity());
					tab.setName(info.instname, info.shortname);
					tab.setRoundColor(ROUND_COLORS[i % ROUND_COLORS.length]);
					tab.setOnLargeButtonClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// item.getTop is measured inside bottomView, so bottomView's top is
							// added to get the scroll offset: 600 plus 400 scrolls to 1000. Both
							// are read at click time, after layout.
							mScrollView.smoothScrollTo(0, bottomView.getTop() + item.getTop());
						}
					});
					tabLayout.addView(tab);
				}
			}
		};
		XUtilsHttpUtil.doGetHttpRequest(getActivity(), send, listener);
	}

	/**
	 * 轮播图，不显示请求对话框
	 */
	private void startAD() {
		SendLooppic send = new SendLooppic();
		XUtilsCallBackListener listener = new XUtilsCallBackListener(send.action) {
			@Override
			public void refreshUI(Object databean) {
				if (databean == null) {
					return;
				}
				ResultLooppic data = (ResultLooppic) databean;
				// 没有图片时不设适配器（循环适配器按张数取余）
				if (data.rows == null || data.rows.isEmpty()) {
					return;
				}
				mViewFlow.setAdapter(new LooppicAdapter(getActivity(), data.rows));
				// The side buffer is set to the picture count.
				mViewFlow.setmSideBuffer(data.rows.size());
				mViewFlow.setFlowIndicator(indic);
				// The indicator is made visible only once there are pictures to show.
				indic.setVisibility(View.VISIBLE);
				mViewFlow.setSelection(3000);
				mViewFlow.startAutoFlowTimer();
			}
		};
		// Only the dialog is turned off; error toasts can still appear for the carousel request.
		listener.setShowDialog(false);
		XUtilsHttpUtil.doGetHttpRequest(getActivity(), send, listener);
	}

	@Override
	public void recvNewMsg() {
	}

	@Override
	public int getNewMsgNum() {
		return 0;
	}

	@Override
	public int beforeActived() {
		return 0;
	}

	@Override
	public void onExit() {
	}

	@Override
	public void onLogin() {
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}
}
