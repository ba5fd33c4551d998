package com.torrabex.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 新消息数角标：数量大于 0 时显示（超过 99 显示 99+），否则隐藏
 */
public class BadgeView extends TextView {

	private int tipNum;

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** @return 设置后的数量 */
	public int setTipNum(int num) {
		tipNum = Math.max(num, 0);
		if (tipNum > 0) {
			setText(tipNum > 99 ? "99+" : String.valueOf(tipNum));
			setVisibility(View.VISIBLE);
		} else {
			hide();
		}
		return tipNum;
	}

	public int clearTipNum() {
		return setTipNum(0);
	}

	/** @return 减去 num 后的数量 */
	public int removeTipNum(int num) {
		return setTipNum(tipNum - num);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
