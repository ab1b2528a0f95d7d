/*
 * Test monitor that makes up per-node record counts from a flow definition instead of querying a
 * service. The extra three-argument getCountMap walks the start node and five node lists of the
 * FlowDefinition. It maps each display name to a fixed count for its node type, and every count is
 * halved when the constructor received a since-date. The interface's own getCountMap overloads
 * return null, isFlowActivated always returns true, and getActiveFlowList returns a new empty
 * list.
 */
package com.ralnoro.analytics.crm.rdm;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import com.ralnoro.rtdm.designserver.jaxb.FlowNodeType;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * utility test class for using record counts when testing CM flows
 * 
 *
 */
public class RDMMonitorTest implements RDMMonitor {

	/**
	 * Only whether this is null matters: when set, getCount halves every fake count; the date
	 * value itself is never read.
	 */
	Date _sinceDate = null;
	private Log _log = null;
	
	public RDMMonitorTest(Date previouslyReceivedAt) {

		_sinceDate = previouslyReceivedAt;
	}

	@Override
	public boolean isFlowActivated(SID sid, String flowName) throws ApplicationException {

		getLog(sid).debug("Using RDMMonitorTest");
		
		return true;
	}

	public Map<String, Long> getCountMap(SID sid, FlowDefinition fd, String remoteHost) throws ApplicationException {

		getLog(sid).debug("Using RDMMonitorTest");
		
		return getNodesWithFakeCounts(fd);
	}

	@Override
	public boolean checkMonitorSoapService(SID sid) {
		getLog(sid).debug("Using RDMMonitorTest");
		// RDMMonitorFactory's test branch never calls this, so the false result does not switch it
		// to RDMMonitorOff.
		return false;
	}
	
	private Map<String, Long> getNodesWithFakeCounts(FlowDefinition fd) {

		Map<String, Long> retVal = new HashMap<String, Long>();
		
		//the start node is always counted
		FlowNodeType foundNode = fd.getStartNode();
		String name = foundNode.getDisplayName();
		// The start node gets 128, or 64 with a since-date. Entries are keyed by display name, so
		// a later node sharing a name overwrites the earlier count.
		retVal.put(name, getCount(128));
		
		Map<String, Long> nodes = null;
		// The lists are merged in this order, so a code node (8) with the same display name as an
		// activity node (4) ends up with 8.
		nodes = getNodes(fd.getActivityMethodCallNodes(), getCount(4));
		if(nodes != null) {
			retVal.putAll(nodes);
		}
		nodes = getNodes(fd.getAssignmentNodes(), getCount(5));
		if(nodes != null) {
			retVal.putAll(nodes);
		}
		nodes = getNodes(fd.getReplyNodes(), getCount(6));
		if(nodes != null) {
			retVal.putAll(nodes);
		}
		nodes = getNodes(fd.getSubFlowCallNodes(), getCount(7));
		if(nodes != null) {
			retVal.putAll(nodes);
		}
		nodes = getNodes(fd.getCodeNodes(), getCount(8));
		if(nodes != null) {
			retVal.putAll(nodes);
		}
		
		return retVal;
	}

	@Override
	public boolean checkNodes(SID sid, FlowDefinition flow, List<String> nodeList) {
		return true;
	}
	
	private long getCount(long c) {

		if(_sinceDate != null) {
			// Integer division: with a since-date, 5 becomes 2 and 7 becomes 3.
			return (c/2);
		}
		
		return c;
	}
	
	private Map<String, Long> getNodes(List nodeList, long count) {

		Map<String, Long> retVal = new HashMap<String, Long>();
		
		Iterator it = nodeList.iterator();
		while(it.hasNext()) {
			// Raw list, so any element that is not a FlowNodeType throws ClassCastException here.
			FlowNodeType node = (FlowNodeType)it.next();
			String name = node.getDisplayName();
			
			retVal.put(name, count);
		}
		
		return retVal;
	}
	
	private Log getLog(SID sid) {

		if (_log == null) {
			LoggingService ls = LoggingService.getInstance();
			String className = getClass().getName();
			_log = ls.getLog(sid, className);
		}
		return _log;
	}

	@Override
	public List<String> getActiveFlowList(SID sid) throws ApplicationException {

		List<String> retVal = new ArrayList<String>();
		
		return retVal;
	}

	@Override
	public Map<String, Long> getCountMap(SID sid, FlowDefinition fd, String protocol, String host, String port, String auth, String login, String pwd, boolean internal) throws ApplicationException {
		
		return null;
	}

	@Override
	public Map<String, Long> getCountMap(SID sid, FlowDefinition fd) throws ApplicationException {
		return null;
	}
	
	@Override
	public void setMonitorServiceURL(String url) {
		
	}
}
