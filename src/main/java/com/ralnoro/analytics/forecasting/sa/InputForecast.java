package com.ralnoro.analytics.forecasting.sa;

import com.ralnoro.analytics.forecasting.Forecast;
import com.ralnoro.analytics.forecasting.ForecastPointException;

/**
 * An object representing a forecast of a particular unit.
 * Contains points for the forecast horizon.
 * Forecast accuracy and additional information may be applicable.
 */
public interface InputForecast extends Forecast
{
    /**
     * Modifies a forecast point. The exposed quantity is the "user prediction".
     * The actual prediction is automatically updated as though reverse regression was applied.
     * @param time        The time stamp to set the new point value for. Pass a value less than or equal to zero 
     *                    to choose by convention the last data point.
     * @param value       The new prediction to replace the old one with.
     * @throws ScenarioAnalysisException When this function is not supported by the model.
     */
    void modifyInputForecastPoint(double time,double value) throws ScenarioAnalysisException;
    
    /**
     * @see com.ralnoro.analytics.forecasting.Forecast#getForecastPointAt(int)
     */
    InputForecastPoint getForecastPointAt(int index) throws ForecastPointException;

    /**
     * @see com.ralnoro.analytics.forecasting.Forecast#getForecastPointAt(double)
     */
    InputForecastPoint getForecastPointAt(double timeStamp);
    
    /**
     * Resets this object, which means that all changes to the display data (such as user-defined
     * predictions) are restored to the original value.
     * @throws ScenarioAnalysisException  When the operation cannot be performed by the underlying
     *                                    implementation for some reason. 
     */
    void reset() throws ScenarioAnalysisException;
}
