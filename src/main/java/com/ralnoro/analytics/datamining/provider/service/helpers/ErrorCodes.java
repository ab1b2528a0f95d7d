/*
 * Defines a flat set of int error codes as constants on an interface, so code can name them as
 * ErrorCodes.NAME, or by the bare name in any class that implements the interface. The named error
 * constants run one by one from 16400 to 16768, with no gap and no repeated value among them.
 * MIN_CODE and MAX_CODE mark out a wider block, 16400 to 17399, around those codes. Every field is
 * a compile-time int constant, so code that reads one takes in the number itself when it is built,
 * and a changed value reaches a caller only once that caller is rebuilt.
 */
package com.ralnoro.analytics.datamining.provider.service.helpers;

/**
 * Interface defining constants for error codes
 */
public interface ErrorCodes {

    /**
     * Lower end of the block. It has the same value, 16400, as NULL_FILE_RESOURCE_RETURNED_ON_GET,
     * so a table built by reflection from value to field name over this interface would meet two
     * names for 16400.
     */
    public static final int MIN_CODE = 16400;
    /**
     * Upper end of the block, well above the highest code in use. With 16768 as the last assigned
     * value, the 631 numbers 16769 through 17399 are still free for new codes. Counting both ends,
     * the block spans 17399 - 16400 + 1 = 1000 values.
     */
    public static final int MAX_CODE = 17399;
    /**
     * The first code sits at the bottom of the block and each later constant takes the next
     * integer. Because the run never skips, any code equals 16400 plus its position counted from
     * zero. For example, ERROR_FINDING_CAS_LIB is the seventh name and holds 16400 + 6 = 16406.
     */
    public static final int NULL_FILE_RESOURCE_RETURNED_ON_GET = 16400;
    public static final int ERROR_FINDING_TABLE = 16401;
    public static final int ERROR_FINDING_CAS_INFORMATION_PROVIDER = 16402;
    public static final int ERROR_RETRAINING_TABLE_ON_DIFFERENT_CAS_SERVER = 16403;
    public static final int NO_FOLDER_SELF_LINK = 16404;
    public static final int NO_FILE_REPRESENTATION_ON_CREATE_OR_MODIFY = 16405;
    public static final int ERROR_FINDING_CAS_LIB = 16406;
    public static final int ERROR_LISTING_TABLES = 16407;
    public static final int EXCEPTION_ON_GET_WITH_ASSOCIATED_OBJECT = 16408;
    public static final int EXCEPTION_RETRIEVING_FILE_CONTENTS = 16409;
    public static final int EXCEPTION_UPDATING_FILE_RESOURCE_METADATA = 16410;
    public static final int URI_SYNTAX_GARBLED = 16411;
    public static final int EXCEPTION_GET_FILE_RESOURCE = 16412;
    public static final int EXCEPTION_UPDATING_FILE_RESOURCE = 16413;
    public static final int FILE_SERVICE_ROOT_EXCEPTION = 16414;
    public static final int LINK_NOT_FOUND = 16415;
    public static final int EXCEPTION_UPDATING_FILE_METADATA = 16416;
    /**
     * BAD_JSON_PATCH and BAD_PIPELINE_JSON_PATCH are separate codes, 16417 and 16418, so a
     * comparison against one never matches the other.
     */
    public static final int BAD_JSON_PATCH = 16417;
    public static final int BAD_PIPELINE_JSON_PATCH = 16418;

    /**
     * Numbering carries straight on across blank lines. The blank line above starts no new range,
     * and BAD_SWIM_LANE_INDEX simply takes 16419, the value after BAD_PIPELINE_JSON_PATCH.
     */
    public static final int BAD_SWIM_LANE_INDEX = 16419;
    public static final int COMPONENT_NOT_IN_PIPELINE = 16420;


    /**
     * After the double blank line the count resumes at 16421, one past COMPONENT_NOT_IN_PIPELINE.
     * Spacing in this interface only groups names and never leaves a number unused.
     */
    public static final int NO_RESULTS_FOR_DATA_COMPONENT = 16421;
    public static final int COMPONENT_NOT_COMPLETED = 16422;
    public static final int CANNOT_REMOVE_DATA_COMPONENT = 16423;
    public static final int CANNOT_REMOVE_MODEL_COMPARE_COMPONENT = 16424;
    public static final int ERROR_GETTING_DB_CONNECTION_INFORMATION = 16425;

    /**
     * The five INVALID_* constants take 16426 through 16430 in order, and
     * COMPARE_SETTINGS_NOT_SAVED closes the group at 16431.
     */
    public static final int INVALID_CLASS_STATISTIC = 16426;
    public static final int INVALID_INTERVAL_STATISTIC = 16427;
    public static final int INVALID_SELECTION_TABLE = 16428;
    public static final int INVALID_SELECTION_DEPTH = 16429;
    public static final int INVALID_CUTOFF = 16430;
    public static final int COMPARE_SETTINGS_NOT_SAVED = 16431;


    /**
     * ERROR_RETRIEVING_PROJECT, 16432, is a different value from PROJECT_NOT_FOUND, 16493. Names
     * that read alike here never share a number, so a comparison must use the exact constant
     * meant.
     */
    public static final int ERROR_RETRIEVING_PROJECT = 16432;
    public static final int ERROR_READING_PROJECT_COMPARE_SETTINGS = 16433;
    public static final int ERROR_INVALID_PIPELINE = 16434;
    public static final int ERROR_GENERATING_AGGREGATE_REPORTS = 16435;

