/*
 * Binds the rows of a chat-message cursor to list items. It picks a right or left layout from
 * from_me and shows text, voice or image content by msg_type, with a send state read from pid:
 * "-1" in progress, "-2" failed and resendable, anything else delivered. Avatar and nickname
 * lookups hit the database once per jid and are then cached in two maps. Voice playback is queue
 * driven: a tap fills voiceIdQueue, and a Handler message plays the head id, whose completion
 * posts the next message until the queue is empty. Construction schedules one pass that marks the
 * conversation's incoming rows as read.
 */
package com.torrabex.app.sc.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.torrabex.app.encript.Base64;
import com.torrabex.app.imageloader.ImageLoader;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.response.FriendMemberInfo;
import com.torrabex.app.mlc.util.DialogUtil;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.sc.activity.ShowImageActivity;
import com.torrabex.app.sc.activity.UserDetailInfoActivity;
import com.torrabex.app.sc.db.ChatDb;
import com.torrabex.app.sc.db.ChatProvider;
import com.torrabex.app.sc.db.ChatProviderDB;
import com.torrabex.app.sc.db.RosterDb;
import com.torrabex.app.sc.model.VoiceInfo;
import com.torrabex.app.sc.util.JidUtil;
import com.torrabex.app.sc.util.SDCardUtil;
import com.torrabex.app.sc.util.SmileUtils;
import com.torrabex.app.sc.util.TimeUtil;
import com.torrabex.app.widget.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getView is overridden and inflates its own layouts, so the layout id 0 and null "to" array given
 * to the superclass take no part in binding rows.
 */
public class ChatAdapter extends SimpleCursorAdapter
{

	/**
	 * Milliseconds before markAsRead runs after construction, so 2000 means two seconds.
	 */
	private static final int DELAY_NEWMSG = 2000;

	private Context mContext;

	private LayoutInflater mInflater;

	/**
	 * Avatar URL cache keyed by the conversation jid or, in group chats, the sender's jid; a null
	 * URL is stored too, so a missing avatar is not queried again.
	 */
	private HashMap<String, String> iconMap;
	/**
	 * Nickname cache with the same keys, but only non-empty names are stored, so a missing name is
	 * queried on every bind.
	 */
	private HashMap<String, String> nicknameMap;

	/**
	 * Side (1 = right/own, 0 = left) of the voice the handler last started; stopPlayVoice() uses
	 * it to pick the idle icon for playingImageView.
	 */
	private int come;
	/**
	 * Side of the voice in prevImgView, passed back to stopPlayVoice when a new tap interrupts
	 * playback.
	 */
	private int prevCome;
	/**
	 * The one active player; null when idle, released on completion, on stop, or before a
	 * replacement is created.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * Frame animation of the voice icon now playing, assigned by showAnimation.
	 */
	private AnimationDrawable voiceAnimation;
	// 记录上一个点击的图片View,在多个语音文件播放时停止将要开始播放的语音文件对应View的动画
	private ImageView prevImgView;
	// 正在播放的语音对应的图片，用于语音播放完成时更改播放背景
	private ImageView playingImageView;
	// SparseArray(key,value):key为消息id,value为语音图标View
	private SparseArray<ImageView> voiceArray;
	// 等待待播的语音id队列
	private ConcurrentLinkedQueue<Integer> voiceIdQueue;
	/**
	 * One holder per inflated row, stored as a view tag so recycled rows skip findViewById;
	 * username is looked up only for left (come 0) rows.
	 */
	private static class ViewHolder
	{
		CircleImageView avatar;

		/**
		 * Voice group: spinner while sending, resend icon and text when sending failed.
		 */
		ProgressBar proBarVoice;
		LinearLayout voiceLayout;
		TextView voiceTime;
		ImageView voice;
		ImageView resendVoice;
		TextView resendVoiceText;

		/**
		 * Image group, with the same spinner and resend controls as the voice group.
		 */
		ProgressBar proBarImg;
		LinearLayout imageLayout;
		ImageView sendImage;
		ImageView btnResend;
		TextView btnResendText;

		LinearLayout msgLayout;
		TextView username;
		TextView content;// 消息内容
		TextView time;// 发送时间

	}

