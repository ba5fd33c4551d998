/*
 * Shows a profile screen for the user whose id arrives in the "zttid" extra. initViews posts a
 * profile request, and its callback fills the fields and star row, then picks which buttons to
 * show from the "isself" flag and the returned ftype. Button clicks open a chat, send a friend
 * request through the bound ChatService and store the friend locally, delete a friend after
 * confirmation, send a praise, or log out. On one's own profile, tapping the head leads through
 * camera or gallery and a square crop to a Base64 PNG upload. The chat service is bound while the
 * window has focus.
 */
package com.torrabex.app.sc.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torrabex.app.imageloader.ImageLoader;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.activities.BaseActivity;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.SendAlterHeadPicture;
import com.torrabex.app.mlc.remote.request.SendCircleFriendPraise;
import com.torrabex.app.mlc.remote.response.CircleFriendPraise;
import com.torrabex.app.mlc.remote.response.CircleOtherData;
import com.torrabex.app.mlc.remote.response.ResultUpdateHead;
import com.torrabex.app.mlc.util.DialogUtil;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.mlc.util.ToastUtil;
import com.torrabex.app.mlc.util.Util;
import com.torrabex.app.sc.api.FriendApi;
import com.torrabex.app.sc.db.FriendDb;
import com.torrabex.app.sc.model.Friend;
import com.torrabex.app.sc.model.FriendBaseInfo;
import com.torrabex.app.sc.service.ChatService;
import com.torrabex.app.sc.service.IConnectionStatusCallback;
import com.torrabex.app.sc.util.JidUtil;
import com.torrabex.app.widget.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class OthersInforMationActivity extends BaseActivity implements OnClickListener {
	private CircleImageView headicon;
	private TextView userName;
	private TextView lvText;
	private TextView companyText;
	private TextView departmentText;
	private TextView positionText;
	private TextView mobileText;
	private TextView qqText;
	private TextView mailText;
	private Button delbtn;
	private Button startchatbtn;
	private Button exitbtn;
	private TextView praisenumView;
	private TextView praiseclickView;
	private LinearLayout starTipView;
	private Dialog dialog;

	/**
	 * Set in onServiceConnected and cleared in onServiceDisconnected; it is null until the bind
	 * completes, which the add-friend branch of onClick checks before use.
	 */
	private ChatService chatService;

	/**
	 * Id of the viewed user, taken from the launching intent and used for the profile request,
	 * praise, delete, chat and friend request.
	 */
	private String friendzttid = "";
	/**
	 * Holds the last profile response and stays null until the request callback runs, so onClick
	 * ignores the chat button before then.
	 */
	private CircleOtherData infoMation = null;
	/**
	 * Set by ShowOtherInfoMation from ftype: true for 1 and 2, false for 0 and 3; any other value
	 * leaves it as it was, initially false.
	 */
	private boolean isFriend = false;
	/**
	 * Nonzero means the profile is the current user's own: the head becomes editable and only the
	 * exit button shows. It defaults to 0 when the extra is absent.
	 */
	private int isSelf;

	/**
	 * 拍照
	 */
	public static final int CAMERA = 0x1110;
	/**
	 * 裁剪图片
	 */
	public static final int CUT = 0x1111;
	/**
	 * 使用相册中的图片
	 */
	public static final int PHOTO = 0x1112;
	
	@Override
	public int loadLayout() {
		return R.layout.othersinfo_mation_desc;
	}

	@Override
	public void initViews() {
		headicon = (CircleImageView) findViewById(R.id.head_img);
		userName = (TextView) findViewById(R.id.user_full_name);
		lvText = (TextView) findViewById(R.id.center_personal_lv);
		
		starTipView = (LinearLayout) findViewById(R.id.center_personal_star_view);
		
		companyText = (TextView) findViewById(R.id.companyText);
		departmentText = (TextView) findViewById(R.id.departmentText);
		positionText = (TextView) findViewById(R.id.positionText);
		mobileText = (TextView) findViewById(R.id.mobileText);
		qqText = (TextView) findViewById(R.id.qqText);
		mailText = (TextView) findViewById(R.id.mailText);
		delbtn = (Button) findViewById(R.id.delfriendbtn);
		startchatbtn = (Button) findViewById(R.id.sendMsgtofriend);
		exitbtn = (Button) findViewById(R.id.exitbtn);
		
		praisenumView = (TextView) findViewById(R.id.center_personal_praise_num);
		praiseclickView = (TextView) findViewById(R.id.center_personal_praise_tip);
		

		// A missing "zttid" extra gives null, which is passed on as the requested id.
		Intent intent = getIntent();
		if (intent != null) {
			friendzttid = intent.getStringExtra("zttid");
			isSelf = intent.getIntExtra("isself", 0);
			obtainOtherInfoMation(friendzttid);
		}
		delbtn.setOnClickListener(this);
		startchatbtn.setOnClickListener(this);
		exitbtn.setOnClickListener(this);
		praiseclickView.setOnClickListener(this);
		headicon.setOnClickListener(this);
	}

	private void obtainOtherInfoMation(String zttid) {
		FriendBaseInfo send = new FriendBaseInfo();
		send.setToken(LocalStore.getInstance().getUserInfo(this).token);
		send.setZttid(zttid);
		// The callback receives the parsed response; a null response leaves the screen unfilled
		// and infoMation still null.
		XUtilsCallBackListener listener = new XUtilsCallBackListener(send.action) {
			@Override
			public void refreshUI(Object object) {
				if (object != null) {
					infoMation = (CircleOtherData) object;
					ShowOtherInfoMation(infoMation);
				}
			}
		};

		XUtilsHttpUtil.doPostHttpRequest(this, send, listener);
	}

	/**
	 * Fills every field from the response's data; empty text fields show "", and an empty head URL
	 * falls back to the default head drawable.
	 */
	private void ShowOtherInfoMation(CircleOtherData infoMation) {
		String nickName = infoMation.data.nickname;
		if (TextUtils.isEmpty(nickName)) {
			userName.setVisibility(View.INVISIBLE);
		} else {
			userName.setVisibility(View.VISIBLE);
			userName.setText(nickName);
		}
		if (!TextUtils.isEmpty(infoMation.data.headimgurl)) {
			ImageLoader.loadIcon(this, headicon, infoMation.data.headimgurl, R.drawable.un_load_head);
		} else {
			headicon.setImageResource(R.drawable.un_load_head);
		}
		// The level fills the placeholder of a localized format string, e.g. lv 3 puts 3 into the
		// tip text.
		lvText.setText(String.format(this.getString(R.string.center_personal_lv_tip),  infoMation.data.lv));
		
		this.addStarWithLayout(starTipView, infoMation.data.star);
		
		praisenumView.setText(infoMation.data.praisenum+"");

		companyText.setText(getTextStr(infoMation.data.company));
		departmentText.setText(getTextStr(infoMation.data.department));
		positionText.setText(getTextStr(infoMation.data.position));
		mobileText.setText(getTextStr(infoMation.data.mobile));
		qqText.setText(getTextStr(infoMation.data.qq));
		mailText.setText(getTextStr(infoMation.data.mail));

		// For others' profiles the buttons follow ftype: 0 and 3 turn the chat button into an
		// add-friend button, 1 shows chat only, and 2 shows chat plus delete. Any other value
		// leaves the layout's defaults. The exit button is hidden in each listed case and shown
		// only on one's own profile.
		if (isSelf == 0) {
			switch (infoMation.data.ftype) {
			// 非好友
			case 0:
			case 3: {
				isFriend = false;
				startchatbtn.setText(getResources().getString(R.string.ztt_add_to_friend));
				startchatbtn.setVisibility(View.VISIBLE);
				delbtn.setVisibility(View.INVISIBLE);
				exitbtn.setVisibility(View.GONE);
			}
				break;

			// 互为好友状态
			case 1: {
				isFriend = true;
				delbtn.setVisibility(View.INVISIBLE);
				startchatbtn.setText(getResources().getString(R.string.ztt_start_chat));
				startchatbtn.setVisibility(View.VISIBLE);
				exitbtn.setVisibility(View.GONE);
			}
				break;
			// 未确认状态
			case 2: {
				isFriend = true;
				delbtn.setVisibility(View.VISIBLE);
				startchatbtn.setText(getResources().getString(R.string.ztt_start_chat));
				startchatbtn.setVisibility(View.VISIBLE);
				exitbtn.setVisibility(View.GONE);

			}
				break;
			default:

				break;
			}
		} else {
			delbtn.setVisibility(View.INVISIBLE);
			startchatbtn.setVisibility(View.GONE);
			exitbtn.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Maps both null and "" to "", so setText never receives null.
	 */
	private String getTextStr(String str) {
		return TextUtils.isEmpty(str) ? "" : str;
	}
	
	/**
	 * Clears the row first so repeated calls don't pile up stars, then adds one star image per
	 * unit of num; a num of 0 or less leaves the row empty.
	 */
	private void addStarWithLayout(LinearLayout layout, int num){
		layout.removeAllViews();
		for(int i = 0; i < num;i++){
			ImageView img = new ImageView(this);
			img.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			img.setBackgroundResource(R.drawable.star);
			layout.addView(img);
		}
	}

	// 退出
	public void Exit(View view) {
		this.finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.head_img:
			// Head editing is offered only on one's own profile; for others the tap does nothing.
			if(isSelf != 0){
				this.showEditHeadDialog();
			}
			break;
		case R.id.center_personal_praise_tip:
			SendPraise();
			break;
		case R.id.delfriendbtn:
			// Delete works only for others' profiles. On confirmation FriendApi.delfriend runs on
			// this thread, and its boolean chooses between broadcasting and closing or showing a
			// failure toast.
			if (isSelf == 0) {
				DialogUtil dialogUtil = new DialogUtil(OthersInforMationActivity.this);
				dialogUtil.showConfirmDialog("提示", "您准备抛弃我吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
					@Override
					public void onConfirm() {
						boolean delResult = FriendApi.delfriend(OthersInforMationActivity.this, friendzttid);
						if (delResult) {
							Intent updateintent = new Intent();
							// Tells friend-list receivers to refresh before this screen closes.
							updateintent.setAction("action_add_new_friend_request");
							sendBroadcast(updateintent);
							OthersInforMationActivity.this.finish();
						} else {
							ToastUtil.showShort(OthersInforMationActivity.this, R.string.ztt_str_del_friend_failed);
						}
					}

					@Override
					public void onCancel() {

					}
				}).show();
			}
			break;
		case R.id.sendMsgtofriend:
			// Ignored until the profile response has arrived, since both branches read infoMation.
			if (infoMation == null) {
				break;
			}
			if (isFriend) {
				ChatActivity.show(this, friendzttid, String.valueOf(1),
						infoMation.data.nickname, infoMation.data.headimgurl);
			} else {
				// Short-circuits to false when the service is not yet bound, which leads to the
				// failure toast.
				boolean result = chatService != null && chatService.sendAddFriendRequest(friendzttid);
				if (result) {
					// On success the friend is stored locally with status 3; then the same
					// broadcast as the delete path is sent and the screen closes.
					Friend friend = new Friend(infoMation.data.nickname, infoMation.data.department);
					friend.setHeadimgurl(infoMation.data.headimgurl);
					// Long.parseLong throws NumberFormatException if the returned zttid is not a
					// number.
					friend.setZttid(Long.parseLong(infoMation.data.zttid));
					friend.setDeptfrist(infoMation.data.department);
					friend.setDeptother("");
					friend.setStatus(3);

					FriendDb.getFriendDb().addFriend(friend);
					Intent intent = new Intent();
					intent.setAction("action_add_new_friend_request");
					sendBroadcast(intent);
					ToastUtil.showShort(this, R.string.ztt_add_friend_success);
					finish();
				} else {
					ToastUtil.showShort(this, R.string.ztt_add_friend_failed);
				}
			}
			break;
		case R.id.exitbtn:
			// Logs out locally, then hands result code 4098 to the caller before finishing.
			LocalStore.getInstance().logout(this);
			this.setResult(4098);
			this.finish();
			break;
		}
	}

	/**
	 * Posts a praise for the viewed user without a progress dialog. The success toast appears
	 * whenever the callback runs, but the count updates only when a response object is present.
	 */
	private void SendPraise() {
		SendCircleFriendPraise send = new SendCircleFriendPraise();
		send.setToken(LocalStore.getInstance().getUserInfo(this).token);
		send.setUserid(friendzttid);
		XUtilsCallBackListener listener = new XUtilsCallBackListener(send.action) {
			@Override
			public void refreshUI(Object object) {
				if (object != null) {
					CircleFriendPraise Praise = (CircleFriendPraise) object;
					praisenumView.setText(Praise.data.praisenum + "");
				}
				Toast.makeText(OthersInforMationActivity.this, "点赞成功!", Toast.LENGTH_LONG).show();
			}
		};
		listener.setShowDialog(false);
		XUtilsHttpUtil.doPostHttpRequest(this, send, listener);

	}
	
	/**
	 * 弹出修改图像对话框
	 */
	private void showEditHeadDialog() {
		// A new dialog is built on each tap; the field keeps the latest one so dialogClickListener
		// can dismiss it.
		dialog = new Dialog(this, R.style.DialogStyle);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_camera_dialog, null);
		TextView camera = (TextView) view.findViewById(R.id.dialog_content_camera);
		TextView photo = (TextView) view.findViewById(R.id.dialog_content_photo);
		Button cancelButton = (Button) view.findViewById(R.id.dialog_button);
		ImageView cancelImagview = (ImageView) view.findViewById(R.id.dialog_close);
		cancelButton.setOnClickListener(dialogClickListener);
		cancelImagview.setOnClickListener(dialogClickListener);
		camera.setOnClickListener(dialogClickListener);
		photo.setOnClickListener(dialogClickListener);
		dialog.setContentView(view);
		dialog.show();
	}
	
	/**
	 * Camera and gallery launch with the CAMERA and PHOTO request codes; every click, including
	 * cancel and close, dismisses the dialog.
	 */
	private OnClickListener dialogClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.dialog_content_camera:
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, CAMERA);
				break;
			case R.id.dialog_content_photo:
				Intent photoIntent = new Intent(Intent.ACTION_PICK);
				photoIntent.setType("image/*");
				startActivityForResult(photoIntent, PHOTO);
				break;
			default:
				break;
			}
			dialog.dismiss();
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// CAMERA and PHOTO both go to getImage, which leads to a crop request; CUT delivers the
		// cropped bitmap in the "data" extra for upload. Null data stops each branch.
		if(requestCode == CAMERA){
			this.getImage(data);
		}else if(requestCode == PHOTO){
			this.getImage(data);
		}else if(requestCode == CUT){
			if(data != null){
				Bitmap bitmap = data.getParcelableExtra("data");
				//刷新头像
				if(bitmap != null){
					this.updateHead(bitmap);
				}
			}
		}
	}
	
	/**
	 * 将bitmap转成Base64字符串，上传
	 * @param bitmap
	 */
	private void updateHead(final Bitmap bitmap){
		// Quality 100 has no effect for lossless PNG; Base64.DEFAULT inserts line breaks into the
		// encoded text.
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		bitmap.compress(CompressFormat.PNG, 100, bStream);
		String data = Base64.encodeToString(bStream.toByteArray(), Base64.DEFAULT);
		SendAlterHeadPicture send = new SendAlterHeadPicture();
		send.setToken(LocalStore.getInstance().getUserInfo(this).token);
		send.setExt("png");
		send.setData(data);
		// doFaild shows an error toast after the base handling. On success the new picture path is
		// saved locally and the bitmap already held is shown rounded, without reloading it from
		// the server.
		XUtilsCallBackListener listener = new XUtilsCallBackListener(send.action){

			@Override
			public void doFaild(int resCode) {
				super.doFaild(resCode);
				Util.showToast(OthersInforMationActivity.this, R.string.update_head_error);
			}
			
			@Override
			public void refreshUI(Object object) {
				if(object != null){
					ResultUpdateHead data = (ResultUpdateHead)object;
					if(!TextUtils.isEmpty(data.data.headpic)){
						//刷新成功
						Util.showToast(OthersInforMationActivity.this, R.string.update_head_success);
						LocalStore.getInstance().setUserHeadPic(OthersInforMationActivity.this, data.data.headpic);
						headicon.setImageBitmap(Util.toRoundBitmap(bitmap));
					}
				}
			}
		};
		XUtilsHttpUtil.doPostHttpRequest(this, send, listener);
	}
	
	/**
	 * 拍照或选择图片后，获取返回图片
	 * @param data
	 */
	private void getImage(Intent data){
		// Prefers the returned Uri; otherwise a thumbnail bitmap in the "data" extra is first
		// written to storage so cropping can work from a file Uri.
		if(data != null){
			Uri mImageCaptureUri = data.getData();
			if (mImageCaptureUri != null) {
				saveImage(mImageCaptureUri);
			} else {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap image = (Bitmap) extras.getParcelable("data");
					if (image != null) {
						savePicToSdcard(image,Util.getSDCardMemoryPath(OthersInforMationActivity.this));
					}
				}
			}
		}
	}
	
	/**
	 * 裁剪图片
	 * @param uri
	 * 需要裁剪图片的Uri
	 */
	private void cutBitmap(Uri uri){
		// Asks an activity handling the crop action for a 1:1 crop scaled to 300x300 and returned
		// inline as a bitmap (return-data). The result comes back under CUT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例	
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, CUT);
	}
	
	/**
	 * 根据Uri裁剪图像（可能是图库图像，也可能是本地拍摄头像）
	 * @param selectedImage
	 */
	private void saveImage(Uri selectedImage){
		String[] filePathColumn= {
				Media.DATA,
				Media.DISPLAY_NAME
		};
		
		// The query runs before the gallery3d authority rewrite below, so it uses the original
		// Uri; only the crop receives the rewritten Uri.
		Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, 
				null, null);
		
		if(selectedImage.toString().startsWith("content://com.android.gallery3d.provider")){
			selectedImage = Uri.parse(selectedImage.toString().replace("com.android.gallery3d", "com.google.android.gallery3d"));
		}
		
		if(cursor != null){
			cursor.moveToFirst();
			cursor.getColumnIndex(Media.DATA);
			
			// For the rewritten gallery Uri, cropping starts only when the cursor has a
			// DISPLAY_NAME column; any other Uri with a cursor is cropped directly, and with no
			// cursor any non-empty Uri is still cropped.
			if(selectedImage.toString().startsWith("content://com.google.android.gallery3d")){	
				//图库图片
				int positionColumunIndex = cursor.getColumnIndex(Media.DISPLAY_NAME);
				if(positionColumunIndex != -1){
					cutBitmap(selectedImage);
				}
			}else{				
				cutBitmap(selectedImage);
			}
		}else if(selectedImage != null && selectedImage.toString().length() > 0){		
			//开启本地获取图片
			cutBitmap(selectedImage);
		}
		
		// The cursor is closed after every branch, whether or not a crop started.
		if(cursor != null){
			cursor.close();
		}
	}
	
	/**
	 * Writes to <path>/<current millis>.png, e.g. ".../1500000000000.png", then starts cropping
	 * that file. Returns "" when bitmap is null or the write fails, and then no crop starts.
	 */
	public String savePicToSdcard(Bitmap bitmap,String path) {
		String filePath = "";
		if (bitmap != null) {
			filePath = path + "/" + System.currentTimeMillis() + ".png";
			File destFile = new File(filePath);
			OutputStream os = null;
			try {
				os = new FileOutputStream(destFile);
				bitmap.compress(CompressFormat.PNG, 100, os);
				os.flush();
				os.close();
			} catch (IOException e) {
				filePath = "";
				if (os != null) {
					try {
						os.close();
					} catch (IOException ignored) {
					}
				}
			}
			if (!TextUtils.isEmpty(filePath)) {
				Uri uri = Uri.fromFile(new File(filePath));
				this.cutBitmap(uri);
			}
		}
		return filePath;
	}
	
	/**
	 * Unbinding a connection that isn't bound throws IllegalArgumentException, which is swallowed
	 * so repeated focus losses do no harm.
	 */
	private void unbindXMPPService() {
		if (chatService != null) {
			chatService.unRegisterConnectionStatusCallback();
		}
		try {
			unbindService(mServiceConnection);
		} catch (IllegalArgumentException e) {
			// 服务未绑定
		}
	}

	/**
	 * 进入界面后绑定外部连接服务
	 */
	private void bindXMPPService() {
		// The service intent carries the current user's jid, built from the stored zttid, as its
		// data Uri.
		Intent mServiceIntent = new Intent(this, ChatService.class);
		Uri chatURI = Uri.parse(JidUtil.getJid(LocalStore.getInstance().getUserInfo(this).zttid));
		mServiceIntent.setData(chatURI);
		bindService(mServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
	}

	private ServiceConnection mServiceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			chatService = ((ChatService.ChatBinder) service).getService();
			// Registers an empty status callback, then logs in if the service is not yet
			// authenticated, before any friend request is sent.
			chatService.registerConnectionStatusCallback(new IConnectionStatusCallback() {

				@Override
				public void connectionStatusChanged(int connectedState, String reason) {

				}
			});

			if (!chatService.isAuthenticated()) {
				chatService.Login();
			}
		}

		public void onServiceDisconnected(ComponentName className) {
			chatService.unRegisterConnectionStatusCallback();
			chatService = null;
		}
	};
	
	/**
	 * Binding follows window focus: gaining focus binds and losing it unbinds, so returning from
	 * the camera or crop activity binds again.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			bindXMPPService();
		} else {
			unbindXMPPService();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinds here only while focus is still held, since a focus loss has already unbound.
		if (hasWindowFocus()) {
			unbindXMPPService();
		}
	}

}
