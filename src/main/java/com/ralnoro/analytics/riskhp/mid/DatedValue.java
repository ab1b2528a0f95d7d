/*
 * Pairs a numeric SAS date with a numeric value in a serializable bean. toString shows the raw SAS
 * date and that date converted to a Java Date and formatted in the default locale.
 */
package com.ralnoro.analytics.riskhp.mid;

import com.ralnoro.text.SASDateTimeFormat;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;

public class DatedValue implements Serializable {

	private static final long serialVersionUID = -4835036639007175915L;
	private double sasdate;
	private double value;

	/**
	 * Leaves both fields at 0.0 until the setters are called.
	 */
	public DatedValue() {
		super();
	}

	public DatedValue(double sasdate, double value) {
		super();
		this.sasdate = sasdate;
		this.value = value;
	}

	public double getSasdate() {
		return sasdate;
	}

	public void setSasdate(double sasdate) {
		this.sasdate = sasdate;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("sasdate=" + sasdate);
		// SASDateToJavaDate's result feeds the Date(long) constructor, which treats it as epoch
		// milliseconds.
		sb.append(" (" + DateFormat.getDateTimeInstance().format(
				new Date(SASDateTimeFormat.SASDateToJavaDate(sasdate)))
				+ ")");
		sb.append(" value=" + value);
		return sb.toString();
	}

}
