/*
 * Caches per-variable value data so repeated requests for the same variable, date type, subject
 * and rule are served without a new query. getVarDataDO lets one thread per key do the work while
 * callers with an equal key wait on the same lock object and then read the cached result. Data for
 * any rule other than Any is derived from the Any data, with discrete counts and percents marked
 * invalid; Any data comes from an MAIQService query unless the variable's metadata is None.
 * Calculated items are never cached, and every result passes through fixupBlankValues, which adds
 * a missing item and a space item for blank character values.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.client.DiscreteValueDO;
import com.ralnoro.analytics.crm.custdata.client.DiscreteVarDataDO;
import com.ralnoro.analytics.crm.custdata.client.IntervalVarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.variables.VarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MAInformationMapDataCache 
implements DataConstInterface {
    /**
     * Key of both maps; all four parts are required, and all but the variable id are upper-cased,
     * so "any" and "ANY" give equal keys while variable ids stay case-sensitive.
     */
    class MapKey {
        private int _hashCode = 0;
        private String _varInfoID;
        private String _dateType;
        private String _subjectID;
        private String _rule;

        public MapKey (String varInfoID, String dateType, String subjectID, 
                String rule) {
            super();
            if (null != varInfoID && null != dateType && null != subjectID && 
                    null != rule) {
                _varInfoID = varInfoID;
                _dateType = dateType.toUpperCase();
                _subjectID = subjectID.toUpperCase();
                _rule = rule.toUpperCase();
            }
            else {
                // A null part is rejected here; getVarDataDO wraps this as ApplicationException.
                throw new IllegalArgumentException();
            }
        }

        public int hashCode() {
            // The hash is the sum of the four string hashes, computed lazily; a sum of exactly 0
            // is recomputed on each call with the same result.
            if (0 == _hashCode) {
                _hashCode = _varInfoID.hashCode() + 
                _dateType.hashCode() + _subjectID.hashCode() +
                _rule.hashCode();
            }
            return _hashCode;
        }

        public boolean equals(Object obj) {
            if (obj instanceof MapKey) {
                MapKey mk = (MapKey)obj;
                return _varInfoID.equals(mk._varInfoID) && _dateType.equals(mk._dateType)
                && _subjectID.equals(mk._subjectID) && _rule.equals(mk._rule);  
            }
            return false;
        }
    }
    
    // Map of VarDataDO using MapKey
    private Map _cachedData = new HashMap();
    
    /**
     * Maps a key to the lock object of the read in progress for it, which is the first caller's
     * own MapKey instance; entries exist only while that read runs.
     */
    private Map _activeDataReads = new HashMap();

    /**
     * Returns cached, derived or freshly read data, or an empty DiscreteVarDataDO or
     * IntervalVarDataDO when nothing could be obtained, so the result is never null.
     */
    public VarDataDO getVarDataDO(SID sid, DataPatternVar dpVar, String dateType, 
            String subjectId, String rule) throws ApplicationException {
        VarDataDO rv = null;
        MapKey key = null;
        Object syncObject = null;
        boolean cacheResult = true;

        try {
            key = new MapKey(dpVar.getId(), dateType, subjectId, rule );
            
            // Only allow 1 concurrent reading for a specific set of parameters
            // Block all others until the first one is established in the cache, then
            // allow the queuing reads to find the cached copy
            synchronized (this) {
                // The first caller registers its own key as the lock; later callers with an equal
                // key receive that instance and block on it below until the first one finishes.
                syncObject = _activeDataReads.get(key);
                if (null == syncObject) {
                    _activeDataReads.put(key, key);
                    syncObject = key;   // any non-null should do
                }
            }
            // Held for the whole computation, including the recursive Any read, which locks a
            // different key object because its rule differs.
            synchronized (syncObject) {
                VarInfoDO vido = dpVar.getVarInfoDO();
                if (null != vido) {
                    // Calculated items skip the cache lookup and are rebuilt on every call.
                    if (!vido.isCalculatedItem()) {
                        synchronized (this) { 
                            rv = (VarDataDO)_cachedData.get(key); 
                        }
                    }
                    if (null == rv) {
                        if (vido.isCalculatedItem()) {
                            // Only Boolean calculated items get generated values; other calculated
                            // items fall through to the empty default.
                            if ("Boolean".equals(vido.getSubType())) {
                                rv = VarHelper.getBooleanVarData(vido, true);
                            }
                        }
                        else if (!"Any".equalsIgnoreCase(rule)) {
                            // Generate values filtered upon anything but 'Any' 
                            // based upon a read of the 'Any' metadata (if not cached)
                            rv = getVarDataDO(sid, dpVar, dateType, subjectId, "Any");
                            synchronized (this) {
                                // If the Any data did not reach the cache, the derived result is
                                // not cached either, so a later call retries the read.
                                cacheResult = _cachedData.containsKey(
                                    new MapKey(dpVar.getId(), dateType, subjectId, "Any"));
                            }
                            if (null != rv) {
                                // Interval data is returned as the same object the Any read
                                // produced; only discrete data is cloned and changed.
                                if (dpVar.isDiscrete()) {
                                    // Duplicate the entire 'Any' data
                                    DiscreteVarDataDO discVarDataDO = 
                                        (DiscreteVarDataDO)((DiscreteVarDataDO)rv).clone();
                                    // Set the count and percent to invalid
                                    List valueList = discVarDataDO.getValueList();
                                    Iterator it = valueList.iterator();
                                    while (it.hasNext()) {
                                        DiscreteValueDO valueDO = (DiscreteValueDO)it.next();
                                        valueDO.setCount(-1);
                                        valueDO.setPercent(-1);
                                    }
                                    rv = discVarDataDO;
                                }
                            }
                        } 
                        // rule is 'Any': read the values unless the metadata
                        // is set to 'None'
                        else if (!"None".equalsIgnoreCase(dpVar.getMetadata())) {
                            // With metadata None no query runs, and the empty default that follows
                            // is cached like any other result.
                            try {
                                MAIQService qService = new MAIQService(sid);
                                rv = qService.getVarDataDO(dpVar, dateType, subjectId);                            
                            }
                            catch (Exception e) {
                                // A failed read is logged rather than thrown; cacheResult is
                                // cleared so the empty default returned now is not cached and the
                                // next call tries again.
                                StringBuilder builder = new StringBuilder(512);
                                builder.append("Failed to obtain metadata for ")
                                    .append(dpVar.getId()).append(", ").append(dateType)
                                    .append(", ").append(subjectId);
                                Log log = getLog(sid);
                                log.error(builder.toString(), e);
                                cacheResult = false;
                            }
                        }
                    }
                }
                // Reached when vido is null, for a non-Boolean calculated item, with metadata
                // None, after a failed read, or when the query returned null.
                if (null == rv) {
                    // Not found, create a default (empty) value detailing it
                    // retrieval of values was not possible
                    rv = dpVar.isDiscrete() ? new DiscreteVarDataDO() 
                            : new IntervalVarDataDO();
                }
                
                // Runs on cached results too; data that already holds the needed blank items
                // passes through unchanged.
                if ((rv instanceof DiscreteVarDataDO)) {
                    // Make sure blank character values are represented by an
                    // empty ('Missing') item and a space item.
                    fixupBlankValues(sid, dpVar, (DiscreteVarDataDO)rv);
                }
                
                // Insert the data in the cache only if it is not a calculated item
                // and the values were read successfully
                if (cacheResult && (null == vido || !vido.isCalculatedItem())) {
                    // A result for a null vido is still cached; only calculated items and failed
                    // reads are excluded.
                    synchronized (this) {
                        _cachedData.put(key, rv);
                    }
                }
            }
        }
        catch (ApplicationException e) {
            throw e;
        }
        catch (Exception e) {
            // Application errors pass through as they are; anything else, such as the
            // IllegalArgumentException from MapKey, is wrapped.
            throw new ApplicationException(e);
        }
        finally {
            // Only the thread that registered the key removes it; waiters hold the first caller's
            // instance, which differs from their own key, so they leave the entry alone.
            if (null != key && key == syncObject) {
                synchronized (this) {
                    _activeDataReads.remove(key);
                }
            }
        }
        return rv;
    }
    
    /**
     * Looks the log up on every call, keyed by the caller's SID.
     */
    private static Log getLog(SID sid) {
        LoggingService ls = LoggingService.getInstance();
        String className = MAInformationMapDataCache.class.getName();
        return ls.getLog(sid, className); 
    }

    /**
     * Applies only to discrete Char variables that allow blank values. When the missing item
     * (needed unless metadata is None) or the space item is absent, the list is rebuilt as all
     * other values, then the missing item, then the space item, e.g. [A, B] becomes [A, B,
     * missing, space].
     */
    public static void fixupBlankValues(SID sid, DataPatternVar dpVar, 
        DiscreteVarDataDO data) throws ApplicationException
    {
        if (null == dpVar || null == data) {
            return;
        }
    
    	if (!dpVar.isDiscrete() || !dpVar.isAllowBlankValue() || 
                !"Char".equalsIgnoreCase(dpVar.getType())) 
        {
            return;
        }
           
        boolean needsMissing = !"None".equalsIgnoreCase(dpVar.getMetadata());
        DiscreteValueDO missingItem = null;
        DiscreteValueDO spaceItem = null;
        List<DiscreteValueDO> values = data.getValueList();
        
        // Find any empty values or spaces.
        if (null != values) {
        	for (DiscreteValueDO lineItem : values) {
        	    if ("".equals(lineItem.getValue())) {
        	        // This item can be used as the underlying 
                        // item of an 'Missing' value
        	        missingItem = lineItem;
        	    }
        	    else if (" ".equals(lineItem.getValue())) {
        	        // This item is the space value
        	        spaceItem = lineItem;
        	    }
        	}
        }
        
        // If every needed item already exists the list is left untouched, order included.
        if ((needsMissing && null == missingItem) || null == spaceItem) {
            List<DiscreteValueDO> lineItems = new ArrayList<DiscreteValueDO>();
            
            // Copy over all non-empty values & spaces, if any
            if (null != values) {
                for (DiscreteValueDO item: values) {
                    if (spaceItem == item || missingItem == item) {
                        // Existing blank items are taken out here and re-added at the end; in a
                        // rebuild with metadata None an existing empty-string item is dropped and
                        // not re-added.
                        continue;
                    }
                    lineItems.add(item);
                }
            }
            
            // Synthesized items get count 0 when metadata is Counts, otherwise -1, and percent 0
            // in both cases.
            long count = "Counts".equalsIgnoreCase(dpVar.getMetadata()) ? 0 : -1;
            if (needsMissing) {
                if (null == missingItem){
                    // Synthesize an actual missing value of the variable
                    missingItem = new DiscreteValueDO();
                    missingItem.setFormattedValue(CaseExpressionBuilder.getMissingFormattedValue());
                    missingItem.setValue("");
                    missingItem.setCount(count);
                    missingItem.setPercent(0);
                }
                lineItems.add(missingItem);
            }
        
            if (null == spaceItem) {
                // Synthesize the item for the space character 
                spaceItem = new DiscreteValueDO();
                spaceItem.setFormattedValue(CaseExpressionBuilder.getSpaceFormattedValue());
                spaceItem.setValue(" ");
                spaceItem.setCount(count);
                spaceItem.setPercent(0);
            }
            lineItems.add(spaceItem);
    
            data.setValueList(lineItems);
        }
    }
}
