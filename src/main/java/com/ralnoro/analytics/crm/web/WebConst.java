/*
 * Gathers the string names shared across the web layer: keys under which objects are stored and
 * read back, request parameter names and the values they may carry, action verbs, filter values
 * and message keys. The file holds no methods or state. Each field is a compile-time constant
 * String, so a writer and a reader agree on a name only because both refer to the same field.
 * Javac copies such constants into every class that uses them, so changing a value means
 * recompiling those classes too. String equality is case-sensitive, so the mixed casing of these
 * values must be kept exactly as written.
 */
package com.ralnoro.analytics.crm.web;

/**
 * Fields declared in an interface are implicitly public, static and final, so the modifiers on
 * each line add nothing; other code reaches them by qualified name or by implementing the
 * interface.
 */
public interface WebConst 
{
	/**
	 * The value is a dotted class name held as plain text, not a class reference, so renaming or
	 * moving that class leaves this string unchanged.
	 */
	public static final String MAUSER_KEY = "com.ralnoro.analytics.crm.security.client.MAUser";
	
	public static final String MABUSINESS_CONTEXT_NAME = "maBusinessContextName";
	public static final String MABUSINESS_CONTEXT_LIST = "maBusinessContextList";
	public static final String MABUSINESS_CONTEXT_XML = "maBusinessContextXML";
	public static final String MABUSINESS_CONTEXT = "maBusinessContext";
	/**
	 * The value "id" is a short, generic name that any other parameter or key called "id" would
	 * share; AUTO_MABUSINESS_CONTEXT_ID below is a separate name, "bcId".
	 */
	public static final String MABUSINESS_CONTEXT_ID = "id";
	public static final String AUTO_MABUSINESS_CONTEXT_ID = "bcId";
	
	public static final String EXTERNAL_TREATMENTS_LIST = "maExternalTreatments";
	public static final String UPDATED_TREATMENTS_LIST = "maUpdatedTreatments";
	public static final String TREATMENTS_OUT_OF_SYNC = "treatmentsOutOfSync";
	
	/**
	 * The suffix includes its leading dot, so appending it to a bare name such as "exec" gives
	 * "exec.do" with no extra separator needed.
	 */
	public static final String ACTION_SUFFIX = ".do";
	
	public static final String FLEX_TAB_COUNT = "flexTabCount";
	
	public static final String CAMPDEF_RECENT = "campaignDefRecent";
	public static final String COMMDEF_RECENT = "communicationDefRecent";
	
	public static final String CAMPMGR_INTERFACE = "campmgr_interface";
	public static final String WIZARD_TEST_CONST_PARAM = "wizardTestConst";	
	public static final String WIZARD_EXPIRED_FORWARD = "expired";
	public static final String WIZARD_EXIT_FORWARD = "exit";
	public static final String WIZ_ADDCAMPAIGN_DEFAULTDEF = "wiz_addcampaign_defaultdef";
	
	public static final String PROFILEREF = "profileref";
	public static final String FATAL_MSG = "fatalerrormessage";
	public static final String CAMPDEFINITION = "campaignDefObj";
	public static final String COMMDEFINITION = "communicationDefObj";
	public static final String CAMPDEFSEL_KEY = "campaignDefId";
	public static final String COMMDEFSEL_KEY = "communicationDefSel";
	public static final String CAMPDEF_LIST_KEY = "campaignDefList";
	public static final String CAMPDEFROLES_KEY = "campaignDefRoles";
	public static final String BRIEFUDF_LIST = "briefUDFList";
	public static final String CAMP_ID = "campId";
	public static final String CODEREADONLY = "codeReadOnly";
	public static final String CODEOPTIONAL = "codeOptional";
	public static final String CAMPREADONLY = "campReadOnly";
	public static final String COMMS_LIST = "campaignComms";
	public static final String CURRENT_COMM = "currentComm";
	public static final String CURRENT_COMM_CH_IS_MAPPED = "currentCommCHIsMapped";
	public static final String CURRENT_EXPORT = "currentExport";
	public static final String UDF_LIST = "UDFList";
	public static final String COMMDEF_LIST = "communicationDefList";
	/**
	 * COMM_LIST holds the same string as COMMDEF_LIST above, "communicationDefList", so the two
	 * constants are interchangeable: whatever is stored under one is found under the other.
	 */
	public static final String COMM_LIST = "communicationDefList";
	public static final String CHANNODE_LIST = "channelNodesList";
	
	/**
	 * The two portlet verbs are camelCase while the others are single lowercase words; because
	 * equals is case-sensitive, "addToPortlet" and "addtoportlet" are different values.
	 */
	public static final String ACTION_COPY ="copy";
	public static final String ACTION_RENAME ="rename";
	public static final String ACTION_DELETE ="delete";
	public static final String ACTION_ADD_TO_PORTLET ="addToPortlet";
	public static final String ACTION_REMOVE_FROM_PORTLET ="removeFromPortlet";
	public static final String ACTION_UPDATE_APPROVALS ="updateApprovals";
	
