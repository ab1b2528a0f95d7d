/*
 * Keeps, per data item of a business query, the set of totaling types whose totals are disabled,
 * and stores that state in the query as business groups of type TOTALS_DISABLED. Each group's note
 * is a totaling type's total type and its items are the affected data items. An instance loads the
 * effective mapping from the query and its parent queries, records edits from disable, enable,
 * clear, remove, totalingType and persistGroups, applies them all in build and then reloads. The
 * static enable, disable and clear methods that take data items, and removeTotaling, edit one
 * fetched active group list, then add created groups to the business model and write the list back
 * only when a group was inserted or detached. Three tri-state helpers turn a requested totaling
 * type into the stored types SUBTOTAL, AXISTOTAL and TOTAL_NONE, where TOTAL_NONE marks an item
 * whose inherited disablings are dropped at this level.
 */
package com.ralnoro.iquery.builder;

import com.ralnoro.iquery.Builder;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessGroup;
import com.ralnoro.iquery.metadata.business.BusinessGroup.Type;
import com.ralnoro.iquery.metadata.business.BusinessModelObject;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.BusinessQueryProperty;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemReference;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.TotalingType;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * A builder that provides convenient methods to set/get totals to be disabled
 * for data items in a business query.  The mapping between the relevant data
 * items and the totaling types is accumulated and stored at the appropriate
 * level when build() is called.
 */
public class DisabledTotalsBuilder implements Builder<Map<DataItem, Set<TotalingType>>> {
    private static final Logger _logger = Logger.getLogger(DisabledTotalsBuilder.class);
    private BusinessQuery _businessQuery;
    /**
     * _remove is set by remove() and cleared by build or by any edit that changes the mapping;
     * _dirty marks edits not yet written and is reset only by load.
     */
    private boolean _remove = false, _dirty = false;
    /**
     * Null means no pending change, so build leaves the stored PERSIST_GROUPINGS property as it
     * is.
     */
    private Boolean _persistGroups = null;
    /**
     * Working copy of disabled types per item, loaded with inherited parent entries. A key whose
     * set is empty still makes build strip that item from the stored groups.
     */
    Map<DataItem, Set<TotalingType>> _currentMapping = new LinkedHashMap<DataItem, Set<TotalingType>>();

    /**
     * Pending query-wide totaling types per role; null means build does not touch that role.
     */
    private TotalingType _queryTotalingTypeRow = null, _queryTotalingTypeColumn = null;

    /**
     * Loads the mapping at once, so a new builder starts with _dirty false and isBuilt returns
     * true.
     */
    DisabledTotalsBuilder(BusinessQuery businessQuery) {
        _businessQuery = businessQuery;
        load(_businessQuery);
    }

    public BusinessQuery getBusinessQuery() {
        return _businessQuery;
    }

    /**
     * True after construction, load or build, and false after any disable, enable or clear that
     * changed the working mapping; remove() alone does not change it.
     */
    public boolean isBuilt() {
        return !_dirty;
    }

    /**
     * True from remove() until the next build or the next edit that changes the mapping.
     */
    public boolean isRemovePending() {
        return _remove;
    }

    /**
     * Writes pending settings in a fixed order: the persist-groups property, the column and then
     * the row totaling type, then the totals themselves. Unless a remove is pending, every key of
     * the working mapping is first stripped from the SUBTOTAL, AXISTOTAL and TOTAL_NONE groups and
     * then disabled again from its set, so each item's stored memberships are rebuilt from the
     * mapping. The mapping is then reloaded, and the builder's own map instance, not a copy, is
     * returned.
     */
    public Map<DataItem, Set<TotalingType>> build() throws MetadataException {
        if (_persistGroups != null)
            persistGroups(_businessQuery, _persistGroups.booleanValue());
        if (_queryTotalingTypeColumn != null)
            setQueryTotaling(_businessQuery, _queryTotalingTypeColumn, Role.COLUMN);
        if (_queryTotalingTypeRow != null)
            setQueryTotaling(_businessQuery, _queryTotalingTypeRow, Role.ROW);
        // removeTotaling drops the query's disabled-total groups instead of editing memberships;
        // remove() has already emptied the working mapping.
        if (_remove) {
            if (_logger.isDebugEnabled())
                _logger.debug("Build removing totals for query " + _businessQuery);
            removeTotaling(_businessQuery);
            _remove = false;  // reset
        }
        else {
            Set<DataItem> keySet = _currentMapping.keySet();
            if (_logger.isDebugEnabled())
                _logger.debug("Clear all current disabling totals for query " + _businessQuery + ", items=" + keySet);
            DataItem[] keys = keySet.toArray(new DataItem[keySet.size()]);
            // A null totaling type is handled like ALLTOTAL by the tri-state helpers, so each key
            // is removed from the SUBTOTAL, AXISTOTAL and TOTAL_NONE groups, creating local groups
            // where the query's model has none.
            clearTotaling(_businessQuery, null, keys);
            if (_logger.isDebugEnabled())
                _logger.debug("Build disabling totals for query " + _businessQuery + ", mapping=" + _currentMapping);
            // load reads parent queries too, so keys can include items disabled only in a parent,
            // and they are written here into this query's groups. Within one set, SUBTOTAL,
            // AXISTOTAL, GRANDTOTAL or ALLTOTAL remove the item from the TOTAL_NONE group while
            // TOTAL_NONE adds it, so the set's iteration order decides that group when both kinds
            // appear.
            disableByDataItem(_businessQuery, _currentMapping);
        }
        // Reloading clears _dirty and replaces the edits with what the query now stores, inherited
        // entries included.
        load(_businessQuery);
        return _currentMapping;
    }

    /**
     * Rebuilds the working mapping recursively from the given query and its parents and clears
     * _dirty. _businessQuery is not replaced, so passing another query makes the builder hold that
     * query's mapping while build still writes to its own query.
     */
    public void load(BusinessQuery businessQuery) {
        LinkedHashMap<DataItem, Set<TotalingType>> disabledTotalingsByItem = new LinkedHashMap<DataItem, Set<TotalingType>>();
        buildMappingByItem(disabledTotalingsByItem, businessQuery, true);
        Map<DataItem, Set<TotalingType>> byDataItems = disabledTotalingsByItem;
        // The field is cleared and refilled rather than reassigned, so a map returned earlier by
        // build shows the new contents.
        _currentMapping.clear();
        _currentMapping.putAll(byDataItems);
        _dirty = false;
    }

