package com.ralnoro.analytics.modelmanager.server.teradata;

import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.server.teradata.errors.SqlErrorHandler;
import com.ralnoro.analytics.modelmanager.util.Utility;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Builds the comma-separated parameter list of a UDF. For Teradata it reads the data dictionary;
 * for other databases it reads the project's Score.xml.
 */
public class ReadSystemUDFParameters {
	
	private Connection con;
	
	// Queries for DD
	public static final String getUDFParameters = " SELECT ColumnName AS Name, coalesce(ColumnUDTName,ColumnType) AS \"Type\", ColumnLength AS Length," +
												  "ColumnFormat AS \"Format\", CASE SPParameterType WHEN 'I' THEN 'In'" +
												  "WHEN 'O' THEN 'Out' WHEN 'B' THEN 'In/Out'" +
												  "WHEN 'R' THEN 'Result'WHEN 'S' THEN 'Self as Result'" +
												  "ELSE 'In' END (TITLE 'In/Out') FROM dbc.ColumnsV";
	
	public static final String UDFParamWhere1 = " WHERE UPPER ( DatabaseName ) = ";
	
	public static final String UDFParamWhere2 = " AND TableName = ";

	/**
	 * Output parameters are filtered out in SQL. Rows come back in ColumnId order, so the list
	 * follows the declared parameter order.
	 */
	public static final String UDFParamWhere3 = "  AND SPParameterType <> 'O' ORDER BY ColumnId;";

	// Create from reference to UpdateService connection.
	public ReadSystemUDFParameters(){
		
		con = UpdateService.con;
		
	}
	
	// Uses the connection passed in
	public ReadSystemUDFParameters(Connection con){
		
		this.con = con;
	}
	
	/*
	 * This method will retrieve parameter definitions from the DD. The parameter options are assembled into a string
	 * This is returned to be used in the call to construct the UDFSignature.
	 */
	public String getUDFParameters(String udfName, String dbType, ProjectInterface currentProject){

		if (dbType.equalsIgnoreCase(SQLStatementDefinitions.dbTeradata)){
			
			StringBuffer sb = new StringBuffer();
		    
		    // The database name is upper-cased to match the UPPER(DatabaseName) test. TableName
		    // gets no such folding and is compared as given.
		    String dbname = UpdateService.dbname.toUpperCase();

			// Only the database name and the udf name are bound; the rest of the SQL text is
			// fixed.
			String queryString = getUDFParameters + UDFParamWhere1 + "?" +  UDFParamWhere2 + "?"  + UDFParamWhere3;
	
			ResultSet rset = null;
		
			PreparedStatement ps = null;
			
			try {
						// Get the Update Service connection and submit the statement
						ps = con.prepareStatement(queryString);
						
						ps.setString(1, dbname);
						
						ps.setString(2, udfName);

						rset = ps.executeQuery();

						while (rset.next()){
							
							if (rset.getString(5).equalsIgnoreCase("Out")) {
								
								continue;
								
							}
							
							String parameterName = rset.getString("Name");
							
							// Each name is wrapped in double quotes. For example, rows a and b
							// give "a", "b".
							sb.append("\"" + parameterName + "\"");
							
							// Appends a comma delimiter except for the last parameter
							if (!rset.isLast()){
								
								sb.append(", ");
								
							}
		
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
			
			return sb.toString();
		}
		
		// Other databases read Score.xml from the project for the udf signature
		else{
			
			// Any failure reading or parsing Score.xml is printed, and an empty string is
			// returned.
			String test = "";
			try {
			InputStream srcStream = currentProject.getBinaryFile("Score.xml");
			test = Utility.parseXml(srcStream, ",");
			
			}catch (Exception ex){
				
				System.out.print(ex.getLocalizedMessage());
			}
			
			return test;
			
			
		}
		
	}
}
