package com.ralnoro.modelmanager.client;

import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

/**
 * The Interface ReportServiceInterface.
 */
public interface ReportServiceInterface extends MMFolderServiceInterface
{
    /**
     * Gets the reports.
     *
     * @param projectID the project id
     * @return the reports
     * @throws ServiceException the service exception
     * @throws RemoteException the remote exception
     */
    List<MetadataDTO> getReports(String projectID) throws ServiceException, RemoteException;
    
    /**
     * Gets the report macro variables.
     *
     * @param reportID the report id
     * @return the report macro variables
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    String getReportMacroVariables(String reportID) throws RemoteException, ServiceException;

}