    /**
     * NO_JOB_SELF_LINK and NO_JOB_STATE_LINK sit two apart, 16436 and 16438, with
     * ERROR_CAS_TABLE_MISSING_REQUIRED_PROPERTY between them. Codes whose names share a subject
     * are not always adjacent, so a numeric range taken around them would also cover unrelated
     * codes.
     */
    public static final int NO_JOB_SELF_LINK = 16436;
    public static final int ERROR_CAS_TABLE_MISSING_REQUIRED_PROPERTY = 16437;
    public static final int NO_JOB_STATE_LINK = 16438;
    public static final int ERROR_RUNNING_ADVISOR = 16439;
    public static final int DATA_TABLE_NOT_LOADED = 16440;
    public static final int ERROR_RETRIEVING_PROJECT_DATA_SOURCE = 16441;
    public static final int ERROR_SUBMITTING_JOB = 16442;
    public static final int NO_TARGET_DEFINED = 16443;
    public static final int CHAMPION_STATISTIC_NOT_FOUND = 16444;
    public static final int MODEL_ASSESSMENT_STATISTICS_NOT_FOUND = 16445;
    public static final int COMPARE_PARTITION_VALUE_NOT_FOUND = 16446;
    public static final int ERROR_PROJECT_DATA_SOURCE_NOT_CASLIB = 16447;
    public static final int ERROR_GENERATING_MODEL_COMPARE_RESULT = 16448;
    public static final int ERROR_RETRIEVING_ANCESTORS = 16449;
    public static final int COMPONENT_NOT_IN_FOLDER = 16450;

    /**
     * This group runs from 16451 to 16459. NO_PROJECT_MODELS_FOUND, 16453, and
     * MODEL_NOT_FOUND_IN_PROJECT, 16454, are kept as distinct values.
     */
    public static final int PARAMETER_METADATA_NOT_FOUND = 16451;
    public static final int ERROR_LISTING_PROJECT_MODELS = 16452;
    public static final int NO_PROJECT_MODELS_FOUND = 16453;
    public static final int MODEL_NOT_FOUND_IN_PROJECT = 16454;
    public static final int ERROR_OVERRIDING_CHAMPION = 16455;
    public static final int ERROR_FINDING_PIPELINE_TEMPLATE = 16456;
    public static final int ERROR_RETRIEVING_COMPONENT_COLLECTION = 16457;
    public static final int NO_MODELLING_COMPONENTS_MATCHED_FILTER = 16458;
    public static final int ERROR_CREATING_MODEL = 16459;


    /**
     * ERROR_INVALID_PIPELINE_BAD_SWIM_LANE_COUNT, 16460, differs from ERROR_INVALID_PIPELINE,
     * 16434, and from BAD_SWIM_LANE_INDEX, 16419. The three are not grouped by value.
     */
    public static final int ERROR_INVALID_PIPELINE_BAD_SWIM_LANE_COUNT = 16460;
    public static final int ERROR_MODEL_CREATE_NOT_MODELLING_COMPONENT = 16461;
    public static final int ERROR_MODEL_CREATE_COMPONENT_NOT_COMPLETE = 16462;
    public static final int ERROR_MODEL_CREATE_MODEL_EXIST_FOR_COMPONENT = 16463;
    public static final int ERROR_UPDATING_COMPONENT = 16464;
    public static final int ERROR_INCORRECT_COLLECTION_COUNT_RETURNED = 16465;
    public static final int ERROR_UPDATING_PROJECT_STATUS = 16466;
    public static final int ERROR_RETRIEVING_PIPELINE = 16467;
    public static final int ERROR_MODEL_IMPORT_NAME_TOO_LONG = 16468;
    public static final int ERROR_CREATE_PROJECT_REQUEST_INVALID = 16469;
    public static final int ERROR_RETRIEVING_COMPONENT_TEMPLATES = 16470;
    public static final int ERROR_COMPONENT_NOT_IN_PROJECT = 16471;
    public static final int ERROR_EMPTY_RESPONSE = 16472;
    public static final int ERROR_POST_CREATE_PIPELINE = 16473;
    public static final int ERROR_EMPTY_METHOD_ARGUMENT = 16474;
    public static final int ERROR_NO_HOLDOUT_TABLE = 16475;

    /**
     * Stands alone between blank lines, yet it still takes the next value, 16476, after
     * ERROR_NO_HOLDOUT_TABLE at 16475.
     */
    public static final int ERROR_INVALID_PAGE_SIZE = 16476;

    public static final int ERROR_UPDATE_FOLDER = 16477;
    public static final int ERROR_CREATING_COMPONENT = 16478;

    /**
     * This run ends at 16489. The project id, status, properties and folder codes fill 16484
     * through 16489, with ERROR_INVALID_PROJECT_STATUS at 16485 and ERROR_PROJECT_STATE_INVALID at
     * 16488 set between the ERROR_MISSING_PROJECT_* names.
     */
    public static final int INCORRECT_NUMBER_OF_SCORING_COMPONENTS = 16479;
    public static final int ERROR_DELETING_COMPONENT = 16480;
    public static final int ERROR_CREATE_FLOW = 16481;
    public static final int ERROR_LISTING_JOB_DEFINITIONS = 16482;
    public static final int ERROR_INVALID_DOWNLOAD_CODE_TYPE = 16483;
    public static final int ERROR_MISSING_PROJECT_ID = 16484;
    public static final int ERROR_INVALID_PROJECT_STATUS = 16485;
    public static final int ERROR_MISSING_PROJECT_STATUS = 16486;
    public static final int ERROR_MISSING_PROJECT_PROPERTIES = 16487;
    public static final int ERROR_PROJECT_STATE_INVALID = 16488;
    public static final int ERROR_MISSING_PROJECT_FOLDER = 16489;

