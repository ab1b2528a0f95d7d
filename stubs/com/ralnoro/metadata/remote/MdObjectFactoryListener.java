// Stand-in for the platform's metadata-server client (com.ralnoro.metadata.remote.MdObjectFactoryListener).
package com.ralnoro.metadata.remote;

public interface MdObjectFactoryListener extends java.util.EventListener {
    void MdObjectsCreated(MdEvent event, java.util.List items) throws java.rmi.RemoteException;
}
