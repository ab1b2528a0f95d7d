// Stand-in for the platform's metadata server client API (com.ralnoro.services.information.ServerInterface):
// the metadata server a user is signed on to.
package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.browse.BrowseMetadataInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.List;

public interface ServerInterface
{
  /** The metadata objects that the filter selects. */
  List<Object> search(Filter filter) throws ServiceException, RemoteException;

  /** Snapshots of the objects that the filter selects, with the associations its template names. */
  List<BrowseMetadataInterface> browseSearch(Filter filter) throws ServiceException, RemoteException;

  String getHost() throws ServiceException, RemoteException;

  int getPort() throws ServiceException, RemoteException;

  /** Whether the identity (the signed-on user when null) has the permission on the resource. */
  boolean isAuthorized(String identity, String resource, String permission) throws ServiceException, RemoteException;

  Object getObjectByFQID(String id) throws ServiceException, RemoteException;

  FolderInterface getRootFolder() throws ServiceException, RemoteException;

  Object getFoundationRepository() throws ServiceException, RemoteException;

  void setUseFormattedDates(boolean formatted) throws ServiceException, RemoteException;
}
