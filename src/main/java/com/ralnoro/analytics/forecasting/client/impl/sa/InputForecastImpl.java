/*
 * Lets a user override predictions in a forecast whose points are InputForecastPoint instances,
 * and switches all of its points between free and pinned states. Lookups and the point list come
 * from ForecastImpl and are narrowed by casting, so each stored point must implement
 * InputForecastPoint, or a ClassCastException follows; modifyInputForecastPoint further needs an
 * InputForecastPointImpl. modifyInputForecastPoint edits the point found by time ID and hands it
 * back to updateForecastPoint. The reset, disable and enable methods apply the point-level
 * operation to every point, and isEnabled reports whether any point is enabled.
 */
package com.ralnoro.analytics.forecasting.client.impl.sa;

import com.ralnoro.analytics.forecasting.client.api.ForecastPoint;
import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;
import com.ralnoro.analytics.forecasting.client.api.sa.InputForecast;
import com.ralnoro.analytics.forecasting.client.api.sa.InputForecastPoint;
import com.ralnoro.analytics.forecasting.client.api.sa.ScenarioAnalysisException;
import com.ralnoro.analytics.forecasting.client.impl.ForecastImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Representation of a forecast which can be modified by the user.
 */
public class InputForecastImpl extends ForecastImpl implements InputForecast,
		Serializable {

	private static final long serialVersionUID = 1L;

	@Override
	public void modifyInputForecastPoint(double timeIDValue, double userPrediction)
			throws ScenarioAnalysisException {
		// The point is looked up by its time ID, and if none matches, the
		// ScenarioAnalysisException below is thrown before any update happens.
		InputForecastPointImpl ifp = (InputForecastPointImpl) getForecastPointAt(timeIDValue);
		if ( ifp == null ) {
			throw new ScenarioAnalysisException("TimeID: " + timeIDValue + " not found.", 0, null);
		} else {
			ifp.setUserPrediction(userPrediction);
			ifp.setTimeIDValue(timeIDValue);
		}
		try {
			// The point is passed to the superclass update only after it has been changed, and a
			// ForecastPointException from there is rethrown wrapped in a
			// ScenarioAnalysisException.
			super.updateForecastPoint(ifp);
		} catch (ForecastPointException e) {
			throw new ScenarioAnalysisException(e);
		}

	}

	@Override
	public InputForecastPoint getForecastPointAt(double timeIDValue) {
		InputForecastPoint ifp = null;
		ForecastPoint fp = super.getForecastPointAt(timeIDValue);
		ifp =  (InputForecastPoint) fp;
		return ifp;
	}

	@Override
	public InputForecastPoint getForecastPointAt(int index) throws ForecastPointException {
		InputForecastPoint ifp = null;
		ForecastPoint fp = super.getForecastPointAt(index);
		ifp =  (InputForecastPoint) fp;
		return ifp;
	}

	@Override
	public ArrayList getForecastPoints() {
		// The result is a new list, so adding or removing entries does not change the superclass
		// list, but it holds the same point objects, so changes to a point are shared.
		ArrayList ifps = new ArrayList();

		ArrayList fps = super.getForecastPoints();
		Iterator iterator = fps.iterator();
		while ( iterator.hasNext() ) {
			ForecastPoint fp = (ForecastPoint) iterator.next();
			InputForecastPoint ipf = (InputForecastPoint) fp;
			ifps.add(ipf);
		}

		return ifps;
	}

	@Override
	public void reset() throws ScenarioAnalysisException {
		ArrayList points = getForecastPoints();
		Iterator iterator = points.iterator();
		while ( iterator.hasNext() ) {
			InputForecastPoint point = (InputForecastPoint) iterator.next();
			point.reset();
		}
	}

	@Override
	public void disable() throws ScenarioAnalysisException {
		ArrayList points = getForecastPoints();
		Iterator iterator = points.iterator();
		while ( iterator.hasNext() ) {
			InputForecastPoint point = (InputForecastPoint) iterator.next();
			point.disable();
		}
	}

	@Override
	public void enable() throws ScenarioAnalysisException {
		ArrayList points = getForecastPoints();
		Iterator iterator = points.iterator();
		while ( iterator.hasNext() ) {
			InputForecastPoint point = (InputForecastPoint) iterator.next();
			point.enable();
		}
	}

	@Override
	public boolean isEnabled() {
		// This stays false for a forecast with no points, and the loop stops at the first enabled
		// point, so one enabled point makes the whole forecast report enabled.
		boolean result = false;
		ArrayList points = getForecastPoints();
		Iterator iterator = points.iterator();
		while ( iterator.hasNext() ) {
			InputForecastPoint point = (InputForecastPoint) iterator.next();
			System.out.println("Actual: " + point.getActual() +", Prediction : " + point.getPrediction() 
					+", UserPrediction: " + point.getUserPrediction() + ", Min: " + point.getMinLimit() 
					+ ", Max: " + point.getMaxLimit() + ", isEnabled: " + point.isEnabled());
			if ( point.isEnabled() ) {
				result = true;
				break;
			}
		}
		return result;
	}

}
