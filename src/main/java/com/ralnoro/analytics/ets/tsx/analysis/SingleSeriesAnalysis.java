package com.ralnoro.analytics.ets.tsx.analysis;

import com.ralnoro.analytics.ets.tsx.code.ts.VariableOptionsCodeGenerator;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;

/**
 * Single Series Time Series Analysis. It is an abstract interface to represent one <code>SingleSeriesAnalysis</code> object
 * that contains the information about the execution of PROC TIMESERIES  statements in order to provide an univariate analysis.
 *
 */
public interface SingleSeriesAnalysis  extends UpdatableElement {
	
	
	/**
	 * Plot Type.  Types of plots to be output by example from a component - the SeriesPlot, or the TrendCycleComponentPlot.
	 * Type of plot output by the DECOMP Proc TIMESERIES statement
	 */
	public enum PLOT_ODS{SERIES, HISTOGRAM, CYCLES, RESIDUAL, CORR, ACF, PACF, IACF, WN, DECOMP, TCS, TCC, SIC, SC, SA, PCSA, IC, TC, CC, SPECTRUM, ALL;
		/**
		 * Returns the help text for a PLOT= value. Every constant has a case, so the empty string
		 * is returned only if a constant is added without one.
		 */
		public static String getDescription(PLOT_ODS plot){
			String s = "";
			// A null plot throws NullPointerException here, because switching on a null enum does.
			switch(plot){
				case SERIES:
					s = "Plots time series graphics. (OUT= data set)";
					break;
				case HISTOGRAM:
					s = "Plots Series Histogram";
					break;
				case CYCLES:
					s = "Seasonal Cycle Plot";
					break;
				case RESIDUAL:
					s = "Plots residual time series graphics. (OUT= data set)";
					break;
				case CORR:
					s = "Plots correlation panel graphics. (OUTCORR= data set)";
					break;
				case ACF:
					s = "Plots autocorrelation function graphics. (OUTCORR= data set)";
					break;
				case PACF:
					s = "Plots partial autocorrelation function graphics. (OUTCORR= data set)";
					break;
				case IACF:
					s = "Plots inverse autocorrelation function graphics. (OUTCORR= data set)";
					break;
				case WN:
					s = "Plots white noise graphics. (OUTCORR= data set)";
					break;
				case DECOMP:
					s = "Plots seasonal adjustment panel graphics. (OUTDECOMP= data set)";
					break;
				case TCS:
					s = "Plots the trend-cycle-seasonal component graphics. (OUTDECOMP= data set)";
					break;
				case TCC:
					s = "Plots the trend-cycle component graphics. (OUTDECOMP= data set)";
					break;
				case SIC:
					s = "Plots the seasonal-irregular component graphics. (OUTDECOMP= data set)";
					break;
				case SC:
					s = "Plots the seasonal component graphics. (OUTDECOMP= data set)";
					break;
				case SA:
					s = "Plots the seasonal adjusted graphics. (OUTDECOMP= data set)";
					break;
				case PCSA:
					s = "Plots the percent change seasonal adjusted graphics. (OUTDECOMP= data set)";
					break;
				case IC:
					s = "Plots the irregular component graphics. (OUTDECOMP= data set)";
					break;
				case TC:
					s = "Plots the trend component graphics. (OUTDECOMP= data set)";
					break;
				case CC:
					s = "Plots the cycle component graphics. (OUTDECOMP= data set)";
					break;
				case SPECTRUM:
					s = "Plots the spectral density estimate (OUTSPECTRA= data set)";
					break;
				case ALL:
					s = "Same as PLOT=(SERIES ACF PACF IACF WN).";
					break;							
				default:
			}
			return s;
		}
		/**
		 * Returns the ODS graph names that a PLOT= value produces. HISTOGRAM, CYCLES, PCSA and ALL
		 * have no case and return null, so callers must check for null. The array is index-aligned
		 * with getODSGraphPlotDescription. For example, ACF gives {"ACFPlot", "ACFNORMPlot"},
		 * which pairs with {"Autocorrelation Function", "Standardized Autocorrelation Function"}.
		 * Adding or reordering a name here needs the same change there.
		 */
		public static String[] getODSGraphName(PLOT_ODS plot){
			String[] s = null;
			// A null plot throws NullPointerException here instead of returning null.
			switch(plot){
			case SERIES:
				s = new String[] { "SeriesPlot" };
				break;
			case RESIDUAL:
				s = new String[] { "ResidualPlot" };
				break;
			case CORR:
				s = new String[] { "CorrelationPlots" };
				break;
			case ACF:
				s = new String[] { "ACFPlot", "ACFNORMPlot" };
				break;
			case PACF:
				s = new String[] { "PACFPlot", "PACFNORMPlot" };
				break;
			case IACF:
				s = new String[] { "IACFPlot", "IACFNORMPlot" };
				break;
			case WN:
				s = new String[] { "WhiteNoiseLogProb", "WhiteNoiseProbability" };
				break;						
			case DECOMP:
				s = new String[] { "DecompositionPlots" };
				break;
			case TCS:
				s = new String[] { "TrendCycleSeasonalPlot" };
				break;
			case TCC:
				s = new String[] { "TrendCycleComponentPlot" };
				break;
			case SIC:
				s = new String[] { "SeasonalIrregularComponentPlot" };
				break;
			case SC:
				s = new String[] { "SeasonalComponentPlot" };
				break;
			case SA:
				// SA yields two graphs, percent-change first. PCSA has no names of its own in this
				// table.
				s = new String[] { "PercentChangeAdjustedplot", "SeasonalAdjusted" };
				break;
			case IC:
				s = new String[] { "IrregularComponentPlot" };
				break;
			case TC:
				s = new String[] { "TrendComponentPlot" };
				break;
			case CC:
				s = new String[] { "CycleComponentPlot" };
				break;
			case SPECTRUM:
				s = new String[] { "SpectrumPlot" };
				break;
			default:															
			}
			return s;
		}
		/**
		 * Labels for the graphs named by getODSGraphName, one per name in the same order. It
		 * returns null for the same four constants: HISTOGRAM, CYCLES, PCSA and ALL.
		 */
		public static String[] getODSGraphPlotDescription(PLOT_ODS plot){
			String[] s = null;
			switch(plot){
			case SERIES:
				s = new String[] { "Time Series Plot" };
				break;
			case RESIDUAL:
				s = new String[] { "Residual Time Series Plot" };
				break;
			case CORR:
				s = new String[] { "Correlation Graphics Panel" };
				break;
			case ACF:
				s = new String[] { "Autocorrelation Function", "Standardized Autocorrelation Function" };
				break;
			case PACF:
				s = new String[] { "Partial Autocorrelation Function", "Standardized Partial Autocorrelation Function" };
				break;
			case IACF:
				s = new String[] { "Inverse Autocorrelation Function","Standardized Inverse Autocorrelation Function" };
				break;
			case WN:
				s =  new String[] { "White Noise Log Probability", "White Noise Probability" };
				break;						
			case DECOMP:
				s = new String[] { "Decomposition Graphics Panel" };
				break;
			case TCS:
				s = new String[] { "Trend-Cycle-Seasonal Component" };
				break;
			case TCC:
				s = new String[] { "Trend-Cycle Component" };
				break;
			case SIC:
				s = new String[] { "Seasonal-Irregular Component" };
				break;
			case SC:
				s = new String[] { "Seasonal Component" };
				break;
			case SA:
				s = new String[] { "Percent-Change Seasonally Adjusted", "Seasonally Adjusted" };
				break;
			case IC:
				s = new String[] { "Irregular Component" };
				break;
			case TC:
				s = new String[] { "Trend Component" };
				break;
			case CC:
				s = new String[] { "Cycle Component" };
				break;
			case SPECTRUM:
				s = new String[] { "Spectral Density Estimate" };
				break;
			default:															
			}
			return s;
		}	
		/**
		 * Maps an exact, case-sensitive constant name to a PLOT_ODS. It returns null for null, for
		 * unknown text such as "acf", and for "HISTOGRAM", "CYCLES", "PCSA" and "ALL", which are
		 * not matched. So name() followed by this lookup does not round-trip for those four.
		 */
		public static PLOT_ODS getPLOTByName(String plotName){
			PLOT_ODS plot = null;
			if (plotName!=null){
				if(plotName.equals("ACF")){
					plot =  PLOT_ODS.ACF;
				}else if(plotName.equals("CORR")){
					plot =  PLOT_ODS.CORR;
				}else if(plotName.equals("CC")){
					plot =  PLOT_ODS.CC;
				}else if(plotName.equals("DECOMP")){
					plot =  PLOT_ODS.DECOMP;
				}else if(plotName.equals("IACF")){
					plot =  PLOT_ODS.IACF;
				}else if(plotName.equals("IC")){
					plot =  PLOT_ODS.IC;
				}else if(plotName.equals("PACF")){
					plot =  PLOT_ODS.PACF;
				}else if(plotName.equals("SA")){
					plot =  PLOT_ODS.SA;
				}else if(plotName.equals("RESIDUAL")){
					plot =  PLOT_ODS.RESIDUAL;
				}else if(plotName.equals("SC")){
					plot =  PLOT_ODS.SC;
				}else if(plotName.equals("SIC")){
					plot =  PLOT_ODS.SIC;
				}else if(plotName.equals("SERIES")){
					plot =  PLOT_ODS.SERIES;
				}else if(plotName.equals("TC")){
					plot =  PLOT_ODS.TC;
				}else if(plotName.equals("TCC")){
					plot =  PLOT_ODS.TCC;
				}else if(plotName.equals("TCS")){
					plot =  PLOT_ODS.TCS;
				}else if(plotName.equals("WN")){
					plot =  PLOT_ODS.WN;
				}else if(plotName.equals("SPECTRUM")){
					plot =  PLOT_ODS.SPECTRUM;					
				}
			}
			return plot;
		}
		}	
	
