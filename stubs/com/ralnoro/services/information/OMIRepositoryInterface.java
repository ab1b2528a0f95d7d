/*
 * Stand-in for the platform's com.ralnoro.services.information.OMIRepositoryInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.information;

public class OMIRepositoryInterface implements RepositoryInterface
{
    public <T> T createMetadata(java.lang.String name, java.lang.String type) { return null; }
    public <T> T getDefaultRepositoryName() { return null; }
    public <T> T getModifiedDate(com.ralnoro.services.information.metadata.MetadataInterface item) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }

    // ---- members used by the model-management parts
    public <T> T getDefaultRepositoryId() { return null; }
    public <T> T getIOMI() { return null; }
    public <T> T getRootFolders() { return null; }
    public <T> T newMetadata(java.lang.Object parent, java.lang.String name, java.lang.String type) { return null; }

    // ---- members used by the asset management parts
    /** The repository's type (FOUNDATION, PROJECT, CUSTOM). */
    public String getRepositoryType() { throw new UnsupportedOperationException("getRepositoryType"); }

    // ---- members used by the real-time decision parts
    /** The object of the given type at the path below the root; the stand-in's metadata server holds none. */
    public com.ralnoro.services.information.metadata.MetadataInterface getObjectByPathString(String root, String path, String type) { return null; }

    // ---- members used by the smart objects
    /** The objects of a folder that the filter finds; the stand-in's metadata server holds none. */
    public java.util.List<com.ralnoro.services.information.browse.BrowseMetadata> browseFolder(String folderKey, Filter filter) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    public void deleteEntity(Object entity) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { }

    // ---- members used by the real-time decision engine DAO
    /** The objects that the filter finds; the stand-in's metadata server holds none. */
    public <T> java.util.List<T> browseSearch(Filter filter) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return new java.util.ArrayList<T>(); }
    // ---- members used by the manufacturing quality parts
    /** The objects of a folder that the filter finds; the stand-in's metadata server holds none. */
    public java.util.List browseFolder(String folderKey, FilterInterface filter) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    /** The objects of a folder and its subfolders that the filter finds; the stand-in's metadata server holds none. */
    public java.util.List browseFolderRecursive(String folderKey, FilterInterface filter) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }

    // ---- member used by the real-time decision parts
    /** The metadata server's host; the repository read no host here, so none is given. */
    @Override
    public String getHost() throws java.rmi.RemoteException { throw new UnsupportedOperationException("getHost"); }

    // ---- members used by the CRM core's persistence
    /** How many objects the filter finds, whatever the user may read; the stand-in's metadata server holds none. */
    public int getCountNoSecurity(FilterInterface filter, String association) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return 0; }
    // ---- members used by the CRM core's capability refresh
    /** A new object of the model's kind with the name; no metadata server is reached here. */
    public <T> T newMetadataByModel(Object model, String name) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new com.ralnoro.services.ServiceException("No metadata server is available"); }
}
