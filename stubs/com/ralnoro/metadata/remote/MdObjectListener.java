// Stand-in for the platform's metadata-server client (com.ralnoro.metadata.remote.MdObjectListener).
package com.ralnoro.metadata.remote;

public interface MdObjectListener extends java.util.EventListener {
    void MdObjectModified(MdEvent event) throws java.rmi.RemoteException;

    void MdObjectCreated(MdEvent event, String id);

    void MdObjectDeleted(MdEvent event, String id);
}
