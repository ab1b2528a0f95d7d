/*
 * Builds a registry of sample reports. Each entry pairs a key string with a program file name and
 * a keyword array, and most entries also get a generator that produces that report's prompt
 * parameters. The static initializer first creates reusable generator objects, then constructs one
 * SampleReport per key, attaches keywords and a generator, and stores it in SAMPLES under the same
 * key. Generator bodies do not run during initialization. They run later, each time a caller asks
 * for a prompt definition with a program name, and each run builds a fresh list through
 * ParameterFactory. getSampleReports exposes the values of the finished map as a read-only
 * collection.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.reports.samples;

import com.ralnoro.analytics.forecasting.storedprocess.samples.ParameterFactory;
import com.ralnoro.prompts.definitions.TextDefinition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, so declaring the class abstract only prevents instantiation; all state
 * lives in SAMPLES. The JVM runs class initialization once and makes its result visible to every
 * thread that later touches the class. Readers of getSampleReports therefore see the fully built
 * map, as long as no other code writes to SAMPLES afterwards.
 */
public abstract class SamplesFactory
{
    // Getting started feature menu
    protected static final String KEY_USING_PACKAGE_FILES = "UsingPackageFiles";
    /**
     * Each KEY_ constant is used twice when its entry is registered: as the first SampleReport
     * constructor argument and as the SAMPLES map key. The two stay consistent only while both
     * calls name the same constant. Keys are not a reliable guide to program file names; for
     * example, WorkingWithListParameters is registered with FS_DemoListVars.sas.
     */
    protected static final String KEY_USING_LIBRARIES = "UsingLibraries";
    /**
     * This key's entry gets a generator that builds eleven dynamic parameters, each created with
     * both boolean flags false. Every other makeDynamicParameter call in this class passes true as
     * its first flag.
     */
    protected static final String KEY_USING_DYNAMIC_PARAMETERS = "UsingDynamicParameters";
    /**
     * This is the only entry whose generator replaces a parameter's default with a list after
     * construction. The Import Excel entry also assigns a default after construction, but that
     * default is a single string.
     */
    protected static final String KEY_WORKING_WITH_LIST_PARAMETERS = "WorkingWithListParameters";

    // Branch feature menu
    protected static final String KEY_BRANCH_MODEL_FORECAST_CHART = "BranchModelForecastChart";
    /**
     * The branch entries split across two shared generators. Both chart entries use
     * periodsGenerator and both plot entries use branchPlotGenerator, so editing either generator
     * changes both reports in that pair.
     */
    protected static final String KEY_BRANCH_MODEL_FORECAST_PLOT = "BranchModelForecastPlot";
    protected static final String KEY_BRANCH_RECONCILED_FORECAST_CHART = "BranchReconciledForecastChart";
    protected static final String KEY_BRANCH_SERIES_PLOT = "BranchSeriesPlot";
    
	// Export data feature menu
    protected static final String KEY_EXPORT_AS_OLAP_CUBE = "ExportAsOLAPCube";
    /**
     * The data set and information map export entries both call makeInfoMapExportOptionsGroup, so
     * a change to that factory method affects the prompts of both.
     */
    protected static final String KEY_EXPORT_AS_DATA_SET = "ExportAsDataSet";
    protected static final String KEY_EXPORT_AS_INFO_MAP = "ExportAsInfoMap";
    
    /**
     * This entry and KEY_USING_PACKAGE_FILES are registered without any
     * setPromptDefinitionGenerator call. Callers get whatever SampleReport holds when no generator
     * has been set.
     */
    protected static final String KEY_GETTING_STARTED_WITH_FORECAST_STUDIO_REPORTS = "GettingStartedWithForecastStudioReports";

    /**
     * The declaration order of these keys does not match the order in which the initializer
     * registers them, and it has no effect on the contents of SAMPLES.
     */
    protected static final String KEY_HIERARCHICAL_MODEL_STATISTICS_TABLE = "HierarchicalModelStatisticsTable";
    protected static final String KEY_HIERARCHICAL_SERIES_PLOT = "HierarchicalSeriesPlot";
    protected static final String KEY_HIERARCHY_RECONCILED_STATISTICS_TABLE = "HierarchyReconciledStatisticsTable";
    /**
     * This entry is registered under the Node heading in the initializer, next to the macro export
     * file, but its keywords are data set, Excel and import rather than node.
     */
    protected static final String KEY_IMPORT_EXCEL_TABLE = "ImportExcelTable";
    protected static final String KEY_LEVEL_DESCRIPTIVE_STATISTICS_TABLE = "LevelDescriptiveStatisticsTable";
    protected static final String KEY_LEVEL_EVENT_PARAMETER_ESTIMATES_REPORT = "LevelEventParameterEstimatesReport";
    protected static final String KEY_LEVEL_INPUT_PARAMETER_ESTIMATES_REPORT = "LevelInputParameterEstimatesReport";
    /**
     * The model and reconciled quality-extreme tables share qualityExtremeGenerator, while the
     * matching quality-missing tables use titleGenerator. The extreme tables therefore prompt for
     * two numeric values that the missing tables do not.
     */
    protected static final String KEY_LEVEL_MODEL_FORECAST_QUALITY_EXTREME_TABLE = "LevelModelForecastQualityExtremeTable";
    protected static final String KEY_LEVEL_MODEL_FORECAST_QUALITY_MISSING_TABLE = "LevelModelForecastQualityMissingTable";
    protected static final String KEY_LEVEL_MODEL_FORECAST_SUMMARY_TABLE = "LevelModelForecastSummaryTable";
    /**
     * Both volatility plots (model and reconciled) use modelstatGenerator and prompt for
     * fs_modelstat. Both univariate statistics plots use modelstatListGenerator and prompt for
     * fs_modelstat_list instead.
     */
    protected static final String KEY_LEVEL_MODEL_STATISTIC_VOLATILITY_PLOT = "LevelModelStatisticVolatilityPlot";
    protected static final String KEY_LEVEL_MODEL_STATISTICS_TABLE = "LevelModelStatisticsTable";
    protected static final String KEY_LEVEL_MODEL_STATISTICS_UNIVARIATE_PLOT = "LevelModelStatisticsUnivariatePlot";
    /**
     * The override table has its own generator. It appends the historical flag and then three
     * include flags, and all three include flags are created with true.
     */
    protected static final String KEY_LEVEL_OVERRIDE_TABLE = "LevelOverrideTable";
    protected static final String KEY_LEVEL_PARAMETER_ESTIMATES_TABLE = "LevelParameterEstimatesTable";
    protected static final String KEY_LEVEL_PARAMETER_ESTIMATES_UNIVARIATE_PLOT = "LevelParameterEstimatesUnivariatePlot";
    protected static final String KEY_LEVEL_RECONCILED_FORECAST_QUALITY_EXTREME_TABLE = "LevelReconciledForecastQualityExtremeTable";
    protected static final String KEY_LEVEL_RECONCILED_FORECAST_QUALITY_MISSING_TABLE = "LevelReconciledForecastQualityMissingTable";
    protected static final String KEY_LEVEL_RECONCILED_STATISTIC_VOLATILITY_PLOT = "LevelReconciledStatisticVolatilityPlot";
    protected static final String KEY_LEVEL_RECONCILED_STATISTICS_TABLE = "LevelReconciledStatisticsTable";
    protected static final String KEY_LEVEL_RECONCILED_STATISTICS_UNIVARIATE_PLOT = "LevelReconciledStatisticsUnivariatePlot";
    protected static final String KEY_LEVEL_RECONCILED_STATUS_TABLE = "LevelReconciledStatusTable";
    /**
     * The level and node seasonal cycles plots share decomposeGenerator, so both prompt for
     * decomposition mode and component with the same option lists and the same last arguments.
     */
    protected static final String KEY_LEVEL_SEASONAL_CYCLES_PLOT = "LevelSeasonalCyclesPlot";
    /**
     * Most node analysis reports get their own inline generator. Only the model forecast and
     * reconciled forecast analysis reports share analysisGenerator, and the time series analysis
     * report uses titleGenerator.
     */
    protected static final String KEY_NODE_AUTOCORRELATION_ANALYSIS_REPORT = "NodeAutocorrelationAnalysisReport";
    protected static final String KEY_NODE_COMPONENT_PLOT = "NodeComponentPlot";
    protected static final String KEY_NODE_COMPONENT_TABLE = "NodeComponentTable";
    protected static final String KEY_NODE_CROSS_CORRELATION_ANALYSIS_REPORT = "NodeCrossCorrelationAnalysisReport";
    protected static final String KEY_NODE_CROSS_SERIES_PLOT = "NodeCrossSeriesPlot";
    protected static final String KEY_NODE_DECOMPOSITION_ANALYSIS_REPORT = "NodeDecompositionAnalysisReport";
    protected static final String KEY_NODE_FINAL_FORECAST_PLOT = "NodeFinalForecastPlot";
    protected static final String KEY_NODE_FINAL_FORECAST_TABLE = "NodeFinalForecastTable";
    protected static final String KEY_NODE_GARCH_AUTOREGRESSION_ANALYSIS_REPORT = "NodeGARCHAutoregressionAnalysisReport";
    protected static final String KEY_NODE_GARCH_REGRESSION_ANALYSIS_REPORT = "NodeGARCHRegressionAnalysisReport";
    protected static final String KEY_NODE_JOINT_FORECAST_PLOT = "NodeJointForecastPlot";
    protected static final String KEY_NODE_JOINT_STATISTICS_TABLE = "NodeJointStatisticsTable";
    /**
     * The macro definition export entry prompts only for fs_file. It builds that parameter inline
     * with the same arguments addLabelParameter would pass, instead of calling the helper.
     */
    protected static final String KEY_NODE_MACRO_DEFINITION_EXPORT_FILE = "NodeMacroDefinitionExportFile";
    protected static final String KEY_NODE_MODEL_FORECAST_ANALYSIS_REPORT = "NodeModelForecastAnalysisReport";
    protected static final String KEY_NODE_MODEL_FORECAST_PERCENT_CHANGE_PLOT = "NodeModelForecastPercentChangePlot";
    protected static final String KEY_NODE_MODEL_FORECAST_PERCENT_CHANGE_TABLE = "NodeModelForecastPercentChangeTable";
    protected static final String KEY_NODE_MODEL_FORECAST_PLOT = "NodeModelForecastPlot";
    protected static final String KEY_NODE_MODEL_FORECAST_SUMMARY_TABLE = "NodeModelForecastSummaryTable";
    protected static final String KEY_NODE_MODEL_FORECAST_TABLE = "NodeModelForecastTable";
    protected static final String KEY_NODE_MODEL_STATISTICS_TABLE = "NodeModelStatisticsTable";
    protected static final String KEY_NODE_PARAMETER_ESTIMATES_TABLE = "NodeParameterEstimatesTable";
    protected static final String KEY_NODE_RECONCILED_FORECAST_ANALYSIS_REPORT = "NodeReconciledForecastAnalysisReport";
    protected static final String KEY_NODE_RECONCILED_FORECAST_PLOT = "NodeReconciledForecastPlot";
    protected static final String KEY_NODE_RECONCILED_FORECAST_TABLE = "NodeReconciledForecastTable";
    protected static final String KEY_NODE_RECONCILED_STATISTICS_TABLE = "NodeReconciledStatisticsTable";
    protected static final String KEY_NODE_REPORT_SERIES_PLOT = "NodeReportSeriesPlot";
    protected static final String KEY_NODE_REPORT_SERIES_TABLE = "NodeReportSeriesTable";
    protected static final String KEY_NODE_SEASONAL_CYCLES_PLOT = "NodeSeasonalCyclesPlot";
    /**
     * The trend and seasonal statistics tables share staticStatisticsGenerator. Its fs_statistics
     * parameter is the only text parameter here created with false as its first flag together with
     * a non-null option list.
     */
    protected static final String KEY_NODE_SEASONAL_STATISTICS_TABLE = "NodeSeasonalStatisticsTable";
    protected static final String KEY_NODE_SERIES_PLOT = "NodeSeriesPlot";
    protected static final String KEY_NODE_STATIONARITY_ANALYSIS_REPORT = "NodeStationarityAnalysisReport";
    protected static final String KEY_NODE_STEPWISE_AUTOREGRESSION_ANALYSIS_REPORT = "NodeStepwiseAutoregressionAnalysisReport";
    protected static final String KEY_NODE_STEPWISE_REGRESSION_ANALYSIS_REPORT = "NodeStepwiseRegressionAnalysisReport";
    protected static final String KEY_NODE_TIME_SERIES_ANALYSIS_REPORT = "NodeTimeSeriesAnalysisReport";
    protected static final String KEY_NODE_TREND_STATISTICS_TABLE = "NodeTrendStatisticsTable";
    /**
     * The X12 entry's generator puts six option groups after the title, in the order the
     * ParameterFactory calls run.
     */
    protected static final String KEY_NODE_X12_ARIMA_ANALYSIS_REPORT = "NodeX12ARIMAAnalysisReport";

