/*
 * Holds string keys for the studio's Swing components, grouped by screen: the main window toolbar
 * and selectors, the project properties panel, the model view buttons, the event panes and dialog,
 * the hierarchy and series analysis views, the create-project wizard, the property editors for the
 * ARIMA, transfer function, UCM and ESM model types, and the analyzer panels. Every member is a
 * public static String field with an initializer, so the class has no logic and needs no instance.
 * The fields are not final, so any code can reassign one, and because they are static every reader
 * then sees the new value.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.util;

/**
 * The <code>FSUIKeys</code> class holds the name keys of UI components.
 */
public class FSUIKeys {

  //Main Application
  // toolbar keys
  public static String NEW_PROJECT_TBAR_BUTTON = "FS.toolbar.newProject";
  /**
   * Toolbar keys share the prefix "FS.toolbar." and end with a segment for the action, for example
   * "FS.toolbar.openProject".
   */
  public static String OPEN_PROJECT_TBAR_BUTTON = "FS.toolbar.openProject";
  public static String ARCHIVE_TBAR_BUTTON = "FS.toolbar.archive";
  public static String RECONCILE_HIERARCHY_TBAR_BUTTON = "FS.toolbar.reconcileHierarchy";
  public static String FORECAST_PROJECT_TBAR_BUTTON = "FS.toolbar.forecastProject";
  public static String REPORT_AND_STORED_PROCS_TBAR_BUTTON = "FS.toolbar.reportsAndStoredProcs";
  public static String HELP_TBAR_BUTTON = "FS.toolbar.help";
  // viewcombo/labels
  public static String VIEW_SELECTOR_COMBO = "FS.view.selector";
  /**
   * The main window selector, table and label keys do not share one middle segment ("FS.view.",
   * "FS.series.", "FS.filteredtable", "FS.filter.", "FS.server.", "FS.loginName"), so a prefix
   * search finds them only through "FS.".
   */
  public static String SERIES_SELECTOR_COMBO = "FS.series.selector";
  public static String FILTERED_TABLE = "FS.filteredtable";
  public static String FILTER_SELECTION_COMBO = "FS.filter.combo";
  public static String SERVER_NAME_LABEL = "FS.server.name";
  public static String LOGIN_NAME_LABEL = "FS.loginName";

  //Project Properties panel
  public static String WS_SERVER_NAME_PP_TEXTBOX      = "FS.projectProperties.ws.server.name";
  /**
   * The server and project name keys both carry the extra "ws" segment, so a prefix match on
   * "FS.projectProperties.ws." picks up exactly these two.
   */
  public static String PROJECT_NAME_PP_TEXTBOX        = "FS.projectProperties.ws.project.name";
  public static String LOCATION_PP_TEXTBOX            = "FS.projectProperties.location";
  public static String INPUT_DATA_SET_PP_TEXTBOX      = "FS.projectProperties.inputDataSet";
  public static String DESC_PP_TEXTBOX                = "FS.projectProperties.desc";
  public static String CREATED_ON_PP_TEXTBOX          = "FS.projectProperties.createdOn";
  public static String CREATED_BY_PP_TEXTBOX          = "FS.projectProperties.createdBy";
  /**
   * The table, button and label keys here use their own prefixes rather than
   * "FS.projectProperties."; MODEL_VIEW_TABLE's value ends in ".list", so its value and field name
   * name different component kinds.
   */
  public static String MODEL_VIEW_TABLE               = "FS.modelView.list";
  public static String RESULT_VIEW_TABLE              = "FS.resultView.table";
  public static String RECONCILE_BUTTON               = "FS.reconcile.button";
  public static String SERIES_INFO_LABEL              = "FS.series.info.label";

  // Model View Tabs
  public static String SET_AS_FORECAST_COMBO        =  "FS.modelView.SetAsForecast";

