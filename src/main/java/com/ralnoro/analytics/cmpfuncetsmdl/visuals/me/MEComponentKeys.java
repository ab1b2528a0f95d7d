/*
 * Maps each on-screen text to a property key, so the panels fetch localized wording through
 * ResourceManager.getString instead of holding literal text. FitResultsPanel reads the
 * result-title and download-error keys, and IdComponents reads the model ID label key; some
 * lookups also pass an Object array whose entries fill the pattern in the looked-up text. Each
 * value is matched against the properties file exactly as written, so it has to stay identical to
 * the entry there.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me;

import com.ralnoro.analytics.cmp.resources.ResourceBundleKeys;

/**
 * A class that holds String "keys" into a properties file where text for visual components is localized.
 */
public class MEComponentKeys implements ResourceBundleKeys {

	/** key used when running a fit. */
	public static final String FIT_TASK_NAME = "FitTask.taskName.txt";

	/**
	 * Constants are grouped by the component prefix in their value, so a new key belongs next to
	 * others with the same prefix, and its string also needs an entry in the properties file.
	 */
	public static final String FIT_TASK_ERRMSG = "FitTask.errMsg.txt";

	public static final String FIT_TASK_STATUS_START = "FitTask.statusMsg.txt";

	public static final String FIT_TASK_STATUS_SUCCESS = "FitTask.successMsg.txt";

	public static final String FIT_TASK_STATUS_FAIL = "FitTask.statusErrMsg.txt"; 

	public static final String BOUNDS_PANEL_INFO = "BoundsPanelDet.info.label.txt";

	public static final String BOUNDS_PANEL_DET = "BoundsPanelDet.simpleBounds.title";

	public static final String BOUNDS_INVALIDATA = "BoundsTableColumn.invalidData.error.txt";

	public static final String BOUNDS_NOQUOTES = "BoundsTableColumn.noquotes.error.txt";

	public static final String RESTRICT_PANEL_INFO = "RestrictionPanel.info.label.txt";

	public static final String RESTRICT_PANEL_TITLE = "RestrictionPanel.restrictions.title";

	public static final String SP_EXOG = "SymbolsPanel.InstrumentsExog.checkbox.label.txt";

	public static final String  SP_INTONLY = "SymbolsPanel.InstrumentsIntOnly.checkbox.label.txt";

	public static final String SP_NOINT = "SymbolsPanel.InstrumentsNoInt.checkbox.label.txt";

	public static final String SP_RANGE = "SymbolsPanel.Range.control.label.txt";

	public static final String SP_RANGESTART = "SymbolsPanel.RangeStart.control.label.txt";

	public static final String SP_RANGEEND = "SymbolsPanel.RangeEnd.control.label.txt";

	public static final String SP_VARDEF_TITLE = "SymbolsPanel.VariableDefinition.groupbox.title";

	public static final String FIT_VIEWER_FIT_NUM_TITLE = "FitViewer.FitNumber.fmt.title";
	
	public static final String FIT_VIEWER_FIT_NUM_FULLNAME_TITLE = "FitViewer.FitFullNameNumber.fmt.title";

	public static final String FIT_VIEWER_TAB_SASCODE = "FitViewer.MainTab.SASCode.title";

	public static final String FIT_VIEWER_TAB_RESULTS = "FitViewer.MainTab.Results.title";

	public static final String FIT_VIEWER_FIT_RESULTS = "FitViewer.DisplayFitResults.title";

	public static final String FIT_VIEWER_INDIV_TAB_CODE = "FitViewer.IndividualFitResultsTab.SASCode.title";

	public static final String FIT_VIEWER_INDIV_TAB_RESULTS = "FitViewer.IndividualFitResultsTab.Results.title";

	public static final String FIT_VIEWER_EDIT = "FitViewer.EditButton.control.label.txt";

	public static final String FIT_VIEWER_CLOSE = "FitViewer.CloseButton.control.label.txt";

	public static final String FIT_VIEWER_SUBMIT = "FitViewer.SubmitButton.control.label.txt";

	public static final String FIT_VIEWER_LOG = "FitViewer.LogButton.control.label.txt";


	/** The title of the panel */
	public static final String EQUATIONS_TO_FIT = "SelectEqtoFitPanel.EquationsToFit.title";

	/** Label shown above list of equations that can be added to the fitting. Found in SelectEqtoFitPanel.  */
	public static final String EQUATIONS_AVAIL_TO_FIT = "SelectEqtoFitPanel.EquationsAvailabelToFit.label.txt";

	/** Label shown above list of equations that will be included in the fitting. Found in SelectEqtoFitPanel.  */
	public static final String EQUATIONS_SELECTED_TO_FIT = "SelectEqtoFitPanel.EquationsSelectedForFitting.label.txt";

	public static final String SYMBOL_TABLE_NAME = "SymbolTableModel.name.title";

	public static final String SYMBOL_TABLE_TYPE = "SymbolTableModel.type.title";

	public static final String SYMBOL_TABLE_OUTPUT_DS = "SymbolTableModel.outputToDataset.title";

	public static final String SYMBOL_TABLE_LABEL = "SymbolTableModel.label.title";

	public static final String SYMBOL_TABLE_INIT_VALUE = "SymbolTableModel.initialValue.title";

	public static final String SYMBOL_TABLE_IS_INSTR = "SymbolTableModel.isInstrument.title";

	public static final String SYMBOL_TABLE_UI_PARM = "SymbolTableModel.symboltype.ui.parameter.txt";

	public static final String SYMBOL_TABLE_UI_CONTROL = "SymbolTableModel.symboltype.ui.control.txt";

	public static final String SYMBOL_TABLE_UI_ENDO = "SymbolTableModel.symboltype.ui.endo.txt";

