package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;
import com.ralnoro.analytics.forecasting.client.api.sa.InputForecast;
import com.ralnoro.analytics.forecasting.client.api.sa.InputForecastPoint;
import com.ralnoro.analytics.forecasting.client.api.sa.ScenarioAnalysisException;

/**
 * Wraps an InputForecast held in the inherited forecast field. Every accessor casts that field
 * back to InputForecast.
 */
public class InputForecastHolder extends ForecastHolder {
	
	/**
	 * Constructor to initialize an InputForecastHolder given an InputForecast object.
	 * @param forecast The InputForecast to be wrapped.
	 */
	InputForecastHolder(InputForecast forecast){
		super(forecast);
	}//end ctor
	
	/**
	 * Check if the predicted value has been modified for a timeID.
	 * 
	 * @param timeID The zero based time index (based on the series containing this InputForecast).
	 * @return boolean - true if the prediction has been modified.
	 * @throws {@link ForecastPointException}
	 */
	public boolean isModified(int timeID) throws ForecastPointException{
		
		InputForecastPoint forecastPoint = ((InputForecast)forecast).getForecastPointAt(timeID);
		
		// A missing point at timeID counts as unmodified rather than as an error.
		if(forecastPoint != null){
			return forecastPoint.isPredictionModified();
		}else{
			return false;
		}
	}//end method isModified
	
	/**
	 * Get the modified prediction for a time.
	 * @param timeID The zero based time index (based on the series containing this InputForecast).
	 * @return double - the modified forecast value; If there is no forecast point at the index, then <code>Double.NaN</code> is returned
	 * @throw {@link ForecastPointException}
	 */
	public double getModifiedForecast(int timeID) throws ForecastPointException{
		
		// NaN marks a missing point, so callers must test the result with Double.isNaN, since NaN
		// never compares equal to anything.
		double value = Double.NaN;
		InputForecastPoint forecastPoint = ((InputForecast)forecast).getForecastPointAt(timeID);
		
		if(forecastPoint != null){
			  value = forecastPoint.getUserPrediction();
		} 
		return value;	
	}//end method getModifiedForecast
	
	/**
	 * Set the modified prediction for a time.
	 * @param timeID The zero based time index (based on the series containing this InputForecast).
	 * @param value The modified forecast.
	 * @throw {@link ForecastPointException}
	 * @throw {@link ScenarioAnalysisException}
	 */
	public void setModifiedForecast(int timeID, double value) throws ForecastPointException, ScenarioAnalysisException{
		
		InputForecastPoint forecastPoint = ((InputForecast)forecast).getForecastPointAt(timeID);
		// The point is found by its zero-based index, but the change is applied by the point's
		// time ID value. A missing point causes a NullPointerException here.
		double timeIDForecastFor = forecastPoint.getTimeIDValue();
		((InputForecast)forecast).modifyInputForecastPoint(timeIDForecastFor, value);
		
	}//end method setModifiedForecast
	
	
	/** Whether the input forecast takes part in the analysis. */
	public boolean isEnabled(){
		return ((InputForecast)forecast).isEnabled();
	}

	public void setEnabled() throws ScenarioAnalysisException{
		((InputForecast)forecast).enable();
	}

	public void setDisabled() throws ScenarioAnalysisException{
		((InputForecast)forecast).disable();
	}

	/**
	 * @return The wrapped InputForecast.
	 */
	InputForecast getInputForecast(){
		return (InputForecast)forecast;
	}
	

	/** 
	 * Return a String representation of the input forecast.
	 */
	@Override
	public String toString(){
		StringBuffer buf = new StringBuffer();
		
		buf.append("TimeID    : Modified    : Forecast   : Modified Forecast\n");
		// A ForecastPointException ends the loop early, and the rows already written are still
		// returned.
		try{
			for(int i=0; i<this.getNumPoints(); i++){
				buf.append(getTimeId(i) + "   : " + Boolean.toString(isModified(i)) + "   : " + getForecast(i) + "   : " + getModifiedForecast(i) + "   : \n");
			}
		}catch(ForecastPointException e){
			e.printStackTrace();
		}
		
		return buf.toString();
	}//end method toString
	
}//end class InputForecastHolder
