/*
 * Defines named string keys for GUI elements, grouped by screen area: toolbar, project properties,
 * model view, events, wizard steps, series analysis, the ARIMA, transfer function, UCM and ESM
 * panels, analyzer views and calendar controls. There are no methods and no instances. Each field
 * is public and static but not final, so it is not a compile-time constant: callers read its
 * current value at run time, and it cannot be used as a switch case label, so callers must compare
 * keys with equals.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.util;

/**
 * This class holds the keys or handles used by GUI elements.
 */
public class FSUIKeys {

	
	// Buttons and UI keys
	public static String NEW_PROJECT_TBAR_BUTTON = "FS.toolbar.newProject";
	/**
	 * Toolbar keys share the prefix FS.toolbar. and differ only in the last segment. Because the
	 * fields are not inlined into callers, changing a value here reaches every caller without
	 * recompiling them.
	 */
	public static String OPEN_PROJECT_TBAR_BUTTON = "FS.toolbar.openProject";
	public static String ARCHIVE_TBAR_BUTTON = "FS.toolbar.archive";
	public static String RECONCILE_HIERARCHY_TBAR_BUTTON = "FS.toolbar.reconcileHierarchy";
	public static String FORECAST_PROJECT_TBAR_BUTTON = "FS.toolbar.forecastProject";
	public static String REPORT_AND_STORED_PROCS_TBAR_BUTTON = "FS.toolbar.reportsAndStoredProcs";
	public static String HELP_TBAR_BUTTON = "FS.toolbar.help";
	
	/**
	 * Selector keys drop the widget type from the value, as in FS.view.selector, so the constant
	 * name, not the string, tells which widget a key is for.
	 */
	public static String VIEW_SELECTOR_COMBO = "FS.view.selector";
	public static String SERIES_SELECTOR_COMBO = "FS.series.selector";
	
	/**
	 * The table and its filter combo use different segment spellings, filteredtable and
	 * filter.combo, so look-ups should go through these constants rather than retyped strings.
	 */
	public static String FILTERED_TABLE = "FS.filteredtable";
	public static String FILTER_SELECTION_COMBO = "FS.filter.combo";
	
	public static String SERVER_NAME_LABEL = "FS.server.name";
	public static String LOGIN_NAME_LABEL = "FS.loginName";
	
	/**
	 * Project-property keys all begin FS.projectProperties.; only the server and project name keys
	 * add a further ws. segment.
	 */
	public static String WS_SERVER_NAME_PP_TEXTBOX = "FS.projectProperties.ws.server.name";
	public static String PROJECT_NAME_PP_TEXTBOX = "FS.projectProperties.ws.project.name";
	public static String LOCATION_PP_TEXTBOX = "FS.projectProperties.location";
	public static String INPUT_DATA_SET_PP_TEXTBOX= "FS.projectProperties.inputDataSet";
	public static String DESC_PP_TEXTBOX = "FS.projectProperties.desc";
	public static String CREATED_ON_PP_TEXTBOX = "FS.projectProperties.createdOn";
	public static String CREATED_BY_PP_TEXTBOX = "FS.projectProperties.createdBy";
	
	public static String MODEL_VIEW_TABLE = "FS.modelView.list";
	public static String RESULT_VIEW_TABLE = "FS.resultView.table";
	public static String RECONCILE_BUTTON = "FS.reconcile.button";
	public static String SERIES_INFO_LABEL = "FS.series.info.label";
	
	// ModelView specific
	public static String SET_AS_FORECAST_COMBO = "FS.modelView.SetAsForecast";
	/**
	 * Segments mix casing (AddNewModel, viewModel, mslCode); string comparison is case-sensitive,
	 * so each value must be matched exactly as written.
	 */
	public static String ADD_NEW_MODEL_BUTTON = "FS.modelView.AddNewModel";
	public static String VIEW_MODEL_BUTTON = "FS.modelView.viewModel";
	public static String EDIT_MODEL_BUTTON = "FS.modelView.EditModel";
	public static String COPY_MODEL_BUTTON = "FS.modelView.CopyModel";
	public static String DELETE_MODEL_BUTTON = "FS.modelView.DeleteModel";
	public static String COMPARE_MODELS_BUTTON = "FS.modelView.CompareModel";
	public static String COMBINE_MODELS_BUTTON = "FS.modelView.CombineModels";
	public static String EXPORT_MSL_BUTTON = "FS.modelView.ExportMSL";
	public static String ROLLING_SIMULATION_BUTTON = "FS.modelView.RollingSimulation";
	public static String MSL_CODE_BUTTON = "FS.modelView.mslCode";

