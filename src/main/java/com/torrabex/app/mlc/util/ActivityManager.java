/*
 * Lazily created singleton that keeps a stack of activities; pushActivity and popActivity must
 * pair up so the stack mirrors the open screens, and popAllActivity finishes them all.
 */
package com.torrabex.app.mlc.util;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用内 Activity 栈
 */
public class ActivityManager {

	private static ActivityManager instance;

	/**
	 * The stack holds strong references, so an activity that is never popped stays reachable.
	 */
	private Stack<Activity> activityStack = new Stack<Activity>();

	public static synchronized ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void popActivity(Activity activity) {
		// remove drops the first matching entry, wherever it sits, not only the top.
		activityStack.remove(activity);
	}

	/**
	 * 关闭并清除所有 Activity
	 */
	public void popAllActivity() {
		for (Activity activity : activityStack) {
			// Activities already finishing are skipped so finish is not called on them again.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityStack.clear();
	}

	/**
	 * 栈顶的 Activity 是否为 className
	 */
	public boolean isCurrentActivity(String className) {
		// Compares full class names, so "com.example.MainActivity" matches but "MainActivity"
		// alone does not.
		return !activityStack.isEmpty()
				&& activityStack.peek().getClass().getName().equals(className);
	}
}
