package com.ralnoro.analytics.dtree.action.mdiview;

import com.ralnoro.analytics.dtree.visuals.mdiview.VariableUsageView;

/**
 * Action to create a Variable Usage view
 * 
 * 
 */
@SuppressWarnings("serial")
public class VariableUsageViewAction extends DTreeMDIViewAction {

	////////////////////////////////////////////////////////////////////////////////
    // Public methods
    ////////////////////////////////////////////////////////////////////////////////
	/**
	 * This method gets variable usage view instance
	 * 
	 * @return variable usage view instance
	 */
	public VariableUsageView getVariableUsage() {
		// This is null before the first execution and after destroyViewInstance. The cast holds
		// because createViewInstance assigns only this type.
		return (VariableUsageView) view;
	}

    ////////////////////////////////////////////////////////////////////////////////
    // Protected methods
    ////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void createViewInstance() {
        // Display options are read from the application at creation time.
        view = new VariableUsageView(this,getDisplayOptions());
	}
}
