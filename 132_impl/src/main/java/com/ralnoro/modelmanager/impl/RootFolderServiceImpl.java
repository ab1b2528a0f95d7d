package com.ralnoro.modelmanager.impl;

import com.ralnoro.modelmanager.client.RootFolderServiceInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import java.rmi.RemoteException;
import java.util.List;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The model manager's RootFolderServiceInterface over the in-memory model repository (see MMRepositoryStore): its own
 * members answer nothing yet; those that it inherits do the work.
 */
public class RootFolderServiceImpl extends FolderServiceImpl implements RootFolderServiceInterface {

	public List<MetadataDTO> getSASFolders() throws ServiceException, RemoteException {
		return new ArrayList<>();
	}

	public List<MetadataDTO> getSASFolders(RepositoryInterface rep) throws ServiceException, RemoteException {
		return new ArrayList<>();
	}
}