    /**
     * With pending edits this returns a copy of the working mapping, which leaves out items whose
     * set is empty, e.g. {A=[], B=[SUBTOTAL]} gives {B=[SUBTOTAL]}. Otherwise it reads the query
     * again. Either way the caller gets new sets that are not shared with the builder.
     */
    public Map<DataItem, Set<TotalingType>> getByDataItems() {
        Map<DataItem, Set<TotalingType>> mapping;
        if (_dirty)
            mapping = deepCopy(_currentMapping);
        else
            mapping = getDisabledTotalingByItem(_businessQuery, true);
        return mapping;
    }

    /**
     * Inverts the same data to map each stored type to its items; an item with an empty set
     * appears under no type. Without pending edits the query is read again through getByDataItems.
     */
    public Map<TotalingType, Set<DataItem>> getByTotalingTypes() {
        Map<TotalingType, Set<DataItem>> mapping;
        if (_dirty)
            mapping = rotate(_currentMapping);
        else
            mapping = rotate(getByDataItems());
        return mapping;
    }

    /**
     * Matches the exact stored type without the grouping that isDisabled applies. Asking for
     * ALLTOTAL or GRANDTOTAL finds no item when the mapping holds only the expanded SUBTOTAL and
     * AXISTOTAL entries.
     */
    public Set<DataItem> getDisabledItemsForType(TotalingType totalingType) {
        Map<DataItem, Set<TotalingType>> mapping = getByDataItems();
        Set<DataItem> dataItemsMatched = new LinkedHashSet<DataItem>();
        for (Entry<DataItem, Set<TotalingType>> entry : mapping.entrySet()) {
            DataItem dataItem = entry.getKey();
            Set<TotalingType> totalingTypes = entry.getValue();
            if (totalingTypes.contains(totalingType))
                dataItemsMatched.add(dataItem);
        }
        return dataItemsMatched;
    }

    /**
     * Returns a new set, empty when the item has no entry.
     */
    public Set<TotalingType> getDisabledTypesForItem(DataItem dataItem) {
        Map<DataItem, Set<TotalingType>> mapping = getByDataItems();
        Set<TotalingType> totalingTypesMatched = new LinkedHashSet<TotalingType>();
        Set<TotalingType> totalingTypes = mapping.get(dataItem);
        if (totalingTypes != null)
            totalingTypesMatched.addAll(totalingTypes);
        return totalingTypesMatched;
    }

    /**
     * Records a query-wide totaling type for a role, which build applies later. Null is stored as
     * TOTAL_NONE, a role other than ROW or COLUMN is ignored, role must not be null, and the call
     * does not mark the builder dirty.
     */
    public DisabledTotalsBuilder totalingType(TotalingType totalingType, Role role) {
        if (totalingType == null)
            totalingType = TotalingType.TOTAL_NONE;
        if (role.equals(Role.ROW))
            _queryTotalingTypeRow = totalingType;
        else if (role.equals(Role.COLUMN))
            _queryTotalingTypeColumn = totalingType;
        return this;
    }

    /**
     * Writes to the query at once, unlike the instance method totalingType.
     */
    public static void setQueryTotaling(BusinessQuery businessQuery, TotalingType totalingType, Role role) throws MetadataException {
        businessQuery.setTotalingType(totalingType, role);
    }

    /**
     * Only stores the value; build writes it to the query's PERSIST_GROUPINGS property.
     */
    public DisabledTotalsBuilder persistGroups(boolean enable) {
        _persistGroups = enable;
        return this;
    }

    /**
     * Prefers the pending value and falls back to the property stored on the query.
     */
    public boolean isPersistGroups() {
        boolean isPersistGroups;
        if (_persistGroups == null)
            isPersistGroups = _businessQuery.getQueryProperty(BusinessQueryProperty.PERSIST_GROUPINGS);
        else
            isPersistGroups = _persistGroups.booleanValue();
        return isPersistGroups;
    }

    public static void persistGroups(BusinessQuery businessQuery, boolean persistGroups) throws MetadataException {
        // Writes the property straight to the query, with no pending state.
        businessQuery.setQueryProperty(BusinessQueryProperty.PERSIST_GROUPINGS, persistGroups);
    }
    
    public static boolean isPersistGroups(BusinessQuery businessQuery) {
        return businessQuery.getQueryProperty(BusinessQueryProperty.PERSIST_GROUPINGS);
    }

    /**
     * Expands totalingType through set with overrideParent null. ALLTOTAL adds SUBTOTAL and
     * AXISTOTAL to each item's set, GRANDTOTAL adds AXISTOTAL, and TOTAL_NONE is added only when
     * TOTAL_NONE itself is given; existing TOTAL_NONE entries are otherwise left alone.
     */
    public DisabledTotalsBuilder disable(TotalingType totalingType, DataItem... dataItems) throws MetadataException {
        boolean dirty = false;
        for (DataItem dataItem : dataItems) {
            dirty |= disable(_currentMapping, dataItem, totalingType);
        }
        if (dirty) {
            // An edit after remove() cancels it, so build rewrites memberships from the mapping
            // instead of dropping the groups.
            _remove = false;
            _dirty = true;
        }
        return this;
    }

    /**
     * Same as the other disable, but for one item and several types, applied in the given order.
     */
    public DisabledTotalsBuilder disable(DataItem dataItem, TotalingType... totalingTypes) {
        boolean dirty = false;
        for (TotalingType totalingType : totalingTypes) {
            dirty |= disable(_currentMapping, dataItem, totalingType);
        }
        if (dirty) {
            _remove = false;
            _dirty = true;
        }
        return this;
    }

    /**
     * Puts an empty set in place for a new item and then applies the expansion. The result is true
     * when the item was new or the type maps to any stored type, not only when the set's contents
     * changed.
     */
    private static boolean disable(Map<DataItem, Set<TotalingType>> mapping, DataItem dataItem, TotalingType totalingType) {
        boolean dirty = false;
        Set<TotalingType> values = mapping.get(dataItem);
        if (values == null) {
            values = new LinkedHashSet<TotalingType>();
            mapping.put(dataItem, values);
            dirty = true;
        }
        dirty |= set(totalingType, values, null, true);
        return dirty;
    }

    /**
     * Writes a disable to the query's groups. For ALLTOTAL, null, AXISTOTAL, GRANDTOTAL and
     * SUBTOTAL, overrideParent false takes the item out of the TOTAL_NONE group; for TOTAL_NONE,
     * disableTotal true adds it there.
     */
    private static boolean disable(BusinessQuery businessQuery, DataItem dataItem, TotalingType totalingType, List<BusinessGroup> activeGroups, ArrayList<BusinessGroup> newGroups) throws MetadataException {
        return set(businessQuery, dataItem, totalingType, false, true, activeGroups, newGroups);
    }

