/*
 * Gathers, in one interface, the literal strings and column indexes that other classes share as
 * names: init and configuration parameter keys, session, request and servlet context attribute
 * names, JNLP property names, form and widget names, and action paths ending in .do. Interface
 * fields are implicitly public, static and final, and each value here is a compile-time constant,
 * so it is copied into every class that reads it; a changed literal only takes effect in a class
 * once that class is recompiled. The interface holds no state and no methods, and the order of its
 * fields has no meaning. Two pairs of names share one literal, noOfTables and eiGraphTable, so
 * those names do not give distinct keys.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.config;

/**
 * Application constants
 */
public interface ConfigConstants {
	/**
	 * The two init parameter names are the only keys here written with capitals and underscores;
	 * String lookups are exact and case-sensitive, so a declared parameter must be spelled exactly
	 * this way or the lookup finds nothing.
	 */
	public static final String INIT_PARAM_LANDING_PAGE_CONFIG_FILE_NAME = "Landing_Page_Config_File_Name";
	public static final String INIT_PARAM_LANDING_PAGE_CONFIG_FILE_PATH = "Landing_Page_Config_File_Path";
	/**
	 * Lower case with an underscore, unlike the dotted and package-qualified session keys further
	 * down; it is a different literal from SESSION_PFS_SESSIONID, so the two can be stored side by
	 * side without overwriting each other.
	 */
	public static final String SWA_SESSION_ID = "swa_sessionid";
	/**
	 * These three keys differ only in their last dotted segment, start, url and end, so a typo in
	 * that segment silently reads a different key rather than failing.
	 */
	public static final String CONFIG_PARAM_JRE_DOWNLOAD_URL_ANCHOR_START = "jre.download.url.anchor.start";
	public static final String CONFIG_PARAM_JRE_DOWNLOAD_URL_ANCHOR_URL = "jre.download.url.anchor.url";
	public static final String CONFIG_PARAM_JRE_DOWNLOAD_URL_ANCHOR_END = "jre.download.url.anchor.end";
	/**
	 * Configuration keys in this block mix camelCase names such as portalPath with dotted ones
	 * such as landingPage.default.encoding; renaming a constant is harmless, but editing its
	 * literal changes which entry is read everywhere the constant is compiled in.
	 */
	public static final String CONFIG_PARAM_LANDING_PAGE_JNLP_FILE_PATH = "landingPageJnlpFilePath";
	public static final String CONFIG_PARAM_LANDING_PAGE_JNLP_FILE_NAME = "landingPageJnlpFileName";
	public static final String CONFIG_PARAM_PORTAL_PATH = "portalPath";
	public static final String CONFIG_PARAM_EI_PORTLET_NAME = "eiPortletName";
	public static final String CONFIG_PARAM_PUBLIC_REPORTS_PORTLET_NAME = "publicReportsPortletName";
	public static final String CONFIG_PARAM_LOGIN_HISTORY_PORTLET_NAME = "loginHistoryPortletName";
	public static final String CONFIG_PARAM_MESSAGES_PORTLET_NAME = "messagesPortletName";
	public static final String CONFIG_PARAM_LINKS_PORTLET_NAME = "linksPortletName";
	public static final String CONFIG_PARAM_PROCESSING_IMAGE_PATH = "processingImagePath";
	/**
	 * The SILK. prefix is upper case, and SILK.graphics.type below shares it, so both keys must
	 * keep that case to match.
	 */
	public static final String CONFIG_PARAM_IMAGE_CONTENT_TYPE = "SILK.imageContentType";
	public static final String CONFIG_PARAM_ENCODING = "landingPage.default.encoding";
	public static final String CONFIG_PARAM__PDF_TYPE_SETTING_PARAM = "landingPage.pdfTypeSettingsParam.name";
	/**
	 * Width and height are separate keys for each graphic kind, public reports here and alerts
	 * below, so each dimension is read on its own and one can be present while the other is
	 * missing.
	 */
	public static final String CONFIG_PARAM_REPORTS_GRAPHICS_WIDTH = "public.reports.graphics.width";
	public static final String CONFIG_PARAM_REPORTS_GRAPHICS_HEIGHT = "public.reports.graphics.height";
	public static final String CONFIG_PARAM_ALERT_GRAPHICS_WIDTH = "alerts.graphics.width";
	public static final String CONFIG_PARAM_ALERT_GRAPHICS_HEIGHT = "alerts.graphics.height";
	public static final String CONFIG_PARAM_SILK_GRAPHICS_TYPE = "SILK.graphics.type";
	public static final String CONFIG_PARAM_EI_INCLUDE_BASELINE_GRAPHICS = "ei.include.baseline.graphics";
	public static final String CONFIG_PARAM_LAUNCH_SWA_PORTLET_NAME = "launchSWAPortletName";
	/**
	 * Only the key name is fixed here; the value it reads is whatever the configuration holds
	 * under table.case.sensitive.string.sorting.
	 */
	public static final String CONFIG_PARAM_TABLE_CASE_SENSITIVE_STRING_SORTING = "table.case.sensitive.string.sorting";
	/**
	 * usePortalLocale is camelCase while the three alternateLocale keys are dotted; those three
	 * match, in order, the language, country and variant parts that java.util.Locale takes in its
	 * three-argument constructor.
	 */
	public static final String USE_PORTAL_LOCALE = "usePortalLocale";
	public static final String ALTERNATE_LOCALE_LANGUAGE = "alternateLocale.language";
	public static final String ALTERNATE_LOCALE_COUNTRY = "alternateLocale.country";
	public static final String ALTERNATE_LOCALE_VARIANT = "alternateLocale.variant";
	/**
	 * The two longest keys in the file, differing only in their final segment, height or width.
	 */
	public static final String CONFIG_PARAM_REPORTS_SUBSETSELECTIONDETAILS_ATTRIBUTE_ALLVALUES_HEIGHT = "public.reports.subsetselectiondetails.attribute.allvalues.height";
	public static final String CONFIG_PARAM_REPORTS_SUBSETSELECTIONDETAILS_ATTRIBUTE_ALLVALUES_WIDTH = "public.reports.subsetselectiondetails.attribute.allvalues.width";
	
