/*
 * Shows the detail screen for one chapter: a 16:9 cover image with a play button above two
 * swipeable tabs, an introduction fragment and a talk fragment. onCreate reads the chapter id from
 * the intent, builds the fragments, sets up the views, then posts a course-detail request whose
 * response is handed to every tab fragment through addView. The introduction fragment holds the
 * selected ClassInfo, and the play, download and share actions all read it. That fragment is also
 * registered to call change and changeTitle, which swap the cover image and the title. Media
 * playback returns its watched time through onActivityResult, which writes it back into the
 * selected item.
 */
package com.torrabex.app.mlc.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import bokecc.download.DownLoadManager;
import bokecc.play.MediaPlayActivity;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.viewpagerindicator.TabPageIndicator;
import com.torrabex.app.ZttUtils;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.adapter.ContentFrameAdapter;
import com.torrabex.app.mlc.auth.qq.QQAuthUtil;
import com.torrabex.app.mlc.auth.weibo.WeiBoSharUtil;
import com.torrabex.app.mlc.auth.weibo.WeiboSharListener;
import com.torrabex.app.mlc.auth.wx.WXAuthUtil;
import com.torrabex.app.mlc.fragment.BaseClassRoomDitailFragment;
import com.torrabex.app.mlc.fragment.ClassRoomDetailIntroductionFragment;
import com.torrabex.app.mlc.fragment.ClassRoomDetailTalkFragment;
import com.torrabex.app.mlc.listener.ChangeMediaBackgrouListener;
import com.torrabex.app.mlc.listener.DialogCloseListener;
import com.torrabex.app.mlc.listener.SharListener;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.SendCourseDetail;
import com.torrabex.app.mlc.remote.response.ClassInfo;
import com.torrabex.app.mlc.remote.response.ResultCourseDetail;
import com.torrabex.app.mlc.util.ActivityManager;
import com.torrabex.app.mlc.util.DialogUtil;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.mlc.util.ToastUtil;
import com.torrabex.app.mlc.util.UserSharedPerferences;
import com.torrabex.app.mlc.util.Util;
import com.torrabex.app.mlc.view.UnderlinePageIndicatorEx;
import com.torrabex.app.sc.util.PrefUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.ebookdroid.ui.viewer.ViewerActivity;

public class ClassRoomDetailMediayActivity extends FragmentActivity implements ChangeMediaBackgrouListener {

	/**
	 * Intent extra key under which show stores the chapter id that onCreate reads back.
	 */
	public static final String CHAPTERID = "chapterid";

	private UnderlinePageIndicatorEx mUnderlinePageIndicator;
	private TabPageIndicator mTabPageIndicator;

	private BitmapUtils bitmapUtils;

	private ArrayList<Fragment> mContentList = new ArrayList<Fragment>();
	private ViewPager mPager;
	private ContentFrameAdapter mContentAdapter;

	private String chapterId;
	private DownLoadManager downLoadManager;
	private ImageView mediaBg;
	private TextView mTitleTv;
	private ClassRoomDetailIntroductionFragment introuduction;

	private ImageView play;

	private QQAuthUtil qqAuth;

	private WeiboSharListener sharListener;

	private WeiBoSharUtil weiboSharUtil;

	/**
	 * 　用于在分享的时候存储图片
	 */
	private HashMap<String, Bitmap> sharBitmaps = new HashMap<String, Bitmap>();

	/**
	 * Starts this screen for the given id, stored under CHAPTERID; an empty or null id makes
	 * onCreate show a toast and call finish.
	 */
	public static void show(Context context, String courseid) {
		Intent intent = new Intent(context, ClassRoomDetailMediayActivity.class);
		intent.putExtra(CHAPTERID, courseid);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.class_room_detail_media);
		// Registered with the app-wide ActivityManager here and removed again in onDestroy.
		ActivityManager.getInstance().pushActivity(this);
		chapterId = getIntent().getStringExtra(CHAPTERID);
		// finish only takes effect after onCreate returns, so the setup below still runs for an
		// empty id.
		if (TextUtils.isEmpty(chapterId)) {
			Util.showToast(this, R.string.class_media_no_class);
			finishActivity();
		}

