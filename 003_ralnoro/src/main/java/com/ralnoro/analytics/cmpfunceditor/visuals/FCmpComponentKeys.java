/*
 * Holds string constants that name entries for the function editor's menus, panels, browsers,
 * background task messages and confirmation dialogs, so code elsewhere can refer to each entry
 * through a field instead of repeating the literal. The class only declares public static final
 * String fields on top of those it inherits from CommonKeys. It has no methods, no state that
 * changes and no order of calls. Because each value is a compile-time constant, Java copies it
 * into every class that reads it, so a changed value reaches callers only once they are recompiled
 * too.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals;

import com.ralnoro.analytics.cmp.resources.CommonKeys;

/**
 * Extending CommonKeys lets callers reach inherited constants and these through one type name; a
 * field declared here with the same name as an inherited one would hide the inherited field for
 * code that names it through this class.
 */
public class FCmpComponentKeys extends CommonKeys {

	// The following are FCmp MenuManager entries
	public final static String LABEL_FCMP_SAVE = "FCmp.menu.save.txt";
	public final static String TOOLTIP_FCMP_SAVE = "FCmp.menu.save.tip";

	public final static String LABEL_FCMP_PRINT = "FCmp.menu.print.txt";
	public final static String TOOLTIP_FCMP_PRINT = "FCmp.menu.print.tip";

	// Properties - Labels and Tool Tips
	public final static String ICON_FCMP_PROPERTIES = "FCmp.menu.properties.image";
	public final static String LABEL_FCMP_PROPERTIES = "FCmp.menu.properties.txt";
	public final static String TOOLTIP_FCMP_PROPERTIES = "FCmp.menu.properties.tip";

	// Undo - Labels, Key Accelerator Strings and Tool Tips
	public final static String LABEL_FCMP_UNDO = "FCmp.menu.undo.txt";
	public final static String ACCEL_FCMP_UNDO = "FCmp.menu.undo.action.key";
	public final static String TOOLTIP_FCMP_UNDO = "FCmp.menu.undo.tip";

	// Redo - Labels, Key Accelerator Strings and Tool Tips
	public final static String LABEL_FCMP_REDO = "FCmp.menu.redo.txt";
	public final static String ACCEL_FCMP_REDO = "FCmp.menu.redo.action.key";
	public final static String TOOLTIP_FCMP_REDO = "FCmp.menu.redo.tip";

	// Cut - Labels, Key Accelerator Strings and Tool Tips
	public final static String LABEL_FCMP_CUT = "FCmp.menu.cut.txt";
	public final static String ACCEL_FCMP_CUT = "FCmp.menu.cut.action.key";
	public final static String TOOLTIP_FCMP_CUT = "FCmp.menu.cut.tip";

	// Copy - Labels, Key Accelerator Strings and Tool Tips
	public final static String LABEL_FCMP_COPY = "FCmp.menu.copy.txt";
	public final static String ACCEL_FCMP_COPY = "FCmp.menu.copy.action.key";
	public final static String TOOLTIP_FCMP_COPY = "FCmp.menu.copy.tip";

	// Paste - Labels, Key Accelerator Strings and Tool Tips
	public final static String LABEL_FCMP_PASTE = "FCmp.menu.paste.txt";
	public final static String ACCEL_FCMP_PASTE = "FCmp.menu.paste.action.key";
	public final static String TOOLTIP_FCMP_PASTE = "FCmp.menu.paste.tip";

	// Delete - Labels and Tool Tips
	public final static String LABEL_FCMP_DELETE = "FCmp.menu.delete.txt";
	public final static String TOOLTIP_FCMP_DELETE = "FCmp.menu.delete.tip";

	// Select - icons, Labels and Tool Tips
	public final static String ICON_FCMP_SELECT = "FCmp.menu.select.image";
	public final static String LABEL_FCMP_SELECT = "FCmp.menu.select.txt";
	public final static String TOOLTIP_FCMP_SELECT = "FCmp.menu.select.tip";

	// Clear - icons, Labels and Tool Tips
	public final static String ICON_FCMP_CLEAR = "FCmp.menu.clear.image";
	public final static String LABEL_FCMP_CLEAR = "FCmp.menu.clear.txt";
	public final static String TOOLTIP_FCMP_CLEAR = "FCmp.menu.clear.tip";

