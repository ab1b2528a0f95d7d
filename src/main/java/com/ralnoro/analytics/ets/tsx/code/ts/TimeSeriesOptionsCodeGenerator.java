/*
 * Declares the options a time-series procedure code generator accepts, with one setter per
 * procedure option. It also defines enums for the keyword lists that PLOTS=, BYVECTORPLOT, PRINT=
 * and CROSSPLOT= take. DATA= and every OUT...= setter take a libref and a data set name pair. Each
 * enum has static lookups: a getXByName method turns a keyword string back into a constant, and
 * getDescription gives help text. For the plot enums, getODSGraphName and
 * getODSGraphPlotDescription give ODS graph names and their display labels, matched by position.
 * Every lookup takes the constant or name as an argument rather than acting on this, so a null
 * argument throws NullPointerException from the switch or from equals.
 */
package com.ralnoro.analytics.ets.tsx.code.ts;

import com.ralnoro.analytics.ets.tsx.code.CodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;

public interface TimeSeriesOptionsCodeGenerator extends CodeGenerator {
	
	/**
	 * Names the input data set: the libref selects the library and sasDataSetName selects the
	 * member within it.
	 */
	void setDATAOption(String libref, String sasDataSetName) throws CodeGeneratorException;
	
	void setCROSSPLOTOption(CROSSPLOT crossPlot) throws CodeGeneratorException;
	
	void setMAXERROROption(int maxError) throws CodeGeneratorException;
	
	/**
	 * The OUT...= setters below all follow the same libref and data set name pattern as DATA=, one
	 * per kind of output table named in the PLOT and PRINT descriptions.
	 */
	void setOUTOption(String libref, String sasDataSetName) throws CodeGeneratorException;
	
	void setOUTCORROption(String libref, String sasDataSetName) throws CodeGeneratorException;
	
	void setOUTCROSSCORROption(String libref, String sasDataSetName) throws CodeGeneratorException;
	
	void setOUTDECOMPOption(String libref, String sasDataSetName) throws CodeGeneratorException;
	
	void setOUTSEASONOption(String libref, String sasDataSetName) throws CodeGeneratorException;	
	
	void setOUTSPECTRAOption(String libref, String sasDataSetName) throws CodeGeneratorException;
	
	void setOUTSSAOption(String libref, String sasDataSetName) throws CodeGeneratorException;
	
	void setOUTSUMOption(String libref, String sasDataSetName) throws CodeGeneratorException;
	
	void setOUTTRENDOption(String libref, String sasDataSetName) throws CodeGeneratorException;
	
	/**
	 * Takes an array so that several PLOT keywords can be requested in one call; see PLOT for the
	 * accepted keywords.
	 */
	void setPLOTSOptions(PLOT[] plots) throws CodeGeneratorException;

	void setBYVECTORPLOTOptions(BYVECTORPLOT[] byVectorPlots) throws CodeGeneratorException;

	/**
	 * Takes an array of PRINT keywords, so several printed tables can be requested together.
	 */
	void setPRINTOptions(PRINT[] prints) throws CodeGeneratorException;
	
	void setPRINTDETAILSOption(boolean isPRINTDETAILS) throws CodeGeneratorException;
	
	void setSEASONALITYOption(int seasonality) throws CodeGeneratorException;
	
	void setSORTNAMESOption(boolean isSORTNAMES) throws CodeGeneratorException;
	
	/**
	 * Keywords for the PRINT= option; both lookups below handle all five constants.
	 */
	public enum PRINT {
		
		DECOMP, DESCSTATS, SEASONS, SUMMARY, TRENDS;
		
		/**
		 * Every constant has a case, so a non-null argument always yields non-empty text and the
		 * default branch keeps the empty string only as a fallback.
		 */
		public static String getDescription(PRINT print) {
			String s = "";
			switch(print) {
			case DECOMP:
				s="prints the seasonal decomposition similar to the OUTDECOMP= data set.";
				break;
			case DESCSTATS:
				s="prints a table of descriptive statistics for each variable.";
				break;
			case SEASONS:
				s="prints the seasonal statistics similar to the OUTSEASON= data set.";
				break;
			case SUMMARY:
				s="prints the summary statistics similar to the OUTSUM= data set.";
				break;
			case TRENDS:
				s="prints the trend statistics similar to the OUTTREND= data set.";
				break;
			default:
				break;
			}
			return s;
		}
		/**
		 * Matches the exact, case-sensitive constant name, so "decomp" or " DECOMP" returns null
		 * rather than throwing as valueOf would; callers must check for null.
		 */
		public static PRINT getPRINTByName(String printName) {
			PRINT print = null;
			if(printName.equals("DECOMP")) {
				print = DECOMP;
			} else if (printName.equals("DESCSTATS")) {
				print = DESCSTATS;
			} else if (printName.equals("SEASONS")) {
				print = SEASONS;
			} else if (printName.equals("SUMMARY")) {
				print = SUMMARY;
			} else if (printName.equals("TRENDS")) {
				print = TRENDS;
			}
			return print;
		}
	}
	
