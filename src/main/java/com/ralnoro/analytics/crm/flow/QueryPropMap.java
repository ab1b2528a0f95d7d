/*
 * Keeps query properties in a HashMap whose String-pair put stores only a fixed set of key names
 * and returns an error string for any other key. Because put(String,String) overloads rather than
 * overrides the inherited raw put, calls whose static argument types are not both String reach
 * HashMap directly and skip the key check.
 */
package com.ralnoro.analytics.crm.flow;

import java.util.HashMap;

/**
 * Class for encapsulating query properties 
 *
 */
@SuppressWarnings("rawtypes")
public class QueryPropMap extends HashMap {
	private static final long serialVersionUID = 0L + 4L;
	/**
	 * The value put returns in place of a previous value when it rejects a key.
	 */
	public static final String INVALID_ARGUMENT = "Invalid Argument";

	/**
	 * NODE_TYPE, SKIP_UPDATE_COUNTS and MONITOR_PUBLISH are not in put's accepted list, so the
	 * String-pair put rejects them.
	 */
	public static final String NODE_ID = "node_id";
	public static final String NODE_NAME = "node_name";
	public static final String NODE_TYPE = "node_type";
	public static final String CAMPAIGN_ID = "campaign_id";
	public static final String CAMPAIGN_CODE = "campaign_code";
	public static final String FLOW_ID = "flow_id";
	public static final String EXPORT_DEF_ID = "export_def_id";
	public static final String QUERY_TYPE = "query_type";
	public static final String OCCURRENCE_ID = "occurrence_id";
	public static final String EXECUTION_ID = "execution_id";
	public static final String COUNT_ONLY = "count_only";
	public static final String EXPORT_INDEX = "export_index";
	public static final String EXPORT_SDM_DATASET = "export_sdm_dataset";
	public static final String PUBLISH_COMM_EXPORT_DATA = "CommunicationExportPublish";
	public static final String SKIP_UPDATE_COUNTS = "skipUpdateCounts";
	public static final String CELL_ID = "mktCellID";
	public static final String MONITOR_ICON = "monitorIcon";
	public static final String MOMA_TABLE_EXPORT = "moma_table_export";
	public static final String PREVIEW_EXPORT = "preview_export";
	public static final String MONITOR_PUBLISH = "_publish";

	/**
	 * Values meant for the QUERY_TYPE key.
	 */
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
	public static final String QUERY_TYPE_TNG_UPL = "tng_upl";
	 
	/**
	 * For an accepted key, returns HashMap's previous value, or null. For example,
	 * put(NODE_ID,"n1") on an empty map stores the pair and returns null, while put(NODE_TYPE,"x")
	 * stores nothing and returns "Invalid Argument".
	 */
	public Object put(String key, String value) {
		if(key != null)
			if(key instanceof String && value instanceof String)
				if(key.equals(NODE_ID) || 
					key.equals(NODE_NAME) || 
					key.equals(CAMPAIGN_ID) || 
					key.equals(EXPORT_DEF_ID) || 
					key.equals(QUERY_TYPE) || 
					key.equals(OCCURRENCE_ID) || 
					key.equals(EXECUTION_ID) || 
					key.equals(COUNT_ONLY) ||
					key.equals(FLOW_ID) ||
					key.equals(EXPORT_INDEX) ||
					key.equals(EXPORT_SDM_DATASET) ||
					key.equals(PUBLISH_COMM_EXPORT_DATA) ||
					key.equals(CELL_ID) || 
					key.equals(MONITOR_ICON) || 
					key.equals(MOMA_TABLE_EXPORT) || 
					key.equals(PREVIEW_EXPORT))
					return super.put(key, value);
		// Reached for a null key or one outside the list, with the map unchanged.
		return INVALID_ARGUMENT;
	}
}