	// Find - icons, Labels and Tool Tips
	public final static String ICON_FCMP_FIND = "FCmp.menu.find.image";
	public final static String LABEL_FCMP_FIND = "FCmp.menu.find.txt";
	public final static String ACCEL_FCMP_FIND = "FCmp.menu.find.action.key";
	public final static String TOOLTIP_FCMP_FIND = "FCmp.menu.find.tip";

	// Submit - icons, Labels and Tool Tips
	public final static String ICON_FCMP_SUBMIT = "FCmp.menu.submit.image";
	public final static String LABEL_FCMP_SUBMIT = "FCmp.menu.submit.txt";
	public final static String TOOLTIP_FCMP_SUBMIT = "FCmp.menu.submit.tip";

	// Tree labels for element summary panel
	public final static String TREE_ELEMENT_NAME = "FCmp.elementTableTree.element.name.label.txt";
	public final static String TREE_ELEMENT_DESCRIPTION = "FCmp.elementTableTree.element.description.label.txt";
	public final static String TREE_ELEMENT_CHANGE_DATE = "FCmp.elementTableTree.element.dateChanged.label.txt";
	public final static String TREE_ELEMENT_PATH = "FCmp.elementTableTree.element.serverPhysicalPath.label.txt";
	public final static String TREE_ELEMENT_LIBRARY = "FCmp.elementTableTree.element.library.label.txt";
	public final static String TREE_ELEMENT_DATASET = "FCmp.elementTableTree.element.dataset.label.txt";
	public final static String TREE_ELEMENT_PACKAGE = "FCmp.elementTableTree.element.package.label.txt";
	public final static String TREE_ELEMENT_GROUP = "FCmp.elementTableTree.element.group.label.txt";

	// Load Library Task Messages
	public final static String LOAD_LIBRARY_ERR_MSG = "FCmp.loadLibraryTask.errMsg.txt";
	public final static String LOAD_LIBRARY_STATUS = "FCmp.loadLibraryTask.statusMsg.txt";
	public final static String LOAD_LIBRARY_SUCCESS = "FCmp.loadLibraryTask.successMsg.txt";
	public final static String LOAD_LIBRARY_STATUS_ERR = "FCmp.loadLibraryTask.statusErrMsg.txt";
	
	// Load Element Summary Task Messages
	public final static String LOAD_ELEMENT_SUMMARY_ERR_MSG = "FCmp.loadElementSummaryTask.errMsg.txt";
	public final static String LOAD_ELEMENT_SUMMARY_STATUS = "FCmp.loadElementSummaryTask.statusMsg.txt";
	public final static String LOAD_ELEMENT_SUMMARY_SUCCESS = "FCmp.loadElementSummaryTask.successMsg.txt";
	public final static String LOAD_ELEMENT_SUMMARY_STATUS_ERR = "FCmp.loadElementSummaryTask.statusErrMsg.txt";
	
	// Map Library Task
	public final static String MAP_LIBRARY_ERR_MSG = "FCmp.mapLibraryTask.errMsg.txt";
	public final static String MAP_LIBRARY_STATUS = "FCmp.mapLibraryTask.statusMsg.txt";
	public final static String MAP_LIBRARY_SUCCESS = "FCmp.mapLibraryTask.successMsg.txt";
	public final static String MAP_LIBRARY_STATUS_ERR = "FCmp.mapLibraryTask.statusErrMsg.txt";
	public final static String MAP_LIBRARY_UNABLE_LOCATE = "FCmp.mapLibraryTask.warningMsg.txt";
	
	//	Load Element Task
	public final static String LOAD_ELEMENT_ERR_MSG = "FCmp.loadElementTask.errMsg.fmt.txt";
	public final static String LOAD_ELEMENT_STATUS = "FCmp.loadElementTask.statusMsg.fmt.txt";
	public final static String LOAD_ELEMENT_SUCCESS = "FCmp.loadElementTask.successMsg.fmt.txt";
	public final static String LOAD_ELEMENT_STATUS_ERR = "FCmp.loadElementTask.statusErrMsg.fmt.txt";
	
	// Identity Panel Labels
	public final static String LABEL_NAME = "FCmp.IdentityPanel.name.label.txt";
	public final static String LABEL_DESC = "FCmp.IdentityPanel.description.label.txt";
	public final static String LABEL_DETAILS = "FCmp.IdentityPanel.details.label.txt";
	public final static String LABEL_GROUP = "FCmp.IdentityPanel.group.label.txt";
	public final static String LABEL_LIBRARY = "FCmp.IdentityPanel.library.label.txt";
	public final static String LABEL_DATASET = "FCmp.IdentityPanel.dataset.label.txt";
	
