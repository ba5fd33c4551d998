/*
 * Abstract base activity. onCreate registers the page with ActivityManager and sets the layout
 * from loadLayout, then calls initViews; onDestroy unregisters it. Every resume and pause of any
 * subclass is forwarded to all handlers in the shared static listener list.
 */
package com.torrabex.app.mlc.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Window;

import com.torrabex.app.mlc.util.ActivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面基类：onCreate 中加载 loadLayout() 的布局后调用 initViews()，并登记到 ActivityManager
 */
public abstract class BaseActivity extends FragmentActivity {

	/**
	 * 页面前后台切换的监听（ChatService 据此调整状态）
	 */
	public interface BackPressHandler {
		void activityOnResume();

		void activityOnPause();
	}

	/**
	 * Shared by every activity; a handler stays registered until whoever added it removes it.
	 */
	public static List<BackPressHandler> mListeners = new ArrayList<BackPressHandler>();

	public abstract int loadLayout();

	public abstract void initViews();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, which is why this call comes
		// before loadLayout is applied.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ActivityManager.getInstance().pushActivity(this);
		setContentView(loadLayout());
		// Runs after the content view is set, so findViewById works inside subclasses' initViews.
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		for (BackPressHandler handler : mListeners) {
			handler.activityOnResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		for (BackPressHandler handler : mListeners) {
			handler.activityOnPause();
		}
	}

	@Override
	protected void onDestroy() {
		ActivityManager.getInstance().popActivity(this);
		super.onDestroy();
	}

	/**
	 * Same as getLayoutInflater.
	 */
	public LayoutInflater getLayoutflater() {
		return getLayoutInflater();
	}
}
