/*
 * Builds the commodity details view by handing a details domain view and the change-event notifier
 * to DefaultNotifierView, which holds them. The toggle methods then delegate to that held view by
 * casting it. So they require getView() to return a CommodityDetailsView, or each call throws
 * ClassCastException.
 */
package com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.details;

import com.ralnoro.analytics.forecasting.swing.framework.views.DefaultNotifierView;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleListener;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleView;

/**
 *
 * A view that shows additional information about a Commodity instance
 */
public class CommodityDetailsComponent extends DefaultNotifierView implements ToggleView{

	//==========================
	// Constructors
	//==========================

	public CommodityDetailsComponent() {
		super( new CommodityDetailsDomainView(), new CommodityDetailsNotifier() );
	}

	//===============================
	// Toggle View interface methods
	//===============================

	public void toggle() {
		((CommodityDetailsView)getView()).toggle();
 	}

	/**
	 * The selection state lives in the wrapped view, so this component keeps no toggle state of
	 * its own.
	 */
	public boolean isSelected() {
		return ((CommodityDetailsView)getView()).isSelected();
 	}

	/**
	 * Listeners are registered on the wrapped view, so they hear the toggles made through toggle()
	 * here.
	 */
	public void addToggleListener(ToggleListener lis) {
		((CommodityDetailsView)getView()).addToggleListener(lis);
	}

	public void removeToggleListener(ToggleListener lis) {
		((CommodityDetailsView)getView()).removeToggleListener(lis);
	}
}
