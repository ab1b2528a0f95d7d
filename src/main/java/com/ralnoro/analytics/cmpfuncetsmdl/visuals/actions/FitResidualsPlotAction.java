package com.ralnoro.analytics.cmpfuncetsmdl.visuals.actions;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.visuals.actions.BaseEtsEntityAction;
import com.ralnoro.analytics.cmpfuncetsmdl.ETSModelViewManager;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSFittedModelSummary;

/**
 * An action for displaying the Residual plot data for a fitted model.
 * 
 * An ETSFittedModelSummary must be selected before 
 * the action can be applied.
 * 
 *
 */
public class FitResidualsPlotAction extends BaseEtsEntityAction {
	
	// static initializer
	static {
		ResourceManager.loadBundle(ETSModelActionResourceKeys.class);
	}

	/**
	 * Constructor.
	 * @param m
	 */
	public FitResidualsPlotAction(ETSModelViewManager m) {
		
		super(m,ResourceManager.getString("FCmpActions.menu.residPlot.txt"), ResourceManager.getImage("FCmpActions.menu.residPlot.image"));
	}
	
	/**
	 * Sets the entity.
	 * @param s The entity.
	 */
	public void setSelected(Object s) {
		// Non-fitted selections are replaced by null, so doCommand has nothing to open for them.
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
		
		// Returns without feedback when there is no selection or no view manager to open the plot
		// in.
		if (_selection == null)
			return;
		if (_viewManager == null)
			return;
		
		if (_selection instanceof ETSFittedModelSummary) {
			((ETSModelViewManager) _viewManager).openResidualsPlotView((ETSFittedModelSummary) _selection);
		}
				
		return;
		
	}
	

}
