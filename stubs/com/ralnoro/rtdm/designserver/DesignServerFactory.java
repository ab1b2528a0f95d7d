// Stand-in for the platform's decision design server client (com.ralnoro.rtdm.designserver.DesignServerFactory, outside
// code that cannot be had here): makes the clients of one design server.
package com.ralnoro.rtdm.designserver;

public interface DesignServerFactory
{
    /** The client of the design server's repository of that name. */
    DesignServer getDesignServer(String repositoryName) throws DesignServerException;

    RepositoryServer getRepositoryServer() throws DesignServerException;
}
