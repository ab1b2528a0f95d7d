/*
 * Central keys shared by the client code: sequence names, business-object names, a library
 * reference and configuration setting names, plus a nested enum of library references. Fields in
 * an interface are implicitly public, static and final, so any class can read them directly or by
 * implementing the interface. Several keys are typed Object although each holds a String, so code
 * needing a String must cast them.
 */
package com.ralnoro.analytics.crm.ma.client;

public interface MAConst {

	final static String MA_COMPONENT_NAME = "Customer Intelligence Core 5.4";
	final static String MO_COMPONENT_NAME = "Marketing Optimization 5.4";
	//Sequences
	final static String SK_CAMPAIGN = "SKCampaign";
	final static String SK_COMMUNICATION = "SKCommunication";
	final static String SK_CELL = "SKCell";
	final static String SK_PACKAGE = "SKPackage";
	final static String SK_TREATMENT = "SKTreatment";
	/**
	 * Holds the same text as SK_TREATMENT, so both constants name one sequence.
	 */
	final static String SK_TREATMENT_CAMPAIGN_SET = "SKTreatment";
	final static String SK_CAMPAIGN_GROUP = "SKCampaignGroup";
	final static String SK_CELL_PKG = "SkCellPackage";
	//User-Friendly sequence names
	final static String FLOW_NUMBER = "FlowNum";
	final static String CELL_NUMBER = "CellNbr";
	final static String PACKAGE_NUMBER = "PackageNbr";
	final static String RESPONSE_NUMBER = "ResponseNbr";
	final static String BUSINESS_CONTEXT_CODE = "BusinessContextCode";
	final static String USER_DEFINED_STATUS_CODE = "UDStatusCode";
	final static String TESTSEQ = "TestSeq";
	
	final static String TREATMENT_NUMBER = "TreatmentNbr";
	/**
	 * Same text as SK_CAMPAIGN_GROUP, so either constant selects the same entry.
	 */
	final static String CAMPAIGN_GROUP_NUMBER = "SKCampaignGroup";
	final static String BUS_OBJ_CUSTOMER = "CUSTOMER";
	final static String BUS_OBJ_CUSTOMERS = "CUSTOMERS";
	final static String BUS_OBJ_HOUSEHOLD = "HOUSEHOLD";
	final static String BUS_OBJ_HOUSEHOLDS = "HOUSEHOLDS";
	final static String BUS_OBJ_ACCOUNT = "ACCOUNT";
	final static String BUS_OBJ_ACCOUNTS = "ACCOUNTS";
	
	final static String LIBREF_MATABLES = "MATables";
	
	/**
	 * Typed Object, so these work with equals or as map keys but need a cast wherever a String is
	 * required.
	 */
	final static Object EXPORT_DATE_FORMAT = "ExportDateFormat";
	final static Object EXPORT_DATE_TIME_FORMAT = "ExportDateTimeFormat";
	final static Object EXPORT_TIME_FORMAT = "ExportTimeFormat";
	
	final static Object TOTAL_UNLOCK_WAIT_TIME = "TotalUnlockWaitTime";
	final static Object MESSAGE_UNLOCK_WAIT_TIME = "MessageUnlockWaitTime";
	
	final static String EXPORT_DELIMITER = "ExportDelimiter";
	
	final static Object MO_OPT_PRIORITIZATION_ONLY_FLAG = "mktopt.doNotModify.setting.prioritizationOnly";
	final static String LOG_SIZE_PER_SESSION = "LogSizePerSession";//In Bytes
	final static String PRESERVE_SELECTED_SUBJECTS= "PreserveSelectedSubjects";
	final static String NO_INTERMEDIATE_TABLES_WHEN_SQLSET_USED = "NoIntermediateTablesWhenSQLSETUsed";
	final static String MAXIMUM_NUMBER_OF_CONCURRENT_SUBJECTS_TO_GENERATE_MD = "MaximumNumberOfConcurrentSubjectsToGenerateMD";
	final static String OPTIMIZE_QUERY_PERFORMANCE_FOR_SAS_TABLES = "OptimizeQueryPerformanceForSASTables";
	final static String TREATMENT_SEPERATOR = "TreatmentSeperator";
	final static String MINIMIZE_SUBQUERY_USE = "MinimizeSubqueryUse";
	final static String SAS_LOGGING_LEVEL = "SASLoggingLevel";
	final static String MAXIMUM_ROW_COUNT_FOR_REPORT = "MaximumRowCountForReport";
	final static String MAXIMUM_CONCURRENT_PROCESS = "MaximumConcurrentProcess";
	final static String MULTI_PROCESSS_MD_GENERATION = "MultiProcesssMDGeneration";
	/**
	 * These four names contain spaces and must be matched verbatim.
	 */
	final static String SCHEDULING_SERVER_NAME = "Scheduling Server Name";
	final static String LSF_ADMIN_NAME = "LSF Admin Name";
	final static String LSF_ADMIN_PASSWORD = "LSF Admin Password";
	final static String SCHEDULING_TRIGGER_PATH = "Scheduling Trigger Path";
	final static String CREATE_TEMP_TABLES_FOR_QUERY_PERFORMANCE = "CreateTempTablesForQueryPerformance";
	
	/**
	 * Without modifiers this is still public, static and final, like every interface field.
	 */
	Object SCHEDULING_CREDENTIAL_AUTH_DOMAIN = "MASchedAuthDomain";
	
	 /**
	  * A nested enum is implicitly static; ordinals follow declaration order, MATABLES 0 to
	  * MASTATIC 2.
	  */
	 public static enum LibRef {
		 MATABLES,
		 MAMETA,
		 MASTATIC;
	 }
}
