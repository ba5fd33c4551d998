/*
 * Runs the social feed screen: it lists posts, fetches them page by page from the server, and
 * caches them in a local database for offline viewing. Server calls go through XUtilsHttpUtil with
 * XUtilsCallBackListener callbacks, and each success updates both the CircleByFeedsAdapter and
 * CircleDbUtil. UI work is funnelled through mCirclehandler message codes, so keyboard, scroll and
 * reload actions run on the main thread in posting order. A bottom send bar with an emoji pager is
 * opened by the adapter's comment callbacks and closed on scroll, back, send or keyboard hide.
 * Login is checked before every user action.
 */
package com.torrabex.app.sc.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torrabex.app.ZttUtils;
import com.torrabex.app.encript.Base64;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.activities.MainActivity;
import com.torrabex.app.mlc.adapter.ExpressionPagerAdapter;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.SendCircleBBSReply;
import com.torrabex.app.mlc.remote.request.SendCircleCancelReply;
import com.torrabex.app.mlc.remote.request.SendCircleDel;
import com.torrabex.app.mlc.remote.request.SendCircleFeeds;
import com.torrabex.app.mlc.remote.request.SendCircleNotice;
import com.torrabex.app.mlc.remote.request.SendCirclePraise;
import com.torrabex.app.mlc.remote.response.CircleInfo;
import com.torrabex.app.mlc.remote.response.CircleInfoPraise;
import com.torrabex.app.mlc.remote.response.CircleInfoReply;
import com.torrabex.app.mlc.remote.response.CircleNotice;
import com.torrabex.app.mlc.remote.response.CircleNotices;
import com.torrabex.app.mlc.remote.response.CirclePraises;
import com.torrabex.app.mlc.remote.response.CircleReplys;
import com.torrabex.app.mlc.remote.response.CircleResultData;
import com.torrabex.app.mlc.remote.response.Result;
import com.torrabex.app.mlc.util.DialogUtil;
import com.torrabex.app.mlc.util.DialogUtil.OnDelBBSListener;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.mlc.view.PullToRefreshView;
import com.torrabex.app.mlc.view.PullToRefreshView.OnFooterRefreshListener;
import com.torrabex.app.mlc.view.PullToRefreshView.OnHeaderRefreshListener;
import com.torrabex.app.sc.adapter.CircleByFeedsAdapter;
import com.torrabex.app.sc.adapter.CircleByFeedsAdapter.OnCommentListener;
import com.torrabex.app.sc.util.CircleDbUtil;
import com.torrabex.app.sc.util.CircleSmileUtils;
import com.torrabex.app.sc.util.ConnectUtils;
import com.torrabex.app.sc.util.PrefUtils;
import com.torrabex.app.widget.KeyboardLayout;
import com.torrabex.app.widget.KeyboardLayout.onKybdsChangeListener;
import com.torrabex.app.widget.PasteEditText;
import com.torrabex.app.widget.WindowView;

import java.util.ArrayList;

