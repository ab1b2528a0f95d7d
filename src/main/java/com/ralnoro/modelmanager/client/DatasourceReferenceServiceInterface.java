/*
 * Declares one remote lookup that returns the data source references for a uuid as a list of DTOs.
 */
package com.ralnoro.modelmanager.client;

import com.ralnoro.modelmanager.domain.DataSourceReferenceDTO;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

public interface DatasourceReferenceServiceInterface {
	
	public List<DataSourceReferenceDTO> getDataSourceReferences(String uuid) throws RemoteException, ServiceException;

}
