package com.ralnoro.modelmanager.impl;

import com.ralnoro.modelmanager.client.DatasourceReferenceServiceInterface;
import com.ralnoro.modelmanager.domain.DataSourceReferenceDTO;
import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;
import java.util.List;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The model manager's DatasourceReferenceServiceInterface: its own
 * members answer nothing yet.
 */
public class DatasourceReferenceServiceImpl implements DatasourceReferenceServiceInterface {

	public List<DataSourceReferenceDTO> getDataSourceReferences(String uuid) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}
}