	/**
	 * Every key in this group except metadata.domain uses underscores; host, port, repository
	 * name, user and password are each a separate key.
	 */
	public static final String OMR_HOST_PROPERTY = "omr_host";
	public static final String OMR_PORT_PROPERTY = "omr_port";
	public static final String OMR_REPOSITORY_NAME_PROPERTY = "omr_repository";
	public static final String SOFTWARE_COMPONENT_PROPERTY = "software_component";
	public static final String METADATA_DOMAIN_PROPERTY = "metadata.domain";
	public static final String OMR_USER_PROPERTY = "omr_user";
	public static final String OMR_PASSWORD_PROPERTY = "omr_password";
	
	/**
	 * title, homepage and description are plain single words with no prefix, so they are the keys
	 * most likely to share a spelling with keys from other sources; they keep no namespace of
	 * their own.
	 */
	public static final String CONFIG_PARAM_JNLP_TITLE = "title";
	public static final String CONFIG_PARAM_JNLP_HOMEPAGE = "homepage";
	public static final String CONFIG_PARAM_JNLP_DESCRIPTION = "description";
	/**
	 * The hyphenated spellings initial-heap-size and max-heap-size are the attribute names the
	 * JNLP format uses for the Java heap settings of an application.
	 */
	public static final String CONFIG_PARAM_JNLP_INITIAL_HEAP_SIZE = "initial-heap-size";
	public static final String CONFIG_PARAM_JNLP_MAX_HEAP_SIZE = "max-heap-size";
	/**
	 * eclipse.product, osgi.instance.area and osgi.configuration.area are well-known Eclipse and
	 * OSGi runtime system property names, so these literals must keep that exact spelling to be
	 * recognised by that runtime.
	 */
	public static final String CONFIG_PARAM_JNLP_ECLIPSE_PRODUCT = "eclipse.product";
	/**
	 * Keys with the wrtyanl. prefix form one dotted family; the selected-item ids below, for
	 * public reports and for the ei alert, run group and category, differ only in their last
	 * segments.
	 */
	public static final String CONFIG_PARAM_JNLP_WARRANTY_APPSERVER_URL = "wrtyanl.appserver.url";
	public static final String CONFIG_PARAM_JNLP_WARRANTY_USERID = "wrtyanl.userid";
	public static final String CONFIG_PARAM_JNLP_WARRANTY_SELECTED_PUBLIC_REPORT_ID = "wrtyanl.selected.publicReports.id";
	public static final String CONFIG_PARAM_JNLP_OSGI_INSTANCE_AREA = "osgi.instance.area";
	public static final String CONFIG_PARAM_JNLP_OSGI_CONFIGURATION_AREA = "osgi.configuration.area";
	/**
	 * Unlike the dotted JNLP keys around them, appSystemProperties and appArguments are camelCase
	 * names.
	 */
	public static final String CONFIG_PARAM_JNLP_APP_CONFIGURATION_PROPERTIES = "appSystemProperties";
	public static final String CONFIG_PARAM_JNLP_APP_CONFIGURATION_ARGUMENTS = "appArguments";
	public static final String CONFIG_PARAM_JNLP_WARRANTY_DRILLDOWN_LAUNCH = "wrtyanl.drilldown.launch";
	public static final String CONFIG_PARAM_JNLP_WARRANTY_SELECTED_EI_ALERT_ID = "wrtyanl.selected.ei.alert.id";
	public static final String CONFIG_PARAM_JNLP_WARRANTY_SELECTED_EI_RUNGROUP_ID = "wrtyanl.selected.ei.runGroup.id";
	public static final String CONFIG_PARAM_JNLP_WARRANTY_SELECTED_EI_CATEGORY_ID = "wrtyanl.selected.ei.category.id";