	public static final String SELECTED_LIST_OPTION_KEY ="selectedListOption";
	
	/**
	 * FILTER_MY is spelled "mine" in its value, so text comparisons must use "mine", not "my".
	 */
	public static final String FILTER_MY ="mine";
	public static final String FILTER_ALL ="all";
    public static final String FILTER_PORTLET ="portlet";
    public static final String FILTER_APPROVALS = "approvals";
    
    public static final String LOCKED_BY = "locked_by";
    
    public static final String CAMP_NAME ="camp_name";
    public static final String CAMP_LIST_KEY = "campaignList";
    /**
     * The value "campaignApprovalList" is also held by CAMPAIGN_APPROVAL_LIST_KEY further down, so
     * both constants address one entry.
     */
    public static final String CAMP_APPROVALS_LIST_KEY = "campaignApprovalList";
    public static final String CAMP_APPROVALS_LIST_SIZE_KEY = "campaignApprovalListSize";
    public static final String CAMP_APPROVAL_NOT_OBTAINED_KEY = "approvalnotobtained";
    public static final String CAMP_FOLDER_MAP = "folderMap";
    public static final String CAMP_NAME_MAP = "nameMap";
    public static final String CONCAMP_MAP = "concampMap";
    public static final String CAMP_OPEN_MAP = "campOpenMap";
   
    public static final String FULLPATH_FOLDER_MAP = "fullPathFolderMap";  
    public static final String REPORTS_LIST = "reportsList";
    public static final String REPORT_OBJECT = "reportDO";
    public static final String REFERRER = "referrer"; 
    
    public static final String NODEDEF_LIST = "nodeDefinitions";
    
    public static final String RECURR_TYPE_NONE = "recurrtypenone";
    
    //*******************************************************************
    // Disable campaign date fields .jsp keys
    public static final String DISABLE_INPUT = "disableinput";
    
    /** constant for the user name */
    public static final String USER_NAME = "userName";

    
    /* constant for the user id */    
    public static final String USER_ID = "userId";
     
    //*******************************************************************
    // Selection Tester .jsp constants
    public static final String SELECTION_DISPLAY_STRUCTURE = "displayStructure";
    public static final String SELECTION_PATTERN_LIST = "patternList";
    public static final String SELECTION_SUBJECT_LIST = "subjectList";
    public static final String SELECTION_ITEMS_LIST = "itemsList";
    public static final String SELECTION_RULE_LIST = "ruleList";
    public static final String SELECTION_DISPLAY_LIST = "displayList";
    /**
     * The marker has asterisks on both sides and is an ordinary non-empty string, distinct from
     * both null and "".
     */
    public static final String SELECTION_MISSING_VALUE = "*missing*";
    
    // Actions
    public static final String SELECTION_ACTION_PARAM = "action";
    /**
     * These are the values expected under the parameter named by SELECTION_ACTION_PARAM; most are
     * camelCase, but SELECTION_ACTION_REFRESH is all lowercase with a "selection" prefix.
     */
    public static final String SELECTION_ACTION_INITIALISE = "initialise";
    public static final String SELECTION_ACTION_GET_VARIABLE = "getVariable";
    public static final String SELECTION_ACTION_ADD_SELECTION = "addSelection";
    public static final String SELECTION_ACTION_EDIT_SELECTION = "editSelection";
    public static final String SELECTION_ACTION_UPDATE_SELECTION = "updateSelection";
    public static final String SELECTION_ACTION_REMOVE_SELECTION = "removeSelection";
    public static final String SELECTION_ACTION_CHANGE_OPERATOR = "changeOperator";
    public static final String SELECTION_ACTION_SAVE = "save";
    public static final String SELECTION_ACTION_CANCEL = "cancel";
    public static final String SELECTION_ACTION_COUNTS = "counts";
    public static final String SELECTION_ACTION_TOTAL_COUNT = "totalCount";
    public static final String SELECTION_ACTION_REFRESH = "selectionrefresh";
    
    // Range request actions
    public static final String SELECTION_RANGEACTION_ADD_RANGE = "selectionaddrange";
    /**
     * The range values share the lowercase "selection" prefix with no separators, for example
     * "selectiondeleterange".
     */
    public static final String SELECTION_RANGEACTION_DELETE_RANGE = "selectiondeleterange";
    
    
    
//  *********************************************************************
    // Communication .jsp keys
    
