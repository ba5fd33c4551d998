/*
 * Lists the user's certificate progress, one row per class, with current and required experience
 * and medal counts. A row whose certificate is already held gets a red background and no claim
 * button. Otherwise it gets a black background, and the button appears only when both counts meet
 * their targets. A single shared click listener handles the claim button and the title, telling
 * them apart by view id and finding the row's MyCertInfo in the view tag. A successful claim sends
 * the caller's Handler an empty message with what = 0.
 */
package com.torrabex.app.mlc.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.activities.ClassRoomProjectDetailActivity;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.SendMycretGet;
import com.torrabex.app.mlc.remote.response.MyCertInfo;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.mlc.util.Util;

import java.util.ArrayList;

public class MyCertAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<MyCertInfo> rows;
	private LayoutInflater inflater;
	private Handler handler;
	/**
	 * The handler belongs to the caller and receives message 0 after a claim request returns a
	 * non-null result.
	 */
	public MyCertAdapter(Context context,ArrayList<MyCertInfo> rows, Handler handler) {
		mContext = context;
		this.rows = rows;
		inflater = LayoutInflater.from(context);
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		MyCertInfo info = rows.get(position);
		if(convertView==null){
			convertView = inflater.inflate(R.layout.my_cert_item, null);
			hodler = new ViewHodler();
			hodler.itemBg = (LinearLayout) convertView.findViewById(R.id.my_cert_item_bg);
			hodler.itemTitle = (TextView) convertView.findViewById(R.id.my_cert_item_title);
			hodler.itemButton = (Button) convertView.findViewById(R.id.my_cert_item_button);
			hodler.itemjp = (TextView) convertView.findViewById(R.id.my_cert_item_jp);
			hodler.itemxz = (TextView) convertView.findViewById(R.id.my_cert_item_xz);
			convertView.setTag(hodler);
		}else{
			// A reused row already carries its holder in the tag, so the child views are not
			// looked up again.
			hodler = (ViewHodler) convertView.getTag();
		}
		
		if (info.isHavecert()) {
			hodler.itemBg.setBackgroundResource(R.drawable.my_cert_item_bg_red);
		}else{
			hodler.itemBg.setBackgroundResource(R.drawable.my_cert_item_bg_black);
		}
		if (info.isHavecert()) {
			hodler.itemButton.setVisibility(View.GONE);
		}else{
			// Both counts must equal their targets exactly. For example, 10/10 experience and 3/3
			// medals shows the button, while 9/10 experience hides it.
			if (info.curmedal == info.medal && info.curexp == info.exp) {
				hodler.itemButton.setVisibility(View.VISIBLE);
			}else{
				hodler.itemButton.setVisibility(View.GONE);
			}
		}
		hodler.itemTitle.setText(info.classesname);
		// Each format string takes two numbers, current then required, for example 4 and 10.
		hodler.itemjp.setText(String.format(mContext.getString(R.string.my_cert_item_exp), info.curexp, info.exp));
		hodler.itemxz.setText(String.format(mContext.getString(R.string.my_cert_item_xz), info.curmedal, info.medal));
		
		// The button and title tags are reset on every bind so a recycled row points at its new
		// item.
		hodler.itemButton.setTag(info);
		hodler.itemButton.setOnClickListener(onClickListener);
		hodler.itemTitle.setTag(info);
		hodler.itemTitle.setOnClickListener(onClickListener);
		
		return convertView;
	}
	class ViewHodler{
		LinearLayout itemBg;
		TextView itemTitle,itemjp,itemxz;
		Button itemButton;
	}
	
	private void getCert(String projected){
		SendMycretGet send = new SendMycretGet();
		// The request carries the stored user's token plus the project id taken from the tapped
		// row.
		send.setToken(LocalStore.getInstance().getUserInfo(mContext).token);
		send.setProjectid(projected);
		XUtilsCallBackListener listener = new XUtilsCallBackListener(send.action) {

			@Override
			public void refreshUI(Object object) {
				// A null result triggers neither the handler message nor the toast.
				if (object!=null) {
					handler.sendEmptyMessage(0);
					Util.showToast(mContext, R.string.my_cert_item_tip);
				}
			}
		};
		XUtilsHttpUtil.doPostHttpRequest(mContext, send, listener);
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			MyCertInfo info = (MyCertInfo) v.getTag();
			switch (v.getId()) {
			case R.id.my_cert_item_button:
				// The numeric id is turned into a string by concatenating it with "".
				getCert(""+info.id);
				break;
			case R.id.my_cert_item_title:
				Intent intent = new Intent(mContext, ClassRoomProjectDetailActivity.class);
				// The detail screen receives view_type 1 and the whole MyCertInfo under
				// "projected", which requires MyCertInfo to be a type putExtra accepts.
				intent.putExtra("view_type", 1);
				intent.putExtra("projected", info);
				mContext.startActivity(intent);
			default:
				break;
			}
		}
	};
}
