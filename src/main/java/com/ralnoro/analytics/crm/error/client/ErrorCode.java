/*
 * Defines a closed catalogue of error identifiers as public static final instances of one final,
 * serializable class, each wrapping a single string key. Class initialization runs the private
 * constructor once per constant, in declaration order, so the first use of any constant builds all
 * of them together. Other code picks a constant and passes it along, for example into the
 * CodingException constructors that take an ErrorCode, and later compares it. getKey() and
 * toString() return the raw string, and equals() and hashCode() both work from that string, so
 * codes can serve as map keys and set members.
 */
package com.ralnoro.analytics.crm.error.client;

import java.io.Serializable;

/**
 * Error code identified by a <i>String key</i>; two codes are equal when their keys are equal.
 */
public final class ErrorCode implements Serializable {
    /**
     * Java serialization writes only _key for an instance; the static constants are not part of
     * the stream. If this value changes, streams written with the old value fail to read back with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 6L;

    /**
     * Each constant is created once, when the class is initialized. The Java name is only a
     * handle: equals(), hashCode(), getKey() and toString() all use the string passed here.
     * Renaming a constant changes nothing at run time. Editing a key string changes which
     * serialized or stored codes match it.
     */
    public static final ErrorCode  BAD_MATCH_PATTERN= new ErrorCode( "badMatchPattern" );
    /**
     * This is distinct from EXEC_CAMP_COMM_NODES_EXECUTING and NODE_ALREADY_EXECUTING, whose keys
     * differ.
     */
    public static final ErrorCode FLOW_ALREADY_EXECUTING = new ErrorCode("flowExecuting");
    /**
     * The key does not follow the constant name. Anything that matches on text must use
     * "standaloneCommCell", not a form of ISOLATED_EXECUTABLE_NODE.
     */
    public static final ErrorCode ISOLATED_EXECUTABLE_NODE = new ErrorCode("standaloneCommCell");
    /**
     * The key "noExecutableNodes" leaves out the word terminal. NOEXECUTABLE_NODES further down
     * carries "noexecutableNodes", which differs only in the case of one letter. Because
     * String.equals is case-sensitive, the two constants are never equal, and a map keyed by one
     * will not return an entry stored under the other.
     */
    public static final ErrorCode NO_EXECUTABLE_TERMINAL_NODES = new ErrorCode("noExecutableNodes");
    /**
     * This is distinct from EXECUTE_NO_SPLIT_CRITERIA, whose key is "executeNoCriteria".
     */
    public static final ErrorCode NO_SPLIT_CRITERIA = new ErrorCode("noCriteria");
    /**
     * The key "nodeExecuting" has no "Already" in it, so searching for the constant's wording will
     * not find it; search for the exact key instead.
     */
    public static final ErrorCode NODE_ALREADY_EXECUTING = new ErrorCode("nodeExecuting");
    /**
     * The key is only "deleteInvalid". The campaign part of the constant name does not appear in
     * anything stored, logged or returned by toString() for this code.
     */
    public static final ErrorCode DELETE_INVALID_CAMPAIGN = new ErrorCode("deleteInvalid");
    /**
     * The words are in a different order in the key, "upstreamNodeInvalid".
     * INVALID_UPSTREAM_NODES_TO_SPLIT keeps the constant's order ("invalidUpstreamNodesToSplit")
     * and is a separate code, so the two cannot stand in for each other.
     */
    public static final ErrorCode INVALID_UPSTREAM_NODE = new ErrorCode("upstreamNodeInvalid");
    /**
     * The key is "duplicateNodeName", not a form of the constant name. Codes with a similar
     * meaning, such as CALC_VAR_NAME_IN_USE ("calcVarNameInUse") and OBJECT_NAME_NOT_UNIQUE
     * ("objectNameNotUnique"), carry their own keys and are unequal to this one.
     */
    public static final ErrorCode NODE_NAME_IN_USE = new ErrorCode("duplicateNodeName");
    public static final ErrorCode EXECUTE_NO_SPLIT_CRITERIA = new ErrorCode("executeNoCriteria");
    /**
     * Equality compares whole strings, so the shared "NoVar" ending links nothing: "executeNoVar"
     * is unequal to "exportNoVar" of EXPORT_DEF_NO_VARIABLES and to "filterNoVar" of
     * FILTER_NO_VAR.
     */
    public static final ErrorCode EXECUTE_NO_VAR = new ErrorCode("executeNoVar");
    public static final ErrorCode EXECUTE_VAR_NO_VALUES = new ErrorCode("executeVarNoValues");
    /**
     * This is distinct from EMPTY_TESTSPLIT, whose key "emptyTestsplit" has a lower-case s;
     * "emptySplit" and "emptyTestsplit" never compare equal.
     */
    public static final ErrorCode EMPTY_SPLIT = new ErrorCode("emptySplit");
    /**
     * A deprecated constant is still created and still equals any instance that carries the same
     * key. Deserializing such a key needs only this class, not the constant.
     */
    @Deprecated
    public static final ErrorCode NONSQL_UPSTREAM = new ErrorCode("upstreamNotSQL");
    /**
     * Keys are compared whole, not by substring. "invalidLink" is unequal to "removeInvalidLink"
     * (REMOVE_INVALID_LINK) and to "invalidCodeNodeLink" (INVALID_CODENODE_LINK), although all
     * three concern an invalid link.
     */
    public static final ErrorCode INVALID_LINK = new ErrorCode("invalidLink");
    /**
     * The key "exportNoVar" drops the DEF part and cuts VARIABLES to Var. It is unequal to
     * EXPORT_DEF_MISSING ("exportDefMissing") and NO_EXPORT_DEFINITION ("noExportDefinition"),
     * which also concern export definitions.
     */
    public static final ErrorCode EXPORT_DEF_NO_VARIABLES = new ErrorCode("exportNoVar");
    public static final ErrorCode EXPORT_NO_DESCRIPTION = new ErrorCode("exportNoDescription");
    /**
     * This broad key is still only one code. "invalidCode" does not match "invalidCampaignCode",
     * "invalidChannelCode" or "invalidBusinessContextCode", so a check against INVALID_CODE alone
     * lets those through.
     */
    public static final ErrorCode INVALID_CODE = new ErrorCode("invalidCode");
    public static final ErrorCode MISSING_STATUS_TEST = new ErrorCode("missingStatusTest");
    /**
     * The key rewords the name as "subjectsDontMatch". Other subject-mismatch codes, such as
     * WARN_SUBJECT_MISMATCH, EXPORT_SUBJECT_MISMATCH, LINKED_SUBJECT_MISMATCH and
     * MAMO_SUBJECT_MISMATCH, each have their own key. The constant chosen here therefore decides
     * which one a receiver can match.
     */
    public static final ErrorCode NONMATCHING_SUBJECTS = new ErrorCode("subjectsDontMatch");
    /**
     * The key orders the words as "subjectBadForMapInput", unlike MAP_BAD_INPUT_SUBJECT.
     */
    public static final ErrorCode MAP_BAD_INPUT_SUBJECT = new ErrorCode("subjectBadForMapInput");
    /**
     * The four codes from here down form a two-by-two set: actual or expected, and rate or count.
     * Each combination has its own key, so "invalidActualRate" is unequal to both
     * "invalidExpectedRate" and "invalidActualCount". INVALID_RESPONSE_RATE
     * ("invalidResponseRate") further down is a fifth, separate code.
     */
    public static final ErrorCode INVALID_ACTUAL_RATE = new ErrorCode("invalidActualRate");
    public static final ErrorCode INVALID_EXPECTED_RATE = new ErrorCode("invalidExpectedRate");
    public static final ErrorCode INVALID_ACTUAL_COUNT = new ErrorCode("invalidActualCount");
    public static final ErrorCode INVALID_EXPECTED_COUNT = new ErrorCode("invalidExpectedCount");
    /**
     * The key keeps the spelling "Synch" ("diagramOutOfSynch"); a string spelled
     * "diagramOutOfSync" would not be equal to it.
     */
    public static final ErrorCode DIAGRAM_OUT_OF_SYNCH = new ErrorCode("diagramOutOfSynch");
    /**
     * The key is "responseTypeTaken", not a form of RESPONSE_TYPE_IN_USE.
     */
    public static final ErrorCode RESPONSE_TYPE_IN_USE = new ErrorCode("responseTypeTaken");
    /**
     * The key is just "responseLink", so it does not reflect the longer constant name.
     */
    public static final ErrorCode INVALID_LINK_TO_RESPONSE_NODE = new ErrorCode("responseLink");
    public static final ErrorCode INVALID_LIMIT_DATA = new ErrorCode("invalidLimitData");
    /**
     * Like NONMATCHING_SUBJECTS, the key is reworded into a "DontMatch" form:
     * "parenthesesDontMatch".
     */
    public static final ErrorCode NONMATCHING_PARENTHESES = new ErrorCode("parenthesesDontMatch");
    /**
     * The key shortens communication to "comm" ("commCodeNotFound"). It is unequal to NO_COMM_CODE
     * ("noCommCode") and SCHEDULE_NO_COMM_CODE ("scheduleNoCommCode").
     */
    public static final ErrorCode COMMUNICATION_CODE_NOT_FOUND = new ErrorCode("commCodeNotFound");
    /**
     * This key is plural, "linkRunningNodes". ADD_LINK_RUNNING_NODE and REMOVE_LINK_RUNNING_NODE
     * use singular keys ("addLinkRunningNode", "removeLinkRunningNode"), so the three are separate
     * codes.
     */
    public static final ErrorCode LINK_RUNNING_NODES = new ErrorCode("linkRunningNodes");
    public static final ErrorCode INVALID_DIAGRAM_NODE = new ErrorCode("invalidDiagramNode");
    /**
     * Deprecated, but it behaves like every other constant. Its key "occurrenceNotFound" is still
     * a distinct code from COMM_NO_UNUSED_OCCURRENCE and CAMP_NO_UNUSED_OCCURRENCE.
     */
    @Deprecated
    public static final ErrorCode OCCURRENCE_NOT_FOUND = new ErrorCode("occurrenceNotFound");
    public static final ErrorCode COMM_NO_UNUSED_OCCURRENCE = new ErrorCode("commNoUnusedOccurrence");
    public static final ErrorCode CAMP_NO_UNUSED_OCCURRENCE = new ErrorCode("campNoUnusedOccurrence");
    public static final ErrorCode INVALID_LICENSE = new ErrorCode("invalidLicense");
    public static final ErrorCode INVALID_FOLDER_DELETE_ACTION = new ErrorCode("invalidFolderDeleteAction");
    public static final ErrorCode INVALID_CATEGORY_DELETE_ACTION = new ErrorCode("invalidCategoryDeleteAction");
    public static final ErrorCode DIAGRAM_FROZEN = new ErrorCode("diagramFrozen");
    /**
     * The numeric suffix is part of the key. "invalidFolderDeleteAction",
     * "invalidFolderDeleteAction2" and "invalidFolderDeleteAction3" are three unequal codes.
     */
    public static final ErrorCode INVALID_FOLDER_DELETE_ACTION2 = new ErrorCode("invalidFolderDeleteAction2");
    public static final ErrorCode INVALID_FOLDER_DELETE_ACTION3 = new ErrorCode("invalidFolderDeleteAction3");
    /**
     * The key ends in "2", so it is a separate code from INVALID_CATEGORY_DELETE_ACTION.
     */
    public static final ErrorCode INVALID_CATEGORY_DELETE_ACTION2 = new ErrorCode("invalidCategoryDeleteAction2");
    public static final ErrorCode INVALID_UPSTREAM_NODES_TO_SPLIT = new ErrorCode("invalidUpstreamNodesToSplit");
    public static final ErrorCode INVALID_STATIC_CELL = new ErrorCode("invalidStaticCell");
    /**
     * The three read-only keys ("readOnlyMod", "genReadOnlyMod", "groupReadOnlyMod") are all
     * distinct. The same holds for TREATMENT_CAMPAIGN_SET_READ_ONLY_VIOLATION, whose key is
     * "treatmentCampaignSetReadOnlyMod".
     */
    public static final ErrorCode READ_ONLY_VIOLATION = new ErrorCode("readOnlyMod");
    public static final ErrorCode GENERIC_READ_ONLY_VIOLATION = new ErrorCode("genReadOnlyMod");
    public static final ErrorCode GROUP_READ_ONLY_VIOLATION = new ErrorCode("groupReadOnlyMod");
    /**
     * The key is "alreadyOpenMod"; it shares its suffix with the read-only keys but is a separate
     * code.
     */
    public static final ErrorCode ALREADY_OPEN_FOR_EDIT = new ErrorCode("alreadyOpenMod");
    /**
     * The key is "genDeleteLockedObject", which does not follow the constant name.
     */
    public static final ErrorCode CANNOT_DELETE_WHILE_LOCKED = new ErrorCode("genDeleteLockedObject");
    /**
     * "invalidMapData" and INVALID_LIMIT_DATA's "invalidLimitData" differ only in the middle word,
     * which is enough to make them separate codes.
     */
    public static final ErrorCode INVALID_MAP_DATA = new ErrorCode("invalidMapData");
    /**
     * The key is "cannotExclude", which does not follow the constant name.
     */
    public static final ErrorCode EXCLUDE_EXCLUDED = new ErrorCode("cannotExclude");
    /**
     * Subject is shortened to "Subj" in the key ("exportSubjMismatch"), so any text match must use
     * that short form.
     */
    public static final ErrorCode EXPORT_SUBJECT_MISMATCH = new ErrorCode("exportSubjMismatch");
    /**
     * The key moves cluster to the front ("clusterEmptyInput"). It therefore sorts with other
     * cluster keys such as "clusterNotEnoughData" rather than with keys that begin with "empty".
     */
    public static final ErrorCode EMPTY_INPUT_TO_CLUSTER = new ErrorCode("clusterEmptyInput");
    public static final ErrorCode DELETED_DIAGRAM = new ErrorCode("deletedDiagram");
    /**
     * Definition is cut to "Def" in the key, which is "deletedNodeDef".
     */
    public static final ErrorCode DELETED_NODE_DEFINITION = new ErrorCode("deletedNodeDef");
    /**
     * The key is "noCellSelected", which does not follow the constant name; matching by text must
     * use the key.
     */
    public static final ErrorCode NO_LINK = new ErrorCode("noCellSelected");
    /**
     * The key is "noInputsFound". Its wording is unrelated to LOGIC_NODE, so a text search for the
     * constant name will not find it.
     */
    public static final ErrorCode LOGIC_NODE_NO_INPUTS = new ErrorCode("noInputsFound");
    /**
     * The "warn" at the start is only part of the key ("warnSubjectMismatch"). An ErrorCode holds
     * nothing but its string, so this object carries no severity and behaves exactly like the
     * error codes around it. Any difference in handling must come from the code that receives it.
     */
    public static final ErrorCode WARN_SUBJECT_MISMATCH = new ErrorCode("warnSubjectMismatch");
    public static final ErrorCode MISSING_OUTPUT_DIRECTORY = new ErrorCode("missingOutputDirectory");
    /**
     * This is distinct from EXECUTE_ANCESTOR_NOT_READY ("executeAncestorNotReady") and
     * UNEXECUTED_ANCESTOR_COMM ("unexecutedAncestorComm"); each ancestor-related condition has a
     * key of its own.
     */
    public static final ErrorCode ANCESTOR_EXECUTING = new ErrorCode("ancestorExecuting");
    /**
     * The dot is just a character in the key. Equality compares the whole string
     * "cannotBeExecuted.readOnly", with no splitting at the dot.
     */
    public static final ErrorCode EXECUTE_READ_ONLY = new ErrorCode("cannotBeExecuted.readOnly");
    /**
     * The key reverses the name ("noNodesToExecute"). A search for keys that start with "execute"
     * misses it, even though the constant name starts with EXECUTE_.
     */
    public static final ErrorCode EXECUTE_NO_NODES = new ErrorCode("noNodesToExecute");
    /**
     * This key is also reordered, and communications becomes the singular "Comm": the key is
     * "noCommToExecute".
     */
    public static final ErrorCode EXECUTE_NO_COMMUNICATIONS = new ErrorCode("noCommToExecute");
    /**
     * ID is upper case in the key ("executeNoCommID"), as in "executeNoCampID" on the next line;
     * "executeNoCommId" would be a different code.
     */
    public static final ErrorCode EXECUTE_NO_COMM_ID = new ErrorCode("executeNoCommID");
    public static final ErrorCode EXECUTE_NO_CAMP_ID = new ErrorCode("executeNoCampID");
    public static final ErrorCode EXECUTE_NO_INPUT_NODE = new ErrorCode("executeNoInputNode");
    public static final ErrorCode EXECUTE_NO_SUBJECT = new ErrorCode("executeNoSubject");
    public static final ErrorCode EXECUTE_NO_INPUT_SUBJECT = new ErrorCode("executeNoInputSubject");
    public static final ErrorCode EXECUTE_NO_RESPONSE_CODE = new ErrorCode("executeNoResponseCode");
    public static final ErrorCode EXECUTE_ANCESTOR_NOT_READY = new ErrorCode("executeAncestorNotReady");
    public static final ErrorCode EXECUTE_NO_SPLIT_TYPE = new ErrorCode("executeNoSplitType");
    public static final ErrorCode EXECUTE_NO_SPLIT_CONTROLLING_NODE = new ErrorCode("executeNoSplitControllingNode");
    public static final ErrorCode EXECUTE_NO_GROUP_NAMES = new ErrorCode("executeNoGroupNames");
    /**
     * This is distinct from PREV_IBNODE_NOT_READY, whose key spells the word out as
     * "previousIBNodeNotReady"; "executePrevNotReady" does not match it.
     */
    public static final ErrorCode EXECUTE_PREV_NOT_READY = new ErrorCode("executePrevNotReady");
    public static final ErrorCode EXECUTE_COMM_NEVER_EXECUTED = new ErrorCode("executeCommNeverExecuted");
    public static final ErrorCode SEL_PREV_UNCONNECTED = new ErrorCode("selPrevUnconnected");
    public static final ErrorCode CLUSTER_COUNT_CHANGED = new ErrorCode("clusterCountChanged");
    /**
     * This is not the same code as CLUSTER_NOT_ENOUGH_DATA ("clusterNotEnoughData"); this key
     * starts with "notEnough" and ends with "Clusters".
     */
    public static final ErrorCode NOT_ENOUGH_CLUSTERS = new ErrorCode("notEnoughClusters");
    public static final ErrorCode NODE_NOT_RUNNABLE = new ErrorCode("nodeNotRunnable");
    /**
     * The NAMED_ versions further down ("namedLinkNodeTargetCellNotFound" and
     * "namedLinkNodeTargetCellNotReady") end with this key and the next one. equals() never
     * matches on a suffix, so these are four separate codes.
     */
    public static final ErrorCode LINK_NODE_TARGET_CELL_NOT_FOUND = new ErrorCode("linkNodeTargetCellNotFound");
    public static final ErrorCode LINK_NODE_TARGET_CELL_NOT_READY = new ErrorCode("linkNodeTargetCellNotReady");
    public static final ErrorCode EXECUTE_NEVER_UPDATED = new ErrorCode("executeNeverUpdated");
    public static final ErrorCode REMOVE_OUTPUT_CELL = new ErrorCode("removeOutputCell");
    /**
     * The key is "executeNotReadyNode", matching neither the word breaks nor the order of the
     * constant name.
     */
    public static final ErrorCode EXECUTENOTREADYNODE = new ErrorCode("executeNotReadyNode");
    /**
     * The key capitalises the R ("downRevMidtier"), although the constant name writes DOWNREV as
     * one word; "downrevMidtier" would not be equal.
     */
    public static final ErrorCode DOWNREV_MIDTIER = new ErrorCode("downRevMidtier");
    public static final ErrorCode EXPORT_DEF_MISSING = new ErrorCode("exportDefMissing");
    public static final ErrorCode EXPORT_TOO_MANY = new ErrorCode("exportTooMany");
    /**
     * This is distinct from INVALID_EXPORT_PATH, whose key is "invalidExportPath"; the similar
     * names do not make them equal.
     */
    public static final ErrorCode EXPORT_PATH_INVALID = new ErrorCode("exportPathInvalid");
    public static final ErrorCode EXPORT_ERROR_COPYING_XML_TO_WORK = new ErrorCode("exportErrorCopyingXmlToWork");
    public static final ErrorCode EXPORT_ERROR_NO_ASTER_PARTITION_KEY = new ErrorCode("exportErrorNoAsterPartitionKey");
    public static final ErrorCode EXPORT_NOT_ENOUGH = new ErrorCode("exportNotEnough");
    public static final ErrorCode EXPORT_ILLEGAL_COMM = new ErrorCode("exportIllegalComm");
    /**
     * This key is "exportEmptyExportDef", singular. EXPORT_NO_EXPORTDEFS on the next line is
     * "exportNoExportDefs", plural and with No instead of Empty, so they are two codes.
     */
    public static final ErrorCode EXPORT_EMPTY_EXPORTDEF = new ErrorCode("exportEmptyExportDef");
    public static final ErrorCode EXPORT_NO_EXPORTDEFS = new ErrorCode("exportNoExportDefs");
    /**
     * "exportCommField" and "exportCampField" on the next line differ only in Comm versus Camp.
     * Both constants are plain ErrorCode values, so the compiler cannot catch picking one in place
     * of the other; only the key tells them apart.
     */
    public static final ErrorCode EXPORT_COMM_FIELD = new ErrorCode("exportCommField");
    public static final ErrorCode EXPORT_CAMP_FIELD = new ErrorCode("exportCampField");
    /**
     * The key "exportNoFile" is shorter than the constant name; match on the key.
     */
    public static final ErrorCode EXPORT_FILE_DOES_NOT_EXIST = new ErrorCode("exportNoFile");
    /**
     * The key is "exportAccessError", which is not derived from the constant name.
     */
    public static final ErrorCode EXPORT_FILE_ACCESS_ERROR = new ErrorCode("exportAccessError"); 
    /**
     * The branch counterpart BRANCH_NO_DATA_ITEM_VALUES ("branchNoDataItemValues") is a separate
     * code; "splitNoDataItemValues" matches only this constant.
     */
    public static final ErrorCode SPLIT_NO_DATA_ITEM_VALUES = new ErrorCode("splitNoDataItemValues");
    /**
     * The key stops at "splitNoPrev"; the VALUES part of the constant name is not in it.
     */
    public static final ErrorCode SPLIT_NO_PREV_VALUES = new ErrorCode("splitNoPrev");
    public static final ErrorCode TOO_MANY_LINKS = new ErrorCode("tooManyLinks");
    /**
     * This is distinct from NODE_NOT_RUNNABLE ("nodeNotRunnable") and from the two
     * no-executable-nodes codes; "notExecutable" equals none of them.
     */
    public static final ErrorCode NOT_EXECUTABLE = new ErrorCode("notExecutable");
    /**
     * The key carries an extra "ForCHUpdate" that does not appear in the constant name.
     */
    public static final ErrorCode NO_SUBJECT_LEVEL_EXPORTS = new ErrorCode("noSubjectLevelExportForCHUpdate");
    /**
     * This is a general permission key. More specific ones, such as CAMPAIGN_PERMISSION_DENIED,
     * INFOMAP_NO_PERMISSION or MAMO_GROUP_NO_PERMISSION, are unequal to it, so a check for
     * NO_PERMISSION alone does not catch them.
     */
    public static final ErrorCode NO_PERMISSION = new ErrorCode( "noPermission" );
    /**
     * Other locked-by codes carry longer keys, for example "MAMOCampaignGroupLockedBy",
     * "MAMOMemberCampaignLockedBy" and "treatmentCampaignSetLockedBy"; none of them equals
     * "lockedBy".
     */
    public static final ErrorCode LOCKED_BY = new ErrorCode( "lockedBy" );
    public static final ErrorCode EXECUTION_FAILED = new ErrorCode("executionFailed");
    public static final ErrorCode LINKED_SUBJECT_MISMATCH = new ErrorCode("linkedSubjectMismatch");
    /**
     * Node is capitalised inside the key ("invalidCodeNodeLink"), although the constant name
     * writes CODENODE as one word.
     */
    public static final ErrorCode INVALID_CODENODE_LINK = new ErrorCode("invalidCodeNodeLink");
    public static final ErrorCode CODE_NODE_NO_SUBJECT = new ErrorCode("codeNodeNoSubject");
    /**
     * REQUESTED_OBJECT_DOES_NOT_EXIST further down uses "requestedObjectDoesNotExist", which
     * contains this key but is a separate code.
     */
    public static final ErrorCode OBJECT_DOES_NOT_EXIST = new ErrorCode( "objectDoesNotExist" );
    public static final ErrorCode OBJECT_DELETION_NOT_AUTHORIZED = new ErrorCode( "objectDeletionNotAuthorized" );
    public static final ErrorCode INVALID_ENVIRONMENT = new ErrorCode( "invalidEnvironment" );
    /**
     * The INVALID_BUSINESS_CONTEXT_ codes that follow each extend "invalidBusinessContext" with a
     * suffix. Equality needs the full string, so this bare key matches only this constant and none
     * of the suffixed ones.
     */
    public static final ErrorCode INVALID_BUSINESS_CONTEXT = new ErrorCode( "invalidBusinessContext" );
    public static final ErrorCode INVALID_BUSINESS_CONTEXT_NAME = new ErrorCode( "invalidBusinessContextName" );
    public static final ErrorCode INVALID_BUSINESS_CONTEXT_DESCRIPTION = new ErrorCode( "invalidBusinessContextDescription" );
    /**
     * The key ends in "InfoMapUrl", with Url in mixed case, while the constant name has URL in
     * capitals.
     */
    public static final ErrorCode INVALID_BUSINESS_CONTEXT_INFO_MAP_URL = new ErrorCode( "invalidBusinessContextInfoMapUrl" );
    public static final ErrorCode INVALID_BUSINESS_CONTEXT_REPORT_FOLDER_PATH = new ErrorCode( "invalidBusinessContextReportFolderPath" );
    public static final ErrorCode INVALID_BUSINESS_CONTEXT_CAMP_NAME_FORMAT = new ErrorCode( "invalidBusinessContextCampNameFormat" );
    public static final ErrorCode INVALID_BUSINESS_CONTEXT_CAMP_CODE_FORMAT = new ErrorCode( "invalidBusinessContextCampCodeFormat" );
    public static final ErrorCode INVALID_BUSINESS_CONTEXT_COMM_CODE_FORMAT = new ErrorCode( "invalidBusinessContextCommCodeFormat" );
    public static final ErrorCode INVALID_BUSINESS_CONTEXT_CODE = new ErrorCode( "invalidBusinessContextCode" );
    public static final ErrorCode INVALID_BUSINESS_CONTEXT_NO_PATH = new ErrorCode( "invalidBusinessContextNoPath" );
    public static final ErrorCode INVALID_BUSINESS_CONTEXT_PATH_NOT_UNIQUE = new ErrorCode( "invalidBusinessContextPathNotUnique" );
    public static final ErrorCode INVALID_BUSINESS_CONTEXT_PATH_NOT_FOUND = new ErrorCode( "invalidBusinessContextPathNotFound" );
    public static final ErrorCode DELETE_BUSINESS_CONTEXT_NOT_EMPTY_OR_IN_USE = new ErrorCode( "deleteBusinessContextNotEmptyOrInUse" );
    public static final ErrorCode RENAME_BUSINESS_CONTEXT_OLD_AND_NEW_NAME_EQUAL = new ErrorCode("renameBusinessContextOldAndNewNameEqual");
    /**
     * The key spells business context in full at the start and as "Bctx" in the middle
     * ("renameBusinessContextOldBctxDoesNotExist"), and the next line does the same. Match these
     * keys exactly as written.
     */
    public static final ErrorCode RENAME_BUSINESS_CONTEXT_OLD_BCTX_DOES_NOT_EXIST = new ErrorCode("renameBusinessContextOldBctxDoesNotExist");
    public static final ErrorCode RENAME_BUSINESS_CONTEXT_NEW_BCTX_ALREADY_EXISTS = new ErrorCode("renameBusinessContextNewBctxAlreadyExists");
    /**
     * Batch servers and schedule servers are separate codes: "noBatchServersAvailForScheduling"
     * and "noScheduleServersAvailForScheduling" on the next line differ in one word.
     */
    public static final ErrorCode NO_BATCH_SERVERS_AVAIL_FOR_SCHEDULING = new ErrorCode( "noBatchServersAvailForScheduling" );
    public static final ErrorCode NO_SCHEDULE_SERVERS_AVAIL_FOR_SCHEDULING = new ErrorCode( "noScheduleServersAvailForScheduling" );
    public static final ErrorCode NO_CONNECTION_TO_SCHEDULING_SERVER = new ErrorCode( "noConnectionToSchedulingServer" );
    public static final ErrorCode USER_NOT_MEMBER_OF_BUSINESS_CONTEXT = new ErrorCode( "userNotMemberOfBusinessContext" );
    /**
     * The key has a capital N ("invalidFileName"), though the constant name writes FILENAME as one
     * word; "invalidFilename" would be another code.
     */
    public static final ErrorCode INVALID_FILENAME = new ErrorCode("invalidFileName");
    /**
     * The key is "destinationNotExist", not a form of NONEXISTENT.
     */
    public static final ErrorCode DESTINATION_NONEXISTENT = new ErrorCode("destinationNotExist");
    public static final ErrorCode DESTINATION_IN_USE = new ErrorCode("destinationInUse");
    /**
     * The key writes UNC in lower case at the front: "uncNameInvalid".
     */
    public static final ErrorCode UNCNAME_INVALID = new ErrorCode("uncNameInvalid");
    public static final ErrorCode NULL_DESTINATION = new ErrorCode("nullDestination");
    /**
     * Three export-definition codes have different keys: this one ("noExportDefinition"),
     * EXPORT_DEF_MISSING ("exportDefMissing") and MISSING_EXPORTDEFINITIONDO
     * ("missingExportDefinitionDO"). They never equal each other.
     */
    public static final ErrorCode NO_EXPORT_DEFINITION = new ErrorCode( "noExportDefinition" );
    public static final ErrorCode USER_NOT_IN_AUTHORIZED_GROUP = new ErrorCode( "userNotInAuthorizedGroup" );
    public static final ErrorCode NO_CLUSTER_VARIABLES = new ErrorCode( "noClusterVariables" );
    public static final ErrorCode DIAGRAM_RECOVERED = new ErrorCode( "diagramRecovered" );
    public static final ErrorCode REPORT_FOLDER_NOT_FOUND = new ErrorCode( "reportFolderNotFound" );
    /**
     * FOLDER_NOT_FOUND, REPORT_FOLDER_NOT_FOUND and FOLDER_GENERIC_NOT_FOUND have three different
     * keys. A handler that checks for this constant sees only "folderNotFound", not the other two.
     */
    public static final ErrorCode FOLDER_NOT_FOUND = new ErrorCode( "folderNotFound" );
    public static final ErrorCode CATEGORY_NOT_FOUND = new ErrorCode( "categoryNotFound" );
    public static final ErrorCode FOLDER_GENERIC_NOT_FOUND = new ErrorCode( "folderGenericNotFound" );
    public static final ErrorCode REPORT_FOLDER_CONFIG_PROBLEM = new ErrorCode( "reportFolderConfigProblem" );
    public static final ErrorCode LINK_SAME_DIAGRAM = new ErrorCode("linkSameDiagram");
    /**
     * The key adds "Found" ("linkLoopFound"). It shares no key with SUBDIAGRAM_LOOP
     * ("subdiagramLoop") or TREATMENT_CAMPAIGN_SET_LOOP ("treatmentCampaignSetLoop").
     */
    public static final ErrorCode LINK_LOOP = new ErrorCode( "linkLoopFound" );
    public static final ErrorCode NO_CAMPAIGNS_IN_LIST = new ErrorCode( "noCampaignsInList" );
    public static final ErrorCode REMOVE_LINK_RUNNING_NODE = new ErrorCode( "removeLinkRunningNode" );
    public static final ErrorCode ADD_LINK_RUNNING_NODE = new ErrorCode( "addLinkRunningNode" );
    public static final ErrorCode NO_USE_IN_REPORTS_ATTR = new ErrorCode( "noUseInReportsAttr" );

