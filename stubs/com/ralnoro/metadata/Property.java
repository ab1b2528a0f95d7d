// Stand-in for the platform's com.ralnoro.metadata.Property (outside code that cannot be had here): a property of a
// metadata object; only the members that the suite's callers use.
package com.ralnoro.metadata;

public interface Property extends Root
{
    /** Deletes the property from its metadata server. */
    void delete() throws MdException;

    // ---- members used by the CRM core
    String getDefaultValue() throws MdException, java.rmi.RemoteException;
    /** The type (a PropertyType) that the property belongs to. */
    CMetadata getOwningType() throws MdException, java.rmi.RemoteException;
}
