/*
 * Smart object for a Reporting Collection, stored as a document. Each constructor hands its own
 * class to BaseDocumentSmartObjectStubImpl, along with either an existing document form or the
 * repository, name, class key and parent folder for a new one. getSmartObjectTypeName ties the
 * object to REPORTING_COLLECTION, the same constant
 * PAMPublicTypeConst.getImplementationClassForType maps back to this class.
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
 * Implementation of the Smart Object for a Reporting Collection
 *
 */
public class RemoteReportingCollectionImpl extends BaseDocumentSmartObjectStubImpl implements ReportingCollectionInterface {

    /** Serialization Version UID */
    private static final long serialVersionUID = 0x4040l;

    public RemoteReportingCollectionImpl() throws RemoteException {
        super(RemoteReportingCollectionImpl.class);
    }

    public RemoteReportingCollectionImpl(Document o) throws RemoteException {
        super(o, RemoteReportingCollectionImpl.class);
    }

    public RemoteReportingCollectionImpl(DocumentImpl o) throws RemoteException {
        super(o, RemoteReportingCollectionImpl.class);
    }

    public RemoteReportingCollectionImpl(DocumentImpl_Stub o) throws RemoteException {
        super(o, RemoteReportingCollectionImpl.class);
    }

    /**
     * Builds a new collection named object_name under parentFolder in repos rather than wrapping
     * an existing document.
     */
    public RemoteReportingCollectionImpl(RepositoryInterface repos, String object_name, String class_key, FolderInterface parentFolder)
            throws RemoteException {
        super(RemoteReportingCollectionImpl.class, repos, object_name, class_key, parentFolder);
    }

    /**
     * Returns the PAM public type of this Smart Object 
     */
    @Override
    protected String getSmartObjectTypeName() {
        // This name must also appear in the array passed to setObjectTypeToDirectoryMappings, or
        // getTreeNameForType throws IllegalArgumentException for it.
        return PAMPublicTypeConst.REPORTING_COLLECTION;
    }
}
