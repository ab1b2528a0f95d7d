/*
 * Builds localized prompt definitions and prompt groups for forecasting stored processes. Fixed
 * option lists are built once, in the static block at the end, from parallel key and value arrays;
 * each value is paired with a label looked up through SamplesHelper. The make*Parameter helpers
 * turn a caller's key and a prompt name into a TextDefinition, IntegerDefinition or
 * DoubleDefinition whose label and description come from resource names built from that prompt
 * name. The make*Group methods create a labelled PromptGroup and add such definitions to it,
 * passing the same key to every call. Each call returns new objects, while the option providers
 * are shared static instances.
 */
package com.ralnoro.analytics.forecasting.storedprocess.samples;

import com.ralnoro.prompts.definitions.DoubleDefinition;
import com.ralnoro.prompts.definitions.IntegerDefinition;
import com.ralnoro.prompts.definitions.TextDefinition;
import com.ralnoro.prompts.groups.PromptGroup;
import com.ralnoro.storage.valueprovider.StaticValueProvider;
import com.ralnoro.util.SupportedSpecialValues;
import com.ralnoro.util.ValueItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The class is declared abstract and has only static members, so callers use it as
 * ParameterFactory.makeX11OptionsGroup(key) and so on. Every OPTIONS_ field is assigned only in
 * the static block at the end of the class.
 */
public abstract class ParameterFactory
{
	// Some predefined text parameters with pre-defined contents.
	// This helps to keep your parameter definitions consistent.
	
	private static final StaticValueProvider OPTIONS_BOOLEAN;
	
	private static final String BOOLEAN_TRUE = "true";
	private static final String BOOLEAN_FALSE = "false";
	/**
	 * Each *_KEY string becomes part of the option label resource name. For example, key "boolean"
	 * and value "true" give ".option.boolean.true.label.txt".
	 */
	private static final String BOOLEAN_KEY = "boolean"; 
	/**
	 * The array order becomes the option order, because makeOptionsList adds items in index order.
	 */
	private static final String BOOLEAN_VALUES[] = { BOOLEAN_TRUE, BOOLEAN_FALSE };
	
	/**
	 * This provider holds thirteen choices, built from STATISTIC_VALUES under the key "statistic".
	 */
	public static final StaticValueProvider OPTIONS_STATISTIC;
	
	/**
	 * The value constants are compile-time constants, so other classes compile in their text. The
	 * item's stored value is this exact string, whatever label is shown.
	 */
	public static final String STATISTIC_NOBS = "NOBS";
	public static final String STATISTIC_N = "N";
	public static final String STATISTIC_NMISS = "NMISS";
	public static final String STATISTIC_MINIMUM = "MINIMUM";
	public static final String STATISTIC_MAXIMUM = "MAXIMUM";
	public static final String STATISTIC_RANGE = "RANGE";
	public static final String STATISTIC_SUM = "SUM";
	public static final String STATISTIC_AVERAGE = "AVERAGE";
	public static final String STATISTIC_STDDEV = "STDDEV";
	public static final String STATISTIC_VAR = "VAR";
	public static final String STATISTIC_USS = "USS";
	public static final String STATISTIC_CSS = "CSS";
	public static final String STATISTIC_MEDIAN = "MEDIAN";
	
	private static final String STATISTIC_KEY = "statistic"; 	
	/**
	 * The *_VALUES arrays are not compile-time constants. They are assigned in textual order,
	 * above the static block that reads them. If that block were moved above an array,
	 * makeOptionsList would receive null and fail at values.length.
	 */
	private static final String STATISTIC_VALUES[] = { 
		STATISTIC_NOBS, STATISTIC_N, STATISTIC_NMISS, STATISTIC_MINIMUM, STATISTIC_MAXIMUM, 
		STATISTIC_RANGE, STATISTIC_SUM, STATISTIC_AVERAGE, STATISTIC_STDDEV, STATISTIC_VAR, 
		STATISTIC_USS, STATISTIC_CSS, STATISTIC_MEDIAN };

	public static final StaticValueProvider OPTIONS_X11_FORCE;

	/**
	 * Several lists share texts such as "NONE". Labels stay separate because each list's key is
	 * part of its resource name: ".option.x11force.NONE..." versus ".option.x11final.NONE...".
	 */
	public static final String X11_FORCE_NONE = "NONE";
	public static final String X11_FORCE_TOTALS = "TOTALS";
	public static final String X11_FORCE_ROUND = "ROUND";
	public static final String X11_FORCE_BOTH = "BOTH";
	
	private static final String X11_FORCE_KEY = "x11force"; 	
	private static final String X11_FORCE_VALUES[] = { 
		X11_FORCE_NONE, X11_FORCE_TOTALS, X11_FORCE_ROUND, X11_FORCE_BOTH };

	/**
	 * The four X11 modes match the first four decomposition modes in text.
	 * DECOMPOSITION_MODE_VALUES adds MULTORADD and uses the different key "decmode".
	 */
	public static final StaticValueProvider OPTIONS_X11_MODE;

	public static final String X11_MODE_ADD = "ADD";
	public static final String X11_MODE_MULT = "MULT";
	public static final String X11_MODE_LOGADD = "LOGADD";
	public static final String X11_MODE_PSEUDOADD = "PSEUDOADD";
	
	private static final String X11_MODE_KEY = "x11mode"; 	
	private static final String X11_MODE_VALUES[] = { 
		X11_MODE_ADD, X11_MODE_MULT, X11_MODE_LOGADD, X11_MODE_PSEUDOADD };

	public static final StaticValueProvider OPTIONS_X11_FINAL;

	/**
	 * "AO", "LS" and "TC" also appear as outlier types. Under "x11final" they get their own
	 * labels, and this list adds NONE and ALL.
	 */
	public static final String X11_FINAL_NONE = "NONE";
	public static final String X11_FINAL_AO = "AO";
	public static final String X11_FINAL_LS = "LS";
	public static final String X11_FINAL_TC = "TC";
	public static final String X11_FINAL_ALL = "ALL";
	
	private static final String X11_FINAL_KEY = "x11final"; 	
	private static final String X11_FINAL_VALUES[] = { 
		X11_FINAL_NONE, X11_FINAL_AO, X11_FINAL_LS, X11_FINAL_TC, X11_FINAL_ALL };

	/**
	 * This provider holds eight seasonal moving-average choices. makeX11OptionsGroup selects MSR
	 * by default.
	 */
	public static final StaticValueProvider OPTIONS_X11_MA;

	public static final String X11_MA_S3X1 = "S3X1";
	public static final String X11_MA_S3X3 = "S3X3";
	public static final String X11_MA_S3X5 = "S3X5";
	public static final String X11_MA_S3X9 = "S3X9";
	public static final String X11_MA_S3X15 = "S3X15";
	public static final String X11_MA_STABLE = "STABLE";
	public static final String X11_MA_X11DEFAULT = "X11DEFAULT";
	public static final String X11_MA_MSR = "MSR";
	
	private static final String X11_MA_KEY = "x11ma"; 	
	private static final String X11_MA_VALUES[] = { 
		X11_MA_S3X1, X11_MA_S3X3, X11_MA_S3X5, X11_MA_S3X9, X11_MA_S3X15, 
		X11_MA_STABLE, X11_MA_X11DEFAULT, X11_MA_MSR };

	/**
	 * This provider holds three choices. makeOutlierOptionsGroup uses it for an optional prompt
	 * that accepts several values.
	 */
	public static final StaticValueProvider OPTIONS_OUTLIER_TYPE;

	public static final String OUTLIER_TYPE_AO = "AO";
	public static final String OUTLIER_TYPE_LS = "LS";
	public static final String OUTLIER_TYPE_TC = "TC";
	
	private static final String OUTLIER_TYPE_KEY = "outlier"; 	
	private static final String OUTLIER_TYPE_VALUES[] = { 
		OUTLIER_TYPE_AO, OUTLIER_TYPE_LS, OUTLIER_TYPE_TC };

	public static final StaticValueProvider OPTIONS_SORT_ORDER;

	/**
	 * Unlike the other lists, these values are mixed case. The stored value and the resource name
	 * keep that case, for example ".option.sortorder.Ascending.label.txt".
	 */
	public static final String SORT_ORDER_ASCENDING = "Ascending";
	public static final String SORT_ORDER_DESCENDING = "Descending";
	
	private static final String SORT_ORDER_KEY = "sortorder"; 	
	private static final String SORT_ORDER_VALUES[] = { 
		SORT_ORDER_ASCENDING, SORT_ORDER_DESCENDING };
	
