package com.ralnoro.analytics.datamining.provider;

import java.nio.charset.Charset;

/**
 * The values here are fixed identifiers, paths and patterns, so the warning about string literals
 * that are not externalized is turned off for the whole class.
 */
@SuppressWarnings("nls")
public class DataMiningConstants {

    public static final String REL_API_META = "apiMeta";

    public static final String DATAMINING_PROVIDER_ID = "datamining";

    /**
     * Root path of the service; DEFAULT_IMAGE is built under it, giving
     * "/dataMining/images/default.svg".
     */
    public static final String SERVICE_CONTEXT_PATH = "/dataMining";

    /**
     * A second root, separate from SERVICE_CONTEXT_PATH; MODEL_SERVICE_ENDPOINT repeats this text
     * as a literal, so a change here must be copied there by hand.
     */
    public static final String MODEL_SERVICE_CONTEXT_PATH = "/dataMiningModels";

    public static final String GATEWAY_OPERATION_URI_PARAMETER = "gatewayOperation";

    public static final String CODE_TYPE_URI_PARAMETER = "type";

    /**
     * Typed out rather than built from CODE_TYPE_URI_PARAMETER, so renaming that parameter will
     * not change this placeholder; both must keep the word "type".
     */
    public static final String CODE_TYPE_URI_REPLACE_PARAMETER = "{type}";

    public static final String VALIDATE_URI_PARAMETER = "validate";

    public static final String PROVIDER_DETAILS_REL_NAME = "analyticsProviderDetails";

    /**
     * The slash-prefixed rel name, "/analyticsProviderDetails", so the link relation and the path
     * segment carry the same word and change together.
     */
    public static final String PROVIDER_DETAILS_ENDPOINT_URI = "/" + PROVIDER_DETAILS_REL_NAME;

    public static final String PROJECT_ENDPOINT_REL_NAME = "projects";

    public static final String PROJECT_ENDPOINT_URI = "/" + PROJECT_ENDPOINT_REL_NAME;

    public static final String PROJECT_ID_TOKEN = "projectId";

    /**
     * Built from PROJECT_ID_TOKEN, giving "{projectId}", and the URI form below gives
     * "/{projectId}"; code that fills a template must replace this exact braced text.
     */
    public static final String PROJECT_ID_REPLACE_TOKEN = "{" + PROJECT_ID_TOKEN + "}";

    public static final String PROJECT_ID_URI_TOKEN = "/" + PROJECT_ID_REPLACE_TOKEN;

    public static final String VARIABLE_METADATA_ENDPOINT_REL_NAME = "variableMetadata";

    public static final String VARIABLE_METADATA_ENDPOINT_URI = "/" + VARIABLE_METADATA_ENDPOINT_REL_NAME;

    public static final String CREATE_GLOBAL_METADATA_REL_NAME = "createGlobalMetadata";

    public static final String GLOBAL_METADATA_REL_NAME = "globalMetadata";

    public static final String GLOBAL_METADATA_ENDPOINT_URI = VARIABLE_METADATA_ENDPOINT_URI + "/@global";

    public static final String REL_PROJECT_METADATA = "projectMetadata";

    public static final String PARTITION_SETTINGS_ENDPOINT_REL_NAME = "partitionSettings";

    public static final String PARTITION_SETTINGS_ENDPOINT_URI = "/" + PARTITION_SETTINGS_ENDPOINT_REL_NAME;

    public static final String SAMPLING_SETTINGS_ENDPOINT_REL_NAME = "samplingSettings";

    public static final String SAMPLING_SETTINGS_ENDPOINT_URI = "/"  + SAMPLING_SETTINGS_ENDPOINT_REL_NAME;

    /**
     * Written final static rather than static final; the modifier order has no effect in Java, so
     * these behave like the other constants.
     */
    public final static String CLASSIFICATION_CUTOFF_SETTINGS_ENDPOINT_REL_NAME = "classificationCutoffSettings";

    public final static String CLASSIFICATION_CUTOFF_SETTINGS_ENDPOINT_URI = "/" + CLASSIFICATION_CUTOFF_SETTINGS_ENDPOINT_REL_NAME;

    public static final String PARTITION_REPORT_ENDPOINT_REL_NAME = "partitionReport";

    public static final String PARTITION_REPORT_ENDPOINT_URI = "/" + PARTITION_REPORT_ENDPOINT_REL_NAME;

    public static final String PIPELINE_ENDPOINT_REL_NAME = "pipelines";

    public static final String PIPELINE_ENDPOINT_URI = "/" + PIPELINE_ENDPOINT_REL_NAME;

    public static final String PIPELINE_ID_TOKEN = "pipelineId";

    public static final String PIPELINE_ID_REPLACE_TOKEN = "{" + PIPELINE_ID_TOKEN + "}";

