/*
 * Adds property-map access by object id and a sort-comparator lookup to MetadataServiceInterface.
 * getGeneralProperties returns Object values while setGeneralProperties takes String values, so a
 * map read from one cannot be passed to the other without conversion.
 */
package com.ralnoro.modelmanager.client;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;
import java.util.Comparator;
import java.util.Map;

public abstract interface MMMetadataServiceInterface
  extends MetadataServiceInterface
{
  public abstract Map<String, Object> getGeneralProperties(String objectId)
    throws RemoteException, ServiceException;
  
  public abstract void setGeneralProperties(String objectId, Map<String, String> properties)
    throws RemoteException, ServiceException;
  
  public abstract Map<String, Object> getAllPropertiesMap(String objectId)
    throws RemoteException, ServiceException;
  
  /**
   * Declares no ServiceException; the Comparator orders MetadataInterface items for the given sort
   * key.
   */
  public abstract Comparator<MetadataInterface> getComparator(String sortKey)
    throws RemoteException;
}
