// Stand-in for the platform's metadata server client API (com.ralnoro.services.information.metadata):
// a column of a table defined in metadata.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;

public interface ColumnInterface extends MetadataInterface
{
  PhysicalTableInterface getTable() throws ServiceException, RemoteException;
  String getType() throws ServiceException, RemoteException;

    // ---- members used by the model-management parts
    default <T> T add() { return null; }
    default ColumnAttributes getColumnAttributes() throws com.ralnoro.services.ServiceException { return null; }
    default <T> T setColumnAttributes(com.ralnoro.services.information.metadata.ColumnAttributes attributes) { return null; }
    default <T> T setTable(com.ralnoro.services.information.metadata.PhysicalTableInterface table) { return null; }
    // ---- members used by the optimization mid tier's metadata server (095)
    default String getIdentifier() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getIdentifier"); }
}
