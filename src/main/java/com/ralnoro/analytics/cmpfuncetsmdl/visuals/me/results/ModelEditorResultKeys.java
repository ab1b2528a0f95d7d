/*
 * Gathers string constants for the model editor's result views: the distribution, covariance,
 * residual and parameter report prompts, modeler labels, time series transforms, plots, tables and
 * messages, and model summary headings. Each constant holds a short key string such as
 * "FittedModelCovarianceResults.show.txt" rather than a sentence, and each group of keys shares
 * one value prefix. The class only declares static final fields, so nothing is created or called
 * and there is no order of use. Every value is a compile-time constant, so Java copies it into
 * each referencing class, and changing a value takes effect there only after those classes are
 * recompiled.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results;

import com.ralnoro.analytics.cmp.resources.CommonKeys;

/**
 * Extending CommonKeys lets code reach that class's static constants through this class name as
 * well; a field declared here with a name already used in CommonKeys would hide the inherited one
 * for code that names this class.
 */
public class ModelEditorResultKeys extends CommonKeys {

	/* 
	 * Add any public static final string constants below 
	 */
	
	// #Distribution Plot Action prompt text messages
	public static final String ME_RESULTS_DIST_INPUT_TITLE = "FittedModelDistributionDataInput.fmt.title";
	/**
	 * The doubled underscore is part of the identifier and must be spelled that way by callers;
	 * the value keeps the single FittedModelDistributionDataInput prefix shared by the title key
	 * above.
	 */
	public static final String ME_RESULTS_DIST__INPUT_NREPS = "FittedModelDistributionDataInput.nreps.txt";
	public static final String ME_RESULTS_DIST_INPUT_NSTEPS = "FittedModelDistributionDataInput.nsteps.txt";
	public static final String ME_RESULTS_DIST_INPUT_SEED = "FittedModelDistributionDataInput.seed.txt";

	/**
	 * The constant names keep the ME_RESULTS_DIST start, but the values switch here to the
	 * DistributionPlotResults prefix, which separates them from the input keys before them.
	 */
	public static final String ME_RESULTS_DIST_TITLE = "DistributionPlotResults.fmt.title";
	public static final String ME_RESULTS_DIST_DENSITY = "DistributionPlotResults.density.txt";
	public static final String ME_RESULTS_DIST_HISTVAR = "DistributionPlotResults.histVar.txt";
	public static final String ME_RESULTS_DIST_COUNT = "DistributionPlotResults.count.txt";
	public static final String ME_RESULTS_DIST_DATE = "DistributionPlotResults.date.txt";
	/**
	 * Each .sasmacro key shares its middle segment, count or date, with a .txt key just above, so
	 * the two forms come as pairs.
	 */
	public static final String ME_RESULTS_DIST_COUNT_MACRO = "DistributionPlotResults.count.sasmacro";
	public static final String ME_RESULTS_DIST_DATE_MACRO = "DistributionPlotResults.date.sasmacro";
	/**
	 * The three error keys all end in .error.txt; the last two name separate numeric-column cases,
	 * none and only one, so each has its own key.
	 */
	public static final String ME_RESULTS_DIST_DATA_READ_ERROR = "DistributionPlotResults.data.read.error.txt";
	public static final String ME_RESULTS_DIST_DATA_NONUMERICS_ERROR = "DistributionPlotResults.data.nonumerics.error.txt";
	public static final String ME_RESULTS_DIST_DATA_ONLYONENUMER_ERROR = "DistributionPlotResults.data.onlyonenumeric.error.txt";
	
