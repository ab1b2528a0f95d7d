package com.ralnoro.analytics.forecasting.swing.framework.actions;

import com.ralnoro.analytics.forecasting.swing.framework.views.View;

import javax.swing.Action;

/**
 * Ensures an Action to be able to provide a <code>View</code>
 * 
 */
public interface ViewAction extends Action {

    /**
     * Returns the viewable instance, if leveraging a <code>View</code>, or
     * <code>null</code>
     */
    public View getView();

}
