package com.ralnoro.analytics.modelmanager.metadata.model;

import com.ralnoro.analytics.modelmanager.core.types.ModelType;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

/**
 * Adds a mining function and algorithm on top of the analytical model.
 */
public interface MiningModelInterface extends AnalyticalModelInterface {
	/**
	 * The type text comes from ModelType.MINING.
	 */
	public static final String MININGMODEL_TYPE = ModelType.MINING
			.toString();

	/**
	 * Retrieves the mining function for the model.
	 * 
	 * @return The Mining Function
	 * @throws RemoteException
	 */
	public String getMiningFunction() throws RemoteException;

	/**
	 * Retrieves the mining algorithm for this MiningModel.
	 * 
	 * @return The Mining Algorithm
	 * @throws RemoteException
	 */
	public String getMiningAlgorithm() throws RemoteException;

	/**
	 * Sets the mining function for this MiningModel.
	 * 
	 * @param function
	 *            The mining Function
	 * @throws RemoteException
	 */
	public void setMiningFunction(String function) throws RemoteException,
			ServiceException;

	/**
	 * Sets the mining algorithm for this MiningModel.
	 * 
	 * @param algorithm
	 *            The mining Algorithm
	 * @throws RemoteException
	 */
	public void setMiningAlgorithm(String algorithm) throws RemoteException;

}
