// Stand-in for the platform's metadata server client API (com.ralnoro.services.information.ServerInterface):
// the metadata server a user is signed on to.
package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.browse.BrowseMetadataInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.List;
import com.ralnoro.services.information.metadata.PathUrl;

public interface ServerInterface
{
  /** The metadata objects that the filter selects. */
  List search(Filter filter) throws ServiceException, RemoteException;

  /** Snapshots of the objects that the filter selects, with the associations its template names. */
  default List<BrowseMetadataInterface> browseSearch(Filter filter) throws ServiceException, RemoteException
  {
    throw new UnsupportedOperationException("browseSearch");
  }

  /** browseSearch for a filter held by its interface (095's metadata server). */
  default List<BrowseMetadataInterface> browseSearch(FilterInterface filter) throws ServiceException, RemoteException
  {
    return browseSearch((Filter) filter);
  }

  /** A one-time principal and credential under which the user's work may run, for the warranty queue. */
  default com.ralnoro.services.user.UserIdentityInterface generatePassword(String userId) throws ServiceException, RemoteException
  {
    throw new UnsupportedOperationException("generatePassword");
  }

  default String getHost() throws ServiceException, RemoteException
  {
    throw new UnsupportedOperationException("getHost");
  }

  default int getPort() throws ServiceException, RemoteException
  {
    throw new UnsupportedOperationException("getPort");
  }

  /** Whether the identity (the signed-on user when null) has the permission on the resource. */
  default boolean isAuthorized(String identity, String resource, String permission) throws ServiceException, RemoteException
  {
    throw new UnsupportedOperationException("isAuthorized");
  }

  default Object getObjectByFQID(String id) throws ServiceException, RemoteException
  {
    throw new UnsupportedOperationException("getObjectByFQID");
  }

  default com.ralnoro.services.information.metadata.RootFolderInterface getRootFolder() throws ServiceException, RemoteException
  {
    throw new UnsupportedOperationException("getRootFolder");
  }

  default RepositoryInterface getFoundationRepository() throws ServiceException, RemoteException
  {
    throw new UnsupportedOperationException("getFoundationRepository");
  }

  default void setUseFormattedDates(boolean formatted) throws ServiceException, RemoteException
  {
    throw new UnsupportedOperationException("setUseFormattedDates");
  }
    FolderInterface getHomeFolder(String user, UserFolderType type, String locale, boolean create) throws ServiceException, RemoteException;

  /** The user's folder of that type, not created where it is missing. */
  default FolderInterface getHomeFolder(String user, UserFolderType type, String locale) throws ServiceException, RemoteException
  {
    return getHomeFolder(user, type, locale, false);
  }
    <T> T getObjectByPath(PathUrl path) throws ServiceException, RemoteException;
  default String getName() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getName"); }
  default String getMachine() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getMachine"); }
  default int getTcpPort() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getTcpPort"); }
  default com.ralnoro.services.user.UserContextInterface getUserContext() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getUserContext"); }
  /** The objects under the folder that the filter selects. */
  default List search(FolderInterface folder, Filter filter) throws ServiceException, RemoteException { throw new UnsupportedOperationException("search"); }
  /** A search of the folder by any filter of the platform filter interface. */
  default List search(FolderInterface folder, FilterInterface filter) throws ServiceException, RemoteException { return search(folder, (Filter) filter); }
  /** A snapshot of the object at the URL with the associations the filter's template names. */
  default BrowseMetadataInterface browseFetch(String url, Filter filter) throws ServiceException, RemoteException { throw new UnsupportedOperationException("browseFetch"); }
  /** Drops the changes not yet written to the server (all of them, or only the failed ones). */
  default void clearPendingChanges(boolean all) throws ServiceException, RemoteException { throw new UnsupportedOperationException("clearPendingChanges"); }

    // ---- members used by the model-management parts
    default <T> T getDomain() { return null; }
    default com.ralnoro.services.information.RepositoryInterface getRepository(java.lang.String name) throws ServiceException, RemoteException { return null; }
    default <T> T getRepositoryNames() { return null; }
  // ---- members used by the CRM stored-process runners
  default String getProtocol() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getProtocol"); }
  default List search(FilterInterface filter) throws ServiceException, RemoteException { return search((Filter) filter); }
    // ---- members used by the optimization server
    /** The name of the repository of the id given; no metadata server is here, so none is known. */
    default String getRepositoryName(String repositoryId) throws java.rmi.RemoteException, com.ralnoro.services.ServiceException { return null; }

  // ---- members used by the smart objects
  /** The object of the information service that stands for a metadata object. */
  default com.ralnoro.services.information.metadata.MetadataInterface factoryProcess(Object entity) throws ServiceException, RemoteException { throw new UnsupportedOperationException("factoryProcess"); }

  // ---- members used by the asset management parts
  /** Snapshots of the objects under the folder that the filter selects. */
  default List browseSearch(FolderInterface folder, FilterInterface filter) throws ServiceException, RemoteException { throw new UnsupportedOperationException("browseSearch"); }

    // ---- members used by the CRM core
  /** A new connection to the same server (sharing the user's sign-on where asked). */
  default ChildServerInterface newChild(boolean shareCredentials) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("newChild"); }
  /** The repositories of the server (the cached list where asked). */
  default List<RepositoryInterface> getRepositories(boolean cached) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("getRepositories"); }
  /** Drops what the connection caches. */
  default void flush() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("flush"); }
  // ---- member used by the CRM core's logical objects
  /** The metadata object of the key, fetched anew where asked: no metadata server is reached here. */
  default <T> T fetch(String key, boolean refresh) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new com.ralnoro.services.ServiceException("No metadata server is available"); }
}
