/*
 * Specifies a SAS autocorrelation generator. Callers choose which statistics to produce from the
 * STATISTIC enum. They set lag limits either as a count through setNLAGOption or as explicit lags
 * through setLAGSOption. They can also set a parameter count and a transpose flag. Each STATISTIC
 * constant can be turned into a readable label for display.
 */
package com.ralnoro.analytics.ets.tsx.code.ts;

import com.ralnoro.analytics.ets.tsx.code.CodeGenerator;

public interface AutoCorrelationCodeGenerator extends CodeGenerator {

	/**
	 * Statistics Keywords
	 */
	public static enum STATISTIC {
		/**
		 * The constants' names are the keywords themselves; their order is the order values()
		 * returns.
		 */
		LAG, N, ACOV, ACF, ACFSTD, ACF2STD, ACFNORM,

		ACFPROB, ACFLPROB, PACF, PACFSTD, PACF2STD,

		PACFNORM, PACFPROB, PACFLPROB, IACF, IACFSTD,

		IACF2STD, IACFNORM, IACFPROB, IACFLPROB, WN,

		WNPROB, WNLPROB;

		/**
		 * Maps each constant to a fixed English label; the switch has a case for every constant,
		 * so the empty default is never returned for a real value. A null argument makes the
		 * switch throw NullPointerException.
		 */
		public static String getDescription(STATISTIC statistic) {
			String s = "";

			switch (statistic) {
			case LAG:
				s = "Time lag";
				break;
			case N:
				s = "Number of Variance Products";
				break;
			case ACOV:
				s = "Autocovariances";
				break;
			case ACF:
				s = "Autocorrelations";
				break;
			case ACFSTD:
				s = "Autocorrelation Standard Errors";
				break;
			case ACF2STD:
				s = "Indicates ACF Beyond Two Standard Errors";
				break;
			case ACFNORM:
				s = "Normalized Autocorrelations";
				break;
			case ACFPROB:
				s = "Autocorrelation Probabilities";
				break;
			case ACFLPROB:
				s = "Autocorrelation Log Probabilities";
				break;
			case PACF:
				s = "Partial Autocorrelations";
				break;
			case PACFSTD:
				s = "Partial Autocorrelation Standard Errors";
				break;
			case PACF2STD:
				s = "Indicates PACF Beyond Two Standard Errors";
				break;
			case PACFNORM:
				s = "Partial Normalized Autocorrelations";
				break;
			case PACFPROB:
				s = "Partial Autocorrelation Probabilities";
				break;
			case PACFLPROB:
				s = "Partial Autocorrelation Log Probabilities";
				break;
			case IACF:
				s = "Inverse Autocorrelations";
				break;
			case IACFSTD:
				s = "Inverse Autocorrelation Standard Errors";
				break;
			case IACF2STD:
				s = "Indicates IACF Beyond Two Standard Errors";
				break;
			case IACFNORM:
				s = "Normalized Inverse Autocorrelations";
				break;
			case IACFPROB:
				s = "Inverse Autocorrelation Probabilities";
				break;
			case IACFLPROB:
				s = "Inverse Autocorrelation Log Probabilities";
				break;
			case WN:
				s = "White Noise Test Statistics";
				break;
			case WNPROB:
				s = "White Noise Test Probabilities";
				break;
			case WNLPROB:
				s = "White Noise Test Log Probabilities";
				break;
			}

			return s;
		}
	}

	/**
	 * Takes an array, so several statistics are set in one call.
	 */
	public void setStatistic(STATISTIC[] statistics);

	public void setNLAGOption(int nlag);

	/**
	 * Takes explicit lag numbers, while setNLAGOption takes a single count.
	 */
	public void setLAGSOption(int[] lags);

	public void setNPARMS(int nparms);

	public void setTRANSPOSEOption(boolean transpose);

}
