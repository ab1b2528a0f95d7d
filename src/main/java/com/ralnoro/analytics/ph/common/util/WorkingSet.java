package com.ralnoro.analytics.ph.common.util;

import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceDefinitionType;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryItemCollectionInterface;

import java.util.Collection;

/**
 * A named set of decision objects (flows, events, activities, global variables, system resources)
 * that are loaded, validated and cached together. An object is held once by its type and name.
 */
public interface WorkingSet extends RDMRepositoryItemCollectionInterface {
    String getName();

    void addFlow(FlowDefinition flow);

    void addActivity(ActivityDefinition activity);

    Collection<FlowDefinition> getFlows();

    Collection<EventDefinition> getEvents();

    Collection<ActivityDefinition> getActivities();

    Collection<GlobalVariableDefinition> getGlobalVariables();

    Collection<SystemResourceDefinitionType> getSystemResources();

    /** The flows of that name (none or one). */
    Collection<FlowDefinition> findFlowByName(String name);

    /** The events of that name (none or one). */
    Collection<EventDefinition> findEventByName(String name);

    /** Adds every object of the other set that this set does not hold yet. */
    void merge(WorkingSet other);
}
