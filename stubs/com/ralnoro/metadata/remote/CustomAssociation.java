// Stand-in for the platform's metadata model (com.ralnoro.metadata.remote.CustomAssociation): a named
// association of one metadata object to others.
package com.ralnoro.metadata.remote;

public interface CustomAssociation extends Root {

    // ---- members used by the CRM core
    /** The objects that the association joins to its owner. */
    default AssociationList getAssociatedObjects() throws MdException, java.rmi.RemoteException { return new AssociationList(); }
    default AssociationList getAssociatedObjects(boolean fetch) throws MdException, java.rmi.RemoteException { return getAssociatedObjects(); }
    /** The object that owns the association. */
    default Root getOwningObject() throws MdException, java.rmi.RemoteException { return null; }
    default void setName(String name) throws MdException, java.rmi.RemoteException { throw new UnsupportedOperationException("setName"); }
    default void setPartnerName(String name) throws MdException, java.rmi.RemoteException { throw new UnsupportedOperationException("setPartnerName"); }
    default void setisOwned(int owned) throws MdException, java.rmi.RemoteException { throw new UnsupportedOperationException("setisOwned"); }
}
