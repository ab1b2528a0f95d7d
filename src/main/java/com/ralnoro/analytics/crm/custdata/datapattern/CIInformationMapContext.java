package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.datapattern.metadata.GenerationInformationMap;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.ci.services.common.util.ClassWrapUtilDJP;
import com.ralnoro.iquery.metadata.InvalidIDException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessItem;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessRule;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSource;
import com.ralnoro.iquery.metadata.business.DataSourceTable;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.physical.Table;
import com.ralnoro.iquery.metadata.physical.inmemory.InMemoryTable;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.aopalliance.aop.Advice;
import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

/**
 * Class providing some repeated-call optimization
 */
public class CIInformationMapContext implements PropertyChangeListener {
    /**
     * Held weakly so this context never keeps the map alive; once the map is collected, the
     * methods that read it return without doing anything.
     */
    private final WeakReference<InformationMap> _mapReference;
    /**
     * The URL of the information map; used to look up the MA information map when none is supplied.
     */
    private final String _infoMapURL;

    // These identify elements that were added to this context, in case the user wants
    // to get rid of them once the call is complete.
    private final Set<String> _itemsCreatedInContext = new HashSet<String>();
    private final Set<String> _rulesCreatedInContext = new HashSet<String>();
    private final Set<String> _sourcesCreatedInContext = new HashSet<String>();

    /**
     * Keyed by data source ID. Each value keeps the table that was in place before the override,
     * so the options can be restored later. At most one entry exists per table.
     */
    private final Map<String, SavedDataSource> _tablesWithChangedDSO = new ConcurrentHashMap<String, SavedDataSource>();

    /**
     * Keeps track of how many times this object has been used (through common code paths). Used (in conjunction with GlobalNumberTimesUsed)
     * by {@link #isStale()} to determine if the context should be discarded rather than re-used
     */
    private final AtomicLong _usedTimes = new AtomicLong(0);

    private final SID _sid;
    private Log _log = null;

    /**
     * Holds the replacement FilterVars per subject. It is keyed by:
     * 1) the subject ID
     * 2) the FilterVar's ID -- use getDPVar to look them up
     */
    Map<String, Map<String, DataPatternVar>> _localDPVar = new HashMap<String, Map<String, DataPatternVar>>();

    public CIInformationMapContext(SID sid, InformationMap myMap, String infoMapURL) {
        _mapReference = new WeakReference<InformationMap>(myMap);
        _infoMapURL = infoMapURL;
        _sid = sid;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Cleanup is handled elsewhere.
    }

    /**
     * Isolates non-selected items from the information map to support UI display. This information is transient and disappears with the context.
     * @param targetVarIDs the DataPattern Variable IDs that we want to remain unmodified in the information map.
     * @param filterVars the variables from the scores that are required
     * @throws ApplicationException
     */
    public void filterToSelectedItems(Set<String> targetVarIDs,
            List<DataPatternVar> filterVars) throws ApplicationException {
        filterToSelectedItems(targetVarIDs, filterVars, null);
    }

    /**
     * Isolates non-selected items from the information map to support UI display. This information is transient and disappears with the context.
     * @param targetVarIDs the DataPattern Variable IDs that we want to remain unmodified in the information map.
     * @param filterVars the variables from the scores that are required
     * @param maInfoMap the generation map to use, or null to look it up
     * @throws ApplicationException
     */
    public void filterToSelectedItems(Set<String> targetVarIDs,
            List<DataPatternVar> filterVars, GenerationInformationMap maInfoMap) throws ApplicationException {
        InformationMap infoMap = _mapReference.get();
        if (null == infoMap)
            return;

        // Clears replacements left by an earlier call before building new ones, so stale
        // replacement variables never mix with the new selection.
        cleanUpCreatedItems();

        setupScoreVariables(filterVars, targetVarIDs, maInfoMap);
    }

