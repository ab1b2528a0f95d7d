package com.ralnoro.analytics.forecasting.client.api.modelspecs;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.models.MovingAverage;

import java.io.Serializable;

/**
 * Represents a moving average forecasting model specification.
 */
public class MovingAverageSpecification extends ModelSpecification implements Serializable {
	/** the version ID required by Java serialization to do "the right thing". */
	private static final long serialVersionUID = 1L;
   
	/** Instantiate a new instance of this type. 
     * @param model
     *    Must be non-null.
     * @throws IllegalArgumentException if <i>model</i> is null. */
	public MovingAverageSpecification (MovingAverage model){
		// The superclass constructor rejects a null model with IllegalArgumentException.
		super ( model );
	}


    /**
     * This cast holds while the wrapped model is the MovingAverage given to the constructor.
     */
    private MovingAverage model() {
        return (MovingAverage) super.getForecastModel();
    }
  /**
   * Get the forecast time periods.
   * @return The forecast time periods, the same as the window.
   */
  public int getTimePeriods() {
    // Time periods and window are one stored value, so setting either one changes both.
    return getWindow();
  }
  
    /**
     * Set the forecast time periods. The window is set to this value.
     * @param timePeriods The forecast time periods.
     **/
    public void setTimePeriods(int timePeriods) throws ForecastingException {
      // Any range check lives in the model's setWindow; its ForecastingException passes through
      // unchanged.
      setWindow(timePeriods);
    }

   /**
     * Return the logarithmic transformation indicator.
     * @return The logarithmic transformation indicator.
     **/
    public boolean isLogTransform() {
        return model().isLogTransform();
    }

   /**
     * Set the logarithmic transformation indicator.
     * @param logTransform The logarithmic transformation indicator.
     **/
    public void setLogTransform(boolean logTransform) {
       model().setLogTransform( logTransform );
    }

    /**
     * Return the window for the moving average models.
     * @return The window of values to be used when averaging to smooth the data.
     */
    public int getWindow() {
        return model().getWindow();
    }
    
    /**
     * Set the window of values to be used when averaging to smooth the data.
     *
     * @param windowSize The window of values to be used when averaging to smooth the data.
     * @throws ForecastingException Signals invalid argument.
     */
    public void setWindow(int windowSize) throws ForecastingException { 
        // Invalid sizes are rejected by the model with ForecastingException. This class stores
        // nothing of its own.
        model( ).setWindow( windowSize );
    }
   
}
