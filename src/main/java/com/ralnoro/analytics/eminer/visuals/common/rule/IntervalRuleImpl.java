package com.ralnoro.analytics.eminer.visuals.common.rule;

/**
 * A rule on an interval variable, e.g. <code>AGE &gt;= 30</code>.
 */
public class IntervalRuleImpl extends AbstractRule implements IntervalRule {

	private Double _comparisonValue;

	public Double getComparisonValue() {
		return _comparisonValue;
	}

	public void setComparisonValue(Double value) {
		_comparisonValue = value;
	}

	/**
	 * Whole numbers are written without a decimal part: 30.0 gives "AGE >= 30".
	 */
	public String getCondition() {
		double d = _comparisonValue == null ? Double.NaN : _comparisonValue.doubleValue();
		String value = _comparisonValue == null ? "." : (d == Math.rint(d) && !Double.isInfinite(d)
				? String.valueOf((long) d) : String.valueOf(d));
		return getVariable().getName() + " " + getOperator() + " " + value;
	}
}
