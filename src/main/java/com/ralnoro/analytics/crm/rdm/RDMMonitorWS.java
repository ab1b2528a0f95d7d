/*
 * Queries a remote monitor SOAP service for the active flow names, per-node counts and an echo
 * health check, and checks a flow definition against a list of diagram node names. Every remote
 * call builds a fresh proxy through getBean, which uses the URL set with setMonitorServiceURL if
 * there is one and otherwise the URL from the user's configuration. Node counts are fetched on a
 * one-off worker thread and abandoned after a timeout read from a system property. The since-date
 * given to the constructor, when it converts, restricts statistics to those since that time. The
 * logger is created on first use and reused afterwards.
 */
package com.ralnoro.analytics.crm.rdm;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.dcsv.monitor.common.jaxb.EchoMessageType;
import com.ralnoro.dcsv.monitor.common.jaxb.SystemStatisticsType;
import com.ralnoro.dcsv.monitor.common.jaxb.SystemStatisticsType.NodeCount;
import com.ralnoro.dcsv.monitor.webservice.ws.FaultHolder;
import com.ralnoro.dcsv.monitor.webservice.ws.MonitorSoap;
import com.ralnoro.dcsv.monitor.webservice.ws.proxy.MonitorSoapProxy;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowNodeType;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.xml.datatype.XMLGregorianCalendar;

public class RDMMonitorWS implements RDMMonitor{

	/**
	 * Created by getLog with the SID of the first call; later calls reuse it whatever SID they
	 * pass.
	 */
	private Log _log=null;
	
	/**
	 * Null means unrestricted statistics are requested; it is set only in the constructor.
	 */
	private XMLGregorianCalendar _sinceCal;
	/**
	 * Sent by checkMonitorSoapService; the service counts as up only if the reply body equals this
	 * exact text.
	 */
	private static final String ECHO_MSG = "echo me";
	
	/**
	 * In seconds; used when the RDMMonitorTimeOut property is absent or not an integer.
	 */
	private static final int DEFAULT_TIMEOUT = 10;
	
	/**
	 * When non-null, getBean uses it instead of the configured URL; it is read on every call, so a
	 * change affects the next remote call.
	 */
	private String _monitorServiceURL = null;
	
	public RDMMonitorWS(Date sinceDate){
		_sinceCal = null;
		// A failed conversion is swallowed and leaves _sinceCal null, so statistics fall back to
		// the unrestricted call.
		if(sinceDate != null){
			try {
				_sinceCal = RDMDesignTimeHelper.getXMLGregorianCalendar(sinceDate);
			} catch (ApplicationException ex) {}
		}
		
	}
	
	@Override
	public void setMonitorServiceURL(String monitorServiceURL){
		_monitorServiceURL = monitorServiceURL;
	}
	
	/**
	 * Exact, case-sensitive match of flowName against the service's active names; an empty list or
	 * no match gives false and an info log, while service faults surface as UserException from
	 * getActiveFlowList.
	 */
	@Override
	public boolean isFlowActivated(SID sid, String flowName) throws ApplicationException 
	{
		boolean retVal = false;
		List<String> flowNames = getActiveFlowList(sid);
		if (flowNames != null && flowNames.size() > 0)
		{
			if (flowNames.contains(flowName))
			{
				retVal = true;
			}
		}
		getLog(sid).debug("Using RDMMonitorWS, isFlowActivated returning:" + retVal);
		
		if (!retVal){
			getLog(sid).info("Flow " + flowName + " is not activated.");
		}
		
		return retVal;
	}
	
	/**
	 * The connection arguments are ignored; the service endpoint comes from getBean.
	 */
	@Override
	public Map<String,Long> getCountMap(SID sid, FlowDefinition flow, String protocol, String id, String port, String authDomain, 
			String login, String password, boolean useInternalURLs) throws ApplicationException
	{
		return getCountMap(sid, flow);
	}
	
