/*
 * Lets the user write a text post of up to 500 characters, attach pictures, and send it. Picture
 * state lives in static lists of ZttPhotoUtil (drr paths, bmp bitmaps, circleuploadimgs files and
 * the max counter), which other screens share. The grid adapter's background thread fills bmp and
 * circleuploadimgs from drr, and the delete icon removes the same index from all three. Sending
 * goes through the handler: with pictures, a dialog opens and ImagesUploader runs, and its
 * callbacks post messages back; the post request then Base64-encodes the text and attaches the
 * entries of uploadImgs.
 */
package com.torrabex.app.sc.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torrabex.app.encript.Base64;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.activities.BaseActivity;
import com.torrabex.app.mlc.activities.MainActivity;
import com.torrabex.app.mlc.listener.DialogTestListener;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.CircleAttachsData;
import com.torrabex.app.mlc.remote.request.SendCircleBBSAdd;
import com.torrabex.app.mlc.remote.response.Result;
import com.torrabex.app.mlc.util.DialogUtil;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.mlc.util.Util;
import com.torrabex.app.sc.model.UploadImageResult;
import com.torrabex.app.sc.util.ImagesUploader;
import com.torrabex.app.sc.util.ImagesUtils;
import com.torrabex.app.sc.util.ZttPhotoUtil;
import com.torrabex.app.widget.PasteEditText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description Circle发表内容界面
 */
