/*
 * Stub for the WarrantyAnalyticReportDefinition type: each constructor hands its own class, plus a
 * backing document or the creation arguments, to BaseDocumentSmartObjectStubImpl. The one behavior
 * it adds is the type name returned by getSmartObjectTypeName.
 */
package com.ralnoro.analytics.mfg.warranty.metadata.smartobj;

import com.ralnoro.analytics.mfg.warranty.metadata.BaseDocumentSmartObjectStubImpl;
import com.ralnoro.metadata.remote.Document;
import com.ralnoro.metadata.remote.impl.DocumentImpl;
import com.ralnoro.metadata.remote.impl.DocumentImpl_Stub;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;

public class RemoteAnalyticReportConSOImpl extends BaseDocumentSmartObjectStubImpl implements
    ProjectConSOInterface {
    /**
     * Java serialization compares this value when deserializing, so changing it makes previously
     * serialized instances incompatible.
     */
    private static final long serialVersionUID = 16448L;
    
    public RemoteAnalyticReportConSOImpl() throws RemoteException {
        super(RemoteAnalyticReportConSOImpl.class);
    }

    public RemoteAnalyticReportConSOImpl(Document document) throws RemoteException {
        super(document, RemoteAnalyticReportConSOImpl.class);
    }

    public RemoteAnalyticReportConSOImpl(DocumentImpl document) throws RemoteException {
        super(document, RemoteAnalyticReportConSOImpl.class);
    }

    public RemoteAnalyticReportConSOImpl(DocumentImpl_Stub documentStub) throws RemoteException {
        super(documentStub, RemoteAnalyticReportConSOImpl.class);
    }

    /**
     * Unlike the document constructors, the class goes first here, followed by repository, name,
     * external id and parent folder.
     */
    public RemoteAnalyticReportConSOImpl(RepositoryInterface repos, String name,
            String uniqueExternalId, FolderInterface parent) throws RemoteException {
        super(RemoteAnalyticReportConSOImpl.class, repos, name, uniqueExternalId, parent);
    }

    @Override
    protected String getSmartObjectTypeName() {
        // WarrantyPublicTypeLocalizerImpl matches this string to choose the analytic report label
        // and description.
        return "WarrantyAnalyticReportDefinition";
    }
}
