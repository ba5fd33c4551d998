/*
 * Custom view that draws a full ring in roundColor and a progress arc in roundProgressColor,
 * starting at the top and going clockwise. Its sweep is progress/max of a full turn, and the
 * progress number, or a default text, is drawn in the centre. The constructor reads colours,
 * sizes, max, text settings and style from the RoundProgressBar attributes. Each setter changes
 * one value and calls invalidate so onDraw repaints.
 */
package com.ralretec.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.torrabex.app.mlc.R;

/**
 * 圆环进度条：环上画进度，中间显示进度数字；进度为 0 且不显示 0 时显示默认文字
 */
public class RoundProgressBar extends View {

	/**
	 * STROKE draws the progress as a segment of the ring; FILL draws it as a filled wedge from the
	 * centre.
	 */
	public static final int STROKE = 0;
	public static final int FILL = 1;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int roundColor;
	private int roundProgressColor;
	private int textColor;
	private float textSize;
	private float roundWidth;
	private int max;
	private int progress;
	private String defaultText;
	private boolean textIsDisplayable;
	private int style;
	private boolean show0Text;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.LTGRAY);
		roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
		textColor = a.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
		// Fallbacks of 15 dp text and a 4 dp ring are turned into pixels with the screen density.
		textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, 15 * density);
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 4 * density);
		max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
		defaultText = a.getString(R.styleable.RoundProgressBar_defaultText);
		textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = a.getInt(R.styleable.RoundProgressBar_style, STROKE);
		a.recycle();
	}

	public void setCricleProgressColor(int color) {
		roundProgressColor = color;
		invalidate();
	}

	public void setTextColor(int color) {
		textColor = color;
		invalidate();
	}

	/** 进度为 0 时是否仍显示数字 */
	public void setShow0Text(boolean show0Text) {
		this.show0Text = show0Text;
		invalidate();
	}

	public void setProgress(int progress) {
		// Keeps progress within 0..max; with max 100, 130 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(progress, max));
		invalidate();
	}

	public void setDefaultText(String defaultText) {
		this.defaultText = defaultText;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		// The radius is inset by half the stroke so the ring stays inside the view. For example, a
		// 100x80 px view with an 8 px ring gives r = 40 - 4 = 36.
		float r = Math.min(cx, cy) - roundWidth / 2;
		paint.setStrokeWidth(roundWidth);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(roundColor);
		canvas.drawCircle(cx, cy, r, paint);

		paint.setColor(roundProgressColor);
		RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
		if (style == FILL) {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
		}
		// The sweep is 360 * progress / max from -90 degrees. For example, 25 of 100 sweeps 90
		// degrees, from twelve to three o'clock, and useCenter is true only for the FILL wedge.
		canvas.drawArc(oval, -90, 360f * progress / max, style == FILL, paint);

		if (textIsDisplayable) {
			// The raw progress value is shown, not a percentage, so 40 of max 200 shows "40". At
			// 0, unless show0Text is set, the default text or an empty string is shown instead.
			String text = (progress > 0 || show0Text) ? String.valueOf(progress)
					: (defaultText == null ? "" : defaultText);
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(0);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			paint.setTextAlign(Paint.Align.CENTER);
			// Centres the text vertically by shifting the baseline by half of ascent plus descent.
			// For example, ascent -14 and descent 4 put the baseline at cy + 5.
			canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}
}