    /**
     * The key puts flow before campaign ("flowOrCampaignInUse"), while the constant name says
     * CAMP_OR_DIAGRAM.
     */
    public static final ErrorCode CAMP_OR_DIAGRAM_IN_USE = new ErrorCode( "flowOrCampaignInUse" );
    public static final ErrorCode NODE_EXECUTION_ERROR = new ErrorCode( "nodeExecutionError" );
    /**
     * Campaign, diagram and document permission denials are three codes with three keys. A
     * diagram-level denial does not equal a campaign-level one, even where a caller treats them
     * alike.
     */
    public static final ErrorCode CAMPAIGN_PERMISSION_DENIED = new ErrorCode( "campaignPermissionDenied" );
    public static final ErrorCode DIAGRAM_PERMISSION_DENIED = new ErrorCode( "diagramPermissionDenied" );
    public static final ErrorCode DOCUMENT_PERMISSION_DENIED = new ErrorCode( "documentPermissionDenied" );
    public static final ErrorCode PROCESS_NODE_NO_SUBJECT = new ErrorCode( "processNodeNoSubject" );
    /**
     * LOGIC_NODE_NO_INPUTS is a different condition with the key "noInputsFound";
     * "logicNodeHasOnlyOneInputNode" does not match it.
     */
    public static final ErrorCode LOGIC_NODE_HAS_ONLY_ONE_INPUT_NODE = new ErrorCode( "logicNodeHasOnlyOneInputNode" );
    /**
     * The split form on this line and the branch form on the next differ only in their first word
     * ("splitBy" versus "branchBy"), which is enough to keep them separate codes.
     */
    public static final ErrorCode SPLIT_BY_DATA_ITEM_SUBJECT_MISMATCH = new ErrorCode( "splitByDataItemSubjectMismatch" );
    public static final ErrorCode BRANCH_BY_DATA_ITEM_SUBJECT_MISMATCH = new ErrorCode( "branchByDataItemSubjectMismatch" );
    public static final ErrorCode RESPONSE_TABLE_NOT_DEFINED = new ErrorCode( "responseTableNotDefined" );
    /**
     * This is distinct from CAMPAIGN_NOT_APPROVED_FOR_DEPLOYMENT, whose key is
     * "campaignNotApprovedForDeployment".
     */
    public static final ErrorCode CAMPAIGN_NOT_APPROVED = new ErrorCode( "campaignNotApproved" );
    /**
     * This is distinct from SCHEDULE_NO_CAMP_CODE ("scheduleNoCampCode") and INVALID_CAMPAIGN_CODE
     * ("invalidCampaignCode"). NO_COMM_CODE on the next line and SCHEDULE_NO_COMM_CODE differ in
     * the same way.
     */
    public static final ErrorCode NO_CAMPAIGN_CODE = new ErrorCode( "noCampaignCode" );
    public static final ErrorCode NO_COMM_CODE = new ErrorCode( "noCommCode" );
    /**
     * The key capitalises the I ("setInitStoredProcError"), unlike SETINIT in the constant name;
     * the next line follows the same form with "setInitError".
     */
    public static final ErrorCode SETINIT_STORED_PROC_ERROR = new ErrorCode( "setInitStoredProcError" );
    public static final ErrorCode SETINIT_ERROR = new ErrorCode( "setInitError" );
    public static final ErrorCode EXTERNAL_LIST_FAILED = new ErrorCode( "externalListFailed" );
    /**
     * The key leaves out VALUE and keeps SK in capitals: "externalTreatmentSKHasWrongType".
     */
    public static final ErrorCode EXTERNAL_TREATMENT_SK_VALUE_HAS_WRONG_TYPE = new ErrorCode( "externalTreatmentSKHasWrongType" );
    /**
     * METADATATABLE becomes "MetadataTable" in the key, so the stored string is
     * "missingMetadataTablePrefix".
     */
    public static final ErrorCode MISSING_METADATATABLE_PREFIX = new ErrorCode( "missingMetadataTablePrefix" );
    public static final ErrorCode METADATA_GENERATION_PROBLEM = new ErrorCode( "metadataGenerationProblem" );
    /**
     * This is separate from the REQUIRED_TABLE_ codes further down ("requiredTableErrorOpening",
     * "requiredTableHasNoRowsOrColumns", "requiredTableExpectedColumnMissing"). Each of those
     * longer keys is its own code and does not equal "requiredTableMissing".
     */
    public static final ErrorCode REQUIRED_TABLE_MISSING = new ErrorCode("requiredTableMissing");
    public static final ErrorCode INVALID_STATUS_NAME = new ErrorCode("invalidStatusName");
    public static final ErrorCode DELETE_RESPONSE_NODE  = new ErrorCode( "deleteResponseNode" );
    public static final ErrorCode NULL_REQUIRED_STEP_UDF  = new ErrorCode( "nullRequiredStepUDF" );
    public static final ErrorCode NULL_REQUIRED_BRIEF_UDF  = new ErrorCode( "nullRequiredBriefUDF" );
    public static final ErrorCode NULL_REQUIRED_COMM_UDF  = new ErrorCode( "nullRequiredCommUDF" );
    /**
     * This is the plain form, "nullRequiredUDF". The step, brief, comm and treatment variants
     * around it, and NULL_REQUIRED_UDF_PAGE ("nullRequiredUDFPage"), contain this text but are
     * separate codes.
     */
    public static final ErrorCode NULL_REQUIRED_UDF  = new ErrorCode( "nullRequiredUDF" );
    public static final ErrorCode NULL_REQUIRED_TREATMENT_UDF  = new ErrorCode( "nullRequiredTreatmentUDF" );
    public static final ErrorCode INVALID_TREATMENT_UDF_NAME  = new ErrorCode( "invalidTreatmentUDFName" );
    public static final ErrorCode INVALID_TREATMENT_UDF_COLUMN_NAME  = new ErrorCode( "invalidTreatmentUDFColumnName" );
    /**
     * This is distinct from MAMO_COMM_DEF_MISSING, whose key is "MAMOCommDefMissing".
     */
    public static final ErrorCode MISSING_COMM_DEF  = new ErrorCode( "missingCommDef" );
    /**
     * The key has no Node part: "splitOnNotCopied".
     */
    public static final ErrorCode SPLIT_ON_NODE_NOT_COPIED  = new ErrorCode( "splitOnNotCopied" );
    /**
     * This is unequal to META_ERROR_CREATING_META_TABLE ("metaErrorCreatingMetaTable") and
     * MISSING_METADATATABLE_PREFIX, although all three concern metadata tables.
     */
    public static final ErrorCode CREATE_METADATA_TABLE_PROBLEM = new ErrorCode( "createMetadataTableProblem" );
    public static final ErrorCode REMOVE_INVALID_LINK = new ErrorCode( "removeInvalidLink" );
    public static final ErrorCode SELF_LINK = new ErrorCode( "selfLink" );
    public static final ErrorCode PROBLEM_REPORT = new ErrorCode( "problemReport" );
    public static final ErrorCode MISSING_SUBJECT_DEFAULT = new ErrorCode( "missingSubjectDefault" );
    /**
     * The key writes "MAMeta" with two capitals ("missingMAMeta"), while MAMETA_NOT_IN_INFOMAP
     * further down uses "mameta" in lower case ("mametaNotInInfomap").
     */
    public static final ErrorCode MISSING_MAMETA = new ErrorCode( "missingMAMeta" );
    /**
     * This is separate from the INFOMAP_ codes, whose keys start with "informationMap";
     * "invalidInformationMap" is its own code.
     */
    public static final ErrorCode INVALID_INFORMATION_MAP = new ErrorCode( "invalidInformationMap" );
    public static final ErrorCode MISSING_SUBJECT_CODE = new ErrorCode( "missingSubjectCode" );
    public static final ErrorCode INVALID_VERSION = new ErrorCode( "invalidVersion" );
    public static final ErrorCode INVALID_MIGRATION_VERSION = new ErrorCode( "invalidMigrationVersion" );
    /**
     * DATA is capitalised in the key ("varDataUnavailable"), although the constant writes VARDATA
     * as one word.
     */
    public static final ErrorCode VARDATA_UNAVAILABLE = new ErrorCode("varDataUnavailable");
    public static final ErrorCode INVALID_EXPORT_FORMAT = new ErrorCode( "invalidExportFormat" );
    public static final ErrorCode UNEXPECTED_ERROR = new ErrorCode( "unexpectedError" );
    /**
     * The SP marker follows "unexpectedError" in these keys ("unexpectedErrorSP",
     * "unexpectedErrorSPNoVC", "unexpectedErrorSPNoMsg"), while the constant names put SP first.
     * Each of these keys is a separate code from UNEXPECTED_ERROR's "unexpectedError".
     */
    public static final ErrorCode UNEXPECTED_SP_ERROR = new ErrorCode( "unexpectedErrorSP" );
    public static final ErrorCode UNEXPECTED_SP_ERROR_NO_VC = new ErrorCode( "unexpectedErrorSPNoVC" );
    public static final ErrorCode UNEXPECTED_SP_ERROR_NO_MSG = new ErrorCode( "unexpectedErrorSPNoMsg" );
    /**
     * META_ keys start with "meta" in lower case. This one spells "LibRef" with a capital R,
     * whereas LIBREF_ERROR further down uses "librefError", and case matters in both.
     */
    public static final ErrorCode META_ERROR_CREATING_LIBREF = new ErrorCode( "metaErrorCreatingLibRef" );
    public static final ErrorCode META_PROC_SQL_ERROR = new ErrorCode( "metaProcSqlError" );
    public static final ErrorCode META_ERROR_EXECUTING_PROCESS = new ErrorCode( "metaErrorExecutingProcess" );
    public static final ErrorCode META_PROC_SUMMARY_ERROR = new ErrorCode( "metaProcSummaryError" );
    public static final ErrorCode META_ERROR_CREATING_VIEW = new ErrorCode( "metaErrorCreatingView" );
    public static final ErrorCode META_ERROR_CREATING_TABLE = new ErrorCode( "metaErrorCreatingTable" );
    public static final ErrorCode META_ERROR_CREATING_META_TABLE = new ErrorCode( "metaErrorCreatingMetaTable" );
    public static final ErrorCode META_ERROR_APPENDING_TO_META_TABLE = new ErrorCode( "metaErrorAppendingToMetaTable" );
    public static final ErrorCode META_ERROR_CREATING_NO_COUNT_TEMP_TABLE = new ErrorCode( "metaErrorCreatingNoCountTempTable" );

    /**
     * Histogram keys start with "metaHisto", and most follow it with "Error" and the step. Not all
     * do: see META_HISTO_INC_START_ERROR and the deprecated "metaHistoDataStepError".
     */
    public static final ErrorCode META_HISTO_ERROR_GETTING_VAR = new ErrorCode( "metaHistoErrorGettingVar" );
    /**
     * Deprecated, yet it keeps its own key and stays unequal to the other META_HISTO codes.
     */
    @Deprecated public static final ErrorCode META_HISTO_DATA_STEP_ERROR = new ErrorCode( "metaHistoDataStepError" );
    public static final ErrorCode META_HISTO_ERROR_CREATING_META_TABLE = new ErrorCode( "metaHistoErrorCreatingMetaTable" );
    public static final ErrorCode META_HISTO_ERROR_CREATING_VIEW = new ErrorCode( "metaHistoErrorCreatingView" );

    /**
     * The key puts Error before IncStart ("metaHistoErrorIncStart"), the reverse of the constant
     * name.
     */
    public static final ErrorCode META_HISTO_INC_START_ERROR = new ErrorCode( "metaHistoErrorIncStart" );
    public static final ErrorCode META_HISTO_ERROR_CREATING_COUNTS_TABLE = new ErrorCode( "metaHistoErrorCreatingCountsTable" );
    public static final ErrorCode META_HISTO_ERROR_GETTING_VAR_AND_TYPE = new ErrorCode("metaHistoErrorGettingVarAndType");
    public static final ErrorCode META_HISTO_ERROR_CREATING_BINS = new ErrorCode("metaHistoErrorCreatingBins");
    public static final ErrorCode META_HISTO_ERROR_CREATING_BINS_AFTER_MAFBINS = new ErrorCode("metaHistoErrorCreatingBinsAfterMafbins");
    public static final ErrorCode META_HISTO_ERROR_CREATING_FMTCNTL = new ErrorCode("metaHistoErrorCreatingFmtcntl");
    public static final ErrorCode META_HISTO_ERROR_CREATING_FORMATS = new ErrorCode("metaHistoErrorCreatingFormats");
    /**
     * This key and the next drop the word Creating: "metaHistoErrorCountsDataSet" and
     * "metaHistoErrorBinCountsDataSet".
     */
    public static final ErrorCode META_HISTO_ERROR_CREATING_COUNTS_DATASET = new ErrorCode("metaHistoErrorCountsDataSet");
    public static final ErrorCode META_HISTO_ERROR_CREATING_BINCOUNTS_DATASET = new ErrorCode("metaHistoErrorBinCountsDataSet");
    public static final ErrorCode META_HISTO_ERROR_SORTING_BINCOUNTS = new ErrorCode("metaHistoErrorSortingBinCounts");
    public static final ErrorCode META_HISTO_ERROR_CREATING_META_TABLE_BY_MERGE = new ErrorCode("metaHistoErrorCreatingMetaTableByMerge");
    public static final ErrorCode META_HISTO_ERROR_CREATING_CONTENT = new ErrorCode("metaHistoErrorCreatingContent");


    /**
     * This is unequal to OBJECT_ALREADY_LOCKED ("objectAlreadyLocked"). A handler meant to cover
     * both kinds of locked object must check for both.
     */
    public static final ErrorCode TREATMENT_ALREADY_LOCKED = new ErrorCode("treatmentAlreadyLocked");
    public static final ErrorCode TREATMENT_CANNOT_BE_DELETED = new ErrorCode("treatmentCannotBeDeleted");
    public static final ErrorCode TREATMENT_VERSION_TOO_LARGE = new ErrorCode("treatmentVersionTooLarge");

    public static final ErrorCode EXPORT_ERROR_PROCESSING_INPUTS = new ErrorCode( "exportErrorProcessingInputs" );
    public static final ErrorCode EXPORT_ERROR_MERGE_DEDUP = new ErrorCode( "exportErrorMergeDedup" );
    public static final ErrorCode EXPORT_ERROR_CHECKING_THRESHOLDS = new ErrorCode( "exportErrorCheckingThresholds" );
    public static final ErrorCode EXPORT_ERROR_SORTING_DATA = new ErrorCode( "exportErrorSortingData" );
    public static final ErrorCode EXPORT_ERROR_DURING_OUTPUT = new ErrorCode( "exportErrorDuringOutput" );
    /**
     * The key is "exportErrorUnknownType"; the word table from the constant name is absent. It
     * also differs from EXPORT_UNKNOWN_FIELD ("exportUnknownField").
     */
    public static final ErrorCode EXPORT_TABLE_UNKNOWN_TYPE = new ErrorCode( "exportErrorUnknownType" );
    public static final ErrorCode EXPORT_ERROR_TO_DATABASE_TABLE = new ErrorCode( "exportErrorToDatabaseTable" );
    public static final ErrorCode EXPORT_ERROR_TO_SAS_DATA_SET = new ErrorCode( "exportErrorToSasDataSet" );
    public static final ErrorCode EXPORT_ERROR_TO_XML = new ErrorCode( "exportErrorToXml" );

    public static final ErrorCode CLUSTER_NOT_ENOUGH_DATA = new ErrorCode("clusterNotEnoughData");
    public static final ErrorCode CLUSTER_CENTROIDS_MISSING = new ErrorCode("clusterCentroidsMissing");

    /**
     * The CH_ keys start with lower-case "ch", while REPLY_CH_VAR_VALUES_NOT_VALID further down
     * keeps CH in capitals ("replyCHVarValuesNotValid"). DBCONNECT becomes "DbConnect" here and in
     * CH_ERROR_ON_DBCONNECT.
     */
    public static final ErrorCode CH_INCOMPATIBLE_DBCONNECT_OPTIONS = new ErrorCode( "chIncompatibleDbConnectOptions" );
    public static final ErrorCode CH_ERROR_CREATING_TEMP_TABLE = new ErrorCode( "chErrorCreatingTempTable" );
    public static final ErrorCode CH_ERROR_ON_DBCONNECT = new ErrorCode( "chErrorOnDbConnect" );
    public static final ErrorCode CH_ERROR_ON_INSERT = new ErrorCode( "chErrorOnInsert" );
    public static final ErrorCode CH_ERROR_ON_UPDATE = new ErrorCode( "chErrorOnUpdate" );
    public static final ErrorCode CH_ERROR_ON_TEMP_TABLE_FOR_INSERT = new ErrorCode( "chErrorOnTempTableForInsert" );

    /**
     * The three EMPTY_TABLE_ codes differ by what is missing: column length, table name or column.
     * "emptyTableMissingColumn" is the start of "emptyTableMissingColumnLength" but is not equal
     * to it.
     */
    public static final ErrorCode EMPTY_TABLE_MISSING_COLUMN_LENGTH = new ErrorCode("emptyTableMissingColumnLength");
    public static final ErrorCode EMPTY_TABLE_MISSING_TABLE_NAME = new ErrorCode("emptyTableMissingTableName");
    public static final ErrorCode EMPTY_TABLE_MISSING_COLUMN = new ErrorCode("emptyTableMissingColumn");

    public static final ErrorCode REQUIRED_TABLE_ERROR_OPENING = new ErrorCode("requiredTableErrorOpening");
    public static final ErrorCode REQUIRED_TABLE_HAS_NO_ROWS_OR_COLUMNS = new ErrorCode("requiredTableHasNoRowsOrColumns");
    public static final ErrorCode REQUIRED_TABLE_EXPECTED_COLUMN_MISSING = new ErrorCode("requiredTableExpectedColumnMissing");
    public static final ErrorCode EXPECTED_COUNTS_TABLE_MISSING = new ErrorCode("expectedCountsTableMissing");

