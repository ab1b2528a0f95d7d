/*
 * Stand-in for the platform's com.ralnoro.metadata.remote.Root (outside code that cannot be had here): the base type
 * of every metadata object (logical servers and trees among them), with only the members that the suite's callers use.
 */
package com.ralnoro.metadata.remote;

public interface Root extends CMetadata
{
    default String getName() throws java.rmi.RemoteException { return null; }
    default String getId() throws java.rmi.RemoteException { return null; }
    default String getCMetadataType() throws java.rmi.RemoteException { return null; }
    /** The object's attributes by name. */
    default java.util.Map getAttrs() throws java.rmi.RemoteException { return new java.util.HashMap(); }

    // ---- members used by the model-management parts
    default com.ralnoro.metadata.remote.MdStore getObjectStore() throws java.rmi.RemoteException { return null; }
    default AssociationList getProperties() throws MdException { return new AssociationList(); }
    default <T> T getRepositoryID() { return null; }

    // ---- members used by the smart objects
    default AssociationList getProperties(boolean fetch) throws MdException, java.rmi.RemoteException { return new AssociationList(); }
    default AssociationList getNotes(boolean fetch) throws MdException, java.rmi.RemoteException { return new AssociationList(); }

    // ---- members used by the manufacturing quality parts
    /** The object's id qualified by its repository. */
    default String getFQID() throws java.rmi.RemoteException { return getId(); }

    // ---- members used by the CRM core
    default AssociationList getCustomAssociations() throws MdException, java.rmi.RemoteException { return new AssociationList(); }
    default AssociationList getCustomAssociations(boolean fetch) throws MdException, java.rmi.RemoteException { return getCustomAssociations(); }
    default AssociationList getExtensions() throws MdException, java.rmi.RemoteException { return new AssociationList(); }
    default AssociationList getTrees() throws MdException, java.rmi.RemoteException { return new AssociationList(); }
    default AssociationList getReferencedObjects() throws MdException, java.rmi.RemoteException { return new AssociationList(); }
    default AssociationList getResponsibleParties() throws MdException, java.rmi.RemoteException { return new AssociationList(); }
    default AssociationList getPropertySets() throws MdException, java.rmi.RemoteException { return new AssociationList(); }
    /** Deletes the object from its metadata server: no metadata server is reached here. */
    default void delete() throws MdException, java.rmi.RemoteException { throw new MdException("No metadata server is available"); }
    default void setUsageVersion(Object usageVersion) throws MdException, java.rmi.RemoteException { throw new UnsupportedOperationException("setUsageVersion"); }

    // ---- members used by the CRM core's persistence
    default AssociationList getNotes() throws MdException, java.rmi.RemoteException { return getNotes(true); }
}
