/*
 * Lists the entries of one project, passed in as a MyCertInfo under the extra "projected", and
 * fills a header from that same object. The VIEW_TYPE extra picks the list adapter and whether the
 * item title row is shown. initViews and onResume both post the project-list request, and each
 * response replaces the rows and rewrites the header.
 */
package com.torrabex.app.mlc.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.adapter.ClassRoomAdapter;
import com.torrabex.app.mlc.adapter.ProjectListAdapter;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.SendProjectList;
import com.torrabex.app.mlc.remote.response.ClassInfo;
import com.torrabex.app.mlc.remote.response.MyCertInfo;
import com.torrabex.app.mlc.remote.response.ResultProjectList;
import com.torrabex.app.mlc.util.LocalStore;

import java.util.ArrayList;

public class ClassRoomProjectDetailActivity extends BaseActivity {

	public static final String VIEW_TYPE = "view_type";
	/**
	 * Values for the VIEW_TYPE extra: 1 shows the title row with ProjectListAdapter, and 2 hides
	 * it and uses ClassRoomAdapter.
	 */
	public static final int TYEP_CERT = 1;
	public static final int TYEP_CLASS = 2;

	private ArrayList<ClassInfo> rows = new ArrayList<ClassInfo>();
	private BaseAdapter adapter;
	private TextView classNum;
	private TextView personNum;
	private TextView classDate;
	private TextView classExp;
	private TextView classXz;
	private TextView title;
	private MyCertInfo info;
	@Override
	public int loadLayout() {

		return R.layout.activity_class_room_detail;
	}

	@Override
	public void initViews() {
		// info must be present, since getDataFromHttp reads its id and addHead reads its counts
		// and dates.
		info = (MyCertInfo) getIntent().getSerializableExtra(
				"projected");
		LinearLayout itemLayout = (LinearLayout) findViewById(R.id.item_title);
		classNum = (TextView) findViewById(R.id.class_num);
		personNum = (TextView) findViewById(R.id.class_person);
		classDate = (TextView) findViewById(R.id.class_date);
		classExp = (TextView) findViewById(R.id.class_exp);
		classXz = (TextView) findViewById(R.id.class_xz);
		title = (TextView) findViewById(R.id.topbar_txt);
		ListView list = (ListView) findViewById(R.id.list);
		int viewType = getIntent().getIntExtra(VIEW_TYPE, 0);
		if (viewType == TYEP_CERT) {
			itemLayout.setVisibility(View.VISIBLE);
			adapter = new ProjectListAdapter(this, rows);
		} else if (viewType == TYEP_CLASS) {
			itemLayout.setVisibility(View.GONE);
			adapter = new ClassRoomAdapter(this, rows);
		}
		list.setAdapter(adapter);
		getDataFromHttp();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume posts the request again, and the latest response replaces the shown rows.
		getDataFromHttp();
	}

	private void getDataFromHttp() {
		SendProjectList send = new SendProjectList();
		send.setToken(LocalStore.getInstance().getUserInfo(this).token);
		send.setProjectid("" + info.id);
		XUtilsCallBackListener listener = new XUtilsCallBackListener(send.action) {

			@Override
			public void refreshUI(Object object) {
				if (object != null) {
					ResultProjectList datas = (ResultProjectList) object;
					// Rows are cleared before adding, so repeated responses do not duplicate
					// entries.
					rows.clear();
					rows.addAll(datas.rows);
					adapter.notifyDataSetChanged();
					addHead(datas.data);
				}

			}

		};

		XUtilsHttpUtil.doPostHttpRequest(this, send, listener);
	}

	
	/**
	 * Header values come from info, the intent's MyCertInfo, not from the response's data; the
	 * title bar shows its classesname.
	 */
	private void addHead(ClassInfo data) {
		
		classNum.setText(String.format(
				getString(R.string.class_detail_class_num), info.coursenum));
		personNum.setText(String.format(
				getString(R.string.class_detail_class_person), info.membernum));
		classDate.setText(String.format(
				getString(R.string.class_detail_class_date), formatDate(info.createtime), formatDate(info.endtime)));
		classExp.setText(String.format(
				getString(R.string.class_detail_class_exp), info.exp));
		classXz.setText(String.format(
				getString(R.string.class_detail_class_xz), info.medal));
		title.setText(info.classesname);

	}

	/**
	 * Keeps only the text before the first space, e.g. "abc def" gives "abc"; an empty or null
	 * input gives an empty string.
	 */
	private String  formatDate(String date){
		String result ="";
		if(!TextUtils.isEmpty(date)){
			int index = date.indexOf(" ");
			// a date without a time part is kept whole
			result = index >= 0 ? date.substring(0, index) : date;
		}
		
		
		return result;
	}
}
