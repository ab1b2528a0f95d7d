// Stand-in for the platform's com.ralnoro.services.information.publicobject.PublicObjectInterface (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.information.publicobject;

public interface PublicObjectInterface
{
    // ---- members used by the CRM migration
    default TypeDescriptorInterface getTypeDescriptor() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("getTypeDescriptor"); }
    default String getIdentifier() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("getIdentifier"); }
    default String getName() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("getName"); }
}