public class CirclePublishedActivity extends BaseActivity implements
		TextWatcher, AdapterView.OnItemClickListener, ImagesUploader.UploadImagesCallBack {
	
	private PasteEditText mEetContent;
	private TextView mHtvTextCount;

	private GridView noScrollgridview;
	private GridAdapter adapter;

	private InputMethodManager inputMethodManager;

	boolean fileimgflag = false;

	private ProgressDialog mproDialog = null;
	/**
	 * Message codes for handler: start an upload, upload finished, upload failed.
	 */
	private static final int TO_UPLOAD_FILE = 1; // 上传文件
	private static final int UPLOAD_FILE_SUCCEED = 2; // 上传文件成功
	private static final int UPLOAD_FILE_FAIL = 3; // 上传文件失败
	/**
	 * Set in InitViews and cleared in onDestroy; used as the Context for toasts and dialogs,
	 * including inside network callbacks.
	 */
	private static CirclePublishedActivity instance;
	/**
	 * The ZttPhotoUtil class object serves as the monitor for the loader thread, the delete click
	 * and onDestroy, so the parallel picture lists are never changed by two of them at once.
	 */
	private static final Object LOAD_LOCK = ZttPhotoUtil.class;
	private Dialog UploadDialog;
	private static final String TAG = "---发表内容CirclePublishedActivity";
	private static boolean DEBUG = true;

	@Override
	public int loadLayout() {
		return R.layout.ztt_circle_activity_push;
	}

	@Override
	public void initViews() {
		// InitViews must run first, because InitEvents attaches listeners to the views it finds.
		InitViews();
		InitEvents();
	}

	private void InitViews() {
		instance = this;
		mEetContent = (PasteEditText) findViewById(R.id.ztt_circle_publishfeed_eet_content);
		mHtvTextCount = (TextView) findViewById(R.id.ztt_circle_publish_htv_textcount);
		noScrollgridview = (GridView) findViewById(R.id.ztt_circle_noScrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		// Starts the loader thread for any paths in drr not yet decoded.
		adapter.update();
		noScrollgridview.setAdapter(adapter);
		inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

	}

	private void InitEvents() {
		mEetContent.addTextChangedListener(this);
		noScrollgridview.setOnItemClickListener(this);
	}

	public void exitpublish(View v) {
		close();
	}

	private void close() {
		// Leaves at once when the text is empty and no picture paths are queued; otherwise it asks
		// for confirmation, and cancelling keeps the screen open.
		if (TextUtils.isEmpty(mEetContent.getText())
				&& ZttPhotoUtil.drr.size() <= 0) {
			finish();
		} else {
			DialogUtil dialogUtil = new DialogUtil(instance);
			dialogUtil.showCirclePushExitDialog(new DialogTestListener() {

				@Override
				public void doSure() {
					CirclePublishedActivity.this.finish();
				}

				@Override
				public void doCancel() {
				}
			});
		}

	}

	// 发表按钮
	public void sendbtn(View v) {
		// Checks the network, then requires non-empty trimmed text, so pictures alone are never
		// sent.
		if (Util.isNetworkConnected(instance)) {
			String content = mEetContent.getText().toString().trim();
			if (!TextUtils.isEmpty(content)) {
				SendUploadImages(content);
				hideKeyboard();
			} else {
				
				showShortReidTip(R.string.ztt_circle_pulish_msgtip);
			}
		} else {
			showShortReidTip(R.string.http_error);
		}
	}

	private void hideKeyboard() {
		// Hides the keyboard only when its state is not already hidden and some view holds focus,
		// because getCurrentFocus can return null.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void showShortTip(String msg) {
		Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
	}

	private void showShortReidTip(int reid) {
		Toast.makeText(instance, reid, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 上传图片
	 * 
	 * @param sendmsg
	 */
	public void SendUploadImages(String sendmsg) {
		// With queued paths the text is sent only after the upload succeeds; with none it is
		// posted at once.
		if (ZttPhotoUtil.drr.size() > 0) {
			handler.sendEmptyMessage(TO_UPLOAD_FILE);
		} else {
			SendPublishMsgProfiles(sendmsg);
		}
	}

	/**
	 * 异步上传文件
	 */
	private void toUploadFile() {
		// Uses a new uploader per send; its callbacks are the Upload methods of this activity.
		ImagesUploader uploadUtil = new ImagesUploader();
		uploadUtil.setOnUploadListenerCallBack(this);
		uploadUtil.ActiveUpload(ZttPhotoUtil.circleuploadimgs);
	}

	/**
	 * Created with the activity, so it handles messages on the thread that built it, whatever
	 * thread the uploader callbacks run on; dialog and view work therefore happens here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TO_UPLOAD_FILE:
				DialogUtil dialog = new DialogUtil(instance);
				UploadDialog = dialog.showRotateDialog("正在上传文件...");
				UploadDialog.show();// 打开进度对话框
				toUploadFile();
				break;
			case UPLOAD_FILE_SUCCEED:
				UploadDialog.dismiss();// 关闭进度对话框
				// Reads the field again instead of reusing the text passed to SendUploadImages, so
				// edits made during the upload are included.
				SendPublishMsgProfiles(mEetContent.getText().toString()
						.trim());
				
				break;
			case UPLOAD_FILE_FAIL:
				
				// Refreshes the grid so the pictures that failed to upload stay shown and can be
				// sent again.
				adapter.notifyDataSetChanged();
				UploadDialog.dismiss();// 关闭进度对话框
				showShortTip("上传失败，请检查网络!");
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 发表内容
	 */
	private void SendPublishMsgProfiles(String msg) {
		
		// When not logged in, it shows the login dialog and sends nothing.
		if (!LocalStore.getInstance().isLogin(this)) {// 检测登录状态，未登录情况下不允许进行讨论区
			DialogUtil dialogUtil = new DialogUtil(this);
			dialogUtil.showLoginDialog(null, "您尚未登录不能参与讨论，请先登录!");
			
		} else {
			final InputMethodManager im = (InputMethodManager) 
					getSystemService(Context.INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(mEetContent.getApplicationWindowToken(), 
					InputMethodManager.HIDE_NOT_ALWAYS);
			// 放入发表内容请求类
			SendCircleBBSAdd send = new SendCircleBBSAdd();
			send.setToken(LocalStore.getInstance().getUserInfo(this).token);
			send.setType("1");
			// The text is sent Base64-encoded with type "1".
			send.setContent(Base64.encode(msg));

			ArrayList<CircleAttachsData> circles = new ArrayList<CircleAttachsData>();

			// Attachments are set only when uploadImgs has results; each carries only the
			// thumbnail and URL from the upload, with empty title and course id.
			if (!ZttPhotoUtil.uploadImgs.isEmpty()) {

				for (final UploadImageResult result : ZttPhotoUtil.uploadImgs) {
					CircleAttachsData ciecle = new CircleAttachsData();
					ciecle.setTitle("");
					ciecle.setCourseid("");
					ciecle.setThumbnail(result.getThumbnail());
					ciecle.setUrl(result.getUrl());
					circles.add(ciecle);
				}
				send.setAttachs(circles);

			}

			// 以下要关注setResult
			XUtilsCallBackListener listener = new XUtilsCallBackListener(
					send.action) {
				// On request failure the screen closes and a failure toast is shown.
				@Override
				public void doFaild(int resCode) {
					super.doFaild(resCode);
					CirclePublishedActivity.this.finish();
					Toast.makeText(CirclePublishedActivity.instance, "发布失败",
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void refreshUI(Object object) {
					// A null result does nothing. Code 10000 counts as success and returns result
					// code 100 to the caller; any other code closes the screen with a failure
					// toast.
					if (object != null) {
						Result info = (Result) object;
						if (info.rescode == 10000) {
							Intent intent = new Intent(
									CirclePublishedActivity.this,
									MainActivity.class);
							CirclePublishedActivity.this.setResult(100, intent);
							CirclePublishedActivity.this.finish();
						} else {
							CirclePublishedActivity.this.finish();
							Toast.makeText(CirclePublishedActivity.instance,
									"发布失败", Toast.LENGTH_SHORT).show();
						}
					}
				}
			};
			XUtilsHttpUtil.doPostHttpRequest(this, send, listener);

		}
	}

	public String getString(String str) {
		if (str == null) {
			return "";
		} else {
			int len = str.length() - 1;

			while (len > 0) {
				char c = str.charAt(len);
				len--;
			}

			return null;
		}
	}

	/**
	 * Shows one cell per decoded bitmap, followed by a trailing add-picture cell.
	 */
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int selectedPosition = -1;
		

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			loading();
		}

		public int getCount() {
			// The extra cell is the add button: for example, with 3 bitmaps there are 4 cells and
			// index 3 is the add cell.
			return (ZttPhotoUtil.bmp.size() + 1);
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {

				convertView = inflater.inflate(
						R.layout.ztt_circle_item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.ztt_circle_item_grida_image);
				holder.delimage = (ImageView) convertView
						.findViewById(R.id.del_imageicon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// This is the add cell. It is hidden at position 9, that is when nine pictures already
			// fill the grid, so no more can be added.
			if (position == ZttPhotoUtil.bmp.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.ztt_circle_addpic_unfocused));
				if (position == 9) {
					holder.image.setVisibility(View.GONE);
				} else {
					holder.image.setVisibility(View.VISIBLE);
				}
				// INVISIBLE rather than GONE keeps the cell layout the same as the picture cells.
				holder.delimage.setVisibility(View.INVISIBLE);

			} else {

				holder.delimage.setVisibility(View.VISIBLE);
				holder.image.setImageBitmap(ZttPhotoUtil.bmp.get(position));
			}
			// Recycled views keep their listener, so the click reads the position from the tag set
			// on this bind instead of capturing it.
			holder.delimage.setTag(position);
			holder.delimage.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {

					int position = (Integer) arg0.getTag();
					// Removes the same index from all three lists under the lock, and lowers max
					// with them so it still equals the count of decoded paths. For example, with
					// max 3, deleting index 1 leaves max 2.
					synchronized (LOAD_LOCK) {
					ZttPhotoUtil.drr.remove(position);
					ZttPhotoUtil.bmp.remove(position);
					ZttPhotoUtil.circleuploadimgs.remove(position);
					ZttPhotoUtil.selectTotal--;
					ZttPhotoUtil.max--;
					}
					notifyDataSetChanged();
				}
			});
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
			public ImageView delimage;
		}

		/**
		 * Built inside the adapter on the activity's thread; message 1 redraws the grid after each
		 * step of the loader.
		 */
		Handler myhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * Decodes, on a background thread, every path in drr from index max onward. max counts the
		 * entries already turned into bitmaps, so the loop stops once max reaches drr.size(). For
		 * example, with drr holding 3 paths and max at 1, it decodes indices 1 and 2 and posts a
		 * refresh after each one.
		 */
		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					while (true) {
						// The lock is taken per pass, so a deletion or onDestroy can run between
						// two decodes.
						synchronized (LOAD_LOCK) {
						// Once every path is decoded, a last refresh is posted and the thread
						// ends.
						if (ZttPhotoUtil.max >= ZttPhotoUtil.drr.size()) {
							Message message = new Message();
							message.what = 1;
							myhandler.sendMessage(message);
							break;
						} else {
							try {
								// Guards the get call when drr is empty.
								if (ZttPhotoUtil.drr.size() > 0) {
									String path = ZttPhotoUtil.drr
											.get(ZttPhotoUtil.max);
									Bitmap bm = ImagesUtils.getimage(path);
									ZttPhotoUtil.bmp.add(bm);
									ZttPhotoUtil.max += 1;
									// The saved copy uses the file name after the last slash of
									// the source path.
									String cpath = path.substring(
											path.lastIndexOf("/") + 1,
											path.length());
									ZttPhotoUtil.circleuploadimgs
											.add(ZttPhotoUtil.savePhotoToSDCard(
													cpath, bm));
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
							// A refresh is posted after each attempt, including one that threw.
							Message message = new Message();
							message.what = 1;
							myhandler.sendMessage(message);
						}
						}
					}
				}
			}).start();
		}
	}

	protected void onResume() {
		// Other screens may have changed the shared lists, so the grid is redrawn on every return.
		adapter.notifyDataSetChanged();
		super.onResume();
	};

	@Override
	protected void onRestart() {
		// Coming back, for example from the picker, decodes any paths added to drr meanwhile.
		adapter.update();
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the static reference, then clears the cached images under the loader lock.
		instance = null;
		synchronized (LOAD_LOCK) {
			ZttPhotoUtil.DeleCacheImage();
		}
	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		int textCount = s.length();
		// Text over 500 characters is cut to the first 500. setText fires this callback again with
		// 500 characters, which updates the counter. For example, pasting to reach 503 leaves 500
		// and shows "500/500字".
		if (textCount > 500) {
			CharSequence subSequence = s.subSequence(0, 500);
			mEetContent.setText(subSequence);
			mEetContent.setSelection(subSequence.length());
			mEetContent.requestFocus();
		} else {
			mHtvTextCount.setText(textCount + "/500字");
		}
	}

	// 跳转至选择图片界面
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The cell at index bmp.size() is the add cell and opens the picker. Other cells open the
		// viewer with their index as "ID" and type SHOW_IMG.
		if (position == ZttPhotoUtil.bmp.size()) {
			Intent intent = new Intent(this, CircleEditPublishImageActivity.class);
			startActivity(intent);
		} else {
			// 判断图片浏览界面
			Intent intent = new Intent(this, CircleShowImageDescActivity.class);
			intent.putExtra("type", ZttPhotoUtil.ShowImageType.SHOW_IMG.name());
			intent.putExtra("ID", position);
			startActivity(intent);
		}

	}

	/*
	 * Title: UploadStop Description:上传图片成功 停止
	 * 
	 * @see
	 * com.torrabex.app.sc.util.ImagesUploader.UploadImagesCallBack#UploadStop(int)
	 */
	@Override
	public void UploadStop(int ret) {
		// Only posts the success message; the request that follows reads the attachments from
		// uploadImgs.
		Message msg = Message.obtain();
		msg.what = UPLOAD_FILE_SUCCEED;
		handler.sendMessage(msg);
	}

	/*
	 * Title: UploadFail Description:上传图片失败
	 * 
	 * @see
	 * com.torrabex.app.sc.util.ImagesUploader.UploadImagesCallBack#UploadFail()
	 */
	@Override
	public void UploadFail() {
		Message msg = Message.obtain();
		msg.what = UPLOAD_FILE_FAIL;
		handler.sendMessage(msg);
	}

	/*
	 * Title: UploadSuccess Description:上传成功
	 * 
	 * @param uploadImgs
	 * 
	 * @param ret
	 * 
	 * @see
	 * com.torrabex.app.sc.util.ImagesUploader.UploadImagesCallBack#UploadSuccess
	 * (java.util.List, int)
	 */
	@Override
	public void UploadSuccess(List<UploadImageResult> uploadImgs, int ret) {
		// Replaces uploadImgs with the new results and empties drr and circleuploadimgs; an empty
		// result list changes nothing. With drr empty, close() afterwards no longer counts the
		// pictures.
		if (!uploadImgs.isEmpty()) {
			ZttPhotoUtil.uploadImgs.clear();
			ZttPhotoUtil.uploadImgs.addAll(uploadImgs);
			ZttPhotoUtil.drr.clear();
			ZttPhotoUtil.circleuploadimgs.clear();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through close() so unsent content asks for confirmation; returning true stops
		// the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


}
