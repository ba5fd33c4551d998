/*
 * Shows the logged-in user's courses as a paged pull-to-refresh list, adding a project banner
 * header for users who are not of the personal type. Each resume runs initData, which on a first
 * pass clears the content and asks getDataFromHttp(true) for page 0; a logged-out user gets a
 * no-data image and a login dialog instead. A first-page response goes to contentListview, or to
 * contentNoData when there are no rows; for non-personal users both hand off to startAD, which
 * fetches projects and asks showFace for a header before the course adapter is attached. Footer
 * pulls append the page named by index, while header pulls reset index and rebuild the whole list.
 * The fields index, adapter, mPullToRefreshView, isHidden and isfirst are shared across these
 * callbacks.
 */
package com.torrabex.app.mlc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torrabex.app.imageloader.ImageLoader;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.activities.ClassRoomProjectDetailActivity;
import com.torrabex.app.mlc.adapter.ClassRoomAdapter;
import com.torrabex.app.mlc.adapter.ClassRoomAdvitionAdapter;
import com.torrabex.app.mlc.fragment.base.BaseFragment;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.SendMyCourse;
import com.torrabex.app.mlc.remote.request.SendMyProject;
import com.torrabex.app.mlc.remote.response.ClassInfo;
import com.torrabex.app.mlc.remote.response.MyCertInfo;
import com.torrabex.app.mlc.remote.response.ResultMyCourse;
import com.torrabex.app.mlc.remote.response.ResultMyProject;
import com.torrabex.app.mlc.util.DialogUtil;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.mlc.util.Util;
import com.torrabex.app.mlc.view.PullToRefreshView;
import com.torrabex.app.sc.util.ConnectUtils;
import com.torrabex.app.widget.CircleFlowIndicator;
import com.torrabex.app.widget.ViewFlow;

import java.util.ArrayList;

public class ClassRoomFragemnt extends BaseFragment implements PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener {

    private View view;
    private LinearLayout layoutContent;
    private LayoutInflater inflater;
    private ListView list;
    private View listhearView;
    private ClassRoomAdapter adapter;
    private ViewFlow mViewFlow;
    /**
     * Page number sent with the next course request, in pages of 10 rows. After the first page is
     * built it is 1, so the first footer pull asks for index "1".
     */
    private int index=0;
    private PullToRefreshView mPullToRefreshView;
    /**
     * Passed to every new ClassRoomAdapter; rows are added through adapter.addData, never to this
     * list directly.
     */
    private ArrayList<ClassInfo> datas = new ArrayList<ClassInfo>();
    /**
     * Offline banner: showTip shows it when there is no connection or a request fails, and
     * onResume hides it again once a connection exists.
     */
    private LinearLayout constatebg;
    /**
     * While true, requests run with setShowDialog(false). It follows onHiddenChanged and is also
     * forced true once a list has been built.
     */
    private boolean isHidden = false;
    /**
     * Most recent no-data view from contentNoData, kept so startAD can swap its image once a
     * header arrives.
     */
    private View nodataview;
    /**
     * Cleared after the first non-null course response. From then on, resumes stop rebuilding the
     * content, until a logged-out resume sets it again.
     */
    private boolean isfirst = true;
    /**
     * Keeps the inflater for the views built later on. listhearView is inflated here, but showFace
     * replaces it before each use.
     */
    public View    onCreateView(LayoutInflater      inflater,ViewGroup container,Bundle savedInstanceState){
        view = inflater.inflate(R.layout.fragment_classroom, null);
        this.inflater = inflater;
        layoutContent = (LinearLayout) view.findViewById(R.id.layout_content);
        listhearView = inflater.inflate(R.layout.listview_headview, null);
        constatebg = (LinearLayout) view.findViewById(R.id.constatebg);
        return view;
    }
    @Override
    public void  recvNewMsg(){

    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden  = hidden;
    }
    @Override
    public  void onResume(){
        super.onResume();
        // initData runs first, so on a first offline pass showTip sets the banner visible. The
        // check below hides it only when a connection exists.
        initData();
        if(ConnectUtils.IsConnection(getActivity())){
            constatebg.setVisibility(View.GONE);
        }
        if(!LocalStore.getInstance().isLogin(getActivity())){
            DialogUtil.showLoginDialog(getActivity());
        }
    }
    @Override
    public void onLogin(){
    }
    @Override
    public void onExit(){
    }

