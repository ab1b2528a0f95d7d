/*
 * Manages calculated items by pairing a persistence manager, built per call from the session's
 * persistence session, with a data pattern manager fetched per user from a factory. Creation asks
 * the data pattern manager for an id. Update guards type changes of items open elsewhere, records
 * which calculated items are referenced, saves, and then refreshes the data pattern manager.
 * Deletion orders items by dependency, deletes only unreferenced ones, refreshes the deleted ids
 * and reports the rest in one UserException. Single-item lookups check membership against a
 * per-context id cache kept in a synchronized field shared by all callers.
 */
package com.ralnoro.analytics.crm.custdata;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemConciseInfoDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDeduplicatorInterface;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemUtil;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CalculatedItemPersistenceManager;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.util.MAUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CalculatedItemManager implements CalculatedItemManagerInterface
{
    /**
     * Maps a business context id to the item ids last loaded for it. It is created lazily and
     * touched only inside synchronized getItemIds. An entry is replaced only when a lookup misses,
     * so a cached list can stay stale until then.
     */
    private HashMap <String,List<String>> _idMap = null;
    
    @Override
    public CalculatedItemDO create(SID sid) throws ApplicationException
    {
        // Capability is checked before any id is requested, so an unauthorized sid fails without
        // touching the data pattern manager.
        assertHasCapability(sid);
        
        MASessionInterface session = MASessionHelper.getMASession(sid);
        // Get a unique DIP identifier for the item
        String id;
        try
        {
            DataPatternManagerInterface dpmi = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(session.getMAUser());
            // A fresh UUID is handed to the data pattern manager, which returns the id actually
            // used; a RemoteException is wrapped in an ApplicationException.
            id = dpmi.createCompatibleVarInfoID(sid, new UUID().getUUID());
        }
        catch (RemoteException e)
        {
            throw new ApplicationException(e);
        }
        CalculatedItemDO ciDO = new CalculatedItemDO(id);
        // Every new item starts with type 4; update later refuses a type change for an item
        // referenced in an open session.
        ciDO.setCalculatedItemType(4);
        
        // The business context id is copied only when the session has a context set.
        if (session != null && session.getBusinessContext() != null)
        {
            ciDO.setBusinessContextId(session.getBusinessContext().getId());
        }

        return ciDO;
    }

    @Override
    public void delete(SID sid, List<String> itemIDs) throws ApplicationException
    {
        // A null list returns before the capability check. An empty list passes the check and
        // deletes nothing.
        if (null == itemIDs)
            return;

        assertHasCapability(sid);
        
        MASessionInterface session = MASessionHelper.getMASession(sid);
        PersistenceSessionDO psdo = session.getPersistenceSessionDO();
        CalculatedItemPersistenceManager persistor = new CalculatedItemPersistenceManager(psdo);
        ProblemReport pr = null;
        // Only ids actually deleted are collected here; the finally block refreshes exactly these,
        // even if a later item throws.
        List<String> deletedItems = new ArrayList<String>(itemIDs.size());

        try
        {
            // Any failure in this block is swallowed, leaving itemIDs in the caller's order. On
            // success the list is rebuilt only from items found in persistence, so an id with no
            // stored record drops out and gets no problem report.
            DataPatternManagerInterface dpmi = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(session.getMAUser());

            // sort the ids into a logical order for deletion...
            List<CalculatedItemConciseInfoDO> conciseItems = getCalculatedItemsConciseDO(sid,itemIDs);
            List<CalculatedItemDO> cItems = new ArrayList<CalculatedItemDO>(conciseItems.size());
            String imapId = null;

            // convert concise info to DOs...
            for (CalculatedItemConciseInfoDO conItem: conciseItems)
            {
                // Only the first item gets an id from createCompatibleVarInfoID. Its imap id is
                // then copied onto each later item, so all items carry the same imap id.
                CalculatedItemDO cdo = CalculatedItemUtil.buildUnreferencedItem(conItem);
                if (null == imapId)
                {
                    cdo.setId(dpmi.createCompatibleVarInfoID(sid, conItem.getId()));
                    imapId = cdo.getImapId();
                }
                else
                    cdo.setImapId(imapId);
                cItems.add(cdo);
            }

            // sort the items from most dependent to least dependent...
            Collections.sort(cItems,new CalculatedItemUtil.ListComparator(cItems));
            // go through the list from least dependent to most dependent - we cannot delete something
            // until we've deleted all things that reference them...
            Collections.reverse(cItems);


            // convert back to strings...
            List<String> newList = new ArrayList<String>(cItems.size());
            for (CalculatedItemDO cItem: cItems)
            {
                newList.add(cItem.getId());
            }
            // Example: with A referencing B, the comparator and reverse yield [A, B], so A is
            // deleted before B is checked.
            itemIDs = newList;
        }
        catch (Exception ex)
        {
            // but no biggie -- we'll do it in the imagemap order presented by the UI...
            // this may cause item deletion to fail if any of the items to be deleted are
            // referenced by other items to be deleted
        }
        
        try
        {
            DataPatternManagerInterface dpmi = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(session.getMAUser());

            for (String item: itemIDs)
            {
                CalculatedItemDO itemDO;
                try
                {
                    // Loads with readOnly true. A missing item, or one not in the current business
                    // context, is recorded as a problem and skipped rather than aborting the loop.
                    itemDO = getCalculatedItem(sid, item, true);
                }
                catch (UserException e)
                {
                	MAProblem problem = new MAProblem("userException", e.getErrorCode(), item, null);
                	pr = ProblemReport.addProblem(problem, pr);
                	continue;
                }
                
                // Two separate checks must both be clear: the saved usage count and whether any
                // open session references the item. Example: count 2 and not open gives one
                // SAVED_REFERENCES problem carrying "2".
                int referenceCount = null == itemDO ? 0 : itemDO.getUsageCount();
                boolean open = dpmi.isCalculatedItemReferenced(sid, item);
                if (!open && referenceCount <= 0)
                {
                    deletedItems.add(item);
                    // The id is recorded before deleteObject, so if the delete throws, the finally
                    // block still refreshes that id.
                    persistor.deleteObject(item);
                }
                else
                {
                    // even if the varinfo gets deleted when the last session goes away,
                    // we still have an error report for this if this catch is triggered...
                    String name = item;
                    // The display name falls back to the id when the var info lookup fails with an
                    // ApplicationException.
                    try
                    { 
                        VarInfoDO varDO = dpmi.getVarInfo(sid, item);
                        name = varDO.getName();
                    }
                    catch (ApplicationException e){}
                    // An item both open and saved-referenced gets two problems.
                    if (open)
                    {
                        String refSessions = dpmi.formatReferencedSessions(sid, item);
                        MAProblem problem = new MAProblem("userException", ErrorCode.CALCULATED_ITEM_INUSE_OPEN, item, name, new String[]{refSessions});
                        pr = ProblemReport.addProblem(problem, pr);
                    }
                    if (referenceCount > 0)
                    {
                        MAProblem problem = new MAProblem("userException", ErrorCode.CALCULATED_ITEM_INUSE_SAVED_REFERENCES, item, name, new String[]{Integer.toString(referenceCount)});
                        pr = ProblemReport.addProblem(problem, pr);
                    }
                }
            }
        }
        catch (RemoteException e)
        {
            throw new ApplicationException(e);
        }
        finally
        {
            // The refresh runs on success and on failure; refreshCalculatedItems swallows its own
            // exceptions, so it cannot replace an error raised here.
            refreshCalculatedItems(sid,deletedItems);
        }

        if (null != pr)
        {
            // Problems are thrown only after every id is processed, so deletions that succeeded
            // stay done.
            throw new UserException(pr);
        }
    }

    @Override
    public CalculatedItemDO getCalculatedItem(SID sid, String itemID, Boolean readOnly) throws ApplicationException
    {
        
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CalculatedItemPersistenceManager persistor = new CalculatedItemPersistenceManager(psdo);
        // An id with no stored object fails here, before any context check.
        CalculatedItemDO calcItemDO = (CalculatedItemDO)persistor.loadObjectByID(itemID, readOnly);
        if (calcItemDO == null)
        {
            throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
        }
        
        // Ensure item exists in current business context
        boolean foundInFolder = false;
        String contextId = MASessionHelper.getMASession(sid).getBusinessContext().getId();
        
        // Checks the cached ids first and reloads only on a miss, which also replaces the cache
        // entry for this context.
        List <String> idsThisContext = getItemIds(sid, contextId, false);
        foundInFolder = idsThisContext.contains(itemID);
        
        if (!foundInFolder)
        {
            idsThisContext = getItemIds(sid, contextId, true);
            foundInFolder = idsThisContext.contains(itemID);  
        }
        
        if (!foundInFolder)
        {
            // A stored item that is still absent after the reload is reported as nonexistent, the
            // same as a missing one.
            throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
        }
        
        return calcItemDO;
    }
    
    /**
     * Synchronized because _idMap is shared across calls. It returns a copy, so callers cannot
     * alter the cache. With getNew false and no entry, it returns an empty list.
     */
    private synchronized List<String> getItemIds(SID sid, String contextId, boolean getNew) throws ApplicationException
    {  
        if (_idMap == null)
        {
            _idMap = new HashMap<String,List <String>>();
        }        
        
        if (getNew)
        {
            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            CalculatedItemPersistenceManager persistor = new CalculatedItemPersistenceManager(psdo);

            // The list for the context is taken from the persistence session's concise info list.
            // Null entries and null ids are skipped.
            List<CalculatedItemConciseInfoDO> concises = persistor.getConciseInfoList();
            List<String> list = new ArrayList<String>();
            for (CalculatedItemConciseInfoDO concise: concises)
            {
                if (concise != null)
                {
                    String id = concise.getId();
                    if (id != null) list.add(id);
                }
            }
            
            _idMap.put(contextId, list);
        }
        
        List<String> returnList = new ArrayList<String>();
        List<String> thisContextList = _idMap.get(contextId);
        if (thisContextList != null)
        {
            returnList.addAll(thisContextList);
        }
        return returnList;
    }

    @Override
    public List<CalculatedItemDO> getCalculatedItems(SID sid, List<String> itemIDs) throws ApplicationException
    {
        
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CalculatedItemPersistenceManager persistor = new CalculatedItemPersistenceManager(psdo);
        List<CalculatedItemDO> retList = new ArrayList<CalculatedItemDO>();
        // Ids with no stored object are silently omitted and the order of the input is kept.
        // Unlike getCalculatedItem, there is no business context check.
        for (String id: itemIDs)
        {
            CalculatedItemDO calcItemDO = (CalculatedItemDO)persistor.loadObjectByID(id, true);
            if (null != calcItemDO)
            {
                retList.add(calcItemDO);
            }
        }
        return retList;
    }
    
    @Override
    public List<BaseDO> getReferencingObjectsConciseDOs(SID sid, CalculatedItemDO calcItem) throws ApplicationException
    {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CalculatedItemPersistenceManager persistor = new CalculatedItemPersistenceManager(psdo);
        // Delegates entirely to the persistence manager.
        return persistor.getReferencingObjectsConciseDOs(calcItem);
    }

    @Override
    public List<CalculatedItemConciseInfoDO> getCalculatedItemsConciseDO(SID sid) throws ApplicationException
    {
        // ask DIP to check that the persisted items exist there as well

        MASessionInterface session = MASessionHelper.getMASession(sid);
        PersistenceSessionDO psdo = session.getPersistenceSessionDO();
        CalculatedItemPersistenceManager persistor = new CalculatedItemPersistenceManager(psdo);
        List<CalculatedItemConciseInfoDO> retList = persistor.getConciseInfoList();
        if (null != retList && (!retList.isEmpty()))
        {
            // Any failure of the existence check is swallowed, so the persisted list is returned
            // whether or not the check succeeds.
            try
            {
                DataPatternManagerInterface dpmi = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(session.getMAUser());
                List<String> ids = new ArrayList<String>(retList.size());
                for (CalculatedItemConciseInfoDO infoDO: retList)
                {
                    ids.add(infoDO.getId());
                }
                dpmi.checkExistenceOfCalculatedItems(sid,ids);
            }
            catch (Exception ex)
            {
            }
        }
        return retList;
    }

    @Override
    public List<CalculatedItemConciseInfoDO> getCalculatedItemsConciseDO(SID sid, List<String> itemIDs) throws ApplicationException
    {
        // A null or empty input returns a new empty list without touching the session.
        if ((null == itemIDs) || (itemIDs.isEmpty()))
            return new ArrayList<CalculatedItemConciseInfoDO>(0);

        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CalculatedItemPersistenceManager persistor = new CalculatedItemPersistenceManager(psdo);
        List<CalculatedItemConciseInfoDO> retList = persistor.getConciseInfoList();
        Set<String> testIDs = new HashSet<String>(2*itemIDs.size());
        for (String id: itemIDs)
        {
            // Only the part after the last dot is compared. Example: "a.b.X1" is tested as "X1",
            // while "X1" stays as is, so qualified and bare ids both match stored ids.
            int idx = id.lastIndexOf('.');
            if (idx > -1)
                testIDs.add(id.substring(idx+1));
            else
                testIDs.add(id);
        }
        if (null != retList)
        {
            // Entries are removed through the iterator, which avoids
            // ConcurrentModificationException. The result follows the persistence order, not the
            // input order, and duplicate input ids collapse.
            Iterator<CalculatedItemConciseInfoDO> listIter = retList.listIterator();
            while (listIter.hasNext())
            {
                CalculatedItemConciseInfoDO cdo = listIter.next();
                if (!testIDs.contains(cdo.getId()))
                    listIter.remove();
            }
        }
        return retList;
    }

    @Override
    public void release(SID sid, String itemID) throws ApplicationException
    {
        MASessionInterface session = MASessionHelper.getMASession(sid);
        PersistenceSessionDO psdo = session.getPersistenceSessionDO();
        CalculatedItemPersistenceManager persistor = new CalculatedItemPersistenceManager(psdo);
        // Releases the persistence-level hold on the item. There is no capability check, as with
        // the other release methods.
        persistor.releaseObject(itemID);
    }

    @Override
    public void releaseRuntimeReservation(SID sid, List<String> itemIDs) throws ApplicationException
    {
        try
        {
            MASessionInterface session = MASessionHelper.getMASession(sid);
            DataPatternManagerInterface dpmi =
            	DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(session.getMAUser());
            // Runtime reservations live in the data pattern manager, not in persistence; a
            // RemoteException is wrapped.
            dpmi.releaseCalculatedItems(sid,itemIDs);
        }
        catch (RemoteException e)
        {
        	throw new ApplicationException(e);
        }
    }

    @Override
    public void releaseAllRuntimeReservations(SID sid) throws ApplicationException
    {
        MASessionInterface session = MASessionHelper.getMASession(sid);
        try
        {
            DataPatternManagerInterface dpmi =
            	DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(session.getMAUser());
            // Releases every calculated item reserved for this sid's session in one call.
            dpmi.releaseAllCalculatedItemsForSession(sid);
        }
        catch (RemoteException e)
        {
        	throw new ApplicationException(e);
        }
    }

    @Override
    public void update(SID sid, CalculatedItemDO item) throws ApplicationException
    {
        if (item == null)
        {
            // The null check runs before the capability check, so a null item fails even for an
            // unauthorized sid.
            throw new ApplicationException("Trying to save a null item"); 
        }

        assertHasCapability(sid);

        MASessionInterface session = MASessionHelper.getMASession(sid);
        PersistenceSessionDO psdo = session.getPersistenceSessionDO();
        CalculatedItemPersistenceManager persistor = new CalculatedItemPersistenceManager(psdo);

        try
        {
            DataPatternManagerInterface dpmi = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(session.getMAUser());

            // confirm that an item in use does not change its calculated item type
            boolean open = dpmi.isCalculatedItemReferenced(sid, item.getId());
            // The type comparison applies only to items referenced in an open session. Example:
            // stored type 4, incoming type 2 and open gives CALCULATED_ITEM_INUSE_OPEN2.
            if (open)
            {
                CalculatedItemConciseInfoDO concise = (CalculatedItemConciseInfoDO)persistor.getConciseByID(item.getId());
                if (item.getCalculatedItemType() != concise.getCalculatedItemType())
                {
                    ProblemReport pr = null;
                    String refSessions = dpmi.formatReferencedSessions(sid, item.getId());
                    MAProblem problem = new MAProblem("userException", ErrorCode.
                                                      CALCULATED_ITEM_INUSE_OPEN2, item.getId(), item.getName(), new String[]{refSessions});
                    pr = ProblemReport.addProblem(problem, pr);
                    // This UserException is caught by the handler below and rethrown unchanged,
                    // because only OBJECTALREADYEXISTS is translated.
                    throw new UserException(pr);
                }
            }
            // The data pattern manager picks out which directly referenced ids are calculated
            // items; that list is stored on the item before saving.
            List<String> referencedCalcItems = MAUtil.nonNullList(dpmi.identifyCalculatedItems(sid, item.getDirectlyReferencedIDs(), false));
            item.setCalculatedItemsReferenced(referencedCalcItems);
            persistor.saveObject(item);
        }
        catch (RemoteException e)
        {
            throw new ApplicationException(e);
        }
        catch (UserException ue)
        {
            // transform this message to something more
            // understandable to the console user
            if (ue.getErrorCode().equals(ErrorCode.OBJECTALREADYEXISTS))
                throw new UserException(ErrorCode.CALC_ITEM_ALREADY_EXISTS);
            else
                throw ue;
        }
        finally
        {
            // The refresh runs whether the save succeeded or not; item is never null here because
            // of the earlier check.
            if (null != item)
                refreshCalculatedItem(sid,item.getId());
        }
    }
    

    /**
     * Wraps a single id in a list so both refresh paths share one implementation; a null id is
     * ignored.
     */
    private void refreshCalculatedItem(SID sid, String itemID)
    {
        if (null == itemID)
            return;
        List<String> itemIDs = new ArrayList<String>(1);
        itemIDs.add(itemID);
        refreshCalculatedItems(sid,itemIDs);
    }
    
    private void refreshCalculatedItems(SID sid, List<String> itemIDs)
    {
        // Every exception from the refresh is swallowed, so a failed refresh never masks the
        // caller's result or exception.
        if ((null == itemIDs) || (itemIDs.isEmpty()))
            return; 

        // ensure that DIP has the up-to-date state pertaining to the list of Calculated Items that MAM knows about.
        
        try
        {
            MASessionInterface session = MASessionHelper.getMASession(sid);
            DataPatternManagerInterface dpmi = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(session.getMAUser());
            dpmi.refreshCalculatedItems(sid, itemIDs);
        }
        catch (Exception x)
        {
        }
    }

    @Override
    public CalculatedItemDeduplicatorInterface deduplicateAndCreate(SID sid, List<CalculatedItemDO> newItems, Boolean reserveItems, Boolean honorCapability)
    throws ApplicationException
    {
        MASessionInterface session = MASessionHelper.getMASession(sid);
        try
        {
            DataPatternManagerInterface dpmi = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(session.getMAUser());
            // The whole deduplication is delegated to the data pattern manager, including whether
            // to reserve items and honor capability; a RemoteException is wrapped.
            return dpmi.deduplicateAndCreate(sid,newItems,reserveItems,honorCapability);
        }
        catch (RemoteException e)
        {
        	throw new ApplicationException(e);
        }
    }


    /**
     * Checks the sid to see if it has the capability to manage calculated items. If it doesn't have it, an ApplicationException is thrown.
     * @param sid
     * @throws ApplicationException if the specified sid does not have the capability.
     */
    private void assertHasCapability(SID sid)
    throws ApplicationException
    {
        // Passes null as the first argument, and getLog supplies the log.
        CapabilityHelper.assertMACapability(null, "MAManageCalculatedItems", getLog(), sid);
    }

    

    // Log to be used by assertHasCapability.
    private Log getLog()
    {
        // Always returns null, so the capability helper receives no log.
        return null;
    }
}