    /**
     * Gives "/{pipelineId}", which after PIPELINE_ENDPOINT_URI addresses a single pipeline as
     * "/pipelines/{pipelineId}".
     */
    public static final String PIPELINE_ID_URI_TOKEN = "/" + PIPELINE_ID_REPLACE_TOKEN;
    
    public static final String JOBS_ENDPOINT_REL_NAME = "jobs";

    public static final String JOBS_ENDPOINT_URI = "/" + JOBS_ENDPOINT_REL_NAME;

    public static final String LOGS_ENDPOINT_REL_NAME = "logs";

    public static final String LOGS_ENDPOINT_URI = "/" + LOGS_ENDPOINT_REL_NAME;

    public final static String DEFAULT_PIPELINE_TEMPLATE_REL_NAME = "defaultPipelineTemplate";

    public final static String DEFAULT_PIPELINE_TEMPLATE_ENDPOINT_URI = "/" + DEFAULT_PIPELINE_TEMPLATE_REL_NAME;

    /**
     * Unlike most paths here it has no separate rel-name constant, so its segment text exists only
     * in this literal.
     */
    public static final String ENSEMBLE_CONNECTIONS_ENDPOINT_URI = "/ensembleConnections";

    public static final String COMPONENT_ID_TOKEN = "componentId";

    public static final String COMPONENT_ID_REPLACE_TOKEN = "{" + COMPONENT_ID_TOKEN + "}";

    public static final String COMPONENT_ID_URI_TOKEN = "/" + COMPONENT_ID_REPLACE_TOKEN;

    public static final String MANAGE_VARIABLES_LINK_REL = "interactiveManageVariables";

    public static final String DOWNLOAD_SCORE_CODE_LINK_REL = "interactiveDownloadScoreCode";

    public static final String DOWNLOAD_COMPONENT_CODE_LINK_REL = "interactiveDownloadComponentCode";

    public static final String ADD_MODELS_TO_ENSEMBLE_LINK_REL = "interactiveAddModelsToEnsemble";

    public static final String REMOVE_MODELS_FROM_ENSEMBLE_LINK_REL = "interactiveRemoveModelsFromEnsemble";

    public static final String IS_DIRTY_PRED_NODE_URI_PARAMETER = "predNodeId";

    /**
     * A braced literal with no bare-name constant behind it; the URI form below prefixes a slash,
     * giving "/{nodeId}".
     */
    public static final String IS_DIRTY_NODE_ID_REPLACE_TOKEN = "{nodeId}";

    public static final String IS_DIRTY_NODE_ID_REPLACE_URI_TOKEN = "/" + IS_DIRTY_NODE_ID_REPLACE_TOKEN;

    public static final String IS_DIRTY_ENDPOINT_URI = "/dirty";

    /**
     * Built from the query parameter name, giving "{predNodeId}", so the parameter and its
     * template token always read the same.
     */
    public static final String IS_DIRTY_PRED_NODE_URI_PARAMETER_REPLACE_TOKEN = "{" + IS_DIRTY_PRED_NODE_URI_PARAMETER + "}";

    public static final String RESULTS_REL_NAME = "results";

    public static final String RESULTS_ENDPOINT_URI = "/" + RESULTS_REL_NAME;

    public static final String PIPELINE_COMPARE_RESULTS_PARAMETER = "pipelineCompare";

    /**
     * Carries its own question mark and a fixed value, giving "?pipelineCompare=true"; it fits
     * only a path that has no query string yet, and it cannot express any other value.
     */
    public static final String PIPELINE_COMPARE_RESULTS_URI_PARAMETER = "?" + PIPELINE_COMPARE_RESULTS_PARAMETER + "=true";

    public static final String HOLDOUT_RESULTS_REL_NAME = "holdoutResults";

    public static final String HOLDOUT_RESULTS_ENDPOINT_URI = "/" + HOLDOUT_RESULTS_REL_NAME;
    
    public static final String MAPPED_CODE_REL_NAME = "mappedCode";

    public static final String MAPPED_CODE_ENDPOINT_URI = "/" + MAPPED_CODE_REL_NAME;

    public static final String SCORE_DEFINITION_REL_NAME = "scoreDefinition";
    
    public static final String SCORE_DEFINITION_ENDPOINT_URI = "/" + SCORE_DEFINITION_REL_NAME;

    public static final String SAMPLE_SCORING_CODE_REL_NAME = "modelScoringSampleCode";

    public static final String SAMPLE_SCORING_CODE_ENDPOINT_URI = "/" + SAMPLE_SCORING_CODE_REL_NAME;
    
    public static final String HOLDOUT_DATA_URI_PARAMETER = "holdoutDataUri";

    /**
     * Gives "{holdoutDataUri}", matching the parameter name above character for character.
     */
    public static final String HOLDOUT_DATA_URI_PARAMETER_REPLACE_TOKEN = "{" + HOLDOUT_DATA_URI_PARAMETER + "}";
    
    public static final String MODEL_ENDPOINT_REL_NAME = "models";

    public static final String MODEL_ENDPOINT_URI = "/" + MODEL_ENDPOINT_REL_NAME;

