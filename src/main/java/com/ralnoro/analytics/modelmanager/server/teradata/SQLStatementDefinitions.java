/*
 * Holds only string constants: database type names, JDBC driver class names, and SQL text for the
 * project, model and mapping metadata, the update and rollback logs, the service properties and a
 * daily counter. Most insert statements come in per-database variants. These differ in identifier
 * quoting, trailing semicolons, schema prefixes and how the id column is filled. Each ? is a
 * positional JDBC parameter that the caller binds in the order of the listed columns. {0} is not a
 * JDBC marker, so it must be replaced in the text before the statement is prepared.
 */
package com.ralnoro.analytics.modelmanager.server.teradata;

/**
 * @file: SQLStatementDefinitions.java 
 * @description: This class holds the SQL statements for ModelManager product
 */

public class SQLStatementDefinitions {
	
	//DB variables
	public static final String dbTeradata = "Teradata";
	
	/**
	 * These names sit beside dbTeradata as the database types, the values that identify which set
	 * of statements applies.
	 */
	public static final String dbDB2 = "DB2";
	
	public static final String dbNetezza = "Netezza";
	
	public static final String dbGreenplum = "Greenplum";
	
	public static final String dbOracle = "Oracle";

	
	/**
	 * Fully qualified JDBC driver class names, one per supported database with a driver entry.
	 */
	public static final String driverTeradata = "com.teradata.jdbc.TeraDriver";
	public static final String driverDB2 = "com.ibm.db2.jcc.DB2Driver";
	public static final String driverNetezza = "org.netezza.Driver";
	/**
	 * Greenplum is reached through the PostgreSQL driver class.
	 */
	public static final String driverGreenplum = "org.postgresql.Driver";
	
	/*
	 * 
	 *  Insert Statements:
	 * 	
	 */
	
	/****************************************************************************************
	 *Map to ModelMetaMapping
	 * Step 1:  Insert to Project_Metadata and Model_Metadata  
	 */

	public static final String insertStatementPrj = "Insert into project_metadata(\"version\", \"project_uuid \", " +
			"\"project_name\", \"scoring_db_table_name\", \"project_enabled\", \"champion_score_pct\", \"when_published\") " +
						"values(?,?,?,?,?,?,?); ";
	
	/**
	 * Takes the same seven values as the quoted Teradata form but uses unquoted column names and
	 * no trailing semicolon.
	 */
	public static final String insertStatementPrjDB2 = "Insert into project_metadata(version , " +
	"project_uuid , project_name, scoring_db_table_name, project_enabled, champion_score_pct, when_published ) " +
				"values(?,?,?,?,?,?,?) ";
	
	/**
	 * The Netezza form adds an id column filled from project_metadata_seq inside the statement, so
	 * the caller still binds seven values.
	 */
	public static final String insertStatementPrjNz = "Insert into project_metadata(id , version , " +
	"project_uuid , project_name, scoring_db_table_name, project_enabled, champion_score_pct, when_published ) " +
				"values((SELECT NEXT VALUE FOR project_metadata_seq),?,?,?,?,?,?,?); ";
	
	

	/**
	 * Twelve parameters, bound in column order from version to when_created.
	 */
	public static final String insertStatementModel = "Insert into model_metadata(\"version\", \"model_uuid\", " +
			"\"code_revision_no\", \"model_name\", \"version_name\", \"mining_function\", \"mining_algorithm\"," +
			" \"udf_protected\", \"validation_passed \",\"udf_name \",\"udf_signature \", \"when_created\")" +
			" values(?,?,?,?,?,?,?,?,?,?,?,?);";
	
	/**
	 * The DB2 form has the same twelve columns without quoting or a trailing semicolon.
	 */
	public static final String insertStatementModelDB2 = "Insert into model_metadata(version , " +
	"model_uuid , code_revision_no , " +
	"model_name , " +
	"version_name , " +
	"mining_function , " +
	"mining_algorithm , " +
	"udf_protected , " +
	"validation_passed , " +
	"udf_name , " +
	"udf_signature , " +
	"when_created) " +
	"values(?,?,?,?,?,?,?,?,?,?,?,?)";	
	
