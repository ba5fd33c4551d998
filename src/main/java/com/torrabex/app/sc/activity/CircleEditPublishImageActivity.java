/*
 * Image picker grid. `initdata` puts a "camera" placeholder first, followed by every image from
 * external MediaStore, newest-modified first. The adapter shows these images and reports selection
 * counts, camera taps and preview taps back here. Selection state lives in static fields of
 * `ZttPhotoUtil`: `selectImgs` (the current pick), `drr` (accumulated paths, capped at `IMGCOUNT`)
 * and `selectTotal`. Confirming copies `selectImgs` into `drr`. When the screen was opened with
 * `come_from` "chat_screen", it also returns the paths as `imageList` with result 1001. Camera
 * results arrive under request code 1 and chat-originated previews under 3000.
 */
package com.torrabex.app.sc.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.torrabex.app.ZttUtils;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.activities.BaseActivity;
import com.torrabex.app.sc.adapter.CircleGridViewAdapter;
import com.torrabex.app.sc.model.ZttCirclePhotoPic;
import com.torrabex.app.sc.util.ZttPhotoUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CircleEditPublishImageActivity extends BaseActivity{
	
	private GridView photoGridView;//选择照片列表
	private List<ZttCirclePhotoPic> mListimages;
	private CircleGridViewAdapter mgridImagesAdapter;
	/**
	 * Shared with the adapter; message 0 shows the maximum-selection toast using the static
	 * `mcontext`.
	 */
	private static Handler mHandler;//(最大选中数)
	private Button btnRightImg;//右上角(选择)
	/**
	 * Set in `initviews` and cleared in `onDestroy`, so the static handler has a context only
	 * while this screen exists.
	 */
	private static CircleEditPublishImageActivity  mcontext;
	private String mCameraImagePath;//图片路径
	private boolean showimage = false;//是否查看图片
	private boolean selectflag = false;
	/**
	 * 屏幕高度
	 */
	protected int mScreenHeight;
	
	/**
	 * 屏幕宽度
	 */
	protected int mScreenWidth;
	
	/**
	 * 屏幕密度
	 */
	protected float mDensity;
	
	
	static {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					Toast.makeText(mcontext, R.string.ztt_circle_selectimgmax_msg, Toast.LENGTH_LONG).show();
			
				}
			}
		};
	}
	

	@Override
	public int loadLayout() {
		
		return R.layout.ztt_circle_photoimage_gridview;
	}

	@Override
	public void initViews() {
		// `initdata` must run first because the adapter is constructed with `mListimages`.
		initdata();
		initviews();
	}

	private void initviews() {
		mcontext = this;
		photoGridView = (GridView)findViewById(R.id.ztt_circle_photo_gridview);
		btnRightImg = (Button)findViewById(R.id.btnRightImg);
		// Stays disabled until the adapter first reports a count.
		btnRightImg.setEnabled(false);
		mgridImagesAdapter = new CircleGridViewAdapter(mcontext,mListimages,mHandler);
		photoGridView.setAdapter(mgridImagesAdapter);
		
		mgridImagesAdapter.setTextCallback(new CircleGridViewAdapter.TextCallback() {
			
			@Override
			public void onListen(int count) {
				// A count of 0 relabels the button "选择" but keeps it enabled; `SelectImgs` then
				// shows the "请选择图片!" toast.
				String countmsg="";
				if(count>0){
					countmsg = "已选(" + count + ")";
				}else{
					countmsg = "选择";
				}
				btnRightImg.setText(countmsg);
				btnRightImg.setEnabled(true);
			}
		});
		mgridImagesAdapter.setCameraCallback(new CircleGridViewAdapter.CameraCallback() {
			
			public void onOpenListen() {
				// 打开系统相机拍照
				mCameraImagePath = ZttPhotoUtil.takePicture(mcontext);	
			}

			public void onSelectedImgListen(String type, int position,List<ZttCirclePhotoPic> images) {
				 // Setting this flag makes `onResume` refresh the count from `selectTotal` after
				 // the preview closes.
				 showimage =true;
				 Intent intent = new Intent(mcontext, CircleShowImageDescActivity.class);
				 intent.putExtra("type", ZttPhotoUtil.ShowImageType.SELECT_IMG.name());
				 intent.putExtra("ID", position);
				 intent.putExtra("dataList", (Serializable)images);
				 String strComeFrom = getIntent().getStringExtra("come_from");
				 
				 // Only the chat flow waits for a result (request 3000), so the preview's
				 // selection can be returned to chat.
				 if(strComeFrom!=null && strComeFrom.equals("chat_screen")){
					 intent.putExtra("come_from","chat_screen");
					 mcontext.startActivityForResult(intent,3000);
				 }else{
					 mcontext.startActivity(intent);
				 }
				 ZttPhotoUtil.addActivity(CircleEditPublishImageActivity.this);
			}
		});	
		
		
		//完成(选择)按钮处理逻辑
		btnRightImg.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View arg0) {
				SelectImgs();
			}			
		});
		
	}
	private void initdata() {
		mListimages = new ArrayList<ZttCirclePhotoPic>();
		ZttCirclePhotoPic cameraPic =new ZttCirclePhotoPic();
		// The literal "camera" path marks the first cell as the camera entry rather than a real
		// image.
		cameraPic.setImagePath("camera");
		mListimages.add(cameraPic);
		
		Cursor  c = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null,
				null, MediaStore.Images.Media.DATE_MODIFIED + " Desc");
		
		if(c !=null){
			while (c.moveToNext()) {
				String path = c.getString(c
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				ZttCirclePhotoPic image = new ZttCirclePhotoPic();
				image.setImagePath(path);
				mListimages.add(image);
			}
			c.close();
		}
	}
	
	//返回时刷新已选数量
	@Override
	protected void onResume() {
		super.onResume();
		// After a preview, the label follows `selectTotal`. Otherwise `selectTotal` is reset from
		// `drr`; for example, three accumulated paths show "已选(3)".
		if(showimage){
			if(ZttPhotoUtil.selectTotal>0){
				btnRightImg.setText("已选(" + ZttPhotoUtil.selectTotal + ")");
				
				btnRightImg.setEnabled(true);
			}
			mgridImagesAdapter.notifyDataSetChanged();
		}else{
			if(ZttPhotoUtil.drr.size()>0){
				ZttPhotoUtil.selectTotal = ZttPhotoUtil.drr.size();
				btnRightImg.setText("已选(" + ZttPhotoUtil.selectTotal + ")");
			}
		}
	}
	

	//确认已选图片
	private void SelectImgs() {
		if(ZttPhotoUtil.selectImgs.size()>0){
			selectflag = true;
			ArrayList<String> list = new ArrayList<String>();
			if (!ZttPhotoUtil.selectImgs.isEmpty()) {
				for (String str:ZttPhotoUtil.selectImgs) {
					list.add(str);
					// Once `drr` reaches `IMGCOUNT`, further paths still go into `list` for chat
					// but are not added to `drr`.
					if(ZttPhotoUtil.drr.size()<ZttPhotoUtil.IMGCOUNT){
						ZttPhotoUtil.drr.add(str);	
					}
				}
			}
			//返回聊天界面的处理
			String strComeFrom = getIntent().getStringExtra("come_from");	
			if(strComeFrom!=null && strComeFrom.equals("chat_screen")){				
				 Intent intent = new Intent();
				 intent.putExtra("imageList", list);
				 setResult(1001,intent);
			}
			// Cleared so the next picker starts empty. `selectflag` stays true so that `onDestroy`
			// keeps `selectTotal`.
			ZttPhotoUtil.selectImgs.clear();
			finish();
		}else{
			Toast.makeText(mcontext, "请选择图片!",Toast.LENGTH_SHORT).show();
		}
	}
	
	//返回
	public void onBack(View v){
		// Backing out discards the current pick and resets the count, leaving `drr` untouched.
		ZttPhotoUtil.selectImgs.clear();
		ZttPhotoUtil.selectTotal = 0;
		finish();
	}

	
	//回调监听(拍照)
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
			// The screen finishes whatever the `resultCode`; only RESULT_OK adds the captured
			// path.
			case 1: //直接调用系统相机回调
				ZttUtils.println("onActivityResult.mCameraImagePath:"+mCameraImagePath+", resultCode:"+resultCode);
				
				if(resultCode == RESULT_OK){
					if(ZttPhotoUtil.drr.size()<ZttPhotoUtil.IMGCOUNT) ZttPhotoUtil.drr.add(mCameraImagePath);
					//返回聊天界面的处理
					String strComeFrom = getIntent().getStringExtra("come_from");	
					if(strComeFrom!=null && strComeFrom.equals("chat_screen")){				
						 ArrayList<String> list = new ArrayList<String>();
						 list.add(mCameraImagePath);
						 Intent intent = new Intent();
						 intent.putExtra("imageList", list);
						 setResult(1001,intent);
					}
					
				}
				finish();
				break;
			case 3000:
				// Repeats the `SelectImgs` logic for a selection made in the preview. With nothing
				// selected, the picker stays open.
				if(ZttPhotoUtil.selectImgs.size()>0){
					selectflag = true;
					ArrayList<String> list = new ArrayList<String>();
					if (!ZttPhotoUtil.selectImgs.isEmpty()) {
						for (String str:ZttPhotoUtil.selectImgs) {
							list.add(str);
							if(ZttPhotoUtil.drr.size()<ZttPhotoUtil.IMGCOUNT){
								ZttPhotoUtil.drr.add(str);	
							}
						}
					}
					//返回聊天界面的处理
					String strComeFrom = getIntent().getStringExtra("come_from");	
					if(strComeFrom!=null && strComeFrom.equals("chat_screen")){				
						 Intent intent = new Intent();
						 intent.putExtra("imageList", list);
						 setResult(1001,intent);
					}
					ZttPhotoUtil.selectImgs.clear();
					finish();
				}
				break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera path in case the activity is recreated while the camera app is in
		// front.
		outState.putString("mCameraImagePath", mCameraImagePath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The saved path is restored only when none is held already.
		if (mCameraImagePath == null) {
			mCameraImagePath = savedInstanceState.getString("mCameraImagePath");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes every reference to this activity that the preview callback added to
		// `ActivityList`.
		ZttPhotoUtil.ActivityList.removeAll(Collections.singleton(this));
		mcontext = null;
		// Without a confirmed selection, the shared count is reset so the next picker starts at
		// zero.
		if(!selectflag) ZttPhotoUtil.selectTotal = 0;
	}
	
}