    public static final String MODEL_DETAILED_COLLECTION_REL_NAME = "modelsDetailed";

    public static final String MODEL_CHAMPION_STATUS_REL_NAME = "championStatus";

    public static final String MODEL_CHAMPION_STATUS_ENDPOINT_URI = "/" + MODEL_CHAMPION_STATUS_REL_NAME;

    public static final String MODEL_ID_TOKEN = "modelId";

    public static final String MODEL_ID_REPLACE_TOKEN = "{" + MODEL_ID_TOKEN + "}";

    /**
     * Gives "/{modelId}", appended after MODEL_ENDPOINT_URI to address one model as
     * "/models/{modelId}".
     */
    public static final String MODEL_ID_URI_TOKEN = "/" + MODEL_ID_REPLACE_TOKEN;

    public static final String MODEL_REGISTRATION_ID_TOKEN = "registrationId";

    public static final String MODEL_REGISTRATION_ID_REPLACE_TOKEN = "{" + MODEL_REGISTRATION_ID_TOKEN + "}";

    /**
     * Gives "/{registrationId}", built from MODEL_REGISTRATION_ID_TOKEN like the model token
     * above.
     */
    public static final String MODEL_REGISTRATION_ID_URI_TOKEN = "/" + MODEL_REGISTRATION_ID_REPLACE_TOKEN;

    public static final String MODEL_REGISTRATION_EPHEMERAL_PARAMETER = "ephemeral";

    public static final String MODEL_UNPIN_REL = "unpin";

    /**
     * The placeholder is typed out instead of taken from MODEL_ID_REPLACE_TOKEN; it must still
     * read "{modelId}" for the same substitution to fill it, and a rename of MODEL_ID_TOKEN does
     * not reach it.
     */
    public static final String MODEL_SCORE_ENDPOINT = "/{modelId}/scoreExecutions";

    /**
     * Equal in text to MODEL_SERVICE_CONTEXT_PATH + MODEL_ENDPOINT_URI but written as one literal,
     * so the three values are kept consistent only by hand.
     */
    public static final String MODEL_SERVICE_ENDPOINT = "/dataMiningModels/models";

    public static final String ENUMERATIONS_ENDPOINT_REL_NAME = "enumerations";

    public static final String ENUMERATIONS_ENDPOINT_URI = "/" + ENUMERATIONS_ENDPOINT_REL_NAME;

    public static final String MACRO_VARIABLES_ENDPOINT_URI = "/macroVariables";

    public static final String MACRO_PROPERTIES_FILENAME = "macros.properties";

    /**
     * Derived from the bare name with a leading slash, giving "/macros.properties", so renaming
     * the file needs a change to the bare name only; the macro-variables pair below works the same
     * way.
     */
    public static final String MACRO_PROPERTIES_FILENAME_PATH = "/" + MACRO_PROPERTIES_FILENAME;

    public static final String MACRO_VARIABLES_PROPERTIES_FILENAME = "macrovars.properties";

    public static final String MACRO_VARIABLES_PROPERTIES_FILENAME_PATH = "/" + MACRO_VARIABLES_PROPERTIES_FILENAME;

    public static final String COMPONENTS_ENDPOINT_REL_NAME = "components";

    public static final String COMPONENTS_ENDPOINT_URI = "/" + COMPONENTS_ENDPOINT_REL_NAME;

    public static final String START_PROJECT_CREATION_REL = "startProjectCreation";

    public static final String FINISH_PROJECT_CREATION_REL = "finishProjectCreation";

    /**
     * A query suffix with its own question mark and an unfilled "{import}" placeholder; the braced
     * token must be replaced before the link is used, and the suffix only fits a URI with no query
     * yet.
     */
    public static final String CREATE_FROM_IMPORT_LINK_SUFFIX = "?createFromImport={import}";

    public static final String PRE_CREATE_PIPELINE_REL = "preCreatePipeline";

    public static final String PRE_PATCH_PIPELINE_REL = "prePatchPipeline";

    public static final String START_PROJECT_DELETE_REL = "startProjectDelete";

    /**
     * The rel value "finishProjectRead" and the path "/postProjectRead" share no word, so neither
     * can be derived from the other and each must be changed on its own.
     */
    public static final String POST_PROJECT_READ_REL = "finishProjectRead";

    public static final String POST_PROJECT_READ_URI= "/postProjectRead";

    public static final String CREATE_MODEL_REL_NAME = "createModel";

    public static final String COMPARE_SETTINGS_REL_NAME = "compareSettings";

    public static final String COMPARE_SETTINGS_ENDPOINT_URI = "/" + COMPARE_SETTINGS_REL_NAME;

    public static final String COMPARE_CONTEXT_REL_NAME = "compareContext";

    public static final String COMPARE_CONTEXT_ENDPOINT_URI = "/" + COMPARE_CONTEXT_REL_NAME;

