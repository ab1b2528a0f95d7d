/*
 * Reduction whose output columns are the twelve descriptive statistics named in COLUMNS.
 */
package com.ralnoro.analytics.ets.tsx.reduction.descstat;

import com.ralnoro.analytics.ets.tsx.reduction.Reduction;

public interface DescStatReduction  extends Reduction{
	String[] COLUMNS = new String[]{"START", "END", "STARTOBS", "ENDOBS", "NOBS","N", "NMISS", "MIN", "MAX", "MEAN", "STDDEV","SUM"};
}
