/*
 * Writes one exported project and its model into three metadata tables (project_metadata,
 * model_metadata, project_model_info) over the shared UpdateService connection, building separate
 * SQL text for Netezza, Teradata, DB2 and Greenplum. The constructor does all the work by calling
 * executeLoad, which picks one of four paths: a new project, a new model revision on an existing
 * project, reviving an existing revision when modelRollbackFlag is set, or refreshing model and
 * project fields only. filterModel runs first on the existing-project paths; it sets filterFailed
 * and the shared ps field that those paths later close. Each path commits on success or rolls back
 * on SQLException, and two of them retry. Callers read the outcome through returnCode.
 */
package com.ralnoro.analytics.modelmanager.server.teradata;

import com.ralnoro.analytics.modelmanager.client.ExportedProject;
import com.ralnoro.analytics.modelmanager.server.teradata.errors.MissingProjectID;
import com.ralnoro.analytics.modelmanager.server.teradata.errors.SqlErrorHandler;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class executes fast load a project and all the models associated with
 * the project in model manager. Additionally, the fast load process is
 * responsible for the following: 1) Update the udf_signature column with a
 * scoring signature 2) Update the udf_protected column to indicate if the scoring
 * model is protected or not (model obfuscation)
 */
public class FastLoadProductionMetaData {

	/**
	 * Connection shared with the rest of the service, taken from UpdateService.con. The class
	 * commits and rolls back on it directly. JDBC specifies that commit and rollback throw while
	 * auto-commit is on, so the connection is expected to have auto-commit off.
	 */
	private Connection con;
	private TimeZone tz_gmt;
	/**
	 * Formatter used once per load to render the current time as GMT wall-clock text. That text
	 * becomes the timestamp literal in the Netezza and Teradata statements.
	 */
	private SimpleDateFormat sdformat;
	/**
	 * UDF name and signature copied from the constructor. They are written into the udf_name and
	 * udf_signature columns of model_metadata on every path that touches that table.
	 */
	private String udfName;
    private String udfSignature;
	/**
	 * Recreated on each failed transaction so the project can be recorded through insertError
	 * before the method returns or retries.
	 */
	private WriteUpdateError4Rollback write2RollbackTable;
	/**
	 * When the project exists and the model revision is already stored, true selects the revival
	 * path and false selects the plain refresh path.
	 */
	private boolean modelRollbackFlag;
	/**
	 * False sends executeLoad down the new-project path. With false, the three insert statements
	 * run without checking whether rows already exist.
	 */
	private boolean projectExistFlag;
	/**
	 * Overall result read by returnCode. It stays false if executeLoad throws MissingProjectID,
	 * because the assignment in the constructor is then skipped.
	 */
	private boolean success;
	/**
	 * Set by filterModel when its count query fails. The new-revision path then aborts instead of
	 * treating an unverified model as absent.
	 */
	private boolean filterFailed;
        /**
         * When true, the existing-project paths look up and disable an earlier mapping row for the
         * same project and model before adding or re-enabling one.
         */
        private boolean isProjectLevel;
    

	/**
	 * Shared statement slot. filterModel and every helper method reassign it without closing the
	 * previous one. The existing-project paths in executeLoad close whatever filterModel left
	 * here.
	 */
	PreparedStatement ps = null;

	/**
	 * Runs the complete load during construction, so creating the object performs the database
	 * writes. The outcome is then available only through returnCode. dbType selects the SQL
	 * dialect and must exactly match one of the names tested in executeLoad.
	 */
	public FastLoadProductionMetaData(ExportedProject prj,
                                    boolean isProjectLevel,
                                    String udf_name,
									String udfSignature,
									boolean modelRollback,
                                    boolean projectExist,
                                   String dbType) {

		try {

			// Set first so that an exception thrown before the final assignment still leaves the
			// object reporting failure.
			success = false;
                        this.isProjectLevel = isProjectLevel;
			this.udfName = udf_name;
			this.udfSignature = udfSignature;
			this.modelRollbackFlag = modelRollback;
			this.projectExistFlag = projectExist;
			con = UpdateService.con;
			tz_gmt = TimeZone.getTimeZone("GMT");
			// GMT is applied to the formatter, not to the JVM. Only the text it produces carries
			// GMT clock fields.
			sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			sdformat.setTimeZone(tz_gmt);
			// Any SQLException is handled inside executeLoad, so only the missing-project-id case
			// reaches the catch below.
			success = executeLoad(prj, dbType);

		} catch (MissingProjectID e) {
			java.util.logging.Logger.getLogger(
					FastLoadProductionMetaData.class.getName()).log(Level.SEVERE,
							null, e);
		}
	}

