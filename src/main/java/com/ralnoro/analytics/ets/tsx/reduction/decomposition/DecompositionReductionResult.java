/*
 * Result of a decomposition reduction. It exposes a status, and start, end and horizon values both
 * as numbers and as formatted strings. It also gives observation and missing counts and summary
 * statistics.
 */
package com.ralnoro.analytics.ets.tsx.reduction.decomposition;

import com.ralnoro.analytics.ets.tsx.reduction.ReductionResult;

public interface DecompositionReductionResult extends ReductionResult {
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
	 * Holds the same twelve names as DescStatReduction.COLUMNS, in the same order.
	 */
	public static final String[] COLUMNS = { "START", "END", "STARTOBS",
			"ENDOBS", "NOBS", "N", "NMISS", "MIN", "MAX", "MEAN", "STDDEV",
			"SUM" };
	/**
	 * Holds the same eleven names, in the same order, as DecompositionReduction.COLUMNS.
	 */
	public static final String[] COLUMNS1 = new String[] { "ORIGINAL",
			"TRENDCYCLE", "SEASONIRREGULAR", "SEASONAL", "SCSTD",
			"TRENDCYCLESEASON", "IRREGULAR", "ADJUSTED", "PCSA", "TC", "CYCLE" };
}