	/**
	 * These three share one dotted prefix and are the only keys here in that namespace.
	 */
	public static final String SWA_TRUSTED_USER_CONTEXT = "sas.solutions.swa.TrustedUserContext";
	public static final String SWA_USER = "sas.solutions.swa.User";
	public static final String WEBAPP_CONTEXT_PARAMS = "sas.solutions.swa.WebappContextParams";
	/**
	 * Qualified with the application's package name, so these two attribute names cannot equal any
	 * of the short names used for other session attributes in this interface.
	 */
	public static final String SESSION_PFS_SESSIONID = "com.ralnoro.analytics.mfg.warranty.webapp.pfsSessionId";
	public static final String SESSION_WARRANTY_ANALYSIS_USER_MANAGER = "com.ralnoro.analytics.mfg.warranty.webapp.warrantyAnalysisUserManager";
	/**
	 * no_of_rungroup_alerts and the later no_of_run_group_alerts differ by one underscore, so they
	 * are two separate keys and a value stored under one is not found under the other.
	 */
	public static final String SESSION_NO_OF_RUNGROUP_ALERTS = "no_of_rungroup_alerts";
	/**
	 * Same literal, noOfTables, as REQUEST_NO_OF_TABLES_ATTRIBUTE_NAME, so both constants address
	 * the same attribute name in whatever scope they are used.
	 */
	public static final String SESSION_NO_OF_TABLES = "noOfTables";
	public static final String SESSION_EI_TABLE_MODEL = "ei_table_model";
	public static final String SESSION_EI_CATEGORY_LIST = "ei_category_list";
	public static final String SESSION_PUBLIC_REPORTS_TABLE_MODEL = "public_reports_table_model";
	public static final String SESSION_PUBLIC_REPORTS_CATEGORIES = "public_report_categories";
	/**
	 * The names ending in TableViewComp are capitalised, unlike the lower-case session keys around
	 * them.
	 */
	public static final String SESSION_EI_TABLE_VIEW_NAME = "EITableViewComp";
	public static final String SESSION_PUBLIC_REPORTS_TABLE_VIEW_NAME = "PublicReportsTableViewComp";
	public static final String SESSION_PUBLIC_REPORTS_GRAPH_TABLE_DATA = "graphTableData";
	public static final String SESSION_PUBLIC_REPORTS_GRAPH_TABLE_VIEW_NAME = "PublicReportGraphTableViewComp";
	public static final String SESSION_LOGIN_HISTORY_TABLE_VIEW_NAME = "LoginHistoryTableViewComp";
	public static final String SESSION_EI_NO_RUN_GROUP_ALERTS = "no_of_run_group_alerts";
	public static final String SESSION_EI_PROCESSING_GROUP = "ei_processing_group";
	public static final String SESSION_EI_ALERT_FILTERS = "ei_alert_filters";
	/**
	 * CATAGORY appears in two constant names, but the literals themselves, selectedEICategoryName
	 * and publicReportCategories, are what a lookup compares.
	 */
	public static final String REQUEST_SELECTED_EI_CATAGORY_NAME = "selectedEICategoryName";
	public static final String REQUEST_SELECTED_PUBLIC_REPORT_CATAGORY_NAME = "publicReportCategories";
	public static final String REQUEST_SELECTED_EI_FILTER_COLUMN_INDEX = "eiFilterColumnIndex";
	public static final String REQUEST_SELECTED_EI_COLUMN_FILTER_OPERATION = "eiFilterColumnOperation";
	public static final String REQUEST_EI_COLUMN_FILTER_CRITERIA = "eiFilterColumnCriteria";
	public static final String REQUEST_SELECTED_ROW_NUMBER = "rowNumber";
	public static final String REQUEST_GRAPH_INDEX = "graphIndex";
	public static final String REQUEST_SELECTED_RUN_GROUP_ID = "selectedRunGroupId";
	public static final String REQUEST_SELECTED_RUN_GROUP_LABEL = "selectRunGroupLabel";
	public static final String REQUEST_SELECTED_CATEGORY_NAME = "categoryName";
	public static final String REQUEST_OPTIONAL_GRAPH_KEY_ATTRIBUTE_NAME = "optionalGraphKey";
	public static final String REQUEST_OPTIONAL_PDF_KEY_ATTRIBUTE_NAME = "optionalPdfKey";
	public static final String REQUEST_IS_EI_THRESHOLD_SELECTED = "is_ei_threshold_selected";
	public static final String REQUEST_PARAM_PORTLET_NAME = "warrantyPortletName";
	public static final String REQUEST_PARAM_IS_PUBLIC_REPORTS_PDF_ACTION = "isPublicReportsPdfAction";
	public static final String REQUEST_GRAPH_TABLE_KEY = "graphTableKey";
	/**
	 * Same literal, eiGraphTable, as SESSION_EI_GRAPH_TABLE, so the two names are interchangeable
	 * as keys.
	 */
	public static final String REQUEST_EI_GRAPH_TABLE_IFRAME_PREFIX_VALUE = "eiGraphTable";
	public static final String REQUEST_IS_VALID_REPORT = "isValidReport";
	public static final String REQUEST_SELECTED_EI_ALERT_FILTER_NAME = "selectedEiAlertFilter";
	public static final String REQUEST_SUBSETSELECTION_DATA_FILTER_ID = "publicReportsSubsetSelectionFilterId";
	public static final String REQUEST_SUBSETSELECTION_ATTRIBUTE_ID = "publicReportsSubsetSelectionAttributeId";
	public static final String REQUEST_SUBSETSELECTION_ATTRIBUTE_LABEL = "publicReportsSubsetSelectionAttributeLabel";
	public static final String REQUEST_SUBSETSELECTION_ATTRIBUTE_ALLVALUES = "publicReportsSubsetSelectionAttributeAllValues";
	/**
	 * standardException and standardOut are the only keys in the file that begin with standard.
	 */
	public static final String STD_EXCEPTION_ATTRIBUTE = "standardException";
	public static final String STD_OUTPUTSTREAM_ATTRIBUTE = "standardOut";
	/**
	 * Each dimension and scrolling setting of every portlet, table, graph and PDF view from here
	 * on has its own key, so a height and width pair is always two separate lookups.
	 */
	public static final String EI_PORTLET_WIDTH = "eiPortletWidth";
	public static final String EI_PORTLET_HEIGHT = "eiPortletHeight";
	public static final String EI_TABLE_HEIGHT = "eiTableHeight";
	public static final String EI_TABLE_WIDTH = "eiTableWidth";
	public static final String EI_TABLE_SCROLLING_PROPERTIY = "eiTableScrollingProperty";
	/**
	 * Row and column page sizes are separate keys, for the ei table here and for the public
	 * reports, graph, ei graph and login history tables below.
	 */
	public static final String EI_TABLE_ROW_PAGE_SIZE = "eiTableRowPageSizeValue";
	public static final String EI_TABLE_COLUMN_PAGE_SIZE = "eiTableColumnPageSizeValue";
	public static final String EI_FILTER_TABLE_HEIGHT = "eiFilterTableHeight";
	public static final String EI_FILTER_TABLE_WIDTH = "eiFilterTableWidth";
	public static final String EI_FILTER_TABLE_SCROLLING_PROPERTIY = "eiFilterTableScrollingProperty";
	public static final String PUBLIC_REPORTS_PORTLET_WIDTH = "publicReportsPortletWidth";
	public static final String PUBLIC_REPORTS_PORTLET_HEIGHT = "publicReportsPortletHeight";
	public static final String PUBLIC_REPORTS_TABLE_SCROLLING_PROPERTIY = "publicReportsTableScrollingProperty";
	public static final String PUBLIC_REPORTS_TABLE_ROW_PAGE_SIZE = "publicReportsTableRowPageSizeValue";
	public static final String PUBLIC_REPORTS_TABLE_COLUMN_PAGE_SIZE = "publicReportsTableColumnPageSizeValue";

