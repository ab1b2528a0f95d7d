package com.ralnoro.analytics.crm.util.client.storedprocess;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.IOPersistenceConstants;
import com.ralnoro.ci.services.common.Constants;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.session.LockingException;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.storedprocess.Execution2Interface;
import com.ralnoro.services.storedprocess.ExecutionException;
import com.ralnoro.services.storedprocess.ExecutionStatusListener2Interface;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.storedprocess.metadata.StoredProcessFilter;
import com.ralnoro.services.storedprocess.metadata.StoredProcessInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.io.Reader;
import java.rmi.RemoteException;
import java.util.Collections;
import java.util.List;

/**
 * Utility Base class to provide a simple mechanism for invoking stored 
 * processes, and handling the results.
 * 
 *
 */
public class UtilStoredProcessBase {
	/**
	 * A reference to the SAS server to be used to invoke the stored process(es)
	 */
	protected final ServerInterface _server;

	/**
	 * A reference to the sas session context
	 * @see SessionContextInterface
	 */
	protected SessionContextInterface _sessionContext;

	/* MADEBUG */
	private boolean _debug = false;
	private String _ciVersion = null;

	/**
	 * Instantiate a stored process wrapper bound to the given server
	 * @param server Reference to ServerInterface object
	 * @throws IllegalArgumentException thrown when the server is null or the user's
	 * session context cannot be obtained
	 */
	UtilStoredProcessBase(ServerInterface server)
	{
		// Assigned before the null check, so a null server throws inside the try. That exception
		// is swallowed and the server check below reports the problem.
		_server = server;
		try {
			UserContextInterface userContext = _server.getUserContext();
			_sessionContext = userContext.getSessionContext();
		}
		catch(Exception ex) {
			// If we were unable to get the user's session context we won't be able to
			// unlock it when done, so we will just set our session context
			// to null so null pointer exceptions get thrown later if we try
			// to use it.   Just in case there are use cases in the future where
			// we may not have the user's session context but can still do our
			// work, we won't immediately throw an error...
			_sessionContext = null;
		}

		// The server is checked first, so a null server is reported as such rather than as a
		// missing session context.
		if (null == _server)
		{
			throw new IllegalArgumentException("null server"); //$NON-NLS-1$
		}
		if (null == _sessionContext)
		{
			throw new IllegalArgumentException("null sessionContext"); //$NON-NLS-1$
		}
	}

	/**
	 * Fetch the stored process from the metadata repository 
	 * Note:  This will look in the standard path locations.
	 * @param name in Name of stored process
	 * @return The StoredProcessMI
	 * @throws ApplicationException if the stored process is not found
	 */
	StoredProcessInterface fetchStoredProcessMI(String name)
	throws ServiceException, RemoteException, ApplicationException {
		// Make a filter to find the stored process
		StoredProcessFilter filter = new StoredProcessFilter();
		filter.setName(name);

		// Fetch our stored process from the metadata repository
		List<?> objectsList = _server.search(filter);

		// Filter the list returns by comparing the directory of each
		// stored process with the configured directory path

		String[] targetPaths = getStoredProcessPaths();
		// Target paths are tried in order, so a match under an earlier path wins over one under a
		// later path.
		for(String targetPath : targetPaths)
		{

			// Pulls the MetadataObject out of the list and casts it into a
			// StoredProcessMI2.
			for (@SuppressWarnings("unchecked")
			MetadataInterface mi : (List<MetadataInterface>)objectsList)
			{
				if (mi instanceof StoredProcessInterface)
				{
					try {
						StoredProcessInterface sp = (StoredProcessInterface)mi;
						// A stored process whose parent lookup throws is skipped by the catch
						// below.
						String sPath = sp.getParent().getPath();
						if (null == sPath) {
							// A null parent path matches only an empty target path.
							sPath = ""; //$NON-NLS-1$
						}
						else if (targetPath.startsWith("/") && !sPath.startsWith("/")) { //$NON-NLS-1$  //$NON-NLS-2$
							// The leading slash is made to agree with the target. For example,
							// target "/a/b" and parent "a/b" compare as "/a/b" against "/a/b".
							sPath = "/" + sPath; //$NON-NLS-1$
						}
						else if (!targetPath.startsWith("/") && sPath.startsWith("/")) { //$NON-NLS-1$ //$NON-NLS-2$
							sPath = sPath.substring(1, sPath.length());
						}
						if (!targetPath.equals(sPath)) {
							continue;
						}
						return sp;
					}
					catch (Exception ex) {
						continue;
					}
				}
			}
		}
		// Reached when the search returns nothing or no result sits under any target path.
		throw new ApplicationException("Unable to find stored process: " + name); //$NON-NLS-1$
	}

