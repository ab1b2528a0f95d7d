/*
 * Helpers that drive a remote SAS session. They either build SAS statements as strings and submit
 * them through RemoteSessionToolkit, or run SQL over the session's JDBC connection and turn the
 * rows into lists of Object arrays. submitSQLQuery is the base for fetchStringArray,
 * getCurrentLibnames, getSASInstallationPath and getMacroVariableValue, and HPFMacro reads the
 * HPF_Return_* macro variables through getMacroVariableValue. submitSASCode sends the session log
 * to a temporary file under the current environment's content path, reads it back and removes it,
 * so an environment must be set before calling it.
 */
package com.ralnoro.analytics.forecasting.util;

import com.ralnoro.analytics.forecasting.MetadataUtility;
import com.ralnoro.analytics.forecasting.TimingUtility;
import com.ralnoro.analytics.forecasting.TimingUtilityException;
import com.ralnoro.analytics.forecasting.metadata.ForecastingEnvironmentInterface;
import com.ralnoro.analytics.forecasting.rmi.RemoteSessionToolkit;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.services.ServiceException;

import java.io.IOException;
import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

public abstract class MVAUtility   {
	/* Name of fileref for temporary log file */
	private static final String TEMP_FILEREF_NAME = "_tmpfile";
	
	/* Name of temporary log file (to be stored in current data path) */
	private static final String TEMP_FILE_NAME = "fstemp";
	
	public static void assignLibref(RemoteSession remoteSession, String libref, String path) throws RemoteException  {
		StringBuffer sb = new StringBuffer();
		// The path is wrapped in double quotes but the libref is inserted as given, so libref
		// mylib with path /data becomes libname mylib "/data"; followed by run;.
		sb.append("libname ").append(libref).append(" \"").append(path).append("\";\n");
		sb.append("run;\n");
		RemoteSessionToolkit.submitSASCode(remoteSession, sb.toString());
	}
	
	public static void clearLibref(RemoteSession remoteSession, String libref) throws RemoteException  {
		StringBuffer sb = new StringBuffer();
		sb.append("libname ").append(libref).append(" clear;\n");
		sb.append("run;\n");
		RemoteSessionToolkit.submitSASCode(remoteSession, sb.toString());
	}

	/**
	 * A null statement is ignored and close errors are swallowed, so error paths can still throw
	 * their own, more specific exception.
	 */
	public static void closeStatement(Statement s) {
		if (s != null)  {
			try  {
				s.close();
			}
			catch (SQLException e)  {}
		}
	}
	
	public static List<Object[]> submitSQLQuery(RemoteSession remoteSession, String query) throws RemoteException {
		//////
		///////////////////// DATABASE CODE ///////////////////////
		// Create statement and run query
		/////////////////////////////////////////////////////////
		Statement statement = null;
		try {
			statement = RemoteSessionToolkit.getMVAConnection(remoteSession).createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		}
		catch (SQLException ex) {
			throw new RemoteException("Failed to create statement object.",ex);
		}

		ResultSet results = null;
		try  {
			// Timing brackets only executeQuery, and every failure up to the conversion closes the
			// statement before rethrowing, so no statement is left open.
			TimingUtility.startTiming(remoteSession.getID(),"JDBC query", query);
		}
		catch (TimingUtilityException ex) {
			closeStatement(statement);
			throw new RemoteException("Failed to start timing utility.",ex);
		}
		try  {
			results = statement.executeQuery(query);	
		}
		catch (SQLException ex) {
			closeStatement(statement);
			throw new RemoteException("Failed to execute statement.",ex);
		}
		try  {
			TimingUtility.endTiming(remoteSession.getID());
		}
		catch (TimingUtilityException ex) {
			closeStatement(statement);
			throw new RemoteException("Failed to start timing utility.",ex);
		}
		// The query is copied into the SAS log only after it has executed and its timing has
		// ended.
		RemoteSessionToolkit.addJDBCQueryToSASLog(remoteSession, "JDBC query", query);
		
		///////////////////////////////////////////////////////////
		///////////////////////////////////////////////////////////

		//////
		///////////////////// POST DATABASE CODE //////////////////
		// Convert row data to list
		/////////////////////////////////////////////////////////
		List<Object[]> retVal = null;
		try  {
			// Rows are copied into the list before the statement is closed, because closing a JDBC
			// Statement also closes its ResultSet.
			retVal = ConversionUtility.toList(results);
		}
		catch (SQLException ex) {
			closeStatement(statement);
			throw new RemoteException("Failed to process result set.",ex);
		}
		///////////////////////////////////////////////////////
		///////////////////////////////////////////////////////
		
		//////
		///////////////////// CLEAN UP //////////////////
		/////////////////////////////////////////////////////////		
		try {
			// A failure here discards the rows that were already converted and surfaces only as a
			// RemoteException.
			statement.close();
		}
		catch (SQLException ex) {
			throw new RemoteException("Failed to close statement.",ex);
		}
		/////////////////////////////////////////////////////////
		/////////////////////////////////////////////////////////
		
		return retVal;
	}
	
