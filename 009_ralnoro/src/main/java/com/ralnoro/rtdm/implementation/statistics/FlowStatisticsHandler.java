package com.ralnoro.rtdm.implementation.statistics;

import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeType;
import com.ralnoro.analytics.ph.common.jaxb.CodeNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ConcurrentWaitNodeType;
import com.ralnoro.analytics.ph.common.jaxb.FaultPathDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ForwardingNodeType;
import com.ralnoro.analytics.ph.common.jaxb.HitCounterTypes;
import com.ralnoro.analytics.ph.common.jaxb.ReplyNodeType;
import com.ralnoro.analytics.ph.common.jaxb.SubFlowCallNodeType;
import com.ralnoro.rtdm.implementation.engine.FlowExecutionInterface;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * Holds the event hit counter, the flow's response-time average and one hit counter per node for a
 * single flow.
 */
public class FlowStatisticsHandler {
	private static final Logger _logger = Logger.getLogger(FlowStatisticsHandler.class);
	
	private final String _eventName;
	private final String _flowName;
	private final ResettingHitCounter _hitCounter;
	private final ResettingAverageCounter _flowAverage;
	private final ConcurrentHashMap<String, ResettingHitCounter> _nodeHitCounterMap;
	
	/**
	 * The constructor takes in the minimal information needed to construct the
	 * flow statistics holder object.
	 * 
	 * @param loadFactor
	 *            Concurrent hash map load factor
	 * @param concurrency
	 *            Concurrent hash map expected number of concurrent updates.
	 * @param sampleRate
	 *            Sample rate for the flow response time average.
	 * @param flow
	 *            Top level flow which handles the event passed in.
	 */
	public FlowStatisticsHandler(float loadFactor, int concurrency, long sampleRate,
			FlowExecutionInterface flow) 
	{
		_eventName=flow.getEventName();
		_flowName=flow.getName();
		_hitCounter = new ResettingHitCounter(_eventName, HitCounterTypes.EVENT, null, null);
		_flowAverage = new ResettingAverageCounter(_flowName, sampleRate);
		
		FlowDefinition flowDef = flow.getFlowMetadata();
		// One slot per node in the flow definition, plus 1 for the start node. Example: 3 activity
		// call nodes and 2 assignment nodes give 6. Fault-path nodes are not counted, so the map
		// grows beyond this.
		int initialCapacity = flowDef.getActivityMethodCallNodes().size() + flowDef.getAssignmentNodes().size() + flowDef.getCodeNodes().size()
				+ flowDef.getConcurrentWaitNodes().size() + flowDef.getReplyNodes().size() + flowDef.getSubFlowCallNodes().size() + 1;	
		
		// ConcurrentHashMap throws IllegalArgumentException for a non-positive loadFactor or
		// concurrency.
		_nodeHitCounterMap = new ConcurrentHashMap<String, ResettingHitCounter>(initialCapacity, loadFactor, concurrency);
		updateNodeCounters(flow);
	}
	
	/**
	 * Add a counter for the given node using the parameters given.
	 * 
	 * @param name
	 *            Node name used as key to counter.
	 * @param activityName
	 *            Activity name for ActivityMethodCallNodeType. Null for other
	 *            node types.
	 * @param methodName
	 *            Method name for ActivityMethodCallNodeType. Null for other node
	 *            types.
	 */
	private void updateNodeCounter(String name, String activityName, String methodName) {
		// The containsKey check avoids building a counter that already exists. putIfAbsent keeps
		// the first counter if two threads race, though the trace line may then appear twice.
		if (!_nodeHitCounterMap.containsKey(name)) {
			_nodeHitCounterMap.putIfAbsent(name, new ResettingHitCounter(
					name, HitCounterTypes.FLOW, activityName, methodName));
			_logger.trace("Created counter for node " + name + " for flow " + _flowName);
		}
	}