    /**
     * Same text as PIPELINE_POST_UPDATE_REL, "pipelinePostUpdate", but a separate literal, so
     * changing one leaves the other as it was.
     */
    public static final String PIPELINE_POST_UPDATE_URI_PARAMETER_NAME = "pipelinePostUpdate";

    public static final String SAVE_DATA_URI_REL_NAME = "saveDataUri";

    public static final String UPDATE_SAVE_DATA_URI_REL_NAME = "updateSaveDataUri";

    /**
     * Typed out as "{saveDataUri}" rather than built from SAVE_DATA_URI_REL_NAME; the two share
     * their text only by hand.
     */
    public static final String SAVE_DATA_URI_REPLACE_TOKEN = "{saveDataUri}";

    public static final String SAVE_DATA_URI_ENDPOINT_URI = "/" + SAVE_DATA_URI_REL_NAME;

    public static final String REQUEST_PARAM_CASLIB_URI = "casLibUri";

    /**
     * Gives "{casLibUri}"; the replace tokens for retraining state, data URI and input pipeline
     * URI below are built the same way from their parameter names.
     */
    public static final String REQUEST_PARAM_CASLIB_URI_REPLACE_TOKEN = "{" + REQUEST_PARAM_CASLIB_URI + "}";

    public static final String REQUEST_PARAM_RETRAINING_STATE = "retrainingState";

    public static final String REQUEST_PARAM_RETRAINING_STATE_REPLACE_TOKEN = "{" + REQUEST_PARAM_RETRAINING_STATE + "}";

    /**
     * Defined from the request parameter name, so the property key is always "retrainingState" as
     * well; RETRAINING_STATE_REL holds the same text as a separate literal that does not follow a
     * rename.
     */
    public static final String PROJECT_RETRAINING_STATE_PROPERTY_KEY = REQUEST_PARAM_RETRAINING_STATE;

    public static final String REQUEST_PARAM_DATA_URI = "dataUri";

    public static final String REQUEST_PARAM_DATA_URI_REPLACE_TOKEN = "{" + REQUEST_PARAM_DATA_URI + "}";

    public static final String REQUEST_PARAM_INPUT_PIPELINE_URI = "inputPipelineUri";

    public static final String REQUEST_PARAM_INPUT_PIPELINE_URI_REPLACE_TOKEN = "{" + REQUEST_PARAM_INPUT_PIPELINE_URI + "}";

    public static final String PIPELINE_POST_READ_REL = "pipelinePostRead";

    public static final String PIPELINE_POST_UPDATE_REL = "pipelinePostUpdate";

    public static final String PIPELINE_POST_CREATE_REL = "pipelinePostCreate";

    public static final String COMPONENT_POST_READ_REL = "componentPostRead";

    public static final String COMPONENT_PRE_UPDATE_REL = "componentPreUpdate";

    public static final String PIPELINE_PRE_RUN_REL = "pipelinePreRun";
    
    public static final String PIPELINE_VALIDATION_URI = "/validation";

    public static final String PIPELINE_COMPARE_REL = "pipelineComparisonTable";

    public static final String VALIDATION_MODEL_VALIDATIONS_ENDPOINT_URI = "/validations";
    
    public static final String SCORECODE_MEDIA_TYPE = "application/x-sas";

    /**
     * A String.format pattern with one %s; formatting it with "abc" gives "score_code_abc.zip".
     */
    public static final String SCORE_CODE_ZIP_FILE_FORMAT = "score_code_%s.zip";

    public static final String ZIP_FILE_MEDIA_TYPE = "application/zip";

    public static final String STARTUP_CODE = "startupCode";

    public static final String STARTUP_CODE_ENDPOINT_URI = "/" + STARTUP_CODE;

    public static final String DATA_PLAN = "dataPlan";

    /**
     * Same text as DATA_PLAN but its own literal; DATA_PLAN_ENDPOINT_URI is derived from
     * DATA_PLAN, not from this rel.
     */
    public static final String DATA_PLAN_REL = "dataPlan";

    public static final String DATA_PLAN_ENDPOINT_URI = "/" + DATA_PLAN;

    public static final String PROJECT_IMPORT_REL = "importProject";

    public static final String PROJECT_EXPORT_REL = "exportProject";

    public static final String PROJECT_IMPORT_EXPORT_URI = "/archivedProject";

    public final static String SAS_CODE_DEBUG_OPTIONS = "sasCodeDebugOptions";

    public final static String SAS_CODE_DEBUG_OPTIONS_ENDPOINT_URI = "/" + SAS_CODE_DEBUG_OPTIONS;

    public static final String FLOW_PROPERTIES = "flowProperties";

    public static final String FLOW_PROPERTIES_ENDPOINT_URI = "/" + FLOW_PROPERTIES;

    public static final String SCORE_CODE_REL = "scoreCode";

    public static final String SCORE_CODE_ENDPOINT_URI = "/" + SCORE_CODE_REL;

    public static final String COMPONENT_CODE_REL = "componentCode";

