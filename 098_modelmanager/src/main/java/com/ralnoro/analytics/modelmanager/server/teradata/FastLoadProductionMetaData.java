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

/*
 *     FileName : FastLoadProductionMetaData
 * Description : This class is maneges all write to the Production Metadata tables for importing projects.
 * 
 */
public class FastLoadProductionMetaData {

	private Connection con;
	/**
	 * These are single-letter flags as stored in the metadata tables: T and F for enabled, M for a
	 * champion map row and L for a challenger.
	 */
	private final static String TRUE = "T";
	private final static String FALSE = "F";
	private final static String CHAMPION = "M";
	private final static String CHALLENGER = "L";
	private TimeZone tz_gmt;
	private SimpleDateFormat sdformat;
	private String udfName = null;
	private String udfSignature = null;
	private WriteUpdateError4Rollback write2RollbackTable;
	private boolean modelRollbackFlag;
	private boolean projectExistFlag;
	private boolean success;
	private boolean filterFailed;

	PreparedStatement ps = null;

	/**
	 * This constructor sets up the local calss variables and run method that
	 * orings in the data.
	 * 
	 * @param prj is the ExportProject object
	 * @param udf_name is the name of the udf and ads files.
	 * @param udfSignature is the signature of the udf that holds the string that descirbes the ads tranformations.
	 * @param modelRollback Flag to indicate whether the Champion Model is a Rollback Model.
	 * @param projectExist Flag to indicate whether the Project exists or not.
	 * @param dbType description of the type of db
	 */
	public FastLoadProductionMetaData (ExportedProject prj,  String udf_name, 
			String udfSignature,boolean modelRollback,boolean projectExist,String dbType){
		/** Constructor of Production Metadata table class writes to metadata tables
		 *  -- The insert/updates write from the exported project object that has
		 *     all ids, model information, and Project info.
		 */
		success = false;
		this.udfName = udf_name;
		this.udfSignature = udfSignature;
		this.modelRollbackFlag = modelRollback;
		this.projectExistFlag = projectExist;
		// Every statement in this class runs on UpdateService's shared connection, so a commit or
		// rollback here also affects anything else pending on it.
		con = UpdateService.con;
        tz_gmt = TimeZone.getTimeZone("GMT");
        sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdformat.setTimeZone(tz_gmt);
		try {		
			// The whole load runs inside the constructor. Callers read its result through
			// returnCode(), which is false after any caught failure.
			success = executeLoad(prj,dbType);
		} catch (MissingProjectID e) {
			Logger.getLogger(FastLoadProductionMetaData.class.getName()).log(Level.SEVERE, null, e);			
		}
	}


	/*
	 *  This method is the run method for this class, it loads the data into the metadata tables.
	 */
	
