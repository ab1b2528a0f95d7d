/*
 * Validates an inbound flow and repairs broken node links in place, collecting every finding in a
 * ProblemReport. validateAndRepair first confirms the flow is an IBFlow and stores the flow data
 * and flow on the base validator, then walks the node list twice. The first pass checks branch
 * nodes that split on another node, drops reply-node audiences whose node is gone, and flags
 * sub-diagram nodes whose sub diagram is missing; it also collects the ids of nodes that some
 * branch splits on. The second pass checks each node's neighbors and attaches any input-less node
 * to the head node, then the base class validation runs.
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

/**
 * {@link IBFlowValidator} is used by parse flow to perform validations on Inbound Flows
 *
 */
public final class IBFlowValidator extends FlowValidator {

	public static int CHECK_FOR_MISSING_MEMBER_TABLES_FLAG = 0;

	/**
	 * Construct a {@link IBFlowValidator}
	 *  
	 * @param log
	 * 		that is used by this {@link FlowValidator} to write messages
	 * 		to the Log file.
	 */
	public IBFlowValidator(Log log) {
		super(log);
	}

	/**
	 * The report is reassigned after every ProblemReport.addProblem call and passed on to the base
	 * class, so the returned report holds the problems from this method and from the base
	 * validation.
	 */
	@Override
	public ProblemReport validateAndRepair(FlowDO flowData,
			CIFlow ciFlow,
			ProblemReport problemReport)
		throws ApplicationException
	{
		// The check must precede the cast at the next step; a flow of any other type is logged and
		// raised as an ApplicationException rather than failing with a ClassCastException.
		if (ciFlow instanceof IBFlow == false) {
			// error if this is not an IBFlow
			StringBuffer errMess = new StringBuffer();
			errMess.append("IBFlowValidator called to validate a Flow that isn't an IBFlow: ");
			errMess.append(ciFlow.getName());
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		}
		
		// save some references to the data and flow
		IBFlow ibFlow = (IBFlow)ciFlow;
		// Both setters must run before the getFlowData and getCIFlow calls below, which read these
		// references back from the base validator.
		setFlowData(flowData);
		setCIFlow(ibFlow);

		// mark the flow as not executing
		getFlowData().setExecuting(false);
		
		List /*IBNode*/ nodeList = getCIFlow().getNodeReferenceList();
		Iterator iter;
		// Ids of nodes that a valid branch splits on; the second pass skips these so they are not
		// reattached to the root.
		List /*String*/ hiddenSelectNodes = new ArrayList();

		if (nodeList != null) {
			iter = nodeList.iterator();
			while (iter.hasNext()) {
				IBNode ibNode = (IBNode)iter.next();
				// Null entries in the node list are skipped here and in the second pass.
				if (ibNode == null) continue;

				if (ibNode instanceof BranchNode) {
					SplitNodeDataDO splitData = (SplitNodeDataDO)ibNode.getNodeDataDO();
					if (splitData != null) {
						String splitType = splitData.getSplitType();
						// Only these two split types name a controlling node, so branches of any
						// other split type are not checked here.
						if ((splitType != null) && (splitType.equals("previousNode") || splitType.equals("dataItem"))) {
							String idOfNodeControllingTheSplit = splitData.getSplitOnNodeID();
							// With a null id, both later conditions are false, so the branch is
							// reported and killMe is called with nothing else done for it.
							if (idOfNodeControllingTheSplit == null) {
								reportProblem("The " + splitData.getNodeName() + " branch node has a null branch-on node, removing the branch node");
								Serializable [] args = {ibNode.getNodeName()};
								problemReport = ProblemReport.addProblem(
										new MAProblem("userException", ErrorCode.REPAIR_NODE_BRANCH_ON_NODE_NOT_FOUND, ibNode.getNodeID(),ibNode.getNodeName(), args),
										problemReport);
								ibNode.killMe();
							}
							// An id that no longer resolves is reported with the same error code
							// as a null id, but the branch node itself is left in place and the id
							// is not recorded.
							if ((idOfNodeControllingTheSplit != null) && (getCIFlow().getNodeReference(idOfNodeControllingTheSplit) == null)) {
								reportProblem("The " + splitData.getNodeName() + " branch node has a reference to a branch-on node that no longer exists, removing " + idOfNodeControllingTheSplit);
								Serializable [] args = {ibNode.getNodeName()};
								problemReport = ProblemReport.addProblem(
										new MAProblem("userException", ErrorCode.REPAIR_NODE_BRANCH_ON_NODE_NOT_FOUND, ibNode.getNodeID(),ibNode.getNodeName(), args),
										problemReport);
								if (splitType.equals("previousNode")) {
								}
							}
							else if (idOfNodeControllingTheSplit != null) {
								// Example: a branch splitting on existing node "N5" adds "N5", so
								// if N5 has no inputs later it is not linked to the root.
								hiddenSelectNodes.add(idOfNodeControllingTheSplit);
							}
						}
					}
				}
				if (ibNode instanceof ReplyNode) {
					ReplyNodeDataDO nodeData = (ReplyNodeDataDO)ibNode.getNodeDataDO();
					if (nodeData != null) {
						List /*AudienceDO*/ audienceList = nodeData.getAudienceList();
						if (audienceList != null) {
							// An explicit iterator is used so itr.remove() can drop an audience
							// mid-loop without a ConcurrentModificationException.
							Iterator itr = audienceList.iterator();
							while (itr.hasNext()) {
								AudienceDO audience = (AudienceDO)itr.next();
								String nodeId = audience.getNodeID();
								// Audiences with a null node ID are kept as they are.
								if ((nodeId != null) && (getCIFlow().getNodeReference(audience.getNodeID()) == null)) {
									
									StringBuffer stb = new StringBuffer(80);
									stb.append("The ");
									stb.append(nodeData.getNodeName());
									stb.append(" reply node has a reference to an audience node that no longer exists, removing ");
									stb.append(audience.getNodeName());
									reportProblem(stb.toString());
									// The audience object is still held after removal, so its name
									// can go into the problem arguments below.
									itr.remove();
									
									Serializable [] args = {ibNode.getNodeName(), audience.getNodeName()};
									problemReport = ProblemReport.addProblem(
											new MAProblem("userException", ErrorCode.REPAIR_NODE_AUDIENCE_NOT_FOUND, ibNode.getNodeID(),ibNode.getNodeName(), args),
											problemReport);									
								}
							}
						}						
					}
				}
				
				if (ibNode instanceof SubDiagramNode) {
					SubDiagramNode subDiagramNode = (SubDiagramNode)ibNode;
					// check to see if the sub diagram exists
					MAProblem problem = subDiagramNode.doesSubDiagramExist(null);
					if (problem != null) {
						// A problem occured because the subdiagram doesn't exist
						problemReport = ProblemReport.addProblem(problem, problemReport);
						
						// flag the node state since the sub diagram is missing
						subDiagramNode.setNodeState(101);
						
						// The new state is set on the node first and then propagated from the
						// node's own id.
						subDiagramNode.propagateNodeStateChange(subDiagramNode.getNodeID(), 101);			
					}
				}
			}

			// The head id is compared against every node below, so a null head id would throw a
			// NullPointerException there.
			String rootNodeId = getCIFlow().getHeadNodeID();
			iter = nodeList.iterator();
			while (iter.hasNext()) {
				IBNode ibNode = (IBNode)iter.next();
				if (ibNode == null) continue;

				// check both the input and the output neighbors
				problemReport = ProblemReport.addProblem(checkForMissingNeighbors(ibNode, true), problemReport);
				problemReport = ProblemReport.addProblem(checkForMissingNeighbors(ibNode, false), problemReport);
				// The head node is never linked to itself, and nodes controlling a split are left
				// without added inputs.
				if (rootNodeId.equals(ibNode.getNodeID()) == false) {
					if (searchList(hiddenSelectNodes, ibNode.getNodeID()) == false) {
						// assign any node missing an input to the root node
						List inputNodes = ibNode.getInputNodeIDList();
						// A null input list is treated the same as an empty one.
						if ((inputNodes == null) || (inputNodes.size() == 0)) {
							reportProblem(ibNode.getNodeName() + " no longer has an input node, assigning to root."); // TODO NLS
							// for all nodes, but the StartNode, add a repair message (StartNode is missing input by design).
							if ((ibNode instanceof StartNode) == false) {
								Serializable [] args = {ibNode.getNodeName()};
								problemReport = ProblemReport.addProblem(
										new MAProblem("userException", ErrorCode.REPAIR_NODE_INPUT_NODE_NOT_FOUND, ibNode.getNodeID(),ibNode.getNodeName(), args),
										problemReport);
							}
							// The link is made on both sides: the head becomes the node's input,
							// and the node is added to the head's outputs only if not already
							// listed.
							ibNode.addInputNode(rootNodeId);
							if (ListStringUtils.listContainsString(getCIFlow().getHeadNode().getOutputNodeIDList(), ibNode.getNodeID()) == false) {
								getCIFlow().getHeadNode().addOutputNode(ibNode.getNodeID());
							}
						}
					}
				}
			}
		}
		// The base validation runs after these repairs, so it sees the repaired links.
		problemReport = super.validateAndRepair(flowData, ciFlow, problemReport);

		// Any problem, whether found here or by the base class, marks the flow modified, resets
		// its deployment status and flags its test results for reset.
		if (ProblemReport.hasProblems(problemReport)) {
			ibFlow.setFlowModified(true);
			ibFlow.resetDeploymentStatus();
			ibFlow.setResetTestCaseResults(true);
		}
		
		return problemReport;
	}
}