	// #Modeler Strings
	public static final String ME_LABEL_ACTUAL="ME.LabelActual.fmt.txt";
	/**
	 * The ME_LABEL_ keys carry a .fmt.txt ending, while the ME_STR_ keys after them end in plain
	 * .txt; string keys compare by exact value, so the ending must be kept when they are used.
	 */
	public static final String ME_LABEL_PREDICTED = "ME.LabelPredicted.fmt.txt";
	public static final String ME_LABEL_RESIDUAL = "ME.LabelResidual.fmt.txt";
	public static final String ME_STR_ACTUAL = "ME.StrActual.txt";
	public static final String ME_STR_PREDICTED = "ME.StrPredicted.txt";
	public static final String ME_STR_VAR_TO_GRAPH = "ME.VarToGraph.txt";
	public static final String ME_STR_EQ_TO_GRAPH = "ME.EqToGraph.txt";
	public static final String ME_STR_EST_METOHD=  "ME.EstimationMethod.txt";
	public static final String ME_ACTUAL_TITLE=  "ME.ActualTitle.fmt.txt";
	public static final String ME_RESIDUAL_TITLE=  "ME.ResidualTitle.fmt.txt";
	/**
	 * This baseline key is separate from ME_RESULTS_RESIDUALS_NEEDLE_REFLINE in the residuals
	 * group further down, and the two values do not match.
	 */
	public static final String ME_NEEDLE_BASELINE = "ME.NeedleBaseline.txt";
	
	// #Results Covariance Report Action prompt text messages
	public static final String ME_RESULTS_COV_TITLE = "FittedModelCovarianceResults.fmt.title";
	/**
	 * Covariance, correlation and ccv each get their own key, all under the
	 * FittedModelCovarianceResults prefix.
	 */
	public static final String ME_RESULTS_COV_CCV = "FittedModelCovarianceResults.ccv.txt";
	public static final String ME_RESULTS_COV_RESULTS = "FittedModelCovarianceResults.covariance.txt";
	public static final String ME_RESULTS_COV_CORR = "FittedModelCovarianceResults.correlation.txt";
	public static final String ME_RESULTS_COV_PARAMETERS = "FittedModelCovarianceResults.parameters.txt";
	public static final String ME_RESULTS_COV_DETERMINANT = "FittedModelCovarianceResults.determinant.txt";
	public static final String ME_RESULTS_COV_SHOW = "FittedModelCovarianceResults.show.txt";
	public static final String ME_RESULTS_COV_MATRIXTYPE = "FittedModelCovarianceResults.matrixType.txt";
	/**
	 * The value has a count segment like the distribution and residuals count macros but keeps the
	 * covariance prefix, so it stays distinct from both.
	 */
	public static final String ME_RESULTS_COV_MACRO = "FittedModelCovarianceResults.count.sasmacro";
	
	// #Results Residuals Report Action prompt text messages
	public static final String ME_RESULTS_RESIDUALS_TITLE = "FittedModelErrorReportPrompt.fmt.title";
	/**
	 * These values use the FittedModelErrorReportPrompt prefix, not
	 * FittedModelResidualErrorsPrompt, which belongs to the ME_RESULTS_RESIDUALERRORS group below
	 * even though the constant names look alike.
	 */
	public static final String ME_RESULTS_RESIDUALS_ERROR = "FittedModelErrorReportPrompt.residualError.txt";
	public static final String ME_RESULTS_RESIDUALS_OBSERVATION = "FittedModelErrorReportPrompt.observation.txt";
	public static final String ME_RESULTS_RESIDUALS_DATE = "FittedModelErrorReportPrompt.date.txt";
	public static final String ME_RESULTS_RESIDUALS_VARIABLE = "FittedModelErrorReportPrompt.variable.txt";
	public static final String ME_RESULTS_RESIDUALS_NEEDLE_REFLINE = "FittedModelErrorReportPrompt.needleRefLine.txt";
	/**
	 * As in the distribution group, count and date each have a .sasmacro key;
	 * DistributionPlotResults.count.sasmacro and FittedModelErrorReportPrompt.count.sasmacro
	 * differ only by prefix.
	 */
	public static final String ME_RESULTS_RESIDUALS_COUNT_MACRO = "FittedModelErrorReportPrompt.count.sasmacro";
	public static final String ME_RESULTS_RESIDUALS_DATE_MACRO = "FittedModelErrorReportPrompt.date.sasmacro";
	