	public static final StaticValueProvider OPTIONS_SORT_BY;

	/**
	 * This has the same text as STATISTIC_NOBS, but the lookup is ".option.sortby.NOBS.label.txt",
	 * so the two lists can carry different labels.
	 */
	public static final String SORT_BY_NOBS = "NOBS";
	public static final String SORT_BY_N = "N";
	public static final String SORT_BY_NMISS = "NMISS";
	public static final String SORT_BY_MIN = "MIN";
	public static final String SORT_BY_MAX = "MAX";
	public static final String SORT_BY_MEAN = "MEAN";
	public static final String SORT_BY_STDDEV = "STDDEV";
	
	private static final String SORT_BY_KEY = "sortby"; 	
	private static final String SORT_BY_VALUES[] = { 
		SORT_BY_NOBS, SORT_BY_N, SORT_BY_NMISS, SORT_BY_MIN, SORT_BY_MAX, 
		SORT_BY_MEAN, SORT_BY_STDDEV };

	/**
	 * This provider holds all six transforms, under key "transform".
	 * makeTransformationOptionsGroup uses it together with a power prompt.
	 */
	public static final StaticValueProvider OPTIONS_TRANSFORM;

	public static final String TRANSFORM_NONE = "NONE";
	public static final String TRANSFORM_LOG = "LOG";
	public static final String TRANSFORM_SQRT = "SQRT";
	public static final String TRANSFORM_INVERSE = "INVERSE";
	public static final String TRANSFORM_LOGISTIC = "LOGISTIC";
	public static final String TRANSFORM_BOXCOX = "BOXCOX";
	
	private static final String TRANSFORM_KEY = "transform"; 	
	private static final String TRANSFORM_VALUES[] = { 
		TRANSFORM_NONE, TRANSFORM_LOG, TRANSFORM_SQRT, TRANSFORM_INVERSE, TRANSFORM_LOGISTIC, TRANSFORM_BOXCOX };

	/**
	 * This list has no key of its own. The static block builds it with TRANSFORM_KEY, so its four
	 * labels are the same resources as in OPTIONS_TRANSFORM.
	 */
	public static final StaticValueProvider OPTIONS_VARIABLE_TRANSFORM;
	
	/**
	 * The list leaves out INVERSE and BOXCOX. It backs both series transformation groups, each
	 * defaulting to NONE.
	 */
	private static final String VARIABLE_TRANSFORM_VALUES[] = { 
		TRANSFORM_NONE, TRANSFORM_LOG, TRANSFORM_SQRT, TRANSFORM_LOGISTIC };

	/**
	 * This provider holds eight choices, used by makeStepwiseSelectionOptionsGroup with STEPWISE
	 * as the default.
	 */
	public static final StaticValueProvider OPTIONS_SELECTION_METHOD;

	public static final String SELECTION_METHOD_STEPWISE = "STEPWISE";
	public static final String SELECTION_METHOD_FORWARD = "FORWARD";
	public static final String SELECTION_METHOD_BACKWARD = "BACKWARD";
	public static final String SELECTION_METHOD_MAXR = "MAXR";
	public static final String SELECTION_METHOD_MINR = "MINR";
	public static final String SELECTION_METHOD_RSQUARE = "RSQUARE";
	public static final String SELECTION_METHOD_ADJRSQ = "ADJRSQ";
	public static final String SELECTION_METHOD_CP = "CP";
	
	private static final String SELECTION_METHOD_KEY = "selectmethod"; 	
	private static final String SELECTION_METHOD_VALUES[] = { 
		SELECTION_METHOD_STEPWISE, SELECTION_METHOD_FORWARD, SELECTION_METHOD_BACKWARD, 
		SELECTION_METHOD_MAXR, SELECTION_METHOD_MINR, SELECTION_METHOD_RSQUARE, 
		SELECTION_METHOD_ADJRSQ, SELECTION_METHOD_CP };

	/**
	 * This provider holds four choices. makeEstimationOptionsGroup defaults to ML.
	 */
	public static final StaticValueProvider OPTIONS_ESTIMATION_METHOD;

	public static final String ESTIMATION_METHOD_ML = "ML";
	public static final String ESTIMATION_METHOD_ULS = "ULS";
	public static final String ESTIMATION_METHOD_YW = "YW";
	public static final String ESTIMATION_METHOD_ITYW = "ITYW";
	
	private static final String ESTIMATION_METHOD_KEY = "estimatemethod"; 	
	private static final String ESTIMATION_METHOD_VALUES[] = { 
		ESTIMATION_METHOD_ML, ESTIMATION_METHOD_ULS, ESTIMATION_METHOD_YW, ESTIMATION_METHOD_ITYW };

	/**
	 * This provider holds two choices. makeEstimationOptionsGroup defaults to QN.
	 */
	public static final StaticValueProvider OPTIONS_OPTIMIZATION_METHOD;

	public static final String OPTIMIZATION_METHOD_QN = "QN";
	public static final String OPTIMIZATION_METHOD_TR = "TR";
	
	private static final String OPTIMIZATION_METHOD_KEY = "optmethod"; 	
	private static final String OPTIMIZATION_METHOD_VALUES[] = { 
		OPTIMIZATION_METHOD_QN, OPTIMIZATION_METHOD_TR };

	/**
	 * This provider holds three choices. makeGARCHOptionsGroup defaults to LINEAR.
	 */
	public static final StaticValueProvider OPTIONS_GARCH_MEAN;

	public static final String GARCH_MEAN_LINEAR = "LINEAR";
	public static final String GARCH_MEAN_LOG = "LOG";
	public static final String GARCH_MEAN_SQRT = "SQRT";
	
	private static final String GARCH_MEAN_KEY = "garchmean"; 	
	private static final String GARCH_MEAN_VALUES[] = { 
		GARCH_MEAN_LINEAR, GARCH_MEAN_LOG, GARCH_MEAN_SQRT };

	/**
	 * This provider holds five choices. makeGARCHOptionsGroup defaults to NELSON.
	 */
	public static final StaticValueProvider OPTIONS_GARCH_TYPE;

	public static final String GARCH_TYPE_EXP = "EXP";
	public static final String GARCH_TYPE_INTEGRATED = "INTEGRATED";
	public static final String GARCH_TYPE_NELSON = "NELSON";
	public static final String GARCH_TYPE_NONNEG = "NONNEG";
	public static final String GARCH_TYPE_STATIONARY = "STATIONARY";
	
	private static final String GARCH_TYPE_KEY = "garchtype"; 	
	private static final String GARCH_TYPE_VALUES[] = { 
		GARCH_TYPE_EXP, GARCH_TYPE_INTEGRATED, GARCH_TYPE_NELSON, GARCH_TYPE_NONNEG, 
		GARCH_TYPE_STATIONARY };

	/**
	 * This provider holds two choices. makeGARCHOptionsGroup defaults to NORMAL.
	 */
	public static final StaticValueProvider OPTIONS_GARCH_DISTRIBUTION;

	public static final String GARCH_DISTRIBUTION_T = "T";
	public static final String GARCH_DISTRIBUTION_NORMAL = "NORMAL";
	
	private static final String GARCH_DISTRIBUTION_KEY = "garchdist"; 	
	private static final String GARCH_DISTRIBUTION_VALUES[] = { 
		GARCH_DISTRIBUTION_T, GARCH_DISTRIBUTION_NORMAL };

	/**
	 * This provider holds ten choices. makeRegressionOptionsGroup offers them as a required single
	 * choice with CONSTANT as the default.
	 */
	public static final StaticValueProvider OPTIONS_REGRESSORS;

	public static final String REGRESSORS_CONSTANT = "CONSTANT";
	public static final String REGRESSORS_LOM = "LOM";
	public static final String REGRESSORS_LOMSTOCK = "LOMSTOCK";
	public static final String REGRESSORS_LOQ = "LOQ";
	public static final String REGRESSORS_LPYEAR = "LPYEAR";
	public static final String REGRESSORS_SEASONAL = "SEASONAL";
	public static final String REGRESSORS_TD = "TD";
	public static final String REGRESSORS_TDNOLPYEAR = "TDNOLPYEAR";
	public static final String REGRESSORS_TD1COEF = "TD1COEF";
	public static final String REGRESSORS_TD1NOLPYEAR = "TD1NOLPYEAR";
	
