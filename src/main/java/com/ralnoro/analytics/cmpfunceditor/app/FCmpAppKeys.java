package com.ralnoro.analytics.cmpfunceditor.app;

import com.ralnoro.analytics.cmp.resources.CommonKeys;

/** 
 * Key is a reference to a phrase in a resource properties file,
 * and that value is the customer-viewable string. 
 * <p>
 * Support for translations is possible by creating a new version of the 
 * resource bundle for the client's locale.<br>
 * <br>
 * The name of the XXXX.txt keys are displayed as a text string to the user.<br>
 * The name of the XXXX.image keys are displayed as an image icon to the user.
 * <br>
 * The name of the XXXX.action.key keys are the accelerators of the actions.<br>
 */
public class FCmpAppKeys extends CommonKeys
{

    /**
     * Each value is the exact key looked up in the resource bundle, so renaming a value here means
     * changing it in every locale's properties file as well.
     */
    public static final String FCMP_APP_NEW_NAME = "FCmp.App.newName.fmt.txt";
    public static final String FCMP_TIME_SERIES_TITLE = "FCmp.TimeSeriesTitle.fmt.txt";
    public static final String FCMP_RESIDUALS_TITLE = "FCmp.ResidualsTitle.fmt.txt";
    public static final String FCMP_ACTUAL_PREDICTED_TITLE = "FCmp.ActualPredictedTitle.fmt.txt";
    public static final String FCMP_LOG_TITLE = "FCmp.Log.txt";
    public static final String FCMP_STR_VALIDATE = "FCmp.Str.Validate.txt";
    public static final String FCMP_MSG_VALIDATE_OK = "FCmp.Msg.ValidateOk.txt";
    /**
     * Messages shown when the returned residual, actual-versus-predicted or time series data
     * cannot be used.
     */
    public static final String FCMP_MSG_BAD_RESIDUAL_DATA = "FCmp.Msg.BadResidualData.txt";
    public static final String FCMP_MSG_BAD_ACTUAL_PREDICTED_DATA = "FCmp.Msg.BadActualPredictedData.txt";
    public static final String FCMP_MSG_BAD_TIMESERIES_DATA = "FCmp.Msg.BadTimeSeriesData.txt";
    /**
     * Error texts for when fetching one of the named data sets fails.
     */
    public static final String FCMP_DISTRIBUTION_FAILED = "FCmp.Err.GetDistributionDataSet.fmt.txt";
    public static final String FCMP_COV_FAILED = "FCmp.Err.GetCovDataSet.fmt.txt";
    public static final String FCMP_RESIDUAL_FAILED = "FCmp.Err.GetResidualDataSet.fmt.txt";
    public static final String FCMP_ACTUAL_PREDICTED_FAILED = "FCmp.Err.GetActualPredictedDataSet.fmt.txt";
    public static final String FCMP_PARAMETERS_FAILED = "FCmp.Err.GetParameterDataSet.fmt.txt";
    public static final String FCMP_TIMESERIES_FAILED = "FCmp.Err.GetTimeSeriesDataSet.fmt.txt";
    public static final String FCMP_SILK_STYLE_NOT_FOUND = "FCmp.SilkStyleNotFound.fmt.txt";
    public static final String FCMP_RESIDUAL_ERRORS_FAILED = "FCmp.Err.GetResidualErrorsDataSet.txt";

    /** Exit button */
    public static final String LABEL_FCMP_EXIT = "FCmp.menu.exit.txt";
    /** Close button (alternative exit) */
    public static final String LABEL_FCMP_CLOSE = "FCmp.menu.close.txt";
    /** Menu item saying "about" for this applet */
    public static final String LABEL_FCMP_ABOUT = "FCmp.menu.about.txt";
    /** Menu item showing specific help for this applet */
    public static final String LABEL_FCMP_HELP = "FCmp.menu.help.txt";
    /** Title for Host Sources panel of the table and tree */
    public static final String DESKTOP_SOURCES_LABEL = "FCmp.desktop.tabbedPane.label.txt";
    /** Title for the Active Views panel of the table and tree */
    public static final String DESKTOP_ACTIVE_VIEWS_LABEL = "FCmp.desktop.activeViewsLabel.label.txt";
    /**
     * Name for the toolbar or menu that contains the menus items for File
     * operations
     */
    public static final String LABEL_FCMP_FILE = "FCmp.menu.file.txt";
    /**
     * Name for the toolbar or menu that contains the menus items for Edit
     * operations
     */
    public static final String LABEL_FCMP_EDIT = "FCmp.menu.edit.txt";
    /**
     * Name of the View menu, alongside the File and Edit menus above.
     */
    public static final String LABEL_FCMP_VIEW = "FCmp.menu.view.txt";

