package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima;

import com.ralnoro.analytics.forecasting.client.api.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;

/**
 * The <code>ForecastingEventAdapter</code> is an adapter class that adapts the {@link ForecastingEvent} object to an {@link InputCardVariable} object to be used by their views.
 *
 */
public class ForecastingEventAdapter implements InputCardVariable {
    private ForecastingEvent event;
    private Predictor predictor;
    private boolean isUsed;
    /**
     * Starts as the no-value text from the bundle that InputCardVariable supplies. EventCard
     * replaces it after the options dialog closes.
     */
    private String predictorString = rb.getString("InputCardVariable.novalue.txt");

    public ForecastingEventAdapter(ForecastingEvent event) {
	this.event = event;
    }

    public void setPredictor(Predictor predictor) {
	this.predictor = predictor;
    }

    public Predictor getPredictor() {
	return predictor;
    }

    /**
     * Null when no predictor is set.
     */
    public String getSymbol() {
	String symbol = null;
	if (predictor != null) {
	    symbol = predictor.getSymbol();
	}
	return symbol;
    }

    public ForecastingEvent getEvent() {
	return event;
    }

    public boolean isUsed() {
	return isUsed;
    }

    public void setUsed(boolean isUsed) {
	this.isUsed = isUsed;
    }

    /**
     * Names come from the wrapped event, so a null event throws here.
     */
    public String getSystemName() {
	return event.getSystemName();
    }

    /**
     * False whenever no predictor is set.
     */
    public boolean isDynamicRegression() {
	boolean isDynamic = false;
	if (predictor != null && predictor.isDynamicRegression()) {
	    isDynamic = true;
	}
	return isDynamic;
    }

    @Override
    public String getVariableName() {
	return getSystemName();
    }

    /**
     * Transforms are not kept. The setter ignores its argument, and isTransform always returns
     * null.
     */
    @Override
    public void setTransform(String transform) {
    }

    /**
     * Indicates whether or not the variable has a transform applied to it.
     * 
     * @return the name of the transform if there is one applied else null.
     */
    @Override
    public String isTransform() {
	return null;
    }

    @Override
    public String getPredictorString() {
        return predictorString;
    }

    @Override
    public void setPredictorString(String predStr) {
        predictorString = predStr;
    }

}
