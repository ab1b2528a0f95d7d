/*
 * Binds the WarrantyDataSelectionDefinition type to the shared document-backed stub logic. Each of
 * the five constructors passes RemoteDataSelectionConSOImpl.class to the superclass, so the
 * superclass receives the concrete class however the object is built.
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
 * Smart object stub backed by a metadata Document, extending
 * BaseDocumentSmartObjectStubImpl.  The only thing specific to this stub is
 * getSmartObjectTypeName(), which returns the name of the metadata type
 * that this stub references.
 */
public class RemoteDataSelectionConSOImpl extends BaseDocumentSmartObjectStubImpl implements
    ProjectConSOInterface {
    /**
     * Serialization checks this value against the stream; it equals the value in the other two
     * stub classes.
     */
    private static final long serialVersionUID = 16448L;
    
    /**
     * Builds the stub with no backing document; only the class reaches the superclass.
     */
    public RemoteDataSelectionConSOImpl() throws RemoteException {
        super(RemoteDataSelectionConSOImpl.class);
    }

    /**
     * This and the next two overloads accept the Document interface, DocumentImpl or
     * DocumentImpl_Stub, each forwarded with the class as second argument.
     */
    public RemoteDataSelectionConSOImpl(Document document) throws RemoteException {
        super(document, RemoteDataSelectionConSOImpl.class);
    }

    public RemoteDataSelectionConSOImpl(DocumentImpl document) throws RemoteException {
        super(document, RemoteDataSelectionConSOImpl.class);
    }

    public RemoteDataSelectionConSOImpl(DocumentImpl_Stub documentStub) throws RemoteException {
        super(documentStub, RemoteDataSelectionConSOImpl.class);
    }

    /**
     * Creation path: the class comes first, then repository, name, unique external id and parent
     * folder.
     */
    public RemoteDataSelectionConSOImpl(RepositoryInterface repos, String name,
            String uniqueExternalId, FolderInterface parent) throws RemoteException {
        super(RemoteDataSelectionConSOImpl.class, repos, name, uniqueExternalId, parent);
    }

    @Override
    protected String getSmartObjectTypeName() {
        // Same string WarrantyPublicTypeLocalizerImpl compares for the data selection label and
        // description.
        return "WarrantyDataSelectionDefinition";
    }
}
