/*
 * Stand-in for the platform's com.ralnoro.services.information.OMIServerRepository (outside code that cannot be had here): a plain replacement
 * with only the members that the suite's callers use; nothing reaches the metadata server.
 */
package com.ralnoro.services.information;

/** A repository of the metadata server with its access mode (as the server reports it, for example OFFLINE). */
public class OMIServerRepository
{
    private final String repositoryAccess;

    public OMIServerRepository(String repositoryAccess)
    {
        this.repositoryAccess = repositoryAccess;
    }

    public String getRepositoryAccess() { return repositoryAccess; }
}
