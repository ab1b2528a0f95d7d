/*
 * Fallback monitor that reports no monitoring data. Its queries return false or null, checkNodes
 * returns true, and setting the service URL does nothing. Most methods log a debug line first.
 * RDMMonitorFactory substitutes it whenever the web-service monitor fails its availability probe.
 */
package com.ralnoro.analytics.crm.rdm;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;

import java.util.List;
import java.util.Map;

public class RDMMonitorOff implements RDMMonitor {
	
	/**
	 * Created on first use by getLog with that call's SID, and reused afterwards whatever SID
	 * later calls pass.
	 */
	private Log _log = null;
	
	@Override
	public boolean isFlowActivated(SID sid, String flowName) throws ApplicationException {

		getLog(sid).debug("Using RDMMonitorOff, Monitor web service not available, isFlowActivated returning false");
		getLog(sid).debug("Monitor web service not available, live flow counts not obtainable");
		
		return false;
	}

	@Override
	public Map<String, Long> getCountMap(SID sid, FlowDefinition fd, String protocol, String host, String port, String auth, String login, String pwd, boolean internal) throws ApplicationException {

		getLog(sid).debug("Using RDMMonitorOff, Monitor web service not available, getCountMap(remote) returning null");
		
		// Callers get null rather than an empty map, so they must check for null before reading
		// counts.
		return null;
	}

	@Override
	public boolean checkMonitorSoapService(SID sid) {
		getLog(sid).debug("Using RDMMonitorOff, Monitor web service not available, checkMonitorSoapService returning false");
		
		return false;
	}

	@Override
	public List<String> getActiveFlowList(SID sid) throws ApplicationException {
		getLog(sid).debug("Using RDMMonitorOff, Monitor web service not available, getActiveFlowList returning null");
		
		// Null rather than an empty list, so callers must check before iterating.
		return null;
	}

	@Override
	public boolean checkNodes(SID sid, FlowDefinition flow, List<String> nodeList) {
		// Reports the required nodes as present without looking at the flow or the list.
		return true;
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
	public Map<String, Long> getCountMap(SID sid, FlowDefinition fd) throws ApplicationException {
		return null;
	}
	
	@Override
	public void setMonitorServiceURL(String url) {
		
	}
}
