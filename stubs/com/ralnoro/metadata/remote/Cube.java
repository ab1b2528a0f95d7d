// Stand-in for the platform's metadata model (com.ralnoro.metadata.remote.Cube, outside code that cannot be had here).
package com.ralnoro.metadata.remote;

public interface Cube extends Root
{
    default String getLabel() throws MdException, java.rmi.RemoteException { return null; }
}
