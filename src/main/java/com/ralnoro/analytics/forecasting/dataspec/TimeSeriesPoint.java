/*
 * Serializable pair of one series value and its time ID, with a toString that prints both.
 */
package com.ralnoro.analytics.forecasting.dataspec;

import java.io.Serializable;

public class TimeSeriesPoint implements Serializable {

	private double value;

	/**
	 * Held as int, so the setter accepts only whole time IDs while the getter widens the value to
	 * double.
	 */
	private int timeIDValue;

	public double getValue() {

		return value;

	}

	public double getTimeIDValue() {

		return timeIDValue;

	}

	public void setValue(double value) {

		this.value = value;

	}

	public void setTimeIDValue(int timeIDValue) {

		this.timeIDValue = timeIDValue;

	}

	@Override
	public String toString() {

		StringBuffer sb = new StringBuffer("TimeSeriesPoint: timeIDValue=");

		sb.append(timeIDValue);

		sb.append(" value=");

		sb.append(value);

		return sb.toString();

	}

}
