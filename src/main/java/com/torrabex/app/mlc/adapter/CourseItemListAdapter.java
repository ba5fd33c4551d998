/*
 * Shows the answer options of one test question and records the choice on the option objects
 * themselves. Type "1" or "3" is treated as single choice with radio icons, and "2" as multiple
 * choice with checkboxes; for any other type, binding sets no icon and clicks change nothing. A
 * click changes the check flags of the ItemInfo objects, sets the question's answered flag, and
 * rebinds, while setCanEdit(false) stops clicks from having any effect.
 */
package com.torrabex.app.mlc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.remote.response.ItemInfo;
import com.torrabex.app.mlc.remote.response.TestInfo;

import java.util.ArrayList;

public class CourseItemListAdapter extends BaseAdapter{
	private TestInfo question;
	private Context mContext;
	private ArrayList<ItemInfo> items;
	private boolean isCanEdit=true;
	public CourseItemListAdapter(Context mContext,TestInfo question) {
		super();
		this.question = question;
		this.mContext = mContext;
		// The list is the question's own, so checks made here are seen by anyone holding the same
		// TestInfo.
		items=question.getItemOption();
	}
	@Override
	public int getCount() {
		return items.size();
	}
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ItemInfo info=items.get(position);
		ViewHodler hodler=null;
		if (convertView==null) {
			convertView=LayoutInflater.from(mContext).inflate(R.layout.course_item_list_item, null);
			hodler=new ViewHodler();
			hodler.itemImg=(ImageView) convertView.findViewById(R.id.item_img);
			hodler.itemText=(TextView) convertView.findViewById(R.id.item_text);
			convertView.setTag(hodler);
		}else {
			hodler=(ViewHodler) convertView.getTag();
		}
		//判断是单选还是多选
		if (question.type.equals("1")||question.type.equals("3")) {  //判断该选项是否被点击选中
			if (info.isCheck()) {
				hodler.itemImg.setBackgroundResource(R.drawable.center_personal_radio_check);
			}else {
				hodler.itemImg.setBackgroundResource(R.drawable.center_personal_radio_uncheck);
			}
		}else if (question.type.equals("2")) {
			if (info.isCheck()) {
				hodler.itemImg.setBackgroundResource(R.drawable.icon_checkbox_checked);
			}else {
				hodler.itemImg.setBackgroundResource(R.drawable.icon_checkbox_normal);
			}
		}
		hodler.itemImg.setTag(info);
		hodler.itemImg.setOnClickListener(onClickListener);
		hodler.itemText.setText(info.getOptions());
		return convertView;
	}
	
	
	class ViewHodler{
		ImageView itemImg;
		TextView itemText;
	}
	
	View.OnClickListener onClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (isCanEdit) {
				ItemInfo info=(ItemInfo) v.getTag();
				if (question.type.equals("1")||question.type.equals("3")) {//单选题
					for (int i = 0; i < items.size(); i++) {
						// Options are matched by text, not by position. Tapping B among A, B and C
						// checks B and unchecks A and C, and options with equal text are checked
						// together.
						if (info.getOptions().equals(items.get(i).getOptions())) {
							items.get(i).setCheck(true);
						}else {
							items.get(i).setCheck(false);
						}
					}
					// A single-choice tap always leaves one option checked, so the question counts
					// as answered.
					question.setAnswer(true);
				}else if (question.type.equals(String.valueOf("2"))) {//多选题
					// hasAnswer ends true if any option is still checked after the toggle, e.g.
					// unchecking the only checked option sets answered to false.
					boolean hasAnswer=false;
					for (int i = 0; i < items.size(); i++) {
						if (info.getOptions().equals(items.get(i).getOptions())) {
							if (info.isCheck()) {
								items.get(i).setCheck(false);
							}else {
								items.get(i).setCheck(true);
							}
						}
						if (items.get(i).isCheck()) {
							hasAnswer=true;
						}
					}
					question.setAnswer(hasAnswer);
				}
				notifyDataSetChanged();
			}
		}
	};
	public boolean isCanEdit() {
		return isCanEdit;
	}
	public void setCanEdit(boolean isCanEdit) {
		this.isCanEdit = isCanEdit;
	}
}
