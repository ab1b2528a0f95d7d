// Stand-in for the platform's metadata server client API (com.ralnoro.services.information.metadata):
// a folder of metadata objects.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

public interface FolderInterface extends MetadataInterface
{
  default List<MetadataInterface> getMembers() throws ServiceException, RemoteException
  {
    throw new UnsupportedOperationException("getMembers");
  }

  default FolderInterface newSubfolder(String name) throws ServiceException, RemoteException
  {
    throw new UnsupportedOperationException("newSubfolder");
  }

  default void rename(String newName) throws ServiceException, RemoteException
  {
    throw new UnsupportedOperationException("rename");
  }
    String getPath() throws ServiceException, RemoteException;
    boolean hasDuplicate(String name, String type) throws ServiceException, RemoteException;
    boolean isAuthorized(String permission) throws ServiceException, RemoteException;
    void update() throws ServiceException, RemoteException;

    // ---- members used by the forecasting parts
    default void addItem(com.ralnoro.analytics.forecasting.metadata.OMRForecastingDataSpecification a0) { }
    default void addItem(com.ralnoro.analytics.forecasting.metadata.OMRForecastingProject a0) { }
    default <T> T addNewItem(java.lang.String a0, java.lang.String a1) { return null; }
    default <T> T getEntityURL() { return null; }
    default boolean getItemByClass(java.lang.String a0, java.lang.Class a1) { return false; }
    default <T> T getItemsByClass(java.lang.Class a0) { return null; }
    default <T> T getPathUrl() { return null; }
    default <T> T getReposId() { return null; }
    default <T> T getRepository() { return null; }
    default <T> T getSubfolder(java.lang.String a0) { return null; }
    default <T> T getSubfolders() { return null; }
    default boolean isEmpty() { return false; }
    default <T> T makeSubfolder(java.lang.String a0) { return null; }
    default void setName(java.lang.String a0) { }
}
