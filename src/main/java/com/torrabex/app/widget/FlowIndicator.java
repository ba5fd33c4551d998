package com.torrabex.app.widget;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	/**
	 * Set the current ViewFlow.
	 */
	void setViewFlow(ViewFlow view);

	/**
	 * The scroll position has changed.
	 * 
	 * @param h
	 *            The horizontal scroll scale
	 * @param v
	 *            The vertical scroll scale
	 */
	void onScrolled(int h, int v, int oldh, int oldv);

}
