/*
 * Stand-in for the platform's com.ralnoro.services.information.metadata.RootFolderInterface (outside code that cannot be had here): a plain replacement
 * with only the members that the suite's callers use; nothing reaches the metadata server.
 */
package com.ralnoro.services.information.metadata;

import java.util.List;

/** The root folder of a metadata server, above the folder trees. */
public interface RootFolderInterface extends FolderInterface
{
    /** The top folders of the folder trees. */
    List<FolderInterface> getSASFolders() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException;
}
