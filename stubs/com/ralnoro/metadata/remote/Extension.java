// Stand-in for the platform's com.ralnoro.metadata.remote.Extension: a name and value extending a metadata object.
package com.ralnoro.metadata.remote;

public interface Extension {
    String getName();
    String getValue();
    default void setValue(String value) throws java.rmi.RemoteException { throw new UnsupportedOperationException("setValue"); }

    // ---- members used by the CRM core
    default void setName(String name) throws MdException, java.rmi.RemoteException { throw new UnsupportedOperationException("setName"); }
    /** The object that the extension extends. */
    default Root getOwningObject() throws MdException, java.rmi.RemoteException { return null; }
    default AssociationList getOwningObjects() throws MdException, java.rmi.RemoteException { return new AssociationList(); }
    default void delete() throws MdException, java.rmi.RemoteException { throw new MdException("No metadata server is available"); }
    default void updateMetadataAll() throws MdException, java.rmi.RemoteException { throw new MdException("No metadata server is available"); }
}