    /**
     * An unbroken run from 16490 through 16516 that mixes partition, pipeline, service and job
     * codes. The ERROR_PARTITION_SETTINGS_* names within it hold 16496, 16499, 16500, 16502 and
     * 16503 rather than one contiguous block.
     */
    public static final int ERROR_INVALID_PARAMETERS_FOR_SAS_CODE_SUBMISSION = 16490;
    public static final int ERROR_CREATING_SCORE_EXECUTION_RESOURCE = 16491;
    public static final int ERROR_RETRIEVING_PIPELINE_FOLDER = 16492;
    public static final int PROJECT_NOT_FOUND = 16493;
    public static final int ERROR_CREATE_RETURNS_NULL = 16494;
    public static final int ERROR_RETRIEVING_MODELS = 16495;
    public static final int ERROR_PARTITION_SETTINGS_NOT_FOUND = 16496;
    public static final int ERROR_PARTITION_FAILED = 16497;
    public static final int ERROR_PARTITION_TABLE_NAME_NOT_FOUND = 16498;
    public static final int ERROR_PARTITION_SETTINGS_NOT_SAVED = 16499;
    public static final int ERROR_PARTITION_SETTINGS_NOT_UPDATED= 16500;
    public static final int ERROR_READING_FILE = 16501;
    public static final int ERROR_PARTITION_SETTINGS_TRAIN_INPUT_INVALID = 16502;
    public static final int ERROR_PARTITION_SETTINGS_INPUT_INVALID = 16503;
    /**
     * The three CANNOT_VERIFY_PARTITION_ALREADY_RUN_* codes are not adjacent; they hold 16504,
     * 16512 and 16513.
     */
    public static final int CANNOT_VERIFY_PARTITION_ALREADY_RUN_PROJECT_FOLDER_NOT_FOUND = 16504;
    public static final int ERROR_GENERATING_JSON_PATCH = 16505;
    public static final int ERROR_PIPELINE_UPDATE_PATCH = 16506;
    public static final int ERROR_ADDING_COMPONENT_LINKS = 16507;
    public static final int CANNOT_CONTACT_SERVICE = 16508;
    /**
     * SERVICE_LINK_NOT_FOUND, 16509, is one of several link codes with separate values, alongside
     * LINK_NOT_FOUND at 16415 and RESOURCE_LINK_NOT_FOUND at 16531.
     */
    public static final int SERVICE_LINK_NOT_FOUND = 16509;
    public static final int CANNOT_FIND_DATAMINING_PIPELINE_POLICY = 16510;
    public static final int ERROR_UPDATING_PIPELINE = 16511;
    public static final int CANNOT_VERIFY_PARTITION_ALREADY_RUN_INVALID_REQUEST = 16512;
    public static final int CANNOT_VERIFY_PARTITION_ALREADY_RUN_PARTITION_TABLE_DETAILS_NOT_FOUND = 16513;
    public static final int ERROR_SUBMITTING_SAS_CODE = 16514;
    public static final int CANNOT_DETERMINE_IF_COMPONENT_RUN_NEEDED = 16515;
    public static final int ERROR_MONITORING_COMPUTE_JOB = 16516;

    /**
     * Resumes at 16517 after ERROR_MONITORING_COMPUTE_JOB. PARTITION_TABLE_NOT_FOUND here is a
     * different code from ERROR_PARTITION_TABLE_NAME_NOT_FOUND at 16498.
     */
    public static final int PARTITION_TABLE_NOT_FOUND = 16517;
    public static final int ERROR_ADDING_MEMBER_TO_FOLDER = 16518;
    public static final int ERROR_PROMOTING_TABLE = 16519;
    public static final int ERROR_RETRIEVING_TABLE_INFO = 16520;
    public static final int ERROR_RETRIEVING_CAS_SERVER_INFO = 16521;
    public static final int ERROR_RETRIEVING_DATA_SOURCE = 16522;
    public static final int ERROR_REGISTERING_MODELS = 16523;
    public static final int ERROR_UNRECOGNIZED_SCORED_OBJECT = 16524;
    public static final int ERROR_MULTIPLE_FILE_RESOURCES = 16525;
    public static final int ERROR_DELETING_FOLDER = 16526;
    public static final int ERROR_CALLING_RESULTS_LINK = 16527;
    public static final int ERROR_READING_CODE_TEMPLATE = 16528;
    public static final int ERROR_ACCESSING_FILES_SERVICE = 16529;
    public static final int ERROR_ENDING_CAS_SESSION = 16530;
    public static final int RESOURCE_LINK_NOT_FOUND = 16531;
    public static final int ERROR_FETCHING_CAS_LIB = 16532;
    public static final int ERROR_TABLE_MISSING_CAS_SERVER_INFO = 16533;
    public static final int SAVE_DATA_URI_IS_NOT_CAS_LIB = 16534;
    public static final int ERROR_UPDATING_PROJECT = 16535;
    public static final int PUBLISH_MODELS_FAILED = 16536;
    public static final int ERROR_GENERATING_COMPONENT_REPORTS = 16537;
    public static final int ERROR_FINDING_PUBLISH_SERVER = 16538;

