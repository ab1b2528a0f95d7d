package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;

import java.util.Map;

/**
 * A repository where mining results are registered.
 */
public interface ModelRepository {

	public String getName() throws java.rmi.RemoteException;

	/**
	 * @return the server of the repository
	 */
	public String getServer() throws java.rmi.RemoteException;

	public ModelGroup[] getModelGroups() throws java.rmi.RemoteException;

	/**
	 * @param query attribute name to value that the results must have (all where null)
	 */
	public MiningResults[] getMiningResults(Map query) throws ApplicationException, PlatformException;

	/**
	 * @return the results registered under that key, or null
	 */
	public MiningResults getMiningResultsByKey(String key) throws ApplicationException, PlatformException;

	/**
	 * Removes the results from the repository.
	 */
	public void deleteMiningResults(MiningResults results, String userid, String password) throws ApplicationException,
			PlatformException;
}
