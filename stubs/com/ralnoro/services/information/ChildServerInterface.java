/*
 * Stand-in for the platform's com.ralnoro.services.information.ChildServerInterface (outside code that cannot be had here): a plain replacement
 * with only the members that the suite's callers use; nothing reaches the metadata server.
 */
package com.ralnoro.services.information;

/** A further connection to a metadata server, made by ServerInterface.newChild. */
public interface ChildServerInterface extends ServerInterface
{
    /** Drops the changes made through this connection that are not committed. */
    void rollback() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException;

    /** The repository of that name, through this connection. */
    @Override
    default com.ralnoro.services.information.RepositoryInterface getRepository(String name) throws java.rmi.RemoteException { return null; }
}
