package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.actions;

import com.ralnoro.analytics.forecasting.swing.framework.actions.AbstractToggleViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleView;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui.SeriesAnalyzerViewComponent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

/**
 * 
 * @ExcludeFromGeneratedCodeCoverage
 *
 */

@SuppressWarnings("serial")
public class SeriesAnalyzerViewAction extends AbstractToggleViewAction implements ReceiverAction {



	private ForecastableUnitHolder		unitHolder;
	private SeriesAnalyzerViewComponent	saView;
	/**
	 * One array shared by all instances and returned as is, so changing its contents affects every
	 * instance.
	 */
	private static Class[] receivableEvents ={ProjectEvent.class};	

	/**
	 * Constructor
	 */
	public SeriesAnalyzerViewAction() {
		// Enabled as soon as it is constructed.
		setEnabled(true);
	}


	/**
	 * get the view. this can be toggle or tab view
	 *
	 * @return view
	 */
	public View getView() {
		// Returns the same lazily created component as getToggleView.
		return getToggleView();
	}


	/**
	 * get the toggle view, creating it on first use
	 *
	 * @return ToggleView - the desired view
	 */
	public ToggleView getToggleView() {

		// Created on first call and reused afterwards, so every caller gets the same component.
		if (saView ==null){
			saView = new SeriesAnalyzerViewComponent();
		}

		return saView;    
	}


	/**
	 * @return event classes this action receives
	 */
	public Class[] 	getReceivableEvents() {
		return receivableEvents;	
	}

	public void processEvent(DomainEvent event) {               
	}


}
