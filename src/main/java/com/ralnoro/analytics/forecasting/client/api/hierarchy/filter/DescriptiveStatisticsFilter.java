/*
 * Selects forecastable units by comparing one descriptive statistic of the unit against a
 * configured value with a named operator. setStatisticNameOperationAndValue validates and stores
 * the statistic code, operator and value together; filter then reads the unit's
 * DescriptiveStatistics, calls the getter matching the code and hands the result to one of two
 * checkOperatorForStatistic overloads. Numeric statistics are compared after parsing the stored
 * value as a double, while the two formatted statistics are compared as strings.
 */
package com.ralnoro.analytics.forecasting.client.api.hierarchy.filter;

import com.ralnoro.analytics.forecasting.client.api.DescriptiveStatistics;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;

public class DescriptiveStatisticsFilter extends HierarchyFilterElement {

	private static final long serialVersionUID = 1L;

	/**
	 * Operator names are matched ignoring case, so "less" works the same as LESS.
	 */
	public static final String LESS = "LESS";
	public static final String LESS_OR_EQUAL = "LESS_OR_EQUAL";
	public static final String EQUAL = "EQUAL";
	public static final String GREATER_OR_EQUAL = "GREATER_OR_EQUAL";
	public static final String GREATER = "GREATER";
	
	/**
	 * Statistic codes form the contiguous range 200 to 213, which the combined setter checks with
	 * a plain range test; a code outside that range is rejected there.
	 */
	public static final int STATUS_STATISTIC = 200;
	public static final int START_STATISTIC = 201;
	public static final int END_STATISTIC = 202;
	public static final int START_FORMATTED_STATISTIC = 203;
	public static final int END_FORMATTED_STATISTIC = 204;
	public static final int START_OBS_STATISTIC = 205;
	public static final int END_OBS_STATISTIC = 206;
	public static final int N_OBS_STATISTIC = 207;
	public static final int N_STATISTIC = 208;
	public static final int N_MISS_STATISTIC = 209;
	public static final int MIN_STATISTIC = 210;
	public static final int MAX_STATISTIC = 211;
	public static final int MEAN_STATISTIC = 212;
	public static final int STD_DEV_STATISTIC = 213;
	
	
	private int statistic;
	private String operator;
	/**
	 * Threshold kept as text so it can serve both the numeric comparisons, where it is parsed on
	 * every call, and the exact string comparison.
	 */
	private String value;

	
	/**
	 * A statistic code not among the branches leaves the result false. int statistics such as
	 * status or counts go to the double overload by widening, so status 3 with GREATER_OR_EQUAL
	 * and value "2.5" passes.
	 */
	public boolean filter(ForecastableUnit forecastableUnit) throws HierarchyFilterException {
		boolean result = false;
		DescriptiveStatistics descriptiveStatistics = null;
		try {
			descriptiveStatistics = forecastableUnit.getDescriptiveStatistics();
		} catch (ForecastableUnitException e) {
			// Failure to read the statistics is rethrown with message key 1, keeping the original
			// exception as cause.
			throw new HierarchyFilterException("Can not retrieve descriptive statistics from unit", 1, null, e);
		} 
		if (statistic == STATUS_STATISTIC) {
			int status = descriptiveStatistics.getStatus();
			result = checkOperatorForStatistic(status);
		} else if (statistic == START_STATISTIC) {
			double start = descriptiveStatistics.getStart();
			result = checkOperatorForStatistic(start);
		} else if (statistic == END_STATISTIC) {
			double end = descriptiveStatistics.getEnd();
			result = checkOperatorForStatistic(end);
		} else if (statistic == START_FORMATTED_STATISTIC) {
			String startFormatted = descriptiveStatistics.getStartFormatted();
			result = checkOperatorForStatistic(startFormatted);
		} else if (statistic == END_FORMATTED_STATISTIC) {
			String endFormatted = descriptiveStatistics.getEndFormatted();
			result = checkOperatorForStatistic(endFormatted);
		} else if (statistic == START_OBS_STATISTIC) {
			int startObs = descriptiveStatistics.getStartObs();
			result = checkOperatorForStatistic(startObs);
		} else if (statistic == END_OBS_STATISTIC) {
			int endObs = descriptiveStatistics.getEndObs();
			result = checkOperatorForStatistic(endObs);
		} else if (statistic == N_OBS_STATISTIC) {
			int nObs = descriptiveStatistics.getNObs();
			result = checkOperatorForStatistic(nObs);
		} else if (statistic == N_STATISTIC) {
			int n = descriptiveStatistics.getN();
			result = checkOperatorForStatistic(n);
		} else if (statistic == N_MISS_STATISTIC) {
			int nMiss = descriptiveStatistics.getNMiss();
			result = checkOperatorForStatistic(nMiss);
		} else if (statistic == MIN_STATISTIC) {
			double min = descriptiveStatistics.getMin();
			result = checkOperatorForStatistic(min);
		} else if (statistic == MAX_STATISTIC) {
			double max = descriptiveStatistics.getMax();
			result = checkOperatorForStatistic(max);
		} else if (statistic == MEAN_STATISTIC) {
			double mean = descriptiveStatistics.getMean();
			result = checkOperatorForStatistic(mean);
		} else if (statistic == STD_DEV_STATISTIC) {
			double stdDev = descriptiveStatistics.getStdDev();
			result = checkOperatorForStatistic(stdDev);
		}
		return result;
	}