	public static final String PUBLIC_REPORTS_GRAPH_TABLE_ROW_PAGE_SIZE = "publicReportsGraphTableRowPageSizeValue";
	public static final String PUBLIC_REPORTS_GRAPH_TABLE_COLUMN_PAGE_SIZE = "publicReportsGraphTableColumnPageSizeValue";
	public static final String PUBLIC_REPORTS_GRAPH_TABLE_HEIGHT = "publicReportsGraphTableHeight";
	public static final String PUBLIC_REPORTS_GRAPH_TABLE_WIDTH = "publicReportsGraphTableWidth";
	public static final String PUBLIC_REPORTS_GRAPH_TABLE_SCROLLING_PROPERTIY = "publicReportsGraphTableScrollingProperty";
	public static final String EI_GRAPH_TABLE_VIEW_HEIGHT = "eiGraphTableViewHeight";
	public static final String EI_GRAPH_TABLE_VIEW_WIDTH = "eiGraphTableViewWidth";
	public static final String EI_GRAPH_TABLE_VIEW_SCROLLING_PROPERTY = "eiGraphTableViewScrollingProperty";
	public static final String PUBLIC_REPORTS_ALL_GRAPHS_SCROLLING_PROPERTIY = "publicReportsAllGraphsScrollingProperty";
	public static final String PUBLIC_REPORTS_ALL_GRAPHS_TABLE_HEIGHT = "publicReportsAllGraphsTableHeight";
	public static final String PUBLIC_REPORTS_ALL_GRAPHS_TABLE_WIDTH = "publicReportsAllGraphsTableWidth";
	public static final String PUBLIC_REPORTS_ALL_GRAPHS_HEIGHT = "publicReportsAllGraphsHeight";
	public static final String PUBLIC_REPORTS_ALL_GRAPHS_WIDTH = "publicReportsAllGraphsWidth";
	public static final String PUBLIC_REPORTS_TABLE_VIEW_HEIGHT = "publicReportsTableViewHeight";
	public static final String PUBLIC_REPORTS_TABLE_VIEW_WIDTH = "publicReportsTableViewWidth";
	/**
	 * The WithoutGraph and WithoutTable variants are separate keys from the plain height keys, so
	 * each layout case reads its own value.
	 */
	public static final String PUBLIC_REPORTS_TABLE_VIEW_HEIGHT_WITHOUT_GRAPH = "publicReportsTableViewHeightWithoutGraph";
	public static final String PUBLIC_REPORTS_ALL_GRAPHS_TABLE_HEIGHT_WITHOUT_TABLE = "publicReportsAllGraphsTableHeightWithoutTable";
	public static final String PUBLIC_REPORTS_GRAPH_SCROLLING_PROPERTIY = "publicReportsGraphScrollingProperty";
	public static final String PUBLIC_REPORTS_GRAPH_HEIGHT = "publicReportsGraphHeight";
	public static final String PUBLIC_REPORTS_GRAPH_WIDTH = "publicReportsGraphWidth";
	public static final String PUBLIC_REPORTS_TABLE_HEIGHT = "publicReportsTableHeight";
	public static final String PUBLIC_REPORTS_TABLE_WIDTH = "publicReportsTableWidth";
	/**
	 * Literals ending in .do, here and in the Display action names below, are paths rather than
	 * configuration keys; changing one changes the path itself.
	 */
	public static final String PUBLIC_REPORTS_HTML_DETAILS_GET_ATTRIBUTE_VALUE_ACTION = "GetPublicReportsAttributeValueAction.do";
	public static final String EI_GRAPH_SCROLLING_PROPERTIY = "eiGraphScrollingProperty";
	public static final String EI_GRAPH_HEIGHT = "eiGraphHeight";
	public static final String EI_GRAPH_WITH_TABLE_HEIGHT = "eiGraphHeightWithTableView";
	public static final String EI_GRAPH_WIDTH = "eiGraphWidth";
	/**
	 * graphScrollingProperty, graphHeight and graphWidth carry no ei or public reports prefix, so
	 * the one set of names serves both kinds of graph.
	 */
	public static final String REQUEST_GRAPH_SCROLLING_PROPERTIY = "graphScrollingProperty";
	public static final String REQUEST_GRAPH_HEIGHT = "graphHeight";
	public static final String REQUEST_GRAPH_WIDTH = "graphWidth";
	public static final String PDF_VIEW_HEIGHT = "pdfViewHeight";
	public static final String PDF_VIEW_WIDTH = "pdfViewWidth";
	public static final String PDF_VIEW_SCROLLING_PROPERTY = "pdfViewScrollingProperty";
	
