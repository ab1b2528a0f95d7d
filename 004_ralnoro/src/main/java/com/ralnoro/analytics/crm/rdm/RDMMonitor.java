/*
 * Declares what a caller can ask a flow monitor: whether a flow is activated, per-node record
 * counts for a flow, which flows are active, and whether the monitor service answers.
 * RDMMonitorFactory picks the implementation and uses checkMonitorSoapService to decide whether to
 * fall back to RDMMonitorOff.
 */
package com.ralnoro.analytics.crm.rdm;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;

import java.util.List;
import java.util.Map;

/**
 *Interface being used by CM to determine if a flow is being called
 *
 */
public interface RDMMonitor {

	public boolean isFlowActivated(SID sid, String flowName) throws ApplicationException;
	
	public Map<String, Long> getCountMap(SID sid, FlowDefinition fd, String protocol, String host, String port, String auth, String login, String pwd, boolean internal) throws ApplicationException;
	
	public Map<String, Long> getCountMap(SID sid, FlowDefinition fd) throws ApplicationException;
	
	public boolean checkMonitorSoapService(SID sid) throws ApplicationException;
	
	public boolean checkNodes(SID sid, FlowDefinition flow, List<String> requiredNodes);
	
	public List<String> getActiveFlowList(SID sid) throws ApplicationException;
	
	public void setMonitorServiceURL(String url);
}
