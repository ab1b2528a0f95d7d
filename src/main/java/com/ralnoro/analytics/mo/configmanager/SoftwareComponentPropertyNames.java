/*
 * Holds the property keys and fixed comparison values that SoftwareComponentProperties passes to
 * its private getPropertyValue lookups against the configuration service. Most keys are read from
 * the settings of the MO software component; the three Email keys are read from the SAS
 * Application Infrastructure component instead. As interface fields, every constant is implicitly
 * public, static and final, so callers use them by qualified name.
 */
package com.ralnoro.analytics.mo.configmanager;

/**
 * MO solution client property names accessed from SAS Configuration Manager.
 */
public interface SoftwareComponentPropertyNames {
  static final String WINDOWS_SERVER_PLATFORM_VALUE = "WINDOWS";
  /**
   * isUnix compares the SERVER_PLATFORM value with this using case-sensitive equals, so "unix" or
   * a missing value makes isUnix return false.
   */
  static final String UNIX_SERVER_PLATFORM_VALUE = "UNIX";
  /**
   * isAnalyticalOptimization returns true only when the PRIORITIZATION_FLAG value equals this
   * string exactly; any other value, including null, gives false.
   */
  static final String ANALYTICAL_OPTIMIZATION_VALUE = "5550100123";  
  static final String AUTHENTICATION_DOMAIN  = "mktopt.metadata.authenticationDomain.app";
  static final String DATA_USER_AUTHENTICATION_DOMAIN = "mktopt.doNotModify.metadata.moDataUserAuthDomain";
  static final String WORKSPACE_SERVER_NAME = "mktopt.metadata.longJobsWorkspaceServerName.app";
  static final String POOLED_WORKSPACE_SERVER_NAME = "mktopt.metadata.shortJobsWorkspaceServerName.app";
  static final String APPLICATION_SERVER_CONTEXT_NAME = "mktopt.metadata.applicationServerName.sas";
  static final String BATCH_SERVER_NAME = "mktopt.metadata.batchServerName.app";
  static final String JAVA_BATCH_SERVER_NAME = "mktopt.metadata.javaBatchServerName.app";
  static final String JOB_SCHEDULER_NAME = "mktopt.metadata.deploymentSchedulerName.app";
  static final String METADATA_JOBS_DEPLOYMENT_DIRECTORY = "mktopt.metadata.deploymentDirectoryPath.app";
  static final String JOBS_DEPLOYMENT_DIRECTORY_NAME = "mktopt.metadata.deploymentDirectoryName.app";
  static final String SCHEDULED_JOBS_DEPLOYMENT_DIRECTORY_PATH = "mktopt.doNotModify.folder.deployedJobsFolder";
  static final String SERVER_PLATFORM = "mktopt.doNotModify.setting.operatingSystem";
  static final String STORED_PROCESS_PATH = "mktopt.doNotModify.path.storedProcessesPath";
  static final String DATA_STORE_PATH = "mktopt.path.datastorePath.sas";
  static final String OPTIMIZATION_LOG_DIRECTORY_NAME = "mktopt.path.optimizationLogDirectoryName.app";
  static final String OPTIMIZATION_LOG_FILE_NAME = "mktopt.path.optimizationLogFileName.app";
  static final String PROJECTS_ROOT_DIRECTORY_PATH = "mktopt.path.projectsPath.app";
  static final String PUBLISH_SOLUTION_FOLDER_NAME = "mktopt.folder.publishedSolutionsLibraryFolder.sas";
  static final String PUBLISH_SOLUTION_OLAP_CUBE_FOLDER_NAME = "mktopt.olap.folder.cubesFolder.sas";
  static final String MO_USER_GROUP_NAME = "mktopt.metadata.businessUserGroupName.sas";
  static final String REPORT_CONSUMER_USER_GROUP_NAME = "mktopt.metadata.reportConsumersGroupName.app";
  static final String PROMOTED_SOLN_DEPLOYMENT_PATH = "mktopt.sas.path.promotedSolutionsLibraryPath";
  /**
   * This flag and CAMPAIGN_MANAGEMENT_INTEGRATION_FLAG count as on only when the value is
   * non-empty and exactly "1"; "true" or "01" gives false.
   */
  static final String PROMOTED_SOLN_SEND_NOTIFICATION = "mktopt.email.promotedSolutionsNotificationFlag.app";
  static final String PROMOTED_SOLN_EVENT_NOTIFY_GROUP_NAME = "mktopt.metadata.promotedSolutionNotificationGroupName.app";
  static final String PROMOTED_SOLN_LIBRARY_NAME = "mktopt.metadata.promotedSolutionsLibraryName.app";
  /**
   * isCreateMinimalSolutionTable returns true only for the value "1".
   */
  static final String DEFAULT_MINIMAL_SOLUTION_TABLE_FLAG = "mktopt.optimization.defaultMinimalSolutionTableFlag.app";
  /**
   * When NumberUtil throws ParseException for these five keys, the getters log an error and return
   * 0 (0.0 for the tolerance).
   */
  static final String DEFAULT_SAMPLE_RATIO = "mktopt.optimization.defaultSampleRatio.app";
  static final String DEFAULT_SAMPLE_SEED = "mktopt.optimization.defaultSampleSeed.app";
  static final String DEFAULT_SECONDARY_OBJECTIVE_RANGE = "mktopt.optimization.defaultSecondaryObjectiveRange.app";
  static final String DEFAULT_SECONDARY_OBJECTIVE_TOLERANCE = "mktopt.optimization.defaultSecondaryObjectiveTolerance.app";
  static final String DEFAULT_SENSITIVITY_SIZE = "mktopt.optimization.defaultSensitivitySize.app";
  static final String CAMPAIGN_MANAGEMENT_INTEGRATION_FLAG = "mktopt.cistudio.setting.integrationFlag";
  static final String CAMPAIGN_MANAGEMENT_INPUT_DATA_ROOT_FOLDER = "mktopt.doNotModify.cistudio.folder.inputDataFolder";
  static final String CAMPAIGN_MANAGEMENT_INPUT_DATA_ROOT_PATH = "mktopt.cistudio.path.inputDataPath.app";
  static final String CAMPAIGN_MANAGEMENT_INPUT_DATA_SUB_FOLDER = "mktopt.cistudio.path.basePath.app";
  static final String CAMPAIGN_MANAGEMENT_AGENT_LIBRARY_NAME = "mktopt.cistudio.metadata.agentLibraryName.sas";  
  /**
   * This is the only key read with optionalParameter true, so a missing value is logged at debug
   * level instead of error; the getter returns true only for "1".
   */
  static final String CANCEL_PENDING_OPTIMIZATION_GROUP_PROCESSES_DURING_MIDTIER_STARTUP = "mktopt.setting.cancelPendingOptGroupJobsOnMidtierStartup.app";
  /**
   * On ParseException the horizon getter logs an error and returns 14, and the contact history
   * getter returns 90.
   */
  static final String DEFAULT_OPTIMIZATION_HORIZON_DAYS = "mktopt.optimization.defaultHorizonDays.app";
  static final String DEFAULT_CONTACT_HISTORY_DAYS = "mktopt.optimization.defaultContactHistoryDays.app";

