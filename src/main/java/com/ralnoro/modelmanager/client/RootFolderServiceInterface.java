package com.ralnoro.modelmanager.client;

import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;

import java.rmi.RemoteException;
import java.util.List;

/**
 * The Interface RootFolderServiceInterface.
 */
public interface RootFolderServiceInterface extends FolderServiceInterface 
{
	/** The Constant ID. */
	public static final String ID = "SBIP://METASERVER/(Folder)";
    
    /**
     *  Returns the top level sas folders.
     *
     * @return the SAS folders
     * @throws ServiceException the service exception
     * @throws RemoteException the remote exception
     */
    List<MetadataDTO> getSASFolders() throws ServiceException, RemoteException;
    
    /**
     * Gets the SAS folders.
     * 
     * @param rep the repository
     * @return the SAS folders
     * @throws ServiceException the service exception
     * @throws RemoteException the remote exception
     */
    List<MetadataDTO> getSASFolders(RepositoryInterface rep) throws ServiceException, RemoteException;

}