    /**
     * Set apart by blank lines but still in sequence at 16539; the group after it continues from
     * 16540.
     */
    public static final int ERROR_TERADATA_CASLIB_TYPE_MISSING = 16539;

    public static final int ERROR_SCORING_TABLE_IS_NOT_A_CAS_TABLE = 16540;
    public static final int ERROR_TABLE_MISSING_EXPECTED_ATTRIBUTES = 16541;
    /**
     * The security context, authentication and user codes fill 16542 through 16546.
     * ERROR_UNABLE_TO_AUTHENTICATE sits apart at 16576.
     */
    public static final int ERROR_NO_SECURITY_CONTEXT = 16542;
    public static final int ERROR_NO_AUTHENTICATION = 16543;
    public static final int ERROR_NO_CURRENT_USER_INFORMATION = 16544;
    public static final int ERROR_RETRIEVING_USER_DETAILS = 16545;
    public static final int ERROR_RETRIEVING_USER_ACCESS_TOKEN = 16546;

    /**
     * ERROR_CREATING_CAS_SESSION, 16549, and ERROR_ENDING_CAS_SESSION, 16530, are paired by name
     * but lie nineteen values apart.
     */
    public static final int ERROR_CREATING_SCORE_DEFINITION = 16547;
    public static final int ERROR_PROJECT_DATA_NOT_FOUND = 16548;
    public static final int ERROR_CREATING_CAS_SESSION = 16549;
    public static final int ERROR_RETRIEVING_CAS_CONNECTION_INFO = 16550;
    public static final int ERROR_FETCHING_COMPONENT_TEMPLATE = 16551;
    public static final int ERROR_RETRIEVING_TABLE_COLUMNS = 16552;
    /**
     * The two ERROR_SCORE_TABLE_* codes end this group at 16553 and 16554.
     */
    public static final int ERROR_SCORE_TABLE_INCORRECT_COLUMN_COUNT = 16553;
    public static final int ERROR_SCORE_TABLE_UNMATCHED_COLUMNS = 16554;

    /**
     * ERROR_RETRIEVING_FILE_RESOURCE, 16555, differs from EXCEPTION_GET_FILE_RESOURCE, 16412, and
     * from ERROR_READING_FILE_RESOURCE_CONTENTS, 16768, the last code assigned.
     */
    public static final int ERROR_RETRIEVING_FILE_RESOURCE = 16555;
    public static final int ERROR_DELETING_FILE_RESOURCE = 16556;
    public static final int ERROR_DELETING_FOLDER_MEMBER = 16557;
    public static final int ERROR_RETRIEVING_FOLDER_MEMBER = 16558;
    public static final int ERROR_FINDING_MODELS_FOR_COMPONENT = 16559;
    public static final int ERROR_READING_DATA_TABLE_INFO = 16560;
    /**
     * The flush-logs codes are spread out: 16561 and 16563 here, and
     * ERROR_ACCESSING_FILES_SERVICE_TO_FLUSH_LOGS at 16581.
     */
    public static final int ERROR_FETCHING_FILES_SERVICE_LINK_TO_FLUSH_LOGS = 16561;
    public static final int ERROR_SUBMITTING_PARTITION_JOB = 16562;
    public static final int ERROR_MAPPING_CONTENTS_TO_FLUSH_LOGS = 16563;

    public static final int ERROR_RETRIEVING_USER_PREFERENCES = 16564;
    public static final int ERROR_INSTANTIATING_EXCEPTION = 16565;
    /**
     * The ERROR_GLOBAL_METADATA_* names hold 16566 to 16568, 16571 to 16574 and 16577 to 16580.
     * The two data mining folder codes take 16569 and 16570, ERROR_MULTIPLE_GLOBAL_METADATA takes
     * 16575, and ERROR_UNABLE_TO_AUTHENTICATE takes 16576.
     */
    public static final int ERROR_GLOBAL_METADATA_NULL = 16566;
    /**
     * ERROR_GLOBAL_METADATA_FOUND, 16567, and ERROR_GLOBAL_METADATA_NOT_FOUND, 16568, have
     * opposite names one value apart, so swapping them shifts the code by exactly one.
     */
    public static final int ERROR_GLOBAL_METADATA_FOUND = 16567;
    public static final int ERROR_GLOBAL_METADATA_NOT_FOUND = 16568;
    public static final int ERROR_DATA_MINING_FOLDER_NOT_FOUND = 16569;
    public static final int ERROR_DATA_MINING_FOLDER_NOT_RETRIEVED = 16570;
    public static final int ERROR_GLOBAL_METADATA_NOT_CREATED = 16571;
    public static final int ERROR_GLOBAL_METADATA_NOT_UPDATED = 16572;
    public static final int ERROR_GLOBAL_METADATA_FILE_CONTENTS_NOT_RETRIEVED = 16573;
    public static final int ERROR_GLOBAL_METADATA_NOT_DELETED = 16574;
    public static final int ERROR_MULTIPLE_GLOBAL_METADATA = 16575;

    public static final int ERROR_UNABLE_TO_AUTHENTICATE = 16576;
    public static final int ERROR_GLOBAL_METADATA_INPUT_INVALID = 16577;
    public static final int ERROR_GLOBAL_METADATA_OUTPUT_SYNTAX_INVALID = 16578;
    public static final int ERROR_GLOBAL_METADATA_OUTPUT_MAP_INVALID = 16579;
    public static final int ERROR_GLOBAL_METADATA_OUTPUT_CANNOT_PROCESS = 16580;
    public static final int ERROR_ACCESSING_FILES_SERVICE_TO_FLUSH_LOGS = 16581;
    public static final int ERROR_UPDATE_JOB = 16582;
    public static final int ERROR_SETTING_LOG_LOCATION_FOR_JOB = 16583;

