/*
 * Mutable, serializable pair of a series value and its time ID, which is stored as an int.
 */
package com.ralnoro.analytics.forecasting.client.api.dataspec;

import java.io.Serializable;

public class TimeSeriesPoint implements Serializable {

	private static final long serialVersionUID = 0x00000001L;
	private double value;
	private int timeIDValue;
	
	public double getValue()
	{
		return value;
	}
	
	/**
	 * The int field is widened to double on return, so callers always get a whole-number double.
	 */
	public double getTimeIDValue()
	{
		return timeIDValue;
	}
	
	public void setValue(double value){
		this.value = value;
	}
	
	public void setTimeIDValue(int timeValue){
		timeIDValue = timeValue;
	}
	
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer ("TimeSeriesPoint: timeIDValue=");
		sb.append(timeIDValue);
		sb.append(" value=");
		sb.append(value);
		return sb.toString();
	}
	
}