    /**
     * Collects all edits against one fetched active group list, adds the groups created along the
     * way to the business model, and writes the list back only if a group was inserted into it.
     * The other static enable, disable and clear methods taking data items follow the same steps.
     */
    public static void disableTotaling(BusinessQuery businessQuery, TotalingType totalingType, DataItem... dataItems) throws MetadataException {
        ArrayList<BusinessGroup> newGroups = new ArrayList<BusinessGroup>();
        boolean setActiveGroups = false;
        // The helpers edit this list in place, and it is later passed to setGroups.
        List<BusinessGroup> activeGroups = get(businessQuery);
        for (DataItem dataItem : dataItems) {
            setActiveGroups |= disable(businessQuery, dataItem, totalingType, activeGroups, newGroups);
        }
        if (newGroups.size() > 0) {
            for (BusinessGroup businessGroup : newGroups) {
                add(businessQuery, businessGroup);
            }
        }
        // Rewriting the list is needed only when a local group was inserted; membership changes on
        // existing groups are made through setItems.
        if (setActiveGroups)
            set(businessQuery, activeGroups);
    }

    /**
     * Applies every type of every entry in map order. Within each set, the TOTAL_NONE group is
     * decided by whichever of TOTAL_NONE and the other handled types comes last.
     */
    public static void disableByDataItem(BusinessQuery businessQuery, Map<DataItem, Set<TotalingType>> mapping) throws MetadataException {
        ArrayList<BusinessGroup> newGroups = new ArrayList<BusinessGroup>();
        boolean setActiveGroups = false;
        List<BusinessGroup> activeGroups = get(businessQuery);
        for (Entry<DataItem, Set<TotalingType>> entry : mapping.entrySet()) {
            DataItem dataItem = entry.getKey();
            Set<TotalingType> totalingTypes = entry.getValue();
            for (TotalingType totalingType : totalingTypes) {
                setActiveGroups |= disable(businessQuery, dataItem, totalingType, activeGroups, newGroups);
            }
        }
        if (newGroups.size() > 0) {
            for (BusinessGroup businessGroup : newGroups) {
                add(businessQuery, businessGroup);
            }
        }
        if (setActiveGroups)
            set(businessQuery, activeGroups);
    }

    /**
     * Enabling in the working mapping passes overrideParent true. enable(ALLTOTAL) removes
     * SUBTOTAL and AXISTOTAL and adds TOTAL_NONE, so the item drops what its parent disables,
     * while enable(TOTAL_NONE) only removes TOTAL_NONE.
     */
    public DisabledTotalsBuilder enable(TotalingType totalingType, DataItem... dataItems) throws MetadataException {
        boolean dirty = false;
        for (DataItem dataItem : dataItems) {
            dirty |= enable(_currentMapping, dataItem, totalingType);
        }
        if (dirty) {
            _remove = false;
            _dirty = true;
        }
        return this;
    }

    /**
     * Same as the other enable, for one item and several types.
     */
    public DisabledTotalsBuilder enable(DataItem dataItem, TotalingType... totalingTypes) {
        boolean dirty = false;
        for (TotalingType totalingType : totalingTypes) {
            dirty |= enable(_currentMapping, dataItem, totalingType);
        }
        if (dirty) {
            _remove = false;
            _dirty = true;
        }
        return this;
    }

    /**
     * Like its disable counterpart, it creates a set for an item that had no entry, so build
     * always processes that item afterwards.
     */
    private static boolean enable(Map<DataItem, Set<TotalingType>> mapping, DataItem dataItem, TotalingType totalingType) {
        boolean dirty = false;
        Set<TotalingType> values = mapping.get(dataItem);
        if (values == null) {
            values = new LinkedHashSet<TotalingType>();
            mapping.put(dataItem, values);
            dirty = true;
        }
        dirty |= set(totalingType, values, true, false);
        return dirty;
    }

    /**
     * In the query's groups, enabling removes the item from the SUBTOTAL or AXISTOTAL group and
     * adds it to the TOTAL_NONE group for every handled type except TOTAL_NONE, whose enable
     * removes it from that group.
     */
    private static boolean enable(BusinessQuery businessQuery, DataItem dataItem, TotalingType totalingType, List<BusinessGroup> activeGroups, ArrayList<BusinessGroup> newGroups) throws MetadataException {
        return set(businessQuery, dataItem, totalingType, true, false, activeGroups, newGroups);
    }

    /**
     * Same steps as disableTotaling, using the enable expansion.
     */
    public static void enableTotaling(BusinessQuery businessQuery, TotalingType totalingType, DataItem... dataItems) throws MetadataException {
        ArrayList<BusinessGroup> newGroups = new ArrayList<BusinessGroup>();
        boolean setActiveGroups = false;
        List<BusinessGroup> activeGroups = get(businessQuery);
        for (DataItem dataItem : dataItems) {
            setActiveGroups |= enable(businessQuery, dataItem, totalingType, activeGroups, newGroups);
        }
        if (newGroups.size() > 0) {
            for (BusinessGroup businessGroup : newGroups) {
                add(businessQuery, businessGroup);
            }
        }
        if (setActiveGroups)
            set(businessQuery, activeGroups);
    }

    /**
     * Enables each type of each entry in the query's groups, in map order.
     */
    public static void enableByDataItem(BusinessQuery businessQuery, Map<DataItem, Set<TotalingType>> mapping) throws MetadataException {
        ArrayList<BusinessGroup> newGroups = new ArrayList<BusinessGroup>();
        boolean setActiveGroups = false;
        List<BusinessGroup> activeGroups = get(businessQuery);
        for (Entry<DataItem, Set<TotalingType>> entry : mapping.entrySet()) {
            DataItem dataItem = entry.getKey();
            Set<TotalingType> totalingTypes = entry.getValue();
            for (TotalingType totalingType : totalingTypes) {
                setActiveGroups |= enable(businessQuery, dataItem, totalingType, activeGroups, newGroups);
            }
        }
        if (newGroups.size() > 0) {
            for (BusinessGroup businessGroup : newGroups) {
                add(businessQuery, businessGroup);
            }
        }
        if (setActiveGroups)
            set(businessQuery, activeGroups);
    }

