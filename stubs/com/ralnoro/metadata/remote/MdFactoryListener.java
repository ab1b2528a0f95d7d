// Stand-in for the platform's metadata-server client (com.ralnoro.metadata.remote.MdFactoryListener).
package com.ralnoro.metadata.remote;

public interface MdFactoryListener extends java.util.EventListener {
    void MdObjectsModified(MdFactoryEvent event);

    void MdObjectsCreated(MdFactoryEvent event);

    void MdObjectsDeleted(MdFactoryEvent event);
}
