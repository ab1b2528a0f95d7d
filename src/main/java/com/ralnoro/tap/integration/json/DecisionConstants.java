package com.ralnoro.tap.integration.json;

public abstract class DecisionConstants {

	public static final String DECISION = "decision";
	public static final String JOB = "job";
	public static final String DECISIONS_COLLECTION = "decisions";
	public static final String JOBS_COLLECTION = "jobs";
	public static final String RESOURCE_NAME = "decisionId";
	
	/**
	 * Wraps the resource name in braces, giving "{decisionId}". It has no leading slash, so
	 * DECISION_TEMPLATE adds one and the query forms use it bare.
	 */
	private static final String RESOURCE_TEMPLATE = "{" + RESOURCE_NAME + "}";
	public static final String DECISIONS_COLLECTION_MAPPING = "/" + DECISIONS_COLLECTION;
	public static final String JOBS_COLLECTION_MAPPING = "/" + JOBS_COLLECTION;
	
	public static final String DECISION_TEMPLATE = "/" + RESOURCE_TEMPLATE;
	/**
	 * Ends with "=" so callers append the id directly. DecisionDefinitionSummary builds the
	 * execute URI as "/jobs?decisionId=" plus the id.
	 */
	public static final String JOB_PARAM = RESOURCE_NAME + "=";
	public static final String JOB_TEMPLATE = RESOURCE_NAME + "=" + RESOURCE_TEMPLATE;
	
	public static final String PATH_MATCHER_TEMPLATE = "/**" + DECISIONS_COLLECTION_MAPPING + DECISION_TEMPLATE;
	/**
	 * Same value as JOB_TEMPLATE.
	 */
	public static final String PARAM_MATCHER_TEMPLATE = RESOURCE_NAME + "=" + RESOURCE_TEMPLATE;
	
	public static final String APPLICATION = "application";
	private static final String MEDIA_TYPE_DECISION = "vnd.sas.decision";
	private static final String MEDIA_TYPE_DECISION_REQUEST = "vnd.sas.decision.request";

	/**
	 * These forms lack the "application/" prefix that the public media types further down carry.
	 */
	public static final String MEDIA_TYPE_DECISION_JSON = MEDIA_TYPE_DECISION + "+json";
	public static final String MEDIA_TYPE_DECISION_REQUEST_JSON = MEDIA_TYPE_DECISION_REQUEST + "+json";
	private static final String MEDIA_TYPE_DECISION_XML = MEDIA_TYPE_DECISION + "+xml";
	private static final String MEDIA_TYPE_DECISION_REQUEST_XML = MEDIA_TYPE_DECISION_REQUEST + "+xml";

	/**
	 * The full media types are "application/" plus the vendor type. The XML and JSON variants then
	 * append "+xml" or "+json", so the request JSON type ends in ".request+json".
	 */
	public static final String MEDIA_TYPE_APPLICATION_DECISION_REQUEST = APPLICATION + "/" + MEDIA_TYPE_DECISION_REQUEST;
	public static final String MEDIA_TYPE_APPLICATION_DECISION = APPLICATION + "/" + MEDIA_TYPE_DECISION;
	public static final String MEDIA_TYPE_APPLICATION_DECISION_REQUEST_XML = MEDIA_TYPE_APPLICATION_DECISION_REQUEST + "+xml";
	public static final String MEDIA_TYPE_APPLICATION_DECISION_XML = MEDIA_TYPE_APPLICATION_DECISION + "+xml";
	public static final String MEDIA_TYPE_APPLICATION_DECISION_REQUEST_JSON = MEDIA_TYPE_APPLICATION_DECISION_REQUEST + "+json";
	public static final String MEDIA_TYPE_APPLICATION_DECISION_JSON = MEDIA_TYPE_APPLICATION_DECISION + "+json";

}