    public static final ErrorCode WIDE_TABLE_ERROR = new ErrorCode("wideTableError");

    /**
     * This key uses lower-case "sql", while META_PROC_SQL_ERROR uses "Sql" in mixed case
     * ("metaProcSqlError"); the two are unequal.
     */
    public static final ErrorCode SQL_ERROR = new ErrorCode("sqlError");
    /**
     * Keys are case-sensitive, and this one starts with an upper-case letter. A key spelled
     * "varInfoNotFound" would be a different code.
     */
    public static final ErrorCode VAR_INFO_NOT_FOUND = new ErrorCode("VarInfoNotFound");
    public static final ErrorCode LIBREF_ERROR = new ErrorCode("librefError");

    /**
     * The INFOMAP_ constants expand the prefix to "informationMap" in their keys.
     * MAMETA_NOT_IN_INFOMAP and NO_INFOMAP_IN_BC further down write "Infomap" instead.
     */
    public static final ErrorCode INFOMAP_NOT_EXIST = new ErrorCode("informationMapNotExist");
    public static final ErrorCode INFOMAP_NO_PERMISSION = new ErrorCode("informationMapNoPermission");
    /**
     * This key has a lower-case "map" ("informationmapMultipleMaps"), unlike the other INFOMAP
     * keys. "informationMapMultipleMaps" would not be equal to it.
     */
    public static final ErrorCode INFOMAP_MULTIPLE_MAPS = new ErrorCode("informationmapMultipleMaps");
    public static final ErrorCode INFOMAP_NO_READ_PERMISSION = new ErrorCode("informationMapNoReadPermission");
    public static final ErrorCode INFOMAP_ERROR = new ErrorCode("informationMapError");
    public static final ErrorCode INFOMAP_LOGICAL_SERVER_ERROR = new ErrorCode("informationMapLogicalServerError");

    /**
     * This is unequal to NO_IB_PROCESS ("noIBProcess") and NO_MODEL_PROCESS ("noModelProcess");
     * "noProcess" is a code on its own.
     */
    public static final ErrorCode NO_PROCESS = new ErrorCode("noProcess");
    /**
     * The key starts with lower-case "sp", while SP_NOT_EXISTS and SP_PROMPT_LOAD_FAILED further
     * down start with upper-case "SP" ("SPNotExists", "SPPromptLoadFailed"). A case-folding
     * comparison would group them, but equals() does not.
     */
    public static final ErrorCode SP_UNSUPPORTED_PROMPTS = new ErrorCode("spUnsupportedPrompts");
    public static final ErrorCode NO_OUTPUT_SUBJECT = new ErrorCode("noOutputSubject");
    public static final ErrorCode INVALID_RESPONSE_RATE = new ErrorCode("invalidResponseRate");
    /**
     * This is unequal to ORPHANED_NODE ("orphanedNode"); the keys differ in both words.
     */
    public static final ErrorCode ORPHAN_RESPONSE = new ErrorCode("orphanResponse");

    /**
     * The MAMO keys begin with the upper-case prefix "MAMO". Any text matching must keep that
     * case, because equality is case-sensitive.
     */
    public static final ErrorCode MAMO_MULTIPLE_ERRORS = new ErrorCode( "MAMOMultipleErrors" );
    public static final ErrorCode MAMO_NO_COMMUNICATIONS = new ErrorCode( "MAMONoCommunications" );
    public static final ErrorCode MAMO_INVALID_CAMPAIGN_CODE = new ErrorCode( "MAMOInvalidCampaignCode" );
    public static final ErrorCode MAMO_INVALID_GROUP_CODE = new ErrorCode( "MAMOInvalidGroupCode" );
    public static final ErrorCode MAMO_INVALID_COMM_CODE  = new ErrorCode( "MAMOInvalidCommCode" );
    public static final ErrorCode MAMO_INVALID_CELL_CODE = new ErrorCode( "MAMOInvalidCellCode" );
    /**
     * The key has an upper-case "NO" ("MAMONOCampaigns"). It matches only that exact spelling.
     */
    public static final ErrorCode MAMO_NO_CAMPAIGNS = new ErrorCode( "MAMONOCampaigns" );
    public static final ErrorCode MAMO_COMM_DEF_MISSING = new ErrorCode( "MAMOCommDefMissing" );
    /**
     * The key adds "Comm", which the constant name lacks: "MAMOCommUnitCostMissing".
     * MAMO_TREATMENT_UNITCOST_MISSING further down uses "mamoTreatmentUnitcostMissing", with a
     * lower-case prefix and a lower-case c in cost. The next line, "MAMOCommUnitUsageMissing",
     * follows the same pattern as this one.
     */
    public static final ErrorCode MAMO_UNITCOST_MISSING = new ErrorCode( "MAMOCommUnitCostMissing" );
    public static final ErrorCode MAMO_UNIT_USAGE_MISSING = new ErrorCode( "MAMOCommUnitUsageMissing" );
    /**
     * Several score codes have separate keys: "MAMONoScores", "MAMOMissingScores",
     * "MAMOReferencedScoresMissing", "mamoNoTreatmentScores" and "mamoMissingTreatmentScores".
     * None of them equals another.
     */
    public static final ErrorCode MAMO_NO_SCORES = new ErrorCode("MAMONoScores");
    public static final ErrorCode MAMO_MISSING_SCORES = new ErrorCode( "MAMOMissingScores" );
    public static final ErrorCode MAMO_INVALID_BUDGET_INFO = new ErrorCode("MAMOInvalidBudgetInfo");
    public static final ErrorCode MAMO_NO_SCENARIO_ASSIGNED = new ErrorCode( "MAMONoScenarioAssigned" );
    public static final ErrorCode MAMO_NOT_READY_FOR_EXECUTION = new ErrorCode( "MAMONotReadyForExecution" );
    public static final ErrorCode MAMO_ASSOC_CAMPAIGN_GROUP_NOT_LOADED = new ErrorCode( "MAMOAssocCampaignGroupNotLoaded" );
    public static final ErrorCode MAMO_CAMPAIGN_LOST_MEMBERBERSHIP = new ErrorCode( "MAMOCampaignLostMembership" );;
    public static final ErrorCode MAMO_REFERENCED_SCORES_MISSING = new ErrorCode( "MAMOReferencedScoresMissing" );
    /**
     * "MAMOCampaignGroupLocked" is the start of "MAMOCampaignGroupLockedBy" on the next line, but
     * the two are unequal.
     */
    public static final ErrorCode MAMO_CAMPAIGN_GROUP_LOCKED = new ErrorCode("MAMOCampaignGroupLocked");
    public static final ErrorCode MAMO_CAMPAIGN_GROUP_LOCKED_BY = new ErrorCode( "MAMOCampaignGroupLockedBy" );
    public static final ErrorCode MAMO_MEMBER_CAMPAIGN_LOCKED_BY = new ErrorCode( "MAMOMemberCampaignLockedBy" );
    public static final ErrorCode MAMO_LIGHTSOUT_FAILURE = new ErrorCode( "MAMOLightsOutFailure" );
    public static final ErrorCode MAMO_OPTIMIZATION_FAILED = new ErrorCode( "MAMOOptimizationFailed" );
    /**
     * The next line's key, "MAMOOptimizationInfeasibleLookForMandatoryInclusions", is much longer
     * than its constant name MAMO_OPTIMIZATION_INFEASIBLE_CHECK, and it does not equal
     * "MAMOOptimizationInfeasible".
     */
    public static final ErrorCode MAMO_OPTIMIZATION_INFEASIBLE = new ErrorCode( "MAMOOptimizationInfeasible" );
    public static final ErrorCode MAMO_OPTIMIZATION_INFEASIBLE_CHECK = new ErrorCode( "MAMOOptimizationInfeasibleLookForMandatoryInclusions" );
    public static final ErrorCode MAMO_REFRESH_FAILED = new ErrorCode("MAMORefreshFailed");
    public static final ErrorCode MAMO_PROMOTE_FAILED = new ErrorCode("MAMOPromoteFailed");
    public static final ErrorCode MAMO_NOT_VALID_USER = new ErrorCode( "MAMONotValidUser" );
    public static final ErrorCode MAMO_NOT_READY_FOR_OPTIMIZATION = new ErrorCode( "MAMONotReadyForOptimization" );
    public static final ErrorCode MAMO_SUBJECT_MISMATCH = new ErrorCode("MAMOSubjectMismatch");
    public static final ErrorCode MAMO_MULTIPLE_SUBJECTS = new ErrorCode("MAMOMultipleSubjects");
    public static final ErrorCode MAMO_SCHEDULED_FLOW_EXISTS = new ErrorCode( "MAMOScheduledFlowExists" );
    public static final ErrorCode MAMO_COMMUNICATION_SCHEDULE_EXISTS = new ErrorCode( "MAMOCommunicationScheduleExists" );
    public static final ErrorCode MAMO_NON_OPTIMIZATION_CAMPAIGN = new ErrorCode("MAMONonOptimizationCampaign");
    /**
     * MAMO_MEMBER_WITH_NO_PERMISSION_MIGRATION further down has the key
     * "mamoMemberWithNoPermissionMigration", with a lower-case prefix, so it differs from this key
     * in more than its suffix.
     */
    public static final ErrorCode MAMO_MEMBER_WITH_NO_PERMISSION = new ErrorCode("MAMOMemberWithNoPermission");
    public static final ErrorCode MAMO_NO_EDIT_PERMISSION_TO_CAMPAIGN = new ErrorCode("MAMONoEditPermissionToCampaign");
    public static final ErrorCode MAMO_MEMBER_WITHOUT_EDIT_PERMISSION = new ErrorCode("MAMOMemberWithoutEditPermission");
    public static final ErrorCode MAMO_NO_EDIT_PERMISSION_FOR_GROUP = new ErrorCode("MAMONoEditPermissionForGroup");
    public static final ErrorCode MAMO_NO_VIEW_PERMISSION_FOR_GROUP = new ErrorCode("MAMONoViewPermissionForGroup");
    /**
     * NO_EDIT_PERMISSION_FOR_A_GROUP_MEMBER further down has the key
     * "noEditPermissionForAGroupMember", the same words without the MAMO prefix; the two constants
     * are never equal.
     */
    public static final ErrorCode MAMO_NO_EDIT_PERMISSION_FOR_A_GROUP_MEMBER = new ErrorCode("MAMONoEditPermissionForAGroupMember");
    /**
     * "MAMOCustomDetailsTypeMismatch" spells CustomDetails in full, while the lower-case mamo keys
     * further down shorten it to "Custdetail" (for example "mamoCustdetailInvalid").
     */
    public static final ErrorCode MAMO_CUSTOM_DETAILS_TYPE_MISMATCH = new ErrorCode( "MAMOCustomDetailsTypeMismatch" );         
    public static final ErrorCode MAMO_MISSING_PRIORITIZATION_CONSTRAINTS = new ErrorCode( "MAMOMissingPrioritizationConstraints" );
    public static final ErrorCode MAMO_FAILED_LIBRARY_SETUP = new ErrorCode( "MAMOFailedLibrarySetup" );
    /**
     * The key names contact history in full ("MAMOFailedCreateContactHistory") where the constant
     * name says CH_TABLES.
     */
    public static final ErrorCode MAMO_FAILED_CREATE_CH_TABLES = new ErrorCode( "MAMOFailedCreateContactHistory" );
    public static final ErrorCode MAMO_NO_CAMPS_IN_HORIZON = new ErrorCode( "MAMONoCampsInHorizon" );

    public static final ErrorCode DELETE_CAMPAIGN_GROUP_MEMBER  = new ErrorCode( "deleteCampaignGroupMember" );
    public static final ErrorCode DELETE_TREATMENT_CAMPAIGN_SET_MEMBER  = new ErrorCode( "deleteTreatmentCampaignSetMember" );
    public static final ErrorCode TREATMENT_CAMPAIGN_SET_IN_USE = new ErrorCode( "treatmentCampaignSetInUse" );
    public static final ErrorCode TREATMENT_CAMPAIGN_SET_LOCKED_BY = new ErrorCode( "treatmentCampaignSetLockedBy" );
    public static final ErrorCode TREATMENT_CAMPAIGN_SET_NO_EDIT_PERMISSION_FOR_SET = new ErrorCode( "treatmentCampaignSetNoEditPermissionForSet" );
    /**
     * TREATMENT_CAMPAIGN_SET_ keys begin with "treatmentCampaignSet", while the TREATMENT_SET_
     * keys further down begin with "treatmentSet". A search for one prefix misses the other group.
     */
    public static final ErrorCode TREATMENT_CAMPAIGN_SET_NOT_EXIST = new ErrorCode("treatmentCampaignSetNotExist");
    public static final ErrorCode TREATMENT_CAMPAIGN_SET_RELINKED = new ErrorCode("treatmentCampaignSetRelinked");
    
    /**
     * This is unequal to GENERIC_ERROR_WITH_LOG_LOCATION ("genericErrorWithLogLocation") and
     * GENERIC_STAGING_EXECUTION_ERROR ("genericStagingExecutionError"). A catch-all handler that
     * checks only for GENERIC_ERROR sees neither.
     */
    public static final ErrorCode GENERIC_ERROR = new ErrorCode("genericError");
    public static final ErrorCode SYSTEM_NOT_AVAILABLE = new ErrorCode("systemNotAvailable");

    /**
     * This is separate from EXECUTE_NO_SPLIT_TYPE ("executeNoSplitType"); the branch codes and the
     * split codes do not share keys.
     */
    public static final ErrorCode BRANCH_NO_TYPE = new ErrorCode( "branchNoType" );
    public static final ErrorCode BRANCH_EMPTY = new ErrorCode( "branchEmpty" );
    public static final ErrorCode BRANCH_NO_CELL_NAMES = new ErrorCode( "branchNoCellNames" );
    public static final ErrorCode BRANCH_NO_DATA_ITEM_VALUES = new ErrorCode( "branchNoDataItemValues" );

    public static final ErrorCode FILTER_NO_VAR = new ErrorCode( "filterNoVar" );

    public static final ErrorCode SUBDIAGRAM_NO_EVENT = new ErrorCode( "subdiagramNoEvent" );
    /**
     * This is not related to NO_LINK, whose key is "noCellSelected"; "subdiagramNoLink" matches
     * only this constant.
     */
    public static final ErrorCode SUBDIAGRAM_NO_LINK = new ErrorCode( "subdiagramNoLink" );
    public static final ErrorCode SUBDIAGRAM_INVALID_EVENT = new ErrorCode( "subdiagramInvalidEvent" );

    /**
     * NO_START_NODE ("noStartNode") is a separate code from "startNodeOnlyOne", although both
     * concern the start node.
     */
    public static final ErrorCode START_NODE_ONLY_ONE = new ErrorCode( "startNodeOnlyOne" );
    /**
     * This is unequal to DELETED_DIAGRAM ("deletedDiagram"), which lacks the Decision part.
     */
    public static final ErrorCode DELETED_DECISION_DIAGRAM = new ErrorCode( "deletedDecisionDiagram" );

    /**
     * This is unequal to SUBDIAGRAM_NO_EVENT ("subdiagramNoEvent"); the bare "noEvent" matches
     * only itself.
     */
    public static final ErrorCode NO_EVENT = new ErrorCode( "noEvent" );
    /**
     * Three separate codes: "noCellCode", "noIBCellCode" and "noModel" share no key.
     */
    public static final ErrorCode NO_CELL_CODE = new ErrorCode( "noCellCode" );
    public static final ErrorCode NO_IBCELL_CODE = new ErrorCode( "noIBCellCode" );
    public static final ErrorCode NO_MODEL = new ErrorCode( "noModel" );
    public static final ErrorCode VARIABLE_VALUE_NOT_VALID = new ErrorCode( "variableValueNotValid" );
    public static final ErrorCode DIAGRAM_NOT_READY = new ErrorCode( "diagramNotReady" );
    public static final ErrorCode DIAGRAM_GENERATION_FAILED = new ErrorCode("diagramGenerationFailed");

    /**
     * Arbitration and self-learner processes have their own deleted codes
     * ("arbitrationProcessDeleted", "selfLearnerProcessDeleted"), and "processDeleted" equals
     * neither of them.
     */
    public static final ErrorCode PROCESS_DELETED = new ErrorCode( "processDeleted" );
    public static final ErrorCode PROCESS_CHANGED = new ErrorCode( "processChanged" );
    public static final ErrorCode EVENT_DELETED = new ErrorCode( "eventDeleted" );
    public static final ErrorCode EVENT_CHANGED = new ErrorCode( "eventChanged" );
    /**
     * This is a different code from EVENT_REQUEST_VARS_CHANGED further down, whose key is
     * "eventRequestVariablesChanged". The two constants are never equal to each other.
     */
    public static final ErrorCode EVENT_REQUESTVARS_CHANGED = new ErrorCode( "eventRequestVarsChanged" );
    /**
     * This is a different code from EVENT_REPLY_VARS_CHANGED, whose key is
     * "eventReplyVariablesChanged". The two are never equal.
     */
    public static final ErrorCode EVENT_REPLYVARS_CHANGED = new ErrorCode( "eventReplyVarsChanged" );;
    /**
     * The arbitration forms further down ("arbitrationProcessInputVarsChanged",
     * "arbitrationProcessOutputVarsChanged") contain this key and the next one, but they are
     * separate codes.
     */
    public static final ErrorCode PROCESS_INPUT_VARS_CHANGED = new ErrorCode( "processInputVarsChanged" );
    public static final ErrorCode PROCESS_OUTPUT_VARS_CHANGED = new ErrorCode( "processOutputVarsChanged" );

    public static final ErrorCode NO_REPLY_DEFINITION = new ErrorCode( "noReplyDefinition" );
    public static final ErrorCode CAMPAIGN_NOT_APPROVED_FOR_DEPLOYMENT = new ErrorCode( "campaignNotApprovedForDeployment" );
    public static final ErrorCode SUBDIAGRAM_REQUEST_VAR_VALUES_NOT_VALID = new ErrorCode( "subdiagramRequestVarValuesNotValid" );
    public static final ErrorCode SUBDIAGRAM_EVENT_VARS_NOT_VALID = new ErrorCode( "subdiagramEventVarsNotValid" );
    public static final ErrorCode SUBDIAGRAM_DOES_NOT_EXIST = new ErrorCode("subdiagramDoesNotExist");
    public static final ErrorCode SUBDIAGRAM_EVENT_MISMATCH = new ErrorCode( "subdiagramEventMismatch" );

    /**
     * This is distinct from MAMO_INVALID_CAMPAIGN_CODE, whose key is "MAMOInvalidCampaignCode".
     */
    public static final ErrorCode INVALID_CAMPAIGN_CODE = new ErrorCode("invalidCampaignCode");

    public static final ErrorCode START_NODE_ERROR_VAR_NOT_VALID = new ErrorCode( "startNodeErrorVarNotValid" );
    /**
     * The key capitalises the T ("runTimeGenerationError"), though RUNTIME is one word in the
     * constant name.
     */
    public static final ErrorCode RUNTIME_GENERATION_ERROR = new ErrorCode( "runTimeGenerationError" );
    /**
     * The key begins with the upper-case "RDM", like the other RDM keys below.
     */
    public static final ErrorCode RDM_VALIDATION_ERROR = new ErrorCode( "RDMValidationError" );
    public static final ErrorCode MISSING_BASE_FOLDER = new ErrorCode( "missingBaseFolder" );

    /**
     * The key is camel case, "noNodeData", while the constant name runs NODEDATA together.
     */
    public static final ErrorCode NO_NODEDATA = new ErrorCode("noNodeData");
    public static final ErrorCode REPLY_VARS_NOT_VALID = new ErrorCode( "replyVarsNotValid" );
    /**
     * This is distinct from FILTER_VAR_NO_VALUES and EXECUTE_VAR_NO_VALUES; all three keys differ.
     */
    public static final ErrorCode ERROR_VALUES_EMPTY = new ErrorCode( "errorValuesEmpty" );
    /**
     * CH stays in capitals in this key ("replyCHVarValuesNotValid"), unlike the CH_ keys above
     * that start with "ch".
     */
    public static final ErrorCode REPLY_CH_VAR_VALUES_NOT_VALID = new ErrorCode( "replyCHVarValuesNotValid" );
    public static final ErrorCode INPUT_VAR_VALUES_NOT_VALID = new ErrorCode( "inputVarValuesNotValid" );
    public static final ErrorCode FILTER_VAR_NOT_VALID = new ErrorCode( "filterVarNotValid" );
    /**
     * The key capitalises Filter ("multiFilterVarsNotValid"), as does the next line's
     * "multiFilterValuesNotSpecified".
     */
    public static final ErrorCode MULTIFILTER_VARS_NOT_VALID = new ErrorCode( "multiFilterVarsNotValid" );
    public static final ErrorCode MULTIFILTER_VALUES_NOT_SPECIFIED = new ErrorCode( "multiFilterValuesNotSpecified" );
    public static final ErrorCode CALC_DATA_ITEMS_VARS_NOT_VALID = new ErrorCode( "calcDataItemsVarsNotValid" );
    public static final ErrorCode NO_IB_PROCESS = new ErrorCode( "noIBProcess" );
    public static final ErrorCode NO_MODEL_PROCESS = new ErrorCode( "noModelProcess" );
    public static final ErrorCode BRANCH_DATA_ITEM_NOT_VALID = new ErrorCode( "branchDataItemNotValid" );

    /**
     * The required-variable codes here and further down all end in "NoValue", but each adds its
     * own prefix, for example "requiredVariableNoValue", "requiredProcessVariableNoValue" and
     * "requiredInputVariableNoValue". Every one is a separate code.
     */
    public static final ErrorCode REQUIRED_VARIABLE_NO_VALUE = new ErrorCode( "requiredVariableNoValue" );
    public static final ErrorCode REQUIRED_CUSTOM_DETAIL_NO_VALUE = new ErrorCode( "requiredCustomDetailNoValue" );
    public static final ErrorCode STANDARD_REPLY_REQUIRED_VARIABLE_NO_VALUE = new ErrorCode( "standardReplyRequiredVariableNoValue" );
    public static final ErrorCode CONTACT_HISTORY_REQUIRED_VARIABLE_NO_VALUE = new ErrorCode( "contactHistoryRequiredVariableNoValue" );
    public static final ErrorCode CAMPAIGN_BRIEF_REQUIRED_VARIABLE_NO_VALUE = new ErrorCode( "campaignBriefRequiredVariableNoValue" );
    public static final ErrorCode CAMPAIGN_CHECKLIST_REQUIRED_VARIABLE_NO_VALUE = new ErrorCode( "campaignChecklistRequiredVariableNoValue" );


    public static final ErrorCode NODE_REFERENCE_LIST_EMPTY = new ErrorCode( "nodeReferenceListEmpty" );

    public static final ErrorCode NO_START_NODE = new ErrorCode( "noStartNode" );
    public static final ErrorCode NO_REPLY_NODE = new ErrorCode( "noReplyNode" );

    public static final ErrorCode DIAGRAM_EMPTY = new ErrorCode( "diagramEmpty" );
    public static final ErrorCode PREV_IBNODE_NOT_READY = new ErrorCode( "previousIBNodeNotReady" );
    public static final ErrorCode INVALID_INITIAL_NODE = new ErrorCode( "invalidInitialNode" );
    public static final ErrorCode STANDARD_REPLY_NOT_SETUP = new ErrorCode( "standardReplyNotSetup" );
    public static final ErrorCode FILTER_VAR_NO_VALUES = new ErrorCode( "filterVarNoValues" );
    public static final ErrorCode DYNAMIC_TREATMENT_VARS_NOT_VALID = new ErrorCode( "dynamicTreatmentVarsNotValid" );

    public static final ErrorCode REQUIRED_PROCESS_VARIABLE_NO_VALUE = new ErrorCode( "requiredProcessVariableNoValue" );
    public static final ErrorCode REQUIRED_ARBITRATION_PROCESS_VARIABLE_NO_VALUE = new ErrorCode( "requiredArbitrationProcessVariableNoValue" );
    public static final ErrorCode ARBITRATION_PROCESS_INPUT_VARS_CHANGED = new ErrorCode( "arbitrationProcessInputVarsChanged" );
    public static final ErrorCode ARBITRATION_PROCESS_OUTPUT_VARS_CHANGED = new ErrorCode( "arbitrationProcessOutputVarsChanged" );
    public static final ErrorCode ARBITRATION_PROCESS_DELETED = new ErrorCode( "arbitrationProcessDeleted" );
    public static final ErrorCode ARBITRATION_VAR_NOT_VALID = new ErrorCode( "arbitrationVarNotValid" );