	public static final String SYMBOL_TABLE_UI_EXO = "SymbolTableModel.symboltype.ui.exo.txt";

	public static final String SYMBOL_TABLE_UI_VAR = "SymbolTableModel.symboltype.ui.var.txt";

	public static final String EXPRESSION = "SimpleExpressionTableModel.Expression.label.txt"; 

	public static final String LABEL = "SimpleExpressionTableModel.Label.label.txt";

	public static final String DS_BROWSE_BUTTON = "DatasetSelectionPanel.BrowseButton.action.label";

	public static final String DS_SELECT_DATASET_BUTTON = "DatasetSelectionPanel.SelectDataset.msg.txt";

	public static final String DS_FREQUENCY_TITLE = "FitDatasetSelectionPanel.frequency.title";

	public static final String  DS_INPUT_DATASET_TITLE = "FitDatasetSelectionPanel.InputDataSet.title";

	public static final String DS_FREQUENCY_LABEL = "FitDatasetSelectionPanel.Frequency.label.txt";

	public static final String  DS_MISSINGVALUE_LABEL = "FitDatasetSelectionPanel.MissingValue.label.txt";

	public static final String DS_COVAR_TITLE = "FitDatasetSelectionPanel.Covariance.title";

	public static final String DS_MAPSYMBOLS_LABEL = "FitDatasetSelectionPanel.MapSymbols.title"; 

	public static final String DS_TRACK_BY_EQ = "FitDatasetSelectionPanel.TrackByEquation.label.txt";

	public static final String DS_DELETE_OB = "FitDatasetSelectionPanel.DeleteObservation.label.txt";

	public static final String DS_SPECIFY_INTERVAL = "FitDatasetSelectionPanel.SpecifyInterval.action.label";

	public static final String DS_WEIGHT= "FitDatasetSelectionPanel.Weight.label.txt";

	public static final String DS_SORTBY = "FitDatasetSelectionPanel.SortBy.label.txt";

	public static final String GROUP_DIR_ASC = "GroupDirection.ascending.control.label.txt";

	public static final String GROUP_DIR_NOTSORTED = "GroupDirection.notsorted.control.label.txt";

	public static final String GROUP_DIR_DSC = "GroupDirection.descending.control.label.txt";
	
	/**
	 * IdComponents builds its label from this key only in initComponents, which runs from the
	 * constructor, and places it beside the editable model ID combo box. setSasCodeSummary does
	 * not read the key again, so the label text stays fixed for the component's life.
	 */
	public static final String ID_COMPONENTS_MODELID = "IdComponents.ModelId.label.txt";
	
	/**
	 * displayDownloadError puts this text and RESULTS_DOWNLOAD_2's text into one HTML paragraph,
	 * joined by a <br>, and replaces the editor pane's content with it. FitResultsPanel shows this
	 * when the download throws an IOException, when loading the downloaded page fails, or when no
	 * report file was obtained. The text is inserted without escaping, so markup characters in a
	 * translation are interpreted as HTML.
	 */
	public static final String RESULTS_DOWNLOAD_1 = "FitResultsPanel.download_p1.error.txt";
	
	public static final String RESULTS_DOWNLOAD_2 = "FitResultsPanel.download_p2.error.txt";
	
	/**
	 * FitResultsPanel.title picks this key when the model has no fit output yet and runNum is
	 * above zero. The run number is passed first, as a string, and the model's full name second,
	 * so runNum 2 gives the arguments "2" and the full name.
	 */
	public static final String FIT_RESULTS_TITLE_1 = "FitResultsPanel.FitResultsTitle1.fmt.title";
	
	/**
	 * Chosen when there is no fit output and runNum is zero or negative. The no-argument title()
	 * always passes 0, so it uses this key for an unfitted model; the only argument is the full
	 * name.
	 */
	public static final String FIT_RESULTS_TITLE_2 = "FitResultsPanel.FitResultsTitle2.fmt.title";
	
	/**
	 * Chosen when fit output exists and runNum is zero or below. The arguments are the full name
	 * and a Date built from the output's execution time, which is what the no-argument title()
	 * yields for a fitted model.
	 */
	public static final String FIT_RESULTS_TITLE_3 = "FitResultsPanel.FitResultsTitle3.fmt.title";
	
	/**
	 * Chosen when fit output exists and runNum is above zero. Here the run number comes last,
	 * after the full name and the execution Date, whereas FIT_RESULTS_TITLE_1 takes it first, so
	 * the placeholders in each translated pattern must follow these orders.
	 */
	public static final String FIT_RESULTS_TITLE_4 = "FitResultsPanel.FitResultsTitle4.fmt.title";
	
	public static final String FT_MULTI_FIT = "FCmpFitTask.MultiFitStatmentConfirm.msg.txt";
	
	public static final String FT_NO_INPUT_DS_WARN = "FCmpFitTask.NoInputDataset.error.fmt.txt";
	
	public static final String FT_NO_INPUT_DS_TITLE = "FCmpFitTask.NoInputDataset.fmt.title";
	
	public static final String FT_READONLY_TO_TMP = "FCmpFitTask.ReadOnlyToTmp.confirm.txt";
	
	public static final String FT_MODELEXISTS = "FCmpFitTask.ModelExistsOverwrite.confirm.txt";
	
	public static final String FT_OVERWRITE = "FCmpFitTask.OverwriteExisting.confirm.txt";
	
	public static final String FT_FIT_TIME = "FCmpFitTask.FitMayTakeTime.title";
	
	public static final String FT_FIT_TITLE = "FCmpFitTask.Fit.fmt.title";
	
	public static final String FT_REFIT_TITLE = "FCmpFitTask.Refit.fmt.title";
}
