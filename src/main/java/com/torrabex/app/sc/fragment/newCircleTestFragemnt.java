/*
 * Shows a paged feed of circle posts in a pull-to-refresh list, with an inline reply box, an
 * emoticon pager and soft-keyboard handling. Feed pages come from the server ten rows at a time,
 * with one extra row signalling that another page exists. A first page replaces the list and the
 * local cache, and later pages are appended to both. When there is no connection, or a request
 * fails, cached pages are read back one at a time, tracked by dbindex. Adapter callbacks check
 * login, then send reply, praise, delete or cancel requests whose responses patch the adapter row
 * at the given position and the cached copy. UI changes go through mCirclehandler messages, and
 * the reply target is set in mtype, mPosition, mreply and mCircleInfo before SHOW_SENGEDIT, then
 * consumed when btn_send is clicked.
 */
package com.torrabex.app.sc.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torrabex.app.encript.Base64;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.activities.MainActivity;
import com.torrabex.app.mlc.adapter.ExpressionPagerAdapter;
import com.torrabex.app.mlc.fragment.base.BaseFragment;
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
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.mlc.util.NotificationUtils;
import com.torrabex.app.mlc.view.PullToRefreshView;
import com.torrabex.app.sc.activity.CirclePublishedActivity;
import com.torrabex.app.sc.activity.OthersInforMationActivity;
import com.torrabex.app.sc.adapter.CircleByFeedsAdapter;
import com.torrabex.app.sc.util.CircleDbUtil;
import com.torrabex.app.sc.util.CircleSmileUtils;
import com.torrabex.app.sc.util.ConnectUtils;
import com.torrabex.app.widget.KeyboardLayout;
import com.torrabex.app.widget.PasteEditText;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 圈子
 * 
 */
