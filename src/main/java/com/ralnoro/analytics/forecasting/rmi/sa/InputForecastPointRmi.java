/*
 * A serializable forecast point that carries all the values of ForecastPointRmi plus one
 * user-entered prediction, which scenario analysis uses to override the model's prediction. The
 * user prediction uses NaN to mean "not modified": isPredictionModified tests for a non-NaN value
 * and reset stores NaN again. The copying constructor takes the inherited values from another
 * point but leaves the user prediction at NaN, so a copied point always starts unmodified.
 */
package com.ralnoro.analytics.forecasting.rmi.sa;

import com.ralnoro.analytics.forecasting.rmi.ForecastPointRmi;
import com.ralnoro.analytics.forecasting.sa.InputForecastPoint;
import com.ralnoro.analytics.forecasting.sa.ScenarioAnalysisException;

import java.io.Serializable;

public class InputForecastPointRmi extends ForecastPointRmi implements InputForecastPoint, Serializable {

	/**
	 * NaN marks "no user override"; any other value, including 0.0, counts as a modification.
	 */
	private double userPrediction = Double.NaN;

	/**
	 * default constructor
	 */
	public InputForecastPointRmi() {
	}

	/**
	 * Creates an input forecast point with the values of the given forecast point.
	 * 
	 * @param fp
	 */
	public InputForecastPointRmi(ForecastPointRmi fp) {
		// Each inherited value is copied through its setter; userPrediction is not copied, so it
		// keeps its NaN default.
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

	/**
	 * @return the user prediction.
	 */
	public double getUserPrediction() {
		return userPrediction;
	}

	/**
	 * Method set<code>UserPrediction</code>.
	 * 
	 * @param userPrediction The userPrediction to set.
	 */
	public void setUserPrediction(double userPrediction) {
		this.userPrediction = userPrediction;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.sa.InputForecastPoint#isPredictionModified()
	 */
	public boolean isPredictionModified() {
		boolean isPredictionModified = false;
		// Double.isNaN is required because NaN never equals itself, so a == comparison would not
		// work. For example, after setUserPrediction(0.0) this returns true, and after reset it
		// returns false.
		if (!Double.isNaN(userPrediction)) {
			isPredictionModified = true;
		}
		return isPredictionModified;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.sa.InputForecastPoint#reset()
	 */
	public void reset() throws ScenarioAnalysisException {
		userPrediction = Double.NaN;
	}

	@Override
	public String toString() {

		// The user prediction is printed as "NaN" when no override has been set.
		StringBuffer sb = new StringBuffer("Input forecast point:");
		sb.append("\n timeIDValue: ");
		sb.append(getTimeIDValue());
		sb.append("\n actual: ");
		sb.append(getActual());
		sb.append("\n prediction: ");
		sb.append(getPrediction());
		sb.append("\n user prediction: ");
		sb.append(getUserPrediction());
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
}
