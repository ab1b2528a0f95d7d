package com.ralnoro.analytics.forecasting.swing.adminframework.actions;

import com.ralnoro.analytics.forecasting.swing.adminframework.views.ToggleView;

/**
 * Action bound to a ToggleView; ToggleViewGroup casts getView() to ToggleView for such actions.
 */
public interface ToggleViewAction extends ViewAction {

	/**
	 * Gets the {@link ToggleView} associated with this action.
	 * @return a {@link ToggleView} or <code>null</code> if no View is set.
	 */
	public ToggleView getToggleView();

}
