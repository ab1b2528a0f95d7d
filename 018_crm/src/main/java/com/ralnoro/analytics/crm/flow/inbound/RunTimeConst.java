package com.ralnoro.analytics.crm.flow.inbound;

/**
 * This Class contains a set of Static values that are used throughout the
 * Runtime Flow generation process
 */
public class RunTimeConst
{

    /**
     * The unconditional rule condition
     */
    public static final String UNCONDITIONAL_RULE = "true";
    
    /**
     * The RT Name of the FaultPath for a Joint
     */
    public static final String FAULT_PATH_NAME = "faultPath";

    /**
     * The RT name of the Error Assignment box for an action node
     */
    public static final String ERROR_ASSIGNMENTS_NAME = "errorAssignments"; 

    /**
     * The RT name of the reply in a joins failure path
     */
    public static final String ERROR_REPLY_NAME = "errorReply";
    /**
     * The RT name of the Global Default variable Assignment box
     */
    public static final String DEFAULT_ASSIGNMENTS_NAME = "defaultAssignments";
    /**
     * Name of the Global Flow variable that stores the 'random' sent to it from UI
     */
    public static final String RANDOM_VAR_NAME = "random";
    /**
     * Default function call for the @see RANDOM_VAR_NAME
     */
    public static final String RANDOM_FUNCTION_CALL = "UNIFORM()";

    /**
     * Unlike its neighbours, this error name has no javadoc. The literal value is shared by every
     * caller of this constant.
     */
    public static final String ANY_ERROR = "AnyException";
    /**
     * For special case logic based on that cell that has a Random (Default) __ResultantPercent__
     */
    public static final String BASED_ON_RANDOM_NODE = "random";

    

    /**
     * Name of Global Flow for Cell Code
     */
    public static final String CELL_CODE_VAR = "_CELL_CODE";
    /**
     * Name of Global Flow for Cell Name
     */
    public static final String CELL_NAME_VAR = "_CELL_NAME";
    /**
     * Name of Global Flow for Cell Description
     */
    public static final String CELL_DESCRIPTION_VAR = "_CELL_DESC";

    /**
     * Reply names start with an underscore, the same pattern as the global cell variables above.
     */
    public static final String REPLY_NAME_VAR = "_REPLY_NAME";
    public static final String REPLY_CODE_VAR = "_REPLY_CODE";
    public static final String REPLY_DESC_VAR = "_REPLY_DESC";
    /**
     * The sequence number, SK and contributing cell package SK names exist only as arrays, with no
     * scalar counterpart.
     */
    public static final String REPLY_TREAT_SEQ_NUMBER_ARRAY_VAR = "_REPLY_TREAT_SEQ_NUMBER_ARRAY";
    public static final String REPLY_TREAT_CODE_VAR = "_REPLY_TREAT_CODE";
    /**
     * Each scalar treatment name has a matching _ARRAY name. When renaming one, keep its pair in
     * step.
     */
    public static final String REPLY_TREAT_CODE_ARRAY_VAR = "_REPLY_TREAT_CODE_ARRAY";
    public static final String REPLY_TREAT_NAME_VAR = "_REPLY_TREAT_NAME";
    public static final String REPLY_TREAT_NAME_ARRAY_VAR = "_REPLY_TREAT_NAME_ARRAY";
    public static final String REPLY_TREAT_DESC_VAR = "_REPLY_TREAT_DESC";
    public static final String REPLY_TREAT_DESC_ARRAY_VAR = "_REPLY_TREAT_DESC_ARRAY";
    public static final String REPLY_TREAT_SK_ARRAY_VAR = "_REPLY_TREAT_SK_ARRAY";
    public static final String REPLY_TREAT_CONTRIB_CELL_PACKAGE_SK_ARRAY_VAR = "_REPLY_TREAT_CONTRIB_CELL_PACKAGE_SK_ARRAY";
    public static final String REPLY_TREAT_CHAR_UDF_ARRAY_VAR = "_REPLY_TREAT_CHAR_UDF_ARRAY";
    public static final String REPLY_TREAT_NUMERIC_UDF_ARRAY_VAR = "_REPLY_TREAT_NUMERIC_UDF_ARRAY";
    public static final String REPLY_TREAT_DATE_UDF_ARRAY_VAR = "_REPLY_TREAT_DATE_UDF_ARRAY";
    public static final String REPLY_TREAT_PACKAGE_CODE_VAR = "_REPLY_TREAT_PACKAGE_CODE";
    public static final String REPLY_TREAT_ASSET_URL_VAR = "_REPLY_TREAT_ASSET_URL";
    public static final String REPLY_TREAT_ASSET_URL_ARRAY_VAR = "_REPLY_TREAT_ASSET_URL_ARRAY";
    public static final String REPLY_TREAT_ASSET_TEXT_VAR = "_REPLY_TREAT_ASSET_TEXT";
    public static final String REPLY_TREAT_ASSET_TEXT_ARRAY_VAR = "_REPLY_TREAT_ASSET_TEXT_ARRAY";
    public static final String REPLY_TREAT_TRACKINGCODE_VAR = "_REPLY_TREAT_TRACKINGCODE";
    public static final String REPLY_TREAT_TRACKINGCODE_ARRAY_VAR = "_REPLY_TREAT_TRACKINGCODE_ARRAY";

