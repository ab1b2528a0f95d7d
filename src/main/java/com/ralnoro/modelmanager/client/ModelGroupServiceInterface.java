/*
 * Extends MMFolderServiceInterface with remote calls that list, for a given nodeId, its projects
 * as MetadataDTO values and its model groups as ModelGroupInterface values.
 */
package com.ralnoro.modelmanager.client;

import com.ralnoro.analytics.modelmanager.metadata.folder.ModelGroupInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

public interface ModelGroupServiceInterface extends MMFolderServiceInterface {

	List<MetadataDTO> getProjects(String nodeId) throws ServiceException, RemoteException;

	List<ModelGroupInterface> getModelGroups(String nodeId) throws RemoteException ,ServiceException;

}
