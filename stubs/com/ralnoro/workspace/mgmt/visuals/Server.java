// Stand-in for the platform's management console server object (com.ralnoro.workspace.mgmt.visuals.Server): a
// logical server of a repository, as the console's property views show it. No metadata server is reached here.
package com.ralnoro.workspace.mgmt.visuals;

import com.ralnoro.metadata.remote.LogicalServer;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;

public class Server {
    private final MdObjectStore store;
    private final String repositoryId;
    private final LogicalServer server;

    public Server(MdObjectStore store, String repositoryId, LogicalServer server) {
        this.store = store;
        this.repositoryId = repositoryId;
        this.server = server;
    }

    /** The object the property views edit: the object itself, no editable copy is kept apart from the server. */
    public static Root createNewEditableObject(Root object) {
        return object;
    }

    public LogicalServer getMetadataObject() {
        return server;
    }

    public String getRepositoryId() {
        return repositoryId;
    }

    public MdObjectStore getObjectStore() {
        return store;
    }
}
