/*
 * Declares an expected result and a numeric measure for inspected values.
 */
package com.ralnoro.analytics.simulation.entity;

public interface ValueInspector {
	
	double getExpectedResult();
	
	double inspect(Object value);

}
