package com.ralnoro.analytics.dtree.action.mdiview;

import com.ralnoro.analytics.dtree.visuals.mdiview.AssessmentPlotView;

/**
 * Action to create a Node Assessment Plot view
 * 
 * 
 */
@SuppressWarnings("serial")
public class AssessmentPlotViewAction extends DTreeMDIViewAction {
    ////////////////////////////////////////////////////////////////////////////////
    // Public methods
    ////////////////////////////////////////////////////////////////////////////////
    /**
     * This method gets Assessment Plot View instance
     * 
     * @return Assessment Plot View instance
     */
    public AssessmentPlotView getAssessmentPlotView() {
        // This is null before the first execution and after destroyViewInstance. The cast holds
        // because createViewInstance assigns only this type.
        return (AssessmentPlotView) view;
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Protected methods
    ////////////////////////////////////////////////////////////////////////////////
    @Override
    protected void createViewInstance() {
        // Display options are read from the application instance at creation time.
        view = new AssessmentPlotView(this, getDisplayOptions());
    }
}