    /**
     * Clears each type from every entry, removing its expanded types and TOTAL_NONE. A null
     * element empties the whole mapping, which then leaves no keys for build to strip from the
     * stored groups.
     */
    public DisabledTotalsBuilder clear(TotalingType... totalingTypes) {
        boolean dirty = false;
        for (TotalingType totalingType : totalingTypes) {
            dirty |= clear(_currentMapping, null, totalingType);
        }
        if (dirty) {
            _remove = false;
            _dirty = true;
        }
        return this;
    }

    /**
     * Empties each item's set but keeps the key, so build removes that item from the stored groups
     * and writes nothing back for it. A null element empties the whole mapping, and an item
     * without an entry is skipped.
     */
    public DisabledTotalsBuilder clear(DataItem... dataItems) {
        boolean dirty = false;
        for (DataItem dataItem : dataItems) {
            dirty |= clear(_currentMapping, dataItem, null);
        }
        if (dirty) {
            _remove = false;
            _dirty = true;
        }
        return this;
    }

    /**
     * Three cases: both null clears the map, a null item applies the type's expansion to every
     * entry, and otherwise only that item's set is changed. In that last case a given type is
     * removed exactly, without expansion, and a null type empties the set.
     */
    private static boolean clear(Map<DataItem, Set<TotalingType>> mapping, DataItem dataItem, TotalingType totalingType) {
        boolean dirty = false;
        if (dataItem == null && totalingType == null) {
            if (mapping.size() > 0) {
                mapping.clear();
                dirty = true;
            }
        } else if (dataItem == null) {
            for (Entry<DataItem, Set<TotalingType>> entry : mapping.entrySet()) {
                Set<TotalingType> values = entry.getValue();
                dirty |= set(totalingType, values, false, false);
            }
        } else {
            Set<TotalingType> values = mapping.get(dataItem);
            if (values != null) {
                if (totalingType != null) {
                    dirty = values.remove(totalingType);
                }
                else {
                    if (values.size() > 0) {
                        values.clear();
                        dirty = true;
                    }
                }
            }
        }
        return dirty;
    }

    /**
     * With both flags false every tri-state is false, so the item is only removed from the
     * expanded groups and from TOTAL_NONE, never added.
     */
    private static boolean clear(BusinessQuery businessQuery, DataItem dataItem, TotalingType totalingType, List<BusinessGroup> activeGroups, ArrayList<BusinessGroup> newGroups) throws MetadataException {
        return set(businessQuery, dataItem, totalingType, false, false, activeGroups, newGroups);
    }

    /**
     * A null totalingType is treated as ALLTOTAL by the helpers; build relies on this to strip an
     * item from all three groups.
     */
    public static void clearTotaling(BusinessQuery businessQuery, TotalingType totalingType, DataItem... dataItems) throws MetadataException {
        ArrayList<BusinessGroup> newGroups = new ArrayList<BusinessGroup>();
        boolean setActiveGroups = false;
        List<BusinessGroup> activeGroups = get(businessQuery);
        for (DataItem dataItem : dataItems) {
            setActiveGroups |= clear(businessQuery, dataItem, totalingType, activeGroups, newGroups);
        }
        if (newGroups.size() > 0) {
            for (BusinessGroup businessGroup : newGroups) {
                add(businessQuery, businessGroup);
            }
        }
        if (setActiveGroups)
            set(businessQuery, activeGroups);
    }

    /**
     * Clears each listed type of each entry from the query's groups; a set's contents only select
     * what is removed.
     */
    public static void clearByDataItem(BusinessQuery businessQuery, Map<DataItem, Set<TotalingType>> mapping) throws MetadataException {
        ArrayList<BusinessGroup> newGroups = new ArrayList<BusinessGroup>();
        boolean setActiveGroups = false;
        List<BusinessGroup> activeGroups = get(businessQuery);
        for (Entry<DataItem, Set<TotalingType>> entry : mapping.entrySet()) {
            DataItem dataItem = entry.getKey();
            Set<TotalingType> totalingTypes = entry.getValue();
            for (TotalingType totalingType : totalingTypes) {
                setActiveGroups |= clear(businessQuery, dataItem, totalingType, activeGroups, newGroups);
            }
        }
        if (newGroups.size() > 0) {
            for (BusinessGroup businessGroup : newGroups) {
                add(businessQuery, businessGroup);
            }
        }
        if (setActiveGroups)
            set(businessQuery, activeGroups);
    }

    /**
     * Adds or removes the totaling types affected by totalingType in the given set.
     * @param totalingType the totaling type to set or clear
     * @param values the set containing totaling types to locally modify
     * @param overrideParent true adds TOTAL_NONE, false removes it, null leaves it untouched
     * @param disableTotal true adds the affected totals, false removes them, null leaves them untouched
     * @return true if the set was touched
     */
    private static boolean set(TotalingType totalingType, Set<TotalingType> values, Boolean overrideParent, Boolean disableTotal) {
        boolean dirty = false;
        // Example: ALLTOTAL with overrideParent null and disableTotal true gives parent null, axis
        // true and sub true, so SUBTOTAL and AXISTOTAL are added and TOTAL_NONE is left as it is.
        // The return value reports that a change was requested, even when the set already held
        // those values.
        Boolean disableParent = disablesParent(totalingType, overrideParent, disableTotal);
        Boolean disableAxis = disablesAxis(totalingType, overrideParent, disableTotal);
        Boolean disableSub = disablesSub(totalingType, overrideParent, disableTotal);
        if (disableSub != null) {
            dirty = true;
            if (disableSub)
                values.add(TotalingType.SUBTOTAL);
            else
                values.remove(TotalingType.SUBTOTAL);
        }
        if (disableAxis != null) {
            dirty = true;
            if (disableAxis)
                values.add(TotalingType.AXISTOTAL);
            else
                values.remove(TotalingType.AXISTOTAL);
        }
        if (disableParent != null) {
            dirty = true;
            if (disableParent)
                values.add(TotalingType.TOTAL_NONE);
            else
                values.remove(TotalingType.TOTAL_NONE);
        }
        return dirty;
    }

