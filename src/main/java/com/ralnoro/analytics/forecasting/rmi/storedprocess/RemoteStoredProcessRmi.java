package com.ralnoro.analytics.forecasting.rmi.storedprocess;

import com.ralnoro.analytics.forecasting.SASLog;
import com.ralnoro.analytics.forecasting.storedprocess.StoredProcessDescription;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.services.publish.ResultPackageInterface;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

/**
 * RMI contact point for a remote stored process.
 */
public interface RemoteStoredProcessRmi extends Remote
{
	/**
	 * Execute this stored process.
	 * 
	 * @param session The remote session.
	 * @param implicitParams Contains the implicit parameter names (case-agnostic) and values. 
	 * @param promptParams Prompt parameter values.
	 * @return True if no error occurred during the execution of the stored process, or during
	 * the retrieval of the SAS log.
	 *
	 * @throws RemoteException if any errors occur.
	 */ 
	public boolean execute(RemoteSession session, Map implicitParams, PromptValuesInterface promptParams)
		throws RemoteException; 
	
	/** 
	 * Gets the source code for this stored process. 
	 * 
	 * @param session The remote session.
	 * 
	 * @throws RemoteException if any errors occur.
	 */
	public String getSourceCode(RemoteSession session) throws RemoteException;
	
	/**
	 * Gets the SAS log of the stored process.
	 * 
	 * @throws RemoteException if any errors occur.
	 */
	public SASLog getSASLog() throws RemoteException;
	
	/**
	 * Gets the description of this stored process.
	 * 
	 * @throws RemoteException if any errors occur.
	 */
	public StoredProcessDescription getDescription() throws RemoteException;
	
	/**
	 * Gets the result package.
	 * 
	 * @throws RemoteException if any errors occur.
	 */
	public ResultPackageInterface getResultPackage() throws RemoteException;
	
	/**
	 * Gets the current values of the stored process prompts.
	 *
	 * @throws RemoteException if any errors occur.
	 */
	public PromptValuesInterface getPromptValues() throws RemoteException;
	
	/**
	 * Gets the SAS library names that can be accessed by the current user.
	 * 
	 * @param session The remote session.
	 * @throws RemoteException if any errors occur.
	 */
	public String[] getLibraryNames(RemoteSession session) throws RemoteException;
	
	/**
	 * Gets the names of the writable SAS libraries that can be accessed by the current user.
	 * 
	 * @param session The remote session.
	 * @throws RemoteException if any errors occur.
	 */
	public String[] getWritableLibraryNames(RemoteSession session) throws RemoteException;
	
	/**
	 * Gets the names of the OLAP schemas that can be accessed by the current user.
	 * 
	 * @param session The remote session.
	 * @throws RemoteException if any errors occur.
	 */
	public String[] getOLAPSchemas(RemoteSession session) throws RemoteException;
	
	/**
	 * Destroys the stored process.
	 * 
	 * @throws RemoteException if any errors occur.
	 */
	public void destroy() throws RemoteException;
}
