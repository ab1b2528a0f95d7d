package com.ralnoro.analytics.forecasting.client.impl;

import com.ralnoro.analytics.forecasting.client.api.ForecastPoint;

import java.io.Serializable;

/**
 * Value holder for one forecast period. NaN marks an unset number, so test with Double.isNaN,
 * since NaN never equals itself. equals and hashCode come from Object, so collections match points
 * by identity.
 */
public class ForecastPointImpl implements ForecastPoint, Serializable {

	private static final long serialVersionUID = 1L;

	private double timeIDValue = Double.NaN;
	private double actual = Double.NaN;
	private double prediction = Double.NaN;
	private double lower = Double.NaN;
	private double upper = Double.NaN;
	private double error = Double.NaN;
	private double std = Double.NaN;
	private double normalizedError = Double.NaN;
	private double residual = Double.NaN;
	/**
	 * Like the other numbers, this field starts at NaN, so an unset value reads as NaN.
	 */
	private double residualStd = Double.NaN;
	private double normalizedResidual = Double.NaN;
	private String note = null;


	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.ForecastPoint#getTimeIDValue()
	 */
	public double getTimeIDValue() {
		return timeIDValue;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.ForecastPoint#getActual()
	 */
	public double getActual() {
		return actual;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.ForecastPoint#getPrediction()
	 */
	public double getPrediction() {
		return prediction;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.ForecastPoint#getLower()
	 */
	public double getLower() {
		return lower;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.ForecastPoint#getUpper()
	 */
	public double getUpper() {
		return upper;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.ForecastPoint#getError()
	 */
	public double getError() {
		return error;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.ForecastPoint#getStd()
	 */
	public double getStd() {
		return std;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.ForecastPoint#getResidual()
	 */
	public double getResidual() {
		return residual;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.ForecastPoint#getResidualStd()
	 */
	public double getResidualStd() {
		// Returns NaN until setResidualStd is called.
		return residualStd;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.ForecastPoint#getNote()
	 */
	public String getNote() {
		return note;
	}

	/**
	 * @param note the note to set
	 */
	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.client.api.ForecastPoint#getNormalizedError()
	 */
	public double getNormalizedError() {
		return normalizedError;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.client.api.ForecastPoint#getNormalizedResidual()
	 */
	public double getNormalizedResidual() {
		return normalizedResidual;
	}

	/**
	 * @param timeIDValue the timeIDValue to set
	 */
	public void setTimeIDValue(double timeIDValue) {
		// The time ID keys ForecastImpl's map when the point is added. Changing it afterwards does
		// not move the point in that map.
		this.timeIDValue = timeIDValue;
	}

	/**
	 * @param actual the actual to set
	 */
	public void setActual(double actual) {
		this.actual = actual;
	}

	/**
	 * @param prediction the prediction to set
	 */
	public void setPrediction(double prediction) {
		this.prediction = prediction;
	}

	/**
	 * @param lower the lower to set
	 */
	public void setLower(double lower) {
		this.lower = lower;
	}

	/**
	 * @param upper the upper to set
	 */
	public void setUpper(double upper) {
		this.upper = upper;
	}

	/**
	 * @param error the error to set
	 */
	public void setError(double error) {
		this.error = error;
	}

	/**
	 * @param std the std to set
	 */
	public void setStd(double std) {
		this.std = std;
	}

	/**
	 * @param normalizedError the normalizedError to set
	 */
	public void setNormalizedError(double normalizedError) {
		this.normalizedError = normalizedError;
	}

	/**
	 * @param residual the residual to set
	 */
	public void setResidual(double residual) {
		this.residual = residual;
	}

	/**
	 * @param residualStd the residualStd to set
	 */
	public void setResidualStd(double residualStd) {
		this.residualStd = residualStd;
	}

	/**
	 * @param normalizedResidual the normalizedResidual to set
	 */
	public void setNormalizedResidual(double normalizedResidual) {
		this.normalizedResidual = normalizedResidual;
	}

	
	/**
	 * One field per line. Unset numbers print as "NaN" and a missing note as "null".
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer("Forecast point:");
		sb.append("\n timeIDValue: ");
		sb.append(this.timeIDValue);
		sb.append("\n actual: ");
		sb.append(this.actual);
		sb.append("\n prediction: ");
		sb.append(this.prediction);
		sb.append("\n lower: ");
		sb.append(this.lower);
		sb.append("\n upper: ");
		sb.append(this.upper);
		sb.append("\n error: ");
		sb.append(this.error);
		sb.append("\n std: ");
		sb.append(this.std);
		sb.append("\n normalizedError: ");
		sb.append(this.normalizedError);
		sb.append("\n residual: ");
		sb.append(this.residual);
		sb.append("\n residualStd: ");
		sb.append(this.residualStd);
		sb.append("\n normalizedResidual: ");
		sb.append(this.normalizedResidual);
		sb.append("\n note: ");
		sb.append(this.note);
		return sb.toString();
	}
	
	
}