	public static String submitSASCode(RemoteSession remoteSession, String code) throws RemoteException  {
		// Get current environment for
		// determining path to store temporary file
		String logfile = null;
		try {
			ForecastingEnvironmentInterface envSO = MetadataUtility.getCurrentEnvironment(remoteSession, true);
			// This RemoteException is not caught by the ServiceException handler, so it reaches
			// the caller directly.
			if (envSO == null)
				throw new RemoteException("Environment has not been set");
			// The log file is named fstemp and sits in the environment's content path, so
			// concurrent calls against the same environment share one file name.
			logfile = ConversionUtility.extendPath(envSO.getContentPath(), TEMP_FILE_NAME, null, false);
		}
		catch (ServiceException se) {
			throw new RemoteException("Unable to access metadata", se);
		}

		try  {
			// Build the SAS code string
			StringBuffer sb = new StringBuffer();
			// 1. Tie _TMPFILE to a log file
			sb.append("filename ").append(TEMP_FILEREF_NAME).append(" '").append(logfile).append("';\n");
			// 2. Start firing messages to this temp log file
			sb.append("proc printto log=").append(TEMP_FILEREF_NAME).append(";\n");
			// 3. Run our code which will write messages to the temp log
			sb.append("run;\n");
			// The extra semicolon and run; close a final statement the caller left unterminated
			// and force it to run before the log is reset.
			sb.append(code);
			sb.append(";\n");
			sb.append("run;\n");
			// 4. Reset the log to its normal state
			sb.append("proc printto;\n run; \n");
			// 5. Clean up
			sb.append("filename ").append(TEMP_FILEREF_NAME).append(" clear;\n");
			// 6. Submit SAS code
			RemoteSessionToolkit.submitSASCode(remoteSession, sb.toString());
			// 7. Read contents of temp log file and return
			String result = StreamUtility.readFileContents(remoteSession, logfile, null);
			// The returned text is the SAS log produced while the code ran, not its output.
			return result;
		}
		catch (IOException ex)  {
			throw new RemoteException("Unable to read contents of temporary file at " + logfile, ex);	
		}
		finally  {
			try  {
				// This finally belongs only to the second try, so it runs only after logfile has
				// been set; the file is removed even if reading it failed.
				StreamUtility.removeFile(RemoteSessionToolkit.getCurrentIWorkspace(remoteSession).FileService(), logfile);
			}
			catch (IllegalStateException ise)  {}  
		}
	}
	
	public static String[] getCurrentLibnames(RemoteSession remoteSession, boolean requireWriteAccess) throws RemoteException  {
		String readonly = "";
		// The leading space and trailing "and" let this condition sit between where and the
		// libname test.
		if (requireWriteAccess)
			readonly = " readonly = 'no' and";
		// With escape '*', the pattern '*_%' matches a literal underscore at the start, so librefs
		// beginning with an underscore are excluded; results are distinct and sorted.
		return fetchStringArray(remoteSession,"select distinct libname from SASHELP.VLIBNAM where" + readonly + " libname not like \'*_%\' escape \'*\' order" +
				" by libname;",true);
	}

