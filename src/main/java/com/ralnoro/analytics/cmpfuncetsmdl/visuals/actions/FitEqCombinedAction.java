package com.ralnoro.analytics.cmpfuncetsmdl.visuals.actions;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.visuals.actions.BaseEtsEntityAction;
import com.ralnoro.analytics.cmpfuncetsmdl.ETSModelViewManager;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSFittedModelSummary;

/**
 * An action for displaying the Equation diagnostics 
 * table for a fitted model.
 * 
 * An ETSFittedModelSummary must be selected before 
 * the action can be applied.
 * 
 *
 */
public class FitEqCombinedAction extends BaseEtsEntityAction {

	// static initializer
	static {
		// Runs once when the class is first initialized, so this bundle is loaded before the
		// constructor passes its menu text and image keys to the base class.
		ResourceManager.loadBundle(ETSModelActionResourceKeys.class);
	}

	/**
	 * Constructor.
	 * @param m
	 */
	public FitEqCombinedAction(ETSModelViewManager m) {
		super(m,ResourceManager.getString("FCmpActions.menu.combinedEqResults.txt"), ResourceManager.getImage("FCmpActions.menu.combinedEqResults.image"));
	}
	
	/**
	 * Sets the entity.
	 * @param s The entity.
	 */
	public void setSelected(Object s) {
		// Only a fitted model summary is kept. Any other selection, including null, clears it, so
		// doCommand sees either null or an ETSFittedModelSummary.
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
		
		// With no usable selection or no view manager the command does nothing and shows no
		// message.
		if (_selection == null)
			return;
		if (_viewManager == null)
			return;
		
		if (_selection instanceof ETSFittedModelSummary) {
			((ETSModelViewManager) _viewManager).openCombineEqResults((ETSFittedModelSummary) _selection);
		}
				
		return;
		
	}
	

}
