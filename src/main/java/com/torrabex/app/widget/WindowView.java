package com.torrabex.app.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrabex.app.mlc.R;
import com.torrabex.app.sc.util.ConnectUtils;

@SuppressLint("ResourceAsColor")
public class WindowView extends LinearLayout {

	private Button leftButton;
	private Button rightButton;
	private Button btnRight;
	private RelativeLayout titleBarbg;
	private LinearLayout titleLayout;
	private LinearLayout loadingView;
	private LinearLayout constatebg;
	private ImageView newAddRequestTips;
	private Context context;

	@SuppressLint("NewApi") public WindowView(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		initTitleBar(context);
		isInEditMode();
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.windwowView);
		Drawable rightBg = mTypedArray.getDrawable(1);
		if (rightBg != null) {
			ViewCompat.setBackground(rightButton, rightBg);
			rightButton.setVisibility(View.VISIBLE);
		} else {
			rightButton.setVisibility(View.INVISIBLE);
		}
		setTitle(mTypedArray.getString(0));
		mTypedArray.recycle();
	}

	private void initTitleBar(Context context) {
		titleLayout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.ztt_title_bar_layout, null);
		
		titleBarbg=(RelativeLayout) titleLayout.findViewById(R.id.windowtitlebg);
		leftButton = (Button) titleLayout.findViewById(R.id.btnLeftImg);
		rightButton = (Button) titleLayout.findViewById(R.id.btnRightImg);
		rightButton.setVisibility(View.INVISIBLE);
		btnRight = (Button) titleLayout.findViewById(R.id.btnRight);
		newAddRequestTips = (ImageView) titleLayout.findViewById(R.id.newAddRequestTips);
		loadingView = (LinearLayout)titleLayout.findViewById(R.id.loadingView);
		constatebg= (LinearLayout)titleLayout.findViewById(R.id.constatebg);
		addView(titleLayout);
		hideLoadingBar();//默认隐藏loading
		hideNetErrBar();//默认隐藏网络错误
		setLeftButtonClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (context instanceof Activity) {
					((Activity) context).finish();
				}
			}
		});
	}

	public void setTitle(int res) {
		((TextView) titleLayout.findViewById(R.id.tvTitle)).setText(res);
	}

	public void setTitle(String title) {
		((TextView) titleLayout.findViewById(R.id.tvTitle)).setText(title);
	}

	public String getTitle() {
		return ((TextView) titleLayout.findViewById(R.id.tvTitle)).getText().toString();
	}

	public void setLeftButtonSelector(int res) {
		leftButton.setBackgroundResource(res);
	}

	public void setRightButtonSelector(int res) {
		rightButton.setBackgroundResource(res);
	}

	public void setRightButtonText(int res, int res2) {
		rightButton.setVisibility(View.GONE);
		((TextView) titleLayout.findViewById(R.id.tvTitle2)).setText(((TextView) titleLayout.findViewById(R.id.tvTitle)).getText());
		((TextView) titleLayout.findViewById(R.id.tvTitle)).setVisibility(View.GONE);
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setBackgroundResource(res);
		btnRight.setText(res2);
	}

	/**
	 * 设置右边的按钮背景和文字，没有文字则填“”
	 */
	public void setRightButtonText(int res, String s) {
		rightButton.setVisibility(View.GONE);
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setBackgroundResource(res);
		btnRight.setText(s);
	}

	public void setLeftButtonVisibility(int visibility) {
		if (leftButton.getVisibility() != visibility) {
			leftButton.setVisibility(visibility);
		}
	}

	public void setRightButtonVisibility(int visibility) {
		rightButton.setVisibility(visibility);
	}

	/*
	 * 左侧按钮监听
	 */
	public void setLeftButtonClickListener(OnClickListener listener) {
		if (listener != null)
			leftButton.setOnClickListener(listener);
	}

	/*
	 * 右侧按钮监听
	 */
	public void setRightButtonClickListener(OnClickListener listener) {
		if (listener != null)
			rightButton.setOnClickListener(listener);
	}
	
	/*
	 * 右侧文字按钮监听
	 */
	public void setRightTextButtonClickListener(OnClickListener listener) {
		if (listener != null)
			btnRight.setOnClickListener(listener);
	}
	
	/*
	 * 右侧文字按钮着色
	 */
	public void setRightTextButton(int c) {
		btnRight.setTextColor(c);
	}
	
	/**
	 * 设置标题栏背景
	 */
	public void setTitleBackground(int rid){
		titleLayout.setBackgroundColor(rid);
	}
	/**
	 * 设置标题栏背景图片
	 */
	public void setTitleBackgroundImg(int rid){
		titleLayout.setBackgroundResource(rid);
	}
	
	/**
	 * 题目背景
	 */
	public void setWindowTitleBarBackground(int resid){
		titleBarbg.setBackgroundColor(resid);
	}
	/*
	 * 设置标题颜色
	 */
	public void setTitleTextColor(int resid){
		((TextView) titleLayout.findViewById(R.id.tvTitle)).setTextColor(getResources().getColor(resid));
	}
	
	public void setRedCircusVisibility(int visibility) {
		newAddRequestTips.setVisibility(visibility);
	}

	public void showLoadingBar()
	{
		loadingView.setVisibility(View.VISIBLE);
	}
	
	public void hideLoadingBar()
	{
		loadingView.setVisibility(View.GONE);
	}
	
	
	public  void checkNetStatus() {
		// 检查网络
		if (!ConnectUtils.IsConnection(context)) {
			showNetErrBar();
		} else {
			hideNetErrBar();
		}
	}
	private void showNetErrBar()
	{
		constatebg.setVisibility(View.VISIBLE);
	}
	
	private void hideNetErrBar()
	{
		constatebg.setVisibility(View.GONE);
	}
}
