package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.ContactRuleDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;

/**
 * The interface FlowConst contains various static constant values used by the Flow and associated tasks packages in the flow client
 * file space.
 */
public interface FlowConst
{

   /**
    * Represents an infinite bound in a ranged expression.
    */
   public static final Object INFINITE_BOUND = FlowConst.begin$INFINITE_BOUND();

   /**
    * Interface methods are implicitly public. Because the constant is set through a call, it is
    * not a compile-time constant: other classes read it at run time instead of copying the text
    * into their own class files.
    */
   static Object begin$INFINITE_BOUND()
   {
      // The bound is typed Object but holds a String, so an ordinary "infinite" string from any
      // source is equal to it by equals().
      return "infinite";
   }

   /**
    * Represents an unset bound in a ranged expression where the bound expression is used.
    */
   public static final Object UNSET_BOUND = FlowConst.begin$UNSET_BOUND();

   static Object begin$UNSET_BOUND()
   {
      // Like INFINITE_BOUND, a plain "unset" string is equal to this sentinel by equals(), so it
      // must not also be a real bound value.
      return "unset";
   }

   // node state
   /**
    * Node/task is in ready to run state.
    */
   public static final int NODE_STATE_RUNNABLE           = 0;
   /**
    * Node is running.
    */
   public static final int NODE_STATE_RUNNING            = 1;
   /**
    * Node is not ready (cannot be run)
    */
   public static final int NODE_STATE_NOT_READY          = 2;
   /**
    * Node has been run but relaitively unused.
    */
   public static final int NODE_STATE_COMPLETED          = 3;
   /**
    * Nodes has been run but can be re-run.
    */
   public static final int NODE_STATE_COMPLETED_RUNNABLE = 4;
   /**
    * Node is locked (can not be run)
    */
   public static final int NODE_STATE_LOCKED             = 5;
   /**
    * The count type value none implies that no counts are required for variable or value reporting.
    */
   public static final String COUNT_TYPE_NONE = "none";

   //count type
   /**
    * The count type value minimal implies that only the number of missing values should be collected.
    */
   public static final String COUNT_TYPE_MINIMAL       = "minimal";
   /**
    * Same text as DATA_TYPE_FULL. A bare "full" does not say which setting it belongs to; only the
    * field it was read from does.
    */
   public static final String COUNT_TYPE_FULL          = "full";

   //data type
   /**
    * The parameter value for sample data (provides a truncated data set)
    */
   public static final String DATA_TYPE_SAMPLE = "sample";

   /**
    * The parameter value for full counts. All rowIds as a hash.
    */
   public static final String DATA_TYPE_FULL = "full";

   //selection method for varibale selection task
   public static final String SEL_METHOD_MANUAL = "manual";
   /**
    * Same text as OP_LIKE, so the two can only be told apart by where the value is used.
    */
   public static final String SEL_METHOD_LIKE   = "like";

   public static final String STANDARD_DEVIATION = "standardDeviation";
   public static final String MEAN_PERCENTAGE    = "meanPercentage";

   /**
    * The data type value fo whole will nbe mapped to a data object that represent a date.
    */
   public static final String DATE_TYPE_DATE   = "whole";
   /**
    * This value matches its name, unlike DATE_TYPE_DATE above, whose value is "whole".
    */
   public static final String DATE_TYPE_DATETIME   = "datetime";
   /**
    * The data type value for time will nbe mapped to a data object that represent just a time of day.
    */
   public static final String DATE_TYPE_TIME   = "time";
   public static final String DATE_TYPE_DAY    = "day";
   public static final String DATE_TYPE_MONTH  = "month";
   public static final String DATE_TYPE_YEAR   = "year";
   /**
    * The data type value for today implies that the system should use todays date.
    */
   public static final String DATE_TYPE_TODAY  = "today";

   /**
    * The assignment function value for random implies that the selection of a data item value is random the the correctness is how
    * often the random selection is correct.
    */
   public static final String ASSIGN_FUNCTION_RANDOM   = "random";

   /**
    * The assignment function value for existing implies that the selection of a data item value is based(provided) by the caller
    * and correctness is how well the items where assigned with respect to the goal.
    */
   public static final String ASSIGN_FUNCTION_EXISTING = "existing";