    /**
     * Remove items in the information map that were added for this context.
     */
    public void cleanUpCreatedItems() {
        InformationMap infoMap = getInformationMap();
        if (null == infoMap)
            return;

        // Sized from the replacement maps, because each data source found below owns at least one
        // replacement item.
        Set<DataSource> sourcesToRemove = new HashSet<DataSource>(2 * _localDPVar.size());
        try {
            for (String id : _itemsCreatedInContext) {
                BusinessItem item = infoMap.getBusinessItemByID(id);
                if (null != item)
                    infoMap.removeBusinessItem(item);
            }
        } catch (MetadataException e) {
            // Ignore
        }

        try {
            for (String id : _rulesCreatedInContext) {
                BusinessRule rule = infoMap.getBusinessRuleByID(id);
                if (null != rule)
                    infoMap.removeBusinessRule(rule);
            }
        } catch (MetadataException e) {
            // Ignore
        }

        try {
            for (String id : _sourcesCreatedInContext) {
                DataSource table = infoMap.getDataSourceByID(id);
                if (null != table)
                    infoMap.removeDataSource(table);
            }
        } catch (MetadataException e) {
            // Ignore
        }

        // Each replacement variable is stored under both its original ID and its new ID, so the
        // same item can be reached twice. The null check skips any item that is no longer found.
        try {
            for (Map.Entry<String, Map<String, DataPatternVar>> entry : _localDPVar.entrySet()) {
                if (null == entry.getValue())
                    continue;
                for (Map.Entry<String, DataPatternVar> createdItemEntry : entry.getValue().entrySet()) {
                    BusinessItem item = infoMap.getBusinessItemByID(createdItemEntry.getValue().getId());
                    if (null == item)
                        continue;

                    // The owning data source is removed after its items, once those items are
                    // gone.
                    if (item.getBusinessModel() instanceof DataSource)
                        sourcesToRemove.add((DataSource) item.getBusinessModel());

                    infoMap.removeBusinessItem(item);
                }

                for (DataSource source : sourcesToRemove)
                    infoMap.removeDataSource(source);
            }
        } catch (Exception e) {
            // Do nothing -- whatever could not be removed is left in place
        }

        // These must be cleared after the loops above, which read them.
        _itemsCreatedInContext.clear();
        _rulesCreatedInContext.clear();
        _sourcesCreatedInContext.clear();
        _localDPVar.clear();
    }

    public void setupScoreVariables(List<DataPatternVar> filterVars, Set<String> targetVarIDs) throws ApplicationException {
        setupScoreVariables(filterVars, targetVarIDs, null);
    }

