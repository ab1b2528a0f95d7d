/*
 * Resets a copied link or sub-diagram node by clearing the references it holds to other cells and
 * diagrams. The single method picks the branch from the kind of node this helper wraps.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.SubDiagramNodeDataDO;

/**
 * The server side node model class
 */
public class LinkHelper extends NodeHelper implements LinkInterface
{
	/**
	 * Constructor
	 */
	public LinkHelper(CIFlow ciFlow, CINode ciNode)
	{
		super(ciFlow, ciNode);
	}

	//*************************************************************************
	// LinkInterface Methods
	//*************************************************************************

   	/**
	 * @see LinkInterface#initializeNode(NodeDataDO)
	 */
	@Override
	public void initializeNode(NodeDataDO nodeData)
	    
		throws ApplicationException
	{
		CINode ciNode = getCINode();
		// The branch depends on the helper's own node, not on nodeData, so nodeData must match it:
		// a link node needs a LinkNodeDataDO and any other node a SubDiagramNodeDataDO, or the
		// cast fails.
		if (ciNode instanceof MALinkNode){
			LinkNodeDataDO lnddo = (LinkNodeDataDO)nodeData;
			lnddo.setCellCount(-1L);
			lnddo.setCellId(null);
			lnddo.setNodeDescription(null);
			lnddo.setCell(null);
			lnddo.setFlowId(null);
			lnddo.setFlowFolder(null);
			lnddo.setLinkTotalCount(-1L);
			lnddo.setMemberTableDO(null);
			lnddo.setSubjectID("sAsSubjectNotDefined");
			lnddo.setTotalCount(-1L);
			
			// Cell and flow names are left set, so this message can still name the lost reference.
			getLog().debug("Cell " + lnddo.getCellName() + " or diagram " + lnddo.getFlowName() + " referenced by link node " + lnddo.getNodeName() + " has been deleted or you are not able to view it");
		}
		else{
			SubDiagramNodeDataDO sdndo = (SubDiagramNodeDataDO)nodeData;
			sdndo.setSubdiagramId(null);
			sdndo.setSubdiagramEvent(null);		
			sdndo.setSubdiagramName(null);		
			sdndo.setSubdiagramFolder(null);
			
			// Only the sub-diagram branch changes the node state; the link branch leaves it
			// unchanged.
			ciNode.setNodeState(101);
		}
    }
}