    /**
     * This group runs unbroken from 16584 to 16598 and ends with
     * NO_PROVIDER_FOUND_FOR_PROCESSING_JOB.
     */
    public static final int ERROR_COMPONENT_NOT_PART_OF_DATAMINING_PROJECT = 16584;
    public static final int ERROR_RETRIEVING_PROJECT_PARTITION_RESULTS = 16585;
    public static final int ERROR_CREATING_JOB_LOGGER_FILE = 16586;
    public static final int ERROR_MAPPING_JOB_LOGGER_CONTENTS = 16587;
    public static final int ERROR_TABLE_ATTRIBUTES_QUERY_FAILED = 16588;
    public static final int ERROR_RETRIEVING_MODEL = 16589;
    public static final int ERROR_DELETING_MODEL = 16590;
    public static final int ERROR_UPDATING_MODEL = 16591;
    public static final int ERROR_RETRIEVING_PROJECT_MODEL_COLLECTION = 16592;
    public static final int METADATA_NOT_FOUND_IN_RESULTS = 16593;
    public static final int ERROR_RETRIEVING_MODEL_FROM_REPOSITORY = 16594;
    public static final int ERROR_UPDATING_PROJECT_FOLDER = 16595;
    public static final int ERROR_LISTING_PUBLISH_SERVERS = 16596;
    public static final int ERROR_FINDING_TABLE_FROM_URI = 16597;
    public static final int NO_PROVIDER_FOUND_FOR_PROCESSING_JOB = 16598;

    /**
     * The ERROR_DEFAULT_PARTITION_SETTINGS_* set fills 16599 through 16610 with one name per
     * value. Its order differs from the global metadata names: NULL, NOT_FOUND and NOT_RETRIEVED
     * come first, then the three OUTPUT_* codes, and only then FOUND at 16605.
     */
    public static final int ERROR_DEFAULT_PARTITION_SETTINGS_NULL = 16599;
    public static final int ERROR_DEFAULT_PARTITION_SETTINGS_NOT_FOUND = 16600;
    public static final int ERROR_DEFAULT_PARTITION_SETTINGS_NOT_RETRIEVED = 16601;
    public static final int ERROR_DEFAULT_PARTITION_SETTINGS_OUTPUT_SYNTAX_INVALID = 16602;
    public static final int ERROR_DEFAULT_PARTITION_SETTINGS_OUTPUT_MAP_INVALID = 16603;
    public static final int ERROR_DEFAULT_PARTITION_SETTINGS_OUTPUT_CANNOT_PROCESS = 16604;
    public static final int ERROR_DEFAULT_PARTITION_SETTINGS_FOUND = 16605;
    public static final int ERROR_MULTIPLE_DEFAULT_PARTITION_SETTINGS = 16606;
    public static final int ERROR_DEFAULT_PARTITION_SETTINGS_INPUT_INVALID = 16607;
    public static final int ERROR_DEFAULT_PARTITION_SETTINGS_NOT_CREATED = 16608;
    public static final int ERROR_DEFAULT_PARTITION_SETTINGS_NOT_UPDATED = 16609;
    public static final int ERROR_DEFAULT_PARTITION_SETTINGS_NOT_DELETED = 16610;

    /**
     * The import codes take 16611 through 16619, one per name, ending with
     * ERROR_PARSING_IMPORTED_MODEL_PIPELINE_TEMPLATE.
     */
    public static final int ERROR_INVALID_MODEL_IMPORT_REQUEST_INVALID_SCORE_CODE_TYPE = 16611;
    public static final int ERROR_ASTORE_IMPORT_MISSING_ASTORE_FILE = 16612;
    public static final int ERROR_SCORE_CODE_IMPORT_MISSING_SCORE_CODE_FILE = 16613;
    public static final int ERROR_ASTORE_FILE_SPECIFIED_FOR_NON_ASTORE_IMPORT = 16614;
    public static final int ERROR_FINDING_IMPORTED_MODEL_COMPONENT = 16615;
    public static final int ERROR_IMPORTED_MODEL_NOT_ASSOCIATED_WITH_PROJECT = 16616;
    public static final int ERROR_CREATING_PIPELINE_FOR_IMPORTED_MODEL = 16617;
    public static final int ERROR_READING_IMPORTED_MODEL_PIPELINE_TEMPLATE = 16618;
    public static final int ERROR_PARSING_IMPORTED_MODEL_PIPELINE_TEMPLATE = 16619;

