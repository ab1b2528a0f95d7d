/*
 * Toggle action backed by one HeirTableView, created along with the action. getView and
 * getToggleView both return that same instance, so the framework's show/hide toggling and its
 * display use one object.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.toggleActions;

import com.ralnoro.analytics.forecasting.swing.framework.actions.AbstractToggleViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleView;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.toggleviews.HeirTableView;

/** 
 * Action class for showing or hiding the Table View
 **/

public class DummyAction extends AbstractToggleViewAction {

    /**
     * Created once per action and never replaced, so every call to either getter returns this same
     * view.
     */
    HeirTableView tableToggleView = new HeirTableView();
    
    
	@Override
	public View getView() {
		
		return tableToggleView;
	}

	public ToggleView getToggleView() {
		
		return tableToggleView;
	}
   
}
