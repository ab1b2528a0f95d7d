// Stand-in for the platform's metadata model (com.ralnoro.metadata.remote.MiningResult): a metadata object.
package com.ralnoro.metadata.remote;

public interface MiningResult {
    String getName() throws MdException, java.rmi.RemoteException;
    String getId() throws MdException, java.rmi.RemoteException;
    String getDesc() throws MdException, java.rmi.RemoteException;
    String getMiningAlgorithm() throws MdException, java.rmi.RemoteException;
    String getMiningFunction() throws MdException, java.rmi.RemoteException;
    String getMetadataCreated() throws MdException, java.rmi.RemoteException;
    AssociationList getExtensions() throws MdException, java.rmi.RemoteException;
    /** The trees (folders) the result is in. */
    AssociationList getTrees() throws MdException, java.rmi.RemoteException;

    // ---- members used by the model-management parts
    default <T> T getRepositoryID() { return null; }
    default <T> T getSourceCode() { return null; }
    default <T> T getSourceCodeType() { return null; }
    default <T> T getTransformationSources() { return null; }
    default <T> T getTransformationTargets() { return null; }
    default <T> T setMiningAlgorithm(java.lang.String miningAlgorithm) { return null; }
    default <T> T setMiningFunction(java.lang.String miningFunction) { return null; }
    default <T> T setMiningTool(java.lang.String miningTool) { return null; }
    default <T> T setModelKey(java.lang.Object modelKey) { return null; }
    default void setName(java.lang.String name) throws java.rmi.RemoteException {  }
    default <T> T setPublicType(java.lang.String publicType) { return null; }
    default <T> T setSourceCodeType(java.lang.String sourceCodeType) { return null; }
    default <T> T setUsageVersion(java.lang.Object usageVersion) { return null; }

    // ---- members used by the CRM core
    default String getMetadataUpdated() throws MdException, java.rmi.RemoteException { return null; }
}