	// #Results Parameters Table Report Action prompt text messages
	public static final String ME_RESULTS_PARAMETERS_TITLE = "FittedModelParametersPrompt.fmt.title";
	/**
	 * Name, value, stdError, t, prob and label each have a .txt key, one per item of the
	 * parameters table.
	 */
	public static final String ME_RESULTS_PARAMETERS_NAME = "FittedModelParametersPrompt.name.txt";
	public static final String ME_RESULTS_PARAMETERS_VALUE= "FittedModelParametersPrompt.value.txt";
	public static final String ME_RESULTS_PARAMETERS_STDERROR= "FittedModelParametersPrompt.stdError.txt";
	public static final String ME_RESULTS_PARAMETERS_T= "FittedModelParametersPrompt.t.txt";
	public static final String ME_RESULTS_PARAMETERS_PROB= "FittedModelParametersPrompt.prob.txt";
	public static final String ME_RESULTS_PARAMETERS_LABEL= "FittedModelParametersPrompt.label.txt";
	/**
	 * The macro segments are spelled differently from the matching .txt segments, tvalue against t
	 * and stderror against stdError, so a macro key can't be built from its .txt key by swapping
	 * the suffix.
	 */
	public static final String ME_RESULTS_PARAMETERS_TABLEFMT= "FittedModelParametersPrompt.tableFmt.sasmacro";
	public static final String ME_RESULTS_PARAMETERS_T_MACRO= "FittedModelParametersPrompt.tvalue.sasmacro";
	public static final String ME_RESULTS_PARAMETERS_STDERR_MACRO= "FittedModelParametersPrompt.stderror.sasmacro";
	public static final String ME_RESULTS_PARAMETERS_PROB_MACRO= "FittedModelParametersPrompt.prob.sasmacro";
	public static final String ME_RESULTS_PARAMETERS_ESTIMATE_MACRO= "FittedModelParametersPrompt.estimate.sasmacro";

	
	// #Results Residuals Table Report Action prompt text messages
	public static final String ME_RESULTS_RESIDUALERRORS_TITLE = "FittedModelResidualErrorsPrompt.fmt.title";
	/**
	 * Name and seven fit statistics each get a key: df, dfe, sse, mse, rmse, rsquare and arsquare.
	 */
	public static final String ME_RESULTS_RESIDUALERRORS_NAME = "FittedModelResidualErrorsPrompt.name.txt";
	public static final String ME_RESULTS_RESIDUALERRORS_DF = "FittedModelResidualErrorsPrompt.df.txt";
	public static final String ME_RESULTS_RESIDUALERRORS_DFE = "FittedModelResidualErrorsPrompt.dfe.txt";
	public static final String ME_RESULTS_RESIDUALERRORS_SSE = "FittedModelResidualErrorsPrompt.sse.txt";
	public static final String ME_RESULTS_RESIDUALERRORS_MSE = "FittedModelResidualErrorsPrompt.mse.txt";
	public static final String ME_RESULTS_RESIDUALERRORS_RMSE = "FittedModelResidualErrorsPrompt.rmse.txt";
	public static final String ME_RESULTS_RESIDUALERRORS_RSQUARE = "FittedModelResidualErrorsPrompt.rsquare.txt";
	public static final String ME_RESULTS_RESIDUALERRORS_ARSQUARE = "FittedModelResidualErrorsPrompt.arsquare.txt";
	/**
	 * This group has a single .sasmacro key, tableFmt, unlike the parameters group, which has one
	 * macro key per statistic.
	 */
	public static final String ME_RESULTS_RESIDUALERRORS_TABLEFMT= "FittedModelResidualErrorsPrompt.tableFmt.sasmacro";

	// #Results Equation Combined Report Action prompt text messages
	public static final String ME_RESULTS_EQCOMBINED_TITLE = "ResultsEquationCombined.fmt.title"; 
	/**
	 * The three section keys end in .title like the group title, so this group holds four .title
	 * keys and one error key.
	 */
	public static final String ME_RESULTS_EQCOMBINED_PE = "ResultsEquationCombined.parameterEstimates.title"; 
	public static final String ME_RESULTS_EQCOMBINED_RE = "ResultsEquationCombined.residualErrors.title"; 
	public static final String ME_RESULTS_EQCOMBINED_EQ = "ResultsEquationCombined.equations.title"; 
	public static final String ME_RESULTS_EQCOMBINED_ERROR = "ResultsEquationCombined.FitResultsFailed.error.txt";