    public static final int ERROR_UPDATING_FLOW = 16620;
    public static final int ERROR_SCORING_IMPORTED_MODEL = 16621;
    public static final int ERROR_FAILED_TO_LOAD_MACRO_PROPERTIES_FILE = 16622;
    public static final int ERROR_SUBMITTING_JOB_TO_INITIATE_RETRAINING = 16623;
    public static final int ERROR_SUBMITTING_BATCH_RETRAINING_JOB = 16624;
    public static final int ERROR_RUNNING_RETRAINING_MACRO = 16625;
    public static final int ERROR_RUNNING_INITIATE_RETRAINING_JOB = 16626;
    public static final int ERROR_RUNNING_BATCH_RETRAINING_JOB = 16627;
    public static final int INVALID_RETRAINING_PROPERTIES = 16628;
    /**
     * The RETRAINING_FAILED_* names are scattered: 16629 to 16633 here, then 16640, 16657, 16666
     * to 16670, and 16734. No numeric range covers all of them without taking in other codes.
     */
    public static final int RETRAINING_FAILED_MACRO_NOT_RUN = 16629;
    public static final int RETRAINING_FAILED_PROJECT_NOT_FOUND = 16630;
    public static final int RETRAINING_FAILED_PROJECT_FOLDER_NOT_UPDATED = 16631;
    public static final int RETRAINING_FAILED_PARTITION_NOT_RUN = 16632;
    public static final int RETRAINING_FAILED_PIPELINES_NOT_RUN = 16633;
    public static final int CANNOT_FIND_COMPONENT_IN_PROJECT = 16634;
    public static final int ERROR_NOT_A_CODE_COMPONENT = 16635;
    public static final int ERROR_MISSING_COMPONENT_PROPERTIES = 16636;
    public static final int ERROR_FAILED_TO_DELETE_MODEL_FROM_CMR = 16637;

    /**
     * RUN_PIPELINE_MONITORING_FAILED and RUN_PIPELINE_FAILED hold 16638 and 16639. The retraining
     * monitor failure nearby is a separate code, 16640.
     */
    public static final int RUN_PIPELINE_MONITORING_FAILED = 16638;
    public static final int RUN_PIPELINE_FAILED = 16639;
    public static final int RETRAINING_FAILED_MONITOR_PIPELINE_JOBS_FAILED = 16640;
    public static final int ERROR_FINDING_JOB = 16641;
    public static final int ERROR_RUNNING_INITIATE_RETRAINING_JOB_PROJECT_FOLDER_NOT_FOUND = 16642;
    public static final int ERROR_RUNNING_INITIATE_RETRAINING_JOB_INVALID_REQUEST = 16643;
    public static final int ERROR_RUNNING_BATCH_RETRAINING_JOB_PROJECT_FOLDER_NOT_FOUND = 16644;
    public static final int ERROR_RUNNING_BATCH_RETRAINING_JOB_INVALID_REQUEST = 16645;
    public static final int ERROR_MODIFY_ENSEMBLE_CONNECTION_NOT_ENSEMBLE_MODEL = 16646;
    public static final int ERROR_ATTEMPT_TO_ENSEMBLE_NON_MODELING_COMPONENT = 16647;
    /**
     * ERROR_UPDATE_PIPELINE, 16648, is distinct from ERROR_UPDATING_PIPELINE, 16511, and
     * ERROR_UPDATE_INTERNAL_PIPELINE, 16747. Names that differ only in form still carry different
     * numbers.
     */
    public static final int ERROR_UPDATE_PIPELINE = 16648;
    public static final int NO_REPORTS_FOUND_FOR_MODEL_COMPONENT = 16649;
    public static final int NO_SCORE_CODE_OR_ASTORE_FOUND_FOR_MODEL = 16650;
    public static final int MODEL_ID_COMPONENT_ID_MAP_NOT_FOUND = 16651;
    public static final int MODEL_IDS_NOT_FOUND_FOR_COMPONENT_IDS = 16652;
    public static final int ERROR_NON_TEXT_CODE_FOUND_IN_STEP = 16653;
    public static final int COMPONENT_REPRESENTATIONS_NOT_FOUND = 16654;