		sharListener = new WeiboSharListener(this);
		if (savedInstanceState != null && weiboSharUtil != null) {
			weiboSharUtil.handleWeiboResponse(getIntent(), sharListener);
		}
		bitmapUtils = new BitmapUtils(this);
		// Images load on up to five threads and skip the memory cache; bitmaps needed for sharing
		// are kept in sharBitmaps by the load callback instead.
		bitmapUtils.configThreadPoolSize(5);
		bitmapUtils.configMemoryCacheEnabled(false);
		downLoadManager = new DownLoadManager(this);
		// The binding started here backs the download button and is released by stopBind in
		// onDestroy.
		downLoadManager.startBind();
		// initData must run before setupViews, which attaches mContentAdapter and takes the
		// offscreen limit from mContentList; the request goes last so its response finds the
		// fragments in place.
		initData();
		setupViews();
		getDataFromHttp();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Weibo share results arrive as a new intent and are only handled once a Weibo share has
		// created weiboSharUtil.
		if (weiboSharUtil != null) {
			weiboSharUtil.handleWeiboResponse(intent, sharListener);
		}

	}

	private void finishActivity() {
		finish();
	}

	private void setupViews() {
		mTitleTv = (TextView) findViewById(R.id.topbar_txt);
		Button exit = (Button) findViewById(R.id.topbar_left);
		exit.setOnClickListener(onClickListener);
		Button shar = (Button) findViewById(R.id.topbar_shar);
		shar.setOnClickListener(onClickListener);
		play = (ImageView) findViewById(R.id.media_play);
		play.setOnClickListener(onClickListener);
		Button downloadButton = (Button) findViewById(R.id.topbar_down);
		downloadButton.setOnClickListener(onClickListener);

		// The cover is sized to the full screen width at 16:9, e.g. 1080 px wide gives 1080*9/16 =
		// 607.5, truncated to 607 px high.
		DisplayMetrics dm = new DisplayMetrics();
		dm = this.getResources().getDisplayMetrics();
		mediaBg = (ImageView) findViewById(R.id.media_bg);
		int screenWidth = dm.widthPixels;
		ViewGroup.LayoutParams params = mediaBg.getLayoutParams();
		params.height = new Double(screenWidth * 1.0 * 9 / 16).intValue();
		params.width = screenWidth;
		mediaBg.setLayoutParams(params);
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mContentAdapter);
		// The limit equals the number of tabs, so every tab fragment stays alive while swiping
		// between them.
		mPager.setOffscreenPageLimit(mContentList.size());
		mTabPageIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
		mTabPageIndicator.setTextsize(17);
		mTabPageIndicator.setItemStyle(true);
		mTabPageIndicator.setViewPager(mPager);
		mUnderlinePageIndicator = (UnderlinePageIndicatorEx) findViewById(R.id.underline_indicator);
		mUnderlinePageIndicator.setViewPager(mPager);
		mUnderlinePageIndicator.setFades(false);
		// The chapter id is stored under its own key on the first visit; a later visit finds it
		// and opens the second tab instead of the first.
		String ischapterId = PrefUtils.getPrefString(this, chapterId, "");
		if (!TextUtils.isEmpty(ischapterId) && ischapterId.equals(chapterId)) {
			mUnderlinePageIndicator.setCurrentItem(1);
		} else {
			mUnderlinePageIndicator.setCurrentItem(0);
			PrefUtils.setPrefString(this, chapterId, chapterId);
		}
		// The tab indicator forwards page changes to the underline indicator so both stay on the
		// same page.
		mTabPageIndicator.setOnPageChangeListener(mUnderlinePageIndicator);
	}

	/**
	 * Builds the introduction then the talk fragment; their tab titles are taken by position from
	 * class_room_sections, and the introduction is registered for the cover and title callbacks.
	 */
	private void initData() {
		String[] arrStrings = getResources().getStringArray(
				R.array.class_room_sections);
		introuduction = new ClassRoomDetailIntroductionFragment();
		introuduction.setOnchangeListener(this);
		mContentList.add(introuduction);
		mContentList.add(new ClassRoomDetailTalkFragment());
		mContentAdapter = new ContentFrameAdapter(getSupportFragmentManager());
		mContentAdapter.setmContentList(mContentList);
		mContentAdapter.setmTitleList(arrStrings);

		// A failure in the service-status check is only logged and does not stop the screen from
		// loading.
		try {
			LocalStore.getInstance().checkLoginUserServiceStatus(this);
		} catch (Exception e) {
			ZttUtils.println("ClassRoomDetailMediayActivity.initData ERROR:"
					+ e.getLocalizedMessage());
		}
	}

	/**
	 * Cover load callback: it sets the bitmap on img when built with a view, and it records each
	 * loaded bitmap under its uri for the share actions. The String constructor leaves img null,
	 * so such a callback only fills sharBitmaps.
	 */
	class CustomBitmapLoadCallBack extends
			DefaultBitmapLoadCallBack<ImageView> {

		public Bitmap wxSharBitmap;
		public ImageView img;
		public String url;

		public CustomBitmapLoadCallBack(ImageView img) {
			super();
			this.img = img;
		}

		public CustomBitmapLoadCallBack(String url) {
			super();
			this.url = url;

		}

		@Override
		public void onLoadCompleted(ImageView container, String uri,
				Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
			super.onLoadCompleted(container, uri, bitmap, config, from);
			if (img != null) {
				img.setImageBitmap(bitmap);
			}

			// Keyed by uri so sharing can look the bitmap up by the selected item's picurl; a
			// repeated uri replaces the older bitmap.
			if (!TextUtils.isEmpty(uri)) {
				sharBitmaps.put(uri, bitmap);
			}

		}

		@Override
		public void onLoadFailed(ImageView container, String uri,
				Drawable drawable) {
			super.onLoadFailed(container, uri, drawable);
		}

		@Override
		public void onLoading(ImageView container, String uri,
				BitmapDisplayConfig config, long total, long current) {
			super.onLoading(container, uri, config, total, current);

		}
	}

	/**
	 * Posts the chapter id with the user's token; refreshUI ignores a null result.
	 */
	private void getDataFromHttp() {
		SendCourseDetail send = new SendCourseDetail();
		send.setChapterid(chapterId);
		send.setToken(LocalStore.getInstance().getUserInfo(this).token);
		XUtilsCallBackListener listener = new XUtilsCallBackListener(
				send.action) {

			@Override
			public void refreshUI(Object object) {
				if (object != null) {
					ResultCourseDetail info = (ResultCourseDetail) object;
					// For format 1 (PDF), the cover is loaded from picurl and the play button
					// switches to the PDF-reading drawable.
					if (info.data != null && info.data.format == 1) {
						bitmapUtils.display(mediaBg, info.data.picurl,
								new CustomBitmapLoadCallBack(mediaBg));
						play.setBackgroundResource(R.drawable.ztt_pdf_read_selector);
					}
					// Every tab gets the same result; each entry is cast to
					// BaseClassRoomDitailFragment, so only such fragments may be put in
					// mContentList.
					for (int i = 0; i < mContentList.size(); i++) {
						((BaseClassRoomDitailFragment) mContentList.get(i))
								.addView(info);
					}

				}

			}

		};

		XUtilsHttpUtil.doPostHttpRequest(this, send, listener);
	}

	/**
	 * One listener serves the back, share, play and download buttons and dispatches on the view
	 * id.
	 */
	private final View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.topbar_left:
				finishActivity();

				break;
			case R.id.topbar_shar:
				// The top-bar share button goes down the in-app share path, not a third-party one.
				sharDialogListener.shar(SharListener.SHAR_TYPE_ZTT);
				break;
			case R.id.media_play:
				ClassInfo playInfo = introuduction.getSelectInfo();
				// Without a selected item there is nothing to play, so the action stops with a
				// toast.
				if (playInfo == null) {
					ToastUtil.showShort(ClassRoomDetailMediayActivity.this,
							"没有相关课程, 无法播放");
					return;
				}
				// format 0 and 2 are media, 1 is a PDF document
				if (playInfo.format == 0
						|| playInfo.format == 2) {
					// Media goes through the login or free-play check, while a PDF opens directly
					// without it.
					checkUser(playInfo);
				} else if (playInfo.format == 1) {
					playPdf(playInfo);
				}

				break;
			case R.id.topbar_down:
				// Downloading needs a logged-in user; otherwise a login dialog is shown and
				// nothing is queued.
				if (!LocalStore.getInstance().isLogin(
						ClassRoomDetailMediayActivity.this)) {
					DialogUtil dialog = new DialogUtil(
							ClassRoomDetailMediayActivity.this);
					dialog.showLoginDialog(
							null,
							ClassRoomDetailMediayActivity.this
									.getString(R.string.dialog_content_ranking_login));
					return;
				}

				ClassInfo downInfo = introuduction.getSelectInfo();
				if (downInfo == null) {
					Util.showToast(ClassRoomDetailMediayActivity.this,
							R.string.media_error);
					return;
				}
				// Media and PDF items use separate DownLoadManager calls, chosen by the same
				// format codes as playback; any other format does nothing.
				if (downInfo.format == 2
						|| downInfo.format == 0) {
					downLoadManager.downLoad(downInfo);
				} else if (downInfo.format == 1) {
					downLoadManager.downloadPdf(downInfo);
				}

				break;
			default:
				break;
			}
		}
	};

	// share types: QQ, WeChat, Weibo, in-app share dialog
	private SharListener sharDialogListener = new SharListener() {

		@Override
		public void shar(int type) {
			// Every share type needs a selected item; without one the call returns silently.
			if (introuduction.getSelectInfo() == null) {
				return;
			}

			if (type == SharListener.SHAR_TYPE_WX) {
				WXAuthUtil wxAuth = new WXAuthUtil(
						ClassRoomDetailMediayActivity.this);
				// The bitmap is looked up by picurl, so it is null unless that picture has already
				// finished loading through CustomBitmapLoadCallBack.
				wxAuth.shar(
						introuduction.getSelectInfo(),
						sharBitmaps.get(introuduction.getSelectInfo().picurl));
			} else if (type == SharListener.SHAR_TYPE_WB) {
				// The Weibo helper is created once and kept, so onNewIntent can route the share
				// result back to it.
				if (weiboSharUtil == null) {
					weiboSharUtil = new WeiBoSharUtil(
							ClassRoomDetailMediayActivity.this);
				}

				weiboSharUtil.shar(introuduction.getSelectInfo(),
						sharBitmaps.get(introuduction.getSelectInfo().picurl));

			} else if (type == SharListener.SHAR_TYPE_QQ) {
				// Created on the first QQ share and reused after that.
				if (qqAuth == null) {
					qqAuth = new QQAuthUtil(
							ClassRoomDetailMediayActivity.this);
				}
				qqAuth.shar(introuduction.getSelectInfo());
			} else if (type == SharListener.SHAR_TYPE_ZTT) {

				// In-app sharing needs login; the close listener on this login dialog does
				// nothing.
				if (!LocalStore.getInstance().isLogin(
						ClassRoomDetailMediayActivity.this)) {
					DialogUtil dialogUtil = new DialogUtil(
							ClassRoomDetailMediayActivity.this);
					dialogUtil.showLoginDialog(new DialogCloseListener() {

						@Override
						public void dilogClose() {

						}
					},
							getResources().getString(
									R.string.dialog_content_ranking_login));
				} else {
					DialogUtil dialogUtil = new DialogUtil(
							ClassRoomDetailMediayActivity.this);
					dialogUtil.showSharEditDialog(introuduction.getSelectInfo());
				}
			}
		}
	};

	/**
	 * Logged-in users always play; guests play only if UserSharedPerferences allows that chapter,
	 * and otherwise get a login dialog.
	 */
	private void checkUser(ClassInfo playInfo) {

		if (LocalStore.getInstance().isLogin(this)) {
			play(playInfo);
		} else {

			boolean isCanPlay = UserSharedPerferences.isUserCanPlay(this,
					playInfo.chapterid);
			if (isCanPlay) {
				play(playInfo);
			} else {
				DialogUtil dialog = new DialogUtil(this);
				dialog.showLoginDialog(null, getString(R.string.dialog_content_login));

			}
		}
	}

	/**
	 * Opens the document URL in the bundled PDF viewer through an explicit class, passing the
	 * selected title, the chapter id and the item.
	 */
	private void playPdf(ClassInfo playInfo) {
		Uri pdfUri = Uri.parse(playInfo.docurl);
		Intent intent = new Intent(Intent.ACTION_VIEW, pdfUri);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("pdfFileName", introuduction.getSelectInfo().title);
		intent.putExtra("chapterId", chapterId);
		intent.putExtra("playInfo", playInfo);
		intent.setClass(ClassRoomDetailMediayActivity.this, ViewerActivity.class);
		startActivity(intent);

	}

	/**
	 * Starts the player with request code 4097, which onActivityResult matches. A finished item
	 * (curdurtion equal to durtion) starts at position 0 with the progress flag true; otherwise it
	 * resumes at curdurtion, e.g. 120 of 300 resumes at 120.
	 */
	private void play(ClassInfo playInfo) {
		Intent intent = new Intent(this, MediaPlayActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("videoId", playInfo.ccid);
		intent.putExtra("video_title", playInfo.title);
		intent.putExtra("chapterid", playInfo.chapterid);
		intent.putExtra("playInfo", playInfo);
		intent.putExtra("playInfoList", introuduction.getNoPlayList());
		if (playInfo.curdurtion == playInfo.durtion) {
			intent.putExtra("video_speed_progress", true);
		} else {
			intent.putExtra("video_speed_progress", false);
		}
		if (playInfo.durtion == playInfo.curdurtion) {
			intent.putExtra("video_prostion", 0);
		} else {
			intent.putExtra("video_prostion", playInfo.curdurtion);
		}
		startActivityForResult(intent, 4097);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only player results that carry data are handled. The returned item becomes the
		// selection, and its curdurtion is raised to result_time only if that is larger, e.g. 150
		// against a stored 200 leaves 200; a null item skips the update.
		if (requestCode == 4097 && data != null) {
			int dur = data.getIntExtra("result_time", 0);
			ClassInfo playInfo = (ClassInfo) data
					.getSerializableExtra("playInfo");
			introuduction.setSelectInfo(playInfo);
			if (introuduction.getSelectInfo() != null
					&& dur > introuduction.getSelectInfo().curdurtion) {
				introuduction.getSelectInfo().curdurtion = dur;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Undoes the registration and the download binding made in onCreate.
		ActivityManager.getInstance().popActivity(this);
		downLoadManager.stopBind();
		super.onDestroy();
	}

	@Override
	public void change(String url) {
		// Callback from the introduction fragment; the cover is reloaded from url, and the bitmap
		// is also cached for sharing.
		bitmapUtils.display(mediaBg, url, new CustomBitmapLoadCallBack(mediaBg));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press finishes the screen directly; held-key repeats fall through to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finishActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void changeTitle(String title) {

		// An empty or null title falls back to the default detail title string.
		String t = this.getResources().getString(R.string.class_room_detail_title);
		if (!TextUtils.isEmpty(title)) {
			t = title;
		}

		mTitleTv.setText(t);

	}
}