	private static final String REGRESSORS_KEY = "regressors"; 	
	private static final String REGRESSORS_VALUES[] = { 
		REGRESSORS_CONSTANT, REGRESSORS_LOM, REGRESSORS_LOMSTOCK, REGRESSORS_LOQ, REGRESSORS_LPYEAR, 
		REGRESSORS_SEASONAL, REGRESSORS_TD, REGRESSORS_TDNOLPYEAR, REGRESSORS_TD1COEF, REGRESSORS_TD1NOLPYEAR };

	/**
	 * This provider holds four choices. Both series transformation groups default to NONE.
	 */
	public static final StaticValueProvider OPTIONS_ZERO_MISS;

	public static final String ZERO_MISS_NONE = "NONE";
	public static final String ZERO_MISS_LEFT = "LEFT";
	public static final String ZERO_MISS_RIGHT = "RIGHT";
	public static final String ZERO_MISS_BOTH = "BOTH";
	
	private static final String ZERO_MISS_KEY = "zeromiss"; 	
	private static final String ZERO_MISS_VALUES[] = { 
		ZERO_MISS_NONE, ZERO_MISS_LEFT, ZERO_MISS_RIGHT, ZERO_MISS_BOTH };

	/**
	 * This provider holds nine choices. Both series transformation groups default to MISSING.
	 */
	public static final StaticValueProvider OPTIONS_SET_MISS;

	public static final String SET_MISS_MISSING = "MISSING";	
	public static final String SET_MISS_AVERAGE = "AVERAGE";
	public static final String SET_MISS_MINIMUM = "MINIMUM";
	public static final String SET_MISS_MAXIMUM = "MAXIMUM";
	public static final String SET_MISS_MEDIAN = "MEDIAN";
	public static final String SET_MISS_FIRST = "FIRST";
	public static final String SET_MISS_LAST = "LAST";
	public static final String SET_MISS_PREVIOUS = "PREVIOUS";
	public static final String SET_MISS_NEXT = "NEXT";
	
	private static final String SET_MISS_KEY = "setmiss"; 	
	private static final String SET_MISS_VALUES[] = { 
		SET_MISS_MISSING, SET_MISS_AVERAGE, SET_MISS_MINIMUM, SET_MISS_MAXIMUM, SET_MISS_MEDIAN, SET_MISS_FIRST, 
		SET_MISS_LAST, SET_MISS_PREVIOUS, SET_MISS_NEXT };

	/**
	 * This full list of ten components starts with ORIGINAL, under key "deccomp".
	 */
	public static final StaticValueProvider OPTIONS_DECOMPOSITION_COMPONENT;

	public static final String DECOMPOSITION_COMPONENT_ORIGINAL = "ORIGINAL";
	public static final String DECOMPOSITION_COMPONENT_TCC = "TCC";
	public static final String DECOMPOSITION_COMPONENT_SIC = "SIC";
	public static final String DECOMPOSITION_COMPONENT_SC = "SC";
	public static final String DECOMPOSITION_COMPONENT_IC = "IC";
	public static final String DECOMPOSITION_COMPONENT_TCS = "TCS";
	public static final String DECOMPOSITION_COMPONENT_TC = "TC";
	public static final String DECOMPOSITION_COMPONENT_CC = "CC";
	public static final String DECOMPOSITION_COMPONENT_SA = "SA";
	public static final String DECOMPOSITION_COMPONENT_PCSA = "PCSA";
	
	private static final String DECOMPOSITION_COMPONENT_KEY = "deccomp"; 	
	private static final String DECOMPOSITION_COMPONENT_VALUES[] = { 
		DECOMPOSITION_COMPONENT_ORIGINAL, DECOMPOSITION_COMPONENT_TCC, DECOMPOSITION_COMPONENT_SIC, 
		DECOMPOSITION_COMPONENT_SC, DECOMPOSITION_COMPONENT_IC, DECOMPOSITION_COMPONENT_TCS, 
		DECOMPOSITION_COMPONENT_TC,	DECOMPOSITION_COMPONENT_CC, DECOMPOSITION_COMPONENT_SA, 
		DECOMPOSITION_COMPONENT_PCSA };

	/**
	 * This list is built with DECOMPOSITION_COMPONENT_KEY, so it shares the full list's labels. It
	 * drops only ORIGINAL, leaving nine.
	 */
	public static final StaticValueProvider OPTIONS_DECOMPOSITION_COMPONENT_SHORT;

	/**
	 * makeDecompositionOptionsGroup offers this shorter list as a required multi-select prompt,
	 * defaulting to SA.
	 */
	private static final String DECOMPOSITION_COMPONENT_SHORT_VALUES[] = { 
		DECOMPOSITION_COMPONENT_TCC, DECOMPOSITION_COMPONENT_SIC, DECOMPOSITION_COMPONENT_SC, 
		DECOMPOSITION_COMPONENT_IC, DECOMPOSITION_COMPONENT_TCS, DECOMPOSITION_COMPONENT_TC,	
		DECOMPOSITION_COMPONENT_CC, DECOMPOSITION_COMPONENT_SA, DECOMPOSITION_COMPONENT_PCSA };

	public static final StaticValueProvider OPTIONS_DECOMPOSITION_MODE;

	public static final String DECOMPOSITION_MODE_ADD = "ADD";
	public static final String DECOMPOSITION_MODE_MULT = "MULT";
	public static final String DECOMPOSITION_MODE_LOGADD = "LOGADD";
	public static final String DECOMPOSITION_MODE_PSEUDOADD = "PSEUDOADD";
	/**
	 * MULTORADD exists only in the decomposition list; it is not an X11 mode.
	 * makeDecompositionOptionsGroup defaults to PSEUDOADD.
	 */
	public static final String DECOMPOSITION_MODE_MULTORADD = "MULTORADD";
	
	private static final String DECOMPOSITION_MODE_KEY = "decmode"; 	
	private static final String DECOMPOSITION_MODE_VALUES[] = { 
		DECOMPOSITION_MODE_ADD, DECOMPOSITION_MODE_MULT, DECOMPOSITION_MODE_LOGADD, 
		DECOMPOSITION_MODE_PSEUDOADD, DECOMPOSITION_MODE_MULTORADD };

	/**
	 * This list has the same codes as the full component list, except that DECOMP replaces
	 * ORIGINAL. It has its own key "decplot", so its labels are looked up separately.
	 */
	public static final StaticValueProvider OPTIONS_DECOMPOSITION_PLOT;

	public static final String DECOMPOSITION_PLOT_DECOMP = "DECOMP";
	public static final String DECOMPOSITION_PLOT_TCC = "TCC";
	public static final String DECOMPOSITION_PLOT_SIC = "SIC";
	public static final String DECOMPOSITION_PLOT_SC = "SC";
	public static final String DECOMPOSITION_PLOT_IC = "IC";
	public static final String DECOMPOSITION_PLOT_TCS = "TCS";
	public static final String DECOMPOSITION_PLOT_TC = "TC";
	public static final String DECOMPOSITION_PLOT_CC = "CC";
	public static final String DECOMPOSITION_PLOT_SA = "SA";
	public static final String DECOMPOSITION_PLOT_PCSA = "PCSA";
	
	private static final String DECOMPOSITION_PLOT_KEY = "decplot"; 	
	private static final String DECOMPOSITION_PLOT_VALUES[] = { 
		DECOMPOSITION_PLOT_DECOMP, DECOMPOSITION_PLOT_TCC, DECOMPOSITION_PLOT_SIC, 
		DECOMPOSITION_PLOT_SC, DECOMPOSITION_PLOT_IC, DECOMPOSITION_PLOT_TCS, 
		DECOMPOSITION_PLOT_TC, DECOMPOSITION_PLOT_CC, DECOMPOSITION_PLOT_SA, 
		DECOMPOSITION_PLOT_PCSA };

	/**
	 * This provider holds twenty-four choices under key "corrstat".
	 * makeAutocorrelationAnalysisParametersGroup lets the user pick several and preselects ACF.
	 */
	public static final StaticValueProvider OPTIONS_CORRELATION_STATISTIC;