	public static final String EI_GRAPH_TABLE_ROW_PAGE_SIZE = "eiGraphTableRowPageSizeValue";
	public static final String EI_GRAPH_TABLE_COLUMN_PAGE_SIZE = "eiGraphTableColumnPageSizeValue";
	public static final String EI_GRAPH_TABLE_HEIGHT = "eiGraphTableHeight";
	public static final String EI_GRAPH_TABLE_WIDTH = "eiGraphTableWidth";
	public static final String EI_GRAPH_TABLE_SCROLLING_PROPERTIY = "eiGraphTableScrollingProperty";

	/**
	 * Contains and StartsWith are capitalised values rather than keys; a string comparison against
	 * them must match that case exactly.
	 */
	public static final String PUBLIC_REPORTS_FILTER_CONTAINS_VALUE = "Contains";
	public static final String PUBLIC_REPORTS_FILTER_STARTS_WITH_VALUE = "StartsWith";

	/**
	 * AllReports and MyReports are likewise values, compared as given.
	 */
	public static final String PUBLIC_REPORTS_CATEGORY_ALL_REPORTS_VALUE = "AllReports";
	public static final String PUBLIC_REPORTS_CATEGORY_MY_REPORTS_VALUE = "MyReports";

	/**
	 * Indexes 0 and 1 are the two custom columns counted by NO_OF_CUSTOM_COLUMNS, so
	 * REPORT_NAME_COL, at 2, is the first index past them; adding a third custom column would mean
	 * raising the count to 3 and moving REPORT_NAME_COL to 3 to keep that relation.
	 */
	public static final int NO_OF_CUSTOM_COLUMNS = 2;
	public static final int VIEW_PDF_COL = 0;
	public static final int VIEW_HTML_COL = 1;
	public static final int REPORT_NAME_COL = 2;	
	/**
	 * The column is also named by the literal ReportName, in addition to its index
	 * REPORT_NAME_COL.
	 */
	public static final String PUBLIC_REPORTS_REPORT_NAME_COLUMN_NAME = "ReportName";
	
	public static final String LOGIN_HISTORY_TABLE_HEIGHT = "loginHistoryTableHeight";
	public static final String LOGIN_HISTORY_TABLE_WIDTH = "loginHistoryTableWidth";
	public static final String LOGIN_HISTORY_TABLE_SCROLLING_PROPERTY = "loginHistoryTableScrollingProperty";
	public static final String LOGIN_HISTORY_TABLE_ROW_PAGE_SIZE = "loginHistoryTableRowPageSize";
	public static final String LOGIN_HISTORY_TABLE_COLUMN_PAGE_SIZE = "loginHistoryTableColumnPageSize";
	
	public static final String MESSAGES_TABLE_HEIGHT = "messagesTableHeight";
	public static final String MESSAGES_TABLE_WIDTH = "messagesTableWidth";
	public static final String MESSAGES_TABLE_SCROLLING_PROPERTY = "messagesTableScrollingProperty";