  /**
   * These four flags go through NumberUtil.convertStringToInteger and are true only when the
   * result is 1; for example "2" gives false, and a ParseException leaves 0, which also gives
   * false.
   */
  static final String INITIALIZATION_REQUIRED_FLAG = "mktopt.doNotModify.metadata.initializationRequiredFlag";
  static final String INITIALIZATION_PERFORMED_FLAG = "mktopt.doNotModify.metadata.initializationPerformedFlag";
  static final String MIGRATION_REQUIRED_FLAG = "mktopt.doNotModify.metadata.migrationRequiredFlag";
  static final String MIGRATION_PERFORMED_FLAG="mktopt.doNotModify.metadata.migrationPerformedFlag";
  /**
   * The three Email keys are looked up under sasApplicationInfrastructureSoftwareComponentName, so
   * they must be set in that component's settings, not the MO component's.
   */
  static final String EMAIL_SERVER_HOST = "Email.Host";
  static final String EMAIL_SERVER_PORT = "Email.Port";
  static final String DEFAULT_SENDER_EMAIL_ADDRESS = "Email.DefaultFrom";
  
  static final String PRIORITIZATION_FLAG = "mktopt.doNotModify.setting.prioritizationOnly";
  /**
   * getShareServerPortNumber returns this value as a raw string without parsing it.
   */
  static final String SHARE_SERVER_PORT_NUMBER  = "mktopt.metadata.shareServerPortNumber.sas";
}