	/**
	 * Cross variable plot (for crosstalk between series). Types of plots to be output by example from a component - 
	 * the SeriesPlot, or the TrendCycleComponentPlot. Type of plot output by the DECOMP Proc TIMESERIES statement.
	 */
	public enum CROSSPLOT_ODS{SERIES, CCF, ALL;
		/**
		 * Returns the help text for a cross-plot value. Every constant has a case, so the empty
		 * string is not returned for a non-null value.
		 */
		public static String getDescription(CROSSPLOT_ODS plot){
			String s = "";
			switch(plot){
				case SERIES:
					s = "Plots time series graphics. (OUT= data set)";
					break;
				case CCF:
					s = "Plots the cross-correlation functions (OUTCROSSCORR= data set)";
					break;
				case ALL:
					s = "same as PLOTS=(SERIES CCF).";
					break;							
				default:
			}
			return s;
		}
		/**
		 * Unlike PLOT_ODS, ALL returns a one-element array holding an empty string, not null. A
		 * caller iterating the result gets one blank graph name for ALL.
		 */
		public static String[] getODSGraphName(CROSSPLOT_ODS plot){
			String[] s = null;
			// A null crossPlot throws NullPointerException here.
			switch(plot){
			case SERIES:
				s = new String[] { "CrossSeriesPlot" };
				break;
			case CCF:
				s = new String[] { "CCFPlot"};
				break;
			case ALL:
				s = new String[] { ""};
				break;
			default:					
			}
			return s;
		}
		public static String[] getODSGraphCROSSPlotDescription(CROSSPLOT_ODS crossPlot){
			String[] s = null;
			switch(crossPlot){
			case SERIES:
				s = new String[] { "Cross series plot" };
				break;
			case CCF:
				// CCF has two descriptions, but getODSGraphName gives it a single name. These two
				// arrays are therefore not index-aligned here, unlike the PLOT_ODS tables.
				s = new String[] { "Normalized cross-correlation function","Cross-correlation function" };
				break;
			case ALL:
				s = new String[] { ""};
				break;
			default:					
			}
			return s;
		}
		/**
		 * Matches all three constants by exact, case-sensitive name. It returns null for null or
		 * unknown text rather than throwing as valueOf would.
		 */
		public static CROSSPLOT_ODS getCROSSPLOTByName(String crossPlotName){
			CROSSPLOT_ODS crossPlot = null;
			if (crossPlotName!=null){
				if(crossPlotName.equals("CCF")){
					crossPlot =  CROSSPLOT_ODS.CCF;
				}else if(crossPlotName.equals("SERIES")){
					crossPlot =  CROSSPLOT_ODS.SERIES;
				}else if(crossPlotName.equals("ALL")){
					crossPlot =  CROSSPLOT_ODS.ALL;
				}
			}
			return crossPlot;
		}
	}
	