    /**
     * The value is _REPLY_PACK_CODE, so anything matching on the string sees PACK_CODE, not SK.
     */
    public static final String REPLY_PACKAGE_SK_VAR = "_REPLY_PACK_CODE";
    
    /**
     * Campaign level names follow the same leading underscore pattern as the reply and cell names.
     */
    public static final String CAMPAIGN_NAME_VAR = "_CAMPAIGN_NAME";
    public static final String CAMPAIGN_CODE_VAR = "_CAMPAIGN_CODE";
    public static final String CAMPAIGN_DESC_VAR = "_CAMPAIGN_DESC";
    /**
     * This value spells TRACKING_CODE with an underscore, while the reply treatment names use
     * TRACKINGCODE. String matches must use the exact spelling.
     */
    public static final String RESPONSE_TRACKING_CODE_VAR = "_RESPONSE_TRACKING_CODE";
    public static final String TOTAL_TREATMENTS_VAR = "_TOTAL_TREATMENTS";

    // var in's based on embedded logic
    /**
     * Variable that is is based on an Activity Request Variable
     */
    public final static int BASED_ON_REQUEST_VAR = 1;
    /**
     * Variable that is is based on an Activity Reply Variable or Subreply Variable if the "subreplies" are enabled.
     */
    public final static int BASED_ON_REPLY_VAR = 2;
    /**
     * Variable that is is based on an Activity Subreply Variable, if the "subreplies" are enabled.
     */
    public final static int BASED_ON_SUBREPLY_VAR = 3;
    /**
     * Variable that is is based on an Activity's variable in
     */
    public final static int BASED_ON_ACTIVITY_VAR_IN = 4;
    /**
     * Variable that is is based on a calculated item
     */
    public final static int BASED_ON_CALCULATED_ITEM = 5;
    /**
     * Variable that is is based on the Global Cell Name
     */
    public final static int BASED_ON_CELL_NAME = 6;
    /**
     * Variable that is is based on the Global Cell Code
     */
    public final static int BASED_ON_CELL_CODE = 7;
    /**
     * Variable that is is based on the Global Cell Desc
     */
    public final static int BASED_ON_CELL_DESCRIPTION = 8;
    /**
     * Variable that is is based on an Activity Variable Out
     */
    public final static int BASED_ON_ACTIVITY_VAR_OUT = 9;
    /**
     * Variable that is is based on an identifier
     */
    public final static int BASED_ON_IDENTIFIER = 10;
    /**
     * Variable that is is based on an implicit activity...its value in, if set 
     */
    public final static int BASED_ON_IMPLICIT_ACTIVITY_IN_VAR = 11;
    /**
     * Variable that is is based on an implicit activity...its value out, if set 
     */
    public final static int BASED_ON_IMPLICIT_ACTIVITY_OUT_VAR = 12;
    /**
     * Variable that is is based on a Global Variable...when flow is published could be a Global Input or Out, but its the same Global when processed here
     */
    public final static int BASED_ON_GLOBAL_VAR = 13;
    /**
     * Variable that is is based of a variable out var defined in a "SubRequest" field
     */
    public final static int BASED_ON_SUBREQUEST_VAR = 14;
    
    /**
     * Variable that is is based off a reply from a node
     */
    public final static int BASED_ON_REPLY_NODE = 15;
    
    /**
     * Variable that is is based off campaign data
     */
    public final static int BASED_ON_CAMPAIGN = 16;
    
    /**
     * Variable that is is based off Contact Package data
     */
    public final static int BASED_ON_PACKAGE = 17;
    
    /**
     * Variable that is is based off subject data
     */
    public final static int BASED_ON_CH_RH_SUBJECT = 18;
    
    
    

    

    /**
     * The RunTime DateTime() method
     */
    public static final String DATETIME_METHOD = "DATETIME()";

    /**
     * The value in the formula box, if a mapping does not exist from 
     * var in to var out
     */
    public static final String MISSING_VALUE = ".";
    
    /**
     * Matches names that start with "reply."
     */
    public static final String REPLY_VARIABLE_PATTERN = "^reply\\..+$";
}
