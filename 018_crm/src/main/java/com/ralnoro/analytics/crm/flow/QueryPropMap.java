/*
 * Holds the string arguments of a query request in a HashMap while admitting only a fixed set of
 * key names. Callers fill it through put(String, String), which checks the key against that set
 * and signals a refusal through its return value instead of throwing.
 */
package com.ralnoro.analytics.crm.flow;

import java.util.HashMap;

/**
 * Properties map to build arguments for query request.
 * Only accepts String as key/value and keys are limited to preset value.
 */
public class QueryPropMap extends HashMap
{

	/**
     * Serial Version UID.
     */
    private static final long serialVersionUID = 4L;
	/**
	 * Returned by put when an entry is refused; callers detect a refusal by comparing the result
	 * with this constant.
	 */
	public static final String INVALID_ARGUMENT = "Invalid Argument";

	public static final String NODE_ID = "node_id";
	public static final String NODE_NAME = "node_name";
	public static final String CAMPAIGN_ID = "campaign_id";
	public static final String FLOW_ID = "flow_id";
	public static final String EXPORT_DEF_ID = "export_def_id";
	public static final String QUERY_TYPE = "query_type";
	public static final String OCCURRENCE_ID = "occurrence_id";
	public static final String OCCURRENCE = "occurrence";
	public static final String COUNT_ONLY = "count_only";
	public static final String EXPORT_INDEX = "export_index";
	public static final String EXPORT_SDM_DATASET = "export_sdm_dataset";
	public static final String PUBLISH_COMM_EXPORT_DATA = "CommunicationExportPublish"; // publish comm logging data
	/**
	 * put does not list this key, so put(String, String) refuses it.
	 */
	public static final String SKIP_UPDATE_COUNTS = "skipUpdateCounts";

	/**
	 * Values for the QUERY_TYPE entry; put does not check values against these.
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

	/**
	 * Stores the value only if the key is one of the accepted keys;
	 * otherwise returns INVALID_ARGUMENT.
	 */
	public Object put(String key, String value)
	{
	    if(key != null)
	    {
	        // A null value fails this test, since instanceof is false for null, so the entry is
	        // refused.
	        if(key instanceof String && value instanceof String )
	        {
	            if(key.equals(QueryPropMap.NODE_ID) ||
					key.equals(QueryPropMap.NODE_NAME) ||
					key.equals(QueryPropMap.CAMPAIGN_ID) ||
					key.equals(QueryPropMap.EXPORT_DEF_ID) ||
					key.equals(QueryPropMap.QUERY_TYPE) ||
					key.equals(QueryPropMap.OCCURRENCE_ID) ||
					key.equals(QueryPropMap.OCCURRENCE) ||
					key.equals(QueryPropMap.COUNT_ONLY) ||
					key.equals(QueryPropMap.FLOW_ID) ||
					key.equals(QueryPropMap.EXPORT_INDEX) ||
					key.equals(QueryPropMap.EXPORT_SDM_DATASET) ||
					key.equals(QueryPropMap.PUBLISH_COMM_EXPORT_DATA))
	            {
	                // Returns the prior value or null: on an empty map put(NODE_ID, "42") stores
	                // the entry and returns null, while put("foo", "x") changes nothing and
	                // returns INVALID_ARGUMENT.
	                return super.put(key, value);
	            }
	        }
	    }
		return QueryPropMap.INVALID_ARGUMENT;
	}
}
