package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * Represents the folder that contains a collection of statistical datasets
 */
public interface ResourceInterface
    extends MMFolderInterface 
{
    /**
     * The node type for Resource folders
     */
    public static final String RESOURCE_TYPE = 
        "Resource";
    
    /**
     * Name of the MM character histogram dataset
     */
    public static final String MM_CHARSUMMARY =
        "mm_charsummary.sas7bdat";

    /**
     * Name of the MM character deviation index dataset
     */
    public static final String MM_CHARDEVIATION_INDEX =
        "mm_chardevindex.sas7bdat";

    /**
     * Name of the SMM training data source summary table
     */
    public static final String SMM_TRAININGDATASOURCESUMMARY =
        "smm_traindatasummary.sas7bdat";

    /**
     * Name of the MM Stability Summary table
     */
    public static final String MM_STABSUMMARY =
        "mm_stabsummary.sas7bdat";

    /**
     * Name of the  MM Stability Deviation Index table
     */
    public static final String MM_STABDEVIATION_INDEX =
        "mm_stabdevindex.sas7bdat";

    /**
      * Name of the Lift Summary table (mm_lift.sas7bdat)
      */
    public static final String MM_LIFT =
        "mm_lift.sas7bdat";

    /**
     * Name of the ROC table
     */
    public static final String MM_ROC =
        "mm_roc.sas7bdat";

    /**
     * Name of the KS table
     */
    public static final String MM_KS =
        "mm_ks.sas7bdat";

    /**
     * Gets the content of the character deviation dataset.
     *
     * @return the content of the character deviation dataset
     * @throws RemoteException, ServiceException
     */
    ContentInterface getDatasourceDeviationDataset(
        )
        throws RemoteException, ServiceException;
    
    /**
     * Gets the content of the character summary dataset.
     *
     * @return the content of the character summary dataset
     * @throws RemoteException, ServiceException
     */
    ContentInterface getDatasourceSummaryDataset(
        )
        throws RemoteException, ServiceException;

    /**
     * Gets the content of the training data source summary dataset.
     *
     * @return the content of the training data source summary dataset
     * @throws RemoteException, ServiceException
     */
    ContentInterface getTrainingDataSummaryDataset(
        )
        throws RemoteException, ServiceException;
    
    /**
     * Gets the resource as a set of key value pairs.
     * 
     * @return resource key value pairs as a {@code Map<String,Object>}
     * @throws RemoteException
     * @throws ServiceException
     */
    @Override
    @SuppressWarnings ("unchecked")
    Map<String,Object> getProperties(
        )
        throws RemoteException, ServiceException;
    
    /**
     * Set properties on the {@code Resource} object.
     * 
     * @param properties
     * The properties to set.
     * 
     * @throws RemoteException
     * @throws ServiceException
     */
    @Override
    @SuppressWarnings ("unchecked")
    void setProperties(
        final Map<String,Object> properties
        )
        throws RemoteException, ServiceException;

    /**
     * Gets the {@code ResourceInterface}'s
     * subfolders
     * 
     * @return the subfolders of this {@code Resource} 
     * object
     * @throws ServiceException
     * @throws RemoteException
     */
    List<FolderInterface> getChildren()
        throws ServiceException, RemoteException;
    
    /**
     * Gets the content of the MM Stability Deviation Index dataset.
     *
     * @return the content of the MM Stability Deviation Index dataset
     * @throws RemoteException, ServiceException
     */
    ContentInterface getStabilityDeviationDataset(
        )
        throws RemoteException, ServiceException;

    /**
     * Gets the content of the MM Stability Summary dataset.
     *
     * @return the content of the MM Stability Summary dataset
     * @throws RemoteException, ServiceException
     */
    ContentInterface getStabilitySummaryDataset(
        )
        throws RemoteException, ServiceException;

    /**
     * Gets the content of the MM Lift dataset.
     *
     * @return the content of the MM Lift dataset
     * @throws RemoteException, ServiceException
     */
    ContentInterface getLiftDataset(
        )
        throws RemoteException, ServiceException;

    /**
     * Gets the content of the MM ROC dataset.
     *
     * @return the content of the MM ROC dataset
     * @throws RemoteException, ServiceException
     */
    ContentInterface getROCDataset(
        )
        throws RemoteException, ServiceException;

    /**
     * Gets the content of the MM KS dataset.
     *
     * @return the content of the MM KS dataset
     * @throws RemoteException, ServiceException
     */
    ContentInterface getKSDataset(
        )
        throws RemoteException, ServiceException;
}
