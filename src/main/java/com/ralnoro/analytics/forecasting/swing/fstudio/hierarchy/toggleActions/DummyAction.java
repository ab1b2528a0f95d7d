package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.toggleActions;

import com.ralnoro.analytics.forecasting.swing.framework.actions.AbstractToggleViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleView;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.toggleviews.HeirTableView;

/**
 * Placeholder action that fills in a dock button with no corresponding toggle view.
 */
public class DummyAction extends AbstractToggleViewAction {
    
    /**
     * Single view instance returned by both getView() and getToggleView().
     */
    HeirTableView tableToggleView = new HeirTableView();

    /**
     * getView() and getToggleView() return the same HeirTableView, so the dock button and its view
     * always refer to one component per action.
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
