package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.metadata.folder.ModelGroupInterface;
import com.ralnoro.modelmanager.client.ModelGroupServiceInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;
import java.util.List;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The model manager's ModelGroupServiceInterface over the in-memory model repository (see MMRepositoryStore): its own
 * members answer nothing yet; those that it inherits do the work.
 */
public class ModelGroupServiceImpl extends MMFolderDelegate implements ModelGroupServiceInterface {

	public List<MetadataDTO> getProjects(String nodeId) throws ServiceException, RemoteException {
		return new ArrayList<>();
	}

	public List<ModelGroupInterface> getModelGroups(String nodeId) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}
}
