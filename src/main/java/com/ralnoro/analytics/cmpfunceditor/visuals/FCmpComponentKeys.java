/*
 * Declares only public string constants, each a dotted key rather than display text, for the
 * editor's menus, element tree columns, background task messages, identity panels, browsers, move,
 * copy, rename and delete dialogs, window arrangement actions and a library path panel. The class
 * has no methods and no mutable state. By extending CommonKeys, it lets callers reach these keys
 * and any inherited ones through one class name. The keys are grouped by dotted prefix, which
 * names an area, and the final segments mark the kind of entry: txt, tip, image, action.key or
 * title.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals;

import com.ralnoro.analytics.cmp.resources.CommonKeys;

/**
 * Every field is a compile-time constant String, so javac copies its value into each class that
 * reads it. A changed value therefore reaches other classes only after they are recompiled too. A
 * field declared here with the same name as one in CommonKeys would hide the inherited one for
 * anyone who reads it through this class.
 */
public class FCmpComponentKeys extends CommonKeys
{

   /**
    * Save and Print have only text and tip keys here, with no image or accelerator key, so code
    * that builds their menu items has no icon key to read from this class.
    */
   public static final String LABEL_FCMP_SAVE    = "FCmp.menu.save.txt";
   public static final String TOOLTIP_FCMP_SAVE  = "FCmp.menu.save.tip";
   public static final String LABEL_FCMP_PRINT   = "FCmp.menu.print.txt";
   public static final String TOOLTIP_FCMP_PRINT = "FCmp.menu.print.tip";

   /**
    * All three Properties keys share the prefix FCmp.menu.properties. and differ only in the last
    * segment. Every menu group in this block follows the same pattern, so a new action needs its
    * own prefix plus the suffixes it uses.
    */
   public static final String ICON_FCMP_PROPERTIES    = "FCmp.menu.properties.image";
   public static final String LABEL_FCMP_PROPERTIES   = "FCmp.menu.properties.txt";
   public static final String TOOLTIP_FCMP_PROPERTIES = "FCmp.menu.properties.tip";

   /**
    * Undo, redo, cut, copy and paste each add an accelerator key ending in action.key. Delete
    * declares only text and tip, so no accelerator key for delete is defined here.
    */
   public static final String LABEL_FCMP_UNDO     = "FCmp.menu.undo.txt";
   public static final String ACCEL_FCMP_UNDO     = "FCmp.menu.undo.action.key";
   public static final String TOOLTIP_FCMP_UNDO   = "FCmp.menu.undo.tip";
   public static final String LABEL_FCMP_REDO     = "FCmp.menu.redo.txt";
   public static final String ACCEL_FCMP_REDO     = "FCmp.menu.redo.action.key";
   public static final String TOOLTIP_FCMP_REDO   = "FCmp.menu.redo.tip";
   public static final String LABEL_FCMP_CUT      = "FCmp.menu.cut.txt";
   public static final String ACCEL_FCMP_CUT      = "FCmp.menu.cut.action.key";
   public static final String TOOLTIP_FCMP_CUT    = "FCmp.menu.cut.tip";
   public static final String LABEL_FCMP_COPY     = "FCmp.menu.copy.txt";
   public static final String ACCEL_FCMP_COPY     = "FCmp.menu.copy.action.key";
   public static final String TOOLTIP_FCMP_COPY   = "FCmp.menu.copy.tip";
   public static final String LABEL_FCMP_PASTE    = "FCmp.menu.paste.txt";
   public static final String ACCEL_FCMP_PASTE    = "FCmp.menu.paste.action.key";
   public static final String TOOLTIP_FCMP_PASTE  = "FCmp.menu.paste.tip";
   public static final String LABEL_FCMP_DELETE   = "FCmp.menu.delete.txt";
   public static final String TOOLTIP_FCMP_DELETE = "FCmp.menu.delete.tip";

   /**
    * Select and Clear each have an image, a text and a tip key, but no accelerator key.
    */
   public static final String ICON_FCMP_SELECT    = "FCmp.menu.select.image";
   public static final String LABEL_FCMP_SELECT   = "FCmp.menu.select.txt";
   public static final String TOOLTIP_FCMP_SELECT = "FCmp.menu.select.tip";
   public static final String ICON_FCMP_CLEAR     = "FCmp.menu.clear.image";
   public static final String LABEL_FCMP_CLEAR    = "FCmp.menu.clear.txt";
   public static final String TOOLTIP_FCMP_CLEAR  = "FCmp.menu.clear.tip";