	/**
	 * Keywords for by-vector plots; for this enum the description, the ODS graph name and the
	 * label are all just the constant's own name.
	 */
	public enum BYVECTORPLOT	 {
		
		SERIES, SCALED, STACKED;
			
		public static String getDescription(BYVECTORPLOT byvectorplot) {
			String s = "";
			switch(byvectorplot) {
			case SERIES:
				s="SERIES";
				break;
			case SCALED:
				s="SCALED";
				break;
			case STACKED:
				s="STACKED";
				break;
			default:
				break;
			}

			return s;
		}

		/**
		 * Builds a new one-element array on each call, e.g. SCALED gives {"SCALED"}, so a caller
		 * that changes the array does not affect later calls.
		 */
		public static String[] getODSGraphName(BYVECTORPLOT byvectorplot) {
			String[] s = null;
			switch(byvectorplot) {
			case SERIES:
				s = new String[]{"SERIES"};				
				break;
			case SCALED:
				s = new String[]{"SCALED"};				
				break;
			case STACKED:
				s = new String[]{"STACKED"};				
				break;							
			default:
				break;
			}
			return s;
		}
		
		/**
		 * Returns the same one-element content as getODSGraphName, so the two arrays pair by index
		 * as they do for PLOT.
		 */
		public static String[] getODSGraphPlotDescription(BYVECTORPLOT byvectorplot) {
			String [] s = null;
			switch(byvectorplot) {
			case SERIES:
				s=new String[]{"SERIES"};
				break;
			case SCALED:
				s=new String[]{"SCALED"};
				break;
			case STACKED:
				s=new String[]{"STACKED"};
				break;
			default:
				break;
			}
			return s;
		}
		
		/**
		 * Exact, case-sensitive match on the constant name; an unmatched name returns null.
		 */
		public static BYVECTORPLOT getBYVECTORPLOTByName(String byvectorplotName) {
			BYVECTORPLOT byvectorplot = null;
			if(byvectorplotName.equals("SERIES")) {
				byvectorplot = SERIES;
			} else if (byvectorplotName.equals("SCALED")) {
				byvectorplot = SCALED;
			} else if (byvectorplotName.equals("STACKED")) {
				byvectorplot = STACKED;
			}
			return byvectorplot;
		}
	}
	
	/**
	 * Keywords for the PLOTS= option; most descriptions name the output data set whose content the
	 * plot draws.
	 */
	public enum PLOT {
		
		SERIES, HISTOGRAM, CYCLES, RESIDUAL, CORR, ACF, PACF, IACF, WN, 
		DECOMP, TCS, TCC, SIC, SC, SA, PCSA, IC, TC, CC, SPECTRUM, ALL;
		
		/**
		 * Has a case for every constant, including HISTOGRAM, CYCLES, PCSA and ALL, which have no
		 * ODS graph mapping in the methods below.
		 */
		public static String getDescription(PLOT plot) {
			String s = "";
			switch(plot) {
			case SERIES:
				s="Plots time series graphics. (OUT= data set)";
				break;
			case HISTOGRAM:
				s="Plots Series Histogram";
				break;
			case CYCLES:
				s="Seasonal Cycle Plot";
				break;
			case RESIDUAL:
				s="Plots residual time series graphics. (OUT= data set)";
				break;
			case CORR:
				s="Plots correlation panel graphics. (OUTCORR= data set)";
				break;
			case ACF:
				s="Plots autocorrelation function graphics. (OUTCORR= data set)";
				break;
			case PACF:
				s="Plots partial autocorrelation function graphics. (OUTCORR= data set)";
				break;
			case IACF:
				s="Plots inverse autocorrelation function graphics. (OUTCORR= data set)";
				break;
			case WN:
				s="Plots white noise graphics. (OUTCORR= data set)";
				break;
			case DECOMP:
				s="Plots seasonal adjustment panel graphics. (OUTDECOMP= data set)";
				break;
			case TCS:
				s="Plots the trend-cycle-seasonal component graphics. (OUTDECOMP= data set)";
				break;
			case TCC:
				s="Plots the trend-cycle component graphics. (OUTDECOMP= data set)";
				break;
			case SIC:
				s="Plots the seasonal-irregular component graphics. (OUTDECOMP= data set)";
				break;
			case SC:
				s="Plots the seasonal component graphics. (OUTDECOMP= data set)";
				break;
			case SA:
				s="Plots the seasonal adjusted graphics. (OUTDECOMP= data set)";
				break;
			case PCSA:
				s="Plots the percent change seasonal adjusted graphics. (OUTDECOMP= data set)";
				break;
			case IC:
				s="Plots the irregular component graphics. (OUTDECOMP= data set)";
				break;
			case TC:
				s="Plots the trend component graphics. (OUTDECOMP= data set)";
				break;
			case CC:
				s="Plots the cycle component graphics. (OUTDECOMP= data set)";
				break;
			case SPECTRUM:
				s="Plots the spectral density estimate (OUTSPECTRA= data set)";
				break;
			case ALL:
				s="Same as PLOT=(SERIES ACF PACF IACF WN).";
				break;
			default:
				break;
			}
			return s;
		}

