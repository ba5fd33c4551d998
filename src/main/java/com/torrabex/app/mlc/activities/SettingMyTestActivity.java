/*
 * Two-tab screen of the user's tests. A ViewPager holds two MyTestPageFragment pages, unfinished
 * and finished, with tab and underline indicators tied to it. Each page keeps its action in its
 * arguments and maps it to a status for both its adapter and its server request. Each page reloads
 * its whole list from the server on every onResume, replacing the contents of datas in place.
 * Items on the finished page open a view page for their testid in ZttWebActivity.
 */
package com.torrabex.app.mlc.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.viewpagerindicator.TabPageIndicator;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.adapter.ContentFrameAdapter;
import com.torrabex.app.mlc.adapter.MyTestAdapter;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.SendMyTest;
import com.torrabex.app.mlc.remote.response.MyTest;
import com.torrabex.app.mlc.remote.response.ResultMyTest;
import com.torrabex.app.mlc.util.ActionMark;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.mlc.view.UnderlinePageIndicatorEx;
import com.torrabex.app.widget.WindowView;

import java.util.ArrayList;

public class SettingMyTestActivity extends FragmentActivity {
	private ViewPager mPager;
	private ContentFrameAdapter mContentAdapter;
	private TabPageIndicator mTabPageIndicator;
	private UnderlinePageIndicatorEx mUnderlinePageIndicator;
	private LinearLayout content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_test);
		initTitleBar();
		initViews();
	}

	private void initTitleBar() {
		WindowView view = (WindowView) findViewById(R.id.windowView);
	}

	@SuppressLint("ResourceAsColor")
	public void initViews() {
		content = (LinearLayout) findViewById(R.id.view_content);
		// The pager layout is inflated without a parent and then added to the content container.
		View view = getLayoutInflater().inflate(
				R.layout.my_test_viewpager, null);
		content.setBackgroundResource(R.color.test_bg);
		view.setBackgroundResource(R.color.test_bg);
		content.addView(view);
		initPages();
		setupViews(view);
	}

	private void initPages() {
		ArrayList<Fragment> mContentList = new ArrayList<Fragment>();
		mContentList.add(new MyTestPageFragment(ActionMark.MY_TEST_UNFINISH));
		mContentList.add(new MyTestPageFragment(ActionMark.MY_TEST_FINISH));
		// Titles are listed in the same order as the fragments: the first tab is unfinished and
		// the second is finished.
		String[] arrStrings = { "未完成", "已完成" };
		mContentAdapter = new ContentFrameAdapter(getSupportFragmentManager());
		mContentAdapter.setmContentList(mContentList);
		mContentAdapter.setmTitleList(arrStrings);
	}

	// 设置ViewPager
	@SuppressLint("ResourceAsColor")
	private void setupViews(View view) {
		FrameLayout frameLayout = (FrameLayout) view
				.findViewById(R.id.table_bar);
		frameLayout.setBackgroundResource(R.color.test_bg);
		mPager = (ViewPager) view.findViewById(R.id.pager);
		mPager.setAdapter(mContentAdapter);
		// With only two pages, a limit of 3 keeps both pages' views alive once they are created,
		// so switching tabs does not rebuild them.
		mPager.setOffscreenPageLimit(3);

		mTabPageIndicator = (TabPageIndicator) view
				.findViewById(R.id.tab_indicator);
		mTabPageIndicator.setViewPager(mPager);
		mUnderlinePageIndicator = (UnderlinePageIndicatorEx) view
				.findViewById(R.id.underline_indicator);
		mUnderlinePageIndicator.setViewPager(mPager);
		mUnderlinePageIndicator.setFades(false);
		// The tab indicator forwards page-change events to the underline indicator, so the
		// underline follows tab switches.
		mTabPageIndicator.setOnPageChangeListener(mUnderlinePageIndicator);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public static class MyTestPageFragment extends Fragment {

		private GridView gridView;
		/**
		 * Page kind taken from ActionMark and read from the arguments in onCreate. It chooses the
		 * adapter status, whether items are clickable, and the finish status sent to the server.
		 */
		private int action = 0;
		private MyTestAdapter adapter;
		/**
		 * The adapter is given this same list. refreshUI clears and refills it in place and then
		 * notifies the adapter.
		 */
		private ArrayList<MyTest> datas = new ArrayList<MyTest>();

		/** For the framework, which recreates the page after a restart with its saved arguments. */
		public MyTestPageFragment() {
		}

		/**
		 * The action is stored in the arguments rather than only in a field, so a page the
		 * framework recreates with the empty constructor still gets it back.
		 */
		public MyTestPageFragment(int action) {
			super();
			Bundle args = new Bundle();
			args.putInt("action", action);
			setArguments(args);
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Requires arguments. A page built with the empty constructor and never given
			// arguments would fail here.
			action = getArguments().getInt("action");
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.my_test_page,
					null);
			gridView = (GridView) view.findViewById(R.id.gridview);
			initAdapter();
			return view;
		}

		private void initAdapter() {
			adapter = new MyTestAdapter(getActivity());
			adapter.setData(datas);
			// FINISH maps to status 1 and makes items clickable. UNFINISH maps to status 2 and has
			// no item click.
			if (action == ActionMark.MY_TEST_FINISH) {
				adapter.setStatus(1);
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long id) {
						// position indexes datas, which the adapter displays in the same order.
						MyTest myTest = datas.get(position);
						String url = "http://www.learning-portal.example/test/testsee?testId="
								+ myTest.testid;
						ZttWebActivity.show(getActivity(),
								myTest.title, url);
					}
				});
			} else if (action == ActionMark.MY_TEST_UNFINISH) {
				adapter.setStatus(2);
			}
			gridView.setAdapter(adapter);
		}

		@Override
		public void onResume() {
			// The page reloads on every resume, so coming back from another screen shows the
			// current lists. The request is started before super.onResume.
			initData();
			super.onResume();
		}

		private void initData() {
			SendMyTest send = new SendMyTest();
			// Status 0 stays only if action matches neither constant. Otherwise the values are 1
			// for finished and 2 for unfinished, the same as the adapter status.
			send.setFinishstatus(0);
			if (action == ActionMark.MY_TEST_FINISH) {
				send.setFinishstatus(1);
			} else if (action == ActionMark.MY_TEST_UNFINISH) {
				send.setFinishstatus(2);
			}
			send.setIndex(0);
			// Index 0 with a count of 200000 asks for everything in one page, so this list has no
			// paging.
			send.setCount(200000);
			send.setToken(LocalStore.getInstance().getUserInfo(
					getActivity()).token);
			XUtilsCallBackListener listener = new XUtilsCallBackListener(
					send.action) {

				@Override
				public void refreshUI(Object object) {
					// A null result keeps the previous list. Otherwise the list is cleared before
					// refilling, so repeated resumes do not duplicate rows. Null rows leave the
					// list empty.
					if (object != null) {
						datas.clear();
						ResultMyTest testData = (ResultMyTest) object;
						if (testData.rows != null) {
							datas.addAll(testData.rows);
						}
						adapter.notifyDataSetChanged();

					}
				}
			};
			XUtilsHttpUtil.doPostHttpRequest(getActivity(), send, listener);
		}

	}

}
