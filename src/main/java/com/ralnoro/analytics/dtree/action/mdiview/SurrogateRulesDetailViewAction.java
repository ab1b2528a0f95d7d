/*
 * Opens the surrogate rules detail view through the DTreeMDIViewAction flow, which creates the
 * view once and then adds, shows, refreshes and selects it.
 */
package com.ralnoro.analytics.dtree.action.mdiview;

import com.ralnoro.analytics.dtree.visuals.mdiview.SurrogateRulesDetailView;

/**
 * Action to create a Surrogate Rules Detail view
 * 
 * 
 */
@SuppressWarnings("serial")
public class SurrogateRulesDetailViewAction extends DTreeMDIViewAction {
    ////////////////////////////////////////////////////////////////////////////////
    // Protected methods
    ////////////////////////////////////////////////////////////////////////////////
    @Override
    protected void createViewInstance() {
        // The view receives this action and the display options.
        view = new SurrogateRulesDetailView(this, getDisplayOptions());
    }

    /**
     * Has an empty body, so calling it has no effect.
     */
    protected void nodeSelectionChanged() {

    }

}
