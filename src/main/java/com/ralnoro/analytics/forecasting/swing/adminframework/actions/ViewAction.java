package com.ralnoro.analytics.forecasting.swing.adminframework.actions;

import com.ralnoro.analytics.forecasting.swing.adminframework.views.View;

import javax.swing.Action;

/**
 * A Swing Action tied to one View; ToggleViewGroup casts its getView() result to ToggleView.
 */
public interface ViewAction extends Action {

	/**
	 * Gets the {@link View} associated with this action.
	 */
	public View getView();
	
}
