/*
 * Drives CircleActivity under Robolectric against the backend reached through BackendSession. Each
 * test follows the same pattern: it seeds posts over the HTTP endpoints, opens the activity with
 * openWith, and checks the feed's ListView adapter, its CircleInfo items and the local cache read
 * by CircleDbUtil. Loading runs off the main thread, so every check after an action polls with
 * idleUntil. The helpers list, item, row and count all read the same circle list view; row
 * inflates row 0 anew on each call, so a check made after a change must call it again. Tests that
 * need push or roster state also start the chat service or open XMPP connections, and close them
 * in finally blocks.
 */
package com.torrabex.app.sc.activity;

import static com.torrabex.app.BackendSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torrabex.app.BackendSession;
import com.torrabex.app.encript.Base64;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.TestBackend;
import com.torrabex.app.mlc.activities.ClassRoomDetailMediayActivity;
import com.torrabex.app.mlc.activities.MainActivity;
import com.torrabex.app.mlc.remote.response.CircleInfo;
import com.torrabex.app.mlc.remote.response.LoginUserInfo;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.sc.ChatPeer;
import com.torrabex.app.sc.db.SingletonDB;
import com.torrabex.app.sc.service.ChatService;
import com.torrabex.app.sc.util.CircleDbUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** The circle feed against the backend stand-in: paging, offline cache, praise, comments, delete. */
@RunWith(RobolectricTestRunner.class)
public class CircleActivityTest {
	private Context ctx;
	private LoginUserInfo me;

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		// Drops any database handle an earlier test left open, so this test's cache reads go
		// through a newly opened one; it runs before login.
		SingletonDB.closeSingleDB();
		// The returned user's token signs every backend call in this class, and its zttid is what
		// the praise, reply and profile assertions compare against.
		me = BackendSession.login(ctx, "13800000001");
	}

	private void addPost(String text) throws Exception {
		// The text is Base64-encoded on the wire, yet feed items are compared with the plain text,
		// so the activity decodes post content when it loads.
		BackendSession.post("/m/sc/bbs/add", "{\"token\":\"" + me.token + "\",\"type\":\"1\",\"content\":\""
				+ Base64.encode(text) + "\"}");
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.circleFriendListView);
	}

	/**
	 * Builds an idleUntil condition that holds once the feed adapter has exactly n rows; the match
	 * is exact, so a list that overshoots keeps waiting.
	 */
	private static Callable<Boolean> count(final Activity a, final int n) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return list(a).getAdapter().getCount() == n;
			}
		};
	}

	private static CircleInfo item(Activity a, int i) {
		return (CircleInfo) list(a).getAdapter().getItem(i);
	}

	/** Opens the feed with the given post on top; returns its row view. */
	private CircleActivity openWith(final String text) throws Exception {
		// setup() runs create, start and resume, which starts the first page load. The wait needs
		// the given text in row 0 because newest posts come first and older posts may already sit
		// on the server.
		final CircleActivity a = Robolectric.buildActivity(CircleActivity.class).setup().get();
		idleUntil("feed", new Callable<Boolean>() {
			public Boolean call() {
				return list(a).getAdapter().getCount() > 0 && text.equals(item(a, 0).content);
			}
		});
		return a;
	}

	private static View row(Activity a) {
		// Passes no convertView, so each call gives a fresh view bound to the item as it is now
		// rather than a recycled one.
		return list(a).getAdapter().getView(0, null, list(a));
	}

	@Test
	public void firstPagePullUpAndOfflineCachedPages() throws Exception {
		// Seeds 21 posts numbered 0 to 20, so post 20 is on top. Pages of ten then run 20..11,
		// then 10..1, then 0 followed by any older posts.
		for (int i = 0; i <= 20; i++)
			addPost("page post " + i);
		final CircleActivity a = openWith("page post 20");
		assertEquals(10, list(a).getAdapter().getCount()); // 11 rows asked: the 11th only tells of a next page
		// Loads the next page as a pull-up would.
		a.onFooterRefresh(null);
		idleUntil("second page", new Callable<Boolean>() {
			public Boolean call() {
				// Both conditions are needed because the list and the cache fill separately. After
				// two pages, 20 rows are cached; the extra row asked for on page one is not
				// counted.
				return list(a).getAdapter().getCount() > 10 && CircleDbUtil.GetreportCount() == 20;
			}
		});
		// Posts 20 down to 11 fill rows 0 to 9, so post 10 is the first row of the second page.
		assertEquals("page post 10", item(a, 10).content);
		a.onFooterRefresh(null); // the row that the second page held back is cached once, with the third
		idleUntil("third page", new Callable<Boolean>() {
			public Boolean call() {
				// The third page can hold fewer than ten rows, or more than one post, depending on
				// how many older posts the server has. So the wait compares the cache with the
				// list size instead of a fixed number.
				return list(a).getAdapter().getCount() > 20 && CircleDbUtil.GetreportCount() == list(a).getAdapter().getCount();
			}
		});
		// Kept so the offline run can expect exactly as many rows as were cached online.
		final int cached = CircleDbUtil.GetreportCount();

		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the new activity has to read its pages from the local cache; the
		// online activity above is not used again.
		shadowOf(cm).setActiveNetworkInfo(null);
		CircleActivity off = Robolectric.buildActivity(CircleActivity.class).setup().get();
		// Offline, the feed still shows ten rows per page in the online order, with post 20 on
		// top.
		idleUntil("cached page", count(off, 10));
		assertEquals("page post 20", item(off, 0).content);
		off.onFooterRefresh(null);
		idleUntil("cached page 2", count(off, 20));
		off.onFooterRefresh(null);
		// The last cached page brings the list to the full cached count, which shows no row was
		// lost or doubled across pages.
		idleUntil("cached page 3", count(off, cached));
	}

	@Test
	public void praiseThenUnpraiseThroughThePopup() throws Exception {
		addPost("praise me");
		CircleActivity a = openWith("praise me");
		// The menu button on row 0 opens a popup whose praise label depends on whether the current
		// user has already praised the post.
		row(a).findViewById(R.id.CommentpopuMenu).performClick();
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		TextView praise = (TextView) p.getContentView().findViewById(R.id.popu_praise);
		assertEquals("赞", praise.getText().toString());
		praise.performClick();
		// The same CircleInfo object is watched, so the test relies on the activity updating the
		// loaded item in place rather than replacing it.
		final CircleInfo post = item(a, 0);
		idleUntil("praised", new Callable<Boolean>() {
			public Boolean call() {
				return post.praises.size() == 1;
			}
		});
		assertEquals(me.zttid, post.praises.get(0).userid);
		// The row is inflated again so its praise list reflects the updated item and shows the
		// current user's nickname.
		assertEquals("Alice", ((TextView) row(a).findViewById(R.id.ztt_circle_comment_Praiselists)).getText().toString());

		// The popup is opened and looked up again because its label is set when it is shown; it
		// now reads "取消" instead of "赞".
		row(a).findViewById(R.id.CommentpopuMenu).performClick();
		praise = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popu_praise);
		assertEquals("取消", praise.getText().toString());
		praise.performClick();
		idleUntil("unpraised", new Callable<Boolean>() {
			public Boolean call() {
				return post.praises.isEmpty();
			}
		});
	}

	@Test
	public void commentThenWithdrawKeepsTheCacheInStep() throws Exception {
		addPost("comment me");
		CircleActivity a = openWith("comment me");
		final CircleInfo post = item(a, 0);
		// Comments on the post at index 0 with -1 as the target user, the value this class uses
		// for a comment addressed to no one. The content is Base64-encoded, like posts.
		a.IComment(0, post.id, "-1", Base64.encode("说得好"));
		idleUntil("reply", new Callable<Boolean>() {
			public Boolean call() {
				return post.replys.size() == 1;
			}
		});
		ViewGroup replys = (ViewGroup) row(a).findViewById(R.id.ztt_circle_comment_ContentLists);
		assertEquals("Alice: 说得好", ((TextView) replys.getChildAt(0)).getText().toString());
		// The cached copy of the first page must hold the reply too, so an offline feed matches
		// what was shown.
		assertEquals(1, CircleDbUtil.getDBData(0).get(0).replys.size());

		replys.getChildAt(0).performClick(); // one's own reply: withdraw
		Dialog d = ShadowDialog.getLatestDialog();
		// Confirming in the dialog sends the withdrawal; afterwards both the in-memory item and
		// the cached copy are checked.
		d.findViewById(R.id.ztt_share_dialog_ok).performClick();
		idleUntil("withdrawn", new Callable<Boolean>() {
			public Boolean call() {
				return post.replys.isEmpty();
			}
		});
		assertTrue(CircleDbUtil.getDBData(0).get(0).replys.isEmpty());
	}

	@Test
	public void backClosesTheReplyBoxFirst() throws Exception {
		// Switches to a freshly created account. addPost reads me, so the post below is made with
		// the new account's token.
		me = newUser();
		addPost("back key");
		// Stopped in finally, so the service does not outlive the test when an assertion fails.
		ChatService chat = ChatPeer.startService();
		try {
			Robolectric.buildActivity(MainActivity.class).setup(); // the circle opens from it; its tabs hide for the box
			CircleActivity a = openWith("back key");
			row(a).findViewById(R.id.CommentpopuMenu).performClick();
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
					.findViewById(R.id.popu_comment).performClick();
			// Runs the work posted on the main looper so the input bar is shown before its
			// visibility is checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(View.VISIBLE, a.findViewById(R.id.edittext_layout).getVisibility());
			// Back is sent as a down and up pair, like a real key press. The activity must spend
			// it on hiding the input bar instead of finishing.
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(a.isFinishing());
			assertEquals(View.GONE, a.findViewById(R.id.edittext_layout).getVisibility());
		} finally {
			chat.onDestroy();
		}
	}

	@Test
	public void deleteOwnPost() throws Exception {
		addPost("delete me");
		addPost("delete me too");
		// Only the newest post is deleted. The wait passes once the older post becomes row 0,
		// which shows the removed row has left the list.
		CircleActivity a = openWith("delete me too");
		row(a).findViewById(R.id.ztt_circle_nearbyfeeds_del).performClick();
		// The delete button asks for confirmation first; clicking OK on the latest dialog sends
		// the delete.
		ShadowDialog.getLatestDialog().findViewById(R.id.ztt_share_dialog_ok).performClick();
		final CircleActivity fa = a;
		idleUntil("deleted", new Callable<Boolean>() {
			public Boolean call() {
				return "delete me".equals(item(fa, 0).content);
			}
		});
	}

	@Test
	public void avatarOpensTheProfile() throws Exception {
		addPost("who am i");
		CircleActivity a = openWith("who am i");
		row(a).findViewById(R.id.ztt_circle_nearbyfeeds_item_layout_avatar).performClick();
		// The avatar starts the profile screen with the poster's zttid and isself set to 1, since
		// the poster is the logged-in user. The default of -1 makes a missing extra fail the
		// check.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(OthersInforMationActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(me.zttid, next.getStringExtra("zttid"));
		assertEquals(1, next.getIntExtra("isself", -1));
	}

	@Test
	public void titleButtonOpensPublishingAndTheFeedReloadsAfterIt() throws Exception {
		addPost("before publish");
		final CircleActivity a = openWith("before publish");
		a.findViewById(R.id.btnRightImg).performClick();
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(CirclePublishedActivity.class.getName(), r.intent.getComponent().getClassName());
		assertEquals(100, r.requestCode);
		// Added before the result arrives, so the reload it triggers has a newer post to put on
		// top.
		addPost("after publish");
		// Delivers result code 100, the code CirclePublishedActivity sets after a successful
		// publish in the other test class; that result makes the feed reload.
		shadowOf(a).receiveResult(r.intent, 100, new Intent());
		idleUntil("reload", new Callable<Boolean>() {
			public Boolean call() {
				return "after publish".equals(item(a, 0).content);
			}
		});
	}

	/**
	 * Reads the new-tips badge on the Mine tab. It returns an empty string while the badge is not
	 * shown, so a hidden badge compares as cleared.
	 */
	private static String mineBadge(MainActivity m) {
		TextView t = (TextView) m.mainMenu.getMenuItem(MainActivity.BOTTOM_MENU_MINE).findViewById(R.id.newTips);
		return t.isShown() ? t.getText().toString() : "";
	}

	/** TestBackend.newUser returns at once when someone is logged in: wait for the new login. */
	private LoginUserInfo newUser() throws Exception {
		// Reads the current zttid first, because the wait ends only when the stored login has
		// changed to a different user.
		final String before = LocalStore.getInstance().getUserInfo(ctx).zttid;
		TestBackend.newUser(ctx);
		idleUntil("new user", new Callable<Boolean>() {
			public Boolean call() {
				return !before.equals(LocalStore.getInstance().getUserInfo(ctx).zttid);
			}
		});
		// Returns the stored login of the new account, whose token and zttid later calls use.
		return LocalStore.getInstance().getUserInfo(ctx);
	}

	@Test
	public void replyNoticeBadgesMineAndTheCircleOpenedFromThereAnswersThroughTheInputBar() throws Exception {
		// Creates two accounts: peer comments on me's post, and me, created last, stays the app's
		// logged-in user.
		LoginUserInfo peer = newUser();
		me = newUser();
		addPost("notice me");
		// Takes the id of row 0 of the first list page, which is the post just added because the
		// list puts the newest post first.
		String cid = BackendSession.post("/m/sc/bbs/list", "{\"token\":\"" + me.token + "\",\"index\":\"0\"}")
				.getJSONArray("rows").getJSONObject(0).getString("id");
		ChatService chat = ChatPeer.startService();
		try {
			final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			// The Mine tab is made active before the notice arrives, so the badge lands on a
			// visible tab.
			main.mainMenu.setActive(MainActivity.BOTTOM_MENU_MINE);
			// the server pushes the notice of the peer's reply; ChatService raises the Mine badge
			BackendSession.post("/m/sc/bbs/reply", "{\"token\":\"" + peer.token + "\",\"cid\":\"" + cid
					+ "\",\"touserid\":\"-1\",\"content\":\"" + Base64.encode("有新评论") + "\"}");
			idleUntil("badge", new Callable<Boolean>() {
				public Boolean call() {
					// The badge must read 1 for the single reply notice.
					return "1".equals(mineBadge(main));
				}
			});

			// Opening the circle from the personal page clears the badge. Robolectric only records
			// the started intent, so a CircleActivity is built from it by hand.
			main.findViewById(R.id.center_personal_circle).performClick();
			Intent open = shadowOf(main).getNextStartedActivity();
			final CircleActivity a = Robolectric.buildActivity(CircleActivity.class, open).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("", mineBadge(main));
			idleUntil("feed", new Callable<Boolean>() {
				public Boolean call() {
					return list(a).getAdapter().getCount() > 0 && item(a, 0).replys.size() == 1;
				}
			});

			// answer the peer's comment through the input bar; the main tabs hide meanwhile
			ViewGroup replys = (ViewGroup) row(a).findViewById(R.id.ztt_circle_comment_ContentLists);
			// Tapping the peer's reply opens the input bar addressed to that peer, and
			// MainActivity hides its bottom menu while the bar is up.
			replys.getChildAt(0).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(View.GONE, main.mainMenu.getVisibility());
			((EditText) a.findViewById(R.id.et_sendmessage)).setText("谢谢");
			a.findViewById(R.id.btn_send).performClick();
			final CircleInfo post = item(a, 0);
			idleUntil("answer", new Callable<Boolean>() {
				public Boolean call() {
					return post.replys.size() == 2;
				}
			});
			// The answer goes to the peer, and its content stays Base64-encoded in the item.
			assertEquals(peer.zttid, post.replys.get(1).touserid);
			assertEquals("谢谢", Base64.decode(post.replys.get(1).content));
			// Sending closes the input bar, so the bottom menu shows again.
			assertEquals(View.VISIBLE, main.mainMenu.getVisibility());
		} finally {
			chat.onDestroy();
		}
	}

	/**
	 * Opens an XMPP connection logged in with the user's zttid and token; the caller has to
	 * disconnect it.
	 */
	private static org.jivesoftware.smack.XMPPConnection chat(LoginUserInfo u) throws Exception {
		org.jivesoftware.smack.XMPPConnection c = ChatPeer.connect();
		c.login(u.zttid, u.token, "setup");
		return c;
	}

	@Test
	public void feedHoldsOwnAndFriendsPostsOnly() throws Exception {
		LoginUserInfo stranger = newUser();
		LoginUserInfo friend = newUser();
		me = newUser();
		// me and friend ask each other on the chat server; each client accepts
		final org.jivesoftware.smack.XMPPConnection mine = chat(me), theirs = chat(friend);
		// Both sides add each other so the subscription can become mutual; the wait below checks
		// for type both, which only a two-way subscription gives.
		mine.getRoster().createEntry(friend.zttid + "@m.server.example", null, null);
		theirs.getRoster().createEntry(me.zttid + "@m.server.example", null, null);
		final String fJid = friend.zttid + "@m.server.example";
		idleUntil("friends", new Callable<Boolean>() {
			public Boolean call() {
				org.jivesoftware.smack.RosterEntry e = mine.getRoster().getEntry(fJid);
				return e != null && e.getType() == org.jivesoftware.smack.packet.RosterPacket.ItemType.both;
			}
		});
		// Closed once the friendship is mutual; the feed check that follows needs only the
		// backend.
		mine.disconnect();
		theirs.disconnect();
		for (LoginUserInfo u : new LoginUserInfo[] { stranger, friend, me })
			BackendSession.post("/m/sc/bbs/add", "{\"token\":\"" + u.token + "\",\"type\":\"1\",\"content\":\""
					+ Base64.encode("post of " + u.zttid) + "\"}");
		CircleActivity a = openWith("post of " + me.zttid);
		// Two rows: me's own post and the friend's. The stranger's post is left out even though it
		// was made.
		assertEquals(2, list(a).getAdapter().getCount());
		// The friend posted before me, so the friend's post is the second row.
		assertEquals("post of " + friend.zttid, item(a, 1).content);
	}

	@Test
	public void shareACourseIntoTheCircle() throws Exception {
		// Opens a course detail screen set up by BackendSession; its share button shows a dialog
		// with a message box.
		ClassRoomDetailMediayActivity host = BackendSession.openCourseDetail();
		host.findViewById(R.id.topbar_shar).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.ztt_share_msgedit)).setText("一起学");
		d.findViewById(R.id.ztt_share_dialog_ok).performClick();
		idleUntil("shared", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The share is done once the newest listed post has type 3, unlike the type 1 used
				// for plain posts in this class.
				return BackendSession.post("/m/sc/bbs/list", "{\"token\":\"" + me.token + "\",\"index\":\"0\"}")
						.getJSONArray("rows").getJSONObject(0).getString("type").equals("3");
			}
		});
		CircleActivity a = openWith("一起学");
		View r = row(a);
		assertEquals(View.VISIBLE, r.findViewById(R.id.class_roomtype).getVisibility());
		assertEquals("第一讲 环境与变量", ((TextView) r.findViewById(R.id.class_room_title)).getText().toString());
		// The post's first attachment carries the shared course id.
		assertEquals("1011", item(a, 0).attachs.get(0).courseid);
	}
}
