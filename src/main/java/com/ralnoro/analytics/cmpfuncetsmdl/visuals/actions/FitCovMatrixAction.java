/*
 * Defines an action that opens the covariance matrix view for a selected fitted ETS model.
 * setSelected filters the selection, and doCommand passes the stored summary to the view manager.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.actions;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.visuals.actions.BaseEtsEntityAction;
import com.ralnoro.analytics.cmpfuncetsmdl.ETSModelViewManager;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSFittedModelSummary;

public class FitCovMatrixAction extends BaseEtsEntityAction {

	static {
		// Runs once when the class loads, before any constructor call reads the label and icon
		// from this bundle.
		ResourceManager.loadBundle(ETSModelActionResourceKeys.class);
	}
	
	public FitCovMatrixAction(ETSModelViewManager viewManager) {
		super(viewManager, ResourceManager.getString(ETSModelActionResourceKeys.LABEL_MODEL_COV_MATRIX), ResourceManager.getImage(ETSModelActionResourceKeys.ICON_MODEL_COV_MATRIX));
	}

	/**
	 * Keeps only fitted model summaries and clears any other selection.
	 */
	@Override
	public void setSelected(Object item) {
		super.setSelected(item instanceof ETSFittedModelSummary ? item : null);
	}
	

	/**
	 * The cast below relies on setSelected having stored only ETSFittedModelSummary instances.
	 */
	@Override
	protected void doCommand() {
		// A null here also covers items that setSelected rejected.
		if (_selection == null) {
			return;
		}
		if (_viewManager == null) {
			return;
		}
		((ETSModelViewManager)_viewManager).openCovMatrixView((ETSFittedModelSummary)_selection);
	}

}