	/**
	 * Returns true only when one of the four paths reaches its commit. Dialect branches compare
	 * dbType with equals, so "teradata" in lower case matches none of them. On the new-project
	 * path an unmatched name still commits with no statements run and reports true. Throws
	 * MissingProjectID before touching the database when the project has no id.
	 */
	public boolean executeLoad(ExportedProject prj, String dbType) throws MissingProjectID {

		// Local result that shadows the field of the same name. The constructor copies it into the
		// field from the return value.
		boolean success = false;
                // Schema prefix with a trailing dot, for example "ANALYTICS" becomes "ANALYTICS.".
                // Only the DB2 and Greenplum statements prepend it; the refresh path clears it for
                // other dialects.
                String schema = UpdateService.dbSchema + ".";
		String modelID;
		// The GMT text is parsed back by Timestamp.valueOf in the JVM zone. Its toString
		// reproduces the same clock fields plus ".0", so a load at 14:05:09 GMT embeds "...
		// 14:05:09.0" in the cast literals. DB2 and Greenplum use the database clock instead.
		String dt = sdformat.format(new Date());
		Timestamp now = Timestamp.valueOf(dt);
		String prjID = prj.getPrjID();
                String scoringTable;
                String modelRevision;
		// Checked before any logging or SQL, so a project without an id leaves the database
		// untouched.
		if (prjID == null) {
			throw new MissingProjectID("[Fatal Error] Missing Project ID");
		}

		String msgBegin = "Starting the FastLoadProductionMetaData section: ProjectExitFlag = "
				+ projectExistFlag + " UDF Name = " + udfName;
		UpdateService.updateLog.write2Log("300", "10", msgBegin, dbType);
                
                //  Champion or challenger flag, used later when disabling the
                //  previously active model mapping of the project.
       		String chamChalFlag = prj.getExportedModel().getChamp_chal();


		// Path selection: a project not yet stored takes this branch. Otherwise filterModel
		// decides between a new revision and an existing one. For an existing revision,
		// modelRollbackFlag chooses between revival and a plain refresh.
		if (!projectExistFlag) {

           String msg = "Starting the process of adding new project data into metadata tables for project = "
                             + prj.getPrjName();
           
       		UpdateService.updateLog.write2Log("300", "10", msg, dbType);
           
        		// Allows up to five attempts for this transaction. The counter is decremented only
        		// for the three retryable SQL states handled in the catch below.
        		int retryCount = 5;
        		boolean transactionCompleted = false;

        		// Each pass opens a fresh Statement and rebuilds all SQL text from scratch, so a
        		// retried attempt repeats every insert after the previous attempt was rolled back.
        		do {
        			Statement stmt = null;
        			try {
        				String sMultiStmt= "";
                        stmt = con.createStatement();
                        boolean result;
                        

        				// Netezza runs the three inserts as separate executes and fills each id
        				// column from its own sequence. Project values pass through sqlEsc here,
        				// so quotes in the project id, name or scoring table are doubled.
        				if (dbType.equals("Netezza")
        						) {
        				sMultiStmt = "Insert into project_metadata(id,version, project_uuid , project_name, scoring_db_table_name, project_enabled, champion_score_pct, when_published) "
        						+ "values( (SELECT NEXT VALUE FOR project_metadata_seq),"
        						+ 1
        						+","
        						+ "'"
        						+ sqlEsc(prj.getPrjID())
        						+ "' , "
        						+ "'"
        						+ sqlEsc(prj.getPrjName())
        						+ "' , " + "'" + sqlEsc(prj.getScoringTable())
        						+ "' , " + "'" + "T"
        						+ "' , " + "'"
        						+ prj.getChampionScoreRatio()
        						+ "' , "
        						+ "cast( '" + now + "' as timestamp)"
        						+ ");";

				// The return value of execute is overwritten and not examined. Failure is
				// signalled only by SQLException.
				result = stmt.execute(sMultiStmt);
        				
        				// Insert the new model
        				sMultiStmt = "Insert into "
        						+ "model_metadata(id,version, model_uuid, code_revision_no, model_name , version_name, mining_function, "
        						+ "mining_algorithm, udf_protected, validation_passed ,udf_name ,udf_signature , when_created) values( "
        						+ "(SELECT NEXT VALUE FOR model_metadata_seq),"
        						+ 1
        						+ ","
        						+ "'"
        						+ prj.getExportedModel().getModelID()
        						+ "' , "
        						+ "'"
        						+ prj.getExportedModel().getCodeRevision()
        						+ "' , "
        						+ "'"
        						+ prj.getExportedModel().getModelName()
        						+ "' , "
        						+ "'"
        						+ prj.getExportedModel().getVersionName()
        						+ "' , "
        						+ "'"
        						+ prj.getExportedModel().getMiningFunction()
        						+ "' , "
        						+ "'"
        						+ prj.getExportedModel().getMiningAlgorithm()
        						+ "' , "
        						+ "'"
        						+ prj.getExportedModel().getUdf_protected()
        						+ "' , "
        						+ "'"
        						+ prj.getExportedModel().getValidated()
        						+ "' , "
        						+ "'"
        						+ udfName
        						+ "' , "
        						+ "'"
        						+ udfSignature
        						+ "', "
							+ "cast( '" + now + "' as timestamp)"
        						+ ");";

				result = stmt.execute(sMultiStmt);
        				
        				// Establish the mapping relation between project and
        				// model.
        				sMultiStmt = "Insert into "
        						+ "project_model_info(id,version, project_uuid, model_uuid,code_revision_no, champ_or_chal_model, "
        						+ "model_enabled,when_created) values( "
        						+ "(SELECT NEXT VALUE FOR project_model_info_seq), "
        						+ 1
        						+ ", "
        						+ "'"
        						+ prj.getPrjID()
        						+ "' , "
        						+ "'"
        						+ prj.getExportedModel().getModelID()
        						+ "' , "
        						+ "'"
        						+ prj.getExportedModel().getCodeRevision()
        						+ "' , "
        						+ "'"
        						+ prj.getExportedModel().getChamp_chal()
        						+ "' , "
        						+ "'" + "T"
        						+ "' , "
        						+ "cast( '" + now + "' as timestamp)"
        						+ ");";

				result = stmt.execute(sMultiStmt);

        			} else if (dbType.equals("Teradata") ) {
        				
        				// Teradata sends all three inserts as one semicolon-separated string in a
        				// single execute and leaves id to the database. A failure in any part
        				// reaches the same catch and rollback.
        				sMultiStmt = "Insert into project_metadata(\"version\", \"project_uuid \", \"project_name\", \"scoring_db_table_name\", \"project_enabled\", \"champion_score_pct\", \"when_published\") "
        						+ "values( "
        						+ 1
        						+",'"
        						+ prj.getPrjID()
        						+ "' , "
        						+ "'" + prj.getPrjName() + "' , " + "'"
        						+ prj.getScoringTable() + "' , " + "'"
        						+ "T" + "' , " + "'"
        						+ prj.getChampionScoreRatio() + "' , "
        						+ "cast( '" + now + "' as timestamp)"
        						+ ");" +

        						// Insert the new model
        						"Insert into "
        						+ "model_metadata(\"version\", \"model_uuid\", \"code_revision_no\", \"model_name\", \"version_name\", \"mining_function\", \"mining_algorithm\", \"udf_protected\", \"validation_passed \",\"udf_name \",\"udf_signature \", \"when_created\") values"

        						+ "( "
        						+ 1
        						+ ", "
        						+ "'"
        						+ prj.getExportedModel().getModelID()
        						+ "' , "
        						+ "'"
        						+ prj.getExportedModel().getCodeRevision()
        						+ "' , "
        						+ "'"
        						+ prj.getExportedModel().getModelName()
        						+ "' , "
        						+ "'"
        						+ prj.getExportedModel().getVersionName()
        						+ "' , "
        						+ "'"
        						+ prj.getExportedModel().getMiningFunction()
        						+ "' , "
        						+ "'"
        						+ prj.getExportedModel().getMiningAlgorithm()
        						+ "' , "
        						+ "'"
        						+ prj.getExportedModel().getUdf_protected()
        						+ "' , "
        						+ "'"
        						+ prj.getExportedModel().getValidated()
        						+ "' , "
        						+ "'"
        						+ udfName
        						+ "' , "
        						+ "'"
        						+ udfSignature
        						+ "', "
                                                + "cast( '" + now + "' as timestamp)"
        						+ ");" +

        						// Establish the mapping relation between project
								// and model.
        						"Insert into "
        						+ "project_model_info(\"version\", \"project_uuid\", \"model_uuid\", \"code_revision_no\", \"champ_or_chal_model\", \"model_enabled\",\"when_created\") values"
        						+ "(  "
        						+ 1
        						+ ", "
        						+ "'"
        						+ prj.getPrjID()
        						+ "' , "
        						+ "'"
        						+ prj.getExportedModel().getModelID()
        						+ "' , "
        						+ "'"
        						+ prj.getExportedModel().getCodeRevision()
        						+ "' , "
        						+ "'"
        						+ prj.getExportedModel().getChamp_chal()
        						+ "' , "
        						+ "'" + "T"
        						+ "' , "
        						+ "cast( '" + now + "' as timestamp)"
        						+ ");";

							// One execute covers project, model and mapping rows for Teradata. A
							// partially applied batch is undone by the rollback in the finally
							// block.
							result = stmt.execute(sMultiStmt);
        			} 
        			else if (dbType.equals("DB2") ) {
        				// DB2 statements carry the schema prefix and use CURRENT TIMESTAMP. They
        				// have no trailing semicolon, and champion_score_pct is written unquoted
        				// as a number, unlike the quoted value in the Netezza and Teradata forms.
        				sMultiStmt = "Insert into " + schema +
                                                "project_metadata(version, project_uuid, project_name, scoring_db_table_name, project_enabled, champion_score_pct, when_published) "
        						+ "values( "
        						+ "1,"
        						+ "'"
        						+ prj.getPrjID()
        						+ "' , "
        						+ "'" + prj.getPrjName() + "' , " + "'"
        						+ prj.getScoringTable() + "' , " + "'"
        						+ "T" + "' , " + " "
        						+ prj.getChampionScoreRatio() + " , "
        						+ " CURRENT TIMESTAMP"
        						+ ")";
        				// The project row goes in first, then the model row, then the mapping row
        				// that refers to both ids.
        				result = stmt.execute(sMultiStmt);

        				// Insert the new model
        				sMultiStmt = "Insert into " +  schema +
                                             "model_metadata(version, model_uuid, code_revision_no, model_name, version_name, mining_function, "
        						+ "mining_algorithm, udf_protected, validation_passed ,udf_name ,udf_signature , when_created) values"
        						+ "( "
        						+ 1
        						+ ", "
        						+ "'"
        						+ prj.getExportedModel().getModelID()
        						+ "' , "
        						+ "'"
        						+ prj.getExportedModel().getCodeRevision()
        						+ "' , "
        						+ "'"
        						+ prj.getExportedModel().getModelName()
        						+ "' , "
        						+ "'"
        						+ prj.getExportedModel().getVersionName()
        						+ "' , "
        						+ "'"
        						+ prj.getExportedModel().getMiningFunction()
        						+ "' , "
        						+ "'"
        						+ prj.getExportedModel().getMiningAlgorithm()
        						+ "' , "
        						+ "'"
        						+ prj.getExportedModel().getUdf_protected()
        						+ "' , "
        						+ "'"
        						+ prj.getExportedModel().getValidated()
        						+ "' , "
        						+ "'"
        						+ udfName
        						+ "' , "
        						+ "'"
        						+ udfSignature
        						+ "', "
        						+ " CURRENT TIMESTAMP "
        						+ ")";
        				result = stmt.execute(sMultiStmt);
        				// Establish the mapping relation between project and
				// model.
        				sMultiStmt = "Insert into "
        						+  schema +
                                                  "project_model_info(version, project_uuid, model_uuid, code_revision_no, champ_or_chal_model, model_enabled,when_created) values"
        						+ "(  "
        						+ 1
        						+ ", "
        						+ "'"
        						+ prj.getPrjID()
        						+ "' , "
        						+ "'"
        						+ prj.getExportedModel().getModelID()
        						+ "' , "
        						+ "'"
        						+ prj.getExportedModel().getCodeRevision()
        						+ "' , "
        						+ "'"
        						+ prj.getExportedModel().getChamp_chal()
        						+ "' , "
        						+ "'" + "T"
        						+ "' , "
        						+ " CURRENT TIMESTAMP "
        						+ ")";

                                                result = stmt.execute(sMultiStmt);
        			}
        			else if (dbType.equals("Greenplum") ) {
        				// Greenplum mirrors the DB2 form but uses CURRENT_TIMESTAMP with an
        				// underscore and ends each statement with a semicolon.
        				sMultiStmt = "Insert into " + schema +
                                                "project_metadata(version, project_uuid, project_name, scoring_db_table_name, project_enabled, champion_score_pct, when_published) "
        						+ "values( "
        						+ "1,"
        						+ "'"
        						+ prj.getPrjID()
        						+ "' , "
        						+ "'" + prj.getPrjName() + "' , " + "'"
        						+ prj.getScoringTable() + "' , " + "'"
        						+ "T" + "' , " + " "
        						+ prj.getChampionScoreRatio() + " , "
        						+ " CURRENT_TIMESTAMP"
        						+ ");";
        				result = stmt.execute(sMultiStmt);

        				// Insert the new model
        				sMultiStmt = "Insert into " +  schema +
                                             "model_metadata(version, model_uuid, code_revision_no, model_name, version_name, mining_function, "
        						+ "mining_algorithm, udf_protected, validation_passed ,udf_name ,udf_signature , when_created) values"
        						+ "( "
        						+ 1
        						+ ", "
        						+ "'"
        						+ prj.getExportedModel().getModelID()
        						+ "' , "
        						+ "'"
        						+ prj.getExportedModel().getCodeRevision()
        						+ "' , "
        						+ "'"
        						+ prj.getExportedModel().getModelName()
        						+ "' , "
        						+ "'"
        						+ prj.getExportedModel().getVersionName()
        						+ "' , "
        						+ "'"
        						+ prj.getExportedModel().getMiningFunction()
        						+ "' , "
        						+ "'"
        						+ prj.getExportedModel().getMiningAlgorithm()
        						+ "' , "
        						+ "'"
        						+ prj.getExportedModel().getUdf_protected()
        						+ "' , "
        						+ "'"
        						+ prj.getExportedModel().getValidated()
        						+ "' , "
        						+ "'"
        						+ udfName
        						+ "' , "
        						+ "'"
        						+ udfSignature
        						+ "', "
        						+ " CURRENT_TIMESTAMP "
        						+ ");";
        				result = stmt.execute(sMultiStmt);
        				// Establish the mapping relation between project and
				// model.
        				sMultiStmt = "Insert into "
        						+  schema +
                                                  "project_model_info(version, project_uuid, model_uuid, code_revision_no, champ_or_chal_model, model_enabled,when_created) values"
        						+ "(  "
        						+ 1
        						+ ", "
        						+ "'"
        						+ prj.getPrjID()
        						+ "' , "
        						+ "'"
        						+ prj.getExportedModel().getModelID()
        						+ "' , "
        						+ "'"
        						+ prj.getExportedModel().getCodeRevision()
        						+ "' , "
        						+ "'"
        						+ prj.getExportedModel().getChamp_chal()
        						+ "' , "
        						+ "'" + "T"
        						+ "' , "
        						+ " CURRENT_TIMESTAMP "
        						+ ");";

                                                result = stmt.execute(sMultiStmt);
        			}
        				// Commits only after all inserts of the chosen dialect ran. Until then the
        				// rollback in the finally block can discard every row written in this
        				// attempt.
        				con.commit();
        				// The finally block closes the statement again. JDBC defines close on an
        				// already closed Statement as having no effect.
        				stmt.close();
        				success = true;

        				msg = "Successfully added new project data into all metadata tables for project = "
                                                 + prj.getPrjName();
                                UpdateService.updateLog.write2Log("300", "10", msg, dbType);


        				// Marks the attempt done. The finally block then logs success instead of
        				// rolling back, and the loop condition stops.
        				transactionCompleted = true;

        			} catch (SQLException ex) {
        				java.util.logging.Logger.getLogger(
                                        FastLoadProductionMetaData.class.getName()).log(
                                                        Level.SEVERE, null, ex);
        				// May be null for exceptions created without a state. Null matches none of
        				// the retryable codes, so such failures end the loop after one attempt.
        				String sqlState = ex.getSQLState();

        				// Only connection loss, timeout and deadlock states are retried.
        				if ("08S01".equals(sqlState) || "S1T00".equals(sqlState)
        						|| "40001".equals(sqlState)) {
        					// Trace: the first retryable failure leaves 4 and the loop runs again.
        					// After five consecutive retryable failures the counter is 0 and the
        					// loop exits with success false.
        					retryCount--;
                                String msgCount = "Retry count = " + retryCount;
                                UpdateService.updateLog.write2Log("510", "30", msgCount, dbType);
        				} else {
        					// Any other failure stops the loop immediately, because the condition
        					// needs a positive counter.
        					retryCount = 0;
        				}

        			} finally {
        				if (stmt != null) {
        					try {
        						stmt.close();
        					} catch (SQLException ex) {
        						java.util.logging.Logger.getLogger(
        								FastLoadProductionMetaData.class.getName()).log(
        										Level.SEVERE, null, ex);
        					}
        				}
        				// Runs after every failed attempt, including ones that will be retried.
        				// Two failed attempts followed by a success therefore roll back and call
        				// insertError twice.
        				if (!transactionCompleted) {
        					try {

				con.rollback();
				String msgErrorRollback = "Fatal errror -- Rolling back";
				UpdateService.updateLog.write2Log("400", "30", msgErrorRollback, dbType);
				
				// Save the error in the rollback error table in the UDF metadata database
				write2RollbackTable = new WriteUpdateError4Rollback();
				// A SQLException from rollback or insertError is logged below and does not stop
				// the retry loop.
				write2RollbackTable.insertError(prj,dbType);	

        					} catch (SQLException ex) {
        						java.util.logging.Logger
        						.getLogger(
        								FastLoadProductionMetaData.class
        								.getName()).log(Level.SEVERE,
        										null, ex);
        					}

        				} else {
        					// Reached only after the commit in this attempt, so this message
        					// follows the earlier success message.
        					String msgInsert = "Successfully completed process for adding new Project = "
        							+ prj.getPrjName();
        					UpdateService.updateLog.write2Log("10", "490", msgInsert, dbType);
        				} // else

        			} // finally
        		} while (!transactionCompleted
        				&& retryCount > 0
        				|| !transactionCompleted
        				&& retryCount == 5);


		} // if project not exist
		else {
 
                    //This is an old project, possible changes are:
                    //  1.  Changing the name of the project.
                    //  2.  Changing the scoring_db_table_name of the project.
                    //  3.  A new model code revision with a flag for champ_or_chal indicator.
                
                   //  Determine if this is a new model or an old model.
                   modelID = prj.getExportedModel().getModelID();
                   // Captured once for the existing-project paths. Each of them writes it into
                   // project_metadata.scoring_db_table_name.
                   scoringTable = prj.getScoringTable();
                   modelRevision = prj.getExportedModel().getCodeRevision();

                   // false means no model_metadata row has this model id and revision, or the
                   // lookup itself failed. filterFailed tells the two apart. The call also leaves
                   // its prepared statement in ps, which this path closes after the commit.
                   if (!filterModel(modelID,modelRevision,dbType)){
                       
                        Statement stmt = null;
                        try {
                                //  This is a new code revision.
                                String msgNew = "This is a new model, trying to insert data into the metadata tables.";
                                UpdateService.updateLog.write2Log("300", "10", msgNew, dbType);
                                // Throwing here makes an unverified lookup roll back and be
                                // recorded instead of inserting a revision that may already exist.
                                // The exception has no SQL state, and this path does not retry.
                                if (filterFailed) {
                                        throw new SQLException("Not able to verify whether the model exists");
                                }
                                String disableLastChampModelStmt = "";
                             
                                //  Build the statement that disables the last active champion or challenger
                                //  model mapping for the project.
                                if(isProjectLevel){
                                      // The lookup matches on project and model id only, not
                                      // revision. For a new revision it finds the mapping row of
                                      // an earlier revision of the same model. A result of 0 means
                                      // no such row, and no disable statement is built.
                                      double indx  =  getCurrentActiveModel("M",prjID,modelID,dbType);

                                      // Besides disabling the earlier mapping row, the update
                                      // overwrites its champ_or_chal_model with the incoming
                                      // model's flag.
                                      String chamChalSql = ", champ_or_chal_model = '" + chamChalFlag + "' ";

                                      if(indx != 0){
                                           if (dbType.equals("Teradata") ){
                                                // The id comes back as a double, so id 42 is written
                                                // here as '42.0' in quotes. The Netezza branch casts
                                                // to long and gives '42'. DB2 and Greenplum write
                                                // 42.0 unquoted.
                                                disableLastChampModelStmt = "Update project_model_info set model_enabled = 'F'"
                                                                      + chamChalSql + "where id = "
                                                                       + "'" + indx + "';";
                                           }
                                          else if (dbType.equals("Netezza") ){
                                             disableLastChampModelStmt = "Update project_model_info set model_enabled = 'F'"  
                                                                        + chamChalSql +   "where id = "
                                                                       + "'" + (long) indx + "';";
                                                }
                                            else if (dbType.equals("DB2") ) {
                                                disableLastChampModelStmt ="Update " + schema +
                                                                        "project_model_info set model_enabled = 'F'"
                                                                        + chamChalSql +  " where id = " + indx;
                                                }
                                            else if (dbType.equals("Greenplum") ) {
                                                disableLastChampModelStmt ="Update " + schema +
                                                                        "project_model_info set model_enabled = 'F'"
                                                                        + chamChalSql + " where id = " + indx + ";";
                                                }
                              }

                                }

                                String sMultiStmt ="";
                           
                            // Created only after the disable text is built. An exception from
                            // getCurrentActiveModel therefore reaches the catch with stmt still
                            // null, and the null check there skips the close.
                            stmt = con.createStatement();
                            boolean result = false;


                            // The Teradata text is executed once, at the common execute after the
                            // dialect branches. It runs in order: insert the model, optionally
                            // disable the earlier mapping, insert the new mapping, then rename the
                            // project and update its scoring table and last_updated.
                            if (dbType.equals("Teradata") ){
                                    // Insert a new model
                                    sMultiStmt =   "Insert into "
                                            + "model_metadata(\"version\", \"model_uuid\", \"code_revision_no\", \"model_name\", \"version_name\", \"mining_function\", \"mining_algorithm\", \"udf_protected\", \"validation_passed \",\"udf_name \",\"udf_signature \", \"when_created\") values( "
                                            + 1 + ", "
                                            + "'" + prj.getExportedModel().getModelID()     + "' , "
                                            + "'" + prj.getExportedModel().getCodeRevision() + "' , "
                                            + "'" + prj.getExportedModel().getModelName()    + "' , "
                                            + "'" + prj.getExportedModel().getVersionName() + "' , "
                                            + "'" + prj.getExportedModel().getMiningFunction() + "' , "
                                            + "'" + prj.getExportedModel().getMiningAlgorithm() + "' , "
                                            + "'" + prj.getExportedModel().getUdf_protected() + "' , "
                                            + "'" + prj.getExportedModel().getValidated() + "' , "
                                            + "'" + udfName  + "' , "
                                            + "'" +  udfSignature + "', "
                                            + "cast( '" + now + "' as timestamp)"
                                            + ");"
                                            + disableLastChampModelStmt + // Set the last active command to false
                                            // Establish the mapping relation between project and
                                            // model.
                                            "Insert into "
                                            + "project_model_info(\"version\", \"project_uuid\", \"model_uuid\", \"code_revision_no\", \"champ_or_chal_model\", \"model_enabled\",\"when_created\") values"
                                            + "(  "
                                            + 1
                                            + ", "
                                            + "'"
                                            + prj.getPrjID()
                                            + "' , "
                                            + "'"
                                            + prj.getExportedModel().getModelID()
                                            + "' , "
                                            + "'"
                                            + prj.getExportedModel().getCodeRevision()
                                            + "' , "
                                            + "'"
                                            + prj.getExportedModel().getChamp_chal()
                                            + "' , "
                                            + "'" + "T"
                                            + "' , "
                                            + "cast( '" + now + "' as timestamp)"
                                            + ");"
                                            + "Update project_metadata Set project_name='" + sqlEsc(prj.getPrjName()) + "'"
                                            + ", scoring_db_table_name = '" + sqlEsc(scoringTable) + "'"
                                            + ", last_updated = cast( '" + now + "' as timestamp)"
                                            + " where project_uuid  = '" + sqlEsc(prj.getPrjID()) + "' ;";
                            }
                            else if (dbType.equals("Netezza") ){
                                    // Netezza executes the model insert, the optional disable and
                                    // the mapping insert immediately. It leaves only the project
                                    // update in sMultiStmt for the common execute below.
                                    sMultiStmt =  "Insert into "
                                            + "model_metadata(id,version, model_uuid, code_revision_no, model_name, version_name, mining_function, "
                                            + "mining_algorithm, udf_protected, validation_passed,udf_name,udf_signature , when_created) values( "
                                            + "(SELECT NEXT VALUE FOR model_metadata_seq), 1, " + "'"
                                            + prj.getExportedModel().getModelID() + "' , "
                                            + "'" + prj.getExportedModel().getCodeRevision() + "' , "
                                            + "'" + prj.getExportedModel().getModelName() + "' , "
                                            + "'" + prj.getExportedModel().getVersionName() + "' , "
                                            + "'" + prj.getExportedModel().getMiningFunction() + "' , "
                                            + "'" + prj.getExportedModel().getMiningAlgorithm() + "' , "
                                            + "'" + prj.getExportedModel().getUdf_protected() + "' , "
                                            + "'" + prj.getExportedModel().getValidated() + "' , "
                                            + "'" + udfName + "' , " + "'" + udfSignature +  "', "
                                            + "cast( '" + now + "' as timestamp)"
                                            + ");";

                                    result = stmt.execute(sMultiStmt);

                                    // Turn off the last active Champion or Challenger Model for the current project.
                                    if (disableLastChampModelStmt.length() > 0){
                                           // Skipped when no earlier mapping row was found or the
                                           // load is not project level, because the disable text
                                           // is then empty.
                                           result = stmt.execute(disableLastChampModelStmt);
                                    }

                                    // Establish the mapping relation between project and
                                    // model.
                                    sMultiStmt =  "Insert into "
                                            + "project_model_info(id,version, project_uuid, model_uuid, code_revision_no, champ_or_chal_model, model_enabled,when_created) values( "
                                            + "(SELECT NEXT VALUE FOR project_model_info_seq),  1, " + "'" + prj.getPrjID() + "' , "
                                            + "'" + prj.getExportedModel().getModelID() + "' , "
                                            + "'" + prj.getExportedModel().getCodeRevision() + "' , "
                                            + "'" + prj.getExportedModel().getChamp_chal() + "' , "
                                            + "'" + "T" + "' , "
                                            + "cast( '" + now + "' as timestamp)"
                                            + ");";

                                    result = stmt.execute(sMultiStmt);

                                    // Built here but executed by the shared call after the
                                    // branches, together with the commit that follows it.
                                    sMultiStmt = "Update project_metadata Set project_name='" + prj.getPrjName() + "'"
                                            + ", scoring_db_table_name = '" + scoringTable + "'"
                                            + ", last_updated = cast( '" + now + "' as timestamp)"
                                            + " where project_uuid  = '" + prj.getPrjID() + "' ;";
                            }
                            else if (dbType.equals("DB2") ){
                                    // DB2 model insert with the schema prefix and the database
                                    // clock. Like the other non-Teradata dialects, the project
                                    // update is deferred to the common execute.
                                    sMultiStmt =  "Insert into " + schema +
                                                "model_metadata(version, model_uuid, code_revision_no, model_name, version_name, mining_function, "
                                                +  "mining_algorithm, udf_protected, validation_passed,udf_name,udf_signature , when_created) values("
                                                +  "1, " + "'" + prj.getExportedModel().getModelID() + "' , "
                                                + "'" + prj.getExportedModel().getCodeRevision() + "' , "
                                                + "'" + prj.getExportedModel().getModelName() + "' , "
                                                + "'" + prj.getExportedModel().getVersionName() + "' , "
                                                + "'" + prj.getExportedModel().getMiningFunction() + "' , "
                                                + "'" + prj.getExportedModel().getMiningAlgorithm() + "' , "
                                                + "'" + prj.getExportedModel().getUdf_protected() + "' , "
                                                + "'" + prj.getExportedModel().getValidated() + "' , "
                                                + "'" + udfName + "' , " + "'" + udfSignature +  "', "
                                                + "CURRENT TIMESTAMP" + ")";

                                    result = stmt.execute(sMultiStmt);

                                    // Turn off the last active Champion or Challenger Model for the current project.
                                    if (disableLastChampModelStmt.length() > 0){
                                           result = stmt.execute(disableLastChampModelStmt);
                                    }

                                    // Establish the mapping relation between project and
                                    // model.
                                    sMultiStmt ="Insert into "
                                            + schema +
                                            "project_model_info(version, project_uuid, model_uuid, code_revision_no, champ_or_chal_model, model_enabled,when_created) values" +
                                            " (" + " 1, " + "'"
                                                +  prj.getPrjID() + "' , "
                                                + "'" + prj.getExportedModel().getModelID() + "' , "
                                                + "'" + prj.getExportedModel().getCodeRevision() + "' , "
                                                + "'" + prj.getExportedModel().getChamp_chal() + "' , "
                                                + "'" + "T" + "' , "  
                                                + " CURRENT TIMESTAMP )";

                                    result = stmt.execute(sMultiStmt);

                                    // Renames the project and sets its scoring table and
                                    // last_updated. Rows are matched by project_uuid, so every row
                                    // carrying this id is updated.
                                    sMultiStmt ="Update " + schema +
                                            "project_metadata Set project_name='"
                                            + prj.getPrjName() + "'"
                                            + ", scoring_db_table_name = " + "'" + scoringTable + "'"
                                            + ", last_updated = CURRENT TIMESTAMP"
                                            + " where project_uuid  = " + "'"
                                                + prj.getPrjID() + "' ";
                                    }
                            else if (dbType.equals("Greenplum") ){
                                    // Same sequence as DB2, with Greenplum's CURRENT_TIMESTAMP and
                                    // statement terminators.
                                    sMultiStmt =  "Insert into " + schema +
                                                    "model_metadata(version, model_uuid, code_revision_no, model_name, version_name, mining_function, "
                                                    +  "mining_algorithm, udf_protected, validation_passed,udf_name,udf_signature , when_created) values("
                                                    +  "1, " + "'" + prj.getExportedModel().getModelID() + "' , "
                                                    + "'" + prj.getExportedModel().getCodeRevision() + "' , "
                                                    + "'" + prj.getExportedModel().getModelName() + "' , "
                                                    + "'" + prj.getExportedModel().getVersionName() + "' , "
                                                    + "'" + prj.getExportedModel().getMiningFunction() + "' , "
                                                    + "'" + prj.getExportedModel().getMiningAlgorithm() + "' , "
                                                    + "'" + prj.getExportedModel().getUdf_protected() + "' , "
                                                    + "'" + prj.getExportedModel().getValidated() + "' , "
                                                    + "'" + udfName + "' , " + "'" + udfSignature +  "', "
                                                    + "CURRENT_TIMESTAMP" + ");";

                                    result = stmt.execute(sMultiStmt);

                                    // Turn off the last active Champion or Challenger Model for the current project.
                                    if (disableLastChampModelStmt.length() > 0){
                                           result = stmt.execute(disableLastChampModelStmt);
                                    }
                                    // Establish the mapping relation between project and
                                    // model.
                                    sMultiStmt ="Insert into "
                                            + schema +
                                            "project_model_info(version, project_uuid, model_uuid, code_revision_no, champ_or_chal_model, model_enabled,when_created) values" +
                                            " (" + " 1, " + "'"
                                                +  prj.getPrjID() + "' , "
                                                + "'" + prj.getExportedModel().getModelID() + "' , "
                                                + "'" + prj.getExportedModel().getCodeRevision() + "' , "
                                                + "'" + prj.getExportedModel().getChamp_chal() + "' , "
                                                + "'" + "T" + "' , "   
                                                + " CURRENT_TIMESTAMP );";

                                    result = stmt.execute(sMultiStmt);

                                    sMultiStmt ="Update " + schema +
                                            "project_metadata Set project_name='"
                                            + prj.getPrjName() + "'"
                                            + ", scoring_db_table_name = " + "'" + scoringTable + "'"
                                            + ", last_updated = CURRENT_TIMESTAMP"
                                            + " where project_uuid  = " + "'"
                                                + prj.getPrjID() + "';";
                                    }
                            
                            // Runs the last statement of the chosen dialect: the full batch for
                            // Teradata, or the project update for the others. An unmatched dbType
                            // leaves the empty string here.
                            result = stmt.execute(sMultiStmt);
                            con.commit();
                            // ps holds the count query prepared by filterModel during path
                            // selection. getCurrentActiveModel closes its own statement and leaves
                            // ps alone.
                            ps.close();
                            stmt.close();
                            success = true;
                            String msg ="FastLoadProductionMetaData -- new model section -- old project successfully completed, projectID =  "
                                            + prj.getPrjID()
                                            + " , ModelID = "
                                            + prj.getExportedModel().getModelID();
                            UpdateService.updateLog.write2Log("300", "10", msg, dbType);

        		} catch (SQLException ex) {
        			// Closes the statement before the rollback. Close failures are logged and do
        			// not prevent the rollback attempt below.
        			try {
        				if (stmt != null) {
        					stmt.close();
        				}
        			} catch (SQLException ex1) {
        				java.util.logging.Logger.getLogger(
        						FastLoadProductionMetaData.class.getName()).log(
        								Level.SEVERE, null, ex1);
        			}
        			try {
        				// This path runs once with no retry loop. A failure rolls back, logs,
        				// records the project through insertError and logs the original exception
        				// last.
        				con.rollback();
        				String msgErrorRollback = "Fatal errror -- Rolling back";
        				UpdateService.updateLog.write2Log("400", "30", msgErrorRollback, dbType);
        				
        				// Save the error in the rollback error table in the UDF metadata database
        				write2RollbackTable = new WriteUpdateError4Rollback();
        				write2RollbackTable.insertError(prj,dbType);	
        				
        			} catch (SQLException ex1) {
        				java.util.logging.Logger.getLogger(
        						FastLoadProductionMetaData.class.getName()).log(
        								Level.SEVERE, null, ex1);
        			}
        			java.util.logging.Logger.getLogger(
        					FastLoadProductionMetaData.class.getName()).log(
        							Level.SEVERE, null, ex);
        		}
                   }
                else {


                                 // Revival path: the model revision already exists and should
                                 // become the enabled mapping for the project again.
                                 if (modelRollbackFlag) {
                                     //This is an old champion, update the project, model and project mapping tables
                                     //so that the model becomes active again.
                                        String msgRevive ="This is an old champion  trying update the metadata tables so"
                                                          +  " that is model will be active.";
                                        UpdateService.updateLog.write2Log("300", "10", msgRevive, dbType);
                                        // Same retry policy as the new-project loop: at most five
                                        // attempts, ended early by any failure outside the three
                                        // retryable states.
                                        int retryCount = 5;
                                        boolean transactionCompleted = false;

                                        do {
                                                Statement stmt = null;
                                                try {
                                                   //  For a project level model, find the current active model so it can
                                                   //  be turned off, then turn on the model that was rolled back and
                                                   //  update the model flags and the project table.
                                                         String disableLastChampModelStmt = "";
                                                        if (isProjectLevel){
                                                              // Project-level revival requires an existing mapping
                                                              // row for this project and model. The branch below
                                                              // turns a missing row into a failure.
                                                              double indx  =  getCurrentActiveModel("M",prjID,modelID,dbType);
                                                             if (indx != 0){
                                                                if (dbType.equals("Teradata") ){
                                                                        disableLastChampModelStmt = "Update project_model_info set model_enabled = 'F' where id = "  + "'" +  indx + "';";
                                                                }
                                                                else if (dbType.equals("Netezza") ){
                                                                        disableLastChampModelStmt = "Update project_model_info set model_enabled = 'F' where id = "  + "'" +  (long) indx + "';";
                                                                }
                                                                else if (dbType.equals("DB2") ){
                                                                        disableLastChampModelStmt = "Update " + schema +
                                                                                                    "project_model_info set model_enabled = 'F' where id = " + indx;
                                                                     }
                                                                else if (dbType.equals("Greenplum") ){
                                                                        disableLastChampModelStmt = "Update " + schema +
                                                                                                    "project_model_info set model_enabled = 'F' where id = " + indx + ";";
                                                                     }
                                                              }
                                                              else {
                                                                    // The exception has no SQL state, so the catch sets
                                                                    // the counter to 0. The finally block then rolls
                                                                    // back and records the error, ending the loop after
                                                                    // one attempt.
                                                                    SQLException e = new SQLException("Not able to find valid indx of current Champion model");
                                                                    throw e;
                                                              }
                                                         }

                                                         String sMultiStmt="";
                                                         stmt = con.createStatement();
                                                            // Teradata runs all four updates in one execute:
                                                            // model flags, optional disable, re-enable, project
                                                            // update. The disable comes before the re-enable, so
                                                            // if the id found is this very mapping row it still
                                                            // ends with model_enabled 'T'.
                                                            if (dbType.equals("Teradata") ){
                                                                    sMultiStmt=
                                                                    // Update the model flag for protected  models
                                                                   "UPDATE model_metadata set udf_protected = '" + sqlEsc(prj.getExportedModel().getUdf_protected()) + "'" +
                                                                                    ", udf_name = " + "'" + sqlEsc(udfName) +  "'" +
                                                                                    ", udf_signature = " + "'" +  sqlEsc(udfSignature) +  "'" +
                                                                                    ", validation_passed = " + "'" +  sqlEsc(prj.getExportedModel().getValidated()) +  "'" +
                                                                                    " Where model_uuid = " + "'" + sqlEsc(prj.getExportedModel().getModelID()) + "'"  +
                                                                                    " and code_revision_no = " + "'" + sqlEsc(prj.getExportedModel().getCodeRevision()) + "';"
                                                                            + disableLastChampModelStmt
                                                                            + "Update project_model_info set model_enabled = 'T' where project_uuid = " + "'" + sqlEsc(prj.getPrjID()) + "'"
                                                                            + " and model_uuid = " + "'" + sqlEsc(prj.getExportedModel().getModelID()) + "'"
                                                                            + " and code_revision_no = "  + "'" + sqlEsc(prj.getExportedModel().getCodeRevision()) + "';"
                                                                            + "Update project_metadata Set project_name='"
                                                                            + sqlEsc(prj.getPrjName()) + "',scoring_db_table_name = " + "'"
                                                                            + sqlEsc(scoringTable) + "'"
                                                                            + ", last_updated = " + "cast( '" + now + "' as timestamp)"
                                                                            + " where project_uuid  = "
                                                                            + "'" + sqlEsc(prj.getPrjID()) + "' ;";

                                                             }
                                                            else if (dbType.equals("Netezza") ){
                                                                        // Netezza here uses the same single semicolon-joined
                                                                        // string as Teradata, not separate executes, with
                                                                        // the integer form of the id in the disable text.
                                                                        sMultiStmt = "UPDATE model_metadata set udf_protected = '" + prj.getExportedModel().getUdf_protected() + "'" +
                                                                                    ", udf_name = " + "'" + udfName +  "'" +
                                                                                    ", udf_signature = " + "'" +  udfSignature +  "'" +
                                                                                    ", validation_passed = " + "'" +  prj.getExportedModel().getValidated() +  "'" +
                                                                                    " Where model_uuid = " + "'" + prj.getExportedModel().getModelID() + "'"  +
                                                                                    " and code_revision_no = " + "'" + prj.getExportedModel().getCodeRevision() + "';"
                                                                            + disableLastChampModelStmt 
                                                                            + "Update project_model_info set model_enabled = 'T' where project_uuid = " + "'" + prj.getPrjID() + "'"
                                                                            + " and model_uuid = " + "'" + prj.getExportedModel().getModelID() + "'"
                                                                            + " and code_revision_no = "  + "'" + prj.getExportedModel().getCodeRevision() + "';"
                                                                            + "Update project_metadata Set project_name='"
                                                                            + prj.getPrjName() + "'"
                                                                            + ", scoring_db_table_name = " + "'"
                                                                            + scoringTable + "'"
                                                                            + ", last_updated = " + "cast( '" + now + "' as timestamp)"
                                                                            + " where project_uuid  = "
                                                                            + "'" + prj.getPrjID() + "' ;";
                                                                 }
                                                             else if (dbType.equals("DB2") ) {
                                                                            //  Update the model flag for protected models.
                                                                            sMultiStmt = "UPDATE " +  schema +
                                                                                            "model_metadata set udf_protected = " +   "'" +  prj.getExportedModel().getUdf_protected() + "'" +
                                                                                            ", udf_name = " + "'" + udfName +  "'" +
                                                                                            ", udf_signature = " + "'" +  udfSignature +  "'" +
                                                                                            ", validation_passed = " + "'" +  prj.getExportedModel().getValidated() +  "'" +
                                                                                            " Where model_uuid = " + "'" + prj.getExportedModel().getModelID() + "'"  +
                                                                                            " and code_revision_no = " + "'" + prj.getExportedModel().getCodeRevision() + "'";
                                                                            // DB2 runs the model update, optional disable and
                                                                            // re-enable as separate executes. It leaves the
                                                                            // project update for the shared execute below.
                                                                            stmt.execute(sMultiStmt);
                                                                            // Turn off the last active Champion or Challenger Model for the current project.
                                                                            if (disableLastChampModelStmt.length() > 0){
                                                                                    stmt.execute(disableLastChampModelStmt);
                                                                                    }

                                                                                    // Bring back to life a model that was previously deactivated.
                                                                            stmt.execute("Update " + schema +
                                                                                         "project_model_info set model_enabled = 'T' where project_uuid = " + "'" + prj.getPrjID() + "'"
                                                                                            + " and model_uuid = " + "'" + prj.getExportedModel().getModelID() + "'"
                                                                                            + " and code_revision_no = "  + "'" + prj.getExportedModel().getCodeRevision() + "'"
                                                                                         );

                                                                            // Update the scoring table name and last_updated in the project table.
                                                                            sMultiStmt = "Update " + schema +
                                                                                         "project_metadata Set project_name='"
                                                                                            + prj.getPrjName() + "'"
                                                                                            + ", scoring_db_table_name = " + "'"
                                                                                            + scoringTable + "'"
                                                                                            + ", last_updated = CURRENT TIMESTAMP"
                                                                                            + " where project_uuid  = "
                                                                                            + "'" + prj.getPrjID() + "'";
                                                                }
                                                            else if (dbType.equals("Greenplum") ) {
                                                                 //  Update the model flag for protected models.
                                                                 sMultiStmt = "UPDATE " +  schema +
                                                                                "model_metadata set udf_protected = " +   "'" +  prj.getExportedModel().getUdf_protected() + "'" +
                                                                                ", udf_name = " + "'" + udfName +  "'" +
                                                                                ", udf_signature = " + "'" +  udfSignature +  "'" +
                                                                                ", validation_passed = " + "'" +  prj.getExportedModel().getValidated() +  "'" +
                                                                                " Where model_uuid = " + "'" + prj.getExportedModel().getModelID() + "'"  +
                                                                                " and code_revision_no = " + "'" + prj.getExportedModel().getCodeRevision() + "';";
                                                                 stmt.execute(sMultiStmt);
                                                                 // Turn off the last active Champion or Challenger Model for the current project.
                                                                 if (disableLastChampModelStmt.length() > 0){
                                                                        stmt.execute(disableLastChampModelStmt);
                                                                 }

                                                                 // Bring back to life a model that was previously deactivated.
                                                                 stmt.execute("Update " + schema +
                                                                                "project_model_info set model_enabled = 'T' where project_uuid = " + "'" + prj.getPrjID() + "'"
                                                                                   + " and model_uuid = " + "'" + prj.getExportedModel().getModelID() + "'"
                                                                                   + " and code_revision_no = "  + "'" + prj.getExportedModel().getCodeRevision() + "';"
                                                                              );

                                                                 // Update the scoring table name and last_updated in the project table.
                                                                 sMultiStmt = "Update " + schema +
                                                                                "project_metadata Set project_name='"
                                                                                   + prj.getPrjName() + "'"
                                                                                   + ", scoring_db_table_name = " + "'"
                                                                                   + scoringTable + "'"
                                                                                   + ", last_updated = CURRENT_TIMESTAMP"
                                                                                   + " where project_uuid  = "
                                                                                   + "'" + prj.getPrjID() + "';";
                                                                   }

                                         // Executes the remaining statement for the chosen
                                         // dialect, followed by the commit and the close of
                                         // filterModel's statement.
                                         stmt.execute(sMultiStmt);
                                                con.commit();
                                                ps.close();
                                                stmt.close();
                                                success = true;

                                                String msg ="FastLoadProductionMetaData -- old model section -- old project, projectID =  "
                                                                                    + prj.getPrjID()
                                                                                    + " ModelID = "
                                                                                    + prj.getExportedModel().getModelID();
                                                        UpdateService.updateLog.write2Log("300", "10", msg, dbType);


                                                transactionCompleted = true;
                                        }
                                        catch(SQLException e){
                                                 java.util.logging.Logger.getLogger(
                                                           FastLoadProductionMetaData.class.getName()).log(
                                                                           Level.SEVERE, null, e);
                                                String sqlState = e.getSQLState();						
                                                // Only connection loss, timeout and deadlock states are retried.
                                                if ("08S01".equals(sqlState)
                                                                || "S1T00".equals(sqlState)
                                                                || "40001".equals(sqlState)) {
                                                        retryCount--;
                                                        String msgCount = "Retry count = " + retryCount;
                                                        UpdateService.updateLog.write2Log("510", "30", msgCount, dbType);
                                                } else {
                                                        retryCount = 0;
                                                }
                                        } finally {
                                                if (stmt != null) {
                                                        try {
                                                                stmt.close();
                                                        } catch (SQLException ex1) {
                                                                java.util.logging.Logger.getLogger(
                                                                                FastLoadProductionMetaData.class.getName()).log(
                                                                                                Level.SEVERE, null, ex1);
                                                        }
                                                }
                                                // success is set true just before
                                                // transactionCompleted, so this test matches the one
                                                // in the new-project loop. Rollback and recording
                                                // happen after each failed attempt.
                                                if (!success) {
                                                        try {

                                                                        con.rollback();
                                                                        String msgErrorRollback = "Fatal errror while rolling back to previous champion -- restoring current version";
                                                                        UpdateService.updateLog.write2Log("400", "30", msgErrorRollback, dbType);

                                                                        // Save the error in the rollback error table in the UDF metadata database
                                                                        write2RollbackTable = new WriteUpdateError4Rollback();
                                                                        write2RollbackTable.insertError(prj,dbType);
                                                                        } catch (SQLException ex1) {
                                                                        java.util.logging.Logger.getLogger(
                                                                                        FastLoadProductionMetaData.class
                                                                                                                .getName()).log(Level.SEVERE,
                                                                                                                                null, ex1);
                                                                        }

                                                        } else {
                                                                        String msgInsert = "Successfully completed process for restoring older champion for project "
                                                                                                + prj.getPrjName();
                                                                        UpdateService.updateLog.write2Log("10", "490", msgInsert, dbType);
                                                                } // else
                                         }
                                    } while (!transactionCompleted
                                                    && retryCount > 0
                                                    || !transactionCompleted
                                                    && retryCount == 5);

                                                                }
					else {
                                                // Model and Revision already exist, the changes was only on the project level
						try{
                                                        // Refresh-only path: no retry loop, no mapping
                                                        // changes and no insertError record. A failure
                                                        // prints the stack trace and rolls back, and the
                                                        // method returns false.
                                                        Statement stmt = con.createStatement();
                                                        String curTime = "";
                                                        
                                                        // This branch compares dialect names
                                                        // case-insensitively, unlike the other paths. Only
                                                        // DB2 and Greenplum keep the schema prefix.
                                                        if (!dbType.equalsIgnoreCase("DB2") && !dbType.equalsIgnoreCase("Greenplum")) {
                                                            schema = "";
                                                        }

							// DB2 and Greenplum use the database clock. Every other dbType,
							// including unrecognised ones, gets the GMT cast literal built from
							// now.
							if (dbType.equalsIgnoreCase("DB2") ) {
								curTime = " CURRENT TIMESTAMP ";
							}
                            else if (dbType.equalsIgnoreCase("Greenplum") ) { 
								curTime = " CURRENT_TIMESTAMP ";
							}
                            else {
								curTime = "cast( '" + now + "' as timestamp)";
							}
                                           
                                                        // Refreshes udf_protected, udf_name, udf_signature
                                                        // and validation_passed for the exact model id and
                                                        // revision already present.
                                                        String sMultiStmt = "UPDATE " + schema + "model_metadata set udf_protected = " +   "'" +  prj.getExportedModel().getUdf_protected() + "'" +
                                                                        ", udf_name = " + "'" + udfName +  "'" +
                                                                        ", udf_signature = " + "'" +  udfSignature +  "'" +
                                                                        ", validation_passed = " + "'" +  prj.getExportedModel().getValidated() +  "'" +
                                                                        " Where model_uuid = " + "'" + prj.getExportedModel().getModelID() + "'"  +
                                                                        " and code_revision_no = " + "'" + prj.getExportedModel().getCodeRevision() + "'";
                                                        boolean result = stmt.execute(sMultiStmt);

                                                        // Unlike the other existing-project paths, this
                                                        // update leaves project_name unchanged. It sets only
                                                        // the scoring table and last_updated.
                                                        sMultiStmt = "Update " + schema +
                                                                     "project_metadata Set scoring_db_table_name = " + "'" + scoringTable + "'"
                                                                     + ", last_updated = " + curTime
                                                                     + " where project_uuid  = "
                                                                     + "'" + prj.getPrjID() + "' ";

                                                       result = stmt.execute(sMultiStmt);
                                                    

                                                        // Both updates become visible together. The
                                                        // statement filterModel prepared is closed only
                                                        // after the commit succeeds.
                                                        con.commit();
                                                        ps.close();
                                                        stmt.close();
                                                        success= true;

                                                        String msg ="FastLoadProductionMetaData -- old model section -- old project updating project"
                                                                        + " information and Timestamp, projectID =  "
                                                                        + prj.getPrjID()
                                                                        + " ModelID = "
        								+ prj.getExportedModel().getModelID();
                                                         UpdateService.updateLog.write2Log("300", "10", msg, dbType);

                                                } catch (SQLException e) {
                                                    // The rollback is attempted even if printing fails
                                                    // to reveal much. Its own failure is logged, and
                                                    // success stays false.
                                                    e.printStackTrace();
                                                    try {
                                                        con.rollback();
                                                    } catch (SQLException ex1) {
                                                        java.util.logging.Logger.getLogger(
                                                                FastLoadProductionMetaData.class.getName()).log(
                                                                        Level.SEVERE, null, ex1);
                                                    }
                                                }
                                   }// filter model
                             } // filter model
            }
		// True only if the chosen path reached its commit. Failures on every path are absorbed
		// here rather than thrown.
		return success;
	}

	
	
