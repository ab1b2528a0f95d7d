/*
 * Starts the fit wizard for a selected model. It takes any model summary as its selection but acts
 * only on fitted or specification summaries.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.actions;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.visuals.actions.BaseEtsEntityAction;
import com.ralnoro.analytics.cmpfuncetsmdl.ETSModelViewManager;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSFittedModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSpecSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;

public class FitETSModelAction extends BaseEtsEntityAction {
	static {
		ResourceManager.loadBundle(ETSModelActionResourceKeys.class);
	}

	public FitETSModelAction(ETSModelViewManager viewManager) {
		super(viewManager, ResourceManager.getString(ETSModelActionResourceKeys.LABEL_MODEL_FIT), ResourceManager.getImage(ETSModelActionResourceKeys.ICON_MODEL_FIT));
	}

	@Override
	public void setSelected(Object item) {
		// Unlike the plot actions, this filter admits any ETSModelSummary, not only fitted ones.
		if (item instanceof ETSModelSummary) {
			super.setSelected(item);
		} else {
			super.setSelected(null);
		}
	}
	
	@Override
	protected void doCommand() {
		if (_selection == null) {
			return;
		}
		if (_viewManager == null) {
			return;
		}
		// Each type goes to its own fitWizard overload, and a selection that is neither kind does
		// nothing.
		if(_selection instanceof ETSFittedModelSummary){
			((ETSModelViewManager)_viewManager).fitWizard((ETSFittedModelSummary)_selection);
		}
		if(_selection instanceof ETSModelSpecSummary){
			((ETSModelViewManager)_viewManager).fitWizard((ETSModelSpecSummary)_selection);
		}
	}
}