   /**
    * This type value implies that the total number of the unselected audience(total - the current selection) is distributed using the
    * provided percentages and the resulting total count.
    */
   public static final String SPLIT_TYPE_COUNTS               = "counts";

   /**
    * This type value implies that the unselected audience is distributed using the provided percentages.
    */
   public static final String SPLIT_TYPE_PERCENTS             = "percents";

   /**
    * The mappping reference is to the results of a previous node in the task chain.
    */
   public static final String SPLIT_TYPE_PREV_NODE            = "previousNode";

   /**
    * The mappping reference is to a declared combo node that was a result of connecting multiple tasks to this task in the task chain.
    */
   public static final String SPLIT_TYPE_COMBO_NODE           = "comboNode";

   /**
    * This type value implies that the data item that you method calculates based add the largest choice to the rest.
    */
   public static final String SPLIT_TYPE_DATA_ITEM            = "dataItem";

   public static final String VAR_SELECT_AUTO   = "automatic";
   /**
    * Same text as SEL_METHOD_MANUAL.
    */
   public static final String VAR_SELECT_MANUAL = "manual";

   public static final String LIMIT_TYPE_TOTAL_COUNT   = "totalCount";
   /**
    * These two share their text with SPLIT_TYPE_PREV_NODE and SPLIT_TYPE_COMBO_NODE.
    */
   public static final String LIMIT_TYPE_PREV_NODE     = "previousNode";
   public static final String LIMIT_TYPE_COMBO_NODE    = "comboNode";
   public static final String LIMIT_TYPE_TOTAL_CELLS   = "totalCells";

   public static final String LIMIT_BY_COUNT   = "count";
   public static final String LIMIT_BY_PERCENT = "percent";

   /**
    * To sort by using the order of the cells as they exist in the table.
    */
   public static final String SORT_TYPE_EXISTING = "existing";

   /**
    * To sort by assigning based on a mapped variable.
    */
   public static final String SORT_TYPE_CUSTOM   = "custom";

   /**
    * To randomly sort all of the cells.
    */
   public static final String SORT_TYPE_RANDOM   = "random";

   public static final String EXPORT_TYPE_LOCALFILE   = "localFile";
   public static final String EXPORT_TYPE_DATABASE    = "database";
   public static final String EXPORT_TYPE_NETWORKFILE = "networkFile";

   /**
    * Named booleans, so a call reads as inclusive or not instead of a bare true or false.
    */
   public static final boolean BOUND_INCLUSIVE    = true;
   public static final boolean BOUND_NOT_INCLUSIVE = false;

   public static final String SORT_ORDER_ASC     = "ascending";
   public static final String SORT_ORDER_DESC     = "descending";
   public static final String SORT_ORDER_DEFAULT  = "default";

   public static final String LINK_RULE_ONE_OUT_ONE_IN  = "oneOutOneIn";
   public static final String LINK_RULE_ONE_OUT_MANY_IN = "oneOutManyIn";
   public static final String LINK_RULE_MANY_OUT_ONE_IN = "manyOutOneIn";
   public static final String LINK_RULE_ALL             = "all";
   /**
    * Same text as COUNT_TYPE_NONE.
    */
   public static final String LINK_RULE_NONE            = "none";

   /**
    * The two subject markers differ in letter case. String equals() is case-sensitive, so the
    * spelling must be kept exactly.
    */
   public static final String SUBJECT_NOT_DEFINED  = "sAsSubjectNotDefined";
   public static final String SUBJECT_MATCHES_INPUT  = "SASSubjectMatchesInput";


   /**
    * -1 marks "not assigned", so -1 can never be a real value wherever these are used. The double
    * is stored as exactly -1.0, so an == comparison with it is exact.
    */
   public static final long NOT_ASSIGNED_LONG    = -1;
   public static final int NOT_ASSIGNED_INT    = -1;
   public static final double NOT_ASSIGNED_DOUBLE    = -1;

   /** All rules are resolved using only 'AND's between rule parts and 'ALL' must match rules. */
   public static final String MAP_RULE_AND_ALL = "andAll";

