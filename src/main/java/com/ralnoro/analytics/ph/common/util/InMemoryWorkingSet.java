/*
 * Keeps a named set of decision objects in memory, with one insertion-ordered map per object type,
 * each keyed by object name. Every adding path (addFlow, addActivity and merge) goes through add,
 * which picks the map by the object's class and keeps the first object seen for each name; later
 * objects with that name are dropped without notice. Readers get unmodifiable views of the maps,
 * or zero-or-one-item lists from the name lookups. The maps are unsynchronized, so concurrent use
 * needs outside locking.
 */
package com.ralnoro.analytics.ph.common.util;

import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ManagedObjectType;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceDefinitionType;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A working set kept in memory: the objects of each type in the order they were added, keyed by
 * name. An object whose type and name the set already holds is not added again.
 */
public class InMemoryWorkingSet implements WorkingSet {
    private final String _name;
    /**
     * LinkedHashMap keeps the order of first insertion, and because putIfAbsent never replaces a
     * value, that order is also the order in which names were first added.
     */
    private final Map<String, FlowDefinition> _flows = new LinkedHashMap<String, FlowDefinition>();
    private final Map<String, EventDefinition> _events = new LinkedHashMap<String, EventDefinition>();
    private final Map<String, ActivityDefinition> _activities = new LinkedHashMap<String, ActivityDefinition>();
    private final Map<String, GlobalVariableDefinition> _variables = new LinkedHashMap<String, GlobalVariableDefinition>();
    private final Map<String, SystemResourceDefinitionType> _resources = new LinkedHashMap<String, SystemResourceDefinitionType>();

    public InMemoryWorkingSet(String name) {
        _name = name;
    }

    @Override
    public String getName() {
        return _name;
    }

    /**
     * Adds a flow, event, activity, global variable or system resource.
     *
     * @return true: the caller may go on adding objects
     * @throws IllegalArgumentException for another kind of object
     */
    @Override
    public boolean add(ManagedObjectType data) {
        if (data instanceof FlowDefinition) {
            putIfAbsent(_flows, (FlowDefinition) data);
        } else if (data instanceof EventDefinition) {
            putIfAbsent(_events, (EventDefinition) data);
        } else if (data instanceof ActivityDefinition) {
            putIfAbsent(_activities, (ActivityDefinition) data);
        } else if (data instanceof GlobalVariableDefinition) {
            putIfAbsent(_variables, (GlobalVariableDefinition) data);
        } else if (data instanceof SystemResourceDefinitionType) {
            putIfAbsent(_resources, (SystemResourceDefinitionType) data);
        } else {
            // A null argument fails every instanceof test and ends up here, so it is reported as
            // IllegalArgumentException rather than NullPointerException.
            throw new IllegalArgumentException("A working set holds no " + (data == null ? "null" : data.getClass().getName()));
        }
        // The result is true even when a duplicate was dropped, so a caller that checks this
        // result to decide whether to keep adding never stops early.
        return true;
    }

    private static <T extends ManagedObjectType> void putIfAbsent(Map<String, T> map, T item) {
        // Keyed by getName(). HashMap accepts a null key, so at most one nameless object per type
        // is kept. Example: adding flow "A" and then a different flow "A" leaves the first one in
        // place.
        if (!map.containsKey(item.getName())) {
            map.put(item.getName(), item);
        }
    }

    @Override
    public boolean contains(RDMSmartType type, String id) {
        // This guard comes first because a switch on a null enum throws NullPointerException.
        if (type == null) {
            return false;
        }
        switch (type) {
        case FLOW:
            return _flows.containsKey(id);
        case EVENT:
            return _events.containsKey(id);
        case ACTIVITY:
            return _activities.containsKey(id);
        case VARIABLE:
            return _variables.containsKey(id);
        case RESOURCE:
            return _resources.containsKey(id);
        // Smart types other than these five have no map here, so they are never reported as
        // contained.
        default:
            return false;
        }
    }

    @Override
    public void addFlow(FlowDefinition flow) {
        add(flow);
    }

    @Override
    public void addActivity(ActivityDefinition activity) {
        add(activity);
    }

    @Override
    public Collection<FlowDefinition> getFlows() {
        // The result is a read-only view, not a copy. Objects added later show up in it, and
        // adding while a caller iterates it may throw ConcurrentModificationException.
        return Collections.unmodifiableCollection(_flows.values());
    }

    @Override
    public Collection<EventDefinition> getEvents() {
        return Collections.unmodifiableCollection(_events.values());
    }

    @Override
    public Collection<ActivityDefinition> getActivities() {
        return Collections.unmodifiableCollection(_activities.values());
    }

    @Override
    public Collection<GlobalVariableDefinition> getGlobalVariables() {
        return Collections.unmodifiableCollection(_variables.values());
    }

    @Override
    public Collection<SystemResourceDefinitionType> getSystemResources() {
        return Collections.unmodifiableCollection(_resources.values());
    }

    @Override
    public Collection<FlowDefinition> findFlowByName(String name) {
        return find(_flows, name);
    }

    @Override
    public Collection<EventDefinition> findEventByName(String name) {
        return find(_events, name);
    }

    /**
     * Each map holds at most one object per name, so the result has zero or one item; it is a
     * fresh list, which callers may change without affecting the set.
     */
    private static <T> Collection<T> find(Map<String, T> map, String name) {
        List<T> retVal = new ArrayList<T>(1);
        T item = map.get(name);
        if (item != null) {
            retVal.add(item);
        }
        return retVal;
    }

    @Override
    public void merge(WorkingSet other) {
        // Each object goes through add, so when a name is already held, this set's object is kept,
        // and new objects are appended in the other set's order, one type after another.
        for (FlowDefinition flow : other.getFlows()) {
            add(flow);
        }
        for (EventDefinition event : other.getEvents()) {
            add(event);
        }
        for (ActivityDefinition activity : other.getActivities()) {
            add(activity);
        }
        for (GlobalVariableDefinition variable : other.getGlobalVariables()) {
            add(variable);
        }
        for (SystemResourceDefinitionType resource : other.getSystemResources()) {
            add(resource);
        }
    }

    @Override
    public String toString() {
        // Shows only the names held for each type, in insertion order, not the objects themselves.
        return "WorkingSet " + _name + ": flows " + _flows.keySet() + ", events " + _events.keySet()
                + ", activities " + _activities.keySet() + ", global variables " + _variables.keySet()
                + ", resources " + _resources.keySet();
    }
}
