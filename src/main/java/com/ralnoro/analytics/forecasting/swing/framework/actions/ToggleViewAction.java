package com.ralnoro.analytics.forecasting.swing.framework.actions;

import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleView;

/**
 * Ensures an Action to be able to toggle the visibility of a View instance
 * 
 */
public interface ToggleViewAction extends ViewAction {

    /**
     * Returns the <code>ToggleView</code> reference, if leveraging a
     * <code>ToggleView</code>, or <code>null</code>.
     */
    public ToggleView getToggleView();

}
