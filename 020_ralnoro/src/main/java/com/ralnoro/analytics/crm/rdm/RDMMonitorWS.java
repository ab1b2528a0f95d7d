/*
 * Queries a monitor SOAP web service to report which flows are active, to map per-node hit counts
 * onto a flow definition's display names, to check a flow definition against a diagram's node
 * list, and to test that the service answers. getBean builds a fresh proxy from the user's
 * configured URL on every remote call. The node-count and echo calls run on a single-thread
 * executor and wait at most the number of seconds in system property RDMMonitorTimeOut, 10 by
 * default. A since date that converts at construction makes statistics come from
 * getSystemStatisticsSince instead of getSystemStatistics.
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

/**
 * An implementation of the RDMMonitor interface based on web services.
 * 
 */
public class RDMMonitorWS implements RDMMonitor {

	/**
	 * Created on the first getLog call using that call's sid, then reused for every later call
	 * whatever sid they pass.
	 */
	private Log _log = null;
	/**
	 * Stays null when no date was given or conversion failed, which selects unfiltered statistics.
	 */
	private XMLGregorianCalendar _sinceCal = null;
	/**
	 * The echo check passes only when the reply body equals this text exactly.
	 */
	private static final String ECHO_MSG = "echo me";
	/**
	 * In seconds; used when RDMMonitorTimeOut is unset or not an integer.
	 */
	private static final int DEFAULT_TIMEOUT = 10;

	/**
	 * A failed conversion is swallowed, so the monitor silently falls back to statistics without a
	 * start time.
	 */
	public RDMMonitorWS(Date sinceDate) {
		if (sinceDate != null) {
			try {
				_sinceCal = RDMDesignTimeHelper.getXMLGregorianCalendar(sinceDate);
			} catch (ApplicationException aex) {
				// ignored, _sinceCal stays null
			}
		}
	}

	/**
	 * True only when flowName is an exact entry of the service's active flow list; a fault from
	 * the service propagates as the exception thrown by getActiveFlowList.
	 */
	@Override
	public boolean isFlowActivated(SID sid, String flowName) throws ApplicationException {
		boolean retVal = false;
		List<String> flowNames = getActiveFlowList(sid);
		if (flowNames != null && flowNames.size() > 0 && flowNames.contains(flowName)) {
			retVal = true;
		}
		getLog(sid).debug("Using RDMMonitorWS, isFlowActivated returning:" + retVal);
		if (!retVal) {
			getLog(sid).info("Flow " + flowName + " is not activated.");
		}
		return retVal;
	}

	/**
	 * Monitor node names are read as the flow name, one separator character, then the node name,
	 * which is prefix-matched by findNode; for flow "Flow1", "Flow1.Score_2" yields "Score_2" and
	 * resolves to node "Score". Unresolved names are skipped.
	 */
	@Override
	public Map<String, Long> getCountMap(SID sid, FlowDefinition flow) throws ApplicationException {
		List<NodeCount> nodeCounts = getNodeCounts(sid);
		Map<String, Long> output = new HashMap<String, Long>();
		List<String> visitedNodes = new ArrayList<String>();
		for (NodeCount nodeCount : nodeCounts) {
			if (nodeCount.getName().startsWith(flow.getName())) {
				String nodeNameOnly = nodeCount.getName().substring(flow.getName().length() + 1);
				FlowNodeType node = findNode(nodeNameOnly, flow);
				if (node == null)
					continue;
				String maNodeName;
				// All standardReplyContext variants fold into one key, so they report a single
				// count.
				if (node.getName().startsWith("standardReplyContext"))
					maNodeName = "standardReplyContext";
				else
					maNodeName = node.getDisplayName();
				// Nodes without a display name are dropped, and when several monitor entries map
				// to the same key only the first count seen is kept.
				if (null != maNodeName && !visitedNodes.contains(maNodeName)) {
					visitedNodes.add(maNodeName);
					output.put(maNodeName, nodeCount.getCount());
				}
			}
		}
		getLog(sid).debug("Using RDMMonitorWS, getCountMap returning:" + output);
		return output;
	}
	
