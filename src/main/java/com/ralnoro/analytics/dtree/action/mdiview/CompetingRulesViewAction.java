/*
 * Opens the competing rules view through the DTreeMDIViewAction flow, which builds the view only
 * while none is held, then adds, shows, refreshes and selects it.
 */
package com.ralnoro.analytics.dtree.action.mdiview;

import com.ralnoro.analytics.dtree.visuals.mdiview.CompetingRulesView;

/**
 * Action to create a Competing Rules view
 * 
 * 
 */
@SuppressWarnings("serial")
public class CompetingRulesViewAction extends DTreeMDIViewAction {
    ////////////////////////////////////////////////////////////////////////////////
    // Protected methods
    ////////////////////////////////////////////////////////////////////////////////
    @Override
    protected void createViewInstance() {
        // The view receives this action and the application's display options.
        view = new CompetingRulesView(this, getDisplayOptions());
    }
}
