package com.ralnoro.analytics.cmpfuncetsmdl.visuals.actions;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.visuals.actions.BaseEtsEntityAction;
import com.ralnoro.analytics.cmpfuncetsmdl.ETSModelViewManager;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSFittedModelSummary;

/**
 * An action for displaying the Time Series Plot 
 * (with residual data) for a fitted model.
 * 
 *
 */
public class TimeSeriesPlotAction extends BaseEtsEntityAction {

	// static initializer
	static {
		ResourceManager.loadBundle(ETSModelActionResourceKeys.class);
	}
	
	/**
	 * @param m View manager
	 */
	public TimeSeriesPlotAction(ETSModelViewManager m) {
		super(m,ResourceManager.getString("FCmpActions.menu.residTimeSeries.txt"), ResourceManager.getImage("FCmpActions.menu.residTimeSeries.image"));
	}
	
	/**
	 * Sets the entity.
	 * @param s The entity.
	 */
	public void setSelected(Object s){
		// Only fitted model summaries are kept. Anything else becomes null, and doCommand then
		// does nothing.
		if(s instanceof ETSFittedModelSummary) {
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
		
		// Returns silently when there is no fitted model selected or no view manager.
		if (_selection == null)
			return;
		if (_viewManager == null)
			return;
		
		if (_selection instanceof ETSFittedModelSummary) {
			((ETSModelViewManager) _viewManager).openTimeSeriesView((ETSFittedModelSummary) _selection);
		}
				
		return;
		
	}
	
}