	/**
	 * Two-way check: every diagram name must prefix-resolve to a flow node, then every visible
	 * flow node name must appear exactly in nodeList. An empty nodeList passes the first loop but
	 * fails the second as soon as the flow has any node not in the hidden list below.
	 */
	@Override
	public boolean checkNodes(SID sid, FlowDefinition flow, List<String> nodeList) {
		boolean retVal = true;
		for (String nodeName : nodeList) {
			FlowNodeType node = findNode(nodeName, flow);
			if (node == null) {
				retVal = false;
				break;
			}
		}
		if (retVal) {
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
			for (FlowNodeType fnt : nodes) {
				String name = fnt.getName();
				//skip any names that look like hidden error handling nodes or temp transition nodes on the diagram
				if (name.startsWith("standardReplyContext") || 
						name.startsWith("defaultAssignments") || 
						name.startsWith("error") || 
						name.startsWith("errorReply") ||
						name.startsWith("errorAssignments")  ||
						name.startsWith("initialTransitionNode") ||
						name.startsWith("CodeNodeMissingValues") ||
						name.startsWith("ReplyNodeMissingValues"))
						{
						continue;
						}
				//strip the "_n" suffix of duplicate nodes
				int idx = name.indexOf("_");
				if (idx > 0)
					name = name.substring(0, idx);
				if (!names.contains(name)) {
					names.add(name);
				}
			}
			for (String n : names) {
				// Names are compared exactly here, unlike the prefix matching used for the first
				// loop.
				if (!nodeList.contains(n)) {
					retVal = false;
					getLog(sid).warn("FlowDefinition out of sync with diagram. Node " + n
							+ " in FlowDefinition is not found.");
					break;
				}
			}
		}
		return retVal;
	}

	/**
	 * The start node is dereferenced without a null check, so the flow must have one; a start-node
	 * prefix match wins outright, and otherwise the lists are searched in a fixed order where the
	 * first list with any match wins, even if a later list holds a longer match.
	 */
	private FlowNodeType findNode(String nodeName, FlowDefinition flow) {
		FlowNodeType foundNode = null;
		String name;

		name = flow.getStartNode().getName();
		if (nodeName.startsWith(name)) {
			foundNode = flow.getStartNode();
		}

		if (foundNode == null) {
			foundNode = findNode(nodeName, flow.getActivityMethodCallNodes());
		}
		if (foundNode == null) {
			foundNode = findNode(nodeName, flow.getAssignmentNodes());
		}
		if (foundNode == null) {
			foundNode = findNode(nodeName, flow.getReplyNodes());
		}
		if (foundNode == null) {
			foundNode = findNode(nodeName, flow.getSubFlowCallNodes());
		}
		if (foundNode == null) {
			foundNode = findNode(nodeName, flow.getCodeNodes());
		}

		return foundNode;
	}

	/**
	 * nodeList is a raw list whose elements are cast to FlowNodeType, and it is iterated without a
	 * null check.
	 */
	private FlowNodeType findNode(String nodeName, List nodeList) {
		FlowNodeType foundNode = null;
		Iterator it = nodeList.iterator();
		while (it.hasNext()) {
			FlowNodeType node = (FlowNodeType) it.next();
			String name = node.getName();
			// Prefix match with no early exit, so the longest matching node name wins. For
			// nodes "Score" and "ScoreCard", "ScoreCard_2" matches both and "ScoreCard" is
			// returned whatever the list order.
			if (nodeName.startsWith(name)
					&& (foundNode == null || name.length() > foundNode.getName().length())) {
				foundNode = node;
			}
		}
		return foundNode;
	}

	private Log getLog(SID sid) {
		if (_log == null) {
			LoggingService ls = LoggingService.getInstance();
			String className = this.getClass().getName();
			_log = ls.getLog(sid, className);
		}
		return _log;
	}

