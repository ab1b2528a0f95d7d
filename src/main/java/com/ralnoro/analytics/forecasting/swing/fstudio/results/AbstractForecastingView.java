/*
 * Base for result views that keep the currently selected forecastable unit and an enabled flag;
 * setUnit stores the holder that subclasses read through _unitHolder.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

public abstract  class AbstractForecastingView extends AbstractView implements ForecastableUnitUpdatable {
	
	boolean _enable;
protected ForecastableUnitHolder _unitHolder;
	
	public void setEnabled(boolean enable)
	{
		_enable = enable;
	}
	
	public boolean isEnabled()
	{
		return _enable;
	}
	
	public void setUnit(ForecastableUnitHolder unitHolder)
	{
		_unitHolder = unitHolder;
	}}