    public static final String COMPONENT_CODE_ENDPOINT_URI = "/" + COMPONENT_CODE_REL;

    public static final String ENUMERATION_COLLECTION_NAME = "enumerationCollection";

    public static final String ENUMERATION_GROUP_IMPUTE = "IMPUTE";

    public static final String ENUMERATION_GROUP_LEVEL = "LEVEL";

    public static final String ENUMERATION_GROUP_ORDER = "ORDER";

    public static final String ENUMERATION_GROUP_ROLE = "ROLE";

    public static final String ENUMERATION_GROUP_TRANSFORM = "TRANSFORM";

    public static final String ENUMERATION_GROUP_TYPE = "TYPE";

    public static final String ENUMERATION_GROUP_PIPELINE_POLICY = "PIPELINE_POLICY";

    public static final String ENUMERATION_GROUP_PARTITION_METHOD = "PARTITION_METHOD";

    public static final String ENUMERATION_GROUP_TEMPLATE_GROUP = "TEMPLATE_GROUP";

    public static final String ENUMERATION_GROUP_CLASS_STATISTIC = "CLASS_STATISTIC";

    public static final String ENUMERATION_GROUP_INTERVAL_STATISTIC = "INTERVAL_STATISTIC";

    public static final String ENUMERATION_GROUP_SELECTION_TABLE = "SELECTION_TABLE";

    public static final String ENUMERATION_GROUP_DEPTH = "DEPTH";

    public static final String ENUMERATION_GROUP_CUTOFF = "CUTOFF";

    public static final String ENUMERATION_GROUP_RETRAIN_SAMPLE_CODE_TYPE = "RETRAIN_SAMPLE_CODE_TYPE";

    /**
     * Every other group here holds its constant's name after ENUMERATION_GROUP_, but this value is
     * "INTERACTIVE_LINKS", without the _TYPE ending.
     */
    public static final String ENUMERATION_GROUP_INTERACTIVE_LINKS_TYPE = "INTERACTIVE_LINKS";

    public static final String ENUMERATION_GROUP_TERMINAL_COMPONENTS = "TERMINAL_COMPONENTS";

    public static final String ENUMERATION_GROUP_RETRAINING_STATE = "RETRAINING_STATE";

    public static final String MEDIA_TYPE_APPLICATION_JSON = "application/json";

    public static final String ACCEPT_ITEM_HEADER = "Accept-Item";

    /**
     * From here to the results database password entry, each identifier's value is the same text
     * as its constant name, so a search for either finds both.
     */
    public static final String DATAMINING_CONFIGURATION_PROPERTIES_ID = "DATAMINING_CONFIGURATION_PROPERTIES_ID";

    public static final String CODE_FOLDER_CONFIGURATION_PROPERTY_ID = "CODE_FOLDER_CONFIGURATION_PROPERTY_ID";

    public static final String SAS_GLOBAL_STARTUP_CODE_ID = "SAS_GLOBAL_STARTUP_CODE_ID";

    public static final String CAS_LIB_CONFIGURATION_PROPERTY_ID = "CAS_LIB_CONFIGURATION_PROPERTY_ID";

    public static final String DATAMINING_RESULTS_DATABASE_CONFIGURATION_PROPERTIES_ID = "DATAMINING_RESULTS_DATABASE_CONFIGURATION_PROPERTIES_ID";

    public static final String RESULTS_DATABASE_SERVER_CONFIGURATION_PROPERTY_ID = "RESULTS_DATABASE_SERVER_CONFIGURATION_PROPERTY_ID";

    public static final String RESULTS_DATABASE_PORT_CONFIGURATION_PROPERTY_ID = "RESULTS_DATABASE_PORT_CONFIGURATION_PROPERTY_ID";

    public static final String RESULTS_DATABASE_NAME_CONFIGURATION_PROPERTY_ID = "RESULTS_DATABASE_NAME_CONFIGURATION_PROPERTY_ID";

    public static final String RESULTS_DATABASE_SCHEMA_CONFIGURATION_PROPERTY_ID = "RESULTS_DATABASE_SCHEMA_CONFIGURATION_PROPERTY_ID";

    public static final String RESULTS_DATABASE_USER_CONFIGURATION_PROPERTY_ID = "RESULTS_DATABASE_USER_CONFIGURATION_PROPERTY_ID";

    public static final String RESULTS_DATABASE_PASSWORD_CONFIGURATION_PROPERTY_ID = "RESULTS_DATABASE_PASSWORD_CONFIGURATION_PROPERTY_ID";

    public static final String PREFERENCES_SERVICE_NAME = "preferences";

    public static final String PREFERENCES_CREATE_SINGLE_SERVICE_NAME = "createPreference";

    public static final String PREFERENCE_UPDATE_NAME = "update";

    public static final String PREFERENCES_ROOT_CONTEXT_NAME = "/" + PREFERENCES_SERVICE_NAME;

