/*
 * Opens the residual errors view for a fitted model through the ETS model view manager.
 * setSelected narrows the selection before storing it in the base class, and doCommand later reads
 * that stored selection and the manager and hands the summary to openResidualErrorsView.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.actions;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.visuals.actions.BaseEtsEntityAction;
import com.ralnoro.analytics.cmpfuncetsmdl.ETSModelViewManager;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSFittedModelSummary;

/**
 * An action for fitted model summary data.
 * 
 *
 */
public class FitResidualsErrorsAction extends BaseEtsEntityAction {

	// static initializer
	static {
		// The bundle is loaded when the class initializes, before the constructor looks up the
		// menu text and image keys.
		ResourceManager.loadBundle(ETSModelActionResourceKeys.class);
	}

	/**
	 * Constructor.
	 * @param m
	 */
	public FitResidualsErrorsAction(ETSModelViewManager m) {
		
		super(m,ResourceManager.getString("FCmpActions.menu.residualErrors.txt"), ResourceManager.getImage("FCmpActions.menu.residualErrors.image"));
	}
	
	/**
	 * Sets the entity.
	 * @param s The entity.
	 */
	public void setSelected(Object s) {
		// Any other type, including null, clears the stored selection rather than keeping the
		// previous one.
		if (s instanceof ETSFittedModelSummary) {
			super.setSelected(s);	
		}
		else {
			super.setSelected(null);
		}
	}
		
	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.cmpfunceditor.visuals.actions.BaseEtsEntityAction#doCommand()
	 */
	protected void doCommand() {
		
		// Returns quietly when nothing usable is selected or no manager was given.
		if (_selection == null)
			return;
		if (_viewManager == null)
			return;
		
		if (_selection instanceof ETSFittedModelSummary) {
			((ETSModelViewManager) _viewManager).openResidualErrorsView((ETSFittedModelSummary) _selection);
		}
				
		return;
		
	}
	

}