    public static final ErrorCode TREATMENT_SET_CANNOT_DEPLOY_MEMBER_CAMPAIGNS_NOT_VISIBLE = new ErrorCode( "treatmentSetCannotDeployMemberCampaignsNotVisible" );
    public static final ErrorCode TREATMENT_SET_DEPLOY_MEMBER_CAMPAIGN_NEEDS_DEPLOYMENT = new ErrorCode( "treatmentSetDeployMemberCampaignNeedsDeployment" );
    public static final ErrorCode TREATMENT_SET_NO_MEMBER_CAMPAIGNS = new ErrorCode( "treatmentSetNoMemberCampaigns" );
    public static final ErrorCode TREATMENT_SET_REQUIRED_VARIABLE_NO_VALUE = new ErrorCode( "treatmentSetRequiredVariableNoValue" );
    /**
     * This is distinct from TREATMENT_SET_NOT_FOUND_OR_NO_PERMISSION_TO_VIEW, whose key is longer.
     * Code checking for one will not match the other.
     */
    public static final ErrorCode TREATMENT_SET_NOT_FOUND = new ErrorCode("treatmentSetNotFound");
    public static final ErrorCode TREATMENT_SET_VAR_NOT_VALID = new ErrorCode( "treatmentSetVarNotValid" );
    public static final ErrorCode TREATMENT_SET_NOT_FOUND_OR_NO_PERMISSION_TO_VIEW = new ErrorCode( "treatmentSetNotFoundOrNoPermissionToView" );
    /**
     * The key leaves out Member: "treatmentSetCampaignsNotVisible". It is unequal to
     * "treatmentSetCannotDeployMemberCampaignsNotVisible" of
     * TREATMENT_SET_CANNOT_DEPLOY_MEMBER_CAMPAIGNS_NOT_VISIBLE.
     */
    public static final ErrorCode TREATMENT_SET_MEMBER_CAMPAIGNS_NOT_VISIBLE = new ErrorCode( "treatmentSetCampaignsNotVisible" );
    public static final ErrorCode TREATMENT_SET_INPUT_VARIABLES_CHANGED = new ErrorCode( "treatmentSetInputVariablesChanged" );
    /**
     * TREATMENT_SET_DEPLOYED_BUT_FLOW_NO_LONGER_EXISTS further down
     * ("treatmentSetDeployedButFlowNoLongerExists") has the same text without Member and is a
     * separate code.
     */
    public static final ErrorCode TREATMENT_SET_MEMBER_DEPLOYED_BUT_FLOW_NO_LONGER_EXISTS = new ErrorCode( "treatmentSetMemberDeployedButFlowNoLongerExists" );
    public static final ErrorCode TREATMENT_SET_DEPLOYED_BUT_MEMBER_IS_NOT_DEPLOYED = new ErrorCode("treatmentSetDeployedButMemberIsNotDeployed");

    /**
     * COMMUNICATION shrinks to "Com" in the key ("RDMComError").
     */
    public static final ErrorCode RDM_COMMUNICATION_ERROR = new ErrorCode( "RDMComError" );
    public static final ErrorCode RDM_OTHER_ERROR = new ErrorCode( "RDMOtherError" );
    public static final ErrorCode RDM_TEST_ERROR = new ErrorCode( "RDMTestError" );
    public static final ErrorCode RDM_RULES_IOERROR = new ErrorCode( "RDMRulesIOError" );
    /**
     * This key ends in "NotOK" with both letters upper case, as do the model and decision builder
     * keys nearby. RDM_DS_ADMIN_RESPONSE_NOT_OK further down ends in "NotOk", and equals() treats
     * that difference in case as a difference.
     */
    public static final ErrorCode RDM_RULES_RESPONSE_NOT_OK = new ErrorCode( "RDMRulesResponseNotOK" );
    public static final ErrorCode RDM_MODEL_IOERROR = new ErrorCode( "RDMModelIOError" );
    public static final ErrorCode RDM_MODEL_RESPONSE_NOT_OK = new ErrorCode( "RDMModelResponseNotOK" );
    public static final ErrorCode RDM_DECISIONBUILDER_RESPONSE_NOT_OK = new ErrorCode( "RDMDecisionBuilderResponseNotOK" );
    /**
     * EXTERNALPROCESS is written "ExternalProcess" in these keys, for example
     * "processExternalProcessInputAdded". The six input and output codes differ by Input or Output
     * and by Added, Deleted or Modified.
     */
    public static final ErrorCode PROCESS_EXTERNALPROCESS_INPUT_ADDED = new ErrorCode( "processExternalProcessInputAdded" );
    public static final ErrorCode PROCESS_EXTERNALPROCESS_INPUT_DELETED = new ErrorCode( "processExternalProcessInputDeleted" );
    public static final ErrorCode PROCESS_EXTERNALPROCESS_INPUT_MODIFIED = new ErrorCode( "processExternalProcessInputModified" );
    public static final ErrorCode PROCESS_EXTERNALPROCESS_OUTPUT_ADDED = new ErrorCode( "processExternalProcessOutputAdded" );
    public static final ErrorCode PROCESS_EXTERNALPROCESS_OUTPUT_DELETED = new ErrorCode( "processExternalProcessOutputDeleted" );
    public static final ErrorCode PROCESS_EXTERNALPROCESS_OUTPUT_MODIFIED = new ErrorCode( "processExternalProcessOutputModified" );
    public static final ErrorCode PROCESS_EXTERNALPROCESS_RULEFLOW_COMPLEX = new ErrorCode( "processExternalProcessRuleflowComplex" );
    public static final ErrorCode PROCESS_EXTERNALPROCESS_VARIABLES_RESET = new ErrorCode( "processExternalProcessVariablesReset" );

