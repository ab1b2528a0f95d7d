/*
 * Creates and exposes the variable width bar chart view. The base class builds the view only while
 * none is held, then adds it to the application, shows it, refreshes it and selects it.
 */
package com.ralnoro.analytics.dtree.action.mdiview;

import com.ralnoro.analytics.dtree.visuals.mdiview.VariableWidthBarChartView;

/**
 * Action to create a Variable Width Bar Chart view
 * 
 * 
 */
@SuppressWarnings("serial")
public class VariableWidthBarChartViewAction extends DTreeMDIViewAction {
	////////////////////////////////////////////////////////////////////////////////
    // Public methods
    ////////////////////////////////////////////////////////////////////////////////

	public VariableWidthBarChartView getVariableWidthBarChartView(){
		 // Returns null before the first execution and after destroyViewInstance.
		 return (VariableWidthBarChartView) view;
	}

	////////////////////////////////////////////////////////////////////////////////
    // Protected methods
    ////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void createViewInstance() {
		// The view is built with this action and the current display options.
		view = new VariableWidthBarChartView(this, getDisplayOptions());
	}
}