  /**
   * The model view button values mix capitalized and lowercase last segments ("AddNewModel" beside
   * "viewModel"), and string keys match only on exact case and spelling, so values should be
   * copied rather than retyped.
   */
  public static String ADD_NEW_MODEL_BUTTON           = "FS.modelView.AddNewModel";
  public static String VIEW_MODEL_BUTTON            = "FS.modelView.viewModel";
  public static String EDIT_MODEL_BUTTON            = "FS.modelView.EditModel";
  public static String COPY_MODEL_BUTTON            = "FS.modelView.CopyModel";
  public static String DELETE_MODEL_BUTTON          = "FS.modelView.DeleteModel";
  public static String COMPARE_MODELS_BUTTON          = "FS.modelView.CompareModel";
  public static String MSL_CODE_BUTTON                = "FS.modelView.mslCode";
  
  // Result View Events Pane
  public static String EVENT_NAME_TEXTBOX           = "FS.event.name";
  /**
   * The options textbox key "FS.event.options" is also the leading part of the options edit button
   * key and of every Event Options Dialog key below, so a prefix match on it returns all of them.
   */
  public static String EVENT_DESC_TEXTBOX           = "FS.event.desc";  
  public static String EVENT_MODELGEN_COMBO         = "FS.event.modelgen.value";
  public static String EVENT_OCCURRENCE_LISTBOX     = "FS.event.occurrence.list";
  public static String EVENT_OPTIONS_TEXTBOX        = "FS.event.options";
  public static String EVENT_RECURRENCE_LABEL       = "FS.event.recurrence.value";
  public static String EVENT_TYPE_LABEL             = "FS.event.type.value";
  public static String EVENT_EDIT_OPTIONS_BUTTON    = "FS.event.options.edit.button";
  public static String EVENT_EDIT_RECURRENCE_BUTTON = "FS.event.recurrence.edit.button";
  
  // Event Options Dialog
  public static String EVENT_OPTIONS_DURATION_SPINNER = "FS.event.options.duration.spinner";  
  /**
   * The offset setting is split into two keys, a magnitude spinner and a direction combo, that
   * share the "FS.event.options.offset." segment.
   */
  public static String EVENT_OPTIONS_OFFSET_MAG_SPINNER = "FS.event.options.offset.mag.spinner";
  public static String EVENT_OPTIONS_OFFSETDIR_COMBO = "FS.event.options.offset.direction";  
  public static String EVENT_OPTIONS_SLOPE_COMBO = "FS.event.options.slope";
  
  //Events Information Panel  
  public static String EVENTS_INFO_DESC_LABEL = "FS.eventinfo.desc.value";
  /**
   * Information panel keys use the separate "FS.eventinfo." prefix and each ends in ".value", as
   * the event type and recurrence label keys above also do.
   */
  public static String EVENTS_INFO_TYPE_LABEL= "FS.eventinfo.type.value";
  public static String EVENTS_INFO_OCCURRENCE_LABEL  = "FS.eventinfo.occurrence.value";
  
  
  /**
   * The model name and details keys sit outside any commented group and use the short "FS.model."
   * prefix.
   */
  public static String MODEL_NAME_TEXTBOX             = "FS.model.name";
  public static String MODEL_DETAILS_TEXTBOX          = "FS.model.details";

  // hierarchy tree panel
  public static String HIERARCHY_PANEL                = "FS.hierarchy";
  /**
   * The menu toolbar panel key extends the view panel key "FS.seriesAnalysis.view" with
   * ".menuToolbarPanel", and SA_VIEW_MENUBAR shares the "FS.seriesAnalysis." prefix with the SA
   * View keys further down.
   */
  public static String SERIES_PROPERTIES_PANEL        = "FS.seriesproperties.panel";
  public static String SERIES_ANALYSIS_VIEW_PANEL	  = "FS.seriesAnalysis.view";
  public static String SERIES_ANALYSIS_VIEW_MENUPANEL	  = "FS.seriesAnalysis.view.menuToolbarPanel";
  public static String SA_VIEW_MENUBAR                = "FS.seriesAnalysis.menubar";
  