   /**
    * Find is the only menu group with all four kinds of key: image, text, accelerator and tip.
    */
   public static final String ICON_FCMP_FIND    = "FCmp.menu.find.image";
   public static final String LABEL_FCMP_FIND   = "FCmp.menu.find.txt";
   public static final String ACCEL_FCMP_FIND   = "FCmp.menu.find.action.key";
   public static final String TOOLTIP_FCMP_FIND = "FCmp.menu.find.tip";

   /**
    * Submit has the same three-key shape as Select and Clear: image, text and tip.
    */
   public static final String ICON_FCMP_SUBMIT    = "FCmp.menu.submit.image";
   public static final String LABEL_FCMP_SUBMIT   = "FCmp.menu.submit.txt";
   public static final String TOOLTIP_FCMP_SUBMIT = "FCmp.menu.submit.tip";

   /**
    * Element tree column labels share the prefix FCmp.elementTableTree.element., and the next
    * segment names the attribute. That segment does not always match the constant name: for
    * example, TREE_ELEMENT_PATH reaches serverPhysicalPath and TREE_ELEMENT_CHANGE_DATE reaches
    * dateChanged. Search by the value, not the constant name, when you need to find the matching
    * entry.
    */
   public static final String TREE_ELEMENT_NAME           = "FCmp.elementTableTree.element.name.label.txt";
   public static final String TREE_ELEMENT_DESCRIPTION    = "FCmp.elementTableTree.element.description.label.txt";
   public static final String TREE_ELEMENT_CHANGE_DATE    = "FCmp.elementTableTree.element.dateChanged.label.txt";
   public static final String TREE_ELEMENT_PATH           = "FCmp.elementTableTree.element.serverPhysicalPath.label.txt";
   public static final String TREE_ELEMENT_LIBRARY        = "FCmp.elementTableTree.element.library.label.txt";
   public static final String TREE_ELEMENT_DATASET        = "FCmp.elementTableTree.element.dataset.label.txt";
   public static final String TREE_ELEMENT_PACKAGE        = "FCmp.elementTableTree.element.package.label.txt";
   public static final String TREE_ELEMENT_GROUP          = "FCmp.elementTableTree.element.group.label.txt";


   /**
    * The library load task has four keys: error, status, success and status error. None of them
    * has a fmt segment, while all four keys of the element load task further down end in fmt.txt.
    */
   public static final String LOAD_LIBRARY_ERR_MSG     = "FCmp.loadLibraryTask.errMsg.txt";
   public static final String LOAD_LIBRARY_STATUS      = "FCmp.loadLibraryTask.statusMsg.txt";
   public static final String LOAD_LIBRARY_SUCCESS     = "FCmp.loadLibraryTask.successMsg.txt";
   public static final String LOAD_LIBRARY_STATUS_ERR  = "FCmp.loadLibraryTask.statusErrMsg.txt";