	public static final String LINKS_TABLE_HEIGHT = "linksTableHeight";
	public static final String LINKS_TABLE_WIDTH = "linksTableWidth";
	public static final String LINKS_TABLE_SCROLLING_PROPERTY = "linksTableScrollingProperty";

	/**
	 * AppMessages, AppLinks and the later AppWarehouseRefreshMessages are the only keys here that
	 * begin with App.
	 */
	public static final String SESSION_APP_MESSAGES = "AppMessages";
	public static final String SESSION_APP_LINKS = "AppLinks";
	public static final String SESSION_MESSAGE_LINKS_TABLE_VIEW_NAME = "LinksTableViewComp";
	public static final String SESSION_MESSAGES_TABLE_VIEW_NAME = "MessagesTableViewComp";
	public static final String SESSION_WAREHOUSE_MESSAGES_TABLE_VIEW_NAME = "WarehouseRefreshMessagesTableViewComp";
	public static final String SESSION_PUBLIC_REPORTS_GRAPHICS_LIST = "publicReportsGraphicsList";
	public static final String SESSION_EI_GRAPHICS_LIST = "emergingIssuesGraphicsList";
	public static final String SESSION_PUBLIC_REPORT_GRAPHS ="publicReportGraphs";
	public static final String SESSION_ANALYSIS_LOCALE = "analysis.locale";
	/**
	 * Each pair, for graphs and for tables, has a prefix key and an action-name key; the value
	 * keys below supply matching iframe prefixes such as pubReportsGraph and pubReportsTable.
	 */
	public static final String REQUEST_GRAPH_KEY_PREFIX_ATTRIBUTE_NAME = "graphKeyPrefixAttribute";
	public static final String REQUEST_TABLE_KEY_PREFIX_ATTRIBUTE_NAME = "tableKeyPrefixAttribute";
	public static final String REQUEST_GRAPH_KEY_ACTION_ATTRIBUTE_NAME = "graphKeyActionName";
	public static final String REQUEST_TABLE_KEY_ACTION_ATTRIBUTE_NAME = "tableKeyActionName";
	public static final String REQUEST_IFRAME_PREFIX_ATTRIBUTE_NAME = "graphIframeNamePrefix";
	public static final String REQUEST_TABLE_IFRAME_PREFIX_ATTRIBUTE_NAME = "tableIframeNamePrefix";
	/**
	 * noOfImages here differs from SESSION_NO_OF_IMAGES, which starts with a dot, so the two
	 * constants are distinct keys.
	 */
	public static final String REQUEST_NO_OF_IMAGES_ATTRIBUTE_NAME = "noOfImages";
	public static final String REQUEST_NO_OF_TABLES_ATTRIBUTE_NAME = "noOfTables";
	public static final String REQUEST_PUBLIC_REPORTS_IFRAME_PREFIX_VALUE = "pubReportsGraph";
	public static final String REQUEST_PUBLIC_REPORTS_TABLE_IFRAME_PREFIX_VALUE = "pubReportsTable";
	/**
	 * The public reports, ei table, ei image, ei PDF and public reports PDF Display paths all end
	 * in .do, matching the other action paths in this interface.
	 */
	public static final String REQUEST_DISPLAY_PUBLIC_REPORTS_IMAGE_ACTION_VALUE = "DisplayPublicReportsImageAction.do";
	public static final String REQUEST_DISPLAY_PUBLIC_REPORTS_TABLE_ACTION_VALUE = "DisplayPublicReportsTableAction.do";
	public static final String REQUEST_DISPLAY_EI_TABLE_ACTION_VALUE = "DisplayEIGraphTableAction.do";
	public static final String REQUEST_EI_IFRAME_PREFIX_VALUE = "eiGraph";
	public static final String REQUEST_DISPLAY_EI_IMAGE_ACTION_VALUE = "DisplayEIImageAction.do";
	public static final String REQUEST_PUBLIC_REPORTS_DETAILS_ANALYSIS_NAME = "publicReportsDetailsAnalysisName";
	public static final String REQUEST_PUBLIC_REPORTS_DETAILS_ANALYSIS_ID = "publicReportsDetailsAnalysisId";
	public static final String REQUEST_PUBLIC_REPORT_DETAILS_ANALYSIS_TYPE = "publicReportsDetailsAnalysisType";
	public static final String REQUEST_PUBLIC_REPORT_DETAILS_ANALYSIS_STATUS = "publicReportsDetailsAnalysisStatus";
	public static final String REQUEST_PUBLIC_REPORT_DETAILS_ANALYSIS_CREATED_DATE = "publicReportsDetailsAnalysisCreatedDate";
	public static final String REQUEST_PUBLIC_REPORT_DETAILS_ANALYSIS_SIZE = "publicReportsDetailsAnalysisSize";	
	/**
	 * pdfContentType has no SILK. prefix, unlike the image content type key above.
	 */
	public static final String CONFIG_PARAM_PDF_CONTENT_TYPE = "pdfContentType";
	public static final String REQUEST_PDF_KEY_ACTION_ATTRIBUTE_NAME = "pdfKeyActionName";
	public static final String REQUEST_DISPLAY_EI_PDF_ACTION_VALUE = "DisplayEIPdfAction.do";
	public static final String REQUEST_DISPLAY_PUBLIC_REPORTS_PDF_ACTION_VALUE = "PublicReportsPDFDisplayAction.do";
	public static final String REQUEST_PUBLIC_REPORTS_GRAPH_DETAILS_DATASELECTION_PRODUCT_TABLE = "PublicReportsGraphDetailsProductSelectionTable";
	public static final String REQUEST_ATTRIBUTE_SELECTED_REPORTID = "selectedPublicReportId";
	public static final String REQUEST_ATTRIBUTE_HAS_PAGE_LIMIT_EXCEEDED = "hasPageLimitExceeded";
	public static final String REQUEST_ATTRIBUTE_MAX_PAGE_LIMIT = "maxPageLimit";
	public static final String REQUEST_PARAM_HAS_DRILL_DOWN_PRIVILEGE = "hasDrillDownPrivilege";
	public static final String REQUEST_ATTRIBUTE_ACCESS_DENIED_MESSAGE = "accessDeniedMessage";
	public static final String REQUEST_PUBLIC_REPORTS_GRAPH_DETAILS_DATASELECTION_CLAIM_TABLE = "PublicReportsGraphDetailsClaimSelectionTable";
	public static final String REQUEST_PUBLIC_REPORTS_DETAILS_INFORMATION = "PublicReportsGraphDetailsInformation";
	public static final String REQUEST_PUBLIC_REPORTS_GRAPH_DETAILS_DATASELECTION_PRODUCT_TABLE_VIEW = "PublicReportsGraphDetailsProductSelectionTableView";
	public static final String REQUEST_PUBLIC_REPORTS_GRAPH_DETAILS_DATASELECTION_CLAIM_TABLE_VIEW = "PublicReportsGraphDetailsClaimSelectionTableView";
	public static final String REQUEST_PUBLIC_REPORTS_GRAPH_DETAILS_ANALYSIS_TREE_MODEL = "PublicReportsGraphDetailsAnalysisModel";
	public static final String REQUEST_PUBLIC_REPORTS_GRAPH_DETAILS_FILTER_TREE_MODEL = "PublicReportsGraphDetailsFilterTreeModel";
	public static final String REQUEST_PUBLIC_REPORTS_FILTER_SEARCH_TEXT_NAME = "publicReportsFilterSearchTextName";
	public static final String REQUEST_PUBLIC_REPORTS_FILTER_SEARCH_CRITERIA_NAME = "publicReportsFilterSearchCriteriaName";
	public static final String SESSION_LOGIN_HISTORY_TABLE_MODEL = "LoginHistoryTableModel";
	public static final String SESSION_PUBLIC_REPORTS_ORIGINAL_TABLE_MODEL = "PublicReportsOriginalTableModel";
	public static final String REQUEST_ATTRIBUTE_SEARCH_COLUMN_OPTION_LIST = "searchColumnOptions";
	public static final String REQUEST_SELECTED_ALERT_KEY = "selectedAlertKey";
	public static final String REQUEST_SELECTED_REPORT_ID = "selectedReportId";
	/**
	 * The three EI filter action names here carry no .do suffix, unlike the Display paths above.
	 */
	public static final String REQUEST_LOAD_EI_FILTER_ACTION_NAME = "LoadEIFilterCriteriaAction";
	public static final String REQUEST_APPLY_EI_FILTER_ACTION_NAME = "ApplyEIFilterAction";
	public static final String REQUEST_CLEAR_EI_FILTER_ACTION_NAME = "ClearEIFilterAction";
	/**
	 * eiForm, eiDetails and eiFilter are form names, and the combo box, text field and table names
	 * that follow are single camelCase words.
	 */
	public static final String EI_LIST_FORM_NAME = "eiForm";
	public static final String EI_DETAILS_FORM_NAME = "eiDetails";
	public static final String EI_FILTER_FORM_NAME = "eiFilter";
	public static final String EI_FILTER_COLUMN_NAMES_COMBO_BOX = "eiFilterColumnNames";
	public static final String EI_FILTER_OPERATION_NAMES_COMBO_BOX = "eiFilterOperationNames";
	public static final String EI_FILTER_CRITERIA_TEXT_FIELD = "filterCriteria";
	public static final String EI_INFORMATION_TABLE_NAME = "eiInfoTable";
	public static final String REQUEST_ACTION_CLASS_NAME = "actionName";
	/**
	 * Both custom column keys sit under Table.customColumn. and, by their names, pair with
	 * VIEW_PDF_COL and VIEW_HTML_COL.
	 */
	public static final String VIEW_PDF_COLUMN_NAME_KEY = "Table.customColumn.viewPDF.Name";
	public static final String VIEW_HTML_COLUMN_NAME_KEY = "Table.customColumn.viewHTML.Name";
	public static final String CONFIG_PARAM_EI_ALERT_KEY_COLUMN_NAME = "EI.AlertKey.column.name";
	/**
	 * Differs from the alert key column name above only by the Threshold segment.
	 */
	public static final String CONFIG_PARAM_EI_THRESHOLD_ALERT_KEY_COLUMN_NAME = "EI.Threshold.AlertKey.column.name";	
	public static final String CONFIG_PARAM_PUBLIC_REPORTS_DETAILS_TAB_HEIGHT = "publicReportsDetailsTabHeight";
	public static final String CONFIG_PARAM_TABS_VIEW_HEIGHT = "TabsViewHeight";
	/**
	 * The leading slash makes this a root-relative path, unlike the .do action names, which have
	 * none.
	 */
	public static final String ERROR_JSP_PATH = "/error.jsp";
	/**
	 * Three separate keys hold JNLP contents for launching the application, a public report and an
	 * ei report, so each launch kind keeps its own value.
	 */
	public static final String LAUNCH_APP_JNLP_FILE_CONTENTS = "launchAppJnlpFileContents";
	public static final String LAUNCH_PUBLIC_REPORT_JNLP_FILE_CONTENTS = "launchPublicReportJnlpFileContents";
	public static final String LAUNCH_EI_REPORT_JNLP_FILE_CONTENTS = "launchEIReportJnlpFileContents";
	public static final String LAUNCH_APP_KEY = "launchKey";
	/**
	 * Begins with a dot, so appending it to some other string, for example graph, gives
	 * graph.noOfImages with the dot as separator.
	 */
	public static final String SESSION_NO_OF_IMAGES = ".noOfImages";
	public static final String REQUEST_USER_THEME ="user.theme";
	public static final String REQUEST_GRAPH_CREATOR_REQUEST_HASHCODE = "graphCreatorRequestHashCode";
	public static final String REQUEST_USER_LOCALE = "user.locale";
	public static final String SESSION_EI_GRAPH_TABLE = "eiGraphTable";
	public static final String SESSION_EI_GRAPH_TABLE_VIEW_NAME = "eiGraphTableViewName";
	public static final String REQUEST_ATTRIBUTE_SHOW_EI_GRAPH_TABLE = "showEIGraphTable";
	/**
	 * -nl is the Eclipse runtime command-line option that selects the locale, so this literal must
	 * keep exactly that spelling.
	 */
	public static final String ECLIPSE_LOCALE_ARGUMENT = "-nl";
	/**
	 * Dotted lower-case literals, graph.titles.list and table.titles.list.
	 */
	public static final String SESSION_GRAPH_TITLE_MAP = "graph.titles.list";
	public static final String SESSION_TABLE_TITLE_MAP = "table.titles.list";
	/**
	 * Both prefixes end in a dot, so appending an id yields a key such as session.ei.object.7, and
	 * no prefixed key can equal the bare prefix unless nothing is appended.
	 */
	public static final String SESSION_PUBLIC_REPORT_OBJECT_PREFIX = "session.public.report.object.";
	public static final String SESSION_EI_OBJECT_PREFIX = "session.ei.object.";
	public static final String REQUEST_PARAM_CATEGORY_SELECTION_CHANGED = "publicReportsCategoryChangedFlag";
	public static final String SESSION_APP_WAREHOUSE_REFRESH_MESSAGES = "AppWarehouseRefreshMessages";
	