	/**
	 * Type of print output by the DECOMP Proc TIMESERIES statement.
	 */
	public enum PRINT_ODS{ DECOMP, DESCSTATS, SEASONS, SUMMARY, TRENDS;
		/**
		 * Returns the help text for a PRINT= value. Every constant has a case, so the empty string
		 * is only reachable through a constant added without one.
		 */
		public static String getDescription(PRINT_ODS print){
			String s = "";
			// A null print throws NullPointerException here.
			switch(print){
				case DECOMP:
					s = "prints the seasonal decomposition similar to the OUTDECOMP= data set.";
					break;
				case DESCSTATS:
					s = "prints a table of descriptive statistics for each variable.";
					break;
				case SEASONS:
					s = "prints the seasonal statistics similar to the OUTSEASON= data set.";
					break;
				case SUMMARY:
					s = "prints the summary statistics similar to the OUTSUM= data set.";
					break;
				case TRENDS:
					s = "prints the trend statistics similar to the OUTTREND= data set.";
					break;							
				default:
			}
			return s;
		}
		/**
		 * Matches all five constants by exact, case-sensitive name. It returns null for null or
		 * unmatched text.
		 */
		public static PRINT_ODS getPRINTByName(String printName){
			PRINT_ODS print = null;
			if (printName!=null){
				if(printName.equals("DECOMP")){
					print =  PRINT_ODS.DECOMP;
				}else if(printName.equals("DESCSTATS")){
					print =  PRINT_ODS.DESCSTATS;
				}else if(printName.equals("SEASONS")){
					print =  PRINT_ODS.SEASONS;
				}else if(printName.equals("SUMMARY")){
					print =  PRINT_ODS.SUMMARY;
				}else if(printName.equals("TRENDS")){
					print =  PRINT_ODS.TRENDS;
				}
			}
			return print;
		}		
	}
	
