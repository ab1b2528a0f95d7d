/*
 * Ties a toggle action to one SystemExceptionToogleView, created along with the action; both
 * getters return that object, so callers asking for the View or the ToggleView share one instance.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.toggleActions;

import com.ralnoro.analytics.forecasting.swing.framework.actions.AbstractToggleViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleView;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.toggleviews.SystemExceptionToogleView;

public class HeirTableViewAction extends AbstractToggleViewAction {
    
    /**
     * Single SystemExceptionToogleView instance returned by both getView() and getToggleView().
     */
    SystemExceptionToogleView exceptionToogleView = new SystemExceptionToogleView();

    /**
     * Each call returns the field and never a new view, so state set on the view persists across
     * lookups.
     */
    @Override
    public View getView() {
        return exceptionToogleView ;
    }

    @Override
    public ToggleView getToggleView() {
        return exceptionToogleView;
    }
}
