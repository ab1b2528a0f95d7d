package com.ralnoro.iquery.metadata.physical;

/**
 * A library resource whose reference can be unresolved: it is told the workspace server that reads it,
 * so that it can be resolved through that server.
 */
public interface LibraryResource {

    void setAccessingServerWhenUnresolved(SASWorkspaceServer server);

    SASWorkspaceServer getAccessingServerWhenUnresolved();
}
