/*
 * Names of HTTP request parameters shared as constants, such as the task and menu keys that the
 * menu bar model reads. Interface fields are implicitly public, static and final.
 */
package com.ralnoro.analytics.risk.erm;

public interface RequestParamKeys {
  String REPOSITORY = "repository";
  String FILE_EXT = "fileExt";
  String SUBDIR = "subdir";
  String USR_MODE = "usrMode";
  String TASK_KEY = "task_key";
  String MENU_KEY = "menu_key";
  String SHOW_EMPTY_DIRS = "show_empty_dirs";
  String EXCLUDE_DIRS = "exclude_dirs";
  String PATH = "path";
  String FILE = "file";
  String LIBNAME = "libname";
  String DYNAMIC = "dyn";
  /**
   * RPTNAME and REPORT_NAME hold the same string, so either constant reads the same parameter.
   */
  String RPTNAME = "rptName";
  String TOPLEVEL = "toplevel";
  /**
   * Value to compare against the TOPLEVEL parameter; it is the text "true", not a boolean.
   */
  String TOPLEVEL_VAL_YES = "true";
  String DISPLAY_BANNER_MENU = "displayTopMenu";
  String METHOD = "method";
  String REPORT_NAME = "rptName";
  String MODE = "mode";
  String MODE_VAL_SUBMIT = "submit";
  String MODE_VAL_VIEW = "view";
  String DATASET = "dataset";
  String CLASSVAR = "classVar";
  String ANALYSISVAR = "analysisVar";
  String WHEREVAR = "whereVar";
  String WHEREVAL = "whereVal";
  String RESULT_PAGE = "resultPage";
  String GROUP = "group";

  /**
   * Parameter names for the user options wizard; each setting has a companion flag name for saving
   * it as the user's default.
   */
  String WIZ_USEROPTIONS_ENTITY = "entity";
  String WIZ_USEROPTIONS_ENTITY_SAVE_AS_DEFAULT = "entitySaveAsDefault";
  String WIZ_USEROPTIONS_USERMODE = "userMode";
  String WIZ_USEROPTIONS_USERMODE_SAVE_AS_DEFAULT = "userModeSaveAsDefault";
  String WIZ_USEROPTIONS_ROWS_PER_PAGE = "rowsPerPage";
  String WIZ_USEROPTIONS_ROWSPERPAGE_SAVE_AS_DEFAULT = "rowsSaveAsDefault";
  String WIZ_USEROPTIONS_COLS_PER_PAGE = "colsPerPage";
  String WIZ_USEROPTIONS_COLSPERPAGE_SAVE_AS_DEFAULT = "colsSaveAsDefault";
  String WIZ_USEROPTIONS_SHOW_ROW_NUMS = "showRowNums";
  String WIZ_USEROPTIONS_SHOWROWNUMS_SAVE_AS_DEFAULT = "showRowNumsSaveAsDefault";
  String WIZ_USEROPTIONS_SAVE_AS_DEFAULT = "saveAsDefault";
  
  String SCENARIO_GEN_SCENARIO = "scenario"; 
  
  /**
   * These are separate parameter names from TASK_KEY and MENU_KEY, so reading one does not pick up
   * the other.
   */
  String SELECTED_TAB = "selected_tab"; 
  String SELECTED_MENU = "selected_menu";
}
