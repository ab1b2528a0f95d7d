package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
A Model Manager Report Folder.
*/
public interface ReportInterface extends MMFolderInterface {

    /**
     * Type name returned by Report.getType. It must differ from the other folder type names.
     */
    public static final String REPORT_TYPE="Report";

    /**
     * Returns the properties map for the report metadata object.
     * Use this map to add, remove or read properties.
     * <p>
     * @return the properties map
     * @exception RemoteException  when there is a network problem
     * @exception ServiceException  any Model Manager process errors from request handling
     */
    public Map getProperties()
        throws RemoteException, ServiceException;

    /**
     * Replaces the properties map for the report metadata object.
     * @param properties a map of the report properties
     * @exception RemoteException  when there is a network problem
     * @exception ServiceException  any Model Manager process errors from request handling
     */
    public void setProperties(Map properties)
        throws RemoteException, ServiceException;

    /**
     * In Report, the list holds only ReportingTaskInterface subfolders and is empty when there are
     * none.
     */
    public List getReports() throws ServiceException, RemoteException;
    /**
     * Returns macro variable names, each followed by ";\n", in one string.
     */
    public String getReportMacroVariables() throws RemoteException, ServiceException;

} //ReportInterface