    // Path feature menu
    protected static final String KEY_PATH_CROSS_SERIES_PLOT = "PathCrossSeriesPlot";
    /**
     * The path plots reuse generators defined for other menus. Three use titleGenerator, and the
     * cross series plot uses indvarGenerator, as the node cross series plot does.
     */
    protected static final String KEY_PATH_MODEL_FORECAST_PLOT = "PathModelForecastPlot";
    protected static final String KEY_PATH_RECONCILED_FORECAST_PLOT = "PathReconciledForecastPlot";
    protected static final String KEY_PATH_SERIES_PLOT = "PathSeriesPlot";

    // Getting started report
    protected static final String KEY_SIMPLE_EXAMPLE_OF_A_STORED_PROCESS = "SimpleExampleOfAStoredProcess";

    // Sample report map
    protected static Map<String, SampleReport> SAMPLES = new HashMap<String, SampleReport>();

    /**
     * The initializer runs in two phases. First it stores generators in local variables so several
     * entries can share one instance; then it registers the entries. It relies on SAMPLES already
     * holding a map, and Java runs static initializers in textual order, so the SAMPLES
     * declaration must stay above this block. If any statement here throws, class initialization
     * fails and later uses of the class fail as well.
     */
    static
    {
        // Define prompt definitions
        PromptDefinitionGenerator titleGenerator = new PromptDefinitionGenerator()
        {
            // Returns a one-element list holding fs_title. The arguments are the ones
            // addLabelParameter uses, so the result equals what addLabelParameter(members,
            // program, "fs_title") would add. Many entries share this instance, which is possible
            // because it keeps no state between calls.
            public List generatePromptDefinition(String program) throws Exception
            {
                // Each call creates a new list, so a caller that adds to or reorders the returned
                // list does not affect later calls or other entries sharing this generator. The
                // raw List type lets single parameter definitions and option group objects from
                // ParameterFactory sit in one list.
                List members = new ArrayList();

                members.add(ParameterFactory.makeTextParameter(program, "fs_title", true, false, null, null));

                return members;
            }
        };
        // Produces fs_title followed by the fs_historical flag, which addHistoricalParameter
        // creates with false. It is shared by the node component table and the model, percent
        // change, reconciled and final forecast tables.
        PromptDefinitionGenerator historicalGenerator = new PromptDefinitionGenerator()
        {
            public List generatePromptDefinition(String program) throws Exception
            {
                List members = new ArrayList();

                addLabelParameter(members, program, "fs_title");
                addHistoricalParameter(members, program, false);

                return members;
            }
        };
        // Produces fs_title and the dynamic fs_modelstat parameter with flags true and false.
        // modelstatListGenerator below differs only in the parameter name, fs_modelstat_list, and
        // in passing true as the second flag.
        PromptDefinitionGenerator modelstatGenerator = new PromptDefinitionGenerator()
        {
            public List generatePromptDefinition(String program) throws Exception
            {
                List members = new ArrayList();

                addLabelParameter(members, program, "fs_title");
                members.add(ParameterFactory.makeDynamicParameter(program, "fs_modelstat", true, false));

                return members;
            }
        };
        // Shared by the model and reconciled univariate statistics plots. Each call returns a new
        // two-element list.
        PromptDefinitionGenerator modelstatListGenerator = new PromptDefinitionGenerator()
        {
            public List generatePromptDefinition(String program) throws Exception
            {
                List members = new ArrayList();

                addLabelParameter(members, program, "fs_title");
                members.add(ParameterFactory.makeDynamicParameter(program, "fs_modelstat_list", true, true));

                return members;
            }
        };
        // Produces fs_title, two text parameters each tied to an option list from ParameterFactory
        // with "ALL" as the last argument, and the boolean fs_printdetails created with false. It
        // is shared by the model forecast and reconciled forecast analysis reports, so changing
        // these option constants changes both reports.
        PromptDefinitionGenerator analysisGenerator = new PromptDefinitionGenerator()
        {
            public List generatePromptDefinition(String program) throws Exception
            {
                List members = new ArrayList();

                addLabelParameter(members, program, "fs_title");
                // The autocorrelation and decomposition generators also create a parameter named
                // fs_plot, but with different option lists and last arguments. The name alone does
                // not determine which choices a report offers.
                members.add(ParameterFactory.makeTextParameter(program, "fs_plot", true, true, ParameterFactory.OPTIONS_ANALYSIS_PLOT, "ALL"));
                members.add(ParameterFactory.makeTextParameter(program, "fs_print", true, true, ParameterFactory.OPTIONS_ANALYSIS_TABLE, "ALL"));
                members.add(ParameterFactory.makeBooleanParameter(program, "fs_printdetails", false));

                return members;
            }
        };
        // Produces fs_title and two double parameters. It is shared by the model and reconciled
        // quality-extreme tables.
        PromptDefinitionGenerator qualityExtremeGenerator = new PromptDefinitionGenerator()
        {
            public List generatePromptDefinition(String program) throws Exception
            {
                List members = new ArrayList();

                addLabelParameter(members, program, "fs_title");
                // fs_numstds receives the numeric arguments 0, 100 and 3 in that order, and
                // fs_slope receives 0, 1000 and 0. Both are passed as boxed Double objects.
                members.add(ParameterFactory.makeDoubleParameter(program, "fs_numstds", true, false, new Double(0), new Double(100), new Double(3)));
                members.add(ParameterFactory.makeDoubleParameter(program, "fs_slope", true, false, new Double(0), new Double(1000), new Double(0)));

                return members;
            }
        };
        // Produces fs_title and the integer fs_num_periods, with numeric arguments 1, 1000 and 1.
        // It is shared by both branch chart entries.
        PromptDefinitionGenerator periodsGenerator = new PromptDefinitionGenerator()
        {
            public List generatePromptDefinition(String program) throws Exception
            {
                List members = new ArrayList();

                addLabelParameter(members, program, "fs_title");
                members.add(ParameterFactory.makeIntegerParameter(program, "fs_num_periods", true, false, new Integer(1), new Integer(1000), new Integer(1)));

                return members;
            }
        };
        // Produces fs_title1 and fs_title2, in that order, through addLabelParameter. It is shared
        // by the node joint statistics table and the percent change plot.
        PromptDefinitionGenerator doubleTitleGenerator = new PromptDefinitionGenerator()
        {
            public List generatePromptDefinition(String program) throws Exception
            {
                List members = new ArrayList();

                addLabelParameter(members, program, "fs_title1");
                addLabelParameter(members, program, "fs_title2");

                return members;
            }
        };
        // Extends doubleTitleGenerator's pattern with fs_title3 and is shared by the two hierarchy
        // statistics tables. The hierarchical series plot builds the same three titles inline and
        // then adds fs_plot_scale, so it does not reuse this instance.
        PromptDefinitionGenerator levelTitleGenerator = new PromptDefinitionGenerator()
        {
            public List generatePromptDefinition(String program) throws Exception
            {
                List members = new ArrayList();

                addLabelParameter(members, program, "fs_title1");
                addLabelParameter(members, program, "fs_title2");
                addLabelParameter(members, program, "fs_title3");

                return members;
            }
        };
        // Produces fs_title and the fs_statistics text parameter, which draws its choices from
        // OPTIONS_STATISTIC and passes null as its last argument.
        PromptDefinitionGenerator staticStatisticsGenerator = new PromptDefinitionGenerator()
        {
            public List generatePromptDefinition(String program) throws Exception
            {
                List members = new ArrayList();

                addLabelParameter(members, program, "fs_title");
                members.add(ParameterFactory.makeTextParameter(program, "fs_statistics", false, true, ParameterFactory.OPTIONS_STATISTIC, null));

                return members;
            }
        };
        // Produces fs_title and the boolean fs_plot_scale created with true. decomposeGenerator
        // creates the same name with false, so the branch plots and the seasonal cycles plots pass
        // different values for that flag.
        PromptDefinitionGenerator branchPlotGenerator = new PromptDefinitionGenerator()
        {
            public List generatePromptDefinition(String program) throws Exception
            {
                List members = new ArrayList();

                addLabelParameter(members, program, "fs_title");
                members.add(ParameterFactory.makeBooleanParameter(program, "fs_plot_scale", true));

                return members;
            }
        };
        // Produces fs_title and the dynamic fs_indvar parameter. The level parameter estimates
        // entries build fs_indvar with the same flags inline but add other parameters after it, so
        // they cannot share this instance.
        PromptDefinitionGenerator indvarGenerator = new PromptDefinitionGenerator()
        {
            public List generatePromptDefinition(String program) throws Exception
            {
                List members = new ArrayList();

                addLabelParameter(members, program, "fs_title");
                members.add(ParameterFactory.makeDynamicParameter(program, "fs_indvar", true, false));

                return members;
            }
        };
        // Produces fs_title, the mode and component text parameters with "PSEUDOADD" and
        // "ORIGINAL" as their last arguments, and fs_plot_scale created with false. Both seasonal
        // cycles plots use it.
        PromptDefinitionGenerator decomposeGenerator = new PromptDefinitionGenerator()
        {
            public List generatePromptDefinition(String program) throws Exception
            {
                List members = new ArrayList();

                addLabelParameter(members, program, "fs_title");
                members.add(ParameterFactory.makeTextParameter(program, "fs_decompose_mode", true, false, ParameterFactory.OPTIONS_DECOMPOSITION_MODE, "PSEUDOADD"));
                members.add(ParameterFactory.makeTextParameter(program, "fs_decompose_component", true, false, ParameterFactory.OPTIONS_DECOMPOSITION_COMPONENT, "ORIGINAL"));
                members.add(ParameterFactory.makeBooleanParameter(program, "fs_plot_scale", false));

                return members;
            }
        };

        // Build the samples map
        SampleReport sample;

        // Features -> Getting started
        sample = new SampleReport(KEY_WORKING_WITH_LIST_PARAMETERS, "FS_DemoListVars.sas");
        // Each entry gets its own new keyword array built from Keywords constants. The order
        // inside the array is the order written here and differs from one entry to the next.
        sample.setKeywords(new String[] {Keywords.KEYWORD_GETTING_STARTED});
        sample.setPromptDefinitionGenerator(new PromptDefinitionGenerator()
        {
            public List generatePromptDefinition(String program) throws Exception
            {
                List members = new ArrayList();

                // The factory call passes null as its last argument. The list built from
                // MULTIVALUE_VALUES is assigned afterwards through setDefaultValue on the returned
                // TextDefinition, which is why the result is held in a local variable before being
                // added.
                TextDefinition def = ParameterFactory.makeTextParameter(program, "fs_multivar", true, true, ParameterFactory.OPTIONS_MULTIVALUE, null);
                def.setDefaultValue(Arrays.asList(ParameterFactory.MULTIVALUE_VALUES));
                members.add(def);

                return members;
            }
        });
        SAMPLES.put(KEY_WORKING_WITH_LIST_PARAMETERS, sample);
        // This entry's generator creates each dynamic parameter in a fixed sequence. Because the
        // list preserves insertion order, reordering these calls reorders the returned list.
        sample = new SampleReport(KEY_USING_DYNAMIC_PARAMETERS, "FS_DemoStub.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_GETTING_STARTED});
        sample.setPromptDefinitionGenerator(new PromptDefinitionGenerator()
        {
            public List generatePromptDefinition(String program) throws Exception
            {
                List members = new ArrayList();

                // All eleven dynamic parameters here are created with both flags false, unlike
                // every other makeDynamicParameter call in the class.
                members.add(ParameterFactory.makeDynamicParameter(program, "fs_indvar", false, false));
                members.add(ParameterFactory.makeDynamicParameter(program, "fs_depvar", false, false));
                members.add(ParameterFactory.makeDynamicParameter(program, "fs_reportvar", false, false));
                members.add(ParameterFactory.makeDynamicParameter(program, "fs_byvar", false, false));
                members.add(ParameterFactory.makeDynamicParameter(program, "fs_current_byvar", false, false));
                members.add(ParameterFactory.makeDynamicParameter(program, "fs_event", false, false));
                members.add(ParameterFactory.makeDynamicParameter(program, "fs_modelstat", false, false));
                members.add(ParameterFactory.makeDynamicParameter(program, "fs_fitstat", false, false));
                members.add(ParameterFactory.makeDynamicParameter(program, "fs_library", false, false));
                members.add(ParameterFactory.makeDynamicParameter(program, "fs_wlibrary", false, false));
                members.add(ParameterFactory.makeDynamicParameter(program, "fs_olapschema", false, false));

                return members;
            }
        });
        SAMPLES.put(KEY_USING_DYNAMIC_PARAMETERS, sample);
        // The libraries entry prompts only for fs_library, created with flags true and false. The
        // dynamic parameters entry creates fs_library with both flags false.
        sample = new SampleReport(KEY_USING_LIBRARIES, "FS_DemoLibraries.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_GETTING_STARTED});
        sample.setPromptDefinitionGenerator(new PromptDefinitionGenerator()
        {
            public List generatePromptDefinition(String program) throws Exception
            {
                List members = new ArrayList();

                members.add(ParameterFactory.makeDynamicParameter(program, "fs_library", true, false));

                return members;
            }
        });
        SAMPLES.put(KEY_USING_LIBRARIES, sample);
        // This entry shares the titleGenerator instance with many entries from other menus.
        sample = new SampleReport(KEY_SIMPLE_EXAMPLE_OF_A_STORED_PROCESS, "FS_GettingStarted1.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_GETTING_STARTED});
        sample.setPromptDefinitionGenerator(titleGenerator);
        SAMPLES.put(KEY_SIMPLE_EXAMPLE_OF_A_STORED_PROCESS, sample);
        sample = new SampleReport(KEY_GETTING_STARTED_WITH_FORECAST_STUDIO_REPORTS, "FS_GettingStarted2.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_GETTING_STARTED, Keywords.KEYWORD_TABLE, Keywords.KEYWORD_NODE});
        SAMPLES.put(KEY_GETTING_STARTED_WITH_FORECAST_STUDIO_REPORTS, sample);
        sample = new SampleReport(KEY_USING_PACKAGE_FILES, "FS_UsingPackageFiles.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_GETTING_STARTED});
        SAMPLES.put(KEY_USING_PACKAGE_FILES, sample);

        // Features -> Node
        sample = new SampleReport(KEY_NODE_MACRO_DEFINITION_EXPORT_FILE, "FS_NodeMacroDefinitionExportFile.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_MACRO_DEFINITION, Keywords.KEYWORD_EXPORT, Keywords.KEYWORD_FILE, Keywords.KEYWORD_NODE});
        sample.setPromptDefinitionGenerator(new PromptDefinitionGenerator()
        {
            public List generatePromptDefinition(String program) throws Exception
            {
                List members = new ArrayList();

                members.add(ParameterFactory.makeTextParameter(program, "fs_file", true, false, null, null));

                return members;
            }
        });
        SAMPLES.put(KEY_NODE_MACRO_DEFINITION_EXPORT_FILE, sample);
        // The Import Excel entry mixes text and dynamic parameters. fs_filename, fs_memname and
        // fs_sheet come from makeTextParameter, and fs_wlibrary from makeDynamicParameter.
        sample = new SampleReport(KEY_IMPORT_EXCEL_TABLE, "FS_ImportExcelTable.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_DATA_SET, Keywords.KEYWORD_EXCEL, Keywords.KEYWORD_IMPORT});
        sample.setPromptDefinitionGenerator(new PromptDefinitionGenerator()
        {
            public List generatePromptDefinition(String program) throws Exception
            {
                List members = new ArrayList();

                members.add(ParameterFactory.makeTextParameter(program, "fs_filename", true, false, null, null));
                // makeDynamicParameter takes no default argument, so "WORK" is assigned on the
                // returned TextDefinition before it is added to the list.
                TextDefinition def = ParameterFactory.makeDynamicParameter(program, "fs_wlibrary", true, false); 
                def.setDefaultValue("WORK");
                members.add(def);
                // fs_memname passes "IMPORT" as its last argument. fs_sheet on the next line
                // passes false for both flags, unlike fs_filename and fs_memname, which pass true
                // and false.
                members.add(ParameterFactory.makeTextParameter(program, "fs_memname", true, false, null, "IMPORT"));
                members.add(ParameterFactory.makeTextParameter(program, "fs_sheet", false, false, null, null));

                return members;
            }
        });
        SAMPLES.put(KEY_IMPORT_EXCEL_TABLE, sample);

        // Features -> Export
        sample = new SampleReport(KEY_EXPORT_AS_DATA_SET, "FS_ExportDataSet.sas");
        // The data set export entry's generator adds two booleans, fs_include_data with false and
        // fs_register_data with true, followed by the information map export options group.
        sample.setKeywords(new String[] {Keywords.KEYWORD_EXPORT, Keywords.KEYWORD_DATA_SET});
        sample.setPromptDefinitionGenerator(new PromptDefinitionGenerator()
        {
            public List generatePromptDefinition(String program) throws Exception
            {
                List members = new ArrayList();

                members.add(ParameterFactory.makeBooleanParameter(program, "fs_include_data", false));
                members.add(ParameterFactory.makeBooleanParameter(program, "fs_register_data", true));
                members.add(ParameterFactory.makeInfoMapExportOptionsGroup(program));

                return members;
            }
        });
        SAMPLES.put(KEY_EXPORT_AS_DATA_SET, sample);
        sample = new SampleReport(KEY_EXPORT_AS_INFO_MAP, "FS_ExportInfoMap.sas");
        // The information map entry lists the export options group before the map options group.
        // The returned list keeps that order.
        sample.setKeywords(new String[] {Keywords.KEYWORD_EXPORT, Keywords.KEYWORD_INFOMAP});
        sample.setPromptDefinitionGenerator(new PromptDefinitionGenerator()
        {
            public List generatePromptDefinition(String program) throws Exception
            {
                List members = new ArrayList();

                members.add(ParameterFactory.makeInfoMapExportOptionsGroup(program));
                members.add(ParameterFactory.makeInfoMapOptionsGroup(program));

                return members;
            }
        });
        SAMPLES.put(KEY_EXPORT_AS_INFO_MAP, sample);
        sample = new SampleReport(KEY_EXPORT_AS_OLAP_CUBE, "FS_ExportOLAP.sas");
        // The OLAP entry follows the same pattern as the information map entry: an export options
        // group first, then an options group specific to the cube.
        sample.setKeywords(new String[] {Keywords.KEYWORD_EXPORT, Keywords.KEYWORD_OLAP});
        sample.setPromptDefinitionGenerator(new PromptDefinitionGenerator()
        {
            public List generatePromptDefinition(String program) throws Exception
            {
                List members = new ArrayList();

                members.add(ParameterFactory.makeOLAPExportOptionsGroup(program));
                members.add(ParameterFactory.makeOLAPCubeOptionsGroup(program));

                return members;
            }
        });
        SAMPLES.put(KEY_EXPORT_AS_OLAP_CUBE, sample);

        // Features -> Branch
        sample = new SampleReport(KEY_BRANCH_RECONCILED_FORECAST_CHART, "FS_BranchReconciledForecastChart.sas");
        // Branch entries reuse generators defined at the top of the block and add no inline
        // generator of their own.
        sample.setKeywords(new String[] {Keywords.KEYWORD_BRANCH, Keywords.KEYWORD_CHART, Keywords.KEYWORD_RECONCILED_FORECAST});
        sample.setPromptDefinitionGenerator(periodsGenerator);
        SAMPLES.put(KEY_BRANCH_RECONCILED_FORECAST_CHART, sample);
        sample = new SampleReport(KEY_BRANCH_SERIES_PLOT, "FS_BranchSeriesPlot.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_BRANCH, Keywords.KEYWORD_PLOT, Keywords.KEYWORD_SERIES});
        sample.setPromptDefinitionGenerator(branchPlotGenerator);
        SAMPLES.put(KEY_BRANCH_SERIES_PLOT, sample);
        sample = new SampleReport(KEY_BRANCH_MODEL_FORECAST_PLOT, "FS_BranchModelForecastPlot.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_BRANCH, Keywords.KEYWORD_MODEL_FORECAST, Keywords.KEYWORD_PLOT});
        sample.setPromptDefinitionGenerator(branchPlotGenerator);
        SAMPLES.put(KEY_BRANCH_MODEL_FORECAST_PLOT, sample);
        sample = new SampleReport(KEY_BRANCH_MODEL_FORECAST_CHART, "FS_BranchModelForecastChart.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_BRANCH, Keywords.KEYWORD_CHART, Keywords.KEYWORD_MODEL_FORECAST});
        sample.setPromptDefinitionGenerator(periodsGenerator);
        SAMPLES.put(KEY_BRANCH_MODEL_FORECAST_CHART, sample);

        // Features -> Level
        sample = new SampleReport(KEY_LEVEL_SEASONAL_CYCLES_PLOT, "FS_LevelSeasonalCyclesPlot.sas");
        // Level entries combine shared generators with several inline ones, and the inline ones
        // are used by only one entry each.
        sample.setKeywords(new String[] {Keywords.KEYWORD_LEVEL, Keywords.KEYWORD_PLOT, Keywords.KEYWORD_SEASONAL_CYCLES});
        sample.setPromptDefinitionGenerator(decomposeGenerator);
        SAMPLES.put(KEY_LEVEL_SEASONAL_CYCLES_PLOT, sample);
        sample = new SampleReport(KEY_LEVEL_DESCRIPTIVE_STATISTICS_TABLE, "FS_LevelDescriptiveStatisticsTable.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_DESCRIPTIVE_STATISTICS, Keywords.KEYWORD_LEVEL, Keywords.KEYWORD_TABLE});
        sample.setPromptDefinitionGenerator(new PromptDefinitionGenerator()
        {
            public List generatePromptDefinition(String program) throws Exception
            {
                List members = new ArrayList();

                addLabelParameter(members, program, "fs_title");
                // The two sort parameters take their choices from OPTIONS_SORT_BY and
                // OPTIONS_SORT_ORDER, with "N" and "Ascending" as their last arguments.
                members.add(ParameterFactory.makeTextParameter(program, "fs_descstat_sortby", true, false, ParameterFactory.OPTIONS_SORT_BY, "N"));
                members.add(ParameterFactory.makeTextParameter(program, "fs_descstat_sortorder", true, false, ParameterFactory.OPTIONS_SORT_ORDER, "Ascending"));
                // fs_table_nobs receives the numeric arguments 1, 10000 and 1000, followed by two
                // subset option groups from separate factory methods.
                members.add(ParameterFactory.makeIntegerParameter(program, "fs_table_nobs", true, false, new Integer(1), new Integer(10000), new Integer(1000)));
                members.add(ParameterFactory.makeObservationStatisticsSubsetGroup(program));
                members.add(ParameterFactory.makeRangeStatisticsSubsetGroup(program));

                return members;
            }
        });
        SAMPLES.put(KEY_LEVEL_DESCRIPTIVE_STATISTICS_TABLE, sample);
        sample = new SampleReport(KEY_LEVEL_MODEL_STATISTICS_UNIVARIATE_PLOT, "FS_LevelModelStatisticsUnivariatePlot.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_LEVEL, Keywords.KEYWORD_MODEL_STATISTICS, Keywords.KEYWORD_UNIVARIATE_PLOT});
        sample.setPromptDefinitionGenerator(modelstatListGenerator);
        SAMPLES.put(KEY_LEVEL_MODEL_STATISTICS_UNIVARIATE_PLOT, sample);
        sample = new SampleReport(KEY_LEVEL_MODEL_STATISTICS_TABLE, "FS_LevelModelStatisticsTable.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_LEVEL, Keywords.KEYWORD_MODEL_STATISTICS, Keywords.KEYWORD_TABLE});
        sample.setPromptDefinitionGenerator(titleGenerator);
        SAMPLES.put(KEY_LEVEL_MODEL_STATISTICS_TABLE, sample);
        sample = new SampleReport(KEY_LEVEL_MODEL_STATISTIC_VOLATILITY_PLOT, "FS_LevelModelStatisticVolatilityPlot.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_LEVEL, Keywords.KEYWORD_MODEL_STATISTICS, Keywords.KEYWORD_VOLATILITY_PLOT});
        sample.setPromptDefinitionGenerator(modelstatGenerator);
        SAMPLES.put(KEY_LEVEL_MODEL_STATISTIC_VOLATILITY_PLOT, sample);
        // The event and input parameter estimates reports use the same structure of title, one
        // dynamic parameter and fs_includeplot created with true. They differ in the dynamic
        // parameter name, fs_event versus fs_indvar, so each needs its own generator.
        sample = new SampleReport(KEY_LEVEL_EVENT_PARAMETER_ESTIMATES_REPORT, "FS_LevelEventParameterEstimatesReport.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_LEVEL, Keywords.KEYWORD_PARAMETER_ESTIMATES, Keywords.KEYWORD_TABLE, Keywords.KEYWORD_UNIVARIATE_PLOT, Keywords.KEYWORD_EVENT});
        sample.setPromptDefinitionGenerator(new PromptDefinitionGenerator()
        {
            public List generatePromptDefinition(String program) throws Exception
            {
                List members = new ArrayList();

                addLabelParameter(members, program, "fs_title");
                members.add(ParameterFactory.makeDynamicParameter(program, "fs_event", true, false));
                members.add(ParameterFactory.makeBooleanParameter(program, "fs_includeplot", true));

                return members;
            }
        });
        SAMPLES.put(KEY_LEVEL_EVENT_PARAMETER_ESTIMATES_REPORT, sample);
        sample = new SampleReport(KEY_LEVEL_PARAMETER_ESTIMATES_UNIVARIATE_PLOT, "FS_LevelParameterEstimatesUnivariatePLot.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_LEVEL, Keywords.KEYWORD_PARAMETER_ESTIMATES, Keywords.KEYWORD_UNIVARIATE_PLOT});
        sample.setPromptDefinitionGenerator(new PromptDefinitionGenerator()
        {
            public List generatePromptDefinition(String program) throws Exception
            {
                List members = new ArrayList();

                addLabelParameter(members, program, "fs_title");
                members.add(ParameterFactory.makeDynamicParameter(program, "fs_indvar", true, false));
                // fs_siglevel receives the numeric arguments 0, 1 and 0.05. It is the only double
                // parameter here whose values are fractional.
                members.add(ParameterFactory.makeDoubleParameter(program, "fs_siglevel", true, false, new Double(0), new Double(1), new Double(0.05)));

                return members;
            }
        });
        SAMPLES.put(KEY_LEVEL_PARAMETER_ESTIMATES_UNIVARIATE_PLOT, sample);
        sample = new SampleReport(KEY_LEVEL_PARAMETER_ESTIMATES_TABLE, "FS_LevelParameterEstimatesTable.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_LEVEL, Keywords.KEYWORD_PARAMETER_ESTIMATES, Keywords.KEYWORD_TABLE});
        sample.setPromptDefinitionGenerator(titleGenerator);
        SAMPLES.put(KEY_LEVEL_PARAMETER_ESTIMATES_TABLE, sample);
        sample = new SampleReport(KEY_LEVEL_INPUT_PARAMETER_ESTIMATES_REPORT, "FS_LevelInputParameterEstimatesReport.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_LEVEL, Keywords.KEYWORD_PARAMETER_ESTIMATES, Keywords.KEYWORD_TABLE, Keywords.KEYWORD_UNIVARIATE_PLOT, Keywords.KEYWORD_INPUT});
        sample.setPromptDefinitionGenerator(new PromptDefinitionGenerator()
        {
            public List generatePromptDefinition(String program) throws Exception
            {
                List members = new ArrayList();

                addLabelParameter(members, program, "fs_title");
                members.add(ParameterFactory.makeDynamicParameter(program, "fs_indvar", true, false));
                members.add(ParameterFactory.makeBooleanParameter(program, "fs_includeplot", true));

                return members;
            }
        });
        SAMPLES.put(KEY_LEVEL_INPUT_PARAMETER_ESTIMATES_REPORT, sample);
        sample = new SampleReport(KEY_LEVEL_MODEL_FORECAST_SUMMARY_TABLE, "FS_LevelModelForecastSummaryTable.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_LEVEL, Keywords.KEYWORD_MODEL_FORECAST, Keywords.KEYWORD_SUMMARY_TABLE});
        sample.setPromptDefinitionGenerator(titleGenerator);
        SAMPLES.put(KEY_LEVEL_MODEL_FORECAST_SUMMARY_TABLE, sample);
        sample = new SampleReport(KEY_LEVEL_MODEL_FORECAST_QUALITY_MISSING_TABLE, "FS_LevelModelForecastQualityMissingTable.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_MODEL_FORECAST_QUALITY, Keywords.KEYWORD_LEVEL, Keywords.KEYWORD_TABLE});
        sample.setPromptDefinitionGenerator(titleGenerator);
        SAMPLES.put(KEY_LEVEL_MODEL_FORECAST_QUALITY_MISSING_TABLE, sample);
        sample = new SampleReport(KEY_LEVEL_MODEL_FORECAST_QUALITY_EXTREME_TABLE, "FS_LevelModelForecastQualityExtremeTable.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_LEVEL, Keywords.KEYWORD_MODEL_FORECAST_QUALITY, Keywords.KEYWORD_TABLE});
        sample.setPromptDefinitionGenerator(qualityExtremeGenerator);
        SAMPLES.put(KEY_LEVEL_MODEL_FORECAST_QUALITY_EXTREME_TABLE, sample);
        sample = new SampleReport(KEY_LEVEL_RECONCILED_STATISTICS_UNIVARIATE_PLOT, "FS_LevelReconciledStatisticsUnivariatePlot.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_LEVEL, Keywords.KEYWORD_RECONCILED_STATISTICS, Keywords.KEYWORD_UNIVARIATE_PLOT});
        sample.setPromptDefinitionGenerator(modelstatListGenerator);
        SAMPLES.put(KEY_LEVEL_RECONCILED_STATISTICS_UNIVARIATE_PLOT, sample);
        sample = new SampleReport(KEY_LEVEL_RECONCILED_STATISTICS_TABLE, "FS_LevelReconciledStatisticsTable.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_LEVEL, Keywords.KEYWORD_RECONCILED_STATISTICS, Keywords.KEYWORD_TABLE});
        sample.setPromptDefinitionGenerator(titleGenerator);
        SAMPLES.put(KEY_LEVEL_RECONCILED_STATISTICS_TABLE, sample);
        sample = new SampleReport(KEY_LEVEL_RECONCILED_STATUS_TABLE, "FS_LevelReconciledStatusTable.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_LEVEL, Keywords.KEYWORD_RECONCILED_STATUS, Keywords.KEYWORD_TABLE});
        sample.setPromptDefinitionGenerator(titleGenerator);
        SAMPLES.put(KEY_LEVEL_RECONCILED_STATUS_TABLE, sample);
        sample = new SampleReport(KEY_LEVEL_RECONCILED_FORECAST_QUALITY_MISSING_TABLE, "FS_LevelReconciledForecastQualityMissingTable.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_LEVEL, Keywords.KEYWORD_FORECAST_QUALITY, Keywords.KEYWORD_TABLE});
        sample.setPromptDefinitionGenerator(titleGenerator);
        SAMPLES.put(KEY_LEVEL_RECONCILED_FORECAST_QUALITY_MISSING_TABLE, sample);
        sample = new SampleReport(KEY_LEVEL_RECONCILED_FORECAST_QUALITY_EXTREME_TABLE, "FS_LevelReconciledForecastQualityExtremeTable.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_FORECAST_QUALITY, Keywords.KEYWORD_LEVEL, Keywords.KEYWORD_TABLE});
        sample.setPromptDefinitionGenerator(qualityExtremeGenerator);
        SAMPLES.put(KEY_LEVEL_RECONCILED_FORECAST_QUALITY_EXTREME_TABLE, sample);
        sample = new SampleReport(KEY_LEVEL_RECONCILED_STATISTIC_VOLATILITY_PLOT, "FS_LevelReconciledStatisticVolatilityPlot.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_LEVEL, Keywords.KEYWORD_RECONCILED_STATISTICS, Keywords.KEYWORD_VOLATILITY_PLOT});
        sample.setPromptDefinitionGenerator(modelstatGenerator);
        SAMPLES.put(KEY_LEVEL_RECONCILED_STATISTIC_VOLATILITY_PLOT, sample);
        sample = new SampleReport(KEY_LEVEL_OVERRIDE_TABLE, "FS_LevelOverrideTable.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_LEVEL, Keywords.KEYWORD_OVERRIDE, Keywords.KEYWORD_TABLE});
        sample.setPromptDefinitionGenerator(new PromptDefinitionGenerator()
        {
            public List generatePromptDefinition(String program) throws Exception
            {
                List members = new ArrayList();

                addLabelParameter(members, program, "fs_title");
                addHistoricalParameter(members, program, false);
                members.add(ParameterFactory.makeBooleanParameter(program, "fs_include_outfor", true));
                members.add(ParameterFactory.makeBooleanParameter(program, "fs_include_recfor", true));
                members.add(ParameterFactory.makeBooleanParameter(program, "fs_include_finalfor", true));

                return members;
            }
        });
        SAMPLES.put(KEY_LEVEL_OVERRIDE_TABLE, sample);

        // Features -> Hierarchy
        sample = new SampleReport(KEY_HIERARCHICAL_SERIES_PLOT, "FS_HierarchySeriesPlot.sas");
        // The hierarchy entries use KEYWORD_HIERARCHICAL for the series plot and KEYWORD_HIERARCHY
        // for the two tables. Keyword-based lookups see these as separate keywords.
        sample.setKeywords(new String[] {Keywords.KEYWORD_HIERARCHICAL, Keywords.KEYWORD_PLOT, Keywords.KEYWORD_SERIES});
        sample.setPromptDefinitionGenerator(new PromptDefinitionGenerator()
        {
            public List generatePromptDefinition(String program) throws Exception
            {
                List members = new ArrayList();

                addLabelParameter(members, program, "fs_title1");
                addLabelParameter(members, program, "fs_title2");
                addLabelParameter(members, program, "fs_title3");
                members.add(ParameterFactory.makeBooleanParameter(program, "fs_plot_scale", true));

                return members;
            }
        });
        SAMPLES.put(KEY_HIERARCHICAL_SERIES_PLOT, sample);
        sample = new SampleReport(KEY_HIERARCHICAL_MODEL_STATISTICS_TABLE, "FS_HierarchyModelStatisticsTable.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_HIERARCHY, Keywords.KEYWORD_MODEL_STATISTICS, Keywords.KEYWORD_TABLE});
        sample.setPromptDefinitionGenerator(levelTitleGenerator);
        SAMPLES.put(KEY_HIERARCHICAL_MODEL_STATISTICS_TABLE, sample);
        sample = new SampleReport(KEY_HIERARCHY_RECONCILED_STATISTICS_TABLE, "FS_HierarchyReconciledStatisticsTable.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_HIERARCHY, Keywords.KEYWORD_RECONCILED_STATISTICS, Keywords.KEYWORD_TABLE});
        sample.setPromptDefinitionGenerator(levelTitleGenerator);
        SAMPLES.put(KEY_HIERARCHY_RECONCILED_STATISTICS_TABLE, sample);

        // Features -> Node
        sample = new SampleReport(KEY_NODE_TIME_SERIES_ANALYSIS_REPORT, "FS_NodeTimeSeriesAnalysisReport.sas");
        // Node entries registered from here reuse eight of the shared generators and add many
        // inline generators for the analysis reports.
        sample.setKeywords(new String[] {Keywords.KEYWORD_NODE, Keywords.KEYWORD_REPORT, Keywords.KEYWORD_TIME_SERIES_ANALYSIS});
        sample.setPromptDefinitionGenerator(titleGenerator);
        SAMPLES.put(KEY_NODE_TIME_SERIES_ANALYSIS_REPORT, sample);
        sample = new SampleReport(KEY_NODE_X12_ARIMA_ANALYSIS_REPORT, "FS_NodeX12ARIMAAnalysisReport.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_NODE, Keywords.KEYWORD_REPORT, Keywords.KEYWORD_X12_ARIMA});
        sample.setPromptDefinitionGenerator(new PromptDefinitionGenerator()
        {
            public List generatePromptDefinition(String program) throws Exception
            {
                List members = new ArrayList();

                addLabelParameter(members, program, "fs_title");
                members.add(ParameterFactory.makeTransformationOptionsGroup(program));
                members.add(ParameterFactory.makeX11OptionsGroup(program));
                members.add(ParameterFactory.makeARIMAOptionsGroup(program));
                members.add(ParameterFactory.makeRegressionOptionsGroup(program));
                members.add(ParameterFactory.makeOutlierOptionsGroup(program));
                members.add(ParameterFactory.makeX12EstimationOptionsGroup(program));

                return members;
            }
        });
        SAMPLES.put(KEY_NODE_X12_ARIMA_ANALYSIS_REPORT, sample);
        sample = new SampleReport(KEY_NODE_STEPWISE_AUTOREGRESSION_ANALYSIS_REPORT, "FS_NodeStepwiseAutoregressionAnalysisReport.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_NODE, Keywords.KEYWORD_REPORT, Keywords.KEYWORD_STEPWISE_AUTOREGRESSION_ANALYSIS});
        sample.setPromptDefinitionGenerator(new PromptDefinitionGenerator()
        {
            public List generatePromptDefinition(String program) throws Exception
            {
                List members = new ArrayList();

                // In this report fs_deplags receives 1, 1000 and 1. The stepwise regression and
                // both GARCH reports pass 0, 1000 and 0 for the same name, and the stationarity
                // report passes 1, 1000 and 5. Each generator builds its own definition, so the
                // values never interact.
                addLabelParameter(members, program, "fs_title");
                members.add(ParameterFactory.makeBooleanParameter(program, "fs_noint", false));
                members.add(ParameterFactory.makeIntegerParameter(program, "fs_deplags", true, false, new Integer(1), new Integer(1000), new Integer(1)));
                members.add(ParameterFactory.makeSeriesTransformationOptionsGroup(program));
                members.add(ParameterFactory.makeStepwiseSelectionOptionsGroup(program));

                return members;
            }
        });
        SAMPLES.put(KEY_NODE_STEPWISE_AUTOREGRESSION_ANALYSIS_REPORT, sample);
        sample = new SampleReport(KEY_NODE_STEPWISE_REGRESSION_ANALYSIS_REPORT, "FS_NodeStepwiseRegressionAnalysisReport.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_NODE, Keywords.KEYWORD_REPORT, Keywords.KEYWORD_STEPWISE_REGRESSION_ANALYSIS});
        sample.setPromptDefinitionGenerator(new PromptDefinitionGenerator()
        {
            public List generatePromptDefinition(String program) throws Exception
            {
                List members = new ArrayList();

                // Compared with the autoregression report, this one adds fs_indvar_list,
                // fs_indeplags and the cross series transformation group. Both reports end with
                // makeStepwiseSelectionOptionsGroup, whereas the GARCH reports use
                // makeSelectionOptionsGroup.
                addLabelParameter(members, program, "fs_title");
                members.add(ParameterFactory.makeDynamicParameter(program, "fs_indvar_list", true, true));
                members.add(ParameterFactory.makeBooleanParameter(program, "fs_noint", false));
                members.add(ParameterFactory.makeIntegerParameter(program, "fs_deplags", true, false, new Integer(0), new Integer(1000), new Integer(0)));
                members.add(ParameterFactory.makeIntegerParameter(program, "fs_indeplags", true, false, new Integer(0), new Integer(1000), new Integer(0)));
                members.add(ParameterFactory.makeSeriesTransformationOptionsGroup(program));
                members.add(ParameterFactory.makeCrossSeriesTransformationOptionsGroup(program));
                members.add(ParameterFactory.makeStepwiseSelectionOptionsGroup(program));

                return members;
            }
        });
        SAMPLES.put(KEY_NODE_STEPWISE_REGRESSION_ANALYSIS_REPORT, sample);
        sample = new SampleReport(KEY_NODE_SEASONAL_CYCLES_PLOT, "FS_NodeSeasonalCyclesPlot.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_NODE, Keywords.KEYWORD_PLOT, Keywords.KEYWORD_SEASONAL_CYCLES});
        sample.setPromptDefinitionGenerator(decomposeGenerator);
        SAMPLES.put(KEY_NODE_SEASONAL_CYCLES_PLOT, sample);
        sample = new SampleReport(KEY_NODE_CROSS_CORRELATION_ANALYSIS_REPORT, "FS_NodeCrossCorrelationAnalysisReport.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_CROSS_CORRELATION_ANALYSIS, Keywords.KEYWORD_NODE, Keywords.KEYWORD_REPORT});
        sample.setPromptDefinitionGenerator(new PromptDefinitionGenerator()
        {
            public List generatePromptDefinition(String program) throws Exception
            {
                List members = new ArrayList();

                // The cross correlation report follows fs_indvar_list with a cross series
                // parameters group and then both transformation groups, series first.
                addLabelParameter(members, program, "fs_title");
                members.add(ParameterFactory.makeDynamicParameter(program, "fs_indvar_list", true, true));
                members.add(ParameterFactory.makeCrossSeriesParametersGroup(program));
                members.add(ParameterFactory.makeSeriesTransformationOptionsGroup(program));
                members.add(ParameterFactory.makeCrossSeriesTransformationOptionsGroup(program));

                return members;
            }
        });
        SAMPLES.put(KEY_NODE_CROSS_CORRELATION_ANALYSIS_REPORT, sample);
        sample = new SampleReport(KEY_NODE_AUTOCORRELATION_ANALYSIS_REPORT, "FS_NodeAutocorrelationAnalysisReport.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_AUTOCORRELATION_ANALYSIS, Keywords.KEYWORD_NODE, Keywords.KEYWORD_REPORT});
        sample.setPromptDefinitionGenerator(new PromptDefinitionGenerator()
        {
            public List generatePromptDefinition(String program) throws Exception
            {
                List members = new ArrayList();

                addLabelParameter(members, program, "fs_title");
                // This fs_plot uses OPTIONS_AUTOCORRELATION_PLOT with "CORR" as its last argument,
                // and the decomposition report's fs_plot uses "DECOMP". Each report gets a
                // separate parameter object under the same name.
                members.add(ParameterFactory.makeTextParameter(program, "fs_plot", true, true, ParameterFactory.OPTIONS_AUTOCORRELATION_PLOT, "CORR"));
                members.add(ParameterFactory.makeAutocorrelationAnalysisParametersGroup(program));
                members.add(ParameterFactory.makeSeriesTransformationOptionsGroup(program));

                return members;
            }
        });
        SAMPLES.put(KEY_NODE_AUTOCORRELATION_ANALYSIS_REPORT, sample);
        sample = new SampleReport(KEY_NODE_DECOMPOSITION_ANALYSIS_REPORT, "FS_NodeDecompositionAnalysisReport.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_DECOMPOSITION_ANALYSIS, Keywords.KEYWORD_NODE, Keywords.KEYWORD_REPORT});
        sample.setPromptDefinitionGenerator(new PromptDefinitionGenerator()
        {
            public List generatePromptDefinition(String program) throws Exception
            {
                List members = new ArrayList();

                addLabelParameter(members, program, "fs_title");
                members.add(ParameterFactory.makeTextParameter(program, "fs_plot", true, true, ParameterFactory.OPTIONS_DECOMPOSITION_PLOT, "DECOMP"));
                members.add(ParameterFactory.makeDecompositionOptionsGroup(program));
                members.add(ParameterFactory.makeSeriesTransformationOptionsGroup(program));

                return members;
            }
        });
        SAMPLES.put(KEY_NODE_DECOMPOSITION_ANALYSIS_REPORT, sample);
        sample = new SampleReport(KEY_NODE_GARCH_REGRESSION_ANALYSIS_REPORT, "FS_NodeGARCHRegressionAnalysisReport.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_GARCH_REGRESSION_ANALYSIS, Keywords.KEYWORD_NODE, Keywords.KEYWORD_REPORT});
        sample.setPromptDefinitionGenerator(new PromptDefinitionGenerator()
        {
            public List generatePromptDefinition(String program) throws Exception
            {
                List members = new ArrayList();

                // The GARCH regression list matches the GARCH autoregression list below, except
                // that it adds fs_indvar_list, fs_indeplags and the cross series transformation
                // group. The shared members appear in the same relative order in both.
                addLabelParameter(members, program, "fs_title");
                members.add(ParameterFactory.makeDynamicParameter(program, "fs_indvar_list", true, true));
                members.add(ParameterFactory.makeBooleanParameter(program, "fs_noint", false));
                members.add(ParameterFactory.makeIntegerParameter(program, "fs_deplags", true, false, new Integer(0), new Integer(1000), new Integer(0)));
                members.add(ParameterFactory.makeIntegerParameter(program, "fs_indeplags", true, false, new Integer(0), new Integer(1000), new Integer(0)));
                members.add(ParameterFactory.makeSeriesTransformationOptionsGroup(program));
                members.add(ParameterFactory.makeCrossSeriesTransformationOptionsGroup(program));
                members.add(ParameterFactory.makeSelectionOptionsGroup(program));
                members.add(ParameterFactory.makeGARCHOptionsGroup(program));
                members.add(ParameterFactory.makeEstimationOptionsGroup(program));

                return members;
            }
        });
        SAMPLES.put(KEY_NODE_GARCH_REGRESSION_ANALYSIS_REPORT, sample);
        sample = new SampleReport(KEY_NODE_GARCH_AUTOREGRESSION_ANALYSIS_REPORT, "FS_NodeGARCHAutoregressionAnalysisReport.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_GARCH_AUTOREGRESSION_ANALYSIS, Keywords.KEYWORD_NODE, Keywords.KEYWORD_REPORT});
        sample.setPromptDefinitionGenerator(new PromptDefinitionGenerator()
        {
            public List generatePromptDefinition(String program) throws Exception
            {
                List members = new ArrayList();

                addLabelParameter(members, program, "fs_title");
                members.add(ParameterFactory.makeBooleanParameter(program, "fs_noint", false));
                members.add(ParameterFactory.makeIntegerParameter(program, "fs_deplags", true, false, new Integer(0), new Integer(1000), new Integer(0)));
                members.add(ParameterFactory.makeSeriesTransformationOptionsGroup(program));
                members.add(ParameterFactory.makeSelectionOptionsGroup(program));
                members.add(ParameterFactory.makeGARCHOptionsGroup(program));
                members.add(ParameterFactory.makeEstimationOptionsGroup(program));

                return members;
            }
        });
        SAMPLES.put(KEY_NODE_GARCH_AUTOREGRESSION_ANALYSIS_REPORT, sample);
        sample = new SampleReport(KEY_NODE_STATIONARITY_ANALYSIS_REPORT, "FS_NodeStationarityAnalysisReport.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_NODE, Keywords.KEYWORD_REPORT, Keywords.KEYWORD_STATIONARITY_ANALYSIS});
        sample.setPromptDefinitionGenerator(new PromptDefinitionGenerator()
        {
            public List generatePromptDefinition(String program) throws Exception
            {
                List members = new ArrayList();

                // The stationarity report adds only fs_deplags and the series transformation group
                // after the title.
                addLabelParameter(members, program, "fs_title");
                members.add(ParameterFactory.makeIntegerParameter(program, "fs_deplags", true, false, new Integer(1), new Integer(1000), new Integer(5)));
                members.add(ParameterFactory.makeSeriesTransformationOptionsGroup(program));

                return members;
            }
        });
        SAMPLES.put(KEY_NODE_STATIONARITY_ANALYSIS_REPORT, sample);
        sample = new SampleReport(KEY_NODE_TREND_STATISTICS_TABLE, "FS_NodeTrendStatisticsTable.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_NODE, Keywords.KEYWORD_TABLE, Keywords.KEYWORD_TREND_STATISTICS});
        sample.setPromptDefinitionGenerator(staticStatisticsGenerator);
        SAMPLES.put(KEY_NODE_TREND_STATISTICS_TABLE, sample);
        sample = new SampleReport(KEY_NODE_SEASONAL_STATISTICS_TABLE, "FS_NodeSeasonalStatisticsTable.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_NODE, Keywords.KEYWORD_SEASONAL_STATISTICS, Keywords.KEYWORD_TABLE});
        sample.setPromptDefinitionGenerator(staticStatisticsGenerator);
        SAMPLES.put(KEY_NODE_SEASONAL_STATISTICS_TABLE, sample);
        sample = new SampleReport(KEY_NODE_COMPONENT_TABLE, "FS_NodeComponentTable.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_COMPONENT, Keywords.KEYWORD_NODE, Keywords.KEYWORD_TABLE});
        // The component table shares historicalGenerator, but the component plot on the next entry
        // uses titleGenerator, so only the table prompts for fs_historical.
        sample.setPromptDefinitionGenerator(historicalGenerator);
        SAMPLES.put(KEY_NODE_COMPONENT_TABLE, sample);
        sample = new SampleReport(KEY_NODE_COMPONENT_PLOT, "FS_NodeComponentPlot.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_COMPONENT, Keywords.KEYWORD_NODE, Keywords.KEYWORD_PLOT});
        sample.setPromptDefinitionGenerator(titleGenerator);
        SAMPLES.put(KEY_NODE_COMPONENT_PLOT, sample);
        sample = new SampleReport(KEY_NODE_SERIES_PLOT, "FS_NodeSeriesPlot.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_NODE, Keywords.KEYWORD_PLOT, Keywords.KEYWORD_SERIES});
        sample.setPromptDefinitionGenerator(titleGenerator);
        SAMPLES.put(KEY_NODE_SERIES_PLOT, sample);
        sample = new SampleReport(KEY_NODE_CROSS_SERIES_PLOT, "FS_NodeCrossSeriesPlot.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_CROSS_SERIES, Keywords.KEYWORD_NODE, Keywords.KEYWORD_PLOT});
        sample.setPromptDefinitionGenerator(indvarGenerator);
        SAMPLES.put(KEY_NODE_CROSS_SERIES_PLOT, sample);
        sample = new SampleReport(KEY_NODE_REPORT_SERIES_TABLE, "FS_NodeReportSeriesTable.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_NODE, Keywords.KEYWORD_REPORT_SERIES, Keywords.KEYWORD_TABLE});
        sample.setPromptDefinitionGenerator(new PromptDefinitionGenerator()
        {
            public List generatePromptDefinition(String program) throws Exception
            {
                List members = new ArrayList();

                addLabelParameter(members, program, "fs_title");
                // The table prompts for fs_reportvar_list with flags true and true, then the
                // historical flag. The plot entry below prompts for the single fs_reportvar with
                // flags true and false.
                members.add(ParameterFactory.makeDynamicParameter(program, "fs_reportvar_list", true, true));
                addHistoricalParameter(members, program, false);

                return members;
            }
        });
        SAMPLES.put(KEY_NODE_REPORT_SERIES_TABLE, sample);
        sample = new SampleReport(KEY_NODE_REPORT_SERIES_PLOT, "FS_NodeReportSeriesPlot.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_NODE, Keywords.KEYWORD_PLOT, Keywords.KEYWORD_REPORT_SERIES});
        sample.setPromptDefinitionGenerator(new PromptDefinitionGenerator()
        {
            public List generatePromptDefinition(String program) throws Exception
            {
                List members = new ArrayList();

                addLabelParameter(members, program, "fs_title");
                members.add(ParameterFactory.makeDynamicParameter(program, "fs_reportvar", true, false));

                return members;
            }
        });
        SAMPLES.put(KEY_NODE_REPORT_SERIES_PLOT, sample);
        sample = new SampleReport(KEY_NODE_JOINT_STATISTICS_TABLE, "FS_NodeJointStatisticsTable.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_JOINT_STATISTICS, Keywords.KEYWORD_NODE, Keywords.KEYWORD_TABLE});
        sample.setPromptDefinitionGenerator(doubleTitleGenerator);
        SAMPLES.put(KEY_NODE_JOINT_STATISTICS_TABLE, sample);
        sample = new SampleReport(KEY_NODE_JOINT_FORECAST_PLOT, "FS_NodeJointForecastPlot.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_JOINT_FORECAST, Keywords.KEYWORD_NODE, Keywords.KEYWORD_PLOT});
        sample.setPromptDefinitionGenerator(new PromptDefinitionGenerator()
        {
            public List generatePromptDefinition(String program) throws Exception
            {
                List members = new ArrayList();

                addLabelParameter(members, program, "fs_title");
                // addLabelParameter is used here for fs_label1 and fs_label2 as well as the title.
                // The helper applies the same text-parameter arguments whatever the name.
                addLabelParameter(members, program, "fs_label1");
                addLabelParameter(members, program, "fs_label2");

                return members;
            }
        });
        SAMPLES.put(KEY_NODE_JOINT_FORECAST_PLOT, sample);
        sample = new SampleReport(KEY_NODE_MODEL_STATISTICS_TABLE, "FS_NodeModelStatisticsTable.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_MODEL_STATISTICS, Keywords.KEYWORD_NODE, Keywords.KEYWORD_TABLE});
        sample.setPromptDefinitionGenerator(titleGenerator);
        SAMPLES.put(KEY_NODE_MODEL_STATISTICS_TABLE, sample);
        sample = new SampleReport(KEY_NODE_PARAMETER_ESTIMATES_TABLE, "FS_NodeParameterEstimatesTable.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_NODE, Keywords.KEYWORD_PARAMETER_ESTIMATES, Keywords.KEYWORD_TABLE});
        sample.setPromptDefinitionGenerator(titleGenerator);
        SAMPLES.put(KEY_NODE_PARAMETER_ESTIMATES_TABLE, sample);
        sample = new SampleReport(KEY_NODE_MODEL_FORECAST_PLOT, "FS_NodeModelForecastPlot.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_MODEL_FORECAST, Keywords.KEYWORD_NODE, Keywords.KEYWORD_PLOT});
        sample.setPromptDefinitionGenerator(titleGenerator);
        SAMPLES.put(KEY_NODE_MODEL_FORECAST_PLOT, sample);
        sample = new SampleReport(KEY_NODE_MODEL_FORECAST_TABLE, "FS_NodeModelForecastTable.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_MODEL_FORECAST, Keywords.KEYWORD_NODE, Keywords.KEYWORD_TABLE});
        sample.setPromptDefinitionGenerator(historicalGenerator);
        SAMPLES.put(KEY_NODE_MODEL_FORECAST_TABLE, sample);
        sample = new SampleReport(KEY_NODE_MODEL_FORECAST_PERCENT_CHANGE_PLOT, "FS_NodeModelForecastPercentChangePlot.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_MODEL_FORECAST, Keywords.KEYWORD_NODE, Keywords.KEYWORD_PERCENT_CHANGE_PLOT});
        sample.setPromptDefinitionGenerator(doubleTitleGenerator);
        SAMPLES.put(KEY_NODE_MODEL_FORECAST_PERCENT_CHANGE_PLOT, sample);
        sample = new SampleReport(KEY_NODE_MODEL_FORECAST_PERCENT_CHANGE_TABLE, "FS_NodeModelForecastPercentChangeTable.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_MODEL_FORECAST, Keywords.KEYWORD_NODE, Keywords.KEYWORD_PERCENT_CHANGE_TABLE});
        sample.setPromptDefinitionGenerator(historicalGenerator);
        SAMPLES.put(KEY_NODE_MODEL_FORECAST_PERCENT_CHANGE_TABLE, sample);
        sample = new SampleReport(KEY_NODE_MODEL_FORECAST_ANALYSIS_REPORT, "FS_NodeModelForecastAnalysisReport.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_MODEL_FORECAST_ANALYSIS, Keywords.KEYWORD_NODE, Keywords.KEYWORD_REPORT});
        // Both forecast analysis reports share analysisGenerator, so their prompt lists contain
        // the same names, option lists and last arguments.
        sample.setPromptDefinitionGenerator(analysisGenerator);
        SAMPLES.put(KEY_NODE_MODEL_FORECAST_ANALYSIS_REPORT, sample);
        sample = new SampleReport(KEY_NODE_MODEL_FORECAST_SUMMARY_TABLE, "FS_NodeModelForecastSummaryTable.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_MODEL_FORECAST, Keywords.KEYWORD_NODE, Keywords.KEYWORD_SUMMARY_TABLE});
        sample.setPromptDefinitionGenerator(titleGenerator);
        SAMPLES.put(KEY_NODE_MODEL_FORECAST_SUMMARY_TABLE, sample);
        sample = new SampleReport(KEY_NODE_RECONCILED_FORECAST_ANALYSIS_REPORT, "FS_NodeReconciledForecastAnalysisReport.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_NODE, Keywords.KEYWORD_RECONCILED_FORECAST_ANALYSIS, Keywords.KEYWORD_REPORT});
        sample.setPromptDefinitionGenerator(analysisGenerator);
        SAMPLES.put(KEY_NODE_RECONCILED_FORECAST_ANALYSIS_REPORT, sample);
        sample = new SampleReport(KEY_NODE_RECONCILED_STATISTICS_TABLE, "FS_NodeReconciledStatisticsTable.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_NODE, Keywords.KEYWORD_RECONCILED_STATISTICS, Keywords.KEYWORD_TABLE});
        sample.setPromptDefinitionGenerator(titleGenerator);
        SAMPLES.put(KEY_NODE_RECONCILED_STATISTICS_TABLE, sample);
        sample = new SampleReport(KEY_NODE_RECONCILED_FORECAST_PLOT, "FS_NodeReconciledForecastPlot.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_NODE, Keywords.KEYWORD_PLOT, Keywords.KEYWORD_RECONCILED_FORECAST});
        sample.setPromptDefinitionGenerator(titleGenerator);
        SAMPLES.put(KEY_NODE_RECONCILED_FORECAST_PLOT, sample);
        sample = new SampleReport(KEY_NODE_RECONCILED_FORECAST_TABLE, "FS_NodeReconciledForecastTable.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_NODE, Keywords.KEYWORD_RECONCILED_FORECAST, Keywords.KEYWORD_TABLE});
        sample.setPromptDefinitionGenerator(historicalGenerator);
        SAMPLES.put(KEY_NODE_RECONCILED_FORECAST_TABLE, sample);
        sample = new SampleReport(KEY_NODE_FINAL_FORECAST_TABLE, "FS_NodeFinalForecastTable.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_FINAL_FORECAST, Keywords.KEYWORD_NODE, Keywords.KEYWORD_TABLE});
        sample.setPromptDefinitionGenerator(historicalGenerator);
        SAMPLES.put(KEY_NODE_FINAL_FORECAST_TABLE, sample);
        sample = new SampleReport(KEY_NODE_FINAL_FORECAST_PLOT, "FS_NodeFinalForecastPlot.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_FINAL_FORECAST, Keywords.KEYWORD_NODE, Keywords.KEYWORD_PLOT});
        sample.setPromptDefinitionGenerator(titleGenerator);
        SAMPLES.put(KEY_NODE_FINAL_FORECAST_PLOT, sample);

        // Features -> Path
        sample = new SampleReport(KEY_PATH_RECONCILED_FORECAST_PLOT, "FS_PathReconciledForecastPlot.sas");
        // Path entries add no inline generators; each reuses titleGenerator or indvarGenerator.
        sample.setKeywords(new String[] {Keywords.KEYWORD_PATH, Keywords.KEYWORD_PLOT, Keywords.KEYWORD_RECONCILED_FORECAST});
        sample.setPromptDefinitionGenerator(titleGenerator);
        SAMPLES.put(KEY_PATH_RECONCILED_FORECAST_PLOT, sample);
        sample = new SampleReport(KEY_PATH_CROSS_SERIES_PLOT, "FS_PathCrossSeriesPlot.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_CROSS_SERIES, Keywords.KEYWORD_PATH, Keywords.KEYWORD_PLOT});
        sample.setPromptDefinitionGenerator(indvarGenerator);
        SAMPLES.put(KEY_PATH_CROSS_SERIES_PLOT, sample);
        sample = new SampleReport(KEY_PATH_SERIES_PLOT, "FS_PathSeriesPlot.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_PATH, Keywords.KEYWORD_PLOT, Keywords.KEYWORD_SERIES});
        sample.setPromptDefinitionGenerator(titleGenerator);
        SAMPLES.put(KEY_PATH_SERIES_PLOT, sample);
        sample = new SampleReport(KEY_PATH_MODEL_FORECAST_PLOT, "FS_PathModelForecastPlot.sas");
        sample.setKeywords(new String[] {Keywords.KEYWORD_MODEL_FORECAST, Keywords.KEYWORD_PATH, Keywords.KEYWORD_PLOT});
        sample.setPromptDefinitionGenerator(titleGenerator);
        SAMPLES.put(KEY_PATH_MODEL_FORECAST_PLOT, sample);
    }

    // Utility method for generating text parameters
    private static void addLabelParameter(List list, String program, String name)
    {
        // Creates a text parameter with flags true and false and null for the option list and last
        // argument, then appends it to the caller's list. The helper returns nothing, so the
        // position of the parameter depends only on when it is called.
        list.add(ParameterFactory.makeTextParameter(program, name, true, false, null, null));
    }

    // Utility method for generating the historical Boolean parameter
    private static void addHistoricalParameter(List list, String program, boolean defaultValue)
    {
        // Appends the fs_historical boolean, passing defaultValue as the third argument of
        // makeBooleanParameter. Every caller in this class passes false.
        list.add(ParameterFactory.makeBooleanParameter(program, "fs_historical", defaultValue));
    }

    // Interface to generate a prompt definition
    protected interface PromptDefinitionGenerator
    {
        /**
         * Declaring Exception lets ParameterFactory failures propagate from a generator without
         * wrapping. Because generators run only on demand, such failures reach the code that
         * requests a prompt definition, not class initialization.
         */
        public List generatePromptDefinition(String program) throws Exception;
    }

    // Get reports
    public static Collection<SampleReport> getSampleReports()
    {
        // The wrapper blocks adding or removing entries through the returned collection. It is a
        // live view of SAMPLES.values(), not a snapshot, and it iterates in HashMap order rather
        // than registration order. The SampleReport objects it returns are the same instances
        // stored in the map, so setters called on them change the registry.
        return Collections.unmodifiableCollection(SAMPLES.values());
    }
}
