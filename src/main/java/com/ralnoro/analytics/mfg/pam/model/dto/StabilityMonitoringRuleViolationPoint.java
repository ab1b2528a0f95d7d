/*
 * Pairs a time and measure, passed to the parent constructor, with the numbers of the tests that
 * point violates.
 */
package com.ralnoro.analytics.mfg.pam.model.dto;

import java.io.Serializable;
import java.util.List;

/**
 * A data point together with the tests it violates
 * 
 */
public class StabilityMonitoringRuleViolationPoint extends VisPoint implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Integer> violatedTests;

	public StabilityMonitoringRuleViolationPoint(long dateTime, double measure, List<Integer> violatedTests) {
		super(dateTime, measure);
		// Kept by reference; a null or empty list is stored as given.
		this.violatedTests = violatedTests;

	}

	public List<Integer> getViolatedTests() {
		return violatedTests;
	}

	public void setViolatedTests(List<Integer> violatedTests) {
		this.violatedTests = violatedTests;
	}

}
