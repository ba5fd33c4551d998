/*
 * Base layout for registration forms that flags bad EditText input. A failed check turns the text
 * orange, and a Handler restores the normal color three seconds later. Subclasses attach
 * focusChangeListener so a field is checked when it loses focus, and use checkboxListener to
 * reveal an extra section.
 */
package com.torrabex.app.mlc.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.util.ColorUtil;
import com.torrabex.app.mlc.util.VerificationUtil;

public class BaseRegisterView extends LinearLayout {

	public static final int VIEW_TYPE_REGISTER = 0;
	public static final int VIEW_TYPE_FORGET = 1;
	
	public BaseRegisterView(Context context) {
		super(context);
	}

	public BaseRegisterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseRegisterView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}	
	public void changeEditColor(EditText edit)
	{
		edit.setTextColor(ColorUtil.COLOR_ORANGE);
		Message msg = new Message();
		msg.obj = edit;
		// The EditText travels in msg.obj and the handler reverts its color after 3000 ms; a
		// second call before then queues a second revert.
		handler.sendMessageDelayed(msg, 3000);
	}
	
	Handler handler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			EditText edit = (EditText)msg.obj;
			edit.setTextColor(ColorUtil.COLOR_TEXT);
		}
	};
	
	
	public CompoundButton.OnCheckedChangeListener checkboxListener(
			final View view)
	{
		
		return new CompoundButton.OnCheckedChangeListener() {
			@SuppressLint("NewApi")
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {	
				if(isChecked)
				{
					view.setVisibility(View.VISIBLE);
					ScrollView scrollview = (ScrollView)findViewById(R.id.reg_scrollview);
					
					// Scrolls so the bottom of this layout lines up with the bottom of the scroll
					// view; e.g. a 1200 px measured height and an 800 px viewport scroll to y =
					// 400. Requires reg_scrollview in this view's hierarchy.
					scrollview.scrollTo(0, getMeasuredHeight()-scrollview.getHeight());
				}
				else
				{
					view.setVisibility(View.GONE);

				}
			}
		};
	}
	
	/**
	 * 焦点改变监听器
	 */
	public OnFocusChangeListener focusChangeListener =new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			// The cast assumes this listener is only attached to EditText views.
			EditText edit = (EditText) view;
			if (!hasFocus) {
				checkInfo(edit);
			}
		}
	};

	
	/**
	 * @param edit  检查edit内容是否正确，不正确改变颜色
	 */
	public void checkInfo(EditText edit){
		boolean isVerifi = VerificationUtil.checkEditText(edit);
		if (isVerifi == false) {
			changeEditColor(edit);
		}
	}
	
}