	// Function Identity Panel Labels
	public final static String LABEL_INCLUDE_LIBS = "FCmp.FunctionIdentityPanel.includeLibraries.label.txt";
	public final static String LABEL_INCLUDE_LIBS_TT = "FCmp.FunctionIdentityPanel.includeLibrariesTT.txt";
	public final static String LABEL_INPUT_ARGS = "FCmp.FunctionIdentityPanel.args.label.txt";
	public final static String LABEL_INPUT_ARGS_TT = "FCmp.FunctionIdentityPanel.argsTT.txt";
	public final static String LABEL_PACKAGE = "FCmp.FunctionIdentityPanel.package.label.txt";
	public final static String LABEL_VARARGS = "FCmp.FunctionIdentityPanel.varargs.label.txt";
	public final static String LABEL_I_FUNCTION = "FCmp.FunctionIdentityPanel.function.label.txt";	
	public final static String LABEL_I_SUBROUTINE = "FCmp.FunctionIdentityPanel.subroutine.label.txt";
	

	// Error Messages - Identity Panel
	public final static String ERRMSG_SASNAME_INVALID = "FCmp.IdentityPanel.errmsg.badSASName.fmt.txt";
	public final static String ERRMSG_SASNAME_NOSPACE = "FCmp.IdentityPanel.errmsg.embeddedSpaces.txt";
	public final static String ERRMSG_SASNAME_NODATA = "FCmp.IdentityPanel.errmsg.nodata.txt";
	
	// Image Names
	public final static String NUMERIC_IMAGE = "VariableTypeNumeric.image";
	public final static String CHAR_IMAGE = "VariableTypeChar.image";
	public final static String DATE_IMAGE = "VariableTypeDate.image";
	public final static String RIGHT_ARROW_IMAGE = "RightArrow.image";
	public final static String SEARCH_PATH_IMAGE = "InSearchPath.image";
	public final static String SEARCH_PATH_TXT = "InSearchPath.txt";
	public final static String IN_RISK_ENV_IMAGE = "InRiskEnvironment.image";
	public final static String IN_RISK_ENV_TXT = "InRiskEnvironment.txt";	
	
	// FCMP Input Panel
	public final static String FCMP_COMP_COULD_NOT_CREATE_VIEW = "FCmp.Comp.CouldNotCreateView.txt";

	/**
	 * The input panel strings share the prefix FCmp.Comp.Str. The three library-not-writable
	 * messages share FCmp.Comp.Msg.LibraryNotWritable and differ only in the operation named
	 * before txt: Create, Rename or Delete.
	 */
	public final static String FCMP_COMP_STR_BODY = "FCmp.Comp.Str.Body.txt";
	public final static String FCMP_COMP_STR_NUMERIC = "FCmp.Comp.Str.Numeric.txt";
	public final static String FCMP_COMP_STR_CHAR = "FCmp.Comp.Str.Character.txt";
	public final static String FCMP_COMP_STR_RETTYPE = "FCmp.Comp.Str.ReturnType.txt";

	public final static String FCMP_COMP_MSG_LIBNOWRITE_CREATE = "FCmp.Comp.Msg.LibraryNotWritable.Create.txt";
	public final static String FCMP_COMP_MSG_LIBNOWRITE_RENAME = "FCmp.Comp.Msg.LibraryNotWritable.Rename.txt";
	public final static String FCMP_COMP_MSG_LIBNOWRITE_DELETE = "FCmp.Comp.Msg.LibraryNotWritable.Delete.txt";
	/**
	 * Both missing-dataset values leave the FCmp.Comp prefix their field names suggest and sit
	 * directly under FCmp, for example FCmp.NoDataSet.fmt.txt.
	 */
	public final static String FCMP_COMP_MSG_DSNOEXIST = "FCmp.NoDataSet.fmt.txt";
	public final static String FCMP_COMP_MSG_LIBDSNOEXIST = "FCmp.NoDataSetNoLib.fmt.txt";

	
	// FCMP Data Browser resources
	public final static String FCMP_BR_FIND_LIB_NAME = "Browser.FindLibraryName.label.txt";
	public final static String FCMP_BR_FIND_DS_NAME = "Browser.FindDatasetName.label.txt";
	public final static String FCMP_BR_COL_FULLNAME = "Browser.Fullname.Column.label.txt";
	public final static String FCMP_BR_COL_KIND = "Browser.Kind.Column.label.txt";
	public final static String FCMP_BR_COL_LABEL = "Browser.Description.Column.label.txt";
	
