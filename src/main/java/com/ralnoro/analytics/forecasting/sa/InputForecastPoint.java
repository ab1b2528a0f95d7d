package com.ralnoro.analytics.forecasting.sa;

import com.ralnoro.analytics.forecasting.ForecastPoint;

/**
 * A point for a modified forecast.
 * In addition to the base implementation, there is a "user prediction" exposed.
 */
public interface InputForecastPoint extends ForecastPoint
{
    /**
     * Sets the user-defined prediction. This is a prediction expressed in the context of the dependent variable of the forecasting model.
     * However, the actual prediction is the corresponding input value that, when submitted to the model produces the user-defined prediction.
     * This results from inverting the model statement per the principle of reverse regression.
     * @param userPrediction The user-defined prediction.
     */
    void setUserPrediction(double userPrediction);
    
    /**
     * @return The user-defined prediction, which in the context of this class may or may not differ from the actual prediction.
     */
    double getUserPrediction();
    
    /**
     * @return  A boolean flag that tells whether this point is defined relative to a modified prediction or not.
     */
    boolean isPredictionModified();
    
    /**
     * Resets this point, discarding its user-defined data.
     */
    void reset() throws ScenarioAnalysisException;
}
