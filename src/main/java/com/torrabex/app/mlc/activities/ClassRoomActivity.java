/*
 * Shows the logged-in user's courses as a paged list of ten rows per request, with pull-down
 * refresh and pull-up loading. Each resume or activity result goes through initData, which checks
 * login and connectivity and, while isfirst holds, asks for page 0 through getDataFromHttp. A
 * first page with rows builds the list in contentListview; an empty one builds the no-data view in
 * contentNoData. For users not of the personal type, a second request, startAD, turns ads into a
 * carousel or single-card header; the list gets its first page rows only when that request
 * returns, and the no-data view gets the header afterwards. The page counter index, the shared
 * datas list and the PullToRefreshView are shared by the network callbacks and the refresh
 * listeners.
 */
package com.torrabex.app.mlc.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torrabex.app.imageloader.ImageLoader;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.adapter.ClassRoomAdapter;
import com.torrabex.app.mlc.adapter.ClassRoomAdvitionAdapter;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.SendMyCourse;
import com.torrabex.app.mlc.remote.request.SendMyProject;
import com.torrabex.app.mlc.remote.response.ClassInfo;
import com.torrabex.app.mlc.remote.response.MyCertInfo;
import com.torrabex.app.mlc.remote.response.ResultMyCourse;
import com.torrabex.app.mlc.remote.response.ResultMyProject;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.mlc.util.Util;
import com.torrabex.app.mlc.view.PullToRefreshView;
import com.torrabex.app.sc.util.ConnectUtils;
import com.torrabex.app.widget.CircleFlowIndicator;
import com.torrabex.app.widget.ViewFlow;
import com.torrabex.app.widget.WindowView;

import java.util.ArrayList;

/**
 * 课堂列表显示界面
 * 
 */