	public static final String CORRELATION_STATISTIC_LAG = "LAG";
	public static final String CORRELATION_STATISTIC_N = "N";
	public static final String CORRELATION_STATISTIC_ACOV = "ACOV";
	public static final String CORRELATION_STATISTIC_ACF = "ACF";
	public static final String CORRELATION_STATISTIC_ACFSTD = "ACFSTD";
	public static final String CORRELATION_STATISTIC_ACFNORM = "ACFNORM";
	public static final String CORRELATION_STATISTIC_ACF2STD = "ACF2STD";
	public static final String CORRELATION_STATISTIC_ACFPROB = "ACFPROB";
	public static final String CORRELATION_STATISTIC_ACFLPROB = "ACFLPROB";
	public static final String CORRELATION_STATISTIC_PACF = "PACF";
	public static final String CORRELATION_STATISTIC_PACFSTD = "PACFSTD";
	public static final String CORRELATION_STATISTIC_PACFNORM = "PACFNORM";
	public static final String CORRELATION_STATISTIC_PACF2STD = "PACF2STD";
	public static final String CORRELATION_STATISTIC_PACFPROB = "PACFPROB";
	public static final String CORRELATION_STATISTIC_PACFLPROB = "PACFLPROB";
	public static final String CORRELATION_STATISTIC_IACF = "IACF";
	public static final String CORRELATION_STATISTIC_IACFSTD = "IACFSTD";
	public static final String CORRELATION_STATISTIC_IACFNORM = "IACFNORM";
	public static final String CORRELATION_STATISTIC_IACF2STD = "IACF2STD";
	public static final String CORRELATION_STATISTIC_IACFPROB = "IACFPROB";
	public static final String CORRELATION_STATISTIC_IACFLPROB = "IACFLPROB";
	public static final String CORRELATION_STATISTIC_WN = "WN";
	public static final String CORRELATION_STATISTIC_WNPROB = "WNPROB";
	public static final String CORRELATION_STATISTIC_WNLPROB = "WNLPROB";
	
	private static final String CORRELATION_STATISTIC_KEY = "corrstat"; 	
	private static final String CORRELATION_STATISTIC_VALUES[] = { 
		CORRELATION_STATISTIC_LAG, CORRELATION_STATISTIC_N, CORRELATION_STATISTIC_ACOV, 
		CORRELATION_STATISTIC_ACF, CORRELATION_STATISTIC_ACFSTD, CORRELATION_STATISTIC_ACFNORM, 
		CORRELATION_STATISTIC_ACF2STD, CORRELATION_STATISTIC_ACFPROB, CORRELATION_STATISTIC_ACFLPROB, 
		CORRELATION_STATISTIC_PACF, CORRELATION_STATISTIC_PACFSTD, CORRELATION_STATISTIC_PACFNORM, 
		CORRELATION_STATISTIC_PACF2STD, CORRELATION_STATISTIC_PACFPROB, CORRELATION_STATISTIC_PACFLPROB, 
		CORRELATION_STATISTIC_IACF, CORRELATION_STATISTIC_IACFSTD, CORRELATION_STATISTIC_IACFNORM, 
		CORRELATION_STATISTIC_IACF2STD, CORRELATION_STATISTIC_IACFPROB, CORRELATION_STATISTIC_IACFLPROB, 
		CORRELATION_STATISTIC_WN, CORRELATION_STATISTIC_WNPROB, CORRELATION_STATISTIC_WNLPROB };

	/**
	 * This provider holds nine choices under key "xcorrstat". makeCrossSeriesParametersGroup
	 * preselects CCF.
	 */
	public static final StaticValueProvider OPTIONS_CROSS_CORRELATION_STATISTIC;

	public static final String CROSS_CORRELATION_STATISTIC_LAG = "LAG";
	public static final String CROSS_CORRELATION_STATISTIC_N = "N";
	public static final String CROSS_CORRELATION_STATISTIC_CCOV = "CCOV";
	public static final String CROSS_CORRELATION_STATISTIC_CCF = "CCF";
	public static final String CROSS_CORRELATION_STATISTIC_CCFSTD = "CCFSTD";
	public static final String CROSS_CORRELATION_STATISTIC_CCF2STD = "CCF2STD";
	public static final String CROSS_CORRELATION_STATISTIC_CCFNORM = "CCFNORM";
	public static final String CROSS_CORRELATION_STATISTIC_CCFPROB = "CCFPROB";
	public static final String CROSS_CORRELATION_STATISTIC_CCFLPROB = "CCFLPROB";
	
	private static final String CROSS_CORRELATION_STATISTIC_KEY = "xcorrstat"; 	
	private static final String CROSS_CORRELATION_STATISTIC_VALUES[] = { 
		CROSS_CORRELATION_STATISTIC_LAG, CROSS_CORRELATION_STATISTIC_N, CROSS_CORRELATION_STATISTIC_CCOV, 
		CROSS_CORRELATION_STATISTIC_CCF, CROSS_CORRELATION_STATISTIC_CCFSTD, CROSS_CORRELATION_STATISTIC_CCF2STD, 
		CROSS_CORRELATION_STATISTIC_CCFNORM, CROSS_CORRELATION_STATISTIC_CCFPROB, CROSS_CORRELATION_STATISTIC_CCFLPROB };

	/**
	 * This provider holds six choices, built under key "autocorrplot".
	 */
	public static final StaticValueProvider OPTIONS_AUTOCORRELATION_PLOT;

	public static final String AUTOCORRELATION_PLOT_SERIES = "SERIES";
	public static final String AUTOCORRELATION_PLOT_CORR = "CORR";
	public static final String AUTOCORRELATION_PLOT_ACF = "ACF";
	public static final String AUTOCORRELATION_PLOT_PACF = "PACF";
	public static final String AUTOCORRELATION_PLOT_IACF = "IACF";
	public static final String AUTOCORRELATION_PLOT_WN = "WN";
	
	private static final String AUTOCORRELATION_PLOT_KEY = "autocorrplot"; 	
	private static final String AUTOCORRELATION_PLOT_VALUES[] = { 
		AUTOCORRELATION_PLOT_SERIES, AUTOCORRELATION_PLOT_CORR, AUTOCORRELATION_PLOT_ACF, 
		AUTOCORRELATION_PLOT_PACF, AUTOCORRELATION_PLOT_IACF, AUTOCORRELATION_PLOT_WN };

	/**
	 * This provider holds ten choices, built under key "analysisplot".
	 */
	public static final StaticValueProvider OPTIONS_ANALYSIS_PLOT;
	
	public static final String ANALYSIS_PLOT_ALL = "ALL";
	public static final String ANALYSIS_PLOT_MODELS = "MODELS";
	public static final String ANALYSIS_PLOT_ERRORS = "ERRORS";
	public static final String ANALYSIS_PLOT_ACF = "ACF";
	public static final String ANALYSIS_PLOT_PACF = "PACF";
	public static final String ANALYSIS_PLOT_IACF = "IACF";
	public static final String ANALYSIS_PLOT_WN = "WN";
	public static final String ANALYSIS_PLOT_FORECASTS = "FORECASTS";
	public static final String ANALYSIS_PLOT_MODELFORECASTS = "MODELFORECASTS";
	public static final String ANALYSIS_PLOT_FORECASTSONLY = "FORECASTSONLY";
	
	private static final String ANALYSIS_PLOT_KEY = "analysisplot"; 	
	private static final String ANALYSIS_PLOT_VALUES[] = { 
		ANALYSIS_PLOT_ALL, ANALYSIS_PLOT_MODELS, ANALYSIS_PLOT_ERRORS, 
		ANALYSIS_PLOT_ACF, ANALYSIS_PLOT_PACF, ANALYSIS_PLOT_IACF, ANALYSIS_PLOT_WN, 
		ANALYSIS_PLOT_FORECASTS, ANALYSIS_PLOT_MODELFORECASTS, ANALYSIS_PLOT_FORECASTSONLY };
	
	/**
	 * The provider is built from ANALYSIS_TABLE_VALUES, so its choices are exactly the eleven
	 * entries of that array.
	 */
	public static final StaticValueProvider OPTIONS_ANALYSIS_TABLE;
	
	public static final String ANALYSIS_TABLE_ALL = "ALL";
	public static final String ANALYSIS_TABLE_ = "";
	public static final String ANALYSIS_TABLE_DESCSTATS = "DESCSTATS";
	public static final String ANALYSIS_TABLE_SELECT = "SELECT";
	public static final String ANALYSIS_TABLE_ESTIMATES = "ESTIMATES";
	public static final String ANALYSIS_TABLE_FORECASTS = "FORECASTS";
	public static final String ANALYSIS_TABLE_BIAS = "BIAS";
	public static final String ANALYSIS_TABLE_STATISTICS = "STATISTICS";
	public static final String ANALYSIS_TABLE_PERFORMANCE = "PERFORMANCE";
	public static final String ANALYSIS_TABLE_PERFORMANCEOVERALL = "PERFORMANCEOVERALL";
	public static final String ANALYSIS_TABLE_PERFORMANCESUMMARY = "PERFORMANCESUMMARY";
	public static final String ANALYSIS_TABLE_SUMMARY = "SUMMARY";

