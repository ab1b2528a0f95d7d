// Stand-in for the platform's metadata-server client (com.ralnoro.metadata.remote.MdStore): a store of
// metadata objects read from a repository.
package com.ralnoro.metadata.remote;

public interface MdStore {
    /** Whether the store reads its objects from the server (or only from what it holds). */
    boolean getIsGoToServerForMetadata();

    void setIsGotToServerForMetadata(boolean goToServer);

    // ---- members used by the query engine's physical model
    /** The factory that made the store. */
    default MdFactory getFactory() throws MdException, java.rmi.RemoteException { return null; }
}
