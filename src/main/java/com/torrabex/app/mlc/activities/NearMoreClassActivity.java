/*
 * Shows a paged grid of classes for the institution id passed in the intent, with an optional
 * title. initViews wires the grid and a footer-only PullToRefreshView, then loads the first page.
 * Each footer pull calls intiData again, which posts the current page index with a page size of 10
 * and appends the results through the adapter. index advances only on a successful response, and a
 * page shorter than 10 rows turns off further loading.
 */
package com.torrabex.app.mlc.activities;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.adapter.NearGridViewAdapter;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.SendFindInst;
import com.torrabex.app.mlc.remote.response.ClassInfo;
import com.torrabex.app.mlc.remote.response.ResultFindInst;
import com.torrabex.app.mlc.view.PullToRefreshView;

import java.util.ArrayList;

public class NearMoreClassActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener {
    public static final String NEAR_MORE_TITLE = "title";
    public static final String NEAR_MORE_ID = "inst_id";
    private NearGridViewAdapter adapter;
    private GridView gridView;
    private PullToRefreshView mPullToRefreshView;
    /**
     * Zero-based page number sent as the request index. A failed request leaves it unchanged, so
     * the next pull asks for the same page.
     */
    private int index = 0;
    private String instId = "";
    private ArrayList<ClassInfo> datas = new ArrayList<ClassInfo>();

    @Override
    public int loadLayout() {
        return R.layout.near_more_class;
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        String title = intent.getStringExtra(NEAR_MORE_TITLE);
        instId = intent.getStringExtra(NEAR_MORE_ID);
        TextView txt = (TextView) findViewById(R.id.topbar_txt);
        if (!TextUtils.isEmpty(title))
            txt.setText(title);
        gridView = (GridView) findViewById(R.id.gridview);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // Only the footer load-more gesture is active; the header pull is turned off.
        mPullToRefreshView.setEnablePullTorefresh(false);
        adapter = new NearGridViewAdapter(this, datas);
        gridView.setAdapter(adapter);
        // Image loading pauses while the grid is flung but not during a normal scroll.
        gridView.setOnScrollListener(new PauseOnScrollListener(adapter.getBitmapUtils(), false, true));
        ImageView search = (ImageView) findViewById(R.id.search_button);
        search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NearMoreClassActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
        intiData();
    }

    private void intiData() {

        SendFindInst send = new SendFindInst();
        send.setCount("10");
        send.setIndex(index + "");
        send.setInstid(instId);
        XUtilsCallBackListener mCallBackListener = new XUtilsCallBackListener(send.action) {

            @Override
            public void refreshUI(Object object) {
                mPullToRefreshView.onFooterRefreshComplete();
                if (object != null) {
                    ResultFindInst datas = (ResultFindInst) object;
                    adapter.addData(datas.rows);
                    int ind = index;
                    index = index + 1;
                    int count = Integer.valueOf("10");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        // Scrolls toward the start of the new page. With count 10 and page 2, a
                        // page of more than 5 rows goes to position 2*10-5+1=16, and a smaller one
                        // goes to 21.
                        gridView.smoothScrollToPositionFromTop(datas.rows.size() > count / 2 ? ind * count - count / 2 + 1 : ind * count + 1, 0);
                    } else {
                        gridView.setSelection(ind * count + 1);
                    }
                    // Fewer than 10 rows means the last page was reached, so the footer shows its
                    // end state and load-more is disabled.
                    if (datas.rows.size() < count) {
                        mPullToRefreshView.onFooterRefreshComplete(-1);
                        mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
                    }
                }
            }

            @Override
            public void doFaild(int resCode) {
                super.doFaild(resCode);
                mPullToRefreshView.onFooterRefreshComplete();
            }
        };
        XUtilsHttpUtil.doPostHttpRequest(this, send, mCallBackListener);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        intiData();
    }
}