	/**
	 * The id is taken from model_metadata_seq, so only twelve values are bound here as well.
	 */
	public static final String insertStatementModelNz = "Insert into model_metadata(id , version , " +
	"model_uuid , code_revision_no , " +
	"model_name , " +
	"version_name , " +
	"mining_function , " +
	"mining_algorithm , " +
	"udf_protected , " +
	"validation_passed , " +
	"udf_name , " +
	"udf_signature , " +
	"when_created) " +
	"values((SELECT NEXT VALUE FOR model_metadata_seq),?,?,?,?,?,?,?,?,?,?,?,?);";
	
	
	/**
	 * Matches the DB2 column list but ends in a semicolon, and it fills no id column.
	 */
	public static final String insertStatementModelGp = "Insert into model_metadata(version , " +
	"model_uuid , code_revision_no , " +
	"model_name , " +
	"version_name , " +
	"mining_function , " +
	"mining_algorithm , " +
	"udf_protected , " +
	"validation_passed , " +
	"udf_name , " +
	"udf_signature , " +
	"when_created) " +
	"values(?,?,?,?,?,?,?,?,?,?,?,?);";	
	
	
	/**
	 * Seven parameters link a project to a model revision, with its champion or challenger role
	 * and its enabled flag.
	 */
	public static final String insertStatementMap = "Insert into project_model_info(\"version\", \"project_uuid\", " +
	"\"model_uuid\", \"code_revision_no\", \"champ_or_chal_model\", \"model_enabled\",\"when_created\")" +
			" values(?,?,?,?,?,?,?);";
	
	public static final String insertStatementMapDB2 = "Insert into project_model_info(version, " +
	"project_uuid , model_uuid, code_revision_no , champ_or_chal_model , model_enabled ,when_created)" +
			" values(?,?,?,?,?,?,?)"; 
	

	/**
	 * The id comes from project_model_info_seq, and the seven bound values are the same as in the
	 * other mapping inserts.
	 */
	public static final String insertStatementMapNz = "Insert into project_model_info(id, version, " +
	"project_uuid , model_uuid, code_revision_no , champ_or_chal_model , model_enabled ,when_created)" +
			" values((SELECT NEXT VALUE FOR project_model_info_seq),?,?,?,?,?,?,?);"; 
	
	public static final String insertStatementMapGp = "Insert into project_model_info(version, " +
	"project_uuid , model_uuid, code_revision_no , champ_or_chal_model , model_enabled ,when_created)" +
			" values(?,?,?,?,?,?,?);"; 
	
	/**
	 * Insert to Error Logs
	 */
	public static final String insertMsg = "insert into update_log(\"version\", \"action_type\", " +
	"\"msg_type\", \"msg_value\", \"when_created\")" +
			" values(?,?,?,?,?)";
	
	/**
	 * {0} is followed by a dot here, so it stands for a schema name that qualifies update_log.
	 */
	public static final String insertMsgDB2 = "insert into {0}.update_log(version," +
	"action_type, msg_type,msg_value, when_created) " +
			"values(?,?,?,?,?)";	
	
	/**
	 * The Netezza log insert has no schema placeholder and takes its id from update_log_seq, with
	 * five bound values.
	 */
	public static final String insertMsgNz = "insert into update_log(id,version," +
	"action_type, msg_type,msg_value, when_created) " +
			"values((SELECT NEXT VALUE FOR update_log_seq),?,?,?,?,?);";
	
	public static final String insertMsgGp = "insert into {0}.update_log(version," +
	"action_type, msg_type,msg_value, when_created) " +
			"values(?,?,?,?,?)";	
	
	/** 
	 * Insert to Rollback Logs
	 */
	public static final String insertRollbackError = "insert into rollback_error_log(\"version\", \"project_uuid \", " +
			"\"project_name\", \"model_uuid\", \"code_revision_no\", \"update_attempted_at\")" +
			" values(?,?,?,?,?,?);";
	
	/**
	 * Six values describe the candidate whose update failed, ending with the time of the attempt.
	 */
	public static final String insertRollbackErrorDB2 = "insert into {0}.rollback_error_log(version,project_uuid," +
	"project_name,model_uuid,code_revision_no,update_attempted_at)" +
			" values(?,?,?,?,?,?)";
	
	/**
	 * The id comes from rollback_error_log_seq, so the same six values are bound as in the other
	 * variants.
	 */
	public static final String insertRollbackErrorNz = "insert into rollback_error_log(id,version,project_uuid," +
	"project_name,model_uuid,code_revision_no,update_attempted_at)" +
			" values((SELECT NEXT VALUE FOR rollback_error_log_seq),?,?,?,?,?,?);";
	
	public static final String insertRollbackErrorGp = "insert into {0}.rollback_error_log(version,project_uuid," +
	"project_name,model_uuid,code_revision_no,update_attempted_at)" +
			" values(?,?,?,?,?,?);";
	

	/* 
	 * 
	 * Validation, Update and Query Statements:
	 * 
	 */
	
	public static final String validateUDFName = "select specificName from dbc.functions; ";
	
	/**
	 * The name list is bound through a single ? placeholder.
	 */
	public static final String validateMultiModelUDFNameTeraData = "select specificName from dbc.functions where specificName in (?); ";
	
	public static final String validateUDFNameNz ="select function from _v_function; ";
	
	public static final String validateMultiModelUDFNameNz ="select function from _v_function where function in (?); ";

	/**
	 * The first parameter limits the search to one schema; the second is the name list.
	 */
	public static final String validateMultiModelUDFNameDB2 = "select funcname from syscat.functions where funcschema = ? and funcname in (?) ";

