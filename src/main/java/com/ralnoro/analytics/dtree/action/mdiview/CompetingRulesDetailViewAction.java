/*
 * Opens the competing rules detail view through the DTreeMDIViewAction flow, which builds the view
 * only while none is held, then adds, shows, refreshes and selects it.
 */
package com.ralnoro.analytics.dtree.action.mdiview;

import com.ralnoro.analytics.dtree.visuals.mdiview.CompetingRulesDetailView;

/**
 * Action to create a Competing Rules Detail view
 * 
 * 
 */
@SuppressWarnings("serial")
public class CompetingRulesDetailViewAction extends DTreeMDIViewAction {
    ////////////////////////////////////////////////////////////////////////////////
    // Protected methods
    ////////////////////////////////////////////////////////////////////////////////
    @Override
    protected void createViewInstance() {
        // The view receives this action and the application's display options.
        view = new CompetingRulesDetailView(this, getDisplayOptions());
    }
}