	// FCMP Function Browser resources
	public final static String FCMP_FUNC_BR_FIND_PKG_NAME = "FunctionBrowser.FindPackageName.label.txt";
	public final static String FCMP_FUNC_BR_FIND_FUNC_NAME = "FunctionBrowser.FindFunctionName.label.txt";
	
	// FCMP Model Browser resources
	public final static String FCMP_MODEL_BR_FIND_NAME ="ModelBrowser.FindModelName.label.txt";
	public final static String FCMP_MODEL_BR_FIND_INTERVAL_NAME =  "ModelBrowser.FindIntervalName.label.txt";
	public final static String FCMP_FUNC_BR_FIND_BTN_NAME = "Browser.FindButton.action.label";
	public final static String FCMP_FUNC_BR_INTERVAL_BTN_NAME = "ModelBrowser.IntervalButton.action.label";
	public final static String FCMP_MODEL_BR_FIND_PANEL_TITLE = "ModelBrowser.Find.title";
	public final static String FCMP_FUNC_BR_FIND_PANEL_TITLE = "FunctionBrowser.Find.title";
	public final static String FCMP_MODEL_BR_TYPES = "ModelBrowser.Types.label.txt";
	public final static String FCMP_MODEL_BR_TYPES_FITTED = "ModelBrowser.Types.fitted.label.txt";
	public final static String FCMP_MODEL_BR_TYPES_SPEC = "ModelBrowser.Types.spec.label.txt";
	public final static String FCMP_MODEL_BR_INTERVAL_TITLE = "ModelBrowser.Interval.title";
	/**
	 * Each T_ field maps to ModelBrowser.Table.<Column>.title, one field per column name, from
	 * Library through FullName.
	 */
	public final static String FCMP_MODEL_BR_T_LIBRARY = "ModelBrowser.Table.Library.title";
	public final static String FCMP_MODEL_BR_T_DATASET = "ModelBrowser.Table.Dataset.title";
	public final static String FCMP_MODEL_BR_T_NAME = "ModelBrowser.Table.Name.title";
	public final static String FCMP_MODEL_BR_T_INTERVAL = "ModelBrowser.Table.Interval.title";
	public final static String FCMP_MODEL_BR_T_GROUP = "ModelBrowser.Table.Group.title";
	public final static String FCMP_MODEL_BR_T_LABEL = "ModelBrowser.Table.Label.title";
	public final static String FCMP_MODEL_BR_T_INPUT_DATASET = "ModelBrowser.Table.InputDataset.title";
	public final static String FCMP_MODEL_BR_T_SEARCH_PATH = "ModelBrowser.Table.SearchPath.title";
	public final static String FCMP_MODEL_BR_T_FULLNAME = "ModelBrowser.Table.FullName.title";