	/**
	 * Transformation types.   Transformation to apply to the variable specified.   
	 * Transformation option for proc Time series.
	 */
	public enum TRANSFORM_ODS {
		NONE, LOG, SQRT, LOGISTIC, 	
		  /**
		   * Box-Cox(n) transformation where n is a real number.
		   */
		  BOXCOX(null);
		/**
		 * The field belongs to the enum constant, so each constant has one value shared by every
		 * holder of that constant. A call to setBoxCoxValue on BOXCOX changes what every other
		 * user of BOXCOX reads.
		 */
		private Double boxCoxValue = null;
		/**
		 * Used by NONE, LOG, SQRT and LOGISTIC, which start with a null Box-Cox value and keep it
		 * unless setBoxCoxValue is called on them.
		 */
		private TRANSFORM_ODS(){
		};
		/**
		 * BOXCOX is declared with null, so it also has no value until setBoxCoxValue or
		 * getTRANSFORMByName stores one.
		 */
		private TRANSFORM_ODS(Double boxCoxValue){
			this.boxCoxValue = boxCoxValue;
		}
		public Double getBoxCoxValue() {
			return boxCoxValue;
		}
		public void setBoxCoxValue(Double boxCoxValue) {
			this.boxCoxValue = boxCoxValue;
		}
		/**
		 * This takes the code generator's TRANSFORM type, not TRANSFORM_ODS, so the Box-Cox value
		 * in the text comes from that object and not from the BOXCOX constant here. There is no
		 * default branch, so an unmatched constant returns the empty string.
		 */
		public static String getDescription(VariableOptionsCodeGenerator.TRANSFORM transform){
			String s = "";
			// A null transform throws NullPointerException here.
			switch(transform){
				case NONE:
					s = "No transformation is applied";
					break;
				case LOG:
					s = "Logarithmic transformation";
					break;
				case SQRT:
					s = "Square-root transformation";
					break;
				case LOGISTIC:
					s = "Logistic transformation";
					break;
				case BOXCOX:
					s = "Box-Cox(n)transformation with value: " + transform.getBoxCoxValue();
					break;
			}
			return s;
		}
		/**
		 * Maps an exact, case-sensitive name to a TRANSFORM_ODS, returning null for null or
		 * unknown text. optionalBoxCoxParameter is read only when the name is "BOXCOX" and is
		 * ignored for the other four.
		 */
		public static TRANSFORM_ODS getTRANSFORMByName(String transformName, Double optionalBoxCoxParameter){
			TRANSFORM_ODS transform_ods = null;
			if (transformName!=null){
				if(transformName.equals("NONE")){
					transform_ods =  TRANSFORM_ODS.NONE;
				}else if(transformName.equals("LOG")){
					transform_ods =  TRANSFORM_ODS.LOG;
				}else if(transformName.equals("SQRT")){
					transform_ods =  TRANSFORM_ODS.SQRT;
				}else if(transformName.equals("LOGISTIC")){
					transform_ods =  TRANSFORM_ODS.LOGISTIC;
				}else if(transformName.equals("BOXCOX")){
					transform_ods =  TRANSFORM_ODS.BOXCOX;
					// This writes to the single shared BOXCOX constant, even when the parameter is
					// null. A null therefore clears any value an earlier lookup stored, and every
					// holder of BOXCOX sees the new value.
					transform_ods.setBoxCoxValue(optionalBoxCoxParameter);
				}
			}
			return transform_ods;
		}
	}
	
	/**
	 * The following decomposition components (and their standard errors) are listed in order by the &lt;name&gt; option.
	 */
	public enum DECOMP_COMPONENT_ODS {
		  	/**
	  		* Original series
	  		*/
	        ORIGINAL,
	        
	        /**
	  		* Trend-cycle component
	  		*/
	        TRENDCYCLE,
	        
	        /**
	         * Seasonal-irregular component
	         */        
	        SEASONIRREGULAR,
	        
	        /**
	         * Seasonal component
	         */
	        SEASONAL,
	        
	        /**
	         * Standard error of the seasonal component
	         */
	        SCSTD,
	        
	        /**
	         * Trend-cycle-seasonal component
	         */        
	        TRENDCYCLESEASON,
	        
	        /**
	         * Irregular component
	         */
	        IRREGULAR,
	        
	        /**
	         * Seasonal-adjusted component
	         */
	        ADJUSTED,
	        
	        /**
	         * Percent-change-seasonally-adjusted component
	         */
	        PCSA,
	        
	        
	        /**
	  		* Trend component
	  		*/
	        TC,
	        
