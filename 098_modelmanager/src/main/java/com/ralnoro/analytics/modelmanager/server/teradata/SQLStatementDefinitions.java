/*
 * Holds, as static string constants, the SQL text, JDBC driver class names and database-type names
 * used by the update service. The unsuffixed statements quote their column names. The Nz variants
 * fill the id column from a sequence with NEXT VALUE FOR, and the DB2 variants leave the id column
 * out. Most statements use ? placeholders that callers bind in column order. GetCounter instead
 * replaces the single ? in the counter statements with a date expression for the chosen database.
 */
package com.ralnoro.analytics.modelmanager.server.teradata;

/**
 * This class will hold any of the sql statement definitions 
 * 	necessary for the UDF Update service.
 *
 */


public class SQLStatementDefinitions {
	
	//Database driver

	
	public static final String driverNetezza = "org.netezza.Driver";
	/**
	 * GetCounter loads these same driver class names by literal string rather than through these
	 * constants.
	 */
	public static final String driverDB2 = "com.ibm.db2.jcc.DB2Driver";
	public static final String driverTeradata = "com.teradata.jdbc.TeraDriver";
	
	//Insert statements for production tables
	
	public static final String insertStatementPrj = "Insert into project_metadata(\"version\", \"project_uuid \", \"project_name\", "+
	"\"scoring_db_table_name\", \"project_enabled\", \"champion_score_pct\", \"when_published\") "+
	"values(?,?,?,?,?,?,?); ";

	
	/**
	 * Twelve placeholders, bound in column order from version to when_created. The Netezza and DB2
	 * model inserts keep the same order, so one binding routine can serve all three.
	 */
	public static final String insertStatementModel = "Insert into model_metadata(\"version\", \"model_uuid\", \"code_revision_no\", "+
	"\"model_name\", \"version_name\", \"mining_function\", \"mining_algorithm\", \"udf_protected\", \"validation_passed \","+
		"\"udf_name \",\"udf_signature \", \"when_created\") values(?,?,?,?,?,?,?,?,?,?,?,?);";
	
	/**
	 * Seven placeholders, from version to when_created, in the same order as the Netezza and DB2
	 * map inserts.
	 */
	public static final String insertStatementMap = "Insert into project_model_info(\"version\", \"project_uuid\", \"model_uuid\", \"code_revision_no\", "+
	"\"champ_or_chal_model\", \"model_enabled\",\"when_created\") values(?,?,?,?,?,?,?);";
	
	/**
	 * Re-enables one mapping row identified by project, model and code revision.
	 * changeModelEnableFlag disables a row by its id instead.
	 */
	public static final String updateStatementMap = " Update project_model_info set model_enabled = 'T' where project_uuid = ? and model_uuid = ? and code_revision_no = ?;";
	
	//Project check statements
	
	public static final String projectExist = "Select count(*) as projectcount from project_metadata where project_uuid  = ? ";
	
	/**
	 * A count above zero means this model id and code revision already exist in model_metadata.
	 */
	public static final String modelExist = "Select count(*) as modelcount from model_metadata where model_uuid = ? and code_revision_no = ? ";
	
	/**
	 * Counts mapping rows for the model revision whose model_enabled is 'F'.
	 */
	public static final String modelExistInActive = "Select count(*) as modelcount from project_model_info where model_uuid = ? and code_revision_no = ? and model_enabled = 'F' ";
	
	/**
	 * Takes the id returned by getCurrentChampChal, so a caller can disable exactly the rows that
	 * query found enabled.
	 */
	public static final String changeModelEnableFlag = "Update project_model_info set model_enabled = 'F' where id = ?";
	
	/**
	 * Parameters are the project uuid and the champ_or_chal_model value. The query returns only
	 * rows whose model_enabled is 'T'.
	 */
	public static final String getCurrentChampChal = "Select id, model_uuid, code_revision_no from project_model_info where project_uuid = ? and champ_or_chal_model = ? and model_enabled = 'T'  ";
	
	/**
	 * Parameter order is the scoring table name, then the update timestamp, then the project uuid.
	 */
	public static final String updateProjectTS = "Update project_metadata Set scoring_db_table_name = ?, last_updated = ? where project_uuid  = ?";
	
	//get Config info.
	
	public static final String getConfigInfo = "Select name, prop_value from update_service_properties ";
	
	/**
	 * Parameter order is the locale, then the message name.
	 */
	public static final String getErrroMsg = "Select error_message from update_service_messages where locale = ? and name = ?";
	
	//get Logging Max Timestamp
	
	public static final String maxUpdated = "Select max(last_update) as CTS from last_update_controller ";
	
	//update timestamp
	
	public static final String updateTimestamp = "UPDATE last_update_controller SET last_update = ? ";
	
	
	//drop old UDF
	
	public static final String activeModelUDFName = "Select udf_name from model_metadata where  model_uuid = ? and code_revision_no = ?";
	
	/**
	 * Holds no function name. DropUDF.dropFunction builds its own "Drop function <name>;" text
	 * instead of using this constant.
	 */
	public static final String dropUDF = "Drop function;";
	
	
	//update old model meta data
	
	public static final String updateOldModel = "UPDATE model_metadata set udf_name = ? , udf_signature = ?, udf_protected = ?, validation_passed = ?  ";
	
	//Insert record into rollback table
	
	public static final String insertRollbackError = "insert into rollback_error_log(\"version\", \"project_uuid \", \"project_name\", \"model_uuid\", "+
	"\"code_revision_no\", \"update_attempted_at\") values(?,?,?,?,?,?);";
	
	
	//Insert log messages
	