    /**
     * Adds or removes the data item in the disabled totals groups affected by totalingType.
     *
     * @return true if the active groups changed
     * @throws MetadataException
     */
    private static boolean set(BusinessQuery businessQuery, DataItem dataItem, TotalingType totalingType, boolean overrideParent, boolean disableTotal, List<BusinessGroup> activeGroups, ArrayList<BusinessGroup> newGroups) throws MetadataException {
        // get the tri state values for parent, axis, and sub
        Boolean disableParent = disablesParent(totalingType, overrideParent, disableTotal);
        Boolean disableAxis = disablesAxis(totalingType, overrideParent, disableTotal);
        Boolean disableSub = disablesSub(totalingType, overrideParent, disableTotal);
        // Each non-null flag maps to one stored group. The result is true if any of the three
        // calls inserted a new local group into activeGroups.
        boolean setActiveGroups = false;
        if (disableSub != null)
            setActiveGroups |= set(businessQuery, dataItem, TotalingType.SUBTOTAL, disableSub, activeGroups, newGroups);
        if (disableAxis != null)
            setActiveGroups |= set(businessQuery, dataItem, TotalingType.AXISTOTAL, disableAxis, activeGroups, newGroups);
        if (disableParent != null)
            setActiveGroups |= set(businessQuery, dataItem, TotalingType.TOTAL_NONE, disableParent, activeGroups, newGroups);
        return setActiveGroups;
    }

    /**
     * Empties the working mapping and marks a pending removal of the query's disabled-total
     * groups. _dirty is left unchanged, so getByDataItems keeps reading the stored state until
     * build.
     */
    public DisabledTotalsBuilder remove() {
        _currentMapping.clear();
        _remove = true;
        return this;
    }

    /**
     * Goes through every TotalingType value and, for each, detaches the first matching group from
     * the active list. Groups owned by the query's model are also removed from the model after the
     * loop. Returns the data items those groups held, with repeats when an item was in several
     * groups.
     */
    public static List<DataItem> removeTotaling(BusinessQuery businessQuery) throws MetadataException {
        boolean setActiveGroups = false;
        List<BusinessGroup> removeGroups = new ArrayList<BusinessGroup>();
        List<BusinessGroup> activeGroups = get(businessQuery);
        List<DataItem> dataItems = new ArrayList<DataItem>();
        for (Enumeration<TotalingType> enu = TotalingType.enumeration(); enu.hasMoreElements();) {
            TotalingType totalingType = enu.nextElement();
            setActiveGroups |= remove(businessQuery, totalingType, activeGroups, removeGroups, dataItems);
        }
        if (removeGroups.size() > 0) {
            for (BusinessGroup businessGroup : removeGroups) {
                remove(businessQuery, businessGroup);
            }
        }
        if (setActiveGroups)
            set(businessQuery, activeGroups);
        return dataItems;
    }

    /**
     * Handles only the first group with this type's note. A group of another model is dropped from
     * this query's list but kept in that model.
     */
    private static boolean remove(BusinessQuery businessQuery, TotalingType totalingType, List<BusinessGroup> activeGroups, List<BusinessGroup> removeGroups, List<DataItem> dataItems) {
        boolean setActiveGroups = false;
        // search for type/note match
        BusinessGroup disableTotalsGroup = filter(activeGroups, Type.TOTALS_DISABLED, totalingType.getTotalType());
        if (disableTotalsGroup != null) {
            // found an exact match; remove it and set active groups
            // only remove group when it really belongs to this model
            if (disableTotalsGroup.getBusinessModel() == businessQuery.getBusinessModel()) {
                removeGroups.add(disableTotalsGroup);
            }
            for (BusinessModelObject bmo : disableTotalsGroup.getItems()) {
                if (bmo instanceof DataItem)
                    dataItems.add((DataItem)bmo);
            }
            activeGroups.remove(disableTotalsGroup);
            setActiveGroups = true;
        }
        return setActiveGroups;
    }

    /**
     * Compares type and note with null-safe equality and returns the first match in list order, or
     * null. New local groups are inserted at index 0, so they are found before a group with the
     * same note further down.
     */
    private static BusinessGroup filter(List<BusinessGroup> groups, Type type, String note) {
        BusinessGroup disableTotalsGroup = null;
        for (BusinessGroup group : groups) {
            String note2 = group.getNote();
            Type type2 = group.getType();
            if ((type == null && type2 == null  ||
                 (type != null && type2 != null && type.equals(type2))) &&
                (note == null && note2 == null  ||
                 (note != null && note2 != null && note.equals(note2)))) {
                disableTotalsGroup = group;
                break;
            }
        }
        return disableTotalsGroup;
    }

   /**
    * Adds or removes the data item in the disabled totals group of totalingType.
    * @return true if the active groups changed
    * @throws MetadataException
    */
    private static boolean set(BusinessQuery businessQuery, DataItem dataItem, TotalingType totalingType, Boolean disable, List<BusinessGroup> activeGroups, ArrayList<BusinessGroup> newGroups) throws MetadataException {
        boolean setActiveGroups = false;
        // search for type/note match
        BusinessGroup disableTotalsGroup = filter(activeGroups, Type.TOTALS_DISABLED, totalingType.getTotalType());
        List<BusinessModelObject> items;
        // A group counts as local only when it belongs to the query's own business model.
        // Otherwise a new local group is created, starting from the found group's item list, or
        // from an empty list when none was found.
        if (disableTotalsGroup != null && disableTotalsGroup.getBusinessModel() == businessQuery.getBusinessModel()) {
            items = disableTotalsGroup.getItems();
        }
        else {
            // create a placeholder group if it doesn't exist at this level.
            // (shadow any parent group and write local group)
            if (disableTotalsGroup != null) {
                items = disableTotalsGroup.getItems();
            }
            else {
                items = new ArrayList<BusinessModelObject>();
            }
            // The label is the type, a colon and the note. The note, the total type string, is
            // what filter matches on later.
            disableTotalsGroup = create(businessQuery, Type.TOTALS_DISABLED+":"+totalingType.getTotalType(), Type.TOTALS_DISABLED, totalingType.getTotalType());
            activeGroups.add(0, disableTotalsGroup); // keep the new business group at the top of the order
            // The group is created and registered even when the call only removes the item, so a
            // clear can leave a local group with no items at the front of the list.
            setActiveGroups = true;
            newGroups.add(disableTotalsGroup);
        }
        // add the data item to the group of items that totalingType will be applied to
        if (disable) {
            // Items are written back through setItems only when membership actually changes.
            if (!items.contains(dataItem)) {
                items.add(dataItem);
                disableTotalsGroup.setItems(items);
            }
        }
        else {
            // remove the data item from the items of this group
            if (items.contains(dataItem)) {
                items.remove(dataItem);
                disableTotalsGroup.setItems(items);
            }
        }
        return setActiveGroups;
    }

    /**
     * Returns a map of totaling types to a set of data items that have that
     * totalingType disabled (also returns for parent queries).  In this case,
     * more than one totaling type can exist per data item.
     * @param businessQuery the business query to introspect
     * @return a map containing all disabled totaling types for every data item
     */
    public static Map<TotalingType, Set<DataItem>> getDisabledTotalingByType(BusinessQuery businessQuery) {
        return getDisabledTotalingByType(businessQuery, true);
    }

