// Stand-in for the platform's metadata server client API (com.ralnoro.services.information.metadata):
// a table defined in metadata.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

public interface PhysicalTableInterface extends DataTableInterface
{
  // ---- member used by the model-management parts
  default com.ralnoro.services.information.RepositoryInterface getRepository() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getRepository"); }

  String getTableName() throws ServiceException, RemoteException;

  List<ColumnInterface> getColumns() throws ServiceException, RemoteException;
  SASLibraryInterface getLibrary() throws ServiceException, RemoteException;
  default PhysicalTableAttributes getPhysicalTableAttributes() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getPhysicalTableAttributes"); }
  default String getIdentifier() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getIdentifier"); }
  default String getLockedBy() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getLockedBy"); }
  default java.util.Date getCreateDate() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getCreateDate"); }
  default long getNumRows() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getNumRows"); }
  default String getType() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getType"); }

    // ---- members used by the model-management parts
    default <T> T add() { return null; }
    default <T> T addColumn(com.ralnoro.services.information.metadata.ColumnInterface column) { return null; }
    /** The library that holds the table (typed as its callers read it). */
    default SASLibraryInterface getSchema() { return null; }
    default <T> T removeColumn(com.ralnoro.services.information.metadata.ColumnInterface column) { return null; }
    default <T> T setPhysicalTableAttributes(com.ralnoro.services.information.metadata.PhysicalTableAttributes attributes) { return null; }
}
