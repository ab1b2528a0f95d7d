/*
 * Ties a toggle action to one HierarchyTableToggleView, created along with the action, so the
 * plain view lookup and the toggle lookup both hand back the same object.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.toggleActions;

import com.ralnoro.analytics.forecasting.swing.framework.actions.AbstractToggleViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleView;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.toggleviews.HierarchyTableToggleView;

public class HeirFilterViewAction extends AbstractToggleViewAction {
    
    /**
     * Single HierarchyTableToggleView instance returned by both getView() and getToggleView().
     */
    HierarchyTableToggleView tableToggleView = new HierarchyTableToggleView();

    /**
     * Returns the field rather than building a view, so repeated calls give one instance, the same
     * one getToggleView() returns.
     */
    @Override
    public View getView() {
        return tableToggleView ;
    }

    @Override
    public ToggleView getToggleView() {
        return tableToggleView;
    }
}
