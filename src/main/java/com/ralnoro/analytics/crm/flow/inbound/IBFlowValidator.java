/*
 * Validates an inbound flow and repairs broken node links, then hands the flow to the generic
 * validation. It first clears the flow's executing and frozen flags. A first pass over the node
 * references deletes branch nodes with no branch-on node, records the branch-on nodes that still
 * exist, drops reply-node audiences whose node is gone, and forces subdiagram nodes with a missing
 * subdiagram into state 2. A second pass checks every node's neighbour links and attaches nodes
 * with no input to the head node. If the report then holds any problem, the flow is marked
 * modified and its deployment status and test results are reset.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.FlowValidator;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.util.ListStringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class IBFlowValidator extends FlowValidator
{
	public static int CHECK_FOR_MISSING_MEMBER_TABLES_FLAG = 0;
	public IBFlowValidator(Log log)
	{
		super(log);
	}

	/** 
	 * Validates an inbound flow and repairs broken node references.
	 * 
	 * @param flowData
	 * @param ciFlow
	 * @param problemReport
	 * 
	 * return an updated problem report object.
	 * 
	 */
	@Override
	public ProblemReport validateAndRepair( FlowDO flowData, CIFlow ciFlow, ProblemReport problemReport ) 
	throws ApplicationException
	{
		// Any flow type other than IBFlow is logged and refused with an ApplicationException
		// before any state on this validator is set.
		if (!(ciFlow instanceof IBFlow )) 
		{
			StringBuffer errMess = new StringBuffer();
			errMess.append("IBFlowValidator called to validate a Flow that isn't an IBFlow: ");
			errMess.append( ciFlow.getName());
			getLog().error(errMess);
			throw new ApplicationException( errMess.toString() );
		}
		IBFlow ibFlow = (IBFlow)ciFlow;
		
		setFlowData( flowData );
		setCIFlow( ibFlow );
		
		getFlowData().setExecuting(false);

		if( getFlowData().isFrozen() )
		{
			getFlowData().setFrozen( false );
		}

		List nodeList = getCIFlow().getNodeReferenceList(); 
		// Holds the IDs of branch-on nodes that still exist; the second pass skips the
		// missing-input check for them.
		List hiddenSelectNodes = new ArrayList();
		
		if(nodeList != null) 
		{

			for( Iterator iter = nodeList.iterator(); iter.hasNext(); ) 
			{
				IBNode ibNode = (IBNode)iter.next();
				if( ibNode == null ) {
					continue;
				}
										
				if(ibNode instanceof BranchNode) 
				{
					SplitNodeDataDO splitData = (SplitNodeDataDO)ibNode.getNodeDataDO();
					if(splitData != null){
						String splitType = splitData.getSplitType(); 
						// Only the "previousNode" and "dataItem" split types refer to another
						// node; a null or different split type is not checked.
						if(splitType != null && (splitType.equals("previousNode") || splitType.equals("dataItem"))){
							String idOfNodeControllingTheSplit = splitData.getSplitOnNodeID();
							if(idOfNodeControllingTheSplit == null)							
							{
								reportProblem( "The " +splitData.getNodeName() + " branch node has" +
										" a null branch-on node, removing the branch node"
										);
								Serializable[] args = { ibNode.getNodeName()};
								problemReport = 
									ProblemReport.addProblem( new MAProblem( "userException",
											ErrorCode.REPAIR_NODE_BRANCH_ON_NODE_NOT_FOUND,
											ibNode.getNodeID(), ibNode.getNodeName(), args ), problemReport);
								// The branch node is removed here, but iteration continues over
								// the same list, so the loop has no later special case for it.
								ibNode.killMe(); // remove the broken branch node
							}
							// When the referenced node is missing, the problem is only reported:
							// the branch node stays and its ID is not added to hiddenSelectNodes.
							if(idOfNodeControllingTheSplit != null){
								if(getCIFlow().getNodeReference(idOfNodeControllingTheSplit) == null ){
									reportProblem( "The " +splitData.getNodeName() + " branch node has" +
											" a reference to a branch-on node that no longer exists, removing " +
											idOfNodeControllingTheSplit
											);
									Serializable[] args = { ibNode.getNodeName()};
									problemReport = 
										ProblemReport.addProblem( new MAProblem( "userException",
												ErrorCode.REPAIR_NODE_BRANCH_ON_NODE_NOT_FOUND,
												ibNode.getNodeID(), ibNode.getNodeName(), args ), problemReport);	
								}
								
								//store the nodeIDs of the controlling select nodes ...
								else hiddenSelectNodes.add(idOfNodeControllingTheSplit);
							}
						}
					}
				}
				
				if(ibNode instanceof ReplyNode) {
					ReplyNodeDataDO nodeData = (ReplyNodeDataDO)ibNode.getNodeDataDO();
					if(nodeData != null) {
						List audienceList = nodeData.getAudienceList(); 
						if(audienceList != null) {
							for(Iterator itr = audienceList.iterator(); itr.hasNext();) {
								AudienceDO audience = (AudienceDO)itr.next();
								String nodeId = audience.getNodeID();
								if ( nodeId != null ) 
								{
									if( getCIFlow().getNodeReference( audience.getNodeID() ) == null ) 
									{
										StringBuffer stb = new StringBuffer(80);
										stb.append( "The " );
										stb.append( nodeData.getNodeName() );
										stb.append(
												" reply node has a reference to an audience node that" +
												" no longer exists, removing ");
										stb.append( audience.getNodeName());
										reportProblem( stb.toString());								
										// Removing through the iterator edits the reply node's own
										// audience list in place and avoids a
										// ConcurrentModificationException during the loop.
										itr.remove();
										Serializable[] args = { ibNode.getNodeName(),audience.getNodeName()};
										problemReport = 
											ProblemReport.addProblem( new MAProblem( "userException",
													ErrorCode.REPAIR_NODE_AUDIENCE_NOT_FOUND,
													ibNode.getNodeID(), ibNode.getNodeName(), args ), problemReport);
									}
								}
							}
						}
					}
				}
				
				/** 
				 * Enter edit node mode for the subdiagramnode if it does not exist in the embedded data. 
				 */
				if(ibNode instanceof SubDiagramNode) {
					SubDiagramNode subDiagramNode = (SubDiagramNode)ibNode;
					// A null result means the subdiagram was found and the node is left unchanged.
					MAProblem problem = subDiagramNode.doesSubDiagramExist(getCIFlow().getName());
					if (null != problem) 
					{
						// problem is there, put the node in edit mode,
						problemReport = ProblemReport.addProblem( problem, problemReport );
						//initialise the node with its current data
						subDiagramNode.initialize(subDiagramNode.getNodeDataDO());
						//force the node into an edit mode
						subDiagramNode.setNodeState( 2 );
						//cause all related nodes to update themselves
						subDiagramNode.propagateNodeStateChange( subDiagramNode.getNodeID(), 2 );
					}		
				}
				
			}
					
			// check that every node has an input node
			String rootNodeId = getCIFlow().getHeadNodeID();
			// This second pass starts only after the first pass has finished all its repairs.
			for(Iterator iter = nodeList.iterator(); iter.hasNext();) {
				IBNode ibNode = (IBNode)iter.next();
				if(ibNode == null){
					continue;
				}
				
				// check for links to neighbours that no longer exist
				problemReport = ProblemReport.addProblem( checkForMissingNeighbors( ibNode, true), problemReport );
				problemReport = ProblemReport.addProblem( checkForMissingNeighbors( ibNode, false), problemReport );
				
				// The head node and any recorded branch-on node are exempt from the check.
				// rootNodeId must be non-null, or the equals call throws.
				if(rootNodeId.equals(ibNode.getNodeID()) == false && searchList(hiddenSelectNodes,ibNode.getNodeID()) == false){
					List inputNodes = ibNode.getInputNodeIDList();// input nodes for IBNode
					if(inputNodes == null || inputNodes.size() == 0) { 
						reportProblem( ibNode.getNodeName() + " no longer has an input node, assigning to root.");  
						// A StartNode with no input is still logged and reattached to the head
						// node, but no MAProblem is added for it.
						if ( ibNode instanceof StartNode ) {
							// dont report problem
						} else {
							Serializable[] args = { ibNode.getNodeName()};
							problemReport = 
								ProblemReport.addProblem( new MAProblem( "userException",
										ErrorCode.REPAIR_NODE_INPUT_NODE_NOT_FOUND,
										ibNode.getNodeID(), ibNode.getNodeName(), args ), problemReport);
						}
						ibNode.addInputNode( rootNodeId );
						// check if the root node knows that this node is connected to it
						if ( !ListStringUtils.listContainsString( getCIFlow().getHeadNode().getOutputNodeIDList(), ibNode.getNodeID() ) ) {
							getCIFlow().getHeadNode().addOutputNode( ibNode.getNodeID() );
						}
					}
				}
			}
		}
		
		
		
		// The generic checks run last, so they see the structure after the inbound repairs.
		problemReport = super.validateAndRepair( flowData, ciFlow, problemReport );
		
		// hasProblems also counts problems already in the report passed in, so an earlier problem
		// also resets deployment and test state.
		if (ProblemReport.hasProblems(problemReport))
		{		
			ibFlow.setFlowModified( true );
			ibFlow.resetDeploymentStatus();
			ibFlow.setResetTestCaseResults(true); //reset the test results.
		}
		return problemReport;
	}
	
}
