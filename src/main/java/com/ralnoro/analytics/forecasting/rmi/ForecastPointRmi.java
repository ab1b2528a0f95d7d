package com.ralnoro.analytics.forecasting.rmi;

import com.ralnoro.analytics.forecasting.ForecastPoint;

import java.io.Serializable;

/**
 * This class represents a forecast point. It is an RMI version of the 
 * {@link ForecastPoint} class.
 */
public class ForecastPointRmi implements ForecastPoint, Serializable {

	private double timeIDValue = Double.NaN;
	private double actual = Double.NaN;
	private double prediction = Double.NaN;
	private double lower = Double.NaN;
	private double upper = Double.NaN;
	private double error = Double.NaN;
	private double std = Double.NaN;
	private double normalizedError = Double.NaN;
	private double residual = Double.NaN;
	private double residualStd = Double.NaN;
	private double normalizedResidual = Double.NaN;
	private String note = null;
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.ForecastPoint#getTimeIDValue()
	 */
	public double getTimeIDValue() {
		return timeIDValue;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.ForecastPoint#getActual()
	 */
	public double getActual() {
		return actual;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.ForecastPoint#getPrediction()
	 */
	public double getPrediction() {
		return prediction;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.ForecastPoint#getLower()
	 */
	public double getLower() {
		return lower;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.ForecastPoint#getUpper()
	 */
	public double getUpper() {
		return upper;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.ForecastPoint#getError()
	 */
	public double getError() {
		return error;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.ForecastPoint#getStd()
	 */
	public double getStd() {
		return std;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.ForecastPoint#getResidual()
	 */
	public double getResidual()
	{
		return residual;
	}

	/**
	 * @return the residualStd
	 */
	public double getResidualStd()
	{
		return residualStd;
	}

	/**
	 * @return the note
	 */
	public String getNote()
	{
		return note;
	}

	public void setNote(String note)
	{
		this.note = note;
	}	

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.ForecastPoint#getNormalizedError()
	 */
	public double getNormalizedError() {
		return normalizedError;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.ForecastPoint#getNormalizedResidual()
	 */
	public double getNormalizedResidual() {
		return normalizedResidual;
	}

	/**
	 * @param timeIDValue The timeID as a double.
	 */
	public void setTimeIDValue(double timeIDValue) {
		this.timeIDValue = timeIDValue;
	}

	/**
	 * @param actual The actual.
	 */
	public void setActual(double actual) {
		this.actual = actual;
	}

	/**
	 * @param prediction The prediction.
	 */
	public void setPrediction(double prediction) {
		this.prediction = prediction;
	}

	/**
	 * @param lower The lower.
	 */
	public void setLower(double lower) {
		this.lower = lower;
	}

	/**
	 * @param upper The upper.
	 */
	public void setUpper(double upper) {
		this.upper = upper;
	}

	/**
	 * @param error The error.
	 */
	public void setError(double error) {
		this.error = error;
	}

	/**
	 * @param std The std.
	 */
	public void setStd(double std) {
		this.std = std;
	}

	/**
	 * @param normalizedError The normalizedError.
	 */
	public void setNormalizedError(double normalizedError) {
		this.normalizedError = normalizedError;
	}

	/**
	 * @param residual The residual.
	 */
	public void setResidual(double residual)
	{
		this.residual = residual;
	}
	
	/**
	 * @param residualStd The residualStd.
	 */
	public void setResidualStd(double residualStd) {
		this.residualStd = residualStd;
	}

	/**
	 * @param normalizedResidual The normalizedResidual.
	 */
	public void setNormalizedResidual(double normalizedResidual) {
		this.normalizedResidual = normalizedResidual;
	}
	
	/**
	 * Lists every field on its own line. Unset values print as NaN and a missing note prints as
	 * null.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer("Forecast point:");
		sb.append("\n timeIDValue: ");
		sb.append(timeIDValue);
		sb.append("\n actual: ");
		sb.append(actual);
		sb.append("\n prediction: ");
		sb.append(prediction);
		sb.append("\n lower: ");
		sb.append(lower);
		sb.append("\n upper: ");
		sb.append(upper);
		sb.append("\n error: ");
		sb.append(error);
		sb.append("\n std: ");
		sb.append(std);
		sb.append("\n normalizedError: ");
		sb.append(normalizedError);
		sb.append("\n residual: ");
		sb.append(residual);
		sb.append("\n residualStd: ");
		sb.append(residualStd);
		sb.append("\n normalizedResidual: ");
		sb.append(normalizedResidual);
		sb.append("\n note: ");
		sb.append(note);
		
		return sb.toString();

	}

}