	/**
	 * Only the first column of each row is used, and it is cast to String, so the query must
	 * select a character column first.
	 */
	public static String[] fetchStringArray(RemoteSession remoteSession,String query, boolean trim) throws RemoteException {
		List<Object[]> returnList = submitSQLQuery(remoteSession,query);

		String[] retVal = new String[returnList.size()];
		int idx =0;
		for (Object[] row : returnList) {
			if(trim)
				retVal[idx++] = ((String)row[0]).trim();
			else
				retVal[idx++] = (String)row[0];
		}
		return retVal;
	}
	
	public static String getSASInstallationPath(RemoteSession remoteSession) throws RemoteException {
		// Selects the SASHELP library path that ends in sashelp and does not contain nls.
		List<Object[]> pathList = MVAUtility.submitSQLQuery(remoteSession,"select path " +
                  "from sashelp.vlibnam " +
                  "where libname='SASHELP' " +
                  "and path like '%sashelp' " +
                  "and path not like '%nls%';");
		if (pathList.size() < 1) {
			throw new RemoteException("Failed to identify SAS installation directory.");
		}

		// Trimming matters because padding would shift the character offsets used below.
		String retVal = ((String)pathList.get(0)[0]).trim();
		int length = retVal.length();

		// The path ends in the seven characters sashelp, so length-8 is the separator in front of
		// them.
		char delim = retVal.charAt(length-8);

		if(delim == '/') {  //back approach
			// Example: "/opt/sas/sashelp" (length 16) has '/' at index 8, giving "/opt/sas/".
			retVal = retVal.substring(0,length-7);
		} else {  // forward approach
			// With any other separator, one more directory is dropped: "C:\SAS\core\sashelp"
			// (length 19) has '\' at 11, the search from 10 finds 6, giving "C:\SAS\".
			int off = retVal.lastIndexOf(delim,length-9);
			retVal = retVal.substring(0,off + 1);
		}

		return retVal;
	}
	
	public static String getMacroVariableValue(RemoteSession remoteSession, String macroVariableName)  throws RemoteException {
		String macroVariableValue = null;
		// Double single quotes so the name cannot end the SQL string literal
    	List<Object[]> valueList = submitSQLQuery(remoteSession,"select value from sashelp.vmacro where name='" + macroVariableName.toUpperCase().replace("'", "''") + "';");
    	// Returns null when the macro variable does not exist; only the first matching row is
    	// read.
    	if (valueList.size() > 0) {
    		macroVariableValue = ((String)valueList.get(0)[0]).trim();
    	}
    	return  macroVariableValue;
	}
	
	/**
	 * Each getter runs its own query, so getErrorMessage issues two queries when the return code
	 * is ERROR.
	 */
	public static abstract class HPFMacro {
		public static String getErrorMessage(RemoteSession remoteSession)  throws RemoteException {
			return checkError(remoteSession) ? getReturnMessage(remoteSession) : null;
		}
		
		public static boolean checkError(RemoteSession remoteSession) throws RemoteException {
			String returnCode = getReturnCode(remoteSession);
			// The comparison ignores case, and a missing return code counts as no error.
			return returnCode != null && returnCode.equalsIgnoreCase("ERROR");
		}
		
		public static String getReturnCode(RemoteSession remoteSession) throws RemoteException {
			return MVAUtility.getMacroVariableValue(remoteSession,"HPF_Return_Code");
		}
		 
		public static String getReturnMessage(RemoteSession remoteSession)  throws RemoteException {
			return MVAUtility.getMacroVariableValue(remoteSession,"HPF_Return_Message");
		}
		
		public static String getReturnValue(RemoteSession remoteSession)  throws RemoteException{
			return MVAUtility.getMacroVariableValue(remoteSession,"HPF_Return_Value");
		}
	}
}
