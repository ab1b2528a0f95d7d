/*
 * Looks up the UDF name of a project's enabled model for a given champion/challenger flag, using
 * two queries on the shared UpdateService connection. The first reads model_uuid and
 * code_revision_no from project_model_info, and the second reads udf_name from model_metadata for
 * that pair. A SQLException is passed to SqlErrorHandler and leaves the name null, so it ends in
 * MissingUDFNameException just as an empty result does.
 */
package com.ralnoro.analytics.modelmanager.server.teradata;

import com.ralnoro.analytics.modelmanager.server.teradata.errors.MissingUDFNameException;
import com.ralnoro.analytics.modelmanager.server.teradata.errors.SqlErrorHandler;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class GetCurrentModelUDFName {
	
	private Connection con;

	
	// Constructor uses static connection held by UpdateService
	public GetCurrentModelUDFName(){
		
		con = UpdateService.con;
		
	}

	/*
	 * This methods returns the UDFName found in the model_metadata table for active revisions
	 */
	
	public String getName(String projectID, String champChalFlag, String dbType) throws MissingUDFNameException{
		
		String name = null;
	
		String modelID = null;
		
		String revision = null;
		
		ResultSet rset = null;
	
		PreparedStatement ps = null;
		
		try {
					// Get the Update Service connection and submit the statement
					ps = con.prepareStatement(SQLStatementDefinitions.getCurrentChampChal);
					
					ps.setString(1,projectID);
					
					ps.setString(2,champChalFlag);
					
					ps.execute();
					
					
					rset = ps.getResultSet();

					// If several enabled rows match, the last row read wins; with none, modelID
					// and revision stay null and the second query still runs with those nulls.
					while (rset.next()){
						
						modelID = rset.getString("model_uuid");
						
						revision = rset.getString("code_revision_no");

					}
					
					rset.close();

					ps.close();

					ps = con.prepareStatement(SQLStatementDefinitions.activeModelUDFName);
					
					ps.setString(1,modelID);
					
					ps.setString(2,revision);
					
					ps.execute();
					
					rset = ps.getResultSet();
					
					while (rset.next()){
						
						name = rset.getString("udf_name");
						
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
			
		// A null or blank name, from no rows or a caught SQLException, raises the exception, so
		// callers never receive an empty name.
		if (name == null || name.equals("")){
			
			throw new MissingUDFNameException("[Fatal error] Missing or blank UDF Name when attempting to get old udf name");
			
		}
		
		return name;
		
	}

}
