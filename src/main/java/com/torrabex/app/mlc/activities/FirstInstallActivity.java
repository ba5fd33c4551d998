/*
 * Shows a three-page first-launch introduction in a ViewPager with a circle indicator, then opens
 * MainActivity. The handler is passed to every page fragment, with true only for the last image,
 * and any message it receives calls start. start records that the first install is done, opens
 * MainActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes. Dragging past the last page also calls
 * start, which onPageScrollStateChanged detects.
 */
package com.torrabex.app.mlc.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.viewpagerindicator.CirclePageIndicator;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.adapter.FirstInstallFragmentAdapter;
import com.torrabex.app.mlc.fragment.FirstInstallItemFragment;
import com.torrabex.app.mlc.util.LocalStore;

import java.util.ArrayList;

/**
 * 应用第一次安装画面
 * 
 */
public class FirstInstallActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {

	private ViewPager pager;
	private CirclePageIndicator indicator;
	private LayoutInflater inflater;
	/**
	 * Becomes true once a drag settles onto a page; it stays false when a drag ends without
	 * settling, which on the last page means the user pulled beyond it.
	 */
	private boolean misScrolled;
	private int[] ids = { R.drawable.first_intsll_1, R.drawable.first_intsll_2, R.drawable.first_intsll_3 };
	private ArrayList<Fragment> datas = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_install);
		inflater = LayoutInflater.from(this);
		pager = (ViewPager) this.findViewById(R.id.downloadListPage);
		indicator = (CirclePageIndicator) this.findViewById(R.id.indicator);
		indicator.setVisibility(View.VISIBLE);
		indicator.setFillColor(0xFFFFFFFF);
		indicator.setCentered(true);

		addFirstInstallItem();
	}

	private void addFirstInstallItem() {
		// 动态加载fragmet
		for (int i = 0; i < ids.length; i++) {
			FirstInstallItemFragment fragment;
			if (i == ids.length - 1) {
				fragment = new FirstInstallItemFragment(handler, ids[i], true);
			} else {
				fragment = new FirstInstallItemFragment(handler, ids[i], false);
			}
			datas.add(fragment);
		}
		FirstInstallFragmentAdapter contentAdapter = new FirstInstallFragmentAdapter(getSupportFragmentManager());
		contentAdapter.setmContentList(datas);
		pager.setAdapter(contentAdapter);

		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(this);

	}
	
	public Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			start();
		};
	};

	private void start() {
		LocalStore.getInstance().setUserFirstInstall(this, false);
		Intent intent = new Intent();
		intent.setClass(FirstInstallActivity.this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
		case ViewPager.SCROLL_STATE_DRAGGING: // 1
			misScrolled = false;
			break;
		case ViewPager.SCROLL_STATE_SETTLING: // 2
			misScrolled = true;
			break;
		case ViewPager.SCROLL_STATE_IDLE:
			// Example: on page 3 of 3, a leftward drag goes from dragging straight to idle without
			// settling, so misScrolled is still false and the intro ends. Before start runs,
			// removeMessages(0) drops any queued message with what 0.
			if (pager.getCurrentItem() == pager.getAdapter().getCount() - 1 && !misScrolled) {
				handler.removeMessages(0);
				start();
			}
			misScrolled = true;
			break;
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// The indicator is hidden on the last page and shown on the others.
		if (pager.getCurrentItem() == pager.getAdapter().getCount() - 1) {
			indicator.setVisibility(View.INVISIBLE);
		} else {
			indicator.setVisibility(View.VISIBLE);
		}
	}

}
