/*
 * Shows search results as a paged grid. Each request posts the edit box text with the page index
 * and a count of 10, appends the returned rows to datas and advances index. A footer pull asks for
 * the next page. Cancel or a new search resets the list and index and bumps searchSeq, so replies
 * that were still in flight are dropped. Tapping an item opens the class room detail for its
 * chapterid.
 */
package com.torrabex.app.mlc.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.adapter.NearGridViewAdapter;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.SendSearch;
import com.torrabex.app.mlc.remote.response.ClassInfo;
import com.torrabex.app.mlc.remote.response.ResultSearch;
import com.torrabex.app.mlc.util.Util;
import com.torrabex.app.mlc.view.PullToRefreshView;

import java.util.ArrayList;

public class SearchResultActivity extends BaseActivity implements
		PullToRefreshView.OnFooterRefreshListener {
	private EditText searchKey;
	/**
	 * Set only from the intent and copied into the edit box. Requests read the edit box, not this
	 * field.
	 */
	private String key;
	private GridView gridView;
	private NearGridViewAdapter adapter;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Zero-based page number sent with the next request. It rises only when a reply to the current
	 * search is accepted.
	 */
	private int index = 0;
	/** Bumped whenever the list is reset, so replies to earlier searches are ignored. */
	private int searchSeq = 0;
	private ArrayList<ClassInfo> datas = new ArrayList<ClassInfo>();

	public int loadLayout() {
		return R.layout.search_result;
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == R.id.search_cancel) {
				searchKey.setText("");
				clearData();
			} else if (v.getId() == R.id.search_button) {
				String msg = searchKey.getText().toString();
				if (TextUtils.isEmpty(msg)) {
					Util.showToast(SearchResultActivity.this,
							R.string.search_no_msg);
				} else {
					clearData();
					getDataFromHttp();
				}
			}
		}
	};

	@Override
	public void initViews() {
		LinearLayout searchButton = (LinearLayout) findViewById(R.id.search_button);
		searchButton.setOnClickListener(onClickListener);
		searchKey = (EditText) findViewById(R.id.search_msg);

		ImageView cancel = (ImageView) findViewById(R.id.search_cancel);
		cancel.setOnClickListener(onClickListener);

		gridView = (GridView) findViewById(R.id.gridview);

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// Only the footer pull, which loads more, is used; the header pull is turned off.
		mPullToRefreshView.setEnablePullTorefresh(false);
		adapter = new NearGridViewAdapter(this, datas);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(itemClickListener);
		// Gives the adapter's bitmap loader to xUtils so that image loading pauses during flings
		// but not during ordinary scrolling.
		gridView.setOnScrollListener(new PauseOnScrollListener(adapter
				.getBitmapUtils(), false, true));
		key = getIntent().getStringExtra(SearchActivity.SEARCH);
		searchKey.setText(key);
		getDataFromHttp();
	}

	private void clearData() {
		datas.clear();
		index = 0;
		searchSeq++;
		adapter.notifyDataSetChanged();
		// Turns load-more back on, since a short final page of the previous search may have turned
		// it off.
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
	}

	private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// position indexes datas directly, which relies on the adapter showing datas in the
			// same order.
			Util.startClassRoomDetailIntent(SearchResultActivity.this,
					datas.get(position).chapterid);
		}
	};

	private void getDataFromHttp() {
		// Captures the sequence number at send time. The callback compares it with the current
		// value to detect a reset that happened while the request was out.
		final int seq = searchSeq;
		SendSearch send = new SendSearch();
		send.setKey(searchKey.getText().toString());
		send.setIndex(index + "");
		send.setCount("10");
		XUtilsCallBackListener listener = new XUtilsCallBackListener(
				send.action) {

			@Override
			public void doFaild(int resCode) {
				super.doFaild(resCode);
				// Ends the footer spinner on failure too, so the user can pull again to retry.
				mPullToRefreshView.onFooterRefreshComplete();
			}

			@Override
			public void refreshUI(Object object) {
				// Clears the spinner before the stale check, so even a reply that is dropped stops
				// it.
				mPullToRefreshView.onFooterRefreshComplete();
				// Example: a search for A is sent at seq 0, then the user searches B, which bumps
				// searchSeq to 1. A's reply carries 0, not 1, so it returns here and A's rows
				// never mix into B's list.
				if (seq != searchSeq) {
					return;
				}
				if (object != null) {

					ResultSearch infos = (ResultSearch) object;
					// The toast appears for any empty page, including a later page that comes back
					// empty after a full one.
					if (infos.rows.isEmpty()) {
						Util.showToast(SearchResultActivity.this,
								R.string.search_result_no_mes);
					}
					datas.addAll(infos.rows);
					adapter.notifyDataSetChanged();
					index++;
					// A page shorter than the requested count means no more results. With 7 rows
					// against a count of 10, load-more is turned off. With exactly 10 rows it
					// stays on, and the next pull may return an empty page.
					if (infos.rows.size() < Integer.valueOf("10").intValue()) {
						mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
					}
				}
			}

		};
		XUtilsHttpUtil.doPostHttpRequest(this, send, listener);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		getDataFromHttp();

	}

}
