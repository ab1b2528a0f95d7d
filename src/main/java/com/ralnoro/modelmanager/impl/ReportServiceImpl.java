package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.metadata.folder.ReportInterface;
import com.ralnoro.modelmanager.client.ReportServiceInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;
import java.util.List;

/**
 * The model manager's ReportServiceInterface: each member looks the reports folder up in the model repository by its
 * id and forwards to it.
 */
public class ReportServiceImpl extends MMFolderDelegate implements ReportServiceInterface {

	/** The reporting tasks of the reports folder, in its order. */
	public List<MetadataDTO> getReports(String projectID) throws ServiceException, RemoteException {
		return MetadataDelegate.getDTOList(((ReportInterface) getMmRepository().getObject(projectID)).getReports());
	}

	public String getReportMacroVariables(String reportID) throws RemoteException, ServiceException {
		return ((ReportInterface) getMmRepository().getObject(reportID)).getReportMacroVariables();
	}
}
