package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.ForecastPointException;
import com.ralnoro.analytics.forecasting.sa.InputForecast;
import com.ralnoro.analytics.forecasting.sa.InputForecastPoint;
import com.ralnoro.analytics.forecasting.sa.ScenarioAnalysisException;

/**
 * The Class InputForecastHolder.
 * 
 */
public class InputForecastHolder extends ForecastHolder {

    /**
     * Instantiates a new InputForecastHolder for the given InputForecast object
     * 
     * @param forecast
     *            the forecast
     */
    InputForecastHolder(InputForecast forecast) {
        // Only an InputForecast is accepted, which is what the casts to InputForecast below rely
        // on.
        super(forecast);
    }

    /**
     * Returns true if the prediction at the specified index has been modified
     * 
     * @param index
     *            index of the prediction point
     * @return true if the prediction at the specified index has been modified
     * @throws ForecastPointException
     *         invalid index
     */
    public boolean isModified(int index) throws ForecastPointException {

        boolean isModified = false;
        InputForecastPoint inputPoint = ((InputForecast) forecast).getForecastPointAt(index);

        // A missing point reads as unmodified rather than as an error.
        if (inputPoint != null) {
            isModified = inputPoint.isPredictionModified();
        }

        return isModified;
    }

    /**
     * Get the modified forecast at the specified index. Returns NaN if there is no point at the index.
     * 
     * @param index
     *            index of the prediction point
     * @return the modified forecast at the specified index
     * @throws ForecastPointException
     *         invalid index
     */
    public double getModifiedForecast(int index) throws ForecastPointException {
        double userPrediction = Double.NaN;
        InputForecastPoint inputPoint = ((InputForecast) forecast).getForecastPointAt(index);

        // NaN marks a missing point. Test for it with Double.isNaN, since NaN never compares equal
        // to itself.
        if (inputPoint != null) {
            userPrediction = inputPoint.getUserPrediction();
        }
        return userPrediction;
    }

    /**
     * Set the new forecast value at the specified point.
     * 
     * @param index
     *            the index
     * @param userPrediction
     *            the user prediction
     * @throws ForecastPointException
     *         the forecast point exception
     * @throws ScenarioAnalysisException
     *         the scenario analysis exception
     */
    public void setModifiedForecast(int index, double userPrediction) throws ForecastPointException,
            ScenarioAnalysisException {

        // Unlike the getters, this needs a point at index; a null point throws
        // NullPointerException. The point is fetched only for its time ID, because the
        // modification is addressed by time ID value, not by index.
        InputForecastPoint inputPoint = ((InputForecast) forecast).getForecastPointAt(index);
        double dateVal = inputPoint.getTimeIDValue();
        ((InputForecast) forecast).modifyInputForecastPoint(dateVal, userPrediction);
    }

    /**
     * Gets the underlying InputForecast object
     * 
     * @return the encapsulated InputForecast
     */
    InputForecast getInputForecast() {
        return (InputForecast) forecast;
    }

    @Override
    public String toString() {
        // Each point becomes one row of time ID, modified flag, forecast and modified forecast. A
        // ForecastPointException stops the loop, prints its trace and returns the rows built so
        // far.
        StringBuffer buf = new StringBuffer();
        // column headings
        buf.append("TimeID    : Modified    : Forecast   : Modified Forecast\n");
        try {
            for (int i = 0; i < getNumPoints(); i++) {
                buf.append(getTimeId(i) + "   : " + Boolean.toString(isModified(i)) + "   : "
                        + getForecast(i) + "   : " + getModifiedForecast(i) + "   : \n");
            }
        }
        catch (ForecastPointException e) {

            e.printStackTrace();
        }

        return buf.toString();

    }

}
