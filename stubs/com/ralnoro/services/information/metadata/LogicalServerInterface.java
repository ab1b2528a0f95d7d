// Stand-in for the platform's metadata server client API (com.ralnoro.services.information.metadata):
// a logical server defined in metadata.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

public interface LogicalServerInterface extends MetadataInterface, ServerInterface {
  default List<ServerInterface> getServers() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getServers"); }
  default List<ExtensionInterface> getExtensions() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getExtensions"); }
  /** The repository's own object (a com.ralnoro.metadata.remote.LogicalServer). */
  default Object getRepositoryEntity() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getRepositoryEntity"); }
  /** The class identifier of the server type, for the warranty queue. */
  default String getClassIdentifier() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getClassIdentifier"); }
  default String getGUID() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getGUID"); }
  /** The repository that defines the server (member used by 111's embedded report renderer). */
  default com.ralnoro.services.information.RepositoryInterface getRepository() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getRepository"); }
}