	/**
	 * Monitor names are expected as flow name, one separator character, then node name; for flow
	 * "Orders" and monitor name "Orders.check_2", the node part is "check_2", which findNode
	 * resolves by prefix, and the count is stored under that node's display name.
	 */
	@Override
	public Map<String,Long> getCountMap(SID sid, FlowDefinition flow) throws ApplicationException
	{ 
		List<NodeCount> nodeCounts = getNodeCounts(sid);
		Map<String, Long> output = new HashMap<String, Long>();
		List<String> visitedNodes = new ArrayList<String>();
		for (NodeCount nodeCount : nodeCounts) 
		{
			if (!nodeCount.getName().startsWith(flow.getName())) 
			{
				continue;
			}
			// Skips the flow name plus one separator character.
			String nodeNameOnly = nodeCount.getName().substring(flow.getName().length() + 1);
			FlowNodeType node = findNode(nodeNameOnly, flow);
			if(node == null){
				continue;
			}
			String maNodeName;
			// Every standardReplyContext node shares one key, so only the first such count seen is
			// kept.
			if (node.getName().startsWith("standardReplyContext")) {
				maNodeName = "standardReplyContext";
			}
			else {
				// Use the node's display name
				maNodeName = node.getDisplayName();
			}
			
			// The first count per key wins; later nodes with the same display name are dropped,
			// and nodes without a display name are skipped.
			if (null != maNodeName && !visitedNodes.contains(maNodeName)) {
				visitedNodes.add(maNodeName);
				output.put(maNodeName, nodeCount.getCount());
			}
		}
		
		getLog(sid).debug("Using RDMMonitorWS, getCountMap returning:" + output);		
		return output;
	}
	
	/**
	 * Two-way check: every name in nodeList must resolve to a flow node by prefix, and every base
	 * name of the flow's own nodes must appear in nodeList; with an empty nodeList the first pass
	 * succeeds but the second fails if the flow has any node not skipped below.
	 */
	@Override
	public boolean checkNodes(SID sid, FlowDefinition flow, List<String> nodeList)
	{
		boolean retVal = true;
		for (String nodeName : nodeList) 
		{
			FlowNodeType node = findNode(nodeName, flow);
			if(node == null)
			{
				retVal = false;
				break;
			}
		}
		if (retVal) 
		{
			// Unlike findNode, this collection tolerates null node lists and a null start node.
			List<FlowNodeType> nodes = new ArrayList<FlowNodeType>();
			
			if (flow.getActivityMethodCallNodes() != null)
				nodes.addAll(flow.getActivityMethodCallNodes());
			
			if (flow.getAssignmentNodes() != null)
				nodes.addAll(flow.getAssignmentNodes());
			
			if (flow.getReplyNodes() != null)
				nodes.addAll(flow.getReplyNodes());
			
			if (flow.getSubFlowCallNodes() != null)
				nodes.addAll(flow.getSubFlowCallNodes());
			
			if (flow.getCodeNodes() != null)
				nodes.addAll(flow.getCodeNodes());
			
			if (flow.getStartNode() != null)
				nodes.add(flow.getStartNode());
			
			List<String> names = new ArrayList<String>();
			for (FlowNodeType fnt : nodes) 
			{
				String name = fnt.getName();
				// Nodes with these name prefixes are not compared with the diagram.
				if (name.startsWith("standardReplyContext") 
						|| name.startsWith("defaultAssignments") || name.startsWith("error")
						|| name.startsWith("errorReply") || name.startsWith("errorAssignments") 
						|| name.startsWith("initialTransitionNode")
						|| name.startsWith("CodeNodeMissingValues") || name.startsWith("ReplyNodeMissingValues")) {
					continue;										
				}
				// The base name is the text before the first underscore, so "validate_3" becomes
				// "validate"; with idx > 0, a name that starts with an underscore is kept whole.
				int idx = name.indexOf("_");
				
				if (idx > 0) {
					name = name.substring(0, idx);
				}
				
				if (!names.contains(name)) {
					names.add(name);
				}
			}
			
			for (String n : names) 
			{
				// Stops at the first flow node missing from the diagram list and logs it.
				if (nodeList.contains(n) == false) 
				{
					retVal = false;
					getLog(sid).warn("FlowDefinition out of sync with diagram. Node " + n + " in FlowDefinition is not found.");
					break;
				}
			}
		}
		
		return retVal;
	}
	