    // Actions
    public static final String COMMUNICATION_ACTION_INITIALISE = "comminitialise";
    /**
     * Each communication action value begins with "comm" and is all lowercase, so
     * COMMUNICATION_ACTION_SAVE is "commsave" and does not equal SELECTION_ACTION_SAVE, "save".
     */
    public static final String COMMUNICATION_ACTION_EDITINITIALISE = "commeditinitialise";
    public static final String COMMUNICATION_ACTION_LISTINITIALISE = "commlistinitialise";
    public static final String COMMUNICATION_ACTION_LISTDEFINITIONS = "commlistdefinitions";
    public static final String COMMUNICATION_ACTION_FETCHDEFINITION = "commfetchdefinition";
    /**
     * This value differs from COMMUNICATION_ACTION_FETCHDEFINITION only by the trailing
     * "keepname", so a prefix test such as startsWith("commfetchdefinition") is true for both.
     */
    public static final String COMMUNICATION_ACTION_FETCHDEFINITION_KEEPNAME = "commfetchdefinitionkeepname";
    public static final String COMMUNICATION_ACTION_ADDCOMMUNICATION = "commaddcommunication";
    public static final String COMMUNICATION_ACTION_LISTCOMMUNICATIONS = "commlistcomms";
    public static final String COMMUNICATION_ACTION_RESTART = "commrestart";
    public static final String COMMUNICATION_ACTION_EDITCOMMUNICATION = "commeditcommunication";
    public static final String COMMUNICATION_ACTION_DELETECOMMUNICATION = "commdeletecommunication";
    public static final String COMMUNICATION_ACTION_CHANGEDEFINITION = "commchangedef";
    public static final String COMMUNICATION_ACTION_SAVE = "commsave";
    public static final String COMMUNICATION_ACTION_CANCEL = "commcancel";
    public static final String COMMUNICATION_ACTION_CHANGESLOST = "commchangeslost";
    
    // *********************************************************************
    // Execute .jsp keys
    
    // Actions
    public static final String EXECUTE_ACTION_INITIALISE = "execinitialise";
    /**
     * The execute actions use the "exec" prefix, while EXECUTE_FAILED_MSG is a key name rather
     * than an action value.
     */
    public static final String EXECUTE_ACTION_SAVE = "execsave";
    public static final String EXECUTE_FAILED_MSG = "executeFailedMsg";
     
    // Action forward
    public static final String SUPRESS_ACTION_FORWARD_PARAM = "suppressActionForward";
    
    // Business Context
    public static final String BUSINESS_CONTEXT_LIST = "businessContextList";
    
    
    //Approvals
    public static final String APPROVALS_STATUS_REQUIRED_KEY  = "approvalsStatusRequired";
    public static final String APPROVALS_STATUS_REQUESTED_KEY = "approvalsStatusRequested";
    public static final String APPROVALS_STATUS_COMPLETE_KEY = "approvalsStatusComplete";
    public static final String APPROVALS_STATUS_REJECTED_KEY = "approvalsStatusRejected";
    public static final String APPROVALS_STATUS_RESET_KEY = "approvalsStatusReset";
    
    /**
     * Together with the five approvalsStatus keys above (required, requested, complete, rejected,
     * reset), these keys all begin their values with "approvals".
     */
    public static final String APPROVALS_CANNOT_APPROVE_KEY = "approvalsCannotApprove";
    public static final String APPROVALS_APPLIED_KEY = "approvalsApplied";
    
    public static final String CAMPAIGN_APPROVAL_LIST_KEY = "campaignApprovalList";
    /**
     * The value is "approvalCampId", distinct from CAMP_ID's "campId", so the two names never
     * select the same parameter.
     */
    public static final String APPROVAL_CAMPID_KEY = "approvalCampId";
    
    /**
     * System key for parameter containing id for the dual list I am editing
     */    
    public static final String DUAL_LIST_ID_KEY = "dualListId";
    /**
     * These keys sit beside DUAL_LIST_ID_KEY and share its "dualList" prefix.
     */
    public static final String DUAL_LIST_LABEL_KEY = "dualListLabel";
    public static final String DUAL_LIST_ITEMREQ_KEY = "dualListItemReq";
    
    /**
     * These are key names ending in ".txt", with ".fmt.txt" on the single-campaign one; the
     * message wording itself is not held here.
     */
    public static final String ERR_FAILED_TO_GET_CAMPAIGN = "getCampaignFailed.fmt.txt";
    public static final String ERR_FAILED_TO_GET_CAMPAIGN_LIST = "getCampaignListFailed.txt";
    
    public static final String ERR_APPLICATION = "errorPage.problemMessage.txt";
    public static final String ERR_SYSTEM = "errorPage.systemAdmin.txt";
    
    /**
     * URL locale parameter
     */
    public static final String LOCALE_PARM_KEY = "flexlocale";
    
    // Constants for hook notifications parameters
    public static final String CAMPAIGN_UPDATE = "requestCampaignForm";
    /**
     * Here the field names and their values are worded differently, for example CAMPAIGN_UPDATE
     * holds "requestCampaignForm", so a text search for the stored name must use the value.
     */
    public static final String CAMPAIGN_APPROVAL_UPDATE = "requestCampaignApprovalForm";
    public static final String NOTIFICATION_EVENT_UPDATE = "notificationEventUpdate";
    
    public static final String ERR_CAMPAIGN_NAME_EXISTS = "campNameAlreadyExists.txt";
    
    public static final String SAVE_TYPE = "saveType";
    /**
     * SAVE_TYPE names the parameter and SAVE_TYPE_INIT, "init", is the one value for it defined
     * here.
     */
    public static final String SAVE_TYPE_INIT = "init";
    
    

    
}
