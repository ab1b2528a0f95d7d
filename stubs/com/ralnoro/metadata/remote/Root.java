/*
 * Stand-in for the platform's com.ralnoro.metadata.remote.Root (outside code that cannot be had here): the base type
 * of every metadata object (logical servers and trees among them), with only the members that the suite's callers use.
 */
package com.ralnoro.metadata.remote;

public interface Root
{
    default String getName() throws java.rmi.RemoteException { return null; }
    default String getId() throws java.rmi.RemoteException { return null; }
    default String getCMetadataType() throws java.rmi.RemoteException { return null; }
    /** The object's attributes by name. */
    default java.util.Map getAttrs() throws java.rmi.RemoteException { return new java.util.HashMap(); }

    // ---- members used by the model-management parts (issue 19)
    default com.ralnoro.metadata.remote.MdStore getObjectStore() throws java.rmi.RemoteException { return null; }
    default java.util.Map getProperties() throws MdException { return null; }
    default <T> T getRepositoryID() { return null; }

    // ---- members used by the smart objects (issue 23)
    default AssociationList getProperties(boolean fetch) throws MdException, java.rmi.RemoteException { return new AssociationList(); }
    default AssociationList getNotes(boolean fetch) throws MdException, java.rmi.RemoteException { return new AssociationList(); }

    // ---- members used by the manufacturing quality parts (issue 21)
    /** The object's id qualified by its repository. */
    default String getFQID() throws java.rmi.RemoteException { return getId(); }
}
