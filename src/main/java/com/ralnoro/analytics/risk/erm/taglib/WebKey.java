package com.ralnoro.analytics.risk.erm.taglib;

/**
 * Keys used to store values in request-scoped attributes.
 */
public class WebKey {
	// Common values
	/**
	 * Locale key value
	 */
	public static final String		LOCALE						= "com.ralnoro.solutions.Locale";
	/**
	 * Logger key value
	 */
	public static final String		LOGGER						= "com.ralnoro.solutions.Logger";
	/**
	 * Session object key value
	 */
	public static final String		SESSION_CONTEXT				= "saspfs_sessionid";
	/**
	 * Session object key identifier key value
	 */
	public static final String		SESSION_CONTEXT_ID			= "com.ralnoro.solutions.SessionEntityKey";	
	/**
	 * Credential object key value
	 */
	public static final String		SECURITY_DTO				= "com.ralnoro.solutions.security.dto";
	/**
	 * User context object key value
	 */
	public static final String		USER_CONTEXT				= "com.ralnoro.solutions.UserContext";
	/**
	 * User 'Map' key value
	 */
	public static final String		USER_MAP					= "com.ralnoro.solutions.webapp.UserMap";
	/**
	 * Each key must match, character for character, the string used wherever the attribute or
	 * parameter is read. Renaming a value breaks those lookups without any error. Prefixes vary
	 * ("com.ralnoro.solutions.", "sas.solutions." or none), so copy the value exactly rather than by
	 * pattern.
	 */
	public static final String		PORTAL_RETURN_URL			= "com.ralnoro.solutions.ReturnURL";
	/**
	 * Presubmit address for logoff.
	 */
	public static final String		PORTAL_LOGOFF_URL			= "saspfs_request_logoffurl";
	/**
	 * Access to the user's config profile. 
	 */
	public static final String		PROFILE						= "com.ralnoro.solutions.UserProfile";
	/**
	 * Name of user's chosen display theme.
	 */
	public static final String		DISPLAY_THEME				= "com.ralnoro.solutions.Theme";
	/**
	 * Request parameter key for request cgi parameter "metadataid" - the metadata id identifying the object involved in the request.
	 */
	public static final String		METADATA_ID					= "metadataid";
	/**
	 * Request parameter key for request cgi parameter "guid" - the persisted business object identity identifying the object involved in the request.
	 */
	public static final String		GUID						= "guid";
	/**
	 * Request parameter key for request cgi parameter "type" - the business object type involved in the request.
	 */
	public static final String		TYPE						= "type";
	/**
	 * User ID (unique). 
	 */
	public static final String		USER_ID						= "sas.solutions.userid";
	/**
	 * User Name.
	 */
	public static final String		USER_NAME					= "sas.solutions.user.name";
	/**
	 * Additional Title for the application.
	 */
	public static final String		APPTITLE_ADDON				= "com.ralnoro.solutions.AppTitle";
	/**
	 * A list of URLs to be used for 'Return Link' functionality:
	 */
	public static final String		BACK_URL_STACK				= "com.ralnoro.solutions.BackURLStack";
	/**
	 * A list of key-string values used with the HelpTag to control help output.
	 */
	public static final String		HELP_IDS					= "sas.solutions.taglib.HelpTag.ids";
	/**
	 * Companion to HELP_IDS under the same "sas.solutions.taglib.HelpTag" prefix.
	 */
	public static final String		HELP_TOGGLE					= "sas.solutions.taglib.HelpTag.toggle";
	/**
	 * Page key value.
	 */
	public static final String		PAGE_KEY					= "sas.solutions.PageKey";
	/**
	 * Used by the HelpScriptTag to indicate the page from which the help request was made.
	 */
	public static final String		HELP_PAGE					= "com.ralnoro.solutions.taglib.HelpScriptTag.page";
	/**
	 * Possibility for page to automatically refresh.
	 */
	public static final String		META_REFRESH				= "com.ralnoro.solutions.meta_refresh";
	/**
	 * Possibility for page to use a specified url when META refresh occurs.
	 */
	public static final String		META_REFRESH_URL			= "com.ralnoro.solutions.meta_refresh_url";
	/**
	 * Possibility to specify number of seconds between META refreshes.
	 */
	public static final String		META_REFRESH_INT			= "com.ralnoro.solutions.meta_refresh_int";
	/**
	 * Possibility to indicate that a calendar is already on the client for opening.
	 */
	public static final String		HAS_CALENDAR				= "sas.solutions.tags.CALENDAR_ALREADY_ON_PAGE";
	/**
	 * Used to communicate detailed error information.
	 */
	public static final String		SERVLET_ERROR				= "com.ralnoro.solutions.webapp.EXCEPTION";
	/**
	 * Used to indicate that a link is intra-application, or needs to stay within
	 * that application.	 
	 */
	public static final String		INTRA_APP					= "_ia";
	/**
	 * Location for generated files on the midtier server.
	 */
	public static final String		IMAGE_LOCATION				= "com.ralnoro.solutions.ImageLocation";
	/**
	 * Theme factory key value.
	 */
	public static final String		THEME_FACTORY				= "sasthemes_factory_a";
	