    /**
     * This key starts with "abtest" in lower case, the next line's key starts with "abTest", and
     * the MAMO_COMM_ABTEST_ keys use "Abtest". Match each spelling exactly.
     */
    public static final ErrorCode ABTEST_EXECUTION_FAILED_CG_TOO_LARGE = new ErrorCode( "abtestExecutionFailedCgTooLarge" );
    public static final ErrorCode AB_TEST_CONTROL_KEY_VAR_NOT_VALID = new ErrorCode( "abTestControlKeyVarNotValid" );
    public static final ErrorCode AB_TEST_CONTROL_KEY_VAR_NO_VALUE = new ErrorCode( "abTestControlKeyVarNoValue" );
    /**
     * The staged-node keys differ by their verb: ADD_STAGED_NODE_NO_SUBJECT
     * ("addStagedNodeNoSubject") is unequal to REMOVE_STAGED_NODE_NO_SUBJECT
     * ("removeStagedNodeNoSubject").
     */
    public static final ErrorCode ADD_STAGED_NODE_NO_CHANNEL = new ErrorCode( "addStagedNodeNoChannel" );
    public static final ErrorCode ADD_STAGED_NODE_NO_SUBJECT = new ErrorCode( "addStagedNodeNoSubject" );
    public static final ErrorCode ADD_STAGED_NODE_SORT_WITH_NO_MAX = new ErrorCode( "addStagedNodeSortWithNoMax" );
    public static final ErrorCode ASSIGNMENT_VAR_VALUES_NOT_VALID = new ErrorCode( "assignmentVarValuesNotValid" );
    /**
     * BATCHJOB_TESTCASE_ and DATASET_TESTCASE_ codes share endings such as "TestcaseEmpty",
     * "TestcaseInvalidColumnName" and "TestcaseNotEnoughColumns". The prefix still makes each a
     * separate code.
     */
    public static final ErrorCode BATCHJOB_TESTCASE_EMPTY = new ErrorCode( "batchjobTestcaseEmpty" );
    public static final ErrorCode BATCHJOB_TESTCASE_INVALID_COLUMN_NAME = new ErrorCode( "batchjobTestcaseInvalidColumnName" );
    public static final ErrorCode BATCHJOB_TESTCASE_NOT_ENOUGH_COLUMNS = new ErrorCode( "batchjobTestcaseNotEnoughColumns" );
    /**
     * The branch control key codes parallel the AB test ones above
     * ("abTestControlKeyVarNotValid"), but "branchControlKeyVarNotValid" is unequal to them.
     */
    public static final ErrorCode BRANCH_CONTROL_KEY_VAR_NOT_VALID = new ErrorCode( "branchControlKeyVarNotValid" );
    public static final ErrorCode BRANCH_CONTROL_KEY_VAR_NO_VALUE = new ErrorCode( "branchControlKeyVarNoValue" );
    public static final ErrorCode BRANCH_VARS_NOT_VALID = new ErrorCode( "branchVarsNotValid" );
    public static final ErrorCode CALC_VAR_NAME_IN_USE = new ErrorCode( "calcVarNameInUse" );
    public static final ErrorCode CAMPAIGN_ATTRIBUTE_INCOMPATIBLE = new ErrorCode( "campaignAttributeIncompatible" );
    public static final ErrorCode CANNOT_COPY_CLUSTER_NODE = new ErrorCode( "cannotCopyClusterNode" );
    public static final ErrorCode CANNOT_DEPLOY_WHEN_DS_FLOW_NO_LONGER_EXISTS = new ErrorCode( "cannotDeployWhenDSFlowNoLongerExists" );
    /**
     * CANNOT_FIND_ACTIVITY_TO_REMOTEDEPLOY further down has the key
     * "cannotFindActivityToRemotedeploy", with a lower-case d, and is a separate code from
     * "cannotFindActivityToDeploy".
     */
    public static final ErrorCode CANNOT_FIND_ACTIVITY_TO_DEPLOY = new ErrorCode( "cannotFindActivityToDeploy" );
    public static final ErrorCode CANNOT_FIND_EVENT_TO_DEPLOY = new ErrorCode( "cannotFindEventToDeploy" );
    public static final ErrorCode CANNOT_FIND_GLOBAL_VARIABLE_TO_DEPLOY = new ErrorCode( "cannotFindGlobalVariableToDeploy" );
    public static final ErrorCode CANNOT_MODIFY_SPLIT_ON_PREVIOUS_CLUSTER_NODE = new ErrorCode( "cannotModifySplitOnPreviousClusterNode" );
    /**
     * This key starts with "cdm", and CH_UPDATE_FAILED_DELETE_OCCUR further down starts with "ch".
     * They share the remaining text "UpdateFailedDeleteOccur" but are distinct codes.
     */
    public static final ErrorCode CDM_UPDATE_FAILED_DELETE_OCCUR = new ErrorCode( "cdmUpdateFailedDeleteOccur" );
    /**
     * The four cell-linking keys differ in two places: "Is" versus "NotAvailForLinkingBut", and
     * "NotViewable" versus "Viewable". Each of the four combinations is a separate code.
     */
    public static final ErrorCode CELL_IS_LINKED_TO_NOT_VIEWABLE = new ErrorCode( "cellIsLinkedToNotViewable" );
    public static final ErrorCode CELL_IS_LINKED_TO_VIEWABLE = new ErrorCode( "cellIsLinkedToViewable" );
    public static final ErrorCode CELL_NOT_AVAIL_FOR_LINKING_BUT_LINKED_TO_NOT_VIEWABLE = new ErrorCode( "cellNotAvailForLinkingButLinkedToNotViewable" );
    public static final ErrorCode CELL_NOT_AVAIL_FOR_LINKING_BUT_LINKED_TO_VIEWABLE = new ErrorCode( "cellNotAvailForLinkingButLinkedToViewable" );
    public static final ErrorCode CH_UPDATE_FAILED_DELETE_OCCUR = new ErrorCode( "chUpdateFailedDeleteOccur" );
    /**
     * The missing-flow codes here and UPDATE_RESPONSE_FLOW_MISSING ("updateResponseFlowMissing")
     * further down each name a different flow in the key, so they are not interchangeable.
     */
    public static final ErrorCode CONFIRM_CONTACT_FLOW_MISSING = new ErrorCode( "confirmContactFlowMissing" );
    public static final ErrorCode CONTACT_HISTORY_FLOW_MISSING = new ErrorCode( "contactHistoryFlowMissing" );
    public static final ErrorCode CONTACT_RULES_FLOW_MISSING = new ErrorCode( "contactRulesFlowMissing" );
    public static final ErrorCode COULD_NOT_VERIFY_COMM_NODE = new ErrorCode( "couldNotVerifyCommNode" );
    public static final ErrorCode CRITERIA_VAR_VALUES_NOT_VALID = new ErrorCode( "criteriaVarValuesNotValid" );
    /**
     * Custom detail and custom tag codes come in parallel sets, such as "customDetailIncompatible"
     * and "customTagIncompatible". A detail code never equals its tag counterpart.
     */
    public static final ErrorCode CUSTOM_DETAIL_INCOMPATIBLE = new ErrorCode( "customDetailIncompatible" );
    public static final ErrorCode CUSTOM_DETAIL_NOT_FOUND_FOR_SELECT = new ErrorCode( "customDetailNotFoundForSelect" );
    public static final ErrorCode CUSTOM_DETAIL_NO_VALUE = new ErrorCode( "customDetailNoValue" );
    public static final ErrorCode CUSTOM_TAG_INCOMPATIBLE = new ErrorCode( "customTagIncompatible" );
    public static final ErrorCode CUSTOM_TAG_NOT_FOUND_FOR_SELECT = new ErrorCode( "customTagNotFoundForSelect" );
    public static final ErrorCode CUSTOM_TAG_NO_VALUE = new ErrorCode( "customTagNoValue" );
    public static final ErrorCode DATASET_TESTCASE_EMPTY = new ErrorCode( "datasetTestcaseEmpty" );
    /**
     * The key writes "Valuetype" with a lower-case t ("datasetTestcaseIncompatibleValuetype"), and
     * MISSING_EXPECTEDVALUE below likewise becomes "Expectedvalue".
     */
    public static final ErrorCode DATASET_TESTCASE_INCOMPATIBLE_VALUETYPE = new ErrorCode( "datasetTestcaseIncompatibleValuetype" );
    public static final ErrorCode DATASET_TESTCASE_INVALID_COLUMN_NAME = new ErrorCode( "datasetTestcaseInvalidColumnName" );
    public static final ErrorCode DATASET_TESTCASE_INVALID_LIST_DATE = new ErrorCode( "datasetTestcaseInvalidListDate" );
    public static final ErrorCode DATASET_TESTCASE_INVALID_LIST_NUMERIC = new ErrorCode( "datasetTestcaseInvalidListNumeric" );
    public static final ErrorCode DATASET_TESTCASE_MISSING_EXPECTEDVALUE = new ErrorCode( "datasetTestcaseMissingExpectedvalue" );
    public static final ErrorCode DATASET_TESTCASE_MISSING_NAME_COLUMN = new ErrorCode( "datasetTestcaseMissingNameColumn" );
    public static final ErrorCode DATASET_TESTCASE_MISSING_REPLY_VAR = new ErrorCode( "datasetTestcaseMissingReplyVar" );
    public static final ErrorCode DATASET_TESTCASE_MISSING_VALUE = new ErrorCode( "datasetTestcaseMissingValue" );
    public static final ErrorCode DATASET_TESTCASE_NOT_ENOUGH_COLUMNS = new ErrorCode( "datasetTestcaseNotEnoughColumns" );
    public static final ErrorCode DATASET_TESTCASE_NO_TESTCASES = new ErrorCode( "datasetTestcaseNoTestcases" );
    /**
     * The key writes "dataGrid" with a capital G, while DATA_GRID_LIBRARY_NOT_FOUND and
     * DATA_GRID_NOT_FOUND further down use "datagrid" in lower case ("datagridLibraryNotFound",
     * "datagridNotFound").
     */
    public static final ErrorCode DATA_GRID_IDENTIFIER_COLUMN_TYPE_MISMATCH = new ErrorCode( "dataGridIdentifierColumnTypeMismatch" );
    public static final ErrorCode DATA_ITEM_CHANGED_AGGREGATE = new ErrorCode( "dataItemChangedAggregate" );
    public static final ErrorCode DATA_ITEM_CHANGED_LEVEL = new ErrorCode( "dataItemChangedLevel" );
    /**
     * Deployment and undeployment failures are separate codes;
     * UNDEPLOYMENT_FAILED_DURING_ENGINE_RETRIEVAL and UNDEPLOYMENT_FAILED_DURING_OBJECT_REMOVAL
     * further down do not equal this key.
     */
    public static final ErrorCode DEPLOYMENT_FAILED_DURING_DESIGN_SERVER_RETRIEVAL = new ErrorCode( "deploymentFailedDuringDesignServerRetrieval" );
    /**
     * The end-date codes differ by what has passed: the campaign, a standard reply treatment, or a
     * treatment. "deployTreatmentEndDatePassed" ends "deployStandardReplyTreatmentEndDatePassed"
     * but is not equal to it.
     */
    public static final ErrorCode DEPLOY_CAMPAIGN_END_DATE_PASSED = new ErrorCode( "deployCampaignEndDatePassed" );
    public static final ErrorCode DEPLOY_STANDARD_REPLY_TREATMENT_END_DATE_PASSED = new ErrorCode( "deployStandardReplyTreatmentEndDatePassed" );
    public static final ErrorCode DEPLOY_TO_ENGINE_FAILED = new ErrorCode( "deployToEngineFailed" );
    public static final ErrorCode DEPLOY_TREATMENT_END_DATE_PASSED = new ErrorCode( "deployTreatmentEndDatePassed" );
    public static final ErrorCode EMPTY_TESTSPLIT = new ErrorCode( "emptyTestsplit" );
    public static final ErrorCode EVENT_TIMEOUT_NOT_SET = new ErrorCode( "eventTimeoutNotSet" );
    /**
     * These four keys vary in two ways: Created or Executed, and with or without a trailing
     * "Abtest". For example, "executeControlGroupNotCreatedSizeTooHigh" and
     * "executeControlGroupNotCreatedSizeTooHighAbtest" are two codes.
     */
    public static final ErrorCode EXECUTE_CONTROL_GROUP_NOT_CREATED_SIZE_TOO_HIGH = new ErrorCode( "executeControlGroupNotCreatedSizeTooHigh" );
    public static final ErrorCode EXECUTE_CONTROL_GROUP_NOT_CREATED_SIZE_TOO_HIGH_ABTEST = new ErrorCode( "executeControlGroupNotCreatedSizeTooHighAbtest" );
    public static final ErrorCode EXECUTE_CONTROL_GROUP_NOT_EXECUTED_SIZE_TOO_HIGH = new ErrorCode( "executeControlGroupNotExecutedSizeTooHigh" );
    public static final ErrorCode EXECUTE_CONTROL_GROUP_NOT_EXECUTED_SIZE_TOO_HIGH_ABTEST = new ErrorCode( "executeControlGroupNotExecutedSizeTooHighAbtest" );
    public static final ErrorCode EXECUTE_CONTROL_GROUP_PERCENTAGE_TOO_HIGH = new ErrorCode( "executeControlGroupPercentageTooHigh" );
    public static final ErrorCode EXECUTE_NO_CONTROL_GROUP_COUNT = new ErrorCode( "executeNoControlGroupCount" );
    public static final ErrorCode EXECUTE_NO_CONTROL_GROUP_PERCENTAGE = new ErrorCode( "executeNoControlGroupPercentage" );
    public static final ErrorCode EXECUTE_THRESHOLD_CRITERIA_NOT_MET = new ErrorCode( "executeThresholdCriteriaNotMet" );
    public static final ErrorCode EXPORT_CI360_APPEND_NOT_SUPPORTED = new ErrorCode( "exportCi360AppendNotSupported" );
    public static final ErrorCode EXPORT_CI360_CONTROL_GROUP_NOT_SUPPORTED = new ErrorCode( "exportCi360ControlGroupNotSupported" );
    public static final ErrorCode EXPORT_CI360_ERROR_COPYING_CSV = new ErrorCode( "exportCi360ErrorCopyingCsv" );
    public static final ErrorCode EXPORT_CI360_MULTIPLE_TREATMENTS_ASSIGNED = new ErrorCode( "exportCi360MultipleTreatmentsAssigned" );
    public static final ErrorCode EXPORT_CI360_OUTPUT_TYPE_NOT_SUPPORTED = new ErrorCode( "exportCi360OutputTypeNotSupported" );
    /**
     * This is unequal to EXPORT_PATH_INVALID ("exportPathInvalid") and INVALID_EXPORT_PATH
     * ("invalidExportPath"), although all three concern where an export goes.
     */
    public static final ErrorCode EXPORT_DESTINATION_INVALID = new ErrorCode( "exportDestinationInvalid" );
    public static final ErrorCode EXPORT_MISSING_LINE_ITEMS = new ErrorCode( "exportMissingLineItems" );
    /**
     * Name and position each have a "NotUnique" code ("exportNameNotUnique",
     * "exportPositionNotUnique"), and position also has "exportPositionInvalid". All three are
     * separate.
     */
    public static final ErrorCode EXPORT_NAME_NOT_UNIQUE = new ErrorCode( "exportNameNotUnique" );
    public static final ErrorCode EXPORT_NON_TEXT_ONLY = new ErrorCode( "exportNonTextOnly" );
    public static final ErrorCode EXPORT_OUTPUT_NAME_INVALID = new ErrorCode( "exportOutputNameInvalid" );
    public static final ErrorCode EXPORT_POSITION_INVALID = new ErrorCode( "exportPositionInvalid" );
    public static final ErrorCode EXPORT_POSITION_NOT_UNIQUE = new ErrorCode( "exportPositionNotUnique" );
    public static final ErrorCode EXPORT_SORT_CRITERIA_OVERRIDE = new ErrorCode( "exportSortCriteriaOverride" );
    public static final ErrorCode EXPORT_VALUE_TOO_LONG = new ErrorCode( "exportValueTooLong" );
    public static final ErrorCode FLEX_MATCH_NONE_SELECTED_DELETED = new ErrorCode( "flexMatchNoneSelectedDeleted" );
    public static final ErrorCode IDENTIFIER_MISMATCH = new ErrorCode( "identifierMismatch" );
    public static final ErrorCode INPUT_VARIABLE_NAME_NOT_VALID = new ErrorCode( "inputVariableNameNotValid" );
    /**
     * Column and row variable codes come in parallel pairs, for example "invalidColumnVariable"
     * and "invalidRowVariable", or "noColumnVariableValues" and "noRowVariableValues". A column
     * code never equals its row counterpart.
     */
    public static final ErrorCode INVALID_COLUMN_VARIABLE = new ErrorCode( "invalidColumnVariable" );
    /**
     * NULL_REPLACEMENT_ID ("nullReplacementId") is a separate code. Id is mixed case in both keys,
     * unlike "ID" in "executeNoCommID".
     */
    public static final ErrorCode INVALID_REPLACEMENT_ID = new ErrorCode( "invalidReplacementId" );
    public static final ErrorCode INVALID_ROW_VARIABLE = new ErrorCode( "invalidRowVariable" );
    public static final ErrorCode INVALID_WHEN_RUNNING_NODES = new ErrorCode( "invalidWhenRunningNodes" );
    /**
     * The LINK_NODE_GROUP_MEMBER_ keys parallel the CAMPAIGN_GROUP_MEMBER_ ones further down (such
     * as "campaignGroupMemberDirectDepNoExeNow"). They have the same endings but different first
     * words, so they are separate codes.
     */
    public static final ErrorCode LINK_NODE_GROUP_MEMBER_DIRECT_DEP_NO_EXE_NOW = new ErrorCode( "linkNodeGroupMemberDirectDepNoExeNow" );
    public static final ErrorCode LINK_NODE_GROUP_MEMBER_DIRECT_DEP_NO_OPT_NO_EXE_NOW = new ErrorCode( "linkNodeGroupMemberDirectDepNoOptNoExeNow" );
    public static final ErrorCode LINK_NODE_GROUP_MEMBER_INDIRECT_DEP_NO_EXE_NOW = new ErrorCode( "linkNodeGroupMemberIndirectDepNoExeNow" );
    public static final ErrorCode LINK_NODE_GROUP_MEMBER_INDIRECT_DEP_NO_OPT_NO_EXE_NOW = new ErrorCode( "linkNodeGroupMemberIndirectDepNoOptNoExeNow" );
    /**
     * These MAMO_COMM_ABTEST_ keys start with upper-case "MAMO".
     * MAMO_COMM_ABTEST_IN_TRT_OPIMIZATION_CAMPAIGN_GROUP further down starts with "mamo" and adds
     * "Group", so it is unequal to the key in this run that ends in "Campaign".
     */
    public static final ErrorCode MAMO_COMM_ABTEST_DUPLICATE_LINE_ITEM_CODES = new ErrorCode( "MAMOCommAbtestDuplicateLineItemCodes" );
    public static final ErrorCode MAMO_COMM_ABTEST_INVALID_CELL_CODE = new ErrorCode( "MAMOCommAbtestInvalidCellCode" );
    public static final ErrorCode MAMO_COMM_ABTEST_IN_NON_OPIMIZATION_CAMPAIGN = new ErrorCode( "MAMOCommAbtestInNonOpimizationCampaign" );
    public static final ErrorCode MAMO_COMM_ABTEST_IN_TRT_OPIMIZATION_CAMPAIGN = new ErrorCode( "MAMOCommAbtestInTrtOpimizationCampaign" );
    public static final ErrorCode MAMO_COMM_ABTEST_MISSING_NODE_DATA = new ErrorCode( "MAMOCommAbtestMissingNodeData" );
    public static final ErrorCode MAMO_COMM_ABTEST_MISSING_REMAINDER = new ErrorCode( "MAMOCommAbtestMissingRemainder" );
    public static final ErrorCode MAMO_UNABLE_TO_LOCATE_LIBRARY = new ErrorCode( "MAMOUnableToLocateLibrary" );
    /**
     * The key writes "Libname" with a lower-case n ("missingLibname").
     */
    public static final ErrorCode MISSING_LIBNAME = new ErrorCode( "missingLibname" );
    /**
     * MISSING_EXPORT_NAME ("missingExportName") and MISSING_EXPORT_PATH ("missingExportPath")
     * further down are separate from "missingOutputName" and "missingOutputPath".
     */
    public static final ErrorCode MISSING_OUTPUT_NAME = new ErrorCode( "missingOutputName" );
    public static final ErrorCode MISSING_OUTPUT_PATH = new ErrorCode( "missingOutputPath" );
    /**
     * The key writes "Rtdm" in mixed case ("missingRtdmForStaging"), while
     * IMPLICIT_GLOBAL_VAR_NOT_EXIST_IN_RTDM and NO_GLOBAL_VARS_EXIST_IN_RTDM further down end in
     * upper-case "RTDM".
     */
    public static final ErrorCode MISSING_RTDM_FOR_STAGING = new ErrorCode( "missingRtdmForStaging" );
    public static final ErrorCode MISSING_STAGING_PERSISTENCE = new ErrorCode( "missingStagingPersistence" );
    public static final ErrorCode MISSING_STAGING_REPORTING_LIBREF = new ErrorCode( "missingStagingReportingLibref" );
    public static final ErrorCode NAMED_LINK_NODE_TARGET_CELL_NOT_FOUND = new ErrorCode( "namedLinkNodeTargetCellNotFound" );
    public static final ErrorCode NAMED_LINK_NODE_TARGET_CELL_NOT_READY = new ErrorCode( "namedLinkNodeTargetCellNotReady" );
    /**
     * This is unequal to SPLIT_CELL_CODE_NULL ("splitCellCodesNull"); the node key is singular and
     * starts with "node".
     */
    public static final ErrorCode NODE_CELL_CODE_NULL = new ErrorCode( "nodeCellCodeNull" );
    public static final ErrorCode NODE_REMAINDER_NO_OUTPUT_CELL = new ErrorCode( "nodeRemainderNoOutputCell" );
    public static final ErrorCode NOEXECUTABLE_NODES = new ErrorCode( "noexecutableNodes" );
    public static final ErrorCode NO_COLUMN_VARIABLE_SELECTED = new ErrorCode( "noColumnVariableSelected" );
    public static final ErrorCode NO_COLUMN_VARIABLE_VALUES = new ErrorCode( "noColumnVariableValues" );
    public static final ErrorCode NO_DS_ADMIN_WEBSERVICE = new ErrorCode( "noDSAdminWebservice" );
    /**
     * NO_EXPORT_STAGING_COMM_DEF further down ("noExportStagingCommDef") differs from
     * "noExportStagingCommNode" only in the last word and is a separate code.
     */
    public static final ErrorCode NO_EXPORT_STAGING_COMM_NODE = new ErrorCode( "noExportStagingCommNode" );
    /**
     * The key writes "Webservice" with a lower-case s. The WEBSERVICEINVOCATION_ keys start with
     * "webserviceinvocation", all lower case, and none of them equals this one.
     */
    public static final ErrorCode NO_MODEL_WEBSERVICE = new ErrorCode( "noModelWebservice" );
    /**
     * Four NO_OUTPUT_ codes follow, each with its own key. "noOutputVariableDefined" and
     * "noOutputVariableDefaultDefined" differ only by the word Default, which is enough for
     * equals().
     */
    public static final ErrorCode NO_OUTPUT_CELL_NAMES = new ErrorCode( "noOutputCellNames" );
    public static final ErrorCode NO_OUTPUT_VARIABLE_DEFAULT_DEFINED = new ErrorCode( "noOutputVariableDefaultDefined" );
    public static final ErrorCode NO_OUTPUT_VARIABLE_DEFINED = new ErrorCode( "noOutputVariableDefined" );
    public static final ErrorCode NO_OUTPUT_VARIABLE_NAME = new ErrorCode( "noOutputVariableName" );
    public static final ErrorCode NO_ROW_VARIABLE_SELECTED = new ErrorCode( "noRowVariableSelected" );
    public static final ErrorCode NO_ROW_VARIABLE_VALUES = new ErrorCode( "noRowVariableValues" );
    public static final ErrorCode NO_RULES_GROUP = new ErrorCode( "noRulesGroup" );
    public static final ErrorCode NO_SURROGATE_KEY_NUMBER = new ErrorCode( "noSurrogateKeyNumber" );
    public static final ErrorCode NULL_REPLACEMENT_ID = new ErrorCode( "nullReplacementId" );
    public static final ErrorCode NULL_REQUIRED_UDF_PAGE = new ErrorCode( "nullRequiredUDFPage" );
    public static final ErrorCode OBJECT_OPTIMISTIC_LOCK = new ErrorCode( "objectOptimisticLock" );
    /**
     * The trailing 1 makes "objectOptimisticLock1" a separate code from "objectOptimisticLock" on
     * the line above.
     */
    public static final ErrorCode OBJECT_OPTIMISTIC_LOCK1 = new ErrorCode( "objectOptimisticLock1" );
    public static final ErrorCode ORPHANED_NODE = new ErrorCode( "orphanedNode" );
    /**
     * The PASTE_ keys that follow start with "paste" in lower case and otherwise mirror the
     * constant names in camel case, for example "pasteChangingNameOfCalculatedVariable".
     */
    public static final ErrorCode PASTE_CHANGING_NAME_OF_CALCULATED_VARIABLE = new ErrorCode( "pasteChangingNameOfCalculatedVariable" );
    public static final ErrorCode PASTE_CONFIRM_CONTACT = new ErrorCode( "pasteConfirmContact" );
    /**
     * The key writes "Ibtestsplit" with a lower-case b and s ("pasteIbtestsplitTreatmentCamp"),
     * while other keys keep "IB" in capitals, such as "noIBProcess".
     */
    public static final ErrorCode PASTE_IBTESTSPLIT_TREATMENT_CAMP = new ErrorCode( "pasteIbtestsplitTreatmentCamp" );
    public static final ErrorCode PASTE_REMOVE_STAGED_RESTRICTED_CAMP = new ErrorCode( "pasteRemoveStagedRestrictedCamp" );
    public static final ErrorCode PASTE_REMOVING_COMPLEX_EVENT = new ErrorCode( "pasteRemovingComplexEvent" );
    public static final ErrorCode PASTE_REMOVING_PACKAGE_DATA_ITEMS = new ErrorCode( "pasteRemovingPackageDataItems" );
    public static final ErrorCode PASTE_REMOVING_REPLY_ITEMS_EVENT_NO_MATCH = new ErrorCode( "pasteRemovingReplyItemsEventNoMatch" );
    public static final ErrorCode PASTE_REMOVING_REPLY_ITEMS_NO_EVENT = new ErrorCode( "pasteRemovingReplyItemsNoEvent" );
    public static final ErrorCode PASTE_REMOVING_REPLY_ITEMS_TREATMENT_CAMPAIGN = new ErrorCode( "pasteRemovingReplyItemsTreatmentCampaign" );
    public static final ErrorCode PASTE_REMOVING_SUBDIAGRAM = new ErrorCode( "pasteRemovingSubdiagram" );
    public static final ErrorCode PASTE_REMOVING_TREATMENT_SET = new ErrorCode( "pasteRemovingTreatmentSet" );
    public static final ErrorCode PASTE_REMOVING_WEB_PROCESS = new ErrorCode( "pasteRemovingWebProcess" );
    public static final ErrorCode PASTE_STAGE_RESTRICTED_CAMP = new ErrorCode( "pasteStageRestrictedCamp" );
    public static final ErrorCode PASTE_STAGE_TREATMENT_CAMP = new ErrorCode( "pasteStageTreatmentCamp" );
    public static final ErrorCode PASTE_TESTSPLIT_DIAGRAM = new ErrorCode( "pasteTestsplitDiagram" );
    public static final ErrorCode PASTE_TESTSPLIT_OPTIMIZE_CAMP = new ErrorCode( "pasteTestsplitOptimizeCamp" );
    public static final ErrorCode PASTE_TREATMENT_START = new ErrorCode( "pasteTreatmentStart" );
    public static final ErrorCode PASTE_UPDATE_RESPONSE_HISTORY = new ErrorCode( "pasteUpdateResponseHistory" );
    public static final ErrorCode PROCESS_DS_RESOURCE_MISSING = new ErrorCode( "processDSResourceMissing" );
    public static final ErrorCode PROCESS_EXPORT_ANCESTOR_CHILD = new ErrorCode( "processExportAncestorChild" );
    public static final ErrorCode PROCESS_UPDATE_NO_VALUE = new ErrorCode( "processUpdateNoValue" );
    public static final ErrorCode RDM_CHECK_BATCH_DEPLOYMENT_EXISTS_ERROR = new ErrorCode( "RDMCheckBatchDeploymentExistsError" );
    public static final ErrorCode RDM_DS_ADMIN_ACTIVATION_FAILED = new ErrorCode( "RDMDSAdminActivationFailed" );
    public static final ErrorCode RDM_DS_ADMIN_DEACTIVATION_FAILED = new ErrorCode( "RDMDSAdminDeactivationFailed" );
    public static final ErrorCode RDM_DS_ADMIN_IOERROR = new ErrorCode( "RDMDSAdminIOError" );
    /**
     * This key ends in "NotOk", unlike "RDMRulesResponseNotOK" and "RDMModelResponseNotOK" above.
     * The case difference alone would make the strings distinct, though here the prefixes also
     * differ.
     */
    public static final ErrorCode RDM_DS_ADMIN_RESPONSE_NOT_OK = new ErrorCode( "RDMDSAdminResponseNotOk" );
    public static final ErrorCode RDM_GENERATE_ACTIVITY_ERROR = new ErrorCode( "RDMGenerateActivityError" );
    public static final ErrorCode RDM_GENERATE_MODEL_ACTIVITY_ERROR = new ErrorCode( "RDMGenerateModelActivityError" );
    public static final ErrorCode RDM_GET_JDBC_CONNECTION_RESOURCES_ERROR = new ErrorCode( "RDMGetJDBCConnectionResourcesError" );
    public static final ErrorCode RDM_INCORRECT_CODE_ERROR = new ErrorCode( "RDMIncorrectCodeError" );
    public static final ErrorCode RDM_MONITOR_SERVICE_NOT_AVAILABLE = new ErrorCode( "RDMMonitorServiceNotAvailable" );
    public static final ErrorCode RDM_NO_CHAMPION_ERROR = new ErrorCode( "RDMNoChampionError" );
    public static final ErrorCode RDM_NO_REMOTE_FLOW = new ErrorCode( "RDMNoRemoteFlow" );
    public static final ErrorCode RDM_PUBLISH_ACTIVITY_CODE_ERROR = new ErrorCode( "RDMPublishActivityCodeError" );
    public static final ErrorCode RDM_PUBLISH_BATCH_FLOW_ERROR = new ErrorCode( "RDMPublishBatchFlowError" );
    public static final ErrorCode RDM_PUT_ACTIVITY_ERROR = new ErrorCode( "RDMPutActivityError" );
    public static final ErrorCode RDM_REMOTE_FLOW_NOT_ACTIVATED = new ErrorCode( "RDMRemoteFlowNotActivated" );
    public static final ErrorCode REMIGRATE_COMMUNICATION_CONTROL_GROUP = new ErrorCode( "remigrateCommunicationControlGroup" );
    public static final ErrorCode REMOVE_STAGED_NODE_NO_SUBJECT = new ErrorCode( "removeStagedNodeNoSubject" );
    /**
     * REMOVING_REFINEMENT further down has the key "removingRefinement", which is the start of
     * "removingRefinementNode"; the two constants are still unequal.
     */
    public static final ErrorCode REMOVING_REFINEMENT_NODE = new ErrorCode( "removingRefinementNode" );
    public static final ErrorCode REMOVING_RESTRICT_OUTPUT_NODE = new ErrorCode( "removingRestrictOutputNode" );
    /**
     * REPAIR_NODE_ codes appear in two runs, here and further down. Every key starts with
     * "repairNode", and each suffix makes a separate code.
     */
    public static final ErrorCode REPAIR_NODE_ERROR_DURING_SANITY_CHECK = new ErrorCode( "repairNodeErrorDuringSanityCheck" );
    public static final ErrorCode REPAIR_NODE_UNABLE_TO_RETRIEVE_INFO = new ErrorCode( "repairNodeUnableToRetrieveInfo" );
    public static final ErrorCode REPAIR_NODE_UNABLE_TO_VERIFY_CALCULATED_ITEMS = new ErrorCode( "repairNodeUnableToVerifyCalculatedItems" );
    public static final ErrorCode REPAIR_NODE_UNABLE_TO_VERIFY_STATIC_TABLES = new ErrorCode( "repairNodeUnableToVerifyStaticTables" );
    public static final ErrorCode REPAIR_NODE_UNABLE_TO_VERIFY_TABLES = new ErrorCode( "repairNodeUnableToVerifyTables" );
    public static final ErrorCode REPLY_SUBJECT_VAR_VALUES_NOT_VALID = new ErrorCode( "replySubjectVarValuesNotValid" );
    /**
     * This key writes "reportlink" with a lower-case l, unlike the "reportLink" keys further down;
     * "reportLinkProcessingFailed" would be a different code.
     */
    public static final ErrorCode REPORTLINK_PROCESSING_FAILED = new ErrorCode( "reportlinkProcessingFailed" );
    public static final ErrorCode REQUESTED_OBJECT_DOES_NOT_EXIST = new ErrorCode( "requestedObjectDoesNotExist" );
    public static final ErrorCode REQUIRED_INPUT_VARIABLE_NO_VALUE = new ErrorCode( "requiredInputVariableNoValue" );
    public static final ErrorCode RHS_VALUE_INCOMPATIBLE = new ErrorCode( "rhsValueIncompatible" );
    public static final ErrorCode SELF_LEARNER_PROCESS_DELETED = new ErrorCode( "selfLearnerProcessDeleted" );
    public static final ErrorCode SP_NOT_EXISTS = new ErrorCode( "SPNotExists" );
    /**
     * SP is upper case here, as in "SPNotExists" on the line above.
     */
    public static final ErrorCode SP_PROMPT_LOAD_FAILED = new ErrorCode( "SPPromptLoadFailed" );
    public static final ErrorCode STAGING_MISSING = new ErrorCode( "stagingMissing" );
    public static final ErrorCode SUBDIAGRAM_EVENTS_NOT_UNIQUE = new ErrorCode( "subdiagramEventsNotUnique" );
    public static final ErrorCode SUBDIAGRAM_EVENT_RENAMED = new ErrorCode( "subdiagramEventRenamed" );
    /**
     * These subdiagram keys build on the event forms. "subdiagramEventReplyVarsChanged" and
     * "subdiagramEventRequestVarsChanged" use "Vars" like EVENT_REPLYVARS_CHANGED, but they equal
     * none of the EVENT_ codes.
     */
    public static final ErrorCode SUBDIAGRAM_EVENT_REPLY_VARS_CHANGED = new ErrorCode( "subdiagramEventReplyVarsChanged" );
    public static final ErrorCode SUBDIAGRAM_EVENT_REQUEST_VARS_CHANGED = new ErrorCode( "subdiagramEventRequestVarsChanged" );
    public static final ErrorCode SUBDIAGRAM_NO_PERMISSIONS = new ErrorCode( "subdiagramNoPermissions" );
    /**
     * "subjectRequired" and SUBJECT_VARIABLE_NO_VALUE's "subjectVariableNoValue" are separate
     * codes.
     */
    public static final ErrorCode SUBJECT_REQUIRED = new ErrorCode( "subjectRequired" );
    public static final ErrorCode SUBJECT_VARIABLE_NO_VALUE = new ErrorCode( "subjectVariableNoValue" );
    /**
     * TESTSPLIT_ keys start with "testsplit" in lower case. They include count ("Cnt") and
     * percentage ("Pct") forms alongside control-group and population ones, and each key in the
     * run is distinct.
     */
    public static final ErrorCode TESTSPLIT_CNT_INVALID_RANGE = new ErrorCode( "testsplitCntInvalidRange" );
    public static final ErrorCode TESTSPLIT_CNT_NO_ROOM_FOR_CHAMPION_NO_CHALLENGERS = new ErrorCode( "testsplitCntNoRoomForChampionNoChallengers" );
    public static final ErrorCode TESTSPLIT_CNT_NO_ROOM_FOR_CHAMPION_NO_EXECUTE = new ErrorCode( "testsplitCntNoRoomForChampionNoExecute" );
    public static final ErrorCode TESTSPLIT_CONTROL_GROUP_INVALID_RANGE = new ErrorCode( "testsplitControlGroupInvalidRange" );
    public static final ErrorCode TESTSPLIT_PCT_INVALID_RANGE = new ErrorCode( "testsplitPctInvalidRange" );
    public static final ErrorCode TESTSPLIT_PCT_NO_ROOM_FOR_CHAMPION = new ErrorCode( "testsplitPctNoRoomForChampion" );
    public static final ErrorCode TESTSPLIT_PCT_TOO_LARGE = new ErrorCode( "testsplitPctTooLarge" );
    public static final ErrorCode TESTSPLIT_POPULATION_TOO_SMALL_NO_CHALLENGERS = new ErrorCode( "testsplitPopulationTooSmallNoChallengers" );
    public static final ErrorCode TESTSPLIT_POPULATION_TOO_SMALL_NO_EXECUTE = new ErrorCode( "testsplitPopulationTooSmallNoExecute" );
    public static final ErrorCode TREATMENT_CAMPAIGN_SETS_NOT_DEPLOYED = new ErrorCode( "treatmentCampaignSetsNotDeployed" );
    public static final ErrorCode TREATMENT_SET_DEPLOYED_BUT_FLOW_NO_LONGER_EXISTS = new ErrorCode( "treatmentSetDeployedButFlowNoLongerExists" );
    public static final ErrorCode TREATMENT_TARGET_DELIVERY_END_TIME_NOT_VALID = new ErrorCode( "treatmentTargetDeliveryEndTimeNotValid" );
    public static final ErrorCode TREATMENT_TARGET_DELIVERY_START_TIME_NOT_VALID = new ErrorCode( "treatmentTargetDeliveryStartTimeNotValid" );
    public static final ErrorCode UNDELETED_OCCURRENCES = new ErrorCode( "undeletedOccurrences" );
    public static final ErrorCode UNDEPLOYMENT_FAILED_DURING_ENGINE_RETRIEVAL = new ErrorCode( "undeploymentFailedDuringEngineRetrieval" );
    public static final ErrorCode UNDEPLOYMENT_FAILED_DURING_OBJECT_REMOVAL = new ErrorCode( "undeploymentFailedDuringObjectRemoval" );
    public static final ErrorCode UNEXECUTED_ANCESTOR_COMM = new ErrorCode( "unexecutedAncestorComm" );
    /**
     * BC stays in capitals in these keys ("uninitializedBCChampionChallengerConfig",
     * "uninitializedBCControlGroup"). Keys such as "cannotOpenInCurrentBc" and
     * "invalidApproverInBc" further down end in "Bc".
     */
    public static final ErrorCode UNINITIALIZED_BC_CHAMPION_CHALLENGER_CONFIG = new ErrorCode( "uninitializedBCChampionChallengerConfig" );
    public static final ErrorCode UNINITIALIZED_BC_CONTROL_GROUP = new ErrorCode( "uninitializedBCControlGroup" );
    public static final ErrorCode UNINITIALIZED_CAMP_CONTROL_GROUP = new ErrorCode( "uninitializedCampControlGroup" );
    public static final ErrorCode UPDATE_RESPONSE_FLOW_MISSING = new ErrorCode( "updateResponseFlowMissing" );
    public static final ErrorCode UPDATE_VAR_VALUES_NOT_VALID = new ErrorCode( "updateVarValuesNotValid" );
    public static final ErrorCode VALID_PACKAGE_CODE_REQUIRED_FOR_EACH_CELL = new ErrorCode( "validPackageCodeRequiredForEachCell" );
    /**
     * This key starts with "warning" ("warningConvertedCellCode"), while WARN_SUBJECT_MISMATCH and
     * the next line use "warn".
     */
    public static final ErrorCode WARNING_CONVERTED_CELL_CODE = new ErrorCode( "warningConvertedCellCode" );
    public static final ErrorCode WARN_TOO_FEW_CONTROL_GROUP = new ErrorCode( "warnTooFewControlGroup" );
    /**
     * The whole prefix is lower case, "webserviceinvocation", here and in the later
     * WEBSERVICEINVOCATION_ keys. The WEBSERVICE_INTEGRATION_ keys at the end use
     * "webserviceIntegration", with a capital I.
     */
    public static final ErrorCode WEBSERVICEINVOCATION_FAILED = new ErrorCode( "webserviceinvocationFailed" );

    /**
     * The key adds "Context", which the constant name lacks: "publishNotSetContext".
     */
    public static final ErrorCode PUBLISH_NOT_SET = new ErrorCode("publishNotSetContext");
    /**
     * MISSING_STAGING_REPORTING_LIBREF ("missingStagingReportingLibref") contains most of this key
     * but is a separate code.
     */
    public static final ErrorCode MISSING_REPORTING_LIBREF = new ErrorCode("missingReportingLibref");
    /**
     * HIST is written out in the key ("contactHistoryNotMapped").
     */
    public static final ErrorCode CONTACT_HIST_NOT_MAPPED = new ErrorCode("contactHistoryNotMapped");    
    /**
     * This key is entirely lower case, unlike most keys here. A camel-case spelling of the same
     * words would be a different code.
     */
    public static final ErrorCode STATISTICAL_CALCULATOR_INVALID_ARGS  = new ErrorCode( "invalidargumentsforstatisticalcalculator" );
    /**
     * The key is "invalidSDMConfiguration", which does not follow the constant name.
     */
    public static final ErrorCode SDM_CONFIG_NOT_SETUP = new ErrorCode( "invalidSDMConfiguration" );

    public static final ErrorCode REPAIR_NODE_INVALID_STATE  = new ErrorCode( "repairNodeInvalidState" );
    public static final ErrorCode REPAIR_NODE_LOCKED_OR_RUNNING  = new ErrorCode( "repairNodeLockedOrRunning" );
    public static final ErrorCode REPAIR_NODE_AUDIENCE_NOT_FOUND  = new ErrorCode( "repairNodeAudienceNotFound" );
    public static final ErrorCode REPAIR_NODE_SPLIT_ON_NODE_NOT_FOUND  = new ErrorCode( "repairNodeSplitOnNodeNotFound" );
    public static final ErrorCode REPAIR_NODE_INPUT_NODE_NOT_FOUND  = new ErrorCode( "repairNodeInputNodeNotFound" );
    public static final ErrorCode REPAIR_NODE_OUTPUT_NODE_NOT_FOUND = new ErrorCode( "repairNodeOutputNodeNotFound" );
    public static final ErrorCode REPAIR_NODE_REFINEMENT_NODE_NOT_FOUND = new ErrorCode( "repairNodeRefinementNodeNotFound" );
    public static final ErrorCode REPAIR_NODE_BRANCH_ON_NODE_NOT_FOUND  = new ErrorCode( "repairNodeBranchOnNodeNotFound" );
    public static final ErrorCode REPAIR_NODE_OPTIMIZATION_TABLE_NOT_FOUND  = new ErrorCode( "repairNodeOptimizationTableNotFound" );
    public static final ErrorCode REPAIR_NODE_MISSING_NODE  = new ErrorCode( "repairNodeMissingNode" );
    public static final ErrorCode REPAIR_NODE_MISSING_FAILED = new ErrorCode("repairNodeMissingFailed");
    public static final ErrorCode REPAIR_NODE_MISSING_TABLES = new ErrorCode("repairNodeMissingTables");
    public static final ErrorCode REPAIR_NODE_MISSING_MAP_FIELD = new ErrorCode("repairNodeMissingMapField");
    public static final ErrorCode REPAIR_NODE_SPLIT_CONTROLLING_NODE_NOT_FOUND  = new ErrorCode( "repairNodeSplitControllingNodeNotFound" );
    /**
     * The key ends in "VarDO", not a form of VARINFO. The two lines that follow use the same
     * ending ("repairOptimizeReferencedMissingVarDO", "repairOptimizeCampReferencedMissingVarDO").
     */
    public static final ErrorCode REPAIR_REFERENCED_MISSING_VARINFO = new ErrorCode("repairReferencedMissingVarDO");
    public static final ErrorCode REPAIR_OPTIMIZE_REF_MISSING_VARINFO = new ErrorCode( "repairOptimizeReferencedMissingVarDO" );
    public static final ErrorCode REPAIR_OPTIMIZE_CAMP_REF_MISSING_VARINFO = new ErrorCode("repairOptimizeCampReferencedMissingVarDO");
    public static final ErrorCode REPAIR_MAP_MISSING_VAR = new ErrorCode("repairMapMissingVar");
    public static final ErrorCode REPAIR_SORT_VAR_CLEANUP = new ErrorCode("repairSortVarCleanup");
    /**
     * PRIORITIZE is cut to "Prio" in the key ("repairPrioSortVarCleanup").
     */
    public static final ErrorCode REPAIR_PRIORITIZE_SORT_VAR_CLEANUP = new ErrorCode("repairPrioSortVarCleanup");
    public static final ErrorCode REPAIR_NODE_MISSING_CLEANUP = new ErrorCode("repairNodeMissingCleanup");
    public static final ErrorCode REPAIR_EXPORT_VAR_CLEANUP = new ErrorCode("repairExportVarCleanup");
    public static final ErrorCode REPAIR_CLUSTER_VAR_CLEANUP = new ErrorCode("repairClusterVarCleanup");
    public static final ErrorCode REPAIR_REPORT_VAR_CLEANUP = new ErrorCode("repairReportVarCleanup");
    public static final ErrorCode REPAIR_SPLIT_VAR_CLEANUP = new ErrorCode("repairSplitVarCleanup");
    
