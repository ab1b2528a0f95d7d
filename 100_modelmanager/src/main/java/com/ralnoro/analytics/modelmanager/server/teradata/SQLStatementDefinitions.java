package com.ralnoro.analytics.modelmanager.server.teradata;

/*
 * This is a definition class only
 */
public class SQLStatementDefinitions {
	
	// DB Types
	public static final String dbTeradata = "Teradata";
	
	/**
	 * dbType values are compared against these names; ReadSystemUDFParameters uses
	 * equalsIgnoreCase for dbTeradata.
	 */
	public static final String dbDB2 = "DB2";
	
	public static final String dbNetezza = "Netezza";
	
	public static final String dbGreenplum = "Greenplum";
	
	// DB Drivers
	public static final String driverTeradata = "com.teradata.jdbc.TeraDriver";
	
	public static final String driverNetezza = "org.netezza.Driver";
	
	public static final String driverDB2 = "com.ibm.db2.jcc.DB2Driver";
	
	/**
	 * Greenplum connects through the PostgreSQL JDBC driver.
	 */
	public static final String driverGreenplum = "org.postgresql.Driver";

	// SQL statements return String
	// Insert statement definitions for the Project_Metadata table
	public static final String insertStatementPrj = "Insert into project_metadata(\"version\", \"project_uuid \", \"project_name\", \"scoring_db_table_name\", \"project_enabled\", \"champion_score_pct\", \"when_published\") values(?,?,?,?,?,?,?); ";
	
	/**
	 * Unsuffixed variants quote every column name. DB2 variants use plain names and have no
	 * trailing semicolon.
	 */
	public static final String insertStatementPrjDB2 = "Insert into project_metadata(version , project_uuid , project_name, scoring_db_table_name, project_enabled, champion_score_pct, when_published ) values(?,?,?,?,?,?,?) ";
	
	/**
	 * Netezza variants take id from a named sequence inside VALUES, so they bind the same
	 * placeholders as the other variants.
	 */
	public static final String insertStatementPrjNz = "Insert into project_metadata(id , version , project_uuid , project_name, scoring_db_table_name, project_enabled, champion_score_pct, when_published ) values((SELECT NEXT VALUE FOR project_metadata_seq),?,?,?,?,?,?,?); ";
	
	// Insert definitions for the Model_Metadata table
	public static final String insertStatementModel = "Insert into model_metadata(\"version\", \"model_uuid\", \"code_revision_no\", \"model_name\", \"version_name\", \"mining_function\", \"mining_algorithm\", \"udf_protected\", \"validation_passed \",\"udf_name \",\"udf_signature \", \"when_created\") values(?,?,?,?,?,?,?,?,?,?,?,?);";
	
	public static final String insertStatementModelDB2 = "Insert into model_metadata(version , model_uuid , code_revision_no , model_name , version_name , mining_function , mining_algorithm , udf_protected , validation_passed , udf_name , udf_signature , when_created) values(?,?,?,?,?,?,?,?,?,?,?,?)";
	
	public static final String insertStatementModelNz = "Insert into model_metadata(id , version , model_uuid , code_revision_no , model_name , version_name , mining_function , mining_algorithm , udf_protected , validation_passed , udf_name , udf_signature , when_created) values((SELECT NEXT VALUE FOR model_metadata_seq),?,?,?,?,?,?,?,?,?,?,?,?);";
	
	public static final String insertStatementModelGp = "Insert into model_metadata(version , model_uuid , code_revision_no , model_name , version_name , mining_function , mining_algorithm , udf_protected , validation_passed , udf_name , udf_signature , when_created) values(?,?,?,?,?,?,?,?,?,?,?,?);";
	
	// Insert definitions for the Project_Model_Info table
	public static final String insertStatementMap = "Insert into project_model_info(\"version\", \"project_uuid\", \"model_uuid\", \"code_revision_no\", \"champ_or_chal_model\", \"model_enabled\",\"when_created\") values(?,?,?,?,?,?,?);";
	
	public static final String insertStatementMapDB2 = "Insert into project_model_info(version, project_uuid , model_uuid, code_revision_no , champ_or_chal_model , model_enabled ,when_created) values(?,?,?,?,?,?,?)";
	
	public static final String insertStatementMapNz = "Insert into project_model_info(id, version, project_uuid , model_uuid, code_revision_no , champ_or_chal_model , model_enabled ,when_created) values((SELECT NEXT VALUE FOR project_model_info_seq),?,?,?,?,?,?,?);";
	
	public static final String insertStatementMapGp = "Insert into project_model_info(version, project_uuid , model_uuid, code_revision_no , champ_or_chal_model , model_enabled ,when_created) values(?,?,?,?,?,?,?);";
	
	// Table for error logging and debugging
	public static final String insertMsg = "insert into update_log(\"version\", \"action_type\", \"msg_type\", \"msg_value\", \"when_created\") values(?,?,?,?,?)";
	
	public static final String insertMsgDB2 = "insert into update_log(version,action_type, msg_type,msg_value, when_created) values(?,?,?,?,?)";
	
