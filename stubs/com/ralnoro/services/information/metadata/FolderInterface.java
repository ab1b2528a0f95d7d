// Stand-in for the platform's metadata server client API (com.ralnoro.services.information.metadata):
// a folder of metadata objects.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

public interface FolderInterface extends MetadataInterface
{
  default List<MetadataInterface> getMembers() throws ServiceException, RemoteException
  {
    throw new UnsupportedOperationException("getMembers");
  }

  default FolderInterface newSubfolder(String name) throws ServiceException, RemoteException
  {
    throw new UnsupportedOperationException("newSubfolder");
  }

  default void rename(String newName) throws ServiceException, RemoteException
  {
    throw new UnsupportedOperationException("rename");
  }
    String getPath() throws ServiceException, RemoteException;
    boolean hasDuplicate(String name, String type) throws ServiceException, RemoteException;
    boolean isAuthorized(String permission) throws ServiceException, RemoteException;
    void update() throws ServiceException, RemoteException;
}