	private static final String ANALYSIS_TABLE_KEY = "analysistable"; 	
	private static final String ANALYSIS_TABLE_VALUES[] = { 
		ANALYSIS_TABLE_ALL, ANALYSIS_TABLE_DESCSTATS, ANALYSIS_TABLE_SELECT, 
		ANALYSIS_TABLE_ESTIMATES, ANALYSIS_TABLE_FORECASTS, ANALYSIS_TABLE_BIAS, 
		ANALYSIS_TABLE_STATISTICS, ANALYSIS_TABLE_PERFORMANCE, ANALYSIS_TABLE_PERFORMANCEOVERALL, 
		ANALYSIS_TABLE_PERFORMANCESUMMARY, ANALYSIS_TABLE_SUMMARY };
	
	// A convenience function to create a set of values for a given prompt.
	// The labels are looked up via the SamplesHelper class; the raw value is
	// used when no label is found.
	
	private static StaticValueProvider makeOptionsList(String key, String values[])
	{			
		// Each call builds a new list, so every provider owns a separate set of items.
		List<ValueItem> optionsList = new ArrayList<ValueItem>();
		
		// The loop keeps the array order and does not check for repeats. A value listed twice
		// would appear twice.
		for (int i=0; i<values.length; i++) {
			// This passes null where the prompt helpers pass the caller's key, so an option label
			// never depends on which key a group was built with. For example, key "garchdist" and
			// value "T" give ".option.garchdist.T.label.txt".
			String optionLabel = SamplesHelper.getLocalizedString(null, ".option." + key + "." + values[i] + ".label.txt");

			// The null test comes first so that trim() is never called on null. A label of only
			// spaces, such as "  ", trims to length 0 and is replaced by the raw value.
			if (optionLabel == null || optionLabel.trim().length() == 0) {
				optionLabel = values[i];
			}

			// The label is the display text and the value is always the raw code. A found label
			// such as "Normal" still stores "NORMAL".
			optionsList.add(new ValueItem(optionLabel, values[i]));
		}
		
		// The provider is tied to SamplesHelper.LOCALE, the same locale the helpers below pass
		// with every label.
		return (new StaticValueProvider(optionsList, SamplesHelper.LOCALE));
	}
	
	/**
	 * Group resources follow the pattern ".promptgroup.<name>.<part>.txt". For example, name
	 * "X11Options" gives ".promptgroup.X11Options.label.txt" for the label.
	 */
	private static String getGroupLabel(String key, String name)
	{
		return SamplesHelper.getLocalizedString(key, ".promptgroup." + name + ".label.txt");
	}	

	private static String getGroupDescription(String key, String name)
	{
		return SamplesHelper.getLocalizedString(key, ".promptgroup." + name + ".description.txt");
	}	

	private static String getParameterLabel(String key, String name)
	{
		// Prompt resources follow the pattern ".prompt.<name>.<part>.txt", with the caller's key
		// passed through. For example, "fs_arima_p" gives ".prompt.fs_arima_p.label.txt".
		return SamplesHelper.getLocalizedString(key, ".prompt." + name + ".label.txt");
	}	

	private static String getParameterDescription(String key, String name)
	{
		return SamplesHelper.getLocalizedString(key, ".prompt." + name + ".description.txt");
	}	

	private static String getParameterDefaultValue(String key, String name)
	{
		// Only makeTextParameter reads this default resource. The integer and double helpers use
		// just their explicit default argument.
		return SamplesHelper.getLocalizedString(key, ".prompt." + name + ".default.txt");
	}	

	private static String getParameterHint(String key, String name)
	{
		// Only makeTextParameter sets a hint. Numeric prompts get a label and description but no
		// hint.
		return SamplesHelper.getLocalizedString(key, ".prompt." + name + ".hint.txt");
	}	

	// A convenience method to create a locale-aware prompt group.
	
	public static PromptGroup makeParameterGroup(String key, String name)
	{
		// The group starts empty; the make*Group methods below add definitions in call order,
		// which is the order they are listed.
		PromptGroup group = new PromptGroup();
		
		// The label and description are registered for SamplesHelper.LOCALE only, the same locale
		// used for every prompt.
		group.setPromptGroupLabel(getGroupLabel(key, name), SamplesHelper.LOCALE);
		group.setPromptGroupDescription(getGroupDescription(key, name), SamplesHelper.LOCALE);
		
		return(group);  		
	}
	
	// A convenience method to create a locale-aware text prompt.

	public static TextDefinition makeTextParameter
	(
			String key, 
			String name, 
			boolean required, 
			boolean multiSelect,
			StaticValueProvider valueProvider, 
			String defaultValue
	)
	{
		// The prompt name is the raw name, such as "fs_x11_mode", while the label, description and
		// hint are localized lookups built from it.
		TextDefinition def = new TextDefinition();
		
		def.setPromptName(name);
		def.setPromptLabel(getParameterLabel(key, name), SamplesHelper.LOCALE);  
		def.setPromptDescription(getParameterDescription(key, name), SamplesHelper.LOCALE);
		def.setHint(getParameterHint(key, name), SamplesHelper.LOCALE);

		// The localized default is applied first, then replaced by defaultValue when that argument
		// is non-null. Passing null, as makeOutlierOptionsGroup does, leaves the resource value in
		// place.
		def.setDefaultValue(getParameterDefaultValue(key, name));
		
		// These are the only constraints we're setting, in this case, to allow for multi-select
		// or single-select, and optionally required or optional parameters. Others can be set
		// if needed.

		def.setMinimumValueCount((required ? 1 : 0));
		// For a multi-select prompt, the cap is Integer.MAX_VALUE, which puts no practical limit
		// on how many values are chosen. With required=true and multiSelect=false, both counts are
		// 1, so exactly one value is needed.
		def.setMaximumValueCount((multiSelect ? Integer.MAX_VALUE : 1));
		
		// Indicates that the user can only choose from the predefined values.
		
		def.setAllowUserValues(false);
		
		// With a null provider, no choice list is attached. makeDynamicParameter and the free-name
		// prompts in the export groups rely on this path.
		if (valueProvider != null)
		{
			def.setValueProvider(valueProvider);
		}
		
		if (defaultValue != null)
		{
			// An explicit default must be one of the provider's raw values, such as
			// TRANSFORM_NONE, not a label.
			def.setDefaultValue(defaultValue);
		}
		
		return(def);
	}
	
	public static IntegerDefinition makeIntegerParameter
	(
			String key, 
			String name, 
			boolean required,
			boolean supportsMissing,
			Integer minValue, 
			Integer maxValue,
			Integer defaultValue
	)
	{
		// This mirrors makeTextParameter but keeps only one value. The boxed Integer arguments let
		// null mean "not set", which is different from 0.
		IntegerDefinition def = new IntegerDefinition();
		
		def.setPromptName(name);
		def.setPromptLabel(getParameterLabel(key, name), SamplesHelper.LOCALE);  
		def.setPromptDescription(getParameterDescription(key, name), SamplesHelper.LOCALE);
		
		// Missing-value support is added only on request. Every group in this class passes false.
		if (supportsMissing)
		{
			// Set up support for missing values.
			def.setSupportedSpecialValues(SupportedSpecialValues.newMissingValuesSupported());
		}

		def.setMinimumValueCount((required ? 1 : 0));
		// Unlike text prompts, numeric prompts always accept at most one value.
		def.setMaximumValueCount(1);

		// Each bound is applied separately, so a prompt can have only a minimum, only a maximum,
		// or neither. A null bound leaves that side open.
		if (minValue != null)
		{
			def.setMinimum(minValue);
		}
		
		if (maxValue != null)
		{
			def.setMaximum(maxValue);
		}
		
		// A null default leaves none set; the localized default resource is never consulted here.
		// makeX11OptionsGroup relies on this for fs_x11_trendma.
		if (defaultValue != null)
		{
			def.setDefaultValue(defaultValue);
		}
		
		return(def);
	}
	