	// Event properties
	public static String EVENT_NAME_TEXTBOX = "FS.event.name";
	/**
	 * Keys for the options controls nest a further options. segment under FS.event.
	 */
	public static String EVENT_DESC_TEXTBOX = "FS.event.desc";
	public static String EVENT_MODELGEN_COMBO = "FS.event.modelgen.value";
	public static String EVENT_OCCURRENCE_LISTBOX = "FS.event.occurrence.list";
	public static String EVENT_OPTIONS_TEXTBOX = "FS.event.options";
	public static String EVENT_RECURRENCE_LABEL = "FS.event.recurrence.value";
	public static String EVENT_TYPE_LABEL = "FS.event.type.value";
	public static String EVENT_EDIT_OPTIONS_BUTTON = "FS.event.options.edit.button";
	public static String EVENT_EDIT_RECURRENCE_BUTTON = "FS.event.recurrence.edit.button";
	public static String EVENT_OPTIONS_DURATION_SPINNER = "FS.event.options.duration.spinner";
	public static String EVENT_OPTIONS_OFFSET_MAG_SPINNER = "FS.event.options.offset.mag.spinner";
	public static String EVENT_OPTIONS_OFFSETDIR_COMBO = "FS.event.options.offset.direction";
	public static String EVENT_OPTIONS_SLOPE_COMBO = "FS.event.options.slope";
	
	// For events information
	public static String EVENTS_INFO_DESC_LABEL = "FS.eventinfo.desc.value";
	/**
	 * Event information keys use their own FS.eventinfo. prefix, apart from the FS.event. keys
	 * above.
	 */
	public static String EVENTS_INFO_TYPE_LABEL = "FS.eventinfo.type.value";
	public static String EVENTS_INFO_OCCURRENCE_LABEL = "FS.eventinfo.occurrence.value";
	
	// For Model source string
	public static String MODEL_NAME_TEXTBOX = "FS.model.name";
	public static String MODEL_DETAILS_TEXTBOX = "FS.model.details";
	
	// Hierarchy Panel
	public static String HIERARCHY_PANEL = "FS.hierarchy";
	
	// Series Properties Panel
	public static String SERIES_PROPERTIES_PANEL = "FS.seriesproperties.panel"; 
	
	// Series analysis View
	public static String SERIES_ANALYSIS_VIEW_PANEL = "FS.seriesAnalysis.view";
	/**
	 * The menu toolbar panel key extends the panel key's value with one more segment, while
	 * SA_VIEW_MENUBAR sits directly under FS.seriesAnalysis.
	 */
	public static String SERIES_ANALYSIS_VIEW_MENUPANEL = "FS.seriesAnalysis.view.menuToolbarPanel"; 
	public static String SA_VIEW_MENUBAR = "FS.seriesAnalysis.menubar";
	
	// Wizard Step 1
	public static String STEP1_WIZARD_PROJECT_NAME = "FS.wizard.step1.project.name";
	/**
	 * Wizard keys carry the step number in the value, so keys from different steps never share a
	 * prefix.
	 */
	public static String STEP1_WIZARD_PROJECT_DESC = "FS.wizard.step1.project.desc";
	
	// Wizard Step 3
	public static String STEP3_WIZARD_DATAVARS_LIST = "FS.wizard.step3.datavars.list";
	public static String STEP3_WIZARD_TIMEID_LIST = "FS.wizard.step3.timeid.list";
	public static String STEP3_WIZARD_BYVARS_LIST = "FS.wizard.step3.byvars.list";
	
	public static String STEP3_WIZARD_DEPVARS_LIST = "FS.wizard.step3.depvars.list";
	public static String STEP3_WIZARD_INDEPVARS_LIST = "FS.wizard.step3.indepvars.list";
	public static String STEP3_WIZARD_REPORTVARS_LIST = "FS.wizard.step3.reportvars.list";