	/**
	 * The function names are upper-cased before the comparison, so the bound names must be upper
	 * case to match.
	 */
	public static final String validateMultiModelUDFNameGreenplum = "select proname from pg_catalog.pg_proc p where upper(p.proname) in (?); ";

	public static final String validateModelName4EP = "select ModelOwner from sas_mdlmgr_ep where ModelName = ? ";
	
	public static final String validateMultiModelsName4EP = "select ModelName from sas_mdlmgr_ep where ModelName in (?) ";

	/**
	 * Sets enabled to 'T' for one mapping row, keyed by project, model and code revision.
	 */
	public static final String updateStatementMap = 
	" Update project_model_info set model_enabled = 'T' where project_uuid = ? and model_uuid = ? and code_revision_no = ?;";
	

	/**
	 * {0} is placed directly before the table name with no dot, so a substituted prefix must carry
	 * its own separator, or be empty for no prefix.
	 */
	public static final String projectExist = "Select count(*) as projectcount from {0}project_metadata where project_uuid  = ? ";
	
	public static final String modelExist = "Select count(*) as modelcount from {0}model_metadata where model_uuid = ? and code_revision_no = ? ";
	
	/**
	 * Only templates with {0} double their literal quotes, as here and in getCurrentChampChal;
	 * statements without {0}, such as changeModelEnableFlag, use single quotes.
	 */
	public static final String modelExistInActive = "Select count(*) as modelcount from {0}project_model_info where model_uuid = ? and code_revision_no = ? and model_enabled = ''F'' ";
	
	public static final String changeModelEnableFlag = "Update project_model_info set model_enabled = 'F' where id = ?"; 
	
	/**
	 * Returns the enabled mapping rows of a project for one role, and its id column is the key
	 * that changeModelEnableFlag matches on.
	 */
	public static final String getCurrentChampChal = "Select id, model_uuid, code_revision_no from {0}project_model_info where project_uuid = ? and champ_or_chal_model = ?" +
	" and model_enabled = ''T''  ";
	
	
	/**
	 * Parameters are bound in this order: table name, update time, then project UUID.
	 */
	public static final String updateProjectTS = "Update project_metadata Set scoring_db_table_name = ?, last_updated = ? where project_uuid  = ?";
	
	public static final String getConfigInfo = "Select name, prop_value from update_service_properties ";
	
	/**
	 * Messages are looked up by locale and then name.
	 */
	public static final String getErrroMsg = "Select error_message from update_service_messages where locale = ? and name = ?"; 
	
	public static final String maxUpdated = "Select max(last_update) as CTS from last_update_controller ";
	
	/**
	 * Both statements on last_update_controller read or set its last_update column, and the
	 * maximum is returned as CTS.
	 */
	public static final String updateTimestamp = "UPDATE last_update_controller SET last_update = ? ";
	
	/**
	 * The UDF name is read by model UUID and code revision, with the same {0} prefix as the
	 * existence checks.
	 */
	public static final String activeModelUDFName = "Select udf_name from {0}model_metadata where  model_uuid = ? and code_revision_no = ?";
	
	public static final String dropUDF = "Drop function;";
	
	public static final String updateOldModel = "UPDATE model_metadata set udf_name = ? , udf_signature = ?, udf_protected = ?, validation_passed = ?  ";
	
	/**
	 * Lists UDF names that match a LIKE pattern and are linked to a project or model with a
	 * different name; it binds the pattern, the project name and then the model name.
	 */
	public static final String validateModelMangementName = "select model.udf_name as dupName from model_metadata as model, project_metadata as project, project_model_info as mapinfo where " + 
	" project.project_uuid = mapinfo.project_uuid and model.model_uuid = mapinfo.model_uuid and model.udf_name like ? " +
			"and ( project.project_name <> ? or model.model_name <> ? ) ";
	
	public static final String updateUDFProtected = "UPDATE model_metadata set udf_protected = ?, udf_name = ? , udf_signature = ?, validation_passed = ?";
	
	/**
	 * Adds one to the counter column of mdlmgr_counter.
	 */
	public static final String updatecounterSame ="update mdlmgr_counter set counter = counter +1  ";
	
	/**
	 * Sets the counter back to 1 and stores the day given as the parameter.
	 */
	public static final String updatecounterDiff ="update mdlmgr_counter set counter = 1, daytimestamp = ?  ";
	
	/**
	 * A count above zero means a counter row for the bound day already exists.
	 */
	public static final String dateCheck = " SELECT count(*) as datecheck FROM mdlmgr_counter where daytimestamp = ? ";
	
	/**
	 * Reads the counter for the bound day; for example, after one reset and two increments on the
	 * same day it returns 3.
	 */
	public static final String getCount = "SELECT counter FROM mdlmgr_counter where daytimestamp = ?  "; 		
	
}
