// Stand-in for the platform's metadata server client API (com.ralnoro.services.information.metadata):
// a column of a table defined in metadata.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;

public interface ColumnInterface extends MetadataInterface
{
  PhysicalTableInterface getTable() throws ServiceException, RemoteException;
  String getType() throws ServiceException, RemoteException;
}
