package com.ralnoro.analytics.dtree.action.mdiview;

import com.ralnoro.analytics.dtree.visuals.mdiview.ClassificationMatrixView;

/**
 * Action to create confusion matrix view
 * 
 * 
 */
@SuppressWarnings("serial")
public class ClassificationMatrixViewAction extends DTreeMDIViewAction {

	////////////////////////////////////////////////////////////////////////////////
    // Public methods
    ////////////////////////////////////////////////////////////////////////////////

	/**
	 * This method gets Classification Matrix view instance
	 * 
	 * @return Classification Matrix view instance
	 */
	public ClassificationMatrixView getClassificationMatrixView() {
		// This is null before the first execution and after destroyViewInstance. The cast holds
		// because createViewInstance assigns only this type.
		return (ClassificationMatrixView) view;
	}
	
    ////////////////////////////////////////////////////////////////////////////////
    // Protected methods
    ////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void createViewInstance() {
        // Display options are read from the application instance at creation time.
        view = new ClassificationMatrixView(this,getDisplayOptions());
	}
}
