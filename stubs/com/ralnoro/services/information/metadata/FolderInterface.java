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
  default MetadataInterface addNewItem(String name, String type) throws ServiceException, RemoteException { throw new UnsupportedOperationException("addNewItem"); }
  default String getEntityURL() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getEntityURL"); }
  default <T> T getItemByClass(String name, Class<T> type) throws ServiceException, RemoteException { throw new UnsupportedOperationException("getItemByClass"); }
  default <T> List<T> getItemsByClass(Class<T> type) throws ServiceException, RemoteException { throw new UnsupportedOperationException("getItemsByClass"); }
  default FolderInterface getSubfolder(String name) throws ServiceException, RemoteException { throw new UnsupportedOperationException("getSubfolder"); }
  default List<FolderInterface> getSubfolders() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getSubfolders"); }
  default boolean isEmpty() throws ServiceException, RemoteException { throw new UnsupportedOperationException("isEmpty"); }
  default FolderInterface makeSubfolder(String name) throws ServiceException, RemoteException { throw new UnsupportedOperationException("makeSubfolder"); }
  default void addItem(MetadataInterface item) throws ServiceException, RemoteException { throw new UnsupportedOperationException("addItem"); }
  default void setName(String name) throws ServiceException, RemoteException { throw new UnsupportedOperationException("setName"); }
  default com.ralnoro.services.information.RepositoryInterface getRepository() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getRepository"); }
  default String getIdentifier() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getIdentifier"); }
  default FolderInterface getParent() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getParent"); }
  default String getRepositoryName() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getRepositoryName"); }
}
