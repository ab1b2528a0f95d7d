/*
 * A forecast whose points are input forecast points, so that a user can override the prediction at
 * a given time ID. The getters take the points from ForecastRmi and cast them, so every point
 * stored in the base forecast must implement InputForecastPoint, or a ClassCastException follows.
 * modifyInputForecastPoint finds a point by time ID, sets its user prediction and writes it back
 * through updateForecastPoint. reset walks the same points and clears each one's override.
 */
package com.ralnoro.analytics.forecasting.rmi.sa;

import com.ralnoro.analytics.forecasting.ForecastPoint;
import com.ralnoro.analytics.forecasting.ForecastPointException;
import com.ralnoro.analytics.forecasting.rmi.ForecastRmi;
import com.ralnoro.analytics.forecasting.sa.InputForecast;
import com.ralnoro.analytics.forecasting.sa.InputForecastPoint;
import com.ralnoro.analytics.forecasting.sa.ScenarioAnalysisException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class InputForecastRmi extends ForecastRmi implements InputForecast, Serializable {

	public InputForecastRmi() {
		super();
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.sa.InputForecast#modifyInputForecastPoint(double, double)
	 */
	public void modifyInputForecastPoint(double timeIDValue, double userPrediction) throws ScenarioAnalysisException {
		// The cast to the concrete class is needed because setUserPrediction is declared there; a
		// null result means no point exists at that time ID.
		InputForecastPointRmi ifp = (InputForecastPointRmi) getForecastPointAt(timeIDValue);

		if (ifp == null) {
			throw new ScenarioAnalysisException("TimeID: " + timeIDValue + " not found.", 0, null);
		}

		ifp.setUserPrediction(userPrediction);
		ifp.setTimeIDValue(timeIDValue);

		try {
			super.updateForecastPoint(ifp);
		} catch (ForecastPointException e) {
			throw new ScenarioAnalysisException(e);
		}
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.Forecast#getForecastPointAt(double)
	 */
	public InputForecastPoint getForecastPointAt(double timeIDValue) {
		InputForecastPoint ifp = null;

		ForecastPoint fp = super.getForecastPointAt(timeIDValue);

		// A null result from the base lookup passes through the cast unchanged.
		ifp = (InputForecastPoint) fp;

		return ifp;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.Forecast#getForecastPointAt(int)
	 */
	public InputForecastPoint getForecastPointAt(int index) throws ForecastPointException {
		InputForecastPoint ifp = null;

		ForecastPoint fp = super.getForecastPointAt(index);

		ifp = (InputForecastPoint) fp;

		return ifp;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.Forecast#getForecastPoints()
	 */
	public ArrayList getForecastPoints() {
		// The result is a new ArrayList, so adding or removing entries does not change the base
		// list, but it holds the same point objects.
		ArrayList ifps = new ArrayList();

		ArrayList fps = super.getForecastPoints();

		for (Iterator iterator = fps.iterator(); iterator.hasNext();) {
			ForecastPoint fp = (ForecastPoint) iterator.next();
			InputForecastPoint ipf = (InputForecastPoint) fp;
			ifps.add(ipf);
		}

		return ifps;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.sa.InputForecast#reset()
	 */
	public void reset() throws ScenarioAnalysisException {
		// Resetting works because the listed points are the forecast's own objects, so each reset
		// clears the stored override.
		ArrayList points = getForecastPoints();
		for (Iterator iterator = points.iterator(); iterator.hasNext();) {
			InputForecastPoint point = (InputForecastPoint) iterator.next();
			point.reset();
		}
	}
}
