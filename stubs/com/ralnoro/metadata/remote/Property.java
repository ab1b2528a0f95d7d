// Stand-in for the platform's metadata model (com.ralnoro.metadata.remote.Property): a metadata object.
package com.ralnoro.metadata.remote;

public interface Property {
    void setPropertyName(String name) throws MdException, java.rmi.RemoteException;
    void setDefaultValue(String value) throws java.rmi.RemoteException;
    String getDefaultValue() throws MdException, java.rmi.RemoteException;
    void setOwningType(PropertyType type) throws MdException, java.rmi.RemoteException;

    // ---- members used by the model-management parts
    default <T> T setDesc(java.lang.String desc) { return null; }
    // ---- members used by the asset management parts
    default String getName() throws MdException, java.rmi.RemoteException { throw new UnsupportedOperationException("getName"); }
    default void setName(String name) throws MdException, java.rmi.RemoteException { throw new UnsupportedOperationException("setName"); }

    // ---- members used by the CRM persistence
    /** The object (a TextStore) that holds the property's stored configuration. */
    default Object getStoredConfiguration() throws MdException, java.rmi.RemoteException { return null; }

    // ---- members used by the CRM core
    default String getPropertyName() throws MdException, java.rmi.RemoteException { return getName(); }
    default AssociationList getProperties() throws MdException, java.rmi.RemoteException { return new AssociationList(); }
    default AssociationList getNotes() throws MdException, java.rmi.RemoteException { return new AssociationList(); }
    default void delete() throws MdException, java.rmi.RemoteException { }
    default PropertyType getOwningType() throws MdException, java.rmi.RemoteException { return null; }
    default String getPropertyRole() throws MdException, java.rmi.RemoteException { return null; }
    default void setPropertyRole(String role) throws MdException, java.rmi.RemoteException { throw new UnsupportedOperationException("setPropertyRole"); }
    default void setSQLType(int type) throws MdException, java.rmi.RemoteException { throw new UnsupportedOperationException("setSQLType"); }
    default void setUseValueOnly(int useValueOnly) throws MdException, java.rmi.RemoteException { throw new UnsupportedOperationException("setUseValueOnly"); }
    default void setDelimiter(String delimiter) throws MdException, java.rmi.RemoteException { throw new UnsupportedOperationException("setDelimiter"); }
}
