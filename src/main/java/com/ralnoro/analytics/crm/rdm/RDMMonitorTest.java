/*
 * Gives canned monitor answers for testing. isFlowActivated is always true,
 * checkMonitorSoapService is false, the active list is empty, checkNodes is true and the remote
 * getCountMap is null. The local getCountMap builds fake counts for each node type of the flow
 * definition, halved when a since-date was given at construction.
 */
package com.ralnoro.analytics.crm.rdm;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowNodeType;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RDMMonitorTest implements RDMMonitor
{

    /**
     * Only whether this is null matters; getCount halves every base count when it is set.
     */
    Date _sinceDate;
    private Log _log        = null;

    public RDMMonitorTest(Date sinceDate)
    {
        super();
        _sinceDate = sinceDate;
    }

    @Override
    public boolean isFlowActivated(SID sid, String flowName) throws ApplicationException
    {
        String msg = "";
        msg = "Using RDMMonitorTest";
        getLog(sid).debug(msg);
        return true;
    }

    @Override
    public Map<String, Long> getCountMap(SID sid, FlowDefinition flow) throws ApplicationException
    {
        String msg = "";
        msg = "Using RDMMonitorTest";
        getLog(sid).debug(msg);
        return getNodesWithFakeCounts(flow);
    }

    @Override
    public boolean checkMonitorSoapService(SID sid)
    {
        String msg = "";
        msg = "Using RDMMonitorTest";
        getLog(sid).debug(msg);
        // Returning false is why RDMMonitorFactory does not run this check in its test branch;
        // otherwise this monitor would be replaced by RDMMonitorOff.
        return false;
    }

    @SuppressWarnings("rawtypes")
    private Map<String, Long> getNodesWithFakeCounts(FlowDefinition flow)
    {
        Map<String, Long> retVal = new HashMap<String, Long>();

        FlowNodeType foundNode = flow.getStartNode();
        String name = foundNode.getDisplayName();
        retVal.put(name, getCount(128L));
        
        Map<String, Long> nodes = null;
        
        nodes =  getNodes(flow.getActivityMethodCallNodes(), getCount(4L));
        if (nodes != null)
        {
            retVal.putAll(nodes);
        }
        
        nodes = getNodes(flow.getAssignmentNodes(), getCount(5L));
        if (nodes != null)
        {
            retVal.putAll(nodes);
        }
        
        nodes = getNodes(flow.getReplyNodes(), getCount(6L));
        if (nodes != null)
        {
            retVal.putAll(nodes);
        }
        
        nodes = getNodes(flow.getSubFlowCallNodes(), getCount(7L));
        if (nodes != null)
        {
            retVal.putAll(nodes);
        }
        
        nodes = getNodes(flow.getCodeNodes(), getCount(8L));
        if (nodes != null)
        {
            retVal.putAll(nodes);
        }

        return retVal;
        
    }

    @Override
    public boolean checkNodes(SID sid, FlowDefinition flow, List<String>remainingNodeList)
    {
        return true;
    }

    
    private long getCount(long baseCount)
    {
        if (_sinceDate != null)
        {
            // Integer division truncates, so 5 becomes 2 and 7 becomes 3.
            return baseCount / 2;
        }
        return baseCount;
    }
    
    @SuppressWarnings("rawtypes")
    private Map<String, Long> getNodes(List nodeList, long count)
    {
        Map<String, Long> retVal = new HashMap<String, Long>();
        // nodeList must not be null; calling iterator() on null throws NullPointerException.
        Iterator it = nodeList.iterator();
        while (it.hasNext())
        {
            // Every element must be a FlowNodeType, or the cast throws ClassCastException.
            FlowNodeType node = (FlowNodeType)it.next();
            String name = node.getDisplayName();
            // Nodes sharing a display name collapse into one entry with the same count.
            retVal.put(name, count);
        }
        return retVal;
    }
    
    
    private Log getLog(SID sid)
    {
        if (_log == null)
        {
            LoggingService ls = LoggingService.getInstance();
            String className = this.getClass().getName();
            _log = ls.getLog(sid, className);
        }

        return _log;
    }

    @Override
    public List<String> getActiveFlowList(SID sid) throws ApplicationException
    {
        // Returns a fresh empty list rather than null, unlike RDMMonitorOff, so callers can
        // iterate it directly.
        return new ArrayList<String>();
    }

    @Override
    public Map<String, Long> getCountMap(SID sid, FlowDefinition flow, String protocol, String host, String port,
            String auth, String login, String password, boolean internal) throws ApplicationException
    {
        // Remote counts are not faked; callers get null, as from RDMMonitorOff.
        return null;
    }

    @Override
    public void setMonitorServiceURL(String url)
    {
    }
}