	// FCMP MoveEntity library and dataset messages
	public final static String FCMP_MOVE_NOLIB = "FCmp.MoveEntity.Msg.LibraryDoesntExist.Move.fmt.txt";
	public final static String FCMP_MOVE_NOLIBWRITE = "FCmp.MoveEntity.Msg.LibraryNotWritable.Move.fmt.txt";
	public final static String FCMP_MOVE_NODSWRITE = "FCmp.MoveEntity.Msg.DatasetWritable.Move.fmt.txt";
	// MoveEntity Confirmation messages
	public final static String MOVE_FUNCTION_TITLE = "FCmp.MoveEntityConfirmFunction.fmt.title";
	public final static String MOVE_FUNCTION_MSG = "FCmp.MoveEntityConfirmFunction.fmt.txt";
	public final static String MOVE_FITTED_TITLE = "FCmp.MoveEntityConfirmFittedModel.fmt.title";
	public final static String MOVE_FITTED_MSG = "FCmp.MoveEntityConfirmFittedModel.txt";
	public final static String MOVE_SPEC_TITLE = "FCmp.MoveEntityConfirmModelTemplate.fmt.title";
	public final static String MOVE_SPEC_MSG = "FCmp.MoveEntityConfirmModelTemplate.fmt.txt";
	// Move Location label
	public final static String MOVE_LOCATION_LABEL = "FCmp.MoveNewLocation.label.txt";
	// Move on existing target
	public final static String MOVE_ENTITY_EXISTS_TITLE = "FCmp.MoveAlreadyExistsConfirm.title";
	public final static String MOVE_ENTITY_EXISTS_MSG = "FCmp.MoveAlreadyExistsConfirm.fmt.txt";
	// Move status messages
	public final static String MOVE_ENTITY_STATUS_START = "FCmp.MoveEntity.StatusMsg.Begin.fmt.txt";
	public final static String MOVE_ENTITY_STATUS_SUCCESS = "FCmp.MoveEntity.StatusMsg.Success.fmt.txt";
	public final static String MOVE_ENTITY_STATUS_FAIL = "FCmp.MoveEntity.StatusMsg.Failed.fmt.txt";
	public final static String MOVE_ENTITY_STATUS_ABORT = "FCmp.MoveEntity.StatusMsg.Aborted.fmt.txt";
	// Delete Entity status messages
	public final static String DELETE_ENTITY_STATUS_START = "FCmp.DeleteEntity.StatusMsg.Begin.fmt.txt";
	public final static String DELETE_ENTITY_STATUS_SUCCESS = "FCmp.DeleteEntity.StatusMsg.Success.fmt.txt";
	public final static String DELETE_ENTITY_STATUS_FAIL = "FCmp.DeleteEntity.StatusMsg.Failed.fmt.txt";
	public final static String DELETE_ENTITY_STATUS_ABORT = "FCmp.DeleteEntity.StatusMsg.Aborted.fmt.txt";
	// Delete Confirmation messages
	public final static String DELETE_FUNCTION_TITLE = "FCmp.DeleteEntityConfirmFunction.fmt.title";
	public final static String DELETE_FUNCTION_MSG = "FCmp.DeleteEntityConfirmFunction.fmt.txt";
	public final static String DELETE_FITTEDMODEL_TITLE = "FCmp.DeleteEntityConfirmFittedModel.fmt.title";
	public final static String DELETE_FITTEDMODEL_MSG = "FCmp.DeleteEntityConfirmFittedModel.fmt.txt";
	public final static String DELETE_MODELTEMPLATE_TITLE = "FCmp.DeleteEntityConfirmModelTemplate.fmt.title";
	public final static String DELETE_MODELTEMPLATE_MSG = "FCmp.DeleteEntityConfirmModelTemplate.fmt.txt";
	// Copy status messages
	public final static String COPY_ENTITY_STATUS_START = "FCmp.CopyEntity.StatusMsg.Begin.fmt.txt";
	public final static String COPY_ENTITY_STATUS_SUCCESS = "FCmp.CopyEntity.StatusMsg.Success.fmt.txt";
	public final static String COPY_ENTITY_STATUS_FAIL = "FCmp.CopyEntity.StatusMsg.Failed.fmt.txt";
	public final static String COPY_ENTITY_STATUS_ABORT = "FCmp.CopyEntity.StatusMsg.Aborted.fmt.txt";
	// Copy title
	public final static String COPY_FUNCTION_TITLE = "FCmp.CopyEntityConfirmFunction.fmt.title";
	public final static String COPY_FITTED_TITLE = "FCmp.CopyEntityConfirmFittedModel.fmt.title";
	public final static String COPY_SPEC_TITLE = "FCmp.CopyEntityConfirmModelTemplate.fmt.title";
	public final static String COPY_PKG_TITLE = "FCmp.CopyEntityConfirmPackage.fmt.title";
	// Rename title
	public final static String RENAME_FUNCTION_TITLE = "FCmp.RenameEntityConfirmFunction.fmt.title";
	public final static String RENAME_FITTED_TITLE = "FCmp.RenameEntityConfirmFittedModel.fmt.title";
	public final static String RENAME_SPEC_TITLE = "FCmp.RenameEntityConfirmModelTemplate.fmt.title";
	// Out of date details
	public final static String OUT_DATED_DETAILS_TITLE = "FCmp.FCmpViewBuilder.oldDataTitle.txt";
	public final static String OUT_DATED_PACKAGE ="FCmp.FCmpViewBuilder.oldPackage.txt";
	public final static String OUT_DATED_FUNCTION = "FCmp.FCmpViewBuilder.oldFunction.txt";
	public final static String OUT_DATED_MODEL ="FCmp.FCmpViewBuilder.oldModel.txt";
	public final static String OUT_DATED_SPEC ="FCmp.FCmpViewBuilder.oldSpec.txt";
	// Convert Failure messages
	public final static String CONVERT_FAILURE_FOLLOWUP = "FCmp.ConvertEntity.txt";
	public final static String CONVERT_FAILURE_WORK = "FCmp.ConvertFailedEntity.txt";
	
