package com.ralnoro.tap.integration.json;

public abstract class DecisionDefinitionConstants {

	public static final String DECISION_DEFINITION = "decisionDefinition";
	public static final String DECISION_DEFINITION_SUMMARY = "decisionDefinitionSummary";
	/**
	 * The plural is formed by appending "s", giving "decisionDefinitions".
	 * DecisionDefinitionSummary puts the slash-prefixed form into its self links.
	 */
	public static final String RESOURCE_COLLECTION = DECISION_DEFINITION + "s";
	/**
	 * Same value as DecisionConstants.RESOURCE_NAME, so definition, decision and job URIs all key
	 * on the one decision id.
	 */
	public static final String RESOURCE_NAME = "decisionId";
	
	public static final String RESOURCE_COLLECTION_MAPPING = "/" + RESOURCE_COLLECTION;
	/**
	 * Unlike the template in DecisionConstants, this one carries its own leading slash.
	 */
	public static final String RESOURCE_TEMPLATE = "/{" + RESOURCE_NAME + "}";
	public static final String RESOURCE_MAPPING = RESOURCE_COLLECTION_MAPPING + RESOURCE_TEMPLATE;
	public static final String MATCHER_TEMPLATE = "/**" + RESOURCE_TEMPLATE;
	
	public static final String APPLICATION = "application";
	private static final String MEDIA_TYPE_DECISION_DEFINITION = "vnd.sas.decision.definition";
	/**
	 * The summary type is the definition type with ".summary" appended, so the two differ only by
	 * that segment.
	 */
	private static final String MEDIA_TYPE_DECISION_DEFINITION_SUMMARY = MEDIA_TYPE_DECISION_DEFINITION
			+ ".summary";

	private static final String MEDIA_TYPE_DECISION_DEFINITION_JSON = MEDIA_TYPE_DECISION_DEFINITION + "+json";
	private static final String MEDIA_TYPE_DECISION_DEFINITION_SUMMARY_JSON = MEDIA_TYPE_DECISION_DEFINITION_SUMMARY
			+ "+json";
	private static final String MEDIA_TYPE_DECISION_DEFINITION_XML = MEDIA_TYPE_DECISION_DEFINITION + "+xml";
	private static final String MEDIA_TYPE_DECISION_DEFINITION_SUMMARY_XML = MEDIA_TYPE_DECISION_DEFINITION_SUMMARY
			+ "+xml";

	/**
	 * Public types add the "application/" prefix. buildLinks sets the JSON variants of the summary
	 * and definition types on its two self links.
	 */
	public static final String MEDIA_TYPE_APPLICATION_DECISION_DEFINITION_SUMMARY = APPLICATION + "/"
			+ MEDIA_TYPE_DECISION_DEFINITION_SUMMARY;
	public static final String MEDIA_TYPE_APPLICATION_DECISION_DEFINITION = APPLICATION + "/"
			+ MEDIA_TYPE_DECISION_DEFINITION;
	public static final String MEDIA_TYPE_APPLICATION_DECISION_DEFINITION_SUMMARY_XML = MEDIA_TYPE_APPLICATION_DECISION_DEFINITION_SUMMARY
			+ "+xml";
	public static final String MEDIA_TYPE_APPLICATION_DECISION_DEFINITION_XML = MEDIA_TYPE_APPLICATION_DECISION_DEFINITION
			+ "+xml";
	public static final String MEDIA_TYPE_APPLICATION_DECISION_DEFINITION_SUMMARY_JSON = MEDIA_TYPE_APPLICATION_DECISION_DEFINITION_SUMMARY
			+ "+json";
	public static final String MEDIA_TYPE_APPLICATION_DECISION_DEFINITION_JSON = MEDIA_TYPE_APPLICATION_DECISION_DEFINITION
			+ "+json";

}
