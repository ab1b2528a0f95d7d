package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.LinkedNodeDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Builds a graph of LinkedNodeDOs by following output links from a start node. nodeDOs maps node
 * ID to DO, so a node reached from several inputs gets one shared DO. That map is a field, so an
 * instance runs one build at a time.
 */
class FlowLinkedDOBuilder
{
  HashMap nodeDOs = new HashMap();
  LinkedNodeDO startLinkedNodeDO;
  private Log _log       = null;
  
  LinkedNodeDO getLinkedNodeDO (String nodeID, CIFlow ciFlow) throws ApplicationException
  {
    CINode ciNode = ciFlow.getNodeReference(nodeID);
    startLinkedNodeDO = new LinkedNodeDO(ciNode.getNodeDOForUI());
    nodeDOs.put(nodeID, startLinkedNodeDO);
    try
    {
      FillInLinks(startLinkedNodeDO, ciFlow);
	  // Only builds that start at an MARootNode try to attach nodes the walk did not reach.
	  if ((ciNode instanceof MARootNode)&& (nodeDOs.size() < ciFlow.getAllNodeIDList().size()))
		  fixupForOrphanedNodes(nodeID, ciFlow);
    }
    finally
    {
      // Cleared after each build, failed or not, so the next call starts from an empty map.
      nodeDOs.clear();
    }
    return startLinkedNodeDO;

  }


  /**
   * Links the nodes that are disconnected from the root node to the root node
   * and rebuilds the linked DOs from the root.
   */
  private void fixupForOrphanedNodes(String rootNodeID, CIFlow ciFlow) throws ApplicationException
  {
	CINode rootNode = ciFlow.getNodeReference(rootNodeID);
	if (!(rootNode instanceof MARootNode))
	  return;

	SID sid = ciFlow.getMASession().getSessionId();

	List<String> orphanNodeIds = ciFlow.getAllNodeIDList();
	orphanNodeIds.removeAll(nodeDOs.keySet()); // Let orphanNodeIDs be the
											   // subset of nodes that are
											   // disconnected from Root-node.
	List<String> orphanNodeNames = new ArrayList<String>();

	for (String orphanNodeId : orphanNodeIds)
	{

	  CINode orphanNode = ciFlow.getNodeReference(orphanNodeId);
	  if (orphanNode != null && !orphanNode.isHiddenNode()){
		// the orphan node has inputs if and only if they are from nodes in
		// orphanNodeIds; the existence of any inputs from nodes linked to the
		// diagram Root node is already excluded (by the removal above).
		orphanNodeNames.add(orphanNode.getNodeName());
		
		List<String>inputNodeIDsForOrphan =  orphanNode.getInputNodeIDList();
		if (inputNodeIDsForOrphan == null) inputNodeIDsForOrphan = new ArrayList<String>();
		boolean hasNoOrphanInputs = true;
		for(String inputNodeID: inputNodeIDsForOrphan) {
			if (orphanNodeIds.contains(inputNodeID)) {
				hasNoOrphanInputs = false;
				break;
			}
		}
		if (hasNoOrphanInputs  ){  // An orphan without orphaned inputs starts a
									  // disconnected segment; link it to the root.
		  rootNode.getOutputNodeIDList().add(orphanNodeId);
		  inputNodeIDsForOrphan.add(rootNodeID);
		}
	  }

	}

	if (orphanNodeNames.size() > 0)
	{  // rebuild the linked DOs from the root now that the orphans are attached
	  getLog(sid).warn(
		  "getLinkedNodeDO(): Fixing up node links in the Campaign Diagram that are disconnected from the diagram Root:"
			  + orphanNodeNames); //$NON-NLS-1$

	  // nodeDOs is cleared first, so every node is built again and linked only to the new
	  // root DO.
	  nodeDOs.clear();
	  startLinkedNodeDO = new LinkedNodeDO(rootNode.getNodeDOForUI());
	  nodeDOs.put(rootNodeID, startLinkedNodeDO);
	  FillInLinks(startLinkedNodeDO, ciFlow);

		getLog(sid).info("getLinkedNodeDO(): The invisible node segments have now been fixed and attached to the diagram Root, making them visible."); //$NON-NLS-1$
	}

  }


/**
   * FillInLinks - fills in the links to all the downstream nodes. 
   *
   * @param lndo
   *
   * @throws ApplicationException
   */
    private void FillInLinks(LinkedNodeDO lndo, CIFlow ciFlow)
    throws ApplicationException
    {
        CINode manode = null;
		CINode downstreamNode = null;
        LinkedNodeDO downstreamLNDO = null; 
		String downstreamID = null;
        
		manode = ciFlow.getNodeReference(lndo.getId());
		if (manode == null)
        {
            // unable to find a node that has this nodeID
            StringBuffer errMess = new StringBuffer(60);
            errMess.append("Unable to load node ");
            errMess.append(lndo.getId());
            errMess.append(" in FlowLinkedDOBuilder.fillInLinks()");
            getLog(ciFlow.getMASession().getSessionId()).error(errMess.toString());
            throw new ApplicationException(errMess.toString());
        }
        
		List outputNodeIDs = manode.getOutputNodeIDList();
        
        for(Iterator i = outputNodeIDs.iterator(); i.hasNext();)
        {
			downstreamID = (String)i.next();
            
            // A node already built is linked both ways but not recursed into.
            if(nodeDOs.containsKey(downstreamID))            
            {
                // node has already been accounted for
                downstreamLNDO = (LinkedNodeDO) nodeDOs.get(downstreamID);
                downstreamLNDO.getInputNodes().add(lndo);
                lndo.getOutputNodes().add(downstreamLNDO);                  
            }
            else
            {
				downstreamNode = ciFlow.getNodeReference(downstreamID);
                // A link to a node the flow cannot resolve aborts the whole build.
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
                // Registered before recursing, so a link back to this node finds it in the map and
                // ends the descent instead of looping.
                nodeDOs.put(downstreamID, downstreamLNDO);
                downstreamLNDO.getInputNodes().add(lndo);
                lndo.getOutputNodes().add(downstreamLNDO);
                FillInLinks(downstreamLNDO, ciFlow);
                             
            }
		}
    }
 
    /**
     * The first SID passed fixes the log for the builder's lifetime.
     */
    private Log getLog(SID sid) {
	    if (_log == null) {
	        LoggingService ls = LoggingService.getInstance();
	        String className = this.getClass().getName();
	        _log = ls.getLog(sid, className);
	    }
	    return _log;
	}
  
}