public class CircleActivity extends FragmentActivity implements
		OnCommentListener, OnClickListener, OnScrollListener,
		OnFooterRefreshListener, OnHeaderRefreshListener, onKybdsChangeListener {
	/**
	 * Next server page number to request. It restarts at 0 on a reload and grows by one only when
	 * a fetched page came back with more than 10 rows.
	 */
	private int index = 0;
	private final static boolean DEBUG = false;
	private ArrayList<CircleInfo> datas = new ArrayList<CircleInfo>();
	private CircleByFeedsAdapter mCircleadapter;
	private ListView mCirclelistview;
	private PullToRefreshView refresh_view;
	private LinearLayout constatebg;
	private int StateNotice = 0;
	private RelativeLayout mSendayout;
	private  PasteEditText mSendmessage;
	private CircleInfo mCircleInfo;
	private CircleInfoReply mreply;
	/**
	 * Adapter position of the post being replied to; -1 means no reply target, and the send button
	 * then posts nothing.
	 */
	private int mPosition = -1;
	private Button buttonSend;
	private ImageView btnnormal;
	/**
	 * Set true when the window shrinks for the keyboard and false when the send bar opens;
	 * onKeyBoardStateChange closes the bar on keyboard hide only while it is true.
	 */
	private boolean isNormalShow = false;
	private RelativeLayout mfaceViewLayout;
	private ViewPager expressionViewpager;
	private ImageView dot_1;
	private ImageView dot_2;
	private InputMethodManager inputMethodManager;
	/**
	 * Next cached database page to load, in pages of 10 rows; DBAsynvTask reads it and advances it
	 * after each load.
	 */
	private int dbindex = 0;
	private KeyboardLayout windowView;
	/**
	 * Pixels the list was scrolled to keep the replied-to item above the keyboard; nonzero means
	 * that scroll still has to be undone when the window grows back.
	 */
	private int hSub = 0;
	/**
	 * True while the emoji panel replaces the keyboard, so the keyboard hiding for the panel does
	 * not close the send bar.
	 */
	private boolean isNormalShow2 = false;
	private boolean isfirst = false;
	/**
	 * Message codes for mCirclehandler, which applies each one on the main thread in the order it
	 * was sent.
	 */
	private static final int SHOW_SENGEDIT = 2001;
	private static final int SHOW_ONRESIZECHANGE = 2002;
	private static final int LOADNEWBBS = 2003;
	private static final int RESETCONTORLSTATE = 2005;
	private static final int LISTSCROLLCHANGE = 2006;
	private static final int SHOWKEYBOARD = 2007;
	private static final int HIDEKEYBOARD = 2008;
	private static final int OBTAINDBDATA = 2009;
	private static final int REFRENSHADAPTERDATA = 2010;

	/**
	 * Handler created with the activity on the main thread, so every case below may touch views;
	 * callers post here instead of acting directly to keep keyboard and layout work ordered.
	 */
	private Handler mCirclehandler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			// arg1 matters only for OBTAINDBDATA (total cached rows) and SHOW_ONRESIZECHANGE (old
			// height).
			int count = msg.arg1;
			switch (msg.what) {
			case SHOW_SENGEDIT:
				mSendayout.setVisibility(View.VISIBLE);
				mSendmessage.requestFocus();
				showKeyBoard();
				isNormalShow = false;
				break;
			case SHOW_ONRESIZECHANGE:
				// A pending offset means this resize is the window growing back, so the earlier
				// scroll is reversed and cleared.
				if (hSub != 0) {
					mCirclelistview.scrollBy(0, -hSub);
					mCirclelistview.requestLayout();
					hSub = 0;
				} else {
					View view = mCircleadapter.getItemView(mPosition);
					if (view != null) {
						int[] itemLoca = new int[2];
						view.getLocationOnScreen(itemLoca);
						int viewH = view.getMeasuredHeight()
								+ view.getPaddingBottom() + view.getPaddingTop();
						// Scrolls by how far the item's bottom sits below the space left above
						// keyboard and send bar; e.g. item top 800, height 200, old height 1600,
						// new 1000, bar 100 gives 800+200-600-100 = 300.
						hSub = itemLoca[1] + viewH
								- (msg.arg1 - msg.arg2)
								- mSendayout.getMeasuredHeight();
						mCirclelistview.scrollBy(0, hSub);
					}
				}
				break;
			case LOADNEWBBS:
            	// A reload always restarts from the first server page, and getDataFromHttp(true)
            	// replaces the list and the cache.
            	index= 0;
    			getDataFromHttp(true);
				break;
			case RESETCONTORLSTATE:
				hideSendControl();
				break;
			case LISTSCROLLCHANGE:
				hideKeyboard();
				hideSendControl();
				break;
			case SHOWKEYBOARD:
				showKeyBoard();
				break;
			case HIDEKEYBOARD:
				hideKeyboard();
				break;
			case OBTAINDBDATA:
				new DBAsynvTask(count).execute();
				break;
			case REFRENSHADAPTERDATA:
				mCircleadapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Reply mode set by the adapter callbacks: 0 replies to an existing reply in mreply; any other
	 * value replies to the post in mCircleInfo.
	 */
	private int mtype = -1;
    /**
     * Reply count from the last notice response; it is only stored here.
     */
    private int replynum = 0;

	/**
	 * 初始化控件
	 */

	protected void onCreate(Bundle savedInstanceState) {
		// Builds the views, then either starts a network load through the pull-to-refresh view or,
		// offline, shows the first cached page and the connection banner.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ztt_circus_activity);
		initTitleBar();
		initViews();
		InitViews();
		InitEvents();
		if (ConnectUtils.IsConnection(this)) {
			refresh_view.getObtainingData();
		} else {
			// Loads a cached page only when rows exist and dbindex is still below the page count.
			int count = CircleDbUtil.GetreportCount();
			if (count > 0) {
				if (dbindex < getDbPage(count)) {
					new DBAsynvTask(count).execute();
				}
			}
			showConnectionTip(true);				
		}
	}

	public void initViews() {
		constatebg = (LinearLayout) findViewById(R.id.constatebg);
	}

	/**
	 * TitleBar初始化
	 */
	private void initTitleBar() {
		WindowView windowView = (WindowView) findViewById(R.id.windowView);
		((Button) windowView.findViewById(R.id.btnRightImg)).setText("发表");
		// The right title button opens the publish screen for logged-in users and the login dialog
		// otherwise.
		windowView.setRightButtonClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (IsLogin()) {
					Intent intent = new Intent(CircleActivity.this,
							CirclePublishedActivity.class);
					// The publish screen is started for a result; onActivityResult reloads the
					// feed when it returns.
					startActivityForResult(intent, 100);
				} else {
					SendLogin();
				}
			}
		});
	}

	void InitViews() {
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		windowView = (KeyboardLayout) findViewById(R.id.keyboardView);
		mfaceViewLayout = (RelativeLayout) findViewById(R.id.faceViewLayout);
		mSendayout = (RelativeLayout) findViewById(R.id.edittext_layout);
		mSendmessage = (PasteEditText) findViewById(R.id.et_sendmessage);
		buttonSend = (Button) findViewById(R.id.btn_send);
		btnnormal = (ImageView) findViewById(R.id.iv_emoticons_normal);
		expressionViewpager = (ViewPager) findViewById(R.id.faceViewPager);
		dot_1 = (ImageView) findViewById(R.id.dot_1);
		dot_2 = (ImageView) findViewById(R.id.dot_2);
		// The smile pages are built against mSendmessage, so tapping an emoji edits that field.
		ExpressionPagerAdapter adapter = new ExpressionPagerAdapter(CircleSmileUtils.getInstance(this).obtainSmile(mSendmessage));
		expressionViewpager.setAdapter(adapter);
		expressionViewpager.setCurrentItem(0);
		refresh_view = (PullToRefreshView) findViewById(R.id.refresh_view);
		mCirclelistview = (ListView) findViewById(R.id.circleFriendListView);
		refresh_view.setOnFooterRefreshListener(this);
		refresh_view.setOnHeaderRefreshListener(this);
		// Both pull directions are enabled at start; contentListview and DBAsynvTask later turn
		// load-more off when no page remains.
		refresh_view.setEnablePullTorefresh(true);
		refresh_view.setEnablePullLoadMoreDataStatus(true);
		constatebg = (LinearLayout) findViewById(R.id.constatebg);
		mCirclelistview.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
		// The adapter is constructed over the datas list; later updates go through its own add and
		// update methods.
		mCircleadapter = new CircleByFeedsAdapter(this, datas);
		mCirclelistview.setAdapter(mCircleadapter);
	}

	void InitEvents() {
		// Registers this activity as the listener for keyboard changes, clicks, adapter comment
		// callbacks, list scrolling and emoji page changes.
		windowView.setOnkbdStateListener(this);
		btnnormal.setOnClickListener(this);
		buttonSend.setOnClickListener(this);
		mSendmessage.setOnClickListener(this);
		mCircleadapter.SetOnCommentListener(this);
		mCirclelistview.setOnScrollListener(this);
		expressionViewpager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 控件状态
	 * 
	 * @param isconnect
	 */
	private void showConnectionTip(boolean isconnect) {
		if (isconnect) {
			constatebg.setVisibility(View.VISIBLE);
		} else {
			constatebg.setVisibility(View.GONE);
		}
	}

	/**
	 * ListView填充值
	 * 
	 * @param resultDatas
	 */
	private void contentListview(CircleResultData resultDatas) {
		// Handles a fresh first page: a reply with more than 10 rows means another page exists, so
		// index moves on and load-more stays enabled.
		int count = Integer.valueOf("10");
		if (resultDatas.rows.size() > count) {

			index++;
			refresh_view.onFooterRefreshComplete(1);
			refresh_view.setEnablePullLoadMoreDataStatus(true);

		} else {
			refresh_view.onFooterRefreshComplete(-1);
			refresh_view.setEnablePullLoadMoreDataStatus(false);
		}
		
		if (resultDatas.rows.size() > count) {
			// Drops the row at position 10, so an 11-row reply displays 10.
			resultDatas.rows.remove(count);
		}
		// The adapter is filled on the handler while a background thread rewrites the cache, so
		// the database write does not block the list.
		mCirclehandler.post(new getDataRunnable(resultDatas));
		new Thread(new SendTODBRunnable(resultDatas)).start();
		showConnectionTip(false);
	}

	@Override
	public void onResume() {
		// Another component stores a new-message count in preferences; a positive count is reset
		// to 0, the feed reloaded, and the same action broadcast so other listeners can update.
		int newMessage = PrefUtils.getPrefInt(this,
				"action_friend_circle_new_msg", 0);
		if (newMessage > 0) {
			PrefUtils.setPrefInt(this, "action_friend_circle_new_msg",
					0);
			mCirclehandler.sendEmptyMessage(LOADNEWBBS);
			sendBroadcast(new Intent("action_friend_circle_new_msg"));
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_sendmessage:
			// Tapping the text field hides the emoji panel.
			mfaceViewLayout.setVisibility(View.GONE);
			break;
		case R.id.iv_emoticons_normal:
			// The emoji button toggles between panel and keyboard; isNormalShow2 tracks which one
			// is showing.
			if (mfaceViewLayout.getVisibility() == View.VISIBLE) {
				mfaceViewLayout.setVisibility(View.GONE);
				isNormalShow2 = false;
				mCirclehandler.sendEmptyMessage(SHOWKEYBOARD);
			}else {
				mfaceViewLayout.setVisibility(View.VISIBLE);
				isNormalShow2 = true;
				mCirclehandler.sendEmptyMessage(HIDEKEYBOARD);
			}
			break;
		case R.id.btn_send: {
			String content = mSendmessage.getText().toString();
			if (!TextUtils.isEmpty(content)) {
				// Reply to a reply uses the stored reply's cid and user; otherwise the post id
				// with "-1" as target user. Text is Base64-encoded before sending.
				if (mtype == 0) {
					if (mreply != null) {
						if (mPosition != -1) {
							SendComment(mPosition, mreply.cid,
									mreply.userid, getJsonText(content));
						}
						// The target is cleared after sending, so a second tap without a new reply
						// callback sends nothing.
						mreply = null;
					}
				}else{
					if (mCircleInfo != null) {
						if (mPosition != -1) {
							SendComment(mPosition, mCircleInfo.getId(),
									"-1", getJsonText(content));
						}
						mCircleInfo = null;
					}
				}
			}
			// The send bar is reset even when the text was empty.
			mCirclehandler.sendEmptyMessage(RESETCONTORLSTATE);
		}
			break;
		}
	}

	private String getJsonText(String content) {
		// Encodes the whole message with Base64; getDataFromHttp decodes post content the same
		// way.
		return Base64.encode(content);
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView ListView, int ScrollState) {
		// Settling or flinging the list hides the keyboard and send bar; a touch scroll alone does
		// not.
		if (ScrollState == SCROLL_STATE_IDLE
				|| SCROLL_STATE_FLING == ScrollState) {
			mCirclehandler.sendEmptyMessage(LISTSCROLLCHANGE);
		}
	}

	public boolean IsShowView() {
		return mSendayout.getVisibility() == View.VISIBLE;
	}

	public void hideSendControl() {
		if (mSendayout.getVisibility() == View.VISIBLE) {
			mSendayout.setVisibility(View.GONE);
			// Passes false, the opposite of showKeyBoard's true, when the bar closes.
			MainActivity.bottomHide(false);
		}
		if (mfaceViewLayout.getVisibility() == View.VISIBLE) {
			mfaceViewLayout.setVisibility(View.GONE);
		}
		// Clears both text and hint so the next reply starts empty.
		mSendmessage.setText(null);
		mSendmessage.setHint("");
	}

	public void loadNewBBS() {
		mCirclehandler.sendEmptyMessage(LOADNEWBBS);
	}

	@Override
	public void CallbackChildReply(CircleInfoReply reply, int position, int type) {
		if (IsLogin()) {
			// Records where and how to reply; the hint names the user only when a reply object is
			// given.
			mPosition = position;
			mtype = type;
			if (reply != null) {
				mreply = reply;
				mSendmessage.setHint("回复:" + reply.nickname);			
			}
			mCirclehandler.sendEmptyMessage(SHOW_SENGEDIT);
		}else {
			SendLogin();
		}
	}

	@Override
	public void CallbackReply(int position,CircleInfo info) {
		if (IsLogin()) {
			// Replying to a post always uses type 1, so the send button takes the post branch.
			mtype = 1;
			mCircleInfo = info;
			mPosition = position;
			mSendmessage.setHint("");
			mCirclehandler.sendEmptyMessage(SHOW_SENGEDIT);
		} else {
			SendLogin();
		}
	}

	@Override
	public void IComment(int position, String cid, String touserid, String content) {
		if (IsLogin()) {
			SendComment(position, cid, touserid, content);
		}else {
			SendLogin();
		}
	}

	@Override
	public void IPraise(int position, String cid, int Type) {
		if (IsLogin()) {
			SendPraise(position, cid, Type);
		}else {
			SendLogin();
		}
	}

	@Override
	public void IBBSDel(final int position, final String cid) {
		if (IsLogin()) {
			final DialogUtil dialogUtil = new DialogUtil(this);
			String message = "确定要删除本帖吗?";
			String btmsg = "确定";
			// Deletion is sent only after the user confirms in the dialog.
			dialogUtil.DelBBSDialog(message, btmsg, new OnDelBBSListener() {
				
				@Override
				public void Del() {
					SendDelBBS(position,cid);
				}
			});
		}else {
			SendLogin();
		}
	}

	@Override
	public void StartUserInfo(CircleInfo info) {
		if (IsLogin()) {
			StartOtherInfoMation(info.Userid,info.isself);
		}else {
			SendLogin();
		}
	}
	
	@Override
	public void StartPraiseInfo(CircleInfoPraise info, String isselfid) {
		if (IsLogin()) {
			StartOtherInfoMation(info.userid,isselfid);
		}else {
			SendLogin();
		}
	}

	@Override
	public void StartReplyInfo(CircleInfoReply info, String isselfid, int type) {
		if (IsLogin()) {
			String userid = "";
			// Type 1 opens the replier, type 2 the user replied to; any other type passes an empty
			// user id.
			if (type == 1) {
				userid = info.userid;
			}else if (type == 2) {
				userid = info.touserid;
			}
			StartOtherInfoMation(userid,isselfid);
		}else {
			SendLogin();
		}
	}
	
	@Override
	public void cancelReply(final int position, final String cid, final String rid) {
		if (IsLogin()) {
			final DialogUtil diaUtil = new DialogUtil(this);
			String message = "收回我说的话?";
			String btmsg = "收回";
			diaUtil.DelBBSDialog(message, btmsg, new OnDelBBSListener() {
				
				@Override
				public void Del() {
					SendcancelReply(position,cid,rid);
				}
			});
		}else {
			SendLogin();
		}
	}

	private void StartOtherInfoMation(String uId,String isSelf) {
		Intent intent = new Intent(CircleActivity.this,OthersInforMationActivity.class);
		intent.putExtra("zttid", uId);
		// isSelf must be a decimal integer string, or Integer.parseInt throws
		// NumberFormatException.
		intent.putExtra("isself", Integer.parseInt(isSelf));
		startActivity(intent);
	}

	private void SendLogin() {
		DialogUtil dialogUtil = new DialogUtil(this);
		dialogUtil.showLoginDialog(null,
				getString(R.string.dialog_content_ranking_login));
	}

	private boolean IsLogin() {
		return LocalStore.getInstance()
				.isLogin(CircleActivity.this);
	}

	private void obtainNotice() {
		// Asks the server whether new posts exist; if the flag is 1 the feed reloads, otherwise,
		// or on failure, the next cached page is shown if any remains.
		SendCircleNotice sendnotice = new SendCircleNotice();
		sendnotice	.setToken(LocalStore.getInstance().getUserInfo(this).token);
			
		XUtilsCallBackListener listener = new XUtilsCallBackListener(
				sendnotice.action) {
			@Override
			public void doFaild(int resCode) {
				super.doFaild(resCode);
				int count = CircleDbUtil.GetreportCount();
				if (count > 0) {
					if (dbindex < getDbPage(count)) {
						new DBAsynvTask(count).execute();

					}
				}
			}
			
			@Override
			public void refreshUI(Object object) {
				if (object!=null) {
					CircleNotices notices = (CircleNotices) object;
					CircleNotice notice = notices.data;
					StateNotice = notice.isnew;
					if (StateNotice == 1) {
						replynum = notice.replynum;
						mCirclehandler.sendEmptyMessage(LOADNEWBBS);
					}else {
						int count = CircleDbUtil.GetreportCount();
						if (count>0) {
							if (dbindex<getDbPage(count)) {
								new DBAsynvTask(count).execute();								
							}
						}
					}
				}
			}
			
		};
		
		XUtilsHttpUtil.doPostHttpRequest(this, sendnotice, listener);
	}

	private int getDbPage(int count) {
		// Ceiling division into pages of 10: e.g. 25 rows gives (25+9)/10 = 3 pages, 0 rows gives
		// 0.
		return (count + 9) / 10;
	}

	/**
	 * 获取HttpData数据
	 *
	 * @param isFirst
	 */
	private void getDataFromHttp(final boolean isFirst) {
		// Requests server page index; isFirst chooses between replacing the list and appending a
		// further page.
		SendCircleFeeds send = new SendCircleFeeds();
		send	.setToken(LocalStore.getInstance().getUserInfo(this).token);
		send.setIndex(index + "");
		
		XUtilsCallBackListener listener = new XUtilsCallBackListener(
				send.action) {
			@Override
			public void doFaild(int resCode) {
				super.doFaild(resCode);
				refresh_view.onFooterRefreshComplete();
				refresh_view.onHeaderRefreshComplete();
				showConnectionTip(true);
				int count = CircleDbUtil.GetreportCount();
				if (count > 0) {
					if (dbindex < getDbPage(count)) {
						new DBAsynvTask(count).execute();
					}
				}
			}
			
			@Override
			public void refreshUI(Object object) {
				if (object!=null) {
					CircleResultData datas = (CircleResultData) object;
					if (datas.rows != null && !datas.rows.isEmpty()) {
						for (CircleInfo c : datas.rows) {
							// Post content arrives Base64-encoded and is decoded in place before
							// any use.
							c.content = Base64.decode(c.content);
						}
						if (isFirst) {
							contentListview(datas);
						} else {
							int count = Integer
									.valueOf("10");
							// oldindex keeps the page number before any increment, so the scroll
							// target is the first row of the page just added.
							final int oldindex = index;
							if (datas.rows.size() > count ) {
								// Same trimming as contentListview: an 11th row marks that another
								// page exists and is not shown.
								datas.rows.remove(count);
                                refresh_view.setEnablePullLoadMoreDataStatus(true);
								index++;
							}else {
								ShowTip("没有可加载数据了...");
                                refresh_view.setEnablePullLoadMoreDataStatus(false);
							}
							// Appended pages are added to the cache without clearing it, unlike
							// the first page.
							CircleDbUtil.setDate(datas);
							mCircleadapter.AddToData(datas.rows);
							// Newer platforms scroll smoothly; e.g. oldindex 2 with 10 rows per
							// page scrolls to position 20.
							if (Build.VERSION.SDK_INT >= 11) {
								mCirclehandler.post(new Runnable() {

									@Override
									public void run() {
										mCirclelistview
												.smoothScrollToPositionFromTop(
														oldindex * count, 0);
									}
								});
							} else {
								mCirclelistview
										.setSelection(oldindex * count);
							}
						}
					}
				}
				// Both refresh indicators are completed whether or not rows came back.
				refresh_view.onFooterRefreshComplete();
				refresh_view.onHeaderRefreshComplete();
				showConnectionTip(false);
			}
		};
		
		listener.setShowDialog(false);
		// The request is posted to the handler, so it starts on the main thread after the current
		// message.
		mCirclehandler.post(new Runnable() {
			
			@Override
			public void run() {
				XUtilsHttpUtil.doPostHttpRequest(CircleActivity.this, send, listener);
			}
		});
		if (!isfirst) {
			isfirst = !isfirst;
		}
	}

	private void ShowTip(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 发布评论
	 * @param position
	 * @param cid
	 * @param touserid
	 * @param content
	 */
	private void SendComment(final int position,final String cid,String touserid,String content) {
		SendCircleBBSReply send = new SendCircleBBSReply();
		send.setCid(cid);
		send	.setToken(LocalStore.getInstance().getUserInfo(this).token);
		send.setTouserid(touserid);
		send.setContent(content);
		
		XUtilsCallBackListener listener = new XUtilsCallBackListener(
				send.action) {
			@Override
			public void doFaild(int resCode) {
				super.doFaild(resCode);
				showConnectionTip(true);
			}
			
			@Override
			public void refreshUI(Object object) {
				if (object!=null) {
					CircleReplys Replys = (CircleReplys)object;
					// The server returns the post's updated reply list, which replaces the one in
					// the adapter row at position and the cached row with this cid.
					mCircleadapter.upDataCidReplys(position,Replys);
					CircleDbUtil.UpdataReplysReport(cid, Replys);
				}
				showConnectionTip(false);
			}
		};
		XUtilsHttpUtil.doPostHttpRequest(this, send, listener);
	}

	/**
	 * 收回评论
	 * 
	 * @param cid
	 * @param rid
	 */
	private void SendcancelReply(final int position,final String cid,String rid){
		SendCircleCancelReply send = new SendCircleCancelReply();
		send.setCid(cid);
		send.setRid(rid);
		send	.setToken(LocalStore.getInstance().getUserInfo(this).token);

		XUtilsCallBackListener listener = new XUtilsCallBackListener(
				send.action) {
			@Override
			public void doFaild(int resCode) {
				super.doFaild(resCode);
				showConnectionTip(true);
			}
			
			@Override
			public void refreshUI(Object object) {
				if (object!=null) {
					CircleReplys Replys = (CircleReplys)object;
					// Retracting a reply uses the same update path as adding one.
					mCircleadapter.upDataCidReplys(position,Replys);
					CircleDbUtil.UpdataReplysReport(cid, Replys);
				}
				showConnectionTip(false);
			}
		};
		XUtilsHttpUtil.doPostHttpRequest(this, send, listener);
	}

	/**
	 * 发布点赞
	 * @param position
	 * @param cid
	 * @param Type
	 */
	private void SendPraise(final int position,final String cid,final int Type) {
		// Type is given to the request and again to the adapter, which applies the returned praise
		// list to that row.
		SendCirclePraise send = new SendCirclePraise(Type);
		send.setCid(cid);
		send	.setToken(LocalStore.getInstance().getUserInfo(this).token);
		
		XUtilsCallBackListener listener = new XUtilsCallBackListener(
				send.action) {
			@Override
			public void doFaild(int resCode) {
				super.doFaild(resCode);
				showConnectionTip(true);
			}
			
			@Override
			public void refreshUI(Object object) {
				if (object!=null) {
					CirclePraises Praises = (CirclePraises)object;
					mCircleadapter.upDataCidPraises(position,Praises,Type);
					CircleDbUtil.UpdataPraisesReport(cid, Praises);
				}
				showConnectionTip(false);
			}
		};
		XUtilsHttpUtil.doPostHttpRequest(this, send, listener);
	}

	private void SendDelBBS(final int position,final String cid) {
		SendCircleDel send = new SendCircleDel();
		send.setCid(cid);
		send	.setToken(LocalStore.getInstance().getUserInfo(this).token);
		
		XUtilsCallBackListener listener = new XUtilsCallBackListener(
				send.action) {
			@Override
			public void doFaild(int resCode) {
				super.doFaild(resCode);
				showConnectionTip(true);
			}
			
			@Override
			public void refreshUI(Object object) {
				if (object!=null) {
					Result result = (Result) object;
					// The post is removed from list and cache only when rescode is 10000.
					if (result.rescode == 10000) {
						mCircleadapter.reMoveBBSCid(position, cid);
						CircleDbUtil.DeleReport(cid);
						// Deleting the last shown post triggers a reload from the first page.
						if (mCircleadapter.getCount() == 0) {
							mCirclehandler.sendEmptyMessage(LOADNEWBBS);							
						}
					}	
				}
				showConnectionTip(false);
			}
		};
		XUtilsHttpUtil.doPostHttpRequest(this, send, listener);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mCirclehandler.sendEmptyMessage(LOADNEWBBS);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Online, index 0 means the last fetch found no further page, so the footer just stops.
		if (ConnectUtils.IsConnection(this)) {
			if (index > 0) {
				getDataFromHttp(false);							
			}else {
				refresh_view.onFooterRefreshComplete();
				showConnectionTip(false);
			}
		}else{
			// Offline, the cached row count rides in arg1 and the handler starts a DBAsynvTask
			// with it.
			Message msg = mCirclehandler.obtainMessage(OBTAINDBDATA, CircleDbUtil.GetreportCount(), 0);
			mCirclehandler.sendMessage(msg);
		}
	}

	private class getDataRunnable implements Runnable {
		private CircleResultData mresultDatas;
		public getDataRunnable(CircleResultData Datas) {
			mresultDatas = Datas;
		}

		@Override
		public void run() {
			// Runs on the main thread because contentListview posts it to the handler.
			mCircleadapter.addData(mresultDatas.rows);
		}

	}

	private class SendTODBRunnable implements Runnable {
		private CircleResultData mresultDatas;

		public SendTODBRunnable(CircleResultData Datas) {
			mresultDatas = Datas;
		}

		@Override
		public void run() {
			// The cache is cleared first so it holds only the freshly loaded first page.
			CircleDbUtil.ClearAllDB();
			CircleDbUtil.setDate(mresultDatas);
		}
	}

	private class DBAsynvTask extends AsyncTask<Void, Void, ArrayList<CircleInfo>>{
		/**
		 * Total cached rows, used after each load to decide whether another page remains.
		 */
		int dbCount = 0;
		
		public DBAsynvTask(int conut){
			this.dbCount = conut;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CircleDbUtil.showDialog(CircleActivity.this);
		}
		@Override
		protected ArrayList<CircleInfo> doInBackground(Void... params) {
			// Reads page dbindex from the database off the main thread.
			return CircleDbUtil.getDBData(dbindex);
		}
		@Override
		protected void onPostExecute(ArrayList<CircleInfo> result) {
			super.onPostExecute(result);
			// The first cached page goes through addData and later pages through AddToData,
			// mirroring the first and appended server pages.
			if (dbindex == 0) {
				if (mCircleadapter != null) {						
					mCircleadapter.addData(result);
				}
			}
			else {
				mCircleadapter.AddToData(result);
			}
			// Advances dbindex before comparing; e.g. 25 rows is 3 pages, so load-more stays on
			// after pages 0 and 1 and turns off after page 2.
			if (++dbindex < getDbPage(dbCount)) {
				refresh_view.setEnablePullLoadMoreDataStatus(true);
			}else {
				refresh_view.setEnablePullLoadMoreDataStatus(false);
			}
			refresh_view.onFooterRefreshComplete();
			refresh_view.onHeaderRefreshComplete();
			CircleDbUtil.closeDialog();
			
		}
	}
	
	private void showKeyBoard() {
		if (inputMethodManager != null) {
			inputMethodManager.showSoftInput(mSendmessage, 0);
		}
		// Called with true whenever the keyboard is requested; hideSendControl passes false.
		MainActivity.bottomHide(true);
	}

	private void hideKeyboard() {
		// Hides only when the window's soft input mode is not SOFT_INPUT_STATE_HIDDEN and some
		// view has focus, since the window token comes from that view.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				&& getCurrentFocus() != null)
			inputMethodManager.hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	@Override
	public void onBackPressed() {
		// Back closes the send bar when it is open and does nothing else here; onKeyDown handles
		// the closed case.
		if (IsShowView()) {
			mCirclehandler.sendEmptyMessage(RESETCONTORLSTATE);
		}
	}
	
	@Override
	public void OnResize(int w, int h, int oldw, int oldh) {
		// A shrinking height means the keyboard appeared; old and new heights ride in arg1 and
		// arg2 for the scroll calculation.
		if (oldh>h) {
			Message message = Message.obtain();
			message.what = SHOW_ONRESIZECHANGE;
			message.arg1 = oldh;
			message.arg2 = h;
			mCirclehandler.sendMessage(message);
			isNormalShow = true;
		} else if (hSub != 0) {
			mCirclehandler.sendEmptyMessage(SHOW_ONRESIZECHANGE);
		}
	}

	@Override
	public void onKeyBoardStateChange(int state) {
		// -3: keyboard shown, -2: keyboard hidden
		if (-3 == state) {
			
		}else if (-2 == state) {
			// Keyboard hidden after a shrink closes the bar, unless it hid because the emoji panel
			// took over.
			if (isNormalShow) {
				if (!isNormalShow2) {
					mCirclehandler.sendEmptyMessage(RESETCONTORLSTATE);					
				}
			}
		}
	}

	@Override
	public void Login() {
		SendLogin();
	}
	
	private class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageSelected(int index) {
			// Page 0 and 1 each light their own dot; page 2 leaves both dots normal, and other
			// pages change nothing.
			if (index == 0) {
				dot_1.setImageResource(R.drawable.ztt_face_dot_pressed);
				dot_2.setImageResource(R.drawable.ztt_face_dot_normal);
			} else if (index == 1) {
				dot_1.setImageResource(R.drawable.ztt_face_dot_normal);
				dot_2.setImageResource(R.drawable.ztt_face_dot_pressed);
			} else if (index == 2) {
				dot_1.setImageResource(R.drawable.ztt_face_dot_normal);
				dot_2.setImageResource(R.drawable.ztt_face_dot_normal);
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ZttUtils.println("int requestCode, int resultCode:"+requestCode+","+resultCode);
		// The switch is on resultCode, so the reload depends on the returning screen setting 100
		// as its result.
		switch (resultCode) {
		case 100:
			loadNewBBS();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With the send bar closed a first back press finishes at once; otherwise the default
		// handling goes on to onBackPressed, which closes the bar.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && !IsShowView()) {
            finish();
            return true;
        }
		return super.onKeyDown(keyCode, event);
	}
}