	public boolean executeLoad(ExportedProject prj,String dbType)throws MissingProjectID{
		// This local shadows the field of the same name; the constructor copies the returned value
		// into the field.
		boolean success = false;
		String dt = sdformat.format(new Date());
		// The string is formatted in GMT, but Timestamp.valueOf reads it in the JVM's own zone. As
		// a result, now carries GMT wall-clock digits: at 14:30:00 UTC on a server set to UTC+2 it
		// still reads 14:30:00. Its toString gives "yyyy-MM-dd 14:30:00.0", which is the text
		// spliced into the cast literals below. DB2 branches do not use it and stamp rows with the
		// database's CURRENT TIMESTAMP instead.
		Timestamp now = Timestamp.valueOf(dt);
		String prjID = prj.getPrjID(); //id / uuid of the project to see if its a new project.
		// This check comes before any log write or database work. The constructor catches the
		// exception and leaves success false.
		if(prjID == null){throw new MissingProjectID("[Fatal Error] Missing Project ID");}
		
		String msgBegin = "Starting the FastLoadProductionMetaData section: ProjectExitFlag = " +projectExistFlag + " UDF Name = " + udfName;
		UpdateService.updateLog.write2Log("300","10",msgBegin,dbType);
		if( ! projectExistFlag){   //is a new project
			//Create a string of statements to send to the database for multi ansi insert into the metadata tables.
			String msg = "Starting the process of adding new project data into metadata tables for project = " + prj.getPrjName();
			UpdateService.updateLog.write2Log("300","10",msg,dbType);
			int retryCount = 5;
			boolean transactionCompleted = false;
			do{
				try{
					String sMultiStmt = "";
                                    // Branches are chosen by an exact, case-sensitive match on
                                    // dbType. Netezza draws ids from sequences, while Teradata and
                                    // DB2 leave the id column out so the database supplies it.
                                    if (dbType.equals("Netezza")) {
                                                sMultiStmt = "Insert into project_metadata(id,version, project_uuid , project_name, scoring_db_table_name, project_enabled, champion_score_pct, when_published) values( "+
                                                		"(SELECT NEXT VALUE FOR project_metadata_seq),1, ? , ? , ? , "+
                                                		"'"+TRUE+"' , ? , "+ "cast( '"+now+"' as timestamp)" +
                                                		");" ;
                                                // The score ratio is bound as text in this branch
                                                // and in the Teradata branch, while the DB2 branch
                                                // passes the raw value.
                                                boolean result = executeBound(sMultiStmt, prj.getPrjID(), prj.getPrjName(), prj.getScoringTable(),
                                                		String.valueOf(prj.getChampionScoreRatio()));

                                                sMultiStmt = "Insert into model_metadata(id,version, model_uuid, code_revision_no, model_name , version_name, mining_function, mining_algorithm, udf_protected, validation_passed ,udf_name ,udf_signature , when_created) values( "+
                                                		"(SELECT NEXT VALUE FOR model_metadata_seq),1, ? , ? , ? , ? , ? , ? , ? , ? , ? , ?, "+
                                                		"cast( '"+now+"' as timestamp)" +");" ;
                                                result = executeBound(sMultiStmt, prj.getChampModel().getModelID(), prj.getChampModel().getCodeRevision(),
                                                		prj.getChampModel().getModelName(), prj.getChampModel().getVersionName(), prj.getChampModel().getMiningFunction(),
                                                		prj.getChampModel().getMiningAlgorithm(), prj.getChampModel().getUdf_protected(), prj.getChampModel().getValidated(),
                                                		udfName, udfSignature);
                                                sMultiStmt = "Insert into project_model_info(id,version, project_uuid, model_uuid,code_revision_no, champ_or_chal_model, model_enabled,when_created) values( " +
                                                		"(SELECT NEXT VALUE FOR project_model_info_seq), 1, ? , ? , ? , "+
                                                		"'"+CHAMPION+"' , "+"'"+TRUE+"' , "+"cast( '"+now+"' as timestamp)" +");" ;
                                                result = executeBound(sMultiStmt, prj.getPrjID(), prj.getChampModel().getModelID(), prj.getChampModel().getCodeRevision());
                                    }
					// Teradata column names are double-quoted, so each must match the table's
					// column name exactly, character for character.
					if (dbType.equals("Teradata")) {
                                                sMultiStmt = "Insert into project_metadata(\"version\", \"project_uuid \", \"project_name\", \"scoring_db_table_name\", \"project_enabled\", \"champion_score_pct\", \"when_published\") values( 1, ? , ? , ? , "+
                                                        "'"+TRUE+"' , ? , "+
                                                        "cast( '"+now+"' as timestamp)" +
                                                        ");" ;
                                                executeBound(sMultiStmt, prj.getPrjID(), prj.getPrjName(), prj.getScoringTable(),
                                                        String.valueOf(prj.getChampionScoreRatio()));

                                                sMultiStmt = "Insert into model_metadata(\"version\", \"model_uuid\", \"code_revision_no\", \"model_name\", \"version_name\", \"mining_function\", " +
                                                        "\"mining_algorithm\", \"udf_protected\", \"validation_passed \",\"udf_name \",\"udf_signature \", \"when_created\") values"+
                                                        "( 1, ? , ? , ? , ? , ? , ? , ? , ? , ? , ?, "+
                                                        "cast( '"+now+"' as timestamp)" +
                                                        ");" ;
                                                executeBound(sMultiStmt, prj.getChampModel().getModelID(), prj.getChampModel().getCodeRevision(),
                                                        prj.getChampModel().getModelName(), prj.getChampModel().getVersionName(), prj.getChampModel().getMiningFunction(),
                                                        prj.getChampModel().getMiningAlgorithm(), prj.getChampModel().getUdf_protected(), prj.getChampModel().getValidated(),
                                                        udfName, udfSignature);

                                                sMultiStmt = "Insert into project_model_info(\"version\", \"project_uuid\", \"model_uuid\", \"code_revision_no\", \"champ_or_chal_model\", \"model_enabled\",\"when_created\") values"+
                                                        "(  1, ? , ? , ? , "+
                                                        "'"+CHAMPION+"' , "+"'"+TRUE+"' , "+ "cast( '"+now+"' as timestamp)" +
                                                        ");" ;
                                                executeBound(sMultiStmt, prj.getPrjID(), prj.getChampModel().getModelID(), prj.getChampModel().getCodeRevision());
                                    }
                                    // DB2 statements carry no trailing semicolon and stamp rows
                                    // with CURRENT TIMESTAMP instead of now.
                                    if (dbType.equals("DB2")) {
                                                sMultiStmt = "Insert into project_metadata(version, project_uuid, project_name, scoring_db_table_name, project_enabled, champion_score_pct, when_published) values( 1, ? , "
                                                                +"? , ? , "+ "'"+TRUE+"' , "
                                                                +" ? , "+ " CURRENT TIMESTAMP"+
                                                                ")" ;
                                                boolean result = executeBound(sMultiStmt, prj.getPrjID(), prj.getPrjName(), prj.getScoringTable(),
                                                                prj.getChampionScoreRatio());

                                                sMultiStmt = "Insert into model_metadata(version, model_uuid, code_revision_no, model_name, version_name, "
                                                                +"mining_function, mining_algorithm, udf_protected, validation_passed ,udf_name ,udf_signature , when_created) values( "
                                                                +"1, ? , ? , ? , ? , ? , ? , ? , ? , ? , ?, "
                                                                +" CURRENT TIMESTAMP "+
                                                                ")" ;
                                                result = executeBound(sMultiStmt, prj.getChampModel().getModelID(), prj.getChampModel().getCodeRevision(),
                                                                prj.getChampModel().getModelName(), prj.getChampModel().getVersionName(), prj.getChampModel().getMiningFunction(),
                                                                prj.getChampModel().getMiningAlgorithm(), prj.getChampModel().getUdf_protected(), prj.getChampModel().getValidated(),
                                                                udfName, udfSignature);

                                                sMultiStmt = "Insert into project_model_info(version, project_uuid, model_uuid, "
                                                                +"code_revision_no, champ_or_chal_model, model_enabled,when_created) values( "
                                                                +" 1, ? , ? , ? , "
                                                                +"'"+CHAMPION+"' , "+"'"+TRUE+"' , "+
                                                                " CURRENT TIMESTAMP " +
                                                                ")" ;
                                                result = executeBound(sMultiStmt, prj.getPrjID(), prj.getChampModel().getModelID(), prj.getChampModel().getCodeRevision());
                                    }

					// One commit covers all three inserts, so a project row is never kept without
					// its champion model and map rows. This relies on the shared connection being
					// in manual-commit mode. Under auto-commit each insert would stand on its own
					// and the rollback in the finally block would undo nothing.
					con.commit();
					
					success = true;
					msg = "Successfully added new project data into all metadata tables for project = " + prj.getPrjName();
					UpdateService.updateLog.write2Log("300","10",msg,dbType);
					transactionCompleted = true;
				}
				catch(SQLException ex){
					//This catch statement deals with what happen if the statement fails to load.
					Logger.getLogger(FastLoadProductionMetaData.class.getName()).log(Level.SEVERE, null, ex);

					String sqlState = ex.getSQLState();
					if("08S01".equals(sqlState) ||     /**Can't connect to SQL server*/
							"S1T00".equals(sqlState) ||
							"40001".equals(sqlState)) {  /**Database deadlock or timeout*/
						/**Decrement retry counter*/
						retryCount--;
						String msgCount = "Retry count = " + retryCount;
				        UpdateService.updateLog.write2Log("510","30",msgCount,dbType);
					}
					else{retryCount = 0;}
				}
				finally{
					// This runs after every failed attempt, including ones that will be retried.
					// Each retry therefore starts from a rolled-back connection, and each failure
					// adds its own entry through WriteUpdateError4Rollback.
					if (!transactionCompleted){
						try {
							con.rollback();
							String msgErrorRollback = "Fatal errror -- Rolling back" ;
							UpdateService.updateLog.write2Log("400","30",msgErrorRollback,dbType);
							write2RollbackTable = new WriteUpdateError4Rollback();
							write2RollbackTable.insertError(prj,dbType);
						} catch (SQLException ex) {
							Logger.getLogger(FastLoadProductionMetaData.class.getName()).log(Level.SEVERE, null, ex);
						}
					}
					else{
						String msgInsert = "Successfully completed process for adding new Project = " + prj.getPrjName();
						UpdateService.updateLog.write2Log("10","490",msgInsert,dbType);
					}
				}
		    }while( (!transactionCompleted && retryCount >0)|| (!transactionCompleted && retryCount==5));
		}
		else
		{ /*  This is the old project */
			String modelID = prj.getChampModel().getModelID();
			String scoringTable = prj.getScoringTable();
			String modelRevision = prj.getChampModel().getCodeRevision();
			//check to see if the champion model is new or old -- method below to see if it exist in the db.
			if( filterModel(modelID, modelRevision,dbType) != true){ //doesn't exist therefor needs to be added. 
				//here the model is new and needs to update tables with new model and disable the old model.
				Statement stmt = null;
				try {		
					String msgNew = "This is a new model, trying to insert data into the metadata tables.";
					UpdateService.updateLog.write2Log("300","10",msgNew,dbType);
					if (filterFailed) {
						throw new SQLException("Not able to verify whether the champion model exists");
					}
					// getCurrentActiveModel returns 0 when the project has no enabled champion
					// row. That 0 is the only failure signal, and it aborts the change before
					// anything is written.
					double indx = getCurrentActiveModel(CHAMPION, prjID,dbType);
					if(indx == 0){
						String msgActiveModelIndx = "Not able to retrieve current champion model index: ProjectExitFlag = " +projectExistFlag ;
				        UpdateService.updateLog.write2Log("300","30",msgActiveModelIndx,dbType);
						throw new SQLException("Not able to find valid indx of current Champion model");
					}
					String sMultiStmt = "";
					stmt = con.createStatement();
					boolean result = false;
					if (dbType.equals("Teradata")) {
						/** If the model doesn't exist, then add new model, get the most recent index 
						 * for the active state, and insert into the map table.*/
					    sMultiStmt = "Insert into model_metadata(\"version\", \"model_uuid\", \"code_revision_no\", \"model_name\", \"version_name\", \"mining_function\", " +
							"\"mining_algorithm\", \"udf_protected\", \"validation_passed \",\"udf_name \",\"udf_signature \", \"when_created\") values( 1, " +
							"? , ? , ? , ? , ? , ? , ? , ? , ? , ?, "+"cast( '"+now+"' as timestamp)" +");";
					    result = executeBound(sMultiStmt, prj.getChampModel().getModelID(), prj.getChampModel().getCodeRevision(),
							prj.getChampModel().getModelName(), prj.getChampModel().getVersionName(), prj.getChampModel().getMiningFunction(),
							prj.getChampModel().getMiningAlgorithm(), prj.getChampModel().getUdf_protected(), prj.getChampModel().getValidated(),
							udfName, udfSignature);
					    // The previous champion's map row is switched off before the new one is
					    // inserted as enabled, so after commit only the new row of the two is
					    // enabled. The double id is concatenated as text, so an id of 42 is
					    // written as '42.0'.
					    result = stmt.execute("Update project_model_info set model_enabled = 'F' where id = '" + indx + "';");
					    sMultiStmt = "Insert into project_model_info(\"version\", \"project_uuid\", \"model_uuid\", \"code_revision_no\", \"champ_or_chal_model\", \"model_enabled\",\"when_created\") values"+
						"(  1, ? , ? , ? , "+
						"'"+CHAMPION+"' , "+"'"+TRUE+"' , "+ "cast( '"+now+"' as timestamp)" +");";
					    result = executeBound(sMultiStmt, prj.getPrjID(), prj.getChampModel().getModelID(), prj.getChampModel().getCodeRevision());
					    sMultiStmt = "Update project_metadata Set project_name= ? , scoring_db_table_name = ?"+
						", last_updated = "+"cast( '"+now+"' as timestamp)"+" where project_uuid  = ? ;";
					}
					if (dbType.equals("Netezza")) {
						sMultiStmt = "Insert into model_metadata(id,version, model_uuid, code_revision_no, model_name, version_name, mining_function, mining_algorithm, udf_protected, validation_passed,udf_name,udf_signature , when_created) values( "+
        	            		"(SELECT NEXT VALUE FOR model_metadata_seq), 1, ? , ? , ? , ? , ? , ? , ? , ? , ? , ?, "+"cast( '"+now+"' as timestamp)" +");" ;
						        result = executeBound(sMultiStmt, prj.getChampModel().getModelID(), prj.getChampModel().getCodeRevision(),
        	            		prj.getChampModel().getModelName(), prj.getChampModel().getVersionName(), prj.getChampModel().getMiningFunction(),
        	            		prj.getChampModel().getMiningAlgorithm(), prj.getChampModel().getUdf_protected(), prj.getChampModel().getValidated(),
        	            		udfName, udfSignature);
        	            
        	            sMultiStmt = "Update project_model_info set model_enabled = 'F' where id = '" + (long) indx + "';";
        	            result = stmt.execute(sMultiStmt);
        	            
        	            sMultiStmt = "Insert into project_model_info(id,version, project_uuid, model_uuid, code_revision_no, champ_or_chal_model, model_enabled,when_created) values( "+
        	            		"(SELECT NEXT VALUE FOR project_model_info_seq),  1, ? , ? , ? , "+
        	            		"'"+CHAMPION+"' , "+"'"+TRUE+"' , "+"cast( '"+now+"' as timestamp)" +");";
        	            result = executeBound(sMultiStmt, prj.getPrjID(), prj.getChampModel().getModelID(), prj.getChampModel().getCodeRevision());
        	            
        	            sMultiStmt = "Update project_metadata Set project_name= ? , scoring_db_table_name = ?"+
        	            		", last_updated = "+"cast( '"+now+"' as timestamp)"+" where project_uuid  = ? ;";
					}
					if (dbType.equals("DB2")) {
						sMultiStmt = "Insert into model_metadata(version, model_uuid, code_revision_no, model_name, version_name, mining_function, " + 
        	            		"mining_algorithm, udf_protected, validation_passed,udf_name,udf_signature , when_created) values(1, " +
        	            		"? , ? , ? , ? , ? , ? , ? , ? , ? , ?, "+ "CURRENT TIMESTAMP" +
						")" ;
        	            result = executeBound(sMultiStmt, prj.getChampModel().getModelID(), prj.getChampModel().getCodeRevision(),
        	            		prj.getChampModel().getModelName(), prj.getChampModel().getVersionName(), prj.getChampModel().getMiningFunction(),
        	            		prj.getChampModel().getMiningAlgorithm(), prj.getChampModel().getUdf_protected(), prj.getChampModel().getValidated(),
        	            		udfName, udfSignature);
        	            
        	            // DB2 gets the id unquoted, for example "where id = 42.0", where the other
        	            // dialects quote it.
        	            sMultiStmt = "Update project_model_info set model_enabled = 'F' where id = "  + indx;
						result = stmt.execute(sMultiStmt);
        	            
        	            sMultiStmt = "Insert into project_model_info(version, project_uuid, model_uuid, code_revision_no, champ_or_chal_model, model_enabled,when_created) values ( "+ 
        	            		"1, ? , ? , ? , "+
        	            		"'"+CHAMPION+"' , "+"'"+TRUE+"' , "+ " CURRENT TIMESTAMP " +")";
        	            result = executeBound(sMultiStmt, prj.getPrjID(), prj.getChampModel().getModelID(), prj.getChampModel().getCodeRevision());
						sMultiStmt = "Update project_metadata Set project_name= ? , scoring_db_table_name = ?"+
        	            		", last_updated = CURRENT TIMESTAMP"+" where project_uuid  = ? ";
					}
				    // sMultiStmt now holds the project_metadata update built by the matching
				    // dialect branch above. It refreshes the project name, scoring table and
				    // last_updated for this project uuid, and is bound in that order.
				    result = executeBound(sMultiStmt, prj.getPrjName(), scoringTable, prj.getPrjID());
					con.commit();
					// ps here is the statement that filterModel left open earlier in this branch.
					// executeBound closes its own statements and never sets ps, so this is the
					// place it is closed on success; the catch below closes it on failure.
					ps.close();
					stmt.close();
					success = true;
					String msg = "FastLoadProductionMetaData -- new model section -- old project successfully completed, projectID =  " +prj.getPrjID() + " , ModelID = " + prj.getChampModel().getModelID();
					UpdateService.updateLog.write2Log("300","10",msg,dbType);
				} catch (SQLException ex) {
					//All rollbacks have to go here because a update statement has more than one part.
					closeQuietly(stmt);
					closeQuietly(ps);
					try {
						// A failure in any of the four statements undoes all of them. This branch
						// has no retry. The failure is recorded through WriteUpdateError4Rollback
						// before the original exception is logged.
						con.rollback();
						String msgErrorRollback = "Fatal errror -- Rolling back" ;
						UpdateService.updateLog.write2Log("400","30",msgErrorRollback,dbType);
						write2RollbackTable = new WriteUpdateError4Rollback();
						write2RollbackTable.insertError(prj,dbType);
					} catch (SQLException ex1) {
						Logger.getLogger(FastLoadProductionMetaData.class.getName()).log(Level.SEVERE, null, ex1);
					}	
					Logger.getLogger(FastLoadProductionMetaData.class.getName()).log(Level.SEVERE, null, ex);
				}			
			}
			else {//The model exist and has to be be updated to a active state.
				  // Only a rollback to an earlier champion re-enables that model's existing map
				  // row. Without the flag, an existing model only gets its UDF fields and the
				  // project's scoring table refreshed.
				  if(modelRollbackFlag){ //a old champion is being rolled back and the ts need to be changed.
					  String msgRevive = "This is an old champion  trying update the metadata tables so that is model will be active.";
					  UpdateService.updateLog.write2Log("300","10",msgRevive,dbType);
						int retryCount = 5;
						boolean transactionCompleted = false;
						do{
							Statement stmt = null;
							try{
								double indx = getCurrentActiveModel(CHAMPION, prjID,dbType);
								if(indx == 0){
										throw new SQLException("Not able to find valid indx of current Champion model");
								    }
								else{
									String sMultiStmt = "";
									stmt = con.createStatement();
									if (dbType.equals("Teradata")) {
										sMultiStmt = "UPDATE model_metadata set udf_protected = ?"+
				                   		   ", udf_name = ?" + ", udf_signature = ?"+
				                   		   ", validation_passed = ?"+" Where model_uuid = ?"+
				                   		  " and code_revision_no = ?;";
										executeBound(sMultiStmt, prj.getChampModel().getUdf_protected(), udfName, udfSignature,
				                   		   prj.getChampModel().getValidated(), prj.getChampModel().getModelID(), prj.getChampModel().getCodeRevision());
										// The current champion is disabled first and the revived
										// model's stored row is enabled next, both in one
										// transaction. A failure therefore leaves the old champion
										// active.
										stmt.execute("Update project_model_info set model_enabled = 'F' where id = "  + "'"+ indx + "';");
										executeBound("Update project_model_info set model_enabled = 'T' where project_uuid = ?"+
				                   		   " and model_uuid = ?"+" and code_revision_no = ?;",
				                   		   prj.getPrjID(), prj.getChampModel().getModelID(), prj.getChampModel().getCodeRevision());
										sMultiStmt = "Update project_metadata Set project_name= ? ,"+"scoring_db_table_name = ?"+
				                   		   ", last_updated = "+"cast( '"+now+"' as timestamp)"+" where project_uuid  = ? ;";
									}
									if (dbType.equals("Netezza")) {
										sMultiStmt = "UPDATE model_metadata set udf_protected = ?"+
						                   		   ", udf_name = ?" + ", udf_signature = ?"+
						                   		   ", validation_passed = ?"+" Where model_uuid = ?"+
						                   		  " and code_revision_no = ?;";
										executeBound(sMultiStmt, prj.getChampModel().getUdf_protected(), udfName, udfSignature,
						                   		   prj.getChampModel().getValidated(), prj.getChampModel().getModelID(), prj.getChampModel().getCodeRevision());
										stmt.execute("Update project_model_info set model_enabled = 'F' where id = "  + "'"+ indx + "';");
										executeBound("Update project_model_info set model_enabled = 'T' where project_uuid = ?"+
						                   		   " and model_uuid = ?"+" and code_revision_no = ?;",
						                   		   prj.getPrjID(), prj.getChampModel().getModelID(), prj.getChampModel().getCodeRevision());
										sMultiStmt = "Update project_metadata Set project_name= ? , "+"scoring_db_table_name = ?"+
						                   		   ", last_updated = "+"cast( '"+now+"' as timestamp)"+" where project_uuid  = ? ;";
									}
									if (dbType.equals("DB2")) {
										sMultiStmt = "UPDATE model_metadata set udf_protected = ?"+
				                   		   ", udf_name = ?" + ", udf_signature = ?"+
				                   		   ", validation_passed = ?"+" Where model_uuid = ?"+
				                   		  " and code_revision_no = ?" ;
										boolean result = executeBound(sMultiStmt, prj.getChampModel().getUdf_protected(), udfName, udfSignature,
				                   		   prj.getChampModel().getValidated(), prj.getChampModel().getModelID(), prj.getChampModel().getCodeRevision());
				                   		result= stmt.execute("Update project_model_info set model_enabled = 'F' where id = "  + indx);
				                   	    result= executeBound("Update project_model_info set model_enabled = 'T' where project_uuid = ?"+
				                   		   " and model_uuid = ?"+" and code_revision_no = ?",
				                   		   prj.getPrjID(), prj.getChampModel().getModelID(), prj.getChampModel().getCodeRevision());
				                   	    sMultiStmt = "Update project_metadata Set project_name= ? , "+"scoring_db_table_name = ?"+
				                   		   ", last_updated = CURRENT TIMESTAMP"+" where project_uuid  = ?" ;

									}
						      	    executeBound(sMultiStmt, prj.getPrjName(), scoringTable, prj.getPrjID());
									con.commit();
									ps.close();
									stmt.close();
									success = true;
									String msg = "FastLoadProductionMetaData -- old model section -- old project, projectID =  " +prj.getPrjID() + " ModelID = " + prj.getChampModel().getModelID();
									UpdateService.updateLog.write2Log("300","10",msg,dbType);
									transactionCompleted = true;
								}
						      } catch (SQLException e) {
				    			  Logger.getLogger(FastLoadProductionMetaData.class.getName()).log(Level.SEVERE, null, e);	
				    			  //This catch statement deals with what happen if the statement fails to load.
				    			  String sqlState = e.getSQLState();					
				    			  if("08S01".equals(sqlState) ||     /**Can't connect to SQL server*/
				    					  "S1T00".equals(sqlState) ||
				    					  "40001".equals(sqlState)) {  /**Database deadlock or timeout*/
				    				  /**Decrement retry counter*/
				    				  retryCount--;
				    				  String msgCount = "Retry count = " + retryCount;
							          UpdateService.updateLog.write2Log("510","30",msgCount,dbType);
				    			  }
				    			  else{retryCount = 0;}
								 
							  }
							  finally{
								  closeQuietly(stmt);
								  // This tests the local success flag, which is set just before
								  // the attempt counts as complete, so it mirrors the completion
								  // check of the new-project loop.
								  if (!success){
									try {
										con.rollback();
										String msgErrorRollback = "Fatal errror while rolling back to previous champion -- restoring current version" ;
										UpdateService.updateLog.write2Log("400","30",msgErrorRollback,dbType);
										write2RollbackTable = new WriteUpdateError4Rollback();
										write2RollbackTable.insertError(prj,dbType);
									} catch (SQLException ex) {
										Logger.getLogger(FastLoadProductionMetaData.class.getName()).log(Level.SEVERE, null, ex);
									}
								  }
								  else{
									String msgInsert = "Successfully completed process for restoring older champion for project " + prj.getPrjName();
									UpdateService.updateLog.write2Log("10","490",msgInsert,dbType);
								  }
						         }
				    	 }while(( !transactionCompleted && retryCount >0)|| ( !transactionCompleted && retryCount==5));   
		        }
				 else{ //not rolling back
				  // The existence query runs a second time here. If it finds no row, nothing is
				  // written and the method returns false.
				  closeQuietly(ps);
				  if( filterModel(modelID, modelRevision,dbType)){ /*Check to see if the model exists*/
					  /* this is an old champion model that is being republished.
					   * UDF and UDF Signature Have to be updated.
					   * Scoring table and timestamp of the project have to be updated. 
					   */			        
						try {
							Statement stmt = con.createStatement();
							String curTime = "";
							// Only DB2 uses the server clock; the other dialects get the GMT
							// literal built from now. This comparison ignores case, unlike the
							// branch selection elsewhere in this method.
							if (dbType.equalsIgnoreCase("DB2")) {
								curTime = " CURRENT TIMESTAMP ";
							}else {
								curTime = "cast( '"+now+"' as timestamp)";
							}
							String sMultiStmt = "UPDATE model_metadata set udf_protected = ?"+
				           		   ", udf_name = ?" + ", udf_signature = ?"+
				           		   ", validation_passed = ?"+" Where model_uuid = ?"+
				           		  " and code_revision_no = ?" ;
							boolean result = executeBound(sMultiStmt, prj.getChampModel().getUdf_protected(), udfName, udfSignature,
				           		   prj.getChampModel().getValidated(), prj.getChampModel().getModelID(), prj.getChampModel().getCodeRevision());
							
							 // Unlike the other existing-project paths, the project name is left
							 // unchanged. Only the scoring table and last_updated move.
							 sMultiStmt = "Update project_metadata Set scoring_db_table_name = ?"+
		           		   ", last_updated = "+curTime+" where project_uuid  = ? " ;
							 result = executeBound(sMultiStmt, scoringTable, prj.getPrjID());
							 
							con.commit();
							ps.close();
							stmt.close();
							success = true;
							String msg = "FastLoadProductionMetaData -- old model section -- old project updating project information and Timestamp, projectID =  " +prj.getPrjID() + " ModelID = " + prj.getChampModel().getModelID();
							UpdateService.updateLog.write2Log("300","10",msg,dbType);
						}  catch (SQLException e) {
							 e.printStackTrace();
							 try {
								 con.rollback();
							 } catch (SQLException ex1) {
								 Logger.getLogger(FastLoadProductionMetaData.class.getName()).log(Level.SEVERE, null, ex1);
							 }
						}
				  }
				}
			}
		}
		
		return success;
    }

