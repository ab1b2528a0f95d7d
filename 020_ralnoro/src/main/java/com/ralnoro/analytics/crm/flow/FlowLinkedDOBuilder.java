package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.LinkedNodeDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Packages the entire flow structure below a specified node
 * in a LinkedNodeDO, linking the DOs of all the nodes in the
 * structure together.
 * 
 *
 */
class FlowLinkedDOBuilder
{
    /**
     * Maps node IDs to DOs already built, so a node reached by several paths gets one shared DO
     * linked to all its inputs.
     */
    HashMap nodeDOs = new HashMap();
    LinkedNodeDO startLinkedNodeDO;
    private Log _log = null;
    
    LinkedNodeDO getLinkedNodeDO(String nodeID, CIFlow ciFlow) throws ApplicationException
    {
        CINode ciNode = ciFlow.getNodeReference(nodeID);
        // The start node is not put in nodeDOs.
        startLinkedNodeDO = new LinkedNodeDO(ciNode.getNodeDOForUI());
        
        try
        {
            FillInLinks(startLinkedNodeDO, ciFlow);
        }
        finally
        {
            // Cleared after each build, failed or not, so the builder can be reused. The returned
            // graph keeps its own links.
            nodeDOs.clear();
        }
        return(startLinkedNodeDO);
    }
    
    /**
     * Recursive method which "walks" the node graph, loading a DO for each
     * node it encounters. The linkage provided by the nodeID references
     * in the underlying nodes (CINode.getOutputNodeIDList()) are then used to
     * link all the DOs together.
     */
    private void FillInLinks(LinkedNodeDO lndo, CIFlow ciFlow) throws ApplicationException
    {
        // Depth-first walk. Each downstream node is registered in nodeDOs before it is recursed
        // into, so a node reached again is only linked, not rebuilt. Recursion depth grows with
        // the longest path.
        CINode manode = null;
        CINode downstreamNode = null;
        LinkedNodeDO downstreamLNDO = null;
        String downstreamID = null;
        manode = ciFlow.getNodeReference(lndo.getId());
        if (manode == null)
        {
            StringBuffer errMess = new StringBuffer(60);
            errMess.append("Unable to load node ").append(lndo.getId()).append(" in FlowLinkedDOBuilder.fillInLinks()");
            getLog(ciFlow.getMASession().getSessionId()).error(errMess.toString());
            throw new ApplicationException(errMess.toString());
        }
        
        List outputNodeIDs = manode.getOutputNodeIDList();
        Iterator i = outputNodeIDs.iterator();
        while(i.hasNext())
        {
            downstreamID = (String)i.next();
            // look in the list of nodeDOs that we've already built
            if (nodeDOs.containsKey(downstreamID))
            {
                // if already in the list of built nodeDOs, don't need to
                // rebuild a copy of it:
                downstreamLNDO = (LinkedNodeDO)nodeDOs.get(downstreamID);
                downstreamLNDO.getInputNodes().add(lndo);
                lndo.getOutputNodes().add(downstreamLNDO);
            }
            else
            {
                downstreamNode = ciFlow.getNodeReference(downstreamID);
                if (downstreamNode == null)
                {
                    StringBuffer errMess = new StringBuffer(80);
                    errMess.append("Error finding node ");
                    errMess.append(downstreamID);
                    errMess.append(" in FlowLinkedDOBuilder.fillInLinks().");
                    getLog(ciFlow.getMASession().getSessionId()).error(errMess.toString());
                    throw new ApplicationException(errMess.toString());
                }
                downstreamLNDO = new LinkedNodeDO(downstreamNode.getNodeDOForUI());
                nodeDOs.put(downstreamID,downstreamLNDO);
                downstreamLNDO.getInputNodes().add(lndo);
                lndo.getOutputNodes().add(downstreamLNDO);
                
                FillInLinks(downstreamLNDO, ciFlow);
            }
        }
    }    
    
    
    /**
     * The first SID passed creates the log, and later calls reuse it whatever SID they pass.
     */
    private Log getLog(SID sid)
    {
        if (_log == null)
        {
            LoggingService ls = LoggingService.getInstance();
            String className = this.getClass().getName();
            _log = ls.getLog(sid,className);
        }
        return _log;
    }
}
