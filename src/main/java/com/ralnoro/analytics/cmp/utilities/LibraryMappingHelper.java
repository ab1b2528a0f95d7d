package com.ralnoro.analytics.cmp.utilities;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.sasconnect.SASSession;
import com.ralnoro.iom.SAS.IDataServicePackage.InvalidEngine;
import com.ralnoro.iom.SAS.IDataServicePackage.NoLibrary;
import com.ralnoro.iom.SAS.InvalidLName;
import com.ralnoro.iom.SAS.InvalidPName;
import com.ralnoro.iom.SAS.LNameNoAssign;
import com.ralnoro.iom.SAS.NoAccessMethod;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.logging.Level;

/**
 * This class aids in finding mapped libraries and mapping them.
 */
public class LibraryMappingHelper {
	
	public static final String CMD_ARG_LIBRARIES_DATASET = "LIBREFS";

	public static final String CMD_ARG_LIBRARY_MAP = "LIB";
	
	private SASSession _session;

	public LibraryMappingHelper(SASSession session) {
	    _session = session;
	}
	
	/**
	 * Used to tell a client whether an arg from the command line should be used for libref bindings.
	 * @param key command line argument key
	 * @return true if this key identifies a library - false if not.
	 */
	public static boolean isCmdLineArg(String key) {
		// Matches case-insensitively. The key must not be null.
		return key.equalsIgnoreCase(CMD_ARG_LIBRARIES_DATASET) || key.equalsIgnoreCase(CMD_ARG_LIBRARY_MAP);
	}
	
	/**
	 * Fetch a list of the librefs registered with the workspace server.
	 * Use the session object with which this object was constructed.
	 * @return array of library references as strings
	 * @throws NoAccessMethod, LNameNoAssign, GenericError
	 */
	public String[] getLibNamesFromWorkspace()
		throws NoAccessMethod, LNameNoAssign, GenericError {

		// Never returns null: if the server gives no list, the result is an empty array.
		String[] librefs = new String[0];
		StringSeqHolder names = new StringSeqHolder();
		_session.getWorkspace().DataService().ListLibrefs(names);
		String[] refs = names.value;
		if (refs != null) {
			librefs = new String[refs.length];
			for (int i = 0; i < refs.length; ++i) {
				librefs[i] = refs[i];
			}
		}
		return librefs;
	}

	/**
	 * Log the library names returned by getLibNamesFromWorkspace() to the debug logger.
	 */
	public void printLibraryListFromWorkspace() {
		String[] libNames = null;
		// Each failure is logged and treated as an empty list, so the header and footer still
		// print.
		try {
		    libNames = getLibNamesFromWorkspace();
		}
		catch (NoAccessMethod noAccessMethod) { 
			libNames = new String[0]; 
			AbstractSystemManager.getInstance().getLogger().log(Level.WARNING,noAccessMethod.getMessage(),noAccessMethod);
		}
		catch (LNameNoAssign lNameNoAssign) { 
			libNames = new String[0];
			AbstractSystemManager.getInstance().getLogger().log(Level.WARNING,lNameNoAssign.getMessage(),lNameNoAssign);
		}
		catch (GenericError genericError) { 
			libNames = new String[0];
			AbstractSystemManager.getInstance().getLogger().log(Level.WARNING,genericError.getMessage(),genericError);
		}
		AbstractSystemManager.getInstance().getDebugLogger().log(Level.INFO,"----- workspace libraries ----");
		for (int i = 0; i < libNames.length; i++)
		{
		    AbstractSystemManager.getInstance().getDebugLogger().log(Level.INFO,i + "  " + libNames[i]);
		}
		AbstractSystemManager.getInstance().getDebugLogger().log(Level.INFO,"---------------------");	
		
	}

