/*
 * Drops one named user-defined function over the shared UpdateService connection, and turns any
 * SQL failure into an Unable2DropUDFException.
 */
package com.ralnoro.analytics.modelmanager.server.teradata;

import com.ralnoro.analytics.modelmanager.server.teradata.errors.SqlErrorHandler;
import com.ralnoro.analytics.modelmanager.server.teradata.errors.Unable2DropUDFException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DropUDF {

	/**
	 * Captures UpdateService.con when the object is built. This class never closes that
	 * connection.
	 */
	private Connection con = UpdateService.con;
	
	/**
	 * The name is put straight into the statement text. The method returns true on success and
	 * otherwise throws, so it never returns false.
	 */
	public boolean dropFunction(String udfName, String dbType) throws Unable2DropUDFException
	{
		
		boolean success = false;
		ResultSet rset = null;
		Statement stmt = null;
		
		
		try {
			
			stmt = con.createStatement();
			stmt.executeUpdate(  "Drop function "+udfName+";");
			success = true;
				
		} catch (SQLException ex) {
			
			SqlErrorHandler.SQLExHandler(ex, dbType);
			// Runs after SqlErrorHandler has handled the original exception. The finally block
			// still closes the statement.
			throw new Unable2DropUDFException("[Fatal Error] Unable to drop udf named = "+ udfName); 
			
			
		} finally {
			try {
				if (rset != null) {
					rset.close();
				}
				if (stmt != null) {
					stmt.close();
				}
				
			} catch (SQLException e) {
				
				SqlErrorHandler.SQLExHandler(e, dbType);
			}
		}
		
		
		return success;
		
		
	}
}