    /**
     * Returns a map of totaling types to a set of data items that have that
     * totalingType disabled (also returns for parent queries).  In this case,
     * more than one totaling type can exist per data item.
     * @param businessQuery the business query to introspect
     * @param recursive true to return disabled totals for its parents
     * @return a map containing all disabled totaling types for every data item
     */
    public static Map<TotalingType, Set<DataItem>> getDisabledTotalingByType(BusinessQuery businessQuery, boolean recursive) {
        // Builds the item mapping with the same recursive rules as load and inverts it. Only
        // SUBTOTAL, AXISTOTAL and TOTAL_NONE can appear as keys, because groups noted ALLTOTAL or
        // GRANDTOTAL are expanded on reading.
        LinkedHashMap<DataItem, Set<TotalingType>> disabledTotalingsByItem = new LinkedHashMap<DataItem, Set<TotalingType>>();
        buildMappingByItem(disabledTotalingsByItem, businessQuery, recursive);
        return rotate(disabledTotalingsByItem);
    }

    /**
     * Returns a map of data items to a set of totaling types that have that
     * data item disabled (also returns for parent queries).  In this case, more
     * than one totaling type can exist per data item.
     * @param businessQuery the business query to introspect
     * @return a map containing all disabled totaling types for every data item
     */
    public static Map<DataItem, Set<TotalingType>> getDisabledTotalingByItem(BusinessQuery businessQuery) {
        return getDisabledTotalingByItem(businessQuery, true);
    }

    /**
     * Returns a map of data items to a set of totaling types that have that
     * data item disabled (also returns for parent queries).  In this case, more
     * than one totaling type can exist per data item.
     * @param businessQuery the business query to introspect
     * @param recursive true to return disabled totals for its parents
     * @return a map containing all disabled totaling types for every data item
     */
    public static Map<DataItem, Set<TotalingType>> getDisabledTotalingByItem(BusinessQuery businessQuery, boolean recursive) {
        // Returns a new map that the caller may change freely.
        LinkedHashMap<DataItem, Set<TotalingType>> disabledTotalingsByItem = new LinkedHashMap<DataItem, Set<TotalingType>>();
        buildMappingByItem(disabledTotalingsByItem, businessQuery, recursive);
        return disabledTotalingsByItem;
    }

    /**
     * Returns true if the given totaling type for the given data item has been
     * disabled at this level or a parent query level.
     * @param businessQuery the business query to introspect
     * @param item the data item to check for disabled totaling type
     * @param totalingType the totaling type to check
     * @return true if the totaling type for the data item has been disabled
     */
    public static boolean isDisabledTotaling(BusinessQuery businessQuery, DataItem item, TotalingType totalingType) {
        // Default form: checks parent queries and follows references toward their root items.
        return isDisabledTotaling(businessQuery, item, totalingType, true, true);
    }

    /**
     * Returns true if the given totaling type for the given data item has been
     * disabled at this level or a parent query level.
     * @param businessQuery the business query to introspect
     * @param item the data item to check for disabled totaling type
     * @param totalingType the totaling type to check
     * @return true if the totaling type for the data item has been disabled
     */
    public static boolean isDisabledTotaling(DataSelection businessQuery, DataItem item, TotalingType totalingType, boolean checkParentModels) {
        // The selection is cast, so it must be a BusinessQuery; root items are always followed.
        return isDisabledTotaling((BusinessQuery)businessQuery, item, totalingType, checkParentModels, true);
    }

    /**
     * Returns true if the given totaling type for the given data item has been
     * disabled at this level or a parent query level.  This method can optionally
     * account for overridden root data items that map to the given item.
     * @param businessQuery the business query to introspect
     * @param item the data item to check for disabled totaling type
     * @param totalingType the totaling type to check
     * @return true if the totaling type for the data item has been disabled
     */
    public static boolean isDisabledTotaling(BusinessQuery businessQuery, DataItem item, TotalingType totalingType, boolean checkParentModels, boolean checkRootItems) {
        // With checkParentModels false, only this query's own groups are read.
        Map<DataItem, Set<TotalingType>> disabledTotalingsByItem = getDisabledTotalingByItem(businessQuery, checkParentModels);
        Set<TotalingType> disabledTotalings = disabledTotalingsByItem.get(item);
        // A reference with no entry of its own takes the entry of the nearest base item that has
        // one, following getBaseDataItem until a non-reference is reached. For example, with R1
        // based on R2 based on root D and only D disabled, R1 is judged by D's set.
        if (checkRootItems && disabledTotalings == null && item instanceof DataItemReference) {
            DataItem baseItem = ((DataItemReference)item).getBaseDataItem();
            while (disabledTotalings == null) {
                disabledTotalings = disabledTotalingsByItem.get(baseItem);
                if (disabledTotalings != null) {
                    break; // found a match
                }
                if (baseItem instanceof DataItemReference) {
                    baseItem = ((DataItemReference)baseItem).getBaseDataItem(); // keep going towards root looking for a match
                }
                else {
                    break; // reached the root
                }
            }
        }
        return isDisabled(totalingType, disabledTotalings);
    }

    /**
     * Groups the stored types for the answer. ALLTOTAL or null needs ALLTOTAL, or SUBTOTAL
     * together with AXISTOTAL or GRANDTOTAL; AXISTOTAL and GRANDTOTAL are answered by either of
     * the two; SUBTOTAL and TOTAL_NONE are answered only by themselves. Example: {SUBTOTAL,
     * AXISTOTAL} counts as ALLTOTAL disabled, {SUBTOTAL} alone does not, and any other type or a
     * null set gives false.
     */
    private static boolean isDisabled(TotalingType totalingType, Set<TotalingType> disabledTotalings) {
        boolean disabledTotal = false;
        if (disabledTotalings != null) {
            if (totalingType == null || totalingType.equals(TotalingType.ALLTOTAL)) {
                disabledTotal = disabledTotalings.contains(TotalingType.ALLTOTAL) ||
                               ((disabledTotalings.contains(TotalingType.AXISTOTAL) || disabledTotalings.contains(TotalingType.GRANDTOTAL)) &&
                                 disabledTotalings.contains(TotalingType.SUBTOTAL));
            } else if (totalingType.equals(TotalingType.AXISTOTAL) || totalingType.equals(TotalingType.GRANDTOTAL)) {
                disabledTotal = disabledTotalings.contains(TotalingType.AXISTOTAL) ||
                                disabledTotalings.contains(TotalingType.GRANDTOTAL);
            } else if (totalingType.equals(TotalingType.SUBTOTAL)) {
                disabledTotal = disabledTotalings.contains(TotalingType.SUBTOTAL);
            } else if (totalingType.equals(TotalingType.TOTAL_NONE)) {
                disabledTotal = disabledTotalings.contains(TotalingType.TOTAL_NONE);
            }
        }
        return disabledTotal;
    }

