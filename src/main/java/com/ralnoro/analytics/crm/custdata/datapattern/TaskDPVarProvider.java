package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.iquery.metadata.business.InformationMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  This class serves a map as well as keeps track of references/calculated items
 *  and their population over the course of the transaction.
 */
public class TaskDPVarProvider implements InformationMapContextInterface {

    private Map<String, DataPatternVar> _replacementItemVars = new HashMap<String, DataPatternVar>();
    private final SID _sid;
    private final InformationMapPoolInterface _imapPool;
    private final List<CalculatedItemDO> _calculatedItems;


    /**
     * Looks up the session's information map pool and fails fast with IllegalStateException if the
     * session has none. The calculated items are fetched once here, so later changes to them are
     * not seen by this provider.
     */
    public TaskDPVarProvider(final SID sid) throws ApplicationException {
        // Should not be passing null in
        _sid      = sid;
        final MASessionInterface session  = MASessionHelper.getMASession(sid);
        _imapPool = session.getInformationMapPool();
        if(null == _imapPool) {
            throw new IllegalStateException("null imapPool");
        }
        _calculatedItems = DataPatternManager.getInstance().getCalculatedItems(_sid);
    }


    /**
     * For callers that already hold the pool and calculated items. A null pool is rejected in the
     * same way as the session-based constructor.
     */
    public TaskDPVarProvider(SID sid, InformationMapPoolInterface imapPool,
                                List<CalculatedItemDO> calculatedItems)
    {
        _sid = sid;
        _imapPool = imapPool;
        if(null == _imapPool) {
            throw new IllegalStateException("null imapPool");
        }
        _calculatedItems = MAUtil.nonNullList(calculatedItems);
    }


    public void addReferencedItems(final List<String> ids) throws ApplicationException {
         // Intentionally does nothing
    }



    @Override
    public DataPatternVar getDPVar(final String id) throws ApplicationException {
        // No variable is resolved here
        return null;
    }



    /**
     * Synchs up any calculated items with the information map that is being handed
     * out to the process.
     *
     * @param imap, the map to process
     */
    private void synchUpCalculatedItems(final InformationMap imap) throws ApplicationException {
        // If the session has no MAInformationMap, the sync is skipped silently and the map is
        // handed out without calculated items.
        final MAInformationMap maMap = DataPatternManager.getInstance().getMAInformationMap(_sid);
        if(null != maMap) {
            maMap.syncUpCalculatedItems(_sid, imap, _calculatedItems, null);
        }
    }


    /**
     * UnSynch's up any calculated items with the information map that is being handed
     * out to the process.
     *
     * @param imap, the map to process
     */
    private void unsyncCalculatedItems(final InformationMap imap) throws ApplicationException {
        final MAInformationMap maMap = DataPatternManager.getInstance().getMAInformationMap(_sid);
        if(null != maMap) {
            maMap.unSyncCalculatedItems(_sid, imap, _calculatedItems);
        }
    }


    @Override
    public InformationMap acquireInformationMap(final Object resId) throws ApplicationException {
        // Defaults to syncing calculated items. Pair it with the two-argument release, which
        // unsyncs them.
        return acquireInformationMap(resId, true);
    }


    @Override
    public InformationMap acquireInformationMap(final Object resId, final boolean populateCalcItems)
            throws ApplicationException
    {
        // The pool is always asked with false. Whether calculated items are synced is decided here
        // by populateCalcItems.
        final InformationMap map = _imapPool.acquireInformationMap(resId, false);
        if(populateCalcItems) {
            synchUpCalculatedItems(map);
        }
        return map;
    }


    @Override
    public void audit() throws ApplicationException {
        _imapPool.audit();
    }


    @Override
    public String getInformationMapURL() {
        return _imapPool.getInformationMapURL();
    }


    @Override
    public void releaseInformationMap(final Object resId,
                                      final InformationMap infoMap)
        throws ApplicationException
    {
        releaseInformationMap(resId, infoMap, true);
    }


    @Override
    public void releaseInformationMap(final Object resId,
                                      final InformationMap infoMap,
                                      final boolean releaseCalcItems)
    throws ApplicationException
    {
        // Unsyncing happens while this caller still holds the map, before it goes back to the
        // pool. Pass the same flag that was used on acquire.
        if(releaseCalcItems) {
            unsyncCalculatedItems(infoMap);
        }
        _imapPool.releaseInformationMap(resId, infoMap, false);
    }


}