    /**
     * The key is plural ("splitCellCodesNull") even though the constant name is singular.
     */
    public static final ErrorCode SPLIT_CELL_CODE_NULL = new ErrorCode("splitCellCodesNull");
    /**
     * Three constant prefixes, CALCULATED_ITEM_, CALCITEM_ and CALC_ITEM_, all produce keys that
     * start with "calcItem". The prefix chosen for a constant changes only its Java name, not its
     * key.
     */
    public static final ErrorCode CALCULATED_ITEM_MISSING_REFERENCE = new ErrorCode("calcItemMissingReference");
    public static final ErrorCode CALCULATED_ITEM_INVALID_CHECKLOG = new ErrorCode("calcItemInvalidCheckLog");
    public static final ErrorCode CALCULATED_ITEM_INUSE_OPEN = new ErrorCode("calcItemInUseOpen");
    /**
     * The key "calcItemInUseOpen2" differs from "calcItemInUseOpen" only by its trailing digit,
     * and that digit is enough to make it a separate code.
     */
    public static final ErrorCode CALCULATED_ITEM_INUSE_OPEN2 = new ErrorCode("calcItemInUseOpen2");
    public static final ErrorCode CALCULATED_ITEM_INUSE_SAVED_REFERENCES = new ErrorCode("calcItemInUseSavedReferences");
    /**
     * This is separate from FILTER_VAR_NOT_VALID ("filterVarNotValid"), even though both concern a
     * filter variable.
     */
    public static final ErrorCode INVALID_FILTER_NODE_VAR = new ErrorCode("invalidFilterNodeVar");
    
    /**
     * The key has a capital L ("fastLoadVersionCheckFailed"), while
     * FASTLOAD_GROUP_VERSION_CHECK_FAILED further down uses "fastload" in lower case.
     */
    public static final ErrorCode FASTLOAD_VERSION_CHECK_FAILED = new ErrorCode( "fastLoadVersionCheckFailed" );
    /**
     * The key is "dupFieldInfoTagTagName", with "Tag" written twice and duplicate shortened to
     * "dup". DUPLICATE_FIELD_INFO_TAG_NAME_IN_OTHER_PAGE spells it
     * "duplicateFieldInfoTagNameInOtherPage" and is a separate code.
     */
    public static final ErrorCode DUPLICATE_FIELD_INFO_TAG_NAME = new ErrorCode( "dupFieldInfoTagTagName" );
    /**
     * NO_REPLY_CODE and NO_PACKAGE_CODE on the next line are unequal to
     * VALID_PACKAGE_CODE_REQUIRED_FOR_EACH_CELL ("validPackageCodeRequiredForEachCell") and
     * EXECUTE_NO_RESPONSE_CODE ("executeNoResponseCode").
     */
    public static final ErrorCode NO_REPLY_CODE = new ErrorCode("noReplyCode");
    public static final ErrorCode NO_PACKAGE_CODE = new ErrorCode("noPackageCode");
    
    /**
     * This is unequal to PASTE_WRONG_BUSINESS_CONTEXT ("pasteWrongBusinessContext").
     */
    public static final ErrorCode BUSINESS_CONTEXT_DOES_NOT_MATCH = new ErrorCode("businessContextDoesNotMatch");
    
    /**
     * Deprecated; its key "davLoginError" is still a valid, distinct code.
     */
    @Deprecated
    public static final ErrorCode DAV_LOGIN_ERROR = new ErrorCode("davLoginError");
    public static final ErrorCode BUSINESS_CONTEXT_NAME_ALREADY_EXISTS = new ErrorCode("businessContextNameAlreadyExists");
    public static final ErrorCode NO_BUSINESS_CONTEXTS_AVAILABLE = new ErrorCode("noBusinessContextsAvailable");
    
    /**
     * The ERROR_ prefix is not in the key ("noExistingSession"). Other session codes, such as
     * SESSION_MISSING, SESSION_NOT_AVAILABLE and NO_LONGER_ACTIVE_SESSION, have their own keys.
     */
    public static final ErrorCode ERROR_NO_EXISTING_SESSION = new ErrorCode("noExistingSession");
    public static final ErrorCode NONEXISTENT_FLOW_STATE = new ErrorCode("nonexistentFlowState");
    public static final ErrorCode EXECUTE_INBOUND = new ErrorCode("executeInbound");
    
    public static final ErrorCode ADDING_OPEN_MEMBERS_TO_GROUP = new ErrorCode("addingOpenMembersToGroup");

    public static final ErrorCode MEMBER_OF_MULTIPLE_GROUPS = new ErrorCode("memberOfMultipleGroups");
    public static final ErrorCode NON_OUTBOUND_MEMBERS_OF_OPTIMIZATION_GROUP = new ErrorCode("nonOutboundMembersOfOptimizationGroup");
    public static final ErrorCode NEWER_CAMPAIGN_EXISTS = new ErrorCode( "newerCampaignExists" );
    /**
     * This is unequal to SCHEDULE_GROUP_LOCK_CAMP_FAILED ("scheduleGroupLockCampFailed") and
     * SCHEDULE_GROUP_UNABLE_LOCK_CAMP ("scheduleGroupUnableLockCamp").
     */
    public static final ErrorCode FAILED_TO_LOCK_CAMPAIGN  = new ErrorCode( "failedToLockCampaign" );
    public static final ErrorCode MUST_OPEN_WITH_WRITE_PERM  = new ErrorCode( "mustOpenWithWritePerm" );
    public static final ErrorCode MIGRATIION_INCOMPLETE = new ErrorCode( "migrationIncomplete" );
    /**
     * This is unequal to INVALID_ENVIRONMENT ("invalidEnvironment") and REMOTE_ENVIRONMENT_MISSING
     * ("remoteEnvironmentMissing").
     */
    public static final ErrorCode FAILED_TO_FIND_ENVIRONMENT = new ErrorCode("failedToFindEnvironment");
    /**
     * The key is all lower case ("unabletoloadmd5"). Equality does not fold case.
     */
    public static final ErrorCode UNABLE_TO_LOAD_MD5 = new ErrorCode("unabletoloadmd5");
    /**
     * "noCapability" is the start of "noCapabilityAnonymous" on the next line, but the two are
     * separate codes.
     */
    public static final ErrorCode NO_CAPABILITY = new ErrorCode("noCapability");
    public static final ErrorCode NO_CAPABILITY_ANONYMOUS = new ErrorCode("noCapabilityAnonymous");;
    /**
     * MISSING_ARTEFACT ("missingArtefact") further down uses the same spelling "Artefact"; a key
     * spelled "Artifact" matches neither.
     */
    public static final ErrorCode DUPLICATE_ARTEFACT = new ErrorCode("duplicateArtefact");
    /**
     * This is unequal to REMOTE_MEMORY_ERROR ("remoteMemoryError") on the next line; the remote
     * prefix also changes the case of the M.
     */
    public static final ErrorCode MEMORY_ERROR = new ErrorCode("memoryError");
    public static final ErrorCode REMOTE_MEMORY_ERROR = new ErrorCode("remoteMemoryError");
    public static final ErrorCode INVALID_CHANNEL_DEFINITION = new ErrorCode("invalidChannelDefinition");
    /**
     * The key puts missing first ("missingLinkTarget"), the reverse of the constant name.
     */
    public static final ErrorCode LINK_TARGET_MISSING = new ErrorCode("missingLinkTarget");
    public static final ErrorCode LINK_NO_TARGET_SELECTED = new ErrorCode("linkNoTargetSelected");
    /**
     * The key reverses the constant's wording ("lockedNodeUnlocked").
     */
    public static final ErrorCode UNLOCK_LOCKED_NODE = new ErrorCode("lockedNodeUnlocked");
    public static final ErrorCode REFRESH_REPORT_VARIABLES = new ErrorCode("refreshReportVariables");
    /**
     * The key ends in "State" ("resetReportState"), while the constant name ends in NODE.
     */
    public static final ErrorCode RESET_REPORT_NODE = new ErrorCode("resetReportState");
    /**
     * The key is "eventNoLongerExists". It is unrelated to EVENT_DELETED, whose key is
     * "eventDeleted"; the two are distinct codes.
     */
    public static final ErrorCode EVENT_DOESNT_EXIST = new ErrorCode("eventNoLongerExists");
    /**
     * This is not the same code as EVENT_REQUESTVARS_CHANGED, whose key is
     * "eventRequestVarsChanged". Pick the constant whose key the receiving side expects.
     */
    public static final ErrorCode EVENT_REQUEST_VARS_CHANGED = new ErrorCode("eventRequestVariablesChanged");
    /**
     * This is not the same code as EVENT_REPLYVARS_CHANGED, whose key is "eventReplyVarsChanged".
     */
    public static final ErrorCode EVENT_REPLY_VARS_CHANGED = new ErrorCode("eventReplyVariablesChanged");
    /**
     * The key is "codeNodeSubjectIDChanged", with "ID" inside it.
     */
    public static final ErrorCode CODE_NODE_SUBJECT_CHANGED = new ErrorCode("codeNodeSubjectIDChanged");
    /**
     * This is unequal to SUBDIAGRAM_EVENT_RENAMED ("subdiagramEventRenamed").
     */
    public static final ErrorCode EVENT_RENAMED = new ErrorCode("eventRenamed");
    
    /**
     * The key spells out optimization ("migratedOptimizationScores"), where the constant name says
     * OPT.
     */
    public static final ErrorCode MIGRATED_OPT_SCORES = new ErrorCode("migratedOptimizationScores");
    public static final ErrorCode MIGRATED_RESPONSE_CODE = new ErrorCode("migratedResponseCode");
    public static final ErrorCode MIGRATED_RESPONSE_ERROR = new ErrorCode("migratedResponseError");
    /**
     * LINEITEMS is camel case in the key ("migratedMapLineItems").
     */
    public static final ErrorCode MIGRATED_MAP_LINEITEMS = new ErrorCode("migratedMapLineItems");
    /**
     * The key begins with "migrate", not "migrated" ("migrateTreatmentCode"). Text matching must
     * use that exact form.
     */
    public static final ErrorCode MIGRATED_TREATMENT_CODE = new ErrorCode("migrateTreatmentCode");
    /**
     * The key also begins with "migrate" ("migratePackageCode"), unlike most MIGRATED_ keys.
     */
    public static final ErrorCode MIGRATED_PACKAGE_CODE = new ErrorCode("migratePackageCode");
    public static final ErrorCode MIGRATED_SOURCE_REPLY = new ErrorCode("migratedSourceReply");
    public static final ErrorCode MIGRATED_SOURCE_CAMPAIGN = new ErrorCode("migratedSourceCampaign");
    public static final ErrorCode MIGRATED_SOURCE_CELL = new ErrorCode("migratedSourceCell");
    public static final ErrorCode MIGRATED_MARKETING_CELL = new ErrorCode("migratedMarketingCell");
    /**
     * The key is "migratedVarValue", which includes "Var" although the constant name does not.
     */
    public static final ErrorCode MIGRATED_VALUE = new ErrorCode("migratedVarValue");
    /**
     * The key spells out specification ("migratedExportSpecification"), and the next line spells
     * CODENODE as "CodeNode".
     */
    public static final ErrorCode MIGRATED_EXPORT_SPEC = new ErrorCode("migratedExportSpecification");
    public static final ErrorCode MIGRATED_CODENODE_TYPE = new ErrorCode("migratedCodeNodeType");
    public static final ErrorCode NO_FOLDER_WRITEMEMBERMETADATA_PERMISSIONS = new ErrorCode("noFolderWriteMemberMetadataPermissions");
    
    public static final ErrorCode DELETE_MISSING_CELL = new ErrorCode("deleteMissingCell");
    public static final ErrorCode ROOT_NODE_HAS_INPUT_NODES = new ErrorCode("rootNodeHasInputNodes");
    /**
     * The key is "nodesAlreadyExecuting", with no campaign or communication part. It is still a
     * different code from NODE_ALREADY_EXECUTING, whose key is "nodeExecuting".
     */
    public static final ErrorCode EXEC_CAMP_COMM_NODES_EXECUTING = new ErrorCode("nodesAlreadyExecuting");
    
    public static final ErrorCode CALCITEM_INVALID = new ErrorCode("calcItemInvalid");
    /**
     * The key adds "Verify": "calcItemVerifyBadType".
     */
    public static final ErrorCode CALCITEM_BADTYPE = new ErrorCode("calcItemVerifyBadType");
    public static final ErrorCode CALCITEM_UNABLETOMIGRATE = new ErrorCode("calcItemUnableToMigrate");
    public static final ErrorCode SERVICE_ERROR = new ErrorCode("serviceError");
    public static final ErrorCode SESSION_MISSING = new ErrorCode("sessionMissing");
    /**
     * The key "campaignApproved" is a separate code from "campaignApprovedOpenReadOnly" on the
     * next line.
     */
    public static final ErrorCode CAMPAIGN_APPROVED = new ErrorCode("campaignApproved");
    public static final ErrorCode CAMPAIGN_APPROVED_OPEN_READ_ONLY = new ErrorCode("campaignApprovedOpenReadOnly");
    /**
     * OBJECT_NO_LONGER_LOCKED_NO_SAVEAS further down ("objectNoLongerLockedNoSaveas") starts with
     * this key but is a separate code.
     */
    public static final ErrorCode OBJECT_NO_LONGER_LOCKED = new ErrorCode("objectNoLongerLocked");
    /**
     * CAMPAIGN_CANNOT_BE_DELETED_NO_LONGER_EXISTS further down extends this key and is unequal to
     * it. DIAGRAM_CANNOT_BE_DELETED on the next line is separate too.
     */
    public static final ErrorCode CAMPAIGN_CANNOT_BE_DELETED = new ErrorCode("campaignCannotBeDeleted");
    public static final ErrorCode DIAGRAM_CANNOT_BE_DELETED = new ErrorCode("diagramCannotBeDeleted");
    public static final ErrorCode PHANTOM_NODE_IN_NODEGROUP = new ErrorCode("phantomNodeInNodeGroup");
    public static final ErrorCode EMPTY_NODE_GROUP = new ErrorCode("emptyNodeGroup");
    /**
     * The DO suffix is part of two keys, "missingExportDO" and "missingExportDefinitionDO", and
     * absent from the others here, such as "missingExportName".
     */
    public static final ErrorCode MISSING_EXPORTDO = new ErrorCode("missingExportDO");
    public static final ErrorCode MISSING_EXPORT_NAME = new ErrorCode("missingExportName");
    public static final ErrorCode MISSING_EXPORTDEFINITIONDO = new ErrorCode("missingExportDefinitionDO");
    public static final ErrorCode MISSING_EXPORT_PATH = new ErrorCode("missingExportPath");
    public static final ErrorCode MISSING_EXPORT_FIELDS = new ErrorCode("missingExportFields");
    /**
     * This is distinct from EXPORT_PATH_INVALID, whose key is "exportPathInvalid".
     */
    public static final ErrorCode INVALID_EXPORT_PATH = new ErrorCode("invalidExportPath");
    public static final ErrorCode MISSING_ARTEFACT = new ErrorCode("missingArtefact");
    public static final ErrorCode IMPLICIT_GLOBAL_VAR_NOT_EXIST_IN_RTDM = new ErrorCode("implicitGlobalVarNotExistInRTDM");
    public static final ErrorCode NO_GLOBAL_VARS_EXIST_IN_RTDM = new ErrorCode("noGlobalVarsExistInRTDM");
    /**
     * The key is "objectNameAlreadyExists", which is longer than the constant name suggests.
     */
    public static final ErrorCode OBJECTALREADYEXISTS = new ErrorCode("objectNameAlreadyExists");
    
    // Paste Errors  
    public static final ErrorCode PASTE_INVALID_DESCRIPTOR = new ErrorCode ("pasteInvalidDescriptor");
    /**
     * Each paste constant has its own key. The shared "paste" prefix plays no part in equality,
     * and REMOVING_TREATMENT and the other REMOVING_ constants below carry no "paste" prefix at
     * all.
     */
    public static final ErrorCode PASTE_GEN_NODE_NOT_COPIED = new ErrorCode ("pasteGenNodeNotCopied");
    public static final ErrorCode PASTE_NOT_ALL_GEN_NODES_COPIED = new ErrorCode ("pasteNotAllGenNodesCopied");
  
    public static final ErrorCode PASTE_WRONG_DIAGRAM_TYPE = new ErrorCode ("pasteWrongDiagramType");
    public static final ErrorCode PASTE_WRONG_BUSINESS_CONTEXT = new ErrorCode ("pasteWrongBusinessContext");
    /**
     * The key "pasteNotSupported" drops the node-type part of the constant name.
     */
    public static final ErrorCode PASTE_NOT_SUPPORTED_THIS_NODE_TYPE = new ErrorCode ("pasteNotSupported");
    public static final ErrorCode PASTE_OF_NODE_FAILED = new ErrorCode ("pasteOfNodeFailed");
    public static final ErrorCode PASTE_OF_LINK_FAILED = new ErrorCode ("pasteOfLinkFailed");
    
    public static final ErrorCode PASTE_COMM_DIAGRAM = new ErrorCode("pasteCommDiagram");
    public static final ErrorCode PASTE_CREATE_RESPONSE = new ErrorCode("pasteCreateResponse");
    public static final ErrorCode PASTE_MISSING_AUDIENCE_INPUT_CELL = new ErrorCode("pasteMissingAudienceInputCell");
 
    public static final ErrorCode PASTE_REMOVING_CAMPAIGN_DATA_ITEMS = new ErrorCode("pasteRemovingCampaignDataItems");
    public static final ErrorCode PASTE_REMOVING_CALCULATED_DATA_ITEMS = new ErrorCode("pasteRemovingCalculatedDataItems");
    /**
     * These REMOVING_ keys have no "paste" prefix, so they match only by their exact keys.
     */
    public static final ErrorCode REMOVING_TREATMENT = new ErrorCode("removingTreatment");
    public static final ErrorCode REMOVING_UDF = new ErrorCode("removingUDF");
    public static final ErrorCode REMOVING_CAMP_XPORT = new ErrorCode("removingCampExportFields");
    public static final ErrorCode REMOVING_REFINEMENT = new ErrorCode("removingRefinement");
        
    
    public static final ErrorCode REFINE_OUTPUT_NODE_NOT_READY = new ErrorCode("refineOutputNodeNotReady");
    
    /**
     * All REPORTLINK keys start with "reportLink", and each one is a distinct code.
     */
    public static final ErrorCode REPORTLINK_NO_EXPORT_SELECTED = new ErrorCode("reportLinkNoExportSelected");
    public static final ErrorCode REPORTLINK_SUBJECT_MISMATCH = new ErrorCode("reportLinkSubjectMismatch");
    /**
     * The key adds "Target" ("reportLinkUnableToFetchTarget").
     */
    public static final ErrorCode REPORTLINK_UNABLE_TO_FETCH = new ErrorCode("reportLinkUnableToFetchTarget");
    public static final ErrorCode REPORTLINK_UNKNOWN_ERROR = new ErrorCode("reportLinkUnknownError");
    public static final ErrorCode REPORTLINK_TASK_NOT_FOUND = new ErrorCode("reportLinkTaskNotFound");
    public static final ErrorCode REPORTLINK_INFOMAP_MISSING = new ErrorCode("reportLinkInfoMapMissing");
    /**
     * BC stays in capitals at the end of this key ("reportLinkIncompatibleWithBC").
     */
    public static final ErrorCode REPORTLINK_INCOMPATIBLE_BC = new ErrorCode("reportLinkIncompatibleWithBC");
    /**
     * This key is "mastaticTableMissing" in lower case and shares no prefix with the report-link
     * keys around it.
     */
    public static final ErrorCode MASTATIC_TABLE_MISSING = new ErrorCode("mastaticTableMissing");
    /**
     * The key is "reportLinkNodeInvalidOutput", which is distinct from "linkNodeInvalidOutput" on
     * the next line.
     */
    public static final ErrorCode INVALID_OUTPUT_FROM_REPORTLINKNODE = new ErrorCode("reportLinkNodeInvalidOutput");
    public static final ErrorCode INVALID_OUTPUT_FROM_LINKNODE = new ErrorCode("linkNodeInvalidOutput");
    public static final ErrorCode CANNOT_DELETE_ITEM = new ErrorCode("cannotDeleteItem");
    /**
     * Singular and plural forms are separate codes: "cannotDeleteItem" and "cannotDeleteItems" are
     * not equal.
     */
    public static final ErrorCode CANNOT_DELETE_ITEMS = new ErrorCode("cannotDeleteItems");
    public static final ErrorCode NOTHING_DELETED_ITEM = new ErrorCode("nothingDeletedItem");
    /**
     * This plural key is unequal to "nothingDeletedItem" on the line above.
     */
    public static final ErrorCode NOTHING_DELETED_ITEMS = new ErrorCode("nothingDeletedItems");

    public static final ErrorCode TREATMENT_CAMPAIGN_SET_READ_ONLY_VIOLATION = new ErrorCode("treatmentCampaignSetReadOnlyMod");

    /**
     * This is separate from CHANNEL_COLLISION ("channelNameOrCodeCollision") and from
     * INVALID_CHANNEL_NAME ("invalidChannelName").
     */
    public static final ErrorCode DUPLICATE_CHANNEL_NAME = new ErrorCode("duplicateChannelName");
    public static final ErrorCode CHANNEL_NOT_FOUND = new ErrorCode("channelNotFound");
    public static final ErrorCode INVALID_CHANNEL_CODE = new ErrorCode("invalidChannelCode");
    public static final ErrorCode INVALID_CHANNEL_NAME = new ErrorCode("invalidChannelName");
    /**
     * The key is "channelNameOrCodeCollision", which is longer than the constant name.
     */
    public static final ErrorCode CHANNEL_COLLISION = new ErrorCode("channelNameOrCodeCollision");
    public static final ErrorCode NULL_CODE_OR_NAME = new ErrorCode("nullCodeOrName");
    
    /**
     * THIS and OTHER carry different keys, so they are separate codes.
     */
    public static final ErrorCode DUPLICATE_RESPONSE_CHANNEL_CODE_THIS = new ErrorCode("duplicateResponseChannelCodeThis");
    public static final ErrorCode DUPLICATE_RESPONSE_CHANNEL_CODE_OTHER = new ErrorCode("duplicateResponseChannelCodeOther");
   
    public static final ErrorCode CAMPAIGN_NOT_IN_HORIZON = new ErrorCode("campaignNotInHorizon");
    public static final ErrorCode COMMUNICATION_NOT_IN_HORIZON = new ErrorCode("communicationNotInHorizon");
    
    /**
     * The key shortens the words to "campExeOverlapsOptimization".
     */
    public static final ErrorCode CAMPAIGN_EXEC_OVERLAPS_OPTIMIZATION = new ErrorCode("campExeOverlapsOptimization");
    
    public static final ErrorCode DATA_GRID_LIBRARY_NOT_FOUND = new ErrorCode("datagridLibraryNotFound");
    public static final ErrorCode DATA_GRID_NOT_FOUND = new ErrorCode("datagridNotFound");
    public static final ErrorCode CAMPAIGN_DOES_NOT_EXIST = new ErrorCode("campaignDoesNotExist");
    public static final ErrorCode SUBDIAGRAM_LOOP = new ErrorCode("subdiagramLoop");
    public static final ErrorCode TREATMENT_CAMPAIGN_SET_LOOP = new ErrorCode("treatmentCampaignSetLoop");
    public static final ErrorCode DEPLOY_SUBDIAGRAMS_NEED_DEPLOYMENT = new ErrorCode("deploySubdiagramsNeedDeployment");