	public static DoubleDefinition makeDoubleParameter
	(
			String key, 
			String name, 
			boolean required,
			boolean supportsMissing,
			Double minValue, 
			Double maxValue,
			Double defaultValue
	)
	{
		// This is the double version of makeIntegerParameter, with the same order of steps.
		// Callers pass literals like 0.0 or 1600.0, which autobox to Double.
		DoubleDefinition def = new DoubleDefinition();
		
		def.setPromptName(name);
		def.setPromptLabel(getParameterLabel(key, name), SamplesHelper.LOCALE);  
		def.setPromptDescription(getParameterDescription(key, name), SamplesHelper.LOCALE);
		
		if (supportsMissing)
		{
			// This is the same missing-value support as the integer helper, applied only when
			// supportsMissing is true.
			def.setSupportedSpecialValues(SupportedSpecialValues.newMissingValuesSupported());
		}

		def.setMinimumValueCount((required ? 1 : 0));
		def.setMaximumValueCount(1);

		// Null bounds leave the range open. makeRangeStatisticsSubsetGroup passes null for both.
		if (minValue != null)
		{
			def.setMinimum(minValue);
		}
		
		if (maxValue != null)
		{
			def.setMaximum(maxValue);
		}
		
		if (defaultValue != null)
		{
			def.setDefaultValue(defaultValue);
		}
		
		return(def);
	}

	/**
	 * This builds a required single-choice text prompt over OPTIONS_BOOLEAN, so the stored value
	 * is the string "true" or "false", not a Java boolean.
	 */
	public static TextDefinition makeBooleanParameter
	(
			String key, 
			String name,
			boolean value
	)
	{
		// The flag only selects the default. For example, value=false makes "false" the
		// preselected choice, which overrides any localized default.
		return(makeTextParameter(key, name, true, false, OPTIONS_BOOLEAN, (value ? BOOLEAN_TRUE : BOOLEAN_FALSE)));
	}

	public static TextDefinition makeDynamicParameter
	(
			String key, 
			String name, 
			boolean required, 
			boolean multiSelect
	)
	{
		// This starts from an ordinary text prompt with no provider and no explicit default, then
		// changes two settings. The changes must come after this call, or makeTextParameter would
		// overwrite them.
		TextDefinition def = makeTextParameter(key, name, required, multiSelect, null, null);
		
		// The user may type any value, because there is no list to choose from.
		def.setAllowUserValues(true);
		// This clears the default that makeTextParameter read from the ".default.txt" resource, so
		// a dynamic prompt never starts with a value.
		def.setDefaultValue(null);
		
		return(def);
	}
	
	// -------------------------------------------------------------------------

	public static PromptGroup makeObservationStatisticsSubsetGroup(String key)
	{
		// This group has six required single-integer prompts, each limited to 0..10000. The _min
		// prompts default to 0 and the _max prompts to 1000.
		PromptGroup group = makeParameterGroup(key, "ObservationStatisticsSubset");
					
		// Each limit is its own prompt. _min and _max are paired only by their names.
		group.addPromptDefinition(makeIntegerParameter(key, "fs_descstat_nobs_min", true, false, 0, 10000, 0));
		group.addPromptDefinition(makeIntegerParameter(key, "fs_descstat_nobs_max", true, false, 0, 10000, 1000));
		group.addPromptDefinition(makeIntegerParameter(key, "fs_descstat_n_min", true, false, 0, 10000, 0));
		group.addPromptDefinition(makeIntegerParameter(key, "fs_descstat_n_max", true, false, 0, 10000, 1000));
		group.addPromptDefinition(makeIntegerParameter(key, "fs_descstat_nmiss_min", true, false, 0, 10000, 0));
		group.addPromptDefinition(makeIntegerParameter(key, "fs_descstat_nmiss_max", true, false, 0, 10000, 1000));

		return(group);
	}

	public static PromptGroup makeRangeStatisticsSubsetGroup(String key)
	{
		PromptGroup group = makeParameterGroup(key, "RangeStatisticsSubset");

		// This group has six optional doubles with no bounds, no default and no missing-value
		// support, so each can be left empty.
		group.addPromptDefinition(makeDoubleParameter(key, "fs_descstat_min_min", false, false, null, null, null));
		group.addPromptDefinition(makeDoubleParameter(key, "fs_descstat_min_max", false, false, null, null, null));
		group.addPromptDefinition(makeDoubleParameter(key, "fs_descstat_max_min", false, false, null, null, null));
		group.addPromptDefinition(makeDoubleParameter(key, "fs_descstat_max_max", false, false, null, null, null));
		group.addPromptDefinition(makeDoubleParameter(key, "fs_descstat_mean_min", false, false, null, null, null));
		group.addPromptDefinition(makeDoubleParameter(key, "fs_descstat_mean_max", false, false, null, null, null));
		
		return(group);
	}

	// -------------------------------------------------------------------------

	public static PromptGroup makeAutocorrelationAnalysisParametersGroup(String key)
	{
		PromptGroup group = makeParameterGroup(key, "AutocorrelationAnalysisParameters");

		// This prompt is required and multi-select, so at least one statistic must be chosen. ACF
		// is preselected.
		group.addPromptDefinition(makeTextParameter(key, "fs_corr_statistics", true, true, OPTIONS_CORRELATION_STATISTIC, CORRELATION_STATISTIC_ACF));
		// The lag count is 1..10000 with a default of 24. The cross-correlation group allows 0 as
		// its lowest value.
		group.addPromptDefinition(makeIntegerParameter(key, "fs_corr_nlags", true, false, 1, 10000, 24));
		// This prompt allows 0..10000, with a default of 0.
		group.addPromptDefinition(makeIntegerParameter(key, "fs_corr_nparms", true, false, 0, 10000, 0));

		return(group);
	}

	public static PromptGroup makeSeriesTransformationOptionsGroup(String key)
	{
		// The prompts here carry the "fs_var_" prefix. makeCrossSeriesTransformationOptionsGroup
		// uses the same group name with "fs_crossvar_" prompts.
		PromptGroup group = makeParameterGroup(key, "SeriesTransformationOptions");
		
		group.addPromptDefinition(makeTextParameter(key, "fs_var_transform", true, false, OPTIONS_VARIABLE_TRANSFORM, TRANSFORM_NONE));
		// The ordinary difference is limited to 0..3 and the seasonal one to 0..2, both defaulting
		// to 0.
		group.addPromptDefinition(makeIntegerParameter(key, "fs_var_dif", true, false, 0, 3, 0));
		group.addPromptDefinition(makeIntegerParameter(key, "fs_var_sdif", true, false, 0, 2, 0));
		group.addPromptDefinition(makeTextParameter(key, "fs_var_setmiss", true, false, OPTIONS_SET_MISS, SET_MISS_MISSING));
		group.addPromptDefinition(makeTextParameter(key, "fs_var_zeromiss", true, false, OPTIONS_ZERO_MISS, ZERO_MISS_NONE));
		
		return(group);
	}

	public static PromptGroup makeCrossSeriesTransformationOptionsGroup(String key)
	{
		// The group name matches the series transformation group, so both look up the same group
		// label and description. Only the prompt names differ.
		PromptGroup group = makeParameterGroup(key, "SeriesTransformationOptions");
		
		group.addPromptDefinition(makeTextParameter(key, "fs_crossvar_transform", true, false, OPTIONS_VARIABLE_TRANSFORM, TRANSFORM_NONE));
		group.addPromptDefinition(makeIntegerParameter(key, "fs_crossvar_dif", true, false, 0, 3, 0));
		group.addPromptDefinition(makeIntegerParameter(key, "fs_crossvar_sdif", true, false, 0, 2, 0));
		group.addPromptDefinition(makeTextParameter(key, "fs_crossvar_setmiss", true, false, OPTIONS_SET_MISS, SET_MISS_MISSING));
		group.addPromptDefinition(makeTextParameter(key, "fs_crossvar_zeromiss", true, false, OPTIONS_ZERO_MISS, ZERO_MISS_NONE));
		
		return(group);
	}

	public static PromptGroup makeCrossSeriesParametersGroup(String key)
	{
		PromptGroup group = makeParameterGroup(key, "CrossSeriesParameters");

		group.addPromptDefinition(makeTextParameter(key, "fs_crosscorr_statistics", true, true, OPTIONS_CROSS_CORRELATION_STATISTIC, CROSS_CORRELATION_STATISTIC_CCF));
		// The lag count is 0..10000 with a default of 24.
		group.addPromptDefinition(makeIntegerParameter(key, "fs_crosscorr_nlags", true, false, 0, 10000, 24));
		
		return(group);
	}

