package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import com.ralnoro.analytics.forecasting.swing.framework.actions.AbstractToggleViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleView;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;

import javax.swing.Icon;

/**
 * The toggle action of the forecast results view (the ForecastingView around the ResultView
 * with the plot and the data table of the selected series).
 */
public class ForecastResultsAction extends AbstractToggleViewAction {

	/** Created on the first getToggleView call and reused. */
	ToggleView _view;

	public ForecastResultsAction() {
		super();
	}

	public ForecastResultsAction(String name) {
		super(name);
	}

	public ForecastResultsAction(String name, Icon icon) {
		super(name, icon);
	}

	public ToggleView getToggleView() {
		if (_view == null)
			_view = new ForecastingView();
		return _view;
	}

	public View getView() {
		return getToggleView();
	}
}