    /**
     * Add the already-set up objects to the information map and set the scoring process up to use those objects. For tracking the additions, the method of adding them SHOULD munge the names of the
     * objects if there is a name conflict.
     * @param filterVars
     * @param targetVarIDs
     * @param maInfoMap the generation map to use, or null to look it up
     * @throws ApplicationException
     */
    public void setupScoreVariables(List<DataPatternVar> filterVars, Set<String> targetVarIDs, GenerationInformationMap maInfoMap) throws ApplicationException {
        // A null or empty list leaves the existing replacements untouched.
        if (null == filterVars || filterVars.isEmpty())
            return;

        // The generation map is found in this order: the argument, then the query context, then
        // the manager. The manager is only asked when a SID is present.
        if (null == maInfoMap) {
            maInfoMap = QueryContext.getGenerationMap();
        }
        if (null == maInfoMap && null != _sid) {
            maInfoMap = DataPatternManager.getInstance().getMAInformationMap(_sid, _infoMapURL);
        }

        if (null == maInfoMap)
            return;

        InformationMap infoMap = getInformationMap();

        if (null == infoMap) {
            // Basically, we're working from a cleaned up context
            return;
        }

        List<SubjectDO> subjects = maInfoMap.getSubjects();
        if (null == subjects || subjects.isEmpty()) {
            return;
        }
        // A null target set means every filter variable is accepted.
        boolean checkTargets = (null != targetVarIDs);

        // For Targeted (by subject) FilterVars, we create them once and copy them into the various FilterVar Map objects
        Map<String, DataPatternVar> targetedSubjectVars = new HashMap<String, DataPatternVar>();

        for (SubjectDO sdo : subjects) {
            Map<String, DataPatternVar> replVars = new HashMap<String, DataPatternVar>();
            Map<String, String> itemReplacements = new HashMap<String, String>();
            List<DataPatternVar> subjectVars = maInfoMap.getOutputVariableList(sdo.getId());
            // Peer variables handled through a shared data pattern are recorded here, so a later
            // entry for the same peer is not built twice for this subject.
            Set<String> handledVars = new HashSet<String>(2 * filterVars.size());
            Map<DataPatternVar, DataItem> targets = new HashMap<DataPatternVar, DataItem>(2 * filterVars.size());

            for (DataPatternVar entry : filterVars) {
                // Do the fast eliminators - mostly independent variables first...
                if (null == entry) {
                    continue;
                }
                if (checkTargets && !targetVarIDs.contains(entry.getId())) {
                    continue;
                }
                if (!entry.isFilterItem()) {
                    continue;
                }
                if (entry.getVarUsedWithFilter() == null && entry.getDPFilterUsedWithVar() == null) {
                    continue;
                }
                if (handledVars.contains(entry.getId())) {
                    continue;
                }
                // A variable targeted at another subject is skipped. Untargeted variables apply to
                // every subject.
                if (entry.getSubjectUsedWithFilter() != null && !sdo.getId().equals(entry.getSubjectUsedWithFilter())) {
                    continue;
                }
                // A null valid-subject list excludes the variable from every subject.
                if (null == entry.getVarInfoDO().getValidSubjects() || !entry.getVarInfoDO().getValidSubjects().contains(sdo.getId())) {
                    // Not applicable to this subject
                    continue;
                }

                // Reset for each entry, so the replacement lookups below see only this entry's
                // results.
                itemReplacements.clear();
                targets.clear();
                // Without a data pattern filter, the entry's own ID names the filter item to wrap.
                if (null == entry.getDPFilterUsedWithVar()) {
                    // Independent variable item
                    // Find the DataItem and add it to the control map...
                    FilterItem fItem = IQueryUtil.getFilterItemByName(infoMap, entry.getId(), true);
                    if (null == fItem) {
                        continue;
                    }
                    DataItem dItem = IQueryUtil.getDataItemByIdOrName(infoMap, entry.getVarUsedWithFilter());
                    if (null == dItem) {
                        continue;
                    }
                    targets.put(entry, dItem);

                    itemReplacements.putAll(IQueryUtil.buildWrappedFilterItem(infoMap, subjectVars, fItem, targets));
                    DataPatternVar newVar = null;
                    try {
                        // The clone stands for the wrapped item, so it is no longer a filter item
                        // and has no linked variable.
                        newVar = entry.clone();
                        newVar.setIsFilterItem(false);
                        newVar.setVarUsedWithFilter(null);
                    } catch (CloneNotSupportedException e) {
                        throw new CodingException(e);
                    }
                    if (null != newVar) {
                        // Skipped when the wrap returned no mapping for this ID.
                        String newId = itemReplacements.get(entry.getId());
                        if (null == newId) {
                            continue;
                        }
                        newVar.setId(newId);
                        if (entry.getSubjectUsedWithFilter() != null) {
                            // Stored under both IDs, so that getDPVar and getReplacementID resolve
                            // either the original or the new ID. Targeted variables are held back
                            // and added to every subject after the loop.
                            targetedSubjectVars.put(entry.getId(), newVar);
                            targetedSubjectVars.put(newVar.getId(), newVar);
                        } else {
                            replVars.put(entry.getId(), newVar);
                            replVars.put(newVar.getId(), newVar);
                        }
                    }
                } else {
                    // In this case, the DataPatternVar is not directly usable, and the simplest solution is to clone it and change the ID
                    FilterItem fItem = IQueryUtil.getFilterItemByName(infoMap, entry.getDPFilterUsedWithVar().getId(), true);
                    if (null == fItem) {
                        continue;
                    }
                    // Find all peer variables:
                    List<DataPatternVar> peerDataPatterns = entry.getDataPattern().getChildren();
                    if (null == peerDataPatterns) {
                        continue;
                    }

                    for (DataPatternVar var : peerDataPatterns) {
                        if (null == var) {
                            continue;
                        }
                        if (checkTargets && !targetVarIDs.contains(var.getId())) {
                            continue;
                        }
                        // The peer is marked handled even when its data item is missing, so it is
                        // not retried for this subject.
                        handledVars.add(var.getId());
                        DataItem dItem = IQueryUtil.getDataItemByName(infoMap, var.getVarUsedWithFilter(), true);
                        if (null == dItem) {
                            getLog().warn("No DataItem found for the ID: " + var.getVarUsedWithFilter() + " when setting up FilterVar " + var.toString());
                            continue;
                        }
                        targets.put(var, dItem);
                    }
                    itemReplacements.putAll(IQueryUtil.buildWrappedFilterItem(infoMap, subjectVars, fItem, targets));
                    for (DataPatternVar var : targets.keySet()) {
                        String newId = itemReplacements.get(var.getId());
                        // Peers that the wrap did not replace keep using their original variable.
                        if (null == newId)
                            continue;
                        try {
                            DataPatternVar newVar = var.clone();
                            newVar.setId(newId);
                            if (var.getSubjectUsedWithFilter() != null) {
                                targetedSubjectVars.put(var.getId(), newVar);
                                targetedSubjectVars.put(newVar.getId(), newVar);
                            } else {
                                replVars.put(var.getId(), newVar);
                                replVars.put(newVar.getId(), newVar);
                            }
                        } catch (CloneNotSupportedException e) {
                            throw new CodingException(e);
                        }
                    }
                }
            } // end of for (DataPatternVar entry : filterVars)

            // Now store the collected stuff
            _localDPVar.put(sdo.getId(), replVars);
        }
        // Targeted replacements go into every subject's map, and they overwrite entries with the
        // same key. Each subject already has a map from the loop above, so the lookup is never
        // null.
        if (!targetedSubjectVars.isEmpty()) {
            for (SubjectDO sdo : subjects) {
                Map<String, DataPatternVar> replVars = _localDPVar.get(sdo.getId());
                replVars.putAll(targetedSubjectVars);
            }
        }
    }

