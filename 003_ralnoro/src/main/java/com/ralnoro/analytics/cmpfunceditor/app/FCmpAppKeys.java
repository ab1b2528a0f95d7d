/*
 * Holds the resource-bundle keys for the editor's GUI text, images and menu accelerators as string
 * constants, which callers pass to ResourceManager.getString or getImage instead of writing text
 * inline. It extends CommonKeys, so the shared keys can also be reached through this class name.
 * The suffix tells the kind of entry: .txt for plain text, .fmt.txt for patterns that take
 * arguments, .image for icons and .action.key for accelerators. Each value must match a bundle
 * entry exactly, so renaming a constant is harmless but changing its string also requires changing
 * the bundle.
 */
package com.ralnoro.analytics.cmpfunceditor.app;

import com.ralnoro.analytics.cmp.resources.CommonKeys;

/**
 * A class consisting of all static String keys to the resource bundle
 * that contains all GUI text for the FCMP Core.
 * 
 *
 */
public class FCmpAppKeys extends CommonKeys
{

    public static final String FCMP_APP_NEW_NAME = "FCmp.App.newName.fmt.txt";
    public static final String FCMP_APP_COPYWRITE = "FCmp.App.copyright.txt";
    
    
    // Test Panel Keys
    public static final String FCMP_TIME_SERIES_TITLE = "FCmp.TimeSeriesTitle.fmt.txt";
    public static final String FCMP_RESIDUALS_TITLE = "FCmp.ResidualsTitle.fmt.txt";
    public static final String FCMP_ACTUAL_PREDICTED_TITLE = "FCmp.ActualPredictedTitle.fmt.txt";

    public static final String FCMP_LOG_TITLE = "FCmp.Log.txt";

    /**
     * Text of the Validate button that FCmpInternalEntityDialog places on the west side of its
     * button panel.
     */
    public static final String FCMP_STR_VALIDATE = "FCmp.Str.Validate.txt";
    
    /**
     * Shown in an information dialog after a dry-run submit finishes without failure.
     */
    public static final String FCMP_MSG_VALIDATE_OK = "FCmp.Msg.ValidateOk.txt";
    
    public static final String FCMP_MSG_BAD_RESIDUAL_DATA      = "FCmp.Msg.BadResidualData.txt";
    public static final String FCMP_MSG_BAD_ACTUAL_PREDICTED_DATA = "FCmp.Msg.BadActualPredictedData.txt";
    public static final String FCMP_MSG_BAD_TIMESERIES_DATA      = "FCmp.Msg.BadTimeSeriesData.txt";
    
    
    
    /**
     * All keys in this group except FCMP_RESIDUAL_ERRORS_FAILED end in .fmt.txt; that one lacks
     * the format marker.
     */
    public static final String FCMP_DISTRIBUTION_FAILED = "FCmp.Err.GetDistributionDataSet.fmt.txt";
    public static final String FCMP_COV_FAILED = "FCmp.Err.GetCovDataSet.fmt.txt";
    public static final String FCMP_RESIDUAL_FAILED = "FCmp.Err.GetResidualDataSet.fmt.txt";
    public static final String FCMP_ACTUAL_PREDICTED_FAILED = "FCmp.Err.GetActualPredictedDataSet.fmt.txt";
    public static final String FCMP_PARAMETERS_FAILED = "FCmp.Err.GetParameterDataSet.fmt.txt";
    public static final String FCMP_TIMESERIES_FAILED = "FCmp.Err.GetTimeSeriesDataSet.fmt.txt";
    public static final String FCMP_SILK_STYLE_NOT_FOUND = "FCmp.SilkStyleNotFound.fmt.txt";
    public static final String FCMP_RESIDUAL_ERRORS_FAILED = "FCmp.Err.GetResidualErrorsDataSet.txt";
    
    
    
    //Exit "Close" and "About" menu items
    public static final String LABEL_FCMP_EXIT = "FCmp.menu.exit.txt";
    public static final String LABEL_FCMP_CLOSE = "FCmp.menu.close.txt";
    public static final String LABEL_FCMP_ABOUT = "FCmp.menu.about.txt";
    public static final String LABEL_FCMP_HELP  = "FCmp.menu.help.txt"; // Help "?" for Web-based

    //Tabbed Pane Labels
    public static final String DESKTOP_SOURCES_LABEL = "FCmp.desktop.tabbedPane.label.txt";
    public static final String DESKTOP_ACTIVE_VIEWS_LABEL = "FCmp.desktop.activeViewsLabel.label.txt";
    
    // File menu
    public static final String LABEL_FCMP_FILE = "FCmp.menu.file.txt";
    public static final String LABEL_FCMP_EDIT = "FCmp.menu.edit.txt";
    public static final String LABEL_FCMP_VIEW = "FCmp.menu.view.txt";
    public static final String LABEL_FCMP_CLOSE_CONNECTION = "FCmp.menu.closeConnection.txt";

    //  Menu item for showing the application log
    public static final String LABEL_FCMP_SHOWLOG = "FCmp.menu.showLog.txt";
    /**
     * Each ACCEL_ key ends in .action.key and sits beside the LABEL_ key for the same menu item.
     */
    public static final String ACCEL_FCMP_SHOWLOG = "FCmp.menu.showLog.action.key";
    
