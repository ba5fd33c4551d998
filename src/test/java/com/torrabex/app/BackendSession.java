package com.torrabex.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.activities.ClassRoomDetailMediayActivity;
import com.torrabex.app.mlc.remote.response.LoginUserInfo;
import com.torrabex.app.mlc.util.LocalStore;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;

/** Test support: talks to the backend stand-in (stubs/start) and waits on the main looper. */
public final class BackendSession {
	public static final String HOST = "http://www.courseportal.example";
	/** md5 of 123456, every seed user's password. */
	static final String PASSWORD = "e10adc3949ba59abbe56e057f20f883e";

	private BackendSession() {
	}

	/** Signs a seed user in on the backend and stores the session as the app's login does. */
	public static LoginUserInfo login(Context ctx, String mobile) throws Exception {
		JSONObject r = post("/m/login", "{\"username\":\"" + mobile + "\",\"password\":\"" + PASSWORD + "\"}");
		LoginUserInfo info = JSON.parseObject(r.getString("data"), LoginUserInfo.class);
		LocalStore.getInstance().setUserInfo(ctx, info);
		return info;
	}

	public static JSONObject post(String path, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(HOST + path).openConnection();
		c.setDoOutput(true);
		OutputStream os = c.getOutputStream();
		os.write(body.getBytes("UTF-8"));
		os.close();
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) != -1;)
			out.write(b, 0, n);
		JSONObject r = JSON.parseObject(out.toString("UTF-8"));
		if (r.getIntValue("rescode") != 10000)
			fail(path + " -> " + r);
		return r;
	}

	/** Length of a file the backend serves. */
	public static long size(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(HOST + path).openConnection();
		c.setRequestMethod("HEAD");
		long n = c.getContentLengthLong();
		c.disconnect();
		return n;
	}

	/** Runs the main looper (and its clock) until the condition holds. */
	public static void idleUntil(String what, Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!cond.call()) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}

	/** Opens course 1011's detail screen, as a course row does, once its three lessons show. */
	public static ClassRoomDetailMediayActivity openCourseDetail() throws Exception {
		ClassRoomDetailMediayActivity d = Robolectric.buildActivity(ClassRoomDetailMediayActivity.class,
				new Intent().putExtra("chapterid", "1011")).setup().get();
		final LinearLayout strip = (LinearLayout) d.findViewById(R.id.scroll_layout);
		idleUntil("lessons", new Callable<Boolean>() {
			public Boolean call() {
				return strip.getChildCount() == 3;
			}
		});
		return d;
	}

	/** Taps lesson i of the detail screen's lesson strip. */
	public static void pickLesson(ClassRoomDetailMediayActivity d, int i) {
		((LinearLayout) d.findViewById(R.id.scroll_layout)).getChildAt(i).findViewById(R.id.item_txt).performClick();
	}
}
