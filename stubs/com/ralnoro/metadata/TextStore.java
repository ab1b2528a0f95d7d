// Stand-in for the platform's com.ralnoro.metadata.TextStore (outside code that cannot be had here): a note (stored
// text) of a metadata object; only the members that the suite's callers use.
package com.ralnoro.metadata;

public interface TextStore extends Root
{
    /** Deletes the note from its metadata server. */
    void delete() throws MdException;

    // ---- members used by the CRM core
    String getStoredText() throws MdException, java.rmi.RemoteException;
    String getTextRole() throws MdException, java.rmi.RemoteException;
}
