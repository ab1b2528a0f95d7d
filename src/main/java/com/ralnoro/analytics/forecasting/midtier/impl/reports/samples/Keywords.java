/*
 * Holds the localized keyword labels used by the sample reports, each read once from
 * SamplesHelper.RB when the class is initialized. Every key has the form
 * Common.keyword.<Name>.label.txt. The lookups call getString directly rather than
 * SamplesHelper.getLocalizedString, so there is no fallback: a missing key throws
 * MissingResourceException and class initialization fails, leaving every constant unusable.
 * Reading RB here initializes SamplesHelper first, so the bundle is loaded before any of these
 * values.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.reports.samples;

/**
 * Abstract and holding only static protected constants, so the labels are reached from classes in
 * this package or from subclasses that inherit them.
 */
public abstract class Keywords {

    //## localized keywords referred to by the sample reports

    protected static final String KEYWORD_AUTOCORRELATION_ANALYSIS = SamplesHelper.RB
            .getString("Common.keyword.AutocorrelationAnalysis.label.txt");

    /**
     * Each value is final and resolved once, so an edit to the bundle takes effect only after the
     * class is loaded again.
     */
    protected static final String KEYWORD_CROSS_CORRELATION_ANALYSIS = SamplesHelper.RB
            .getString("Common.keyword.CrossCorrelationAnalysis.label.txt");

    protected static final String KEYWORD_DECOMPOSITION_ANALYSIS = SamplesHelper.RB
            .getString("Common.keyword.DecompositionAnalysis.label.txt");

    protected static final String KEYWORD_FINAL_FORECAST = SamplesHelper.RB
            .getString("Common.keyword.FinalForecast.label.txt");

    protected static final String KEYWORD_FORECAST_QUALITY = SamplesHelper.RB
            .getString("Common.keyword.ForecastQuality.label.txt");

    protected static final String KEYWORD_GARCH_AUTOREGRESSION_ANALYSIS = SamplesHelper.RB
            .getString("Common.keyword.GARCHAutoregressionAnalysis.label.txt");

    protected static final String KEYWORD_GARCH_REGRESSION_ANALYSIS = SamplesHelper.RB
            .getString("Common.keyword.GARCHRegressionAnalysis.label.txt");

    protected static final String KEYWORD_GETTING_STARTED = SamplesHelper.RB
            .getString("Common.keyword.GettingStarted.label.txt");

    /**
     * Bundle keys are matched exactly and case-sensitively, so each key string must match its
     * properties entry character for character, whatever the constant is named.
     */
    protected static final String KEYWORD_INFOMAP = SamplesHelper.RB.getString("Common.keyword.Infomap.label.txt");

    protected static final String KEYWORD_JOINT_FORECAST = SamplesHelper.RB
            .getString("Common.keyword.JointForecast.label.txt");

    protected static final String KEYWORD_JOINT_STATISTICS = SamplesHelper.RB
            .getString("Common.keyword.JointStatistics.label.txt");

    protected static final String KEYWORD_MACRO_DEFINITION = SamplesHelper.RB
            .getString("Common.keyword.MacroDefinition.label.txt");

    protected static final String KEYWORD_MODEL_FORECAST = SamplesHelper.RB
            .getString("Common.keyword.ModelForecast.label.txt");

    protected static final String KEYWORD_MODEL_FORECAST_ANALYSIS = SamplesHelper.RB
            .getString("Common.keyword.ModelForecastAnalysis.label.txt");

    protected static final String KEYWORD_MODEL_FORECAST_QUALITY = SamplesHelper.RB
            .getString("Common.keyword.ModelForecastQuality.label.txt");

    protected static final String KEYWORD_MODEL_STATISTICS = SamplesHelper.RB
            .getString("Common.keyword.ModelStatistics.label.txt");

    /**
     * The key is looked up exactly as written here, so changing its spelling requires the same
     * change in the bundle.
     */
    protected static final String KEYWORD_PERCENT_CHANGE_PLOT = SamplesHelper.RB
            .getString("Common.keyword.PercentChangePLot.label.txt");

    protected static final String KEYWORD_PERCENT_CHANGE_TABLE = SamplesHelper.RB
            .getString("Common.keyword.PercentChangeTable.label.txt");

    protected static final String KEYWORD_RECONCILED_FORECAST = SamplesHelper.RB
            .getString("Common.keyword.ReconciledForecast.label.txt");

    protected static final String KEYWORD_RECONCILED_FORECAST_ANALYSIS = SamplesHelper.RB
            .getString("Common.keyword.ReconciledForecastAnalysis.label.txt");

    protected static final String KEYWORD_RECONCILED_STATISTICS = SamplesHelper.RB
            .getString("Common.keyword.ReconciledStatistics.label.txt");

    protected static final String KEYWORD_RECONCILED_STATUS = SamplesHelper.RB
            .getString("Common.keyword.ReconciledStatus.label.txt");

    protected static final String KEYWORD_SEASONAL_CYCLES = SamplesHelper.RB
            .getString("Common.keyword.SeasonalCycles.label.txt");

    protected static final String KEYWORD_SEASONAL_STATISTICS = SamplesHelper.RB
            .getString("Common.keyword.SeasonalStatistics.label.txt");

