/*
 * Builds a fixed catalogue of sample stored-process reports when the class is first initialised.
 * Each entry pairs a string key with a .sas program name and a keyword array for classification.
 * All but one entry also get a generator that returns the list of prompt definitions the report
 * asks for. The static block first creates reusable generators as locals, then constructs each
 * SampleReport through the single variable sr, configures it and puts it into SAMPLES under its
 * key. Generators call ParameterFactory directly or through the two private helpers, and
 * getSampleReports exposes the finished map's values read-only.
 */
package com.ralnoro.analytics.forecasting.storedprocess.samples;

import com.ralnoro.prompts.definitions.TextDefinition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract and with no instance members, so it acts purely as a holder for static state. Any call
 * to getSampleReports forces class initialisation, which runs the static block before the method
 * body. The catalogue is therefore complete before it is read.
 */
public abstract class SamplesFactory
{
    /**
     * Maps report keys to their SampleReport objects. It stays null until the static block assigns
     * a new HashMap partway through, after the generator locals are built. Because HashMap keeps
     * no insertion order, iterating the values does not follow the order in which reports are
     * added below. The field is not final, and getSampleReports reads it afresh on each call.
     */
    protected static Map<String, SampleReport> SAMPLES;
    /**
     * Each key constant is passed both to a SampleReport constructor and to the SAMPLES.put for
     * that same report, so its string is the report's identity in the map. Two constants with
     * equal values would make the later put replace the earlier report.
     */
    protected static final String KEY_SIMPLE_EXAMPLE_OF_A_STORED_PROCESS = "SimpleExampleOfAStoredProcess";
    protected static final String KEY_GETTING_STARTED_WITH_FORECAST_STUDIO_REPORTS =
        "GettingStartedWithForecastStudioReports";
    protected static final String KEY_BRANCH_RECONCILED_FORECAST_CHART = "BranchReconciledForecastChart";
    protected static final String KEY_BRANCH_MODEL_FORECAST_CHART  = "BranchModelForecastChart";
    protected static final String KEY_BRANCH_MODEL_FORECAST_PLOT = "BranchModelForecastPlot";
    protected static final String KEY_BRANCH_SERIES_PLOT = "BranchSeriesPlot";
    protected static final String KEY_EXPORT_AS_OLAP_CUBE = "ExportAsOLAPCube";
    protected static final String KEY_HIERARCHICAL_MODEL_STATISTICS_TABLE = 
        "HierarchicalModelStatisticsTable";
    protected static final String KEY_HIERARCHICAL_SERIES_PLOT = "HierarchicalSeriesPlot";
    protected static final String KEY_HIERARCHY_RECONCILED_STATISTICS_TABLE =
        "HierarchyReconciledStatisticsTable";
    protected static final String KEY_IMPORT_EXCEL_TABLE = "ImportExcelTable";
    protected static final String KEY_LEVEL_DESCRIPTIVE_STATISTICS_TABLE =
        "LevelDescriptiveStatisticsTable";
    protected static final String KEY_LEVEL_OVERRIDE_TABLE = "LevelOverrideTable";
    protected static final String KEY_LEVEL_MODEL_FORECAST_QUALITY_EXTREME_TABLE =
        "LevelModelForecastQualityExtremeTable";
    protected static final String KEY_LEVEL_MODEL_FORECAST_QUALITY_MISSING_TABLE =
        "LevelModelForecastQualityMissingTable";
    protected static final String KEY_LEVEL_MODEL_FORECAST_SUMMARY_TABLE =
        "LevelModelForecastSummaryTable";
    protected static final String KEY_LEVEL_MODEL_STATISTICS_TABLE = "LevelModelStatisticsTable";
    protected static final String KEY_LEVEL_MODEL_STATISTICS_UNIVARIATE_PLOT =
        "LevelModelStatisticsUnivariatePlot";
    protected static final String KEY_LEVEL_MODEL_STATISTIC_VOLATILITY_PLOT =
        "LevelModelStatisticVolatilityPlot";
    protected static final String KEY_LEVEL_PARAMETER_ESTIMATES_TABLE = "LevelParameterEstimatesTable";
    protected static final String KEY_LEVEL_PARAMETER_ESTIMATES_UNIVARIATE_PLOT =
        "LevelParameterEstimatesUnivariatePlot";
    protected static final String KEY_LEVEL_RECONCILED_FORECAST_QUALITY_EXTREME_TABLE =
        "LevelReconciledForecastQualityExtremeTable";
    protected static final String KEY_LEVEL_RECONCILED_FORECAST_QUALITY_MISSING_TABLE =
        "LevelReconciledForecastQualityMissingTable";
    protected static final String KEY_LEVEL_RECONCILED_STATISTICS_TABLE =
        "LevelReconciledStatisticsTable";
    protected static final String KEY_LEVEL_RECONCILED_STATISTICS_UNIVARIATE_PLOT =
        "LevelReconciledStatisticsUnivariatePlot";
    protected static final String KEY_LEVEL_RECONCILED_STATISTIC_VOLATILITY_PLOT =
        "LevelReconciledStatisticVolatilityPlot";
    protected static final String KEY_LEVEL_RECONCILED_STATUS_TABLE = "LevelReconciledStatusTable";
    protected static final String KEY_LEVEL_SEASONAL_CYCLES_PLOT = "LevelSeasonalCyclesPlot";
    protected static final String KEY_USING_DYNAMIC_PARAMETERS = "UsingDynamicParameters";
    protected static final String KEY_USING_METADATA_LIBRARIES = "UsingMetadataLibraries";
    protected static final String KEY_WORKING_WITH_LIST_PARAMETERS = "WorkingWithListParameters";
    /**
     * The Node, Path, Branch, Level and Hierarchy prefixes on these names match the keywords such
     * as KEYWORD_NODE, KEYWORD_PATH and KEYWORD_LEVEL that the corresponding reports receive in
     * their keyword arrays below.
     */
    protected static final String KEY_NODE_AUTOCORRELATION_ANALYSIS_REPORT =
        "NodeAutocorrelationAnalysisReport";
    protected static final String KEY_NODE_COMPONENT_PLOT = "NodeComponentPlot";
    protected static final String KEY_NODE_COMPONENT_TABLE = "NodeComponentTable";
    protected static final String KEY_NODE_CROSS_CORRELATION_ANALYSIS_REPORT =
        "NodeCrossCorrelationAnalysisReport";
    protected static final String KEY_NODE_CROSS_SERIES_PLOT = "NodeCrossSeriesPlot";
    protected static final String KEY_NODE_DECOMPOSITION_ANALYSIS_REPORT =
        "NodeDecompositionAnalysisReport";
    protected static final String KEY_NODE_FINAL_FORECAST_PLOT = "NodeFinalForecastPlot";
    protected static final String KEY_NODE_FINAL_FORECAST_TABLE = "NodeFinalForecastTable";
    protected static final String KEY_NODE_GARCH_AUTOREGRESSION_ANALYSIS_REPORT =
        "NodeGARCHAutoregressionAnalysisReport";
    protected static final String KEY_NODE_GARCH_REGRESSION_ANALYSIS_REPORT =
        "NodeGARCHRegressionAnalysisReport";
    protected static final String KEY_NODE_JOINT_FORECAST_PLOT = "NodeJointForecastPlot";
    protected static final String KEY_NODE_JOINT_STATISTICS_TABLE = "NodeJointStatisticsTable";
    protected static final String KEY_NODE_MACRO_DEFINITION_EXPORT_FILE =
        "NodeMacroDefinitionExportFile";
    protected static final String KEY_NODE_MODEL_FORECAST_ANALYSIS_REPORT =
        "NodeModelForecastAnalysisReport";
    protected static final String KEY_NODE_MODEL_FORECAST_PERCENT_CHANGE_PLOT =
        "NodeModelForecastPercentChangePlot";
    protected static final String KEY_NODE_MODEL_FORECAST_PERCENT_CHANGE_TABLE =
        "NodeModelForecastPercentChangeTable";
    protected static final String KEY_NODE_MODEL_FORECAST_PLOT = "NodeModelForecastPlot";
    protected static final String KEY_NODE_MODEL_FORECAST_SUMMARY_TABLE =
        "NodeModelForecastSummaryTable";
    protected static final String KEY_NODE_MODEL_FORECAST_TABLE = "NodeModelForecastTable";
    protected static final String KEY_NODE_MODEL_STATISTICS_TABLE = "NodeModelStatisticsTable";
    protected static final String KEY_NODE_PARAMETER_ESTIMATES_TABLE = "NodeParameterEstimatesTable";
    protected static final String KEY_NODE_RECONCILED_FORECAST_ANALYSIS_REPORT =
        "NodeReconciledForecastAnalysisReport";
    protected static final String KEY_NODE_RECONCILED_FORECAST_PLOT = "NodeReconciledForecastPlot";
    protected static final String KEY_NODE_RECONCILED_FORECAST_TABLE = "NodeReconciledForecastTable";
    protected static final String KEY_NODE_RECONCILED_STATISTICS_TABLE =
        "NodeReconciledStatisticsTable";
    protected static final String KEY_NODE_REPORT_SERIES_PLOT = "NodeReportSeriesPlot";
    protected static final String KEY_NODE_REPORT_SERIES_TABLE = "NodeReportSeriesTable";
    protected static final String KEY_NODE_SEASONAL_CYCLES_PLOT = "NodeSeasonalCyclesPlot";
    protected static final String KEY_NODE_SEASONAL_STATISTICS_TABLE = "NodeSeasonalStatisticsTable";
    protected static final String KEY_NODE_SERIES_PLOT = "NodeSeriesPlot";
    protected static final String KEY_NODE_STATIONARITY_ANALYSIS_REPORT =
        "NodeStationarityAnalysisReport";
    protected static final String KEY_NODE_STEPWISE_AUTOREGRESSION_ANALYSIS_REPORT =
        "NodeStepwiseAutoregressionAnalysisReport";
    protected static final String KEY_NODE_STEPWISE_REGRESSION_ANALYSIS_REPORT =
        "NodeStepwiseRegressionAnalysisReport";
    protected static final String KEY_NODE_TIME_SERIES_ANALYSIS_REPORT =
        "NodeTimeSeriesAnalysisReport";
    protected static final String KEY_NODE_TREND_STATISTICS_TABLE = "NodeTrendStatisticsTable";
    protected static final String KEY_NODE_X12_ARIMA_ANALYSIS_REPORT = "NodeX12ARIMAAnalysisReport";
    protected static final String KEY_PATH_CROSS_SERIES_PLOT = "PathCrossSeriesPlot";
    protected static final String KEY_PATH_MODEL_FORECAST_PLOT = "PathModelForecastPlot";
    protected static final String KEY_PATH_RECONCILED_FORECAST_PLOT = "PathReconciledForecastPlot";
    protected static final String KEY_PATH_SERIES_PLOT = "PathSeriesPlot";