	/**
	 * new Handler() inside markAsReadDelayed binds to the calling thread's Looper, so the adapter
	 * must be constructed on a Looper thread such as the UI thread.
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public ChatAdapter(Context context, Cursor cursor, String[] from)
	{
		super(context, 0, cursor, from, null);
		markAsReadDelayed(DELAY_NEWMSG);

		mContext = context;
		mInflater = LayoutInflater.from(context);
		iconMap = new HashMap<String, String>();
		nicknameMap = new HashMap<String, String>();
		voiceArray = new SparseArray<ImageView>();
		voiceIdQueue = new ConcurrentLinkedQueue<Integer>();
	}

	/**
	 * Returns the row's date column as a boxed Long rather than a row object. It moves the shared
	 * cursor, so getView calls it only after reading every column of the current row.
	 */
	public Object getItem(int position)
	{
		Cursor cursor = getCursor();
		cursor.moveToPosition(position);
		return cursor.getLong(cursor.getColumnIndex("date"));
	}

	/**
	 * Reads all columns of the row first, because the later getItem(position - 1) call moves the
	 * cursor away from this row.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Cursor cursor = getCursor();
		cursor.moveToPosition(position);

		long dateMilliseconds = cursor.getLong(cursor.getColumnIndex("date"));
		int _id = cursor.getInt(cursor.getColumnIndex("_id"));
		String date = TimeUtil.getChatTime(dateMilliseconds);
		String message = cursor.getString(cursor.getColumnIndex("message"));

		int come = cursor.getInt(cursor.getColumnIndex("from_me"));
		String jid = cursor.getString(cursor.getColumnIndex("jid"));
		final int msgType = cursor.getInt(cursor.getColumnIndex("msg_type"));
		String msgOwner = cursor.getString(cursor.getColumnIndex("msg_owner"));
		String msgOwnerJid = cursor.getString(cursor.getColumnIndex("msg_owner_jid"));

		String packetId = cursor.getString(cursor.getColumnIndex("pid"));
		// An empty pid becomes "0", so the row takes the delivered branches below.
		if (TextUtils.isEmpty(packetId))
		{
			packetId = "0";
		}
		ViewHolder holder = null;
		// The holder tag key is the constant plus come, so each side has its own key. A recycled
		// left row (key +0) asked to show a right row (key +1) has no holder under the new key and
		// is re-inflated.
		if (convertView == null || convertView.getTag(2130837600 + come) == null)
		{
			if (come == 1)
			{
				convertView = mInflater.inflate(R.layout.chat_item_right, parent, false);
			}
			else
			{
				convertView = mInflater.inflate(R.layout.chat_item_left, null);
			}
			holder = buildHolder(come, convertView);
			convertView.setTag(2130837600 + come, holder);
			convertView.setTag(R.string.app_name, 2130837600 + come);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag(2130837600 + come);
		}
		// Only left rows have a username view. A stored msg_owner is shown directly; otherwise the
		// name is looked up from the roster.
		if (come == 0)
		{
			if (TextUtils.isEmpty(msgOwner))
			{
				obtainNickname(holder.username, jid, msgOwnerJid);
			}
			else
			{
				holder.username.setText(msgOwner);
			}
		}
		loadIcon(holder.avatar, jid, msgOwnerJid, come);
		if (come == 0)
		{
			// A jid containing "conference" is treated as a group chat. The avatar tag then holds
			// the sender's jid, so a tap opens that member's details instead of the group's.
			if (jid.contains("conference"))
			{
				holder.avatar.setTag(msgOwnerJid);
			}
			else
			{
				holder.avatar.setTag(jid);
			}
			holder.avatar.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{

					String jidStr = (String) view.getTag();
					UserDetailInfoActivity.show(mContext, JidUtil.getZttidStr(jidStr));
				}
			});
		}
		// The time header shows on the first row and whenever TimeUtil.isLongTimeInterval reports
		// a long gap from the previous row. It is set to GONE otherwise, so a recycled row does
		// not keep an old header.
		if (position == 0)
		{
			holder.time.setText(date);
			holder.time.setVisibility(View.VISIBLE);
		}
		else
		{
			long lastDateMilliseconds = (Long) getItem(position - 1);
			if (TimeUtil.isLongTimeInterval(dateMilliseconds, lastDateMilliseconds))
			{
				holder.time.setText(date);
				holder.time.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.time.setVisibility(View.GONE);
			}
		}

		// msg_type 0 is text, 1 voice and 2 image; each branch shows its own layout and hides the
		// other two.
		if (msgType == 0)
		{
			holder.voiceLayout.setVisibility(View.GONE);
			holder.msgLayout.setVisibility(View.VISIBLE);
			holder.imageLayout.setVisibility(View.GONE);
			handleTextMessage(holder.content, message);
		}
		else if (msgType == 1)
		{
			holder.voiceLayout.setVisibility(View.VISIBLE);
			holder.msgLayout.setVisibility(View.GONE);
			holder.imageLayout.setVisibility(View.GONE);

			// Maps message id to the icon view now showing it. Recycled views end up registered
			// under several ids, which is why the handler re-checks the view's id tag before
			// playing.
			voiceArray.put(_id, holder.voice);
			if (come == 1)
			{
				holder.voice.setImageResource(R.drawable.chatto_voice_playing);
			}
			else
			{
				holder.voice.setImageResource(R.drawable.chatfrom_voice_playing);
			}

			VoiceInfo voiceInfo = getVoiceInfo(message);
			holder.voiceTime.setText(String.valueOf(voiceInfo.getLength()));
			holder.voiceTime.append("''");
			// 按照语音时长的长短自动调整语音显示长度的自适应
			ViewGroup.LayoutParams lp = holder.voice.getLayoutParams();
			// Bubble width in dp is 20 + min(length, 60) * 140 / 60 in integer arithmetic. For
			// example, 15 s gives 20 + 2100 / 60 = 55 dp, 0 s gives 20 dp, and 60 s or more caps
			// at 160 dp.
			int padding = (int) (20L + Math.min(voiceInfo.getLength(), 60L) * 140L / 60L);
			int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, mContext.getResources().getDisplayMetrics());
			lp.width = width;
			holder.voice.setLayoutParams(lp);
			// The btn_more tag (message id) and btn_send tag (jid) feed the click listener. The
			// plain tag (side) and the ztt_voice_json_parse_id tag (URL or path) are read by the
			// handler.
			holder.voice.setTag(R.id.btn_more, _id);
			holder.voice.setTag(R.id.btn_send, jid);

			// Voice still sending: the spinner replaces the duration, but the bubble stays
			// playable.
			if (packetId.equals("-1"))
			{
				holder.proBarVoice.setVisibility(View.VISIBLE);
				holder.resendVoice.setVisibility(View.GONE);
				holder.resendVoiceText.setVisibility(View.GONE);
				holder.voiceTime.setVisibility(View.GONE);
				holder.voice.setTag(come);
				holder.voice.setTag(R.id.ztt_voice_json_parse_id, voiceInfo.getVoiceUrl());
				holder.voice.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						// A tap replaces the pending queue with the ids ChatDb.getChatVoiceById
						// returns for this id and jid. It then posts to the handler, which
						// dequeues and plays the head id.
						voiceIdQueue.clear();
						int id = (Integer) view.getTag(R.id.btn_more);
						ChatDb chatDb = new ChatDb();
						ArrayList<Integer> voiceUrlList = chatDb.getChatVoiceById(id, (String) view.getTag(R.id.btn_send));
						voiceIdQueue.addAll(voiceUrlList);
						handler.sendEmptyMessage(-1);
					}
				});
			}
			else if (packetId.equals("-2"))
			{
				holder.proBarVoice.setVisibility(View.GONE);
				holder.resendVoice.setVisibility(View.VISIBLE);
				holder.resendVoiceText.setVisibility(View.VISIBLE);
				holder.voiceTime.setVisibility(View.GONE);
				holder.resendVoice.setTag(voiceInfo.getVoiceUrl());
				holder.resendVoice.setTag(R.id.ad_image, _id);
				holder.resendVoice.setTag(R.id.activition_code, holder);
				holder.resendVoice.setTag(R.id.audioTime, voiceInfo.getLength());
				holder.resendVoice.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(final View view)
					{
						// DialogUtil is given the context cast to Activity, so the resend path
						// requires the adapter to be built with an Activity context.
						DialogUtil dialogUtil = new DialogUtil((Activity) mContext);
						dialogUtil.showConfirmDialog(R.string.ztt_prompt, R.string.ztt_resend_msg, R.string.dialog_cancel, R.string.dialog_ok, new DialogUtil.OnConfirmListener()
						{
							@Override
							public void onConfirm()
							{
								// Switches the row to the sending look at once, then broadcasts
								// in-process through LocalBroadcastManager so a registered
								// receiver can resend with voiceUrl, id and time.
								ChatAdapter.ViewHolder holder = (ChatAdapter.ViewHolder) view.getTag(R.id.activition_code);
								holder.proBarVoice.setVisibility(View.VISIBLE);
								holder.resendVoice.setVisibility(View.GONE);
								holder.resendVoiceText.setVisibility(View.GONE);
								holder.voiceTime.setVisibility(View.GONE);
								final Intent intent = new Intent("action_resend_voice");
								intent.putExtra("voiceUrl", (String) view.getTag());
								intent.putExtra("id", (Integer) view.getTag(R.id.ad_image));
								intent.putExtra("time", (Long) view.getTag(R.id.audioTime));
								LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

							}
							@Override
							public void onCancel()
							{
							}
						}).show();
					}
				});
				holder.voice.setTag(come);
				holder.voice.setTag(R.id.ztt_voice_json_parse_id, voiceInfo.getVoiceUrl());
				holder.voice.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						voiceIdQueue.clear();
						int id = (Integer) view.getTag(R.id.btn_more);
						ChatDb chatDb = new ChatDb();
						ArrayList<Integer> voiceUrlList = chatDb.getChatVoiceById(id, (String) view.getTag(R.id.btn_send));
						voiceIdQueue.addAll(voiceUrlList);
						handler.sendEmptyMessage(-1);
					}
				});
			}
			else
			{
				// Delivered voice: the duration is shown, and downloadAudioFile fetches the file
				// into local storage if absent so a later tap can play it from there.
				holder.proBarVoice.setVisibility(View.GONE);
				holder.resendVoice.setVisibility(View.GONE);
				holder.resendVoiceText.setVisibility(View.GONE);
				holder.voiceTime.setVisibility(View.VISIBLE);
				holder.voice.setTag(come);
				holder.voice.setTag(R.id.ztt_voice_json_parse_id, voiceInfo.getVoiceUrl());
				holder.voice.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						voiceIdQueue.clear();
						int id = (Integer) view.getTag(R.id.btn_more);
						ChatDb chatDb = new ChatDb();
						ArrayList<Integer> voiceUrlList = chatDb.getChatVoiceById(id, (String) view.getTag(R.id.btn_send));
						voiceIdQueue.addAll(voiceUrlList);
						handler.sendEmptyMessage(-1);
					}
				});
				downloadAudioFile(voiceInfo);
			}
		}
		else if (msgType == 2)
		{
			holder.voiceLayout.setVisibility(View.GONE);
			holder.msgLayout.setVisibility(View.GONE);
			holder.imageLayout.setVisibility(View.VISIBLE);
			// getImageUrl yields "" when the message JSON cannot be parsed.
			String imgUrl = getImageUrl(message);

			// Image still sending: the local file is decoded with inSampleSize 2, halving each
			// dimension (a 1200x800 image becomes 600x400, a quarter of the pixels).
			if (packetId.equals("-1"))
			{
				holder.proBarImg.setVisibility(View.VISIBLE);
				holder.btnResend.setVisibility(View.GONE);
				holder.btnResendText.setVisibility(View.GONE);

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				holder.sendImage.setImageBitmap(BitmapFactory.decodeFile(imgUrl, options));
				holder.sendImage.setTag(imgUrl);
				holder.sendImage.setTag(R.id.ad_image, jid);
				holder.sendImage.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						Intent intent = new Intent(mContext, ShowImageActivity.class);
						// The viewer receives the URL from the plain tag and the conversation jid
						// from the ad_image tag.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("img_url", v.getTag().toString());
						intent.putExtra("jid", (String) v.getTag(R.id.ad_image));
						mContext.startActivity(intent);
					}
				});
			}
			else if (packetId.equals("-2"))
			{
				holder.proBarImg.setVisibility(View.GONE);
				holder.btnResend.setVisibility(View.VISIBLE);
				holder.btnResendText.setVisibility(View.VISIBLE);

				holder.btnResend.setTag(imgUrl);
				holder.btnResend.setTag(R.id.ad_image, _id);
				holder.btnResend.setTag(R.id.activition_code, holder);

				holder.btnResend.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(final View view)
					{
						DialogUtil dialogUtil = new DialogUtil((Activity) mContext);
						dialogUtil.showConfirmDialog(R.string.ztt_prompt, R.string.ztt_resend_msg, R.string.dialog_cancel, R.string.dialog_ok, new DialogUtil.OnConfirmListener()
						{
							@Override
							public void onConfirm()
							{
								ChatAdapter.ViewHolder holder = (ChatAdapter.ViewHolder) view.getTag(R.id.activition_code);
								holder.proBarImg.setVisibility(View.VISIBLE);
								holder.btnResend.setVisibility(View.GONE);
								holder.btnResendText.setVisibility(View.GONE);
								// Broadcasts action_resend_image with imgUrl and id, after the row
								// has been switched back to the spinner.
								final Intent intent = new Intent("action_resend_image");
								intent.putExtra("imgUrl", (String) view.getTag());
								intent.putExtra("id", (Integer) view.getTag(R.id.ad_image));
								LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
							}
							@Override
							public void onCancel()
							{
							}
						}).show();
					}
				});

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				holder.sendImage.setImageBitmap(BitmapFactory.decodeFile(imgUrl, options));
				holder.sendImage.setTag(imgUrl);
				holder.sendImage.setTag(R.id.ad_image, jid);
				holder.sendImage.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						Intent intent = new Intent(mContext, ShowImageActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("img_url", v.getTag().toString());
						intent.putExtra("jid", (String) v.getTag(R.id.ad_image));
						mContext.startActivity(intent);
					}
				});
			}
			else
			{
				// Delivered image: loaded by URL through ImageLoader with a small default
				// placeholder.
				holder.proBarImg.setVisibility(View.GONE);
				holder.btnResend.setVisibility(View.GONE);
				holder.btnResendText.setVisibility(View.GONE);
				holder.sendImage.setTag(imgUrl);
				holder.sendImage.setTag(R.id.ad_image, jid);
				holder.sendImage.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						Intent intent = new Intent(mContext, ShowImageActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("img_url", v.getTag().toString());
						intent.putExtra("jid", (String) v.getTag(R.id.ad_image));
						mContext.startActivity(intent);
					}
				});
				ImageLoader.loadIcon(mContext, holder.sendImage, imgUrl, R.drawable.icon_default_img_small);

			}
		}
		return convertView;
	}

	// load icon
	private void loadIcon(ImageView icon, String chatjid, String msgOwnerJid, int come)
	{
		String iconUrl = null;
		if (come == 1)
		{
			iconUrl = LocalStore.getInstance().getUserInfo(mContext).headimgurl;
		}
		else
		{
			if (chatjid.contains("conference"))
			{
				if (iconMap.containsKey(msgOwnerJid))
				{
					iconUrl = iconMap.get(msgOwnerJid);
				}
				else
				{
					if (come == 0)
					{
						RosterDb rosterDb = new RosterDb();
						FriendMemberInfo friendMemberInfo = rosterDb.getGroupMember(chatjid, msgOwnerJid);
						if (friendMemberInfo != null)
						{
							iconUrl = friendMemberInfo.getHeadimgurl();
						}
					}
					else
					{
						iconUrl = LocalStore.getInstance().getUserInfo(mContext).headimgurl;
					}
					iconMap.put(msgOwnerJid, iconUrl);
				}
			}
			else
			{
				if (iconMap.containsKey(chatjid))
				{
					iconUrl = iconMap.get(chatjid);
				}
				else
				{
					if (come == 0)
					{
						ChatProviderDB chatDB = new ChatProviderDB(mContext);
						iconUrl = chatDB.getFriendIconUrl(chatjid);
					}
					else
					{
						iconUrl = LocalStore.getInstance().getUserInfo(mContext).headimgurl;
					}
					iconMap.put(chatjid, iconUrl);
				}
			}
		}
		// A null or empty URL sets the default head image, which also clears any avatar left on a
		// recycled view.
		if (!TextUtils.isEmpty(iconUrl))
		{
			ImageLoader.loadIcon(mContext, icon, iconUrl, R.drawable.un_load_head);
		}
		else
		{
			icon.setImageResource(R.drawable.un_load_head);
		}
	}

	// obtain nickname
	private void obtainNickname(TextView messageView, String chatjid, String msgOwnerJid)
	{
		String nickname = null;
		messageView.setText("");
		// if group chat,obtain nickname according to jid in the rosterDB;
		if (chatjid.contains("conference"))
		{
			// if contained the jid in the map,get directly;otherwise from the
			// rosterDB
			if (nicknameMap.containsKey(msgOwnerJid))
			{
				nickname = nicknameMap.get(msgOwnerJid);
				messageView.setText(nickname);
			}
			else
			{
				RosterDb rosterDb = new RosterDb();
				nickname = rosterDb.getGroupMemberNickname(msgOwnerJid);
				if (!TextUtils.isEmpty(nickname))
				{
					nicknameMap.put(msgOwnerJid, nickname);
					messageView.setText(nickname);
				}
			}
		}
		else
		{
			// if contained the jid in the map,get directly;otherwise from the
			// rosterDB
			if (nicknameMap.containsKey(chatjid))
			{
				nickname = nicknameMap.get(chatjid);
				messageView.setText(nickname);
			}
			else
			{
				RosterDb rosterDb = new RosterDb();
				nickname = rosterDb.getNickname(chatjid);
				if (!TextUtils.isEmpty(nickname))
				{
					nicknameMap.put(chatjid, nickname);
					messageView.setText(nickname);
				}
			}
		}
	}

	// download voice file
	private void downloadAudioFile(VoiceInfo voiceInfo)
	{
		// SDCardUtil maps the remote URL to a local path, and the download starts only when no
		// file exists there. The callbacks are empty, so the row is not rebound afterwards;
		// playback simply reads the same path later.
		String audioFile = SDCardUtil.getVoiceFilePath(voiceInfo.getVoiceUrl());
		File file = new File(audioFile);
		if (!file.exists())
		{
			// download audio
			RequestCallBack<File> callback = new RequestCallBack<File>()
			{
				@Override
				public void onSuccess(ResponseInfo<File> info)
				{

				}

				@Override
				public void onFailure(HttpException exp, String str)
				{

				}
			};
			XUtilsHttpUtil.downloadFile(voiceInfo.getVoiceUrl(), audioFile, callback);
		}
	}

	// parse the voice info from JSON
	private VoiceInfo getVoiceInfo(String content)
	{
		VoiceInfo voiceInfo = new VoiceInfo();
		try
		{
			JSONObject jsonObject = new JSONObject(content);
			JSONObject voiceJsonObject = (JSONObject) jsonObject.get("content");
			voiceInfo.setVoiceUrl(voiceJsonObject.getString("url"));
			voiceInfo.setLength(voiceJsonObject.getLong("length"));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return voiceInfo;
	}

	/**
	 * Expects {"content":{"url":…}}; returns "" on a parse error.
	 */
	private String getImageUrl(String message)
	{
		String URL = "";
		try
		{
			JSONObject jsonObject = new JSONObject(message);
			JSONObject imgJsonObject = (JSONObject) jsonObject.get("content");
			URL = imgJsonObject.getString("url");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return URL;
	}

	// mark messages as read after the given delay
	private void markAsReadDelayed(final int delay)
	{
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				markAsRead();
			}
		}, delay);
	}

	// mark as read messages
	private void markAsRead()
	{
		// Does nothing when the cursor is null, closed or empty. The jid is taken from the first
		// row, so the cursor is expected to hold a single conversation, and "read <> 1" skips rows
		// already marked read.
		ContentValues values = new ContentValues();
		values.put("read", 1);
		Cursor cursor = getCursor();
		if (cursor == null || cursor.isClosed() || !cursor.moveToFirst())
		{
			return;
		}
		String jid = cursor.getString(cursor.getColumnIndex("jid"));
		// Only incoming rows: for outgoing rows read holds the delivery state (0 = still queued).
		mContext.getContentResolver().update(ChatProvider.CONTENT_URI, values, "from_me = 0 AND read <> ? AND jid = ?", new String[]
		{ "1", jid });
	}

	// show a text message with smileys
	private void handleTextMessage(TextView messageView, String body)
	{
		// The body is JSON whose content field is Base64 text. It is decoded, then SmileUtils
		// turns smiley codes into image spans.
		String oringinalText = getMsgFromJson(body);
		Spannable span = SmileUtils.getSmiledText(mContext, oringinalText);
		messageView.setText(span, TextView.BufferType.SPANNABLE);
	}

	// get message from JSON;
	private String getMsgFromJson(String jsonString)
	{
		String message = "";
		try
		{
			JSONObject jsonObject = new JSONObject(jsonString);
			message = jsonObject.getString("content");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return Base64.decode(message);
	}

	// define the viewHolder
	private ViewHolder buildHolder(int come, View view)
	{
		// Both spinners start hidden. The two resend captions are found by view tag rather than
		// id, and username is looked up only for left layouts.
		ViewHolder holder = new ViewHolder();
		holder.content = (TextView) view.findViewById(R.id.textView2);
		holder.time = (TextView) view.findViewById(R.id.datetime);
		holder.avatar = (CircleImageView) view.findViewById(R.id.icon);
		holder.proBarVoice = (ProgressBar) view.findViewById(R.id.proBarVoice);
		holder.proBarVoice.setVisibility(View.GONE);
		holder.voiceLayout = (LinearLayout) view.findViewById(R.id.voiceLayout);
		holder.voiceTime = (TextView) view.findViewById(R.id.audioTime);
		holder.voice = (ImageView) view.findViewById(R.id.voice);
		holder.resendVoice = (ImageView) view.findViewById(R.id.resendVoice);
		holder.resendVoiceText = (TextView) view.findViewWithTag("resendVoiceText");
		holder.proBarImg = (ProgressBar) view.findViewById(R.id.proBarImg);
		holder.proBarImg.setVisibility(View.GONE);
		holder.imageLayout = (LinearLayout) view.findViewById(R.id.imageLayout);
		holder.sendImage = (ImageView) view.findViewById(R.id.iv_sendPicture);
		holder.btnResend = (ImageView) view.findViewById(R.id.resendPic);
		holder.btnResendText = (TextView) view.findViewWithTag("resendPicText");
		holder.msgLayout = (LinearLayout) view.findViewById(R.id.msgLayout);
		if (come == 0)
		{
			holder.username = (TextView) view.findViewById(R.id.username);
		}
		return holder;
	}

	// clear the voice play status
	public void stopPlayVoice(int come, ImageView imageView)
	{
		// Stops the animation, restores the side's idle icon and releases the player. The
		// completion listener and the handler both use it to end one voice before the next.
		voiceAnimation.stop();
		if (come == 1)
		{
			imageView.setImageResource(R.drawable.chatto_voice_playing);
		}
		else
		{
			imageView.setImageResource(R.drawable.chatfrom_voice_playing);
		}
		if (mediaPlayer != null)
		{
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Stops playback from outside the queue flow. The pending queue is cleared only if an
	 * animation was ever started, and the icon reset uses the field come, the side of the last
	 * voice the handler started.
	 */
	public void stopPlayVoice()
	{
		if (voiceAnimation != null)
		{
			voiceAnimation.stop();
			voiceIdQueue.clear();
		}
		if (mediaPlayer != null)
		{
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (playingImageView != null)
		{
			if (come == 1)
			{
				playingImageView.setImageResource(R.drawable.chatto_voice_playing);
			}
			else
			{
				playingImageView.setImageResource(R.drawable.chatfrom_voice_playing);
			}
		}
	}

	// play the voice;
	public void playVoice(String audioFile, final int come, final ImageView voice)
	{
		// If the file is absent, for example because its download has not finished, it returns
		// without playing and without posting the next queued id.
		File file = new File(audioFile);
		if (file.exists())
		{
			prevImgView = voice;
			prevCome = come;
			// 设置播放音频通道并播放
			AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
			// Normal mode with the speakerphone on routes playback to the loudspeaker, and the
			// player uses the ring stream.
			audioManager.setMode(AudioManager.MODE_NORMAL);
			audioManager.setSpeakerphoneOn(true);
			// A previous player is released before being replaced, so only one holds audio
			// resources.
			if (mediaPlayer != null)
			{
				mediaPlayer.release();
			}
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
			boolean prepared = false;
			try
			{
				mediaPlayer.setDataSource(audioFile);
				mediaPlayer.prepare();
				prepared = true;
			}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			}
			catch (SecurityException e)
			{
				e.printStackTrace();
			}
			catch (IllegalStateException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			// If prepare fails, the player is released and the next queued voice is requested, so
			// one unreadable file does not stall the sequence.
			if (!prepared)
			{
				mediaPlayer.release();
				mediaPlayer = null;
				if (!voiceIdQueue.isEmpty())
				{
					handler.sendEmptyMessage(-1);
				}
				return;
			}
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				@Override
				public void onCompletion(MediaPlayer mp)
				{
					// Clearing prevImgView means the next handler pass does not treat the finished
					// view as the one playing. stopPlayVoice then only resets the icon, since
					// mediaPlayer is already null.
					prevImgView = null;
					mediaPlayer.release();
					mediaPlayer = null;
					stopPlayVoice(come, voice);
					if (!voiceIdQueue.isEmpty())
					{
						handler.sendEmptyMessage(-1);
					}
				}
			});
			mediaPlayer.start();
			showAnimation(come, voice);
		}
	}

	/**
	 * Sets the side's animation-list drawable, casts it to AnimationDrawable and starts it. The
	 * reference is kept so the stop methods can halt it.
	 */
	private void showAnimation(int come, ImageView imageView)
	{
		if (come == 1)
		{
			imageView.setImageResource(R.anim.voice_to_icon);
		}
		else
		{
			imageView.setImageResource(R.anim.voice_from_icon);
		}
		voiceAnimation = (AnimationDrawable) imageView.getDrawable();
		voiceAnimation.start();
	}

	/**
	 * Each message consumes one queued id; its what value is not read. If a voice is playing, it
	 * is stopped, and the new one starts only when it belongs to a different view. Tapping the
	 * playing bubble again therefore stops it.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			int voiceId = voiceIdQueue.remove();
			ImageView imageView = voiceArray.get(voiceId);
			if (imageView == null || !Integer.valueOf(voiceId).equals(imageView.getTag(R.id.btn_more)))
			{
				// A voice whose row is not bound to it is skipped and the queue moves on.
				if (!voiceIdQueue.isEmpty())
				{
					sendEmptyMessage(-1);
				}
				return;
			}
			String path = imageView.getTag(R.id.ztt_voice_json_parse_id).toString();
			if (!path.startsWith("http://"))
			{
				// 本地语音文件,直接播放
				if (mediaPlayer != null && mediaPlayer.isPlaying())
				{
					stopPlayVoice(prevCome, prevImgView);
					if (prevImgView != imageView)
					{
						playingImageView = imageView;
						// The side comes from the plain tag set in getView and is stored in come
						// and prevCome for the later stop calls.
						come = (Integer) imageView.getTag();
						prevCome = come;
						playVoice(path, come, imageView);
					}
				}
				else
				{
					playingImageView = imageView;
					come = (Integer) imageView.getTag();// 区分left或right
					playVoice(path, come, imageView);
				}
			}
			else
			{
				if (mediaPlayer != null && mediaPlayer.isPlaying())
				{
					stopPlayVoice(prevCome, prevImgView);
					if (prevImgView != imageView)
					{
						playingImageView = imageView;
						come = (Integer) imageView.getTag();// 区分left或right
						prevCome = come;
						playVoice(SDCardUtil.getVoiceFilePath(path), come, imageView);
					}
				}
				else
				{
					playingImageView = imageView;
					come = (Integer) imageView.getTag();// 区分left或right
					playVoice(SDCardUtil.getVoiceFilePath(path), come, imageView);
				}
			}
		}
	};
}