	/* Search the meta data store to see if the model exist, if so , then return TRUE
	 * else return FALSE
	 *
	 */
	public boolean filterModel(String modelID, String revision, String dbType) {
		// Returns true when at least one model_metadata row matches the model id and revision.
		// Returns false both when none match and when the query fails. filterFailed is reset first
		// so a failure from an earlier call does not carry over.
		boolean exist = false;
		int count = 0;
		ResultSet rset =null;
		filterFailed = false;
		try {
			// The query text passes through UDFUtilities.getStatement before it is prepared. The
			// prepared statement stays in the shared ps field for the caller to close.
			ps = con.prepareStatement(UDFUtilities.getStatement("Select count(*) as modelcount from {0}model_metadata where model_uuid = ? and code_revision_no = ? "));
			ps.setString(1, modelID);
			ps.setString(2, revision);
			ps.execute();
			rset = ps.getResultSet();
			// COUNT(*) yields a single row. The loop keeps the value of the last row read, which
			// is 0 if no row arrives.
			while (rset.next()) {
				count = rset.getInt("modelcount");
			}
			rset.close();


		} catch (SQLException ex) {
				// The error is handed to SqlErrorHandler and not rethrown. The flag lets
				// executeLoad abort the insert path instead of assuming the model is new.
				SqlErrorHandler.SQLExHandler(ex,dbType);
				filterFailed = true;
			try {
                if (rset != null) { 
                    rset.close();
                }
			} catch (SQLException e1) {
					SqlErrorHandler.SQLExHandler(e1,dbType);
			}
		}

		// A count of 2 or more, meaning duplicate revisions, is reported the same as 1.
		if (count > 0) {
			exist = true;
		}

		return exist;
	}

