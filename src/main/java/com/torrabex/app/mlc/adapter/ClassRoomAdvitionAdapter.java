/*
 * Feeds a carousel of certification projects from a list of MyCertInfo. A non-empty list reports a
 * practically endless count, and getView maps each position back onto the list by remainder, so
 * the entries repeat in order. Each page shows the project name, experience, medal, member and
 * course counts and a date range. It loads the picture through xUtils BitmapUtils and opens
 * ClassRoomProjectDetailActivity with that entry when the picture is tapped.
 */
package com.torrabex.app.mlc.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.activities.ClassRoomProjectDetailActivity;
import com.torrabex.app.mlc.remote.response.MyCertInfo;
import com.torrabex.app.mlc.util.Util;

import java.util.ArrayList;

public class ClassRoomAdvitionAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<MyCertInfo> datas;
	private Context mContext;
	private BitmapUtils bitmapUtils;

	public ClassRoomAdvitionAdapter(Context context, ArrayList<MyCertInfo> advitionInfos) {
		mContext = context;
		// Held by reference; changes made by the owner show after the next redraw.
		datas = advitionInfos;
		inflater = LayoutInflater.from(mContext);
		bitmapUtils = new BitmapUtils(mContext);
		bitmapUtils.configThreadPoolSize(5);
		bitmapUtils.configMemoryCacheEnabled(true);
	}

	@Override
	public int getCount() {

		// With any data the count never matches the data size, so scrolling never reaches an end.
		return datas.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {

		// Returns the raw position, not the entry; getView reduces it modulo the list size to
		// reach the MyCertInfo.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Example: with 3 entries, position 7 shows entry 7 % 3 = 1.
		ViewHodler hodler;
		// the list repeats endlessly over the available entries
		final MyCertInfo info = datas.get(position % datas.size());
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = inflater.inflate(R.layout.class_room_advertising, null);
			hodler.bg = (ImageView) convertView.findViewById(R.id.class_room_ad_item_img);
			hodler.play = (ImageView) convertView.findViewById(R.id.class_room_ad_item_play);
			hodler.title = (TextView) convertView.findViewById(R.id.class_room_ad_item_title);
			hodler.exp = (TextView) convertView.findViewById(R.id.class_room_ad_item_exp);
			hodler.xz = (TextView) convertView.findViewById(R.id.class_room_ad_item_xz);
			hodler.num = (TextView) convertView.findViewById(R.id.class_room_ad_item_num);
			hodler.person = (TextView) convertView.findViewById(R.id.class_room_ad_item_person);
			hodler.time = (TextView) convertView.findViewById(R.id.class_room_ad_item_time);

			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		hodler.title.setText(info.classesname);
		hodler.exp.setText(String.format(mContext.getString(R.string.class_room_item_exp), info.exp));
		hodler.xz.setText(String.format(mContext.getString(R.string.class_room_ad_item_xz), info.medal));
		hodler.person.setText(String.format(mContext.getString(R.string.class_room_adv_person), info.membernum));
		hodler.num.setText(String.format(mContext.getString(R.string.class_room_adv_num), info.coursenum));
		// If formatting the times throws, the exception is printed and the time field keeps its
		// earlier text while the rest of the page still binds.
		try {
			hodler.time.setText(String.format(mContext.getString(R.string.class_room_adv_title), Util.formatTime(info.createtime), Util.formatTime(info.endtime)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		bitmapUtils.display(hodler.bg, info.pic, new CustomBitmapLoadCallBack(hodler));
		// The entry is tagged on the image so the click handler opens the page that was tapped,
		// passing view_type 2 and the whole MyCertInfo as extras.
		hodler.bg.setTag(info);
		hodler.bg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyCertInfo info = (MyCertInfo) v.getTag();
				Intent intent = new Intent(mContext, ClassRoomProjectDetailActivity.class);
				intent.putExtra("view_type", 2);
				intent.putExtra("projected", info);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Keeps the page's holder so the loaded bitmap is set on its background image; onLoading does
	 * nothing.
	 */
	public class CustomBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {
		private final ViewHodler holder;

		public CustomBitmapLoadCallBack(ViewHodler holder) {
			this.holder = holder;
		}

		@Override
		public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
				BitmapLoadFrom from) {
			holder.bg.setImageBitmap(bitmap);
		}

		@Override
		public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long total, long current) {
		}
	}

	class ViewHodler {
		ImageView bg;
		ImageView play;
		TextView title;
		TextView exp;
		TextView xz;
		TextView num;
		TextView person;
		TextView time;
	}

}
