/*
 * Shows a course's chapters as rows with title, experience, progress as finished/total, and a
 * picture loaded through xUtils BitmapUtils. Each row's btnstatus selects, in status(), either a
 * coloured action button or a coloured status text. One click listener is shared by the button and
 * the row background; it reads the ClassInfo stored as the clicked view's tag and opens either the
 * course test screen or the chapter detail. The list is final and changed only in place through
 * addData and clearData.
 */
package com.torrabex.app.mlc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.torrabex.app.mlc.MyApplication;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.activities.CourseTestActivity;
import com.torrabex.app.mlc.remote.response.ClassInfo;
import com.torrabex.app.mlc.util.Util;

import java.util.ArrayList;

public class ClassRoomAdapter extends BaseAdapter {
	
	private final ArrayList<ClassInfo> datas;
	private final Activity mContext;
	private BitmapUtils bitmapUtils;
	public ClassRoomAdapter(Activity context, ArrayList<ClassInfo> datas) {
		this.mContext = context;
		this.datas = datas;
		// One loader for all rows, built on the application context, with up to five loading
		// threads and an in-memory cache.
		bitmapUtils=new BitmapUtils(MyApplication.getContext());
		bitmapUtils.configThreadPoolSize(5);
		bitmapUtils.configMemoryCacheEnabled(true);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ClassInfo info=datas.get(position);
		ViewHodler view_hodler = null;
		// Inflates the row once and keeps its child views in a holder set as the tag, so recycled
		// rows skip the lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.class_room_list_item, null);
			view_hodler = new ViewHodler();
			view_hodler.itemExp =(TextView) convertView.findViewById(R.id.item_exp);
			view_hodler.itemStudyClass =(TextView) convertView.findViewById(R.id.item_study_class);
			view_hodler.itemTitel =(TextView) convertView.findViewById(R.id.item_title);
			view_hodler.button =(Button) convertView.findViewById(R.id.class_room_list_button);
			view_hodler.bText =(TextView) convertView.findViewById(R.id.class_room_list_txt);
			view_hodler.itemImg =(ImageView) convertView.findViewById(R.id.item_img);
			view_hodler.itemBg =(LinearLayout) convertView.findViewById(R.id.item_bg);
			convertView.setTag(view_hodler);
		}else{
			view_hodler=(ViewHodler) convertView.getTag();
		}
		view_hodler.itemTitel.setText(info.title);
		view_hodler.itemExp.setText(String.format(mContext.getString(R.string.class_room_item_exp), info.exp));
		// Example: finishnum 3 and coursenum 10 give "3/10".
		view_hodler.itemStudyClass.setText(new StringBuilder().append(info.finishnum).append("/").append(info.coursenum).toString());
		status(datas.get(position).btnstatus, view_hodler.button,view_hodler.bText);
		// The ClassInfo is tagged on both clickable views so the shared listener needs no
		// position.
		view_hodler.button.setTag(datas.get(position));
		view_hodler.button.setOnClickListener(clickListener);
		view_hodler.itemBg.setTag(datas.get(position));
		view_hodler.itemBg.setOnClickListener(clickListener);
		// The callback is bound to this row's holder and sets the loaded bitmap on its itemImg.
		bitmapUtils.display(view_hodler.itemImg, info.picurl,new CustomBitmapLoadCallBack(view_hodler));
		return convertView;
	}
	/**
	 * Created once per adapter and shared by every row.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ClassInfo info = (ClassInfo) v.getTag();
			// Statuses 2 and 3, the orange buttons, open CourseTestActivity with the course id,
			// chapter id and title, then finish the hosting activity. Any other status, including
			// a tap on the row background when the button is hidden, opens the chapter detail
			// through Util with the chapter id as text.
			if (info.btnstatus == 2 || info.btnstatus == 3) {
				Intent intet = new Intent(mContext, CourseTestActivity.class);
				intet.putExtra("courseid", info.courseid);
				intet.putExtra("course_chapterid", info.chapterid);
				intet.putExtra("course_title", info.title);
				mContext.startActivity(intet);
				mContext.finish();
			} else {
				Util.startClassRoomDetailIntent(mContext, String.valueOf(info.chapterid));
			}

		}
	};

	private class ViewHodler {
		TextView itemTitel;
		TextView itemExp;
		TextView itemStudyClass;
		Button button;
		TextView bText;
		ImageView itemImg;
		LinearLayout itemBg;
	}
	/**
	 * Shows either the action button or the status text for the given button status.
	 */
	private void status(int status, Button button, TextView text) {
		// Status 1 is a green button, 2 and 3 are orange buttons with different labels, and 4 to 6
		// hide the button and show a coloured text. Any other value changes nothing.
		switch (status) {
		case 1:
			button.setVisibility(View.VISIBLE);
			text.setVisibility(View.GONE);
			button.setBackgroundResource(R.drawable.button_bg_green);
			button.setText(R.string.class_room_item_has_study);
			break;
		case 2:
			button.setVisibility(View.VISIBLE);
			text.setVisibility(View.GONE);
			button.setBackgroundResource(R.drawable.button_bg_orange);
			button.setText(R.string.class_room_item_has_exam);
			break;
		case 3:
			button.setVisibility(View.VISIBLE);
			text.setVisibility(View.GONE);
			button.setBackgroundResource(R.drawable.button_bg_orange);
			button.setText(R.string.class_room_item_has_rex);
			break;
		case 4:
			button.setVisibility(View.GONE);
			text.setVisibility(View.VISIBLE);
			text.setText(R.string.class_room_item_has_ytg);
			text.setTextColor(mContext.getResources().getColor(R.color.backgroud));

			break;
		case 5:
			button.setVisibility(View.GONE);
			text.setVisibility(View.VISIBLE);
			text.setText(R.string.class_room_item_has_wtg);
			text.setTextColor(mContext.getResources().getColor(R.color.orange));

			break;

		case 6:
			button.setVisibility(View.GONE);
			text.setVisibility(View.VISIBLE);
			text.setText(R.string.class_room_item_has_ywc);
			text.setTextColor(mContext.getResources().getColor(R.color.backgroud));

			break;
		default:
			break;
		}

	}
	/**
	 * Appends and redraws; the field is final, so data is always changed in place.
	 */
	public void addData(ArrayList<ClassInfo> datas2) {
		datas.addAll(datas2);
		notifyDataSetChanged();
	}
	public void clearData() {
		datas.clear();
		notifyDataSetChanged();
	}
	/**
	 * Keeps the row's holder so the finished bitmap goes to that row's image view; onLoading does
	 * nothing.
	 */
	public class CustomBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {
		private final ViewHodler holder;
		public CustomBitmapLoadCallBack(ViewHodler holder) {
			this.holder=holder;
		}
	
		@Override
		public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
			holder.itemImg.setImageBitmap(bitmap);
		}
	
		@Override
		public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long total, long current) {
		}
	}
	public BitmapUtils getBitmapUtils() {
		return bitmapUtils;
	}
	/**
	 * A new loader is used only by rows bound after this call.
	 */
	public void setBitmapUtils(BitmapUtils bitmapUtils) {
		this.bitmapUtils = bitmapUtils;
	}
}
