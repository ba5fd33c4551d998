/*
 * Shows up to nine circle attachment thumbnails in a grid, each in a square cell a quarter of the
 * width returned by Util.getScreenWith. Cells are recycled through a ViewHolder, and each
 * thumbnail URL goes to the shared Universal Image Loader instance with one set of display options
 * built in the constructor. An attachment with no thumbnail shows the default small image without
 * calling the loader.
 */
package com.torrabex.app.sc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.remote.response.CircleInfoAttach;
import com.torrabex.app.mlc.util.Util;

import java.util.ArrayList;

/**
 * 适配器
 *
 */
public class CircleGridImageBaseAdapter extends BaseAdapter {
	private LayoutInflater inflater; // 视图容器
	private Context mContext;
	private ArrayList<CircleInfoAttach> mAttachs = null;
	// 屏幕宽度
	private int screenWidth = 0;
	private DisplayImageOptions options;


	public CircleGridImageBaseAdapter(Context context, ArrayList<CircleInfoAttach> attachs) {
        // The same placeholder drawable is used while loading, for an empty URI and on failure;
        // images are cached in memory and on disk, and RGB_565 stores two bytes per pixel.
        options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_default_img_small) // resource or drawable
		.showImageForEmptyUri(R.drawable.icon_default_img_small) // resource or drawable
		.showImageOnFail(R.drawable.icon_default_img_small) // resource or drawable
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		// An empty list is replaced by a new list, so items later added to the caller's empty list
		// are not shown; a non-empty list is kept by reference.
		mAttachs = attachs.isEmpty() ? new ArrayList<CircleInfoAttach>() : attachs;
		screenWidth = Util.getScreenWith(mContext);
	}


	/**
	 * The count is capped at nine, so with 12 attachments the grid asks only for positions 0 to 8
	 * and never reads the rest.
	 */
	public int getCount() {
		int Count = 0;
		if (!mAttachs.isEmpty()) {
			Count = mAttachs.size();
		}
		if (Count > 9) {
			Count = 9;
		}
		return Count;
	}

	public Object getItem(int position) {
		return mAttachs.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		CircleInfoAttach item = mAttachs.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ztt_circle_gridview_itemicon, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.ztt_circle_item_grida_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The size is set again on every bind, including recycled views; a width of 1080 gives a
		// 270 by 270 cell.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(screenWidth / 4, screenWidth / 4);
		holder.image.setLayoutParams(p);
		// Only a non-empty thumbnail goes to the loader; otherwise the default image is set
		// directly.
		if (!TextUtils.isEmpty(item.thumbnail)) {
			ImageLoader.getInstance().displayImage(item.thumbnail, holder.image, options);
		} else {
			holder.image.setImageResource(R.drawable.icon_default_img_small);
		}
		return convertView;
	}

	private class ViewHolder {
		public ImageView image;
	}

}