    /**
     * Unlike an enum, ErrorCode has no ordinal and no values(), so the declaration order of the
     * constants has no meaning in this class. New constants can go anywhere, but each needs its
     * own key string to be a distinct code.
     */
    public static final ErrorCode FAILED_RETRIEVE_TABLEDATA = new ErrorCode("failedRetrieveTableData");
    // further error codes of the CRM core
    public static final ErrorCode ADD_CHANNEL_METADATA_SUCCEEDED = new ErrorCode("addChannelMetadataSucceeded");
    /**
     * This is unequal to ALREADY_OPEN_FOR_EDIT, whose key is "alreadyOpenMod".
     */
    public static final ErrorCode ALREADY_OPEN_LIVE_SESSION = new ErrorCode("alreadyOpenLiveSession");
    /**
     * BC becomes lower-case "bc" at the start of this key ("bcNoChooseExecution"), as in
     * "bcNotExist" further down.
     */
    public static final ErrorCode BC_NO_CHOOSE_EXECUTION = new ErrorCode("bcNoChooseExecution");
    public static final ErrorCode CAMPAIGN_CANNOT_BE_DELETED_NO_LONGER_EXISTS = new ErrorCode("campaignCannotBeDeletedNoLongerExists");
    public static final ErrorCode CAMPAIGN_GROUP_MEMBER_DIRECT_DEP_NO_EXE_NOW = new ErrorCode("campaignGroupMemberDirectDepNoExeNow");
    public static final ErrorCode CAMPAIGN_GROUP_MEMBER_DIRECT_DEP_NO_OPT_NO_EXE_NOW = new ErrorCode("campaignGroupMemberDirectDepNoOptNoExeNow");
    public static final ErrorCode CAMPAIGN_GROUP_MEMBER_INDIRECT_DEP_NO_EXE_NOW = new ErrorCode("campaignGroupMemberIndirectDepNoExeNow");
    public static final ErrorCode CAMPAIGN_GROUP_MEMBER_INDIRECT_DEP_NO_OPT_NO_EXE_NOW = new ErrorCode("campaignGroupMemberIndirectDepNoOptNoExeNow");
    /**
     * SAVEAS is "Saveas" in the key ("campaignGroupNoSaveas"); the OBJECT_..._NO_SAVEAS keys
     * further down use the same form.
     */
    public static final ErrorCode CAMPAIGN_GROUP_NO_SAVEAS = new ErrorCode("campaignGroupNoSaveas");
    public static final ErrorCode CAMPAIGN_NOT_REMOVED_LOCKED = new ErrorCode("campaignNotRemovedLocked");
    public static final ErrorCode CAMPAIGN_NOT_REMOVED_NO_PERMS = new ErrorCode("campaignNotRemovedNoPerms");
    public static final ErrorCode CAMP_NOT_OPTIMIZED_WITH_USER = new ErrorCode("campNotOptimizedWithUser");
    /**
     * Both activation keys start with "cannotActivate" and differ in the rest, so they are two
     * codes.
     */
    public static final ErrorCode CANNOT_ACTIVATE_TWO_FLOWS_WITH_THE_SAME_EVENT = new ErrorCode("cannotActivateTwoFlowsWithTheSameEvent");
    public static final ErrorCode CANNOT_ACTIVATE_WHEN_NOT_DEPLOYED = new ErrorCode("cannotActivateWhenNotDeployed");
    public static final ErrorCode CANNOT_DEPLOY_WHEN_NOT_MARKED_FOR_DEPLOYMENT = new ErrorCode("cannotDeployWhenNotMarkedForDeployment");
    public static final ErrorCode CANNOT_FIND_ACTIVITY_TO_REMOTEDEPLOY = new ErrorCode("cannotFindActivityToRemotedeploy");
    public static final ErrorCode CANNOT_GENERATE_IDENTIFIER = new ErrorCode("cannotGenerateIdentifier");
    public static final ErrorCode CANNOT_OPEN_IN_CURRENT_BC = new ErrorCode("cannotOpenInCurrentBc");
    /**
     * The four CANNOT_RENAME_ codes ("cannotRenameDifferentName" here and three further down)
     * share only their first words, and each is its own code.
     */
    public static final ErrorCode CANNOT_RENAME_DIFFERENT_NAME = new ErrorCode("cannotRenameDifferentName");
    public static final ErrorCode CANNOT_SAVE_REMOTE_DEPLOYMENT_ENVIRONMENTS = new ErrorCode("cannotSaveRemoteDeploymentEnvironments");
    /**
     * The trailing 2 makes this key separate from "cannotSaveRemoteDeploymentEnvironments" on the
     * line above.
     */
    public static final ErrorCode CANNOT_SAVE_REMOTE_DEPLOYMENT_ENVIRONMENTS2 = new ErrorCode("cannotSaveRemoteDeploymentEnvironments2");
    public static final ErrorCode CELEBRUS_RESOURCE_URI_NOT_EXISTS = new ErrorCode("celebrusResourceUriNotExists");
    public static final ErrorCode CORRUPT_MEMBER_NO_PERMS = new ErrorCode("corruptMemberNoPerms");
    /**
     * COULD_NOT_LOAD_OBJECT further down ("couldNotLoadObject") is the start of this key but a
     * separate code.
     */
    public static final ErrorCode COULD_NOT_LOAD_OBJECT_EXECUTING = new ErrorCode("couldNotLoadObjectExecuting");
    public static final ErrorCode DATA_ITEM_NOT_FOUND = new ErrorCode("dataItemNotFound");
    /**
     * DEFINITION_CANNOT_BE_SHARED_ codes appear here and in a later run. Each key extends
     * "definitionCannotBeShared" with its own reason.
     */
    public static final ErrorCode DEFINITION_CANNOT_BE_SHARED_DUPLICATE_NAME = new ErrorCode("definitionCannotBeSharedDuplicateName");
    public static final ErrorCode DEFINITION_CANNOT_BE_SHARED_HAS_EXPORTS = new ErrorCode("definitionCannotBeSharedHasExports");
    /**
     * Singular "Scenario" here and plural "Scenarios" on the next line make two codes. The third,
     * "deleteCampaignGroupWithScenarios", drops NonViewable.
     */
    public static final ErrorCode DELETE_CAMPAIGN_GROUP_WITH_NON_VIEWABLE_SCENARIO = new ErrorCode("deleteCampaignGroupWithNonViewableScenario");
    public static final ErrorCode DELETE_CAMPAIGN_GROUP_WITH_NON_VIEWABLE_SCENARIOS = new ErrorCode("deleteCampaignGroupWithNonViewableScenarios");
    public static final ErrorCode DELETE_CAMPAIGN_GROUP_WITH_SCENARIOS = new ErrorCode("deleteCampaignGroupWithScenarios");
    public static final ErrorCode EMPTY_PERMISSION_ERROR = new ErrorCode("emptyPermissionError");
    /**
     * There are three external list mismatch keys; "externalIdentifierInfoListMismatch" and
     * "externalIdentifierInfoListTypeMismatch" differ only by "Type".
     */
    public static final ErrorCode EXTERNAL_EVENT_VAR_LIST_MISMATCH = new ErrorCode("externalEventVarListMismatch");
    public static final ErrorCode EXTERNAL_IDENTIFIER_INFO_LIST_MISMATCH = new ErrorCode("externalIdentifierInfoListMismatch");
    public static final ErrorCode EXTERNAL_IDENTIFIER_INFO_LIST_TYPE_MISMATCH = new ErrorCode("externalIdentifierInfoListTypeMismatch");
    public static final ErrorCode GENERIC_ERROR_WITH_LOG_LOCATION = new ErrorCode("genericErrorWithLogLocation");
    public static final ErrorCode GENERIC_STAGING_EXECUTION_ERROR = new ErrorCode("genericStagingExecutionError");
    public static final ErrorCode GROUP_NO_EXECUTE_CAMPAIGNS_OPEN = new ErrorCode("groupNoExecuteCampaignsOpen");
    /**
     * This is unequal to GROUP_READ_ONLY_VIOLATION ("groupReadOnlyMod"); the Info and Mod endings
     * keep them apart.
     */
    public static final ErrorCode GROUP_READ_ONLY_INFO = new ErrorCode("groupReadOnlyInfo");
    /**
     * The two HIDE_ lock codes and the NO_PERM_TO_HIDE_ codes further down ("noPermToHideCamp",
     * "noPermToHideTreatment") are four separate keys.
     */
    public static final ErrorCode HIDE_CAMP_LOCKED = new ErrorCode("hideCampLocked");
    public static final ErrorCode HIDE_TREATMENT_LOCKED = new ErrorCode("hideTreatmentLocked");
    /**
     * Related approver codes have separate keys: NO_APPROVERS_IN_BC ("noApproversInBc") and
     * SHARED_DEFINITION_NO_APPROVERS ("sharedDefinitionNoApprovers").
     */
    public static final ErrorCode INVALID_APPROVER_IN_BC = new ErrorCode("invalidApproverInBc");
    public static final ErrorCode INVALID_CAMPAIGN_GROUP_ID = new ErrorCode("invalidCampaignGroupId");
    /**
     * The numbered folder-delete series continues with 4 and 5. Each digit gives a separate key,
     * so "invalidFolderDeleteAction4" equals none of the earlier ones.
     */
    public static final ErrorCode INVALID_FOLDER_DELETE_ACTION4 = new ErrorCode("invalidFolderDeleteAction4");
    public static final ErrorCode INVALID_FOLDER_DELETE_ACTION5 = new ErrorCode("invalidFolderDeleteAction5");
    /**
     * "invalidScoreColNameBeginWith" and "invalidScoreColNameNotBeginWith" three lines down differ
     * only by "Not", and equals() keeps them apart.
     */
    public static final ErrorCode INVALID_SCORE_COL_NAME_BEGIN_WITH = new ErrorCode("invalidScoreColNameBeginWith");
    public static final ErrorCode INVALID_SCORE_COL_NAME_CANNOT_CONTAIN = new ErrorCode("invalidScoreColNameCannotContain");
    public static final ErrorCode INVALID_SCORE_COL_NAME_LENGTH = new ErrorCode("invalidScoreColNameLength");
    public static final ErrorCode INVALID_SCORE_COL_NAME_NOT_BEGIN_WITH = new ErrorCode("invalidScoreColNameNotBeginWith");
    /**
     * This is unequal to the deprecated DAV_LOGIN_ERROR ("davLoginError") and to
     * LOGON_TO_REMOTE_DS_DESIGN_SERVER_FAILED, which says logon rather than login.
     */
    public static final ErrorCode LOGIN_ERROR = new ErrorCode("loginError");
    /**
     * From here the MAMO_ constants use a lower-case "mamo" prefix in their keys
     * ("mamoAbtestnodeExists"), unlike the MAMO_ block above. A key such as "MAMOAbtestnodeExists"
     * would not match.
     */
    public static final ErrorCode MAMO_ABTESTNODE_EXISTS = new ErrorCode("mamoAbtestnodeExists");
    public static final ErrorCode MAMO_AGENT_TABLE_WITH_NO_AGENT_ATTRIBUTE = new ErrorCode("mamoAgentTableWithNoAgentAttribute");
    public static final ErrorCode MAMO_AGENT_TABLE_WITH_NO_AGENT_CHANNEL = new ErrorCode("mamoAgentTableWithNoAgentChannel");
    public static final ErrorCode MAMO_CAMPAIGN_NOT_SENT_TO_SCHEDULER = new ErrorCode("mamoCampaignNotSentToScheduler");
    public static final ErrorCode MAMO_CANNOT_OPEN_CAMPAIGN = new ErrorCode("mamoCannotOpenCampaign");
    public static final ErrorCode MAMO_CI360_UPLOAD_CELL_EXISTS = new ErrorCode("mamoCi360UploadCellExists");
    public static final ErrorCode MAMO_COMM_ABTEST_IN_TRT_OPIMIZATION_CAMPAIGN_GROUP = new ErrorCode("mamoCommAbtestInTrtOpimizationCampaignGroup");
    public static final ErrorCode MAMO_CONTROL_GROUP_NOT_SUPPORTED = new ErrorCode("mamoControlGroupNotSupported");
    /**
     * Custom detail keys in this run shorten to "Custdetail" and "Custdetailtag".
     * MAMO_CUSTOM_DETAIL_VALUE_TOO_LONG a few lines down is the exception, with
     * "mamoCustomDetailValueTooLong".
     */
    public static final ErrorCode MAMO_CUSTDETAILTAG_INVALID = new ErrorCode("mamoCustdetailtagInvalid");
    public static final ErrorCode MAMO_CUSTDETAILTAG_NUMERIC_TOO_LONG = new ErrorCode("mamoCustdetailtagNumericTooLong");
    public static final ErrorCode MAMO_CUSTDETAILTAG_STRING_TOO_LONG = new ErrorCode("mamoCustdetailtagStringTooLong");
    public static final ErrorCode MAMO_CUSTDETAIL_INVALID = new ErrorCode("mamoCustdetailInvalid");
    public static final ErrorCode MAMO_CUSTDETAIL_NOT_UNIQUE = new ErrorCode("mamoCustdetailNotUnique");
    public static final ErrorCode MAMO_CUSTDETAIL_NUMERIC_TOO_LONG = new ErrorCode("mamoCustdetailNumericTooLong");
    public static final ErrorCode MAMO_CUSTDETAIL_STRING_TOO_LONG = new ErrorCode("mamoCustdetailStringTooLong");
    public static final ErrorCode MAMO_CUSTOM_DETAIL_VALUE_TOO_LONG = new ErrorCode("mamoCustomDetailValueTooLong");
    /**
     * Three duplicate-code keys cover an AB cell code ("mamoDuplicateAbCellCode"), a cell
     * treatment code and a comm code, and equality keeps them apart.
     */
    public static final ErrorCode MAMO_DUPLICATE_AB_CELL_CODE = new ErrorCode("mamoDuplicateAbCellCode");
    public static final ErrorCode MAMO_DUPLICATE_CELL_TREATMENT_CODE = new ErrorCode("mamoDuplicateCellTreatmentCode");
    public static final ErrorCode MAMO_DUPLICATE_COMM_CODE = new ErrorCode("mamoDuplicateCommCode");
    /**
     * "mamoExecuteInFuture" and MAMO_OPT_WINDOW_IN_FUTURE ("mamoOptWindowInFuture") are separate
     * codes.
     */
    public static final ErrorCode MAMO_EXECUTE_IN_FUTURE = new ErrorCode("mamoExecuteInFuture");
    public static final ErrorCode MAMO_GROUP_MODIFIED_SINCE_OPT = new ErrorCode("mamoGroupModifiedSinceOpt");
    public static final ErrorCode MAMO_GROUP_NO_PERMISSION = new ErrorCode("mamoGroupNoPermission");
    public static final ErrorCode MAMO_GROUP_OPTIMIZED_BEFORE_EXECUTE = new ErrorCode("mamoGroupOptimizedBeforeExecute");
    /**
     * The lower-case prefix separates this key from the upper-case invalid-code keys above, such
     * as "MAMOInvalidCommCode".
     */
    public static final ErrorCode MAMO_INVALID_TREATMENT_CODE = new ErrorCode("mamoInvalidTreatmentCode");
    public static final ErrorCode MAMO_MEMBER_WITH_NO_PERMISSION_MIGRATION = new ErrorCode("mamoMemberWithNoPermissionMigration");
    public static final ErrorCode MAMO_MISSING_MOMA_INPUT_DATA_WITH_REGEN_SUPPRESSION = new ErrorCode("mamoMissingMomaInputDataWithRegenSuppression");
    /**
     * "mamoMissingTreatmentScores" and "mamoNoTreatmentScores" a few lines down are separate
     * codes.
     */
    public static final ErrorCode MAMO_MISSING_TREATMENT_SCORES = new ErrorCode("mamoMissingTreatmentScores");
    public static final ErrorCode MAMO_MO_CREATE_ERROR_WITH_REGEN_SUPPRESSION = new ErrorCode("mamoMoCreateErrorWithRegenSuppression");
    public static final ErrorCode MAMO_NO_MORE_EXECUTIONS = new ErrorCode("mamoNoMoreExecutions");
    public static final ErrorCode MAMO_NO_MO_FOR_SCENARIO_OPTIMIZATION = new ErrorCode("mamoNoMoForScenarioOptimization");
    /**
     * The three no-schedule keys vary by what blocks scheduling: agents, contact history or
     * horizon.
     */
    public static final ErrorCode MAMO_NO_SCHEDULE_WITH_AGENTS = new ErrorCode("mamoNoScheduleWithAgents");
    public static final ErrorCode MAMO_NO_SCHEDULE_WITH_CONTACTHISTORY = new ErrorCode("mamoNoScheduleWithContacthistory");
    public static final ErrorCode MAMO_NO_SCHEDULE_WITH_HORIZON = new ErrorCode("mamoNoScheduleWithHorizon");
    public static final ErrorCode MAMO_NO_SELECTED_AGENT_TABLE = new ErrorCode("mamoNoSelectedAgentTable");
    public static final ErrorCode MAMO_NO_TREATMENTS = new ErrorCode("mamoNoTreatments");
    public static final ErrorCode MAMO_NO_TREATMENT_SCORES = new ErrorCode("mamoNoTreatmentScores");
    public static final ErrorCode MAMO_OPTIMIZED_CAMPAIGNS_NOT_YET_EXECUTED = new ErrorCode("mamoOptimizedCampaignsNotYetExecuted");
    public static final ErrorCode MAMO_OPT_WINDOW_IN_FUTURE = new ErrorCode("mamoOptWindowInFuture");
    public static final ErrorCode MAMO_SAVE_NEEDED_BEFORE_OPTIMIZATION = new ErrorCode("mamoSaveNeededBeforeOptimization");
    public static final ErrorCode MAMO_SCHEDULE_MODIFIED_EXTERNALLY = new ErrorCode("mamoScheduleModifiedExternally");
    public static final ErrorCode MAMO_SCORE_CANNOT_BE_ATTRIBUTE = new ErrorCode("mamoScoreCannotBeAttribute");
    public static final ErrorCode MAMO_SCORE_VALUE_TOO_LONG = new ErrorCode("mamoScoreValueTooLong");
    public static final ErrorCode MAMO_SEND_UNSENT_SCHEDULES = new ErrorCode("mamoSendUnsentSchedules");
    /**
     * This is unequal to MAMO_UNITCOST_MISSING ("MAMOCommUnitCostMissing"): the case of the
     * prefix, the Treatment word and the lower-case c in "Unitcost" all differ.
     */
    public static final ErrorCode MAMO_TREATMENT_UNITCOST_MISSING = new ErrorCode("mamoTreatmentUnitcostMissing");
    public static final ErrorCode MAMO_TREATMENT_UNIT_USAGE_MISSING = new ErrorCode("mamoTreatmentUnitUsageMissing");
    public static final ErrorCode MEMBER_CAMPAIGN_NOT_IN_LAST_OPTIMIZATION = new ErrorCode("memberCampaignNotInLastOptimization");
    public static final ErrorCode MIGRATED_DIAGRAM = new ErrorCode("migratedDiagram");
    public static final ErrorCode MISSING_STAGING_HASH_KEY = new ErrorCode("missingStagingHashKey");
    public static final ErrorCode MOMA_DELETE_SCENARIO_MSG = new ErrorCode("momaDeleteScenarioMsg");
    public static final ErrorCode NO_APPROVERS_IN_BC = new ErrorCode("noApproversInBc");
    public static final ErrorCode NO_EDIT_PERMISSION_FOR_A_GROUP_MEMBER = new ErrorCode("noEditPermissionForAGroupMember");
    public static final ErrorCode NO_EXPORT_STAGING_COMM_DEF = new ErrorCode("noExportStagingCommDef");
    public static final ErrorCode NO_LONGER_ACTIVE_SESSION = new ErrorCode("noLongerActiveSession");
    public static final ErrorCode NO_PERM_TO_HIDE_CAMP = new ErrorCode("noPermToHideCamp");
    public static final ErrorCode NO_PERM_TO_HIDE_TREATMENT = new ErrorCode("noPermToHideTreatment");
    public static final ErrorCode NO_SECURITY_CONTEXT = new ErrorCode("noSecurityContext");
    /**
     * This is unequal to CAMP_OR_DIAGRAM_IN_USE ("flowOrCampaignInUse") and
     * TREATMENT_CAMPAIGN_SET_IN_USE ("treatmentCampaignSetInUse").
     */
    public static final ErrorCode OBJECT_CURRENTLY_IN_USE = new ErrorCode("objectCurrentlyInUse");
    public static final ErrorCode OBJECT_EXECUTIING_ANOTHER_SESSION = new ErrorCode("objectExecutiingAnotherSession");
    public static final ErrorCode OBJECT_OPEN_EXPIRED_SESSION = new ErrorCode("objectOpenExpiredSession");
    /**
     * The X and Y in the key are plain capital letters ("onlyXOfYUpdatesSucceeded"). An ErrorCode
     * stores only this string, so the key itself holds no counts.
     */
    public static final ErrorCode ONLY_X_OF_Y_UPDATES_SUCCEEDED = new ErrorCode("onlyXOfYUpdatesSucceeded");
    /**
     * SHAREDPATH becomes "Sharedpath", with a lower-case p, in this key and the next.
     */
    public static final ErrorCode OPTIMIZATION_EXECUTE_INVALID_REFINEMENT_SHAREDPATH = new ErrorCode("optimizationExecuteInvalidRefinementSharedpath");
    public static final ErrorCode OPTIMIZATION_EXECUTE_INVALID_SHAREDPATH = new ErrorCode("optimizationExecuteInvalidSharedpath");
    /**
     * This is unequal to MAMO_OPTIMIZED_CAMPAIGNS_NOT_YET_EXECUTED
     * ("mamoOptimizedCampaignsNotYetExecuted").
     */
    public static final ErrorCode OPT_CAMPAIGN_ALREADY_EXECUTED = new ErrorCode("optCampaignAlreadyExecuted");
    public static final ErrorCode PUBLISH_WITHOUT_COMMS_DISABLED = new ErrorCode("publishWithoutCommsDisabled");
    /**
     * QUERY_CANCELLED_UNLOCK further down ("queryCancelledUnlock") extends this key and is a
     * separate code.
     */
    public static final ErrorCode QUERY_CANCELLED = new ErrorCode("queryCancelled");
    /**
     * RDM is lower case here ("rdmDsListRepositoriesFailed"), unlike the upper-case "RDM" prefix
     * of the RDM_ keys above.
     */
    public static final ErrorCode RDM_DS_LIST_REPOSITORIES_FAILED = new ErrorCode("rdmDsListRepositoriesFailed");
    public static final ErrorCode SCHEDULED_EXECUTION_OUTSIDE_HOURLY_WINDOW = new ErrorCode("scheduledExecutionOutsideHourlyWindow");
    /**
     * "scheduleAllSchedulesCompleted" and SCHEDULE_SELECTED_SCHEDULES_COMPLETED
     * ("scheduleSelectedSchedulesCompleted") are separate codes.
     */
    public static final ErrorCode SCHEDULE_ALL_SCHEDULES_COMPLETED = new ErrorCode("scheduleAllSchedulesCompleted");
    /**
     * Campaign and communication schedule codes pair up: "scheduleCampEarlyStart" with
     * "scheduleCommEarlyStart", and "scheduleCampNoStart" with "scheduleCommNoStart". Camp and
     * Comm differ by two letters, and each is its own code.
     */
    public static final ErrorCode SCHEDULE_CAMP_EARLY_START = new ErrorCode("scheduleCampEarlyStart");
    public static final ErrorCode SCHEDULE_CAMP_MANUAL = new ErrorCode("scheduleCampManual");
    public static final ErrorCode SCHEDULE_CAMP_NO_START = new ErrorCode("scheduleCampNoStart");
    public static final ErrorCode SCHEDULE_COMM_EARLY_START = new ErrorCode("scheduleCommEarlyStart");
    public static final ErrorCode SCHEDULE_COMM_NO_START = new ErrorCode("scheduleCommNoStart");
    public static final ErrorCode SCHEDULE_GROUP_CAMP_OPT_MISMATCH = new ErrorCode("scheduleGroupCampOptMismatch");
    public static final ErrorCode SCHEDULE_GROUP_CAMP_TERMINATION_MISMATCH = new ErrorCode("scheduleGroupCampTerminationMismatch");
    public static final ErrorCode SCHEDULE_GROUP_CAMP_TOO_FREQUENT = new ErrorCode("scheduleGroupCampTooFrequent");
    /**
     * The SCHEDULE_GROUP_ failure keys share the start "scheduleGroupFailed" and differ in the
     * rest (OptRemoval, Removal, Submit); each is its own code.
     */
    public static final ErrorCode SCHEDULE_GROUP_FAILED_OPT_REMOVAL = new ErrorCode("scheduleGroupFailedOptRemoval");
    public static final ErrorCode SCHEDULE_GROUP_FAILED_REMOVAL = new ErrorCode("scheduleGroupFailedRemoval");
    public static final ErrorCode SCHEDULE_GROUP_FAILED_SUBMIT = new ErrorCode("scheduleGroupFailedSubmit");
    public static final ErrorCode SCHEDULE_GROUP_HORIZON_TOO_SHORT = new ErrorCode("scheduleGroupHorizonTooShort");
    /**
     * "scheduleGroupLockCampFailed" and SCHEDULE_GROUP_UNABLE_LOCK_CAMP
     * ("scheduleGroupUnableLockCamp") describe a similar case with two separate keys.
     */
    public static final ErrorCode SCHEDULE_GROUP_LOCK_CAMP_FAILED = new ErrorCode("scheduleGroupLockCampFailed");
    public static final ErrorCode SCHEDULE_GROUP_SAVE_CAMP_FAILED = new ErrorCode("scheduleGroupSaveCampFailed");
    public static final ErrorCode SCHEDULE_GROUP_SAVE_EXCEPTION = new ErrorCode("scheduleGroupSaveException");
    public static final ErrorCode SCHEDULE_GROUP_UNABLE_LOCK_CAMP = new ErrorCode("scheduleGroupUnableLockCamp");
    public static final ErrorCode SCHEDULE_NO_CAMP_CODE = new ErrorCode("scheduleNoCampCode");
    public static final ErrorCode SCHEDULE_NO_COMM_CODE = new ErrorCode("scheduleNoCommCode");
    public static final ErrorCode SCHEDULE_NO_COMM_NODE = new ErrorCode("scheduleNoCommNode");
    public static final ErrorCode SCHEDULE_SELECTED_SCHEDULES_COMPLETED = new ErrorCode("scheduleSelectedSchedulesCompleted");
    /**
     * This is unequal to SCHEDULE_GROUP_FAILED_SUBMIT ("scheduleGroupFailedSubmit").
     */
    public static final ErrorCode SCHEDULE_SUBMIT_SCHEDULER_FAILED = new ErrorCode("scheduleSubmitSchedulerFailed");
    public static final ErrorCode SESSION_NOT_AVAILABLE = new ErrorCode("sessionNotAvailable");
    public static final ErrorCode SESSION_READING_ERROR = new ErrorCode("sessionReadingError");
    public static final ErrorCode SHARED_COMMDEF_NO_EXPORTS = new ErrorCode("sharedCommdefNoExports");
    public static final ErrorCode SHARED_DEFINITION_NO_APPROVERS = new ErrorCode("sharedDefinitionNoApprovers");
    /**
     * The "specified" keys here and on the next line are separate from the plain forms,
     * CAMPAIGN_NOT_APPROVED ("campaignNotApproved") and MEMBER_CAMPAIGN_NOT_IN_LAST_OPTIMIZATION
     * ("memberCampaignNotInLastOptimization").
     */
    public static final ErrorCode SPECIFIED_CAMPAIGN_NOT_APPROVED = new ErrorCode("specifiedCampaignNotApproved");
    public static final ErrorCode SPECIFIED_MEMBER_CAMPAIGN_NOT_IN_LAST_OPTIMIZATION = new ErrorCode("specifiedMemberCampaignNotInLastOptimization");
    /**
     * This is unequal to the bare NOT_FOUND ("notFound") further down and to SEED_NOT_FOUND
     * ("seedNotFound").
     */
    public static final ErrorCode SUBJECT_NOT_FOUND = new ErrorCode("subjectNotFound");
    public static final ErrorCode TREATMENT_CAMPAIGN_SET_CAMPAIGNS_NOT_FOUND = new ErrorCode("treatmentCampaignSetCampaignsNotFound");
    public static final ErrorCode TREATMENT_CAMPAIGN_SET_CAMPAIGNS_RELATIONSHIP_NOT_SAVED = new ErrorCode("treatmentCampaignSetCampaignsRelationshipNotSaved");
    public static final ErrorCode TREATMENT_CAMPAIGN_SET_MISSING_CAMPAIGN = new ErrorCode("treatmentCampaignSetMissingCampaign");
    /**
     * UDF is lower case at the start of these keys ("udfInRequestNotFound",
     * "udfPossibleValuesRequestForWrongType"), unlike "nullRequiredUDF".
     */
    public static final ErrorCode UDF_IN_REQUEST_NOT_FOUND = new ErrorCode("udfInRequestNotFound");
    public static final ErrorCode UDF_POSSIBLE_VALUES_REQUEST_FOR_WRONG_TYPE = new ErrorCode("udfPossibleValuesRequestForWrongType");
    /**
     * These keys start with "unable" and go straight to the verb. UNABLE_TO_RELEASE_LOCK further
     * down keeps "To" ("unableToReleaseLock"), and UNABLE_TO_LOAD_MD5 is all lower case.
     */
    public static final ErrorCode UNABLE_CHANGE_OPTIMIZATION_SUMMARY = new ErrorCode("unableChangeOptimizationSummary");
    public static final ErrorCode UNABLE_DELETE_SCHEDULES = new ErrorCode("unableDeleteSchedules");
    public static final ErrorCode UNABLE_DELETE_TABLES = new ErrorCode("unableDeleteTables");
    public static final ErrorCode UNABLE_REMOVE_SOME_SCHED = new ErrorCode("unableRemoveSomeSched");
    /**
     * BCCONNECTIONDETAILS stays run together in lower case in the key
     * ("webserviceinvocationInvalidBcconnectiondetails").
     */
    public static final ErrorCode WEBSERVICEINVOCATION_INVALID_BCCONNECTIONDETAILS = new ErrorCode("webserviceinvocationInvalidBcconnectiondetails");
    /**
     * WEBSERVICEINVOCATION_MISSING_CREDENTIALS further down
     * ("webserviceinvocationMissingCredentials") differs only by Missing versus Invalid.
     */
    public static final ErrorCode WEBSERVICEINVOCATION_INVALID_CREDENTIALS = new ErrorCode("webserviceinvocationInvalidCredentials");
    