   /** All rules are resolved using only 'AND's between rule parts and any matching rules. */
   public static final String MAP_RULE_AND_ANY = "andAny";

   /** All rules are resolved using only 'AND's between rule parts and the first matching rules. */
   public static final String MAP_RULE_AND_FISRT = "andFirst";

   /** All rules are resolved using only 'AND's between rule parts and the last matching rules. */
   public static final String MAP_RULE_AND_LAST = "andLast";

   /** All rules are resolved using only 'AND's between rule parts and more than one matching rules. */
   public static final String MAP_RULE_AND_MORE_THAN_ONE = "andMoreThanOne";

   /** All rules are resolved using only 'AND's between rule parts and no matching rules. */
   public static final String MAP_RULE_AND_NONE = "andNone";

   /** All rules are resolved using only 'AND's between rule parts and one matching rules. */
   public static final String MAP_RULE_AND_ONE = "andOne";

   /** All rules are resolved using only 'OR's between rule parts and 'ALL' must match rules. */
   public static final String MAP_RULE_OR_ALL = "orAll";

   /** All rules are resolved using only 'OR's between rule parts and any matching rules. */
   public static final String MAP_RULE_OR_ANY = "orAny";

   /** All rules are resolved using only 'OR's between rule parts and the first matching rules. */
   public static final String MAP_RULE_OR_FISRT = "orFirst";

   /** All rules are resolved using only 'OR's between rule parts and the last matching rules. */
   public static final String MAP_RULE_OR_LAST = "orLast";

   /** All rules are resolved using only 'OR's between rule parts and more than one matching rules. */
   public static final String MAP_RULE_OR_MORE_THAN_ONE = "orMoreThanOne";

   /** All rules are resolved using only 'OR's between rule parts and no matching rules. */
   public static final String MAP_RULE_OR_NONE = "orNone";

   /** All rules are resolved using only 'OR's between rule parts and one matching rules. */
   public static final String MAP_RULE_OR_ONE = "orOne";

   public static final String OP_GREATER_THAN = "greaterThan";
   public static final String OP_LESS_THAN = "lessThan";
   public static final String OP_EQUALS = "equals";
   public static final String OP_NOT_EQUALS = "notEquals";
   public static final String OP_GREATER_THAN_EQUALS = "greaterThanEquals";
   public static final String OP_LESS_THAN_EQUALS = "lessThanEquals";
   public static final String OP_IN_LIST = "inList";
   public static final String OP_NOT_IN_LIST = "notInList";
   public static final String OP_IN_RANGE = "inRange";
   public static final String OP_NOT_IN_RANGE = "notInRange";
   public static final String OP_IS_MISSING = "isMissing";
   public static final String OP_IS_NOT_MISSING = "isNotMissing";
   public static final String OP_LIKE = "like";
   public static final String OP_NOT_LIKE = "notLike";
   public static final String OP_TODAY_DAYS = "todayDays";
   public static final String OP_TODAY_WEEKS = "todayWeeks";
   public static final String OP_TODAY_MONTHS = "todayMonths";
   public static final String OP_TODAY_YEARS = "todayYears";
   public static final String OP_DAY_OF_WEEK = "dayOfWeek";
   public static final String OP_DAY_OF_MONTH = "dayOfMonth";
   public static final String OP_MONTH_OF_YEAR = "monthOfYear";
   /**
    * Same text as DATE_TYPE_YEAR.
    */
   public static final String OP_YEAR = "year";

   public static final String CELL_TYPE_STATIC = "static";
   public static final String CELL_TYPE_DYNAMIC = "dynamic";
   public static final String CELL_TYPE_ONCHANGE = "onChange";

   /**
    * A two-level library.member table name in SAS form.
    */
   public static final String EMPTY_TABLE_NAME = "MATABLES.EMPTY";

   /** Executed by command line from UI (not campaign bean) Running Campaign from SAS Campaign Management */
   public static final String COMM_EXECUTION_UI = "ExecByUI";

   /** Executed by campaign bean from within SAS Campaign Management */
   public static final String COMM_EXECUTION_CAMPAIGNBEAN = "ExecByCB";

