/*
 * Shows one college in a nearby list: its name, a grid of its rows through NearGridViewAdapter,
 * and a button that opens NearMoreClassActivity for that college. Every constructor stores the
 * CollegeInfo before initView, because createView reads it during inflation.
 */
package com.torrabex.app.mlc.view;

import android.app.Activity;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.activities.NearMoreClassActivity;
import com.torrabex.app.mlc.adapter.NearGridViewAdapter;
import com.torrabex.app.mlc.remote.response.CollegeInfo;

/**
 * 附近listView 条目
 */
public class NearListItemView extends LinearLayout {
	private GridView gridView;
	private TextView collegeName;
	private CollegeInfo info;
	private Button button;
	private Activity mContext;
	/**
	 * An Activity is required because the button starts an activity from mContext.
	 */
	public NearListItemView(Activity context,CollegeInfo info) {
		super(context);
		this.info = info;
		initView(context);
	}

	public NearListItemView(Activity context, AttributeSet attrs,CollegeInfo info) {
		super(context, attrs);
		this.info = info;
		initView(context);
	}

	public NearListItemView(Activity context, AttributeSet attrs, int defStyle,CollegeInfo info) {
		super(context, attrs, defStyle);
		this.info = info;
		initView(context);
	}

	/**
	 * 初始化 view 对象
	 */
	private void initView(Activity context) {
		this.mContext = context;
		// Inflated with a null root, so the item takes its layout params from the addView call
		// below instead of from the XML.
		View gridViewItem = LayoutInflater.from(mContext).inflate(
				R.layout.near_classfy_item, null);
		collegeName = (TextView)gridViewItem.findViewById(R.id.class_name);
		gridView = (GridView) gridViewItem.findViewById(R.id.gridview);
		button = (Button) gridViewItem.findViewById(R.id.more_class);  //更多课程按钮
		createView();
		addView(gridViewItem, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));

	}

	public void createView() {
		collegeName.setText(info.instname);
		collegeName.setVisibility(View.VISIBLE);
		NearGridViewAdapter adapter = new NearGridViewAdapter(mContext, info.rows);
		gridView.setAdapter(adapter);
		
		// The button carries its own CollegeInfo as its tag, and the click handler reads it back
		// from the clicked view.
		button.setTag(info);
		
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) { 
              CollegeInfo info = (CollegeInfo)v.getTag();
				Intent intent = new Intent(mContext, NearMoreClassActivity.class);
				intent.putExtra("title", info.instname);
				// instid is turned into a String by concatenation, so the receiving activity reads
				// inst_id as a string extra.
				intent.putExtra("inst_id", ""+info.instid);  //更多课程按钮点击进入更多课程页面
				mContext.startActivity(intent);
			}
		});
	}

}
