package com.ralnoro.analytics.modelmanager.server.teradata;

import com.ralnoro.analytics.modelmanager.server.teradata.errors.SqlErrorHandler;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reports whether a model revision already has a row in model_metadata, whether it is active or
 * not. The UpdateService connection is copied at construction time.
 */
public class Check4DuplicateModels {
	
	private Connection con;
	
	// Constructor uses static connection held by UpdateService
	public Check4DuplicateModels(){
		
		con = UpdateService.con;
		
	}
		
	/*
	 * This method checks if the model that was published already exists within model_metadata table.
	 * If it does exist return true. This checks the model and revision regardless of active state
	 */
	public boolean filterModel(String modelID, String revision, String dbType) {
		
		boolean exist = false;
		
		int count = 0;
	
		ResultSet rset = null;
	
		PreparedStatement ps = null;

		try {
					// Get the Update Service connection and submit the statement
					ps = con.prepareStatement(SQLStatementDefinitions.modelExist);
					
					ps.setString(1,modelID);
					
					ps.setString(2,revision);
					
					ps.execute();
					
					rset = ps.getResultSet();

					// count(*) returns a single row. If the query fails, count stays 0, so an
					// error reads the same as "not a duplicate".
					while (rset.next()){
						
						count = rset.getInt("modelcount");
						
					}
					
					rset.close();

					ps.close();
					
				}catch (SQLException ex){
			
					SqlErrorHandler.SQLExHandler(ex, dbType);
					
					try {
						
						if (rset != null) rset.close();
						
						if (ps != null) ps.close();
						
					}catch (SQLException e1) {
						
						SqlErrorHandler.SQLExHandler(e1, dbType);
					}
					
				}
		
		if (count > 0){
			
			exist = true;
			
		}
		
		return exist;

	}

}
