/*
 * Gives typed access to a folder of supporting statistical datasets. getChildren refreshes the
 * folder, then returns its subfolders. Each dataset getter looks up one fixed file name with
 * getItem and casts the result to ContentInterface. The file names repeat the constants declared
 * in ResourceInterface as literals, so a rename has to be made in both places.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolder;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Represents the folder that contains the collection of supporting
 * statistical datasets (sas7bdat tables).
 */
public class Resource
    extends MMFolder
    implements ResourceInterface 
{
    /**
     * Serialization version; Report and Template in this package use the same value, 310L.
     */
    private static final long serialVersionUID = 310L;

    public Resource() throws RemoteException
    {}
    public Resource(final Object object)
        throws RemoteException {super(object);}
    protected Resource(final Class theClass)
        throws RemoteException {super(theClass);}
    protected Resource(
        final Object object,
        final Class theClass)
        throws RemoteException {super(object, theClass);}

    /**
     * {@inheritDoc}
     * <br>
     * Return the "Resource" metadata descriptor.
     */
    @Override
    public String getType()
        throws RemoteException
    {
        return "Resource";
    }

    /**
     * {@inheritDoc}
     * <br/>
     * Refreshes this folder and returns its subfolders.
     */
    @Override
    public List<FolderInterface> getChildren()
        throws RemoteException, ServiceException
    {
        // Refreshing first means the subfolder list reflects the server's current metadata rather
        // than whatever was loaded when this object was built.
        refresh();
        return super.getSubfolders();
    }

    @Override
    public ContentInterface getDatasourceDeviationDataset()
        throws RemoteException, ServiceException
    {
        // The name must stay equal to ResourceInterface.MM_CHARDEVIATION_INDEX. An item that is
        // not a ContentInterface fails the cast with ClassCastException, and a null from getItem
        // passes through the cast as null.
        return (ContentInterface)getItem( "mm_chardevindex.sas7bdat" );
    }//*** End of getDatasourceDeviationDataset() ***//

    @Override
    public ContentInterface getDatasourceSummaryDataset()
        throws RemoteException, ServiceException
    {
        return (ContentInterface)getItem( "mm_charsummary.sas7bdat" );
    }//*** End of getDatasourceSummaryDataset() ***//

    @Override
    public ContentInterface getTrainingDataSummaryDataset()
        throws RemoteException, ServiceException
    {
        // Unlike its siblings this name has the "smm_" prefix, matching
        // ResourceInterface.SMM_TRAININGDATASOURCESUMMARY.
        return (ContentInterface)getItem( "smm_traindatasummary.sas7bdat" );
    }//*** End of getTrainingDataSummaryDataset() ***//

    @Override
    public ContentInterface getStabilityDeviationDataset()
        throws RemoteException, ServiceException
    {
        return (ContentInterface)getItem( "mm_stabdevindex.sas7bdat" );
    }//*** End of getStabilityDeviationDataset() ***//

    @Override
    public ContentInterface getStabilitySummaryDataset()
        throws RemoteException, ServiceException
    {
        // Same lookup-and-cast pattern; the name mirrors ResourceInterface.MM_STABSUMMARY.
        return (ContentInterface)getItem( "mm_stabsummary.sas7bdat" );
    }//*** End of getStabilitySummaryDataset() ***//

    @Override
    public ContentInterface getLiftDataset()
        throws RemoteException, ServiceException
    {
        return (ContentInterface)getItem( "mm_lift.sas7bdat" );
    }//*** End of getLiftDataset() ***//

    @Override
    public ContentInterface getROCDataset()
        throws RemoteException, ServiceException
    {
        return (ContentInterface)getItem( "mm_roc.sas7bdat" );
    }//*** End of getROCDataset() ***//

    @Override
    public ContentInterface getKSDataset()
        throws RemoteException, ServiceException
    {
        // The last of the dataset getters; the name mirrors ResourceInterface.MM_KS.
        return (ContentInterface)getItem( "mm_ks.sas7bdat" );
    }//*** End of getKSDataset() ***//

}
