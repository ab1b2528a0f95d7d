/*
 * Gathers string constants shared by the code that fills in and runs SAS templates: template file
 * names, table names given both bare and qualified with the work library, keys and link relation
 * names for CAS and compute resources, and the token names whose values are substituted into the
 * templates. The class has only static final fields and no behavior. Other code reads these
 * values, so changing one changes the file, table or token that code looks for.
 */
package com.ralnoro.analytics.datamining.provider;

/**
 * Constants used by the Advisor component templates.
 */
public class AdvisorConstants {

	// Template file names
	public final static String ADVISOR_TEMPLATE_FILE_NM = "runAdvisorTemplate.sas";
	/**
	 * Each *_FILE_NM value is a bare file name with no directory part.
	 */
	public final static String MANAGE_VARIABLES_TEMPLATE_FILE_NM = "manageVariablesTemplate.sas";
	public final static String MANAGE_VARIABLES_PROJECT_IMPORT_TEMPLATE_FILE_NM = "manageVariablesProjectImportTemplate.sas"; 
	public final static String MODEL_SCORE_TEMPLATE_FILE_NM = "modelScoreTemplate.sas";
	public final static String PARTITION_TEMPLATE_FILE_NM = "partitionTemplate.sas";
	public final static String MODEL_CREATE_METADATA_FILE_NM = "createMetadataFromModel.sas";
	public final static String RETRAINING_TEMPLATE_FILE_NM = "retrainingTemplate.sas";
	public final static String COMPONENT_DELETE_TEMPLATE_FILE_NM = "componentDeleteTemplate.sas";
	
	// Advisor related globals	
	public final static String ADVISOR_GLOBAL_METADATA_TABLE_NM = "globalMetadata";
	/**
	 * The WORK_ variants put the work library in front of the same member name, giving the
	 * two-level library.member form, so keep the member name of each pair in step.
	 */
	public final static String WORK_ADVISOR_GLOBAL_METADATA_TABLE_NM = "work.globalMetadata";
	public final static String MANAGE_VARIABLES_METADATA_TABLE_NM = "manageVariablesOverrides";
	public final static String TOKEN_METADATA_OVERRIDE_TABLE = "workMetadataOverrideTable";
	public final static String WORK_MANAGE_VARIABLES_METADATA_TABLE_NM = "WORK.manageVariablesOverrides";
	/**
	 * These hold key names and link relation names, not the IDs or links themselves.
	 */
	public final static String CAS_SERVER_ID = "serverId";
	public final static String CAS_SESSION_ID = "sessionId";
	public final static String CAS_LIB_ID = "caslibId";
	public final static String CAS_LINK_CREATE_SESSION = "createSession";
	public final static String CAS_LINK_CONNECTION = "connection";
	public final static String TABLE_SCOPE = "scope";
	public final static String TABLE_SCOPE_GLOBAL = "global";
	
	/**
	 * Link relation names and a compute context name, held as literal text with spaces and case as
	 * written.
	 */
	public static final String GET_JOB_LOG_REL = "log";
	public static final String GET_JOB_LOG_CONTENT_REL = "content";
	public static final String COMPUTE_LINK_STATE = "state";
	public static final String DATA_MINING_COMPUTE_CONTEXT = "Data Mining compute context";

	
	// Advisor component template macros
	public final static String TOKEN_PROJECT_ID = "projectId";
	public final static String TOKEN_PROJECT_NAME = "projectName";
	public final static String TOKEN_TABLE_NAME = "tableName";
	/**
	 * Holds the same text as ADVISOR_GLOBAL_METADATA_TABLE_NM, but the two are separate literals,
	 * so editing one does not change the other.
	 */
	public final static String TOKEN_GLOBAL_METADATA = "globalMetadata";
	public final static String TOKEN_WORK_GLOBAL_METATA_TABLE = "workGlobalMetadataTable";
	public final static String TOKEN_COMPONENT_ID = "componentId";
	public final static String TOKEN_TRAIN = "trainValue";
	public final static String TOKEN_TEST = "testValue";
	public final static String TOKEN_VALID = "validValue";
	public final static String TOKEN_PARTITION_METHOD = "partitionMethod";
	public final static String TOKEN_SAMPLING_ENABLED = "samplingEnabled";
	public final static String TOKEN_SAMPLING_PERCENTAGE = "samplingPercentage";
	/**
	 * These two are token values rather than token names: the single letters Y and N.
	 */
	public final static String TOKEN_VALUE_YES = "Y";
	public final static String TOKEN_VALUE_NO = "N";
	public final static String TOKEN_TRAIN_INPUTS = "trainInputs";
	public final static String TOKEN_MODEL_ATTRIBUTES = "modelAttributes";
	public final static String TOKEN_PARTITION_INFO = "partitionInfo";
	public final static String TOKEN_SCORECODE_INFO = "scoreCodeTable";
	public final static String TOKEN_DATA_PREP_INFO = "dataPrepCodeTable";
	public final static String TOKEN_MODEL_TRANSFORM_INPUT_INFO = "modelTransformInputs";
	public final static String TOKEN_MODEL_TRANSFORM_OUTPUT_INFO = "modelTransformOutputs";
	public static final String TOKEN_VARIABLE_TRANSFORMATION_METADATA_INFO = "variableTransformMetadata";
	public final static String TOKEN_MODEL_EVENT_LEVEL_INFO = "eventLevelsTable";
	public final static String TOKEN_MODEL_INTERACTION_INFO = "interactionsTable";

	/**
	 * Token names for the model and data prep identifiers.
	 */
	public final static String TOKEN_MODEL_ID = "modelId";	
	public final static String TOKEN_DATA_PREP_ID = "dataPrepId";	
	
}
