package com.ralnoro.analytics.modelmanager.server.teradata;

import com.ralnoro.analytics.modelmanager.server.teradata.errors.SqlErrorHandler;
import com.ralnoro.analytics.modelmanager.server.teradata.errors.Unable2DropUDFException;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Drops a UDF by name on the UpdateService connection. Failures are logged and then raised as
 * Unable2DropUDFException.
 */
public class DropUDF {
	
	private Connection con;
	
	// Constructor uses static connection held by UpdateService
	public DropUDF(){
		
		con = UpdateService.con;
		
	}
	
	/*
	 * This method drops the named udf from the database. Returns true on success;
	 * a failure raises Unable2DropUDFException.
	 */
		
	public boolean dropFunction(String udfName,String dbType) throws Unable2DropUDFException{
		
		boolean success = false;
		
		Statement stmt = null;
		
		try{
			
				stmt = con.createStatement();
				
				// The name is quoted into the text rather than bound, because placeholders cannot
				// carry identifiers.
				stmt.executeUpdate("Drop function " + quoteName(stmt, udfName) + ";");
				
				success = true;
				
			}catch (SQLException ex){
	
					SqlErrorHandler.SQLExHandler(ex, dbType);
					
					throw new Unable2DropUDFException("[Fatal Error] Unable to drop udf named = "+udfName);
					
			}finally{
				
				if(stmt != null){
				
					try{
					
						stmt.close();
							
					}catch (SQLException e1) {
							
						SqlErrorHandler.SQLExHandler(e1, dbType);
						
					}
				}
			}

		return success;
		
		}
	
	// Quotes each dot-separated part of the udf name as an SQL identifier where needed
	private String quoteName(Statement stmt, String name) throws SQLException{
		
		// Limit -1 keeps empty parts. For example, "mydb.myudf" becomes two parts that are quoted
		// separately and joined by a dot.
		String[] parts = name.split("\\.", -1);
		
		StringBuilder sb = new StringBuilder();
		
		for (int i = 0; i < parts.length; i++){
			
			if (i > 0){
				
				sb.append('.');
				
			}
			
			// With alwaysQuote false, the JDBC default leaves a simple identifier unchanged and
			// quotes any other.
			sb.append(stmt.enquoteIdentifier(parts[i], false));
			
		}
		
		return sb.toString();
		
	}

}
