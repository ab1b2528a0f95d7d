/*
 * Holds fixed string keys, one per kind of marketing object, for callers to pass when they use
 * namespace functions. The class has only public static final String fields, forty-five of them,
 * and no two share a value, so each key stands for exactly one kind.
 */
package com.ralnoro.analytics.crm.client;

/**
 * Provides public static string constants for Marketing Automation Objects
 * to be used primarily when invoking namespace functionality.
 */
public class CIObjects {

	/**
	 * Values are compared as exact strings, so case matters; most are camelCase starting in
	 * lowercase, as in businessContext.
	 */
	public static final String CI_AUDIENCE = "audience";
	public static final String CI_BUSINESS_CONTEXT = "businessContext";
	public static final String CI_CAMPAIGN = "campaign";
	public static final String CI_CAMPAIGN_MEMBER_RESERVATION = "campaignMemberReservation";
	public static final String CI_CAMPAIGN_DEFFINITION = "campaignDefinition";
	public static final String CI_CAMPAIGN_GROUP = "campaignGroup";
	/**
	 * Placed among the campaign group keys, though its value names a treatment campaign set; the
	 * order of the fields carries no meaning.
	 */
	public static final String CI_TREATMENT_CAMPAIGN_SET ="treatmentCampaignSet";
	public static final String CI_CAMPAIGN_GROUP_MEMBER_RESERVATION = "campaignGroupMemberReservation";
	public static final String CI_OPTIMIZATION_CAMPAIGN_GROUP = "optimizationCampaignGroup";
	public static final String CI_CAMPAIGN_GROUP_DEFINITION = "campaignGroupDefinition";
	public static final String CI_COMMUNICATION = "communication";
	public static final String CI_COMMUNICATION_DEFINITION = "communicationDefinition";
	public static final String CI_ENVIRONMENT_DATA = "environmentData";
	public static final String CI_EVENT = "event";
	public static final String CI_EXPORT_DEFINITION = "exportDefinition";
	public static final String CI_EXTRACT_DEFINITION = "extractDefinition";
	public static final String CI_FIELD_INFO_GROUP = "fieldInfoGroup";
	public static final String CI_FIELD_INFO_TAG = "fieldInfoTag";
	public static final String CI_FLOW = "flow";
	public static final String CI_IB_VARIABLE = "ibVariable";
	public static final String CI_IDENTIFIER = "identifier";
	public static final String CI_MASTER_SEED_TEMPLATE = "masterSeedTemplate";
	public static final String CI_METADATA_GENERATION = "metadataGeneration";
	public static final String CI_PROCESS = "process";
	public static final String CI_REPLY_DEFINITION = "replyDefinition";
	public static final String CI_RESPONSE_CHANNEL = "responseChannel";
	/**
	 * The value response is a key of its own, separate from responseChannel above, even though it
	 * is a prefix of it.
	 */
	public static final String CI_RESPONSE = "response";
	public static final String CI_SCENARIO = "scenario";
	public static final String CI_SEED_LIST = "seedList";
	public static final String CI_STATUS = "status";
	public static final String CI_SURROGATE_KEY = "surrogateKey";
	public static final String CI_TREATMENT = "treatment";
	public static final String CI_TREATMENT_CONTENT = "treatmentContent";
	public static final String CI_TREATMENT_MESSAGE = "treatmentMessage";
	public static final String CI_ASSOCIATION	= "association";
	public static final String CI_NOTIFICATION	= "notification";
	public static final String CI_DOCUMENT = "document";
	/**
	 * These three values are written wholly in lowercase, unlike the camelCase values around them,
	 * and must be matched in that exact spelling.
	 */
	public static final String CI_NODEDEFINITION = "nodedefinition";
	public static final String CI_CALCULATED_ITEM = "calculateditem";
	public static final String CI_REPORT_EXPORT = "reportexport";
	/**
	 * The last five keys, for decision, selection and treatment campaigns and for decision and
	 * selection diagrams, are separate from the plain campaign key above.
	 */
	public static final String CI_DECISION_CAMPAIGN = "decisionCampaign";
	public static final String CI_SELECTION_CAMPAIGN = "selectionCampaign";
	public static final String CI_TREATMENT_CAMPAIGN = "treatmentCampaign";
	public static final String CI_DECISION_DIAGRAM = "decisionDiagram";
	public static final String CI_SELECTION_DIAGRAM = "selectionDiagram";


}