    /**
     * Single-type form of removeTotaling: detaches the first group for that type and removes it
     * from the model if the query's model owns it.
     */
    public static List<DataItem> removeTotaling(BusinessQuery businessQuery, TotalingType totalingType) throws MetadataException {
        boolean setActiveGroups = false;
        List<BusinessGroup> removeGroups = new ArrayList<BusinessGroup>();
        List<BusinessGroup> activeGroups = get(businessQuery);
        List<DataItem> dataItems = new ArrayList<DataItem>();
        setActiveGroups = remove(businessQuery, totalingType, activeGroups, removeGroups, dataItems);
        if (removeGroups.size() > 0) {
            for (BusinessGroup businessGroup : removeGroups) {
                remove(businessQuery, businessGroup);
            }
        }
        if (setActiveGroups)
            set(businessQuery, activeGroups);
        return dataItems;
    }

    /**
     * Strips every data item from the first group for this type in the active list, whichever
     * model owns it. The group itself, its other members and the active list stay unchanged, and
     * the removed items are returned.
     */
    public static List<DataItem> clearTotaling(BusinessQuery businessQuery, TotalingType totalingType) throws MetadataException {
        List<DataItem> dataItems = new ArrayList<DataItem>();
        BusinessGroup disableTotalsGroup = null;
        List<BusinessGroup> groups = get(businessQuery);
        disableTotalsGroup = filter(groups, Type.TOTALS_DISABLED, totalingType.getTotalType());
        if (disableTotalsGroup != null) {
            boolean dirty = false;
            List<BusinessModelObject> items = disableTotalsGroup.getItems();
            // The iterator removes from the list returned by getItems, which is then passed back
            // through setItems.
            for (Iterator<BusinessModelObject> iter=items.iterator();iter.hasNext();) {
                BusinessModelObject bmo = iter.next();
                if (bmo instanceof DataItem) {
                    iter.remove();
                    dataItems.add((DataItem)bmo);
                    dirty = true;
                }
            }
            if (dirty)
                disableTotalsGroup.setItems(items);
        }
        return dataItems;
    }

    /**
     * Parent mappings are built first, so local groups apply on top of inherited entries. Example:
     * a parent disables SUBTOTAL on X and the child has X in its TOTAL_NONE group, so the child's
     * mapping for X ends as [TOTAL_NONE].
     */
    private static void buildMappingByItem(Map<DataItem, Set<TotalingType>> mapping, BusinessQuery businessQuery, boolean recursive) {
        if (recursive) {
            BusinessQuery parentQuery = businessQuery.getParentQuery();
            if (parentQuery != null) {
                buildMappingByItem(mapping, parentQuery, recursive);
                // remove TOTAL_NONE status from previous parents since this local disabling takes precedence
                for (Set<TotalingType> set : mapping.values()) {
                    set.remove(TotalingType.TOTAL_NONE);
                }
            }
        }

        getLocal(mapping, businessQuery);
    }

    /**
     * Reads this query's five disabled-total groups. It first empties the inherited set of every
     * item in the TOTAL_NONE group, then adds each group's items through the disable expansion: an
     * ALLTOTAL group yields SUBTOTAL and AXISTOTAL, and a GRANDTOTAL group yields AXISTOTAL.
     */
    private static void getLocal(Map<DataItem, Set<TotalingType>> mapping, BusinessQuery businessQuery) {
        List<BusinessGroup> activeGroups = get(businessQuery);

        BusinessGroup groupTotalsNone = filter(activeGroups, Type.TOTALS_DISABLED, TotalingType.TOTAL_NONE.getTotalType());
        BusinessGroup groupAllTotals = filter(activeGroups, Type.TOTALS_DISABLED, TotalingType.ALLTOTAL.getTotalType());
        BusinessGroup groupGrandTotals = filter(activeGroups, Type.TOTALS_DISABLED, TotalingType.GRANDTOTAL.getTotalType());
        BusinessGroup groupAxisTotals = filter(activeGroups, Type.TOTALS_DISABLED, TotalingType.AXISTOTAL.getTotalType());
        BusinessGroup groupSubTotals = filter(activeGroups, Type.TOTALS_DISABLED, TotalingType.SUBTOTAL.getTotalType());

        boolean isDirty = false;
        if (groupTotalsNone != null) {
            for (BusinessModelObject bmo : groupTotalsNone.getItems()) {
                if (bmo instanceof DataItem) {
                    DataItem item = (DataItem)bmo;
                    Set<TotalingType> totalingTypesDisabled = mapping.get(item);
                    // clear all disablings on this item since TOTAL_NONE
                    if (totalingTypesDisabled != null && totalingTypesDisabled.size() > 0) {
                        if (_logger.isDebugEnabled())
                            _logger.debug("cleared set of disabled totalings because TOTAL NONE found.");
                        totalingTypesDisabled.clear();
                        isDirty |= true;
                    }
                }
            }
        }
        // TOTAL_NONE is applied first and the other groups only add, so an item in both the
        // TOTAL_NONE and SUBTOTAL groups ends with both types.
        BusinessGroup[] groups = new BusinessGroup[]{groupTotalsNone, groupAllTotals, groupSubTotals, groupGrandTotals, groupAxisTotals};
        for (BusinessGroup group : groups) {
            if (group != null) {
                String note = group.getNote();
                // The type comes from the group's note, which filter has already matched against
                // getTotalType.
                TotalingType totalingType = TotalingType.fromValue(note);
                for (BusinessModelObject bmo : group.getItems()) {
                    if (bmo instanceof DataItem) {
                        DataItem dataItem = (DataItem)bmo;
                        isDirty |= disable(mapping, dataItem, totalingType);
                    }
                }
            }
        }
        if (_logger.isDebugEnabled() && isDirty)
            _logger.debug("local disabled totals read: " + mapping);
    }

