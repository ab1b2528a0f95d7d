package com.ralnoro.analytics.mo.util;

/**
 * Global constants
 *
 */
public interface Constants {

	/**
	 * Line separator value for the operating system in use
	 */
	public static final String NEWLINE = System.getProperty("line.separator");

	/**
	 * Key name for the locale
	 */
	public static final String LOCALE_KEY_NAME = "LOCALE";

	/**
	 * Record ID used for a record that has not been stored yet
	 */
	public static final int NEW_RECORD_ID = -1;

	/**
	 * Key name for the primary key field of a database record
	 */
	public static final String ID_KEY_NAME = "id";

	/**
	 * Key name for the optimization engine program
	 */
	public static final String OPT_ENGINE_PROGRAM_KEY_NAME = "moOptFile";

	/**
	 * Key name for the log
	 */
	public static final String OPT_ENGINE_LOG_KEY_NAME = "moOptLog";

	/**
	 * Key name for the output produced by the optimization
	 */
	public static final String OPT_ENGINE_OUT_KEY_NAME = "moOptOut";

	/**
	 * Key name for the CreateLibref SAS Stored Process
	 */
	public static final String CREATE_LIBREF_KEY_NAME = "libref";

	/**
	 * Key name for the refresh engine program
	 */
	public static final String REFRESH_ENGINE_PROGRAM_KEY_NAME = "moRefreshFile";
	
	/**
	 * WIP service registry argument type
	 */
	public static final String COMMAND_LINE_ARG_TYPE_WIP_SERVICE_REGISTRY = "-w";
	
	/**
	 * Username argument type
	 */
	public static final String COMMAND_LINE_ARG_TYPE_USERNAME = "-u";
	
	/**
	 * Password argument type
	 */
	public static final String COMMAND_LINE_ARG_TYPE_PASSWORD = "-p";
	
	/**
	 * request type argument type
	 */
	public static final String COMMAND_LINE_ARG_TYPE_REQUEST_TYPE = "-t";
	
	/**
	 * Object identifier argument type
	 */
	public static final String COMMAND_LINE_ARG_TYPE_OBJECT_IDENTIFIER = "-i";
	
	/**
	 * Promoted solution name argument type
	 */
	public static final String COMMAND_LINE_ARG_PROMOTED_SOLUTION_NAME = "-n";
	
	/**
	 * Promoted solution description argument type
	 */
	public static final String COMMAND_LINE_ARG_PROMOTED_SOLUTION_DESC = "-d";
	
	/**
	 * Client locale argument type
	 */
	public static final String COMMAND_LINE_ARG_CLIENT_LOCALE = "-l";
	
	/**
	 * This is a string that represents an optimization request
	 */
	public static final String OPTIMIZE_REQUEST_TYPE = "optimize";	
	
	/**
	 * This is a string that represents an optimization request with promotion
	 */
	public static final String OPTIMIZE_PROMOTE_REQUEST_TYPE = "optimize-promote";
	
	/**
	 * This is a string that represents a refresh request
	 */
	public static final String REFRESH_REQUEST_TYPE = "refresh";
	
	/**
	 * This is a string that represents a refresh and optimize request
	 */
	public static final String REFRESH_OPTIMIZE_REQUEST_TYPE = "refresh-optimize";
	
	/**
	 * This is a string that represents a refresh, optimize, and promote request
	 */
	public static final String REFRESH_OPTIMIZE_PROMOTE_REQUEST_TYPE = "refresh-optimize-promote";
	
	/**
	 * The name of a JDBC libname
	 */
	public static final String JDBC_LIBNAME = "mometa";
	
	/** 
	 * The name to use to query MO messages stored by the MO optimization engine. These are the messages 
	 * generated due to invalid EXPORT file input format issues, etc.
	 */
	public static final String JDBC_LIBNAME_IMPORT_SCENARIO_VALIDATION_MESSAGES = "_validat";
	
	/**
	 * Filter type for communication calculated measures
	 */
	public static final int COMMUNICATION_CALCULATED_MEASURE_FILTER_TYPE = 1;
    
	/**
	 * Filter type for customer calculated measures
	 */
	public static final int CUSTOMER_CALCULATED_MEASURE_FILTER_TYPE = 2;
    
