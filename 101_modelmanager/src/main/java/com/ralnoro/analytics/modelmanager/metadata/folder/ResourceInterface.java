package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
A Model Manager Resource Folder.
*/
public interface ResourceInterface extends MMFolderInterface {

    /**
     * Type name returned by Resource.getType. It must differ from the other folder type names.
     */
    public static final String RESOURCE_TYPE="Resource";

    /**
     * The item names include the ".sas7bdat" extension. Lookups in Resource use the whole string,
     * so a name without the extension does not match.
     */
    public static final String MM_CHARSUMMARY = "mm_charsummary.sas7bdat";
    public static final String MM_CHARDEVIATION_INDEX = "mm_chardevindex.sas7bdat";
    /**
     * The stored name is "smm_traindatasummary.sas7bdat": it has the "smm_" prefix and a shorter
     * word than the constant name. A trailing space before the semicolon is outside the string and
     * has no effect.
     */
    public static final String SMM_TRAININGDATASOURCESUMMARY = "smm_traindatasummary.sas7bdat" ;
    public static final String MM_STABSUMMARY = "mm_stabsummary.sas7bdat";
    public static final String MM_STABDEVIATION_INDEX = "mm_stabdevindex.sas7bdat";
    public static final String MM_LIFT =  "mm_lift.sas7bdat";
    public static final String MM_ROC =   "mm_roc.sas7bdat";
    public static final String MM_KS  =  "mm_ks.sas7bdat" ;


    /**
     * Returns the properties map for the Resource metadata object.
     * Use this map to add, remove or read properties.
     * <p>
     * @return the properties map
     * @exception RemoteException  when there is a network problem
     * @exception ServiceException  any Model Manager process errors from request handling
     */
    public Map getProperties()
        throws RemoteException, ServiceException;

    /**
     * Replaces the properties map for the Resource metadata object.
     * @param properties a map of the Resource properties
     * @exception RemoteException  when there is a network problem
     * @exception ServiceException  any Model Manager process errors from request handling
     */
    public void setProperties(Map properties)
        throws RemoteException, ServiceException;

    /**
     * Returns all subfolders after a refresh, with no filtering by type.
     */
    public List getChildren() throws ServiceException, RemoteException;
    public ContentInterface getDatasourceDeviationDataset() throws RemoteException, ServiceException;
    public ContentInterface getDatasourceSummaryDataset() throws RemoteException, ServiceException;
    public ContentInterface getTrainingDataSummaryDataset() throws RemoteException, ServiceException;
    public ContentInterface getStabilityDeviationDataset() throws RemoteException, ServiceException;
    public ContentInterface getStabilitySummaryDataset() throws RemoteException, ServiceException;
    public ContentInterface getLiftDataset() throws RemoteException, ServiceException;
    public ContentInterface getROCDataset() throws RemoteException, ServiceException;
    public ContentInterface getKSDataset() throws RemoteException, ServiceException;

}
