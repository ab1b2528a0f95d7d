/*
 * Holds localized keyword labels as protected string constants. Each is read from the shared
 * resource bundle in SamplesHelper, under a key of the form Common.keyword.<Name>.label.txt. All
 * values are looked up once, when this class is first initialized, in the default locale that
 * SamplesHelper uses to load the bundle.
 */
package com.ralnoro.analytics.forecasting.storedprocess.samples;

/**
 * Declared abstract with no abstract methods, so it cannot be instantiated. Its protected
 * constants are reachable only from subclasses and from classes in this package.
 */
public abstract class Keywords {
	/**
	 * The first lookup triggers SamplesHelper's static initialization, which loads the bundle and
	 * copies its keys into RB_KEYS before this value is read. These lookups call RB.getString
	 * directly rather than getLocalizedString, so there is no fallback: a missing key throws
	 * MissingResourceException. Inside a static initializer that surfaces as
	 * ExceptionInInitializerError, and later uses of the class then fail with
	 * NoClassDefFoundError.
	 */
	protected static final String KEYWORD_AUTOCORRELATION_ANALYSIS = SamplesHelper.RB.getString("Common.keyword.AutocorrelationAnalysis.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_BRANCH = SamplesHelper.RB.getString("Common.keyword.Branch.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_CHART = SamplesHelper.RB.getString("Common.keyword.Chart.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_COMPONENT = SamplesHelper.RB.getString("Common.keyword.Component.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_CROSS_CORRELATION_ANALYSIS = SamplesHelper.RB.getString("Common.keyword.CrossCorrelationAnalysis.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_CROSS_SERIES = SamplesHelper.RB.getString("Common.keyword.CrossSeries.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_DATA_SET = SamplesHelper.RB.getString("Common.keyword.DataSet.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_DECOMPOSITION_ANALYSIS = SamplesHelper.RB.getString("Common.keyword.DecompositionAnalysis.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_DESCRIPTIVE_STATISTICS = SamplesHelper.RB.getString("Common.keyword.DescriptiveStatistics.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_EXCEL = SamplesHelper.RB.getString("Common.keyword.Excel.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_EXPORT = SamplesHelper.RB.getString("Common.keyword.Export.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_FILE = SamplesHelper.RB.getString("Common.keyword.File.label.txt"); //$NON-NLS-1$
	/**
	 * Every constant keeps the string captured at class initialization. Assigning a different
	 * bundle to SamplesHelper.RB afterwards, which is possible because that field is public and
	 * not final, does not change any value here.
	 */
	protected static final String KEYWORD_FINAL_FORECAST = SamplesHelper.RB.getString("Common.keyword.FinalForecast.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_FORECAST_QUALITY = SamplesHelper.RB.getString("Common.keyword.ForecastQuality.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_GARCH_AUTOREGRESSION_ANALYSIS = SamplesHelper.RB.getString("Common.keyword.GARCHAutoregressionAnalysis.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_GARCH_REGRESSION_ANALYSIS = SamplesHelper.RB.getString("Common.keyword.GARCHRegressionAnalysis.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_GETTING_STARTED = SamplesHelper.RB.getString("Common.keyword.GettingStarted.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_HIERARCHICAL = SamplesHelper.RB.getString("Common.keyword.Hierarchical.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_HIERARCHY = SamplesHelper.RB.getString("Common.keyword.Hierarchy.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_IMPORT = SamplesHelper.RB.getString("Common.keyword.Import.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_JOINT_FORECAST = SamplesHelper.RB.getString("Common.keyword.JointForecast.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_JOINT_STATISTICS = SamplesHelper.RB.getString("Common.keyword.JointStatistics.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_LEVEL = SamplesHelper.RB.getString("Common.keyword.Level.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_MACRO_DEFINITION = SamplesHelper.RB.getString("Common.keyword.MacroDefinition.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_MODEL_FORECAST = SamplesHelper.RB.getString("Common.keyword.ModelForecast.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_MODEL_FORECAST_ANALYSIS = SamplesHelper.RB.getString("Common.keyword.ModelForecastAnalysis.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_MODEL_FORECAST_QUALITY = SamplesHelper.RB.getString("Common.keyword.ModelForecastQuality.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_MODEL_STATISTICS = SamplesHelper.RB.getString("Common.keyword.ModelStatistics.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_NODE = SamplesHelper.RB.getString("Common.keyword.Node.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_OLAP = SamplesHelper.RB.getString("Common.keyword.OLAP.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_OVERRIDE = SamplesHelper.RB.getString("Common.keyword.Override.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_PARAMETER_ESTIMATES = SamplesHelper.RB.getString("Common.keyword.ParameterEstimates.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_PATH = SamplesHelper.RB.getString("Common.keyword.Path.label.txt"); //$NON-NLS-1$
	/**
	 * Bundle keys are matched case-sensitively. The spelling inside this key string, including its
	 * letter case, must therefore match the bundle entry exactly, or initialization fails as
	 * described above.
	 */
	protected static final String KEYWORD_PERCENT_CHANGE_PLOT = SamplesHelper.RB.getString("Common.keyword.PercentChangePLot.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_PERCENT_CHANGE_TABLE = SamplesHelper.RB.getString("Common.keyword.PercentChangeTable.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_PLOT = SamplesHelper.RB.getString("Common.keyword.Plot.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_RECONCILED_FORECAST = SamplesHelper.RB.getString("Common.keyword.ReconciledForecast.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_RECONCILED_FORECAST_ANALYSIS = SamplesHelper.RB.getString("Common.keyword.ReconciledForecastAnalysis.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_RECONCILED_STATISTICS = SamplesHelper.RB.getString("Common.keyword.ReconciledStatistics.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_RECONCILED_STATUS = SamplesHelper.RB.getString("Common.keyword.ReconciledStatus.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_REPORT = SamplesHelper.RB.getString("Common.keyword.Report.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_REPORT_SERIES = SamplesHelper.RB.getString("Common.keyword.ReportSeries.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_SEASONAL_CYCLES = SamplesHelper.RB.getString("Common.keyword.SeasonalCycles.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_SEASONAL_STATISTICS = SamplesHelper.RB.getString("Common.keyword.SeasonalStatistics.label.txt"); //$NON-NLS-1$
	/**
	 * The initializers run top to bottom in declaration order. The first key that cannot be found
	 * stops initialization at that point, and none of the constants become usable.
	 */
	protected static final String KEYWORD_SERIES = SamplesHelper.RB.getString("Common.keyword.Series.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_STATIONARITY_ANALYSIS = SamplesHelper.RB.getString("Common.keyword.StationarityAnalysis.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_STEPWISE_AUTOREGRESSION_ANALYSIS = SamplesHelper.RB.getString("Common.keyword.StepwiseAutoregressionAnalysis.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_STEPWISE_REGRESSION_ANALYSIS = SamplesHelper.RB.getString("Common.keyword.StepwiseRegressionAnalysis.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_SUMMARY_TABLE = SamplesHelper.RB.getString("Common.keyword.SummaryTable.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_TABLE = SamplesHelper.RB.getString("Common.keyword.Table.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_TIME_SERIES_ANALYSIS = SamplesHelper.RB.getString("Common.keyword.TimeSeriesAnalysis.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_TREND_STATISTICS = SamplesHelper.RB.getString("Common.keyword.TrendStatistics.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_UNIVARIATE_PLOT = SamplesHelper.RB.getString("Common.keyword.UnivariatePlot.label.txt"); //$NON-NLS-1$
	protected static final String KEYWORD_VOLATILITY_PLOT = SamplesHelper.RB.getString("Common.keyword.VolatilityPlot.label.txt"); //$NON-NLS-1$
	/**
	 * A new constant needs a matching bundle entry under the same key form. Without one, the whole
	 * class fails to initialize, not just the new field.
	 */
	protected static final String KEYWORD_X12_ARIMA = SamplesHelper.RB.getString("Common.keyword.X12ARIMA.label.txt"); //$NON-NLS-1$
}