	/**
	 * Filter type for suppression rule customers
	 */
	public static final int SUPPRESSION_RULE_FILTER_TYPE = 0;
    
	/**
	 * Filter type for global limit constraint customers
	 */
	public static final int CONSTRAINT_FILTER_TYPE = 1;
    
	/**
	 * Filter type for contact policy customers
	 */
	public static final int CONTACT_POLICY_FILTER_TYPE = 2;
    
	/**
	 * Filter type for blocking type A contact policy customers
	 */
	public static final int BLOCKING_CONTACT_POLICY_FILTER_TYPE_A = 3;
    
	/**
	 * Filter type for blocking type B contact policy customers
	 */
	public static final int BLOCKING_CONTACT_POLICY_FILTER_TYPE_B = 4;
    
	/**
	 * Filter type for calculated measure communications
	 */
	public static final int CALCULATED_MEASURE_COMMUNICATION_FILTER_TYPE = 5;
    
	/**
	 * Filter type for calculated measure customers
	 */
	public static final int CALCULATED_MEASURE_CUSTOMER_FILTER_TYPE = 6;
    
	/**
	 * Action identifier for Manage Input Data permission
	 */
	public static final String MANAGE_INPUT_DATA_ACTION_IDENTIFIER = "MktoptManageInputData";    
    
	/**
	 * Action identifier for Perform Scenario Analysis permission
	 */
	public static final String PERFORM_SCENARIO_ANALYSIS_ACTION_IDENTIFIER = "MktoptPerformScenarioAnalysis";    
    
	/**
	 * Action identifier for Promote Scenario permission
	 */
	public static final String PROMOTE_SCENARIO_ACTION_IDENTIFIER = "MktoptPromoteScenario";    
    
	/**
	 * Action identifier for Manage Optimization Groups permission
	 */
	public static final String MANAGE_OPTIMIZATION_GROUP_ACTION_IDENTIFIER = "MktoptManageOptimizationGroup";    
    
	/**
	 * Action identifier for Assign Preferred Scenario permission
	 */
	public static final String ASSIGN_PREFERRED_SCENARIO_ACTION_IDENTIFIER = "MktoptAssignPreferredScenario";    
    
	/**
	 * Action identifier for Promote Preferred Scenario permission
	 */
	public static final String PROMOTE_PREFERRED_SCENARIO_ACTION_IDENTIFIER = "MktoptPromotePreferredScenario";    
    
	/**
	 * The multipart customer ID key delimiter used during SAS analytics scenario import so 
	 * that customer ID values can be used for creating MO_SINGLE_KEY_CUST_ID values.
	 */
	public static final String MULTIPART_CUSTOMER_ID_KEY_DELIMITER = "*";
	
	/**
	 * The name used throughout MO to represent a surrogate customer id column
	 */
	public static final String SURROGATE_CUSTOMER_ID_COLUMN_NAME = "mo_single_key_cust_id";
	
	/**
	 * SAS type identifier for a variable name
	 */
	public static final String SAS_VARIABLE_NAME_TYPE = "VARNAME";
	
	/**
	 * SAS type identifier for a dataset name
	 */
	public static final String SAS_DATASET_NAME_TYPE = "DATASETNAME";

	
	/**
	 * The name of the dynamic rw filequery prompt in the scenario export one-off report.
	 * In the SAS stored process we retrieve this prompt's value and set the value of the 
	 * SAS variable with this same name.
	 */
	public static final String EXPORT_SCENARIO_FILE_NAME_KEY = "mofqexportfile";
	
	/**
	 * the file reference name assigned to a scenario export file destination on the workspace server
	 */
	public static final String EXPORT_SCENARIO_WORKSPACE_SERVER_FILE_REFERENCE_NAME = "export";
	
	/**
	 * Name of the prompt dynamically retrieved by the SAS stored process that copies the uploaded SAS file
	 * to disk on the application server
	 */
	public static final String IMPORT_SCENARIO_UPLOAD_DIRECTORY_KEY = "mofqimportpath";				

