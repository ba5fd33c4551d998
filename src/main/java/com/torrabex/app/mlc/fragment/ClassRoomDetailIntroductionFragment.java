/*
 * Shows a course's chapters as a numbered horizontal strip of tiles, keeps one chapter selected,
 * and loads the course outline HTML into a WebView. Course detail arrives through addView, either
 * before or after onCreateView, and whichever comes second runs initView, which needs both the
 * inflated view and resultInfo. The selection is shared state: a tile click, the automatic pick in
 * initView or addScrollItem, or setSelectInfo can set it, and changeItemClickStatus repaints every
 * tile from it. Each selection change sends the chapter's picture URL to changeListener, and the
 * automatic picks also send its title.
 */
package com.torrabex.app.mlc.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.listener.ChangeMediaBackgrouListener;
import com.torrabex.app.mlc.remote.response.ClassInfo;
import com.torrabex.app.mlc.remote.response.ResultCourseDetail;
import com.torrabex.app.mlc.util.Util;

import java.util.ArrayList;

public class ClassRoomDetailIntroductionFragment extends BaseClassRoomDitailFragment {

	private View view;

	private HorizontalScrollView scrollView;

	private int itemWidth = 0;

	private WebView webView;
	private int scorllIndex = 0;
	private int firstNuLearn = -1;

	private ResultCourseDetail resultInfo;

	private ArrayList<View> items = new ArrayList<View>();

	private ClassInfo selectInfo;

	/**
	 * Each tile's TextView carries its ClassInfo as a tag, set in addScrollItem, so a click
	 * selects that chapter, repaints the tiles and sends only the picture URL.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ClassInfo info = (ClassInfo) v.getTag();
			selectInfo = info;
			changeItemClickStatus(info);
			changeListener.change(info.picurl);
		}
	};

	private ChangeMediaBackgrouListener changeListener;

	public void setOnchangeListener(ChangeMediaBackgrouListener changeListener) {
		this.changeListener = changeListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.class_room_introduction, null);
		webView = (WebView) view.findViewById(R.id.webview);
		// 详情可能先于页面视图返回，那时由这里补上
		if (resultInfo != null) {
			initView();
		}
		return view;
	}

	private void initView() {

		scrollView = (HorizontalScrollView) view.findViewById(R.id.horizontal_scroll);
		final LinearLayout scroll = (LinearLayout) view.findViewById(R.id.scroll_layout);

		// With no chapters, the toast shows only when nothing is selected and there is no course
		// data, and the outline below still loads.
		if (resultInfo.rows == null || resultInfo.rows.isEmpty()) {
			if (null == selectInfo && null == resultInfo.data) {
				Util.showToast(getActivity(), "没有相关课程");
			}
		} else {

			// Because the empty case is handled above, this branch means exactly one chapter, so
			// the strip is hidden and that chapter is selected directly.
			if (resultInfo.rows.size() <= 1) {
				scrollView.setVisibility(View.GONE);
				selectInfo = resultInfo.rows.get(0);
				changeItemClickStatus(selectInfo);
				changeListener.change(selectInfo.picurl);
				changeListener.changeTitle(selectInfo.title);
			} else {
				addScrollItem(scroll, resultInfo);
			}
		}

		if (resultInfo.data != null) {
			webView.loadDataWithBaseURL(null, resultInfo.data.getOutLine(), "text/html", "utf-8", null);
		}
	}

	/**
	 * Rebuilds the strip from scratch, so the counters are reset for repeated calls. A partly
	 * watched chapter (0 < curdurtion < durtion) is selected, and the last such row wins. Example:
	 * watched/total of 100/100, 40/100, 0/100 selects index 1.
	 */
	private void addScrollItem(LinearLayout scroll, ResultCourseDetail data) {

		scroll.removeAllViews();
		items.clear();
		firstNuLearn = -1;
		scorllIndex = 0;
		int count = data.rows.size();
		int margin = Util.dip2px(getActivity(), 10.0f);
		for (int i = 0; i < count; i++) {
			ClassInfo info = data.rows.get(i);
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.class_room_detail_induction_item, null);
			TextView text = (TextView) view.findViewById(R.id.item_txt);
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.item_layout);
			scroll.addView(view);

			// The tile width is measured once, from the first tile's layout width plus a 10dp
			// margin, and it is kept across rebuilds.
			if (itemWidth <= 0) {
				ViewGroup.LayoutParams lp = layout.getLayoutParams();
				itemWidth = lp.width + margin;
			}