	        /**
	         * Cycle component
	         */
	        CYCLE;    
		/**
		 * Returns the display label for a decomposition component. All eleven constants have a
		 * case, so the empty string is only reachable for a constant added without one.
		 */
		public static String getDescription(DECOMP_COMPONENT_ODS component) {
			String s="";
			// A null component throws NullPointerException here.
			switch(component){
			case ORIGINAL:
				s = "Original Series";
				break;
			case TRENDCYCLE:
				s="Trend-Cycle Component";
				break;
			case SEASONIRREGULAR:
				s="Seasonal-Irregular Component";
				break;
			case SEASONAL:
				s="Seasonal Component";
				break;
			case SCSTD:
				s="Seasonal Component Standard Errors";
				break;				
			case TRENDCYCLESEASON:
				s="Trend-Cycle-Seasonal Component";
				break;
			case IRREGULAR:
				s="Irregular Component";
				break;
			case ADJUSTED:
				s="Seasonal Adjusted";
				break;
			case PCSA:
				s="Percent Change Seasonal Adjusted";
				break;
			case TC:
				s="Trend Component";
				break;
			case CYCLE:
				s="Cycle Component";
				break;
			default:
			}
			return s;
		}
		/**
		 * Matches all eleven constants by exact, case-sensitive name. It returns null for null or
		 * unmatched text.
		 */
		public static DECOMP_COMPONENT_ODS getDECOMP_COMPONENT_ODSByName(String name){
			DECOMP_COMPONENT_ODS decomp_component_ods = null;
			if (name!=null){
				if(name.equals("ORIGINAL")){
					decomp_component_ods =  DECOMP_COMPONENT_ODS.ORIGINAL;
				}else if(name.equals("TRENDCYCLE")){
					decomp_component_ods =  DECOMP_COMPONENT_ODS.TRENDCYCLE;
				}else if(name.equals("SEASONIRREGULAR")){
					decomp_component_ods =  DECOMP_COMPONENT_ODS.SEASONIRREGULAR;
				}else if(name.equals("SEASONAL")){
					decomp_component_ods =  DECOMP_COMPONENT_ODS.SEASONAL;
				}else if(name.equals("SCSTD")){
					decomp_component_ods =  DECOMP_COMPONENT_ODS.SCSTD;
				}else if(name.equals("TRENDCYCLESEASON")){
					decomp_component_ods =  DECOMP_COMPONENT_ODS.TRENDCYCLESEASON;
				}else if(name.equals("IRREGULAR")){
					decomp_component_ods =  DECOMP_COMPONENT_ODS.IRREGULAR;
				}else if(name.equals("ADJUSTED")){
					decomp_component_ods =  DECOMP_COMPONENT_ODS.ADJUSTED;
				}else if(name.equals("PCSA")){
					decomp_component_ods =  DECOMP_COMPONENT_ODS.PCSA;
				}else if(name.equals("TC")){
					decomp_component_ods =  DECOMP_COMPONENT_ODS.TC;
				}else if(name.equals("CYCLE")){
					decomp_component_ods =  DECOMP_COMPONENT_ODS.CYCLE;
				}
			}
			return decomp_component_ods;
		}	        
	}
	
	
	/**
	 * Decomposition modes, each with the range of series values it allows.
	 */
	enum DECOMP_MODE_ODS{ADDITIVE(RANGE_ODS.ALL), MULTIPLICATIVE(RANGE_ODS.POSITIVE), LOGADDITIVE(RANGE_ODS.POSITIVE), 
						PSEUDOADDITIVE(RANGE_ODS.NONNEGATIVE), MULTORADD(RANGE_ODS.ALL);   
		
		/**
		 * Set once by the constructor from each constant's argument and never reassigned, so it is
		 * never null for the five declared modes.
		 */
		private RANGE_ODS range;		
		
		/**
		 * Matches all five modes by exact, case-sensitive name. It returns null for null or
		 * unmatched text.
		 */
		public static DECOMP_MODE_ODS getDECOMP_MODE_ODSByName(String modeName){
			DECOMP_MODE_ODS decomp_mode_ods = null;
			if (modeName!=null){
				if(modeName.equals("ADDITIVE")){
					decomp_mode_ods =  DECOMP_MODE_ODS.ADDITIVE;
				}else if(modeName.equals("MULTIPLICATIVE")){
					decomp_mode_ods =  DECOMP_MODE_ODS.MULTIPLICATIVE;
				}else if(modeName.equals("LOGADDITIVE")){
					decomp_mode_ods =  DECOMP_MODE_ODS.LOGADDITIVE;
				}else if(modeName.equals("PSEUDOADDITIVE")){
					decomp_mode_ods =  DECOMP_MODE_ODS.PSEUDOADDITIVE;
				}else if(modeName.equals("MULTORADD")){
					decomp_mode_ods =  DECOMP_MODE_ODS.MULTORADD;
				}
			}
			return decomp_mode_ods;
		}	
		
