/*
 * Loads a department's members page by page on a background thread into RosterDb, with one loader
 * cached for each department name. load() starts a thread only when no load is running. loadFriend
 * compares the member count in RosterDb with the count DepartDB expects and requests the next
 * page. Its callback saves the rows, updates SharedPrefs and calls loadFriend again while pages
 * come back full. Registered listeners hear about each page and about failures, and the isloading
 * flag they all share marks when a run has finished.
 */
package com.torrabex.app.sc.api;

import com.torrabex.app.ZttUtils;
import com.torrabex.app.mlc.MyApplication;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.response.FriendMemberInfo;
import com.torrabex.app.mlc.remote.response.FriendMemberPraise;
import com.torrabex.app.sc.db.DepartDB;
import com.torrabex.app.sc.db.RosterDb;
import com.torrabex.app.sc.model.MaxVersionTime;
import com.torrabex.app.shared.prefs.SharedPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FriendLoader {

	/**
	 * Loaders are keyed by department name, and getInstance() uses the empty-string key. Entries
	 * are never removed.
	 */
	private static HashMap<String, FriendLoader> instance = new HashMap<String, FriendLoader>();

	public static FriendLoader getInstance() {
		return getInstance("");
	}

	/**
	 * Created lazily, so repeated calls with the same name share one loader, its listeners and its
	 * isloading flag.
	 */
	public static FriendLoader getInstance(String deptname) {
		if (!instance.containsKey(deptname)) {
			instance.put(deptname, new FriendLoader(deptname));
		}
		return instance.get(deptname);
	}

	/**
	 * The listener is added only if it is not already registered, so calling this again with the
	 * same listener does not cause duplicate notifications.
	 */
	public static FriendLoader getInstance(String deptname,
			ILoaderBackListener listener) {
		FriendLoader friendLoader = getInstance(deptname);
		friendLoader.addLoaderBackListener(listener);
		return friendLoader;
	}

	private String deptname;

	public FriendLoader(String deptname) {
		this.deptname = deptname;
	}

	private List<ILoaderBackListener> onLoaderBackListeners = new ArrayList<ILoaderBackListener>();

	public void addLoaderBackListener(
			ILoaderBackListener onLoaderBackListener) {
		if (!onLoaderBackListeners.contains(onLoaderBackListener)) {
			onLoaderBackListeners.add(onLoaderBackListener);
		}
	}

	public void removeLoaderBackListener(
			ILoaderBackListener onLoaderBackListener) {
		onLoaderBackListeners.remove(onLoaderBackListener);
	}

	/**
	 * isFinished is computed from isloading at the moment of the call. After a full page isloading
	 * is still true, so listeners receive false; after the last page or a failure it is true. On
	 * failure size is -1.
	 */
	private void noticeListeners(boolean isSuccess, int size) {
		synchronized (onLoaderBackListeners) {
			ZttUtils.println("onLoaderBackListeners:"
					+ onLoaderBackListeners.size());
			Iterator<ILoaderBackListener> it = onLoaderBackListeners.iterator();
			while (it.hasNext()) {
				ILoaderBackListener listener = it.next();
				if (listener != null) {
					listener.LoaderBack(!isloading, isSuccess, size);
				}

			}
		}

	}

	public static interface ILoaderBackListener {
		public void LoaderBack(boolean isFinished, boolean isSuccess, int size);
	}

	/**
	 * Stops load() from starting a second run. It is cleared on each path that ends a run:
	 * failure, a null response, a non-10000 code, a short page, or nothing left to fetch.
	 */
	boolean isloading = false;

	/**
	 * Returns this so calls can be chained, for example getInstance(name, listener).load().
	 */
	public FriendLoader load() {

		if (!isloading) {
			isloading = true;
			new Thread(new Runnable() {
				public void run() {
					loadFriend(deptname);
				}
			}).start();

		}
		return this;
	}

	private void loadFriend(final String deptname) {
		XUtilsCallBackListener loadFriendListCallBackListener = new XUtilsCallBackListener() {

			@Override
			public void doFaild(int resCode) {
				// A failure sets the first-obtain flag to true; a successful page sets it to
				// false.
				SharedPrefs.setFirstObtainDeptFriends(
						MyApplication.getContext(), true);
				isloading = false;
				noticeListeners(false, -1);
			}

			@Override
			public void refreshUI(Object object) {
				if (object == null) {
					isloading = false;
					noticeListeners(false, -1);
					return;
				}

				FriendMemberPraise friendMemberPraise = (FriendMemberPraise) object;
				// Only rescode 10000 is processed. Any other code stores nothing and is reported to
				// listeners as a failure.
				if (friendMemberPraise.rescode == 10000) {
					ArrayList<FriendMemberInfo> friendMemberInfos = friendMemberPraise.rows;
					MaxVersionTime vertime = ((FriendMemberPraise) object).data;
					// The server's max version time is saved in SharedPrefs before the rows are
					// stored.
					SharedPrefs.setMaxVersionTime(vertime.getMaxvertime());
					RosterDb rosterDb = new RosterDb();
					rosterDb.addFriendMemberInfoBatch(friendMemberInfos);
					SharedPrefs.setFirstObtainDeptFriends(
							MyApplication.getContext(), false);
					// A full page means more members may follow, so fetch the next page
					if (friendMemberInfos.size() >= FriendApi.MAX_FRIEND_COUNT
							&& !friendMemberInfos.isEmpty()) {
						// Calls itself while isloading stays true. The next call works out the
						// page again from the larger stored count, so 100 stored out of 230 leads
						// to a request for page 1.
						loadFriend(deptname);
						noticeListeners(true, friendMemberInfos.size());
					} else {
						isloading = false;
						noticeListeners(true, friendMemberInfos.size());
					}
				} else {
					isloading = false;
					noticeListeners(false, -1);
				}
			}
		};
		loadFriendListCallBackListener.setShowDialog(false);
		RosterDb rosterDb = new RosterDb();
		long cur_count = rosterDb.getGroupMemberCount(deptname);
		DepartDB departDB = new DepartDB();
		long allcount = departDB.getGroupMemberCount(deptname);
		// Integer division: 0 to 99 stored members give page 0, and 100 to 199 give page 1.
		int pageIndex = (int) (cur_count / FriendApi.MAX_FRIEND_COUNT);
		ZttUtils.println("FriendLoader.deptname:" + deptname + ",cur_count:"
				+ cur_count + ",allcount:" + allcount);
		if (cur_count < allcount) {
			FriendApi.obtainFriendListByDeptName(MyApplication.getContext(),
					pageIndex, deptname, loadFriendListCallBackListener);
		} else {
			// When the stored count already reaches the expected count, the run ends without
			// notifying any listener.
			isloading = false;
		}
	}

	/**
	 * The same count comparison loadFriend uses, but static and separate from any loader instance.
	 * It returns true when RosterDb has at least the number DepartDB expects.
	 */
	public static boolean isMemberFinshed(String deptname) {
		RosterDb rosterDb = new RosterDb();
		long cur_count = rosterDb.getGroupMemberCount(deptname);
		DepartDB departDB = new DepartDB();
		long allcount = departDB.getGroupMemberCount(deptname);
		return cur_count >= allcount;
	}
}
