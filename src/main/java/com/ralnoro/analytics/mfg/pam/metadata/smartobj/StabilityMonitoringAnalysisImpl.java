package com.ralnoro.analytics.mfg.pam.metadata.smartobj;

import com.ralnoro.analytics.mfg.pam.metadata.BaseDocumentSmartObjectStubImpl;

import java.rmi.RemoteException;

public class StabilityMonitoringAnalysisImpl
    extends BaseDocumentSmartObjectStubImpl
    implements StabilityMonitoringAnalysisInterface
{
    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 16448L;

    /**
     * Creates a new instance of a remote StabilityMonitoringAnalysisImpl.
     * 
     * 
     */
    public StabilityMonitoringAnalysisImpl()
        throws java.rmi.RemoteException
    {
        // Every constructor passes this class's own literal to the base, so a class copied from
        // this one must replace it in each constructor.
        super(com.ralnoro.analytics.mfg.pam.metadata.smartobj.StabilityMonitoringAnalysisImpl.class);
    }

    /**
     * Create a copy of the passed interface that implements the
     * StabilityMonitoringAnalysisImpl API.
     * 
     * 
     */
    public StabilityMonitoringAnalysisImpl(com.ralnoro.metadata.remote.Document o)
        throws RemoteException
    {
        // Java chooses among the Document, DocumentImpl and DocumentImpl_Stub overloads by the
        // argument's static type, not its runtime type.
        super(o, com.ralnoro.analytics.mfg.pam.metadata.smartobj.StabilityMonitoringAnalysisImpl.class);
    }

    /**
     * Create a local copy of the passed interface that implements the
     * StabilityMonitoringAnalysisImpl API.
     * 
     * 
     */
    public StabilityMonitoringAnalysisImpl(com.ralnoro.metadata.remote.impl.DocumentImpl o)
        throws RemoteException
    {
        super(o, com.ralnoro.analytics.mfg.pam.metadata.smartobj.StabilityMonitoringAnalysisImpl.class);
    }

    /**
     * Create a local copy of the passed interface that implements the
     * StabilityMonitoringAnalysisImpl API.
     * 
     * 
     */
    public StabilityMonitoringAnalysisImpl(com.ralnoro.metadata.remote.impl.DocumentImpl_Stub o)
        throws RemoteException
    {
        super(o, com.ralnoro.analytics.mfg.pam.metadata.smartobj.StabilityMonitoringAnalysisImpl.class);
    }

    /**
     * Creates a new instance of a remote StabilityMonitoringAnalysisImpl with the
     * given name and database key in the given repository and parent folder.
     * 
     * 
     */
    public StabilityMonitoringAnalysisImpl(com.ralnoro.services.information.RepositoryInterface repos, java.lang.String name, java.lang.String databaseKey, com.ralnoro.services.information.metadata.FolderInterface parent)
        throws java.rmi.RemoteException
    {
        // Unlike the copying constructors, the class literal comes first here, then repository,
        // name, database key and parent.
        super(com.ralnoro.analytics.mfg.pam.metadata.smartobj.StabilityMonitoringAnalysisImpl.class, repos, name,databaseKey,parent);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.mfg.pam.metadata.BaseDocumentSmartObjectStubImpl#
     * getSmartObjectTypeName()
     */
    @Override
    protected String getSmartObjectTypeName()
    {
        // Fixed for every instance, and without the Impl suffix of the class name.
        return "StabilityMonitoringAnalysis";
    }

}
