package com.torrabex.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralretec.view.RoundTextView;
import com.torrabex.app.mlc.R;

/**
 * @Description: 导航栏
 */
public class NearTabItemLarge extends LinearLayout {
	private static final String TAG = "NearTabItemLarge";
	private RoundTextView headnameTextView;
	private TextView nameTextView;
	private final int FOCUS_COLOR = 0x7f000000; // 默认的获取焦点时的背景色
	private Context context;
	private View.OnClickListener onClickListener;
	private int focus_color = FOCUS_COLOR;

	public NearTabItemLarge(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public NearTabItemLarge(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();

	}

	public void setOnLargeButtonClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.ztt_neartab_item_large, this);
		nameTextView = (TextView) findViewById(R.id.ztt_Near_item_name);
		headnameTextView = (RoundTextView) findViewById(R.id.ztt_Near_item_rtv);

		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onClickListener != null)
					onClickListener.onClick(NearTabItemLarge.this);
			}
		});
	}

	public void setName(String name, String shortName) {
		nameTextView.setText(name);
		headnameTextView.setText(shortName);
	}

	public void setText_color(int color) {
		focus_color = color;
	}

	public void setRoundColor(int roundColor) {
		headnameTextView.setRoundColor(roundColor);
	}

	public static boolean isEnglish(String charaString) {
		return charaString.matches("^[a-zA-Z]*");
	}
}
