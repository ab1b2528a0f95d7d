package com.ralnoro.analytics.cmp.ui.logon;

import com.ralnoro.analytics.cmp.resources.CommonKeys;

/**
 * Constants used within the logon package.
 */
public class LogonKeys extends CommonKeys {
    
    /**
     * Application logon title.
     */
    public static final String LOGON_TITLE_APPLICATION_LOGON = "Logon.Title.ApplicationLogon.fmt.title"; 
    
    /**
     * Generic connection profile name.
     */
    public static final String LOGON_STR_GENERIC_CONNECTION_PROFILE_NAME = "Logon.Str.GenericConnectionProfileName.txt";  
    
    /**
     * Connection.
     */
    public static final String LOGON_STR_CONNECTIONPROFILE = "Logon.Str.ConnectionProfile.txt";

    /**
     * Server.
     */
    public static final String LOGON_STR_SERVER = "Logon.Str.Server.txt";

    /**
     * Host.
     */
    public static final String LOGON_STR_HOST = "Logon.Str.Host.txt";

    /**
     * Port.
     */
    public static final String LOGON_STR_PORT = "Logon.Str.Port.txt";

    /**
     * Config file.
     */
    public static final String LOGON_LABEL_CONFIG_FILE = "Logon.Str.ConfigFile.txt";

    /**
     * Object spawner.
     */
    public static final String LOGON_STR_OBJECT_SPAWNER = "Logon.Str.ObjectSpawner.txt";

    /**
     * `SAS` Remote.
     */
    public static final String LOGON_SECTION_TITLE_SAS_SERVER = "Logon.Str.SectionTitleSasServer.txt";

    /**
     * Direct connection.
     */
    public static final String LOGON_STR_DIRECT_CONNECTION = "Logon.Str.DirectConnect.txt";

    /**
     * `SAS` program.
     */
    public static final String LOGON_STR_LABEL_PROGRAM = "Logon.Str.LabelProgram.txt";

    /**
     * Parameters.
     */
    public static final String LOGON_STR_LABEL_PARAMETERS = "Logon.Str.LabelParameters.txt";

    /**
     * Logon.
     */
    public static final String LOGON_STR_LOGON = "Logon.Str.Logon.txt";

    /**
     * Network account.
     */
    public static final String LOGON_STR_NETWORK_ACCOUNT = "Logon.Str.NetworkAcct.txt";

    /**
     * Network password.
     */
    public static final String LOGON_STR_NETWORK_PASSWORD = "Logon.Str.NetworkPwd.txt";

    /**
     * Network user.
     */
    public static final String LOGON_STR_NETWORK_USER = "Logon.Str.NetworkUser.txt";

    /**
     * Account.
     */
    public static final String LOGON_STR_VAR_ACCOUNT = "Logon.Str.VarAccount.fmt.txt";

    /**
     * User.
     */
    public static final String LOGON_STR_VAR_USER = "Logon.Str.VarUser.txt";

     /**
      * Password.
      */
    public static final String LOGON_VAR_PASSWORD = "Logon.Str.VarPwd.txt";

    /**
     * Help.
     */
    public static final String LOGON_VAR_HELP = "Logon.Str.Help.txt";

    /**
     * Unable to edit.
     */
    public static final String LOGON_VAR_UNABLETOEDIT = "Logon.Str.UnableToEdit.fmt.txt";

    /**
     * Connection profile title.
     */
    public static final String LOGON_VAR_CONNECITONPROFILE_TITLE = "Logon.Str.ConProfTitle.fmt.txt";

    /**
     * Clone error.
     */
    public static final String LOGON_VAR_CLONE_ERROR = "Logon.Str.CloneError.fmt.txt";

    /**
     * Title for dialog that shows `SAS` config options.
     */
    public static final String LOGON_DIALOG_TITLE_SELECT_SAS_CONFIG = "Logon.DialogTitleSelectSasConfig.txt";

    /**
     * Title for dialog that shows`SAS` program options.
     */
    public static final String LOGON_DIALOG_TITLE_SELECT_SAS_PROGRAM = "Logon.DialogTitleSelectSasProgram.txt";

    
    /**
     * Text displayed when connection error was not caused by an Network IO error.
     * Format requires one variable '{0}'. The substitution is as follows:
     * <ul>
     * <li>{0} error message</li>
     * </ul>
     */
    public final static String LOGON_STR_CONNECTION_ERROR = "Logon.Str.ConnectionError.txt";

    
    /**
     * Text displayed when logging into IWA from the login dialog.
     */
    public final static String LOGON_INFO_LOGGING_INTO_IWA = "Logon.Info.LoggingIntoIWA.txt";
    
    
    /**
     * Text displayed when the IWA user id could not be resolved.
     */
    public final static String LOGON_INFO_IWA_USER_NOT_RESOLVED = "Logon.Info.IWAUserIDNotResolved.txt";
    
    
    /**
     * Text displayed as the error when the single sign on library could not be found.
     * Format requires one variable '{0}'. The substitution is as follows:
     * <ul>
     * <li>{0} name of library</li>
     * </ul>
     */
    public final static String LOGON_ERROR_SINGLE_SIGNON_LIBRARY_NOT_FOUND = "Logon.Error.SingleSignonLibraryNotFound.txt";  
    
    

 // 508
    /**
     * Guidance for connection profile combo box.
     */
    public static final String A508_LOGON_STR_CONNECTIONPROFILE_DESC = "508.Logon.Str.ConnectionProfile.Desc.txt"; 
    
    /**
     * Guidance for server text field.
     */
    public static final String A508_LOGON_STR_SERVER_DESC = "508.Logon.Str.Server.Desc.txt"; 

    /**
     * LogonDialog guidance for the Logon button.
     */
    public static final String A508_LOGON_STR_LOGON_DESC = "508.Logon.Str.Logon.Desc.txt";  

    /**
     * User guidance for user text field.
     */
    public static final String A508_LOGON_STR_NETWORK_USER_DESC = "508.Logon.Str.NetworkUser.Desc.txt"; 

    /**
     * Password guidance for password text field. 
     */
    public static final String A508_LOGON_STR_NETWORK_PASSWORD_DESC = "508.Logon.Str.NetworkPwd.Desc.txt"; 

 //--------------------------------
 //  tool tips
 //--------------------------------

    /**
     * ToolTip for `SAS` program browse button.
     */
    public static final String LOGON_TT_BROWSE_PROGRAM = "Logon.TT.BrowseProgram.tip";  //$NON-NLS-1$

    /**
     * ToolTip for `SAS` config file browse button.
     */
    public static final String LOGON_TT_BROWSE_CONFIG_FILE = "Logon.TT.BrowseConfigFile.tip";  //$NON-NLS-1$

    /**
     * OMR connection.
     */
    public static final String LOGON_STR_OMR_CONNECTION = "Logon.Str.OMR.Connect.txt";
    

    /**
     * OMR domain.
     */
    public static final String LOGON_OMR_DOMAIN = "Logon.Str.OMR.Domain.txt";  
    

    /**
     * OMR foundation.
     */
    public static final String LOGON_OMR_FOUNDATION = "Logon.Str.OMR.Foundation.txt";  

}