    /**
     * This is the largest run between blank lines: 49 codes from 16655 through 16703, with no gap.
     */
    public static final int ERROR_LISTING_CAS_LIBS = 16655;
    public static final int ERROR_READING_RETRAINING_DATA_TABLE_INFO = 16656;
    public static final int RETRAINING_FAILED_PIPELINE_IS_A_TEA_POT = 16657;
    /**
     * The classification cutoff codes are spread across 16658, 16660, 16661, 16685 to 16687,
     * 16689, 16694, 16724 and 16739 to 16742. Their names alternate between
     * ERROR_DEFAULT_CLASSIFICATION_CUTOFF_SETTINGS_* and ERROR_CLASSIFICATION_CUTOFF_SETTINGS_*.
     */
    public static final int ERROR_DEFAULT_CLASSIFICATION_CUTOFF_SETTINGS_FOUND = 16658;
    public static final int PROJECT_COMPONENTS_NOT_MARKED_MODIFIED = 16659;
    public static final int ERROR_CLASSIFICATION_CUTOFF_SETTINGS_NOT_SAVED = 16660;
    public static final int ERROR_CLASSIFICATION_CUTOFF_SETTINGS_NOT_UPDATED = 16661;
    public static final int ERROR_MARKING_COMPONENT_AS_MODIFIED = 16662;
    public static final int NO_CHAMPION_MODEL_FOUND_FOR_PROJECT = 16663;
    public static final int NO_CHAMPION_MODEL_FOLDER_FOUND_FOR_PROJECT = 16664;
    public static final int ERROR_GETTING_PIPELINE_FROM_FOLDER = 16665;
    public static final int RETRAINING_FAILED_ERROR_GETTING_PIPELINES = 16666;
    public static final int RETRAINING_FAILED_ERROR_MARKING_ALL_COMPONENTS_AS_MODIFIED = 16667;
    public static final int RETRAINING_FAILED_CANNOT_GET_CHAMPION_MODEL_COMPONENT_MAP = 16668;
    public static final int RETRAINING_FAILED_CANNOT_REGISTER_CHAMPION_MODEL = 16669;
    public static final int RETRAINING_FAILED_ERROR_GETTING_PROJECT_REPRESENTATION = 16670;
    public static final int NO_CHAMPION_MODEL_COMPONENT_FOUND_FOR_PROJECT = 16671;
    public static final int MORE_THAN_ONE_TARGET_VARIABLE = 16672;
    public static final int ERROR_NO_VARIABLE_METADATA_FOUND = 16673;
    public static final int RETRAINING_JOB_ALREADY_RUNNING = 16674;
    public static final int ERROR_RETRIEVING_FOLDER_MEMBERS = 16675;
    public static final int ERROR_GETTING_JOB_STATE = 16676;
    public static final int TOO_MANY_RETRAINING_JOB_MEMBERS_RETURNED = 16677;
    public static final int ERROR_RETRIEVING_PLAN = 16678;
    public static final int ERROR_RETRIEVING_PLAN_FROM_PROJECT = 16679;
    public static final int ERROR_COPYING_PLAN_FILE = 16680;
    public static final int ERROR_COMPONENT_NOT_METADATA_COMPONENT = 16681;
    public static final int ERROR_VARIABLE_NOT_FOUND_IN_METADATA = 16682;
    public static final int ERROR_METADATA_COMPONENT_MODIFY_EXISTING_TARGET = 16683;
    public static final int ERROR_METADATA_COMPONENT_SET_NEW_TARGET = 16684;
    public static final int ERROR_CLASSIFICATION_CUTOFF_SETTINGS_CLASSIFICATION_CUTOFF_VALUE_INPUT_INVALID= 16685;
    public static final int ERROR_CLASSIFICATION_CUTOFF_SETTINGS_VALIDATION_FAILED= 16686;
    public static final int ERROR_CLASSIFICATION_CUTOFF_SETTINGS_NOT_FOUND = 16687;
    public static final int ERROR_MULTIPLE_DEFAULT_PIPELINE_TEMPLATES_IN_PREFERENCES = 16688;
    public static final int ERROR_DEFAULT_CLASSIFICATION_CUTOFF_SETTINGS_NOT_DELETED = 16689;
    public static final int ERROR_FAILED_TO_PARSE_PLAN_FILE = 16690;
    public static final int ERROR_RUNNING_COMPONENT_DELETE_JOB = 16691;
    public static final int ERROR_RETRIEVING_FOLDERS = 16692;
    public static final int PROJECT_RESOURCE_DELETE_JOB_FAILED = 16693;
    public static final int ERROR_DEFAULT_CLASSIFICATION_CUTOFF_SETTINGS_NOT_UPDATED = 16694;
    public static final int ERROR_RETRIEVING_COMPONENT = 16695;
    public static final int ERROR_UPDATING_PREFERENCE = 16696;
    public static final int ERROR_MULTIPLE_USER_PREFERENCES_FOR_EXPRESSION= 16697;
    /**
     * The two dangling-component codes are four apart, 16698 and 16702, with the add-node, swim
     * lane and cycle codes between them.
     */
    public static final int ERROR_RESOLVE_DANGLING_COMPONENTS_CAUSED_NEW_COMPONENTS = 16698;
    public static final int ERROR_ADD_NODE_REFERENCE_NODE_NOT_FOUND = 16699;
    public static final int ERROR_NEW_NODE_INVALID_SWIM_LANE = 16700;
    public static final int ERROR_PIPELINE_CYCLE_DETECTED = 16701;
    public static final int ERROR_RESOLVE_DANGLING_COMPONENTS_CAUSED_NEW_DANGLING_COMPONENTS = 16702;
    public static final int ERROR_PIPELINE_DOES_NOT_HAVE_DATA_COMPONENT = 16703;

    /**
     * All seven ERROR_MOVE_* codes sit together in this run, from 16704 through 16710.
     */
    public static final int ERROR_MOVE_REQUEST_MISSING_DESTINATION = 16704;
    public static final int ERROR_MOVE_REQUEST_MISSING_SOURCE = 16705;
    public static final int ERROR_MOVE_ATTEMPT_TO_MODIFY_COMPONENT_ID = 16706;
    public static final int ERROR_MOVE_REQUEST_MISSING_COMPONENT_ID = 16707;
    public static final int ERROR_MOVE_REQUEST_COMPONENT_CANNOT_BE_MOVED = 16708;
    public static final int ERROR_MOVE_REQUEST_COMPONENT_NOT_IN_SPECIFIED_SWIM_LANE = 16709;
    public static final int ERROR_MOVE_REQUEST_INVALID_DESTINATION = 16710;

    /**
     * ERROR_FAILED_TO_MAP_TARGET_INFO opens the group at 16711. The sampling settings codes follow
     * from 16712 to 16723, and a classification cutoff code closes the group at 16724.
     */
    public static final int ERROR_FAILED_TO_MAP_TARGET_INFO = 16711;
    public static final int ERROR_DEFAULT_SAMPLING_SETTINGS_NULL = 16712;
    public static final int ERROR_DEFAULT_SAMPLING_SETTINGS_NOT_FOUND = 16713;
    public static final int ERROR_MULTIPLE_DEFAULT_SAMPLING_SETTINGS = 16714;
    public static final int ERROR_DEFAULT_SAMPLING_SETTINGS_INPUT_INVALID = 16715;
    public static final int ERROR_DEFAULT_SAMPLING_SETTINGS_NOT_CREATED = 16716;
    public static final int ERROR_DEFAULT_SAMPLING_SETTINGS_NOT_UPDATED = 16717;
    public static final int ERROR_DEFAULT_SAMPLING_SETTINGS_NOT_DELETED = 16718;
    public static final int ERROR_SAMPLING_SETTINGS_SAMPLING_PERCENTAGE_INPUT_INVALID = 16719;
    public static final int ERROR_SAMPLING_SETTINGS_VALIDATION_FAILED = 16720;
    public static final int ERROR_SAMPLING_SETTINGS_NOT_FOUND = 16721;
    public static final int ERROR_SAMPLING_SETTINGS_NOT_SAVED = 16722;
    public static final int ERROR_SAMPLING_SETTINGS_NOT_UPDATED = 16723;
    public static final int ERROR_DEFAULT_CLASSIFICATION_CUTOFF_SETTINGS_NOT_CREATED = 16724;