    /**
     * Matches every preference id starting with 'DATAMINING_PARTITION', which covers the five
     * PREFERENCE_KEY_DATAMINING_PARTITION_ keys below; a key renamed away from that prefix would
     * drop out of the result.
     */
    public static final String GET_USER_PREFERENCES_FOR_PARTITION_SETTINGS_FILTER = "startsWith(id, 'DATAMINING_PARTITION')";

    /**
     * Covers the five DATAMINING_COMPARE_ keys below; the compare cutoff key sits under this
     * prefix, apart from the classification cutoff prefix further down.
     */
    public static final String GET_USER_PREFERENCES_FOR_COMPARE_SETTINGS_FILTER = "startsWith(id, 'DATAMINING_COMPARE')";
    
    public static final String GET_USER_PREFERENCES_FOR_SAMPLING_SETTINGS_FILTER = "startsWith(id, 'DATAMINING_SAMPLING')";

    /**
     * Matches the two DATAMINING_CLASSIFICATION_CUTOFF_ keys, enabled and value; the compare
     * cutoff key does not start with this prefix and is not returned.
     */
    public static final String GET_USER_PREFERENCES_FOR_CLASSIFICATION_CUTOFF_SETTINGS_FILTER = "startsWith(id, 'DATAMINING_CLASSIFICATION_CUTOFF')";

    /**
     * The debug-options filter uses the logging prefix, which matches the four DATAMINING_LOGGING_
     * keys below.
     */
    public static final String GET_USER_PREFERENCES_FOR_DEBUG_OPTIONS_FILTER = "startsWith(id, 'DATAMINING_LOGGING')";
    
    /**
     * Starts with none of the prefixes in the filters above, so none of those filters returns it.
     */
    public static final String PREFERENCE_KEY_DATAMINING_DEFAULT_PIPELINE_TEMPLATE = "DATAMINING_DEFAULT_PIPELINE_TEMPLATE";

    /**
     * Camel-case settings fields, each paired with an upper-case preference key below, for example
     * partitionPropertyTrain with DATAMINING_PARTITION_TRAIN; nothing in this class ties a field
     * to its key.
     */
    public static final String PARTITION_ENABLED = "partitionEnabled";

    public static final String PARTITION_PROPERTY_TRAIN = "partitionPropertyTrain";

    /**
     * Its preference key says VALIDATE while this value says Valid, so one cannot be made from the
     * other by changing case.
     */
    public static final String PARTITION_PROPERTY_VALID = "partitionPropertyValid";

    public static final String PARTITION_PROPERTY_TEST = "partitionPropertyTest";

    public static final String PARTITION_METHOD = "partitionMethod";

    public static final String PREFERENCE_KEY_DATAMINING_PARTITION_ENABLED = "DATAMINING_PARTITION_ENABLED";

    public static final String PREFERENCE_KEY_DATAMINING_PARTITION_TRAIN = "DATAMINING_PARTITION_TRAIN";

    public static final String PREFERENCE_KEY_DATAMINING_PARTITION_VALIDATE = "DATAMINING_PARTITION_VALIDATE";

    public static final String PREFERENCE_KEY_DATAMINING_PARTITION_TEST = "DATAMINING_PARTITION_TEST";

    public static final String PREFERENCE_KEY_DATAMINING_PARTITION_METHOD = "DATAMINING_PARTITION_METHOD";
    
    public static final String PREFERENCE_KEY_DATAMINING_LOGGING_ENABLE_DEBUG = "DATAMINING_LOGGING_ENABLE_DEBUG";
    
    public static final String PREFERENCE_KEY_DATAMINING_LOGGING_RESOLVE_MACRO_VARIABLES = "DATAMINING_LOGGING_RESOLVE_MACRO_VARIABLES";
    
    public static final String PREFERENCE_KEY_DATAMINING_LOGGING_ADD_TIMINGS_AND_HEADERS = "DATAMINING_LOGGING_ADD_TIMINGS_AND_HEADERS";
    
    public static final String PREFERENCE_KEY_DATAMINING_LOGGING_RETAIN_TEMPORARY_TABLES = "DATAMINING_LOGGING_RETAIN_TEMPORARY_TABLES";
    
    public static final String SAMPLING_ENABLED = "samplingEnabled";
    
    public static final String SAMPLING_PERCENTAGE = "samplingPercentage";
    
    public static final String PREFERENCE_KEY_DATAMINING_SAMPLING_ENABLED = "DATAMINING_SAMPLING_ENABLED";
    
    public static final String PREFERENCE_KEY_DATAMINING_SAMPLING_PERCENTAGE = "DATAMINING_SAMPLING_PERCENTAGE";

    public final static String CLASSIFICATION_CUTOFF_ENABLED = "classificationCutoffEnabled";

    public final static String CLASSIFICATION_CUTOFF_VALUE = "classificationCutoffValue";

    public final static String PREFERENCE_KEY_DATAMINING_CLASSIFICATION_CUTOFF_ENABLED = "DATAMINING_CLASSIFICATION_CUTOFF_ENABLED";

