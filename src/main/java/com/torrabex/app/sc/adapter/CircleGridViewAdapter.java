/*
 * Backs a photo-picker grid in which each cell shows a local image and a tap target that toggles
 * its selection. Selection state is shared through static fields of ZttPhotoUtil: selectedMaps
 * holds a flag per position, selectTotal holds the count and selectImgs holds the chosen paths. A
 * new selection is accepted only while selectTotal is below IMGCOUNT; at the cap, a message with
 * what 0 goes to the supplied Handler instead. A cell at position 0 whose path is "camera" is
 * drawn as a camera button, and tapping it calls CameraCallback.onOpenListen. Tapping any other
 * image calls onSelectedImgListen with the position and the whole list.
 */
package com.torrabex.app.sc.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torrabex.app.mlc.R;
import com.torrabex.app.sc.model.ZttCirclePhotoPic;
import com.torrabex.app.sc.util.NativeImageLoader;
import com.torrabex.app.sc.util.ZttPhotoUtil;
import com.torrabex.app.widget.MyImageView;

import java.util.List;

/**
 * 适配器
 */
public class CircleGridViewAdapter extends BaseAdapter {
	private List<ZttCirclePhotoPic> dataList;
	private Context mContext;
	private NativeImageLoader nativeImage;
	private Handler mHandler;
	/**
	 * This one point is shared by all cells: every MyImageView's measure callback overwrites it,
	 * and each load gets its latest value. It stays (0, 0) until a view has been measured.
	 */
	private Point mPoint = new Point(0, 0);
	// 回调接口
	private TextCallback textcallback = null;
	private CameraCallback callCameraCallback = null;

	@SuppressLint("UseSparseArrays")
	public CircleGridViewAdapter(Context act, List<ZttCirclePhotoPic> list, Handler mHandler) {
		this.mContext = act;
		this.dataList = list;
		this.mHandler = mHandler;
		nativeImage = new NativeImageLoader(mContext);
		initData();
	}

	/**
	 * Called after each tap on a selection toggle with the current selectTotal, whether or not it
	 * changed.
	 */
	public interface TextCallback {
		public void onListen(int count);
	}

	public void setTextCallback(TextCallback listener) {
		textcallback = listener;
	}

	public interface CameraCallback {
		void onOpenListen();
		void onSelectedImgListen(String operaFlag, int position, List<ZttCirclePhotoPic> list);
	}

	public void setCameraCallback(CameraCallback listener) {
		callCameraCallback = listener;
	}

	/**
	 * Sets every position of the current list to unselected. It leaves selectTotal and selectImgs
	 * untouched, and keys at or above the list size stay in the map.
	 */
	private void initData() {

		for (int i = 0; i < dataList.size(); i++) {
			ZttPhotoUtil.selectedMaps.put(i, false);
		}
	}

	class Holder {
		private MyImageView iv;
		private ImageView selected;
	}

	@Override
	public int getCount() {
		int count = 0;
		if (dataList != null) {
			count = dataList.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Returns no item; callers must read from the list passed in.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ZttCirclePhotoPic item = dataList.get(position);
		final Holder holder ;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(mContext, R.layout.ztt_circle_item_image_gridview,
					null);
			holder.iv = (MyImageView) convertView.findViewById(R.id.ztt_circle_image);
			holder.selected = (ImageView) convertView.findViewById(R.id.ztt_circle_isselected);
			holder.iv.setOnMeasureListener(new MyImageView.OnMeasureListener(){
				@Override
				public void onMeasureSize(int width, int height)
				{
					mPoint.set(width, height);
				}
			});
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
			// Clears the recycled view's bitmap so the previous cell's image is not shown while
			// the new one loads.
			resetHolder(holder);
		}
		// If this position has no entry, the Boolean condition throws NullPointerException. The
		// catch then rebuilds the map, and the indicator keeps its earlier image for this bind.
		try {
			if (ZttPhotoUtil.selectedMaps.size() > 0) {
				if (ZttPhotoUtil.selectedMaps.get(position)) {
					holder.selected.setImageResource(R.drawable.ary);
				} else {
					holder.selected.setImageResource(R.drawable.arx);
				}
			}
		} catch (NullPointerException e) {
			initData();
		}

		// The camera cell is recognised only at position 0; a "camera" path at any other position
		// is drawn as a normal image.
		if (item.getImagePath().equals("camera") && position == 0) {
			holder.iv.setTag("camera");
			holder.iv.setImageResource(R.drawable.ztt_circle_camera_btn);
			holder.selected.setVisibility(View.GONE);
		} else {
			holder.selected.setVisibility(View.VISIBLE);
			// The image view's tag holds the path, and the click listener below checks it to tell
			// the camera cell apart.
			holder.iv.setTag(item.imagePath);
			if (TextUtils.isEmpty(item.imagePath)) {
				holder.iv.setImageResource(R.drawable.icon_default_img_small);
			} else if (nativeImage.cancelPotentialLoad(item.imagePath, holder.iv)) {
				nativeImage.LoadingImage(item.imagePath, holder.iv, mPoint);
			}
		}
		holder.selected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String path = item.imagePath;
				// Below the cap, a tap toggles either way. At the cap, a tap can only deselect; if
				// the cap were 3 with three chosen, tapping an unselected cell sends only the
				// Handler message.
				if (ZttPhotoUtil.selectTotal < ZttPhotoUtil.IMGCOUNT) {
					if (ZttPhotoUtil.selectedMaps.get(position)) {
						holder.selected.setImageResource(R.drawable.arx);
						ZttPhotoUtil.selectTotal--;
						ZttPhotoUtil.selectImgs.remove(path);
						ZttPhotoUtil.selectedMaps.put(position, false);
					} else {
						holder.selected.setImageResource(R.drawable.ary);
						ZttPhotoUtil.selectTotal++;
						ZttPhotoUtil.selectImgs.add(path);
						ZttPhotoUtil.selectedMaps.put(position, true);
					}
					if (textcallback != null)
						textcallback.onListen(ZttPhotoUtil.selectTotal);
				} else {
					if (ZttPhotoUtil.selectedMaps.get(position)) {
						holder.selected.setImageResource(R.drawable.arx);
						ZttPhotoUtil.selectTotal--;
						ZttPhotoUtil.selectImgs.remove(path);
						ZttPhotoUtil.selectedMaps.put(position, false);
					} else {
						// The message has what set to 0 and is delivered to mHandler.
						Message message = Message.obtain(mHandler, 0);
						message.sendToTarget();
					}
					if (textcallback != null)
						textcallback.onListen(ZttPhotoUtil.selectTotal);
				}
			}
		});

		holder.iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both the position and the "camera" tag must match, mirroring the check made when
				// the cell was bound.
				if (position == 0 && v.getTag().equals("camera")) {
					if (callCameraCallback != null)
						callCameraCallback.onOpenListen();
				} else {
					if (callCameraCallback != null)
						callCameraCallback.onSelectedImgListen(ZttPhotoUtil.ShowImageType.SELECT_IMG.name(), position,dataList);
				}
			}
		});
		return convertView;
	}

	private void resetHolder(Holder holder) {
		holder.iv.setImageBitmap(null);
	}

	/**
	 * 静态刷新界面
	 * 
	 * @param images
	 */
	public void UpdataImages(List<ZttCirclePhotoPic> images) {
		// Replacing the list resets every per-position flag, because the old positions no longer
		// refer to the same images.
		this.dataList = images;
		initData();
		notifyDataSetChanged();
	}

}
