package com.ralnoro.modelmanager.impl;

import com.ralnoro.modelmanager.client.RootFolderServiceInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import java.rmi.RemoteException;
import java.util.List;

/**
 * The model manager's root folder service: the top folders of the metadata server or of a metadata repository.
 */
public class RootFolderServiceImpl extends FolderServiceImpl implements RootFolderServiceInterface {

	/** The top folders of the folder trees of the metadata server that the calling user signs on to. */
	public List<MetadataDTO> getSASFolders() throws ServiceException, RemoteException {
		return newDTOList(getMmRepository().getUserContext().getAuthServer().getRootFolder().getSASFolders());
	}

	public List<MetadataDTO> getSASFolders(RepositoryInterface rep) throws ServiceException, RemoteException {
		List folders = rep.getRootFolders();
		return newDTOList(folders);
	}
}
