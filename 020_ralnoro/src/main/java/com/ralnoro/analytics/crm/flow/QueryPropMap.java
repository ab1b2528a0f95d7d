package com.ralnoro.analytics.crm.flow;

import java.util.HashMap;

/**
 * This class extends HashMap, adding a put(String, String) that validates
 * keys and values before storing them.  Gets are delegated unaltered to HashMap.
 */
public class QueryPropMap extends HashMap 
{
   /**
    * Changing this value makes previously serialized maps fail to deserialize.
    */
   private static final long serialVersionUID = 4;
   public static final String INVALID_ARGUMENT = "Invalid Argument";   
   public static final String NODE_ID = "node_id";
   public static final String NODE_NAME = "node_name";
   public static final String CAMPAIGN_ID = "campaign_id";
   public static final String FLOW_ID = "flow_id";
   public static final String EXPORT_DEF_ID = "export_def_id";
   public static final String QUERY_TYPE = "query_type";
   public static final String OCCURRENCE_ID = "occurrence_id";
   public static final String EXECUTION_ID = "execution_id";
   public static final String COUNT_ONLY = "count_only";
   public static final String EXPORT_INDEX = "export_index";
   public static final String EXPORT_SDM_DATASET = "export_sdm_dataset";
   public static final String PUBLISH_COMM_EXPORT_DATA = "CommunicationExportPublish";
   /**
    * Property key telling the handler to skip the update of the counts.
    * It is not accepted by put(String, String).
    */
   public static final String SKIP_UPDATE_COUNTS = "skipUpdateCounts";
   
   /**
    * Cell ID key
    */
   public static final String CELL_ID = "mktCellID";
   
   public static final String MONITOR_ICON = "monitorIcon";
   public static final String MOMA_TABLE_EXPORT = "moma_table_export";
   public static final String PREVIEW_EXPORT = "preview_export";   

   public static final String MONITOR_PUBLISH = "_publish";

   public static final String QUERY_TYPE_EXPORT = "export";   
   public static final String QUERY_TYPE_CONTACT_HISTORY = "contact_history";
   public static final String QUERY_TYPE_DYNAMIC_TREATMENT = "dynamic_treatment";
   public static final String QUERY_TYPE_WIDEN = "widen";
   public static final String QUERY_TYPE_PUBLISH = "publish";
   public static final String QUERY_TYPE_REFINEMENT = "refinement";
   public static final String QUERY_TYPE_IGNREFINEMENT = "ignore_refinement";
   public static final String QUERY_TYPE_HIDDEN_TABLE = "hidden_table";
   public static final String QUERY_TYPE_PASS_COUNT = "pass_count";
   public static final String QUERY_TYPE_MOMA_NODELESS = "moma_nodeless";
   public static final String QUERY_TYPE_CONTROL_GROUP = "control_group";
   public static final String QUERY_TYPE_PARENT_PROVIDED_CONTROL_GROUP = "parent_provided_control_group";
   public static final String QUERY_TYPE_PLACEHOLDER = "dependency_only";

   /**
    * Stores the value if the key is one of the accepted keys; otherwise
    * returns INVALID_ARGUMENT without storing anything.
    */
   public Object put(String key, String value)
   {
      
      // Rejections are returned as INVALID_ARGUMENT, never thrown, so callers must compare the
      // result with it. This overloads rather than overrides HashMap.put(Object, Object), so a
      // call whose arguments are not statically typed String reaches the inherited put without
      // these checks.
      if (key==null)  //can't test for right type since it is already cast to type String.
      {
         return INVALID_ARGUMENT;
      }
      else if (! (key instanceof String) || !(value instanceof String))
      {
         return INVALID_ARGUMENT;
      }

      // This is the list of accepted keys. SKIP_UPDATE_COUNTS and MONITOR_PUBLISH are not in it,
      // and a new key constant is rejected until it is added here.
      if (        !key.equals(NODE_ID)
               && !key.equals(NODE_NAME)
               && !key.equals(CAMPAIGN_ID)
               && !key.equals(EXPORT_DEF_ID)
               && !key.equals(QUERY_TYPE)
               && !key.equals(OCCURRENCE_ID)
               && !key.equals(EXECUTION_ID)
               && !key.equals(COUNT_ONLY)
               && !key.equals(FLOW_ID)
               && !key.equals(EXPORT_INDEX)
               && !key.equals(EXPORT_SDM_DATASET)
               && !key.equals(PUBLISH_COMM_EXPORT_DATA)
               && !key.equals(CELL_ID)
               && !key.equals(MONITOR_ICON)
               && !key.equals(MOMA_TABLE_EXPORT)
               && !key.equals(PREVIEW_EXPORT))

      {
         return INVALID_ARGUMENT;
      }
      // Returns the previous value for the key, or null if there was none, as HashMap does.
      return super.put(key, value);
   }
}