		/**
		 * Value ranges a decomposition mode accepts. POSITIVE excludes zero and NONNEGATIVE
		 * includes it. For example, a series containing 0 fits PSEUDOADDITIVE but not
		 * MULTIPLICATIVE or LOGADDITIVE.
		 */
		public enum RANGE_ODS{
			ALL,NONNEGATIVE,POSITIVE;
			/**
			 * Matches the three ranges by exact, case-sensitive name. It returns null for null or
			 * unmatched text.
			 */
			public static RANGE_ODS getRANGE_ODSByName(String name){
				RANGE_ODS range_ods = null;
				if (name!=null){
					if(name.equals("ALL")){
						range_ods =  RANGE_ODS.ALL;
					}else if(name.equals("NONNEGATIVE")){
						range_ods =  RANGE_ODS.NONNEGATIVE;
					}else if(name.equals("POSITIVE")){
						range_ods =  RANGE_ODS.POSITIVE;
					}
				}
				return range_ods;
			}
		}
				
		/**
		 * Only the constant declarations call this, so each mode's range is fixed at class load.
		 * ADDITIVE and MULTORADD get ALL, MULTIPLICATIVE and LOGADDITIVE get POSITIVE, and
		 * PSEUDOADDITIVE gets NONNEGATIVE.
		 */
		private DECOMP_MODE_ODS(RANGE_ODS r){
			range = r;				
		}		
		/**
		 * Changing a mode's range means changing its constant's argument, since there is no
		 * setter.
		 */
		public RANGE_ODS getRANGE() {
			return range;
		}
		/**
		 * Returns a label for the mode. Every label ends in a space, and there is no default
		 * branch, so a mode added without a case gets the empty string.
		 */
		public static String getDescription(DECOMP_MODE_ODS mode){
			String s = "";
			// A null mode throws NullPointerException here.
			switch(mode){
				case ADDITIVE:
					s = "Additive decomposition ";
					break;
				case MULTIPLICATIVE:
					s = "Multiplicative decomposition ";
					break;
				case LOGADDITIVE:
					s = "Log additive decomposition ";
					break;
				case PSEUDOADDITIVE:
					s = "Pseudo-additive decomposition ";
					break;
				case MULTORADD:
					s = "Multiplicative or additive decomposition ";
					break;
			}
			return s;
		}		
	}	
	
	
	
	
	
	
	/**
	 * Generates the Decomposition.
	 * @param componentNames  Type of Decomposition components.
	 * @param mode        Mode of time series decomposition.
	 * @param Lambda    Specifies an integer smoothing parameter value used in trendcycle calculations.
	 * @param Periods   Specifies the number of seasonal periods N.
	 * @param transpose Implants the DECOMPVAR variable as a series of outs variables.
	 * @throws AnalysisException if an error occurs.
	 */
	public void setDECOMPOSITION(DECOMP_COMPONENT_ODS[] componentNames, DECOMP_MODE_ODS mode, Integer Lambda, Integer Periods, Boolean transpose) throws AnalysisException;
	/**
	 * Retrieves the  decomposition components names to be added to the OUTDECOMP data set generated from a Decomposition plot.
	 * @return List of decomposition components names.
	 * @throws AnalysisException if an error occurs.
	 */
	public DECOMP_COMPONENT_ODS[] getDECOMP_COMPONENTS() throws AnalysisException;
	/**
	 * Retrieves the decomposition mode.
	 * @return Decomposition mode of the decomposition list.
	 * @throws AnalysisException if an error occurs.
	 */
	public DECOMP_MODE_ODS getDECOMP_MODEOption() throws AnalysisException;
	/**
	 * Retrieves the Decomposition smoothing parameter value.
	 * @return lambda specifies an integer smoothing parameter value used in trend-cycle calculations.
	 * @throws AnalysisException if an error occurs.
	 */
	public int getDECOMP_LAMBDAOption() throws AnalysisException;
	/**
	 * Retrieves the  number of seasonal periods N.
	 * @return the number of seasonal periods.
	 * @throws AnalysisException if an error occurs.
	 */
	public int getDECOMP_NPERIODSOption() throws AnalysisException;
	/**
	 * @return true if the decompvar variable is implanted as a series of vars variable. false otherwise
	 * @throws AnalysisException if an error occurs.
	 */
	public boolean getDECOMP_TRANSPOSEOption() throws AnalysisException;
	/**
	 * Retrieves the name of this <code>SingleSeriesAnalysis</code> object.
	 * Each <code>SingleSeriesAnalysis</code> object should have a unique name that identifies the analysis.
	 * @return The name of this <code>SingleSeriesAnalysis</code> object.
	 * @throws AnalysisException if an error occurs.
	 */
	public String getName() throws AnalysisException;
	