	/**
	 * Action result names. Several are declared on one line, and each is a separate constant.
	 */
	public static final String		ACTION_SUCCESS = "success", ACTION_FAILURE = "failure", ACTION_ERROR = "error";
	/**
	 * Action names for the menu, application content and portal content.
	 */
	public static final String		ACTION_MENU = "menu", ACTION_APP_CONTENT = "appcontent", ACTION_PORTAL_CONTENT = "portalcontent";
	/**
	 * Action names for the frameset and main views.
	 */
	public static final String		ACTION_FRAMES = "frames", ACTION_MAIN = "main";
	
	// exported values
	/**
	 * Generic key for how to forward to the template. 
	 */
	public static final String		TEMPLATE_FILE = "com.ralnoro.solutions.webapp.template_file";
	/**
	 * Keys for the menu, content and footer files and the forward target, next to TEMPLATE_FILE.
	 */
	public static final String		MENU_FILE = "com.ralnoro.solutions.webapp.menu_file";
	public static final String		CONTENT_FILE = "com.ralnoro.solutions.webapp.content_file";
	public static final String		FOOTER_FILE = "com.ralnoro.solutions.webapp.footer_file";
	public static final String		FORWARD_TARGET = "com.ralnoro.solutions.webapp.forward_target";
	public static final String		IS_PORTLET = "isPortlet";
	public static final String		FROM_PORTAL = "fromPortal";
	public static final String		SECONDARY_WINDOW = "isSecondaryWindow";
	public static final String		IS_WIZARD = "isWizard";
	
	/*************MENU KEYS****************/
	// a reference to the Environment Dictionary object representing the bound primary menu structure:
	public static final String		PRIMARY_MENUBAR = "com.ralnoro.solutions.webapp.primary.menubar";
	/**
	 * The secondary menu bar, matching PRIMARY_MENUBAR above.
	 */
	public static final String		SECONDARY_MENUBAR = "com.ralnoro.solutions.webapp.secondary.menubar";
	public static final String		PRIMARY_SELECTED_MENU = "com.ralnoro.solutions.webapp.primary.selected.menu";
	public static final String		SECONDARY_SELECTED_MENU = "com.ralnoro.solutions.webapp.secondary.selected.menu";
	/**
	 * This value has no package prefix, unlike the menu keys around it.
	 */
	public static final String		USE_MENU_DIVIDER = "USE_MENU_DIVIDER";
	public static final String		MENU_DICTIONARY = "com.ralnoro.solutions.webapp.menu.dictionary";
	
	/**
	 * Identifiers for the standard menu entries.
	 */
	public static final String		RETURN_TO_MENU = "sas_solutions_return_to_menu";
	public static final String		RETURN_TO_APP_MENU = "sas_solutions_return_to_app_menu";
	public static final String		PREFERENCES_MENU = "sas_solutions_preferences_menu";
	public static final String		LOGOFF_MENU = "sas_solutions_logoff_menu";
	public static final String		HELP_MENU = "sas_solutions_help_menu";
	/**
	 * Prefixes for the names of primary and secondary menus.
	 */
	public static final String		PRIMARY_MENU_PREFIX = "com.ralnoro.solutions.webapp.primary.prefix";
	public static final String		SECONDARY_MENU_PREFIX = "com.ralnoro.solutions.webapp.secondary.prefix";
	/**
	 * Prefix for image menu names.
	 */
	public static final String		IMAGE_MENU_PREFIX = "image_";

	// Form Submission Keys
	public static final String		FORM_CANCEL = "cancel", FORM_OK = "ok";
	/**
	 * FORM_CANCEL and WIZARD_CANCEL share the value "cancel", so code that reads only the string
	 * cannot tell them apart.
	 */
	public static final String		WIZARD_COMMAND_PROCESSED = "com.ralnoro.solutions.webapp.forms.wizard.command";
	/**
	 * Wizard commands. They are compared as plain strings.
	 */
	public static final String		WIZARD_PREVIOUS = "previous";
	/**
	 * Further wizard commands: cancel, next and finish.
	 */
	public static final String		WIZARD_CANCEL = "cancel", WIZARD_NEXT = "next", WIZARD_FINISH = "finish";
	public static final String		WIZARD_GOTO = "goto";
	
