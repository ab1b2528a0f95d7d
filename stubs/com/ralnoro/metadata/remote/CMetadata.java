// Stand-in for the platform's com.ralnoro.metadata.remote.CMetadata: the type of every object of the metadata server
// (tables, columns, libraries, schemas, cubes and their parts, logical servers), with the members that the callers use.
package com.ralnoro.metadata.remote;

public interface CMetadata {
    default String getId() throws java.rmi.RemoteException { return null; }
    default Object getName() throws java.rmi.RemoteException { return null; }

    // ---- members used by the smart objects
    default String getCMetadataType() throws java.rmi.RemoteException { return null; }
    /** The object's id qualified by its repository. */
    default String getFQID() throws java.rmi.RemoteException { return getId(); }

    // ---- members used by the CRM core
    /** The object's attributes by name. */
    default java.util.Map getAttrs() throws java.rmi.RemoteException { return new java.util.HashMap(); }
}
