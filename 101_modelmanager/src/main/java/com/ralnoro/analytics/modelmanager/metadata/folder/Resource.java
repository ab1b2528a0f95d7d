/*
 * Model Manager folder that lists its subfolders and returns its report data sets by fixed file
 * name. Each data set getter passes one of the file-name constants from ResourceInterface to the
 * inherited getItem and casts the result to ContentInterface. A null from getItem is returned as
 * null, and any other non-ContentInterface item throws ClassCastException.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolder;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;

import java.rmi.RemoteException;
import java.util.List;

/**
 * A Model Manager resource folder containing report data sets.
 */

public class Resource extends MMFolder implements ResourceInterface
{
    private static final long serialVersionUID = 2L;

    /**
     * Constructor
     */
    public Resource() throws RemoteException
    {
        // The no-argument and Class constructors only delegate to MMFolder, so any setup lives
        // there.
        super();
    }

    public Resource(Class c) throws RemoteException
    {
        super(c);
    }

    public Resource(Object sasRef,Class c) throws RemoteException
    {
        super(sasRef,c);
    }

    public Resource(Object sasRef) throws RemoteException
    {
        super(sasRef);
    }

    /**
     * The fixed type string that tells this folder apart from Report, Task and the other MMFolder
     * subclasses.
     */
    public String getType() throws RemoteException
    {
         return RESOURCE_TYPE;
    }

    public List getChildren() throws RemoteException, ServiceException{
        // refresh runs first so that the subfolder list below is read after it, not before.
        refresh();
        List subFolders = super.getSubfolders();
        return subFolders;
    }

    /**
     * The deviation-index and summary getters pair up: this one reads mm_chardevindex.sas7bdat,
     * the next reads mm_charsummary.sas7bdat.
     */
    public ContentInterface getDatasourceDeviationDataset() throws RemoteException, ServiceException{
        return (ContentInterface)getItem(MM_CHARDEVIATION_INDEX);
    }

    public ContentInterface getDatasourceSummaryDataset() throws RemoteException, ServiceException{
        return (ContentInterface) getItem(MM_CHARSUMMARY);
    }

    public ContentInterface getTrainingDataSummaryDataset() throws RemoteException, ServiceException{
        return (ContentInterface) getItem(SMM_TRAININGDATASOURCESUMMARY);
    }

    public ContentInterface getStabilityDeviationDataset() throws RemoteException, ServiceException{
        return (ContentInterface)getItem(MM_STABDEVIATION_INDEX);
    }

    public ContentInterface getStabilitySummaryDataset() throws RemoteException, ServiceException{
        return (ContentInterface) getItem(MM_STABSUMMARY);
    }

    public ContentInterface getLiftDataset() throws RemoteException, ServiceException{
        return (ContentInterface) getItem(MM_LIFT);
    }

    public ContentInterface getROCDataset() throws RemoteException, ServiceException{
        return (ContentInterface) getItem(MM_ROC);
    }

    public ContentInterface getKSDataset() throws RemoteException, ServiceException{
        return (ContentInterface) getItem(MM_KS);

    }
}