    /**
     * The three helpers form one table of tri-states, with null meaning leave alone. The
     * TOTAL_NONE entry follows disableTotal for TOTAL_NONE and overrideParent for ALLTOTAL, null,
     * AXISTOTAL, GRANDTOTAL and SUBTOTAL; any other type yields null from all three helpers.
     */
    private static Boolean disablesParent(TotalingType totalingType, Boolean overrideParent, Boolean disableTotal) {
        Boolean disableParent = null;
        if (totalingType == null || totalingType.equals(TotalingType.ALLTOTAL))
            disableParent = overrideParent;
        else if (totalingType.equals(TotalingType.AXISTOTAL) || totalingType.equals(TotalingType.GRANDTOTAL))
            disableParent = overrideParent;
        else if (totalingType.equals(TotalingType.SUBTOTAL))
            disableParent = overrideParent;
        else if (totalingType.equals(TotalingType.TOTAL_NONE))
            disableParent = disableTotal;
        return disableParent;
    }

    /**
     * The AXISTOTAL entry follows disableTotal for ALLTOTAL, null, AXISTOTAL and GRANDTOTAL, which
     * is why GRANDTOTAL is stored as AXISTOTAL.
     */
    private static Boolean disablesAxis(TotalingType totalingType, Boolean overrideParent, Boolean disableTotal) {
        Boolean disableAxis = null;
        if (totalingType == null || totalingType.equals(TotalingType.ALLTOTAL))
            disableAxis = disableTotal;
        else if (totalingType.equals(TotalingType.AXISTOTAL) || totalingType.equals(TotalingType.GRANDTOTAL))
            disableAxis = disableTotal;
        else if (totalingType.equals(TotalingType.SUBTOTAL))
            disableAxis = null;
        else if (totalingType.equals(TotalingType.TOTAL_NONE))
            disableAxis = null;
        return disableAxis;
    }

    /**
     * The SUBTOTAL entry follows disableTotal only for ALLTOTAL, null and SUBTOTAL.
     */
    private static Boolean disablesSub(TotalingType totalingType, Boolean overrideParent, Boolean disableTotal) {
        Boolean disableSub = null;
        if (totalingType == null || totalingType.equals(TotalingType.ALLTOTAL))
            disableSub = disableTotal;
        else if (totalingType.equals(TotalingType.AXISTOTAL) || totalingType.equals(TotalingType.GRANDTOTAL))
            disableSub = null;
        else if (totalingType.equals(TotalingType.SUBTOTAL))
            disableSub = disableTotal;
        else if (totalingType.equals(TotalingType.TOTAL_NONE))
            disableSub = null;
        return disableSub;
    }

    /**
     * Copies into new sets. A key whose set is empty is not copied, because keys are created only
     * when a value is added.
     */
    private static <K,V> Map<K,Set<V>> deepCopy(Map<K,Set<V>> mapping) {
        Map<K,Set<V>> copy = new LinkedHashMap<K,Set<V>>();
        for (Entry<K,Set<V>> entry : mapping.entrySet()) {
            K key = entry.getKey();
            Set<V> values = entry.getValue();
            for (V value : values) {
                Set<V> copiedValues = copy.get(key);
                if (copiedValues == null) {
                    copiedValues = new LinkedHashSet<V>();
                    copy.put(key, copiedValues);
                }
                copiedValues.add(value);
            }
        }
        return copy;
    }

    /**
     * Inverts key-to-set into value-to-set in first-seen order, and keys with empty sets
     * disappear. Example: {A=[SUBTOTAL], B=[SUBTOTAL, AXISTOTAL]} becomes {SUBTOTAL=[A, B],
     * AXISTOTAL=[B]}.
     */
    private static <K,V> Map<V, Set<K>> rotate(Map<K,Set<V>> mapping) {
        Map<V, Set<K>> rotatedMapping = new LinkedHashMap<V, Set<K>>(mapping.size());
        for (Entry<K,Set<V>> entry : mapping.entrySet()) {
            K key = entry.getKey();
            Set<V> values = entry.getValue();
            for (V value : values) {
                Set<K> rotatedValues = rotatedMapping.get(value);
                if (rotatedValues == null) {
                    rotatedValues = new LinkedHashSet<K>();
                    rotatedMapping.put(value, rotatedValues);
                }
                rotatedValues.add(key);
            }
        }
        return rotatedMapping;
    }

    /**
     * Writes the whole active group list back to the query.
     */
    private static void set(BusinessQuery businessQuery, List<BusinessGroup> groups) throws MetadataException {
        if (_logger.isDebugEnabled())
            _logger.debug("Setting active groups for "+businessQuery+". groups = " + groups);
        businessQuery.setGroups(groups);
    }

    /**
     * Returns the list from getGroups as it is; callers edit this list in place before passing it
     * to set.
     */
    private static List<BusinessGroup> get(BusinessQuery businessQuery) {
        List<BusinessGroup> groups = businessQuery.getGroups();
        if (_logger.isDebugEnabled())
            _logger.debug("Active groups for query "+businessQuery.getID() + ". groups = " + groups);
        return groups;
    }

    /**
     * Creates a group through the query's business model and sets its note and label; callers
     * register it with add afterwards.
     */
    private static BusinessGroup create(BusinessQuery businessQuery, String label, Type type, String note) throws MetadataException {
        if (_logger.isDebugEnabled())
            _logger.debug("Creating new business group of type=("+type+"), label=\""+label+"\", note=\""+note+"\"");
        BusinessGroup disableTotalsGroup = businessQuery.getBusinessModel().newBusinessGroup(type);
        disableTotalsGroup.setNote(note);
        disableTotalsGroup.setLabel(label);
        if (_logger.isDebugEnabled())
            _logger.debug("Created business group = " + disableTotalsGroup.getIdentityString());
        return disableTotalsGroup;
    }

    /**
     * Registers a created group with the query's business model.
     */
    private static void add(BusinessQuery businessQuery, BusinessGroup businessGroup) throws MetadataException {
        if (_logger.isDebugEnabled())
            _logger.debug("Adding business group to query "+businessQuery.getID() + ". group = " + businessGroup.getIdentityString());
        businessQuery.getBusinessModel().addBusinessGroup(businessGroup);
    }

    /**
     * Removes a group from the query's business model; the caller updates the active list
     * separately.
     */
    private static void remove(BusinessQuery businessQuery, BusinessGroup businessGroup) throws MetadataException {
        if (_logger.isDebugEnabled())
            _logger.debug("Removing business group from query "+businessQuery.getID() + ". group = " + businessGroup.getIdentityString());
        businessQuery.getBusinessModel().removeBusinessGroup(businessGroup);
    }
}
