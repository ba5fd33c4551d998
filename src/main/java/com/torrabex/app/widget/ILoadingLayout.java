package com.torrabex.app.widget;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Define the behavior of a Pulling To Refresh Layout.
 */
public interface ILoadingLayout {

	void setLastUpdatedLabel(CharSequence label);

	void setLoadingDrawable(Drawable drawable);

	void setPullLabel(CharSequence pullLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);

	void setReleaseLabel(CharSequence releaseLabel);

	void setTextTypeface(Typeface tf);

}
