/*
 * Opens the surrogate rules view through the DTreeMDIViewAction flow, which creates the view once,
 * then adds, shows, refreshes and selects it.
 */
package com.ralnoro.analytics.dtree.action.mdiview;

import com.ralnoro.analytics.dtree.visuals.mdiview.SurrogateRulesView;

/**
 * Action to create a Surrogate Rules view
 * 
 * 
 */
@SuppressWarnings("serial")
public class SurrogateRulesViewAction extends DTreeMDIViewAction {
    ////////////////////////////////////////////////////////////////////////////////
    // Protected methods
    ////////////////////////////////////////////////////////////////////////////////
    @Override
    protected void createViewInstance() {
        // The view receives this action and the application's display options.
        view = new SurrogateRulesView(this, getDisplayOptions());
    }
}
