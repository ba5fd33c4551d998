/*
 * Custom view that draws a circle, filled or as a ring, with one line of text centred in it.
 * Colours, text size, ring width and the initial text come from the RoundTextView attributes, and
 * the setters invalidate so onDraw repaints.
 */
package com.ralretec.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.torrabex.app.mlc.R;

/**
 * 圆圈中居中显示一段文字
 */
public class RoundTextView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String text = "";
	private int textColor;
	private float textSize;
	private int roundColor;
	private float roundWidth;

	public RoundTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundTextView);
		textColor = a.getColor(R.styleable.RoundTextView_textColor, Color.WHITE);
		// The 14 sp fallback uses scaledDensity, so it follows the user's font-size setting.
		textSize = a.getDimension(R.styleable.RoundTextView_textSize, 14 * getResources().getDisplayMetrics().scaledDensity);
		roundColor = a.getColor(R.styleable.RoundTextView_roundColor, Color.GRAY);
		// 0 fills the circle, otherwise a ring of this width
		roundWidth = a.getDimension(R.styleable.RoundTextView_roundWidth, 0);
		// If the attribute is absent, text stays "", so drawText never receives null.
		String t = a.getString(R.styleable.RoundTextView_text);
		if (t != null) {
			text = t;
		}
		a.recycle();
	}

	public void setText(CharSequence text) {
		// null is stored as "", matching the constructor's guarantee.
		this.text = text == null ? "" : text.toString();
		invalidate();
	}

	public void setRoundColor(int roundColor) {
		this.roundColor = roundColor;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		// With roundWidth 0 the circle fills half the smaller side. With a ring, it is inset by
		// half the width so the stroke stays inside the view.
		float r = Math.min(cx, cy) - roundWidth / 2;
		paint.setColor(roundColor);
		paint.setStyle(roundWidth > 0 ? Paint.Style.STROKE : Paint.Style.FILL);
		paint.setStrokeWidth(roundWidth);
		canvas.drawCircle(cx, cy, r, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		// Text is drawn on one line with no wrapping, so long text can extend past the circle. The
		// baseline shift centres it vertically.
		canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
	}
}
