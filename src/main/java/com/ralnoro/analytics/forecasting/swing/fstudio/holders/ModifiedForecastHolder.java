package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;
import com.ralnoro.analytics.forecasting.client.api.gs.GoalSeekingAnalysisException;
import com.ralnoro.analytics.forecasting.client.api.gs.ModifiedForecast;
import com.ralnoro.analytics.forecasting.client.api.gs.ModifiedForecastPoint;

/**
 * Holder over a ModifiedForecast; every accessor resolves a 0-based index to the forecast point at
 * that position.
 */
public class ModifiedForecastHolder extends ForecastHolder
{
    ModifiedForecastHolder(ModifiedForecast forecast)
    {
        super(forecast);
    }

    // -----------------------------------------------------------------------//
    // ModifiedForecastHolder methods
    // -----------------------------------------------------------------------//

    /**
     * Sets a new forecast value at the forecast point specified by <code>toIndex</code>.
     * 
     * @param toIndex
     *            The 0-based index of the modified forecast to set. This should be an index in
     *            the range of data points from the input data of the corresponding analysis.
     * 
     * @param userPrediction
     *            The modified forecast prediction to set at the specified position.
     * 
     * @throw ForecastPointException If the index is not valid.
     * 
     * @throw GoalSeekingAnalysisException If an error occurs while setting the modified forecast.
     */
    public void setModifiedForecast(int toIndex, double userPrediction) throws ForecastPointException,
            GoalSeekingAnalysisException
    {
        // The forecast is modified by time ID, not by index, so the index is first turned into
        // that point's time ID value.
        ModifiedForecastPoint point = getModifiedForecast().getForecastPointAt(toIndex);
        double timeIDValue = point.getTimeIDValue();

        // The index is only used to find the time ID; the point is changed through the forecast,
        // not through the point object.
        getModifiedForecast().modifyForecastPoint(timeIDValue, userPrediction);
    }

    /**
     * Gets the forecast value at the specified forecast point.
     * 
     * @param index
     *            The 0-based index of the forecast point to get.
     * 
     * @return The modified forecast prediction if the input index is within the range of data
     *         points from the input data of the corresponding analysis.
     * 
     * @throw ForecastPointException If the index is not valid.
     */
    public double getModifiedForecast(int index) throws ForecastPointException
    {
        // NaN is returned when no point exists at the index, so callers must test with
        // Double.isNaN rather than ==.
        double retVal = Double.NaN;
        ModifiedForecastPoint point = getModifiedForecast().getForecastPointAt(index);
        if (point != null){
            retVal = point.getRequestedPrediction();
        }
        return retVal;
    }

    /**
     * Returns true if the user has modified the forecast value at the specified forecast point.
     * 
     * @param index
     *            The 0-based index of the forecast point to get.
     * 
     * @return True if the forecast value at the specified point position has been modified by the user.
     * 
     * @throw ForecastPointException If the index is not valid.
     */
    public boolean isModified(int index) throws ForecastPointException
    {
        // An index with no point reads as not modified.
        boolean retVal = false;
        ModifiedForecastPoint point = getModifiedForecast().getForecastPointAt(index);
        if (point != null){
            retVal = point.isPredictionModified();
        }
        return retVal;
    }
    

    /**
     * Gets the final forecast when the user has made changes to the predictions. A modified
     * prediction will be the predicted value submitted by the user and an unmodified prediction
     * will have the prediction value generated in the forecast analysis.
     * 
     * @param index
     *            The 0-based index of the modified forecast to get. This should be an index in
     *            the range of data points from the input data of the corresponding analysis.
     * 
     * @throw ForecastPointException If the index is not valid.
     * 
     * @return The final forecast at the index position.
     */
    public double getFinalForecast(int index) throws ForecastPointException
    {
        // NaN when no point exists at the index, as in getModifiedForecast(int).
        double retVal = Double.NaN;
        ModifiedForecastPoint point = getModifiedForecast().getForecastPointAt(index);
        if (point != null){
            retVal = point.getFinalPrediction();
        }
        return retVal;
    }

    // -----------------------------------------------------------------------//
    // Internal methods
    // -----------------------------------------------------------------------//

    ModifiedForecast getModifiedForecast()
    {
        // The cast always holds because the only constructor takes a ModifiedForecast.
        return (ModifiedForecast) forecast;
    }

}
