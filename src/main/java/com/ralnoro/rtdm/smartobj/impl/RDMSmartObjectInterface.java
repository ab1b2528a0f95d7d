package com.ralnoro.rtdm.smartobj.impl;

import com.ralnoro.rtdm.smartobj.serializable.PutStatus;
import com.ralnoro.rtdm.smartobj.serializable.RDMRepositoryItem;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;
import java.util.Set;

/**
 * A smart object held in a decision repository: a metadata object of one smart type, read and
 * written as a repository item.
 */
public interface RDMSmartObjectInterface extends MetadataInterface
{
    RDMSmartType getSmartType();

    String getType();

    boolean getIsActive() throws ServiceException, RemoteException;

    void setIsActive(boolean isActive) throws ServiceException, RemoteException;

    RDMRepositoryItem getRepositoryItem() throws RemoteException;

    PutStatus put(RDMRepositoryItem attributes) throws RemoteException;

    Set<RDMRepositoryItem.ItemID> getChildItems();
}
