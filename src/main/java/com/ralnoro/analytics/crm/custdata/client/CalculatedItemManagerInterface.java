/*
 * Declares the server-side contract for calculated items. Every method takes the caller's SID and
 * may throw ApplicationException or RemoteException, so callers must handle transport failure as
 * well as application errors. Items travel as CalculatedItemDO objects, as lists of them, or as
 * concise info DOs. Holds on items are given back through the three release methods.
 */
package com.ralnoro.analytics.crm.custdata.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.rmi.RemoteException;
import java.util.List;

/**
 * The calculated item manager: creates, loads, updates, reserves and deletes the calculated
 * items (004's custdata.CalculatedItemManager implements it).
 */
public interface CalculatedItemManagerInterface
{
    public CalculatedItemDO create(SID sid) throws ApplicationException, RemoteException;

    public void delete(SID sid, List<String> itemIDs) throws ApplicationException, RemoteException;

    /**
     * readOnly is a Boolean wrapper rather than a primitive, so a caller can pass null.
     */
    public CalculatedItemDO getCalculatedItem(SID sid, String itemID, Boolean readOnly) throws ApplicationException, RemoteException;

    public List<CalculatedItemDO> getCalculatedItems(SID sid, List<String> itemIDs) throws ApplicationException, RemoteException;

    public List<BaseDO> getReferencingObjectsConciseDOs(SID sid, CalculatedItemDO calcItem) throws ApplicationException, RemoteException;

    public List<CalculatedItemConciseInfoDO> getCalculatedItemsConciseDO(SID sid) throws ApplicationException, RemoteException;

    /**
     * Unlike the overload above, which takes only the session, this limits the concise infos to
     * the given IDs.
     */
    public List<CalculatedItemConciseInfoDO> getCalculatedItemsConciseDO(SID sid, List<String> itemIDs) throws ApplicationException, RemoteException;

    public void release(SID sid, String itemID) throws ApplicationException, RemoteException;

    public void releaseRuntimeReservation(SID sid, List<String> itemIDs) throws ApplicationException, RemoteException;

    /**
     * Takes only the session, unlike releaseRuntimeReservation, which names the items to release.
     */
    public void releaseAllRuntimeReservations(SID sid) throws ApplicationException, RemoteException;

    public void update(SID sid, CalculatedItemDO item) throws ApplicationException, RemoteException;

    /**
     * Takes a whole batch of new items and returns a deduplicator rather than a list of items;
     * reserveItems and honorCapability are Boolean wrappers and so may be null.
     */
    public CalculatedItemDeduplicatorInterface deduplicateAndCreate(SID sid, List<CalculatedItemDO> newItems, Boolean reserveItems, Boolean honorCapability)
        throws ApplicationException, RemoteException;
}
