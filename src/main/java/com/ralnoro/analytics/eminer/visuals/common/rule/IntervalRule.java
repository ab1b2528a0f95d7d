package com.ralnoro.analytics.eminer.visuals.common.rule;

/**
 * A rule on an interval (numeric) variable: the variable is compared with one number.
 */
public interface IntervalRule extends Rule {

	Double getComparisonValue();
}
