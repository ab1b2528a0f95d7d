/*
 * Extends a forecast point with a user prediction and a pair of limits, all starting as NaN,
 * meaning unset. A point counts as enabled only while both limits are NaN. disable pins both
 * limits to one value, enable and reset clear them, and reset also drops the user prediction.
 */
package com.ralnoro.analytics.forecasting.client.impl.sa;

import com.ralnoro.analytics.forecasting.client.api.sa.InputForecastPoint;
import com.ralnoro.analytics.forecasting.client.api.sa.ScenarioAnalysisException;
import com.ralnoro.analytics.forecasting.client.impl.ForecastPointImpl;

import java.io.Serializable;

/**
 * A forecast point that stores additional information of user prediction.
 */
public class InputForecastPointImpl extends ForecastPointImpl implements
		InputForecastPoint, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * NaN here means the user has not overridden the prediction, and isPredictionModified tests
	 * exactly that.
	 */
	private double userPrediction = Double.NaN;

	private double minLimit = Double.NaN;

	private double maxLimit = Double.NaN;

	public InputForecastPointImpl () {
		super();
	}

	/**
	 * Copies the base values field by field into a new point, while the user prediction and both
	 * limits keep their NaN defaults, so the copy starts enabled and unmodified.
	 */
	public InputForecastPointImpl (ForecastPointImpl fp) {
		super();
		setActual(fp.getActual());
		setError(fp.getError());
		setLower(fp.getLower());
		setNormalizedError(fp.getNormalizedError());
		setNormalizedResidual(fp.getNormalizedResidual());
		setNote(fp.getNote());
		setPrediction(fp.getPrediction());
		setResidual(fp.getResidual());
		setResidualStd(fp.getResidualStd());
		setStd(fp.getStd());
		setTimeIDValue(fp.getTimeIDValue());
		setUpper(fp.getUpper());
	}
	
	@Override
	public double getUserPrediction() {
		return this.userPrediction;
	}

	@Override
	public void setUserPrediction(double userPrediction) {
		this.userPrediction = userPrediction;
	}

	@Override
	public boolean isPredictionModified() {
		boolean isPredictionModified = false;
		if ( !Double.isNaN(this.userPrediction) ) {
			isPredictionModified = true;
		}
		return isPredictionModified;
	}

	@Override
	public void reset() throws ScenarioAnalysisException {
		// Clearing both limits also leaves the point enabled as far as isEnabled is concerned.
		this.userPrediction = Double.NaN;
		this.maxLimit = Double.NaN;
		this.minLimit = Double.NaN;
		
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer("Input forecast point:");
		sb.append("\n timeIDValue: ");
		sb.append(getTimeIDValue());
		sb.append("\n actual: ");
		sb.append(getActual());
		sb.append("\n prediction: ");
		sb.append(getPrediction());
		sb.append("\n user prediction: ");
		sb.append(getUserPrediction());
		sb.append("\n max prediction limit: ");
		sb.append(getMaxLimit());
		sb.append("\n min prediction limit: ");
		sb.append(getMinLimit());
		sb.append("\n lower: ");
		sb.append(getLower());
		sb.append("\n upper: ");
		sb.append(getUpper());
		sb.append("\n error: ");
		sb.append(getError());
		sb.append("\n std: ");
		sb.append(getStd());
		sb.append("\n normalizedError: ");
		sb.append(getNormalizedError());
		sb.append("\n residual: ");
		sb.append(getResidual());
		sb.append("\n residualStd: ");
		sb.append(getResidualStd());
		sb.append("\n normalizedResidual: ");
		sb.append(getNormalizedResidual());
		sb.append("\n note: ");
		sb.append(getNote());
		return sb.toString();
	}
 
	@Override
	public void setMinLimit(double min) {
		this.minLimit = min;
	}

	@Override
	public double getMinLimit() {
		return this.minLimit;
	}

	@Override
	public void setMaxLimit(double max) {
		this.maxLimit = max;
	}

	@Override
	public double getMaxLimit() {
		return this.maxLimit;
	}

	@Override
	public void disable() throws ScenarioAnalysisException {
		// Both limits are pinned to the first value that is not NaN, in the order user prediction,
		// prediction, actual, falling back to 0.0. For example, with no user prediction and a
		// prediction of 12.5, min and max both become 12.5.
		double uPrediction = getUserPrediction();
		if ( !Double.isNaN(uPrediction) ) {
			setMinLimit(uPrediction);
			setMaxLimit(uPrediction);
		} else {
			double prediction = getPrediction();
			if ( !Double.isNaN(prediction) ) {
				setMinLimit(prediction);
				setMaxLimit(prediction);
			} else {
				double actual = getActual();
				if ( !Double.isNaN(actual) ) {
					setMinLimit(actual);
					setMaxLimit(actual);
				} else {
					setMinLimit(0.0);
					setMaxLimit(0.0);
				}
			}
		}
	}

	@Override
	public void enable() throws ScenarioAnalysisException {
		// Only a point that isEnabled reports as not enabled has its limits cleared, since an
		// enabled one already has both limits NaN.
		if ( !isEnabled() ) {
			setMinLimit(Double.NaN);
			setMaxLimit(Double.NaN);
		}
		
	}

	@Override
	public boolean isEnabled() {
		boolean result = false;
		// Any state other than both limits being NaN reports false, including only one limit set,
		// or a min of 3 with a max of 7.
		if ( Double.isNaN(minLimit) && Double.isNaN(maxLimit) ) {
			result = true;
		} else if ( maxLimit == minLimit ) {
			result = false;
		}
		return result;
	}

}
