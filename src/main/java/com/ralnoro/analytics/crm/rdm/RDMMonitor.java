/*
 * Declares the monitor queries for live flow data: whether a flow is active, the active flow list,
 * per-node counts keyed by name, a check that the monitor service answers, a node check and a URL
 * setter. RDMMonitorFactory uses checkMonitorSoapService to decide whether to keep its web-service
 * implementation.
 */
package com.ralnoro.analytics.crm.rdm;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;

import java.util.List;
import java.util.Map;

public interface RDMMonitor
{
    boolean isFlowActivated(SID sid, String flowName) throws ApplicationException;
    Map<String, Long> getCountMap(SID sid, FlowDefinition flow) throws ApplicationException;
    boolean checkMonitorSoapService(SID sid) throws ApplicationException;
    /**
     * checkNodes and setMonitorServiceURL are the only methods that declare no
     * ApplicationException.
     */
    boolean checkNodes(SID sid, FlowDefinition flow, List<String> checkedFlowNodeList);
    List<String> getActiveFlowList(SID sid) throws ApplicationException;
    /**
     * The counts of the flow's nodes, read from the monitor service at the given server.
     */
    Map<String, Long> getCountMap(SID sid, FlowDefinition flow, String protocol, String host, String port, String auth,
            String login, String password, boolean internal) throws ApplicationException;
    void setMonitorServiceURL(String url);
}
