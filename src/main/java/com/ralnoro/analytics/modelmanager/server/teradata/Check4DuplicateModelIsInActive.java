package com.ralnoro.analytics.modelmanager.server.teradata;

import com.ralnoro.analytics.modelmanager.server.teradata.errors.SqlErrorHandler;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reports whether a model revision has a disabled row in project_model_info. The connection is
 * copied from UpdateService when the object is created, so that connection must already be open by
 * then.
 */
public class Check4DuplicateModelIsInActive {
	
	private Connection con;
	
	// Constructor uses static connection held by UpdateService
	public Check4DuplicateModelIsInActive(){
		
		con = UpdateService.con;
		
	}
		
	/*
	 * This method checks if the model that was published already exists in a retired state within project_model_info table.
	 * If it does exist return true. 
	 */
	public boolean filterModel(String modelID, String revision, String dbType) {
		
		boolean exist = false;
		
		int count = 0;
	
		ResultSet rset = null;
	
		PreparedStatement ps = null;

		try {
					// Get the Update Service connection and submit the statement
					ps = con.prepareStatement(SQLStatementDefinitions.modelExistInActive);
					
					ps.setString(1,modelID);
					
					ps.setString(2,revision);
					
					ps.execute();
					
					rset = ps.getResultSet();

					// count(*) yields one row, and the loop keeps the value of the last row read.
					// If the query fails, count stays 0 and the method answers false.
					while (rset.next()){
						
						count = rset.getInt("modelcount");
						
					}
					
					rset.close();

					ps.close();
					
				}catch (SQLException ex){
			
					SqlErrorHandler.SQLExHandler(ex, dbType);
					
					try {
						
						if (rset != null) {
							rset.close();
						}
						
						if (ps != null) {
							ps.close();
						}
						
					}catch (SQLException e1) {
						
						SqlErrorHandler.SQLExHandler(e1, dbType);
					}
					
				}
		
		// Any count above zero means true, including several disabled rows for the same model and
		// revision.
		if (count > 0){
			
			exist = true;
			
		}
		
		return exist;

	}

}