	public static final String CONFIG_PARAM_PDF_ORIENTATION = "isPdfOrientationLandscape";
	/**
	 * Under the servlet API, an attribute stored in the servlet context is shared by every session
	 * of the web application, whereas session attributes are per user.
	 */
	public static final String SERVLET_CONTEXT_EI_ALERT_ROW_INFO = "ei.alert.row.info";	
	public static final String SERVLET_CONTEXT_PDF_KEY_FOR_PUBLIC_REPORTS = "pdf.key.for.public.reports";
	public static final String SERVLET_CONTEXT_PDF_KEY_FOR_EI = "pdf.key.for.ei";
	/**
	 * The request.public.report. keys differ only in their last segment: name, description, owner
	 * and object.
	 */
	public static final String REQUEST_PUBLIC_REPORT_NAME = "request.public.report.name";
	public static final String REQUEST_PUBLIC_REPORT_DESCRIPTION = "request.public.report.description";
	public static final String REQUEST_PUBLIC_REPORT_OWNER = "request.public.report.owner";
	public static final String REQUEST_PUBLIC_REPORT_OBJECT = "request.public.report.object";
	public static final String REQUEST_IS_EI_TABLE_EMPTY = "request.ei.noColumns.Found";
	/**
	 * pdfEntityId and showAnalyzeInProjectLink are camelCase, unlike the dotted request keys just
	 * above them.
	 */
	public static final String REQUEST_PDF_ENTITY_ID = "pdfEntityId";
	public static final String REQUEST_ATTRIBUTE_SHOW_ANALYZE_IN_PROJECT_LINK = "showAnalyzeInProjectLink";
	/**
	 * The literal is fully dotted and lower case.
	 */
	public static final String IS_PORTAL_LOCALE_SUPPORTED_IN_SWA = "is.portal.locale.supported.in.swa";
	/**
	 * The last key, warrantyWebappRequestScheme, is camelCase like most CONFIG_PARAM_ keys.
	 */
	public static final String CONFIG_PARAM_REQUEST_SCHEME = "warrantyWebappRequestScheme";	

}