  //create project wizard
  //step-1
  public static String STEP1_WIZARD_PROJECT_NAME= "FS.wizard.step1.project.name";
  /**
   * Wizard keys put the step in the second segment, "FS.wizard.step1." here and "FS.wizard.step3."
   * below; the class defines keys only for steps 1 and 3.
   */
  public static String STEP1_WIZARD_PROJECT_DESC= "FS.wizard.step1.project.desc";

  //step-3
  public static String STEP3_WIZARD_DATAVARS_LIST= "FS.wizard.step3.datavars.list";
  /**
   * Step 3 has six list keys but five shuttle button keys: timeid, byvars, depvars, indepvars and
   * reportvars each have a button, while the datavars list has none.
   */
  public static String STEP3_WIZARD_TIMEID_LIST= "FS.wizard.step3.timeid.list";
  public static String STEP3_WIZARD_BYVARS_LIST= "FS.wizard.step3.byvars.list";
  public static String STEP3_WIZARD_DEPVARS_LIST= "FS.wizard.step3.depvars.list";
  public static String STEP3_WIZARD_INDEPVARS_LIST= "FS.wizard.step3.indepvars.list";
  public static String STEP3_WIZARD_REPORTVARS_LIST= "FS.wizard.step3.reportvars.list";
  /**
   * Each button key is "FS.wizard.step3." plus its list's segment plus ".shuttle.button", so
   * "FS.wizard.step3.byvars.list" pairs with "FS.wizard.step3.byvars.shuttle.button".
   */
  public static String STEP3_WIZARD_TIMEID_SHUTTLE_BUTTON = "FS.wizard.step3.timeid.shuttle.button";
  public static String STEP3_WIZARD_BYVARS_SHUTTLE_BUTTON = "FS.wizard.step3.byvars.shuttle.button";
  public static String STEP3_WIZARD_DEPVARS_SHUTTLE_BUTTON = "FS.wizard.step3.depvars.shuttle.button";
  public static String STEP3_WIZARD_INDEPVARS_SHUTTLE_BUTTON = "FS.wizard.step3.indepvars.shuttle.button";
  public static String STEP3_WIZARD_REPORTVARS_SHUTTLE_BUTTON = "FS.wizard.step3.reportvars.shuttle.button";
  
//SA View
  public static String SA_VIEW_FTRANSFORM_COMBO              = "FS.seriesAnalysis.ftransform";
  /**
   * Series analysis transform keys keep separate values for SDIFF ("sdiff") and SEASONALDIFF
   * ("seasonaldiff"), so the two combos never share a key.
   */
  public static String SA_VIEW_BOXCOX_COMBO                  = "FS.seriesAnalysis.boxcox";
  public static String SA_VIEW_SDIFF_COMBO                   = "FS.seriesAnalysis.sdiff";
  public static String SA_VIEW_SEASONALDIFF_COMBO            = "FS.seriesAnalysis.seasonaldiff";
  public static String SA_VIEW_CASCADE_BUTTON				 = "FS.seriesAnalysis.cascade";
  public static String SA_VIEW_TILE_BUTTON					 = "FS.seriesAnalysis.tile";
  
  // ******************************************************************************
  //  Begin Create Model  keys  
  //*******************************************************************************
  // ******************************************************************************
  //   Keys related to Properties of specific model types
  // ******************************************************************************
  
  // ******************************************************************************
  // ARIMA model keys.
  // ******************************************************************************
  
