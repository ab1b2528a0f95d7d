/*
 * Collects, in one interface, the string keys and numeric positions shared by the landing-page web
 * code: property names read from a configuration file, JNLP launch parameter names, attribute
 * names for objects kept in session, request and servlet-context scope, action and page paths, and
 * public-report table column positions. Every field declared in an interface is implicitly public,
 * static and final, so each value here is a constant that classes read as ConfigConstants.NAME or
 * inherit by implementing the interface. Keys are matched as exact, case-sensitive strings, so a
 * value stored under one constant can only be read back through a constant holding the identical
 * text.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.config;

public interface ConfigConstants 
{
	/**
	 * Each value here is a compile-time constant, so the compiler copies the string into every
	 * class that reads it; after changing a value, recompile those classes too, or they keep using
	 * the old text.
	 */
	public static String INIT_PARAM_LANDING_PAGE_CONFIG_FILE_PATH = "Landing_Page_Config_File_Path";
	public static String SWA_SESSION_ID = "swa_sessionid";
	
	/*
	 * Constants defined for configuration read from Config file.
	 */
	public static String OMR_HOST_PROPERTY = "omr_host";
	/**
	 * Configuration keys must match the entries in the configuration file character for character;
	 * note that the metadata domain key uses a dot where the others use underscores.
	 */
	public static String OMR_PORT_PROPERTY = "omr_port";
	public static String OMR_REPOSITORY_NAME_PROPERTY = "omr_repository";
	public static String SOFTWARE_COMPONENT_PROPERTY = "software_component";
	public static String METADATA_DOMAIN_PROPERTY = "metadata.domain";
	public static String OMR_USER_PROPERTY = "omr_user";
	public static String OMR_PASSWORD_PROPERTY = "omr_password";
	
	public static String CONFIG_PARAM_JNLP_WARRANTY_APPSERVER_URL = "wrtyanl.appserver.url";
	public static String CONFIG_PARAM_JNLP_WARRANTY_USERID = "wrtyanl.userid";
	public static String CONFIG_PARAM_JNLP_WARRANTY_SELECTED_PUBLIC_REPORT_ID = "wrtyanl.selected.publicReports.id";
	/*
	 * appSystemProperties and appArguments constants to be used in jnlp.
	 */
	public static String CONFIG_PARAM_JNLP_APP_CONFIGURATION_PROPERTIES = "appSystemProperties";
	public static String CONFIG_PARAM_JNLP_APP_CONFIGURATION_ARGUMENTS = "appArguments";
	
	public static String CONFIG_PARAM_JNLP_WARRANTY_DRILLDOWN_LAUNCH = "wrtyanl.drilldown.launch";
	public static String CONFIG_PARAM_JNLP_WARRANTY_SELECTED_EI_ALERT_ID = "wrtyanl.selected.ei.alert.id";
	public static String CONFIG_PARAM_JNLP_WARRANTY_SELECTED_EI_RUNGROUP_ID = "wrtyanl.selected.ei.runGroup.id";
	public static String CONFIG_PARAM_JNLP_WARRANTY_SELECTED_EI_CATEGORY_ID = "wrtyanl.selected.ei.category.id";
	
	/*
	 * Constants defined for storing objects in all kind of scopes.
	 */
	public static String SWA_USER = "sas.solutions.swa.User";
	/**
	 * Within one scope, attribute names form a single namespace, so two constants with the same
	 * value address the same slot, and storing under either replaces what the other stored; the
	 * shared values noted below matter only when both are used in the same scope.
	 */
	public static String WEBAPP_CONTEXT_PARAMS = "sas.solutions.swa.WebappContextParams";
	public static String SESSION_PFS_SESSIONID = "com.ralnoro.analytics.mfg.warranty.webapp.pfsSessionId";
	public static String SESSION_WARRANTY_ANALYSIS_USER_MANAGER = "com.ralnoro.analytics.mfg.warranty.webapp.warrantyAnalysisUserManager";
	/**
	 * This value differs from SESSION_EI_NO_RUN_GROUP_ALERTS by one underscore, so the two name
	 * separate session attributes.
	 */
	public static String SESSION_NO_OF_RUNGROUP_ALERTS = "no_of_rungroup_alerts";
	/**
	 * Same string as REQUEST_NO_OF_TABLES_ATTRIBUTE_NAME; session and request attributes are held
	 * apart, so the two collide only if both are stored in one scope.
	 */
	public static String SESSION_NO_OF_TABLES = "noOfTables";
	public static String SESSION_EI_TABLE_MODEL = "ei_table_model";	//Session - EITableModel.
	public static String SESSION_EI_CATEGORY_LIST = "ei_category_list";
	public static String SESSION_PUBLIC_REPORTS_TABLE_MODEL = "public_reports_table_model"; //Session - Public reports table model.
	public static String SESSION_PUBLIC_REPORTS_CATEGORIES = "public_report_categories"; //Session - Categories for public reports.
	public static String SESSION_EI_TABLE_VIEW_NAME = "EITableViewComp"; //Session - Table view name for Emerging issues.
	public static String SESSION_PUBLIC_REPORTS_TABLE_VIEW_NAME = "PublicReportsTableViewComp"; //Session - Public Reports Table view.
	public static String SESSION_PUBLIC_REPORTS_GRAPH_TABLE_DATA = "graphTableData"; //Session - Table for plot data for public reports
	public static String SESSION_PUBLIC_REPORTS_GRAPH_TABLE_VIEW_NAME = "PublicReportGraphTableViewComp"; //Session - Table view name.
	public static String SESSION_LOGIN_HISTORY_TABLE_VIEW_NAME = "LoginHistoryTableViewComp"; //Session - Table view name.
	public static String SESSION_EI_NO_RUN_GROUP_ALERTS = "no_of_run_group_alerts";
	public static String SESSION_EI_PROCESSING_GROUP = "ei_processing_group";
	public static String SESSION_EI_ALERT_FILTERS = "ei_alert_filters"; // Session - EI alert filters.
	/**
	 * This key and the two below hold the same strings as REQUEST_SELECTED_EI_CATAGORY_NAME,
	 * REQUEST_SELECTED_RUN_GROUP_ID and REQUEST_SELECTED_EI_ALERT_FILTER_NAME, so a value can be
	 * looked up under one name in either scope; changing one side of a pair alone ends that match.
	 */
	public static String SESSION_SELECTED_EI_CATAGORY_NAME = "selectedEICategoryName";
	public static String SESSION_SELECTED_RUN_GROUP_ID = "selectedRunGroupId";
	public static String SESSION_SELECTED_EI_ALERT_FILTER_NAME = "selectedEiAlertFilter";
	public static String SESSION_SORT_ORDER_COLUMNS_SUFFIX = "PUBLIC_REPORT_SORT_ORDER_COLUMNS";
	public static String SESSION_SORT_ORDER_DIRECTIONS_SUFFIX = "PUBLIC_REPORT_SORT_ORDER_DIRECTIONS";
	public static String SESSION_PUBLIC_REPORTS_REDIRECT_URL = "RedirectUrl";
	/*
	 * Constants defined for storing objects in request scope.
	 */
	public static String REQUEST_SELECTED_EI_CATAGORY_NAME = "selectedEICategoryName"; //Request - Selected category name for Emerging issues.
	/**
	 * Its value differs from SESSION_PUBLIC_REPORTS_CATEGORIES in spelling and separators, so the
	 * selected category and the stored category list never share an attribute name.
	 */
	public static String REQUEST_SELECTED_PUBLIC_REPORT_CATAGORY_NAME = "publicReportCategories"; //Request - Selected category name for public reports.
	public static String REQUEST_SELECTED_EI_FILTER_COLUMN_INDEX = "eiFilterColumnIndex"; //Request - EIFilterColumn to be applied.
	public static String REQUEST_SELECTED_EI_COLUMN_FILTER_OPERATION = "eiFilterColumnOperation"; //Request - EIFilterOperation to be applied.
	public static String REQUEST_EI_COLUMN_FILTER_CRITERIA = "eiFilterColumnCriteria"; //Request - EIFilter criteria to be applied.
	public static String REQUEST_SELECTED_ROW_NUMBER = "rowNumber"; //Request - Selected row number in the EITableModel.
	public static String REQUEST_GRAPH_INDEX = "graphIndex"; //Request - Graph index to be evaluated.
	public static String REQUEST_SELECTED_RUN_GROUP_ID = "selectedRunGroupId"; //Request - Run group id.
	public static String REQUEST_SELECTED_RUN_GROUP_LABEL = "selectRunGroupLabel"; //Request - Run Group Label.
	public static String REQUEST_SELECTED_CATEGORY_NAME = "categoryName"; //Request - Category name.
	public static String REQUEST_OPTIONAL_GRAPH_KEY_ATTRIBUTE_NAME = "optionalGraphKey"; //Request - Optional graph key request attribute name.
	public static String REQUEST_IS_EI_THRESHOLD_SELECTED = "is_ei_threshold_selected"; //Request - Whether EI category is threshold report.
	public static String REQUEST_IS_EI_ALERT_ACCESSIBLE = "isEIAlertAccessible"; //Request - Whether EI alert is accessible.
	public static String REQUEST_PARAM_PORTLET_NAME = "warrantyPortletName"; //Request - Portlet name.
	public static String REQUEST_PDF_URL = "pdfURL"; //Request - Print request.
	public static String REQUEST_GRAPH_TABLE_KEY = "graphTableKey"; // Request - Graph table key.
	public static String REQUEST_EI_GRAPH_TABLE_IFRAME_PREFIX_VALUE = "eiGraphTable"; //Request - Graph table iframe prefix.
	public static String REQUEST_IS_VALID_REPORT = "isValidReport";
	public static String REQUEST_SELECTED_EI_ALERT_FILTER_NAME = "selectedEiAlertFilter";
	//Subset Selection Details
	public static String REQUEST_SUBSETSELECTION_DATA_FILTER_ID = "publicReportsSubsetSelectionFilterId";
	public static String REQUEST_SUBSETSELECTION_ATTRIBUTE_ID = "publicReportsSubsetSelectionAttributeId";
	public static String REQUEST_SUBSETSELECTION_ATTRIBUTE_LABEL = "publicReportsSubsetSelectionAttributeLabel";
	public static String REQUEST_SUBSETSELECTION_ATTRIBUTE_ALLVALUES = "publicReportsSubsetSelectionAttributeAllValues";

	public static String STD_EXCEPTION_ATTRIBUTE = "standardException"; //Key to standard error
	public static String STD_OUTPUTSTREAM_ATTRIBUTE = "standardOut"; //Key to standard output
	
	public static String PUBLIC_REPORTS_HTML_DETAILS_GET_ATTRIBUTE_VALUE_ACTION = "GetPublicReportsAttributeValueAction.do";
	public static String REQUEST_GRAPH_SCROLLING_PROPERTIY = "graphScrollingProperty";
	public static String REQUEST_GRAPH_HEIGHT = "graphHeight";
	public static String REQUEST_TABLE_MODEL_KEY_PREFIX = "tableModelKeyPrefix";
	public static String REQUEST_GRAPH_WIDTH = "graphWidth";
	
	/**
	 * These literals are compared as exact text, so "contains" in lower case would not equal the
	 * Contains value.
	 */
	public static String PUBLIC_REPORTS_FILTER_CONTAINS_VALUE = "Contains";
	public static String PUBLIC_REPORTS_FILTER_STARTS_WITH_VALUE = "StartsWith";
	public static String PUBLIC_REPORTS_CATEGORY_ALL_REPORTS_VALUE = "AllReports";
	public static String PUBLIC_REPORTS_CATEGORY_MY_REPORTS_VALUE = "MyReports";
	
	/*
	 * Constants defined for storing public reports data in table model column indexes.
	 */
	public static int VIEW_EXPORT_COL = 0;
	/**
	 * Zero-based column positions, running 0 through 11 with no gap or repeat, covering twelve
	 * columns; inserting a column means shifting every later index by one, e.g. a new column at 3
	 * moves DESCRIPTION_COL to 4 and PUBLISHED_COL to 12.
	 */
	public static int REPORT_NAME_COL = 1;
	public static int REPORT_ID_COL = 2;
	public static int DESCRIPTION_COL = 3;
	public static int CATEGORIES_COL = 4;
	public static int DATA_SELECTION_NAME_COL = 5;
	public static int ANALYSIS_TYPE_COL = 6;
	public static int UPDATED_DATE_COL = 7;
	public static int OWNER_COL = 8;
	public static int AUTO_UPDATE_COL = 9;
	public static int STATUS_COL = 10;
	public static int PUBLISHED_COL = 11;
	/**
	 * Column header text, held apart from the numeric REPORT_NAME_COL position.
	 */
	public static String PUBLIC_REPORTS_REPORT_NAME_COLUMN_NAME = "ReportName";
	
	/*
	 * Constants for application messages, links and graphics lists.
	 */
	public static String SESSION_APP_MESSAGES = "AppMessages";
	public static String SESSION_APP_LINKS = "AppLinks";
	public static String SESSION_MESSAGE_LINKS_TABLE_VIEW_NAME = "LinksTableViewComp";
	public static String SESSION_MESSAGES_TABLE_VIEW_NAME = "MessagesTableViewComp";
	public static String SESSION_WAREHOUSE_MESSAGES_TABLE_VIEW_NAME = "WarehouseRefreshMessagesTableViewComp";
	public static String SESSION_PUBLIC_REPORTS_GRAPHICS_LIST = "publicReportsGraphicsList";
	public static String SESSION_EI_GRAPHICS_LIST = "emergingIssuesGraphicsList";
	public static String SESSION_PUBLIC_REPORT_GRAPHS = "publicReportGraphs";
	public static String SESSION_ANALYSIS_LOCALE = "analysis.locale";
	
	/*
	 * Constants for public reports details images request.
	 */
	public static String REQUEST_GRAPH_KEY_PREFIX_ATTRIBUTE_NAME = "graphKeyPrefixAttribute";  
	public static String REQUEST_TABLE_KEY_PREFIX_ATTRIBUTE_NAME = "tableKeyPrefixAttribute";
	public static String REQUEST_GRAPH_KEY_ACTION_ATTRIBUTE_NAME = "graphKeyActionName";
	public static String REQUEST_TABLE_KEY_ACTION_ATTRIBUTE_NAME = "tableKeyActionName";
	public static String REQUEST_IFRAME_PREFIX_ATTRIBUTE_NAME = "graphIframeNamePrefix";
	public static String REQUEST_TABLE_IFRAME_PREFIX_ATTRIBUTE_NAME = "tableIframeNamePrefix";
	public static String REQUEST_NO_OF_IMAGES_ATTRIBUTE_NAME = "noOfImages";
	public static String REQUEST_NO_OF_TABLES_ATTRIBUTE_NAME = "noOfTables";
	public static String REQUEST_PUBLIC_REPORTS_IFRAME_PREFIX_VALUE = "pubReportsGraph";
	public static String REQUEST_PUBLIC_REPORTS_TABLE_IFRAME_PREFIX_VALUE = "pubReportsTable";
	/**
	 * These action values are relative URLs with no leading slash, so a browser resolves them
	 * against the path of the page that holds them.
	 */
	public static String REQUEST_DISPLAY_PUBLIC_REPORTS_IMAGE_ACTION_VALUE = "DisplayPublicReportsImageAction.do";	
	public static String REQUEST_DISPLAY_PUBLIC_REPORTS_TABLE_ACTION_VALUE = "DisplayPublicReportsTableAction.do";	
	public static String REQUEST_DISPLAY_EI_TABLE_ACTION_VALUE = "DisplayEIGraphTableAction.do";
	public static String REQUEST_EI_IFRAME_PREFIX_VALUE = "eiGraph";
	public static String REQUEST_DISPLAY_EI_IMAGE_ACTION_VALUE = "DisplayEIImageAction.do";
	
	/*
	 * Constants for public reports details analysis properties. 
	 */
	public static String REQUEST_PUBLIC_REPORTS_DETAILS_ANALYSIS_NAME = "publicReportsDetailsAnalysisName";
	public static String REQUEST_PUBLIC_REPORTS_DETAILS_ANALYSIS_ID = "publicReportsDetailsAnalysisId";
	public static String REQUEST_PUBLIC_REPORT_DETAILS_ANALYSIS_TYPE = "publicReportsDetailsAnalysisType";
	public static String REQUEST_PUBLIC_REPORT_DETAILS_ANALYSIS_STATUS = "publicReportsDetailsAnalysisStatus";
	public static String REQUEST_PUBLIC_REPORT_DETAILS_ANALYSIS_CREATED_DATE = "publicReportsDetailsAnalysisCreatedDate";
	public static String REQUEST_PUBLIC_REPORT_DETAILS_ANALYSIS_SIZE = "publicReportsDetailsAnalysisSize";
	
	public static String REQUEST_PUBLIC_REPORTS_GRAPH_DETAILS_DATASELECTION_PRODUCT_TABLE = "PublicReportsGraphDetailsProductSelectionTable";
	public static String REQUEST_ATTRIBUTE_SELECTED_REPORTID = "selectedPublicReportId";
	public static String REQUEST_ATTRIBUTE_WARRANTY_APP_BASE_URL = "warrantyAppBaseUrl";
	public static String REQUEST_PARAM_HAS_DRILL_DOWN_PRIVILEGE = "hasDrillDownPrivilege";
	public static String REQUEST_ATTRIBUTE_ACCESS_DENIED_MESSAGE = "accessDeniedMessage";
	public static String REQUEST_PUBLIC_REPORTS_GRAPH_DETAILS_DATASELECTION_CLAIM_TABLE = "PublicReportsGraphDetailsClaimSelectionTable";
	public static String REQUEST_PUBLIC_REPORTS_DETAILS_INFORMATION = "PublicReportsGraphDetailsInformation";
	public static String REQUEST_PUBLIC_REPORTS_GRAPH_DETAILS_DATASELECTION_PRODUCT_TABLE_VIEW = "PublicReportsGraphDetailsProductSelectionTableView";
	public static String REQUEST_PUBLIC_REPORTS_GRAPH_DETAILS_DATASELECTION_CLAIM_TABLE_VIEW = "PublicReportsGraphDetailsClaimSelectionTableView";
	public static String REQUEST_PUBLIC_REPORTS_GRAPH_DETAILS_ANALYSIS_TREE_MODEL = "PublicReportsGraphDetailsAnalysisModel";
	public static String REQUEST_PUBLIC_REPORTS_GRAPH_DETAILS_FILTER_TREE_MODEL = "PublicReportsGraphDetailsFilterTreeModel";
	
	public static String REQUEST_PUBLIC_REPORTS_FILTER_SEARCH_TEXT_NAME = "publicReportsFilterSearchTextName";
	public static String REQUEST_PUBLIC_REPORTS_FILTER_SEARCH_CRITERIA_NAME = "publicReportsFilterSearchCriteriaName";
	public static String REQUEST_PUBLIC_REPORTS_CUMULATIVE_FILTER_SEARCH_TEXT_NAME = "publicReportsCumulativeFilterSearchTextName";
	public static String SESSION_LOGIN_HISTORY_TABLE_MODEL = "LoginHistoryTableModel";
	public static String SESSION_PUBLIC_REPORTS_ORIGINAL_TABLE_MODEL = "PublicReportsOriginalTableModel";
	
	public static String REQUEST_ATTRIBUTE_SEARCH_COLUMN_OPTION_LIST = "searchColumnOptions";
	
	public static String SESSION_PUBLIC_REPORT_TABLE_MODEL_LIST = "publicReportTableModelList";
	public static String REQUEST_SELECTED_ALERT_KEY = "selectedAlertKey";
	/**
	 * Distinct from REQUEST_ATTRIBUTE_SELECTED_REPORTID, whose value is selectedPublicReportId;
	 * the two are separate request attributes.
	 */
	public static String REQUEST_SELECTED_REPORT_ID = "selectedReportId";
	public static String SESSION_SELECTED_REPORT_OBJECT = "selectedReportObject";
	public static String REQUEST_SELECTED_TABLE_NAME = "selectedTableName";
	/**
	 * Unlike the action values above, these three names carry no .do ending.
	 */
	public static String REQUEST_LOAD_EI_FILTER_ACTION_NAME = "LoadEIFilterCriteriaAction";
	public static String REQUEST_APPLY_EI_FILTER_ACTION_NAME = "ApplyEIFilterAction";
	public static String REQUEST_CLEAR_EI_FILTER_ACTION_NAME = "ClearEIFilterAction";
	
	public static String EI_LIST_FORM_NAME = "eiForm";
	public static String EI_DETAILS_FORM_NAME = "eiDetails";
	public static String EI_FILTER_FORM_NAME = "eiFilter";
	public static String EI_FILTER_COLUMN_NAMES_COMBO_BOX = "eiFilterColumnNames";
	public static String EI_FILTER_OPERATION_NAMES_COMBO_BOX = "eiFilterOperationNames";
	public static String EI_FILTER_CRITERIA_TEXT_FIELD = "filterCriteria";
	public static String EI_INFORMATION_TABLE_NAME = "eiInfoTable";
	
	public static String REQUEST_ACTION_CLASS_NAME = "actionName";
	/**
	 * The leading slash makes the path start at the web application root when handed to a servlet
	 * request dispatcher, rather than at the path of the current request.
	 */
	public static String ERROR_JSP_PATH = "/error.jsp";
	
	/**
	 * Constants defined for storing temp scripts.
	 */
	public static String LAUNCH_APP_JNLP_FILE_CONTENTS = "launchAppJnlpFileContents";
	public static String LAUNCH_PUBLIC_REPORT_JNLP_FILE_CONTENTS = "launchPublicReportJnlpFileContents";
	public static String LAUNCH_EI_REPORT_JNLP_FILE_CONTENTS = "launchEIReportJnlpFileContents";
	public static String LAUNCH_APP_KEY = "launchKey";
	
	/**
	 * Unlike the other session keys, this value begins with a dot, while the request-scope
	 * REQUEST_NO_OF_IMAGES_ATTRIBUTE_NAME is the plain noOfImages, so the two never name the same
	 * attribute.
	 */
	public static String SESSION_NO_OF_IMAGES = ".noOfImages";
	
	public static String REQUEST_USER_THEME = "user.theme";
	public static String REQUEST_GRAPH_CREATOR_REQUEST_HASHCODE = "graphCreatorRequestHashCode";
	public static String REQUEST_USER_LOCALE = "user.locale";
	
	/**
	 * Same string as REQUEST_EI_GRAPH_TABLE_IFRAME_PREFIX_VALUE; they stay apart only while one is
	 * used in session scope and the other in request scope.
	 */
	public static String SESSION_EI_GRAPH_TABLE = "eiGraphTable";
	public static String SESSION_EI_GRAPH_TABLE_VIEW_NAME = "eiGraphTableViewName";
	public static String REQUEST_ATTRIBUTE_SHOW_EI_GRAPH_TABLE = "showEIGraphTable";
	/**
	 * The hyphen is part of the value, so the constant is a complete argument token on its own.
	 */
	public static String ECLIPSE_LOCALE_ARGUMENT = "-nl";
	
	public static String SESSION_GRAPH_TITLE_MAP = "graph.titles.list";
	public static String SESSION_TABLE_TITLE_MAP = "table.titles.list";
	
	/**
	 * Both prefixes end with a dot, so appending an identifier yields a dotted key, e.g. this
	 * prefix followed by 42 gives session.public.report.object.42; the trailing dot keeps the
	 * prefix from running into the identifier.
	 */
	public static String SESSION_PUBLIC_REPORT_OBJECT_PREFIX = "session.public.report.object.";
	public static String SESSION_EI_OBJECT_PREFIX = "session.ei.object.";
	public static String REQUEST_PARAM_CATEGORY_SELECTION_CHANGED = "publicReportsCategoryChangedFlag";
	public static String SESSION_APP_WAREHOUSE_REFRESH_MESSAGES = "AppWarehouseRefreshMessages";
	
	/**
	 * Servlet-context attributes are shared by every session and request of the web application,
	 * so an object stored under this key is visible to all users at once.
	 */
	public static String SERVLET_CONTEXT_EI_ALERT_ROW_INFO = "ei.alert.row.info";
	
	public static String REQUEST_PUBLIC_REPORT_NAME = "request.public.report.name";
	public static String REQUEST_PUBLIC_REPORT_DESCRIPTION = "request.public.report.description";
	public static String REQUEST_PUBLIC_REPORT_OWNER = "request.public.report.owner";
	public static String REQUEST_PUBLIC_REPORT_OBJECT = "request.public.report.object";
	public static String REQUEST_IS_EI_TABLE_EMPTY = "request.ei.noColumns.Found";
	
	public static String REQUEST_ATTRIBUTE_SHOW_ANALYZE_IN_PROJECT_LINK = "showAnalyzeInProjectLink";
	public static String IS_PORTAL_LOCALE_SUPPORTED_IN_SWA = "is.portal.locale.supported.in.swa";
	
	
	
}