	/**
	 * Using the JDBC connection, read the specified dataset and assign a libref on the
	 * workspace for each dataset row. 
	 * @param datasetName combination of library . dataset that contains the library mapping info
	 * @return empty string on success, otherwise error message
	 */
	public String loadLibraries(String datasetName) {
		// A null name counts as success with nothing loaded.
		if (datasetName == null)
			return "";
		
		StringBuffer errors = new StringBuffer();
		loadLibRefsFromDataset(datasetName, errors);
		return errors.toString();
	}
	
	
	/**
	 * Load libraries from dataset using argument values itself. If args contains an arg
	 * for the name of a dataset, that dataset will be read and the libref bindings
	 * will be instantiated. Then, with CMD_ARG_LIBRARY_MAP args will be read for the
	 * format [libname, basetype, loc]
	 * @param argKeys list of keys to search for library map info
	 * @param argValues potential map info to process
	 * @return empty string on success, otherwise error messages
	 */
	public String loadLibraries(String[] argKeys, String[] argValues) {
		StringBuffer errors = new StringBuffer();
		
		if (argKeys == null)
			return errors.toString();
		
		// check for libname dataset.
		for (int i = 0; i < argKeys.length; i++) {
			// argValues must be at least as long as argKeys. Pairs with a null key or value are
			// skipped.
			if (argKeys[i] == null || argValues[i] == null)
				continue;
			// Matched case-sensitively here.
			if (argKeys[i].equals(CMD_ARG_LIBRARIES_DATASET)) {
				loadLibRefsFromDataset(argValues[i], errors);
			}
		}
		
		// LIB arguments are assigned only after every mapping dataset has been read.
		this.processLIBArgs(argKeys, argValues, errors);
		
		return errors.toString();
	}
	