    private InformationMap getInformationMap() {
        return _mapReference.get();
    }

    /**
     * Hides all the complexity of getting a DPV through the Context or the DataPatternManager
     * @param sid
     * @param subjectID
     * @param id
     * @return the variable from the context, or else from the DataPatternManager
     * @throws ApplicationException
     */
    public DataPatternVar getDPVar(SID sid, String subjectID, String id) throws ApplicationException {
        DataPatternVar rv = null;
        // Replacements made in this context take precedence over the manager's variables.
        Map<String, DataPatternVar> byId = _localDPVar.get(subjectID);
        if (null != byId) {
            rv = byId.get(id);
        }
        if (null == rv) {
            // Not in the context -- fall back to the DataPatternManager
            rv = DataPatternManager.getInstance().getDataPatternVar(sid, id);
        }
        return rv;
    }

    /**
     * Almost identical to getDPVar, but for the item's ID
     * @param sid
     * @param subjectID
     * @param id
     * @return the replacement ID, or null if the ID is currently unknown in the context
     * @throws ApplicationException
     */
    public String getReplacementID(SID sid, String subjectID, String id) throws ApplicationException {
        // Example: after setup maps "v1" to a clone with ID "v1_x", both "v1" and "v1_x" return
        // "v1_x". An unknown subject or ID returns null without asking the manager.
        Map<String, DataPatternVar> byId = _localDPVar.get(subjectID);
        if (null != byId) {
            DataPatternVar var = byId.get(id);
            if (null != var) {
                return var.getId();
            }
        }
        return null;
    }

    /**
     * Synchronized so that concurrent first calls create only one log.
     */
    private synchronized Log getLog() {
        if (_log == null) {
            LoggingService ls = LoggingService.getInstance();
            String className = this.getClass().getName();
            _log = ls.getLog(_sid, className);
        }
        return _log;
    }

