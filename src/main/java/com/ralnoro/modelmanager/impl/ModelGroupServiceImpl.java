package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.metadata.folder.ModelGroupInterface;
import com.ralnoro.modelmanager.client.ModelGroupServiceInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;
import java.util.List;

/**
 * The model manager's model group service: the projects and model groups of a model group of the model repository,
 * from the group's own methods.
 */
public class ModelGroupServiceImpl extends MMFolderDelegate implements ModelGroupServiceInterface {

	public List<MetadataDTO> getProjects(String nodeId) throws ServiceException, RemoteException {
		return newDTOList(((ModelGroupInterface) getMmRepository().getObject(nodeId)).getProjects());
	}

	public List<ModelGroupInterface> getModelGroups(String nodeId) throws RemoteException, ServiceException {
		return ((ModelGroupInterface) getMmRepository().getObject(nodeId)).getModelGroups();
	}
}