	/**
	 * Read the library mapping dataset and create libnames from its rows.
	 * Error messages are appended to errors.
	 */
	private void loadLibRefsFromDataset(final String datasetName, StringBuffer errors) {
		
		PreparedStatement stmt = null;
		// Records the stage reached so the catch block can report which one failed. Step 1 also
		// covers getting the connection.
		int step = 1;
		ResultSet rs = null;
		try {
			Connection jdbcConnection = _session.getJDBCConnection();
			
			if (jdbcConnection == null) {
				errors.append("\nCould not connect to server.");
				return; 
			}
			
			// The name is put straight into the SQL text below, so it is first checked against SAS
			// name rules.
			if (!isValidDatasetName(datasetName)) {
				errors.append("\nThe library mapping dataset name " + datasetName + " is not valid.");
				return;
			}
			
			String sql = "select * from " + datasetName.trim();
			step = 2;
			stmt = jdbcConnection.prepareStatement(sql);
			step = 3;
			rs = stmt.executeQuery();
			
			step = 4;
			// All four columns must exist. A missing one throws from findColumn and is reported as
			// a format error.
			int keyCol = rs.findColumn("LIBNAME");
			int engineCol = rs.findColumn("ENGNAME");
			int locCol = rs.findColumn("PATH");
			int optionsCol = rs.findColumn("OPTIONS");
			
			String name;
			String engine;
			String location;
			String options;
			
			step = 5;
			while (rs.next()) {
				// A null cell makes trim() throw. That ends the loop: later rows are not assigned,
				// while earlier ones stay assigned.
				name = rs.getString(keyCol).trim();
				engine = rs.getString(engineCol).trim();
				location = rs.getString(locCol).trim();
				options = rs.getString(optionsCol).trim();
				createLibRef(name, engine, location, options, errors);				
			}
			
		}
		catch (Exception e) {
					
			switch (step) {
			case 1:
				errors.append("Could not connect to server.");
				break;
			case 2:
				errors.append("Failed to find dataset " + datasetName);
				break;
			case 3:
				errors.append("Failed to retrieve libraries from mapping dataset " + datasetName + " .");
				break;
			case 4:
				errors.append("The library mapping dataset " + datasetName + " is not of the correct format.");
				break;
			case 5:
				errors.append("Failed retreiving data from the library mapping dataset " + datasetName);
				break;
            }
			
			
			// errors holds every message collected so far, not only the one for this failure.
			AbstractSystemManager.getInstance().getLogger().log(Level.INFO,errors.toString());
			AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE,e.getMessage(),e);
			
			
		}
		finally {
			// The connection is left open; only the result set and the statement are closed.
			closeDBThings(rs, stmt, null);
		}
	}

	
	/**
	 * Check that a dataset name is a one or two level SAS name (library . dataset).
	 */
	private static boolean isValidDatasetName(String datasetName) {
		// The -1 limit keeps empty parts, so "lib." and ".ds" fail, as does a name with more than
		// one dot. Each part must meet the V8 rules: 1-32 characters.
		String[] parts = datasetName.trim().split("\\.", -1);
		if (parts.length < 1 || parts.length > 2)
			return false;
		for (String part : parts) {
			if (!SASName.isValidSASName(part.trim(), "V8"))
				return false;
		}
		return true;
	}

	/**
	* Evaluate the supplied args to see if any match the CMD_ARG_LIBRARY_MAP
	* parameter, parse it for a library reference and assign it if it is parsed 
	* correctly.
	* @param keys arg keys identifying whether the matching value contains library assignment text
	* @param values arg values that might contain library assignment text
	* @param errors buffer that collects error messages
	*/
	private void processLIBArgs(String[] keys, String[] values, StringBuffer errors) {

		for (int i = 0; i < keys.length; i++) {
			if (keys[i]!= null && values[i]!= null && keys[i].equals(CMD_ARG_LIBRARY_MAP)) {
				// For example "[lib, base, /path]": the brackets become spaces, then the text is
				// split on commas. Pieces past the third are ignored, and options are always
				// empty.
				String value = values[i].replace(']',' ');
				value = value.replace('[',' ');
				value = value.trim();
				
				String[] pieces = value.split(",");
				if (pieces == null || pieces.length < 3 || pieces[0].trim().length() == 0 || pieces[1].trim().length() == 0 || pieces[2].trim().length() == 0) {
					errors.append("\nLibrary Parameter Syntax is [libname,basetype,location]." +
							"The provided library component is not of the correct syntax. " + value);
					continue;
				}
				
				String name = pieces[0].trim();
				String base = pieces[1].trim();
				String loc = pieces[2].trim();
				String options = "";
				
				createLibRef(name, base, loc, options, errors);

			}
		}
	}

	/**
	 * Assign a libref on the workspace; on failure a message is appended to errors.
	 */
	private void createLibRef(String name, String base, String loc, String options, StringBuffer errors) {
		Exception e = null;
		try {
			_session.getWorkspace().DataService().AssignLibref(name, base, loc, options);
		}
		catch (LNameNoAssign lNameNoAssign) { e = lNameNoAssign; }
		catch (InvalidPName invalidPName) { e = invalidPName; }
		catch (InvalidEngine invalidEngine) { e = invalidEngine; }
		catch (NoAccessMethod noAccessMethod) { e = noAccessMethod; }
		catch (GenericError genericError) { e = genericError; }
		catch (NoLibrary noLibrary) { e = noLibrary; }
		catch (InvalidLName invalidLName) { e = invalidLName; }
		
		// Only the listed IOM exceptions are caught here; any other exception reaches the caller.
		if (e != null) {
			AbstractSystemManager.getInstance().getLogger().log(Level.WARNING,
            "Failed to create library. name=>" + name + "<  base=>" + base + "< loc=>" + loc + "< options=>" + options + "<");
			errors.append("\nFailed to create library reference for name:" + name + "  location:" + loc);
		}
	}
	
	/**
	 * Close all three objects for usage with JDBC access.
	 * @param rs ResultSet object
	 * @param statement Statement object
	 * @param connection Connection object
	 */
	public static void closeDBThings(ResultSet rs, Statement statement, Connection connection) {
		// Each object is closed on its own so that one failed close does not skip the others.
		// Failures are logged at INFO, with an empty message when the exception has none.
		if (rs != null) {
			try {
				rs.close();
			} catch (Exception ignore) {
				String msg = "";
				if (ignore.getMessage() != null) msg = ignore.getMessage();
				AbstractSystemManager.getInstance().getLogger().log(Level.INFO,msg,ignore);
			}
		}
		if (statement != null) {
			try {
				statement.close();
			} catch (Exception ignore) {
				String msg = "";
				if (ignore.getMessage() != null) msg = ignore.getMessage();
				AbstractSystemManager.getInstance().getLogger().log(Level.INFO,msg,ignore);
			}
		}
		if (connection != null) {
			try {
				connection.close();
			} catch (Exception ignore) {
				String msg = "";
				if (ignore.getMessage() != null) msg = ignore.getMessage();
				AbstractSystemManager.getInstance().getLogger().log(Level.INFO,msg,ignore);
			}
		}
	}

	
}
