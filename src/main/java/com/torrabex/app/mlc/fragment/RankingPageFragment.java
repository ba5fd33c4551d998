/*
 * Shows one or more ranking cards for the action stored in its arguments. onCreate reads the
 * action and starts a GET request carrying the saved user token. The ResultRanking reply is kept
 * in datas and drawn either by onCreateView or by the callback, whichever finds both the data and
 * the view present. For RANKING_PROJECT each entry of rows becomes a card; otherwise the single
 * data entry does. Each card is a ListView with a header for name and position, sized to fit all
 * its rows.
 */
package com.torrabex.app.mlc.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.adapter.RankingListAdapter;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.SendRanking;
import com.torrabex.app.mlc.remote.response.RankingInfo;
import com.torrabex.app.mlc.remote.response.ResultRanking;
import com.torrabex.app.mlc.util.ActionMark;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.mlc.util.Util;

import java.util.ArrayList;

/**
 * 排行榜页面
 */
public class RankingPageFragment extends Fragment{

	/**
	 * Chooses both the request sent and how the reply is read; filled from the arguments in
	 * onCreate.
	 */
	private int action = 0;
	/**
	 * Last reply received, null until the request answers; onCreateView draws it again each time
	 * the view is rebuilt.
	 */
	private ResultRanking datas = null;

	private LinearLayout contentView;
	private LayoutInflater inflater;
	
	/** For the framework, which recreates the page after a restart with its saved arguments. */
	public RankingPageFragment() {
	}

	/**
	 * The action goes into the arguments rather than only a field, so onCreate reads it the same
	 * way after the framework recreates the page with the no-argument constructor.
	 */
	public RankingPageFragment(int action) {
		super();
		Bundle args = new Bundle();
		args.putInt("action", action);
		setArguments(args);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		action = getArguments().getInt("action");
		// The request starts before any view exists, so the reply may arrive before or after
		// onCreateView; a reply that comes first is kept and drawn by onCreateView.
		getDataFromHttp();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		this.inflater = inflater;
		View v = inflater.inflate(R.layout.fragment_ranking_page, null);
		contentView = (LinearLayout) v.findViewById(R.id.view_content);
		// Draws nothing while datas is still null; the callback draws the reply later instead.
		addContentItem(datas);
		
		return v;
	}
	
	/**
	 * 获取数据
	 */
	private void getDataFromHttp() {
		
		SendRanking send = new SendRanking();
		send.setAction(action);
		send.setToken(LocalStore.getInstance().getUserInfo(getActivity()).token);
		XUtilsCallBackListener listener = new XUtilsCallBackListener(send.action){

			@Override
			public void refreshUI(Object object) {
				if(null != object){
					datas = (ResultRanking)object;
					// Drawn now only into a view that exists, of a page that is still on screen.
					if (contentView != null && isAdded())
						addContentItem(datas);
				}
			}
		};
		
		XUtilsHttpUtil.doGetHttpRequest(getActivity(), send, listener);
		
	}
	
	/**
	 * 添加内容
	 * @param datas
	 */
	private void addContentItem(ResultRanking datas){
		
		if(null != datas){
			// 4114 类型的排行返回多组数据
			if(this.action == ActionMark.RANKING_PROJECT){
				ArrayList<RankingInfo> list = datas.rows;
				if(null != list && !list.isEmpty()){
					for(int i=0; i<list.size(); i++){
						addContentView(list.get(i));
					}
				}
			}else{
				RankingInfo info = datas.data;
				addContentView(info);
			}
		}
	}
	/**
	 * 添加一个排行的页面
	 */
	private void addContentView(RankingInfo data) {
		
		// A ranking with no orderlist entries adds no card at all.
		if (null != data.orderlist && !data.orderlist.isEmpty()) {
			View view = inflater.inflate(
					R.layout.ranking_content_item, null);
			View view_head = inflater.inflate(R.layout.ranking_item_head,
					null);
			ListView list = (ListView) view.findViewById(R.id.list);
			TextView projectTitle = (TextView) view_head.findViewById(R.id.item_project_title);
			TextView pm = (TextView) view_head.findViewById(R.id.item_pm);
			projectTitle.setText(String.format(
					this.getString(R.string.ranking_item_title),
					data.name));
			SpannableString spanString = new SpannableString(
					String.format(this.getString(R.string.ranking_item_positon),
							data.position));
			// Enlarges to 25sp every character except the first and last of the formatted position
			// text; for a five-character text, characters 1 to 3 are enlarged.
			spanString.setSpan(
					new AbsoluteSizeSpan(Util.sp2px(getActivity(), 25)), 1,
					spanString.length() - 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			pm.setText(spanString);
			RankingListAdapter adapter = new RankingListAdapter(getActivity(), data.orderlist);
			// The header is added before setAdapter, as older ListView versions require.
			list.addHeaderView(view_head);
			list.setAdapter(adapter);
			
			ViewGroup.LayoutParams params = list.getLayoutParams();
			// Fixed height of 40dp per row plus 130dp; 5 rows give 200 + 130 = 330dp, so the list
			// shows every row without scrolling on its own.
			params.height = Util
					.dip2px(getActivity(), 40)
					* data.orderlist.size()
					+ Util.dip2px(getActivity(), 130);
			list.setLayoutParams(params);
			
			contentView.addView(view);
		}
		
		
		
	}
}