   /**
    * The element summary task repeats the four-key shape of the library task under its own
    * loadElementSummaryTask prefix.
    */
   public static final String LOAD_ELEMENT_SUMMARY_ERR_MSG     = "FCmp.loadElementSummaryTask.errMsg.txt";
   public static final String LOAD_ELEMENT_SUMMARY_STATUS      = "FCmp.loadElementSummaryTask.statusMsg.txt";
   public static final String LOAD_ELEMENT_SUMMARY_SUCCESS     = "FCmp.loadElementSummaryTask.successMsg.txt";
   public static final String LOAD_ELEMENT_SUMMARY_STATUS_ERR  = "FCmp.loadElementSummaryTask.statusErrMsg.txt";
   /**
    * Phase keys under the element summary prefix embed an upper-case phase name as a segment. For
    * example, LIBRARY_LOOKUP_STARTING resolves to
    * FCmp.loadElementSummaryTask.LIBRARY_LOOKUP_STARTING.statusMsg.txt. The lookup phase has
    * starting, in-progress, success and failure keys.
    */
   public static final String LIBRARY_LOOKUP_STARTING          = "FCmp.loadElementSummaryTask.LIBRARY_LOOKUP_STARTING.statusMsg.txt";
   public static final String LIBRARY_LOOKUP_INPROGRESS        = "FCmp.loadElementSummaryTask.LIBRARY_LOOKUP_INPROGRESS.statusMsg.txt";
   public static final String LIBRARY_LOOKUP_COMPLETE_SUCCESS  = "FCmp.loadElementSummaryTask.LIBRARY_LOOKUP_COMPLETE_SUCCESS.statusMsg.txt";
   public static final String LIBRARY_LOOKUP_COMPLETE_FAILED   = "FCmp.loadElementSummaryTask.LIBRARY_LOOKUP_COMPLETE_FAILED.statusMsg.txt";
   /**
    * Among the load phase keys, only the three in-progress ones end in statusMsg.fmt.txt.
    * Starting, consolidating, cache, success and failure end in statusMsg.txt.
    */
   public static final String LIBRARY_LOAD_STARTING            = "FCmp.loadElementSummaryTask.LIBRARY_LOAD_STARTING.statusMsg.txt";
   public static final String LIBRARY_LOAD_INPROGRESS1         = "FCmp.loadElementSummaryTask.LIBRARY_LOAD_STARTING1.statusMsg.fmt.txt";
   public static final String LIBRARY_LOAD_INPROGRESS2         = "FCmp.loadElementSummaryTask.LIBRARY_LOAD_STARTING2.statusMsg.fmt.txt";
   public static final String LIBRARY_LOAD_INPROGRESS3         = "FCmp.loadElementSummaryTask.LIBRARY_LOAD_STARTING3.statusMsg.fmt.txt";
   public static final String LIBRARY_LOAD_CONSOLIDATING       = "FCmp.loadElementSummaryTask.LIBRARY_LOAD_CONSOLIDATING.statusMsg.txt";
   public static final String LIBRARY_LOAD_CACHE               = "FCmp.loadElementSummaryTask.LIBRARY_LOAD_CACHE.statusMsg.txt";
   public static final String LIBRARY_LOAD_COMPLETE_SUCCESS    = "FCmp.loadElementSummaryTask.LIBRARY_LOAD_COMPLETE_SUCCESS.statusMsg.txt";
   public static final String LIBRARY_LOAD_COMPLETE_FAILED     = "FCmp.loadElementSummaryTask.LIBRARY_LOAD_COMPLETE_FAILED.statusMsg.txt";

   /**
    * The map library task adds a fifth key to the usual four. MAP_LIBRARY_UNABLE_LOCATE resolves
    * to a value ending in warningMsg.txt.
    */
   public static final String MAP_LIBRARY_ERR_MSG     = "FCmp.mapLibraryTask.errMsg.txt";
   public static final String MAP_LIBRARY_STATUS      = "FCmp.mapLibraryTask.statusMsg.txt";
   public static final String MAP_LIBRARY_SUCCESS     = "FCmp.mapLibraryTask.successMsg.txt";
   public static final String MAP_LIBRARY_STATUS_ERR  = "FCmp.mapLibraryTask.statusErrMsg.txt";
   public static final String MAP_LIBRARY_UNABLE_LOCATE  = "FCmp.mapLibraryTask.warningMsg.txt";

   /**
    * Every element load task key carries a fmt segment before txt, unlike the library and map task
    * keys above.
    */
   public static final String LOAD_ELEMENT_ERR_MSG     = "FCmp.loadElementTask.errMsg.fmt.txt";
   public static final String LOAD_ELEMENT_STATUS      = "FCmp.loadElementTask.statusMsg.fmt.txt";
   public static final String LOAD_ELEMENT_SUCCESS     = "FCmp.loadElementTask.successMsg.fmt.txt";
   public static final String LOAD_ELEMENT_STATUS_ERR  = "FCmp.loadElementTask.statusErrMsg.fmt.txt";



   /**
    * Identity panel labels share the prefix FCmp.IdentityPanel. and end in label.txt. The name,
    * description, group, library and dataset labels are separate from the tree column keys, even
    * where the attribute is the same.
    */
   public static final String LABEL_NAME             = "FCmp.IdentityPanel.name.label.txt";
   public static final String LABEL_DESC             = "FCmp.IdentityPanel.description.label.txt";
   public static final String LABEL_DETAILS          = "FCmp.IdentityPanel.details.label.txt";
   public static final String LABEL_GROUP            = "FCmp.IdentityPanel.group.label.txt";
   public static final String LABEL_LIBRARY          = "FCmp.IdentityPanel.library.label.txt";
   public static final String LABEL_DATASET          = "FCmp.IdentityPanel.dataset.label.txt";
   