		/**
		 * Maps a plot keyword to the ODS graph names it produces; some keywords produce two
		 * graphs, e.g. ACF gives ACFPlot and ACFNORMPlot. HISTOGRAM, CYCLES, PCSA and ALL have no
		 * case and fall to default, which returns null, so callers that loop over the result must
		 * check for null first.
		 */
		public static String[] getODSGraphName(PLOT plot) {
			String[] s = null;
			switch(plot) {
			case SERIES:
				s = new String[]{"SeriesPlot"};				
				break;
			case RESIDUAL:
				s = new String[]{"ResidualPlot"};				
				break;
			case CORR:
				s = new String[]{"CorrelationPlots"};				
				break;
			case ACF:
				s = new String[]{"ACFPlot","ACFNORMPlot"};				
				break;
			case PACF:
				s = new String[]{"PACFPlot","PACFNORMPlot"};				
				break;
			case IACF:
				s = new String[]{"IACFPlot","IACFNORMPlot"};				
				break;
			case WN:
				s = new String[]{"WhiteNoiseLogProb","WhiteNoiseProbability"};				
				break;
			case DECOMP:
				s = new String[]{"DecompositionPlots"};			
				break;
			case TCS:
				s = new String[]{"TrendCycleSeasonalPlot"};			
				break;
			case TCC:
				s = new String[]{"TrendCycleComponentPlot"};			
				break;
			case SIC:
				s = new String[]{"SeasonalIrregularComponentPlot"};			
				break;
			case SC:
				s = new String[]{"SeasonalComponentPlot"};			
				break;
			case SA:
				// The order pairs with the labels in getODSGraphPlotDescription: index 0 is the
				// percent-change plot and index 1 is the seasonally adjusted one.
				s = new String[]{"PercentChangeAdjustedplot","SeasonalAdjusted"};			
				break;
			case IC:
				s = new String[]{"IrregularComponentPlot"};			
				break;
			case TC:
				s = new String[]{"TrendComponentPlot"};			
				break;
			case CC:
				s = new String[]{"CycleComponentPlot"};			
				break;
			case SPECTRUM:
				s = new String[]{"SpectrumPlot"};			
				break;
			
			default:
				break;
			}

			return s;
		}
		/**
		 * Returns labels with the same length and order as getODSGraphName for the same constant,
		 * so index i here labels graph name i there; the same four constants return null.
		 */
		public static String[] getODSGraphPlotDescription(PLOT plot) {
			String [] s = null;
			switch(plot) {
			case SERIES:
				s=new String[]{"Time Series Plot"};
				break;
			case RESIDUAL:
				s=new String[]{"Residual Time Series Plot"};
				break;
			case CORR:
				s=new String[]{"Correlation Graphics Panel"};
				break;
			case ACF:
				s=new String[]{"Autocorrelation Function","Standardized Autocorrelation Function"};
				break;
			case PACF:
				s=new String[]{"Partial Autocorrelation Function","Standardized Partial Autocorrelation Function"};
				break;
			case IACF:
				s=new String[]{"Inverse Autocorrelation Function","Standardized Inverse Autocorrelation Function"};
				break;
			case WN:
				s=new String[]{"White Noise Log Probability","White Noise Probability"};
				break;
			case DECOMP:
				s=new String[]{"Decomposition Graphics Panel"};
				break;
			case TCS:
				s=new String[]{"Trend-Cycle-Seasonal Component"};
				break;
			case TCC:
				s=new String[]{"Trend-Cycle Component"};
				break;
			case SIC:
				s=new String[]{"Seasonal-Irregular Component"};
				break;
			case SC:
				s=new String[]{"Seasonal Component"};
				break;
			case SA:
				s=new String[]{"Percent-Change Seasonally Adjusted","Seasonally Adjusted"};
				break;
			case IC:
				s=new String[]{"Irregular Component"};
				break;
			case TC:
				s=new String[]{"Trend Component"};
				break;
			case CC:
				s=new String[]{"Cycle Component"};
				break;
			case SPECTRUM:
				s=new String[]{"Spectral Density Estimate"};
				break;

			default:
				break;
			}
			return s;
		}