    /*
     * Runs one statement with the given values bound to its parameters in order.
     */
    private boolean executeBound(String sql, Object... params) throws SQLException {
        // Each call prepares and closes its own statement and never touches the shared ps field.
        // Parameters bind in order and 1-based, so params[0] fills the first ?. Strings and null
        // go through setString, so a null binds as a null string. Anything else, such as the
        // champion score ratio passed unconverted in the DB2 branch, goes through setObject and
        // the driver picks the SQL type.
        PreparedStatement bound = con.prepareStatement(sql);
        try {
            for (int i = 0; i < params.length; i++) {
                if (params[i] == null || params[i] instanceof String) {
                    bound.setString(i + 1, (String) params[i]);
                } else {
                    bound.setObject(i + 1, params[i]);
                }
            }
            return bound.execute();
        } finally {
            bound.close();
        }
    }

    /*
     * Closes a statement if there is one, logging any failure to close it.
     */
    private void closeQuietly(Statement s) {
        if (s == null) {
            return;
        }
        try {
            s.close();
        } catch (SQLException e) {
            Logger.getLogger(FastLoadProductionMetaData.class.getName()).log(Level.SEVERE, null, e);
        }
    }

    /*
     * This method looks at the model_metadata table and sees if the model exists or not.
     * 
     */