	/**
	 * Operator is checked before the statistic, so a call with both wrong reports the operator;
	 * nothing is stored unless both pass. A null operator throws NullPointerException from
	 * equalsIgnoreCase.
	 */
	public void setStatisticNameOperationAndValue(int statistic, String operator, String value) throws HierarchyFilterException {
		if (operator.equalsIgnoreCase(LESS) ||
				operator.equalsIgnoreCase(LESS_OR_EQUAL) ||
				operator.equalsIgnoreCase(EQUAL) ||
				operator.equalsIgnoreCase(GREATER_OR_EQUAL) ||
				operator.equalsIgnoreCase(GREATER)) {
			if (statistic < STATUS_STATISTIC || statistic > STD_DEV_STATISTIC) {
				throw new HierarchyFilterException(
						new IllegalArgumentException("Wrong statistic: " + statistic));	
			}
			this.statistic = statistic;
			this.operator = operator;
			this.value = value;
		} else {
			throw new HierarchyFilterException(
					new IllegalArgumentException("Wrong operator: " + operator));
		}
	}

	
	public String getOperator() {
		return operator;
	}

	public String getValue() {
		return value;
	}


	/**
	 * Returns the numeric code as text, e.g. "212" for MEAN_STATISTIC, not a descriptive name.
	 */
	public String getStatisticsName() {
		return String.valueOf(statistic);
	}


	private boolean checkOperatorForStatistic(double numericStatistic) {
 	boolean result = false;
		// Parsed on each call, so a value that is not a number throws NumberFormatException out of
		// filter; an operator not among the five yields false.
		double doubleValue = Double.parseDouble(value);
		if (operator.equalsIgnoreCase(LESS)) {
			if (numericStatistic < doubleValue) {
				result = true;
			}
		} else if (operator.equalsIgnoreCase(LESS_OR_EQUAL)) {
			if (numericStatistic <= doubleValue) {
				result = true;
			}
		} else if (operator.equalsIgnoreCase(EQUAL)) {
			// EQUAL compares doubles exactly, so a mean of 2.0000001 does not equal a value of
			// "2".
			if (numericStatistic == doubleValue) {
				result = true;
			}
		} else if (operator.equalsIgnoreCase(GREATER_OR_EQUAL)) {
			if (numericStatistic >= doubleValue) {
				result = true;
			}
		} else if (operator.equalsIgnoreCase(GREATER)) {
			if (numericStatistic > doubleValue) {
				result = true;
			}
		}
		return result;
	}


	private boolean checkOperatorForStatistic(String stringStatistic) {
 	boolean result = false;
 	// Formatted statistics only support EQUAL with a case-sensitive match; every other operator
 	// returns false.
 	if (operator.equalsIgnoreCase(EQUAL)) {
 		if (stringStatistic.equals(value)) {
				result = true;
 		}
 	}
		return result;
	}

	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("DescriptiveStatisticsFilter, operator: ").append(operator).append(", statistic: ").append(statistic).append(", value: ").append(value);
		return sb.toString();
	}


	public int getStatistic() {
		return statistic;
	}


	/**
	 * setOperator, setStatistic and setValue store their argument without the checks done by
	 * setStatisticNameOperationAndValue.
	 */
	public void setOperator(String operator) {
		this.operator = operator;
	}


	public void setStatistic(int statistic) {
		this.statistic = statistic;
	}


	public void setValue(String value) {
		this.value = value;
	}
	
}
