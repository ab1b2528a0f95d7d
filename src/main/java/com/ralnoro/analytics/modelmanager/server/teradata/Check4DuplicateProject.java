package com.ralnoro.analytics.modelmanager.server.teradata;

import com.ralnoro.analytics.modelmanager.server.teradata.errors.SqlErrorHandler;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reports whether project_metadata already holds the given project ID. It uses the UpdateService
 * connection copied at construction time.
 */
public class Check4DuplicateProject {
	
	private Connection con;
	
	// Constructor uses static connection held by UpdateService
	public Check4DuplicateProject(){
		
		con = UpdateService.con;
		
	}
		
	/*
	 * This method checks if the project exists within project_metadata table.
	 * If it does exist return true.
	 */
	public boolean filterProject(String projectID, String dbType) {
		
		boolean exist = false;
		
		int count = 0;
	
		ResultSet rset = null;
	
		PreparedStatement ps = null;

		try {
					// Get the Update Service connection and submit the statement
					ps = con.prepareStatement(SQLStatementDefinitions.projectExist);
					
					ps.setString(1,projectID);
					
					ps.execute();
					
					rset = ps.getResultSet();

					// One count row is expected. A failed query leaves count at 0, so the method
					// answers false and the project is treated as new.
					while (rset.next()){
						
						count = rset.getInt("projectcount");
						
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