    /**
     * Menu and toolbar name for closing the connection
     */
    public static final String LABEL_FCMP_CLOSE_CONNECTION = "FCmp.menu.closeConnection.txt";
    /**
     * If this action is enabled, click to show the initial log window at the bottom of the desktop.
     */
    public static final String LABEL_FCMP_SHOWLOG = "FCmp.menu.showLog.txt";
    /**
     * Per the class rule, keys ending in .action.key hold the accelerator of the show-log action.
     */
    public static final String ACCEL_FCMP_SHOWLOG = "FCmp.menu.showLog.action.key";
    /**
     * If this action is enabled, click to show the initial function browser internal window.
     */
    public static final String LABEL_FCMP_SHOWFUNCTIONBROWSER = "FCmp.menu.showFunctionBrowser.txt";
    /**
     * The function browser action has an icon key here but no accelerator key.
     */
    public static final String ICON_FCMP_SHOWFUNCTIONBROWSER = "FCmp.menu.showFunctionBrowser.image";
    /**
     * If this action is enabled, click to show the initial Model browser internal window.
     */
    public static final String LABEL_FCMP_SHOWMODELBROWSER = "FCmp.menu.showModelBrowser.txt";
    /**
     * Accelerator and icon keys for the model browser action.
     */
    public static final String ACCEL_FCMP_SHOWMODELBROWSER = "FCmp.menu.showModelBrowser.action.key";
    public static final String ICON_FCMP_SHOWMODELBROWSER = "FCmp.menu.showModelBrowser.image";
    /**
     * If this action is enabled, click to show the initial data explorer internal window.
     */
    public static final String LABEL_FCMP_SHOWDATAEXPLORER = "FCmp.menu.showDataExplorer.txt";
    /**
     * Accelerator and icon keys for the data explorer action.
     */
    public static final String ACCEL_FCMP_SHOWDATAEXPLORER = "FCmp.menu.showDataExplorer.action.key";
    public static final String ICON_FCMP_SHOWDATAEXPLORER = "FCmp.menu.showDataExplorer.image";
    /**
     * Title of message box that pops up when the application fails to recognize
     * the products
     */
    public static final String APPLICATION_SETINIT = "FCmp.Appplication.missingProductLicenses.txt";
    /**
     * Title of message box that pops up when the applet failed to open provided
     * new license file
     */
    public static final String APPLICATION_CONNECT = "FCmp.Appplication.license.txt";
    /**
     * This is a trimmed down version of the name using in the user interface, suitable for using
     * as a prefix or abbreviation of a product or file.
     */
    public static final String UI_APPLICATION_SHORT_NAME = "FCmp.ApplicationShortName.txt";
    /**
     * This is the prefix used as the NAMESPACE for the application.  This is used mostly
     * for preference and other persistent values that need to be specific to this specific
     * consortium tool.
     */
    public static final String UI_CONSORTIUMTOOL_SHORT_NAME = "FCmp.ConsortiumToolShortName.txt";
    /**
     * The user-visible name for the application full name.
     * <p>
     * This is the full name used for windows and all major prominent displays.
     */
    public static final String UI_APPLICATION_NAME = "FCmp.ApplicationName.txt";
    /**
     * The notice that the application's start shows before it opens the editor.
     */
    public static final String UI_NO_LONGER_AVAILABLE = "FCmpFunctionEditor.nolongervalid.txt";
    /**
     * The displayed version comes from the bundle, so changing it means editing the properties
     * files rather than code.
     */
    public static final String UI_APPLICATION_VERSION = "FCmp.ApplicationVersion.txt";
    /**
     * Software logo image.
     */
    public static final String ICON_FCMP_LOGO_APP = "FCmpDesktop.fcmpLogo.image";
    /** Icon of the window frame. */
    public static final String ICON_FCMP_APP = "FCmpDesktop.fcmpIcon.image";
    /**
     * Splash screen image.
     */
    public static final String ICON_SPLASH_FCMP_APP = "FCmpDesktop.fcmpSplash.image";
    /** Menu text for the application help */
    public static final String LABEL_FCMP_APP_HELP = "FCmp.ApplicationHelp.menu.txt";
    /**
     * This key uses the ETSModel prefix instead of FCmp, so it resolves to a different entry from
     * LABEL_FCMP_APP_HELP.
     */
    public static final String LABEL_MDL_APP_HELP = "ETSModel.ApplicationHelp.menu.txt";

    /**
     * Key points at a branding image.
     */
    public static final String BRANDING_BOTTOM_LINE = "Branding.bottomLine.image";
    /**
     * Second branding image key, next to the bottom line image.
     */
    public static final String BRANDING_SQUARES = "Branding.squares.image";