    public final static String PREFERENCE_KEY_DATAMINING_CLASSIFICATION_CUTOFF_VALUE = "DATAMINING_CLASSIFICATION_CUTOFF_VALUE";

    public static final String CLASS_STATISTIC = "classStatistic";

    public static final String INTERVAL_STATISTIC = "intervalStatistic";

    public static final String SELECTION_TABLE = "selectionTable";

    public static final String SELECTION_DEPTH = "selectionDepth";

    public static final String CUTOFF = "cutoff";

    public static final String PREFERENCE_KEY_DATAMINING_COMPARE_CLASS_STATISTIC = "DATAMINING_COMPARE_CLASS_STATISTIC";

    public static final String PREFERENCE_KEY_DATAMINING_COMPARE_INTERVAL_STATISTIC = "DATAMINING_COMPARE_INTERVAL_STATISTIC";

    public static final String PREFERENCE_KEY_DATAMINING_COMPARE_SELECTION_TABLE = "DATAMINING_COMPARE_SELECTION_TABLE";

    public static final String PREFERENCE_KEY_DATAMINING_COMPARE_SELECTION_DEPTH = "DATAMINING_COMPARE_SELECTION_DEPTH";

    public static final String PREFERENCE_KEY_DATAMINING_COMPARE_CUTOFF = "DATAMINING_COMPARE_CUTOFF";

    public static final String DATA_TABLE_NAME_TOKEN = "datatableName";

    public static final String DATA_TABLE_NAME_REPLACE_TOKEN = "{" + DATA_TABLE_NAME_TOKEN + "}";

    /**
     * Gives "eq(id, {datatableName})"; the placeholder sits without quotes, unlike the quoted
     * literals in the preference filters, so any quoting must come with the replacement text.
     */
    public static final String DATA_TABLE_FILTER = "eq(id, " + DATA_TABLE_NAME_REPLACE_TOKEN +")";

    public static final String PARTITION_REPORT_PROPERTY_CAS_OUT = "casout";

    public static final String PARTITION_REPORT_PROPERTY_NAME = "propertyName";

    public static final String PARTITION_REPORT_PROPERTY_VALUE = "propertyValue";

    public static final String DEFAULT_IMAGE = SERVICE_CONTEXT_PATH + "/images/default.svg";

    /**
     * Ends with a slash so a file name can be appended directly: adding "x.json" gives
     * "classpath:templates/x.json"; CLASSPATH_SAMPLE_CODE below follows the same form.
     */
    public static final String CLASSPATH_TEMPLATES ="classpath:templates/";

    public static final String RETRAINING_JOBS = "retrainJobs";

    public static final String RETRAIN_SAMLE_TYPE_TEXT = "TEXT";

    public static final String RETRAINING_JOBS_ENDPOINT_URI = "/" + RETRAINING_JOBS;

    public static final String RETRAINING_SAMPLE_CODE = "retrainingSampleCode";

    public static final String RETRAINING_SAMPLE_CODE_ENDPOINT_URI = "/" + RETRAINING_SAMPLE_CODE;

    public static final String PARAM_NAME_ACTION = "action";

    /**
     * Holds "action=" with no leading question mark or ampersand, so callers add the separator;
     * ACTION_BATCH_RETRAINING becomes "action=batch".
     */
    public static final String ACTION_PARAM_TOKEN = PARAM_NAME_ACTION + "=";

    public static final String RETRAINING_ACTION_BATCH = "batch";

    public static final String ACTION_BATCH_RETRAINING = ACTION_PARAM_TOKEN + RETRAINING_ACTION_BATCH;

    public static final String ACTION_UNPIN = "unpin";

    /**
     * Gives "action=unpin"; MODEL_UNPIN_REL also holds "unpin", but as its own literal rather than
     * from ACTION_UNPIN.
     */
    public static final String MODEL_ACTION_UNPIN = ACTION_PARAM_TOKEN + ACTION_UNPIN;

    public static final String ACTION_REGISTER = "register";

    /**
     * Gives "action=register", built the same way from ACTION_PARAM_TOKEN.
     */
    public static final String MODEL_ACTION_REGISTER = ACTION_PARAM_TOKEN + ACTION_REGISTER;

    public static final String CLASSPATH_SAMPLE_CODE = "classpath:samplecode/";

    public static final String SOURCE_TYPE_CAS_LIB = "caslib";

    /**
     * A String.format pattern that puts the file name in double quotes: "a.txt" gives attachment;
     * filename="a.txt".
     */
    public static final String DOWNLOAD_HEADER_CONTENT_FORMAT = "attachment; filename=\"%s\"";

    /**
     * Takes three %s arguments in order: plain file name, charset name, encoded file name; "a
     * b.txt", "UTF-8", "a%20b.txt" give attachment; filename=a b.txt; filename*=UTF-8''a%20b.txt,
     * with the first name left unquoted, unlike the pattern above.
     */
    public static final String DISPOSITION_CONTENT_FORMAT = "attachment; filename=%s; filename*=%s''%s";

