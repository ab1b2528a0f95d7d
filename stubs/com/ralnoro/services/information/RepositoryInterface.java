// Stand-in for the platform's interface (com.ralnoro.services.information.RepositoryInterface).
package com.ralnoro.services.information;

public interface RepositoryInterface {
    default void close() throws java.rmi.RemoteException { throw new UnsupportedOperationException("close"); }
    default ServerInterface getServer() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("getServer"); }
    default com.ralnoro.services.information.metadata.PersonInterface getUser() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("getUser"); }
    default java.util.List search(Filter filter) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("search"); }
    /** The snapshots (BrowseMetadata) of the objects that the filter finds. */
    default <T> java.util.List<T> browseSearch(Filter filter) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("browseSearch"); }
    default com.ralnoro.services.user.UserContextInterface getUserContext() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("getUserContext"); }
    default String getHost() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("getHost"); }
    default int getPort() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("getPort"); }
    /** The repository's name on its metadata server. */
    default String getISName() throws java.rmi.RemoteException { throw new UnsupportedOperationException("getISName"); }
    /** The base location of the repository's files. */
    default String getBase() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("getBase"); }
    /** Adds a new object to the repository. */
    default void addEntity(com.ralnoro.services.information.metadata.MetadataInterface entity) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("addEntity"); }

    // ---- members used by the model-management parts
    default <T> T fetch(java.lang.String key) throws com.ralnoro.services.ServiceException { return null; }
    default <T> T fetch(java.lang.String key, boolean refresh) throws com.ralnoro.services.ServiceException { return null; }
    default java.lang.Object getObjectByPath(com.ralnoro.services.information.metadata.PathUrl path) throws com.ralnoro.services.ServiceException { return null; }
    default <T> T getRootFolder(java.lang.String name) throws com.ralnoro.services.ServiceException { return null; }
    default <T> T getStartupCode() { return null; }
    default java.lang.String getUrl() { return null; }
    default <T> T makeRootFolder(java.lang.String name) { return null; }
    default <T> T newMetadata(java.lang.String parent, java.lang.String name, java.lang.String type) throws com.ralnoro.services.ServiceException { return null; }
    /** A search by any filter of the platform filter interface. */
    default java.util.List search(FilterInterface filter) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return search((Filter) filter); }

    // ---- members used by the asset management content store
    /** The authentication domain of the repository's users. */
    default <T> T getDomain() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("getDomain"); }
    /** Deletes an object of the repository. */
    default void deleteEntity(com.ralnoro.services.information.metadata.MetadataInterface entity) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("deleteEntity"); }

    // ---- members used by the smart objects
    default String getUniqueId() throws java.rmi.RemoteException { return null; }

    // ---- member used by the CRM core's logical objects
    /** The repository's root folders; the stand-in's metadata server holds none. */
    @SuppressWarnings("unchecked")
    default <T> T getRootFolders() { return (T) new java.util.ArrayList<com.ralnoro.services.information.metadata.FolderInterface>(); }

    // ---- members used by the manufacturing quality parts
    /** The folder's tree as the filter finds it; the stand-in's metadata server holds none. */
    default com.ralnoro.services.information.metadata.FilteredFolderInterface searchTreeFromBase(com.ralnoro.services.information.metadata.FolderInterface folder, FilterInterface filter) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    /** As searchTreeFromBase, to the depth of the scope. */
    default com.ralnoro.services.information.metadata.FilteredFolderInterface searchTreeFromBaseWithScope(com.ralnoro.services.information.metadata.FolderInterface folder, FilterInterface filter, int scope) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }

    // ---- members used by the query engine's data security
    /** Whether the repository was closed and may no longer be used. */
    default boolean isDestroyed() { return false; }
}
