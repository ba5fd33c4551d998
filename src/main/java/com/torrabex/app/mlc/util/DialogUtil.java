/*
 * Builds and shows the app's modal dialogs: share pickers, login prompts, confirmations, tips, an
 * APK updater, feedback and password-recovery forms, list menus and busy spinners. Each DialogUtil
 * owns one Dialog in the dialog field. Every show method inflates a layout, wires click handlers
 * that usually dismiss that same dialog before or after calling a caller-supplied listener, then
 * sets the content view. Calling several show methods on one instance reuses the same Dialog, so
 * later content and cancel listeners replace earlier ones. The update flow keeps a download handle
 * in handler so that closeListener can stop a running download.
 */
package com.torrabex.app.mlc.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.torrabex.app.mlc.MyApplication;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.activities.CenterPersonalMyService;
import com.torrabex.app.mlc.activities.LoginActivity;
import com.torrabex.app.mlc.auth.qq.QQAuthUtil;
import com.torrabex.app.mlc.auth.weibo.WeiBoSharUtil;
import com.torrabex.app.mlc.auth.weibo.WeiboSharListener;
import com.torrabex.app.mlc.auth.wx.WXAuthUtil;
import com.torrabex.app.mlc.listener.ActivityFinishListener;
import com.torrabex.app.mlc.listener.DialogCloseListener;
import com.torrabex.app.mlc.listener.DialogListListener;
import com.torrabex.app.mlc.listener.DialogTestListener;
import com.torrabex.app.mlc.listener.SettingClearListener;
import com.torrabex.app.mlc.listener.SharListener;
import com.torrabex.app.mlc.listener.UrlTestListener;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.SendFeedBack;
import com.torrabex.app.mlc.remote.request.SendFindByMail;
import com.torrabex.app.mlc.remote.response.ClassInfo;
import com.torrabex.app.mlc.remote.response.Result;
import com.torrabex.app.mlc.remote.response.UpdateInfo;
import com.torrabex.app.sc.auth.ztt.ZttAuthUtil;
import com.torrabex.app.sc.db.ChatProviderDB;
import com.torrabex.app.shared.prefs.SharedPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class DialogUtil {

	/**
	 * Type codes for showTestDialog; they pick the message text. These hex values are 4353 and
	 * 4354 in decimal.
	 */
	public static final int TEST_SUBMIT = 0x1101;
	public static final int TEST_EXIT = 0x1102;
	/**
	 * Created lazily on the first matching share choice and then reused by later shares from this
	 * same instance.
	 */
	QQAuthUtil qqAuth = null;
	WeiBoSharUtil weiboSharUtil = null;

	/**
	 * Convenience entry point that builds a throwaway DialogUtil and shows the login prompt with
	 * the ranking-login text and no close listener.
	 */
	public static void showLoginDialog(Activity context) {
		DialogUtil dialog = new DialogUtil(context);
		dialog.showLoginDialog(null,
				context.getString(R.string.dialog_content_ranking_login));
	}

	/**
	 * Activity used to inflate layouts, resolve strings and start activities; it must stay alive
	 * while the dialog is showing.
	 */
	private Activity mContext;
	/**
	 * The single dialog every show method fills. sharingDialog and showRotateDialog replace it
	 * with a new instance, and later dismiss calls then act on the replacement.
	 */
	private Dialog dialog;

	/**
	 * The dialog is created here but not shown; each show method supplies the content view.
	 */
	public DialogUtil(Activity context) {
		this.mContext = context;
		dialog = new Dialog(context, R.style.DialogStyle);
	}

	/**
	 * Inflates the shared notice layout (content text, one button, close icon) that the tip, test,
	 * login, clear, service and level dialogs all customise.
	 */
	private View includTextView() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.notice_dialog_view, null);
		return view;

	}

	/**
	 * Every share icon dismisses the dialog first and then reports its SharListener type code, so
	 * the listener can open a new dialog without this one still on screen. The bottom button and
	 * the close icon only dismiss it, through closeListener.
	 */
	public void showSharDialog(final SharListener listener) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_shar_view, null);
		ImageView qqShar = (ImageView) view.findViewById(R.id.shar_qq);
		ImageView wxShar = (ImageView) view.findViewById(R.id.shar_wx);
		ImageView wbShar = (ImageView) view.findViewById(R.id.shar_wb);
		ImageView zttShar = (ImageView) view.findViewById(R.id.shar_ztt);

		zttShar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.shar(SharListener.SHAR_TYPE_ZTT);
			}
		});

		qqShar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.shar(SharListener.SHAR_TYPE_QQ);
			}
		});

		wxShar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.shar(SharListener.SHAR_TYPE_WX);
			}
		});
		wbShar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.shar(SharListener.SHAR_TYPE_WB);
			}
		});
		Button button = (Button) view.findViewById(R.id.dialog_button);
		button.setOnClickListener(closeListener);
		ImageView close = (ImageView) view.findViewById(R.id.dialog_close);
		close.setOnClickListener(closeListener);
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Routes the chosen share target for one ClassInfo. QQ and WB reuse the lazily created helpers
	 * stored on this instance, WX builds a fresh helper each time, and ZTT either asks the user to
	 * log in or opens the share-to-circle editor.
	 */
	public void showSharDialog(final ClassInfo classInfo) {
		Intent intent = null;
		// This one listener instance is handed to the WB helper both when the helper is first
		// created and after the picker is shown.
		final WeiboSharListener sharListener = new WeiboSharListener(mContext);
		// The WB and WX shares look up a bitmap here by the course's picurl. This method never
		// puts anything into the map.
		final HashMap<String, Bitmap> sharBitmaps = new HashMap<String, Bitmap>();
		SharListener listener = new SharListener() {
			@Override
			public void shar(int appid) {
				// At this point the picker dialog has already been dismissed by its icon handler,
				// so any new dialog opened here stacks cleanly.
				if (appid == SharListener.SHAR_TYPE_QQ) {
					if (qqAuth == null) {
						qqAuth = new QQAuthUtil(mContext);
					}
					qqAuth.shar(classInfo);
				} else if (appid == SharListener.SHAR_TYPE_WB) {
					// handleWeiboResponse is called with a null intent only when the helper is
					// first created, before the first share from this instance.
					if (weiboSharUtil == null) {
						weiboSharUtil = new WeiBoSharUtil(mContext);
						weiboSharUtil.handleWeiboResponse(null, sharListener);
					}
					weiboSharUtil.shar(classInfo,
							sharBitmaps.get(classInfo.picurl));
				} else if (appid == SharListener.SHAR_TYPE_WX) {// 微信
					WXAuthUtil wxAuth = new WXAuthUtil(mContext);
					wxAuth.shar(classInfo, sharBitmaps.get(classInfo.picurl));
				}
				else if(appid==SharListener.SHAR_TYPE_ZTT){  
					// When logged out, the login prompt gets an empty close listener: closing it
					// does nothing further and the share is dropped.
					if(!LocalStore.getInstance().isLogin(mContext)){
						DialogUtil dialog =new DialogUtil(mContext);
						dialog.showLoginDialog(new DialogCloseListener() {

							@Override
							public void dilogClose() {

							}

						}, mContext.getResources().getString(
								R.string.dialog_content_ranking_login));
					}else {
						DialogUtil dialog =new DialogUtil(mContext);
						dialog.showSharEditDialog(classInfo);
					}
					
					
				}
			}
		};
		// The picker is shown before the WB response check below, which only runs when an earlier
		// share on this instance already created the WB helper.
		showSharDialog(listener);
		if (weiboSharUtil != null) {
			weiboSharUtil.handleWeiboResponse(intent, sharListener);
		}
	}

	/**
	 * 删除圈子中说说是弹出对话框
	 * 
	 * @param msg
	 *            提示信息
	 * @param btnmsg
	 *            按钮文字
	 * @param listener
	 *            逻辑回调接口
	 */
	public void DelBBSDialog(String msg, String btnmsg,
			final OnDelBBSListener listener) {
		// Reuses the share-editor layout as a plain confirm box. The text field is hidden and the
		// message line is made visible with black text, so only the title, the message and one
		// button remain.
		final View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_shar_edit_view, null);
		TextView titletv = (TextView) view.findViewById(R.id.title);
		TextView messagetv = (TextView) view.findViewById(R.id.message);
		messagetv.setVisibility(View.VISIBLE);
		titletv.setText("温馨提示");
		messagetv.setText(msg);
		messagetv.setTextColor(Color.BLACK);
		ImageView exitbtn = (ImageView) view
				.findViewById(R.id.ztt_share_dialog_close);
		EditText shareEdit = (EditText) view
				.findViewById(R.id.ztt_share_msgedit);
		shareEdit.setVisibility(View.GONE);
		Button okbtn = (Button) view.findViewById(R.id.ztt_share_dialog_ok);
		okbtn.setText(btnmsg);
		exitbtn.setOnClickListener(closeListener);
		okbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before Del runs, so the listener may open another dialog
				// on this instance.
				dialog.dismiss();
				listener.Del();
			}
		});

		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * 显示分享到圈子的弹出框
	 * 
	 * @param info
	 *            所分享的课件内容
	 */
	public void showSharEditDialog(final ClassInfo info) {
		// The dialog is made non-cancelable, so it can only close through the close icon or the OK
		// button.
		final View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_shar_edit_view, null);
		ImageView exitbtn = (ImageView) view
				.findViewById(R.id.ztt_share_dialog_close);
		final EditText shareEdit = (EditText) view
				.findViewById(R.id.ztt_share_msgedit);
		Button okbtn = (Button) view.findViewById(R.id.ztt_share_dialog_ok);
		exitbtn.setOnClickListener(closeListener);
		okbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				String Content = "";
				// Blank or empty input falls back to a fixed default sentence. Any other text,
				// including whitespace-only text, is sent unchanged to SendCircleBBS.
				if (TextUtils.isEmpty(shareEdit.getText().toString())) {
					Content = "不错的课程,值得学习!";
				} else {
					Content = shareEdit.getText().toString();
				}
				ZttAuthUtil wxAuth = new ZttAuthUtil(mContext);
				wxAuth.SendCircleBBS(info, Content);
			}
		});
		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Unlike most dialogs here, the listener is told before dismissal. Back-key cancellation also
	 * reports doCancel through the cancel listener. A dismiss call does not fire that listener, so
	 * each exit path reports exactly once.
	 */
	public void showTestDialog(final DialogTestListener listener, int type) {
		View view = includTextView();
		TextView contentView = (TextView) view
				.findViewById(R.id.dialog_content_text);

		// Any type other than TEST_SUBMIT or TEST_EXIT leaves the layout's default text in place.
		switch (type) {
		case TEST_SUBMIT:
			contentView.setText(mContext
					.getString(R.string.test_dialog_submit));
			break;
		case TEST_EXIT:
			contentView.setText(mContext.getString(R.string.test_dialog_exit));
			break;
		}

		Button button = (Button) view.findViewById(R.id.dialog_button);
		button.setText(mContext.getString(R.string.dialog_ok));
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.doSure();
				}
				dialog.dismiss();
			}
		});
		ImageView close = (ImageView) view.findViewById(R.id.dialog_close);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.doCancel();
				}
				dialog.dismiss();
			}
		});
		dialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null) {
					listener.doCancel();
				}
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Prompts for login. A null or empty tip keeps the layout's default text. Both the close icon
	 * and a back-key cancel report dilogClose. The listener may be null.
	 */
	public void showLoginDialog(final DialogCloseListener listener, String tip) {
		View view = includTextView();
		TextView contentView = (TextView) view
				.findViewById(R.id.dialog_content_text);
		if (!TextUtils.isEmpty(tip)) {
			contentView.setText(tip);
		}
		Button button = (Button) view.findViewById(R.id.dialog_button);
		button.setText(mContext.getString(R.string.dialog_button_login));
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before going to login, this sets the first-obtain-dept-friends flag and wipes
				// all friends from the local chat database, so the next session reloads them.
				SharedPrefs.setFirstObtainDeptFriends(
						MyApplication.getContext(), true);
				new ChatProviderDB(mContext).deleteAllFriendsFromDB();
				Intent intent = new Intent(mContext, LoginActivity.class);
				// CLEAR_TOP brings back an existing LoginActivity in the task and finishes the
				// activities above it, instead of stacking a second login screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
				dialog.dismiss();
			}
		});
		ImageView close = (ImageView) view.findViewById(R.id.dialog_close);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.dilogClose();
				}
				dialog.dismiss();
			}
		});
		dialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null) {
					listener.dilogClose();
				}
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Shared dismiss handler for plain close icons and buttons. If an APK download started by
	 * downloadAPK is in progress, it is cancelled first. Otherwise handler is still null and only
	 * the dismiss happens.
	 */
	private View.OnClickListener closeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (handler != null)
				handler.cancel();
			dialog.dismiss();
		}
	};

	/**
	 * The dialog is dismissed before clear runs. Closing it through the icon or the back key never
	 * calls the listener. clearListener must not be null.
	 */
	public void showClearDialog(String tip, final SettingClearListener clearListener) {
		View view = includTextView();
		TextView contentView = (TextView) view
				.findViewById(R.id.dialog_content_text);
		contentView.setText(tip);
		Button button = (Button) view.findViewById(R.id.dialog_button);
		button.setText(mContext.getString(R.string.dialog_ok));
		ImageView close = (ImageView) view.findViewById(R.id.dialog_close);
		close.setOnClickListener(closeListener);
		button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 dialog.dismiss();
				 clearListener.clear();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Informational only: both controls just dismiss through closeListener, and back-key cancel is
	 * disabled.
	 */
	public void showTipDialog(String tip) {
		View view = includTextView();
		TextView contentView = (TextView) view
				.findViewById(R.id.dialog_content_text);
		contentView.setText(tip);
		Button button = (Button) view.findViewById(R.id.dialog_button);
		button.setText(mContext.getString(R.string.dialog_ok));
		ImageView close = (ImageView) view.findViewById(R.id.dialog_close);
		close.setOnClickListener(closeListener);
		button.setOnClickListener(closeListener);
		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Same sure/cancel protocol as showTestDialog, but with the circle notice layout and a fixed
	 * "exit this edit?" prompt.
	 */
	public void showCirclePushExitDialog(final DialogTestListener listener) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.circle_notice_dialog_view, null);
		TextView contentView = (TextView) view
				.findViewById(R.id.dialog_content_text);
		contentView.setText("退出此次编辑?");
		Button button = (Button) view.findViewById(R.id.dialog_button);
		button.setText(mContext.getString(R.string.dialog_ok));
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.doSure();
				}
				dialog.dismiss();
			}
		});
		ImageView close = (ImageView) view.findViewById(R.id.dialog_close);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.doCancel();
				}
				dialog.dismiss();
			}
		});
		dialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null) {
					listener.doCancel();
				}
			}
		});
		// Because the dialog is non-cancelable, the back key cannot trigger the cancel listener
		// registered above; doCancel comes from the close icon.
		dialog.setCancelable(false);
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * 开通服务对话框
	 * 
	 * @param context
	 * @param tip
	 */
	public void showServiceDialog(final Context context, String tip) {
		// Confirming opens CenterPersonalMyService through the passed context, not mContext, and
		// then dismisses. The close icon only dismisses.
		View view = includTextView();
		TextView contentView = (TextView) view
				.findViewById(R.id.dialog_content_text);
		contentView.setText(tip);
		Button button = (Button) view.findViewById(R.id.dialog_button);
		button.setText(mContext.getString(R.string.dialog_ok));
		ImageView close = (ImageView) view.findViewById(R.id.dialog_close);
		close.setOnClickListener(closeListener);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						CenterPersonalMyService.class);
				context.startActivity(intent);
				dialog.dismiss();
			}
		});
		// This overrides the dialog_ok label set a few lines up, so the button shows this literal
		// text.
		button.setText("立即开通");
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * 等级跳转对话框
	 * 
	 * @param tip
	 * @param listener
	 */
	public void showLvlDialog(String tip, final ActivityFinishListener listener) {
		// Both the button and the close icon call finishActivity before dismissing, and back-key
		// cancel is disabled, so every exit path finishes the caller's activity. The listener must
		// not be null.
		View view = includTextView();
		TextView contentView = (TextView) view
				.findViewById(R.id.dialog_content_text);
		contentView.setText(tip);
		Button button = (Button) view.findViewById(R.id.dialog_button);
		button.setText(mContext.getString(R.string.dialog_ok));
		ImageView close = (ImageView) view.findViewById(R.id.dialog_close);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.finishActivity();
				dialog.dismiss();
			}
		});
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.finishActivity();
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * About box with two tappable phone lines. Each one starts a direct call through callPhone
	 * without closing the dialog.
	 */
	public void showAboutDialog() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_about_view, null);
		TextView title = (TextView) view.findViewById(R.id.diaolog_title);
		TextView phone1 = (TextView) view.findViewById(R.id.phone_1);
		TextView phone2 = (TextView) view.findViewById(R.id.phone_2);
		phone1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callPhone("010-55550101");
			}
		});
		phone2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callPhone("010-55550102");
			}
		});
		title.setText(mContext.getString(R.string.setting_about));
		ImageView close = (ImageView) view.findViewById(R.id.dialog_close);
		close.setOnClickListener(closeListener);
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Uses ACTION_CALL, which dials immediately rather than opening the dialer. Starting it needs
	 * the CALL_PHONE permission on the device.
	 */
	private void callPhone(String phoneNum) {
		Intent intent = new Intent(Intent.ACTION_CALL,
				Uri.parse("tel:" + phoneNum));
		mContext.startActivity(intent);
	}

	/**
	 * Update prompt. When isMust is true, the close icon is hidden and back-key cancel is
	 * disabled, so the only way out is to update. Otherwise a cancel button is shown that
	 * dismisses through closeListener and stops any download already started.
	 */
	public void showUpdateDialog(final UpdateInfo info, boolean isMust) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_update_content, null);
		TextView contentView = (TextView) view
				.findViewById(R.id.dialog_content_text);
		contentView.setText(mContext.getString(R.string.dialog_update_m_tip));

		Button buttonUpdate = (Button) view.findViewById(R.id.dialog_button);
		Button buttonCancel = (Button) view
				.findViewById(R.id.dialog_button_cancel);
		buttonUpdate.setText(mContext.getString(R.string.dialog_update_ok));
		ImageView close = (ImageView) view.findViewById(R.id.dialog_close);
		close.setOnClickListener(closeListener);
		if (isMust) {
			dialog.setCancelable(false);
			close.setVisibility(View.GONE);
		} else {
			buttonCancel.setVisibility(View.VISIBLE);
			buttonCancel.setOnClickListener(closeListener);
		}
		// The content view is stored as the button's tag so the click handler can reach the
		// progress bar and text without capturing them.
		buttonUpdate.setTag(view);
		buttonUpdate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is disabled at once so a second tap cannot start a parallel download.
				// The message is then swapped for the progress bar that downloadAPK updates.
				Button button = (Button) v;
				button.setClickable(false);
				button.setEnabled(false);
				View contentView = (View) v.getTag();
				ProgressBar progressBar = (ProgressBar) contentView
						.findViewById(R.id.progress_bar);
				TextView textView = (TextView) contentView
						.findViewById(R.id.dialog_content_text);
				textView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				downloadAPK(progressBar, info);
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Handle of the running APK download. It stays null until downloadAPK starts one, and
	 * closeListener and onFailure cancel through it.
	 */
	private HttpHandler<File> handler = null;

	/**
	 * Downloads the APK to external storage and hands it to the system installer. If no storage
	 * path is available, the dialog closes with a failure toast.
	 */
	private void downloadAPK(final ProgressBar bar, final UpdateInfo info) {
		String localPath = Util.getSDCardMemoryPath(mContext);
		if (!TextUtils.isEmpty(localPath)) {
			// The file name is the current millisecond clock plus ".apk". For example, a localPath
			// of "/mnt/sd" and a clock of 1234 give "/mnt/sd/1234.apk", so each attempt writes a
			// new file.
			final String filePath = localPath + "/"
					+ System.currentTimeMillis() + ".apk";
			HttpUtils http = new HttpUtils();
			// The two true flags are the xUtils download options autoResume and autoRename. The
			// callbacks run later, after this assignment, so they see handler set.
			handler = http.download(info.apkurl, filePath, true, true,
					new RequestCallBack<File>() {

						@Override
						public void onFailure(HttpException exception,
								String message) {
							handler.cancel();
							dialog.dismiss();
							Util.showToast(mContext, "升级失败");
						}

						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							dialog.dismiss();
							// Installation is opened as a new task with the APK MIME type. The
							// app's own process is then killed right away, so nothing after
							// startActivity in this process runs.
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(
									Uri.fromFile(new File(filePath)),
									"application/vnd.android.package-archive");
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
							android.os.Process.killProcess(android.os.Process
									.myPid());
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							super.onLoading(total, current, isUploading);
							// Both long byte counts are narrowed with intValue, which keeps only
							// the low 32 bits. Sizes up to Integer.MAX_VALUE, about 2 GB, map one
							// to one onto the bar.
							bar.setMax(Long.valueOf(total).intValue());
							bar.setProgress(Long.valueOf(current).intValue());
						}
					});
		} else {
			// No storage path: the dialog closes and the user sees the upgrade-failed toast.
			dialog.dismiss();
			Util.showToast(mContext, "升级失败");
		}
	}

	/**
	 * Password recovery by mail. Empty input or input that fails VerificationUtil.checkEditText
	 * shows a toast and keeps the dialog open. Only valid input dismisses it and posts
	 * SendFindByMail.
	 */
	public void showForgetDialog() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_forget_view, null);
		EditText contentView = (EditText) view
				.findViewById(R.id.dialog_content_text);
		contentView.setTag("mail_tag");
		Button button = (Button) view.findViewById(R.id.dialog_button);
		button.setText(mContext.getString(R.string.dialog_ok));

		ImageView close = (ImageView) view.findViewById(R.id.dialog_close);
		close.setOnClickListener(closeListener);
		button.setTag(contentView);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText contentView = (EditText) v.getTag();
				String content = contentView.getText().toString();
				if (TextUtils.isEmpty(content)) {
					Util.showToast(mContext, R.string.login_forget_dialog_hint);
				} else {
					boolean isOk = VerificationUtil.checkEditText(contentView);
					if (isOk) {
						dialog.dismiss();
						SendFindByMail send = new SendFindByMail();
						send.setMail(content);
						XUtilsCallBackListener listener = new XUtilsCallBackListener(
								send.action) {
							@Override
							public void refreshUI(Object t) {
								if (t != null) {
									Util.showToast(mContext,
											R.string.login_froget_by_mail_success);
								}
							}
						};
						// The success toast shows only when refreshUI receives a non-null result.
						// A null result shows nothing.
						XUtilsHttpUtil.doPostHttpRequest(mContext, send,
								listener);
					} else {
						Util.showToast(mContext, R.string.register_check_mail);
					}
				}

			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Feedback form. Empty text shows the setting_feedback toast and keeps the dialog open.
	 * Otherwise the dialog closes and SendFeedBack is posted.
	 */
	public void showFeedbackDialog() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_feedback_view, null);
		EditText contentView = (EditText) view
				.findViewById(R.id.dialog_content_text);
		Button button = (Button) view.findViewById(R.id.dialog_button);
		button.setText(mContext.getString(R.string.dialog_ok));

		ImageView close = (ImageView) view.findViewById(R.id.dialog_close);
		close.setOnClickListener(closeListener);
		button.setTag(contentView);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText contentView = (EditText) v.getTag();
				String content = contentView.getText().toString();
				if (TextUtils.isEmpty(content)) {
					Util.showToast(mContext, R.string.setting_feedback);
				} else {
					dialog.dismiss();
					SendFeedBack send = new SendFeedBack();
					send.setContent(content);
					XUtilsCallBackListener listener = new XUtilsCallBackListener(
							send.action) {
						@Override
						public void refreshUI(Object t) {
							if (t != null) {
								Result result = ((Result) t);
								// Only result code 10000 shows the thank-you toast. Any other
								// code, or a null result, leaves the user without a message.
								if (result.rescode == 10000) {
									Util.showToast(mContext,
											R.string.setting_feedback_ok);
								}
							}
						}
					};
					XUtilsHttpUtil.doPostHttpRequest(mContext, send, listener);
				}

			}
		});
		dialog.setContentView(view);
		dialog.show();
		// The keyboard toggle is posted to the handler rather than called directly, so it runs
		// after show has returned and the dialog window exists.
		mHandler.sendEmptyMessage(0);
	}

	/**
	 * Callbacks for the group-rename dialog: onConfirm gets the non-empty name, and onCancel fires
	 * only from the cancel button.
	 */
	public interface OnConfirmModifyGroupNameListener {
		void onConfirm(String modifyGroupName);

		void onCancel();
	}

	/**
	 * 显示修改群组名称
	 * 
	 * @param confirmListener
	 */
	public void showModifyGroupNameDialog(
			final OnConfirmModifyGroupNameListener confirmListener) {
		// The close icon uses closeListener and does not call onCancel. Only btnCancel reports
		// cancellation. The dialog is non-cancelable, so the back key does nothing.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.ztt_dialog_modify_group_name_layout, null);
		final EditText contentView = (EditText) view
				.findViewById(R.id.dialog_content_text);

		ImageView close = (ImageView) view.findViewById(R.id.dialog_close);
		close.setOnClickListener(closeListener);

		Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
		btnCancel.setTag(contentView);
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (confirmListener != null) {
					confirmListener.onCancel();
				}
			}
		});

		Button btnSaved = (Button) view.findViewById(R.id.btnSaved);
		btnSaved.setTag(contentView);
		btnSaved.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText contentView = (EditText) v.getTag();
				String content = contentView.getText().toString();
				// An empty name shows a hint toast and keeps the dialog open. Whitespace-only
				// names pass this check.
				if (TextUtils.isEmpty(content)) {
					ToastUtil.showShort(mContext,
							R.string.ztt_input_group_name_hint);
				} else {
					dialog.dismiss();
					if (confirmListener != null) {
						confirmListener.onConfirm(content);
					}
				}
			}
		});
		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.show();
		mHandler.sendEmptyMessage(0);
	}

	/**
	 * Callbacks for showMsgDialog, one for each control: close icon, right button and left button.
	 */
	public interface OnBtnMsgListener {
		void onClose();
		void onConfirm();
		void onCancel();
	}

	/**
	 * Resolves all four string resource ids with getString and delegates to the String overload.
	 * Each id must be valid.
	 */
	public void showMsgDialog(int titleId, int leftBtnTextId, int rightBtnTextId,int msgId,
			final OnBtnMsgListener btnMsgListener) {
		showMsgDialog(mContext.getString(titleId), mContext.getString(leftBtnTextId), mContext.getString(rightBtnTextId),
				mContext.getString(msgId), btnMsgListener);
	}
	/**
	 * 显示带双按钮双信息的提示框
	 * @param title
	 * @param leftBtnText
	 * @param rightBtnText
	 * @param msg
	 * @param btnMsgListener
	 */
	public void showMsgDialog(String title,String leftBtnText,String rightBtnText,
			String msg, final OnBtnMsgListener btnMsgListener) {
		// Two-button message box. Every control dismisses first and then calls its own listener
		// method. The listener may be null, and back-key cancel is disabled, so no exit goes
		// unreported.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.ztt_dialog_show_msg_layout, null);
		TextView contentView = (TextView) view
				.findViewById(R.id.dialog_content_text);
		contentView.setText(msg);
		TextView titledialog = (TextView) view.findViewById(R.id.title);
		titledialog.setText(title);
		ImageView close = (ImageView) view.findViewById(R.id.dialog_close);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (btnMsgListener != null) {
					btnMsgListener.onClose();
				}
			}
		});
		
		Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
		btnCancel.setText(leftBtnText);
		btnCancel.setTag(contentView);
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (btnMsgListener != null) {
					btnMsgListener.onCancel();
				}
			}
		});

		Button btnSaved = (Button) view.findViewById(R.id.btnSaved);
		btnSaved.setText(rightBtnText);
		btnSaved.setTag(contentView);
		btnSaved.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (btnMsgListener != null) {
					btnMsgListener.onConfirm();
				}
			}
		});
		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.show();
	}

	// Toggles the soft keyboard once the dialog is shown
	private Handler mHandler = new Handler() {
		// The handler is built during construction and so runs on the looper of the constructing
		// thread. A what of 0 is the only code it handles, and other codes are ignored.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// toggleSoftInput with HIDE_NOT_ALWAYS shows the keyboard if it is hidden and hides it
			// if it was opened implicitly; the result depends on the current state.
			case 0:
				((InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE))
						.toggleSoftInput(0,
								InputMethodManager.HIDE_NOT_ALWAYS);
				break;
			}
		}
	};

	/**
	 * Edits a saved URL. The field is prefilled from UserSharedPerferences when a value exists. OK
	 * saves the field and calls the listener but leaves the dialog open; only the close icon
	 * dismisses it.
	 */
	public void showUrlTestDialog(final Context context,
			final UrlTestListener urllistener) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.url_test_dialog, null);
		EditText contentView = (EditText) view
				.findViewById(R.id.dialog_content_text);
		String url = UserSharedPerferences.getUrlTest(context);
		if (!TextUtils.isEmpty(url)) {
			contentView.setText(url);
		}
		Button button = (Button) view.findViewById(R.id.dialog_button);
		button.setText(mContext.getString(R.string.dialog_ok));

		ImageView close = (ImageView) view.findViewById(R.id.dialog_close);
		close.setOnClickListener(closeListener);
		button.setTag(contentView);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText edit = (EditText) v.getTag();
				UserSharedPerferences.setUrlTest(context, edit.getEditableText()
						.toString());
				// urllistener must not be null, and it runs after the new URL is already stored.
				urllistener.doSomething();
			}
		});
		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.show();
	}
	
	/**
	 * Shows one list row per string. Tapping a row dismisses the dialog and reports its position,
	 * which is an index into definitionMapValues. The button and close icon just dismiss.
	 */
	public void showDownLoadDefinitionDialog(String[] definitionMapValues,
			final DialogListListener listener) {

		View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_down_load_view, null);
		ListView list = (ListView) view.findViewById(R.id.list);
		ImageView close = (ImageView) view.findViewById(R.id.dialog_close);

		DefinitionAdapter adapter = new DefinitionAdapter(mContext,
				definitionMapValues);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				dialog.dismiss();
				listener.slelect(position);
			}
		});
		Button button = (Button) view.findViewById(R.id.dialog_button);
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		close.setOnClickListener(closeListener);
		dialog.setContentView(view);
		dialog.show();
	}
	
	/**
	 * Adapter over a plain string array. It inflates a fresh row on every getView call, ignoring
	 * convertView, and tags each row's text with its position.
	 */
	class DefinitionAdapter extends BaseAdapter {

		private Activity activity;
		private String[] definitionMapValues;

		public DefinitionAdapter(Activity activity,
				String[] definitionMapValues) {
			this.activity = activity;
			this.definitionMapValues = definitionMapValues;
		}

		@Override
		public int getCount() {
			return definitionMapValues.length;
		}

		@Override
		public Object getItem(int position) {
			return definitionMapValues[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(activity).inflate(
					R.layout.dialog_down_load_list_item, null);
			TextView text = (TextView) view.findViewById(R.id.item_text);
			text.setText(definitionMapValues[position]);
			text.setTag(position);
			return view;
		}

	}

	/**
	 * Replaces the dialog field with a fresh non-cancelable "sharing" spinner and returns it
	 * unshown, so the caller must show and dismiss it.
	 */
	public Dialog sharingDialog() {
		dialog = new Dialog(mContext, R.style.DialogStyle);
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.remote_alert_view, null);
		dialog.setContentView(view);
		TextView txt = (TextView) view.findViewById(R.id.view_txt);
		txt.setText("正在分享...");
		dialog.setCancelable(false);
		return dialog;
	}

	/**
	 * Same as sharingDialog, but with caller text. A null or empty msg keeps the layout's default
	 * text. The returned dialog is not shown yet.
	 */
	public Dialog showRotateDialog(String msg) {
		dialog = new Dialog(mContext, R.style.DialogStyle);
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.remote_alert_view, null);
		dialog.setContentView(view);
		if (!TextUtils.isEmpty(msg)) {
			TextView txt = (TextView) view.findViewById(R.id.view_txt);
			txt.setText(msg);
		}
		dialog.setCancelable(false);
		return dialog;
	}
	
	/**
	 * Puts a list menu into the existing dialog and returns it without showing it. The caller's
	 * item listener must dismiss it, because the menu wires no close control.
	 */
	public Dialog showMenuDialog(ArrayList<String> menuList, OnItemClickListener itemClickListener) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.ztt_dialog_list_menu_layout, null);
		ListView menuListView = (ListView) view.findViewById(R.id.menuList);
		menuListView.setOnItemClickListener(itemClickListener);
		menuListView.setAdapter(new MenuAdapter(mContext, menuList));
		dialog.getWindow().setContentView(view);
		return dialog;
	}
	
	/**
	 * Resolves each string resource id and delegates to the String overload. The returned dialog
	 * is not shown yet.
	 */
	public Dialog showConfirmDialog(int titleStr,int msg,int btnCancelStr,int btnConfirmStr,final OnConfirmListener confirmListener){
		return showConfirmDialog(mContext.getString(titleStr), mContext.getString(msg), mContext.getString(btnCancelStr), mContext.getString(btnConfirmStr), confirmListener);
	}

	/**
	 * Builds a non-cancelable confirm box and returns it for the caller to show. Both buttons
	 * report to the listener before dismissing. The close icon dismisses without calling the
	 * listener.
	 */
	public Dialog showConfirmDialog(String titleStr, String msg,
			String btnCancelStr, String btnConfirmStr,
			final OnConfirmListener confirmListener) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.ztt_dialog_show_msg_layout, null);
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(titleStr);
		TextView contentView = (TextView) view
				.findViewById(R.id.dialog_content_text);
		contentView.setText(msg);
		Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
		btnCancel.setText(btnCancelStr);
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (confirmListener != null) {
					confirmListener.onCancel();
				}
				dialog.dismiss();
			}
		});
		Button btnSaved = (Button) view.findViewById(R.id.btnSaved);
		btnSaved.setText(btnConfirmStr);
		btnSaved.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (confirmListener != null) {
					confirmListener.onConfirm();
				}
				dialog.dismiss();
			}
		});

		ImageView closeDialog = (ImageView) view.findViewById(R.id.dialog_close);
		closeDialog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.setCancelable(false);
		return dialog;
	}

	/**
	 * Static so it can be used outside a DialogUtil. It recycles rows through a ViewHolder stored
	 * in each row's tag, so only new rows are inflated.
	 */
	public static class MenuAdapter extends BaseAdapter {

		private class ViewHolder {
			TextView menuName;
		}

		private ArrayList<String> menuList;
		private LayoutInflater layoutInflater;

		public MenuAdapter(Context context, ArrayList<String> menuList) {
			this.layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.menuList = menuList;
		}

		@Override
		public int getCount() {
			return this.menuList.size();
		}

		@Override
		public Object getItem(int position) {
			return this.menuList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			ViewHolder viewHolder;
			// A null convertView means a fresh row is needed: its TextView is found once and
			// cached in the holder. A recycled row reuses the cached view and only gets new text.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = this.layoutInflater.inflate(
						R.layout.ztt_menu_item_layout, null);
				convertView.setTag(viewHolder);
				viewHolder.menuName = (TextView) convertView
						.findViewById(R.id.menuName);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.menuName.setText(this.menuList.get(position));
			return convertView;
		}

	}
	
	/**
	 * Callbacks for showConfirmDialog: one per button, each called before the dialog is dismissed.
	 */
	public interface OnConfirmListener {
		void onConfirm();
		void onCancel();
	}
	
	/**
	 * Single callback for DelBBSDialog, called after the dialog is dismissed when the confirm
	 * button is tapped.
	 */
	public interface OnDelBBSListener{
		 void Del();
	}
}
