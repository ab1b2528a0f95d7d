/*
 * Stand-in for the platform's com.ralnoro.services.information.metadata.FilteredFolderInterface (outside code that
 * cannot be had here): a folder of the metadata server as a search found it, its items and subfolders.
 */
package com.ralnoro.services.information.metadata;

import java.util.List;

public interface FilteredFolderInterface extends FolderInterface
{
    List getItems() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException;
    List getSubfolders() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException;
}