	public static final String insertMsg = "insert into update_log(\"version\", \"action_type\", \"msg_type\", \"msg_value\", \"when_created\") values(?,?,?,?,?)";
	
	/**
	 * Lists function names from the Teradata data dictionary. validateUDFNameNz does the same from
	 * the Netezza catalog view.
	 */
	public static final String validateUDFName = "select specificName from dbc.functions; ";
	
	//Find udf_name duplicates used by other projects
	public static final String validateModelMangementName = "select model.udf_name as dupName from model_metadata as model, project_metadata as project, project_model_info as mapinfo where  project.project_uuid = mapinfo.project_uuid and model.model_uuid = mapinfo.model_uuid and model.udf_name like ? and project.project_name <> ? ";
	
	//Set udf_protected
	
	public static final String updateUDFProtected = "UPDATE model_metadata set udf_protected = ?, udf_name = ? , udf_signature = ?, validation_passed = ?";
	
	
	//counter
	
	public static final String updatecounterSame = "update mdlmgr_counter set counter = counter +1  ";

	/**
	 * GetCounter replaces the single ? with a date expression instead of binding it, so this text
	 * must keep exactly one question mark. dateCheck and getCount follow the same rule.
	 */
	public static final String updatecounterDiff = "update mdlmgr_counter set counter = 1, daytimestamp = ?  ";
	
	/**
	 * The count is read back under the alias datecheck. A value above zero means the stored day
	 * equals the given date.
	 */
	public static final String dateCheck = " SELECT count(*) as datecheck FROM mdlmgr_counter where daytimestamp = ? ";
	
	public static final String getCount = "SELECT counter FROM mdlmgr_counter where daytimestamp = ?  ";
	
	//************************************** NETEZZA **************************************
	//Insert statements for production tables
	
	public static final String insertStatementPrjNz = "Insert into project_metadata(id , version , project_uuid , project_name, scoring_db_table_name, project_enabled, champion_score_pct, when_published ) values((SELECT NEXT VALUE FOR project_metadata_seq),?,?,?,?,?,?,?); ";

	/**
	 * The id comes from model_metadata_seq inside the statement, so callers still bind only the
	 * twelve values in the default order.
	 */
	public static final String insertStatementModelNz = "Insert into model_metadata(id , version , model_uuid , code_revision_no , model_name , version_name , mining_function , mining_algorithm , udf_protected , validation_passed , udf_name , udf_signature , when_created) values((SELECT NEXT VALUE FOR model_metadata_seq),?,?,?,?,?,?,?,?,?,?,?,?);";	
	
	/**
	 * The id comes from project_model_info_seq, so callers bind the same seven values as
	 * insertStatementMap.
	 */
	public static final String insertStatementMapNz = "Insert into project_model_info(id, version, project_uuid , model_uuid, code_revision_no , champ_or_chal_model , model_enabled ,when_created) values((SELECT NEXT VALUE FOR project_model_info_seq),?,?,?,?,?,?,?);";
	
	//Insert log messages
	
	public static final String insertMsgNz = "insert into update_log(id,version,action_type, msg_type,msg_value, when_created) values((SELECT NEXT VALUE FOR update_log_seq),?,?,?,?,?);";
	
	//********************************* DB2 **********************************************

	
	public static final String insertStatementPrjDB2 = "Insert into project_metadata(version , project_uuid , project_name, scoring_db_table_name, project_enabled, champion_score_pct, when_published ) values(?,?,?,?,?,?,?) ";

	/**
	 * Leaves out the id column and the trailing semicolon. The placeholder order is the same as in
	 * the other two dialects.
	 */
	public static final String insertStatementModelDB2 = "Insert into model_metadata(version , model_uuid , code_revision_no , model_name , version_name , mining_function , mining_algorithm , udf_protected , validation_passed , udf_name , udf_signature , when_created) values(?,?,?,?,?,?,?,?,?,?,?,?)";	
	
	public static final String insertStatementMapDB2 = "Insert into project_model_info(version, project_uuid , model_uuid, code_revision_no , champ_or_chal_model , model_enabled ,when_created) values(?,?,?,?,?,?,?)";
	
	//Insert log messages
	
	public static final String insertMsgDB2 = "insert into update_log(version,action_type, msg_type,msg_value, when_created) values(?,?,?,?,?)";



		
	//Insert record into rollback table
	
	public static final String insertRollbackErrorNz = "insert into rollback_error_log(id,version,project_uuid,project_name,model_uuid,code_revision_no,update_attempted_at) values((SELECT NEXT VALUE FOR rollback_error_log_seq),?,?,?,?,?,?);";
	
	public static final String validateUDFNameNz = "select function from _v_function; ";
	
	/**
	 * Six placeholders, from version to update_attempted_at, in the same order as
	 * insertRollbackError and its Netezza variant.
	 */
	public static final String insertRollbackErrorDB2 = "insert into rollback_error_log(version,project_uuid,project_name,model_uuid,code_revision_no,update_attempted_at) values(?,?,?,?,?,?)";
	
	//DATABASE
	public static final String dbTeradata = "Teradata";
	/**
	 * GetCounter compares dbType with equalsIgnoreCase against literals of this same text, so
	 * "db2" or "NETEZZA" also match there.
	 */
	public static final String dbDB2 =  "DB2";
	public static final String dbNetezza = "Netezza";

}
