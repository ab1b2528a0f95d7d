/*
 * Callback that receives the ToggleView whose selected state has just flipped.
 */
package com.ralnoro.analytics.forecasting.swing.adminframework.views;

public interface ToggleListener {
	public abstract void viewToggled(ToggleView view);
}