	/**
	 * The start node is tested first and wins on any prefix match, even if a list holds a longer
	 * match; then each list is searched in turn and the first list with any match decides. The
	 * start node's name is read without a null check.
	 */
	private FlowNodeType findNode(String nodeName, FlowDefinition flow)
	{
		FlowNodeType foundNode = null;
		
		String name = flow.getStartNode().getName();
		if (nodeName.startsWith(name)) 
		{
			foundNode = flow.getStartNode();
		}
		
		// These lists are iterated without a null check.
		if(foundNode == null){ foundNode = findNode(nodeName, flow.getActivityMethodCallNodes());}
		if(foundNode == null){ foundNode = findNode(nodeName, flow.getAssignmentNodes());}
		if(foundNode == null){ foundNode = findNode(nodeName, flow.getReplyNodes());}
		if(foundNode == null){ foundNode = findNode(nodeName, flow.getSubFlowCallNodes());}	
		if(foundNode == null){ foundNode = findNode(nodeName, flow.getCodeNodes());}
		
		return foundNode;
	}
	
	/**
	 * For nodeName "check_2" with nodes "check" and "check_2", both match and "check_2" is
	 * returned; elements are cast to FlowNodeType.
	 */
	private FlowNodeType findNode(String nodeName, List nodeList)
	{
		FlowNodeType foundNode = null;
		Iterator it = nodeList.iterator();
		while(it.hasNext())
		{
			FlowNodeType node = (FlowNodeType)it.next();
			String name = node.getName();
			// Matches by prefix and does not stop at the first hit, so the longest matching node
			// name wins, whatever the list order.
			if (nodeName.startsWith(name)
					&& (foundNode == null || name.length() > foundNode.getName().length())) 
			{
				foundNode = node;
			}			
		}
		return foundNode;
	}
	
	private Log getLog(SID sid){
		if(_log==null){
			LoggingService ls = LoggingService.getInstance();
			String className = this.getClass().getName();
			_log = ls.getLog(sid, className);
		}
		return _log;
	}
			
