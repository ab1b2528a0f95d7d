/*
 * Toggle action backed by one HierarchyTableToggleView, created along with the action. Both
 * getters return that single instance, so the view that gets toggled is the view that is
 * displayed.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.toggleActions;

import com.ralnoro.analytics.forecasting.swing.framework.actions.AbstractToggleViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleView;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.toggleviews.HierarchyTableToggleView;

/** 
 * Action class for showing or hiding the Table View
 **/

public class HeirFilterViewAction extends AbstractToggleViewAction {

    /**
     * Built eagerly with the action. Its FilterTableView is constructed here too, because that
     * view creates it in its own field initializer.
     */
    HierarchyTableToggleView tableToggleView = new HierarchyTableToggleView();
	
	@Override
	public View getView() {
		
		return tableToggleView;
	}

	public ToggleView getToggleView() {
		
		return tableToggleView;
	}
   
}