	/**
	 * Message service key identifier for an invalid SAS analytics scenario export file type
	 */
	public static final String IMPORT_SCENARIO_EXPORT_FILE_INVALID_TYPE_KEY = "EXPORT_FILE_UNRECOGNIZED_FORMAT";
	
	/**
	 * Message service key identifier for a missing files in a SAS analytics scenario export .spk file
	 */
	public static final String IMPORT_SCENARIO_EXPORT_FILE_MISSING_FILES_KEY = "EXPORT_FILE_MISSING_FILES";

	/**
	 * File name of th import file that is uploaded during the import scenario process
	 */
	public static final String IMPORT_SCENARIO_UPLOADED_FILENAME = "import.spk";
	

	/**
	 * Key indicating that validation messages exist for an import of a SAS Analytics scenario
	 */
	public static final String IMPORT_SCENARIO_VALIDATION_MESSAGES_EXIST_KEY = "import_msg_exist";
	
	/**
	 * Message service key for a client-side dynamic message that the import of a SAS Analytics
	 * scenario with only the INPUT_DATA.sas7bdat into a priority-based project is invalid. 
	 */
	public static final String INVALID_IMPORT_ANALYTIC_SCENARIO_INTO_PRIORITY_BASED_PROJECT_KEY = "ANALYTICS_SCENARIO_PRIORITIZATION_INPUT_DATA";				

	/**
	 * Message service key for when the specified SAS libref does not exist
	 * on the workspace server.
	 */
	public static final String SASLIBRARY_DOES_NOT_EXIST_KEY = "SASLIBRARY_DOES_NOT_EXIST";
	
	/**
	 * Message service key for when the specified SAS libref is not
	 * assigned to a SAS library
	 */
	public static final String SASLIBRARY_LIBREF_NOT_ASSIGNED_KEY = "SASLIBRARY_LIBREF_NOT_ASSIGNED";
    
	/**
	 * Message service key for when the no pathname is assigned to 
	 * a SAS library.
	 */
	public static final String SASLIBRARY_PATHNAME_NOT_ASSOCIATED_KEY = "SASLIBRARY_PATHNAME_NOT_ASSOCIATED";
    
	/**
	 * Message service key for when the SAS library physical directory 
	 * does not exist on the workspace server and neither does its parent.
	 */
	public static final String SASLIBRARY_PHYSICAL_DIRECTORY_DOES_NOT_EXIST_KEY = "SASLIBRARY_PHYSICAL_DIRECTORY_DOES_NOT_EXIST";
    
	/**
	 * Message service key for when the SAS library physical directory 
	 * is not accessible to the workspace server.
	 */
	public static final String SASLIBRARY_PHYSICAL_DIRECTORY_NOT_ACCESSIBLE_KEY = "SASLIBRARY_PHYSICAL_DIRECTORY_NOT_ACCESSIBLE";
	
	/**
	 * Message service key for when the database managment system is not 
	 * accessible to the workspace server.
	 */
	public static final String SASLIBRARY_DBMS_NOT_ACCESSIBLE = "SASLIBRARY_DBMS_NOT_ACCESSIBLE";

	/**
	 * Message service key to indicate that the SAS library 
	 * already exists in the MO input data.
	 */
	public static final String SASLIBRARY_ALREADY_EXISTS_IN_MO_INPUT_DATA = "SASLIBRARY_ALREADY_EXISTS_IN_MO_INPUT_DATA";

	/**
	 * The literal holds one backslash, since "\\" is the Java escape for it. Both separators are
	 * fixed strings, so unlike NEWLINE they do not depend on the operating system the JVM runs on.
	 */
	public static final String PATH_SEPARATOR_WINDOWS = "\\";

	/**
	 * Forward slash, fixed whatever the local platform is.
	 */
	public static final String PATH_SEPARATOR_UNIX = "/";
	
	/**
	 * Upper-case E, the same exponent marker Double.toString writes, as in "1.5E3" for 1500.0.
	 */
	public static final String EXPONENT_SEPARATOR = "E";


	/*
	 * True flag value
	 */
	public static final String TURNED_ON_FLAG = "1";
	
	/*
	 * False flag value
	 */
	public static final String TURNED_OFF_FLAG = "0";
	
	
}