    /** When the app is "connected to the server", the "green-dot" icon image */
    public static final String ICON_FCMP_CONNECTED_SERVER = "FCmp.connectedServer.image";
    /** "red-dot" icon image */
    public static final String ICON_FCMP_DISCONNECTED_SERVER = "FCmp.disconnectedServer.image";
    /**
     * Person icon image used next to text saying who is logged in
     */
    public static final String ICON_FCMP_CONNECTED_USER = "FCmp.userConnected.image";
    /** Progress icon image in the status bar */
    public static final String ICON_FCMP_STATUS_PROGRESS = "FCmp.statusProgress.image";
    /** Information icon image in the status bar */
    public static final String ICON_FCMP_STATUS_INFO = "FCmp.statusInfo.image";
    /** Name of running Submit task. */
    public static final String SUBMIT_TASK_NAME = "FCmp.submitTask.taskName.txt";
    /** Message if Submit fails. */
    public static final String SUBMIT_TASK_ERRMSG = "FCmp.submitTask.errMsg.fmt.txt";
    /**
     * Status message when the Submit starts to execute.
     */
    public static final String SUBMIT_TASK_STATUS_START = "FCmp.submitTask.statusMsg.fmt.txt";
    /**
     * Status message when the Submit ends successfully.
     * */
    public static final String SUBMIT_TASK_STATUS_SUCCESS = "FCmp.submitTask.successMsg.fmt.txt";
    /**
     * Status message if Submit ends with failure.
     * */
    public static final String SUBMIT_TASK_STATUS_FAIL = "FCmp.submitTask.statusErrMsg.fmt.txt";

    /** Title of the data explorer window */
    public static final String DESKTOP_DATA_EXPLORER_TITLE = "FCmpDesktop.DataExplorer.title";
    /** Title of the function browser window */
    public static final String DESKTOP_FUNCTION_BROWSER_TITLE = "FCmpDesktop.FunctionBrowser.title";

    /**
     * Warning about refreshing functions and libraries before refresh is attempted
     */
    public static final String DESKTOP_REFRESH_CONFIRMATION = "FCmpDesktop.RefreshConfirmation.warning.txt";

    /**
     * Error about refreshing functions and libraries while there is an edit in progress
     */
    public static final String DESKTOP_REFRESH_FAILED = "FCmpDesktop.RefreshFailedEditInProgress.error.txt";

    /**
     * Error while loading functions and libraries to the explorers
     */
    public static final String DESKTOP_LOAD_LIBS_FUNCTIONS = "FCmpDesktop.LoadLibrariesAndFunctions.error.txt";

    /**
     * This key has no .txt or .image suffix, so the class naming rules do not say how it is
     * displayed.
     */
    public static final String LEGALESE = "FCmp.Application.Legalese";

    /** Message seen when a close of this applet is tried while an edit is in progress, prompting if
     * the user really wants to exit.
     */
    public static final String CONFIRM_EXIT = "FCmp.confirm.exit.editInProgress.txt";

    /** Message seen when a changing the connection is tried while an edit is in progress, prompting if
     * the user really wants to change.
     */
    public static final String CONFIRM_CHANGE_CONNECTION = "FCmp.confirm.changeConnection.editInProgress.txt";

    /** Message seen when building a channel takes a non-trivial amount of time.
      */
    public static final String BUILDING_CHANNEL_STATUS = "FCmp.status.building.channel.txt";

    /** Message seen when connecting to an existing channel takes a non-trivial amount of time.
      */
    public static final String CONNECT_TO_CHANNEL_STATUS = "FCmp.status.connect.channel.txt";

    /** Prompt to the user that says the connection failed, and if they want to retry? */ 
    public static final String CONNECT_RETRY_CONFIRM = "FCmp.connect.retry.confirm.txt";
    
    /** Generic failure message. */
    public static final String ACTION_FAILED = "FCmp.generic.fail.txt";
    
    /** Icon for the tree view toggle */
    public static final String TREE_SWITCH = "FCmpDesktop.treeView.image";
    
    /** Icon for the table view toggle */
    public static final String TABLE_SWITCH = "FCmpDesktop.tableView.image";
    
    /** Common last-ditch message when any unhandled error occurs. */
    public static final String UNHANDLED_ERROR = "FCmp.fail.unhandled.error.txt";

    /**
     * This MENU constant holds the .image key and the ICON constant below holds the .txt key, so
     * choose by value, not by name.
     */
    public static final String SHOW_CMPLIB_MENU = "FCmp.menu.showCMPLib.image";
    public static final String SHOW_CMPLIB_ICON = "FCmp.menu.showCMPLib.txt";

    /**
     * Failure texts for move, copy and rename when an encrypted entry is involved.
     */
    public static final String ENCRYPTED_MOVE_INVALID = "FCmp.fail.encrypted.move.txt";
    public static final String ENCRYPTED_COPY_INVALID = "FCmp.fail.encrypted.copy.txt";
    public static final String ENCRYPTED_RENAME_INVALID = "FCmp.fail.encrypted.rename.txt";

} // End of class FCmpAppKeys