  public static String ARIMA_SPEC_TRANFORMATION_COMBO                  = "fs.arima.spec.tranform";  
  /**
   * Model type keys switch to a lowercase "fs." prefix; "fs.arima..." and "FS.arima..." are
   * different strings, so these values must keep their lowercase form.
   */
  public static String ARIMA_SPEC_FORECAST_COMBO                       = "fs.arima.spec.forecast"; 
  // input variables for simple Orders
  public static String ARIMA_SPEC_SIMPLE_AUTOREG_SPNR         = "fs.arima.spec.simple.autoreg";
  /**
   * ARIMA orders come as two sets of three spinners, autoreg, diff and ma, told apart only by the
   * "simple" or "seasonal" segment.
   */
  public static String ARIMA_SPEC_SIMPLE_DIFF_SPNR            = "fs.arima.spec.simple.diff"; 
  public static String ARIMA_SPEC_SIMPLE_MA_SPNR              = "fs.arima.spec.simple.ma";
  // input variables for seasonal Orders
  public static String ARIMA_SPEC_SEASONAL_AUTOREG_SPNR         = "fs.arima.spec.seasonal.autoreg";
  public static String ARIMA_SPEC_SEASONAL_DIFF_SPNR            = "fs.arima.spec.seasonal.diff"; 
  public static String ARIMA_SPEC_SEASONAL_MA_SPNR              = "fs.arima.spec.seasonal.ma";

  
  // ******************************************************************************
  // Simple transfer function model keys.
  // ****************************************************************************** 
  
  public static String TRNSFRFTN_SMPL_TRANFORMATION_COMBO                     = "fs.trnsfrFtn.transform"; 
  /**
   * Transfer function keys are one transform combo and eight spinners under "fs.trnsfrFtn.": a
   * Box-Cox parameter, a lag, and simple and seasonal pairs for Diff, Num and Den.
   */
  public static String TRNSFRFTN_SMPL_BOXCOXPARAM_SPNR         = "fs.trnsfrFtn.boxcox";
  public static String TRNSFRFTN_SMPL_LAG_SPNR                 = "fs.trnsfrFtn.lag";
  public static String TRNSFRFTN_SMPL_SIMPLEDIFF_SPNR          = "fs.trnsfrFtn.simleDiff";
  public static String TRNSFRFTN_SMPL_SEASONALDIFF_SPNR        = "fs.trnsfrFtn.seasonalDiff";
  public static String TRNSFRFTN_SMPL_SIMPLENUM_SPNR           = "fs.trnsfrFtn.simpleNum";
  public static String TRNSFRFTN_SMPL_SEASONALNUM_SPNR         = "fs.trnsfrFtn.seasonalNum";
  public static String TRNSFRFTN_SMPL_SIMPLEDEN_SPNR           = "fs.trnsfrFtn.simpleDen";
  public static String TRNSFRFTN_SMPL_SEASONALDEN_SPNR         = "fs.trnsfrFtn.seasonalDen";
  
  // ******************************************************************************
  // UCM model keys.
  // ****************************************************************************** 
  
  
  public static String UCM_TRANFORMATION_DEP_COMBO           = "fs.ucm.tranform.dep";
  /**
   * The Box-Cox spinner's value ends in the generic ".spnr" rather than naming Box-Cox, so it
   * can't be found by searching values for "boxcox".
   */
  public static String UCM_TRANFORMATION_BOXCOX_SPNR           = "fs.ucm.tranform.spnr";  
  public static String UCM_TRANFORMATION_FORECAST_COMBO      = "fs.ucm.tranform.forecast";
 
		  
  // irregular properties  
  public static String UCM_IREREGULAR_CHKBOX           = "fs.ucm.irregular";
  /**
   * The irregular, level, slope and autoreg groups each start with a key of the component alone,
   * such as "fs.ucm.level", followed by keys that append a setting.
   */
  public static String UCM_IREREGULAR_VARIANCE_CHKBOX  = "fs.ucm.irregular.variance";
  public static String UCM_IREREGULAR_NOEST_CHKBOX     = "fs.ucm.irregular.noest";
  
