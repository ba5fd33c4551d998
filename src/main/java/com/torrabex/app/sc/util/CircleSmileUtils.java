/*
 * Builds two pages of emoticon grids bound to one PasteEditText. Each page shows 20 emoticon names
 * followed by a delete key. Tapping an emoticon looks up a static String field of SmileUtils by
 * that name and appends its smiley text. Tapping delete removes a whole bracketed emoticon token
 * or one character before the cursor. obtainSmile fills the shared reslist before the grids read
 * it, and it goes through the singleton, so getInstance must have run first.
 */
package com.torrabex.app.sc.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.adapter.ExpressionAdapter;
import com.torrabex.app.widget.ExpandGridView;
import com.torrabex.app.widget.PasteEditText;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CircleSmileUtils {
	/**
	 * Shared instance returned by getInstance; obtainSmile reads the emoticon list through it.
	 */
	private static CircleSmileUtils intaceSmile = null;

	private List<String> reslist;

	private Activity mActivity;

	/**
	 * The latest caller's Activity is kept by the shared instance. Later calls with another
	 * Activity rebind the instance to that Activity.
	 */
	public static CircleSmileUtils getInstance(Activity activity) {
		if (intaceSmile == null) {
			intaceSmile = new CircleSmileUtils(activity);
		} else {
			intaceSmile.mActivity = activity;
		}
		return intaceSmile;
	}

	public CircleSmileUtils(Activity activity) {
		mActivity = activity;
	}

	public List<View> obtainSmile(final PasteEditText mSendmessage) {
		// 96 names exist, but the two pages below show only the first 40.
		reslist = intaceSmile.getExpressionRes();
		List<View> views = new ArrayList<View>();
		View gv1 = getGridChildViews(mSendmessage, mActivity, 0);
		View gv2 = getGridChildViews(mSendmessage, mActivity, 1);
		views.add(gv1);
		views.add(gv2);
		return views;
	}

	/**
	 * 生成指定页的表情GridView并返回
	 * 
	 * @param mSendmessage
	 * @param activity
	 * @param pageIndex
	 * @return
	 */
	private View getGridChildViews(final PasteEditText mSendmessage, final Activity activity,
			int pageIndex) {
		View view = View.inflate(activity, R.layout.ztt_expression_gridview,
				null);
		ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
		List<String> list = new ArrayList<String>();
		if (pageIndex == 0) {
			// Page 0 shows names 0 to 19 and page 1 shows names 20 to 39; any other index shows
			// only the delete key.
			list.addAll(reslist.subList(0, 20));
		} else if (pageIndex == 1) {
			list.addAll(reslist.subList(20, 40));
		}
		list.add("delete_expression");
		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(
				activity, 1, list);
		gv.setAdapter(expressionAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String filename = expressionAdapter.getItem(position);
				try {

					if (filename != "delete_expression") { // 不是删除键，显示表情
						// 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
						Class<SmileUtils> clz = SmileUtils.class;
						// getField needs a public field of SmileUtils named exactly like the file
						// name, such as ztt_ee_451; a missing field is caught and logged below.
						Field field = clz.getField(filename);
						mSendmessage.append(SmileUtils.getSmiledText(activity,
								(String) field.get(null)));
					} else { // 删除文字或者表情
						if (!TextUtils.isEmpty(mSendmessage.getText())) {

							int selectionStart = mSendmessage
									.getSelectionStart();// 获取光标的位置
							if (selectionStart > 0) {
								String body = mSendmessage.getText().toString();
								String tempStr = body.substring(0,
										selectionStart);
								// Example: text "hi[smile]" with the cursor at 9 gives i = 2 and
								// cs = "[smile]"; if SmileUtils knows that key, indexes 2 to 9 are
								// removed in one step.
								int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
								if (i != -1) {
									CharSequence cs = tempStr.substring(i,
											selectionStart);
									if (SmileUtils.containsKey(cs.toString()))
										mSendmessage.getEditableText().delete(i,
												selectionStart);
									else
										mSendmessage.getEditableText().delete(
												selectionStart - 1,
												selectionStart);
								} else {
									// With no "[" before the cursor, exactly one character is
									// removed.
									mSendmessage.getEditableText().delete(
											selectionStart - 1,
											selectionStart);
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return view;
	}

	public List<String> getExpressionRes() {
		List<String> reslist = new ArrayList<String>();
		// Names run from ztt_ee_451 to ztt_ee_546 inclusive, which is 96 entries.
		for (int x = 451; x <= 546; x++) {
			String filename = "ztt_ee_" + x;
			reslist.add(filename);

		}
		return reslist;

	}
}
