/*
 * Wraps one double as a table cell value, returning it boxed or as decimal text.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.models;

public class ActualValue {

	protected double _value;
	
	public ActualValue(double value) { 
		_value = value;
	}
	
	
	public Double getValue() {
		return new Double(_value);
	}
	
	public String toString() {
		return String.valueOf(_value);
	}
}
