/*
 * Specifies a SAS cross-correlation generator with a chosen statistics list, lag count or explicit
 * lags, and a transpose flag. It also provides readable labels for each statistic.
 */
package com.ralnoro.analytics.ets.tsx.code.ts;

import com.ralnoro.analytics.ets.tsx.code.CodeGenerator;

public interface CrossCorrelationCodeGenerator extends CodeGenerator {

	public static enum STATISTIC {
		LAG, N, CCOV, CCF, CCFSTD, CCF2STD, CCFNORM,

		CCFPROB, CCFLPROB;

		/**
		 * Returns the label for each constant; every constant has a case, and a null argument
		 * makes the switch throw NullPointerException.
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
			case CCOV:
				s = "Cross-Covariances";
				break;
			case CCF:
				s = "Cross-correlations";
				break;
			case CCFSTD:
				s = "Cross-correlation Standard Errors";
				break;
			case CCF2STD:
				s = "Indicates CCF Beyond Two Standard Errors";
				break;
			case CCFNORM:
				s = "Normalized Cross-correlations";
				break;
			case CCFPROB:
				s = "Cross-correlations Probabilities";
				break;
			case CCFLPROB:
				s = "Cross-correlations Log Probabilities";
				break;
			}

			return s;
		}
	}

	public void setStatistic(STATISTIC[] statistics);

	public void setNLAGOption(int nlag);

	public void setLAGSOption(int[] lags);

	public void setTRANSPOSEOption(boolean transpose);

}