   /**
    * Function identity panel keys use their own prefix, FCmp.FunctionIdentityPanel. Each key
    * ending in _TT comes right after the label key of the same stem, and its value ends in TT.txt
    * with no label segment.
    */
   public static final String LABEL_INCLUDE_LIBS     = "FCmp.FunctionIdentityPanel.includeLibraries.label.txt";
   public static final String LABEL_INCLUDE_LIBS_TT  = "FCmp.FunctionIdentityPanel.includeLibrariesTT.txt";
   public static final String LABEL_INPUT_ARGS       = "FCmp.FunctionIdentityPanel.args.label.txt";
   public static final String LABEL_INPUT_ARGS_TT    = "FCmp.FunctionIdentityPanel.argsTT.txt";
   public static final String LABEL_PACKAGE          = "FCmp.FunctionIdentityPanel.package.label.txt";
   public static final String LABEL_VARARGS          = "FCmp.FunctionIdentityPanel.varargs.label.txt";
   public static final String LABEL_I_FUNCTION       = "FCmp.FunctionIdentityPanel.function.label.txt";
   public static final String LABEL_I_SUBROUTINE     = "FCmp.FunctionIdentityPanel.subroutine.label.txt";
   
   /**
    * In Java, the modifier order public final static means the same as public static final. Of
    * these three error keys, only ERRMSG_SASNAME_INVALID has a fmt segment. BAD_SAS_NAME further
    * down ends the same way but sits under the LocationPanel prefix, so it is a separate key.
    */
   public final static String ERRMSG_SASNAME_INVALID = "FCmp.IdentityPanel.errmsg.badSASName.fmt.txt";
   public final static String ERRMSG_SASNAME_NOSPACE = "FCmp.IdentityPanel.errmsg.embeddedSpaces.txt";
   public final static String ERRMSG_SASNAME_NODATA  = "FCmp.IdentityPanel.errmsg.nodata.txt";

   /**
    * These image keys, like the search path and risk environment keys below, have no FCmp prefix.
    * The compiler checks only constant names, never values, so nothing here stops two constants
    * from holding the same string.
    */
   public static final String NUMERIC_IMAGE       = "VariableTypeNumeric.image";
   public static final String CHAR_IMAGE          = "VariableTypeChar.image";
   public static final String DATE_IMAGE          = "VariableTypeDate.image";
   public static final String RIGHT_ARROW_IMAGE   = "RightArrow.image";
   
   /**
    * The search path and risk environment entries each come as an image key and a text key sharing
    * one stem.
    */
   public static final String SEARCH_PATH_IMAGE  = "InSearchPath.image";
   public static final String SEARCH_PATH_TXT    = "InSearchPath.txt";
   public static final String IN_RISK_ENV_IMAGE  = "InRiskEnvironment.image";
   public static final String IN_RISK_ENV_TXT    = "InRiskEnvironment.txt";

   /**
    * Strings for the comparison view share the prefix FCmp.Comp.Str., except the
    * could-not-create-view key, which sits directly under FCmp.Comp.
    */
   public static final String FCMP_COMP_COULD_NOT_CREATE_VIEW = "FCmp.Comp.CouldNotCreateView.txt";
   public static final String FCMP_COMP_STR_BODY = "FCmp.Comp.Str.Body.txt";
   public static final String FCMP_COMP_STR_NUMERIC = "FCmp.Comp.Str.Numeric.txt";
   public static final String FCMP_COMP_STR_CHAR = "FCmp.Comp.Str.Character.txt";
   public static final String FCMP_COMP_STR_RETTYPE = "FCmp.Comp.Str.ReturnType.txt";
   
   /**
    * Library-not-writable messages differ only in their last segment before txt, which names the
    * operation: Create, Rename or Delete.
    */
   public static final String FCMP_COMP_MSG_LIBNOWRITE_CREATE = "FCmp.Comp.Msg.LibraryNotWritable.Create.txt";
   public static final String FCMP_COMP_MSG_LIBNOWRITE_RENAME = "FCmp.Comp.Msg.LibraryNotWritable.Rename.txt";
   public static final String FCMP_COMP_MSG_LIBNOWRITE_DELETE= "FCmp.Comp.Msg.LibraryNotWritable.Delete.txt";
   
