/*
 * Holds one numeric filter value together with how many tallies match it under the current filter
 * and in total. It is written to JSON by FilterInfoNumericValueWriter.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Filter info value details
 */
@JsonSerialize(using = FilterInfoNumericValueWriter.class)
public class FilterInfoNumericValue implements Serializable {
	private static final long serialVersionUID = 4895629102622619028L;
	private double value;
	private int filteredTallies;
	private int totalTallies;
	
	/**
	 * The no-argument constructor leaves value at 0.0 and both tallies at 0; the setters fill them
	 * in afterwards.
	 */
	public FilterInfoNumericValue() {
	}
	
	public FilterInfoNumericValue(double value, int filteredTallies, int totalTallies) {
		this.value = value;
		this.filteredTallies = filteredTallies;
		this.totalTallies = totalTallies;
	}
	
	public double getValue() {
		return value;
	}
	
	public void setValue(double value) {
		this.value = value;
	}

	public int getFilteredTallies() {
		return filteredTallies;
	}
	
	public void setFilteredTallies(int filteredTallies) {
		this.filteredTallies = filteredTallies;
	}
	
	public int getTotalTallies() {
		return totalTallies;
	}
	
	public void setTotalTallies(int totalTallies) {
		this.totalTallies = totalTallies;
	}

	@Override
	public String toString() {
		// Renders the value and its tally ratio for logging. For example, value 2.5 with 3
		// filtered of 10 total gives "value=2.5 (3 of 10)".
		StringBuffer sb = new StringBuffer();
		sb.append("value=").append(value);
		sb.append(" (" + filteredTallies + " of " + totalTallies + ")");
		
		return sb.toString();
	}
}