	public static PromptGroup makeDecompositionOptionsGroup(String key)
	{
		PromptGroup group = makeParameterGroup(key, "DecompositionOptions");
		
		// The mode is PSEUDOADD by default.
		group.addPromptDefinition(makeTextParameter(key, "fs_decompose_mode", true, false, OPTIONS_DECOMPOSITION_MODE, DECOMPOSITION_MODE_PSEUDOADD));
		// Lambda is limited to 0..10000 with a default of 1600.
		group.addPromptDefinition(makeDoubleParameter(key, "fs_decompose_lambda", true, false, 0.0, 10000.0, 1600.0));
		// This uses the short component list, so ORIGINAL cannot be chosen. SA is preselected, and
		// further components can be added.
		group.addPromptDefinition(makeTextParameter(key, "fs_decompose_components", true, true, OPTIONS_DECOMPOSITION_COMPONENT_SHORT, DECOMPOSITION_COMPONENT_SA));
		
		return(group);
	}

	public static PromptGroup makeSelectionOptionsGroup(String key)
	{
		PromptGroup group = makeParameterGroup(key, "SelectionOptions");
		
		// Here fs_selection is a true/false choice defaulting to "true".
		// makeStepwiseSelectionOptionsGroup reuses the same name for a method list, so both
		// resolve the same label resources.
		group.addPromptDefinition(makeBooleanParameter(key, "fs_selection", true));
		// The lower bound is 0.00000001 rather than 0, so zero itself is outside the range. The
		// default is 0.05.
		group.addPromptDefinition(makeDoubleParameter(key, "fs_slstay", true, false, 0.00000001, 1.0, 0.05));
		
		return(group);
	}

	public static PromptGroup makeStepwiseSelectionOptionsGroup(String key)
	{
		// This shares the group name "SelectionOptions" with makeSelectionOptionsGroup, so both
		// show the same group label.
		PromptGroup group = makeParameterGroup(key, "SelectionOptions");
		
		group.addPromptDefinition(makeTextParameter(key, "fs_selection", true, false, OPTIONS_SELECTION_METHOD, SELECTION_METHOD_STEPWISE));
		// Entry and stay levels are each limited to 0..1, with both defaulting to 0.15.
		group.addPromptDefinition(makeDoubleParameter(key, "fs_slentry", true, false, 0.0, 1.0, 0.15));
		group.addPromptDefinition(makeDoubleParameter(key, "fs_slstay", true, false, 0.0, 1.0, 0.15));
		
		return(group);
	}

	public static PromptGroup makeGARCHOptionsGroup(String key)
	{
		PromptGroup group = makeParameterGroup(key, "GARCHOptions");
		
		// The noint flag defaults to "false".
		group.addPromptDefinition(makeBooleanParameter(key, "fs_garch_noint", false));
		// The orders p and q are each limited to 0..1000, with a default of 0.
		group.addPromptDefinition(makeIntegerParameter(key, "fs_garch_p", true, false, 0, 1000, 0));
		group.addPromptDefinition(makeIntegerParameter(key, "fs_garch_q", true, false, 0, 1000, 0));
		group.addPromptDefinition(makeTextParameter(key, "fs_garch_dist", true, false, OPTIONS_GARCH_DISTRIBUTION, GARCH_DISTRIBUTION_NORMAL));
		group.addPromptDefinition(makeTextParameter(key, "fs_garch_type", true, false, OPTIONS_GARCH_TYPE, GARCH_TYPE_NELSON));
		group.addPromptDefinition(makeTextParameter(key, "fs_garch_mean", true, false, OPTIONS_GARCH_MEAN, GARCH_MEAN_LINEAR));
		
		return(group);
	}

	public static PromptGroup makeEstimationOptionsGroup(String key)
	{
		PromptGroup group = makeParameterGroup(key, "EstimationOptions");
		
		// The convergence criterion is limited to 0..1 with a default of 0.001. The iteration
		// limit is 1..10000 with a default of 50.
		group.addPromptDefinition(makeDoubleParameter(key, "fs_estimate_converge", true, false, 0.0, 1.0, 0.001));
		group.addPromptDefinition(makeIntegerParameter(key, "fs_estimate_maxiter", true, false, 1, 10000, 50));
		group.addPromptDefinition(makeTextParameter(key, "fs_estimate_optmethod", true, false, OPTIONS_OPTIMIZATION_METHOD, OPTIMIZATION_METHOD_QN));
		group.addPromptDefinition(makeTextParameter(key, "fs_estimate_method", true, false, OPTIONS_ESTIMATION_METHOD, ESTIMATION_METHOD_ML));
		
		return(group);
	}

	public static PromptGroup makeTransformationOptionsGroup(String key)
	{
		// This uses the full six-value transform list, unlike the series groups, which use the
		// four-value variable list.
		PromptGroup group = makeParameterGroup(key, "TransformationOptions");
		
		group.addPromptDefinition(makeTextParameter(key, "fs_transform_function", true, false, OPTIONS_TRANSFORM, TRANSFORM_NONE));
		// The power is limited to -5..5 with a default of 0.
		group.addPromptDefinition(makeDoubleParameter(key, "fs_transform_power", true, false, -5.0, 5.0, 0.0));
		
		return(group);
	}

	public static PromptGroup makeX11OptionsGroup(String key)
	{
		PromptGroup group = makeParameterGroup(key, "X11Options");
		
		// The defaults here are MULT mode, MSR seasonal moving average, and NONE for both final
		// and force.
		group.addPromptDefinition(makeTextParameter(key, "fs_x11_mode", true, false, OPTIONS_X11_MODE, X11_MODE_MULT));
		group.addPromptDefinition(makeTextParameter(key, "fs_x11_seasonalma", true, false, OPTIONS_X11_MA, X11_MA_MSR));
		group.addPromptDefinition(makeTextParameter(key, "fs_x11_final", true, false, OPTIONS_X11_FINAL, X11_FINAL_NONE));
		group.addPromptDefinition(makeTextParameter(key, "fs_x11_force", true, false, OPTIONS_X11_FORCE, X11_FORCE_NONE));
		// This prompt is optional with a range of 3..101 and no default, so it starts empty.
		group.addPromptDefinition(makeIntegerParameter(key, "fs_x11_trendma", false, false, 3, 101, null));
		
		return(group);
	}

	public static PromptGroup makeARIMAOptionsGroup(String key)
	{
		PromptGroup group = makeParameterGroup(key, "ARIMAOptions");
		
		// The non-seasonal orders p and q are limited to 0..36 and d to 0..144, all defaulting to
		// 0. The seasonal prompts below use the same limits.
		group.addPromptDefinition(makeIntegerParameter(key, "fs_arima_p", true, false, 0, 36,  0));
		group.addPromptDefinition(makeIntegerParameter(key, "fs_arima_d", true, false, 0, 144, 0));
		group.addPromptDefinition(makeIntegerParameter(key, "fs_arima_q", true, false, 0, 36,  0));
		
		group.addPromptDefinition(makeIntegerParameter(key, "fs_arima_sp", true, false, 0, 36,  0));
		group.addPromptDefinition(makeIntegerParameter(key, "fs_arima_sd", true, false, 0, 144, 0));
		group.addPromptDefinition(makeIntegerParameter(key, "fs_arima_sq", true, false, 0, 36,  0));
		
		return(group);
	}

	public static PromptGroup makeRegressionOptionsGroup(String key)
	{
		PromptGroup group = makeParameterGroup(key, "RegressionOptions");
		
		// Only one regressor can be chosen, because multiSelect is false. CONSTANT is the default.
		group.addPromptDefinition(makeTextParameter(key, "fs_regression_predefined", true, false, OPTIONS_REGRESSORS, REGRESSORS_CONSTANT));
		
		return(group);
	}

	public static PromptGroup makeOutlierOptionsGroup(String key)
	{
		PromptGroup group = makeParameterGroup(key, "OutlierOptions");
		
		// This prompt is optional and multi-select, so it accepts zero or more outlier types. The
		// null default leaves only the localized default resource.
		group.addPromptDefinition(makeTextParameter(key, "fs_outlier_type", false, true, OPTIONS_OUTLIER_TYPE, null));
		
		return(group);
	}

	public static PromptGroup makeX12EstimationOptionsGroup(String key)
	{
		// This shares the group name "EstimationOptions" with makeEstimationOptionsGroup, so both
		// show the same group label.
		PromptGroup group = makeParameterGroup(key, "EstimationOptions");
		
		// The iteration limit defaults to 200 in this group, against 50 in
		// makeEstimationOptionsGroup. The two share the prompt name fs_estimate_maxiter.
		group.addPromptDefinition(makeIntegerParameter(key, "fs_estimate_maxiter", true, false, 1, 10000, 200));
		// The tolerance is limited to 0.000000001..10 with a default of 0.00001.
		group.addPromptDefinition(makeDoubleParameter(key, "fs_estimate_tol", true, false, 0.000000001, 10.0, 0.00001));
		
		// Both print flags default to "false".
		group.addPromptDefinition(makeBooleanParameter(key, "fs_estimate_itprint", false));
		group.addPromptDefinition(makeBooleanParameter(key, "fs_estimate_printerr", false));
		
		return(group);
	}

