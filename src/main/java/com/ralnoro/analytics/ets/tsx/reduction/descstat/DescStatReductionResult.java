/*
 * Result of a descriptive-statistics reduction. It exposes a status, and start, end and horizons
 * as both numbers and formatted strings. It also gives observation and missing counts, and
 * minimum, maximum, mean, standard deviation and sum.
 */
package com.ralnoro.analytics.ets.tsx.reduction.descstat;

import com.ralnoro.analytics.ets.tsx.reduction.ReductionResult;

public interface DescStatReductionResult extends ReductionResult {
	int getStatus();

	double getStart();

	String getStartFormatted();

	double getEnd();

	String getEndFormatted();

	int getStartObs();

	int getEndObs();

	int getNObs();

	int getN();

	int getNMiss();

	double getMin();

	double getMax();

	double getMean();

	double getStdDev();

	double getHorizon();

	String getHorizonFormatted();

	double getMultiStepHorizon();

	String getMultiStepHorizonFormatted();

	int getBack();

	double getSum();

	/**
	 * Same names and order as DescStatReduction.COLUMNS.
	 */
	public static final String[] COLUMNS = { "START", "END", "STARTOBS",
			"ENDOBS", "NOBS", "N", "NMISS", "MIN", "MAX", "MEAN", "STDDEV",
			"SUM" };

}