   /**
    * Both data set messages have a fmt segment. The second one's value adds NoLib to the same
    * stem.
    */
   public static final String FCMP_COMP_MSG_DSNOEXIST = "FCmp.NoDataSet.fmt.txt";
   public static final String FCMP_COMP_MSG_LIBDSNOEXIST = "FCmp.NoDataSetNoLib.fmt.txt";
   
   

   /**
    * These browser keys use the plain Browser. prefix. The FCMP_FUNC_BR_ and FCMP_MODEL_BR_ find
    * keys use FunctionBrowser. and ModelBrowser. instead.
    */
   public static final String FCMP_BR_FIND_LIB_NAME = "Browser.FindLibraryName.label.txt";
   public static final String FCMP_BR_FIND_DS_NAME = "Browser.FindDatasetName.label.txt";
   public static final String FCMP_BR_COL_FULLNAME = "Browser.Fullname.Column.label.txt";

   /**
    * FCMP_BR_COL_LABEL resolves to the Description column key, not a Label segment.
    */
   public static final String FCMP_BR_COL_KIND = "Browser.Kind.Column.label.txt";
   public static final String FCMP_BR_COL_LABEL = "Browser.Description.Column.label.txt";
   public static final String FCMP_FUNC_BR_FIND_PKG_NAME = "FunctionBrowser.FindPackageName.label.txt";
   public static final String FCMP_FUNC_BR_FIND_FUNC_NAME = "FunctionBrowser.FindFunctionName.label.txt";

   public static final String FCMP_MODEL_BR_FIND_NAME = "ModelBrowser.FindModelName.label.txt";
   public static final String FCMP_MODEL_BR_FIND_INTERVAL_NAME = "ModelBrowser.FindIntervalName.label.txt";


   /**
    * The find button key sits under Browser., not FunctionBrowser., even though its constant name
    * has FUNC. Both button keys end in action.label rather than label.txt.
    */
   public static final String FCMP_FUNC_BR_FIND_BTN_NAME = "Browser.FindButton.action.label";
   public static final String FCMP_FUNC_BR_INTERVAL_BTN_NAME = "ModelBrowser.IntervalButton.action.label";


   /**
    * Find panel and interval titles end in .title, with no txt segment.
    */
   public static final String FCMP_MODEL_BR_FIND_PANEL_TITLE = "ModelBrowser.Find.title";
   public static final String FCMP_FUNC_BR_FIND_PANEL_TITLE = "FunctionBrowser.Find.title";

   /**
    * The model type keys are a group label followed by two choices, fitted and spec, under
    * ModelBrowser.Types.
    */
   public static final String FCMP_MODEL_BR_TYPES = "ModelBrowser.Types.label.txt";
   public static final String FCMP_MODEL_BR_TYPES_FITTED = "ModelBrowser.Types.fitted.label.txt";
   public static final String FCMP_MODEL_BR_TYPES_SPEC = "ModelBrowser.Types.spec.label.txt";
   public static final String FCMP_MODEL_BR_INTERVAL_TITLE = "ModelBrowser.Interval.title";
   
   /**
    * Model browser table column titles all share the prefix ModelBrowser.Table. and end in title.
    * The column segment matches the constant suffix apart from letter case, for example
    * INPUT_DATASET maps to InputDataset.
    */
   public static final String FCMP_MODEL_BR_T_LIBRARY = "ModelBrowser.Table.Library.title";
   public static final String FCMP_MODEL_BR_T_DATASET = "ModelBrowser.Table.Dataset.title";
   public static final String FCMP_MODEL_BR_T_NAME = "ModelBrowser.Table.Name.title";
   public static final String FCMP_MODEL_BR_T_INTERVAL = "ModelBrowser.Table.Interval.title";
   public static final String FCMP_MODEL_BR_T_GROUP = "ModelBrowser.Table.Group.title";
   public static final String FCMP_MODEL_BR_T_LABEL = "ModelBrowser.Table.Label.title";
   public static final String FCMP_MODEL_BR_T_INPUT_DATASET = "ModelBrowser.Table.InputDataset.title";
   public static final String FCMP_MODEL_BR_T_SEARCH_PATH = "ModelBrowser.Table.SearchPath.title";
   public static final String FCMP_MODEL_BR_T_FULLNAME = "ModelBrowser.Table.FullName.title";
   