	// Bad name detection
	public final static String BAD_SAS_NAME = "FCmp.LocationPanel.errmsg.badSASName.fmt.txt";

	// Model viewer constraint selection
	public final static String MODEL_V_CONSTRAINT_ALL = "FCmp.Model.ConstraintAction.allmodels.label.txt";
	public final static String MODEL_V_CONSTRAINT_SP  = "FCmp.Model.ConstraintAction.searchpath.label.txt";
	public final static String MODEL_V_CONSTRAINT_MENV = "FCmp.Model.ConstraintAction.envModels.label.txt";
	public final static String MODEL_V_CONSTRAINT_LABEL = "FCmp.Model.ConstraintAction.label.txt";

	// Window Tile
	public final static String WINDOW_TILE_IMAGE = "WindowTile.image";
	public final static String WINDOW_TILE_TEXT = "WindowTile.txt";
	public final static String WINDOW_TILE_TOOLTIP = "WindowTile.tip";
	
	// Window Cascade
	public final static String WINDOW_CASCADE_IMAGE = "WindowCascade.image";
	public final static String WINDOW_CASCADE_TEXT = "WindowCascade.txt";
	public final static String WINDOW_CASCADE_TOOLTIP = "WindowCascade.tip";
	
	// Window Tile Vertical
	public final static String WINDOW_TILE_VERTICAL_IMAGE = "WindowVertical.image";
	public final static String WINDOW_TILE_VERTICAL_TEXT = "WindowVertical.txt";
	public final static String WINDOW_TILE_VERTICAL_TOOLTIP = "WindowVertical.tip";
	
	// Window Tile Horizontal
	public final static String WINDOW_TILE_HORIZONTAL_IMAGE = "WindowHorizontal.image";
	public final static String WINDOW_TILE_HORIZONTAL_TEXT = "WindowHorizontal.txt";
	public final static String WINDOW_TILE_HORIZONTAL_TOOLTIP = "WindowHorizontal.tip";
	
	/**
	 * This field name says viewer, but its value sits under the DatasetBrowserPanel prefix.
	 */
	public final static String DATASET_VIEWER_TITLE = "DatasetBrowserPanel.DatasetViewer.title";
	// Message displayed for an unknown move operation
	public final static String FCMPMVCPRNBASE_UNKNOWNMOVE_ERROR = "FCmpMvCpRnBase.UnknownMove.error.txt";

	// Code save dialog title
	public final static String VIEWCODEPANEL_SAVEDIALOG_TITLE = "ViewCodePanel.SaveDialog.fmt.title";

	// Loading details information message
	public final static String FCMPELEMENTPANEL_LOADING_DETAILS = "FcmpElementPanel.LoadingDetailsInfoMsg.msg.fmt.txt";

	// Reserved words found in text message
	public final static String EDITORCODEPANEL_RESERVE_WORD_USED = "EditorCodePanel.ReservedWordsUsed.error.fmt.txt";
	
	// Tab headers function panel
	public final static String FUNCTION_PANEL_DETAILS_TAB = "FcmpFunctionPanel.mainPanel.DetailsTab.title";
	/**
	 * The three tab titles share FcmpFunctionPanel.mainPanel and end in title. The read-only key
	 * sits under FcmpFunctionPanel.Function and ends in txt instead.
	 */
	public final static String FUNCTION_PANEL_SASCODE_TAB = "FcmpFunctionPanel.mainPanel.SASCodeTab.title";
	public final static String FUNCTION_PANEL_LOG_TAB = "FcmpFunctionPanel.mainPanel.LogTab.title";
	public final static String FUNCTION_PANEL_READONLY = "FcmpFunctionPanel.Function.ReadOnly.txt";
	
	/**
	 * The status bar and tree date keys have no FCmp prefix and no section comment of their own.
	 */
	public final static String STATUSBAR_WARNING_MSG = "StatusBar.Warning.msg.txt";
	public final static String STATUSBAR_ERROR_MSG = "StatusBar.Error.msg.txt";
	public final static String TREE_DATE_FORMAT = "FCmpTree.date.format.txt";

}
