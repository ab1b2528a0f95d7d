/*
 * Checks and repairs an inbound flow's node graph, then runs the base validator. A first pass over
 * the node list does three things: it collects the IDs of nodes that control "previousNode" or
 * "dataItem" splits, strips reply-node audience entries that point at missing nodes, and puts
 * sub-diagram nodes whose sub-diagram is missing into state 101. A second pass checks each node's
 * neighbours and attaches input-less nodes to the head node. The report is threaded through every
 * step. If it holds any problem at the end, the flow is marked modified and redeployment and
 * retesting are forced.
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
	//---------------------------------------------------------------------------------
	//                                   MEMBERS
	//---------------------------------------------------------------------------------
	static public int CHECK_FOR_MISSING_MEMBER_TABLES_FLAG = 0;

	//---------------------------------------------------------------------------------
	//                                  CONSTRUCTORS
	//---------------------------------------------------------------------------------
	
	public IBFlowValidator(Log log)
	{
		super(log);
	}
	
	//---------------------------------------------------------------------------------
	//                                 OTHER METHODS
	//---------------------------------------------------------------------------------

	@Override
	public ProblemReport validateAndRepair(FlowDO flowData, CIFlow ciFlow, ProblemReport problemReport) throws ApplicationException
	{
		// The cast below needs an IBFlow, so any other flow is logged and rejected before the
		// validator's stored state is touched.
		if (!(ciFlow instanceof IBFlow)) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("IBFlowValidator called to validate a Flow that isn't an IBFlow: ");
			errMess.append(ciFlow.getName());
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		}
		IBFlow ibFlow = (IBFlow)ciFlow;
		
		// These setters must run first, because getCIFlow and getFlowData, here and in
		// checkForMissingNeighbors, read the flow stored by them.
		setFlowData(flowData);
		setCIFlow(ibFlow);
        
		getFlowData().setExecuting(false);
	
		// repair the relationships between nodes pass one
		List nodeList = getCIFlow().getNodeReferenceList();
		    
	    // Collects the IDs of nodes that a branch splits on; the second pass exempts these from
	    // the missing-input repair.
	    List hiddenSelectNodes = new ArrayList();    
		if (nodeList != null) {
		    
		    Iterator iter = nodeList.iterator();
			while (iter.hasNext()) {
			    IBNode ibNode = (IBNode)iter.next();
			    if (ibNode != null) {
			        
			        if (ibNode instanceof BranchNode) {
			            SplitNodeDataDO splitData = (SplitNodeDataDO) ibNode.getNodeDataDO();
			            if (splitData != null) {
				            String splitType = splitData.getSplitType();
				            // Only these two split types name a controlling node; a null or
				            // different split type adds nothing.
				            if (splitType !=null && (splitType.equals("previousNode") || splitType.equals("dataItem")) ) {
				                String idOfNodeControllingTheSplit = splitData.getSplitOnNodeID();
				                if (idOfNodeControllingTheSplit != null) {
				                    hiddenSelectNodes.add(idOfNodeControllingTheSplit);
				                }
				            }
			            }
			        }
			        
				    // check to see if the audience list on the reply nodes are still valid.
					if (ibNode instanceof ReplyNode) {
						ReplyNodeDataDO nodeData = (ReplyNodeDataDO) ibNode.getNodeDataDO();
						if (nodeData != null) {
						    List audienceList = nodeData.getAudienceList();
						
						    if (audienceList != null) {
						        Iterator itr = audienceList.iterator();
						        while (itr.hasNext()) { 
						            AudienceDO audience = (AudienceDO) itr.next();
									String nodeId = audience.getNodeID();
						            // Entries with a null node ID are kept; only an ID that
						            // resolves to no node in the flow causes removal.
						            if (nodeId != null && getCIFlow().getNodeReference(audience.getNodeID()) == null ) {
										StringBuffer stb = new StringBuffer(80);
										stb.append("The ");
										stb.append(nodeData.getNodeName());
										stb.append(" reply node has a reference to an audience node that no longer exists, removing ");
										stb.append(audience.getNodeName());
										reportProblem(stb.toString());
						                // Removal goes through the iterator so the loop can go on
						                // over the same list without a
						                // ConcurrentModificationException.
						                itr.remove();
						                Serializable[] args = { ibNode.getNodeName(), audience.getNodeName() };
										// The static addProblem returns the report to carry
										// forward, so its result replaces problemReport each time,
										// even when the report started as null.
										problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REPAIR_NODE_AUDIENCE_NOT_FOUND, ibNode.getNodeID(), ibNode.getNodeName(), args), problemReport);
						            }
						        }
						   }
						}
				   }

				    if (ibNode instanceof SubDiagramNode) {
					    SubDiagramNode subDiagramNode = (SubDiagramNode) ibNode;
					    //
					    // returns NULL if it exists
					    //
					    MAProblem problem = subDiagramNode.doesSubDiagramExist(null);
					    // A non-null problem means the sub-diagram is missing; state 101 is set on
					    // the node and then propagated from its own ID.
					    if (problem != null) {
							problemReport = ProblemReport.addProblem(problem, problemReport);
							subDiagramNode.setNodeState(101);
							subDiagramNode.propagateNodeStateChange(subDiagramNode.getNodeID(), 101);
						}
					}
			    }
			}
			
		    // repair the relationships between nodes
	        String rootNodeId = getCIFlow().getHeadNodeID();
			iter = nodeList.iterator();
			while (iter.hasNext()) {
			    IBNode ibNode = (IBNode)iter.next();
			    if (ibNode != null) {
		    		// check if all its children exist
					problemReport = ProblemReport.addProblem(checkForMissingNeighbors(ibNode, true), problemReport);
					problemReport = ProblemReport.addProblem(checkForMissingNeighbors(ibNode, false), problemReport);

					// check if it has an input
					if(!rootNodeId.equals(ibNode.getNodeID()) && !searchList(hiddenSelectNodes, ibNode.getNodeID()) ){
					    List inputNodes = ibNode.getInputNodeIDList();
					if (inputNodes == null || inputNodes.size() == 0) {
						reportProblem(ibNode.getNodeName() + " no longer has an input node, assigning to root.");
						// if the node is not a start node list the repair
						if (!(ibNode instanceof StartNode)) {
						    Serializable[] args = { ibNode.getNodeName() };
						    problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REPAIR_NODE_INPUT_NODE_NOT_FOUND, ibNode.getNodeID(), ibNode.getNodeName(), args), problemReport);
						}
						// Both ends of the new link are written; the head's output is added only
						// when absent, so repeated runs create no duplicate.
						ibNode.addInputNode(rootNodeId);
						if (!ListStringUtils.listContainsString(getCIFlow().getHeadNode().getOutputNodeIDList(), ibNode.getNodeID())) {
						    getCIFlow().getHeadNode().addOutputNode(ibNode.getNodeID());
						}
							
					    }
					}  
			    }
			}
		}
		// Base validation runs after the repairs, and also when the node list is null.
		problemReport = super.validateAndRepair(flowData, ciFlow, problemReport);
		// Problems passed in by the caller count as well, so a non-empty incoming report also
		// marks the flow modified.
		if (ProblemReport.hasProblems(problemReport)) {
			ibFlow.setFlowModified(true);
			ibFlow.resetDeploymentStatus();
			ibFlow.setResetTestCaseResults(true);
		}
		return problemReport;
	}
	
}
