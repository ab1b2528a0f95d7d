package com.ralnoro.rtdm.implementation.ds2codegenerator;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceDefinitionType;
import com.ralnoro.rtdm.implementation.activity.ActivityFactory;
import com.ralnoro.rtdm.implementation.activity.ExecutableActivity;
import com.ralnoro.rtdm.implementation.cache.Cache;
import com.ralnoro.rtdm.implementation.engine.FlowExecutionInterface;
import com.ralnoro.rtdm.implementation.engine.GlobalVariable;
import com.ralnoro.rtdm.implementation.resource.Resource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wrapper for cache object. This will provide retrieved objects a modified copy.
 * 
 */
public class CacheWrapper {

    private Cache _cache;
    private MetadataTransformer _transformer;

    public CacheWrapper(Cache cache) {
        _cache = cache;
        _transformer = new MetadataTransformer(_cache);
    }

    /**
     * The cache is looked up by the undelimited name. A miss throws RTDMException instead of
     * returning null.
     */
    private ExecutableActivity getExecutableActivity(String actName) {
        actName = DelimitedStringBuilder.unDelimit(actName);

        ExecutableActivity executableActivity = _cache.getExecutableActivity(actName);
        if (null == executableActivity) {
            throw new RTDMException("Activity \"" + actName + "\"" + " could not be retrieved from the cache");
        }

        return executableActivity;
    }

    /**
     * Retrieve a copy of the specified activity from the cache. Metadata for the activity will be modified so that any
     * complex TypeDefinitions will be defined in place rather than referenced. This is useful for generating code from
     * Activities
     * 
     * @param actName
     *            Name of the activity, possibly delimited.
     * @return Modified copy of the activity definition.
     */
    public ActivityDefinition getActivity(String actName) {
        ExecutableActivity executableActivity = getExecutableActivity(actName);

        // The metadata goes through the transformer so complex TypeDefinitions are defined in
        // place, as the class description states.
        return _transformer.getModifiedCopy(executableActivity.getMetadata());
    }

    public ActivityFactory.Type getActivityType(String actName) {
        ExecutableActivity executableActivity = getExecutableActivity(actName);

        return getActivityType(executableActivity.getMetadata());
    }

    /**
     * Only SAS, Code and GeneralIO are accepted, and any other type throws RDMAssertionException.
     * Because the node map calls this too, a flow using another type fails even when that type is
     * listed in excludedTypes.
     */
    public static ActivityFactory.Type getActivityType(ActivityDefinition actDef) {
        ActivityFactory.Type type = ActivityFactory.Type.getType(actDef);
        switch (type) {
        case SAS:
        case Code:
        case GeneralIO:
            return type;

        default:
            throw new RDMAssertionException("Unsupported Activity type \"" + type.name() + "\".");
        }
    }

    private FlowExecutionInterface getExecutableFlowByEventName(String eventName) {
        eventName = DelimitedStringBuilder.unDelimit(eventName);
        FlowExecutionInterface executableFlow = _cache.getFlowByEventName(eventName);
        if (null == executableFlow) {
            throw new RTDMException("Flow for \"" + eventName + "\"" + " could not be retrieved from the cache");
        }

        return executableFlow;
    }

    /**
     * Retrieve a copy of the flow for the specified event from the cache, using the name of the event.
     * 
     * @param eventName
     *            Name of the event.
     * @return Copy of the flow definition, with complex type definitions defined in place rather than referenced.
     */
    public FlowDefinition getFlowByEventName(String eventName) {
        FlowExecutionInterface executableFlow = getExecutableFlowByEventName(eventName);

        return _transformer.getModifiedCopy(executableFlow.getFlowMetadata());
    }

    /**
     * Retrieve a copy of the specified event from the cache, using the name of the event. This is useful for generating
     * code from Events.
     * 
     * @param eventName
     *            Name of the event.
     * @return Event metadata retrieved from running engine
     */
    public EventDefinition getEvent(String eventName) {
        FlowExecutionInterface executableFlow = getExecutableFlowByEventName(eventName);

        return _transformer.getModifiedCopy(executableFlow.getEventMetadata());
    }

    /**
     * Given a flow, get the mapping of activity method call node name to activity name. Note that this method will
     * exclude any nodes that correspond to Activities whose type is among the excluded types.
     * 
     * @param flow
     *            The flow whose nodes are mapped.
     * @param excludedTypes
     *            Activity types whose nodes are left out.
     * @return Map of node name to delimited activity name.
     */
    public Map<String, String> getFlowNodeToActivityMap(FlowDefinition flow, ActivityFactory.Type[] excludedTypes) {
        Map<String, String> retVal = new HashMap<String, String>();
        // An empty excludedTypes array excludes nothing.
        List<ActivityFactory.Type> listExcludedTypes = Arrays.asList(excludedTypes);

        Map<String, ExecutableActivity> activityMap = new HashMap<String, ExecutableActivity>();

        // The map is keyed by activity name, so a duplicate name keeps the last activity listed.
        for (ExecutableActivity act : _cache.getActivities()) {
            activityMap.put(act.getName(), act);
        }

        for (ActivityMethodCallNodeType curNode : flow.getActivityMethodCallNodes()) {
            String nodeName = curNode.getName();
            String delimitedActivityName = curNode.getActivityName();
            String undelimitedActivityName = DelimitedStringBuilder.unDelimit(delimitedActivityName);

            // Nodes name activities possibly delimited, so the undelimited form is used to find
            // them here.
            ExecutableActivity executableActivity = activityMap.get(undelimitedActivityName);
            if (executableActivity == null) {
                throw new RDMAssertionException("Missing Activity \"" + undelimitedActivityName + "\" for node \""
                        + nodeName + "\"");
            }

            ActivityFactory.Type actType = getActivityType(executableActivity.getMetadata());

            if (!listExcludedTypes.contains(actType)) {
                // The key is the node name and the value keeps the delimited activity name exactly
                // as written on the node. A repeated node name keeps the last node's activity.
                retVal.put(nodeName, delimitedActivityName);
            }
        }

        return retVal;
    }

    /**
     * Retrieve definitions of all global variables.
     * 
     * @return List of all global variables within the cache.
     */
    public List<GlobalVariableDefinition> getGlobalVariables() {
        List<GlobalVariableDefinition> retVal = new ArrayList<GlobalVariableDefinition>();
        for (GlobalVariable curVar : _cache.getGlobalVariables()) {
            // Like the other getters, global variables are returned through the transformer.
            retVal.add(_transformer.getModifiedCopy(curVar.getMetadata()));
        }

        return retVal;
    }

    /**
     * Retrieve definitions of all systemRef resources.
     * 
     * @return List of all systemRef resources in the cache.
     */
    public List<SystemResourceDefinitionType> getResources() {
        List<SystemResourceDefinitionType> retVal = new ArrayList<SystemResourceDefinitionType>();
        for (Resource curRes : _cache.getResources()) {
            // Resource metadata goes through the transformer, like the other metadata.
            retVal.add(_transformer.getModifiedCopy(curRes.getMetadata()));
        }

        return retVal;
    }

}