  // level properties
  public static String UCM_LEVEL_CHKBOX            = "fs.ucm.level";
  /**
   * Level and slope each pair a variance checkbox with a variance spinner, told apart by the
   * ".chkbx" and ".spnr" endings, plus a ".noest" checkbox; the irregular group has the variance
   * checkbox but no spinner.
   */
  public static String UCM_LEVEL_VARIANCE_CHKBOX   = "fs.ucm.level.variance.chkbx";
  public static String UCM_LEVEL_VARIANCE_SPNR     = "fs.ucm.level.variance.spnr";
  public static String UCM_LEVEL_NOEST_CHKBOX      = "fs.ucm.level.noest";
  
  // slope properties
  public static String UCM_SLOPE_CHKBOX            = "fs.ucm.slope";
  public static String UCM_SLOPE_VARIANCE_CHKBOX   = "fs.ucm.slope.variance.chkbx";
  public static String UCM_SLOPE_VARIANCE_SPNR     = "fs.ucm.slope.variance.spnr";
  public static String UCM_SLOPE_NOEST_CHKBOX      = "fs.ucm.slope.noest";
  
  // Auto Regressive properties
  public static String UCM_AUTOREG_CHKBOX             = "fs.ucm.autoreg";
  public static String UCM_AUTOREG_INITDAMP_CHKBOX    = "fs.ucm.autoreg.initdamp.chkbx";
  public static String UCM_AUTOREG_INITDAMP_SPNR      = "fs.ucm.autoreg.initdamp.spnr";
  /**
   * Autoregressive keys form checkbox and spinner pairs for initdamp and initvari, each followed
   * by a noest key; the two noest fields are named _SPNR but their values end in ".chkbx".
   */
  public static String UCM_AUTOREG_DAMPNOEST_SPNR     = "fs.ucm.autoreg.dampnoest.chkbx";
  public static String UCM_AUTOREG_INITVARI_CHKBOX    = "fs.ucm.autoreg.initvari.chkbx";
  public static String UCM_AUTOREG_INITVARI_SPNR      = "fs.ucm.autoreg.initvari.spnr";
  public static String UCM_AUTOREG_VARINOEST_SPNR     = "fs.ucm.autoreg.varinoest.chkbx";
  
  //Dependent Lag Properties.
  public static String UCM_DEPLAG_CHKBOX           = "fs.ucm.deplag.chkbx";
  /**
   * Dependent lag keys are a checkbox, a lags text box, a phi checkbox and text box pair, and a
   * noest checkbox; both phi values use the segment "intiphi" as written.
   */
  public static String UCM_DEPLAG_LAGS_TXTBOX       = "fs.ucm.deplag.lag.txtbox";
  public static String UCM_DEPLAG_PHI_CHKBOX      = "fs.ucm.deplag.intiphi.chkbox";
  public static String UCM_DEPLAG_PHI_TXTBOX      = "fs.ucm.deplag.intiphi.txtbox";
  public static String UCM_DEPLAG_NOEST_CHKBOX      = "fs.ucm.deplag.noest.chkbox";
  
  // Seasonal Properties
  public static String UCM_SEASONAL_TYPE_COMBO         = "fs.ucm.seasonal.type.combo";
  /**
   * Seasonal values end in ".combo", ".spnr", ".chkbx" or ".chkbox", with both checkbox spellings
   * in this one group.
   */
  public static String UCM_SEASONAL_LENGTH_SPNR        = "fs.ucm.seasonal.length.spnr";
  public static String UCM_SEASONAL_INITVAR_CHKBOX     = "fs.ucm.seasonal.initvari.chkbx";
  public static String UCM_SEASONAL_INITVAR_SPNR       = "fs.ucm.seasonal.initvari.spnr";
  public static String UCM_SEASONAL_NOEST_CHKBOX       = "fs.ucm.seasonal.noest.chkbox";
 
