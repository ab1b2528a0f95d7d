/*
 * Reduction whose output columns are the eleven decomposition series named in COLUMNS.
 */
package com.ralnoro.analytics.ets.tsx.reduction.decomposition;

import com.ralnoro.analytics.ets.tsx.reduction.Reduction;

public interface DecompositionReduction  extends Reduction{
	String[] COLUMNS = new String[] { "ORIGINAL", "TRENDCYCLE", "SEASONIRREGULAR",
			"SEASONAL", "SCSTD", "TRENDCYCLESEASON", "IRREGULAR", "ADJUSTED",
			"PCSA", "TC", "CYCLE" };
}
