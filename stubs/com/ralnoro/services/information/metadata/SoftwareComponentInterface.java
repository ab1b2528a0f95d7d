// Stand-in for the platform's com.ralnoro.services.information.metadata.SoftwareComponentInterface (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.information.metadata;

public interface SoftwareComponentInterface
{
    default <T> T getSoftwareTrees() { return null; }
    // ---- members used by the real-time decision parts
    default java.util.List<PropertySetInterface> getPropertySets() { return null; }
    // ---- members used by the risk client
    default java.util.List<OMRExtension> getExtensions() { return null; }
    // ---- members used by 111's configuration
    default String getName() { return null; }
    default FolderInterface getParent() { return null; }
    default String getClassIdentifier() { return null; }
    default String getProductIdentifier() { return null; }
    // ---- member used by the CI services' VAUtil
    default String getReposId() throws java.rmi.RemoteException { throw new UnsupportedOperationException("getReposId"); }
}
