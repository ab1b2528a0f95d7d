// Stand-in for the platform's metadata server client API (com.ralnoro.services.information.metadata.DataTableInterface,
// outside code that cannot be had here): a table defined in metadata, its name and columns.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

public interface DataTableInterface extends MetadataInterface
{
    String getTableName() throws ServiceException, RemoteException;
    List<ColumnInterface> getColumns() throws ServiceException, RemoteException;
}
