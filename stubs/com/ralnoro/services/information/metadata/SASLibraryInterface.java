// Stand-in for the platform's metadata server client API (com.ralnoro.services.information.metadata):
// a library defined in metadata.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

public interface SASLibraryInterface extends MetadataInterface
{
  String getLibref() throws ServiceException, RemoteException;

  /** The repository id and the object of a library, as the library's callers read them. */
  @Override
  default String getReposId() throws RemoteException { throw new UnsupportedOperationException("getReposId"); }
  @Override
  default Object getRepositoryEntity() throws RemoteException { return null; }

  List<PhysicalTableInterface> getTables() throws ServiceException, RemoteException;
  default String getIdentifier() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getIdentifier"); }
  default List<MetadataInterface> getUsingPackages() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getUsingPackages"); }
  default List<MetadataInterface> getWorkspaceServers() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getWorkspaceServers"); }
  default boolean isPreassigned() throws ServiceException, RemoteException { throw new UnsupportedOperationException("isPreassigned"); }
  /** The library's tables (PhysicalTableInterface). */
  default List getPhysicalTables() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getPhysicalTables"); }
  /** The library's engine (BASE, ORACLE …). */
  default String getEngine() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getEngine"); }
  default String getType() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getType"); }
    // ---- member used by the CRM core's contact history helper: the library's settings by name
    // ("Options" holds its LIBNAME options), as the metadata server gives them
    default java.util.Map generateLibrefMap(String prefix, boolean flag1, boolean flag2, boolean flag3, Object options) throws ServiceException, RemoteException { throw new UnsupportedOperationException("generateLibrefMap"); }

    // ---- members used by the model-management parts
    default <T> T add() { return null; }
    default <T> T addTable(com.ralnoro.services.information.metadata.PhysicalTableInterface table) { return null; }
    default String generateLibref() throws ServiceException, RemoteException { return null; }
    // ---- member used by the CRM core's configuration bean: the LIBNAME statement with the server's
    // options (what the flags select is not shown by the caller; the stand-in gives the plain statement)
    default String generateLibref(Object options, boolean flag1, boolean flag2, boolean flag3) throws ServiceException, RemoteException { return generateLibref(); }
    default com.ralnoro.services.information.RepositoryInterface getRepository() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getRepository"); }
    default <T> T removeTable(com.ralnoro.services.information.metadata.DataTableInterface table) { return null; }
    // ---- members used by the optimization mid tier's metadata server (095): a new library's settings
    default void setLibref(String libref) throws ServiceException, RemoteException { throw new UnsupportedOperationException("setLibref"); }
    default void setEngine(String engine) throws ServiceException, RemoteException { throw new UnsupportedOperationException("setEngine"); }
    default void addUsingPackage(DirectoryInterface directory) throws ServiceException, RemoteException { throw new UnsupportedOperationException("addUsingPackage"); }
    default void addServer(ServerContextInterface context) throws ServiceException, RemoteException { throw new UnsupportedOperationException("addServer"); }
    /** The folder that holds the library (on the metadata server). */
    default FolderInterface getParent() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getParent"); }
    // ---- members used by the CRM core's optimization tables: the library is checked out before its
    // tables are changed and checked in afterwards
    default void checkout() throws ServiceException, RemoteException { throw new UnsupportedOperationException("checkout"); }
    default void checkin() throws ServiceException, RemoteException { throw new UnsupportedOperationException("checkin"); }
}
