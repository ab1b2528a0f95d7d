/*
 * Holds only constants: the names of variables, nodes, activities and expressions, plus integer
 * codes, shared by the CI flow and its sub flows so each generator writes the same text. No values
 * are computed here beyond the fixed list at the end.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import java.util.Arrays;
import java.util.List;

/**
 * The RunTimeConst class holds the names and constants which are used in the
 * CI Flow and in the sub flows so that they are named consistently.
 */
public class RunTimeConst {

    /**
     * Used as a transition rule expression that always holds, giving an unconditional transition.
     */
    public static final String UNCONDITIONAL_RULE = "true";

    public static final String FAULT_PATH_NAME = "faultPath";

    public static final String ERROR_ASSIGNMENTS_NAME = "errorAssignments";

    public static final String ERROR_REPLY_NAME = "errorReply";

    public static final String DEFAULT_ASSIGNMENTS_NAME = "defaultAssignments";

    /**
     * RANDOM_VAR_NAME and BASED_ON_RANDOM_NODE are both "random", so a comparison by value cannot
     * tell the two apart.
     */
    public static final String RANDOM_VAR_NAME = "random";

    /**
     * Expression text that multiplies UNIFORM() by 100; SEED_FUNCTION_CALL is the same function
     * name without the call or scaling.
     */
    public static final String RANDOM_FUNCTION_CALL = "UNIFORM() * 100";

    public static final String SEED_FUNCTION_CALL = "UNIFORM";

    public static final String ANY_ERROR = "AnyException";

    public static final String BASED_ON_RANDOM_NODE = "random";

    /**
     * The cell, reply and treatment names below all begin with an underscore, the same form used
     * for the staging variables.
     */
    public static final String CELL_CODE_VAR = "_CELL_CODE";

    public static final String CELL_NAME_VAR = "_CELL_NAME";

    public static final String CELL_DESCRIPTION_VAR = "_CELL_DESC";

    public static final String REPLY_NAME_VAR = "_REPLY_NAME";

    public static final String REPLY_CODE_VAR = "_REPLY_CODE";

    public static final String REPLY_DESC_VAR = "_REPLY_DESC";

    /**
     * Most treatment values come as a pair: a single-value name and a matching name ending in
     * _ARRAY.
     */
    public static final String REPLY_TREAT_SEQ_NUMBER_ARRAY_VAR = "_REPLY_TREAT_SEQ_NUMBER_ARRAY";

    public static final String REPLY_TREAT_CODE_VAR = "_REPLY_TREAT_CODE";

    public static final String REPLY_TREAT_CODE_ARRAY_VAR = "_REPLY_TREAT_CODE_ARRAY";

    public static final String REPLY_TREAT_NAME_VAR = "_REPLY_TREAT_NAME";

    public static final String REPLY_TREAT_NAME_ARRAY_VAR = "_REPLY_TREAT_NAME_ARRAY";

    public static final String REPLY_TREAT_DESC_VAR = "_REPLY_TREAT_DESC";

    public static final String REPLY_TREAT_DESC_ARRAY_VAR = "_REPLY_TREAT_DESC_ARRAY";

    public static final String REPLY_TREAT_SK_ARRAY_VAR = "_REPLY_TREAT_SK_ARRAY";

    public static final String REPLY_TREAT_CONTRIB_CELL_PACKAGE_SK_ARRAY_VAR
            = "_REPLY_TREAT_CONTRIB_CELL_PACKAGE_SK_ARRAY";

    public static final String REPLY_TREAT_CHAR_UDF_ARRAY_VAR = "_REPLY_TREAT_CHAR_UDF_ARRAY";

    public static final String REPLY_TREAT_NUMERIC_UDF_ARRAY_VAR
            = "_REPLY_TREAT_NUMERIC_UDF_ARRAY";

    public static final String REPLY_TREAT_DATE_UDF_ARRAY_VAR = "_REPLY_TREAT_DATE_UDF_ARRAY";

