// Stand-in for the platform's class (com.ralnoro.metadata.remote.CMetadata).
package com.ralnoro.metadata.remote;

public class CMetadata {
    public String getId() throws java.rmi.RemoteException { return null; }
    public Object getName() { return null; }

    // ---- members used by the smart objects (issue 23)
    public String getCMetadataType() throws java.rmi.RemoteException { return null; }
    /** The object's id qualified by its repository. */
    public String getFQID() throws java.rmi.RemoteException { return getId(); }

    // ---- members used by the CRM core (issue 24i)
    private final java.util.Map attrs = new java.util.HashMap();
    /** The object's attributes by name. */
    public java.util.Map getAttrs() throws java.rmi.RemoteException { return attrs; }
}