    /**
     * Returns a read-only view of the map's values rather than a copy. Adding or removing through
     * it throws UnsupportedOperationException. The SampleReport objects in it are the same
     * instances held in SAMPLES, so calling a setter such as setKeywords on one changes the shared
     * catalogue for every later caller.
     */
    public static Collection<SampleReport> getSampleReports()
    {
        // Class initialisation has already run by the time this line executes, so SAMPLES is
        // assigned and filled. The view's size equals the number of distinct keys put, and its
        // iteration order is whatever the HashMap produces.
        return Collections.unmodifiableCollection(SAMPLES.values());
    }

    /**
     * Appends one required, single-valued free-text prompt under the report key, with a
     * caller-chosen name: fs_title, fs_title1 to fs_title3, fs_label1 or fs_label2 in this class.
     * It declares no throws clause, so makeTextParameter cannot throw a checked exception. That is
     * why generators can call it without any handling beyond their own throws Exception. The list
     * is a raw type, so the add is unchecked.
     */
    private static void addLabelParameter(List list, String key, String name) {
        list.add(ParameterFactory.makeTextParameter(
                              key,
                              name,
                              true,    // required
                              false,   // multivalue
                              null,    // set options to null so a text box is shown
                              null));  // null values is ok
    }

    /**
     * Appends a boolean prompt that is named fs_historical whatever the caller passes. A generator
     * should therefore call this at most once per list, or the list would carry two prompts with
     * the same name. Every caller in this class passes false, so the flag starts off. Like
     * addLabelParameter it declares no throws, so makeBooleanParameter throws no checked
     * exception.
     */
    private static void addHistoricalParameter(List list, String key, boolean defaultValue) {
        list.add(ParameterFactory.makeBooleanParameter(
                key,
                "fs_historical",
                defaultValue));
    }
    
