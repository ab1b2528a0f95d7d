/*
 * Adapts a MovingAverage model to the ModelSpecification interface. It exposes the window size,
 * also under the name time periods, and a log-transform flag. Each call forwards to the model held
 * by the base class.
 */
package com.ralnoro.analytics.forecasting.modelspecs;

import com.ralnoro.analytics.forecasting.models.InvalidMovingAverageWindowSize;
import com.ralnoro.analytics.forecasting.models.MovingAverage;

import java.io.Serializable;

public class MovingAverageSpecification extends ModelSpecificationImpl implements
		Serializable {

	public MovingAverageSpecification(final MovingAverage model) {
		super(model);
	}

	private MovingAverage model() {
		return (MovingAverage) super.getForecastModel();
	}

    /**
     * Alias for getWindow, so time periods and window are the same value.
     */
    public int getTimePeriods(){
    	return getWindow();
    }
    
    /**
     * Goes through setWindow, so it can throw the same window-size exception from the model.
     */
    public void setTimePeriods(final int timePeriods) throws InvalidMovingAverageWindowSize{
    	setWindow(timePeriods);
    }
    
	public int getWindow() {
		return this.model().getWindow();
	}

	public void setWindow(final int windowSize)
			throws InvalidMovingAverageWindowSize {
		this.model().setWindow(windowSize);
	}

	public boolean isLogTransform() {
		return model().isLogTransform();
	}

	public void setLogTransform(final boolean logTransform) {
		model().setLogTransform(logTransform);
	}
}