  // Block Seasonal Properties
  public static String UCM_BLKSEASONAL_TYPE_COMBO      = "fs.ucm.blkseasonal.type.combo";
  /**
   * Block seasonal keys follow the seasonal ones under "fs.ucm.blkseasonal." and add size and
   * number spinners and an offset checkbox and spinner pair.
   */
  public static String UCM_BLKSEASONAL_SIZE_SPNR       = "fs.ucm.blkseasonal.size.spnr";
  public static String UCM_BLKSEASONAL_NUMBER_SPNR     = "fs.ucm.blkseasonal.number.spnr";
  public static String UCM_BLKSEASONAL_OFFSET_CHKBOX        = "fs.ucm.blkseasonal.offset.chkbox";
  public static String UCM_BLKSEASONAL_OFFSET_SPNR      = "fs.ucm.blkseasonal.offset.spnr";
  public static String UCM_BLKSEASONAL_INITVAR_CHKBOX  ="fs.ucm.blkseasonal.initvari.chkbx";
  public static String UCM_BLKSEASONAL_INITVAR_SPNR    = "fs.ucm.blkseasonal.initvari.spnr";
  public static String UCM_BLKSEASONAL_NOEST_CHKBOX  ="fs.ucm.blkseasonal.noest.chkbox";
  
  //  Cycle Properties
  public static String UCM_CYCLE_PERIOD_CHKBOX     = "fs.ucm.cycle.period.chkbox";
  /**
   * Cycle keys form three triples, period, damping and variance, each a checkbox, a spinner and a
   * noest checkbox under "fs.ucm.cycle.".
   */
  public static String UCM_CYCLE_PERIOD_SPNR       = "fs.ucm.cycle.period.spnr";
  public static String UCM_CYCLE_PERIOD_NOEST_CHKBOX  = "fs.ucm.cycle.period.noest.chkbox";
  public static String UCM_CYCLE_DAMPING_CHKBOX    = "fs.ucm.cycle.damping.chkbox";
  public static String UCM_CYCLE_DAMPING_SPNR      = "fs.ucm.cycle.damping.spnr";
  public static String UCM_CYCLE_DAMPING_NOEST_CHKBOX = "fs.ucm.cycle.damping.noest.chkbox";
  public static String UCM_CYCLE_VARIANCE_CHKBOX   = "fs.ucm.cycle.variance.chkbox";
  public static String UCM_CYCLE_VARIANCE_SPNR     = "fs.ucm.cycle.variance.spnr";
  public static String UCM_CYCLE_VARIANCE_NOEST_CHKBOX  = "fs.ucm.cycle.variance.noest.chkbox";
  
  
  
  // ******************************************************************************
  // ESM model keys.
  // ****************************************************************************** 
  public static String ESM_METHOD_COMBO 			   = "esm.method";
  /**
   * ESM keys have neither "FS." nor "fs." and start directly with "esm."; ESM_BOXCOX_SPNR maps to
   * "esm.boxcoxparam".
   */
  public static String ESM_SELECTION_CRITERIA_COMBO    = "esm.selectioncriteria";
  public static String ESM_FUTNTALTRANSFORMATION_COMBO = "esm.functionaltransform";
  public static String ESM_BOXCOX_SPNR                 = "esm.boxcoxparam";
  public static String ESM_FORECAST_COMBO              = "esm.forecastmethod";

  
  // Analyzer View Panel Keys
  public static String MSL_ANALYZERVIEW_PANEL      = "MSLView.ModelviewAnalyzerPanel";
  
  // Default Analyzer Panel Keys
  public static String DEFAULTANALYZER_MAINPANEL  = "DefaultModelAnalyzerView.MainPanel";
  /**
   * Analyzer keys use "MSLView." and "DefaultModelAnalyzerView." as prefixes, so they fall outside
   * every "FS." or "fs." grouping in this class.
   */
  public static String DEFAULTANALYZER_MENUTOOLBARPANEL  = "DefaultModelAnalyzerView.MenuToolBarPanel";
}
