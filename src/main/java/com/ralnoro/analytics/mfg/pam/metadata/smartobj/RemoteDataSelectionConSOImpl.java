/*
 * Binds a metadata document to the data selection type through the base smart-object class. Each
 * of the five constructors passes this class to the superclass. It may pass it alone, with an
 * existing Document, DocumentImpl or DocumentImpl_Stub, or with the repository, name, database key
 * and parent folder for a new object. The type name comes from the override at the end.
 */
package com.ralnoro.analytics.mfg.pam.metadata.smartobj;

import com.ralnoro.analytics.mfg.pam.metadata.BaseDocumentSmartObjectStubImpl;
import com.ralnoro.analytics.mfg.pam.metadata.PAMPublicTypeConst;
import com.ralnoro.metadata.remote.Document;
import com.ralnoro.metadata.remote.impl.DocumentImpl;
import com.ralnoro.metadata.remote.impl.DocumentImpl_Stub;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;

/**
 * The smart object of a data selection definition: a metadata Document whose external identity holds its database key.
 */
public class RemoteDataSelectionConSOImpl extends BaseDocumentSmartObjectStubImpl
{
    /**
     * A fixed value keeps earlier serialized instances readable. Changing it makes reading them
     * fail with InvalidClassException.
     */
    private static final long serialVersionUID = 16448L;

    public RemoteDataSelectionConSOImpl() throws RemoteException
    {
        super(RemoteDataSelectionConSOImpl.class);
    }

    public RemoteDataSelectionConSOImpl(Document o) throws RemoteException
    {
        super(o, RemoteDataSelectionConSOImpl.class);
    }

    public RemoteDataSelectionConSOImpl(DocumentImpl o) throws RemoteException
    {
        super(o, RemoteDataSelectionConSOImpl.class);
    }

    public RemoteDataSelectionConSOImpl(DocumentImpl_Stub o) throws RemoteException
    {
        super(o, RemoteDataSelectionConSOImpl.class);
    }

    /**
     * The database key is an argument separate from the name, so callers supply both.
     */
    public RemoteDataSelectionConSOImpl(RepositoryInterface repos, String name, String databaseKey, FolderInterface parentFolder) throws RemoteException
    {
        super(RemoteDataSelectionConSOImpl.class, repos, name, databaseKey, parentFolder);
    }

    /**
     * Returns a constant, so the type name never depends on instance state.
     */
    @Override
    protected String getSmartObjectTypeName()
    {
        return PAMPublicTypeConst.PAMTYPE_DATA_SELECTION;
    }
}
