// Stand-in for the platform's metadata server client API (com.ralnoro.services.information.metadata):
// a folder of metadata objects.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

public interface FolderInterface extends MetadataInterface
{
  List<MetadataInterface> getMembers() throws ServiceException, RemoteException;

  FolderInterface newSubfolder(String name) throws ServiceException, RemoteException;
}