public class ClassRoomActivity extends FragmentActivity implements
		PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener{
	/**
	 * Set by contentListview from its newly inflated layout and replaced on each rebuild; null
	 * until a first page with rows has arrived.
	 */
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Page number sent with the next course request: 0 for the first page, raised by one after
	 * each page with rows, so after the first page and one load-more it is 2.
	 */
	private int index=0;
	/**
	 * Backing list handed to every ClassRoomAdapter that contentListview creates.
	 */
	private ArrayList<ClassInfo> datas=new ArrayList<ClassInfo>();
	private LinearLayout layoutContent;
	private ClassRoomAdapter adapter;
	private ListView list;
	/**
	 * Last no-data view built by contentNoData; the ad callback changes its image when an ad
	 * header exists.
	 */
	private View nodataview;
	private LayoutInflater inflater;
	/**
	 * Set once the list is shown; from then on course and ad requests pass false to setShowDialog.
	 */
	private boolean isHidden=false;
	private ViewFlow mViewFlow;
    private View listhearView;
    /**
     * While true, every resume or activity result rebuilds the first page; after the first
     * response, list or no-data, they leave the screen as it is, until a logged-out resume sets it
     * again so that the next login reloads.
     */
    private boolean isfirst=true;
    /**
     * Offline banner: shown by showTip, hidden on resume when a connection exists.
     */
    private LinearLayout constatebg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classroom_activity);
		initTitleBar();
		initViews();
	}
	
	/**
	 * 初始化UI控件
	 */
	public void initViews(){
		layoutContent=(LinearLayout) findViewById(R.id.layout_content);
		constatebg=(LinearLayout) findViewById(R.id.constatebg);
		inflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listhearView=inflater.inflate(R.layout.listview_headview, null);
		
	}
	
	/**
	 * 初始化标题栏
	 */
	private void initTitleBar(){
		WindowView mWindowView=(WindowView) findViewById(R.id.windowView);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads only under the same login and isfirst rules as a resume.
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		initData();
		// initData may have shown the offline banner; it is hidden again only here, once a
		// connection exists.
		if(ConnectUtils.IsConnection(this)){
			constatebg.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 请求网络获取数据
	 */
	private void initData(){
		if(LocalStore.getInstance().isLogin(this)){
			if(isfirst){
				// Clears the old screen and restarts at page 0 before the request, so the reloaded
				// first page does not follow old rows.
				layoutContent.removeAllViews();
				index=0;
				if(adapter!=null){
					adapter.clearData();
				}
				// Offline, no request is sent and isfirst stays true, so the next resume tries
				// again.
				if(!ConnectUtils.IsConnection(this)){
					showTip();
				}else{
					getDataFromHttp(true);
				}
			}
		
		}else{
			isfirst=true;
			Notlogin();
		}
		
		
	}
	
	/**
	 * 没有登录
	 */
	private void Notlogin(){
		layoutContent.removeAllViews();
		View nodata = inflater.inflate(R.layout.class_room_content_nodata, null);
		ImageView imagenoData=(ImageView) nodata.findViewById(R.id.noClassroomdataimg);
		imagenoData.setImageResource(R.drawable.class_room_no_data_img);
		imagenoData.setVisibility(View.VISIBLE);
		layoutContent.addView(nodata,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * 从服务器请求数据
	 */
	private void getDataFromHttp(final boolean isFirst){
		SendMyCourse send=new SendMyCourse();
		send.setToken(LocalStore.getInstance().getUserInfo(this).token);
		// Count and index ask for ten rows of page index; ten is also the size below which pull-up
		// loading is turned off.
		send.setCount("10");
		send.setIndex(index+"");
		
		XUtilsCallBackListener listener=new XUtilsCallBackListener(send.action) {
			
			@Override
			public void refreshUI(Object object) {
				if(	object == null){
					return;
				}
				ResultMyCourse datas=(ResultMyCourse) object;
				// A null or empty rows list counts as no data.
				if(datas!=null&&datas.rows!=null&&!datas.rows.isEmpty()){
					if(isFirst){
						contentListview(datas);
					}else{
						// Load-more appends to the current adapter and advances index only when
						// rows came back, so a failed request leaves index unchanged for a retry.
						adapter.addData(datas.rows);
						index++;
						
					}
					mPullToRefreshView.onHeaderRefreshComplete();
					mPullToRefreshView.onFooterRefreshComplete();
					// A short later page, e.g. 7 of the 10 rows asked for, means no further pages,
					// so pull-up loading is turned off; a short first page is handled in
					// contentListview or startAD.
					if(mPullToRefreshView != null && !isFirst && datas.rows.size()<Integer.valueOf("10")){
						mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
					}
				}else if(isFirst){
					// An empty or row-less first page ends here.
					contentNoData();
				}else{
					// An empty load-more page ends the list.
					mPullToRefreshView.onFooterRefreshComplete();
					mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
				}
				// Reached by any non-null response, so even a no-data first page stops later
				// resumes from reloading.
				isfirst=false;
			}
			
			@Override
			public void doFaild(int resCode) {
				super.doFaild(resCode);
				// A failure before any list exists leaves mPullToRefreshView null, hence the
				// check.
				if(mPullToRefreshView != null){
					mPullToRefreshView.onFooterRefreshComplete();
					mPullToRefreshView.onHeaderRefreshComplete();
				}
				showTip();
			}
			
		};
		if(isHidden){
			listener.setShowDialog(false);
		}
		XUtilsHttpUtil.doPostHttpRequest(this, send, listener);
		
	}
	
	/**
	 * 设置断网提示
	 */
	private void  showTip(){
		constatebg.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 显示listView
	 */
	private void contentListview(final ResultMyCourse resultDatas){
		View contentList = inflater.inflate(R.layout.class_room_content_listview, null);
		mPullToRefreshView=(PullToRefreshView) contentList.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setEnablePullTorefresh(true);
		list = (ListView) contentList.findViewById(R.id.list);
		// A new adapter over the shared datas list on every first page, including each header
		// refresh.
		adapter=new ClassRoomAdapter(this, datas);
		// Non-personal users get the adapter and rows only when the ad request returns, in
		// startAD.
		if(!LocalStore.getInstance().isPersonalUsreType(this)){
			startAD(list,null,resultDatas);
		}else{
			View head = inflater.inflate(R.layout.class_room_class_head, null);
			list.addHeaderView(head);
			list.setAdapter(adapter);
			adapter.addData(resultDatas.rows);
			mPullToRefreshView.onHeaderRefreshComplete();
			// Fewer than ten rows give footer state -1 and turn pull-up loading off; ten or more
			// give state 1 and leave it on.
			if(resultDatas.rows.size()<Integer.valueOf("10")){
				mPullToRefreshView.onFooterRefreshComplete(-1);
				mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
			}else{
				mPullToRefreshView.onFooterRefreshComplete(1);	
				mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
			}
		}
		
		// Page 0 has been used, so the next load-more sends index 1.
		index++;
		isHidden=true;
		layoutContent.removeAllViews();
		layoutContent.addView(contentList,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * 显示没有数据界面
	 */
	private void contentNoData(){
		layoutContent.removeAllViews();
		View nodata = inflater.inflate(R.layout.class_room_content_nodata, null);
		nodataview=nodata;
		LinearLayout headContent=(LinearLayout) nodata.findViewById(R.id.head_content);
		ImageView imagenoData=(ImageView) nodata.findViewById(R.id.noClassroomdataimg);
		imagenoData.setBackgroundResource(R.drawable.class_room_no_data_img);
		imagenoData.setVisibility(View.VISIBLE);
		// Non-personal users also get ads, which startAD adds into head_content of this view.
		if(!LocalStore.getInstance().isPersonalUsreType(this)){
			startAD(null, headContent,null);
		}
		layoutContent.addView(nodata,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * 广告活动
	 */
	private void startAD(final ListView list,final LinearLayout contentHead,final ResultMyCourse resultDatas){
		// The ad request carries only the token and is sent with GET, unlike the course POST.
		SendMyProject send=new SendMyProject();
		send.setToken(LocalStore.getInstance().getUserInfo(this).token);
	
		
		XUtilsCallBackListener listener=new XUtilsCallBackListener(send.action) {
			
			@Override
			public void refreshUI(Object object) {
				if(mPullToRefreshView != null){
					mPullToRefreshView.onFooterRefreshComplete(1);
				}
				// Without an ad response the list still gets its adapter and first page rows, with
				// no header.
				if(	object == null){
					if(list!=null){
						list.setAdapter(adapter);
						adapter.addData(resultDatas.rows);
					}
					return;
				}
				ResultMyProject data=(ResultMyProject) object;
				
				// showFace returns null when the response holds no ad rows.
				View head_view = showFace(data);
				if(head_view!=null){
					// With an ad header, the first page rows reach the list after the header is added.
					if(list!=null){
						list.addHeaderView(head_view);
						list.setAdapter(adapter);
						adapter.addData(resultDatas.rows);
					}
					if(contentHead!=null){
						contentHead.addView(head_view, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
					}
					// When a no-data view exists, an ad header switches its image to the other
					// no-data picture.
					if(nodataview!=null){
						ImageView imagenoData=(ImageView) nodataview.findViewById(R.id.noClassroomdataimg);
						imagenoData.setBackgroundResource(R.drawable.class_room_no_zixuan_data_img);
						imagenoData.setVisibility(View.VISIBLE);
					}
					
				}else{
					if(list!=null){
						if(resultDatas.rows!=null&&!resultDatas.rows.isEmpty()){
							// Without ads, a first page of fewer than ten rows gets the bottom
							// view as a list footer, added before setAdapter.
							if(resultDatas.rows.size()<Integer.valueOf("10")){
								View foot = footerView();
								list.addFooterView(foot);
							}
							list.setAdapter(adapter);
							adapter.addData(resultDatas.rows);
						}
					}
				}
				try {
					// Footer state follows the first page size: ten or more rows keep pull-up
					// loading on with state 1, fewer or none turn it off with state -1;
					// resultDatas is null for the no-data screen, which lands in the off branch.
					if(resultDatas!=null&&resultDatas.rows!=null&&resultDatas.rows.size()>=Integer.valueOf("10")){
						if(mPullToRefreshView != null){
							mPullToRefreshView.onFooterRefreshComplete(1);
							mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
						}
					}else{
						if(mPullToRefreshView != null){
							mPullToRefreshView.onFooterRefreshComplete(-1);
							mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void doFaild(int resCode) {
				super.doFaild(resCode);
				if(mPullToRefreshView != null){
					mPullToRefreshView.onFooterRefreshComplete(1);
					mPullToRefreshView.onHeaderRefreshComplete();
				}
				// On ad failure the list still shows the first page rows, just with no header.
				if(list!=null){
					list.setAdapter(adapter);
					adapter.addData(resultDatas.rows);
				}
			}
			
		};
		if(isHidden){
			listener.setShowDialog(false);
		}
		XUtilsHttpUtil.doGetHttpRequest(this, send, listener);
	}
	
	/**
	 * 显示广告
	 */
	private  View showFace(ResultMyProject data){
		View head_view = null;
		if(data!=null&&data.rows!=null&&!data.rows.isEmpty()){
			// Two or more ads use a newly inflated carousel header; a single ad gets its own card.
			if(data.rows.size()>1){
				// The carousel gets a freshly inflated header each time, replacing listhearView.
				listhearView=inflater.inflate(R.layout.listview_headview, null);
				mViewFlow = (ViewFlow)listhearView.findViewById(R.id.viewflow);
				if(data!=null&&data.rows!=null&&!data.rows.isEmpty()){
				mViewFlow.setAdapter(new ClassRoomAdvitionAdapter(this, data.rows));
				// The side buffer equals the number of ads, e.g. 3 ads give a buffer of 3.
				mViewFlow.setmSideBuffer(data.rows.size()); // 实际图片张数
				CircleFlowIndicator indic = (CircleFlowIndicator)listhearView.findViewById(R.id.viewflowindic);
				mViewFlow.setFlowIndicator(indic);
				indic.setVisibility(View.VISIBLE);
				mViewFlow.setSelection(3000); // 设置初始位置
				mViewFlow.startAutoFlowTimer(); // 启动自动播放
				}else{
					listhearView.setPadding(0,listhearView.getHeight() * -1, 0, 0);
					listhearView.setVisibility(View.GONE);
				}
				head_view=listhearView;
			}else if(data.rows.size()==1){
				// A single ad fills a card from its fields; the image is tagged with the ad info
				// so the click handler reads it back.
				final MyCertInfo info=data.rows.get(0);
				head_view=inflater.inflate(R.layout.class_room_adv_one_head, null);
				ImageView bg=(ImageView) head_view.findViewById(R.id.class_room_ad_item_img);
				ImageView play=(ImageView) head_view.findViewById(R.id.class_room_ad_item_play);
				TextView title=(TextView) head_view.findViewById(R.id.class_room_ad_item_title);
				TextView exp=(TextView) head_view.findViewById(R.id.class_room_ad_item_exp);
				TextView xz=(TextView) head_view.findViewById(R.id.class_room_ad_item_xz);
				TextView num=(TextView) head_view.findViewById(R.id.class_room_ad_item_num);
				TextView person=(TextView) head_view.findViewById(R.id.class_room_ad_item_person);
				TextView time=(TextView) head_view.findViewById(R.id.class_room_ad_item_time);
				title.setText(info.classesname);
				exp.setText(String.format(getString(R.string.class_room_item_exp), info.exp));
				xz.setText(String.format(getString(R.string.class_room_ad_item_xz), info.medal));
				person.setText(String.format(getString(R.string.class_room_adv_person), info.membernum));
				num.setText(String.format(getString(R.string.class_room_adv_num), info.coursenum));
				// A failure while formatting the times is caught, so the rest of the card still
				// shows.
				try {
					time.setText(String.format(getString(R.string.class_room_adv_title),Util.formatTime(info.createtime),Util.formatTime(info.endtime)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				ImageLoader.loadImage(this, bg, info.pic);
				bg.setTag(info);
				bg.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						MyCertInfo info=(MyCertInfo) v.getTag();
						// Opens the project detail screen with the ad info under projected and
						// view_type 2.
						Intent intent=new Intent(ClassRoomActivity.this,ClassRoomProjectDetailActivity.class);
						intent.putExtra("projected", info);
						intent.putExtra("view_type", 2);//显示项目
						startActivity(intent);
					}
				});
			}
		}
		
		return head_view;
	}
	
	/**
	 * 底部布局
	 */
	private View footerView() {

		// Footer put under a short first page when no ads are shown.
		View convertView = inflater.inflate(R.layout.activity_bottom_view,
				null);
		return convertView;
	}


	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Requests the page at the current index; success appends it and advances index.
		getDataFromHttp(false);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down restarts at page 0; a reply with rows rebuilds the whole list view through
		// contentListview, with a new PullToRefreshView and adapter.
		index=0;
		if(adapter!=null){
			adapter.clearData();
		}
		getDataFromHttp(true);
	}

}
