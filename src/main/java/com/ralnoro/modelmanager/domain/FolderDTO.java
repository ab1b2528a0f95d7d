/*
 * Metadata transfer object for a folder; its constructor hands the folder interface to MetadataDTO
 * and adds nothing else.
 */
package com.ralnoro.modelmanager.domain;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;

public class FolderDTO extends MetadataDTO {

	private static final long serialVersionUID = 310L;
	
	public FolderDTO(){
	
	}
	
	public FolderDTO(FolderInterface folder) throws ServiceException, RemoteException{
		super(folder);
	}
	
}