    static {
        /**
         * Prompts for a title.
         */
        PromptDefinitionGenerator titleGenerator = new PromptDefinitionGenerator() {
            // Produces exactly what addLabelParameter(list, key, "fs_title") would, with the
            // makeTextParameter call written out inline. Each call builds a new ArrayList and the
            // object keeps no fields. That lets this one instance serve the many title-only
            // reports below without them sharing a list.
            public List generatePromptDefinition(String key) throws Exception {
                List list = new ArrayList();
                list.add(
                    ParameterFactory.makeTextParameter(
                        key, 
                        "fs_title",
                        true,    // required
                        false,   // multivalue
                        null,    // set options to null so a text box is shown
                        null));  // null values is ok
                return list;
            }
        };

        /**
         * Prompts for a title and the fs_historical flag.
         */
        PromptDefinitionGenerator historicalGenerator = new PromptDefinitionGenerator() {
            // Returns the title followed by fs_historical with default false. It is shared by the
            // model forecast, percent change, component, reconciled forecast and final forecast
            // table reports. Changing it alters the prompts of all five at once.
            public List generatePromptDefinition(String key) throws Exception {
                List list = new ArrayList();
                addLabelParameter(list, key, "fs_title");
                addHistoricalParameter(list, key, false);
                return list;
            }
        };

        /**
         * Prompts for a title and a single model statistic.
         */
        PromptDefinitionGenerator modelstatGenerator = new PromptDefinitionGenerator() {
            // Asks for a title and one model statistic. The volatility plots use this
            // single-choice form, while the univariate plots use modelstatListGenerator, which
            // lets several statistics be chosen.
            public List generatePromptDefinition(String key) throws Exception {
                List list = new ArrayList();
                addLabelParameter(list, key, "fs_title");
                // makeDynamicParameter takes the key, the prompt name, then required and
                // multivalue, as the commented calls further down spell out. Here required is true
                // and multivalue false, so the prompt yields one statistic.
                list.add(ParameterFactory.makeDynamicParameter(key, "fs_modelstat", true, false));
                return list;
            }
        };

        /**
         * Prompts for a title and a list of model statistics.
         */
        PromptDefinitionGenerator modelstatListGenerator = new PromptDefinitionGenerator() {
            // Differs from modelstatGenerator in two places only: the prompt is named
            // fs_modelstat_list and the multivalue argument is true. The level model and level
            // reconciled univariate plots use it.
            public List generatePromptDefinition(String key) throws Exception {
                List list = new ArrayList();
                addLabelParameter(list, key, "fs_title");
                list.add(ParameterFactory.makeDynamicParameter(key, "fs_modelstat_list", true, true));
                return list;
            }
        };

        /**
         * Prompts for a title and the analysis plots and tables.
         */
        PromptDefinitionGenerator analysisGenerator = new PromptDefinitionGenerator() {
            // Produces four prompts: the title, fs_plot and fs_print, and the fs_printdetails
            // boolean starting at false. Shared by the model forecast and reconciled forecast
            // analysis reports, so their prompt sets stay identical.
            public List generatePromptDefinition(String key) throws Exception {
                List list = new ArrayList();
                addLabelParameter(list, key, "fs_title");
                // fs_plot and fs_print are both required and multi-valued. Each takes a preset
                // option set instead of null, making them choice lists rather than free text. Both
                // start at ALL, fs_plot from OPTIONS_ANALYSIS_PLOT and fs_print from
                // OPTIONS_ANALYSIS_TABLE.
                list.add(ParameterFactory.makeTextParameter(
                    key,
                    "fs_plot",
                    true, // required
                    true, // multivalue
                    ParameterFactory.OPTIONS_ANALYSIS_PLOT,
                    "ALL"));
                list.add(ParameterFactory.makeTextParameter(
                    key,
                    "fs_print",
                    true, // required
                    true, // multivalue
                    ParameterFactory.OPTIONS_ANALYSIS_TABLE,
                    "ALL"));
                list.add(ParameterFactory.makeBooleanParameter(key, "fs_printdetails", false));
                return list;
            }
        };

        /**
         * Prompts for a title and the extreme value thresholds.
         */
        PromptDefinitionGenerator qualityExtremeGenerator = new PromptDefinitionGenerator() {
            // Adds two required single-valued doubles after the title. fs_numstds runs from 0 to
            // 100 with default 3, and fs_slope from 0 to 1000 with default 0. Both defaults sit
            // inside their bounds, 3 within 0 to 100 and 0 at the lower edge of 0 to 1000. Shared
            // by the model and reconciled extreme-value quality tables.
            public List generatePromptDefinition(String key) throws Exception {
                List list = new ArrayList();
                addLabelParameter(list, key, "fs_title");
                list.add(ParameterFactory.makeDoubleParameter(
                               key,
                               "fs_numstds",
                               true,     // required
                               false,    // multivalue
                               new Double(0),  // minimum
                               new Double(100),// maximum
                               new Double(3))); // default
                list.add(ParameterFactory.makeDoubleParameter(
                               key,
                               "fs_slope",
                               true,          // required
                               false,         // multivalue
                               new Double(0),  // minimum
                               new Double(1000), //maximum
                               new Double(0)));  // default
                return list;
            }
        };

        /**
         * Prompts for a title and the number of periods.
         */
        PromptDefinitionGenerator periodsGenerator = new PromptDefinitionGenerator() {
            // fs_num_periods is a required single integer bounded by 1 and 1000, and its default
            // equals the minimum of 1, so zero is below the permitted range. Used by the branch
            // model forecast chart and the branch reconciled forecast chart.
            public List generatePromptDefinition(String key) throws Exception {
                List list = new ArrayList();
                addLabelParameter(list, key, "fs_title");
                list.add(ParameterFactory.makeIntegerParameter(
                               key,
                               "fs_num_periods",
                               true, // required
                               false, // multivalue
                               new Integer(1), // min
                               new Integer(1000), // max
                               new Integer (1))); // default
                return list;
            }
        };

        /**
         * Prompts for a two line title.
         */
        PromptDefinitionGenerator doubleTitleGenerator = new PromptDefinitionGenerator() {
            // Creates two required free-text prompts, fs_title1 and fs_title2, both through
            // addLabelParameter. Unlike titleGenerator, it offers no plain fs_title. The percent
            // change plot and the joint statistics table use it.
            public List generatePromptDefinition(String key) throws Exception {
                List list = new ArrayList();
                addLabelParameter(list, key, "fs_title1");
                addLabelParameter(list, key, "fs_title2");
                return list;
            }
        };

        /**
         * Prompts for a three line title.
         */
        PromptDefinitionGenerator levelTitleGenerator = new PromptDefinitionGenerator() {
            // Extends the two-title form with fs_title3. The hierarchical series plot below builds
            // these same three titles itself and then appends fs_plot_scale, instead of reusing
            // this instance. A change here will not reach that report.
            public List generatePromptDefinition(String key) throws Exception {
                List list = new ArrayList();
                addLabelParameter(list, key, "fs_title1");
                addLabelParameter(list, key, "fs_title2");
                addLabelParameter(list, key, "fs_title3");
                return list;
            }
        };
        
        /**
         * The trend and seasonal statistics tables use the same prompts.
         */
        PromptDefinitionGenerator staticStatisticsGenerator = new PromptDefinitionGenerator() {
            // fs_statistics is the only text prompt among the shared generators created with
            // required set to false. It is multi-valued, draws on OPTIONS_STATISTIC and has a null
            // default, so nothing is preselected and the user is not forced to choose any
            // statistic.
            public List generatePromptDefinition(String key) throws Exception {
                List list = new ArrayList();
                addLabelParameter(list, key, "fs_title");
                list.add(ParameterFactory.makeTextParameter(
                    key, 
                    "fs_statistics",
                    false,     // required
                    true,      // multivalue
                    ParameterFactory.OPTIONS_STATISTIC,
                    null));    // default value
                return list;
            }
        };

        /**
         * Prompts for a title and whether the plots share a scale.
         */
        PromptDefinitionGenerator branchPlotGenerator = new PromptDefinitionGenerator() {
            // fs_plot_scale defaults to true here, while decomposeGenerator creates a prompt with
            // the same name that defaults to false. The starting value therefore depends on which
            // generator a report uses. Shared by the branch series plot and the branch model
            // forecast plot.
            public List generatePromptDefinition(String key) throws Exception {
                List list = new ArrayList();
                addLabelParameter(list, key, "fs_title");
                // This parameter sets if the plots' scales should be the same.
                list.add(ParameterFactory.makeBooleanParameter(key, "fs_plot_scale", true));
                return list;
            }
        };

        /**
         * The cross series plots use the same prompts.
         */
        PromptDefinitionGenerator indvarGenerator = new PromptDefinitionGenerator() {
            // Asks for one independent variable through a required, single-valued fs_indvar
            // dynamic prompt. The cross-correlation, stepwise regression and GARCH regression
            // reports instead ask for fs_indvar_list with multivalue true. Shared by the node and
            // path cross series plots.
            public List generatePromptDefinition(String key) throws Exception {
                List list = new ArrayList();
                addLabelParameter(list, key, "fs_title");
                list.add(ParameterFactory.makeDynamicParameter(key, "fs_indvar", true, false));
                return list;
            }
        };

        /**
         * Prompts for a title and the decomposition mode and component.
         */
        PromptDefinitionGenerator decomposeGenerator = new PromptDefinitionGenerator() {
            // After the title come two required single-choice text prompts. fs_decompose_mode
            // comes from OPTIONS_DECOMPOSITION_MODE with default PSEUDOADD, and
            // fs_decompose_component comes from OPTIONS_DECOMPOSITION_COMPONENT with default
            // ORIGINAL. Then fs_plot_scale follows with default false. Shared by the node and
            // level seasonal cycles plots.
            public List generatePromptDefinition(String key) throws Exception {
                List list = new ArrayList();
                addLabelParameter(list, key, "fs_title");
                list.add(ParameterFactory.makeTextParameter(
                             key,
                             "fs_decompose_mode",
                             true,  // required
                             false, // multivalue
                             ParameterFactory.OPTIONS_DECOMPOSITION_MODE,
                             "PSEUDOADD"));   // default
                list.add(ParameterFactory.makeTextParameter(
                             key,
                             "fs_decompose_component",
                             true,  // required
                             false, // multivalue
                             ParameterFactory.OPTIONS_DECOMPOSITION_COMPONENT,
                             "ORIGINAL"));   // default
                list.add(ParameterFactory.makeBooleanParameter(key, "fs_plot_scale", false));
                return list;
            }
        };

        // Assigned only here, after the generator locals are built. The generators never read
        // SAMPLES, so creating them first does not touch a null map. Each put below needs this
        // line to have run first.
        SAMPLES = new HashMap<String, SampleReport>();

        /**
         * Define a stored process that makes multiList parameters
         * to show how listbox controls can be used within parameters.
         */ 
        SampleReport sr = new SampleReport(KEY_WORKING_WITH_LIST_PARAMETERS, "FS_DemoListVars.sas");
        // Tagged only with the getting-started keyword, like the dynamic-parameter,
        // metadata-library and simple-example samples that follow. The Forecast Studio
        // getting-started report adds table and node keywords as well.
        sr.setKeywords(new String[] {Keywords.KEYWORD_GETTING_STARTED});
        sr.setPromptDefinitionGenerator(new PromptDefinitionGenerator() {
            // Returns a single prompt, fs_multivar. It is required, multi-valued and offers
            // choices from OPTIONS_MULTIVALUE. The null default given to the factory is replaced
            // before the method returns, using MULTIVALUE_VALUES wrapped by Arrays.asList.
            public List generatePromptDefinition(String key) throws Exception {
                List list = new ArrayList();
                TextDefinition param = 
                    ParameterFactory.makeTextParameter(
                        key,
                        "fs_multivar", 
                        true,   //required
                        true,   //multivalue
                        ParameterFactory.OPTIONS_MULTIVALUE, 
                        null);  //no default
                // You can use an array or List as the default parameter value.
                param.setDefaultValue(Arrays.asList(ParameterFactory.MULTIVALUE_VALUES));
                list.add(param);
                return list;
            }
        });
        // Stored before sr is reassigned in the next block. Each block follows this construct,
        // configure and put order. If a put were dropped, the configured report would be lost once
        // the variable is overwritten, and it would be missing from getSampleReports.
        SAMPLES.put(KEY_WORKING_WITH_LIST_PARAMETERS, sr);
        
        /**
         * Define a stored process that uses almost all of the dynamic parameters.
         */
        sr = new SampleReport(KEY_USING_DYNAMIC_PARAMETERS, "FS_DemoStub.sas");
        sr.setKeywords(new String[] {Keywords.KEYWORD_GETTING_STARTED});
        sr.setPromptDefinitionGenerator(new PromptDefinitionGenerator() {
            // Creates eleven dynamic prompts, each with required and multivalue both false, so all
            // of them are optional and single-valued. The single local param is reused for every
            // call and holds the latest factory result just long enough to be added.
            public List generatePromptDefinition(String key) throws Exception {
                List list = new ArrayList();
                TextDefinition param;
                param = ParameterFactory.makeDynamicParameter(key, "fs_indvar", false, false);
                list.add(param);
                param = ParameterFactory.makeDynamicParameter(key, "fs_depvar", false, false);
                list.add(param);
                param = ParameterFactory.makeDynamicParameter(key, "fs_reportvar", false, false);
                list.add(param);
                param = ParameterFactory.makeDynamicParameter(key, "fs_byvar", false, false);
                list.add(param);
                param = ParameterFactory.makeDynamicParameter(key, "fs_current_byvar", false, false);
                list.add(param);
                param = ParameterFactory.makeDynamicParameter(key, "fs_event", false, false);
                list.add(param);
                param = ParameterFactory.makeDynamicParameter(key, "fs_modelstat", false, false);
                list.add(param);
                param = ParameterFactory.makeDynamicParameter(key, "fs_fitstat", false, false);
                list.add(param);
                param = ParameterFactory.makeDynamicParameter(key, "fs_library", false, false);
                list.add(param);
                param = ParameterFactory.makeDynamicParameter(key, "fs_wlibrary", false, false);
                list.add(param);
                param = ParameterFactory.makeDynamicParameter(key, "fs_olapschema", false, false);
                list.add(param);
                return list;
            }
        });
        SAMPLES.put(KEY_USING_DYNAMIC_PARAMETERS, sr);

        /**
         * Define a stored process that lets a user choose any libname that
         * is supported by the SAS session as an example.
         */
        sr = new SampleReport(KEY_USING_METADATA_LIBRARIES, "FS_DemoLibraries.sas");
        sr.setKeywords(new String[] {Keywords.KEYWORD_GETTING_STARTED});
        sr.setPromptDefinitionGenerator(new PromptDefinitionGenerator() {
            // Asks only for fs_library. Required is true here, whereas the dynamic-parameter demo
            // above passes false for the same name. The two samples therefore differ in whether a
            // library must be chosen.
            public List generatePromptDefinition(String key) throws Exception {
                List list = new ArrayList();
                TextDefinition param;
                param = ParameterFactory.makeDynamicParameter(key, "fs_library", true, false);
                list.add(param);
                return list;
            }
        });
        SAMPLES.put(KEY_USING_METADATA_LIBRARIES, sr);

        /**
         * Define a stored process that prompts for a title.
         */
        sr = new SampleReport(KEY_SIMPLE_EXAMPLE_OF_A_STORED_PROCESS, "FS_GettingStarted1.sas");
        sr.setKeywords(new String[] {Keywords.KEYWORD_GETTING_STARTED});
        // Shares titleGenerator with many node, level and path reports below. Any change to that
        // generator's prompts changes all of them together.
        sr.setPromptDefinitionGenerator(titleGenerator);
        SAMPLES.put(KEY_SIMPLE_EXAMPLE_OF_A_STORED_PROCESS, sr);
        
        /**
         * Define a getting started stored process for Forecast Studio reports.
         */
        sr = new SampleReport(KEY_GETTING_STARTED_WITH_FORECAST_STUDIO_REPORTS, 
                "FS_GettingStarted2.sas");
        // No setPromptDefinitionGenerator call follows, so this is the one report left with
        // whatever generator SampleReport holds by default. All the other blocks set one
        // explicitly.
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_GETTING_STARTED,
                Keywords.KEYWORD_TABLE,
                Keywords.KEYWORD_NODE
        });
        /**
         * In this case, no custom prompts are needed.
         */
        SAMPLES.put(KEY_GETTING_STARTED_WITH_FORECAST_STUDIO_REPORTS, sr);

        /**
         * Export the node macro definitions to a file.
         */        
        sr = new SampleReport(KEY_NODE_MACRO_DEFINITION_EXPORT_FILE,
                "FS_NodeMacroDefinitionExportFile.sas");
        sr.setKeywords(new String[]{
                Keywords.KEYWORD_MACRO_DEFINITION,
                Keywords.KEYWORD_EXPORT,
                Keywords.KEYWORD_FILE,
                Keywords.KEYWORD_NODE
        });
        sr.setPromptDefinitionGenerator(new PromptDefinitionGenerator() {
            // Returns a one-element list holding the required free-text fs_file prompt with no
            // default. Unlike most reports in this catalogue, it has no title prompt.
            public List generatePromptDefinition(String key) throws Exception {
                List list = new ArrayList();
                TextDefinition param;
                param = ParameterFactory.makeTextParameter(
                        key,
                        "fs_file",
                        true,    // required
                        false,   // multivalue
                        null,    // don't enter an options object if
                        null);   // you want to use free text entry
                list.add(param);
                return list;
            }
        });
        SAMPLES.put(KEY_NODE_MACRO_DEFINITION_EXPORT_FILE, sr);
        
        /**
         * Example of a stored process that imports a spreadsheet and saves it into a SAS data set.
         */        
        sr = new SampleReport(KEY_IMPORT_EXCEL_TABLE,
                "FS_ImportExcelTable.sas");
        sr.setKeywords(new String[]{
                Keywords.KEYWORD_DATA_SET,
                Keywords.KEYWORD_EXCEL,
                Keywords.KEYWORD_IMPORT
        });
        sr.setPromptDefinitionGenerator(new PromptDefinitionGenerator() {
            // Returns four prompts in this order: fs_filename, fs_wlibrary, fs_memname and
            // fs_sheet. Only fs_sheet is optional. fs_filename and fs_sheet start empty, while the
            // other two start with WORK and IMPORT.
            public List generatePromptDefinition(String key) throws Exception {
                List list = new ArrayList();
                TextDefinition param;
                // The file name is entered as text
                param = ParameterFactory.makeTextParameter(
						key,
                        "fs_filename",  //fully qualified path and file name
                        true,  //required
                        false, //multivalue
                        null,  //getting text
                        null); //null default
                list.add(param);
                // pick up all the libraries available in SAS that are writeable
                param = ParameterFactory.makeDynamicParameter(key, "fs_wlibrary", true, false);
                // makeDynamicParameter takes no default argument, so the default is set on the
                // returned definition. Together with the IMPORT default on fs_memname, an unedited
                // prompt set names library WORK and member IMPORT.
                param.setDefaultValue("WORK");
                list.add(param);
                param = ParameterFactory.makeTextParameter(
                        key,
                        "fs_memname", 
                        true, //required
                        false, //multivalue
                        null, //getting free text
                        "IMPORT"); //default value
                list.add(param);
                param = ParameterFactory.makeTextParameter(
                        key,
                        "fs_sheet", 
                        false, //required
                        false, //multivalue
                        null, // null to enter free text
                        null); // null default value
                list.add(param);
                return list;
            }
        });
        
        SAMPLES.put(KEY_IMPORT_EXCEL_TABLE, sr);
                
        // This report has no title or helper prompts. Its list holds just two predefined groups
        // built for the key, export options first and cube options second.
        sr = new SampleReport(KEY_EXPORT_AS_OLAP_CUBE, "FS_ExportOLAP.sas");
        sr.setKeywords(new String[] {Keywords.KEYWORD_EXPORT, Keywords.KEYWORD_OLAP});
        // Using the grouped options for the many prompts related to exporting OLAP cubes 
        sr.setPromptDefinitionGenerator(new PromptDefinitionGenerator() {
            public List generatePromptDefinition(String key) throws Exception {
                List list = new ArrayList();
                // Options to enter the meta data
                list.add(ParameterFactory.makeOLAPExportOptionsGroup(key));
                // OLAP cube Options
				list.add(ParameterFactory.makeOLAPCubeOptionsGroup(key));
                return list;
            }
        });
        SAMPLES.put(KEY_EXPORT_AS_OLAP_CUBE, sr);
   
        sr = new SampleReport(KEY_NODE_TREND_STATISTICS_TABLE, "FS_NodeTrendStatisticsTable.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_NODE, 
                Keywords.KEYWORD_TABLE, 
                Keywords.KEYWORD_TREND_STATISTICS
        });
        // The trend and seasonal statistics tables share staticStatisticsGenerator, so the
        // optional fs_statistics prompt appears identically in both.
        sr.setPromptDefinitionGenerator(staticStatisticsGenerator);
        SAMPLES.put(KEY_NODE_TREND_STATISTICS_TABLE, sr);
        
        sr = new SampleReport(KEY_NODE_SEASONAL_STATISTICS_TABLE, "FS_NodeSeasonalStatisticsTable.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_NODE,
                Keywords.KEYWORD_SEASONAL_STATISTICS,
                Keywords.KEYWORD_TABLE 
        });
        sr.setPromptDefinitionGenerator(staticStatisticsGenerator);
        SAMPLES.put(KEY_NODE_SEASONAL_STATISTICS_TABLE, sr);
        
        sr = new SampleReport(KEY_NODE_SERIES_PLOT, "FS_NodeSeriesPlot.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_NODE,
                Keywords.KEYWORD_PLOT,
                Keywords.KEYWORD_SERIES
        });
        sr.setPromptDefinitionGenerator(titleGenerator);
        SAMPLES.put(KEY_NODE_SERIES_PLOT, sr);
        
        sr = new SampleReport(KEY_NODE_CROSS_SERIES_PLOT, "FS_NodeCrossSeriesPlot.sas");
        sr.setKeywords(new String[] { 
                Keywords.KEYWORD_CROSS_SERIES,
                Keywords.KEYWORD_NODE,
                Keywords.KEYWORD_PLOT
        });
        // The node and path cross series plots share indvarGenerator and so both ask for a single
        // fs_indvar.
        sr.setPromptDefinitionGenerator(indvarGenerator);
        SAMPLES.put(KEY_NODE_CROSS_SERIES_PLOT, sr);
        
        sr = new SampleReport(KEY_BRANCH_SERIES_PLOT, "FS_BranchSeriesPlot.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_BRANCH,
                Keywords.KEYWORD_PLOT,
                Keywords.KEYWORD_SERIES
        });
        // The branch series plot uses branchPlotGenerator, so fs_plot_scale starts as true.
        sr.setPromptDefinitionGenerator(branchPlotGenerator);
        SAMPLES.put(KEY_BRANCH_SERIES_PLOT, sr);
        
        sr = new SampleReport(KEY_PATH_SERIES_PLOT, "FS_PathSeriesPlot.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_PATH,
                Keywords.KEYWORD_PLOT,
                Keywords.KEYWORD_SERIES
        });
        // The path series plot needs only a title and takes the shared titleGenerator.
        sr.setPromptDefinitionGenerator(titleGenerator);
        SAMPLES.put(KEY_PATH_SERIES_PLOT, sr);
        
        sr = new SampleReport(KEY_PATH_CROSS_SERIES_PLOT, "FS_PathCrossSeriesPlot.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_CROSS_SERIES,
                Keywords.KEYWORD_PATH,
                Keywords.KEYWORD_PLOT
        });
        sr.setPromptDefinitionGenerator(indvarGenerator);
        SAMPLES.put(KEY_PATH_CROSS_SERIES_PLOT, sr);
        
        sr = new SampleReport(KEY_HIERARCHICAL_SERIES_PLOT, "FS_HierarchySeriesPlot.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_HIERARCHICAL,
                Keywords.KEYWORD_PLOT,
                Keywords.KEYWORD_SERIES
        });
        sr.setPromptDefinitionGenerator(new PromptDefinitionGenerator() {
            // Repeats levelTitleGenerator's three titles inline and appends fs_plot_scale with
            // default true. That matches branchPlotGenerator's starting value rather than
            // decomposeGenerator's false.
            public List generatePromptDefinition(String key) throws Exception {
                List list = new ArrayList();
                addLabelParameter(list, key, "fs_title1");
                addLabelParameter(list, key, "fs_title2");
                addLabelParameter(list, key, "fs_title3");
                list.add(ParameterFactory.makeBooleanParameter(
                        key,
                        "fs_plot_scale",
                        true));
                return list;
            }
        });
        SAMPLES.put(KEY_HIERARCHICAL_SERIES_PLOT, sr);
        
        sr = new SampleReport(KEY_LEVEL_DESCRIPTIVE_STATISTICS_TABLE, "FS_LevelDescriptiveStatisticsTable.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_DESCRIPTIVE_STATISTICS,
                Keywords.KEYWORD_LEVEL,
                Keywords.KEYWORD_TABLE
        });
        sr.setPromptDefinitionGenerator(new PromptDefinitionGenerator() {
            // Returns six entries: the title, sort-by and sort-order choices with defaults N and
            // Ascending, fs_table_nobs, and two predefined subset groups. Single definitions and
            // whole groups go into the same raw list, so whatever reads the list receives both
            // kinds of element. The groups come last, observation statistics before range
            // statistics.
            public List generatePromptDefinition(String key) throws Exception {
                List list = new ArrayList();
                addLabelParameter(list, key, "fs_title");
                // single drop downs that only allow selection of one value
                TextDefinition param;
                param = ParameterFactory.makeTextParameter(
                        key,
                        "fs_descstat_sortby",
                        true,  // required
                        false, // multivalue
                        ParameterFactory.OPTIONS_SORT_BY, // must select a value
                        "N"); // default
                list.add(param);
                param = ParameterFactory.makeTextParameter(
                        key,
                        "fs_descstat_sortorder",
                        true,  // required
                        false, // multivalue
                        ParameterFactory.OPTIONS_SORT_ORDER,
                        "Ascending");     
                list.add(param);
                // An integer parameter with a default value
                list.add(ParameterFactory.makeIntegerParameter(
                        key,
                        "fs_table_nobs",
                        true, // required
                        false, // multivalue
                        new Integer(1), // minimum value
                        new Integer(10000), // maximum value
                        new Integer(1000)));
                // Use predefined prompt groups here
                list.add(ParameterFactory.makeObservationStatisticsSubsetGroup(key));
                list.add(ParameterFactory.makeRangeStatisticsSubsetGroup(key));
                return list;
            }
        });
        SAMPLES.put(KEY_LEVEL_DESCRIPTIVE_STATISTICS_TABLE, sr);
        
        sr = new SampleReport(KEY_NODE_TIME_SERIES_ANALYSIS_REPORT, "FS_NodeTimeSeriesAnalysisReport.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_NODE,
                Keywords.KEYWORD_REPORT,
                Keywords.KEYWORD_TIME_SERIES_ANALYSIS
        });
        // The node time series analysis report takes only the shared title prompt.
        sr.setPromptDefinitionGenerator(titleGenerator);
        SAMPLES.put(KEY_NODE_TIME_SERIES_ANALYSIS_REPORT, sr);
        
        sr = new SampleReport(KEY_NODE_DECOMPOSITION_ANALYSIS_REPORT, "FS_NodeDecompositionAnalysisReport.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_DECOMPOSITION_ANALYSIS,
                Keywords.KEYWORD_NODE,
                Keywords.KEYWORD_REPORT
        });
        sr.setPromptDefinitionGenerator(new PromptDefinitionGenerator() {
            // fs_plot is required and multi-valued, from OPTIONS_DECOMPOSITION_PLOT with default
            // DECOMP. The decomposition options group and series transformation group follow. That
            // transformation group also appears in the autocorrelation, cross-correlation,
            // stepwise, stationarity and GARCH reports.
            public List generatePromptDefinition(String key) throws Exception {
                List list = new ArrayList();
                addLabelParameter(list, key, "fs_title");
                list.add(
                    ParameterFactory.makeTextParameter(
                        key,
                        "fs_plot", 
                        true,                   // required
                        true,                   // multivalue
                        ParameterFactory.OPTIONS_DECOMPOSITION_PLOT, 
                        "DECOMP"));            // default
                // Use predefined prompt groups here
                list.add(ParameterFactory.makeDecompositionOptionsGroup(key));
                list.add(ParameterFactory.makeSeriesTransformationOptionsGroup(key));
                return list;
            }
        });
        SAMPLES.put(KEY_NODE_DECOMPOSITION_ANALYSIS_REPORT, sr);
        
        sr = new SampleReport(KEY_NODE_AUTOCORRELATION_ANALYSIS_REPORT, "FS_NodeAutocorrelationAnalysisReport.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_AUTOCORRELATION_ANALYSIS,
                Keywords.KEYWORD_NODE,
                Keywords.KEYWORD_REPORT
        });
        sr.setPromptDefinitionGenerator(new PromptDefinitionGenerator() {
            // Same shape as the decomposition report. Here fs_plot draws on
            // OPTIONS_AUTOCORRELATION_PLOT with CORR as its default, and the middle group holds
            // the autocorrelation analysis parameters.
            public List generatePromptDefinition(String key) throws Exception {
                List list = new ArrayList();
                addLabelParameter(list, key, "fs_title");
                // Make a multivalue parameter
                list.add(ParameterFactory.makeTextParameter(
                        key,
                        "fs_plot",
                        true, // required
                        true, // multivalue
                        ParameterFactory.OPTIONS_AUTOCORRELATION_PLOT,
                        "CORR"));
                list.add(ParameterFactory.makeAutocorrelationAnalysisParametersGroup(key));
                list.add(ParameterFactory.makeSeriesTransformationOptionsGroup(key));
                return list;
            }
        });
        SAMPLES.put(KEY_NODE_AUTOCORRELATION_ANALYSIS_REPORT, sr);
        
        sr = new SampleReport(KEY_NODE_CROSS_CORRELATION_ANALYSIS_REPORT, "FS_NodeCrossCorrelationAnalysisReport.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_CROSS_CORRELATION_ANALYSIS,
                Keywords.KEYWORD_NODE,
                Keywords.KEYWORD_REPORT
        });
        sr.setPromptDefinitionGenerator(new PromptDefinitionGenerator() {
            // After the title, fs_indvar_list asks for several independent series and is required.
            // The cross-series parameters group follows, then the series transformation group and
            // the cross-series transformation group, in that order.
            public List generatePromptDefinition(String key) throws Exception {
                List list = new ArrayList();
                addLabelParameter(list, key, "fs_title");
                // Prompt for a multivalue dynamic parameter
                TextDefinition param;
                param = ParameterFactory.makeDynamicParameter(key,
                		"fs_indvar_list",
                		true,    // required
                		true); // allow multivalue
                list.add(param);
                // Using predefined prompt groups
                list.add(ParameterFactory.makeCrossSeriesParametersGroup(key));
                list.add(ParameterFactory.makeSeriesTransformationOptionsGroup(key));
                list.add(ParameterFactory.makeCrossSeriesTransformationOptionsGroup(key));
                return list;
            }
        });
        SAMPLES.put(KEY_NODE_CROSS_CORRELATION_ANALYSIS_REPORT, sr);
        
        sr = new SampleReport(KEY_NODE_SEASONAL_CYCLES_PLOT, "FS_NodeSeasonalCyclesPlot.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_NODE,
                Keywords.KEYWORD_PLOT,
                Keywords.KEYWORD_SEASONAL_CYCLES,
        });
        // The node and level seasonal cycles plots both use decomposeGenerator. Their keyword
        // arrays end with a trailing comma, which Java array initialisers accept without adding an
        // element.
        sr.setPromptDefinitionGenerator(decomposeGenerator);
        SAMPLES.put(KEY_NODE_SEASONAL_CYCLES_PLOT, sr);
        
        sr = new SampleReport(KEY_LEVEL_SEASONAL_CYCLES_PLOT, "FS_LevelSeasonalCyclesPlot.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_LEVEL,
                Keywords.KEYWORD_PLOT,
                Keywords.KEYWORD_SEASONAL_CYCLES,
        });
        sr.setPromptDefinitionGenerator(decomposeGenerator);
        SAMPLES.put(KEY_LEVEL_SEASONAL_CYCLES_PLOT, sr);
        
        sr = new SampleReport(KEY_NODE_STEPWISE_REGRESSION_ANALYSIS_REPORT, "FS_NodeStepwiseRegressionAnalysisReport.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_NODE,
                Keywords.KEYWORD_REPORT,
                Keywords.KEYWORD_STEPWISE_REGRESSION_ANALYSIS
        });
        sr.setPromptDefinitionGenerator(new PromptDefinitionGenerator() {
            // After fs_indvar_list and fs_noint (starting false), both lag prompts range from 0 to
            // 1000 with a default of 0. The groups follow in this order: series transformation,
            // cross-series transformation, then stepwise selection.
            public List generatePromptDefinition(String key) throws Exception {
                List list = new ArrayList();
                addLabelParameter(list, key, "fs_title");
                TextDefinition param;
                param = ParameterFactory.makeDynamicParameter(key,
                		"fs_indvar_list",
                		true, // required
                		true); // allow multivalue
                list.add(param);
                list.add(ParameterFactory.makeBooleanParameter(key, "fs_noint", false));
                list.add(ParameterFactory.makeIntegerParameter(
                        key,
                        "fs_deplags",
                        true, // required
                        false, // multivalue
                        new Integer(0), // min
                        new Integer(1000), // max
                        new Integer (0))); // default
                list.add(ParameterFactory.makeIntegerParameter(
                        key,
                        "fs_indeplags",
                        true, // required
                        false, // multivalue
                        new Integer(0), // min
                        new Integer(1000), // max
                        new Integer (0))); // default
                list.add(ParameterFactory.makeSeriesTransformationOptionsGroup(key));
                list.add(ParameterFactory.makeCrossSeriesTransformationOptionsGroup(key));
                list.add(ParameterFactory.makeStepwiseSelectionOptionsGroup(key));
                return list;
            }
        });
        SAMPLES.put(KEY_NODE_STEPWISE_REGRESSION_ANALYSIS_REPORT, sr);
   
        sr = new SampleReport(KEY_NODE_STEPWISE_AUTOREGRESSION_ANALYSIS_REPORT, "FS_NodeStepwiseAutoregressionAnalysisReport.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_NODE,
                Keywords.KEYWORD_REPORT,
                Keywords.KEYWORD_STEPWISE_AUTOREGRESSION_ANALYSIS
        });
        sr.setPromptDefinitionGenerator(new PromptDefinitionGenerator() {
            // Has no independent-variable prompt, and its fs_deplags starts at a minimum and
            // default of 1, not the 0 used by the stepwise regression report. Only the series
            // transformation group comes before the stepwise selection group.
            public List generatePromptDefinition(String key) throws Exception {
                List list = new ArrayList();
                addLabelParameter(list, key, "fs_title");
                list.add(ParameterFactory.makeBooleanParameter(key, "fs_noint", false));
                list.add(ParameterFactory.makeIntegerParameter(
                        key,
                        "fs_deplags",
                        true, // required
                        false, // multivalue
                        new Integer(1), // min
                        new Integer(1000), // max
                        new Integer (1))); // default
                list.add(ParameterFactory.makeSeriesTransformationOptionsGroup(key));
                list.add(ParameterFactory.makeStepwiseSelectionOptionsGroup(key));
                return list;
            }
        });
        SAMPLES.put(KEY_NODE_STEPWISE_AUTOREGRESSION_ANALYSIS_REPORT, sr);
        
        
        sr = new SampleReport(KEY_NODE_X12_ARIMA_ANALYSIS_REPORT, "FS_NodeX12ARIMAAnalysisReport.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_NODE,
                Keywords.KEYWORD_REPORT,
                Keywords.KEYWORD_X12_ARIMA
        });
        sr.setPromptDefinitionGenerator(new PromptDefinitionGenerator() {
            // The title is followed by six predefined groups in fixed order: transformation, X11,
            // ARIMA, regression, outlier and X12 estimation. This report uses
            // makeTransformationOptionsGroup, not the makeSeriesTransformationOptionsGroup used by
            // the other analysis reports.
            public List generatePromptDefinition(String key) throws Exception {
                List list = new ArrayList();
                addLabelParameter(list, key, "fs_title");
                // Use predefined prompt groups here
                list.add(ParameterFactory.makeTransformationOptionsGroup(key));
                list.add(ParameterFactory.makeX11OptionsGroup(key));
                list.add(ParameterFactory.makeARIMAOptionsGroup(key));
                list.add(ParameterFactory.makeRegressionOptionsGroup(key));
                list.add(ParameterFactory.makeOutlierOptionsGroup(key));
                list.add(ParameterFactory.makeX12EstimationOptionsGroup(key));
                return list;
            }
        });
        SAMPLES.put(KEY_NODE_X12_ARIMA_ANALYSIS_REPORT, sr);
        
        sr = new SampleReport(KEY_NODE_STATIONARITY_ANALYSIS_REPORT, "FS_NodeStationarityAnalysisReport.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_NODE,
                Keywords.KEYWORD_REPORT,
                Keywords.KEYWORD_STATIONARITY_ANALYSIS
        });
        sr.setPromptDefinitionGenerator(new PromptDefinitionGenerator() {
            // fs_deplags here ranges from 1 to 1000 with default 5. That makes it the only lag
            // prompt in this class whose default lies above its minimum. Only the series
            // transformation group follows it.
            public List generatePromptDefinition(String key) throws Exception {
                List list = new ArrayList();
                addLabelParameter(list, key, "fs_title");
                list.add(ParameterFactory.makeIntegerParameter(
                        key,
                        "fs_deplags",
                        true, // required
                        false, // multivalue
                        new Integer(1), // min
                        new Integer(1000), // max
                        new Integer (5))); // default
                list.add(ParameterFactory.makeSeriesTransformationOptionsGroup(key));
                return list;
            }
        });
        SAMPLES.put(KEY_NODE_STATIONARITY_ANALYSIS_REPORT, sr);
        
        sr = new SampleReport(KEY_NODE_GARCH_AUTOREGRESSION_ANALYSIS_REPORT, "FS_NodeGARCHAutoregressionAnalysisReport.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_GARCH_AUTOREGRESSION_ANALYSIS,
                Keywords.KEYWORD_NODE,
                Keywords.KEYWORD_REPORT
        });
        sr.setPromptDefinitionGenerator(new PromptDefinitionGenerator() {
            // Like the stepwise autoregression, it has no independent-variable list. Here, though,
            // fs_deplags may be 0. After series transformation come selection, GARCH and
            // estimation options, instead of a stepwise selection group.
            public List generatePromptDefinition(String key) throws Exception {
                List list = new ArrayList();
                addLabelParameter(list, key, "fs_title");
                list.add(ParameterFactory.makeBooleanParameter(key, "fs_noint", false));
                list.add(ParameterFactory.makeIntegerParameter(
                        key,
                        "fs_deplags",
                        true, // required
                        false, // multivalue
                        new Integer(0), // min
                        new Integer(1000), // max
                        new Integer (0))); // default
                list.add(ParameterFactory.makeSeriesTransformationOptionsGroup(key));
                list.add(ParameterFactory.makeSelectionOptionsGroup(key));
                list.add(ParameterFactory.makeGARCHOptionsGroup(key));
                list.add(ParameterFactory.makeEstimationOptionsGroup(key));
                return list;
            }
        });
        SAMPLES.put(KEY_NODE_GARCH_AUTOREGRESSION_ANALYSIS_REPORT, sr);
        
        sr = new SampleReport(KEY_NODE_GARCH_REGRESSION_ANALYSIS_REPORT, "FS_NodeGARCHRegressionAnalysisReport.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_GARCH_REGRESSION_ANALYSIS,
                Keywords.KEYWORD_NODE,
                Keywords.KEYWORD_REPORT
        });
        sr.setPromptDefinitionGenerator(new PromptDefinitionGenerator() {
            // Adds three regression pieces to the GARCH autoregression prompts. These are a
            // required multi-valued fs_indvar_list, fs_indeplags bounded by 0 and 1000 with
            // default 0, and the cross-series transformation group placed right after the series
            // transformation group.
            public List generatePromptDefinition(String key) throws Exception {
                List list = new ArrayList();
                addLabelParameter(list, key, "fs_title");
                TextDefinition param;
                param = ParameterFactory.makeDynamicParameter(key,
                		"fs_indvar_list",
                		true, // required
                		true); // allow multivalue
                list.add(param);
                list.add(ParameterFactory.makeBooleanParameter(key, "fs_noint", false));
                list.add(ParameterFactory.makeIntegerParameter(
                        key,
                        "fs_deplags",
                        true, // required
                        false, // multivalue
                        new Integer(0), // min
                        new Integer(1000), // max
                        new Integer (0))); // default
                list.add(ParameterFactory.makeIntegerParameter(
                        key,
                        "fs_indeplags",
                        true, // required
                        false, // multivalue
                        new Integer(0), // min
                        new Integer(1000), // max
                        new Integer (0))); // default
                list.add(ParameterFactory.makeSeriesTransformationOptionsGroup(key));
                list.add(ParameterFactory.makeCrossSeriesTransformationOptionsGroup(key));
                list.add(ParameterFactory.makeSelectionOptionsGroup(key));
                list.add(ParameterFactory.makeGARCHOptionsGroup(key));
                list.add(ParameterFactory.makeEstimationOptionsGroup(key));
                return list;
            }
        });
        SAMPLES.put(KEY_NODE_GARCH_REGRESSION_ANALYSIS_REPORT, sr);
   
        sr = new SampleReport(KEY_NODE_PARAMETER_ESTIMATES_TABLE, "FS_NodeParameterEstimatesTable.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_NODE,
                Keywords.KEYWORD_PARAMETER_ESTIMATES,
                Keywords.KEYWORD_TABLE
        });
        // The node and level parameter estimates tables both take only the shared title prompt.
        sr.setPromptDefinitionGenerator(titleGenerator);
        SAMPLES.put(KEY_NODE_PARAMETER_ESTIMATES_TABLE, sr);
        
        sr = new SampleReport(KEY_LEVEL_PARAMETER_ESTIMATES_TABLE, "FS_LevelParameterEstimatesTable.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_LEVEL,
                Keywords.KEYWORD_PARAMETER_ESTIMATES,
                Keywords.KEYWORD_TABLE
        });
        sr.setPromptDefinitionGenerator(titleGenerator);
        SAMPLES.put(KEY_LEVEL_PARAMETER_ESTIMATES_TABLE, sr);
        
        sr = new SampleReport(KEY_LEVEL_PARAMETER_ESTIMATES_UNIVARIATE_PLOT, "FS_LevelParameterEstimatesUnivariatePLot.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_LEVEL,
                Keywords.KEYWORD_PARAMETER_ESTIMATES,
                Keywords.KEYWORD_UNIVARIATE_PLOT
        });
        sr.setPromptDefinitionGenerator(new PromptDefinitionGenerator() {
            // fs_indvar is required and single-valued. fs_siglevel is a required double bounded by
            // 0 and 1 with default 0.05, the only prompt in this class whose default is
            // fractional.
            public List generatePromptDefinition(String key) throws Exception {
                List list = new ArrayList();
                TextDefinition param;
                addLabelParameter(list, key, "fs_title");
                param = ParameterFactory.makeDynamicParameter(
                						key, "fs_indvar", 
                						true, // required
                						false); // multivalue
                list.add(param);
                list.add(ParameterFactory.makeDoubleParameter(
                        key,
                        "fs_siglevel",
                        true,       // required
                        false,      // multivalue
                        new Double(0), // minimum
                        new Double(1), // maximum
                        new Double(0.05))); // default
                return list;
            }
        });
        SAMPLES.put(KEY_LEVEL_PARAMETER_ESTIMATES_UNIVARIATE_PLOT, sr);
        
        sr = new SampleReport(KEY_NODE_MODEL_STATISTICS_TABLE, "FS_NodeModelStatisticsTable.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_MODEL_STATISTICS,
                Keywords.KEYWORD_NODE,
                Keywords.KEYWORD_TABLE
        });
        // The node and level model statistics tables use titleGenerator. The level univariate plot
        // below switches to the statistic-list form.
        sr.setPromptDefinitionGenerator(titleGenerator);
        SAMPLES.put(KEY_NODE_MODEL_STATISTICS_TABLE, sr);
        
        sr = new SampleReport(KEY_LEVEL_MODEL_STATISTICS_TABLE, "FS_LevelModelStatisticsTable.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_LEVEL,
                Keywords.KEYWORD_MODEL_STATISTICS,
                Keywords.KEYWORD_TABLE
        });
        sr.setPromptDefinitionGenerator(titleGenerator);
        SAMPLES.put(KEY_LEVEL_MODEL_STATISTICS_TABLE, sr);
        
        sr = new SampleReport(KEY_LEVEL_MODEL_STATISTICS_UNIVARIATE_PLOT, "FS_LevelModelStatisticsUnivariatePlot.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_LEVEL,
                Keywords.KEYWORD_MODEL_STATISTICS,
                Keywords.KEYWORD_UNIVARIATE_PLOT
        });
        sr.setPromptDefinitionGenerator(modelstatListGenerator);
        SAMPLES.put(KEY_LEVEL_MODEL_STATISTICS_UNIVARIATE_PLOT, sr);
        
        sr = new SampleReport(KEY_HIERARCHICAL_MODEL_STATISTICS_TABLE, "FS_HierarchyModelStatisticsTable.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_HIERARCHY,
                Keywords.KEYWORD_MODEL_STATISTICS,
                Keywords.KEYWORD_TABLE
        });
        // The hierarchy model statistics table gets its three numbered titles from the shared
        // levelTitleGenerator.
        sr.setPromptDefinitionGenerator(levelTitleGenerator);
        SAMPLES.put(KEY_HIERARCHICAL_MODEL_STATISTICS_TABLE, sr);
        
        sr = new SampleReport(KEY_LEVEL_MODEL_STATISTIC_VOLATILITY_PLOT, "FS_LevelModelStatisticVolatilityPlot.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_LEVEL,
                Keywords.KEYWORD_MODEL_STATISTICS,
                Keywords.KEYWORD_VOLATILITY_PLOT
        });
        // The volatility plot uses the single-choice fs_modelstat, unlike the univariate plot just
        // above.
        sr.setPromptDefinitionGenerator(modelstatGenerator);
        SAMPLES.put(KEY_LEVEL_MODEL_STATISTIC_VOLATILITY_PLOT, sr);
        
        sr = new SampleReport(KEY_NODE_MODEL_FORECAST_PLOT, "FS_NodeModelForecastPlot.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_MODEL_FORECAST,
                Keywords.KEYWORD_NODE,
                Keywords.KEYWORD_PLOT
        });
        sr.setPromptDefinitionGenerator(titleGenerator);
        SAMPLES.put(KEY_NODE_MODEL_FORECAST_PLOT, sr);
        
        sr = new SampleReport(KEY_NODE_MODEL_FORECAST_TABLE, "FS_NodeModelForecastTable.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_MODEL_FORECAST,
                Keywords.KEYWORD_NODE,
                Keywords.KEYWORD_TABLE
        });
        // historicalGenerator gives this table a title plus fs_historical starting false. The node
        // model forecast plot above gets the title alone.
        sr.setPromptDefinitionGenerator(historicalGenerator);
        SAMPLES.put(KEY_NODE_MODEL_FORECAST_TABLE, sr);
        
        sr = new SampleReport(KEY_BRANCH_MODEL_FORECAST_PLOT, "FS_BranchModelForecastPlot.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_BRANCH,
                Keywords.KEYWORD_MODEL_FORECAST,
                Keywords.KEYWORD_PLOT
        });
        // The branch model forecast plot shares branchPlotGenerator with the branch series plot,
        // so fs_plot_scale starts true for both.
        sr.setPromptDefinitionGenerator(branchPlotGenerator);
        SAMPLES.put(KEY_BRANCH_MODEL_FORECAST_PLOT, sr);
        
        sr = new SampleReport(KEY_PATH_MODEL_FORECAST_PLOT, "FS_PathModelForecastPlot.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_MODEL_FORECAST,
                Keywords.KEYWORD_PATH,
                Keywords.KEYWORD_PLOT
        });
        sr.setPromptDefinitionGenerator(titleGenerator);
        SAMPLES.put(KEY_PATH_MODEL_FORECAST_PLOT, sr);
        
        sr = new SampleReport(KEY_NODE_MODEL_FORECAST_PERCENT_CHANGE_PLOT, "FS_NodeModelForecastPercentChangePlot.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_MODEL_FORECAST,
                Keywords.KEYWORD_NODE,
                Keywords.KEYWORD_PERCENT_CHANGE_PLOT
        });
        // The percent change plot asks for fs_title1 and fs_title2 instead of a single fs_title.
        // The matching table below uses historicalGenerator instead.
        sr.setPromptDefinitionGenerator(doubleTitleGenerator);
        SAMPLES.put(KEY_NODE_MODEL_FORECAST_PERCENT_CHANGE_PLOT, sr);
        
        sr = new SampleReport(KEY_NODE_MODEL_FORECAST_PERCENT_CHANGE_TABLE, "FS_NodeModelForecastPercentChangeTable.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_MODEL_FORECAST,
                Keywords.KEYWORD_NODE,
                Keywords.KEYWORD_PERCENT_CHANGE_TABLE
        });
        sr.setPromptDefinitionGenerator(historicalGenerator);
        SAMPLES.put(KEY_NODE_MODEL_FORECAST_PERCENT_CHANGE_TABLE, sr);
        
        sr = new SampleReport(KEY_NODE_MODEL_FORECAST_ANALYSIS_REPORT, "FS_NodeModelForecastAnalysisReport.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_MODEL_FORECAST_ANALYSIS,
                Keywords.KEYWORD_NODE,
                Keywords.KEYWORD_REPORT
        });
        // The model forecast analysis report shares analysisGenerator with the reconciled forecast
        // analysis report further down.
        sr.setPromptDefinitionGenerator(analysisGenerator);
        SAMPLES.put(KEY_NODE_MODEL_FORECAST_ANALYSIS_REPORT, sr);
        
        sr = new SampleReport(KEY_BRANCH_MODEL_FORECAST_CHART, "FS_BranchModelForecastChart.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_BRANCH,
                Keywords.KEYWORD_CHART,
                Keywords.KEYWORD_MODEL_FORECAST
        });
        // The branch model forecast chart asks for a period count from 1 to 1000 through
        // periodsGenerator.
        sr.setPromptDefinitionGenerator(periodsGenerator);
        SAMPLES.put(KEY_BRANCH_MODEL_FORECAST_CHART, sr);
        
        sr = new SampleReport(KEY_NODE_MODEL_FORECAST_SUMMARY_TABLE, "FS_NodeModelForecastSummaryTable.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_MODEL_FORECAST,
                Keywords.KEYWORD_NODE,
                Keywords.KEYWORD_SUMMARY_TABLE
        });
        // The node and level model forecast summary tables both take only the title prompt.
        sr.setPromptDefinitionGenerator(titleGenerator);
        SAMPLES.put(KEY_NODE_MODEL_FORECAST_SUMMARY_TABLE, sr);
        
        sr = new SampleReport(KEY_LEVEL_MODEL_FORECAST_SUMMARY_TABLE, "FS_LevelModelForecastSummaryTable.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_LEVEL,
                Keywords.KEYWORD_MODEL_FORECAST,
                Keywords.KEYWORD_SUMMARY_TABLE
        });
        sr.setPromptDefinitionGenerator(titleGenerator);
        SAMPLES.put(KEY_LEVEL_MODEL_FORECAST_SUMMARY_TABLE, sr);
        
        sr = new SampleReport(KEY_NODE_RECONCILED_STATISTICS_TABLE, "FS_NodeReconciledStatisticsTable.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_NODE,
                Keywords.KEYWORD_RECONCILED_STATISTICS,
                Keywords.KEYWORD_TABLE
        });
        // The node and level reconciled statistics tables reuse titleGenerator, mirroring the
        // model statistics tables.
        sr.setPromptDefinitionGenerator(titleGenerator);
        SAMPLES.put(KEY_NODE_RECONCILED_STATISTICS_TABLE, sr);
   
        sr = new SampleReport(KEY_LEVEL_RECONCILED_STATISTICS_TABLE, "FS_LevelReconciledStatisticsTable.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_LEVEL,
                Keywords.KEYWORD_RECONCILED_STATISTICS,
                Keywords.KEYWORD_TABLE
        });
        sr.setPromptDefinitionGenerator(titleGenerator);
        SAMPLES.put(KEY_LEVEL_RECONCILED_STATISTICS_TABLE, sr);
        
        sr = new SampleReport(KEY_LEVEL_RECONCILED_STATISTICS_UNIVARIATE_PLOT, "FS_LevelReconciledStatisticsUnivariatePlot.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_LEVEL,
                Keywords.KEYWORD_RECONCILED_STATISTICS,
                Keywords.KEYWORD_UNIVARIATE_PLOT
        });
        // The reconciled univariate plot reuses modelstatListGenerator, so its prompt is also
        // named fs_modelstat_list, the same as the model statistics variant.
        sr.setPromptDefinitionGenerator(modelstatListGenerator);
        SAMPLES.put(KEY_LEVEL_RECONCILED_STATISTICS_UNIVARIATE_PLOT, sr);
        
        sr = new SampleReport(KEY_HIERARCHY_RECONCILED_STATISTICS_TABLE, "FS_HierarchyReconciledStatisticsTable.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_HIERARCHY,
                Keywords.KEYWORD_RECONCILED_STATISTICS,
                Keywords.KEYWORD_TABLE
        });
        // The hierarchy reconciled statistics table takes the three-title form, as the hierarchy
        // model statistics table does.
        sr.setPromptDefinitionGenerator(levelTitleGenerator);
        SAMPLES.put(KEY_HIERARCHY_RECONCILED_STATISTICS_TABLE, sr);
   
        sr = new SampleReport(KEY_LEVEL_RECONCILED_STATISTIC_VOLATILITY_PLOT, "FS_LevelReconciledStatisticVolatilityPlot.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_LEVEL,
                Keywords.KEYWORD_RECONCILED_STATISTICS,
                Keywords.KEYWORD_VOLATILITY_PLOT 
        });
        // The reconciled volatility plot reuses modelstatGenerator and so asks for a single
        // fs_modelstat.
        sr.setPromptDefinitionGenerator(modelstatGenerator);
        SAMPLES.put(KEY_LEVEL_RECONCILED_STATISTIC_VOLATILITY_PLOT, sr);
        
        sr = new SampleReport(KEY_NODE_JOINT_FORECAST_PLOT, "FS_NodeJointForecastPlot.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_JOINT_FORECAST,
                Keywords.KEYWORD_NODE,
                Keywords.KEYWORD_PLOT
        });
        sr.setPromptDefinitionGenerator(new PromptDefinitionGenerator() {
            // Returns three required free-text prompts, fs_title, fs_label1 and fs_label2, all
            // through addLabelParameter. This shows the helper builds any free-text name, not just
            // titles.
            public List generatePromptDefinition(String key) throws Exception {
                List list = new ArrayList();
                addLabelParameter(list, key, "fs_title");
                addLabelParameter(list, key, "fs_label1");
                addLabelParameter(list, key, "fs_label2");
                return list;
            }
        });
        SAMPLES.put(KEY_NODE_JOINT_FORECAST_PLOT, sr);
        
        sr = new SampleReport(KEY_NODE_JOINT_STATISTICS_TABLE, "FS_NodeJointStatisticsTable.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_JOINT_STATISTICS,
                Keywords.KEYWORD_NODE,
                Keywords.KEYWORD_TABLE
        });
        // The joint statistics table uses doubleTitleGenerator, unlike the joint forecast plot
        // above, which asks for a title and two labels.
        sr.setPromptDefinitionGenerator(doubleTitleGenerator);
        SAMPLES.put(KEY_NODE_JOINT_STATISTICS_TABLE, sr);
        
        sr = new SampleReport(KEY_NODE_REPORT_SERIES_PLOT, "FS_NodeReportSeriesPlot.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_NODE,
                Keywords.KEYWORD_PLOT,
                Keywords.KEYWORD_REPORT_SERIES
        });
        sr.setPromptDefinitionGenerator(new PromptDefinitionGenerator() {
            // fs_reportvar is a required single choice here. The table variant below switches to
            // the multi-valued fs_reportvar_list.
            public List generatePromptDefinition(String key) throws Exception {
                List list = new ArrayList();
                addLabelParameter(list, key, "fs_title");
                list.add(ParameterFactory.makeDynamicParameter(key, "fs_reportvar", true, false));
                return list;
            }
        });
        SAMPLES.put(KEY_NODE_REPORT_SERIES_PLOT, sr);
        
        sr = new SampleReport(KEY_NODE_REPORT_SERIES_TABLE, "FS_NodeReportSeriesTable.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_NODE,
                Keywords.KEYWORD_REPORT_SERIES,
                Keywords.KEYWORD_TABLE
        });
        sr.setPromptDefinitionGenerator(new PromptDefinitionGenerator() {
            // The order is title, the required multi-valued fs_reportvar_list, then fs_historical
            // starting false. It ends with the same title-then-historical pair that
            // historicalGenerator produces, with the variable list in between.
            public List generatePromptDefinition(String key) throws Exception {
                List list = new ArrayList();
                addLabelParameter(list, key, "fs_title");
                list.add(
                    ParameterFactory.makeDynamicParameter(
                        key, 
                        "fs_reportvar_list",
                        true,   // required
                        true)); // multivalue
                addHistoricalParameter(list, key, false);
                return list;
            }
        });
        SAMPLES.put(KEY_NODE_REPORT_SERIES_TABLE, sr);
        
        sr = new SampleReport(KEY_NODE_COMPONENT_TABLE, "FS_NodeComponentTable.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_COMPONENT,
                Keywords.KEYWORD_NODE,
                Keywords.KEYWORD_TABLE
        });
        // The component table takes historicalGenerator, and the component plot below takes only
        // the title.
        sr.setPromptDefinitionGenerator(historicalGenerator);
        SAMPLES.put(KEY_NODE_COMPONENT_TABLE, sr);
        
        sr = new SampleReport(KEY_NODE_COMPONENT_PLOT, "FS_NodeComponentPlot.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_COMPONENT,
                Keywords.KEYWORD_NODE,
                Keywords.KEYWORD_PLOT
        });
        sr.setPromptDefinitionGenerator(titleGenerator);
        SAMPLES.put(KEY_NODE_COMPONENT_PLOT, sr);
        
        sr = new SampleReport(KEY_NODE_RECONCILED_FORECAST_PLOT, "FS_NodeReconciledForecastPlot.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_NODE,
                Keywords.KEYWORD_PLOT,
                Keywords.KEYWORD_RECONCILED_FORECAST
        });
        sr.setPromptDefinitionGenerator(titleGenerator);
        SAMPLES.put(KEY_NODE_RECONCILED_FORECAST_PLOT, sr);
        
        sr = new SampleReport(KEY_NODE_RECONCILED_FORECAST_TABLE, "FS_NodeReconciledForecastTable.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_NODE,
                Keywords.KEYWORD_RECONCILED_FORECAST,
                Keywords.KEYWORD_TABLE
        });
        // The node reconciled forecast table, like the other forecast tables, pairs the title with
        // fs_historical.
        sr.setPromptDefinitionGenerator(historicalGenerator);
        SAMPLES.put(KEY_NODE_RECONCILED_FORECAST_TABLE, sr);
        
        sr = new SampleReport(KEY_PATH_RECONCILED_FORECAST_PLOT, "FS_PathReconciledForecastPlot.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_PATH,
                Keywords.KEYWORD_PLOT,
                Keywords.KEYWORD_RECONCILED_FORECAST
        });
        sr.setPromptDefinitionGenerator(titleGenerator);
        SAMPLES.put(KEY_PATH_RECONCILED_FORECAST_PLOT, sr);
        
        sr = new SampleReport(KEY_NODE_RECONCILED_FORECAST_ANALYSIS_REPORT, "FS_NodeReconciledForecastAnalysisReport.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_NODE,
                Keywords.KEYWORD_RECONCILED_FORECAST_ANALYSIS,
                Keywords.KEYWORD_REPORT
        });
        // analysisGenerator here yields the same four prompts as for the model forecast analysis
        // report.
        sr.setPromptDefinitionGenerator(analysisGenerator);
        SAMPLES.put(KEY_NODE_RECONCILED_FORECAST_ANALYSIS_REPORT, sr);
        
        sr = new SampleReport(KEY_BRANCH_RECONCILED_FORECAST_CHART, "FS_BranchReconciledForecastChart.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_BRANCH,
                Keywords.KEYWORD_CHART,
                Keywords.KEYWORD_RECONCILED_FORECAST
        });
        // The branch reconciled forecast chart shares periodsGenerator with the branch model
        // forecast chart.
        sr.setPromptDefinitionGenerator(periodsGenerator);
        SAMPLES.put(KEY_BRANCH_RECONCILED_FORECAST_CHART, sr);
        
        sr = new SampleReport(KEY_NODE_FINAL_FORECAST_PLOT, "FS_NodeFinalForecastPlot.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_FINAL_FORECAST,
                Keywords.KEYWORD_NODE,
                Keywords.KEYWORD_PLOT
        });
        sr.setPromptDefinitionGenerator(titleGenerator);
        SAMPLES.put(KEY_NODE_FINAL_FORECAST_PLOT, sr);
        
        sr = new SampleReport(KEY_NODE_FINAL_FORECAST_TABLE, "FS_NodeFinalForecastTable.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_FINAL_FORECAST,
                Keywords.KEYWORD_NODE,
                Keywords.KEYWORD_TABLE
        });
        // The final forecast table uses historicalGenerator, and the final forecast plot above
        // uses titleGenerator.
        sr.setPromptDefinitionGenerator(historicalGenerator);
        SAMPLES.put(KEY_NODE_FINAL_FORECAST_TABLE, sr);
        
        sr = new SampleReport(KEY_LEVEL_OVERRIDE_TABLE, "FS_LevelOverrideTable.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_LEVEL,
                Keywords.KEYWORD_OVERRIDE,
                Keywords.KEYWORD_TABLE
        });
        sr.setPromptDefinitionGenerator(new PromptDefinitionGenerator() {
            // Begins like historicalGenerator, with the title and fs_historical set false. It then
            // adds three booleans, fs_include_outfor, fs_include_recfor and fs_include_finalfor,
            // each starting true, so the list has five prompts.
            public List generatePromptDefinition(String key) throws Exception {
                List list = new ArrayList();
                addLabelParameter(list, key, "fs_title");
                addHistoricalParameter(list, key, false);
                list.add(ParameterFactory.makeBooleanParameter(
                        key, 
                        "fs_include_outfor",
                        true));
                list.add(ParameterFactory.makeBooleanParameter(
                        key,
                        "fs_include_recfor", 
                        true));
                list.add(ParameterFactory.makeBooleanParameter(
                        key,
                        "fs_include_finalfor", 
                        true));
                return list;
            }
        });
        SAMPLES.put(KEY_LEVEL_OVERRIDE_TABLE, sr);
        
        sr = new SampleReport(KEY_LEVEL_MODEL_FORECAST_QUALITY_EXTREME_TABLE, "FS_LevelModelForecastQualityExtremeTable.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_LEVEL,
                Keywords.KEYWORD_MODEL_FORECAST_QUALITY,
                Keywords.KEYWORD_TABLE
        });
        // The model and reconciled extreme-value quality tables share qualityExtremeGenerator, and
        // with it the fs_numstds and fs_slope bounds and defaults.
        sr.setPromptDefinitionGenerator(qualityExtremeGenerator);
        SAMPLES.put(KEY_LEVEL_MODEL_FORECAST_QUALITY_EXTREME_TABLE, sr);
        
        sr = new SampleReport(KEY_LEVEL_RECONCILED_FORECAST_QUALITY_EXTREME_TABLE, "FS_LevelReconciledForecastQualityExtremeTable.sas");
        // Tagged with KEYWORD_FORECAST_QUALITY rather than the KEYWORD_MODEL_FORECAST_QUALITY used
        // by the model variant above. A keyword search for one will not match the other.
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_FORECAST_QUALITY,
                Keywords.KEYWORD_LEVEL,
                Keywords.KEYWORD_TABLE
        });
        sr.setPromptDefinitionGenerator(qualityExtremeGenerator);
        SAMPLES.put(KEY_LEVEL_RECONCILED_FORECAST_QUALITY_EXTREME_TABLE, sr);
        
        sr = new SampleReport(KEY_LEVEL_MODEL_FORECAST_QUALITY_MISSING_TABLE, "FS_LevelModelForecastQualityMissingTable.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_MODEL_FORECAST_QUALITY,
                Keywords.KEYWORD_LEVEL,
                Keywords.KEYWORD_TABLE
        });
        // The missing-value quality tables take only a title, unlike the extreme-value tables,
        // which also ask for thresholds.
        sr.setPromptDefinitionGenerator(titleGenerator);
        SAMPLES.put(KEY_LEVEL_MODEL_FORECAST_QUALITY_MISSING_TABLE, sr);
        
        sr = new SampleReport(KEY_LEVEL_RECONCILED_FORECAST_QUALITY_MISSING_TABLE, "FS_LevelReconciledForecastQualityMissingTable.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_LEVEL,
                Keywords.KEYWORD_FORECAST_QUALITY,
                Keywords.KEYWORD_TABLE
        });
        sr.setPromptDefinitionGenerator(titleGenerator);
        SAMPLES.put(KEY_LEVEL_RECONCILED_FORECAST_QUALITY_MISSING_TABLE, sr);
        
        sr = new SampleReport(KEY_LEVEL_RECONCILED_STATUS_TABLE, "FS_LevelReconciledStatusTable.sas");
        sr.setKeywords(new String[] {
                Keywords.KEYWORD_LEVEL,
                Keywords.KEYWORD_RECONCILED_STATUS,
                Keywords.KEYWORD_TABLE
        });
        sr.setPromptDefinitionGenerator(titleGenerator);
        // This is the last entry. Nothing else in this class writes to SAMPLES after the static
        // block ends, so every call to getSampleReports sees the same set of reports.
        SAMPLES.put(KEY_LEVEL_RECONCILED_STATUS_TABLE, sr);      
    }

    /**
     * A local interface for defining a prompt definition generator.
     */
    protected interface PromptDefinitionGenerator {

        /**
         * Return a List of prompt definition objects for a Stored Process.
         * 
         * @param code the key passed to the parameter factory.
         * @return a List of prompt definition objects.
         * @throws Exception a problem occured creating the prompt group
         */
        public List generatePromptDefinition(String code) throws Exception;
    }
    
}