	/**
	 * The URL comes from the MA configuration of the user tied to the sid; a RemoteException
	 * during that lookup becomes an ApplicationException.
	 */
	private MonitorSoap getBean(SID sid) throws ApplicationException {
		try {
			MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(
					MASessionHelper.getMAUser(sid));
			String url = config.getMonitorWebServiceConnectionString();
			getLog(sid).debug("Monitor web service url is:" + url);

			return new MonitorSoapProxy(url);
		} catch (RemoteException e) {
			getLog(sid).error("Error getting RDM Monitor Web Service URL");
			throw new ApplicationException("Error getting RDM Monitor Web Serice URL");
		}
	}

	/**
	 * A null list from the service is turned into an empty list, so callers receive an empty list
	 * rather than null; a service fault is logged and rethrown as a UserException with
	 * RDM_OTHER_ERROR.
	 */
	@Override
	public List<String> getActiveFlowList(SID sid) throws ApplicationException {
		List<String> ret;
		try {
			ret = getBean(sid).getActiveFlowNames();
			if (ret != null)
				return ret;
			else
				return new ArrayList<String>();
		} catch (FaultHolder fex) {
			getLog(sid).error("Error getting list of active flow names from monitor web service.", fex);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR);
		}
	}

	/**
	 * Waits for the echo on a worker thread; a timeout cancels the task with interruption, and
	 * timeout, interruption and task failure all surface as ApplicationException. The finally
	 * block shuts the executor down on every path so its thread does not outlive the call.
	 */
	@Override
	public boolean checkMonitorSoapService(SID sid) throws ApplicationException {

		Boolean status = false;

		/*
		 * Calling bean inside a separate thread and using a Future to wait for completion.
		 * Timeout can be set by a system property.
		 */
		ExecutorService executor = Executors.newSingleThreadExecutor();
		CheckMonitorService monitorCallable = new CheckMonitorService(sid);
		Future<Boolean> future = executor.submit(monitorCallable);

		try {
			int timeOutInterval = getTimeOutInterval(sid);
			status = future.get(timeOutInterval, TimeUnit.SECONDS);
		} catch (TimeoutException e) {
			getLog(sid).warn("Timeout occurred accessing the monitor service.");
			future.cancel(true);
			throw new ApplicationException(e);
		} catch (InterruptedException e) {
			getLog(sid).warn("InterruptedException occurred accessing the monitor service.");
			throw new ApplicationException(e);
		} catch (ExecutionException e) {
			getLog(sid).warn("ExecutionException occurred accessing the monitor service.");
			throw new ApplicationException(e);
		} finally {
			executor.shutdownNow();
		}

		return status;
	}

	/**
	 * For example -DRDMMonitorTimeOut=30 gives 30 and "abc" gives 10; zero or negative values pass
	 * through, and Future.get then times out at once unless the task has already finished.
	 */
	private int getTimeOutInterval(SID sid) {
		int timeOut = DEFAULT_TIMEOUT;
		String prop = System.getProperty("RDMMonitorTimeOut",
				Integer.toString(DEFAULT_TIMEOUT));

		try {
			timeOut = Integer.valueOf(prop);
		} catch (NumberFormatException nfe) {
			timeOut = DEFAULT_TIMEOUT;
		}
		getLog(sid).info(
				"RDMMonitorWS: Using time out value of " + timeOut
						+ " seconds to access the monitor service.");

		return timeOut;
	}

	/**
	 * Runs on the executor thread but uses the enclosing instance's getBean, getLog and echo text.
	 */
	private class CheckMonitorService implements Callable<Boolean> {

		private final SID sid;

		public CheckMonitorService(SID sid) {
			this.sid = sid;
		}

		@Override
		public Boolean call() throws ApplicationException {
			// The worker thread's context class loader is switched to this class's loader for the
			// call, so lookups that go through it see this class's loader, and it is restored in
			// the finally block even when the call throws.
			ClassLoader originalClassLoader = Thread.currentThread().getContextClassLoader();
			try {
				Thread.currentThread().setContextClassLoader(this.getClass().getClassLoader());
				Boolean status = false;
				try {
					MonitorSoap bean = getBean(sid);
					if (bean == null) {
						getLog(sid).warn("RDMMonitorWS: Unable to get the Monitor Soap bean");
					} else {
						EchoMessageType msg = new EchoMessageType();
						msg.setBody(ECHO_MSG);
						EchoMessageType reply = bean.Echo(msg);
						if (reply != null && ECHO_MSG.equals(reply.getBody())) {
							status = true;
						}
					}
				} catch (Exception ex) {
					getLog(sid).warn("RDMMonitorWS: checkMonitorSoapService catching Exception ");
					throw new ApplicationException(ex);
				} finally {
					// Logs on every path, so a failed call is reported as false before the
					// exception leaves.
					getLog(sid).info("RDMMonitorWS: Monitor Soap Service is " + status);
				}
				return status;
			} finally {
				Thread.currentThread().setContextClassLoader(originalClassLoader);
			}
		}

	}

	/**
	 * Same executor and timeout pattern as the echo check, but each failure is rethrown as a
	 * UserException with RDM_OTHER_ERROR; the result is an empty list when the service returns no
	 * statistics.
	 */
	private List<NodeCount> getNodeCounts(SID sid) throws ApplicationException {
		List<NodeCount> nodeCounts = Collections.EMPTY_LIST;
		ExecutorService executor = Executors.newSingleThreadExecutor();
		MonitorServiceNodeCounts service = new MonitorServiceNodeCounts(sid);
		Future<List<NodeCount>> future = executor.submit(service);
		try {
			int timeOutInterval = getTimeOutInterval(sid);
			nodeCounts = future.get(timeOutInterval, TimeUnit.SECONDS);
		} catch (TimeoutException e) {
			future.cancel(true);
			getLog(sid).warn(
					"Timeout occurred getting node counts when accessing the monitor service getSystemStatistics.");
			throw new UserException(ErrorCode.RDM_OTHER_ERROR, "", e);
		} catch (InterruptedException e) {
			getLog(sid).warn(
					"InterruptedException occurred getting node counts accessing the monitor service getSystemStatistics.");
			throw new UserException(ErrorCode.RDM_OTHER_ERROR, "", e);
		} catch (ExecutionException e) {
			getLog(sid).warn(
					"ExecutionException occurred getting node counts accessing the monitor service getSystemStatistics.");
			throw new UserException(ErrorCode.RDM_OTHER_ERROR, "", e);
		} finally {
			executor.shutdownNow();
			executor = null;
		}
		getLog(sid).info("Number of node count items returned from monitor service is " + nodeCounts.size()
				+ " items.");
		return nodeCounts;
	}

	private class MonitorServiceNodeCounts implements Callable<List<NodeCount>> {

		private final SID sid;

		public MonitorServiceNodeCounts(SID sid) {
			this.sid = sid;
		}

		@Override
		public List<NodeCount> call() throws ApplicationException {
			ClassLoader originalClassLoader = Thread.currentThread().getContextClassLoader();
			try {
				// Same class-loader swap and restore as in CheckMonitorService.
				Thread.currentThread().setContextClassLoader(this.getClass().getClassLoader());
				List<NodeCount> retVal = Collections.EMPTY_LIST;
				SystemStatisticsType ss = null;
				try {
					MonitorSoap soapBean = getBean(sid);
					// _sinceCal is only assigned in the constructor, so this choice is fixed for
					// the instance's lifetime.
					if (_sinceCal == null)
						ss = soapBean.getSystemStatistics();
					else if (_sinceCal != null)
						ss = soapBean.getSystemStatisticsSince(_sinceCal);
					// Null statistics leave the empty list in place, so getCountMap then returns
					// an empty map.
					if (ss != null)
						retVal = ss.getNodeCounts();
				} catch (FaultHolder fex) {
					getLog(sid).error("Error getting system statistics from monitor web service.", fex);
					throw new ApplicationException(fex);
				} catch (ApplicationException aex) {
					getLog(sid).error("Error getting system statistics from monitor web service.", aex);
					throw new ApplicationException(aex);
				}
				return retVal;
			} finally {
				Thread.currentThread().setContextClassLoader(originalClassLoader);
			}
		}

	}

}
