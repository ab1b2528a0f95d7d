package com.ralnoro.analytics.dtree.action.mdiview;

import com.ralnoro.analytics.dtree.visuals.mdiview.AssessmentTableView;

/**
 * Action to create a AssessmentTableView view
 * 
 * 
 */
@SuppressWarnings("serial")
public class AssessmentTableViewAction extends DTreeMDIViewAction {
    ////////////////////////////////////////////////////////////////////////////////
    // Public methods
    ////////////////////////////////////////////////////////////////////////////////

    /**
     * This method gets Assessment table View instance
     * 
     * @return Assessment table View instance
     */
    public AssessmentTableView getAssessmentTableView() {
        // This is null before the first execution and after destroyViewInstance. The cast holds
        // because createViewInstance assigns only this type.
        return (AssessmentTableView) view;
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Protected methods
    ////////////////////////////////////////////////////////////////////////////////
    @Override
    protected void createViewInstance() {
        // Display options are read from the application instance at creation time.
        view = new AssessmentTableView(this, getDisplayOptions());
    }
}