    /**
     * Rebuilds only while isfirst is set. A logged-out resume sets isfirst again, so the next
     * logged-in resume reloads from page 0.
     */
    private void initData(){

        if(LocalStore.getInstance().isLogin(getActivity())){
            if(isfirst){
                layoutContent.removeAllViews();
                index=0;
                // Empties the adapter of a previous build before its replacement list is created.
                if(adapter!=null)adapter.clearData();
                if(!ConnectUtils.IsConnection(getActivity())){
                    showTip();
                }else
                getDataFromHttp(true);
            }
        }else{
            isfirst = true;
            Notlogin();
        }
    }
    private  void Notlogin(){
        layoutContent.removeAllViews();
        View nodata = inflater.inflate(R.layout.class_room_content_nodata, null);
        ImageView imagenoData = (ImageView) nodata.findViewById(R.id.noClassroomdataimg);
        imagenoData.setImageResource(R.drawable.class_room_no_data_img);
        imagenoData.setVisibility(View.VISIBLE);
        layoutContent.addView(nodata,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }
    /**
     * With isFirst true the response replaces the content, either with a new list or with the
     * no-data view. With false it is appended to the current adapter. Each request asks for 10
     * rows starting at the page in index.
     */
    private void getDataFromHttp(final boolean isFirst){
        SendMyCourse send = new SendMyCourse();
        send.setToken(LocalStore.getInstance().getUserInfo(getActivity()).token);
        send.setCount("10");
        send.setIndex(index+"");
        XUtilsCallBackListener listener = new XUtilsCallBackListener(send.action) {
            @Override
            public void doFaild(int resCode) {
                super.doFaild(resCode);
                // A failed request stops both refresh indicators and shows the offline banner; the
                // current content stays as it was.
                if (mPullToRefreshView != null) {
                    mPullToRefreshView.onFooterRefreshComplete();
                    mPullToRefreshView.onHeaderRefreshComplete();
                }
                showTip();
            }

            @Override
            public void refreshUI(Object object) {
                if(object != null){
                    ResultMyCourse datas = (ResultMyCourse)object;
                    if(datas.rows !=null && !datas.rows.isEmpty()){
                        // A first page builds a new list, and contentListview advances index
                        // itself; a later page is appended here and advances index by one.
                        if(isFirst)
                            contentListview(datas);
                        else{
                            adapter.addData(datas.rows);
                            index++;
                        }
                                mPullToRefreshView.onHeaderRefreshComplete();
                                mPullToRefreshView.onFooterRefreshComplete();
                                if(mPullToRefreshView != null){
                                    // A short page marks the end of the data. For example, a page
                                    // at index 2 with 4 rows turns load-more off.
                                    if(!isFirst&&datas.rows.size()<Integer.valueOf("10"))
                                        mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
                                }
                    }else{
                        // An empty or null row list on a later page turns load-more off; on a
                        // first load it leads to the no-data view below.
                        if(mPullToRefreshView != null){
                            mPullToRefreshView.onHeaderRefreshComplete();
                            mPullToRefreshView.onFooterRefreshComplete();
                        }
                        // On a first load, a null or empty row list leads to the no-data view.
                        if(isFirst){
                            layoutContent.removeAllViews();
                            contentNoData();
                        }else if(mPullToRefreshView != null)
                            mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
                    }
                    // Set only when a response object arrives. After a failure isfirst stays true,
                    // so the next resume tries again.
                    isfirst = false;
                }
            }
        };
        // Hides the request's dialog while the fragment is hidden, or after a list has been built.
        if(isHidden) listener.setShowDialog(false);
        XUtilsHttpUtil.doPostHttpRequest(getActivity(), send, listener);
    }
    private void showTip(){
        constatebg.setVisibility(View.VISIBLE);
    }
    /**
     * Builds a fresh pull-to-refresh list and replaces whatever layoutContent held. For
     * non-personal users the adapter is attached only when startAD's project request returns or fails, so
     * the header can go in first.
     */
    private void contentListview(ResultMyCourse datas){
        View contentList = inflater.inflate(R.layout.class_room_content_listview, null);
        mPullToRefreshView = (PullToRefreshView)contentList.findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setEnablePullTorefresh(true);

        list = (ListView) contentList.findViewById(R.id.list);
        adapter = new ClassRoomAdapter(getActivity(), this.datas);
        // Non-personal users wait for startAD, which adds any banner header and then attaches the
        // adapter. Personal users get a fixed class header and the adapter right away.
        if(!LocalStore.getInstance().isPersonalUsreType(getActivity())){
            startAD(list,null,datas);
        }else{
            View head = inflater.inflate(R.layout.class_room_class_head, null);
            list.addHeaderView(head);
            list.setAdapter(adapter);
            adapter.addData(datas.rows);
            mPullToRefreshView.onHeaderRefreshComplete();
            // Fewer than 10 rows means there is no further page. For example, 6 rows turns
            // load-more off, while 10 rows leaves it on.
            if(datas.rows.size() < Integer.valueOf("10")){
                mPullToRefreshView.onFooterRefreshComplete(-1);
                mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
            }else{
                mPullToRefreshView.onFooterRefreshComplete(1);
                mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
            }
        }
        // Counts the first page as loaded, so the next footer pull asks for index 1.
        index++;
        // Set after startAD has read it, so the banner request above may still show its dialog,
        // but every later course or banner request hides it.
        isHidden = true;
        layoutContent.removeAllViews();
        layoutContent.addView(contentList, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }
    /**
     * Adds the no-data image to layoutContent, which the caller has already emptied. For
     * non-personal users, startAD may put a banner into the view's head_content container.
     */
    private void contentNoData(){
        View nodata = inflater.inflate(R.layout.class_room_content_nodata, null);
        this.nodataview = nodata;
        LinearLayout head_content = (LinearLayout) nodata.findViewById(R.id.head_content);
        ImageView imagenoData = (ImageView) nodata.findViewById(R.id.noClassroomdataimg);
        imagenoData.setBackgroundResource(R.drawable.class_room_no_data_img);
        imagenoData.setVisibility(View.VISIBLE);
        if(!LocalStore.getInstance().isPersonalUsreType(getActivity())){
            startAD(null,head_content,null);
        }
        layoutContent.addView(nodata,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }
    /**
     * Called either with a list and its first-page courses, from contentListview, or with only a
     * header container, from contentNoData. The adapter is attached after the header so the header
     * comes first. A failure or a null response attaches the courses without any header.
     */
    private void startAD(final ListView list,final LinearLayout contentHead,final ResultMyCourse resultDatas){
        SendMyProject send = new SendMyProject();
        send.setToken(LocalStore.getInstance().getUserInfo(getActivity()).token);
        XUtilsCallBackListener listener = new XUtilsCallBackListener(send.action) {
            @Override
            public void doFaild(int resCode) {
                super.doFaild(resCode);
                // If the banner request fails, the courses are still shown, just without a header.
                if(list != null && resultDatas != null){
                    list.setAdapter(adapter);
                    adapter.addData(resultDatas.rows);
                }
                if(mPullToRefreshView != null){
                    mPullToRefreshView.onFooterRefreshComplete(1);
                    mPullToRefreshView.onHeaderRefreshComplete();
                }
            }

            @Override
            public void refreshUI(Object object) {
                if (mPullToRefreshView != null) {
                    mPullToRefreshView.onFooterRefreshComplete(1);
                }
                if(object == null && list != null && resultDatas != null){
                    list.setAdapter(adapter);
                    adapter.addData(resultDatas.rows);
                }
                if(object != null){
                    ResultMyProject data = (ResultMyProject)object;
                            View head = showFace(data);
                            // The header is added before setAdapter, the order that older ListView
                            // versions require.
                            if (head != null) {
                                if(list != null) {
                                    list.addHeaderView(head);
                                    list.setAdapter(adapter);
                                    adapter.addData(resultDatas.rows);
                                }
                                if(contentHead !=null)
                                contentHead.addView(head,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                                // With a banner present, the no-data view switches to a different
                                // image.
                                if(nodataview != null){
                                    ImageView imagenoData = (ImageView) nodataview.findViewById(R.id.noClassroomdataimg);
                                    imagenoData.setBackgroundResource(R.drawable.class_room_no_zixuan_data_img);
                                    imagenoData.setVisibility(View.VISIBLE);
                                }
                            }else{
                                // With no banner, a list of fewer than 10 courses gets a bottom
                                // footer view before its adapter. For example, 7 rows get the
                                // footer and 12 rows do not.
                                if(list != null) {
                                    if(resultDatas.rows != null && !resultDatas.rows.isEmpty()){
                                        if(resultDatas.rows.size() < Integer.valueOf("10")){
                                             View foot = footerView();
                                            list.addFooterView(foot);
                                        }
                                        list.setAdapter(adapter);
                                        adapter.addData(resultDatas.rows);
                                    }
                                }
                            }
                    try{
                        // Load-more state follows the first-page size: 10 or more rows turns it
                        // on, and anything else, including no course data, turns it off.
                        if (resultDatas != null && resultDatas.rows != null && resultDatas.rows.size() >= Integer.valueOf("10")) {
                            if (mPullToRefreshView != null) {
                                mPullToRefreshView.onFooterRefreshComplete(1);
                                mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
                            }
                        } else {
                            if (mPullToRefreshView != null) {
                                mPullToRefreshView.onFooterRefreshComplete(-1);
                                mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
                            }
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
        };
        if(isHidden) listener.setShowDialog(false);
        XUtilsHttpUtil.doGetHttpRequest(getActivity(),send,listener);
    }
    private View footerView(){
        View convertView = inflater.inflate(R.layout.activity_bottom_view, null);
        return convertView;
    }
    /**
     * Returns a header built from the project rows: a swiping carousel for two or more rows, a
     * single card for exactly one, and null for none or a null list.
     */
    private View showFace(ResultMyProject data){
        if(data.rows != null && !data.rows.isEmpty()){
            if(data.rows.size()>1){
                // listhearView is inflated again for every carousel header, so each list gets
                // its own view.
                listhearView = inflater.inflate(R.layout.listview_headview, null);
                // Each carousel page comes from ClassRoomAdvitionAdapter, and the side buffer is
                // set to the row count.
                mViewFlow = (ViewFlow)listhearView.findViewById(R.id.viewflow);
                if(data.rows != null && !data.rows.isEmpty()){
                    mViewFlow.setAdapter(new ClassRoomAdvitionAdapter(getActivity(), data.rows));
                    mViewFlow.setmSideBuffer(data.rows.size());
                    CircleFlowIndicator indic = (CircleFlowIndicator) listhearView.findViewById(R.id.viewflowindic);
                    mViewFlow.setFlowIndicator(indic);
                    indic.setVisibility(View.VISIBLE);
                    mViewFlow.setSelection(3000);
                    mViewFlow.startAutoFlowTimer();
                }else{
                    listhearView.setPadding(0, -1*listhearView.getHeight(), 0, 0);
                    listhearView.setVisibility(View.GONE);
                }
                return listhearView;
            }else if(data.rows.size() == 1){
                // Single-project card showing title, experience, medal, member count, course count
                // and the date range.
                final MyCertInfo info = data.rows.get(0);
                View view = inflater.inflate(R.layout.class_room_adv_one_head, null);
                ImageView bg = (ImageView) view.findViewById(R.id.class_room_ad_item_img);
                ImageView view1 = (ImageView) view.findViewById(R.id.class_room_ad_item_play);
                TextView title = (TextView) view.findViewById(R.id.class_room_ad_item_title);
                TextView exp = (TextView) view.findViewById(R.id.class_room_ad_item_exp);
                TextView xz = (TextView) view.findViewById(R.id.class_room_ad_item_xz);
                TextView num =(TextView) view.findViewById(R.id.class_room_ad_item_num);
                TextView person =(TextView) view.findViewById(R.id.class_room_ad_item_person);
                TextView time =(TextView) view.findViewById(R.id.class_room_ad_item_time);
                title.setText(info.classesname);
                exp.setText(String.format(getActivity().getString(R.string.class_room_item_exp),info.exp));
                xz.setText(String.format(getActivity().getString(R.string.class_room_ad_item_xz),info.medal));
                person.setText(String.format(getActivity().getString(R.string.class_room_adv_person),info.membernum));
                num.setText(String.format(getActivity().getString(R.string.class_room_adv_num),info.coursenum));
                // If the times cannot be formatted, the error is printed, the time text is left
                // unset, and the card is still returned.
                try{
                    time.setText(String.format(getActivity().getString(R.string.class_room_adv_title), Util.formatTime(info.createtime),Util.formatTime(info.endtime)));
                }catch (Exception e) {
                    e.printStackTrace();
                }
                ImageLoader.loadImage(getActivity(), bg,info.pic);
                // The click handler reads the project back from the tag and opens the detail
                // screen with it under "projected" and view_type 2.
                bg.setTag(info);
                bg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyCertInfo info = (MyCertInfo)v.getTag();
                        Intent intent = new Intent(getActivity(), ClassRoomProjectDetailActivity.class);
                        intent.putExtra("projected", info);
                        intent.putExtra("view_type", 2);
                        getActivity().startActivity(intent);
                    }
                });
                return view;
            }else
                return null;
        }else{
            return null;
        }
    }
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        getDataFromHttp(false);
    }
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Starts again from page 0 with an emptied adapter. The first-load path then builds a
        // whole new list in place of the current one.
        index=0;
        if(adapter!=null)adapter.clearData();
        getDataFromHttp(true);
    }

    @Override
    public int    getNewMsgNum(){
        return 0;
    }

    @Override
    public boolean onBackPressed(){
        return false;
    }

    @Override
    public int beforeActived(){
        return 0;
    }
}
