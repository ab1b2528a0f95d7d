// Stand-in for the platform's com.ralnoro.services.information.metadata.dav.DAVEntityInterface (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.information.metadata.dav;

public interface DAVEntityInterface
{
    default void setAttribute(java.lang.String name, java.lang.String value) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
}