	/**
	 * Utility method called to execute the stored process
	 * @param iface StoredProcess2Interface representiong the stored process MI
	 * @param synchronous boolean indicating if the execute is synchronous 
	 * @param listener ExecutionStatusListener2Interface listener
	 * @param connection Object containing sas connection
	 * @return Execution2Interface object representing the results
	 */
	protected Execution2Interface execute(
		StoredProcess2Interface iface,
		boolean synchronous,
		ExecutionStatusListener2Interface listener,
		Object connection)
	throws IllegalStateException, ExecutionException, RemoteException, CIException, LockingException
	{
		// Use a session lock to ensure that we have exclusive access
		// to the integration server metadata repository during this
		// operation.  (This is necessary when working in a session
		// other than server context, or in workspace mode.)
		Object lockObject = _sessionContext.lock(this.getClass().getName());

		// The unlock in finally releases the lock even when stream setup or execute throws. The
		// lock covers only setup and the execute call, not later use of the returned execution.
		try
		{
			// Grab and invoke calls to set input file refs from the
			// stream names reported by this object
			List<String> streams = getStreamNames();
			// A null list skips stream setup. The default is an empty list, which does the same.
			if (null != streams)
			{
				for (String streamName : streams)
				{
					Reader r = getStreamReader(streamName);
					// A null reader skips that stream name and leaves its fileref unset.
					if (null != r)
					{
						try
						{
							iface.setInputFileref(streamName, r);
						}
						catch (ServiceException ex)
						{
							// Converted so the failure surfaces as the CIException this method
							// declares.
							throw new CIException(ex);
						}
					}
				}
			}

			// Set the standard parameters passed to the stored process
			setStandardValues(iface);

			Execution2Interface execution =
				iface.execute(
					synchronous,
					listener,
					false,
					connection);

			return execution;
		}
		finally
		{
			// Unlock the session context
			_sessionContext.unlock(lockObject);
		}
	}

	/**
	 * Set our standard parameter values.
	 * @param spInterface StoredProcess2Interface representing the SAS Stored Process
	 */
	private void setStandardValues(StoredProcess2Interface spInterface) {
		try {
			// MADEBUG
			spInterface.setParameterValue("MADEBUG", isDebug() ? "Y" : "N"); //$NON-NLS-1$ //$NON-NLS-2$
			// MAVersion is sent only after setCIVersion has been given a non-null value.
			if (getCIVersion() != null) {
				spInterface.setParameterValue("MAVersion", getCIVersion()); //$NON-NLS-1$
			}
		}
		catch (Exception ex) {
			String msg = "Problem setting standard stored process parameters."; //$NON-NLS-1$"
			throw new CIException(msg, ex);
		}
	}

	/**
	 * Utility method called to destroy the Execution2Interface
	 * @param execution Execution2Interface representing the execution
	 */
	protected void destroy(Execution2Interface execution)
	{
		if (null == execution)
		{
			return;
		}
		try {
			// Failures are ignored so that cleanup in a finally block cannot replace the caller's
			// result or exception.
			execution.destroy();
		} catch	(Exception e) {
			// Ignore
		}
	}

	/**
	 * Get the names of the stream fileref's when executes are performed.
	 * A null list causes the stream setup to be skipped.
	 * The default implementation is to return an empty list
	 * @return List a List contining fileref's (stream names)
	 */
	protected List<String> getStreamNames()
	{
		return Collections.emptyList();
	}

	/**
	 * Get the following Reader object when executes are performed.
	 * A null value causes the fileref for this stream name to be skipped.
	 * The default implementation is to return null
	 * @param streamName String representing the stream name
	 * @return Reader object that is read to determin the next parameter
	 */
	protected Reader getStreamReader(String streamName)
	{
		return null;
	}

	
	/**
	 * This method is responsible for populating the array of stored process paths
	 * for searching.
	 * @return String array containing path to stored processes
	 */
	protected String[] getStoredProcessPaths()
	{
		// The default path segments are joined with slashes before being handed to Constants.
		return (Constants.getStoredProcessPaths(getAbsolutePathFor(IOPersistenceConstants.buildStoredProcessDefaultPath())));
	}

	/**
	 * Method that returns the paths delimited by a slash, "/"
	 * @param importTargetPath String[] consisting of an array containing the path names
	 * specified; it can be null or have 0 elements
	 * @return a slash-delimited path or null if the input is null or zero length
	 */
	protected String getAbsolutePathFor(String[] importTargetPath)
	{
		return getAbsolutePathFor(importTargetPath, -1);
	}

	/**
	 * Method that returns the paths delimited by a slash, i.e. "testlevel1/testlevel2"
	 * @param importTargetPath String[] consisting of an array containing the path names
	 * specified; it can be null or have 0 elements
	 * @param numElements an int indicating how many of the path elements to include;
	 * use -1 to include ALL elements in the array
	 * @return a slash-delimited path or null if the input is null or zero length
	 */
	protected String getAbsolutePathFor(String[] importTargetPath, int numElements)
	{
		// A null or empty array gives null, but a zero limit on a non-empty array gives an empty
		// string.
		if(null == importTargetPath || 0 == importTargetPath.length)
		{
			return null;
		}
		int i = 0;
		StringBuilder rv = new StringBuilder(1024);
		for(String segment : importTargetPath)
		{
			// Return if we've iterated through the requested number of elements
			if ( -1 != numElements && (i >= numElements) )
			{
				break;
			}
			i++;
			// The separator is added only after some text exists, so a leading empty segment
			// disappears. For example, {"","x"} gives "x".
			if(rv.length() > 0)
			{
				rv.append('/');
			}
			rv.append(segment);
		}
		return rv.toString();
	}
	
	/* MADEBUG */

	/**
	 * @return the debug
	 */
	public boolean isDebug() {
		return _debug;
	}

	/**
	 * @param debug the debug to set
	 */
	public void setDebug(boolean debug) {
		this._debug = debug;
	}

	/**
	 * @return the ciVersion
	 */
	public String getCIVersion() {
		return _ciVersion;
	}

	/**
	 * @param ciVersion the ciVersion to set
	 */
	public void setCIVersion(String ciVersion) {
		this._ciVersion = ciVersion;
	}
}
