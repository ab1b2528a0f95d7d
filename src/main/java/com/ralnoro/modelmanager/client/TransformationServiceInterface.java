package com.ralnoro.modelmanager.client;

import com.ralnoro.analytics.modelmanager.core.types.Frequency;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

/**
 * Every method is keyed by the transformation UUID and declares RemoteException. Callers must
 * handle the remote failure on each call.
 */
public interface TransformationServiceInterface {
	String getLastTransformedBy(String transformationUUID) throws RemoteException;
	Date getLastTransformedDate(String transformationUUID) throws RemoteException;
	Frequency getFrequency(String transformationUUID) throws RemoteException;
	/**
	 * The code, log and output getters also declare ServiceException, unlike the plain attribute
	 * getters above.
	 */
	String getSASCode(String transformationUUID) throws RemoteException, ServiceException;
	String getSASLog(String transformationUUID) throws RemoteException, ServiceException;
	String getSASOutput(String transformationUUID) throws RemoteException, ServiceException;
	List<MetadataDTO> getModels(String transformationUUID) throws RemoteException, ServiceException;
	/**
	 * This takes the same MetadataDTO list type that getModels returns, so a list that was read
	 * can be passed straight back.
	 */
	void setModels(String transformationUUID, List<MetadataDTO> models) throws RemoteException, ServiceException;
	/**
	 * This declares only RemoteException, while getModelNames also declares ServiceException.
	 * Changing either signature changes what callers must catch.
	 */
	List<String> getModelIds(String transformationUUID) throws RemoteException;
	List<String> getModelNames(String transformationUUID) throws RemoteException, ServiceException;
	String getServerName(String transformationUUID) throws RemoteException;

	/**
	 * Generate the code for execution during the job
	 * @param transformationUUID the uuid of the transformation definition
	 * @return the definition to execute
	 */
	String generateCode(String transformationUUID)  throws RemoteException, ServiceException;


	/**
	 * Get the pre-transformation code
	 * @param transformationUUID the uuid of the transformation definition
	 * @return the pre-transformation code
	 */
	String getPreCode(String transformationUUID) throws RemoteException, ServiceException;

	/**
	 * Set the pre-transformation code
	 * @param transformationUUID the uuid of the transformation definition
	 * @param code the code of the pre-transformation
	 */
	void setPreCode(String transformationUUID, String code) throws RemoteException, ServiceException;


	/**
	 * Get the transformation code
	 * @param transformationUUID the uuid of the transformation definition
	 * @return the transformation code
	 */
	List<String> getTransformationCode(String transformationUUID) throws RemoteException, ServiceException;

	/**
	 * Get the post-transformation code
	 * @param transformationUUID the uuid of the transformation definition
	 * @return the post-transformation code
	 */
	String getPostCode(String transformationUUID) throws RemoteException, ServiceException;

	/**
	 * Set the post-transformation code
	 * @param transformationUUID the uuid of the transformation definition
	 * @param code the code of the post-transformation
	 */
	void setPostCode(String transformationUUID, String code) throws RemoteException, ServiceException;
}
