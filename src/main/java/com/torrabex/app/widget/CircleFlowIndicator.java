package com.torrabex.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.torrabex.app.mlc.R;

/**
 * ViewFlow 的圆点指示器：画 viewFlow.getViewsCount() 个圆点，当前项（位置对张数取余）为实心。
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

	private final Paint mActive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private final float mActiveRadius;
	private final float mSeparation;
	private final boolean mCentered;
	private ViewFlow mViewFlow;
	private int mPosition;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
		mActive.setColor(a.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xFFFFFFFF));
		mInactive.setColor(a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0x88FFFFFF));
		mRadius = a.getDimension(R.styleable.CircleFlowIndicator_radius, 4 * density);
		mActiveRadius = a.getDimension(R.styleable.CircleFlowIndicator_activeRadius, mRadius);
		mSeparation = a.getDimension(R.styleable.CircleFlowIndicator_circleSeparation, 2 * mRadius + 6 * density);
		mCentered = a.getBoolean(R.styleable.CircleFlowIndicator_centered, true);
		a.recycle();
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		mViewFlow = view;
		requestLayout();
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		mPosition = position;
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int h = (int) (2 * Math.max(mRadius, mActiveRadius)) + getPaddingTop() + getPaddingBottom() + 1;
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = mViewFlow == null ? 0 : mViewFlow.getViewsCount();
		if (count <= 0) {
			return;
		}
		float left = getPaddingLeft() + mActiveRadius;
		if (mCentered) {
			left = (getWidth() - (count - 1) * mSeparation) / 2f;
		}
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			boolean active = i == mPosition % count;
			canvas.drawCircle(left + i * mSeparation, y, active ? mActiveRadius : mRadius, active ? mActive : mInactive);
		}
	}
}
