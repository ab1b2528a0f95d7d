/*
 * Holds one scenario horizon as a date value plus a horizon number, where -1 marks the number as
 * unset. Horizons are ordered by number when both have one and by date otherwise, and Scenario
 * checks that the numbers fit its kind of horizon.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.mid.scenarios.ScenarioException;

import java.io.Serializable;

public class ScenarioHorizon implements Serializable, Comparable, Cloneable {
	
	private static final long serialVersionUID = 5229944916058055999L;
	
	private double date;
	private int nthInterval;
	
	public ScenarioHorizon() { }
	
	public ScenarioHorizon(double date, int horizonNumber) {
		this.date = date;
		this.nthInterval = horizonNumber;
	}

	public void setValue(double date) {
		this.date = date;
	}

	public double getValue() {
		return date;
	}

	public void setHorizonNumber(int horizonNumber) {
		this.nthInterval = horizonNumber;
	}

	public int getHorizonNumber() {
		return nthInterval;
	}

	public void validate() throws ScenarioException {
		// Currently there's no validation to do.
	}

	public String toString() {
		return "horizonNumber=" + nthInterval + " horizonDate=" + date;
	}
	
	/**
	 * Example: numbers 2 and 5 give a negative result whatever the dates are. If either number is
	 * -1, dates 10.0 and 3.0 give a positive result. An argument that is not a horizon returns -2.
	 */
	public int compareTo(Object o) {
		if (o instanceof ScenarioHorizon) {
			ScenarioHorizon that = (ScenarioHorizon)o;
			// A horizon number of -1 means unspecified; fall back to comparing dates.
			if (this.nthInterval != -1 && that.nthInterval != -1) {
				return Integer.valueOf(this.nthInterval).compareTo(that.nthInterval);
			} else {
				return Double.valueOf(this.date).compareTo(that.date);
			}
		} else {
			return -2;
		}
	}
	
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
