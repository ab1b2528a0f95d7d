/*
 * Gives code generation read access to activities, flows, events, global variables and resources
 * held in a Cache, returning metadata passed through a MetadataTransformer instead of the cached
 * objects. Names may arrive delimited; lookups strip delimiters first and throw when nothing is
 * found. It also restricts activity types to three supported kinds and maps flow nodes to the
 * activities they call.
 */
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
 * Wraps a Cache and allows access to metadata items stored
 * in the cache. This class differs from the Cache class in
 * the following ways:
 *    1) It works only with metadata instances (as opposed to a
 *       combination of metadata and executable components)
 *    2) Modified copies of the metadata structures are returned
 */
public class CacheWrapper
{
	private Cache _cache;
	private MetadataTransformer _transformer;
	
	public CacheWrapper(Cache cache)
	{
		_cache = cache;
		_transformer = new MetadataTransformer(_cache);
	}
	
	private ExecutableActivity getExecutableActivity(String actName)
	{
		// Cache lookups use the undelimited name, so the delimiters are stripped first; the error
		// message also shows the undelimited form.
		actName = DelimitedStringBuilder.unDelimit(actName);
		ExecutableActivity executableActivity = _cache.getExecutableActivity(actName);
		
		if (null == executableActivity)
			throw new RTDMException("Activity \""+  actName + "\"" + " could not be retrieved from the cache");
	
		return executableActivity;
	}
	
	public ActivityDefinition getActivity(String actName)
	{
		ExecutableActivity executableActivity = getExecutableActivity(actName);
		// Callers receive the transformer's output, not the metadata object held by the cached
		// activity.
		return _transformer.getModifiedCopy(executableActivity.getMetadata());
	}

	public ActivityFactory.Type getActivityType(String actName)
	{
		ExecutableActivity executableActivity = getExecutableActivity(actName);
		return getActivityType(executableActivity.getMetadata());
	}


	/**
	 * This is static so a definition already in hand can be classified; the type is derived from
	 * the definition's Java class name.
	 */
	public static ActivityFactory.Type getActivityType(ActivityDefinition actDef)
	{
		ActivityFactory.Type type = ActivityFactory.Type.fromExecutableName(actDef.getJavaClassName());
		
		switch (type)
		{
		// Although default is listed first, the SAS, Code and GeneralIO cases still match; any
		// other type raises an assertion.
		default: throw new RDMAssertionException("Unsupported Activity type \"" + type.name() + "\".");
		case SAS:
		case Code:
		case GeneralIO:
			return type;
		}
	}


	
	/**
	 * Flows are keyed by event name, and both the flow and event getters use this lookup, so they
	 * fail the same way on an unknown name.
	 */
	private FlowExecutionInterface getExecutableFlowByEventName(String eventName)
	{
		eventName = DelimitedStringBuilder.unDelimit(eventName);
		FlowExecutionInterface executableFlow = _cache.getFlowByEventName(eventName);
				
		if (null == executableFlow)
			throw new RTDMException("Flow for \""+  eventName + "\"" + " could not be retrieved from the cache");
		
		return executableFlow;
	}
	
	
	public FlowDefinition getFlowByEventName(String eventName)
	{
		FlowExecutionInterface executableFlow = getExecutableFlowByEventName(eventName);	
		return _transformer.getModifiedCopy(executableFlow.getFlowMetadata());
	}
	
	public EventDefinition getEvent(String eventName)
	{
		FlowExecutionInterface executableFlow = getExecutableFlowByEventName(eventName);
		return _transformer.getModifiedCopy(executableFlow.getEventMetadata());
	}

	/**
	 * The result maps each activity-call node name to the node's activity name, still delimited,
	 * and leaves out nodes whose activity type is in excludedTypes; an empty array keeps every
	 * node.
	 */
	public Map<String,String> getFlowNodeToActivityMap(FlowDefinition flow, ActivityFactory.Type[] excludedTypes)
	{
		Map<String,String> retVal = new HashMap<String,String>();
		List<ActivityFactory.Type> listExcludedTypes = Arrays.asList(excludedTypes);
		
		// Cache activities to prevent multiple calls to cache
		Map<String,ExecutableActivity> activityMap = new HashMap<String,ExecutableActivity>();
		// Keys are act.getName() values, which are matched against the undelimited node activity
		// names below.
		for (ExecutableActivity act : _cache.getActivities())
			activityMap.put(act.getName(),act);
		
		for (ActivityMethodCallNodeType curNode : flow.getActivityMethodCallNodes())
		{
			String nodeName = curNode.getName();
			String delimitedActivityName = curNode.getActivityName();
			String undelimitedActivityName = DelimitedStringBuilder.unDelimit(delimitedActivityName);
			ExecutableActivity executableActivity = activityMap.get(undelimitedActivityName);

			// A node naming an activity that is absent from the cache aborts the whole mapping
			// instead of being skipped.
			if (executableActivity == null)
				throw new RDMAssertionException("Missing Activity \"" + undelimitedActivityName + "\" for node \"" + nodeName + "\"");
			
			// This throws for activity types outside the supported three, even if the caller
			// listed them as excluded.
			ActivityFactory.Type actType = getActivityType(executableActivity.getMetadata());
			if (!listExcludedTypes.contains(actType))
				retVal.put(nodeName,delimitedActivityName);
		}
		
		return retVal;
	}

	public List<GlobalVariableDefinition> getGlobalVariables()
	{
		List<GlobalVariableDefinition> retVal = new ArrayList<GlobalVariableDefinition>();
		// Each global variable's metadata is copied through the transformer, in the order the
		// cache returns them.
		for (GlobalVariable curVar : _cache.getGlobalVariables())
			retVal.add(_transformer.getModifiedCopy(curVar.getMetadata()));

		return retVal;
	}

	public List<SystemResourceDefinitionType> getResources()
	{
		List<SystemResourceDefinitionType> retVal = new ArrayList<SystemResourceDefinitionType>();
		// Resource metadata goes through the transformer, like activities, flows and events.
		for (Resource curRes : _cache.getResources())
			retVal.add(_transformer.getModifiedCopy(curRes.getMetadata()));

		return retVal;
	}	
}
