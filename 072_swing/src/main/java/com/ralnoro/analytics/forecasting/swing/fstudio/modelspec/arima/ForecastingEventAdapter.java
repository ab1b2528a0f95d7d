package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima;

import com.ralnoro.analytics.forecasting.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.model.support.Predictor;

/**
 * An event can be accompanied by a predictor, represented by this class.
 */
public class ForecastingEventAdapter implements InputCardVariable {
   // the thing being adapted
    private ForecastingEvent event;

    // the predictor associated with this event
    private Predictor predictor;

    // flag to track if this event is being used in the model
    private boolean isUsed;
    /**
     * rb is inherited from InputCardVariable. The no-value text stays until setPredictorString
     * replaces it.
     */
    private String predictorString = rb.getString("InputCardVariable.novalue.txt");

    /**
     * Create an adapter to coordinate predictors which are related to a ForecastingEvent
     *
     * @param event The ForecastEvent should not be null
     */
    public ForecastingEventAdapter(ForecastingEvent event) {
        // event must not be null, because getSystemName and getVariableName dereference it.
        this.event = event;
    }

    /**
     * Set the predictor.
     *
     * @param predictor
     */
    @Override
    public void setPredictor(Predictor predictor) {
        this.predictor = predictor;
    }


    /**
     * Get the predictor.
     *
     * @return
     */
    @Override
    public Predictor getPredictor() {
        return predictor;
    }

    /**
     * Get the predictor symbol for the predictor associated with this event.
     *
     * @return
     */
    @Override
    public String getSymbol() {
        // This is null while no predictor is attached.
        String symbol = null;

        if (predictor != null) {
            symbol = predictor.getSymbol();
        }

        return symbol;
    }

    /**
     * @return the event
     */
    public ForecastingEvent getEvent() {
        return event;
    }

    /**
     * Determines if the variable described by this adapter is being used.
     * @return
     */
    @Override
    public boolean isUsed() {
        return isUsed;
    }

    /**
     * Include or exclude this variable described by this adapter from the model spec.
     * @param isUsed
     */
    @Override
    public void setUsed(boolean isUsed) {
        this.isUsed = isUsed;
    }


    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.InputCardVariable#getSystemName()
     */
    @Override
    public String getSystemName() {
        return event.getSystemName();
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.InputCardVariable#isDynamicRegression()
     */
    @Override
	public boolean isDynamicRegression(){
    	// This is false while no predictor is attached.
    	boolean isDynamic = false;
    	if (predictor != null && predictor.isDynamicRegression()){
    		isDynamic = true;
    	}
    	return isDynamic;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.InputCardVariable#getVariableName()
     */
    @Override
	public String getVariableName() {
		// The system name is the key EventCard uses to find this adapter and to set the
		// predictor's event symbol.
		return this.getSystemName();
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.InputCardVariable#isTransform()
	 */
	@Override
	public String isTransform() {
		// Events carry no transform, so this is always null.
		return null;
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.InputCardVariable#setTransform(java.lang.String)
	 */
	@Override
	public void setTransform(String transform) {
		// not implemented
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.InputCardVariable#getPredictorString()
	 */
	@Override
	public String getPredictorString() {
		// This string is independent of the predictor. setPredictor, including setPredictor(null),
		// does not change it.
		return predictorString;
	}


	/**
	 *
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.InputCardVariable#setPredictorString(java.lang.String)
	 */
	public void setPredictorString(String predStr) {
		predictorString = predStr;
	}

}