	/**
	 * Doubles each single quote so the value fits inside a quoted SQL literal, for example it's
	 * becomes it''s. Null stays null, and string concatenation then renders it as the text null.
	 */
	private static String sqlEsc(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Inserts the project row through a prepared statement without committing; the caller owns the
	 * transaction. The SQL always uses Teradata-style quoted column names and a trailing
	 * semicolon. dbType is used only for the log entry.
	 */
	public void insertProject(ExportedProject prj, Timestamp now, String dbType)
			throws SQLException {
		// champion_score_pct is written as a fixed 100.0 here, not taken from the project.
		double score_percent = 100.000;
		ps = con.prepareStatement("Insert into project_metadata(\"version\", \"project_uuid \", \"project_name\", \"scoring_db_table_name\", \"project_enabled\", \"champion_score_pct\", \"when_published\") "
						+ "values(?,?,?,?,?,?,?); ");
		ps.setDouble(1, (double) 1);
		ps.setString(2, prj.getPrjID());
		ps.setString(3, prj.getPrjName());
		ps.setString(4, prj.getScoringTable());
		ps.setString(5, "T");
		ps.setDouble(6, score_percent);
		ps.setTimestamp(7, now);
		ps.executeUpdate();

		String msgInsert = "Inserting Project information into Project_Metadata Table. ";

		UpdateService.updateLog.write2Log("300", "10", msgInsert, dbType);

	}

	/**
	 * Inserts one model_metadata row through a prepared statement without committing. The dialect
	 * is chosen case-insensitively. Every variant exposes the same twelve placeholders, so one
	 * binding sequence serves all dialects.
	 */
	public void insertModel(ExportedProject prj,  String udfName, String signature, Timestamp now, String dbType)
			throws SQLException {
            if (dbType.equalsIgnoreCase("Teradata") ){
		ps = con.prepareStatement("Insert into model_metadata(\"version\", \"model_uuid\", \"code_revision_no\", \"model_name\", \"version_name\", \"mining_function\", "
						+ "\"mining_algorithm\", \"udf_protected\", \"validation_passed \",\"udf_name \",\"udf_signature \", \"when_created\") values(?,?,?,?,?,?,?,?,?,?,?,?);");
            }
            else if (dbType.equalsIgnoreCase("Netezza") ){
                 // The id comes from the sequence inside VALUES, leaving the twelve placeholders
                 // in the same order as the other dialects.
                 ps = con.prepareStatement("Insert into model_metadata(id , version , model_uuid , code_revision_no , model_name"
                                            + " , version_name , mining_function , mining_algorithm , udf_protected , validation_passed"
                                            + " , udf_name , udf_signature , when_created) values((SELECT NEXT VALUE FOR model_metadata_seq),?,?,?,"
                                            + "?,?,?,?,?,?,?,?,?);");
            }	
            else if (dbType.equalsIgnoreCase("DB2") ){
                ps = con.prepareStatement(
						"Insert into model_metadata(version , model_uuid , code_revision_no , model_name , version_name , "
						+ "mining_function , mining_algorithm , udf_protected , validation_passed , udf_name , udf_signature , when_created) "
						+ "values(?,?,?,?,?,?,?,?,?,?,?,?)");
                }

            else if (dbType.equalsIgnoreCase("Greenplum")){
               ps = con.prepareStatement(
                       "Insert into model_metadata(version , model_uuid , code_revision_no , model_name , version_name , mining_function , mining_algorithm , udf_protected , validation_passed , udf_name , udf_signature , when_created) "
                       + "values(?,?,?,?,?,?,?,?,?,?,?,?);");
        }
		// version is bound as the double 1.0. Parameters 2 to 9 come from the exported model, and
		// 10 to 12 from the arguments.
		ps.setDouble(1, (double) 1);
		ps.setString(2, prj.getExportedModel().getModelID());
		ps.setString(3, prj.getExportedModel().getCodeRevision());
		ps.setString(4, prj.getExportedModel().getModelName());
		ps.setString(5, prj.getExportedModel().getVersionName());
		ps.setString(6, prj.getExportedModel().getMiningFunction());
		ps.setString(7, prj.getExportedModel().getMiningAlgorithm());
		ps.setString(8, prj.getExportedModel().getUdf_protected());
		ps.setString(9, prj.getExportedModel().getValidated());
		ps.setString(10, udfName);
		ps.setString(11, signature);
		ps.setTimestamp(12, now);
		ps.executeUpdate();

		String msgInsert = "Inserting Model information into Model_Metadata Table. Model id =  "
				+ prj.getExportedModel().getModelID();

		UpdateService.updateLog.write2Log("300", "10", msgInsert, dbType);

	}

	/**
	 * Updates the UDF fields of an existing model revision without committing. The table name is
	 * unqualified and identical for all dialects. The now argument is not bound.
	 */
	public void updateModel(ExportedProject prj,  String udfName, String signature, Timestamp now, String dbType)
			throws SQLException {

		// Six placeholders, and the last two select the row by model id and revision.
		String sqlStatement = "UPDATE model_metadata set udf_name = ? , udf_signature = ?, udf_protected = ?, validation_passed = ?   Where model_uuid = ?"
				+ " and code_revision_no = ?";

		ps = con.prepareStatement(sqlStatement);
		ps.setString(1, udfName);
		ps.setString(2, signature);
		ps.setString(3, prj.getExportedModel().getUdf_protected());
		ps.setString(4,prj.getExportedModel().getValidated());
		ps.setString(5, prj.getExportedModel().getModelID());
		ps.setString(6, prj.getExportedModel().getCodeRevision());
		ps.executeUpdate();

		String msgUpdate = "Updating Model information into Model_Metadata Table. Model id =  "
				+ prj.getExportedModel().getModelID();


		UpdateService.updateLog.write2Log("300", "10", msgUpdate, dbType);

	}

	/**
	 * Inserts an enabled ('T') project-to-model mapping row without committing. It does not
	 * disable other rows for the project; changeActiveState handles that.
	 */
	public void insertMap(ExportedProject prj, Timestamp now, String dbType)
			throws SQLException {
            
            if (dbType.equalsIgnoreCase("Teradata") ){
                    ps = con.prepareStatement("Insert into project_model_info(\"version\", \"project_uuid\", \"model_uuid\", \"code_revision_no\", \"champ_or_chal_model\", \"model_enabled\",\"when_created\") values(?,?,?,?,?,?,?);");
            }
            else if (dbType.equalsIgnoreCase("Netezza") ){
                ps = con.prepareStatement("Insert into project_model_info(id, version, project_uuid , model_uuid, "
                                          + "code_revision_no , champ_or_chal_model , model_enabled ,"
                                          + "when_created) values((SELECT NEXT VALUE FOR project_model_info_seq),?,?,?,?,?,?,?);");
                }
            else if (dbType.equalsIgnoreCase("DB2") ){
                ps =con.prepareStatement("Insert into project_model_info(version, project_uuid , model_uuid, "
                                         + "code_revision_no , champ_or_chal_model , model_enabled ,"
                                         + "when_created) values(?,?,?,?,?,?,?)");  
                            }
            else if (dbType.equalsIgnoreCase("Greenplum") ){
                 ps =con.prepareStatement("Insert into project_model_info(version, project_uuid , model_uuid, "
                                          + "code_revision_no , champ_or_chal_model , model_enabled ,"
                                           + "when_created) values(?,?,?,?,?,?,?);");  
                            }

		// Seven placeholders in every dialect variant. The Netezza id comes from its sequence and
		// is not bound.
		ps.setDouble(1, (double) 1);
		ps.setString(2, prj.getPrjID());
		ps.setString(3, prj.getExportedModel().getModelID());
                ps.setString(4, prj.getExportedModel().getCodeRevision());
                ps.setString(5, prj.getExportedModel().getChamp_chal());
                ps.setString(6,"T");
                ps.setTimestamp(7, now);
   		ps.executeUpdate();

		String msgInsert = "Inserting Model and Project information into Model_Project Map Table. Model id =  "
				+ prj.getExportedModel().getModelID() + " Project id = " + prj.getPrjID();

		UpdateService.updateLog.write2Log("300", "10", msgInsert, dbType);
	}

	/**
	 * Re-enables the mapping row for this project, model and revision without committing. Other
	 * enabled rows for the project are left unchanged.
	 */
	public void updateMap(ExportedProject prj, Timestamp now, String dbType)
			throws SQLException {
		// Only need to update the model  status field here
		ps = con.prepareStatement(" Update project_model_info set model_enabled = 'T' where project_uuid = ? and model_uuid = ? and code_revision_no = ?;");
		ps.setString(1, prj.getPrjID());
                ps.setString(2,prj.getExportedModel().getModelID());
		ps.setString(3,prj.getExportedModel().getCodeRevision());
                ps.executeUpdate();

		String msgChangeMapTable = "Changing the map table modelid = " +  prj.getExportedModel().getModelID();

		UpdateService.updateLog.write2Log("300", "10", msgChangeMapTable, dbType);

	}
	
	/**
	 * Returns the id of a project_model_info row for this project and model id, or 0 when none
	 * exists. Only project and model are matched, not revision. Uses its own statement and closes
	 * it, leaving the shared ps untouched for the caller.
	 */
	private double getCurrentActiveModel(String champChalFlag, String prj_id, String model_id, String dbType)
			throws SQLException {
		// find the id of the project/model mapping row; 0 if there is none.
		double map_model_indx = 0;
		ResultSet resultSet = null;
		String sql = "Select id, model_uuid, code_revision_no from {0}project_model_info where project_uuid = ? and model_uuid = ? "; 
		PreparedStatement ps_indx = con
				.prepareStatement(UDFUtilities.getStatement(sql));
		ps_indx.setString(1, prj_id);
		ps_indx.setString(2, model_id);
		ps_indx.execute();
		resultSet = ps_indx.getResultSet();
		// With several matching rows the last one read wins. The query has no ORDER BY, so which
		// row that is depends on the database's return order.
		while (resultSet.next()) {
			map_model_indx = resultSet.getDouble("id");
		}

		resultSet.close();
		ps_indx.close();
		String msgActiveIndx = "Getting Active Models index. Index =  "
				+ map_model_indx;

		UpdateService.updateLog.write2Log("300", "10", msgActiveIndx, dbType);
		return map_model_indx;
	}
	
	/**
	 * Sets model_enabled to 'F' on the mapping row with this id without committing. The id is
	 * bound as a double to match the value returned by getCurrentActiveModel.
	 */
	public void changeActiveState(double indx, String dbType) throws SQLException {

		ps = con.prepareStatement("Update project_model_info set model_enabled = 'F' where id = ?");
		ps.setDouble(1, indx);
		ps.execute();

		String msgChangeActiveFlag = "Changing Active Flag to false for project ";

		UpdateService.updateLog.write2Log("300", "10", msgChangeActiveFlag, dbType);
	}

	/**
	 * Sets the project's scoring table and last_updated to the given timestamp for every row with
	 * this project id, without committing.
	 */
	public void changeUpdateTS4ProjectMetadata(String prjID, String scoringTable, Timestamp ts, String dbType)
			throws SQLException {
		String updatesql = "Update project_metadata Set scoring_db_table_name = ?, last_updated = ? where project_uuid  = ?"; 
		ps = con.prepareStatement("Update project_metadata Set scoring_db_table_name = ?, last_updated = ? where project_uuid  = ?");
		ps.setString(1, scoringTable);
		ps.setTimestamp(2, ts);
		ps.setString(3,prjID);
		ps.execute();

		String msgChangeProjecMetadata = "Changing Project Metadata Timestamp ";

		UpdateService.updateLog.write2Log("300", "10", msgChangeProjecMetadata, dbType);

	}
	
	/**
	 * Rewrites the UDF fields of an existing revision without committing. udf_protected comes from
	 * the argument rather than the exported model, while validation_passed, model id and revision
	 * come from prj.
	 */
	public void updateProtectedFlag(ExportedProject prj, String name, String signature, String udf_protected, String dbType)
			throws SQLException {

		// Model id and revision are placed into the text as quoted literals. Only the four SET
		// values are bound as parameters.
		String statement = "UPDATE model_metadata set udf_protected = ?, udf_name = ? , udf_signature = ?, validation_passed = ? Where model_uuid = '"
				+ prj.getExportedModel().getModelID() + "'" + " and code_revision_no = " + "'" + prj.getExportedModel().getCodeRevision() + "'";
		ps = con.prepareStatement(statement);
		ps.setString(1,udf_protected);
		ps.setString(2,name);
        ps.setString(3,signature);
        ps.setString(4, prj.getExportedModel().getValidated());
		ps.executeUpdate();

		String msgChangeMapTable = "Updating the Model, This is a dup project and model. It now has new UDF name " + prj.getExportedModel().getModelID();

		UpdateService.updateLog.write2Log("300", "10", msgChangeMapTable, dbType);
	}
	
	/**
	 * Reports the result the constructor stored. It is false when the project id was missing or
	 * the chosen path did not commit.
	 */
	public boolean returnCode(){
		
			return success;
	}

}
