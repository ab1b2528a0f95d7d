/*
 * Stand-in for the platform's com.ralnoro.services.information.metadata.PropertyInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.information.metadata;

public class PropertyInterface
{
    public void delete() { }
    public String getKey() { return null; }
    public String getValue() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException { return null; }
    public void setValue(java.lang.String value) throws java.rmi.RemoteException, com.ralnoro.services.ServiceException { }

    // ---- members used by the real-time decision parts
    public String getName() { return null; }
}