    /** Identifier of the error code; also returned by toString() and used for equality. */
    private String _key;

    // ---- codes that the CRM core cycle raises; each key is the constant's name in lower camel case
    public static final ErrorCode BC_NOT_EXIST = new ErrorCode( "bcNotExist" );
    /**
     * The _key field declared a few lines above sits between constants, but its position has no
     * effect: it is an instance field with no initializer, and each constructor call assigns it.
     * "bcNotExist" on the line above is the start of this key, "bcNotExistName", but the two are
     * separate codes.
     */
    public static final ErrorCode BC_NOT_EXIST_NAME = new ErrorCode( "bcNotExistName" );
    public static final ErrorCode CALC_ITEM_ALREADY_EXISTS = new ErrorCode( "calcItemAlreadyExists" );
    public static final ErrorCode CALC_ITEM_INVALID_CATEGORY_NAME = new ErrorCode( "calcItemInvalidCategoryName" );
    public static final ErrorCode CALC_ITEM_NEEDS_EXPRESSION_ON_SAVE = new ErrorCode( "calcItemNeedsExpressionOnSave" );
    /**
     * The constant name extends CAMP_OR_DIAGRAM_IN_USE, but the keys are unrelated: that one is
     * "flowOrCampaignInUse" and this one is "campOrDiagramInUseOrNoEdit". A check for either code
     * does not match the other.
     */
    public static final ErrorCode CAMP_OR_DIAGRAM_IN_USE_OR_NO_EDIT = new ErrorCode( "campOrDiagramInUseOrNoEdit" );
    /**
     * InUse is written "Inuse", with a lower-case u, in the seed-list keys, unlike
     * "calcItemInUseOpen"; the two spellings never compare equal.
     */
    public static final ErrorCode CANNOT_DELETE_SEED_LIST_INUSE_OPEN = new ErrorCode( "cannotDeleteSeedListInuseOpen" );
    public static final ErrorCode CANNOT_DELETE_SEED_LIST_INUSE_SAVED_REFERENCES = new ErrorCode( "cannotDeleteSeedListInuseSavedReferences" );
    public static final ErrorCode CANNOT_RENAME_CURRENTLY_LOCKED = new ErrorCode( "cannotRenameCurrentlyLocked" );
    public static final ErrorCode CANNOT_RENAME_READ_ONLY = new ErrorCode( "cannotRenameReadOnly" );
    public static final ErrorCode CANNOT_RENAME_SHARED_DEFINITION = new ErrorCode( "cannotRenameSharedDefinition" );
    /**
     * The delete and replace seed-list codes come in pairs that differ only in the first verb.
     */
    public static final ErrorCode CANNOT_REPLACE_SEED_LIST_INUSE_OPEN = new ErrorCode( "cannotReplaceSeedListInuseOpen" );
    public static final ErrorCode CANNOT_REPLACE_SEED_LIST_INUSE_SAVED_REFERENCES = new ErrorCode( "cannotReplaceSeedListInuseSavedReferences" );
    /**
     * This is unequal to NO_CONNECTION_TO_SCHEDULING_SERVER ("noConnectionToSchedulingServer").
     */
    public static final ErrorCode CONNECTION_TO_REMOTE_SERVER_FAILED = new ErrorCode( "connectionToRemoteServerFailed" );
    public static final ErrorCode COULD_NOT_FIND_CAMPAIGN_FOR_REPORT = new ErrorCode( "couldNotFindCampaignForReport" );
    public static final ErrorCode COULD_NOT_LOAD_OBJECT = new ErrorCode( "couldNotLoadObject" );
    public static final ErrorCode CURRENT_USER_DOESNT_HAVE_AUTH_DOMAIN_CONFIGURED = new ErrorCode( "currentUserDoesntHaveAuthDomainConfigured" );
    /**
     * This key and DAV_LOGIN_ERROR's "davLoginError" both start with "dav" but are otherwise
     * unrelated.
     */
    public static final ErrorCode DAV_FILE_DELETED = new ErrorCode( "davFileDeleted" );
    public static final ErrorCode DEFINITION_CANNOT_BE_SHARED_ALREADY_EXISTS = new ErrorCode( "definitionCannotBeSharedAlreadyExists" );
    public static final ErrorCode DEFINITION_CANNOT_BE_SHARED_NO_LONGER_EXISTS = new ErrorCode( "definitionCannotBeSharedNoLongerExists" );
    public static final ErrorCode DEFINITION_CANNOT_BE_SHARED_READ_ONLY = new ErrorCode( "definitionCannotBeSharedReadOnly" );
    public static final ErrorCode DEFINITION_CANNOT_BE_SHARED_WHILE_LOCKED = new ErrorCode( "definitionCannotBeSharedWhileLocked" );
    public static final ErrorCode DUPLICATE_FIELD_INFO_TAG_NAME_IN_OTHER_PAGE = new ErrorCode( "duplicateFieldInfoTagNameInOtherPage" );
    /**
     * Udf is mixed case in these keys ("duplicateUdfColumnName", "emptyUdfName"), unlike
     * "invalidTreatmentUDFName".
     */
    public static final ErrorCode DUPLICATE_UDF_COLUMN_NAME = new ErrorCode( "duplicateUdfColumnName" );
    public static final ErrorCode EMPTY_UDF_NAME = new ErrorCode( "emptyUdfName" );
    public static final ErrorCode EXCEPTION_ADDING_CHANNEL = new ErrorCode( "exceptionAddingChannel" );
    public static final ErrorCode EXPORT_CI360_FIELDS_INVALID = new ErrorCode( "exportCi360FieldsInvalid" );
    public static final ErrorCode EXPORT_CI360_NOT_ALLOWED_DEF_SUBJECT = new ErrorCode( "exportCi360NotAllowedDefSubject" );
    public static final ErrorCode EXPORT_CI360_NOT_ALLOWED_NODE_SUBJECT = new ErrorCode( "exportCi360NotAllowedNodeSubject" );
    public static final ErrorCode EXPORT_CI360_OUTPUT_NAME_INVALID = new ErrorCode( "exportCi360OutputNameInvalid" );
    public static final ErrorCode EXPORT_CI360_REQUIRED_FIELD_MISSING = new ErrorCode( "exportCi360RequiredFieldMissing" );
    public static final ErrorCode EXPORT_CI360_SORTING_NOT_SUPPORTED = new ErrorCode( "exportCi360SortingNotSupported" );
    public static final ErrorCode EXPORT_UNKNOWN_FIELD = new ErrorCode( "exportUnknownField" );
    public static final ErrorCode FASTLOAD_GROUP_VERSION_CHECK_FAILED = new ErrorCode( "fastloadGroupVersionCheckFailed" );
    public static final ErrorCode FIELD_MUST_BE_NON_EMPTY = new ErrorCode( "fieldMustBeNonEmpty" );
    public static final ErrorCode INVALID_ESP_LOCATION = new ErrorCode( "invalidEspLocation" );
    /**
     * The bare "invalidName" matches only this constant, not "invalidChannelName" or
     * "invalidUdfName".
     */
    public static final ErrorCode INVALID_NAME = new ErrorCode( "invalidName" );
    public static final ErrorCode INVALID_UDF_COLUMN_NAME = new ErrorCode( "invalidUdfColumnName" );
    /**
     * INVALID_TREATMENT_UDF_NAME ("invalidTreatmentUDFName") uses upper-case UDF, so it differs
     * from this key in case as well as in the Treatment word.
     */
    public static final ErrorCode INVALID_UDF_NAME = new ErrorCode( "invalidUdfName" );
    public static final ErrorCode LOGON_TO_REMOTE_DS_DESIGN_SERVER_FAILED = new ErrorCode( "logonToRemoteDsDesignServerFailed" );
    public static final ErrorCode MAMETA_NOT_IN_INFOMAP = new ErrorCode( "mametaNotInInfomap" );
    /**
     * This is unequal to METADATA_GENERATION_PROBLEM ("metadataGenerationProblem"). META_GEN is
     * written "metaGen" here and "Metagen" in NO_METAGEN_BC's "noMetagenBc".
     */
    public static final ErrorCode META_GEN_ALREADY_RUNNING = new ErrorCode( "metaGenAlreadyRunning" );
    public static final ErrorCode MIGRATOR_COULD_NOT_SAVE_NEW_OBJECTS = new ErrorCode( "migratorCouldNotSaveNewObjects" );
    /**
     * The bare "notFound" equals no other not-found key, such as "folderNotFound" or
     * "subjectNotFound".
     */
    public static final ErrorCode NOT_FOUND = new ErrorCode( "notFound" );
    public static final ErrorCode NO_INFOMAP_IN_BC = new ErrorCode( "noInfomapInBc" );
    public static final ErrorCode NO_METAGEN_BC = new ErrorCode( "noMetagenBc" );
    public static final ErrorCode NO_SHARED_DEF = new ErrorCode( "noSharedDef" );
    /**
     * OBJECT_ADDED, OBJECT_DELETED and OBJECT_UPDATED, like ADD_CHANNEL_METADATA_SUCCEEDED above,
     * are ordinary instances. ErrorCode stores only a string, so nothing in this class marks a key
     * as an error, a warning or a success.
     */
    public static final ErrorCode OBJECT_ADDED = new ErrorCode( "objectAdded" );
    public static final ErrorCode OBJECT_ALREADY_LOCKED = new ErrorCode( "objectAlreadyLocked" );
    public static final ErrorCode OBJECT_DELETED = new ErrorCode( "objectDeleted" );
    /**
     * This is unequal to OBJECTALREADYEXISTS, whose key is "objectNameAlreadyExists".
     */
    public static final ErrorCode OBJECT_NAME_NOT_UNIQUE = new ErrorCode( "objectNameNotUnique" );
    public static final ErrorCode OBJECT_NO_LONGER_HAS_PERMISSION = new ErrorCode( "objectNoLongerHasPermission" );
    /**
     * This key and the next extend "objectNoLongerHasPermission" (on the line above) and
     * "objectNoLongerLocked" (OBJECT_NO_LONGER_LOCKED) with "NoSaveas"; each is a separate code
     * from its shorter form.
     */
    public static final ErrorCode OBJECT_NO_LONGER_HAS_PERMISSION_NO_SAVEAS = new ErrorCode( "objectNoLongerHasPermissionNoSaveas" );
    public static final ErrorCode OBJECT_NO_LONGER_LOCKED_NO_SAVEAS = new ErrorCode( "objectNoLongerLockedNoSaveas" );
    public static final ErrorCode OBJECT_UPDATED = new ErrorCode( "objectUpdated" );
    /**
     * "publishCampaignNotDeployed" and "publishCampaignSetNotDeployed" on the next line differ by
     * "Set". TREATMENT_CAMPAIGN_SETS_NOT_DEPLOYED ("treatmentCampaignSetsNotDeployed") is a third
     * code.
     */
    public static final ErrorCode PUBLISH_CAMPAIGN_NOT_DEPLOYED = new ErrorCode( "publishCampaignNotDeployed" );
    public static final ErrorCode PUBLISH_CAMPAIGN_SET_NOT_DEPLOYED = new ErrorCode( "publishCampaignSetNotDeployed" );
    public static final ErrorCode QUERY_CANCELLED_UNLOCK = new ErrorCode( "queryCancelledUnlock" );
    public static final ErrorCode REMOTE_ACTION_OBJECT_MISSING = new ErrorCode( "remoteActionObjectMissing" );
    public static final ErrorCode REMOTE_ACTION_PROBLEMS = new ErrorCode( "remoteActionProblems" );
    public static final ErrorCode REMOTE_ENVIRONMENT_MISSING = new ErrorCode( "remoteEnvironmentMissing" );
    /**
     * IMAP is written "Imap" here ("seedListsImapDataRemoved").
     */
    public static final ErrorCode SEED_LISTS_IMAP_DATA_REMOVED = new ErrorCode( "seedListsImapDataRemoved" );
    public static final ErrorCode SEED_NOT_FOUND = new ErrorCode( "seedNotFound" );
    /**
     * CAMPAIGN_EXEC_OVERLAPS_OPTIMIZATION uses the short key "campExeOverlapsOptimization"; this
     * one is "specifiedCampaignExecOverlapsOptimization" and is a separate code.
     */
    public static final ErrorCode SPECIFIED_CAMPAIGN_EXEC_OVERLAPS_OPTIMIZATION = new ErrorCode( "specifiedCampaignExecOverlapsOptimization" );
    /**
     * The trailing 2 separates this key from "treatmentSetDeployMemberCampaignNeedsDeployment" of
     * TREATMENT_SET_DEPLOY_MEMBER_CAMPAIGN_NEEDS_DEPLOYMENT.
     */
    public static final ErrorCode TREATMENT_SET_DEPLOY_MEMBER_CAMPAIGN_NEEDS_DEPLOYMENT2 = new ErrorCode( "treatmentSetDeployMemberCampaignNeedsDeployment2" );
    public static final ErrorCode UNABLE_TO_RELEASE_LOCK = new ErrorCode( "unableToReleaseLock" );
    /**
     * The key carries no arguments itself, and UNEXPECTED_HTTP_RESPONSE_WITH_ARGS on the next line
     * differs only by its string. Any argument values travel separately, for example in the
     * Serializable[] args that CodingException's constructors accept.
     */
    public static final ErrorCode UNEXPECTED_HTTP_RESPONSE = new ErrorCode( "unexpectedHttpResponse" );
    public static final ErrorCode UNEXPECTED_HTTP_RESPONSE_WITH_ARGS = new ErrorCode( "unexpectedHttpResponseWithArgs" );
    /**
     * The create and update data-descriptor failures are separate codes. The update form further
     * down has two more variants, with the suffixes "TenantChanged" and "Warning".
     */
    public static final ErrorCode WEBSERVICEINVOCATION_CREATE_DATADESCRIPTOR_FAILED = new ErrorCode( "webserviceinvocationCreateDatadescriptorFailed" );
    public static final ErrorCode WEBSERVICEINVOCATION_GET_ST_FAILED = new ErrorCode( "webserviceinvocationGetStFailed" );
    public static final ErrorCode WEBSERVICEINVOCATION_GET_TGT_FAILED = new ErrorCode( "webserviceinvocationGetTgtFailed" );
    /**
     * "LimitExceeded" on the next line makes a longer, separate key.
     */
    public static final ErrorCode WEBSERVICEINVOCATION_IMPORT_FILE_FROM_S3_FAILED = new ErrorCode( "webserviceinvocationImportFileFromS3Failed" );
    public static final ErrorCode WEBSERVICEINVOCATION_IMPORT_FILE_FROM_S3_FAILED_LIMIT_EXCEEDED = new ErrorCode( "webserviceinvocationImportFileFromS3FailedLimitExceeded" );
    public static final ErrorCode WEBSERVICEINVOCATION_MISSING_CREDENTIALS = new ErrorCode( "webserviceinvocationMissingCredentials" );
    public static final ErrorCode WEBSERVICEINVOCATION_MISSING_URL = new ErrorCode( "webserviceinvocationMissingUrl" );
    public static final ErrorCode WEBSERVICEINVOCATION_UPDATE_DATADESCRIPTOR_FAILED = new ErrorCode( "webserviceinvocationUpdateDatadescriptorFailed" );
    public static final ErrorCode WEBSERVICEINVOCATION_UPDATE_DATADESCRIPTOR_FAILED_TENANT_CHANGED = new ErrorCode( "webserviceinvocationUpdateDatadescriptorFailedTenantChanged" );
    public static final ErrorCode WEBSERVICEINVOCATION_UPDATE_DATADESCRIPTOR_FAILED_WARNING = new ErrorCode( "webserviceinvocationUpdateDatadescriptorFailedWarning" );
    public static final ErrorCode WEBSERVICEINVOCATION_UPLOAD_FILE_TO_S3_FAILED = new ErrorCode( "webserviceinvocationUploadFileToS3Failed" );
    public static final ErrorCode WEBSERVICE_INTEGRATION_INCOMPLETE_PROXY_SERVER_DETAILS_IN_BC = new ErrorCode( "webserviceIntegrationIncompleteProxyServerDetailsInBc" );
    /**
     * A new constant whose key repeats an existing one compiles without complaint and yields a
     * second object that equals the first. Nothing in this class rejects the repeat, so check a
     * new key against the list before adding it.
     */
    public static final ErrorCode WEBSERVICE_INTEGRATION_MISSING_CONNECTION_DETAILS_IN_BC = new ErrorCode( "webserviceIntegrationMissingConnectionDetailsInBc" );


    /**
     * The constructor is private, so the only instances are the constants in this class and copies
     * made by deserialization; no caller can create a new key. Every constant here passes a
     * non-null literal. equals() and hashCode() rely on that, because they dereference _key
     * without a null check.
     */
    private ErrorCode( String key ){
        // This explicit call to Object's no-argument constructor has the same effect as the
        // implicit one the compiler would insert.
        super( );
        // This is the only assignment to _key. hashCode() depends on it, so it must not change
        // once an instance sits in a hash-based collection.
        _key = key;
    }

    /**
     * Returns the same string as toString(). This is the value used for equality and hashing, not
     * the Java name of the constant.
     */
    public String getKey(){
        // Returns the stored String itself. Strings are immutable, so callers cannot change a code
        // through the returned value.
        return _key;
    }

    /**
     * Because toString() returns the key, String.valueOf(code) and "" + code give the same text as
     * getKey() for a non-null code.
     */
    @Override
    public String toString() {
        // Concatenating or logging a code therefore yields the raw key, for example "lockedBy" for
        // LOCKED_BY.
        return _key;
    }

    /**
     * The result reduces to String.equals on the two keys, so it is reflexive, symmetric and
     * transitive just as String.equals is. Worked case: INVALID_CODE ("invalidCode") against
     * INVALID_CAMPAIGN_CODE ("invalidCampaignCode") compares two unequal strings and returns
     * false.
     */
    @Override
    public boolean equals( Object obj )
    {
        // instanceof is false for null, so equals(null) returns false without touching _key. The
        // class is final, so no subclass can make this check asymmetric.
        if ( obj instanceof ErrorCode )
        {
            // The comparison uses the key string alone, and String.equals is case-sensitive. A
            // code read back from a serialized stream is a separate object from the constant, yet
            // it still equals that constant. Callers must therefore compare codes with equals()
            // and not with ==.
            return ((ErrorCode) obj)._key.equals( this._key );
        }
        // Any object that is not an ErrorCode lands here, including a String.
        // LOCKED_BY.equals("lockedBy") is false even though LOCKED_BY.toString() returns
        // "lockedBy"; to compare a code with text, compare getKey() to the string instead.
        return false;
    }

    /**
     * String.hashCode depends only on the characters of the string, so the same key gives the same
     * hash in every JVM, and no other field of the object can change it.
     */
    @Override
    public int hashCode()
    {
        // This hashes only the key, which matches equals(). Two codes with the same key always
        // land in the same bucket, so a HashMap or HashSet keyed by ErrorCode finds a deserialized
        // copy under the constant. If either method changes, the other must change with it.
        return _key.hashCode();
    }
}
