/*
 * Declares the options a trend statistics code generator accepts: which statistics to compute, how
 * many periods to cover, and whether to transpose the output. A STATISTIC enum supplies a readable
 * label for each statistic keyword.
 */
package com.ralnoro.analytics.ets.tsx.code.ts;

import com.ralnoro.analytics.ets.tsx.code.CodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;
import com.ralnoro.analytics.ets.tsx.ts.TimeSeriesException;

public interface TrendCodeGenerator extends CodeGenerator {
	
	void setSTATISTICS(STATISTIC[] statistics)	throws CodeGeneratorException;
	
	void setNPERIODSOption(int nPERIODS) throws CodeGeneratorException;
	
	/**
	 * Unlike the other setters, this one declares TimeSeriesException rather than
	 * CodeGeneratorException, so callers need a separate catch for it.
	 */
	void setTRANSPOSEOPtion(boolean isTRANSPOSE) throws TimeSeriesException;
	
	public enum STATISTIC {
		
		NOBS, N, NMISS, MINIMUM, MAXIMUM, RANGE, SUM, MEAN, STDDEV, CSS, USS, MEDIAN;
		
		/**
		 * Every constant has a case, so a non-null argument always gets a label; a null argument
		 * makes the switch throw NullPointerException.
		 */
		public static String getDescription(STATISTIC statistic) {
			String s = "";
			switch(statistic) {
			case NOBS:
				s="Number of Observations";
				break;
			case N:
				s="Number of Non-Missing Observations";
				break;
			case NMISS:
				s="Number of Missing Observations";
				break;
			case MINIMUM:
				s="Minimum Value";
				break;
			case MAXIMUM:
				s="Maximum Value";
				break;
			case RANGE:
				s="Range Value";
				break;
			case SUM:
				s="Summation Value";
				break;
			case MEAN:
				s="Mean Value";
				break;
			case STDDEV:
				s="Standard Deviation";
				break;
			case CSS:
				s="Corrected Sum of Squares";
				break;
			case USS:
				s="Uncorrected Sum of Squares";
				break;
			case MEDIAN:
				s="Median Value";
				break;
			
			default:
				break;
			}

			return s;
		}
		
	}

}