    /**
     * Finds the context registered as a listener on the root of the given model.
     * @param businessModel  the model to look up the context for
     * @return the context associated with the root model, or null if there is none
     */
    public static CIInformationMapContext getContext(BusinessModel businessModel) {
        // The context is registered on the root model, so a call for any nested model walks up to
        // the root first.
        if (null == businessModel)
            return null;
        BusinessModel rootModel = businessModel;
        while (rootModel.getParentBusinessModel() != null) {
            rootModel = rootModel.getParentBusinessModel();
        }
        // Locks the root while scanning, so the listener list is read under the same lock as other
        // code that synchronizes on the model. The first matching listener is returned.
        synchronized (rootModel) {
            List<PropertyChangeListener> listeners = rootModel.getListeners();
            if (null != listeners) {
                for (PropertyChangeListener l : listeners) {
                    if (l instanceof CIInformationMapContext) {
                        return (CIInformationMapContext) l;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Records the item as created in the context.
     * 
     * @param infoMap  the model used to find the context if none is given
     * @param item  the item to add to the context, if not null
     * @param context  the context to add the item to, if not null. If null, the context is obtained from the model.
     * @return  the context for the model
     * @throws ApplicationException 
     */
    public static CIInformationMapContext addItemToContext(BusinessModel infoMap, BusinessItem item, CIInformationMapContext context) throws ApplicationException {
        // A null item returns the given context unchanged, even when that context is null, and
        // does not look anything up.
        if (null == item)
            return context;

        if (null == context) {
            context = getContext(infoMap);
        }

        // Recording requires a context. Without one, this is treated as a coding error rather than
        // silently ignored.
        if (null == context) {
            throw new CodingException("Context not initialized when trying to addItemToContext!");
        }

        try {
            context._itemsCreatedInContext.add(item.getID());
        } catch (InvalidIDException e) {
            throw new ApplicationException(e);
        }

        return context;
    }

    /**
     * Records the rule as created in the context.
     * @param infoMap
     * @param rule
     * @param context
     * @return the context the rule was added to
     * @throws ApplicationException 
     */
    public static CIInformationMapContext addRuleToContext(BusinessModel infoMap, BusinessRule rule, CIInformationMapContext context) throws ApplicationException {
        if (null == rule)
            return context;

        if (null == context) {
            context = getContext(infoMap);
        }

        if (null == context) {
            throw new CodingException("Context not initialized when trying to addRuleToContext!");
        }

        try {
            context._rulesCreatedInContext.add(rule.getID());
        } catch (InvalidIDException e) {
            throw new ApplicationException(e);
        }

        return context;
    }

    /**
     * Records the data source as created in the context.
     * @param infoMap
     * @param source
     * @param context
     * @return the context the data source was added to
     * @throws ApplicationException 
     */
    public static CIInformationMapContext addDataSourceToContext(BusinessModel infoMap, DataSource source, CIInformationMapContext context) throws ApplicationException {
        if (null == source)
            return context;

        if (null == context) {
            context = getContext(infoMap);
        }

        if (null == context) {
            throw new CodingException("Context not initialized when trying to addDataSourceToContext!");
        }

        try {
            context._sourcesCreatedInContext.add(source.getID());
        } catch (InvalidIDException e) {
            throw new ApplicationException(e);
        }

        return context;
    }

    /**
     * Increments the times that this context has been used.
     * 
     * @return  the number of times this context has been used
     */
    public long incrementTimesUsed() {
        return _usedTimes.incrementAndGet();
    }

    /**
     * Indicates if this context has been used at least as often as the global setting (if the global
     * setting is defined)
     */
    public boolean isStale() {
        // Read again on every call, so a change to the property takes effect for existing
        // contexts.
        long globalTimesReused = getGlobalNumberTimesUsed();

        // Example: with a limit of 5, the context is stale after the fifth increment. A limit of 0
        // or -1 means it is never stale.
        return (globalTimesReused < 1) ? false : (_usedTimes.get() >= globalTimesReused);
    }

    /**
     * Gets the global (runtime) number of times to use this context before it is discarded.
     * 
     * If sas.ci.imap.cache.use.limit is set to an integer greater than 0, that integer is the number of times to use the context before it is discarded.
     * If sas.ci.imap.cache.use.limit is 0 or less, the context is used indefinitely.
     * If sas.ci.imap.cache.use.limit is undefined, the context is used indefinitely.
     * 
     * @return  the number of times to use a context before it is discarded.
     */
    public static long getGlobalNumberTimesUsed() {
        try {
            // A missing or unreadable property falls back to -1, which means unlimited use.
            return ControlProperties.getLongProperty("sas.ci.imap.cache.use.limit", -1);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Overrides the dataset options of the given table. A previous override of the same table
     * is restored first, and the table is remembered so its options can be restored later.
     * 
     * @param dataSource
     * @param dataSetOptions
     * @return always false
     * @throws ApplicationException
     */
    public boolean setTableDataSetOptions(DataSourceTable dataSource, String dataSetOptions) throws ApplicationException {
        // A null source records nothing and changes nothing.
        if (null == dataSource)
            return false;

        try {
            if (null == dataSetOptions)
                dataSetOptions = "";

            Table originalTable = dataSource.getTable();
            // The current table is captured before any replacement below, so it can be put back
            // later.
            SavedDataSource sds = new SavedDataSource(dataSource, originalTable);

            // first time making a change?
            String id = dataSource.getID();
            // The earlier override is restored and removed before the new one is saved, so only
            // the latest saved state is kept for this ID.
            if (_tablesWithChangedDSO.containsKey(id)) {
                // already changed here, restore the earlier change first
                try {
                    _tablesWithChangedDSO.remove(id).restoreDataSetOptions();
                } catch (ApplicationException e) {
                    // May already have been removed and restored
                }
                originalTable = dataSource.getTable();
                sds = new SavedDataSource(dataSource, originalTable);
            }
            _tablesWithChangedDSO.put(id, sds);

            // In-memory tables take the options directly. Other tables are wrapped, and the proxy
            // reports the overriding options.
            if (originalTable instanceof InMemoryTable) {
                InMemoryTable imt =  ((InMemoryTable) originalTable);
                imt.setDataSetOptionsAsString(dataSetOptions);
            } else {
                // The proxy delegates every call except getDataSetOptionsAsString to the original
                // table.
                Table jaProxy = ClassWrapUtilDJP.setAdvisors(originalTable, new Advice[] { new OverrideDSOAdvice(dataSetOptions) });

                // Switch it to the custom advised table
                dataSource.replaceResource(originalTable, jaProxy, dataSource.getBusinessModel(), false);
            }

            return false;
        } catch (MetadataException e) {
            throw new ApplicationException(e);
        }
    }

    /**
     * Intercepts by method name only, so every method with that name returns the override,
     * whatever its arguments.
     */
    private static class OverrideDSOAdvice implements MethodInterceptor {
        // The dataset options to report
        private final String dso;

        public OverrideDSOAdvice(String dso) {
            if (null == dso)
                dso = "";
            this.dso = dso;
        }

        public Object invoke(MethodInvocation invocation) throws Throwable {
            try {
                // make sure we are only over riding for the method getDataSetOptionsAsString
                if ("getDataSetOptionsAsString".equals(invocation.getMethod().getName())) {
                    return this.dso;
                } else {
                    // for all our other method calls we just return the result of calling the target object.
                    return invocation.proceed();
                }
            } catch (InvocationTargetException e) {
                // Rethrows the target's own exception instead of the reflective wrapper, so
                // callers see the same exception type as an unwrapped table.
                throw e.getCause() == null ? e : e.getCause();
            }
        }

    }

    /**
     * Records one override so it can be undone: the data source and the table it held before the
     * override.
     */
    private static class SavedDataSource {
        private final DataSourceTable dataSource;
        private final Table originalTable;

        public SavedDataSource(DataSourceTable dataSource, Table originalTable) {
            this.dataSource = dataSource;
            this.originalTable = originalTable;
        }

        /**
         * Puts the original table (or empty in-memory options) back on the data source.
         * @throws ApplicationException
         */
        public void restoreDataSetOptions() throws ApplicationException {
            // In-memory options are reset to empty, not to their earlier value. Other tables have
            // whatever table is current swapped back to the saved original.
            try {
                if (originalTable instanceof InMemoryTable) {
                    InMemoryTable imt =  ((InMemoryTable) originalTable);
                    imt.setDataSetOptionsAsString("");
                } else {
                    dataSource.replaceResource(dataSource.getTable(), originalTable, dataSource.getBusinessModel(), false);
                }
            } catch (MetadataException e) {
                throw new ApplicationException(e);
            }
        }
    }

    /**
     * Entries are only removed when the same table is overridden again, so this stays true after
     * the first override.
     */
    public boolean hasAppliedDataSetOptions() {
        return !_tablesWithChangedDSO.isEmpty();
    }

}