    public static final String REPLY_TREAT_PACKAGE_CODE_VAR = "_REPLY_TREAT_PACKAGE_CODE";

    public static final String REPLY_TREAT_ASSET_URL_VAR = "_REPLY_TREAT_ASSET_URL";

    public static final String REPLY_TREAT_ASSET_URL_ARRAY_VAR = "_REPLY_TREAT_ASSET_URL_ARRAY";

    public static final String REPLY_TREAT_ASSET_TEXT_VAR = "_REPLY_TREAT_ASSET_TEXT";

    public static final String REPLY_TREAT_ASSET_TEXT_ARRAY_VAR = "_REPLY_TREAT_ASSET_TEXT_ARRAY";

    public static final String REPLY_TREAT_TRACKINGCODE_VAR = "_REPLY_TREAT_TRACKINGCODE";

    public static final String REPLY_TREAT_TRACKINGCODE_ARRAY_VAR
            = "_REPLY_TREAT_TRACKINGCODE_ARRAY";

    public static final String REPLY_TREAT_STARTDATE_VAR = "_REPLY_TREAT_STARTDATE";

    public static final String REPLY_TREAT_STARTDATE_ARRAY_VAR = "_REPLY_TREAT_STARTDATE_ARRAY";

    public static final String REPLY_TREAT_ENDDATE_VAR = "_REPLY_TREAT_ENDDATE";

    public static final String REPLY_TREAT_ENDDATE_ARRAY_VAR = "_REPLY_TREAT_ENDDATE_ARRAY";

    public static final String REPLY_TREAT_STAGED_VAR = "_REPLY_TREAT_STAGED";

    public static final String REPLY_TREAT_STAGED_ARRAY_VAR = "_REPLY_TREAT_STAGED_ARRAY";
    
    public static final String REPLY_TREAT_SCORE_VAR = "_REPLY_TREAT_SCORE";

    public static final String REPLY_TREAT_SCORE_ARRAY_VAR = "_REPLY_TREAT_SCORE_ARRAY";

    public static final String REPLY_TREAT_RANDOM_SCORE_FLAG_VAR = "_REPLY_TREAT_RANDOM_SCORE_FLAG";

    public static final String REPLY_TREAT_RANDOM_SCORE_FLAG_ARRAY_VAR = "_REPLY_TREAT_RANDOM_SCORE_FLAG_ARRAY";

    public static final String REPLY_TREAT_ELIGIBILITY_VAR = "_REPLY_TREAT_ELIGIBILITY";

    public static final String REPLY_TREAT_ELIGIBILITY_ARRAY_VAR = "_REPLY_TREAT_ELIGIBILITY_ARRAY";

    /**
     * The value is "_REPLY_PACK_CODE", whatever the constant's name suggests; code that matches on
     * the string sees that value.
     */
    public static final String REPLY_PACKAGE_SK_VAR = "_REPLY_PACK_CODE";

    public static final String CAMPAIGN_NAME_VAR = "_CAMPAIGN_NAME";

    public static final String CAMPAIGN_CODE_VAR = "_CAMPAIGN_CODE";

    public static final String CAMPAIGN_DESC_VAR = "_CAMPAIGN_DESC";

    public static final String RESPONSE_TRACKING_CODE_VAR = "_RESPONSE_TRACKING_CODE";

    public static final String TOTAL_TREATMENTS_VAR = "_TOTAL_TREATMENTS";

    /**
     * The BASED_ON codes run from 1 to 20 with no gaps or repeats; a new code needs a value not
     * already used, or two sources become indistinguishable.
     */
    public static final int BASED_ON_REQUEST_VAR = 1;

    public static final int BASED_ON_REPLY_VAR = 2;

    public static final int BASED_ON_SUBREPLY_VAR = 3;

    public static final int BASED_ON_ACTIVITY_VAR_IN = 4;

    public static final int BASED_ON_CALCULATED_ITEM = 5;