   /**
    * All three move error keys carry fmt. The library-missing and library-not-writable ones end in
    * .Move.fmt.txt under FCmp.MoveEntity.Msg.
    */
   public static final String FCMP_MOVE_NOLIB = "FCmp.MoveEntity.Msg.LibraryDoesntExist.Move.fmt.txt";
   public static final String FCMP_MOVE_NOLIBWRITE = "FCmp.MoveEntity.Msg.LibraryNotWritable.Move.fmt.txt";
   public static final String FCMP_MOVE_NODSWRITE = "FCmp.MoveEntity.Msg.DatasetWritable.Move.fmt.txt";
   /**
    * The move confirmation for a function uses a title key and a message key that share the
    * MoveEntityConfirmFunction stem.
    */
   public static final String MOVE_FUNCTION_TITLE = "FCmp.MoveEntityConfirmFunction.fmt.title";
   public static final String MOVE_FUNCTION_MSG = "FCmp.MoveEntityConfirmFunction.fmt.txt";
   
   /**
    * SPEC constants resolve to ModelTemplate keys, and FITTED constants resolve to FittedModel
    * keys. The same mapping holds in the delete, copy and rename groups.
    */
   public static final String MOVE_FITTED_TITLE = "FCmp.MoveEntityConfirmFittedModel.fmt.title";
   public static final String MOVE_FITTED_MSG = "FCmp.MoveEntityConfirmFittedModel.txt";
   public static final String MOVE_SPEC_TITLE = "FCmp.MoveEntityConfirmModelTemplate.fmt.title";
   public static final String MOVE_SPEC_MSG = "FCmp.MoveEntityConfirmModelTemplate.fmt.txt";
   public static final String MOVE_LOCATION_LABEL = "FCmp.MoveNewLocation.label.txt";
   public static final String MOVE_ENTITY_EXISTS_TITLE = "FCmp.MoveAlreadyExistsConfirm.title";
   public static final String MOVE_ENTITY_EXISTS_MSG = "FCmp.MoveAlreadyExistsConfirm.fmt.txt";
   /**
    * Move, delete and copy each have four status keys: Begin, Success, Failed and Aborted, all
    * ending in fmt.txt under FCmp.<Op>Entity.StatusMsg.
    */
   public static final String MOVE_ENTITY_STATUS_START = "FCmp.MoveEntity.StatusMsg.Begin.fmt.txt";
   public static final String MOVE_ENTITY_STATUS_SUCCESS = "FCmp.MoveEntity.StatusMsg.Success.fmt.txt";
   public static final String MOVE_ENTITY_STATUS_FAIL = "FCmp.MoveEntity.StatusMsg.Failed.fmt.txt";
   public static final String MOVE_ENTITY_STATUS_ABORT = "FCmp.MoveEntity.StatusMsg.Aborted.fmt.txt";
   public static final String DELETE_ENTITY_STATUS_START = "FCmp.DeleteEntity.StatusMsg.Begin.fmt.txt";
   public static final String DELETE_ENTITY_STATUS_SUCCESS = "FCmp.DeleteEntity.StatusMsg.Success.fmt.txt";
   public static final String DELETE_ENTITY_STATUS_FAIL = "FCmp.DeleteEntity.StatusMsg.Failed.fmt.txt";
   public static final String DELETE_ENTITY_STATUS_ABORT = "FCmp.DeleteEntity.StatusMsg.Aborted.fmt.txt";
   
   /**
    * Delete confirmations pair a fmt title with a fmt message for each of function, fitted model
    * and model template.
    */
   public static final String DELETE_FUNCTION_TITLE = "FCmp.DeleteEntityConfirmFunction.fmt.title";
   public static final String DELETE_FUNCTION_MSG = "FCmp.DeleteEntityConfirmFunction.fmt.txt";
   public static final String DELETE_FITTEDMODEL_TITLE = "FCmp.DeleteEntityConfirmFittedModel.fmt.title";
   public static final String DELETE_FITTEDMODEL_MSG = "FCmp.DeleteEntityConfirmFittedModel.fmt.txt";
   public static final String DELETE_MODELTEMPLATE_TITLE = "FCmp.DeleteEntityConfirmModelTemplate.fmt.title";
   public static final String DELETE_MODELTEMPLATE_MSG = "FCmp.DeleteEntityConfirmModelTemplate.fmt.txt";

