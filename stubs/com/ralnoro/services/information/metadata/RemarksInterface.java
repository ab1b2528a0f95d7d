// Stand-in for the platform's interface (com.ralnoro.services.information.metadata.RemarksInterface).
package com.ralnoro.services.information.metadata;

public interface RemarksInterface {

    // ---- members used by the model-management parts
    default <T> T addComment(com.ralnoro.services.information.metadata.Comment comment) { return null; }
    default void delete() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException {  }
    default <T> T getComments(java.lang.Object filter) { return null; }
    default java.lang.String getName() throws java.rmi.RemoteException { return null; }
    default java.util.List getParents() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default void refresh() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default void update() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
}
