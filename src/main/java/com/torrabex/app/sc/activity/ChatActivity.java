/*
 * Runs the chat screen for one conversation: it builds the peer or group jid from the intent
 * extras, binds to ChatService while the window has focus, loads stored messages for that jid with
 * an async query into a ChatAdapter, and sends text, picture and voice messages. Media goes
 * through chatService.sendFile: onStart inserts a local placeholder with sendMessageFalse and
 * keeps its id, onSuccess sends the uploaded url with sendMessageTrue under that id, and a failure
 * sets the row's packet id to "-2". Local resend broadcasts reuse the same upload path for an
 * existing id. Voice recording is driven by a press-to-speak touch listener that polls the
 * SoundMeter every 300 ms.
 */
package com.torrabex.app.sc.activity;

import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.torrabex.app.ZttUtils;
import com.torrabex.app.encript.Base64;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.activities.BaseActivity;
import com.torrabex.app.mlc.adapter.ExpressionAdapter;
import com.torrabex.app.mlc.adapter.ExpressionPagerAdapter;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.mlc.util.LogUtil;
import com.torrabex.app.mlc.util.ToastUtil;
import com.torrabex.app.sc.adapter.ChatAdapter;
import com.torrabex.app.sc.db.ChatProvider;
import com.torrabex.app.sc.db.ChatProviderDB;
import com.torrabex.app.sc.service.ChatService;
import com.torrabex.app.sc.service.IConnectionStatusCallback;
import com.torrabex.app.sc.util.ImagesUtils;
import com.torrabex.app.sc.util.JidUtil;
import com.torrabex.app.sc.util.SDCardUtil;
import com.torrabex.app.sc.util.SmileUtils;
import com.torrabex.app.sc.util.ZttPhotoUtil;
import com.torrabex.app.sc.voice.SoundMeter;
import com.torrabex.app.widget.ExpandGridView;
import com.torrabex.app.widget.PasteEditText;
import com.torrabex.app.widget.WindowView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends BaseActivity implements IConnectionStatusCallback {
	public static final String INTENT_EXTRA_USERNAME = ChatActivity.class.getName() + ".username";
	public static final String INTENT_EXTRA_ROSTER = ChatActivity.class.getName() + ".ROSTER";
	/**
	 * Broadcast actions registered in registResendFileReceiver and handled by ResendFileReceiver
	 * to upload an existing message again.
	 */
	public static final String ACTION_RESEND_IMAGE = "action_resend_image";
	public static final String ACTION_RESEND_VOICE = "action_resend_voice";
	/**
	 * Columns read from ChatProvider; the same array is handed to ChatAdapter, so the adapter and
	 * the query agree on column order.
	 */
	private static final String TAG = "ChatActivity", PROJECTION_FROM[] = { "_id",
			"date", "from_me", "jid",
			"message", "msg_type",
			"msg_owner", "msg_owner_jid",
			"pid" };
	/**
	 * Milliseconds between amplitude polls, because Handler.postDelayed takes its delay in
	 * milliseconds.
	 */
	private static final int POLL_INTERVAL = 300;
	private ListView friendListView;
	private InputMethodManager inputMethodManager;
	private RelativeLayout edittext_layout;
	private Button btnSetModeVoice, btn_set_mode_keyboard, btnMore;
	private PasteEditText mEditTextContent;
	private Button buttonSend;
	private View buttonPressToSpeak;
	private ViewPager expressionViewpager;
	private ImageView iv_emoticons_normal, iv_emoticons_checked, micImage;
	private RelativeLayout faceViewLayout, recordingContainer;
	private ImageView dot_1, dot_2;
	private List<String> reslist;
	private ResendFileReceiver fileReceiver;
	private TextView recording_time, recordingHint;
	/**
	 * Dim-screen lock acquired in startRecord and released in stopRecord, on a failed start and in
	 * onPause, each time only if isHeld reports it.
	 */
	private PowerManager.WakeLock wakeLock;
	private SoundMeter mSensor;
	/**
	 * startVoiceT is set when recording starts; it supplies the file name, the live timer and the
	 * whole-second duration checked in stopRecord.
	 */
	private long startVoiceT, endVoiceT;
	/**
	 * Fourteen animation frames filled by initRecordVoice; index 0 is the image restored when
	 * recording stops.
	 */
	private int[] voiceArr;
	private String voiceName;
	private Handler mHandler = new Handler();
	/**
	 * Built in initDatas; used as the service intent data, as the jid filter of the message query
	 * and as the recipient of every send.
	 */
	private String mWithJabberID = null;
	/**
	 * Parsed from the "chatType" extra; 0 selects a conference jid and makes sendMsg join the
	 * group before sending text.
	 */
	private int chatType;
	private ChatAdapter adapter;
	private ChatService chatService;
	/**
	 * On connect it keeps the service, registers this activity for connection status and calls
	 * Login when the service is not authenticated.
	 */
	private ServiceConnection mServiceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder service) {
			chatService = ((ChatService.ChatBinder) service).getService();
			chatService.registerConnectionStatusCallback(ChatActivity.this);
			if (!chatService.isAuthenticated()) {
				chatService.Login();
			}
		}

		public void onServiceDisconnected(ComponentName name) {
			chatService.unRegisterConnectionStatusCallback();
			chatService = null;
		}
	};

	/**
	 * chatType travels as a String because initDatas reads it back with Integer.parseInt, so
	 * callers must pass a decimal number such as "0".
	 */
	public static void show(Context context, String zttid, String chatType, String nickname, String iconUrl) {
		Intent intent = new Intent(context, ChatActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("zttid", zttid);
		intent.putExtra("chatType", chatType);
		intent.putExtra("name", nickname);
		intent.putExtra("userIcon", iconUrl);
		context.startActivity(intent);
	}

	/**
	 * unbindService throws IllegalArgumentException when nothing is bound, which is caught and
	 * logged, so this can run after a focus change that never bound.
	 */
	private void unbindXMPPService() {
		if (chatService != null) {
			chatService.unRegisterConnectionStatusCallback();
		}
		try {
			unbindService(mServiceConnection);
		} catch (IllegalArgumentException e) {
			LogUtil.e("ChatActivity", "Service wasn't bound!");
		}
	}

	private void bindXMPPService() {
		Intent mServiceIntent = new Intent(this, ChatService.class);
		// The jid becomes the intent data URI of the bind request, and BIND_AUTO_CREATE starts the
		// service if it is not running.
		Uri chatURI = Uri.parse(mWithJabberID);
		mServiceIntent.setData(chatURI);
		bindService(mServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
	}

	@Override
	public int loadLayout() {
		return R.layout.ztt_chat_layout;
	}

	/**
	 * Order matters: initDatas must set mWithJabberID before the title bar and the query use it,
	 * and getExpressionRes must fill reslist before the emoji pages are built.
	 */
	@Override
	public void initViews() {
		initRecordVoice();
		initDatas();
		initTitleBar();
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
				PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mSensor = new SoundMeter();
		friendListView = (ListView) findViewById(R.id.friendListView);
		// Touching the message list closes the emoji panel if it is open and hides the keyboard;
		// returning false leaves the touch to the list so it still scrolls.
		friendListView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (iv_emoticons_checked.getVisibility() == View.VISIBLE) {
					edittext_layout.setBackgroundResource(R.drawable.ztt_input_bar_bg_active);
					faceViewLayout.setVisibility(View.GONE);
					iv_emoticons_normal.setVisibility(View.VISIBLE);
					iv_emoticons_checked.setVisibility(View.INVISIBLE);
				}
				hideKeyboard();
				return false;
			}
		});
		recordingContainer = (RelativeLayout) findViewById(R.id.recording_container);
		recording_time = (TextView) findViewById(R.id.recording_time);
		recordingHint = (TextView) findViewById(R.id.recording_hint);
		micImage = (ImageView) findViewById(R.id.mic_image);
		btnSetModeVoice = (Button) findViewById(R.id.btnSetModeVoice);
		btnSetModeVoice.setOnClickListener(btnClickListener);
		btn_set_mode_keyboard = (Button) findViewById(R.id.btn_set_mode_keyboard);
		btn_set_mode_keyboard.setOnClickListener(btnClickListener);
		edittext_layout = (RelativeLayout) findViewById(R.id.edittext_layout);
		edittext_layout.setBackgroundResource(R.drawable.ztt_input_bar_bg_normal);
		buttonSend = (Button) findViewById(R.id.btn_send);
		buttonSend.setOnClickListener(btnClickListener);
		btnMore = (Button) findViewById(R.id.btn_more);
		btnMore.setOnClickListener(btnClickListener);
		buttonPressToSpeak = findViewById(R.id.btn_press_to_speak);
		buttonPressToSpeak.setOnClickListener(btnClickListener);
		buttonPressToSpeak.setOnTouchListener(new PressToSpeakListener());
		iv_emoticons_normal = (ImageView) findViewById(R.id.iv_emoticons_normal);
		iv_emoticons_normal.setVisibility(View.VISIBLE);
		iv_emoticons_normal.setOnClickListener(btnClickListener);
		iv_emoticons_checked = (ImageView) findViewById(R.id.iv_emoticons_checked);
		iv_emoticons_checked.setVisibility(View.INVISIBLE);
		iv_emoticons_checked.setOnClickListener(btnClickListener);
		dot_1 = (ImageView) findViewById(R.id.dot_1);
		dot_2 = (ImageView) findViewById(R.id.dot_2);
		reslist = getExpressionRes();
		List<View> views = new ArrayList<View>();
		// Two emoji pages are built, page 0 and page 1, each a slice of twenty names from reslist.
		View gv1 = getGridChildView(0);
		View gv2 = getGridChildView(1);
		views.add(gv1);
		views.add(gv2);
		expressionViewpager = (ViewPager) findViewById(R.id.faceViewPager);
		expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));
		expressionViewpager.setOnPageChangeListener(pageChangeListener);
		faceViewLayout = (RelativeLayout) findViewById(R.id.faceViewLayout);
		edittext_layout.requestFocus();
		mEditTextContent = (PasteEditText) findViewById(R.id.et_sendmessage);
		mEditTextContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					edittext_layout.setBackgroundResource(R.drawable.ztt_input_bar_bg_active);
				} else {
					edittext_layout.setBackgroundResource(R.drawable.ztt_input_bar_bg_normal);
				}
			}
		});
		mEditTextContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edittext_layout.setBackgroundResource(R.drawable.ztt_input_bar_bg_active);
				faceViewLayout.setVisibility(View.GONE);
				iv_emoticons_normal.setVisibility(View.VISIBLE);
				iv_emoticons_checked.setVisibility(View.INVISIBLE);
			}
		});
		// An empty field shows the more button, any text shows the send button instead.
		mEditTextContent.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!TextUtils.isEmpty(s)) {
					btnMore.setVisibility(View.GONE);
					buttonSend.setVisibility(View.VISIBLE);
				} else {
					btnMore.setVisibility(View.VISIBLE);
					buttonSend.setVisibility(View.GONE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		// The query runs last because its callback writes into friendListView, which must already
		// be found.
		setChatWindowAdapter();
	}

	private void initRecordVoice() {
		voiceArr = new int[] { R.drawable.ztt_voice_record_animate_01, R.drawable.ztt_voice_record_animate_02,
				R.drawable.ztt_voice_record_animate_03, R.drawable.ztt_voice_record_animate_04,
				R.drawable.ztt_voice_record_animate_05, R.drawable.ztt_voice_record_animate_06,
				R.drawable.ztt_voice_record_animate_07, R.drawable.ztt_voice_record_animate_08,
				R.drawable.ztt_voice_record_animate_09, R.drawable.ztt_voice_record_animate_10,
				R.drawable.ztt_voice_record_animate_11, R.drawable.ztt_voice_record_animate_12,
				R.drawable.ztt_voice_record_animate_13, R.drawable.ztt_voice_record_animate_14 };
	}

	private void initDatas() {
		// parseInt throws if the extra is missing or not numeric. With zttid "1001", chatType 0
		// gives "1001@conference.<server>", while chatType 1 gives "1001@<server>".
		chatType = Integer.parseInt(getIntent().getStringExtra("chatType"));
		StringBuffer jidBuffer = new StringBuffer();
		jidBuffer.append(getIntent().getStringExtra("zttid")).append("@");
		if (chatType == 0) {
			jidBuffer.append("conference.");
		}
		jidBuffer.append(ZttUtils.OpenfireConfig.getServer());
		mWithJabberID = jidBuffer.toString();
		// Marks this jid as the active conversation on the service singleton; onDestroy clears it
		// with null.
		ChatService.getInstence().setActive(mWithJabberID);
	}

	private void setChatWindowAdapter() {
		// Selection string of the form jid='1001@<server>' built directly from the jid.
		String selection = new StringBuffer("jid").append("=").append("'").append(mWithJabberID)
				.append("'").toString();
		// AsyncQueryHandler runs the query off the main thread and calls onQueryComplete on the
		// thread that created it, so the adapter is set on the UI thread.
		AsyncQueryHandler queryHandler = new AsyncQueryHandler(getContentResolver()) {
			@Override
			protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
				adapter = new ChatAdapter(ChatActivity.this, cursor, PROJECTION_FROM);
				friendListView.setAdapter(adapter);
				// Scrolls to the newest row; with an empty cursor the position is -1.
				friendListView.setSelection(adapter.getCount() - 1);
			}
		};
		queryHandler.startQuery(0, null, ChatProvider.CONTENT_URI, PROJECTION_FROM, selection, null, null);
	}

	/**
	 * Left button closes the screen; right button opens UserInfoActivity with request code 2000,
	 * whose returned "name" retitles this screen in onActivityResult.
	 */
	private void initTitleBar() {
		WindowView windowView = (WindowView) findViewById(R.id.windowView);
		windowView.setTitle(getIntent().getStringExtra("name"));
		windowView.setLeftButtonClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		windowView.setRightButtonVisibility(View.VISIBLE);
		windowView.setRightButtonSelector(R.drawable.ztt_single_user_icon_selector);
		((Button) windowView.findViewById(R.id.btnRightImg)).setText("资料");
		windowView.setRightButtonClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(ChatActivity.this, UserInfoActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("jid", mWithJabberID);
				intent.putExtra("chatType", chatType);
				intent.putExtra("name", getIntent().getStringExtra("name"));
				startActivityForResult(intent, 2000);
			}
		});
	}

	/**
	 * Page 0 gets names 0 to 19 (ztt_ee_451 to ztt_ee_470), page 1 gets 20 to 39 (ztt_ee_471 to
	 * ztt_ee_490), and a "delete_expression" entry is appended, giving 21 cells; any other index
	 * yields only the delete cell.
	 */
	private View getGridChildView(int i) {
		View view = View.inflate(this, R.layout.ztt_expression_gridview, null);
		ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
		List<String> list = new ArrayList<String>();
		if (i == 0) {
			list.addAll(reslist.subList(0, 20));
		} else if (i == 1) {
			list.addAll(reslist.subList(20, 40));
		}
		list.add("delete_expression");
		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, list);
		gv.setAdapter(expressionAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String filename = expressionAdapter.getItem(position);
				try {
					// Clicks only edit the text when the keyboard-mode button is hidden, that is
					// while the text input is shown.
					if (btn_set_mode_keyboard.getVisibility() != View.VISIBLE) {
						if (filename != "delete_expression") {
							Class<SmileUtils> clz = SmileUtils.class;
							// Reflection reads the public static field of SmileUtils whose name
							// equals the cell's name; its String value is the code turned into a
							// smiley span. A missing field throws and is caught below.
							Field field = clz.getField(filename);
							mEditTextContent.append(SmileUtils.getSmiledText(ChatActivity.this, (String) field.get(null)));
						} else {
							// Delete removes a whole emoji code before the cursor when SmileUtils
							// knows the text from the last "[" to the cursor, otherwise one
							// character. Example: "hi[abc" with cursor 6 gives i = 2 and cs
							// "[abc"; a known key deletes 2 to 6 leaving "hi", otherwise 5 to 6
							// leaving "hi[ab".
							if (!TextUtils.isEmpty(mEditTextContent.getText())) {
								int selectionStart = mEditTextContent.getSelectionStart();
								if (selectionStart > 0) {
									String tempStr = mEditTextContent.getText().toString().substring(0, selectionStart);
									int i = tempStr.lastIndexOf("[");
									if (i != -1) {
										CharSequence cs = tempStr.substring(i, selectionStart);
										if (SmileUtils.containsKey(cs.toString()))
											mEditTextContent.getEditableText().delete(i, selectionStart);
										else
											mEditTextContent.getEditableText().delete(selectionStart - 1,
													selectionStart);
									} else {
										mEditTextContent.getEditableText().delete(selectionStart - 1, selectionStart);
									}
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return view;
	}

	/**
	 * Returns forty names, ztt_ee_451 through ztt_ee_490, which getGridChildView splits twenty per
	 * page.
	 */
	public List<String> getExpressionRes() {
		List<String> reslist = new ArrayList<String>();
		for (int x = 451; x <= 490; x++) {
			reslist.add("ztt_ee_" + x);
		}
		return reslist;
	}

	/**
	 * Highlights the dot of the selected page; index 2 sets both dots to normal.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		public void onPageSelected(int index) {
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

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageScrollStateChanged(int arg0) {
		}
	};

	/**
	 * Returns true only when the recorder started; PressToSpeakListener passes that result back as
	 * the ACTION_DOWN return value. Without external storage it only shows a toast.
	 */
	private boolean startRecord(View v) {
		boolean ret = false;
		// Stops any voice playback from the list first so playback and recording do not overlap.
		adapter.stopPlayVoice();
		if (!SDCardUtil.isSDCardEnable()) {
			ToastUtil.showShort(this, R.string.ztt_voice_need_sdcard);
		} else {
			try {
				v.setPressed(true);
				wakeLock.acquire();
				recordingContainer.setVisibility(View.VISIBLE);
				recordingHint.setText(getString(R.string.ztt_voice_move_up_to_cancel));
				recordingHint.setBackgroundColor(Color.TRANSPARENT);
				startVoiceT = System.currentTimeMillis();
				// The file name is the start time plus ".amr", so a start time of 12345 gives
				// "12345.amr" under the external storage root.
				voiceName = new StringBuffer().append(startVoiceT).append(".amr").toString();
				start(voiceName);
				ret = true;
			} catch (Exception e) {
				v.setPressed(false);
				if (wakeLock.isHeld())
					wakeLock.release();
				recordingContainer.setVisibility(View.INVISIBLE);
				ToastUtil.showShort(this, R.string.ztt_voice_recoding_fail);
			}
		}
		return ret;
	}

	/**
	 * Cancelling deletes the recorded file; sending first checks the length in whole seconds,
	 * which truncates, so 999 ms gives 0 and only a "too short" toast, while 1500 ms gives 1 and
	 * is uploaded.
	 */
	private void stopRecord(View v, boolean isSendVoice) {
		v.setPressed(false);
		recordingContainer.setVisibility(View.INVISIBLE);
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
		stop();
		if (!isSendVoice) {
			File file = new File(Environment.getExternalStorageDirectory() + "/" + voiceName);
			file.delete();
		} else {
			endVoiceT = System.currentTimeMillis();
			final int time = (int) ((endVoiceT - startVoiceT) / 1000);
			if (time < 1) {
				ToastUtil.showShort(this, R.string.ztt_voice_recoding_time_so_short);
			} else {
				final String voicePath = Environment.getExternalStorageDirectory() + "/" + voiceName;
				// Voice upload: onStart stores a placeholder message of type 1 holding the local
				// path, onSuccess replaces it with the uploaded url under the same id and deletes
				// the local file, and any failure marks that id with "-2".
				chatService.sendFile(voicePath, new RequestCallBack<String>() {
					// Stays 0 until onStart stores the id from sendMessageFalse; onSuccess and
					// onFailure use whatever value it holds then.
					private int id = 0;

					@Override
					public void onStart() {
						try {
							JSONObject json = new JSONObject();
							JSONObject sub_json = new JSONObject();
							sub_json.put("url", voicePath);
							sub_json.put("length", time);
							json.put("type", "voice");
							json.put("content", sub_json);
							id = chatService.sendMessageFalse(mWithJabberID, json.toString(), 1, getIntent()
									.getStringExtra("name"),
									JidUtil.getJid(LocalStore.getInstance().getUserInfo(ChatActivity.this).zttid));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// The upload reply is parsed as a JSON array whose first object
							// supplies "url"; a reply of another shape throws and lands in the
							// catch that marks the id.
							JSONArray jarray = new JSONArray(responseInfo.result);
							JSONObject json = new JSONObject();
							JSONObject sub_json = new JSONObject();
							sub_json.put("url", jarray.getJSONObject(0).getString("url"));
							sub_json.put("length", time);
							json.put("type", "voice");
							json.put("content", sub_json);
							chatService.sendMessageTrue(String.valueOf(id), mWithJabberID, json.toString());
							new File(voicePath).delete();
						} catch (Exception e) {
							e.printStackTrace();
							ChatProviderDB provider = new ChatProviderDB(ChatActivity.this);
							provider.updatePacketIdDB(String.valueOf(id), "-2");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ChatProviderDB provider = new ChatProviderDB(ChatActivity.this);
						provider.updatePacketIdDB(String.valueOf(id), "-2");
					}
				});
			}
		}
	}

	/**
	 * Touch coordinates are relative to the button, so a negative y means the finger moved above
	 * its top edge; that case returns true, which the caller treats as cancel.
	 */
	private boolean cancelRecord(MotionEvent event) {
		boolean ret = false;
		if (event.getY() < 0) {
			recordingHint.setText(getString(R.string.ztt_voice_release_to_cancel));
			recordingHint.setBackgroundResource(R.drawable.ztt_recording_text_hint_bg);
			ret = true;
		} else {
			recordingHint.setText(getString(R.string.ztt_voice_move_up_to_cancel));
			recordingHint.setBackgroundColor(Color.TRANSPARENT);
		}
		return ret;
	}

	/**
	 * Shows 0" at once and starts the polling loop that updates the mic image and timer.
	 */
	private void start(String name) {
		mSensor.start(name);
		updateRecordTime();
		mHandler.postDelayed(mPollTask, POLL_INTERVAL);
	}

	/**
	 * Both runnables are removed before the sensor stops so no queued poll reads a stopped
	 * SoundMeter.
	 */
	private void stop() {
		mHandler.removeCallbacks(mSleepTask);
		mHandler.removeCallbacks(mPollTask);
		mSensor.stop();
		micImage.setImageResource(voiceArr[0]);
	}

	private Runnable mSleepTask = new Runnable() {
		public void run() {
			stop();
		}
	};

	/**
	 * Reposts itself every POLL_INTERVAL, so it keeps running until stop removes it.
	 */
	private Runnable mPollTask = new Runnable() {
		public void run() {
			double amp = mSensor.getAmplitude();
			updateDisplay(amp);
			updateRecordTime();
			mHandler.postDelayed(mPollTask, POLL_INTERVAL);

		}
	};

	/**
	 * The cast applies before the modulo, so an amplitude of 17.8 becomes 17 % 14 = 3, the fourth
	 * frame.
	 */
	private void updateDisplay(double signalEMA) {
		micImage.setImageResource(voiceArr[(int) signalEMA % voiceArr.length]);
	}

	/**
	 * Elapsed whole seconds followed by a double quote, for example 2350 ms shows 2".
	 */
	private void updateRecordTime() {
		int time = (int) (((System.currentTimeMillis() - startVoiceT) / 1000));
		recording_time.setText(new StringBuilder(String.valueOf(time)).append("\"").toString());
	}

	/**
	 * One shared listener routes clicks by view id to the matching input-bar action.
	 */
	private View.OnClickListener btnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnSetModeVoice:
				setModeVoice();
				break;
			case R.id.btn_set_mode_keyboard:
				setModeKeyboard();
				break;
			case R.id.iv_emoticons_normal:
				showEmotionDialog();
				break;
			case R.id.iv_emoticons_checked:
				hideEmotionDialog();
				break;
			case R.id.btn_more:
				showChooseImagesScreen();
				break;
			case R.id.btn_send:
				sendMsg();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Request code 1000 returns an "imageList" of paths handled in onActivityResult; the
	 * "come_from" extra is passed on to the picker.
	 */
	private void showChooseImagesScreen() {
		Intent intent = new Intent(this, CircleEditPublishImageActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("come_from", "chat_screen");
		startActivityForResult(intent, 1000);
	}

	/**
	 * Resends an existing picture message: there is no onStart placeholder, the broadcast's id is
	 * reused, and the uploaded url and thumbnail replace the message content.
	 */
	private void resendImage(final int id, String imgUrl) {
		chatService.sendFile(imgUrl, new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONArray jarray = new JSONArray(responseInfo.result);
					JSONObject json = new JSONObject();
					JSONObject sub_json = new JSONObject();
					sub_json.put("url", jarray.getJSONObject(0).getString("url"));
					sub_json.put("thumbnail", jarray.getJSONObject(0).getString("thumbnail"));
					json.put("type", "pic");
					json.put("content", sub_json);
					chatService.sendMessageTrue(String.valueOf(id), mWithJabberID, json.toString());
				} catch (Exception e) {
					e.printStackTrace();
					ChatProviderDB provider = new ChatProviderDB(ChatActivity.this);
					provider.updatePacketIdDB(String.valueOf(id), "-2");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ChatProviderDB provider = new ChatProviderDB(ChatActivity.this);
				provider.updatePacketIdDB(String.valueOf(id), "-2");
			}
		});
	}

	/**
	 * Same resend flow for voice; the duration from the broadcast goes into "length" and the local
	 * file is deleted after a successful send.
	 */
	private void resendVoice(final int id, final String voiceUrl, final long time) {
		chatService.sendFile(voiceUrl, new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONArray jarray = new JSONArray(responseInfo.result);
					JSONObject json = new JSONObject();
					JSONObject sub_json = new JSONObject();
					sub_json.put("url", jarray.getJSONObject(0).getString("url"));
					sub_json.put("length", time);
					json.put("type", "voice");
					json.put("content", sub_json);
					chatService.sendMessageTrue(String.valueOf(id), mWithJabberID, json.toString());
					new File(voiceUrl).delete();
				} catch (Exception e) {
					e.printStackTrace();
					ChatProviderDB provider = new ChatProviderDB(ChatActivity.this);
					provider.updatePacketIdDB(String.valueOf(id), "-2");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ChatProviderDB provider = new ChatProviderDB(ChatActivity.this);
				provider.updatePacketIdDB(String.valueOf(id), "-2");
			}
		});
	}

	/**
	 * Returns the resized copy's path when decoding and saving succeed, otherwise the original
	 * path. For "/a/b/c.jpg" the saved name is "c.jpg". A decoded bitmap is also added to
	 * ZttPhotoUtil.bmp and max is raised by one.
	 */
	private String getImgPath(String imgPath) {
		Bitmap bm = null;
		try {
			bm = ImagesUtils.revitionImageSize(imgPath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bm != null) {
			ZttPhotoUtil.bmp.add(bm);
			ZttPhotoUtil.max += 1;
			String cpath = imgPath.substring(imgPath.lastIndexOf("/") + 1, imgPath.length());
			String imgNewPath = ZttPhotoUtil.savePhotoToSDCard(cpath, bm);
			if (!TextUtils.isEmpty(imgNewPath)) {
				imgPath = imgNewPath;
			}
		}
		return imgPath;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1000 uploads each chosen picture as a type 2 message with the same placeholder,
		// success and failure flow as voice; the local path is used as both url and thumbnail
		// until the upload returns.
		if (requestCode == 1000) {
			// 发送图片
			if (data != null) {
				ArrayList<String> imageList = (ArrayList<String>) data.getSerializableExtra("imageList");
				if (imageList != null && !imageList.isEmpty()) {
					for (final String imgUrl : imageList) {
						// Captured as final so the upload callbacks below can read it.
						final String imgPath = getImgPath(imgUrl);
						chatService.sendFile(imgPath, new RequestCallBack<String>() {
							private int id = 0;

							@Override
							public void onStart() {
								try {
									JSONObject json = new JSONObject();
									JSONObject sub_json = new JSONObject();
									sub_json.put("url", imgPath);
									sub_json.put("thumbnail", imgPath);
									json.put("type", "pic");
									json.put("content", sub_json);
									id = chatService.sendMessageFalse(mWithJabberID, json.toString(), 2, getIntent()
											.getStringExtra("name"),
											JidUtil.getJid(LocalStore.getInstance().getUserInfo(ChatActivity.this).zttid));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onLoading(long total, long current, boolean isUploading) {
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									JSONArray jarray = new JSONArray(responseInfo.result);
									JSONObject json = new JSONObject();
									JSONObject sub_json = new JSONObject();
									sub_json.put("url", jarray.getJSONObject(0).getString("url"));
									sub_json.put("thumbnail", jarray.getJSONObject(0).getString("thumbnail"));
									json.put("type", "pic");
									json.put("content", sub_json);
									chatService.sendMessageTrue(String.valueOf(id), mWithJabberID, json.toString());
								} catch (Exception e) {
									e.printStackTrace();
									ChatProviderDB provider = new ChatProviderDB(ChatActivity.this);
									provider.updatePacketIdDB(String.valueOf(id), "-2");
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								ChatProviderDB provider = new ChatProviderDB(ChatActivity.this);
								provider.updatePacketIdDB(String.valueOf(id), "-2");
							}
						});
					}
				}
				ZttPhotoUtil.DeleCacheChatImage();
			}
		} else if (requestCode == 2000) {
			// 用户信息
			if (data != null) {
				WindowView windowView = (WindowView) findViewById(R.id.windowView);
				windowView.setTitle(data.getStringExtra("name"));
			}
		}
	}

	/**
	 * 显示表情dialog
	 */
	private void showEmotionDialog() {
		faceViewLayout.setVisibility(View.VISIBLE);
		iv_emoticons_normal.setVisibility(View.INVISIBLE);
		iv_emoticons_checked.setVisibility(View.VISIBLE);
		hideKeyboard();
	}

	/**
	 * 隐藏表情dialog
	 */
	private void hideEmotionDialog() {
		iv_emoticons_normal.setVisibility(View.VISIBLE);
		iv_emoticons_checked.setVisibility(View.INVISIBLE);
		faceViewLayout.setVisibility(View.GONE);
	}

	/**
	 * Empty text sends nothing. For a group chat it joins the room before every send; the message
	 * goes out as type 0 and the field is cleared afterwards.
	 */
	private void sendMsg() {
		try {
			String msg = mEditTextContent.getText().toString();
			if (!TextUtils.isEmpty(msg)) {
				if (null != chatService) {
					if (chatType == 0) {
						chatService.joinMultiUserChat(getIntent().getStringExtra("zttid"), "");
					}
					chatService.sendMessage(mWithJabberID, getJsonText(msg), 0,
							getIntent().getStringExtra("name"), JidUtil.getJid(LocalStore.getInstance()
									.getUserInfo(ChatActivity.this).zttid));
				}
				mEditTextContent.setText(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Produces {"type":"text","content":<Base64 of the message>}; a JSONException is only printed,
	 * leaving whatever fields were already put.
	 */
	private String getJsonText(String message) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("type", "text");
			obj.put("content", Base64.encode(message));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/**
	 * 切换到语音输入
	 */
	public void setModeVoice() {
		hideKeyboard();
		edittext_layout.setVisibility(View.GONE);
		faceViewLayout.setVisibility(View.GONE);
		btnSetModeVoice.setVisibility(View.GONE);
		btn_set_mode_keyboard.setVisibility(View.VISIBLE);
		buttonSend.setVisibility(View.GONE);
		btnMore.setVisibility(View.VISIBLE);
		buttonPressToSpeak.setVisibility(View.VISIBLE);
		iv_emoticons_normal.setVisibility(View.VISIBLE);
		iv_emoticons_checked.setVisibility(View.INVISIBLE);
	}

	/**
	 * 切换到键盘输入
	 */
	public void setModeKeyboard() {
		edittext_layout.setVisibility(View.VISIBLE);
		faceViewLayout.setVisibility(View.GONE);
		btn_set_mode_keyboard.setVisibility(View.GONE);
		btnSetModeVoice.setVisibility(View.VISIBLE);
		mEditTextContent.requestFocus();
		buttonPressToSpeak.setVisibility(View.GONE);
		if (TextUtils.isEmpty(mEditTextContent.getText())) {
			btnMore.setVisibility(View.VISIBLE);
			buttonSend.setVisibility(View.GONE);
		} else {
			btnMore.setVisibility(View.GONE);
			buttonSend.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 收起键盘
	 */
	private void hideKeyboard() {
		// Skips hiding when the window's soft input mode equals SOFT_INPUT_STATE_HIDDEN, and needs
		// a focused view to supply the window token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Stops playback and releases the wake lock so neither outlives the visible screen.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (adapter != null)
			adapter.stopPlayVoice();
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	/**
	 * Required by IConnectionStatusCallback; status changes cause no action here.
	 */
	public void connectionStatusChanged(int connectedState, String reason) {

	}

	/**
	 * The service is bound while the window has focus and unbound when focus is lost, so dialogs
	 * or leaving the screen unbind it.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			bindXMPPService();
		} else {
			unbindXMPPService();
		}
	}

	/**
	 * The resend receiver lives from creation to destruction, matching unRegistResendFileReceiver
	 * in onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registResendFileReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegistResendFileReceiver();
		// Only unbinds when the window still has focus, because losing focus already unbound the
		// service.
		if (hasWindowFocus()) {
			unbindXMPPService();
		}
		ChatService.getInstence().setActive(null);
	}

	private void registResendFileReceiver() {
		fileReceiver = new ResendFileReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_RESEND_IMAGE);
		intentFilter.addAction(ACTION_RESEND_VOICE);
		LocalBroadcastManager.getInstance(this).registerReceiver(fileReceiver, intentFilter);
	}

	private void unRegistResendFileReceiver() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(fileReceiver);
		fileReceiver = null;
	}

	/**
	 * Reads the path and message id from the broadcast; a missing id or time falls back to 0.
	 */
	private class ResendFileReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_RESEND_IMAGE)) {
				String imgUrl = intent.getStringExtra("imgUrl");
				int id = intent.getIntExtra("id", 0);
				resendImage(id, imgUrl);
			} else if (action.equals(ACTION_RESEND_VOICE)) {
				String voiceUrl = intent.getStringExtra("voiceUrl");
				int id = intent.getIntExtra("id", 0);
				long time = intent.getLongExtra("time", 0);
				resendVoice(id, voiceUrl, time);
			}
		}
	}

	/**
	 * isSendVoice is set true on ACTION_DOWN, updated on each ACTION_MOVE from the finger
	 * position, and read on ACTION_UP; ACTION_CANCEL discards the recording.
	 */
	private class PressToSpeakListener implements View.OnTouchListener {
		private boolean isSendVoice;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean ret = true;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isSendVoice = true;
				ret = startRecord(v);
				break;
			case MotionEvent.ACTION_MOVE:
				isSendVoice = !cancelRecord(event);
				break;
			case MotionEvent.ACTION_UP:
				stopRecord(v, isSendVoice);
				break;
			case MotionEvent.ACTION_CANCEL:
				stopRecord(v, false);
				break;
			default:
				// Other actions are not consumed and the recording overlay is hidden.
				ret = false;
				recordingContainer.setVisibility(View.INVISIBLE);
			}
			return ret;
		}
	}
}