	/**
	 * Adds a statistics counter for each node of the given fault path that
	 * does not have one yet.
	 * 
	 * @param faultPath
	 *            Fault path to traverse
	 */
	private void updateNodeCounters(FaultPathDefinitionType faultPath)
	{
		for(ActivityMethodCallNodeType node: faultPath.getActivityMethodCallNodes()){ 
			// Only activity method call nodes carry activity and method names.
			updateNodeCounter(node.getName(), node.getActivityName(), node.getActivityMethodName());
		}
		for (SubFlowCallNodeType node: faultPath.getSubFlowCallNodes()) {
			updateNodeCounter(node.getName(), null, null);
		}
		for (AssignmentNodeType node: faultPath.getAssignmentNodes()) {
			updateNodeCounter(node.getName(), null, null);
		}
		for (CodeNodeType node: faultPath.getCodeNodes()) {
			updateNodeCounter(node.getName(), null, null);
		}
		for (ConcurrentWaitNodeType node: faultPath.getConcurrentWaitNodes()) {
			updateNodeCounter(node.getName(), null, null);
		}
		for (ReplyNodeType node: faultPath.getReplyNodes()) {
			updateNodeCounter(node.getName(), null, null);
		}		
	}

	/**
	 * Adds a statistics counter for each node of the flow definition, the
	 * start node and the nodes of the start node's fault paths that do not
	 * have one yet.
	 * 
	 * @param flow
	 *            Flow to traverse
	 */
	public void updateNodeCounters(FlowExecutionInterface flow)
	{
		FlowDefinition flowDef = flow.getFlowMetadata();
		for(ActivityMethodCallNodeType node: flowDef.getActivityMethodCallNodes()){ 
			updateNodeCounter(node.getName(), node.getActivityName(), node.getActivityMethodName());
		}
		for (SubFlowCallNodeType node: flowDef.getSubFlowCallNodes()) {
			updateNodeCounter(node.getName(), null, null);
		}
		for (AssignmentNodeType node: flowDef.getAssignmentNodes()) {
			updateNodeCounter(node.getName(), null, null);
		}
		for (CodeNodeType node: flowDef.getCodeNodes()) {
			updateNodeCounter(node.getName(), null, null);
		}
		for (ConcurrentWaitNodeType node: flowDef.getConcurrentWaitNodes()) {
			updateNodeCounter(node.getName(), null, null);
		}
		for (ReplyNodeType node: flowDef.getReplyNodes()) {
			updateNodeCounter(node.getName(), null, null);
		}
		ForwardingNodeType node = flowDef.getStartNode();
		// The start node is not in any node list above, so it is added here directly.
		_nodeHitCounterMap.putIfAbsent(node.getName(), new ResettingHitCounter(
				node.getName(), HitCounterTypes.FLOW, null, null));
		// Only the start node's fault paths are traversed.
		for (FaultPathDefinitionType fp: node.getFaultPaths()) {
			updateNodeCounters(fp);
		}		
	}
	
	public void incrementEventCount()
	{	_hitCounter.increment();	}
	
	public void incrementNodeCount(String nodeName){
		ResettingHitCounter hitCounter = _nodeHitCounterMap.get(nodeName);
		//Some node initiation may have been missed if the flow metadata changes, therefore we check for null 
		if( hitCounter != null){
			hitCounter.increment();
		}
	}
	
	public void updateResponseTime(long startNanos)
	{	_flowAverage.addDataPoint(startNanos);	}

	public String getFlowName() {
		return _flowName;
	}

	public String getEventName() {
		return _eventName;
	}

	public ResettingHitCounter getHitCounter() {
		return _hitCounter;
	}

	public ResettingAverageCounter getFlowAverage() {
		return _flowAverage;
	}

	/**
	 * A live view of the map. Counters added later appear in it, and iterating it never throws
	 * ConcurrentModificationException.
	 */
	public Collection<ResettingHitCounter> getNodeHitCounters() {
		return _nodeHitCounterMap.values();
	}	
}