	/**
	 * Retrieves the <code>CompositeSingleSeriesAnalysis</code> object for this <code>SingleSeriesAnalysis</code> object.
	 * 
	 * @return The <code>CompositeSingleSeriesAnalysis</code> object for this <code>SingleSeriesAnalysis</code> object.
	 * @throws AnalysisException if an error occurs.
	 */
	public CompositeSingleSeriesAnalysis getCompositeAnalysis() throws AnalysisException;
	
	/**
	 * Opens the <code>SingleSeriesAnalysis</code> object. 
	 * Opening the <code>SingleSeriesAnalysis</code> object loads the analysis into memory.
	 * @throws AnalysisException if an error occurs.
	 */
	public void open() throws AnalysisException;
	
	/**
	 * Closes the <code>SingleSeriesAnalysis</code> object. 
	 * Closing the <code>SingleSeriesAnalysis</code> object removes the analysis from memory.
	 * @throws AnalysisException if an error occurs.
	 */
	public void close() throws AnalysisException;
	
	/**
	 * Saves the analysis, indicating that the user wants the analysis to persist after the program has ended.
	 * @throws AnalysisException if an error occurs.
	 */
	public void save() throws AnalysisException;
	
	/**
	 * Retrieves the saved status of the adapter.
	 * If the adapter is saved it means that it exits or, is supposed to exists, on the hard disk and subject to persistence.
	 * If it is not saved, it means that the adapter is in memory only.
	 * @return true if the adapter is saved, false otherwise.
	 * @throws AnalysisException if this information is not available.
	 */
	public boolean isSaved() throws AnalysisException;
	
	/**
	 * Retrieves all the ODS result data bytes for this analysis.
	 * 
	 * The return value is an array of byte arrays, one byte array for each named result item.
	 * For example, a <code>SingleSeriesAnalysis</code> object may have two result items,
	 * one containing the scoring code and one containing the ODS graphics data. 
	 * In this case, the result of this method would be an array of two byte arrays.
	 * 
	 * @return An array of byte arrays containing the result data.
	 * @throws AnalysisException if the result data is not available.
	 */
	public byte[][] getODSResults() throws AnalysisException;
	
	
	/**
	 * Sets the PLOT Option in the PROC TIMESERIES statement.
	 * The PLOT option indicates time series graphics to be generated.
	 * @param plot Plot option to be set in the PROC TIMESERIES statement.
	 * @throws AnalysisException if this information is not available.
	 */
	public void setPLOT(PLOT_ODS plot) throws AnalysisException;
	/**
	 * Retrieves the PLOT Option in the PROC TIMESERIES statement.
	 * The PLOT option indicates time series graphics to be generated.
	 * @return Plot option set in the PROC TIMESERIES statement.
	 * @throws AnalysisException if an error occurs.
	 */
	public PLOT_ODS getPLOT() throws AnalysisException;
	/**
	 * Sets the Crossplot Option for the Crossplot of the Crosstalk between two series in the PROC TIMESERIES statement.
	 * @param crossPlot Crossplot option to be set in the PROC TIMESERIES statement.
	 * @throws AnalysisException if an error occurs.
	 */
	public void setCROSSPLOT(CROSSPLOT_ODS crossPlot) throws AnalysisException;
	/**
	 * Retrieves the Crossplot Option for the Crossplot of the Crosstalk between two series in the PROC TIMESERIES statement.
	 * @return Crossplot option set in the PROC TIMESERIES statement.
	 * @throws AnalysisException if this information is not available.
	 */
	public CROSSPLOT_ODS getCROSSPLOT() throws AnalysisException;
	/**
	 * Sets the PRINT= Option that enables printing of the information depending on the value of the parameter given.
	 * @param print Print option to be set in the PROC TIMESERIES statement.
	 * @throws AnalysisException if this information is not available.
	 */
	public void setPRINT(PRINT_ODS print) throws AnalysisException;
	/**
	 * Retrieves the PRINT= Option that enables printing of the information depending on the value of the parameter given.
	 * @return Print option set in the PROC TIMESERIES statement.
	 * @throws AnalysisException if an error occurs.
	 */
	public PRINT_ODS getPRINT() throws AnalysisException;
	
