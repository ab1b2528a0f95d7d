/*
 * Holds the string keys under which data mining project properties are stored and read. Every
 * field is a public static final String whose value is the literal property name, so lookups
 * depend on the value rather than on the constant's name. The keys cover partition and source
 * tables, CAS connection settings, save data locations, and the pieces of code and metadata kept
 * for a registered model.
 */
package com.ralnoro.analytics.datamining.provider;

/**
 * A mapping of constants representing data mining project property names.
 */
public class DataMiningProjectPropertyConstants {
  
  public static final String PROJECT_PARTITION_TABLE_NAME = "projectPartitionTableName";

  public static final String PROJECT_PARTITION_TABLE_URI = 
                                                    "projectPartitionTableUri";

  public static final String PROJECT_SOURCE_TABLE_NAME = "projectSourceTableName";
  
  public static final String PROJECT_SOURCE_CASLIB_NAME = 
                                                  "projectSourceCasLibName";

  public static final String PROJECT_CASLIB_NAME = "projectCasLibName";

  /**
   * The value leaves out the Source part of the constant's name. Lookups use the value, so search
   * by the value when tracing uses.
   */
  public static final String PROJECT_SOURCE_CAS_SERVER_ID = 
                                            "projectCasServerId";
  
  public static final String PROJECT_CAS_HOST_NAME = "projectCasHostName";
    
  public static final String PROJECT_CAS_BACKUP_HOST_NAME = "projectCasBackupHostName";
  
  public static final String PROJECT_CAS_REST_PORT = "projectCasRestPort";

  public static final String PROJECT_CAS_PORT = "projectCasPort";
  
  public static final String PROJECT_HOLDOUT_TABLE_KEY = "projectHoldoutTable";
  
  /**
   * Unlike the constant names, this value and the next have no project prefix.
   */
  public static final String PROJECT_SAVE_DATA_CAS_LIB_URI_KEY = 
      "saveDataCasLibUri";

  public static final String PROJECT_SAVE_DATA_CAS_LIB_NAME_KEY = 
      "saveDataCasLibName";

  public static final String COMPONENT_ID_KEY = "componentId";
  
  public static final String PROJECT_PARTITION_RUN_STATUS_KEY = 
                                            "projectPartitionRunStatusKey";

  /**
   * The value buildProjectMetadata is worded differently from the constant name.
   */
  public static final String BUILD_METADATA_ON_PROJECT_CREATE_KEY = 
                                              "buildProjectMetadata";

  /**
   * The registered model values that follow all share the registeredModel prefix, except the data
   * prep component id.
   */
  public static final String PROJECT_REGISTERED_MODEL_URI_PROPERTY = "registeredModelUri";
  public static final String PROJECT_REGISTERED_MODEL_METADATA_CODE_PROPERTY = "registeredModelMetadataCode";

  /**
   * The value must be matched exactly as spelled, character for character, wherever this property
   * is read or written.
   */
  public static final String PROJECT_REGISTERED_MODEL_VARIABLE_TRANSFORMATION_METADATA_TABLE =
      "registeredModelVariableTransformationMetatdata";

  public static final String PROJECT_REGISTERED_MODEL_ATTRIBUTE_PROPERTY =
      "registeredModelAttributeMap";

  public static final String PROJECT_REGISTERED_MODEL_PARTITION_CODE_PROPERTY =
      "registeredModelPartitionCode";

  public static final String PROJECT_REGISTERED_MODEL_SCORE_CODE_PROPERTY =
    "registeredModelScoreCode";

  public static final String PROJECT_REGISTERED_MODEL_TRANSFORM_INPUT_PROPERTY =
      "registeredModelTransformInputCode";

  public static final String PROJECT_REGISTERED_MODEL_TRANSFORM_OUTPUT_PROPERTY =
      "registeredModelTransformOutputCode";

  public static final String PROJECT_REGISTERED_MODEL_DATA_PREP_CODE_PROPERTY =
      "registeredModelDataPrepCode";
      
  public static final String PROJECT_REGISTERED_MODEL_EVENT_LEVELS_PROPERTY =
          "registeredModelEventLevelsCode";

  public static final String PROJECT_REGISTERED_MODEL_INTERACTIONS_PROPERTY =
          "registeredModelInteractionsCode";

  public static final String PROJECT_REGISTERED_MODEL_SCORE_CODE_COMPONENT_ID = 
      "registeredModelId";

  /**
   * The value is dataPrepId, with no registeredModel prefix, unlike the score code component id
   * above.
   */
  public static final String PROJECT_REGISTERED_MODEL_DATA_PREP_COMPONENT_ID = 
      "dataPrepId";

  public static final String DATA_PLANS_URI = "dataPlansUri";

  public static final String PROJECT_CHAMPION_MODEL_NAME_PROPERTY = "projectChampionModelName";
  
  public static final String PROJECT_INCREMENT_PROJECT_VERSION_ON_NEXT_REGISTER = "incrementProjectVersion";
}