    protected static final String KEYWORD_STATIONARITY_ANALYSIS = SamplesHelper.RB
            .getString("Common.keyword.StationarityAnalysis.label.txt");

    protected static final String KEYWORD_STEPWISE_AUTOREGRESSION_ANALYSIS = SamplesHelper.RB
            .getString("Common.keyword.StepwiseAutoregressionAnalysis.label.txt");

    protected static final String KEYWORD_STEPWISE_REGRESSION_ANALYSIS = SamplesHelper.RB
            .getString("Common.keyword.StepwiseRegressionAnalysis.label.txt");

    protected static final String KEYWORD_SUMMARY_TABLE = SamplesHelper.RB
            .getString("Common.keyword.SummaryTable.label.txt");

    protected static final String KEYWORD_TIME_SERIES_ANALYSIS = SamplesHelper.RB
            .getString("Common.keyword.TimeSeriesAnalysis.label.txt");

    protected static final String KEYWORD_TREND_STATISTICS = SamplesHelper.RB
            .getString("Common.keyword.TrendStatistics.label.txt");

    protected static final String KEYWORD_UNIVARIATE_PLOT = SamplesHelper.RB
            .getString("Common.keyword.UnivariatePlot.label.txt");

    protected static final String KEYWORD_VOLATILITY_PLOT = SamplesHelper.RB
            .getString("Common.keyword.VolatilityPlot.label.txt");

    protected static final String KEYWORD_X12_ARIMA = SamplesHelper.RB.getString("Common.keyword.X12ARIMA.label.txt");

    /**
     * Adding a keyword needs both a constant here and a matching bundle entry; without the entry,
     * loading fails for the whole class and not just for the new constant.
     */
    protected static final String KEYWORD_BRANCH = SamplesHelper.RB.getString("Common.keyword.Branch.label.txt");

    protected static final String KEYWORD_CHART = SamplesHelper.RB.getString("Common.keyword.Chart.label.txt");

    protected static final String KEYWORD_COMPONENT = SamplesHelper.RB.getString("Common.keyword.Component.label.txt");

    protected static final String KEYWORD_CROSS_SERIES = SamplesHelper.RB
            .getString("Common.keyword.CrossSeries.label.txt");

    protected static final String KEYWORD_EVENT = SamplesHelper.RB.getString("Common.keyword.Event.label.txt");

    protected static final String KEYWORD_LEVEL = SamplesHelper.RB.getString("Common.keyword.Level.label.txt");

    protected static final String KEYWORD_NODE = SamplesHelper.RB.getString("Common.keyword.Node.label.txt");

    protected static final String KEYWORD_OVERRIDE = SamplesHelper.RB.getString("Common.keyword.Override.label.txt");

    protected static final String KEYWORD_PATH = SamplesHelper.RB.getString("Common.keyword.Path.label.txt");

    protected static final String KEYWORD_PLOT = SamplesHelper.RB.getString("Common.keyword.Plot.label.txt");

    protected static final String KEYWORD_SERIES = SamplesHelper.RB.getString("Common.keyword.Series.label.txt");

    protected static final String KEYWORD_TABLE = SamplesHelper.RB.getString("Common.keyword.Table.label.txt");

    /**
     * Static initialization runs in textual order, so when several keys are missing the exception
     * names the first one reached from the top of the class.
     */
    protected static final String KEYWORD_DATA_SET = SamplesHelper.RB.getString("Common.keyword.DataSet.label.txt");
    protected static final String KEYWORD_DESCRIPTIVE_STATISTICS = SamplesHelper.RB
            .getString("Common.keyword.DescriptiveStatistics.label.txt");
    protected static final String KEYWORD_EXCEL = SamplesHelper.RB.getString("Common.keyword.Excel.label.txt");
    protected static final String KEYWORD_EXPORT = SamplesHelper.RB.getString("Common.keyword.Export.label.txt");
    protected static final String KEYWORD_FILE = SamplesHelper.RB.getString("Common.keyword.File.label.txt");
    protected static final String KEYWORD_HIERARCHICAL = SamplesHelper.RB
            .getString("Common.keyword.Hierarchical.label.txt");
    protected static final String KEYWORD_HIERARCHY = SamplesHelper.RB.getString("Common.keyword.Hierarchy.label.txt");
    protected static final String KEYWORD_IMPORT = SamplesHelper.RB.getString("Common.keyword.Import.label.txt");
    protected static final String KEYWORD_INPUT = SamplesHelper.RB.getString("Common.keyword.Input.label.txt");
    protected static final String KEYWORD_OLAP = SamplesHelper.RB.getString("Common.keyword.OLAP.label.txt");
    /**
     * Wrapped declarations load exactly like single-line ones; only the key string matters to the
     * lookup.
     */
    protected static final String KEYWORD_PARAMETER_ESTIMATES = SamplesHelper.RB
            .getString("Common.keyword.ParameterEstimates.label.txt");
    protected static final String KEYWORD_REPORT = SamplesHelper.RB.getString("Common.keyword.Report.label.txt");
    protected static final String KEYWORD_REPORT_SERIES = SamplesHelper.RB
            .getString("Common.keyword.ReportSeries.label.txt");

}