	public static final String insertMsgNz = "insert into update_log(id,version,action_type, msg_type,msg_value, when_created) values((SELECT NEXT VALUE FOR update_log_seq),?,?,?,?,?);";
	
	public static final String insertMsgGp = "insert into update_log(version,action_type, msg_type,msg_value, when_created) values(?,?,?,?,?)";
	
	// Table used to log errors during the load into metadata
	public static final String insertRollbackError = "insert into rollback_error_log(\"version\", \"project_uuid \", \"project_name\", \"model_uuid\", \"code_revision_no\", \"update_attempted_at\") values(?,?,?,?,?,?);";
	
	public static final String insertRollbackErrorDB2 = "insert into rollback_error_log(version,project_uuid,project_name,model_uuid,code_revision_no,update_attempted_at) values(?,?,?,?,?,?)";
	
	public static final String insertRollbackErrorNz = "insert into rollback_error_log(id,version,project_uuid,project_name,model_uuid,code_revision_no,update_attempted_at) values((SELECT NEXT VALUE FOR rollback_error_log_seq),?,?,?,?,?,?);";
	
	public static final String insertRollbackErrorGp = "insert into rollback_error_log(version,project_uuid,project_name,model_uuid,code_revision_no,update_attempted_at) values(?,?,?,?,?,?);";
	
	// Provides table for queries to validate UDF name
	public static final String validateUDFName = "select specificName from dbc.functions; ";
	
	public static final String validateUDFNameNz = "select function from _v_function; ";
	
	// This is used to set the active flag for current active model_enabled flag to true
	public static final String updateStatementMap = " Update project_model_info set model_enabled = 'T' where project_uuid = ? and model_uuid = ? and code_revision_no = ?;";
	
	// This query will return true if the Project exist
	public static final String projectExist = "Select count(*) as projectcount from project_metadata where project_uuid  = ? ";
	
	// This query will return true if the model and revision exist exist
	public static final String modelExist = "Select count(*) as modelcount from model_metadata where model_uuid = ? and code_revision_no = ? ";
	
	// This query will return a true count if the model exist in an inactive state in the mapping table
	public static final String modelExistInActive = "Select count(*) as modelcount from project_model_info where model_uuid = ? and code_revision_no = ? and model_enabled = 'F' ";
	
	// This sets an inactive model flag
	public static final String changeModelEnableFlag = "Update project_model_info set model_enabled = 'F' where id = ?";
	
	// This will query the metadata to return the current champion or challenger model for the project ID
	public static final String getCurrentChampChal = "Select id, model_uuid, code_revision_no from project_model_info where project_uuid = ? and champ_or_chal_model = ? and model_enabled = 'T'  ";
	
	// This will update the project timestamp
	public static final String updateProjectTS = "Update project_metadata Set scoring_db_table_name = ?, last_updated = ? where project_uuid  = ?";
	
	// This will get the name/value pairs found in the update_service_properties table
	public static final String getConfigInfo = "Select name, prop_value from update_service_properties ";
	
	public static final String getErrroMsg = "Select error_message from update_service_messages where locale = ? and name = ?";
	
	// This will get the max timestamp found in the last_update_controller
	public static final String maxUpdated = "Select max(last_update) as CTS from last_update_controller ";
	
	// This will change the current_timestamp in the last_update_controller
	public static final String updateTimestamp = "UPDATE last_update_controller SET last_update = ? ";
	
	/**
	 * There is no enabled filter here, so the udf_name of the revision is returned in either
	 * state.
	 */
	public static final String activeModelUDFName = "Select udf_name from model_metadata where  model_uuid = ? and code_revision_no = ?";
	
	// Delete function syntax
	public static final String dropUDF = "Drop function;";
	
	// For delete old model flag
	public static final String updateOldModel = "UPDATE model_metadata set udf_name = ? , udf_signature = ?, udf_protected = ?, validation_passed = ?  ";
	
	/**
	 * Finds udf names matching a LIKE pattern that are mapped to a project with a different name.
	 * It binds the pattern first and the project name to exclude second.
	 */
	public static final String validateModelMangementName = "select model.udf_name as dupName from model_metadata as model, project_metadata as project, project_model_info as mapinfo where "
			+ " project.project_uuid = mapinfo.project_uuid and model.model_uuid = mapinfo.model_uuid and model.udf_name like ? and project.project_name <> ? ";
			
	public static final String updateUDFProtected = "UPDATE model_metadata set udf_protected = ?, udf_name = ? , udf_signature = ?, validation_passed = ?";
	
	/**
	 * updatecounterSame increments the counter and updatecounterDiff resets it to 1 with a new day
	 * stamp. Both change every row of mdlmgr_counter.
	 */
	public static final String updatecounterSame = "update mdlmgr_counter set counter = counter +1  ";
	
	public static final String updatecounterDiff = "update mdlmgr_counter set counter = 1, daytimestamp = ?  ";
	
	/**
	 * dateCheck and getCount filter by the same day stamp that updatecounterDiff writes.
	 */
	public static final String dateCheck = " SELECT count(*) as datecheck FROM mdlmgr_counter where daytimestamp = ? ";
	
	public static final String getCount = "SELECT counter FROM mdlmgr_counter where daytimestamp = ?  ";	
	
}