	/**
	 * Each shuttle button key matches a list key above by its segment (timeid, byvars, depvars,
	 * indepvars, reportvars); datavars has a list key but no shuttle key.
	 */
	public static String STEP3_WIZARD_TIMEID_SHUTTLE_BUTTON = "FS.wizard.step3.timeid.shuttle.button";
	public static String STEP3_WIZARD_BYVARS_SHUTTLE_BUTTON = "FS.wizard.step3.byvars.shuttle.button";
	public static String STEP3_WIZARD_DEPVARS_SHUTTLE_BUTTON = "FS.wizard.step3.depvars.shuttle.button";
	public static String STEP3_WIZARD_INDEPVARS_SHUTTLE_BUTTON = "FS.wizard.step3.indepvars.shuttle.button";
	public static String STEP3_WIZARD_REPORTVARS_SHUTTLE_BUTTON = "FS.wizard.step3.reportvars.shuttle.button";
	
	/**
	 * These controls share the FS.seriesAnalysis. prefix with the panel and menubar keys above.
	 */
	public static String SA_VIEW_FTRANSFORM_COMBO = "FS.seriesAnalysis.ftransform";
	public static String SA_VIEW_BOXCOX_COMBO = "FS.seriesAnalysis.boxcox";
	public static String SA_VIEW_SDIFF_COMBO = "FS.seriesAnalysis.sdiff";
	public static String SA_VIEW_SEASONALDIFF_COMBO = "FS.seriesAnalysis.seasonaldiff";
	public static String SA_VIEW_CASCADE_BUTTON = "FS.seriesAnalysis.cascade";
	public static String SA_VIEW_TILE_BUTTON = "FS.seriesAnalysis.tile";
	
	// Arima Panel
	
	public static String ARIMA_SPEC_TRANFORMATION_COMBO = "fs.arima.spec.tranform";
	/**
	 * ARIMA keys begin with lowercase fs., which differs from FS. in any case-sensitive match.
	 * Spinner keys come in simple and seasonal sets of autoreg, diff and ma.
	 */
	public static String ARIMA_SPEC_FORECAST_COMBO = "fs.arima.spec.forecast";
	public static String ARIMA_SPEC_SIMPLE_AUTOREG_SPNR = "fs.arima.spec.simple.autoreg";
	public static String ARIMA_SPEC_SIMPLE_DIFF_SPNR = "fs.arima.spec.simple.diff";
	public static String ARIMA_SPEC_SIMPLE_MA_SPNR = "fs.arima.spec.simple.ma";
	public static String ARIMA_SPEC_SEASONAL_AUTOREG_SPNR = "fs.arima.spec.seasonal.autoreg";
	public static String ARIMA_SPEC_SEASONAL_DIFF_SPNR = "fs.arima.spec.seasonal.diff";
	public static String ARIMA_SPEC_SEASONAL_MA_SPNR = "fs.arima.spec.seasonal.ma";
	
	
	// Transfer Function Panel
	
	public static String TRNSFRFTN_SMPL_TRANFORMATION_COMBO = "fs.trnsfrFtn.transform";
	/**
	 * Transfer function keys sit under fs.trnsfrFtn.; the differencing, numerator and denominator
	 * spinners each have a simple and a seasonal key.
	 */
	public static String TRNSFRFTN_SMPL_BOXCOXPARAM_SPNR = "fs.trnsfrFtn.boxcox";
	public static String TRNSFRFTN_SMPL_LAG_SPNR = "fs.trnsfrFtn.lag";
	public static String TRNSFRFTN_SMPL_SIMPLEDIFF_SPNR = "fs.trnsfrFtn.simleDiff";
	public static String TRNSFRFTN_SMPL_SEASONALDIFF_SPNR = "fs.trnsfrFtn.seasonalDiff";
	public static String TRNSFRFTN_SMPL_SIMPLENUM_SPNR = "fs.trnsfrFtn.simpleNum";
	public static String TRNSFRFTN_SMPL_SEASONALNUM_SPNR = "fs.trnsfrFtn.seasonalNum";
	public static String TRNSFRFTN_SMPL_SIMPLEDEN_SPNR = "fs.trnsfrFtn.simpleDen";
	public static String TRNSFRFTN_SMPL_SEASONALDEN_SPNR = "fs.trnsfrFtn.seasonalDen";
		
	// UCM Panel
	
