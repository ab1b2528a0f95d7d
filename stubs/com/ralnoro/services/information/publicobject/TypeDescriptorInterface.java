// Stand-in for the platform's com.ralnoro.services.information.publicobject.TypeDescriptorInterface (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.information.publicobject;

public interface TypeDescriptorInterface
{
    /** The metadata type of the objects of this public type. */
    default String getMetadataType() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("getMetadataType"); }
}
