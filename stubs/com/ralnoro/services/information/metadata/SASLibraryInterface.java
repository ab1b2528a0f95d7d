// Stand-in for the platform's metadata server client API (com.ralnoro.services.information.metadata):
// a library defined in metadata.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

public interface SASLibraryInterface extends MetadataInterface
{
  String getLibref() throws ServiceException, RemoteException;

  List<PhysicalTableInterface> getTables() throws ServiceException, RemoteException;

    // ---- members used by the forecasting parts
    default <T> T getIdentifier() { return null; }
    default <T> T getUsingPackages() { return null; }
    default <T> T getWorkspaceServers() { return null; }
    default boolean isPreassigned() { return false; }
}