    /**
     * The four zip codes in this group hold 16730 through 16733, in the order closing entry,
     * finishing stream, creating entry and writing contents.
     */
    public static final int ERROR_NO_VALUE_PROPERTY_IN_REPORT = 16725;
    public static final int ERROR_FAILED_TO_MAP_SCORE_IO_REPORT = 16726;
    public static final int ERROR_NON_MODELING_COMPONENT = 16727;
    public static final int ERROR_EMPTY_SCORE_CODE_REPORT = 16728;
    public static final int ERROR_NO_SCORE_CODE_IN_SCORE_CODE_REPORT = 16729;
    public static final int ERROR_CLOSING_ZIP_ENTRY = 16730;
    public static final int ERROR_FINISHING_ZIP_STREAM = 16731;
    public static final int ERROR_CREATING_ZIP_ENTRY = 16732;
    public static final int ERROR_WRITING_ZIP_CONTENTS = 16733;
    public static final int RETRAINING_FAILED_PIPELINE_RUN_NOT_STARTED = 16734;
    public static final int ERROR_NO_CODE_IN_STEP = 16735;
    public static final int ERROR_CODE_AND_URI_IN_STEP = 16736;
    public static final int ERROR_UNKNOWN_METADATA_UPDATE_REPORT = 16737;
    public static final int ERROR_GETTING_PROJECT_REPRESENTATION = 16738;

    /**
     * The final run has 30 codes, 16739 through 16768. It starts with the remaining
     * ERROR_DEFAULT_CLASSIFICATION_CUTOFF_SETTINGS_* names and ends with the file resource
     * contents code.
     */
    public static final int ERROR_DEFAULT_CLASSIFICATION_CUTOFF_SETTINGS_NULL = 16739;
    public static final int ERROR_DEFAULT_CLASSIFICATION_CUTOFF_SETTINGS_NOT_FOUND = 16740;
    public static final int ERROR_MULTIPLE_DEFAULT_CLASSIFICATION_CUTOFF_SETTINGS = 16741;
    public static final int ERROR_DEFAULT_CLASSIFICATION_CUTOFF_SETTINGS_INPUT_INVALID = 16742;
    public static final int ERROR_RETRIEVING_PRODUCT_LICENSE = 16743;
    public static final int ERROR_SCORE_NO_OUTPUT_CAS_LIB_SPECIFIED = 16744;
    public static final int ERROR_SCORE_NO_OUTPUT_TABLE_SPECIFIED = 16745;
    public static final int ERROR_ARCHIVING_PROJECT = 16746;
    public static final int ERROR_UPDATE_INTERNAL_PIPELINE = 16747;
    public static final int CANNOT_PERFORM_RETRAINING_PIPELINE_CURRENTLY_RUNNING = 16748;
    public static final int CANNOT_PERFORM_RETRAINING_TARGET_DOES_NOT_EXIST = 16749;
    public static final int ERROR_ALLOCATE_PROJECT_CAS_LIB = 16750;
    public static final int ERROR_UNARCHIVING_PROJECT = 16751;
    public static final int ERROR_COPYING_CAS_TABLE = 16752;
    public static final int ERROR_DUPLICATE_PIPELINE_NAME = 16753;
    public static final int ERROR_DELETING_PIPELINE = 16754;
    public static final int ERROR_RETRIEVING_PIPELINE_FOR_COMPONENT = 16755;
    public static final int ERROR_TABLE_NOT_ON_PROJECT_CAS_SERVER = 16756;
    public static final int ERROR_COMPONENT_JOB_NOT_FOUND = 16757;
    public static final int ERROR_RETRIEVING_JOB_LOG = 16758;
    public static final int ERROR_RUNNING_MANAGE_VARIABLES_MACRO = 16759;
    public static final int ERROR_MONITORING_MANAGE_VARIABLES_JOB = 16760;
    public static final int ERROR_MANAGE_VARIABLE_JOB_STATE_NOT_COMPLETE = 16761;
    public static final int ERROR_METADATA_COMPONENT_SET_NEW_PARTITION = 16762;
    public static final int ERROR_ENCODING_QUERY_PARAM = 16763;
    public static final int ERROR_GRANTING_DB_USER_SCHEMA_ACCESS = 16764;
    public static final int CANNOT_RETRAIN_LOCKED_PROJECT = 16765;
    public static final int CANNOT_RETRAIN_READ_ONLY_PROJECT = 16766;
    public static final int ERROR_READING_FOLDER = 16767;
    /**
     * Highest assigned value, 16768. A code added after it would take 16769, which still lies
     * below MAX_CODE.
     */
    public static final int ERROR_READING_FILE_RESOURCE_CONTENTS = 16768;
}
