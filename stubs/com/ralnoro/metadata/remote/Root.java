/*
 * Stand-in for the platform's com.ralnoro.metadata.remote.Root (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.metadata.remote;

public class Root
{
    public String getName() throws java.rmi.RemoteException { return null; }
    public String getId() throws java.rmi.RemoteException { return null; }
    public String getCMetadataType() throws java.rmi.RemoteException { return null; }
    /** The object's attributes by name. */
    public java.util.Map getAttrs() throws java.rmi.RemoteException { return new java.util.HashMap(); }
}