	public static PromptGroup makeOLAPExportOptionsGroup(String key)
	{
		PromptGroup group = makeParameterGroup(key, "ExportOptions");
		
		// fs_wlibrary accepts a typed value and starts empty. fs_dataset goes through
		// makeTextParameter with no provider, so it keeps setAllowUserValues(false) and its
		// localized default.
		group.addPromptDefinition(makeDynamicParameter(key, "fs_wlibrary", true, false));
		group.addPromptDefinition(makeTextParameter(key, "fs_dataset", true, false, null, null));
		
		return(group);
	}

	/** The library and data set that an export as an information map writes first. */
	public static PromptGroup makeInfoMapExportOptionsGroup(String key)
	{
		PromptGroup group = makeParameterGroup(key, "ExportOptions");
		
		// This builds the same group name and the same two prompts as makeOLAPExportOptionsGroup,
		// so both resolve the same resources.
		group.addPromptDefinition(makeDynamicParameter(key, "fs_wlibrary", true, false));
		group.addPromptDefinition(makeTextParameter(key, "fs_dataset", true, false, null, null));
		
		return(group);
	}

	/** The information map's name, description and folder. */
	public static PromptGroup makeInfoMapOptionsGroup(String key)
	{
		PromptGroup group = makeParameterGroup(key, "InfoMapOptions");
		
		// These three prompts are required, single-valued and have no provider, so each starts
		// from its localized default.
		group.addPromptDefinition(makeTextParameter(key, "fs_infomap_name", true, false, null, null));
		group.addPromptDefinition(makeTextParameter(key, "fs_infomap_desc", true, false, null, null));
		// The prompt name fs_path is also used by makeOLAPCubeOptionsGroup, so both groups look up
		// the same label resources for it.
		group.addPromptDefinition(makeTextParameter(key, "fs_path", true, false, null, null));
		
		return(group);
	}

	public static PromptGroup makeOLAPCubeOptionsGroup(String key)
	{
		PromptGroup group = makeParameterGroup(key, "OLAPOptions");
		
		group.addPromptDefinition(makeTextParameter(key, "fs_cube_name", true, false, null, null));
		group.addPromptDefinition(makeTextParameter(key, "fs_cube_desc", true, false, null, null));
		group.addPromptDefinition(makeTextParameter(key, "fs_hierarchy", true, false, null, null));
		// Among the cube prompts, only the schema is dynamic, so it accepts a typed value and
		// starts empty.
		group.addPromptDefinition(makeDynamicParameter(key, "fs_olapschema", true, false));
		group.addPromptDefinition(makeTextParameter(key, "fs_path", true, false, null, null));
		
		return(group);
	}

	/**
	 * These three values sit next to their array and key rather than with the other lists. Their
	 * labels are looked up under "multivalue".
	 */
	public static final String MULTIVALUE_A = "A";
	public static final String MULTIVALUE_B = "B";
	public static final String MULTIVALUE_C = "C";
	
	public static final String[] MULTIVALUE_VALUES = { 
		MULTIVALUE_A,
		MULTIVALUE_B,
		MULTIVALUE_C
	};
	/**
	 * Like the other providers, this one is assigned only in the static block that follows.
	 */
	public static final StaticValueProvider OPTIONS_MULTIVALUE;
	private static final String MULTIVALUE_KEY = "multivalue";

	static {
		
		// Create sets of legal values for each parameter. The option labels
		// are looked up by key.
	
		OPTIONS_BOOLEAN = makeOptionsList(BOOLEAN_KEY, BOOLEAN_VALUES);
		// MULTIVALUE_VALUES is declared above this block, so it is filled before this line reads
		// it.
		OPTIONS_MULTIVALUE = makeOptionsList(MULTIVALUE_KEY, MULTIVALUE_VALUES);
		OPTIONS_SET_MISS = makeOptionsList(SET_MISS_KEY, SET_MISS_VALUES);
		OPTIONS_ZERO_MISS = makeOptionsList(ZERO_MISS_KEY, ZERO_MISS_VALUES);

		OPTIONS_STATISTIC = makeOptionsList(STATISTIC_KEY, STATISTIC_VALUES);
		OPTIONS_CORRELATION_STATISTIC = makeOptionsList(CORRELATION_STATISTIC_KEY, CORRELATION_STATISTIC_VALUES);
		OPTIONS_CROSS_CORRELATION_STATISTIC = makeOptionsList(CROSS_CORRELATION_STATISTIC_KEY, CROSS_CORRELATION_STATISTIC_VALUES);
		OPTIONS_AUTOCORRELATION_PLOT = makeOptionsList(AUTOCORRELATION_PLOT_KEY, AUTOCORRELATION_PLOT_VALUES);
		OPTIONS_OUTLIER_TYPE = makeOptionsList(OUTLIER_TYPE_KEY, OUTLIER_TYPE_VALUES);
		OPTIONS_REGRESSORS = makeOptionsList(REGRESSORS_KEY, REGRESSORS_VALUES);
		OPTIONS_TRANSFORM = makeOptionsList(TRANSFORM_KEY, TRANSFORM_VALUES);
		// TRANSFORM_KEY is used a second time here, so the four-value list shares the six-value
		// list's labels.
		OPTIONS_VARIABLE_TRANSFORM = makeOptionsList(TRANSFORM_KEY, VARIABLE_TRANSFORM_VALUES);
		OPTIONS_SELECTION_METHOD = makeOptionsList(SELECTION_METHOD_KEY, SELECTION_METHOD_VALUES);
		OPTIONS_ESTIMATION_METHOD = makeOptionsList(ESTIMATION_METHOD_KEY, ESTIMATION_METHOD_VALUES);
		OPTIONS_OPTIMIZATION_METHOD = makeOptionsList(OPTIMIZATION_METHOD_KEY, OPTIMIZATION_METHOD_VALUES);
		OPTIONS_SORT_BY = makeOptionsList(SORT_BY_KEY, SORT_BY_VALUES);
		OPTIONS_SORT_ORDER = makeOptionsList(SORT_ORDER_KEY, SORT_ORDER_VALUES);

		OPTIONS_GARCH_MEAN = makeOptionsList(GARCH_MEAN_KEY, GARCH_MEAN_VALUES);
		OPTIONS_GARCH_TYPE = makeOptionsList(GARCH_TYPE_KEY, GARCH_TYPE_VALUES);
		OPTIONS_GARCH_DISTRIBUTION = makeOptionsList(GARCH_DISTRIBUTION_KEY, GARCH_DISTRIBUTION_VALUES);

		OPTIONS_X11_MODE = makeOptionsList(X11_MODE_KEY, X11_MODE_VALUES);
		OPTIONS_X11_FORCE = makeOptionsList(X11_FORCE_KEY, X11_FORCE_VALUES);
		OPTIONS_X11_FINAL = makeOptionsList(X11_FINAL_KEY, X11_FINAL_VALUES);
		OPTIONS_X11_MA = makeOptionsList(X11_MA_KEY, X11_MA_VALUES);

		OPTIONS_DECOMPOSITION_MODE = makeOptionsList(DECOMPOSITION_MODE_KEY, DECOMPOSITION_MODE_VALUES);
		OPTIONS_DECOMPOSITION_COMPONENT = makeOptionsList(DECOMPOSITION_COMPONENT_KEY, DECOMPOSITION_COMPONENT_VALUES);
		// This reuses DECOMPOSITION_COMPONENT_KEY on purpose, so each shared component gets the
		// same label in both lists.
		OPTIONS_DECOMPOSITION_COMPONENT_SHORT = makeOptionsList(DECOMPOSITION_COMPONENT_KEY, DECOMPOSITION_COMPONENT_SHORT_VALUES);
		OPTIONS_DECOMPOSITION_PLOT = makeOptionsList(DECOMPOSITION_PLOT_KEY, DECOMPOSITION_PLOT_VALUES);

		OPTIONS_ANALYSIS_PLOT = makeOptionsList(ANALYSIS_PLOT_KEY, ANALYSIS_PLOT_VALUES);
		// This runs last, but no provider depends on another, so the order of these assignments
		// does not change any result.
		OPTIONS_ANALYSIS_TABLE = makeOptionsList(ANALYSIS_TABLE_KEY, ANALYSIS_TABLE_VALUES);
	}
}
