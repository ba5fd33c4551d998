/*
 * Shows a list of course discussion posts, each with an avatar, author name, formatted time,
 * Base64-decoded text, and a like button with its count. getView binds each row and stores the
 * CourseDiscuss item as the tag of the clickable views, so the click listeners read the item from
 * the view rather than from a position. A like posts a SendDiscussPraise request. On success the
 * item's count and existself flag are changed in memory, and notifyDataSetChanged rebinds the
 * rows. Expanding and collapsing text works the same way: a flag on the item is flipped and the
 * rows are rebound.
 */
package com.torrabex.app.mlc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;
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
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.SendDiscussPraise;
import com.torrabex.app.mlc.remote.response.CourseDiscuss;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.mlc.util.Util;
import com.torrabex.app.sc.activity.UserDetailInfoActivity;
import com.torrabex.app.sc.util.TimeUtil;

import java.util.ArrayList;

public class CourseDiscussAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * The constructor replaces this empty list with its argument, so the adapter shares the
	 * caller's list and addData appends into it.
	 */
	private ArrayList<CourseDiscuss> datas=new ArrayList<CourseDiscuss>();
	private BitmapUtils bitmapUtils;
	
	public CourseDiscussAdapter(Context mContext, ArrayList<CourseDiscuss> datas) {
		super();
		this.mContext = mContext;
		inflater=LayoutInflater.from(mContext);
		this.datas=datas;
		// One loader serves every row's avatar, with at most three loads running at once and the
		// memory cache on, so scrolling back to a row can reuse an avatar already decoded.
		bitmapUtils=new BitmapUtils(mContext);
		bitmapUtils.configThreadPoolSize(3);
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
		// The position is used as the id; addData only appends at the end, so rows already shown
		// keep their positions.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler=null;
		final CourseDiscuss data=datas.get(position);
		// A recycled row keeps its ViewHodler in the tag, so findViewById runs only when a row is
		// first inflated.
		if (convertView==null) {
			hodler=new ViewHodler();
			convertView=inflater.inflate(R.layout.course_discuss_item, null);
			hodler.head=(ImageView) convertView.findViewById(R.id.item_head);
			hodler.name=(TextView) convertView.findViewById(R.id.item_name);
			hodler.time=(TextView) convertView.findViewById(R.id.item_time);
			hodler.content=(TextView) convertView.findViewById(R.id.item_content);
			hodler.zan=(ImageView) convertView.findViewById(R.id.item_zan);
			hodler.zanNum=(TextView) convertView.findViewById(R.id.item_zan_num);
			convertView.setTag(hodler);
		}else {
			hodler=(ViewHodler) convertView.getTag();
		}
		// Only an existself of 0 gets the like listener; every other value draws the liked icon
		// and disables clicks.
		if (data.existself==0) {
			hodler.zan.setBackgroundResource(R.drawable.icon_disscu_unzan);
			///未点赞
			hodler.zan.setTag(data);
			hodler.zan.setOnClickListener(zanListener);
		}else {
			hodler.zan.setBackgroundResource(R.drawable.icon_disscu_zan);
			///已点赞
			hodler.zan.setClickable(false);
			hodler.zan.setFocusable(false);
		}
		// praise is a string shown as is; refreshUI parses it as an int to add one.
		hodler.zanNum.setText(data.praise);
		hodler.name.setText(data.username);
		hodler.time.setText(TimeUtil.ShowIndateTime(data.time, 1));
		hodler.content.setText(getContent(data.content));
		// A max of 100000 lines in practice lifts the limit for an expanded post, while a
		// collapsed post shows three lines.
		if (data.isExp()) {
			hodler.content.setMaxLines(100000);
		}else {
			hodler.content.setMaxLines(3);
		}
		// The callback draws a rounded bitmap into this row's holder, or the fallback head image
		// on failure.
		bitmapUtils.display(hodler.head, data.userheadpic,new CustomBitmapLoadCallBack(hodler));
		
		hodler.content.setTag(data);
		// A listener is made on every bind, but it reads the item from the tag, so a recycled row
		// always toggles the item it shows now.
		hodler.content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//执行内容的展开和收起
				CourseDiscuss data=(CourseDiscuss) v.getTag();
				if (data.isExp()) {
					data.setExp(false);
				}else {
					data.setExp(true);
				}
				notifyDataSetChanged();
			}
		});
		
		
		hodler.head.setTag(data);
		hodler.head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CourseDiscuss data=(CourseDiscuss) v.getTag();
				UserDetailInfoActivity.show(mContext, data.userid);
			}
		});
		return convertView;
	}
	
	
	class ViewHodler{
		ImageView head,zan;
		TextView content,name,time,zanNum;
	}
	
	/**
	 * One listener is shared by all like buttons; disabling the tapped view first stops a second
	 * tap from sending another request before the reply.
	 */
	private View.OnClickListener zanListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CourseDiscuss data=(CourseDiscuss) v.getTag();
			v.setClickable(false);
			submitZan(data);
		}
	};
	/**
	 * The request carries the stored user token and the post's id, and the callback listener is
	 * keyed on the request's action.
	 */
	private void submitZan(final CourseDiscuss data){
		SendDiscussPraise send=new SendDiscussPraise();
		send.setToken(LocalStore.getInstance().getUserInfo(mContext).token);
		send.setDiscussid(data.id);
		XUtilsCallBackListener listener=new XUtilsCallBackListener(send.action) {
			@Override
			public void doFaild(int resCode) {
				// Rebinding makes the like button clickable again, so a failed like can be retried.
				notifyDataSetChanged();
			}
			@Override
			public void refreshUI(Object object) {
				// Adds one to the count, e.g. "7" becomes "8", and sets existself to 1 so the next
				// bind draws the liked icon and attaches no listener; a praise string that is not
				// a number makes Integer.valueOf throw NumberFormatException.
				int praise=Integer.valueOf(data.praise);
				praise=praise+1;
				data.praise=praise+"";
				data.existself=1;
				notifyDataSetChanged();
			}
		};
		XUtilsHttpUtil.doPostHttpRequest(mContext, send, listener);
	}
	
	/**
	 * New items go after the existing ones, and then all rows are rebound.
	 */
	public void addData(ArrayList<CourseDiscuss> infos){
		datas.addAll(infos);
		notifyDataSetChanged();
	}
	
	/**
	 * Draws into the holder captured at bind time rather than into the container argument.
	 */
	public class CustomBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {
        private final ViewHodler holder;
        public CustomBitmapLoadCallBack(ViewHodler holder) {
            this.holder = holder;
        }
        @Override
		public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
			super.onLoadFailed(container, uri, drawable);
			// After the default failure handling, the fallback head image is shown.
			holder.head.setImageResource(R.drawable.un_load_head);
		}
		@Override
		public void onLoading(ImageView container, String uri,BitmapDisplayConfig config, long total, long current) {
        }
        @Override
        public void onLoadCompleted(ImageView container, String uri,Bitmap bitmap, BitmapDisplayConfig config,BitmapLoadFrom from) {
			// The default display is replaced by a rounded copy made by Util.toRoundBitmap.
			holder.head.setImageBitmap(Util.toRoundBitmap(bitmap));
        }
    }
	
	/**
	 * Null or empty content gives an empty string. Other content is Base64-decoded with default
	 * flags and built into a String with the platform default charset. Malformed Base64 makes
	 * Base64.decode throw IllegalArgumentException.
	 */
	public String getContent(String content) {
		String result = "";
		if (TextUtils.isEmpty(content)) {
			return result;
		} else {
			byte[] decode = Base64.decode(content, Base64.DEFAULT);
			result = new String(decode);
		}
		return result;
	}
}
