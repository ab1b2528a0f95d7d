package com.ralnoro.analytics.cmpfuncetsmdl.visuals.actions;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.visuals.actions.BaseEtsEntityAction;
import com.ralnoro.analytics.cmpfuncetsmdl.ETSModelViewManager;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSFittedModelSummary;

/**
 * An action for displaying the parameter estimates 
 * table for a fitted model.
 * 
 * An ETSFittedModelSummary must be selected before 
 * the action can be applied.
 * 
 *
 */
public class FitParmEstimateAction extends BaseEtsEntityAction {
	
	// static initializer
	static {
		// Loaded once at class initialization, before any instance passes its menu keys to the
		// base class.
		ResourceManager.loadBundle(ETSModelActionResourceKeys.class);
	}

	/**
	 * Constructor.
	 * @param m
	 */
	public FitParmEstimateAction(ETSModelViewManager m) {
		super(m,ResourceManager.getString("FCmpActions.menu.parmEst.txt"), ResourceManager.getImage("FCmpActions.menu.parmEst.image"));
	}
	
	/**
	 * Sets the entity.
	 * @param s The entity.
	 */
	public void setSelected(Object s) {
		// A non-fitted selection is stored as null rather than kept, which turns doCommand into a
		// no-op.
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
		
		// The unchecked cast below relies on setSelected having left either null or an
		// ETSFittedModelSummary.
		if (_selection == null)
			return;
		if (_viewManager == null)
			return;
		
		((ETSModelViewManager) _viewManager).openParameterEstView((ETSFittedModelSummary) _selection);
		
	}
	

}
