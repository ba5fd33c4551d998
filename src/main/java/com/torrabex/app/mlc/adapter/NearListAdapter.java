/*
 * Supplies one row per college to a list, each row a NearListItemView built for that college. The
 * list is held by reference, and a null list shows no rows.
 */
package com.torrabex.app.mlc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torrabex.app.mlc.remote.response.CollegeInfo;
import com.torrabex.app.mlc.view.NearListItemView;

import java.util.ArrayList;

/**
 * 发现页学院列表：每行一个学院（名称、课程网格、更多课程）
 */
public class NearListAdapter extends BaseAdapter {

	private final Activity mContext;
	private final ArrayList<CollegeInfo> datas;

	public NearListAdapter(Activity context, ArrayList<CollegeInfo> datas) {
		this.mContext = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 行视图在构造时绑定学院，只有同一学院的旧视图可复用
		CollegeInfo info = datas.get(position);
		// The tag comparison uses identity, so after a data reload an equal but newly parsed
		// CollegeInfo does not match and a fresh row is built.
		if (convertView != null && convertView.getTag() == info) {
			return convertView;
		}
		NearListItemView view = new NearListItemView(mContext, info);
		// The tag keeps the bound college so a later call can check whether this view can be
		// reused.
		view.setTag(info);
		return view;
	}
}
