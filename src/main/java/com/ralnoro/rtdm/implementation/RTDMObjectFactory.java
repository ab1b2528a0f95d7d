/*
 * Gives the engine one place to get runtime objects. Flows, activities, global variables and the
 * function table come from a shared cache, while named resources come from a resource pool built
 * over that same cache. The pool lives as long as the factory, and release shuts it down. A
 * connection count, defaulting to one, sizes the DS2 statement pools that primeDS2Statements
 * prepares for activity call nodes in the cached flows.
 */
package com.ralnoro.rtdm.implementation;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.ResourceHandle;
import com.ralnoro.analytics.ph.common.exp.FunctionTable;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ActivityResourceRequirementToSystemResourceMapType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableToProcessVariableMapType;
import com.ralnoro.rtdm.implementation.activity.DesigntimeActivity;
import com.ralnoro.rtdm.implementation.activity.ExecutableActivity;
import com.ralnoro.rtdm.implementation.activity.sasactivity.DS2Activity;
import com.ralnoro.rtdm.implementation.cache.Cache;
import com.ralnoro.rtdm.implementation.engine.FlowExecutionInterface;
import com.ralnoro.rtdm.implementation.engine.GlobalVariable;
import com.ralnoro.rtdm.implementation.resource.ResourcePool;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class RTDMObjectFactory {
	private static final Logger _logger = Logger.getLogger(RTDMObjectFactory.class);
	
	private final Cache _cache;
	private final ResourcePool _resourcePool;

	/**
	 * primeDS2Statements reads this value when it runs, so only a count set before priming reaches
	 * the pools it primes.
	 */
	private int _numConnections = 1;
	
	public RTDMObjectFactory (Cache cache, long resourcePoolSyncCheckIntervalInSeconds) {
		_cache = cache;
		// The sync-check interval goes straight to the pool, and the factory makes no other use of
		// it.
		_resourcePool = new ResourcePool(_cache, resourcePoolSyncCheckIntervalInSeconds);
	}
	
	public void release() {
		_logger.info("RTDMObjectFactory shutting down.");
		
		_resourcePool.release();
		
		_logger.info("RTDMObjectFactory shutdown complete.");
	}
	
	public Cache getCache() {
		return _cache;
	}
	
	public FlowExecutionInterface getFlowByEventName(String name) throws RTDMException {
		return _cache.getFlowByEventName(name);
	}
	public Collection<FlowExecutionInterface> getFlows() throws RTDMException {
		return _cache.getFlows();
	}
	
	/**
	 * Copies into globalVariables each global the cache resolves, keyed by the mapping's caller
	 * name. Mappings whose name the cache does not resolve are skipped silently, and a repeated
	 * caller name overwrites the same entry.
	 */
	public void loadGlobalVariables(Map<String, GlobalVariable> globalVariables, List<GlobalVariableToProcessVariableMapType> globalMappings) throws RTDMException {
		for (GlobalVariableToProcessVariableMapType map : globalMappings) {
			String globalVariableName = map.getCaller();
			
			GlobalVariable gv = _cache.getGlobalVariable(globalVariableName);
			
			if (gv != null) {
				globalVariables.put(globalVariableName, gv);
			}
		}
	}
	
	public ResourceHandle resourceAcquire(String resourceName) throws RTDMException {
		return _resourcePool.acquire(resourceName);
	}
	/**
	 * Uses the first mapping whose requirement name equals activityResourceName ignoring case (for
	 * example "db" matches "DB") and acquires the system resource it names. Later matches are
	 * ignored, and null is returned when no mapping matches.
	 */
	public ResourceHandle resourceAcquireViaMapping(String activityResourceName, List<ActivityResourceRequirementToSystemResourceMapType> mappings) {
		for (ActivityResourceRequirementToSystemResourceMapType map : mappings) {
			if (map.getActivityResourceRequirementName().equalsIgnoreCase(activityResourceName)) {
				return resourceAcquire(map.getSystemResourceName());
			}
		}
		
		return null;
	}
	
	public ExecutableActivity getExecutableActivity(String name) throws RTDMException {
		return _cache.getExecutableActivity(name);
	}
	
	public DesigntimeActivity getDesigntimeActivity(String name) throws RTDMException {
		return _cache.getDesigntimeActivity(name);
	}
	
	public FunctionTable getFunctionTable() {
		return _cache.getFunctionTable();
	}
	
	/**
	 * Walks each cached flow's activity method call nodes and primes the named method's statements
	 * with _numConnections connections. Only activities the cache returns as DS2Activity are
	 * primed; others, including a null result, fail the instanceof test and are skipped.
	 */
	public void primeDS2Statements() {
		for (FlowExecutionInterface flow : _cache.getFlows()) {
			FlowDefinition metadata = flow.getFlowMetadata();
			
			for (ActivityMethodCallNodeType activityNode : metadata.getActivityMethodCallNodes()) {
				ExecutableActivity activity = _cache.getExecutableActivity(activityNode.getActivityName());

				if (activity instanceof DS2Activity) {
					((DS2Activity)activity).primeStatementPool(this, activityNode.getActivityMethodName(), _numConnections);
				}
			}
		}
	}
	
	public int getNumConnections() {
		return _numConnections;
	}
	
	public void setNumConnections(int numConnections) {
		_numConnections = numConnections;
	}
}
