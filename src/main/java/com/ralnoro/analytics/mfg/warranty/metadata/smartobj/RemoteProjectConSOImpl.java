/*
 * Stub for the WarrantyProject type, forwarding every constructor to
 * BaseDocumentSmartObjectStubImpl along with its own class and supplying only the type name.
 */
package com.ralnoro.analytics.mfg.warranty.metadata.smartobj;

import com.ralnoro.analytics.mfg.warranty.metadata.BaseDocumentSmartObjectStubImpl;
import com.ralnoro.metadata.remote.Document;
import com.ralnoro.metadata.remote.impl.DocumentImpl;
import com.ralnoro.metadata.remote.impl.DocumentImpl_Stub;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;

/**
 * Implements ProjectConSOInterface, as the report and data-selection stubs also do.
 */
public class RemoteProjectConSOImpl extends BaseDocumentSmartObjectStubImpl implements
    ProjectConSOInterface {
    /**
     * Serialization compatibility value, identical in all three stub classes.
     */
    private static final long serialVersionUID = 16448L;
    
    /**
     * No backing document is given here, only the class.
     */
    public RemoteProjectConSOImpl() throws RemoteException {
        super(RemoteProjectConSOImpl.class);
    }

    public RemoteProjectConSOImpl(Document document) throws RemoteException {
        super(document, RemoteProjectConSOImpl.class);
    }

    public RemoteProjectConSOImpl(DocumentImpl document) throws RemoteException {
        super(document, RemoteProjectConSOImpl.class);
    }

    public RemoteProjectConSOImpl(DocumentImpl_Stub documentStub) throws RemoteException {
        super(documentStub, RemoteProjectConSOImpl.class);
    }

    /**
     * Creation path: class first, then repository, name, unique external id and parent folder.
     */
    public RemoteProjectConSOImpl(RepositoryInterface repos, String name,
            String uniqueExternalId, FolderInterface parent) throws RemoteException {
        super(RemoteProjectConSOImpl.class, repos, name, uniqueExternalId, parent);
    }

    @Override
    protected String getSmartObjectTypeName() {
        // WarrantyPublicTypeLocalizerImpl matches this string to pick the project label and
        // description keys.
        return "WarrantyProject";
    }
}