	public boolean filterModel(String modelID,String revision,String dbType){
		// The prepared statement is kept in the field ps and left open; the executeLoad paths
		// close it after commit. An SQLException goes to SqlErrorHandler and the count stays 0, so
		// a failed query reads as "model not found"; filterFailed marks it so the insert path stops.
		boolean exist = false;
        int count = 0;
        ResultSet rset = null;
        filterFailed = false;
		try {
				ps = con.prepareStatement("Select count(*) as modelcount from model_metadata where model_uuid = ? and code_revision_no = ? ");
				ps.setString(1,modelID);
				ps.setString(2,revision);
				ps.execute();
		        rset = ps.getResultSet();
				// count(*) yields one row, and the loop keeps the last value read.
				while (rset.next()) {
					count = rset.getInt("modelcount");
				}
				rset.close();
			 
		} catch (SQLException ex) {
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
		 if( count > 0){
			 exist = true;
		 } 	   
		 return exist;
	}

	/**
	 * This inserts new Projects into the database
	 * 
	 * @param prj ExportProject object
	 * @param now timestamp object for the project ts and champion_time
	 * @param dbType description of the type of db teradata or db2
	 * @throws SQLException for failed inserts.
	 */
	 public void insertProject(ExportedProject prj, Timestamp now,String dbType) throws SQLException{
			         double score_percent = 100.00;
			         // Each helper stores its statement in the shared field ps, replacing whatever
			         // statement ps held before. This insert always writes version 1.00 and a
			         // score of 100.00 regardless of the export's ratio, and it uses
			         // Teradata-style quoted names whatever dbType is.
			         ps = con.prepareStatement("Insert into project_metadata(\"version\", \"project_uuid \", \"project_name\", \"scoring_db_table_name\", \"project_enabled\", "+
			         		"\"champion_score_pct\", \"when_published\") values(?,?,?,?,?,?,?); ");
					         	 ps.setDouble(1,1.00);
					             ps.setString(2,prj.getPrjID());
					             ps.setString(3,prj.getPrjName());
					             ps.setString(4,prj.getScoringTable());
					             ps.setString(5,TRUE);
					             ps.setDouble(6,score_percent);
					             ps.setTimestamp(7,now);	 
					             ps.executeUpdate();
				       String msgInsert = "Inserting Project information into Project_Metadata Table. ";
				       UpdateService.updateLog.write2Log("300","10",msgInsert,dbType);
	 }

    /**
     * This inserts new Models into the database
     * 
     * @param prj ExportProject object
     * @param udfName string name of the udf file
     * @param signature signature of the UDF ads signature field.
     * @param now timestamp object for the project ts and champion_time
     * @param dbType description of the type of db teradata or db2
     * @throws SQLException for failed inserts.
     */
    
	 public void insertModel(ExportedProject prj,String udfName,String signature,Timestamp now,String dbType) throws SQLException{
		 if(dbType.equalsIgnoreCase("Teradata")){
			 ps = con.prepareStatement("Insert into model_metadata(\"version\", \"model_uuid\", \"code_revision_no\", \"model_name\", \"version_name\", "+
		         		"\"mining_function\", \"mining_algorithm\", \"udf_protected\", \"validation_passed \",\"udf_name \","+
		         		"\"udf_signature \", \"when_created\") values(?,?,?,?,?,?,?,?,?,?,?,?);");
		 }	 
		 if(dbType.equalsIgnoreCase("Netezza")){
			 ps = con.prepareStatement("Insert into model_metadata(id , version , model_uuid , code_revision_no , model_name , version_name , mining_function , mining_algorithm , udf_protected , validation_passed , udf_name , udf_signature , when_created) "+
			         		"values((SELECT NEXT VALUE FOR model_metadata_seq),?,?,?,?,?,?,?,?,?,?,?,?);");
		 }
		 if(dbType.equalsIgnoreCase("DB2")){
                	 ps = con.prepareStatement("Insert into model_metadata(version , model_uuid , code_revision_no , model_name , version_name , mining_function , "
                			 +"mining_algorithm , udf_protected , validation_passed , udf_name , udf_signature , when_created) "+
                             "values(?,?,?,?,?,?,?,?,?,?,?,?)");
		 }
		 // Parameter positions are shared by all three dialects. Netezza's id comes from the
		 // sequence, so index 1 is always the version.
		 ps.setDouble(1,1.00);
		 ps.setString(2,prj.getChampModel().getModelID());
         ps.setString(3,prj.getChampModel().getCodeRevision());
         ps.setString(4,prj.getChampModel().getModelName());
         ps.setString(5,prj.getChampModel().getVersionName());
         ps.setString(6,prj.getChampModel().getMiningFunction());
         ps.setString(7,prj.getChampModel().getMiningAlgorithm());
         ps.setString(8,prj.getChampModel().getUdf_protected());
         ps.setString(9,prj.getChampModel().getValidated());
         ps.setString(10,udfName);
         ps.setString(11,signature);
         ps.setTimestamp(12,now);
         ps.executeUpdate();
		 String msgInsert = "Inserting Model information into Model_Metadata Table. Model id =  " + prj.getChampModel().getModelID();
		 UpdateService.updateLog.write2Log("300","10",msgInsert,dbType);
	 }
	 
	 
	 /**
	  * This updates existing Models into the database
	  * 
	  * @param prj ExportProject object
	  * @param udfName string name of the udf file
	  * @param signature signature of the UDF ads signature field.
	  * @param now timestamp object for the project ts and champion_time
	  * @param dbType description of the type of db teradata or db2
	  * @throws SQLException for failed inserts.
	  */
	 
    public void updateModel(ExportedProject prj,String udfName,String signature,Timestamp now,String dbType) throws SQLException {
    	String sqlStatement = "UPDATE model_metadata set udf_name = ? , udf_signature = ?, udf_protected = ?, validation_passed = ?   Where model_uuid = ?"+
 		   " and code_revision_no = ?"; 
   	    ps = con.prepareStatement(sqlStatement);
         ps.setString(1,udfName);	
	     ps.setString(2,signature);
	     ps.setString(3,prj.getChampModel().getUdf_protected());
	     ps.setString(4,prj.getChampModel().getValidated());
	     ps.setString(5,prj.getChampModel().getModelID());
	     ps.setString(6,prj.getChampModel().getCodeRevision());
	     ps.executeUpdate();
	     String msgUpdate = "Updating Model information into Model_Metadata Table. Model id =  " + prj.getChampModel().getModelID();
		 UpdateService.updateLog.write2Log("300","10",msgUpdate,dbType);
    }

    /**
     * This inserts the project and model mapping table into the database
     * 
     * @param prj ExportProject object
     * @param now timestamp object for the project ts and champion_time
     * @param dbType description of the type of db teradata or db2
     * @throws SQLException for failed inserts.
     */
    
    public void insertMap(ExportedProject prj, Timestamp now,String dbType) throws SQLException{
		 if(dbType.equalsIgnoreCase("Teradata")){
			 ps = con.prepareStatement("Insert into project_model_info(\"version\", \"project_uuid\", \"model_uuid\", \"code_revision_no\","+
		          		" \"champ_or_chal_model\", \"model_enabled\",\"when_created\") values(?,?,?,?,?,?,?);");	 
         }
		 if(dbType.equalsIgnoreCase("Netezza")){
			 ps = con.prepareStatement("Insert into project_model_info(id, version, project_uuid , model_uuid, code_revision_no , champ_or_chal_model"+
		          		" , model_enabled ,when_created) values((SELECT NEXT VALUE FOR project_model_info_seq),?,?,?,?,?,?,?);");			 
         }
		 if(dbType.equalsIgnoreCase("DB2")){
              	 ps = con.prepareStatement("Insert into project_model_info(version, project_uuid , model_uuid, code_revision_no , champ_or_chal_model"+
                         						" , model_enabled ,when_created) values(?,?,?,?,?,?,?)");
         }
    	 
    	 // The layout is the same for every dialect: version, project, model, revision, then
    	 // champion flag M and enabled flag T.
    	 ps.setDouble(1,1.00);
    	 ps.setString(2,prj.getPrjID());
         ps.setString(3,prj.getChampModel().getModelID());
         ps.setString(4,prj.getChampModel().getCodeRevision());
         ps.setString(5,CHAMPION);
         ps.setString(6,TRUE);
         ps.setTimestamp(7,now);
         ps.executeUpdate();
         String msgInsert = "Inserting Model and Project information into Model_Project Map Table. Model id =  " + prj.getChampModel().getModelID() + " Project id = "+prj.getPrjID();
		 UpdateService.updateLog.write2Log("300","10",msgInsert,dbType);
    }
    
    
    /**
     * This updates the project and model mapping table into the database
     * 
     * @param prj ExportProject object
     * @param now timestamp object for the project ts and champion_time
     * @param dbType description of the type of db teradata or db2
     * @throws SQLException for failed inserts.
     */

    public void updateMap(ExportedProject prj, Timestamp now,String dbType) throws SQLException{     	 
    	 // This re-enables the map row for this project, model and revision without disabling any
    	 // other row. Pair it with changeActiveState to keep a single enabled champion.
    	 ps = con.prepareStatement(" Update project_model_info set model_enabled = 'T' where project_uuid = ? and model_uuid = ? and code_revision_no = ?;"); 
    	 ps.setString(1,prj.getPrjID());
    	 ps.setString(2,prj.getChampModel().getModelID());
    	 ps.setString(3,prj.getChampModel().getCodeRevision());
    	 ps.executeUpdate();
    	 String msgChangeMapTable = "Changing the map table modelid = " + prj.getChampModel().getModelID() ;
    	 UpdateService.updateLog.write2Log("300","10",msgChangeMapTable,dbType);
       }
    
    /**
     * This pulls the current champion model index from the database
     * 
     * @param champChalFlag model state of M or L for champion or challenger
     * @param prj_id string of the project uuid 
     * @param dbType description of the type of db teradata or db2
 	 * @throws SQLException for failed queries.
     */
    
    public double getCurrentActiveModel(String champChalFlag,String prj_id,String dbType)throws SQLException{
    	 //gets the index, model and code rev no. this pulls it from the ModelProject Map table.
    	 double map_model_indx = 0;
    	 ResultSet resultSet = null;
    	 // If several enabled champion rows match, the id of the last one read is returned. If
    	 // none match, the result stays 0. The id is read as a double, so 42 becomes 42.0.
    	 PreparedStatement ps_indx = con.prepareStatement("Select id, model_uuid, code_revision_no from project_model_info where project_uuid = ? and " +
	                       "champ_or_chal_model = ? and model_enabled = 'T'  ");
    	 ps_indx.setString(1,prj_id);
    	 ps_indx.setString(2,champChalFlag);
         ps_indx.execute();
         resultSet = ps_indx.getResultSet();
         while (resultSet.next()) {
           map_model_indx = resultSet.getDouble("id");
         }
         resultSet.close();
         ps_indx.close();
         String msgActiveIndx = "Getting Active Models index. Index =  " + map_model_indx;
         UpdateService.updateLog.write2Log("300","10",msgActiveIndx,dbType);
    	 return map_model_indx;  
     }
    
    /**
     * This updates the current active state of the previous champion model in order to replace the exisiting model.
     * @param indx double model index of previous champ
     * @param dbType description of the type of db teradata or db2
 	 * @throws SQLException for failed updates.
     */
    
    public void changeActiveState(double indx,String dbType) throws SQLException{
    	 //disable active state on the existing champion prior to updateing.
		 ps = con.prepareStatement("Update project_model_info set model_enabled = 'F' where id = ?");
		 // The id is bound as a double, matching the value getCurrentActiveModel returns.
		 ps.setDouble(1,indx);
		 ps.execute();
		 String msgChangeActiveFlag = "Changing Active Flag to false for project "  ;
		 UpdateService.updateLog.write2Log("300","10",msgChangeActiveFlag,dbType);
    }
    
    /**
     * This changes the timestamp to a new value based on the timestamp object. 
     * @param prjID String of the project uuid
     * @param scoringTable string of the default table name
     * @param ts a Timestamp object for the last update of the project.
     * @param dbType description of the type of db teradata or db2
 	 * @throws SQLException for failed updates.
     */
    
    public void changeUpdateTS4ProjectMetadata(String prjID,String scoringTable,Timestamp ts,String dbType) throws SQLException{
    	String updatesql = "Update project_metadata Set scoring_db_table_name = ?, last_updated = ? where project_uuid  = ?";
    	ps = con.prepareStatement("Update project_metadata Set scoring_db_table_name = ?, last_updated = ? where project_uuid  = ?");
		ps.setString(1,scoringTable);
	    ps.setTimestamp(2,ts);
	    ps.setString(3,prjID);
	    ps.execute();
	    String msgChangeProjecMetadata = "Changing Project Metadata Timestamp " ;
	    UpdateService.updateLog.write2Log("300","10",msgChangeProjecMetadata,dbType);
    }
    
    
    /**
     * This method updates the UDF Protected Flag, UDF name and signature of the champion model.
     * @param prj ExportProject object
     * @param name is string for the udf file name that's in the model_metadata table and therefore the folder for disk.
     * @param signature is the string form of the ads tranformations.
     * @param udf_protected the flag that indicates if the udf is protected running in db or backend.
     * @param dbType description of the type of db teradata or db2
 	 * @throws SQLException for failed updates.
     */
    
    public void updateProtectedFlag(ExportedProject prj,String name,String signature,String udf_protected,String dbType) throws SQLException{
 	   // This sets the same columns as updateModel, but the protected flag comes from the argument
 	   // rather than from the exported model.
 	   String statement = "UPDATE model_metadata set udf_protected = ?, udf_name = ? , udf_signature = ?, validation_passed = ? Where model_uuid = ?"+
	   " and code_revision_no = ?";
	   ps = con.prepareStatement(statement);
	   ps.setString(1,udf_protected);
	   ps.setString(2,name);
	   ps.setString(3,signature);
	   ps.setString(4,prj.getChampModel().getValidated());
	   ps.setString(5,prj.getChampModel().getModelID());
	   ps.setString(6,prj.getChampModel().getCodeRevision());
	   ps.executeUpdate();
	   String msgChangeMapTable = "Updating the Model, This is a dup project and model. It now has new UDF name " + prj.getChampModel().getModelID() ;
	 	    	 UpdateService.updateLog.write2Log("300","10",msgChangeMapTable,dbType);
    }
    
    
    /**
     * This method allows the object to return a completion flag of success or fail.
     *
     * @return boolean of true and false based on the updates or inserts of the data.
     */
    
    public boolean returnCode(){
    	return success;
    }
}