   public static final String COPY_ENTITY_STATUS_START = "FCmp.CopyEntity.StatusMsg.Begin.fmt.txt";
   public static final String COPY_ENTITY_STATUS_SUCCESS = "FCmp.CopyEntity.StatusMsg.Success.fmt.txt";
   public static final String COPY_ENTITY_STATUS_FAIL = "FCmp.CopyEntity.StatusMsg.Failed.fmt.txt";
   public static final String COPY_ENTITY_STATUS_ABORT= "FCmp.CopyEntity.StatusMsg.Aborted.fmt.txt";

   /**
    * Copy declares titles only, and it adds a package title that the move, rename and delete
    * groups do not have.
    */
   public static final String COPY_FUNCTION_TITLE = "FCmp.CopyEntityConfirmFunction.fmt.title";
   public static final String COPY_FITTED_TITLE = "FCmp.CopyEntityConfirmFittedModel.fmt.title";
   public static final String COPY_SPEC_TITLE = "FCmp.CopyEntityConfirmModelTemplate.fmt.title";
   public static final String COPY_PKG_TITLE = "FCmp.CopyEntityConfirmPackage.fmt.title";
   
   /**
    * Rename declares titles for function, fitted model and model template, with no message keys.
    */
   public static final String RENAME_FUNCTION_TITLE = "FCmp.RenameEntityConfirmFunction.fmt.title";
   public static final String RENAME_FITTED_TITLE = "FCmp.RenameEntityConfirmFittedModel.fmt.title";
   public static final String RENAME_SPEC_TITLE = "FCmp.RenameEntityConfirmModelTemplate.fmt.title";
   
   /**
    * The outdated-data keys sit under FCmp.FCmpViewBuilder: one title plus one text each for
    * package, function, model and spec.
    */
   public static final String OUT_DATED_DETAILS_TITLE = "FCmp.FCmpViewBuilder.oldDataTitle.txt";

   public static final String OUT_DATED_PACKAGE = "FCmp.FCmpViewBuilder.oldPackage.txt";
   public static final String OUT_DATED_FUNCTION = "FCmp.FCmpViewBuilder.oldFunction.txt";
   public static final String OUT_DATED_MODEL = "FCmp.FCmpViewBuilder.oldModel.txt";
   public static final String OUT_DATED_SPEC = "FCmp.FCmpViewBuilder.oldSpec.txt";

   /**
    * The two convert keys share the FCmp.Convert start but diverge after it, into ConvertEntity
    * and ConvertFailedEntity.
    */
   public static final String CONVERT_FAILURE_FOLLOWUP = "FCmp.ConvertEntity.txt";
   public static final String CONVERT_FAILURE_WORK = "FCmp.ConvertFailedEntity.txt";
   
   public static final String BAD_SAS_NAME = "FCmp.LocationPanel.errmsg.badSASName.fmt.txt";

   /**
    * Model constraint keys are three choice labels (all models, search path, environment models)
    * plus one group label, under FCmp.Model.ConstraintAction.
    */
   public static final String MODEL_V_CONSTRAINT_ALL = "FCmp.Model.ConstraintAction.allmodels.label.txt";
   public static final String MODEL_V_CONSTRAINT_SP = "FCmp.Model.ConstraintAction.searchpath.label.txt";
   public static final String MODEL_V_CONSTRAINT_MENV = "FCmp.Model.ConstraintAction.envModels.label.txt";
   public static final String MODEL_V_CONSTRAINT_LABEL = "FCmp.Model.ConstraintAction.label.txt";

   /**
    * Each window arrangement action has an image, a text and a tip key, with no FCmp prefix.
    */
   public static final String WINDOW_TILE_IMAGE               = "WindowTile.image";
   public static final String WINDOW_TILE_TEXT                = "WindowTile.txt";
   public static final String WINDOW_TILE_TOOLTIP             = "WindowTile.tip";

   public static final String WINDOW_CASCADE_IMAGE              = "WindowCascade.image";
   public static final String WINDOW_CASCADE_TEXT               = "WindowCascade.txt";
   public static final String WINDOW_CASCADE_TOOLTIP            = "WindowCascade.tip";