    public static final String BATCH_RETRAIN_FILE_PREFIX = "batch_retrain_";

    public static final String TEXT_FILE_SUFFIX = ".txt";

    /**
     * Built from TEXT_FILE_SUFFIX, giving "sampleCode.txt", while the two sample-code names below
     * are plain literals that do not follow a change to that suffix.
     */
    public static final String RETRAINING_SAMPLE_CODE_FILE_TEXT = "sampleCode" + TEXT_FILE_SUFFIX;

    public static final String RETRAINING_SAMPLE_CODE_FILE_SAS = "sampleCode.sas";

    public static final String RETRAINING_SAMPLE_CODE_FILE_PYTHON = "sampleCode.py";

    public static final String RETRAINING_ACTION_INITIATE_REL = "initiateRetraining";

    public static final String RETRAINING_ACTION_BATCH_REL = "batchRetraining";

    public static final String RETRAINING_STATE_REL = "retrainingState";

    public static final String MEDIA_TYPE_TEXT = "text";

    public static final String MEDIA_SUB_TYPE_SAS_CODE = "vnd.sas.source.sas";

    public static final String MEDIA_SUB_TYPE_CODE_TEXT = "vnd.sas.source.text";

    /**
     * The application type plus the code-text subtype; the constant below appends "+json" to this
     * whole string.
     */
    public static final String SAS_TEXT_MEDIA_TYPE_BASE = "application/" + MEDIA_SUB_TYPE_CODE_TEXT;

    public static final String SAS_TEXT_MEDIA_TYPE = SAS_TEXT_MEDIA_TYPE_BASE + "+json";

    /**
     * Joins MEDIA_TYPE_TEXT and the code subtype with a slash, so its type is text rather than
     * application, unlike the two media types above.
     */
    public static final String ACCEPT_HEADER_SAS = MEDIA_TYPE_TEXT + "/" + MEDIA_SUB_TYPE_SAS_CODE;

    /**
     * Looked up once when the class is initialized; UTF-8 is a charset every Java platform must
     * support, so the lookup does not throw.
     */
    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    public static final String PROJECT_PARTITION_RUN_STATUS_VALUE_STARTED =  "projectPartitionRunStatusValueStarted";

    public static final String PROJECT_PARTITION_RUN_STATUS_VALUE_COMPLETED = "projectPartitionRunStatusValueCompleted";

    public static final String PARTITION_LOG = "partitionLog";

    public static final String ADVISOR_LOG = "advisorLog";

    /**
     * Contains a * segment in place of one part of the name, so it is a pattern rather than a
     * single name; COMPONENT_ALL_EVENT_QUEUE has the same shape.
     */
    public static final String MODEL_ALL_EVENT_QUEUE = "application.resource.dataMiningModels.change.*.success";

    public static final String DATA_PLAN_FILE = "dataPlanFile";

    public static String EMPTY_JSON = "{}";

    public static final String COMPONENT_ALL_EVENT_QUEUE = "application.resource.analyticsComponents.change.*.success";

    public static final String PREFERENCE_APPLICATION_NAME = "SAS® Visual Pipeline";

    /**
     * The int literal 50 is widened to the double 50.0 at compile time.
     */
    public static final double DEFAULT_SAMPLING_PERCENTAGE_VALUE = 50;

    /**
     * Double.MIN_VALUE is the smallest positive double, about 4.9E-324, not a negative number, so
     * a test such as value <= 0 does not catch this marker; compare against this constant with ==.
     */
    public static final double SAMPLING_VALUE_NOT_PROVIDED = Double.MIN_VALUE;

    public static final double CLASSIFICATION_CUTOFF_MIN_VALUE = 0.0;

    public static final double CLASSIFICATION_CUTOFF_MAX_VALUE = 1.0;
    
    /**
     * Lies midway between CLASSIFICATION_CUTOFF_MIN_VALUE and CLASSIFICATION_CUTOFF_MAX_VALUE, 0.0
     * and 1.0.
     */
    public static final double DEFAULT_CLASSIFICATION_CUTOFF_VALUE = 0.5;

    /**
     * The single quotes belong to the delimiter, so it is seven characters long; joining keys "a"
     * and "b" gives "a'@!~!@'b", and a split must use the full text including the quotes.
     */
    public static final String ARCHIVE_COMPONENT_MAP_KEY_DELIMITER = "'@!~!@'";

    /**
     * The score code file names in this group share the dmcas_ prefix and the .sas ending, which
     * are written into each literal rather than shared.
     */
    public static final String SCORE_CODE_NAME = "dmcas_scorecode.sas";

    public static final String EP_SCORE_CODE_NAME = "dmcas_epscorecode.sas";

    public static final String PACKAGE_SCORE_CODE_NAME = "dmcas_packagescorecode.sas";

}
