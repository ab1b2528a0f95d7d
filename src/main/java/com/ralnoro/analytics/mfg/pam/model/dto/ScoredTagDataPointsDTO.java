/*
 * Holds three lists of Boolean results, one per test, on top of the fitted data points it
 * inherits; each list is read and replaced only as a whole through its getter and setter.
 */
package com.ralnoro.analytics.mfg.pam.model.dto;

import java.util.ArrayList;
import java.util.List;

public class ScoredTagDataPointsDTO extends FittedDataPointsDTO {
	private static final long serialVersionUID = 1L;
	/**
	 * Capacity 1000 only presizes the backing array; each list starts empty.
	 */
	private List<Boolean> test1Values = new ArrayList<Boolean>(1000);
	private List<Boolean> test2Values = new ArrayList<Boolean>(1000);
	private List<Boolean> test3Values = new ArrayList<Boolean>(1000);

	public void setTest1Values(List<Boolean> test1) {
		test1Values = test1;
	}

	public List<Boolean> getTest1Values() {
		return test1Values;
	}

	public void setTest2Values(List<Boolean> test2) {
		test2Values = test2;
	}

	public List<Boolean> getTest2Values() {
		return test2Values;
	}

	public void setTest3Values(List<Boolean> test3) {
		test3Values = test3;
	}

	public List<Boolean> getTest3Values() {
		return test3Values;
	}
}
