/*
 * Answers every monitor query with a fixed result after logging a debug line, and never calls any
 * service. RDMMonitorFactory returns it when the web-service check fails. isFlowActivated and
 * checkMonitorSoapService give false, both getCountMap overloads and getActiveFlowList give null,
 * checkNodes gives true without logging, and setMonitorServiceURL does nothing.
 */
package com.ralnoro.analytics.crm.rdm;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;

import java.util.List;
import java.util.Map;

public class RDMMonitorOff implements RDMMonitor
{

    /**
     * Created by getLog from the SID of the first logging call; later calls reuse it whatever SID
     * they pass.
     */
    private Log _log        = null;
    
    public RDMMonitorOff()
    {
        super();
    }

    @Override
    public boolean isFlowActivated(SID sid, String flowName) throws ApplicationException
    {
        String msg = "";
        msg = "Using RDMMonitorOff, Monitor web service not available, isFlowActivated returning false";
        getLog(sid).debug(msg);
        msg ="Monitor web service not available, live flow counts not obtainable";
        getLog(sid).debug(msg);
        // A false result means "unknown" here, not that the flow was checked and found inactive.
        return false;
    }

    @Override
    public Map<String, Long> getCountMap(SID sid, FlowDefinition flow) throws ApplicationException
    {
        String msg = "";
        msg = "Using RDMMonitorOff, Monitor web service not available, getCountMap returning null";
        getLog(sid).debug(msg);
        // Callers must null-check the result before reading counts; an empty map is not returned.
        return null;
    }

    @Override
    public boolean checkMonitorSoapService(SID sid)
    {
        String msg = "";
        msg = "Using RDMMonitorOff, Monitor web service not available, checkMonitorSoapService returning false";
        getLog(sid).debug(msg);
        return false;
    }

    @Override
    public List<String> getActiveFlowList(SID sid) throws ApplicationException
    {
        String msg = "";
        msg = "Using RDMMonitorOff, Monitor web service not available, getActiveFlowList returning null";
        getLog(sid).debug(msg);
        return null;
    }

    @Override
    public boolean checkNodes(SID sid, FlowDefinition flow, List<String> checkedFlowNodeList)
    {
        // Returns true without looking at the flow or the list, so any node check passes.
        return true;
    }

    
    private Log getLog(SID sid)
    {
        // There is no locking, so concurrent first calls may each build a Log and the last
        // assignment is kept.
        if (_log == null)
        {
            LoggingService ls = LoggingService.getInstance();
            String className = this.getClass().getName();
            _log = ls.getLog(sid, className);
        }

        return _log;
    }

    @Override
    public Map<String, Long> getCountMap(SID sid, FlowDefinition flow, String protocol, String host, String port,
            String auth, String login, String password, boolean internal) throws ApplicationException
    {
        getLog(sid).debug("Using RDMMonitorOff, Monitor web service not available, getCountMap(remote) returning null");
        return null;
    }

    @Override
    public void setMonitorServiceURL(String url)
    {
    }
}
