package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.CIFlowID;
import com.ralnoro.analytics.crm.flow.client.CIFlowInterface;
import com.ralnoro.analytics.crm.flow.client.CIFlowType;
import com.ralnoro.analytics.crm.flow.client.DeletedNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDO;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerLocalFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class CIFlow implements CIFlowInterface, FlowEventListener
{
    private List<DeletedNodeDataDO> _deletedNodeDataDOList = null;


    /*
     * Updates a node that is copied during a paste.  There are 3 situations:
     * 1.  The node is copied in the same flow and therefore a new node was created
     * to copy the old node.  old2NewNodeIDMap contains the old nodeID to the new
     * nodeID.  The new nodeID replaces the old nodeID and returned.
     * 2.  The node is copied from another flow and a new node has been created with
     * the same id.  The oldNodeID is the same as the nodeID in the node and will be
     * returned.
     * 3.  The link is external to the copied flows and the nodeID is not in the
     * copied list.  If the nodeID exists, it is returned.  If not, a null is
     * returned.
     *
     * @param oldNodeID  previous nodeid
     * @param old2NewNodeIDMap        list of the old and new nodes ids for the nodes
     * that were copied in this paste operation.
     * @return newNodeID if successful, null if node not found, same oldNodeID if cross flow copy
     * @throws ApplicationException
     */
    protected CINodeID updateCopiedNodeID(CINodeID oldNodeID, Map<CINodeID, CINodeID> old2NewNodeIDMap)
    throws ApplicationException
    {
        CINodeID newNodeID;

        // try a flow replication copy
        newNodeID = old2NewNodeIDMap.get(oldNodeID);
        // The map is checked first because in a same-flow copy the old ID also still exists in
        // this flow, so getNode would find it and return the stale ID instead of the new one.
        if (newNodeID != null)
        {
            return newNodeID;
        }

        // Could be flow copy or external flow link, cross flow.
        if (getNode(oldNodeID.toString()) != null)
        {
            return oldNodeID;    // cross flow
        }

        // Null means the ID is neither remapped by this paste nor present in this flow.
        return null; // in this flow, but did not paste.  an external link to another flow.
    }

    public boolean isAutoGenerateCellCode() throws ApplicationException
    {
        return getBusinessContextDO().isAutoGenerateCellCodes();
    }
    public BusinessContextDO getBusinessContextDO() throws ApplicationException {
        return getMASession().getBusinessContext();
    }

    // update node name in the cache
    public void updateNameReferenceMapDuringPaste(String oldName, String newName, CINode ciNode)
    {
        // Put runs before remove so that when oldName equals newName the entry for ciNode
        // survives; the other order would delete it.
        getNameReferenceMap().put(newName, ciNode);
        getNameReferenceMap().remove(oldName);
    }

    // subclass can override. headNodeID is set here
    public void prepareFlowForSave(FlowDO flowDO) throws ApplicationException
    {
        flowDO.setHeadNodeID(getHeadNodeID());
    }

    public List<IBVariableDO> getStartNodeInputVariables() throws ApplicationException
    {
        // Null, not an empty list, signals that there are no input variables.
        return null; // none by default
    }

    // Get full flow ID for this CIFlow instance.
    // Distinguishes between diagram and campaign, selection and decision flows
    protected CIFlowID getCIFlowID() throws ApplicationException
    {
        // The type stays null for any flow type other than "maFlow" or "ibFlow", and the CIFlowID
        // is built with that null type.
        CIFlowType type = null;
        String ftype = getFlowType();
        if ("maFlow".equals(ftype))
        {
            if (isFlowCampaign())
            {
                type = CIFlowType.SELECTION_CAMPAIGN;
            } else
            {
                type = CIFlowType.SELECTION_DIAGRAM;
            }
        } else if ("ibFlow".equals(ftype))
        {
            if (isFlowCampaign())
            {
                // A flow reporting "ibFlow" must be an IBFlow instance, or this cast throws
                // ClassCastException.
                String cType = ((IBFlow) this).getDecisionCampaignType();
                if ("decisionCampaign".equals(cType))
                {
                    type = CIFlowType.DECISION_CAMPAIGN_NONTREATMENT;
                } else if ("decisionTreatmentCampaign".equals(cType))
                {
                    type = CIFlowType.DECISION_CAMPAIGN_TREATMENT;
                } else
                {
                    // Any other decision campaign type, including null, is rejected, and the
                    // message names the campaign.
                    StringBuilder stb = new StringBuilder();
                    stb.append("Unknown campaign type in campaign ")
                    .append(getName())
                    .append(": ")
                    .append(cType);
                    throw new ApplicationException(stb.toString());
                }
            } else
            {
                type = CIFlowType.DECISION_DIAGRAM;
            }
        }
        return new CIFlowID(getId(), type);
    }

    /*
     * check to make sure this node can be pasted into this flow
     *
     */
    public ProblemReport canNodeBePasted(
    		CINodeClipboardEntry nodeDescriptor,
    		CICopyPasteClipboard clipBoard
    		)
    		throws ApplicationException {

        ProblemReport pr = null;
        // An entry without a NodeDO gets a single "ignorableException" problem and no type checks,
        // so the caller still receives a non-null report.
        if (nodeDescriptor.getNodeDO() == null) {
           pr = ProblemReport.addProblem(new MAProblem("ignorableException", "Ignore me"), pr);
           return pr;
        }
		switch (nodeDescriptor.getNodeType()) {
    	case 11: // link node
    		// if this is a link to the flow we check to see if we are still in the flow.
    		if (getFlowID().equals(((LinkNodeDataDO)nodeDescriptor.getNodeDataDO()).getFlowId())) {
    			// A link node whose target flow is the flow being pasted into is reported with
    			// LINK_SAME_DIAGRAM.
    			Serializable [] args = new Serializable[1];
    			args[0] = nodeDescriptor.getNodeName();
    			pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.LINK_SAME_DIAGRAM, null, nodeDescriptor.getNodeName(), args), pr);

    		}
    		break;
    	case 101: // communication node
    		// if we are in a non-campaign flow, we cannot have any comm nodes.
    		if (!isFlowCampaign()) {
    			// Communication nodes can be pasted only into campaign flows.
    			Serializable [] args = new Serializable[1];
    			args[0] = nodeDescriptor.getNodeName();
    			pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.PASTE_COMM_DIAGRAM, null, nodeDescriptor.getNodeName(), args), pr);
    		}
    		break;
    	default:
    		// do nothing as we do not care about the paste of these node types.
    	}
        // Null means the node can be pasted; only link and communication nodes can produce
        // problems here.
        return pr;
    }

    public List<DeletedNodeDataDO> getDeletedNodeDataDOList()
    {
        return _deletedNodeDataDOList;
    }

    public void setDeletedNodeDataDOList(List<DeletedNodeDataDO> deletedNodeDataDOList)
    {
        _deletedNodeDataDOList = deletedNodeDataDOList;
    }
    
    public boolean isRetainCodesDuringPaste() throws ApplicationException
    {
        // Without a business context, codes are not retained.
        if (getBusinessContextDO() == null)
            return false;
        return getBusinessContextDO().isRetainCodesDuringPaste();
    }
    
    public static boolean isAbandonedCell(CINodeClipboardEntry ciNodeClipboardEntry, List<CINodeID> abandonedCellList)
    {
        boolean isAbandonedCell = false;

        // Null input, or a node type other than 10, gives false; otherwise the node ID is matched
        // by a linear scan using CINodeID.equals.
        if (ciNodeClipboardEntry == null || abandonedCellList == null)
            return isAbandonedCell;

        // only cell nodes can be abandoned cells
        if (ciNodeClipboardEntry.getNodeType() != 10)
            return isAbandonedCell;

        CINodeID testCINodeID = new CINodeID(ciNodeClipboardEntry.getNodeID());

        for (CINodeID ciNodeID : abandonedCellList)
        {
            if (testCINodeID.equals(ciNodeID))
            {
                isAbandonedCell = true;
                break;
            }
        }


        return isAbandonedCell;

    }

    // Return a list of nodeIDs that this flow has hidden changes for.
    public List<CINodeID> getHiddenChangeNodeIDs()throws ApplicationException{
    	// Returns an empty list, never null, when there are no nodes or none has hidden changes.
    	List<CINodeID> hiddenChangeNodeIDList = new ArrayList();
        List<CINode> nodeReferenceList = getNodeReferenceList();
        if (nodeReferenceList != null)
        {
        	for(CINode ciNode: nodeReferenceList) {
        		if (ciNode.isHiddenModificationFlag()) {
        			hiddenChangeNodeIDList.add(ciNode.getCINodeID());
        		}
        	}

        }
        
    	return hiddenChangeNodeIDList;
    }


    /* Remove any warning messages that may exist for all nodes in the flow.
     * It will wipe out any warnings that have been received.
     *
     */
    public void clearNodeWarningMessages() throws ApplicationException
    {

        List<CINode> nodeReferenceList = getNodeReferenceList();
        if (nodeReferenceList != null)
        {
        	for(CINode ciNode: nodeReferenceList) {
        		ciNode.setWarningMessages(null);
        		ciNode.setHiddenModificationFlag(false);

        		// The flow is marked modified only if it has at least one node.
        		setFlowModified(true);
        	}

        }
   		// Event 106 is fired for this flow on every call, even when the flow has no nodes.
   		TaskManagerLocalFactory.getTaskManager().fireFlowEvent(getMASession().getSessionId(),
				     106, getId());

    }
    // Retrieve a ProblemReport with all of the node warning messages.
    public ProblemReport getAllNodeWarningMessages() throws ApplicationException{
    	// Always returns a report, which is empty when no node has warnings.
    	ProblemReport warnings = new ProblemReport();
        List<CINode> nodeReferenceList = getNodeReferenceList();
        if (nodeReferenceList != null)
        {
        	for(CINode ciNode: nodeReferenceList) {
        		 ProblemReport.addAll(ciNode.getWarningMessages(), warnings);
        	}

        }
    	return warnings;
    }

    public void clearWarningMessagesForNode(CINodeID ciNodeID) throws ApplicationException
    {
        CINode ciNode = getNodeReference(ciNodeID);
        if (ciNode != null)
        {
            ciNode.setWarningMessages(null);
            ciNode.setHiddenModificationFlag(false);
        }

        // Unlike clearNodeWarningMessages, this marks the flow modified even when no node matches
        // the ID.
        setFlowModified(true);
   }
   
   //
   //  Looks up a node by its CINodeID; returns null for a null ID
   //
    public CINode getNodeReference(CINodeID ciNodeID) throws ApplicationException
    {
        // A null ID gives null rather than a failed lookup.
        if (ciNodeID == null)
        {
            return null;
        }
        return getNodeReference(ciNodeID.getUuid());
    }

    /*
     * check and fixup node group HWM
     */
    private void fixupNodeGroupHighwaterMark() throws ApplicationException
    {
        // Repairs flows whose group counter is 0 although groups exist, so new default group names
        // do not reuse an existing number.
        FlowDO flowDO = getFlowDO();
        // if there are node groups and maxNodeGroupNbr is 0,
        // it needs to be updated from existing group names
        if (flowDO.getMaxNodeGroupNbr() == 0 && flowDO.getNodeGroupList() != null && flowDO.getNodeGroupList().size() > 0)
        {
            String defaultName = FlowResources.getResource("flow.defaultGroupName.fmt");
            // The prefix is the format text before its last "{"; with a format "Group {0}", the
            // group "Group 7" yields 7.
            int i = defaultName.lastIndexOf("{");
            defaultName = defaultName.substring(0, i);
            Iterator iter = flowDO.getNodeGroupList().iterator();
            while (iter.hasNext())
            {
                NodeGroupDO nodeGroupDO = (NodeGroupDO) iter.next();
                String name = nodeGroupDO.getGroupName();
                if (name.startsWith(defaultName))
                {
                    // A suffix that does not parse as an integer, such as "7a", is skipped and
                    // does not stop the scan.
                    String nbrStr = name.substring(defaultName.length());
                    try
                    {
                        Integer nbr = Integer.valueOf(nbrStr);
                        // The counter only rises, so it ends at the largest numeric suffix, or
                        // stays 0 if no name matches.
                        if (nbr.intValue() > flowDO.getMaxNodeGroupNbr())
                            flowDO.setMaxNodeGroupNbr(nbr.intValue());
                    } catch (NumberFormatException e)
                    {
                        // do nothing, just continue
                    }
                }
            }
        }
    }

    // Return null if this is not a campaign or campaignDef not set up
    public String getCampaignDefinitionID() throws ApplicationException
    {
        if (getCampaign() != null)
        {
            return  getCampaign().getDefinitionID();
        }
        return null;
    }

    /*
     * Compare campaignDefnID between CIFlow and the given ID.
     */
    protected boolean isCampDefIDSame(String campDefID) throws ApplicationException
    {
        // Two null IDs count as the same; a null and a non-null ID do not.
        String thisCampDefID = getCampaignDefinitionID();
        if (thisCampDefID == null)
            return campDefID == null;
        if (campDefID == null)
            return thisCampDefID == null;

        return thisCampDefID.equals(campDefID);
    }

    // List<CalculatedDataItemDO>
    public List getCalculatedItemDefinitionList() throws ApplicationException
    {
        FlowDO flowDO = getFlowDOBrief();
        // An empty list is returned as null, so callers see null both when the list is missing and
        // when it is empty.
        if (flowDO != null && flowDO.getCalculatedDataItemList() != null && flowDO.getCalculatedDataItemList().size() > 0)
        {
            return flowDO.getCalculatedDataItemList();
        }
        return null;     // if no calculated data item.
    }

    /**
     *  Checks whether deployment is available for this flow.
     *  Subclasses may override.
     *
     * @param	sid
     * @return  ProblemReport describing errors.
     *          Null represents no errors
     * @throws  ApplicationException
     */
    public ProblemReport checkDeployAvailable( SID sid) throws ApplicationException
    {
        // Null means no problems were found.
        return null;
    }

}
