/*
 * Builds a screen with a list whose header holds an auto-advancing image carousel with a dot
 * indicator, plus a button that opens SearchActivity. onCreateView inflates both views, attaches
 * the header, then starts two GET requests through XUtilsHttpUtil: one fills the carousel and the
 * other fills the list. Each callback builds its adapter only when a non-null result arrives, so
 * until then the header and list stay empty.
 */
package com.torrabex.app.mlc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.activities.SearchActivity;
import com.torrabex.app.mlc.adapter.LooppicAdapter;
import com.torrabex.app.mlc.adapter.NearListAdapter;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.SendFind;
import com.torrabex.app.mlc.remote.request.SendLooppic;
import com.torrabex.app.mlc.remote.response.ResultLooppic;
import com.torrabex.app.mlc.remote.response.ResultUserFind;

import com.torrabex.app.widget.CircleFlowIndicator;
import com.torrabex.app.widget.ViewFlow;

public class NearFragment2 extends Fragment {

	public static final String TAG = "near";

	private ViewFlow mViewFlow;
	private CircleFlowIndicator indic;
	private View view;
	private ListView list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.near_fragment_2, null);
		View headView = inflater.inflate(R.layout.near_list_headview, null);

		mViewFlow = (ViewFlow) headView.findViewById(R.id.near_viewflow);
		indic = (CircleFlowIndicator) headView
				.findViewById(R.id.near_viewflowindic);

		list = (ListView) view.findViewById(R.id.list);
		// The header is added before any adapter is set, which older ListView versions require.
		list.addHeaderView(headView);
		startAD();
		ImageView search = (ImageView) view.findViewById(R.id.search_button);
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				getActivity().startActivity(intent);
			}
		});
		// This request is sent after the carousel request, but either callback may run first,
		// since each touches only its own view.
		getDataFromHttp();

		return view;
	}

	private void getDataFromHttp() {
		SendFind send = new SendFind();
		XUtilsCallBackListener listener = new XUtilsCallBackListener(send.action) {
			public void refreshUI(Object databean) {
				// A null result leaves the list without an adapter, and the cast expects a
				// ResultUserFind for this request.
				if (databean != null) {

					ResultUserFind datas = (ResultUserFind) databean;
					NearListAdapter adapter = new NearListAdapter(
							getActivity(), datas.rows);
					list.setAdapter(adapter);
				}
			}
		};
		XUtilsHttpUtil.doGetHttpRequest(getActivity(), send, listener);
	}

	private void startAD() {
		SendLooppic send = new SendLooppic();
		XUtilsCallBackListener listener = new XUtilsCallBackListener(
				send.action) {

			@Override
			public void refreshUI(Object databean) {
				if (databean != null) {
					ResultLooppic data = (ResultLooppic) databean;

					LooppicAdapter adapter = new LooppicAdapter(getActivity(),
							data.rows);

					mViewFlow.setAdapter(adapter);
					// The side buffer is set to the number of returned rows, so an empty rows list
					// gives a buffer of zero.
					mViewFlow.setmSideBuffer(data.rows.size());
					mViewFlow.setFlowIndicator(indic);
					indic.setVisibility(View.VISIBLE);
					mViewFlow.setSelection(3000);// 设置初始位置
					mViewFlow.startAutoFlowTimer(); // 启动自动播放
				}
			}
		};
		// Only the carousel request turns the dialog off; the list request keeps the listener's
		// default.
		listener.setShowDialog(false);
		XUtilsHttpUtil.doGetHttpRequest(getActivity(), send, listener);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
