/*
 * A named numeric statistic, such as one entry of a model's fit statistics; the name starts null
 * and the value 0.0 until set.
 */
package com.ralnoro.analytics.mfg.pam.model.dto;

import java.io.Serializable;

public class StatisticalValuesDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String statName;
	private double statValue;

	public void setStatName(String statName) {
		this.statName = statName;
	}

	public String getStatName() {
		return this.statName;
	}

	public void setStatValue(double statValue) {
		this.statValue = statValue;
	}

	public double getStatValue() {
		return this.statValue;
	}
}