	/**
	 * Sets the VAR statement <code>variableName</code> to apply a transformation <code>transformation</code>
	 * of the variable <code>variableName</code> to generate scored data. Optionally, users could apply a differencing of ordinary <code>diff</code> 
	 * and/or simple <code>sdiff</code> types.
	 *
	 * VarTransforms are transformations to apply to the Variable specified.  If this field is null, then the current transform (if any) is left intact.
	 * @param variableName a variable to be used as dependent in VAR statement.
	 * @param VARtransform Transformation to apply to the specified Variable specified in the VAR statement.
	 * @param VARdiff Specifies the degree of differencing d&#x003E;0 for the corresponding Variable specified.
	 * @param VARsdiff Specifies the degree of seasonal differencing of s order, where s is any positive integer for tthe Variable specified.
	 * @throws AnalysisException if an error occurs 
	 */
	public void setVARName(String variableName, TRANSFORM_ODS VARtransform, Integer VARdiff, Integer VARsdiff) throws AnalysisException;
	/**
	 * Retrieves the variable specified in the VAR statement on which a transformation <code>transformation</code> is applied,
	 * and optionally <code>diff</code> and/or <code>sdiff</code> can be done.
	 * @return the variable specified in the VAR statement.
	 * @throws AnalysisException if an error occurs.
	 */
	public String getVARName() throws AnalysisException;
	/**
	 * Retrieves the Transformation to apply to the specified Variable.
	 * @return the Transformation to apply to the variable.
	 * @throws AnalysisException if an error occurs.
	 */
	public TRANSFORM_ODS getVAR_TRANSFORM() throws AnalysisException;
	
	
	/**
	 * Sets the CROSSVAR statement <code>crossVariableName</code> to apply a transformation <code>transformation</code>
	 * of the variable <code>crossVariableName</code> to generate scored data. Optionally, users could apply a differencing of ordinary <code>diff</code> 
	 * and/or simple <code>sdiff</code> types.
	 *
	 * CrossVarTransforms are transformations to apply to the Variable specified.  If this field is null, then the current transform (if any) is left intact.
	 * @param crossVariableName a variable to be used as dependent in crossVar statement.
	 * @param crossVarTransform Transformation to apply to the specified Variable specified in the crossVar statement.
	 * @param crossVardiff Specifies the degree of differencing d&#x003E;0 for the corresponding Variable specified.
	 * @param crossVarsdiff Specifies the degree of seasonal differencing of s order, where s is any positive integer for tthe Variable specified.
	 * @throws AnalysisException if an error occurs 
	 */
	public void setCROSSVARName(String crossVariableName, TRANSFORM_ODS crossVarTransform, Integer crossVardiff, Integer crossVarsdiff) throws AnalysisException;
	/**
	 * Retrieves the crossVariable specified in the crossVar statement on which a transformation <code>transformation</code> is applied,
	 * and optionally <code>diff</code> and/or <code>sdiff</code> can be done.
	 * @return the crossVariable specified in the crossVar statement.
	 * @throws AnalysisException if an error occurs.
	 */
	public String getCROSSVARName() throws AnalysisException;
	/**
	 * Retrieves the crossTransformation to apply to the specified Variable.
	 * @return the crossTransformation to apply to the variable.
	 * @throws AnalysisException if an error occurs.
	 */
	public TRANSFORM_ODS getCROSSVAR_TRANSFORM() throws AnalysisException;
	
	
	/**
	 * Retrieves the Diff applied to the variable specified in the VAR statement
	 * Specifies degree of differencing <code>d&#x003E;0</code> for the corresponding variable specified in the VAR statement.
	 * @return VARdiff Specifies the degree of differencing <code>d&#x003E;0</code> for the corresponding variable specified in the VAR statement.
	 * @throws AnalysisException if this information is not available.
	 */
	public Integer getVarDiffOption() throws AnalysisException;
	/**
	 * Retrieves the Sdiff applied to the variable specified in the VAR  statement
	 * Specifies degree of seasonal differencing of <code>s</code> order, where <code>s</code> is any positive integer.
	 * @return VARsdiff Specifies the degree of seasonal differencing of <code>s</code> order, where <code>s</code> is any positive integer.
	 * @throws AnalysisException if this information is not available.
	 */
	public Integer getVarSdiffOption() throws AnalysisException;
	
	/**
	 * Retrieves the Diff applied to the crossvariable specified in the crossVAR statement
	 * Specifies degree of differencing <code>d&#x003E;0</code> for the corresponding crossvariable specified in the crossVAR statement.
	 * @return crossvarDiff Specifies the degree of differencing <code>d&#x003E;0</code> for the corresponding crossVariable specified in the crossVAR statement.
	 * @throws AnalysisException if this information is not available.
	 */
	public Integer getCrossvarDiffOption() throws AnalysisException;
	/**
	 * Retrieves the Sdiff applied to the crossvariable specified in the crossVAR statement.
	 * Specifies degree of seasonal differencing of <code>s</code> order, where <code>s</code> is any positive integer.
	 * @return crossvarSdiff Specifies the degree of seasonal differencing of <code>s</code> order, where <code>s</code> is any positive integer.
	 * @throws AnalysisException if this information is not available.
	 */
	public Integer getCrossvarSdiffOption() throws AnalysisException;
	
	
	
	/**
	 * Retrieves the entire PROC TIMESERIES code for this analysis,
	 * including any code that must be submitted during scoring in order to execute the scoring model.
	 * 
	 * @param includeExecutionCode Whether or not the analysis execution code should be included in the code.
	 * @return The entire PROC TIMESERIES code for this analysis.
	 * @throws AnalysisException if the code is not available.
	 */
	public String getCode(boolean includeExecutionCode) throws AnalysisException;
	
}
