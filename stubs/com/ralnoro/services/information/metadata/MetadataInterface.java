// Stand-in for the platform's metadata server client API (com.ralnoro.services.information.metadata):
// a metadata object.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

public interface MetadataInterface
{
  String getName() throws ServiceException, RemoteException;

  String getDescription() throws ServiceException, RemoteException;

  void setDescription(String description) throws ServiceException, RemoteException;

  /** Writes the object's changes to the server. */
  void update() throws ServiceException, RemoteException;

  /** Reads the object again from the server. */
  void refresh() throws ServiceException, RemoteException;

  void delete() throws ServiceException, RemoteException;

  void rename(String newName) throws ServiceException, RemoteException;

  /** The permission of the signed-on user on the object, by name (ReadMetadata, WriteMetadata, Read, Write...). */
  boolean isAuthorized(String permission) throws ServiceException, RemoteException;
}
