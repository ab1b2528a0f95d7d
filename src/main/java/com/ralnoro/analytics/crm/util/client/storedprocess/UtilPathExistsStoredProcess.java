package com.ralnoro.analytics.crm.util.client.storedprocess;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.publish.BinaryFileEntryInterface;
import com.ralnoro.services.publish.EntryInterface;
import com.ralnoro.services.publish.ResultPackageInterface;
import com.ralnoro.services.storedprocess.Execution2Interface;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.storedprocess.metadata.StoredProcessInterface;
import com.ralnoro.services.storedprocess.metadata.StoredProcessOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Class to encapsulate a call to the SAS Stored process, 'maexists',
 * that returns the status of whether a supplied file or table exists. <p>
 * 
 *
 */
public class UtilPathExistsStoredProcess extends UtilStoredProcessBase {
	private static final long serialVersionUID = 1L;

	/**
	 * Name of the maexists stored process
	 */
	public static final String STOREDPROCESSNAME = "maexists";

	/**
	 * Result type of TABLE will be passed to maexists stored process when the 
	 * path points to a SAS data set or SPD Engine data set.
	 */
	public static final String EXISTS_TYPE_TABLE = "TABLE";

	/**
	 * Result type of FILE will be passed to maexists stored process when the 
	 * path points to a OS file.
	 */
	public static final String EXISTS_TYPE_FILE = "FILE";

	/**
	 * Result type of DIR will be passed to maexists stored process when the 
	 * path points to a OS directory.
	 */
	public static final String EXISTS_TYPE_DIRECTORY = "DIR";

	/**
	 * Result type of LIBRARY will be passed to maexists stored process when the 
	 * path points to a library. The path muct be composed like: "library"
	 */
	public static final String EXISTS_TYPE_LIBRARY = "LIBRARY";

	/**
	 * Create an instance of the pathExists stored process wrapper
	 * @param server the SAS server to be used for the stored process calls
	 */
	public UtilPathExistsStoredProcess(ServerInterface server) {
		super(server);
	}

	/**
	 * Call the maexists stored process to determine whether the supplied path
	 * and type describes an existing table, library, file or directory.
	 * @param path the path or table name to be checked for existence
	 * @param type one of EXISTS_TYPE_TABLE, EXISTS_TYPE_LIBRARY, EXISTS_TYPE_FILE or 
	 * EXISTS_TYPE_DIRECTORY
	 * @return <code>true</code> if the specified path and type correspond to
	 * a resource that actually exists, <code>false</code> if not. 
	 * @throws ApplicationException 
	 */
	public boolean pathExists(String path, String type)
	throws ApplicationException
	{
		// Stays false unless a "results.txt" entry is found and its first line says yes, so a run
		// that returns no such entry reports the path as missing.
		boolean exists = false;
		Execution2Interface execution = null;
		try {
			StoredProcessOptions options = new StoredProcessOptions();

			// Call maexists to ensure the file exists
			StoredProcessInterface sp =
				fetchStoredProcessMI(STOREDPROCESSNAME);
			Object serviceObject = sp.newServiceObject(options);
			StoredProcess2Interface spInterface =
				(StoredProcess2Interface)serviceObject;

			// Provide parameter inFile or Table
			if (EXISTS_TYPE_TABLE.equals(type)
				|| EXISTS_TYPE_LIBRARY.equals(type)
			){
				// TABLE and LIBRARY are passed as inTable. Every other type, including an unknown
				// or null one, is passed as inFile.
				spInterface.setParameterValue("inTable", path);
			} else {
				spInterface.setParameterValue("inFile", path);
			}
			// The raw type string is forwarded unchanged, so the stored process sees whatever the
			// caller passed.
			spInterface.setParameterValue("Type", type);
			execution = execute(spInterface, true, null, null);

			// Throw any exceptions here
			if(  
				execution.getExceptions() != null &&
				0 < execution.getExceptions().length )
			{
				// Only the first reported exception is raised. The outer catch wraps it in an
				// ApplicationException.
				throw execution.getExceptions()[0];
			}


			// Now find the output
			ResultPackageInterface resultPackage = execution.getResultPackage();
			if(null != resultPackage) {
				EntryInterface[] entries = resultPackage.getEntries();
				if( null != entries) {
					for(EntryInterface entry : entries) {
						if(entry instanceof BinaryFileEntryInterface) {
							BinaryFileEntryInterface file =
								(BinaryFileEntryInterface)entry;
							// The entry name must match exactly. Other binary entries in the
							// package are ignored.
							if(file.getName().equals("results.txt")) {
								try {
									BufferedReader in = new BufferedReader(
										new InputStreamReader(
											file.getInputStream())
									);

									String line = in.readLine();

									// Only the first line is checked, ignoring case, so "yes" and
									// "YES" also count. An empty file gives a null line, which
									// compares false.
									if("Yes".equalsIgnoreCase(line)) {
										exists = true;
									}
									in.close();
								} catch (NumberFormatException nfe) {
									throw new ApplicationException(nfe);
								} catch (IOException ieo) {
									throw new ApplicationException(ieo);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			throw new ApplicationException(e);
		}
		finally
		{
			// Runs on both success and failure. It does nothing when the lookup or execute step
			// failed before an execution was returned.
			destroy(execution);
		}
		return exists;
	}

}