	/**
	 * Key for the method used to submit a form.
	 */
	public static final String		FORM_SUBMISSION_METHOD = "com.ralnoro.solutions.formSubmissionMethod";
	/**
	 * FORM_COMMAND ("command") and WEB_COMMAND ("command.notrans") are different keys and are not
	 * interchangeable.
	 */
	public static final String		FORM_COMMAND = "command";
	
	/**
	 * Names of the primary and secondary web menus.
	 */
	public static final String		PRIMARY_WEB_MENU = "web.menu.primary";
	public static final String		SECONDARY_WEB_MENU = "web.menu.secondary";
	/**
	 * The marker value "DISABLED" for a menu is upper case, and the match is exact.
	 */
	public static final String		MENU_DISABLED = "DISABLED";
	

	//key values needed by Solutions base templates:
	public static final String		LEFT_FRAME = "left";
	/**
	 * Frame names used by the base templates, together with LEFT_FRAME.
	 */
	public static final String		RIGHT_FRAME = "right";
	public static final String		BANNER_URL = "com.ralnoro.solutions.webapp.banner.url";
	public static final String		FRAME_SOURCE = "com.ralnoro.solutions.webapp.frame.source";
	public static final String		PAGE_TITLE = "com.ralnoro.solutions.webapp.title";
	
	//Object constants - used in action response beans
	/**
	 * Paging param
	 */
	public static final String		FIRST_ROW = "firstRow";
	/**
	 * Paging param
	 */
	public static final String		LAST_ROW = "lastRow";
	/**
	 * Paging param
	 */
	public static final String		TOTAL_SIZE = "totalSize";

	/**
	 * Differs from FORM_COMMAND by the ".notrans" suffix.
	 */
	public static final String		WEB_COMMAND = "command.notrans";
	
	public static final String		PRODUCT_NAME = "sas.solutions.product.name";
	public static final String		TOPIC_DOCSET = "sas.solutions.topic.docset";
	public static final String		OBJECT_ID = "objectId";
	
	// Used as a subobject name for Portlet req attrs
	public static final String		CURRENT_PORTLET="sas.solutions.portlet";
    /**
     * Key for the help topic, under the "sas.solutions." prefix.
     */
    public static final String		HELP_TOPIC="sas.solutions.helpTopic";
    /**
     * Prefix for session dump entries.
     */
    public static final String		SESSION_DUMP_PREFIX="ds_"; 
    public static final String 		SOLUTIONS_DIRECTOR_ID = "solution_fwd";
    public static final String 		APP_VERSION = "sas.solutions.AppVersion"; 
    /**
     * A prefix ending in "_", meant to be followed by more text.
     */
    public static final String 		PROCESS_ERROR = "invalidProcessState_";
    public static final String		PROCESS_NAME = "sas.solutions.webapp.process.name";
    /**
     * Key that marks a logon action.
     */
    public static final String		IS_LOGON_ACTION = "is.logon.action";
    /**
     * Keys for the title, message and logon-again text of the timed-out page.
     */
    public static final String		TIMED_OUT_TITLE = "sas.solutions.TimedOutTitle";
    public static final String		TIMED_OUT_MESSAGE = "sas.solutions.TimedOutMessage";
    public static final String		TIMED_OUT_LOGON = "sas.solutions.TimedOutLogonAgain";
    public static final String		LAST_STATE_VISITED = "sas.solutions.last.state.visited";

    //key to pass on a list of buttons to a wizard button bar
    public static final String		BUTTONS_LIST = "sas.solutions.webapp.buttons.list";

    /**
     * Key for the radio-button setting in user search. USER_RADIO_BUTTON_NAME names the buttons
     * themselves.
     */
    public static final String		USE_RADIO_BUTTONS = "sas.solutions.webapp.user.search.radio";
    public static final String 		USER_RADIO_BUTTON_NAME = "userRadioButtons";
    public static final String      FROM_BACK_LINK = "fromBack";
    /**
     * Key for the system definition XML.
     */
    public static final String      SYSTEM_DEFINITION_XML = "SystemDefXML";
    public static final String		DAV_LOCATION_XML = "DavLocationXML";
    public static final String		QUICK_HELP_OFF = "sas.solutions.webapp.quick.help.off";
    
}