    public static final int BASED_ON_CELL_NAME = 6;

    public static final int BASED_ON_CELL_CODE = 7;

    public static final int BASED_ON_CELL_DESCRIPTION = 8;

    public static final int BASED_ON_ACTIVITY_VAR_OUT = 9;

    public static final int BASED_ON_IDENTIFIER = 10;

    public static final int BASED_ON_IMPLICIT_ACTIVITY_IN_VAR = 11;

    public static final int BASED_ON_IMPLICIT_ACTIVITY_OUT_VAR = 12;

    public static final int BASED_ON_GLOBAL_VAR = 13;

    public static final int BASED_ON_SUBREQUEST_VAR = 14;

    public static final int BASED_ON_REPLY_NODE = 15;

    public static final int BASED_ON_CAMPAIGN = 16;

    public static final int BASED_ON_PACKAGE = 17;

    public static final int BASED_ON_CH_RH_SUBJECT = 18;

    public static final int BASED_ON_CROSSTABLE_OUTPUT = 19;

    public static final int BASED_ON_ASSIGNMENT_VAR = 20;

    /**
     * Method-call text with parentheses, paired with DATETIME_VAR as the variable that holds its
     * result; the event identity pair below follows the same pattern.
     */
    public static final String DATETIME_METHOD = "getEventSimulationDate()";

    public static final String DATETIME_VAR = "_TODAYS_DATETIME";

    public static final String EVENT_IDENTITY_METHOD = "getEventIdentity()";

    public static final String EVENT_IDENTITY_VAR = "_EVENT_IDENTITY";

    /**
     * A single period is the text written for a missing value.
     */
    public static final String MISSING_VALUE = ".";

    /**
     * Anchored regular expression: "reply.score" matches, while "reply." (nothing after the
     * period) and "myreply.x" (does not start with reply) do not.
     */
    public static final String REPLY_VARIABLE_PATTERN = "^reply\\..+$";

    public static final String REPLY_NAME = "toReply";

    public static final String SAS_ACTIVITY_RESOURCE = "$SAS_Activity_Resource";

    /**
     * Hard coded names used to locate the Celebrus activity:
     * <ul>
     * <li>Activity name</li>
     * <li>Process name</li>
     * <li>Resource name</li>
     * </ul>
     */
    // ****************************************************************
    public static final String CELEBRUS_ACTIVITY_NAME = "ActiveSessionVariables";

    public static final String CELEBRUS_PROCESS_NAME = "Active Session Variables";

    public static final String CELEBRUS_RESOURCE_NAME = "ActiveSessionVariables";
    // ****************************************************************

    public static final String CELEBRUS_ACTIVITY_METHOD_NAME = "getCXAData";

    public static final String CODE_NODE_MISSING_VALUES = "CodeNodeMissingValues";

    public static final String REPLY_NODE_MISSING_VALUES = "ReplyNodeMissingValues";

    public static final String CAMPAIGN_START_DATE = "_CAMPAIGN_START_DATE";

    public static final String CAMPAIGN_END_DATE = "_CAMPAIGN_END_DATE";

    /**
     * The Obsidian and Groovy activities are both invoked through a method named "execute".
     */
    public static final String OBSIDIAN_ACTIVITY_NAME = "RealtimeMarketingQuery";

    public static final String OBSIDIAN_ACTIVITY_METHOD_NAME = "execute";

    public static final String GROOVY_ACTIVITY_METHOD_NAME = "execute";

    /**
     * Name given to the node where the initial transition starts.
     */
    public static final String INITIAL_TRANSITION_NODE_NAME = "initialTransitionNode";

    /**
     * Four names in a fixed order; the list from Arrays.asList has a fixed size, so add or remove
     * throws UnsupportedOperationException, while set still works and would change the list seen
     * by every user.
     */
    public static final List<String> ARBITRATION_VARIABLES =
            Arrays.asList("Treatments", "Treatments_Custom", "Treatments_Custom_List", "Arbitration_Count");
}