   /**
    * The vertical and horizontal constants keep Tile in their names, but their values drop it, for
    * example WindowVertical.image.
    */
   public static final String WINDOW_TILE_VERTICAL_IMAGE               = "WindowVertical.image";
   public static final String WINDOW_TILE_VERTICAL_TEXT                = "WindowVertical.txt";
   public static final String WINDOW_TILE_VERTICAL_TOOLTIP             = "WindowVertical.tip";

   public static final String WINDOW_TILE_HORIZONTAL_IMAGE               = "WindowHorizontal.image";
   public static final String WINDOW_TILE_HORIZONTAL_TEXT                = "WindowHorizontal.txt";
   public static final String WINDOW_TILE_HORIZONTAL_TOOLTIP             = "WindowHorizontal.tip";

   /**
    * The dataset viewer title is the only key here under DatasetBrowserPanel.
    */
   public static final String DATASET_VIEWER_TITLE = "DatasetBrowserPanel.DatasetViewer.title";
   
   public static final String FCMPMVCPRNBASE_UNKNOWNMOVE_ERROR = "FCmpMvCpRnBase.UnknownMove.error.txt";
   /**
    * The save dialog title carries fmt, as do the loading-details key and the reserved-word key
    * below.
    */
   public static final String VIEWCODEPANEL_SAVEDIALOG_TITLE = "ViewCodePanel.SaveDialog.fmt.title";
   
   public static final String FCMPELEMENTPANEL_LOADING_DETAILS = "FcmpElementPanel.LoadingDetailsInfoMsg.msg.fmt.txt";

   public static final String EDITORCODEPANEL_RESERVE_WORD_USED = "EditorCodePanel.ReservedWordsUsed.error.fmt.txt";
   
   /**
    * The function panel's three tab titles share the prefix FcmpFunctionPanel.mainPanel. and end
    * in title.
    */
   public static final String FUNCTION_PANEL_DETAILS_TAB = "FcmpFunctionPanel.mainPanel.DetailsTab.title";
   public static final String FUNCTION_PANEL_SASCODE_TAB = "FcmpFunctionPanel.mainPanel.SASCodeTab.title";
   public static final String FUNCTION_PANEL_LOG_TAB = "FcmpFunctionPanel.mainPanel.LogTab.title";
   
   public static final String FUNCTION_PANEL_READONLY = "FcmpFunctionPanel.Function.ReadOnly.txt";
   /**
    * The status bar warning and error keys are plain txt keys under StatusBar, with no fmt
    * segment.
    */
   public static final String STATUSBAR_WARNING_MSG = "StatusBar.Warning.msg.txt";
   public static final String STATUSBAR_ERROR_MSG = "StatusBar.Error.msg.txt";
   
   /**
    * Like every other constant here, this value is a key; it is not a date pattern itself.
    */
   public static final String TREE_DATE_FORMAT = "FCmpTree.date.format.txt";
   
   /**
    * All CMP constants sit under CMPLibPanel.cmplib., and only the value tail tells which entry
    * each one reaches. For example, CMP12b ends in syntax.onelib.txt, CMP1c ends in
    * syntax.twoormorelibs.txt, and CMP1 and CMP12d differ only by a label segment before txt.
    */
   public static final String CMP1 = "CMPLibPanel.cmplib.apply.failed.txt";
   public static final String CMP1a = "CMPLibPanel.cmplib.currentvalue.label.txt";
   public static final String CMP1b = "CMPLibPanel.cmplib.title.txt";
   public static final String CMP1c = "CMPLibPanel.cmplib.syntax.twoormorelibs.txt";
   public static final String CMP1da = "CMPLibPanel.cmplib.insert.choice.txt";
   public static final String CMP1dd = "CMPLibPanel.cmplib.set.txt";
   public static final String CMP1dc = "CMPLibPanel.cmplib.info.txt";
   public static final String CMP1de = "CMPLibPanel.cmplib.novalue.label.txt";
   public static final String CMP1df = "CMPLibPanel.cmplib.syntax.label.txt";
   public static final String CMP1dg = "CMPLibPanel.cmplib.syntax.rangeoflibraries.txt";
   public static final String CMP12a = "CMPLibPanel.cmplib.append.choice.txt";
   public static final String CMP12b = "CMPLibPanel.cmplib.syntax.onelib.txt";
   public static final String CMP12c = "CMPLibPanel.cmplib.replace.choice.txt";
   public static final String CMP12d = "CMPLibPanel.cmplib.apply.failed.label.txt";

}
