// Stand-in for the platform's metadata model (com.ralnoro.metadata.remote.ApplicationAction, outside code that cannot be
// had here): a capability (an action of an application) by its identifier.
package com.ralnoro.metadata.remote;

public interface ApplicationAction extends PrimaryType
{
    default String getActionIdentifier() throws MdException, java.rmi.RemoteException { return null; }
    default void setActionIdentifier(String identifier) throws MdException, java.rmi.RemoteException { throw new UnsupportedOperationException("setActionIdentifier"); }
    default void setActionType(String type) throws MdException, java.rmi.RemoteException { throw new UnsupportedOperationException("setActionType"); }
}