public class newCircleTestFragemnt extends BaseFragment implements
		CircleByFeedsAdapter.OnCommentListener, View.OnClickListener, AbsListView.OnScrollListener,
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener,
		KeyboardLayout.onKybdsChangeListener {
	private static final boolean DEBUG = false;
	private ListView mCirclelistview;
	private CircleByFeedsAdapter mCircleadapter;
	private View view;
	private KeyboardLayout windowView;
	private PullToRefreshView refresh_view;
	private PasteEditText mSendmessage;
	private ViewPager expressionViewpager;
	private ImageView btnnormal;
	private RelativeLayout mfaceViewLayout;
	private ImageView dot_1;
	private ImageView dot_2;
	private LinearLayout constatebg;
	/**
	 * Server page index sent with each feed request: 0 for a fresh load, then raised by one each
	 * time a response holds more than ten rows.
	 */
	private int index = 0;
	/**
	 * Backing list handed to the adapter in InitViews.
	 */
	private ArrayList<CircleInfo> datas = new ArrayList<CircleInfo>();

	/**
	 * Message codes handled by mCirclehandler, so that view changes from listeners and callbacks
	 * all run through the handler.
	 */
	private final static int SHOW_SENGEDIT = 2001;
	private final static int SHOW_ONRESIZECHANGE = 2002;
	private final static int LOADNEWBBS = 2003;
	private final static int RESETCONTORLSTATE = 2005;
	private final static int LISTSCROLLCHANGE = 2006;
	private final static int SHOWKEYBOARD = 2007;
	private final static int HIDEKEYBOARD = 2008;
	private final static int OBTAINDBDATA = 2009;
	private final static int REFRENSHADAPTERDATA = 2010;
	private RelativeLayout mSendayout;
	private InputMethodManager inputMethodManager;
	/** 是否有新消息 */
	private int StateNotice = 0;
	/** 回复与赞List位置 */
	private int mPosition = -1;
	/**
	 * Target post for a top-level reply (mtype 1); cleared after sending.
	 */
	private CircleInfo mCircleInfo;
	/**
	 * Target reply for a reply-to-reply (mtype 0); cleared after sending.
	 */
	private CircleInfoReply mreply;
	/**
	 * Set true by OnResize when the layout shrinks and false when the reply box opens; together
	 * with isNormalShow2 it decides whether a keyboard state change closes the box.
	 */
	private boolean isNormalShow = false;
	/**
	 * Next cache page to read; DBAsynvTask advances it after each page.
	 */
	private int dbindex = 0;
	/**
	 * Pixels the list was scrolled to keep the replied item above the reply box; the next
	 * SHOW_ONRESIZECHANGE scrolls back by the same amount and resets it to 0.
	 */
	private int hSub = 0;
	private Button SendMesgeBtn;
	private Button buttonSend;
	/**
	 * True while the emoticon panel was opened with its button, so hiding the keyboard then does
	 * not close the reply box.
	 */
	private boolean isNormalShow2 = false;
	/** 是否第一次向服务器请求数据 */
	private boolean isfirst = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; InitViews looks views up both here and through getView().
		view = inflater.inflate(R.layout.ztt_circus_layout, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		InitViews();
		InitEvents();
		// Online, the pull-to-refresh view starts loading; offline, the first cache page is loaded
		// if the cache has rows, and the connection tip is shown either way.
		if (ConnectUtils.IsConnection(getActivity())) {
			refresh_view.getObtainingData();
		} else {
			int dbCount = CircleDbUtil.GetreportCount();
			if (dbCount > 0) {
				if (dbindex < getDbPage(dbCount)) {
					new DBAsynvTask(dbCount).execute();
				}
			}
			showConnectionTip(true);
			
		}

	}

	void InitViews() {

		inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		windowView = (KeyboardLayout) getView().findViewById(R.id.windowView);
		SendMesgeBtn=(Button) getView().findViewById(R.id.sengmsgbtn);
		// 按钮部分
		mfaceViewLayout = (RelativeLayout) this.view
				.findViewById(R.id.faceViewLayout);
		mSendayout = (RelativeLayout) this.view
				.findViewById(R.id.edittext_layout);
		mSendmessage = (PasteEditText) this.view
				.findViewById(R.id.et_sendmessage);
		buttonSend = (Button) this.view.findViewById(R.id.btn_send);
		// 表情按钮
		btnnormal = (ImageView) this.view.findViewById(R.id.iv_emoticons_normal);

		// 表情
		expressionViewpager = (ViewPager) this.view
				.findViewById(R.id.faceViewPager);

		dot_1 = (ImageView) this.view.findViewById(R.id.dot_1);
		dot_2 = (ImageView) this.view.findViewById(R.id.dot_2);
		// The emoticon pages come from CircleSmileUtils bound to mSendmessage.
		expressionViewpager
				.setAdapter(new ExpressionPagerAdapter(CircleSmileUtils
						.getInstance(getActivity()).obtainSmile(mSendmessage)));
		expressionViewpager.setCurrentItem(0);

		refresh_view = (PullToRefreshView) getView().findViewById(
				R.id.refresh_view);
		mCirclelistview = (ListView) getView().findViewById(
				R.id.circleFriendListView);

		refresh_view.setOnFooterRefreshListener(this);
		refresh_view.setOnHeaderRefreshListener(this);
		refresh_view.setEnablePullTorefresh(true);
		refresh_view.setEnablePullLoadMoreDataStatus(true);

		constatebg = (LinearLayout) view.findViewById(R.id.constatebg);

		mCirclelistview.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_INSET);
		// The adapter is built on the datas field, so both refer to the same list object.
		mCircleadapter = new CircleByFeedsAdapter(getActivity(), datas);
		mCirclelistview.setAdapter(mCircleadapter);
	}

	void InitEvents() {
		// Must run after InitViews, because every listener target is a field that InitViews
		// assigns.
		windowView.setOnkbdStateListener(this);
		btnnormal.setOnClickListener(this);
		buttonSend.setOnClickListener(this);
		mSendmessage.setOnClickListener(this);
		SendMesgeBtn.setOnClickListener(this);
		mCircleadapter.SetOnCommentListener(this);
		mCirclelistview.setOnScrollListener(this);
		expressionViewpager
				.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void showConnectionTip(boolean isshow) {
		if (isshow) {
			constatebg.setVisibility(View.VISIBLE);
		} else {
			constatebg.setVisibility(View.GONE);
		}
	}

	/**
	 * 第一次给ListView加载数据
	 */
	private void contentListview(CircleResultData resultDatas) {
		// Page size of 10. Example: 11 rows raise index to 1, keep load-more on, and drop row 10,
		// leaving 10; 7 rows turn load-more off and are kept whole.
		int count = Integer.valueOf("10");
		if (resultDatas.rows.size() > count) {
			index++;
			refresh_view.onFooterRefreshComplete(1);
			refresh_view.setEnablePullLoadMoreDataStatus(true);
		} else {
			refresh_view.onFooterRefreshComplete(-1);
			refresh_view.setEnablePullLoadMoreDataStatus(false);
		}
		// 按一页10条分页，多出的一条用来确定有没有下一页数据
		if (resultDatas.rows.size() > count) {
			// 去掉多出的那一条
			resultDatas.rows.remove(count);
		}
		// The trimmed rows go to the adapter through the handler, while a separate thread rewrites
		// the cache from the same object.
		mCirclehandler.post(new getDataRunnable(resultDatas));

		// 数据写入到DB
		new Thread(new SendTODBRunnable(resultDatas)).start();
		showConnectionTip(false);
	}

	@Override
	public void onResume() {
		//大于0有新消息
		if(NotificationUtils.getCircleNotificationNum()>0){
			// A pending circle notification count forces a fresh first-page load.
			mCirclehandler.sendEmptyMessage(LOADNEWBBS);
		}
		super.onResume();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.et_sendmessage:
			mfaceViewLayout.setVisibility(View.GONE);
			break;
		case R.id.iv_emoticons_normal:
			// Toggles the emoticon panel, hiding the keyboard while it shows and bringing the
			// keyboard back when it closes.
			if (mfaceViewLayout.getVisibility() == View.VISIBLE) {
				mfaceViewLayout.setVisibility(View.GONE);
				isNormalShow2 = false;
				mCirclehandler.sendEmptyMessage(SHOWKEYBOARD);
			} else {
				mfaceViewLayout.setVisibility(View.VISIBLE);
				isNormalShow2 = true;
				mCirclehandler.sendEmptyMessage(HIDEKEYBOARD);
			}
			break;
		case R.id.btn_send:
			// For mtype 0 the comment goes to mreply's post and author; otherwise it goes to
			// mCircleInfo's post with touserid "-1". Text is Base64-encoded, and the reply box is
			// reset even when the text is empty.
			String content = mSendmessage.getText().toString();
			if (!TextUtils.isEmpty(content)) {
				if (mtype == 0) {
					if (mreply != null) {
						if(mPosition!=-1){
						SendComment(mPosition, mreply.cid,
								mreply.userid, getJsonText(content));
						}
						mreply=null;
					}
				} else {
					if (mCircleInfo != null) {
						if(mPosition!=-1){
						SendComment(mPosition, mCircleInfo.getId(),
								"-1", getJsonText(content));
						}
						mCircleInfo=null;
					}
				}
			}
			mCirclehandler.sendEmptyMessage(RESETCONTORLSTATE);
			break;
		case R.id.sengmsgbtn:
			if (IsLogin()) {
                Intent intent=new Intent(getActivity(), CirclePublishedActivity.class);
                startActivityForResult(intent, 100);
			} else {
				SendLogin();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Uses the same Base64 class that decodes post content in getDataFromHttp.
	 */
	private String getJsonText(String message) {
		return Base64.encode(message);
	}

	@Override
	public void onScroll(AbsListView listview, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView ListView, int scrollState) {

		// Idle or fling states close the keyboard and the reply box; touch scrolling alone does
		// not.
		if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState
				|| AbsListView.OnScrollListener.SCROLL_STATE_FLING == scrollState) {
			mCirclehandler.sendEmptyMessage(LISTSCROLLCHANGE);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	public boolean IsShowView() {
		return mSendayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * Hides the box and emoticon panel, clears text and hint, and calls bottomHide(false) when
	 * MainActivity reports its bottom bar as not shown, undoing showKeyBoard's bottomHide(true).
	 */
	public void hideSendControl() {
		if (mSendayout.getVisibility() == View.VISIBLE) {
			mSendayout.setVisibility(View.GONE);
		}
		if (mfaceViewLayout.getVisibility() == View.VISIBLE) {
			mfaceViewLayout.setVisibility(View.GONE);
		}
		mSendmessage.setText(null);
		mSendmessage.setHint("");
		if (!MainActivity.IsBottomShow()) {
			MainActivity.bottomHide(false);
		}
	}

	public void loadNewBBS() {
		mCirclehandler.sendEmptyMessage(LOADNEWBBS);
	}

	@Override
	public void CallbackChildReply(CircleInfoReply reply, int position, int type) {
		// The type passed in becomes mtype, and the hint names the reply's author only when a
		// reply is given.
		if (IsLogin()) {
			mPosition = position;
			mtype = type;
			if (reply != null) {
				mreply = reply;
				mSendmessage.setHint("回复:" + reply.nickname);
			}
			mCirclehandler.sendEmptyMessage(SHOW_SENGEDIT);
		} else {
			SendLogin();
		}
	}

	@Override
	public void CallbackReply(int position, CircleInfo info) {
		if (IsLogin()) {
			// A top-level reply always uses mtype 1 with an empty hint.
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
	public void IComment(int position, String cid, String touserid,
			String content) {
		if (IsLogin()) {
			// Unlike btn_send, the content is passed on as given, with no encoding here.
			SendComment(position, cid, touserid, content);
		} else {
			SendLogin();
		}

	}

	@Override
	public void IPraise(int position, String cid, int type) {
		if (IsLogin()) {

			SendPraise(position, cid, type);
		} else {
			SendLogin();
		}
	}

	@Override
	public void IBBSDel(final int position, final String cid) {
		if (IsLogin()) {
			// Deletion runs only after the user confirms in the dialog.
			DialogUtil dialogUtil = new DialogUtil(getActivity());
			String message = "确定要删除本帖吗?";
			String btmsg = "确定";
			dialogUtil.DelBBSDialog(message, btmsg, new DialogUtil.OnDelBBSListener() {
				@Override
				public void Del() {
					SendDelBBS(position, cid);
				}
			});
		} else {
			SendLogin();
		}
	}

	@Override
	public void StartUserInfo(CircleInfo info) {
		if (IsLogin()) {
			StartOtherInfoMation(info.Userid, info.isself);
		} else {
			SendLogin();
		}
	}

	@Override
	public void StartPraiseInfo(CircleInfoPraise info, String isself) {
		if (IsLogin()) {
			StartOtherInfoMation(info.userid, isself);
		} else {
			SendLogin();
		}

	}

	@Override
	public void StartReplyInfo(CircleInfoReply info, String isself, int type) {
		if (IsLogin()) {
			String userid = "";
			// Type 1 opens the reply's author, type 2 the user replied to; any other type passes
			// an empty id.
			if (type == 1) {
				userid = info.userid;
			} else if (type == 2) {
				userid = info.touserid;
			}
			StartOtherInfoMation(userid, isself);
		} else {
			SendLogin();
		}

	}

	@Override
	public void cancelReply(final int position, final String cid, final String rid) {
		if (IsLogin()) {
			DialogUtil diaUtil = new DialogUtil(getActivity());
			String message = "收回我说的话?";
			String btmsg = "收回";
			diaUtil.DelBBSDialog(message, btmsg, new DialogUtil.OnDelBBSListener() {
				@Override
				public void Del() {
					SendcancelReply(position, cid, rid);
				}
			});
		} else {
			SendLogin();
		}

	}

	private void StartOtherInfoMation(String uId, String isSelf) {
		Intent intent = new Intent(getActivity(), OthersInforMationActivity.class);
		intent.putExtra("zttid", uId);
		// isSelf must be a decimal integer string, or Integer.parseInt throws
		// NumberFormatException.
		intent.putExtra("isself", Integer.parseInt(isSelf));
		startActivity(intent);
	}

	private void SendLogin() {
		DialogUtil dialogUtil = new DialogUtil(getActivity());
		dialogUtil.showLoginDialog(
				null,
				getString(R.string.dialog_content_ranking_login));
	}

	private boolean IsLogin() {
		return LocalStore.getInstance().isLogin(getActivity());
	}

	/** 是否有新消息 */
	private void obtainNotice() {
		// On isnew 1 it stores replynum and reloads the first page; on failure or no news it loads
		// the next cache page if one remains.
		SendCircleNotice sendnotice = new SendCircleNotice();
		sendnotice.setToken(LocalStore.getInstance().getUserInfo(getActivity()).token);
		XUtilsCallBackListener listener = new XUtilsCallBackListener(
				sendnotice.action) {
			@Override
			public void doFaild(int resCode) {
				super.doFaild(resCode);
				int dbCount = CircleDbUtil.GetreportCount();
				if (dbCount > 0) {
					if (dbindex < getDbPage(dbCount)) {
						new DBAsynvTask(dbCount).execute();
					}
				}
			}

			@Override
			public void refreshUI(Object object) {
				if (object != null) {
					CircleNotices notices = (CircleNotices) object;
					CircleNotice notice = notices.data;
					StateNotice = notice.isnew;
					if (StateNotice == 1) {
						replynum = notice.replynum;
						mCirclehandler.sendEmptyMessage(LOADNEWBBS);
					} else {
						int dbCount = CircleDbUtil.GetreportCount();
						if (dbCount > 0) {
							if (dbindex < getDbPage(dbCount)) {
								new DBAsynvTask(dbCount).execute();
							}
						}
					}

				}
			}
		};
		XUtilsHttpUtil
				.doPostHttpRequest(getActivity(), sendnotice, listener);
	}

	/** 计算查询DB的页码 */
	private int getDbPage(int dbCount) {
		// Page count for the cache at 10 rows per page. Example: 25 rows give 3 and 30 rows give 3.
		return (dbCount + 9) / 10;
	}

	/**
	 * isFirst true sends the response to contentListview; false appends it as the next page.
	 * Content of every row is decoded first on both paths.
	 */
	private void getDataFromHttp(final boolean isFirst) {
		final SendCircleFeeds send = new SendCircleFeeds();
		send.setToken(LocalStore.getInstance().getUserInfo(getActivity()).token);
		send.setIndex("" + index);
		final XUtilsCallBackListener listener = new XUtilsCallBackListener(
				send.action) {
			@Override
			public void doFaild(int resCode) {
				// On failure, both refresh indicators stop, the tip shows, and cached pages are
				// used if any remain unread.
				super.doFaild(resCode);
				refresh_view.onFooterRefreshComplete();
				refresh_view.onHeaderRefreshComplete();
				showConnectionTip(true);
				int dbCount = CircleDbUtil.GetreportCount();
				if (dbCount > 0) {
					if (dbindex < getDbPage(dbCount)) {
						new DBAsynvTask(dbCount).execute();
					}
				}
			}
			@Override
			public void refreshUI(Object object) {
				if (object != null) {
					CircleResultData datas = (CircleResultData) object;
					if (datas.rows != null && !datas.rows.isEmpty()) {
						Iterator<CircleInfo> iterator = datas.rows.iterator();

						while (iterator.hasNext()) {
							CircleInfo c = iterator.next();
							c.content = Base64.decode(c.content);
						}
						if (isFirst) {
							contentListview(datas);
						} else {
							// Example: oldindex 1 with 11 rows drops the extra row, raises index
							// to 2, appends 10 rows, and scrolls to position 10, the first new
							// row.
							final int count = Integer.valueOf("10");
							final int oldindex=index;
							if (datas.rows.size() > count) {
								datas.rows.remove(count);
								refresh_view.setEnablePullLoadMoreDataStatus(true);
								index++;
							} else {
								ShowTip("没有可加载数据了...");
								refresh_view.setEnablePullLoadMoreDataStatus(false);
							}
							// Appended pages are added to the cache without clearing it, unlike a
							// first page.
							CircleDbUtil.setDate(datas);
							mCircleadapter.AddToData(datas.rows);
							// smoothScrollToPositionFromTop needs API level 11; older devices jump
							// with setSelection.
							if (Build.VERSION.SDK_INT >= 11) {
								mCirclehandler.post(new Runnable() {
									@Override
									public void run() {
										mCirclelistview.smoothScrollToPositionFromTop(oldindex * count, 0);
									}
								});
							} else {
								mCirclelistview.setSelection(oldindex * count);
							}
						}
					}
				}
				// The indicators stop and the tip hides even when the response was null or empty.
				refresh_view.onFooterRefreshComplete();
				refresh_view.onHeaderRefreshComplete();
				showConnectionTip(false);
			}
		};
		listener.setShowDialog(false);
		// The request itself is started from a handler post rather than directly in this call.
		mCirclehandler.post(new Runnable() {
			
			@Override
			public void run() {
				XUtilsHttpUtil
				.doPostHttpRequest(getActivity(), send, listener);
			}
		});
		
		if(!isfirst){
			isfirst=true;
		}
	}

	private void ShowTip(String string) {
		Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
	}

	/** 评论 */
	private void SendComment(final int position, final String cid,
			String touserid, String content) {
		// The returned reply list replaces the one shown at position and the cached entry for cid.
		SendCircleBBSReply send = new SendCircleBBSReply();
		send.setCid(cid);
		send.setToken(LocalStore.getInstance().getUserInfo(getActivity()).token);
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
				if (object != null) {
					CircleReplys Replys = (CircleReplys) object;
					mCircleadapter.upDataCidReplys(position, Replys);
					CircleDbUtil.UpdataReplysReport(cid, Replys);
				}
				showConnectionTip(false);
			}
		};
		XUtilsHttpUtil
				.doPostHttpRequest(getActivity(), send, listener);
	}

	/** 回复那里的取消回复 */
	private void SendcancelReply(final int position,final String cid,String rid) {
		// Like SendComment, the response's reply list replaces the row's replies and the cached
		// copy.
		SendCircleCancelReply send=new SendCircleCancelReply();
		send.setCid(cid);
		send.setRid(rid);
		send.setToken(LocalStore.getInstance().getUserInfo(getActivity()).token);
		XUtilsCallBackListener listener=new XUtilsCallBackListener(send.action) {
			@Override
			public void doFaild(int resCode) {
				super.doFaild(resCode);
				showConnectionTip(true);
			}
			@Override
			public void refreshUI(Object object) {
				if (object != null) {
					CircleReplys Replys = (CircleReplys) object;
					mCircleadapter.upDataCidReplys(position, Replys);
					CircleDbUtil.UpdataReplysReport(cid, Replys);
				}
				showConnectionTip(false);
			}
		};
		XUtilsHttpUtil
				.doPostHttpRequest(getActivity(), send, listener);
	}
	/**
	 * -1 before any reply target is chosen; 0 means reply-to-reply, 1 means top-level reply.
	 */
	private int mtype = -1 ;
	private int replynum = 0;
	/** 点赞 */
	private void SendPraise(final int position, final String cid,
			final int type) {
		// The same type goes into the request and into the adapter update.
		SendCirclePraise send = new SendCirclePraise(type);
		send.setCid(cid);
		send.setToken(LocalStore.getInstance().getUserInfo(getActivity()).token);
		XUtilsCallBackListener listener = new XUtilsCallBackListener(
				send.action) {
			@Override
			public void doFaild(int resCode) {
				super.doFaild(resCode);
				showConnectionTip(true);
			}

			@Override
			public void refreshUI(Object object) {
				if (object != null) {
					CirclePraises Praises = (CirclePraises) object;
					mCircleadapter.upDataCidPraises(position, Praises, type);
					CircleDbUtil.UpdataPraisesReport(cid, Praises);
				}
				showConnectionTip(false);
			}
		};
		XUtilsHttpUtil
				.doPostHttpRequest(getActivity(), send, listener);
	}
	/** 删除帖子 */
	private void SendDelBBS(final int position, final String cid) {
		SendCircleDel send = new SendCircleDel();
		send.setCid(cid);
		send.setToken(LocalStore.getInstance().getUserInfo(getActivity()).token);
		XUtilsCallBackListener listener = new XUtilsCallBackListener(
				send.action) {
			@Override
			public void doFaild(int resCode) {
				super.doFaild(resCode);
				showConnectionTip(true);
			}

			@Override
			public void refreshUI(Object object) {
				if (object != null) {
					Result result = (Result) object;
					// Only rescode 10000 removes the row and its cache entry; an emptied list
					// triggers a fresh load.
					if (result.rescode == 10000) {
						mCircleadapter.reMoveBBSCid(position, cid);
						CircleDbUtil.DeleReport(cid);
						if (mCircleadapter.getCount() == 0) {
							mCirclehandler
									.sendEmptyMessage(LOADNEWBBS);
						}
					}
				}
				showConnectionTip(false);
			}
		};
		XUtilsHttpUtil
				.doPostHttpRequest(getActivity(), send, listener);
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mCirclehandler.sendEmptyMessage(LOADNEWBBS);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// With a connection, index 0 means the last response had no extra row, so there is no next
		// page and the footer just stops; with no connection, the next cache page is read.
		if (ConnectUtils.IsConnection(getActivity())) {
			if (index > 0) {
				getDataFromHttp(false);
			} else {
				refresh_view.onFooterRefreshComplete();
				showConnectionTip(false);
			}
		} else {
			mCirclehandler.sendEmptyMessage(OBTAINDBDATA);
		}
	}

	/**
	 * Hands a first server page to the adapter with addData, the same call DBAsynvTask uses for
	 * the first cache page.
	 */
	private class getDataRunnable implements Runnable {
		private CircleResultData mresultDatas;

		public getDataRunnable(CircleResultData Datas) {
			mresultDatas = Datas;
		}

		@Override
		public void run() {
			mCircleadapter.addData(mresultDatas.rows);

		}
	}

	/**
	 * Clears the whole cache before writing, so after a fresh load the cache holds only that page
	 * until more pages are appended.
	 */
	private class SendTODBRunnable implements Runnable {
		private CircleResultData mresultDatas;

		public SendTODBRunnable(CircleResultData Datas) {
			mresultDatas = Datas;
		}

		@Override
		public void run() {
			CircleDbUtil.ClearAllDB();
			CircleDbUtil.setDate(mresultDatas);
		}
	}

	private Handler mCirclehandler = new Handler() {
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {

			int count = msg.arg1;
			switch (msg.what) {
			case SHOWKEYBOARD:
				showKeyBoard();
				break;
			case HIDEKEYBOARD:
				hideKeyboard();
				break;
			case SHOW_SENGEDIT:
				mSendayout.setVisibility(View.VISIBLE);
				mSendmessage.requestFocus();
				showKeyBoard();
				isNormalShow = false;
				break;
			case RESETCONTORLSTATE:
				hideSendControl();
				break;
			case SHOW_ONRESIZECHANGE:
				// On a shrink, hSub is how far the item's bottom lies below the reply box.
				// Example: top 900, height 200, shrink 600, box 100 give 400, so the list scrolls
				// down 400. A later resize with hSub set scrolls back and clears it.
				if (hSub != 0) {
					mCirclelistview.scrollBy(0, -hSub);
					mCirclelistview.requestLayout();
					hSub = 0;
				} else {
					// No scroll happens when the adapter has no view for mPosition.
					View view = mCircleadapter.getItemView(mPosition);
					if (view != null) {
						int[] itemLoca = new int[2];
						view.getLocationOnScreen(itemLoca);
						int viewH = view.getMeasuredHeight()
								+ view.getPaddingBottom() + view.getPaddingTop();
						hSub = itemLoca[1] + viewH - (msg.arg1 - msg.arg2)
								- mSendayout.getMeasuredHeight();
						mCirclelistview.scrollBy(0, hSub);
					}
				}
				break;
			case LISTSCROLLCHANGE:
				hideKeyboard();
				hideSendControl();
				break;
			case LOADNEWBBS:
				// 即时刷新起始值为0
				index = 0;
				getDataFromHttp(true);
				break;
			case OBTAINDBDATA:
				// Reads cache page dbindex using the current row count for its page math.
				new DBAsynvTask(CircleDbUtil.GetreportCount()).execute();
				break;
			case REFRENSHADAPTERDATA:
				mCircleadapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	private void showKeyBoard() {
		// Also hides MainActivity's bottom bar, which hideSendControl restores.
		if (inputMethodManager != null) {
			inputMethodManager.showSoftInput(mSendmessage, 0);
		}
		MainActivity.bottomHide(true);
	}

	private void hideKeyboard() {
		// Hides only when the window's soft input mode is not SOFT_INPUT_STATE_HIDDEN and some
		// view holds focus, since the window token comes from that view.
		if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getActivity().getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getActivity()
						.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public boolean onBackPressed() {
		// Back is consumed only to close an open reply box.
		boolean flag = false;
		if (IsShowView()) {
			flag = true;
			mCirclehandler.sendEmptyMessage(RESETCONTORLSTATE);
		}
		return flag;
	}

	@Override
	public int beforeActived() {
	
		return 0;
	}

	@Override
	public void recvNewMsg() {
	}

	@Override
	public void Login() {
		SendLogin();
	}

	@Override
	public void onExit() {
	}

	@Override
	public void onLogin() {
	}

	@Override
	public void OnResize(int w, int h, int oldw, int oldh) {
		// A height drop stores old and new heights in arg1 and arg2 for the scroll math and marks
		// the keyboard as shown; growth with hSub set just restores the earlier scroll.
		if (oldh > h) {
			Message msg = Message.obtain();
			msg.what = SHOW_ONRESIZECHANGE;
			msg.arg1 = oldh;
			msg.arg2 = h;
			mCirclehandler.sendMessage(msg);
			isNormalShow = true;
		} else if (hSub != 0) {
			mCirclehandler.sendEmptyMessage(SHOW_ONRESIZECHANGE);
		}
	}

	@Override
	public void onKeyBoardStateChange(int state) {
		// State -2 closes the box only after a recorded shrink and when the emoticon panel was not
		// opened with its button.
		if (-2 == state && isNormalShow && !isNormalShow2) {
			mCirclehandler.sendEmptyMessage(RESETCONTORLSTATE);
		}
	}

	/**
	 * Reads one cache page per run. dbCount is captured at creation and used only to decide
	 * whether more pages remain.
	 */
	private class DBAsynvTask extends AsyncTask<Void, Void, ArrayList<CircleInfo>> {
		int dbCount = 0;
		public DBAsynvTask(int conut) {
			dbCount=conut;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CircleDbUtil.showDialog(getActivity());
		}
		
		@Override
		protected ArrayList<CircleInfo> doInBackground(Void... arg0) {
			// Runs off the main thread with the dbindex value current at that moment.
			ArrayList<CircleInfo> dbdatas = CircleDbUtil.getDBData(dbindex);
			return dbdatas;
		}
		@Override
		protected void onPostExecute(ArrayList<CircleInfo> result) {
			super.onPostExecute(result);
			// The first cache page replaces what the adapter holds, and later pages are appended.
			// `dbindex` advances after each page, and load-more stays on only while pages remain.
			if(dbindex==0){
				if (mCircleadapter != null) {
					mCircleadapter.addData(result);
				}
			}else{
				mCircleadapter.AddToData(result);
			}
			// Example: with 25 cached rows, 3 pages exist, so load-more stays on after pages 0 and
			// 1 and turns off after page 2.
			if(++dbindex<getDbPage(dbCount)){
				refresh_view.setEnablePullLoadMoreDataStatus(true);
			}else{
				refresh_view.setEnablePullLoadMoreDataStatus(false);
			}
			refresh_view.onFooterRefreshComplete();
			refresh_view.onHeaderRefreshComplete();
			CircleDbUtil.closeDialog();
		}
	}

	@Override
	public int getNewMsgNum() {
		return NotificationUtils.getCircleNotificationNum();
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			// Two dots mark pages 0 and 1; on page 2 both show the normal image.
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
	}

}
