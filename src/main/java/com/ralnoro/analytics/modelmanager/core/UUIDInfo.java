package com.ralnoro.analytics.modelmanager.core;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

/**
* The Model Manager API's UUIDInfo RMI interface.
 * 
 * This interface defines the contract to associate a UUID with an EntityKey.  
 *
*/
public interface UUIDInfo extends Remote {
	
	/**
	 * Gets the entityKey for the uuid.
	 * <p>
	 * The full String entityKey representation of this entity. This property, 
	 * which is the repository identifier for the entity, is formatted as 
	 * follows: [repositoryDesignator] "//" [Entity_path].
	 * </p>
	 * @param uuid the UUID associated to the EntityKey
	 * @return the EntityKey associated with the UUID
	 * @throws RemoteException on a remote communication failure
	 */
	String getEntityKey(String uuid) throws RemoteException;

	/**
	 * Gets the uuid for the entityKey.
	 * <p>
	 * The full String entityKey representation of this entity. This property, 
	 * which is the repository identifier for the entity, is formatted as 
	 * follows: [repositoryDesignator] "//" [Entity_path].
	 * </p>
	 * @param entityKey the EntityKey associated with the UUID
	 * @return the UUID associated with the EntityKey
	 * @throws RemoteException on a remote communication failure
	 */
	String getUUID(String entityKey) throws RemoteException;

	/**
	 * Gets the SMM path for the given entityKey.
	 * <p>
	 * The full String entityKey representation of this entity. This property, 
	 * which is the repository identifier for the entity, is formatted as 
	 * follows: [repositoryDesignator] "//" [Entity_path].
	 * </p>
	 * @param entityKey the EntityKey
	 * @return the SMM path
	 * @throws RemoteException on a remote communication failure
	 */
	String getSMMPath(String entityKey) throws RemoteException;
	
	/**
	 * For the given entityKey, updates the SMM path for the given entityKey.
	 *
	 * @param entityKey the EntityKey
	 * @param oldName old name
	 * @param newName new name
	 * @param path the path
	 * 
	 * @throws RemoteException on a remote communication failure
	 */
	void rename(String entityKey, String oldName, String newName, String path) throws RemoteException;
	
	/**
	 * Get list of PMML model algorithms from SAS Metadata.
	 */
	List<String> getModelAlgorithms() throws RemoteException;	
	
	/**
	 * Get list of PMML model functions from SAS Metadata.
	 */
	List<String> getModelFunctions() throws RemoteException;	
	
	/**
	 * Save PMML model functions to SAS Metadata.
	 */
	void setModelFunctions(List<String> modelFunctions) throws RemoteException;	

}