	// #TimeSeries Strings
	public static final String ME_TS_FUNCTIONAL_TRANSFORM = "METS_Functional_Transform.txt";
	/**
	 * Time series values use an underscore after METS rather than the dotted Prefix.segment.suffix
	 * form of the result groups above, with transform keys through ME_TS_BOXCOX and decomposition
	 * keys from ME_TS_ADDITIVE to ME_TS_MULTORADD.
	 */
	public static final String ME_TS_NONE = "METS_None.txt";
	public static final String ME_TS_LOG = "METS_Log.txt";
	public static final String ME_TS_SQUARE_ROOT = "METS_Square_Root.txt";
	public static final String ME_TS_LOGISTIC = "METS_Logistic.txt";
	public static final String ME_TS_BOXCOX = "METS_BoxCox.txt";
	/**
	 * Only this decomposition value carries a Decomp_ segment; the other decomposition keys go
	 * straight from METS_ to the method name.
	 */
	public static final String ME_TS_ADDITIVE = "METS_Decomp_Additive.txt";
	public static final String ME_TS_LOG_ADDITIVE = "METS_Log_Additive.txt";
	public static final String ME_TS_PSEUDO_ADDITIVE = "METS_Pseudo_Additive.txt";
	/**
	 * The part after METS_ is upper case; string keys match case-sensitively, so it has to be
	 * given exactly as written.
	 */
	public static final String ME_TS_MULTIPLICATIVE = "METS_MULTIPLICATIVE.txt";
	public static final String ME_TS_MULTORADD = "METS_MultOrAdd.txt";
	public static final String ME_TS_BOXCOX_LABEL = "METS_BoxCoxLabel.txt";
	public static final String ME_TS_SIMPLE_DIFF = "METS_SimpleDiff.txt";
	public static final String ME_TS_SEASONAL_DIFF = "METS_SeasonalDiff.txt";
	public static final String ME_TS_CROSSVARIABLE_LABEL = "METS_CrossVariable.txt";
	public static final String ME_TS_DECOMP_METHOD_LABEL = "METS_DecompMethod.txt";
	/**
	 * From here to ME_TS_CROSS_CORRELATION_PLOT each key names one plot; the _PLOT suffix appears
	 * only in the constant names, not in the values.
	 */
	public static final String ME_TS_SERIES_PLOT = "METS_SeriesPlot.txt";
	public static final String ME_TS_HISTOGRAM_PLOT = "METS_Histogram.txt";
	public static final String ME_TS_CYCLES_PLOT = "METS_Cycles.txt";
	public static final String ME_TS_CCF_PLOT = "METS_CCF.txt";
	public static final String ME_TS_CORR_PLOT = "METS_CORR.txt";;
	public static final String ME_TS_RESIDUAL_PLOT = "METS_RESIDUAL.txt";
	public static final String ME_TS_ACF_PLOT = "METS_ACF.txt";
	public static final String ME_TS_IACF_PLOT = "METS_IACF.txt";
	public static final String ME_TS_PACF_PLOT = "METS_PACF.txt";
	public static final String ME_TS_WHITE_NOISE_PLOT = "METS_WhiteNoise.txt";
	public static final String ME_TS_TREND_CYCLE_COMPONENT_PLOT = "METS_TrendCycleComponent.txt";
	public static final String ME_TS_SEASONAL_IRREGULAR_COMPONENT_PLOT = "METS_SeasonalIrregularComponent.txt";
	public static final String ME_TS_SEASONAL_COMPONENT_PLOT = "METS_SeasonalComponent.txt";
	public static final String ME_TS_IRREGULAR_COMPONENT_PLOT = "METS_IrregularComponent.txt";
	public static final String ME_TS_SEASONALLY_ADJUSTED_SERIES_PLOT = "METS_SeasonallyAdjustedSeries.txt";
	public static final String ME_TS_PERCENT_CHANGE_ADJ_SERIES_PLOT = "METS_PercentChangeAdjustedSeries.txt";;
	public static final String ME_TS_TREND_CYCLE_SEASONAL_PLOT = "METS_TrendCycleSeasonal.txt";
	public static final String ME_TS_TREND_COMPONENT_PLOT = "METS_TrendComponent.txt";
	public static final String ME_TS_CYCLE_COMPONENT_PLOT = "METS_CycleComponent.txt";
	public static final String ME_TS_CROSS_SERIES_PLOT = "METS_CrossSeries.txt";
	public static final String ME_TS_CROSS_CORRELATION_PLOT = "METS_CrossCorrelation.txt";
	/**
	 * Table keys run from here to ME_TS_TRENDS_TABLE, each ending in plain .txt.
	 */
	public static final String ME_TS_RAW_DATA_TABLE = "METS_RawData.txt";
	public static final String ME_TS_MULT_SEASONAL_DECOMP_TABLE = "METS_MultiplicativeSeasonalDecomposition.txt"; 
	public static final String ME_TS_SEASONAL_STATISTICS_TABLE = "METS_SeasonalStatistics.txt";
	public static final String ME_TS_DESCRIPTIVE_STATISTICS_TABLE = "METS_Descriptive_Statistics.txt";
	public static final String ME_TS_STATISTICS_SUMMARY_TABLE = "METS_StatisticsSummary.txt";
	public static final String ME_TS_TRENDS_TABLE = "METS_Trends.txt";
	public static final String ME_TS_NO_PLOTS_SELECTED = "METS_NoPotsSelected.txt";
	/**
	 * The standard, correlation, seasonal and cross keys name plot groups, and ME_TS_PLOTS and
	 * ME_TS_TABLES name the two kinds; their values differ from ME_STR_PLOTS and ME_STR_TABLES
	 * below.
	 */
	public static final String ME_TS_STANDARD_PLOTS = "METS_StandardPlots.txt";
	public static final String ME_TS_CORRELATION_PLOTS = "METS_CorrelationPlots.txt";
	public static final String ME_TS_SEASONAL_PLOTS = "METS_SeasonalPlots.txt";
	public static final String ME_TS_CROSS_PLOTS = "METS_CrossPlots.txt";
	public static final String ME_TS_PLOTS = "METS_Plots.txt";
	public static final String ME_TS_TABLES = "METS_Tables.txt";
	public static final String ME_TS_VARIABLE = "METS_Variable.txt";
	
