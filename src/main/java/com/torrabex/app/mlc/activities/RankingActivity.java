/*
 * Shows ranking pages in a tabbed pager, but only after a platform ranking request succeeds.
 * Success inflates the pager layout into the content area, builds the fragments and wires the
 * indicators; failure shows a no-data view whose refresh icon repeats the request. Personal users
 * get a single platform page with the tab bar hidden, and other users get project and company
 * pages. initData must run before setupViews, because setupViews hands mContentAdapter to the
 * pager.
 */
package com.torrabex.app.mlc.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.viewpagerindicator.TabPageIndicator;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.adapter.ContentFrameAdapter;
import com.torrabex.app.mlc.fragment.RankingPageFragment;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.SendRanking;
import com.torrabex.app.mlc.util.ActionMark;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.mlc.view.UnderlinePageIndicatorEx;
import com.torrabex.app.widget.WindowView;

import java.util.ArrayList;

public class RankingActivity extends FragmentActivity {

    private ContentFrameAdapter mContentAdapter;

    private ArrayList<Fragment> mContentList;

    private ViewPager mPager;

    private TabPageIndicator mTabPageIndicator;

    private UnderlinePageIndicatorEx mUnderlinePageIndicator;

    private ImageView refresh;

    private LinearLayout content;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.fragment_ranking);

        initTitleBar();

        initViews();
        getDataFromHttp();
    }

    public void initViews() {
        content = (LinearLayout) findViewById(R.id.view_content);
    }

    private void initTitleBar() {
        @SuppressWarnings("unused")
        WindowView windowView = (WindowView) findViewById(R.id.windowView);
    }

    private void setupViews(View view) {
        FrameLayout tableBar = (FrameLayout) view.findViewById(R.id.table_bar);
        mPager = (ViewPager) view.findViewById(R.id.pager);
        // mContentAdapter was just built by initData in refreshUI.
        mPager.setAdapter(mContentAdapter);
        // With at most two pages, a limit of 2 keeps every page alive while swiping.
        mPager.setOffscreenPageLimit(2);

        mTabPageIndicator = (TabPageIndicator) view.findViewById(R.id.tab_indicator);
        mTabPageIndicator.setViewPager(mPager);

        mUnderlinePageIndicator = (UnderlinePageIndicatorEx) view
                .findViewById(R.id.underline_indicator);
        mUnderlinePageIndicator.setViewPager(mPager);
        mUnderlinePageIndicator.setFades(false);

        // The underline indicator receives page changes through the tab indicator, which is why
        // both are bound to the same pager.
        mTabPageIndicator.setOnPageChangeListener(mUnderlinePageIndicator);

        // 个人用户只有平台排名一页，不显示选项卡
        if (LocalStore.getInstance().isPersonalUsreType(RankingActivity.this)) {
            tableBar.setVisibility(View.GONE);
        } else {
            tableBar.setVisibility(View.VISIBLE);
        }
    };

    private void getDataFromHttp() {
        SendRanking send = new SendRanking();
        // Only the platform ranking is requested here, and refreshUI looks at nothing in the reply
        // but whether it is null, which decides between the pager and the no-data view.
        send.setAction(ActionMark.RANKING_PLATFORM);
        send.setToken(LocalStore.getInstance().getUserInfo(RankingActivity.this).token);
        XUtilsCallBackListener listener = new XUtilsCallBackListener(send.action) {
            @Override
            public void doFaild(int code) {
                super.doFaild(code);
                nodataView();
            }

            @Override
            public void refreshUI(Object object) {
                if (object != null) {
                    // Clears an earlier no-data view or pager, so a retry after a failure swaps
                    // the views instead of stacking them.
                    content.removeAllViews();
                    View view = getLayoutInflater().inflate(
                            R.layout.ranking_fragment_content_viewpager, null);
                    content.addView(view);

                    initData();
                    setupViews(view);
                }
            }
        };
        // With setShowToast(false), the visible sign of failure on this screen is nodataView.
        listener.setShowToast(false);
        XUtilsHttpUtil.doGetHttpRequest(RankingActivity.this, send, listener);
    }

    private void nodataView() {
        content.removeAllViews();
        View nodata = getLayoutInflater().inflate(R.layout.ranking_fragment_nodata, null);
        refresh = (ImageView) nodata.findViewById(R.id.fresh);
        refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Retries the whole load; a success replaces this view through
                // content.removeAllViews.
                getDataFromHttp();
            }
        });
        content.addView(nodata, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Chooses the pages and their title array by user type. Personal users get only
     * RANKING_PLATFORM with ranking_sections_personal, and others get RANKING_PROJECT and
     * RANKING_COMPANY with ranking_sections. A new adapter is created on each successful load.
     */
    private void initData() {
        mContentList = new ArrayList<Fragment>();
        String[] arrStrings = null;
        // 个人用户显示平台排名页面
        if (LocalStore.getInstance().isPersonalUsreType(RankingActivity.this)) {
            mContentList.add(new RankingPageFragment(ActionMark.RANKING_PLATFORM));
            arrStrings = getResources().getStringArray(R.array.ranking_sections_personal);
        } else {
            mContentList.add(new RankingPageFragment(ActionMark.RANKING_PROJECT));
            mContentList.add(new RankingPageFragment(ActionMark.RANKING_COMPANY));
            arrStrings = getResources().getStringArray(R.array.ranking_sections);
        }
        mContentAdapter = new ContentFrameAdapter(getSupportFragmentManager());
        mContentAdapter.setmContentList(mContentList);
        mContentAdapter.setmTitleList(arrStrings);
    }
}
