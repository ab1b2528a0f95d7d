package com.ralnoro.analytics.mfg.pam.model.dto;

import java.io.Serializable;

/**
 * A class intended to represent the results of a report with a particular type
 * of performance indicator only
 */
public class ReportPerformanceIndicatorItem implements Serializable {

	/**
	 * Changing this number makes instances serialized with the current value fail to deserialize
	 * with an InvalidClassException.
	 */
	private static final long serialVersionUID = 16448L;

	private String columnCode;
	private String rowCode; // a period
	private String filterCode;
	private String performanceIndicatorCode;
	private String performanceIndicatorLabel;
	/**
	 * Kept as a primitive, so it is never null and defaults to 0.0. There is no separate "no
	 * value" state.
	 */
	private double value;
	private String condition;
	private String locationCode;
	private String locationName;

	/**
	 * Constructor which create a report performance indicator item based on the
	 * supplied attributes.
	 * 
	 * @param columnCode
	 *            - column code for the performance indicator item object
	 * @param rowCode
	 *            - row code for the performance indicator item object
	 * @param filterCode
	 *            - filter code for the performance indicator item object
	 * @param performanceIndicatorCode
	 *            - performance indicator code for the performance indicator
	 *            item object
	 * @param performanceIndicatorLabel
	 *            - performance indicator label for the performance indicator
	 *            item object
	 * @param value
	 *            - value for the performance indicator item object
	 * @param condition
	 *            - condition for the performance indicator item object
	 * @param locationCode
	 *            - location code for the performance indicator item object
	 * @param locationName
	 *            - location name for the performance indicator item object
	 */
	public ReportPerformanceIndicatorItem(String columnCode, String rowCode,
			String filterCode, String performanceIndicatorCode,
			String performanceIndicatorLabel, double value, String condition,
			String locationCode, String locationName) {
		// No argument is checked. Any of the strings may be null, and the item keeps them exactly
		// as given.
		this.columnCode = columnCode;
		this.rowCode = rowCode;
		this.filterCode = filterCode;
		this.performanceIndicatorCode = performanceIndicatorCode;
		this.performanceIndicatorLabel = performanceIndicatorLabel;
		this.value = value;
		this.condition = condition;
		this.locationCode = locationCode;
		this.locationName = locationName;
	}

	/**
	 * This method gets the code of the column this performance indicator item
	 * belongs to
	 * 
	 * @return columnCode
	 */
	public String getColumnCode() {
		return columnCode;
	}

	/**
	 * This method sets the code of the column this performance indicator item
	 * belongs to
	 * 
	 * @param columnCode
	 */
	public void setColumnCode(String columnCode) {
		this.columnCode = columnCode;
	}

	/**
	 * This method gets the code of the row (a period) this performance
	 * indicator item belongs to
	 * 
	 * @return rowCode
	 */
	public String getRowCode() {
		return rowCode;
	}

	/**
	 * This method sets the code of the row (a period) this performance
	 * indicator item belongs to
	 * 
	 * @param rowCode
	 */
	public void setRowCode(String rowCode) {
		this.rowCode = rowCode;
	}

	/**
	 * This method gets the code of the filter this performance indicator item
	 * belongs to
	 * 
	 * @return filterCode
	 */
	public String getFilterCode() {
		return filterCode;
	}

	/**
	 * This method sets the code of the filter this performance indicator item
	 * belongs to
	 * 
	 * @param filterCode
	 */
	public void setFilterCode(String filterCode) {
		this.filterCode = filterCode;
	}

	/**
	 * This method returns the performance indicator item code
	 * 
	 * @return performanceIndicatorCode
	 */
	public String getPerformanceIndicatorCode() {
		return performanceIndicatorCode;
	}

	/**
	 * This method sets the performance indicator item code
	 * 
	 * @param performanceIndicatorCode
	 */
	public void setPerformanceIndicatorCode(String performanceIndicatorCode) {
		this.performanceIndicatorCode = performanceIndicatorCode;
	}

	/**
	 * This method returns the performanceIndicatorLabel
	 * 
	 * @return performanceIndicatorLabel
	 */
	public String getPerformanceIndicatorLabel() {
		return performanceIndicatorLabel;
	}

	/**
	 * This method sets the performanceIndicatorLabel
	 * 
	 * @param performanceIndicatorLabel
	 */
	public void setPerformanceIndicatorLabel(String performanceIndicatorLabel) {
		this.performanceIndicatorLabel = performanceIndicatorLabel;
	}

	/**
	 * This method gets the double value of the performance indicator
	 * 
	 * @return value
	 */
	public double getValue() {
		return value;
	}

	/**
	 * This method sets the double value of the performance indicator
	 * 
	 * @param value
	 */
	public void setValue(double value) {
		this.value = value;
	}

	/**
	 * Gets the business condition for this PI item.
	 * 
	 * @return condition
	 */
	public String getCondition() {
		return condition;
	}

	/**
	 * Sets the business condition for this PI item.
	 * 
	 * @param condition
	 */
	public void setCondition(String condition) {
		this.condition = condition;
	}

	/**
	 * Gets the locationCode of this Performance Indicator Item.
	 * 
	 * @return locationCode
	 */
	public String getLocationCode() {
		return locationCode;
	}

	/**
	 * Sets the locationCode of this Performance Indicator Item.
	 * 
	 * @param locationCode
	 */
	public void setLocationCode(String locationCode) {
		this.locationCode = locationCode;
	}

	/**
	 * Gets the locationName of this Performance Indicator Item. This may be
	 * null.
	 * 
	 * @return locationName
	 */
	public String getLocationName() {
		return locationName;
	}

	/**
	 * Sets the locationName of this Performance Indicator Item.
	 * 
	 * @param locationName
	 */
	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	/**
	 * overrides the toString method for the
	 * ReportPerformanceIndicatorItem class.
	 */
	@Override
	public String toString() {
		// Fields always print in this fixed order as one line of "Label:value" pairs, each after
		// the first preceded by a space. Null fields print as the text "null".
		StringBuffer sb = new StringBuffer();

		sb.append("Column:");
		sb.append(this.columnCode);
		sb.append(" Row:");
		sb.append(this.rowCode);
		sb.append(" Filter:");
		sb.append(this.filterCode);
		sb.append(" PerfInd:");
		sb.append(this.performanceIndicatorCode);
		sb.append(" Label:");
		sb.append(this.performanceIndicatorLabel);
		sb.append(" Value:");
		// A double is printed the way Double.toString prints it, so 12 shows as "12.0" and ten
		// million as "1.0E7".
		sb.append(this.value);
		sb.append(" Condition:");
		sb.append(this.condition);
		sb.append(" Location Code:");
		sb.append(this.locationCode);
		sb.append(" Location Name:");
		// Location name may be null, in which case the output ends with "Location Name:null".
		sb.append(this.locationName);

		return sb.toString();
	}
}
