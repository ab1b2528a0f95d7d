package com.ralnoro.modelmanager.client;

import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.analytics.modelmanager.core.types.ReportType;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

/**
 * The Interface ReportingTaskServiceInterface.
 */
public interface ReportingTaskServiceInterface extends MMFolderServiceInterface, TransformationServiceInterface
{
    /**
     * Gets the template.
     *
     * @param reportID the report id
     * @return the template
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    ReportTemplate getTemplate(String reportID) throws RemoteException, ServiceException;

    /**
     * Gets the template name.
     *
     * @param reportID the report id
     * @return the template name
     * @throws RemoteException the remote exception
     */
    String getTemplateName(String reportID) throws RemoteException;
    
	// Path to where the reporting code is stored
    /**
     * Gets the report code directory path.
     *
     * @param reportID the report id
     * @return the report code directory path
     * @throws RemoteException the remote exception
     */
    String getReportCodeDirectoryPath(String reportID) throws RemoteException;
    
	// Path to where the report template is stored
    /**
     * Gets the report template directory path.
     *
     * @param reportID the report id
     * @return the report template directory path
     * @throws RemoteException the remote exception
     */
    String getReportTemplateDirectoryPath(String reportID) throws RemoteException;
     
    /**
     * Gets the report type.
     *
     * @param reportID the report id
     * @return the report type
     * @throws RemoteException the remote exception
     */
    ReportType getReportType(String reportID) throws RemoteException;
    
    /**
     * Gets the report URL.
     *
     * @param reportID the report id
     * @return the report URL
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    String getReportURL(String reportID) throws RemoteException, ServiceException;

    /**
     * Generate model list dataset.
     *
     * @param reportID the report id
     * @return the string[]
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    String[] generateModelListDataset(String reportID) throws RemoteException, ServiceException;

    /**
     * Sets the DS info.
     *
     * @param reportID the report id
     * @param dsInfo the ds info
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    void setDSInfo(String reportID, String[][] dsInfo) throws RemoteException, ServiceException;

}
