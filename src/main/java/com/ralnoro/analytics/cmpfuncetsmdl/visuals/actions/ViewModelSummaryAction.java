/*
 * Opens the summary view for a selected ETSModelSummary. setSelected stores such a summary in the
 * base class, or null for anything else. doCommand hands the stored selection to
 * displayModelSummary on the view manager.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.actions;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.visuals.actions.BaseEtsEntityAction;
import com.ralnoro.analytics.cmpfuncetsmdl.ETSModelViewManager;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;

/**
 * Action for a model summary view.
 * 
 *
 */


public class ViewModelSummaryAction extends BaseEtsEntityAction {
	
	// static initializer
	static {
		ResourceManager.loadBundle(ETSModelActionResourceKeys.class);
	}

	public ViewModelSummaryAction(ETSModelViewManager m) {
		super(m,ResourceManager.getString("FCmpActions.menu.modelSummary.txt"), ResourceManager.getImage("FCmpActions.menu.modelSummary.image"));
	}

	public void setSelected(Object s) {
		super.setSelected(s instanceof ETSModelSummary ? s : null);
	}
	
	/**
	 * Does nothing when no model summary is selected or no view manager was supplied.
	 */
	protected void doCommand() {
		if (_selection == null)
			return;
		if (_viewManager == null)
			return;
		
		((ETSModelViewManager)_viewManager).displayModelSummary((ETSModelSummary)_selection);
		
	}



}
