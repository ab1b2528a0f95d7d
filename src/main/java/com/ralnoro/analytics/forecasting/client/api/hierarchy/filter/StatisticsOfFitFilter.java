/*
 * Selects forecastable units by comparing one named statistics-of-fit value of a unit against a
 * numeric threshold. setStatisticNameOperatorAndValue validates and stores the name, operator,
 * threshold and statistics type; filter checks that configuration again, fetches the unit's
 * StatisticsOfFit for that type, reads the named value and applies the operator.
 */
package com.ralnoro.analytics.forecasting.client.api.hierarchy.filter;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.StatisticsOfFit;
import com.ralnoro.analytics.forecasting.client.api.StatisticsOfFitException;

public class StatisticsOfFitFilter extends HierarchyFilterElement {

	private static final long serialVersionUID = 1L;

	public static final String LESS = "LESS";
	public static final String LESS_OR_EQUAL = "LESS_OR_EQUAL";
	public static final String EQUAL = "EQUAL";
	public static final String GREATER_OR_EQUAL = "GREATER_OR_EQUAL";
	public static final String GREATER = "GREATER";
	
	private String statisticName;
	private String operator;
	private double value;
	/**
	 * Statistics-of-fit type passed to getStatisticsOfFit; valid values are 100 to 104, and 0 is
	 * replaced by 100 on the first filter call.
	 */
	private int type;

	public boolean filter(ForecastableUnit forecastableUnit) throws HierarchyFilterException {
		boolean result = false;
		// The default is written back to the field, so after one filter call getType returns 100
		// rather than 0.
		if (type == 0) {
			type = 100;
		} 
		// Configuration errors surface here rather than at set time, since setType and the single
		// setters do not validate; they throw with message key 103.
		if ((statisticName == null) || (statisticName.length() < 1) || (operator == null) || (type < 100) || (type > 104)) {
			throw new HierarchyFilterException("Parameters of the filter not set correctly.", 103, null);
		}
		StatisticsOfFit statisticsOfFit;
		try {
			statisticsOfFit = forecastableUnit.getStatisticsOfFit(this.type);
		} catch (ForecastableUnitException e) {
			throw new HierarchyFilterException("Can not retrieve statistics of fit from unit", 3, null, e);
		} 
		// A unit with no statistics of fit for this type gives false instead of an error.
		if (statisticsOfFit != null) {
			double unitStatisticOfFitValue;
			try {
				unitStatisticOfFitValue = statisticsOfFit.getValue(statisticName);
			} catch (StatisticsOfFitException e) {
				throw new HierarchyFilterException("Can not obtain statistics of fit: " + statisticName, 4, new String[] {statisticName}, e);
			}
			// Operators compare ignoring case; e.g. LESS_OR_EQUAL with threshold 10 accepts unit
			// values 9.5 and 10 but not 10.1. An operator not among the five leaves the result
			// false.
			if (operator.equalsIgnoreCase(LESS)) {
				if (unitStatisticOfFitValue < value) {
					result = true;
				}
			} else if (operator.equalsIgnoreCase(LESS_OR_EQUAL)) {
				if (unitStatisticOfFitValue <= value) {
					result = true;
				}
			} else if (operator.equalsIgnoreCase(EQUAL)) {
				if (unitStatisticOfFitValue == value) {
					result = true;
				}
			} else if (operator.equalsIgnoreCase(GREATER_OR_EQUAL)) {
				if (unitStatisticOfFitValue >= value) {
					result = true;
				}
			} else if (operator.equalsIgnoreCase(GREATER)) {
				if (unitStatisticOfFitValue > value) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Operator is validated first, then the type, where 0 is allowed and later becomes 100;
	 * nothing is stored unless both checks pass. statisticName is not checked here.
	 */
	public void setStatisticNameOperatorAndValue(String statisticName, String operator, double value, int type) throws HierarchyFilterException {
		if (operator.equalsIgnoreCase(LESS) ||
				operator.equalsIgnoreCase(LESS_OR_EQUAL) ||
				operator.equalsIgnoreCase(EQUAL) ||
				operator.equalsIgnoreCase(GREATER_OR_EQUAL) ||
				operator.equalsIgnoreCase(GREATER)) {
			if (type != 0 && (type < 100 || type > 104)) {
				throw new HierarchyFilterException(
						new IllegalArgumentException("Wrong type of SOF: " + type + ". Use type as defined in StatisticsOfFit class."));	
			}
			this.statisticName = statisticName;
			this.operator = operator;
			this.value = value;
			this.type = type;
		} else {
			throw new HierarchyFilterException(
					new IllegalArgumentException("Wrong operator: " + operator));
		}
	}

	public String getOperator() {
		return operator;
	}

	public double getValue() {
		return value;
	}
	
	public String getStatisticsName() {
		return getStatisticName();
	}

	public String getStatisticName() {
		return statisticName;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public void setStatisticName(String statisticName) {
		this.statisticName = statisticName;
	}

	public void setValue(double value) {
		this.value = value;
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("StatisticsOfFitFilter, statistics name: ").append(statisticName).append(", operator: ").append(operator).append(", value: ").append(value).append(", type: ").append(type);
		return sb.toString();
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