			if (info.durtion == info.curdurtion) {
				layout.setBackgroundResource(R.color.backgroud);
				text.setTextColor(getResources().getColor(R.color.backgroud));
			} else {
				// This records the first chapter not fully watched. It is the fallback when no
				// chapter is partly watched and nothing was selected earlier.
				if (firstNuLearn < 0) {
					firstNuLearn = i;
				}
				layout.setBackgroundResource(R.color.line);
			}

			text.setText("" + (i + 1));
			text.setTag(info);
			text.setOnClickListener(onClickListener);

			if (info.curdurtion > 0 && info.curdurtion < info.durtion) {
				scorllIndex = i;
				selectInfo = info;
			}
			items.add(view);
		}

		// An earlier selection, for example from setSelectInfo, is kept if no chapter is partly
		// watched. In that case scorllIndex stays 0.
		if (selectInfo == null) {
			if (firstNuLearn > -1) {
				selectInfo = data.rows.get(firstNuLearn);
				scorllIndex = firstNuLearn;
			} else {
				selectInfo = data.rows.get(data.rows.size() - 1);
				scorllIndex = data.rows.size() - 1;
			}

			changeItemClickStatus(selectInfo);
			changeListener.change(selectInfo.picurl);
			changeListener.changeTitle(selectInfo.title);
		}

		// Posted so that it runs after layout. An index of 6 or more scrolls the selected tile to
		// third from the left: index 8 with 120px tiles gives scrollBy(720). Index 5 scrolls by
		// one tile, and lower indexes don't scroll.
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				if (scorllIndex >= 6) {
					scrollView.scrollBy((scorllIndex - 2) * itemWidth, 0);
				} else if (scorllIndex == 5) {
					scrollView.scrollBy(itemWidth, 0);
				}
				changeItemClickStatus(selectInfo);
				changeListener.change(selectInfo.picurl);
				changeListener.changeTitle(selectInfo.title);
			}
		});
	}

	private void changeItemClickStatus(ClassInfo info) {

		for (int i = 0; i < items.size(); i++) {
			View view = items.get(i);
			TextView text = (TextView) view.findViewById(R.id.item_txt);
			ClassInfo itemInfo = (ClassInfo) text.getTag();
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.item_layout);
			// Selected tile: green with white text. Finished tile: green frame with green text on
			// white. Others: line-coloured frame with small_title text.
			if (TextUtils.equals(itemInfo.chapterid, info.chapterid)) {
				text.setBackgroundResource(R.color.green);
				text.setTextColor(getResources().getColor(R.color.white));
				layout.setBackgroundResource(R.color.green);
			} else {
				if (itemInfo.durtion == itemInfo.curdurtion) {
					text.setTextColor(getResources().getColor(R.color.green));
					layout.setBackgroundResource(R.color.green);
				} else {
					text.setTextColor(getResources().getColor(R.color.small_title));
					layout.setBackgroundResource(R.color.line);
				}

				text.setBackgroundResource(R.color.white);
			}
		}
	}

	/**
	 * Repaints the tiles from the current selection, for example after setSelectInfo.
	 */
	public void notifyDatachange() {
		changeItemClickStatus(selectInfo);
	}

	@Override
	public void addView(ResultCourseDetail info) {
		this.resultInfo = info;
		if (view != null) {
			initView();
		}
	}

	/**
	 * Needs resultInfo to be set. When nothing is selected and the course data has format 1, the
	 * course data itself serves as the selection.
	 */
	public ClassInfo getSelectInfo() {

		if (null == selectInfo && null != resultInfo.data && resultInfo.data.format == 1)
			return resultInfo.data;
		return selectInfo;
	}

	/**
	 * Returns the chapters after the first row whose chapterid matches the selection, excluding
	 * that row. For rows A, B, C, D with B selected, the result is [C, D]. If nothing matches, the
	 * list is empty.
	 */
	public ArrayList<ClassInfo> getNoPlayList() {

		boolean isSaved = false;
		ArrayList<ClassInfo> classInfoList = new ArrayList<ClassInfo>();
		if (resultInfo.rows == null || selectInfo == null)
			return classInfoList;
		int len = resultInfo.rows.size();
		for (int i = 0; i < len; i++) {
			ClassInfo classInfo = resultInfo.rows.get(i);
			if (isSaved)
				classInfoList.add(classInfo);
			if (TextUtils.equals(classInfo.chapterid, selectInfo.chapterid))
				isSaved = true;
		}
		return classInfoList;
	}

	public void setSelectInfo(ClassInfo selectInfo) {
		this.selectInfo = selectInfo;
	}

}