	public static String UCM_TRANFORMATION_DEP_COMBO = "fs.ucm.tranform.dep";
	/**
	 * The Box-Cox spinner's value ends in spnr, unlike the combo keys beside it.
	 */
	public static String UCM_TRANFORMATION_BOXCOX_SPNR = "fs.ucm.tranform.spnr";
	public static String UCM_TRANFORMATION_FORECAST_COMBO = "fs.ucm.tranform.forecast";
	
	/**
	 * The irregular group has three checkbox keys: the component itself, its variance and noest.
	 */
	public static String UCM_IREREGULAR_CHKBOX = "fs.ucm.irregular";
	public static String UCM_IREREGULAR_VARIANCE_CHKBOX = "fs.ucm.irregular.variance";
	public static String UCM_IREREGULAR_NOEST_CHKBOX = "fs.ucm.irregular.noest";
	
	/**
	 * The level and slope groups match each other: a component checkbox, a variance checkbox with
	 * its own spinner, and a noest checkbox; the chkbx and spnr endings keep each variance pair
	 * apart.
	 */
	public static String UCM_LEVEL_CHKBOX = "fs.ucm.level";
	public static String UCM_LEVEL_VARIANCE_CHKBOX = "fs.ucm.level.variance.chkbx";
	public static String UCM_LEVEL_VARIANCE_SPNR = "fs.ucm.level.variance.spnr";
	public static String UCM_LEVEL_NOEST_CHKBOX = "fs.ucm.level.noest";
	
	public static String UCM_SLOPE_CHKBOX = "fs.ucm.slope";
	public static String UCM_SLOPE_VARIANCE_CHKBOX = "fs.ucm.slope.variance.chkbx";
	public static String UCM_SLOPE_VARIANCE_SPNR = "fs.ucm.slope.variance.spnr";
	public static String UCM_SLOPE_NOEST_CHKBOX = "fs.ucm.slope.noest";
	
	/**
	 * The autoreg initdamp and initvari settings each have a checkbox key and a spinner key.
	 */
	public static String UCM_AUTOREG_CHKBOX = "fs.ucm.autoreg";
	public static String UCM_AUTOREG_INITDAMP_CHKBOX = "fs.ucm.autoreg.initdamp.chkbx";
	public static String UCM_AUTOREG_INITDAMP_SPNR = "fs.ucm.autoreg.initdamp.spnr";
	public static String UCM_AUTOREG_DAMPNOEST_SPNR = "fs.ucm.autoreg.dampnoest.chkbx";
	public static String UCM_AUTOREG_INITVARI_CHKBOX = "fs.ucm.autoreg.initvari.chkbx";
	public static String UCM_AUTOREG_INITVARI_SPNR = "fs.ucm.autoreg.initvari.spnr";
	public static String UCM_AUTOREG_VARINOEST_SPNR = "fs.ucm.autoreg.varinoest.chkbx";
	
	/**
	 * The deplag lags and phi keys name text boxes (txtbox), not spinners.
	 */
	public static String UCM_DEPLAG_CHKBOX = "fs.ucm.deplag.chkbx";
	public static String UCM_DEPLAG_LAGS_TXTBOX = "fs.ucm.deplag.lag.txtbox";
	public static String UCM_DEPLAG_PHI_CHKBOX = "fs.ucm.deplag.intiphi.chkbox";
	public static String UCM_DEPLAG_PHI_TXTBOX = "fs.ucm.deplag.intiphi.txtbox";
	public static String UCM_DEPLAG_NOEST_CHKBOX = "fs.ucm.deplag.noest.chkbox";
	
	/**
	 * The seasonal group has a type combo, a length spinner, an initial variance checkbox with
	 * spinner, and a noest checkbox.
	 */
	public static String UCM_SEASONAL_TYPE_COMBO = "fs.ucm.seasonal.type.combo";
	public static String UCM_SEASONAL_LENGTH_SPNR = "fs.ucm.seasonal.length.spnr";
	public static String UCM_SEASONAL_INITVAR_CHKBOX = "fs.ucm.seasonal.initvari.chkbx";
	public static String UCM_SEASONAL_INITVAR_SPNR = "fs.ucm.seasonal.initvari.spnr";
	public static String UCM_SEASONAL_NOEST_CHKBOX = "fs.ucm.seasonal.noest.chkbox";
	
