/*
 * Lists a course's discussion posts, loaded 10 at a time by pulling up the footer, and lets a
 * logged-in user post a new message. addView stores the course detail, and if the view doesn't
 * exist yet, onCreateView calls it again later to wire the submit button and footer listener and
 * load the first page. index counts the pages loaded: each successful load increments it, and a
 * short page turns off loading more. A successful post calls refresh, which clears the input, list
 * and index and reloads from page 0.
 */
package com.torrabex.app.mlc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.adapter.CourseDiscussAdapter;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.SendCoruseDiscuss;
import com.torrabex.app.mlc.remote.request.SendDiscussAdd;
import com.torrabex.app.mlc.remote.response.CourseDiscuss;
import com.torrabex.app.mlc.remote.response.ResultCourseDetail;
import com.torrabex.app.mlc.remote.response.ResultCourseDiscuss;
import com.torrabex.app.mlc.remote.response.ResultSubmitTest;
import com.torrabex.app.mlc.util.DialogUtil;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.mlc.util.Util;
import com.torrabex.app.mlc.view.PullToRefreshView;

import java.util.ArrayList;

public class ClassRoomDetailTalkFragment extends BaseClassRoomDitailFragment implements PullToRefreshView.OnFooterRefreshListener {

	private PullToRefreshView mPullToRefreshView;

	private Button submit;

	private EditText sendEdit;
	private LinearLayout sendEditbg;
	

	private ListView list;

	private ResultCourseDiscuss resultDatas;

	private ResultCourseDetail resultDetailDatas;

	private int index = 0;

	private CourseDiscussAdapter adapter;

	private ArrayList<CourseDiscuss> datas = new ArrayList<CourseDiscuss>();

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String msg = sendEdit.getText().toString();
			if (TextUtils.isEmpty(msg)) {
				Util.showToast(getActivity(), R.string.talk_emput_msg);
			} else {
				sendDiscussAddMessage(msg);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.class_room_talk, null);
		mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
		// Pull-down refresh is disabled, so only the footer loads more.
		mPullToRefreshView.setEnablePullTorefresh(false);
		list = (ListView) view.findViewById(R.id.list);

		sendEditbg = (LinearLayout) view.findViewById(R.id.talkbg);
		sendEditbg.requestFocus();
		sendEdit = (EditText) view.findViewById(R.id.send_msg_edit);
		sendEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The input bar's background follows the focus of the message box.
				if(hasFocus){
					sendEditbg.setBackgroundResource(R.drawable.ztt_input_bar_bg_active);
				}else{
					sendEditbg.setBackgroundResource(R.drawable.ztt_input_bar_bg_normal);
				}
			}
		});
		submit = (Button) view.findViewById(R.id.talk_submit);

		adapter = new CourseDiscussAdapter(getActivity(), datas);
		list.setAdapter(adapter);
		// 详情可能先于页面视图返回，那时由这里补上
		if (resultDetailDatas != null) {
			addView(resultDetailDatas);
		}
		return view;
	}

	private void refresh() {
		sendEdit.setText("");
		index = 0;
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		datas.clear();
		adapter.notifyDataSetChanged();
		initData();
	}

	/**
	 * The courseid is sent as the chapter id. index is a page number, not a row offset, so after
	 * the first page the next request sends "1".
	 */
	private void initData() {
		SendCoruseDiscuss send = new SendCoruseDiscuss();
		send.setChapterid(resultDetailDatas.data.courseid);
		send.setToken(LocalStore.getInstance().getUserInfo(getActivity()).token);
		send.setCount("10");
		send.setIndex("" + index);
		XUtilsCallBackListener listener = new XUtilsCallBackListener(send.action) {

			@Override
			public void doFaild(int resCode) {
				super.doFaild(resCode);
				mPullToRefreshView.onFooterRefreshComplete();
			}

			@Override
			public void refreshUI(Object object) {
				mPullToRefreshView.onFooterRefreshComplete();
				if (null == object)
					return;
				resultDatas = (ResultCourseDiscuss) object;
				if (null == resultDatas)
					return;
				adapter.addData(resultDatas.rows);
				index = index + 1;

				// A page shorter than the requested 10 rows, for example 7, means there are no
				// more pages, so loading more is switched off.
				if (resultDatas.rows.size() < Integer.valueOf("10")) {
					mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
				}
			}
		};
		// List loads run without a progress dialog. Posting a message keeps the listener's
		// default.
		listener.setShowDialog(false);
		XUtilsHttpUtil.doPostHttpRequest(getActivity(), send, listener);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		initData();
	}

	private void sendDiscussAddMessage(String msg) {

		// When logged in, this hides the keyboard and posts the message with the course id and
		// title. On success it saves the returned user info and then reloads the list from page 0.
		if (LocalStore.getInstance().isLogin(getActivity())) {
			InputMethodManager im = (InputMethodManager) getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(getActivity().getCurrentFocus().getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			SendDiscussAdd send = new SendDiscussAdd();
			send.setChapterid(resultDetailDatas.data.courseid);
			send.setToken(LocalStore.getInstance().getUserInfo(getActivity()).token);
			send.setTitle(resultDetailDatas.data.title);
			send.setContent(msg);
			XUtilsCallBackListener listener = new XUtilsCallBackListener(send.action) {

				@Override
				public void refreshUI(Object object) {
					if (null == object)
						return;
					ResultSubmitTest info = (ResultSubmitTest) object;
					Util.saveUserinfoChange(getActivity(), info.data);
					refresh();
				}
			};
			XUtilsHttpUtil.doPostHttpRequest(getActivity(), send, listener);

		} else {
			new DialogUtil(getActivity()).showLoginDialog(null, "您尚未登录不能参与讨论，请先登录!");
		}
	}

	@Override
	public void addView(ResultCourseDetail info) {
		this.resultDetailDatas = info;
		// A null submit button means onCreateView hasn't run yet. The detail is kept, and
		// onCreateView calls this method again once the views exist.
		if (submit == null) {
			return;
		}
		submit.setOnClickListener(onClickListener);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		initData();
	}

}
