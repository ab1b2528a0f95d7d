// Stand-in for the platform's com.ralnoro.services.information.metadata.ContentInterface (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.information.metadata;

public interface ContentInterface extends com.ralnoro.services.information.metadata.MetadataInterface
{
    default void addAttributes(java.util.Map map) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default java.io.InputStream getContentAsStream() throws java.rmi.RemoteException { return null; }
    default java.lang.String getContentAsString() throws java.rmi.RemoteException { return null; }
    default java.lang.String getName() throws java.rmi.RemoteException { return null; }
    default FolderInterface getParent() { return null; }
    default <T> T increaseVersionNumber() { return null; }
    default void setContent(java.lang.String text) throws java.rmi.RemoteException {  }
    default void setContentFromBytes(byte[] data) throws java.rmi.RemoteException {  }
    default <T> T setContentFromStream(com.ralnoro.io.InputStreamAdapter stream) { return null; }
    default void setContentType(java.lang.String type) throws java.rmi.RemoteException {  }
    default com.ralnoro.services.information.RepositoryInterface getRepository() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("getRepository"); }

    // ---- members used by the CRM persistence
    default byte[] getContentAsBytes() throws java.rmi.RemoteException { throw new UnsupportedOperationException("getContentAsBytes"); }
}
