/*
 * Toggle action whose view is one SystemExceptionToogleView, created along with the action.
 * getView and getToggleView both return that instance, so the exception table is what this action
 * shows or hides.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.toggleActions;

import com.ralnoro.analytics.forecasting.swing.framework.actions.AbstractToggleViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleView;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.toggleviews.SystemExceptionToogleView;

/** 
 * Action class for showing or hiding the Table View
 **/

public class HeirTableViewAction extends AbstractToggleViewAction {

	/**
	 * A single instance for this action's lifetime; it is shared by both getters.
	 */
	SystemExceptionToogleView exceptionToogleView = new SystemExceptionToogleView();
	
	@Override
	public View getView() {
		
		return exceptionToogleView;
	}

	public ToggleView getToggleView() {
		
		return exceptionToogleView;
	}
   
}
