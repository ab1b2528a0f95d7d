package com.ralnoro.modelmanager.impl;

import com.ralnoro.modelmanager.client.ReportServiceInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;
import java.util.List;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The model manager's ReportServiceInterface over the in-memory model repository (see MMRepositoryStore): its own
 * members answer nothing yet; those that it inherits do the work.
 */
public class ReportServiceImpl extends MMFolderDelegate implements ReportServiceInterface {

	public List<MetadataDTO> getReports(String projectID) throws ServiceException, RemoteException {
		return new ArrayList<>();
	}

	public String getReportMacroVariables(String reportID) throws RemoteException, ServiceException {
		return null;
	}
}