	/**
	 * Block seasonal keys follow the seasonal group and add size and number spinners plus an
	 * offset checkbox with spinner.
	 */
	public static String UCM_BLKSEASONAL_TYPE_COMBO = "fs.ucm.blkseasonal.type.combo";
	public static String UCM_BLKSEASONAL_SIZE_SPNR = "fs.ucm.blkseasonal.size.spnr";
	public static String UCM_BLKSEASONAL_NUMBER_SPNR = "fs.ucm.blkseasonal.number.spnr";
	public static String UCM_BLKSEASONAL_OFFSET_CHKBOX = "fs.ucm.blkseasonal.offset.chkbox";
	public static String UCM_BLKSEASONAL_OFFSET_SPNR = "fs.ucm.blkseasonal.offset.spnr";
	public static String UCM_BLKSEASONAL_INITVAR_CHKBOX = "fs.ucm.blkseasonal.initvari.chkbx";
	public static String UCM_BLKSEASONAL_INITVAR_SPNR = "fs.ucm.blkseasonal.initvari.spnr";
	public static String UCM_BLKSEASONAL_NOEST_CHKBOX = "fs.ucm.blkseasonal.noest.chkbox"; 
	
	/**
	 * The period, damping and variance cycle settings each have a checkbox, a spinner and a noest
	 * checkbox key.
	 */
	public static String UCM_CYCLE_PERIOD_CHKBOX = "fs.ucm.cycle.period.chkbox";
	public static String UCM_CYCLE_PERIOD_SPNR = "fs.ucm.cycle.period.spnr";
	public static String UCM_CYCLE_PERIOD_NOEST_CHKBOX = "fs.ucm.cycle.period.noest.chkbox";
	
	public static String UCM_CYCLE_DAMPING_CHKBOX = "fs.ucm.cycle.damping.chkbox";
	public static String UCM_CYCLE_DAMPING_SPNR = "fs.ucm.cycle.damping.spnr";
	public static String UCM_CYCLE_DAMPING_NOEST_CHKBOX = "fs.ucm.cycle.damping.noest.chkbox";
	
	public static String UCM_CYCLE_VARIANCE_CHKBOX = "fs.ucm.cycle.variance.chkbox";
	public static String UCM_CYCLE_VARIANCE_SPNR = "fs.ucm.cycle.variance.spnr";
	public static String UCM_CYCLE_VARIANCE_NOEST_CHKBOX = "fs.ucm.cycle.variance.noest.chkbox";
	
	// ESM Panel
	
	public static String ESM_METHOD_COMBO = "esm.method";
	/**
	 * ESM keys have no fs. prefix at all and start with esm.
	 */
	public static String ESM_SELECTION_CRITERIA_COMBO = "esm.selectioncriteria";
	public static String ESM_FUTNTALTRANSFORMATION_COMBO = "esm.functionaltransform";
	public static String ESM_BOXCOX_SPNR = "esm.boxcoxparam";
	public static String ESM_FORECAST_COMBO = "esm.forecastmethod";
	
	// MSL View key
	public static String MSL_ANALYZERVIEW_PANEL = "MSLView.ModelviewAnalyzerPanel";
	
	// Analyzer view keys
	public static String DEFAULTANALYZER_MAINPANEL = "DefaultModelAnalyzerView.MainPanel";
	/**
	 * The analyzer view keys begin DefaultModelAnalyzerView. rather than an FS-style prefix.
	 */
	public static String DEFAULTANALYZER_MENUTOOLBARPANEL = "DefaultModelAnalyzerView.MenuToolBarPanel";
	
	// Main Panel keys
	public static String MAIN_TABBED_PANE = "fs.main.tabbedpane";
	
	/**
	 * This key shares the MSLView. prefix with MSL_ANALYZERVIEW_PANEL above.
	 */
	public static String SET_AS_BASELINEMODEL_BUTTON = "MSLView.SetAsBaselineModel";
	// CalCntrolpane
	public static String SELECT_DATE_BUTTON = "BaseCalendarView.calcontrolshuttlebtn";
	// MonthCalController
	public static String EVENT_DATE_COMBO = "MonthCalView.monthcombo";
	/**
	 * The calendar keys use BaseCalendarView. and MonthCalView. prefixes; EVENT_DATE_COMBO's value
	 * ends in monthcombo.
	 */
	public static String EVENT_YEAR_SPINNER = "MonthCalView.yearspinner";
	
}