   /** Base name of variable in the call to the SPLIT node in Cluster Cells that tells the cluster number.. */
   public static final String SPLITVAR_CLUSTER = "_CLUSTER";

   public static final String STATIC_ID = "STATIC";
   public static final String LOGICAL_AND_NODE = "LogicalAndNode";
   public static final String LOGICAL_OR_NODE = "LogicalOrNode";
   public static final String INTERSECT_AND_NODE = "IntersectAndNode";
   public static final String UNION_OR_NODE = "UnionOrNode";
   public static final String LOGICAL_OPERATOR_UNSPECIFIED = "Unspecified";

   /**
    * Any real row numbered 9999 could not be told apart from this fixed row number.
    */
   public static final int REMAINDER_ROW = 9999;

   public static final String FLOW_TYPE_MA = "maFlow";
   public static final String FLOW_TYPE_IB = "ibFlow";
   public static final String CAMPAIGN_TYPE_SELECTION = "selectionCampaign";
   public static final String CAMPAIGN_TYPE_DECISION = "decisionCampaign";
   public static final String CAMPAIGN_TYPE_DECISION_TREATMENT = "decisionTreatmentCampaign";

   /**
    * getName() gives the fully qualified name, for example
    * "com.ralnoro.analytics.crm.cm.client.CampaignDO". Renaming or moving a class changes its value.
    * None of these is a compile-time constant, so none can serve as a switch case label.
    */
   public static final String SKCAMPAIGN = CampaignDO.class.getName();
   public static final String SKCOMMUNICATION = CommunicationDO.class.getName();
   /**
    * CellNodeDataDO has no import, so it resolves in this package and yields
    * "com.ralnoro.analytics.crm.flow.client.CellNodeDataDO".
    */
   public static final String SKCELL = CellNodeDataDO.class.getName();
   public static final String SKPACKAGE = PackageDO.class.getName();
   public static final String SKTREATMENT = TreatmentDO.class.getName();
   public static final String SKTREATMENT_CAMPAIGN_SET = TreatmentCampaignSetDO.class.getName();
   public static final String SKCONTACT_RULE = ContactRuleDO.class.getName();
   /** Key types with no data object of their own: named as the sequences they draw from. */
   public static final String SKRESPONSE = "SkResponse";
   public static final String SKNVCONTROLGROUP = "SkNVControlGroup";

   /**
    * List codes are not the scalar code plus 5. INT 0 maps to INT_LIST 5 and STRING 1 to
    * STRING_LIST 6, but BOOLEAN 2 pairs with BOOLEAN_LIST 9, DOUBLE 3 with 7, and DATE 4 with 8.
    */
   public static final int VAR_TYPE_INT = 0;
   public static final int VAR_TYPE_STRING = 1;
   public static final int VAR_TYPE_BOOLEAN = 2;
   public static final int VAR_TYPE_DOUBLE = 3;
   public static final int VAR_TYPE_DATE = 4;
   public static final int VAR_TYPE_INT_LIST = 5;
   public static final int VAR_TYPE_STRING_LIST = 6;
   public static final int VAR_TYPE_DOUBLE_LIST = 7;
   public static final int VAR_TYPE_DATE_LIST = 8;
   public static final int VAR_TYPE_BOOLEAN_LIST = 9;
   public static final int VAR_TYPE_DATA_GRID = 10;
   /** The variable type codes, each with its description at the same index of VAR_TYPE_DESCS. */
   public static final int[] VAR_TYPES = { VAR_TYPE_INT, VAR_TYPE_STRING, VAR_TYPE_BOOLEAN,
      VAR_TYPE_DOUBLE, VAR_TYPE_DATE, VAR_TYPE_INT_LIST, VAR_TYPE_STRING_LIST, VAR_TYPE_DOUBLE_LIST,
      VAR_TYPE_DATE_LIST, VAR_TYPE_BOOLEAN_LIST, VAR_TYPE_DATA_GRID };
   /** The descriptions of the variable types, indexed by type code. */
   public static final String[] VAR_TYPE_DESCS = { "integer", "string", "boolean", "double", "date",
      "integer list", "string list", "double list", "date list", "boolean list", "data grid" };