	// Msgs and error for time series
	public static final String ME_TS_MSG_PLOT_CANNOT_OPEN = "METS_Msg_PlotCannotOpen.fmt.txt";
	/**
	 * The two message keys with .fmt.txt differ from the three plain error keys after them by that
	 * segment in their values.
	 */
	public static final String ME_TS_MSG_TABLE_NO_INTERVAL = "METS_Msg_TableNoInterval.fmt.txt";
	public static final String ME_TS_MSG_PLOT_ERROR = "METS_Msg_PlotError.txt";
	public static final String ME_TS_MSG_CROSS_PLOT_ERROR = "METS_Msg_CrossPlotError.txt";
	public static final String ME_TS_MSG_TABLE_ERROR = "METS_Msg_TableError.txt";

	// Some common Strings for Modeler and Time Series
	public static final String ME_STR_PLOTS = "ME_STR_Plots.txt";
	public static final String ME_STR_TABLES = "ME_STR_Tables.txt";

	public static final String ME_STR_GRAPH_OPTIONS = "ME_STR_GraphOptions.txt";
	public static final String ME_STR_TIMESERIES_OPTIONS = "ME_STR_TimeSeriesOptions.txt";
	
	//String for Model Summary Results
	
	public static final String MSR_SUMMARY_TITLE="ModelSummaryResults.SummaryTitle.title.fmt.txt";
	/**
	 * The two retrieval error keys differ only in the error and error1 segments, so each has its
	 * own entry.
	 */
	public static final String MSR_ERROR_RETRIEVE="ModelSummaryResults.ErrorPullingSummary.error.txt";
	public static final String MSR_ERROR_RETRIEVE1="ModelSummaryResults.ErrorPullingSummary.error1.txt";
	/**
	 * This value ends in .title without .txt, unlike the value and tvalue heading keys after it.
	 */
	public static final String MSR_PARAMETER_TITLE="ModelSummaryResults.ParmeterTableHeading.title";
	public static final String MSR_VALUE_TITLE="ModelSummaryResults.ValueHeading.value.title.txt";
	public static final String MSR_TVALUE_TITLE="ModelSummaryResults.ValueHeading.tvalue.title.txt";
}