		/**
		 * Covers all 21 constants by exact, case-sensitive name; each test is an equality, so the
		 * branch order does not change the result, and an unmatched name gives null.
		 */
		public static PLOT getPLOTByName(String plotName) {
			PLOT plot = null;
			if(plotName.equals("ALL")) {
				plot = ALL;
			} else if (plotName.equals("ACF")) {
				plot = ACF;
			} else if (plotName.equals("CORR")) {
				plot = CORR;
			} else if (plotName.equals("CC")) {
				plot = CC;
			} else if (plotName.equals("SPECTRUM")) {
				plot = SPECTRUM;
			} else if (plotName.equals("CYCLES")) {
				plot = CYCLES;
			} else if (plotName.equals("DECOMP")) {
				plot = DECOMP;
			} else if (plotName.equals("HISTOGRAM")) {
				plot = HISTOGRAM;
			} else if (plotName.equals("IACF")) {
				plot = IACF;
			} else if (plotName.equals("IC")) {
				plot = IC;
			} else if (plotName.equals("PACF")) {
				plot = PACF;
			} else if (plotName.equals("PCSA")) {
				plot = PCSA;
			} else if (plotName.equals("SA")) {
				plot = SA;
			} else if (plotName.equals("RESIDUAL")) {
				plot = RESIDUAL;
			} else if (plotName.equals("SC")) {
				plot = SC;
			} else if (plotName.equals("SIC")) {
				plot = SIC;
			} else if (plotName.equals("SERIES")) {
				plot = SERIES;
			} else if (plotName.equals("TC")) {
				plot = TC;
			} else if (plotName.equals("TCC")) {
				plot = TCC;
			} else if (plotName.equals("TCS")) {
				plot = TCS;
			} else if (plotName.equals("WN")) {
				plot = WN;
			}
			return plot;
		}
	}
	
	/**
	 * Keywords for the CROSSPLOT= option, which plots pairs of series against each other.
	 */
	public enum CROSSPLOT {
		
		SERIES, CCF, ALL;
		
		/**
		 * ALL has no case and returns null; CCF yields two graph names, with the normalized one
		 * first.
		 */
		public static String[] getODSGraphName(CROSSPLOT crossplot) {
			String[] s = null;
			switch(crossplot) {
			case CCF:
				s = new String[]{"CCFNORMPlot","CCFPlot"};				
				break;
			case SERIES:
				s = new String[]{"CrossSeriesPlot"};				
				break;
			default:
				break;
			}

			return s;
		}
		
		/**
		 * Labels pair with getODSGraphName by index: for CCF, index 0 labels CCFNORMPlot as the
		 * standardized function and index 1 labels CCFPlot as the plain one.
		 */
		public static String[] getODSGraphPlotDescription(CROSSPLOT crossplot) {
			String [] s = null;
			switch(crossplot) {
			case CCF:
				s=new String[]{"Standardized Cross-correlation Function","Cross-correlation Function"};
				break;
			case SERIES:
				s=new String[]{"Cross Series Plot"};
				break;
			default:
				break;
			}
			return s;
		}
		
		/**
		 * Exact, case-sensitive match on the constant name; an unmatched name returns null.
		 */
		public static CROSSPLOT getCROSSPLOTByName(String crossPlotName) {
			CROSSPLOT crossPlot = null;
			if(crossPlotName.equals("ALL")) {
				crossPlot = ALL;
			} else if (crossPlotName.equals("CCF")) {
				crossPlot = CCF;
			} else if (crossPlotName.equals("SERIES")) {
				crossPlot = SERIES;
			}
			return crossPlot;
		}
		
		/**
		 * Unlike the two ODS lookups above, this method has a case for ALL, so every constant gets
		 * text.
		 */
		public static String getDescription(CROSSPLOT crossplot) {
			String s = "";
			switch(crossplot) {
			case CCF:
				s="plots autocorrelation function graphics. (OUTCORR= data set)";
				break;
			case SERIES:
				s="plots time series graphics. (OUT= data set)";
				break;
			case ALL:
				s="same as PLOT=(SERIES CCF).";
				break;
			default:
				break;
			}

			return s;
		}

	}
	
	
}
