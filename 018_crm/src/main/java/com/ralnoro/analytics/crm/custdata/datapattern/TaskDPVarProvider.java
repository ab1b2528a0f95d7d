/*
 * Hands out information maps from the session's information map pool and, by default, adds the
 * session's calculated items to each map on acquire and removes them on release. The session and
 * the calculated-item list are fetched once in the constructor, so every sync and unsync uses that
 * same list. A map synced on acquire is only unsynced if it is released with the release flag set
 * to true. Audit and URL calls go straight to the pool.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.iquery.metadata.business.InformationMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskDPVarProvider implements InformationMapContextInterface {
    private Map<String, DataPatternVar> _replacementItemVars = new HashMap<String, DataPatternVar>();
    private final InformationMapPoolInterface _imapPool;
    private final SID _sid;
    private final List<CalculatedItemDO> _calculatedItems;

    public TaskDPVarProvider(final SID sid) throws ApplicationException {
        super();
        this._sid = sid;
        final MASessionInterface session = MASessionHelper.getMASession(_sid);
        _imapPool = session.getInformationMapPool();
        // A session without a pool fails here at construction rather than at the first acquire or
        // release.
        if (null == _imapPool) {
            throw new IllegalStateException("null imapPool");
        }
        _calculatedItems = DataPatternManager.getInstance().getCalculatedItems(_sid);
    }

    // No-op.
    public void addReferencedItems(final List<String> ids) throws ApplicationException {

    }

    public DataPatternVar getDPVar(final String id) throws ApplicationException {
        return null;
    }

    private void synchUpCalculatedItems(final InformationMap imap) throws ApplicationException {
        final MAInformationMap maMap = DataPatternManager.getInstance().getMAInformationMap(_sid);
        // When the manager has no MAInformationMap for the session, the map is left without
        // calculated items and no error is raised.
        if (null != maMap) {
            maMap.syncUpCalculatedItems(_sid, imap, _calculatedItems);
        }
    }

    private void unsyncCalculatedItems(final InformationMap imap) throws ApplicationException {
        final MAInformationMap maMap = DataPatternManager.getInstance().getMAInformationMap(_sid);
        if (null != maMap) {
            maMap.unSyncCalculatedItems(_sid, imap, _calculatedItems);
        }
    }


    public InformationMap acquireInformationMap(final Object resId) throws ApplicationException {
        // Defaults to adding the calculated items to the map.
        return acquireInformationMap(resId, true);
    }

    public InformationMap acquireInformationMap(final Object resId, final boolean populateCalcItems) throws ApplicationException {
        final InformationMap map = _imapPool.acquireInformationMap(resId, false);
        if (populateCalcItems) {
            synchUpCalculatedItems(map);
        }
        return map;
    }

    public void audit() throws ApplicationException {
        _imapPool.audit();
    }

    public String getInformationMapURL() {
        return _imapPool.getInformationMapURL();
    }

    public void releaseInformationMap(final Object resId, final InformationMap infoMap) throws ApplicationException {
        // Defaults to removing the calculated items, matching the default acquire.
        releaseInformationMap(resId, infoMap, true);
    }

    public void releaseInformationMap(final Object resId, final InformationMap infoMap, final boolean releaseCalcItems) throws ApplicationException {
        if (releaseCalcItems) {
            // Calculated items are removed before the map is handed back to the pool.
            unsyncCalculatedItems(infoMap);
        }
        _imapPool.releaseInformationMap(resId, infoMap, false);
    }

}