	/**
	 * Builds a new proxy per call; a RemoteException while reading the configured URL becomes an
	 * ApplicationException.
	 */
	private MonitorSoap getBean(SID sid) throws ApplicationException {
		
		
		if(null != _monitorServiceURL){
			return new MonitorSoapProxy(_monitorServiceURL);
		}
		
		try {
			MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(sid));
			String url = config.getMonitorWebServiceConnectionString();
			getLog(sid).debug("Monitor web service url is:" + url);
			MonitorSoap bean = new MonitorSoapProxy(url);

			return bean;
		} catch (RemoteException e) {
			getLog(sid).error("Error getting RDM Monitor Web Service URL");
			throw new ApplicationException("Error getting RDM Monitor Web Serice URL");
		}
	}
	
	@Override
	public List<String> getActiveFlowList(SID sid) throws ApplicationException
	{
		try {
			// A null list from the service is turned into an empty one; a service fault becomes a
			// UserException with RDM_OTHER_ERROR.
			List<String> ret = getBean(sid).getActiveFlowNames();
			if (ret != null) 
				return ret;
			
			return new ArrayList<String>();
		} 
		catch (FaultHolder fex) 
		{
			getLog(sid).error("Error getting list of active flow names from monitor web service.", fex);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR);
		} 		
	}
	
    @Override
    public boolean checkMonitorSoapService(SID sid) throws ApplicationException {

        // Stays false unless the echo round-trips; the finally block logs it even when an
        // exception is rethrown.
        Boolean status = false;
        try 
        {
            MonitorSoap bean = getBean(sid);
            if (bean == null) 
            {
                getLog(sid).warn("RDMMonitorWS: Unable to get the Monitor Soap bean");
            } 
            else 
            {
                EchoMessageType msg = new EchoMessageType();
                msg.setBody(ECHO_MSG);
                EchoMessageType reply = bean.Echo(msg);
                if (reply != null && ECHO_MSG.equals(reply.getBody())) 
                {
                	status = true;
                }
            }
        } 
        catch (Exception ex) 
        {
            getLog(sid).warn("RDMMonitorWS: checkMonitorSoapService catching Exception ");
            // Any failure, including proxy creation and the echo call, reaches the caller wrapped
            // in ApplicationException rather than as a false result.
            throw new ApplicationException(ex); 
        } 
        finally {
            getLog(sid).info("RDMMonitorWS: Monitor Soap Service is "+ status);
        }
        return status;
    }

    /**
     * Returns the timeout in seconds for accessing the monitor service.
     * It is read from the system property "RDMMonitorTimeOut";
     * DEFAULT_TIMEOUT is used if the property is not set or not a number.
     */
    private int getTimeOutInterval(SID sid){
    	
		int timeOut = DEFAULT_TIMEOUT;
		// A missing property yields the default as text, so only a non-integer value reaches the
		// catch.
		String prop = System.getProperty("RDMMonitorTimeOut", Integer.toString(DEFAULT_TIMEOUT));
		try{
			timeOut = Integer.valueOf(prop);
		}catch(NumberFormatException nfe){
			timeOut=DEFAULT_TIMEOUT;
		}
    	getLog(sid).info("RDMMonitorWS: Using time out value of " + timeOut
    			+ " seconds to access the monitor service." );
    	return timeOut;
    }

    /**
     * An inner class, so call() uses the enclosing getBean, _sinceCal and logger from the worker
     * thread.
     */
    private class MonitorServiceNodeCounts implements Callable<List<NodeCount>> {
    	
    	private final SID sid;
    	
    	public MonitorServiceNodeCounts(SID sid) {
			this.sid = sid;
		}

		@Override
		public List<NodeCount> call() throws ApplicationException {
    		
    		ClassLoader originalClassLoader = Thread.currentThread().getContextClassLoader();
    		try {
    			// The SOAP call runs with this class's loader as the worker thread's context
    			// loader; the finally block restores the previous loader even if the call throws.
    			Thread.currentThread().setContextClassLoader(this.getClass().getClassLoader());
    			List<NodeCount> retVal = Collections.emptyList();
    			SystemStatisticsType ss = null;
    			try {
    				MonitorSoap soapBean = getBean(sid);
    				if (_sinceCal == null) {
    					ss = soapBean.getSystemStatistics();
    				}
    				else if (_sinceCal != null){
    					ss = soapBean.getSystemStatisticsSince(_sinceCal);
    				}
    				// Null statistics leave the empty list, so the caller's loop simply finds
    				// nothing.
    				if (ss != null)
    					retVal = ss.getNodeCounts();

    				return retVal;
    			}
    			catch (FaultHolder fex) 
    			{
    				getLog(sid).error("Error getting system statistics from monitor web service.", fex);
    				// Both failure kinds are rethrown as ApplicationException, which the waiting
    				// caller receives as the cause of an ExecutionException.
    				throw new ApplicationException(fex);
    			} 
    			catch (ApplicationException aex) 
    			{
    				getLog(sid).error("Error getting system statistics from monitor web service.", aex);
    				throw new ApplicationException(aex);
    			}		
    		} finally {
    			Thread.currentThread().setContextClassLoader(originalClassLoader);
    		}
    		
    	}
    	
    }

    /**
     * Gets the node counts from the monitor service, since the configured date if one
     * was set, giving up after the configured timeout.
     */
	private List<NodeCount> getNodeCounts(SID sid) throws ApplicationException
	{
		List<NodeCount> nodeCounts = Collections.emptyList();
		// A new executor per call, shut down in the finally block whatever the outcome.
		ExecutorService executor = Executors.newSingleThreadExecutor();

		MonitorServiceNodeCounts service = new MonitorServiceNodeCounts(sid);

		Future<List<NodeCount>> future = executor.submit(service);

		try {
			int timeOutInterval = getTimeOutInterval(sid);
			// Blocks for at most the configured number of seconds.
			nodeCounts = future.get(timeOutInterval, TimeUnit.SECONDS);
		} catch (TimeoutException e) {
			// Cancels with interruption so the worker is asked to stop before the UserException is
			// thrown.
			future.cancel(true);
			getLog(sid).warn("Timeout occurred getting node counts when accessing the monitor service getSystemStatistics.");
			throw new UserException(ErrorCode.RDM_OTHER_ERROR,"",e);
		} catch (InterruptedException e) {
			getLog(sid).warn("InterruptedException occurred getting node counts accessing the monitor service getSystemStatistics.");
			throw new UserException(ErrorCode.RDM_OTHER_ERROR,"",e);
		} catch (ExecutionException e) {
			getLog(sid).warn("ExecutionException occurred getting node counts accessing the monitor service getSystemStatistics.");
			throw new UserException(ErrorCode.RDM_OTHER_ERROR,"",e);
		} finally {
			// shutdownNow interrupts a task that is still running so the worker thread is not left
			// waiting on the service.
			executor.shutdownNow();
			executor = null;
		}

		getLog(sid).info("Number of node count items returned from monitor service is " + nodeCounts.size() + " items.");

		return nodeCounts;
	}

}