   // IB Process types
   public static final int PROCESS_TYPE_UNKNOWN = -1;
   /**
    * Real process types start at 0. PROCESS_TYPE_UNKNOWN above is -1, the same value as
    * NOT_ASSIGNED_INT.
    */
   public static final int PROCESS_TYPE_CUSTOM = 0;
   public static final int PROCESS_TYPE_MODEL = 1;
   public static final int PROCESS_TYPE_READ_DATA = 2;
   public static final int PROCESS_TYPE_UPDATE_DATA = 3;
   public static final int PROCESS_TYPE_INSERT_DATA = 4;
   public static final int PROCESS_TYPE_SDM = 5;
   public static final int PROCESS_TYPE_WEB_SERVICE = 6;
   /** The process type codes, each with its description at the same index of PROCESS_TYPE_DESCS. */
   public static final int[] PROCESS_TYPES = { PROCESS_TYPE_CUSTOM, PROCESS_TYPE_MODEL,
      PROCESS_TYPE_READ_DATA, PROCESS_TYPE_UPDATE_DATA, PROCESS_TYPE_INSERT_DATA, PROCESS_TYPE_SDM,
      PROCESS_TYPE_WEB_SERVICE };
   /** The descriptions of the process types, indexed as PROCESS_TYPES. */
   public static final String[] PROCESS_TYPE_DESCS = { "custom", "model", "read data", "update data",
      "insert data", "sdm", "web service" };

   /**
    * Starts at 100, so these never collide with NODE_STATE values 0 to 5.
    */
   public static final int IBNODE_STATE_READY = 100;
   public static final int IBNODE_STATE_NOT_READY = 101;

   /**
    * Same texts as SPLIT_TYPE_PERCENTS and SPLIT_TYPE_DATA_ITEM.
    */
   public static final String BRANCH_TYPE_PERCENTS = "percents";
   public static final String BRANCH_TYPE_DATA_ITEM  = "dataItem";

   public static final String PERSIST_STATE_OK = "persistStateOK";
   public static final String PERSIST_STATE_CHANGED = "persistStateChanged";
   public static final String PERSIST_STATE_DELETED = "persistStateDeleted";

   public static final String STANDARD_REPLY_CONTEXT = "standardReplyContext";
   public static final String NOT_MARKED_FOR_DEPLOYMENT = "notMarkedForDeployment";
   public static final String MARKED_FOR_DEPLOYMENT = "MarkedForDeployment";


   /**
    * Some famous numbers that will be used in tracking
    */
   public static final long OFFSET_TRACK_SUBJ = 1;
   /**
    * Together with OFFSET_TRACK_SUBJ these are powers of ten: 1, 100 and 10000.
    */
   public static final long OFFSET_TRACK_BC = 100;
   public static final long OFFSET_TRACK_SK = 10000;
   public static final long OFFSET_SK_OCCUR = 1;
   public static final long OFFSET_SK_SKBASE = 10000;
   /**
    * 100000000000000 is 10^14, a decimal power rather than a bit pattern. It fits well within the
    * range of a long.
    */
   public static final long TRACK_CD_TRUNC_MASK = 100000000000000L;
   /**
    * 1000, one decimal place below OFFSET_SK_SKBASE.
    */
   public static final long OFFSET_COMM_SK_SKBASE = 1000;

   public static final int FIXMEPLEASE = 1;

   /** The operator types of a logic AND node, in the order of BusinessContextPromptResources.getLocalizedAndNodeRules. */
   public static final String[] AND_NODE_RULES = { LOGICAL_AND_NODE, INTERSECT_AND_NODE };

   /** The operator types of a logic OR node, in the order of BusinessContextPromptResources.getLocalizedOrNodeRules. */
   public static final String[] OR_NODE_RULES = { LOGICAL_OR_NODE, UNION_OR_NODE };

   /** A node's remainder setting: enabled, then disabled (the nodes test for "Disabled"). */
   public static final String[] ENABLED_DISABLED = { "Enabled", "Disabled" };
}