    // Menu item for showing the function browser
    public static final String LABEL_FCMP_SHOWFUNCTIONBROWSER = "FCmp.menu.showFunctionBrowser.txt";
    public static final String ICON_FCMP_SHOWFUNCTIONBROWSER = "FCmp.menu.showFunctionBrowser.image";
 
    
    // Menu item for showing the SAS model browser
    public static final String LABEL_FCMP_SHOWMODELBROWSER = "FCmp.menu.showModelBrowser.txt";
    public static final String ACCEL_FCMP_SHOWMODELBROWSER = "FCmp.menu.showModelBrowser.action.key";
    public static final String ICON_FCMP_SHOWMODELBROWSER = "FCmp.menu.showModelBrowser.image";

    // Menu item for showing the Data Plot
    public static final String LABEL_FCMP_SHOWDATAEXPLORER = "FCmp.menu.showDataExplorer.txt";
    public static final String ACCEL_FCMP_SHOWDATAEXPLORER = "FCmp.menu.showDataExplorer.action.key";
    public static final String ICON_FCMP_SHOWDATAEXPLORER = "FCmp.menu.showDataExplorer.image";

    
    /**
     * The values must match the bundle entries exactly, including the prefix as it is spelled
     * here.
     */
    public static final String APPLICATION_SETINIT = "FCmp.Appplication.missingProductLicenses.txt";
    public static final String APPLICATION_CONNECT = "FCmp.Appplication.license.txt";
    
    // Short name for this tool
    public static final String UI_APPLICATION_SHORT_NAME = "FCmp.ApplicationShortName.txt";

    public static final String UI_CONSORTIUMTOOL_SHORT_NAME = "FCmp.ConsortiumToolShortName.txt";

    // Friendly name for this tool
    public static final String UI_APPLICATION_NAME = "FCmp.ApplicationName.txt";

    public static final String UI_APPLICATION_VERSION = "FCmp.ApplicationVersion.txt";
    
    
    /**
     * ICON_FCMP_APP, the next key, is the image that the FCmpAboutPanel no-argument constructor
     * passes to its base class.
     */
    public static final String ICON_FCMP_LOGO_APP = "FCmpDesktop.fcmpLogo.image";

    //  Application icon
    public static final String ICON_FCMP_APP = "FCmpDesktop.fcmpIcon.image";
    public static final String ICON_SPLASH_FCMP_APP = "FCmpDesktop.fcmpSplash.image";

  //help
    public static final String LABEL_FCMP_APP_HELP = "FCmp.ApplicationHelp.menu.txt";
    
    public static final String BRANDING_BOTTOM_LINE = "Branding.bottomLine.image";
    public static final String BRANDING_SQUARES = "Branding.squares.image";

    
    // connections

    public static final String ICON_FCMP_CONNECTED_SERVER     = "FCmp.connectedServer.image";
    public static final String ICON_FCMP_DISCONNECTED_SERVER  = "FCmp.disconnectedServer.image";
    public static final String ICON_FCMP_CONNECTED_USER       = "FCmp.userConnected.image";
    public static final String ICON_FCMP_STATUS_PROGRESS      = "FCmp.statusProgress.image";
    public static final String ICON_FCMP_STATUS_INFO          = "FCmp.statusInfo.image";
    // Various Function editor tasks (Save, Test, Checkin)
    public static final String SUBMIT_TASK_NAME          = "FCmp.submitTask.taskName.txt";
    /**
     * FCmpInternalEntityDialog formats these patterns with getRS, replacing {0} with the entity's
     * full name. With a full name of lib.f, a start pattern "Submitting {0}" becomes "Submitting
     * lib.f". SUBMIT_TASK_NAME is read without formatting.
     */
    public static final String SUBMIT_TASK_ERRMSG        = "FCmp.submitTask.errMsg.fmt.txt";
    public static final String SUBMIT_TASK_STATUS_START  = "FCmp.submitTask.statusMsg.fmt.txt";
    public static final String SUBMIT_TASK_STATUS_SUCCESS= "FCmp.submitTask.successMsg.fmt.txt";
    public static final String SUBMIT_TASK_STATUS_FAIL   = "FCmp.submitTask.statusErrMsg.fmt.txt";


    // Desktop window titles and messages

    public static final String DESKTOP_DATA_EXPLORER_TITLE = "FCmpDesktop.DataExplorer.title";
    public static final String DESKTOP_FUNCTION_BROWSER_TITLE = "FCmpDesktop.FunctionBrowser.title";
    
    public static final String DESKTOP_REFRESH_CONFIRMATION = "FCmpDesktop.RefreshConfirmation.warning.txt";
    public static final String DESKTOP_REFRESH_FAILED = "FCmpDesktop.RefreshFailedEditInProgress.error.txt";
    public static final String DESKTOP_LOAD_LIBS_FUNCTIONS = "FCmpDesktop.LoadLibrariesAndFunctions.error.txt";
    
    
    
    // legal text keys
    public static final String LEGALESE  = "FCmp.Application.Legalese";
    
    // Confirm keys
    
    public static final String CONFIRM_EXIT = "FCmp.confirm.exit.editInProgress.txt";
    
    public static final String CONFIRM_CHANGE_CONNECTION = "FCmp.confirm.changeConnection.editInProgress.txt";
}
