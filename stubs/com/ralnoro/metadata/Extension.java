// Stand-in for the platform's metadata model (com.ralnoro.metadata.Extension, outside code that cannot be had here): a
// named value that extends a metadata object.
package com.ralnoro.metadata;

public interface Extension extends Root
{
    String getValue() throws MdException, java.rmi.RemoteException;
    void setValue(String value) throws MdException, java.rmi.RemoteException;
}
