package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDO;
import com.ralnoro.analytics.crm.log.Log;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This is a base class that does not do much; subclasses should flesh out the
 * details and make something useful.
 */
public abstract class FlowValidator {
	/**
	 * Flags are bit indexes in a per-instance BitSet. NUM_FLAGS is only the initial size; the set
	 * grows for higher indexes, and a negative index throws IndexOutOfBoundsException.
	 */
	public static final int CHECK_FOR_MISSING_MEMBER_TABLES_FLAG = 0;
	private static int NUM_FLAGS = 1;

	private static final String MSG_FORMAT = "Validation error in flow {0}: {1}";

	private final Log _log;
	// flags indicating tests performed by this validator instance
	private final BitSet _flags = new BitSet(NUM_FLAGS);

	// keep these as instance variables instead of passing as parameters
	private FlowDO _flowData;
	private CIFlow _ciFlow;

	/**
	 * The log may be null, as with the no-argument constructor; every logging path here checks for
	 * that.
	 */
	public FlowValidator(Log log) {
		_log = log;
	}

	public FlowValidator() {
		_log = null;
	}

	/**
	 * Used to set bits in flags attribute.
	 * 
	 * @param flag
	 *            index to flag to be set
	 */
	public void setFlag(int flag) {
		_flags.set(flag);
	}

	/**
	 * Check whether flag is set.
	 * 
	 * @param flag
	 *            index to flag
	 * 
	 * @return boolean indicating if flag is set (true) or not
	 */
	public boolean isFlagSet(int flag) {
		return _flags.get(flag);
	}

	/**
	 * Reset the _flags BitSet
	 */
	public void reset() {
		_flags.clear();
	}

	/**
	 * For each object in the passed in list, determine if it is equal to id. If
	 * it is, return true.
	 *
	 * @param list
	 * @param id
	 * @return true if id is found in list, false otherwise
	 */
	protected boolean searchList(List list, Object id) {
		// Compares with current.equals(id): a null list element throws NullPointerException, while
		// a null id simply never matches.
		boolean found = false;
		Iterator iter = list.iterator();
		while (iter.hasNext() && !found) {
			Object current = iter.next();
			if (current.equals(id)) {
				found = true;
			}
		}
		return found;
	}

	/**
	 * Report a detected problem. Calls reportProblem(String msg, Throwable t)
	 * with t=null. We assume if the Throwable is not passed, we do not want a
	 * a stack trace in the log.
	 *
	 * @param msg
	 */
	public void reportProblem(String msg) {
		reportProblem(msg, (Throwable) null);
	}

	/**
	 * Report a detected problem.
	 *
	 * @param errMess
	 */
	protected void reportProblem(StringBuffer errMess) {
		reportProblem(errMess.toString());
	}

	/**
	 * Report a detected problem. Log the message associated with the detected
	 * problem. If the Throwable parameter is non-null, also log its stack
	 * trace.
	 *
	 * @param msg
	 * @param t
	 */
	public void reportProblem(String msg, Throwable t) {
		// Nothing is logged without a log or with error level off. The flow name falls back to "?"
		// when no flow data is set, giving "Validation error in flow ?: ...".
		if (getLog() != null && getLog().isErrorEnabled()) {
			String flowName = getFlowData() != null ? getFlowData().getName() : "?";
			String error = MessageFormat.format(MSG_FORMAT, flowName, msg);
			if (t != null) {
				getLog().error(error, t);
			} else {
				getLog().error(error, t);
			}
		}
	}

	/**
	 * Return the log associated with this instance.
	 *
	 * @return the log associated with this instance
	 */
	protected Log getLog() {
		return _log;
	}

	/**
	 * Do the validation and repair that this validator is intended to perform.
	 * If the ProblemReport is not null, add the messages to it and return it.
	 * If the ProblemReport is null, create a new ProblemReport, and if it is
	 * not empty after the tests are performed and return it. If it is empty,
	 * return null.
	 *
	 * Subclasses overide this method.
	 *
	 * @param flowData Abstract representation of the full flow the validator needs
	 *        to examine in order to perform its function. This data structure
	 *        can be used for verify that, for example, stored match keys are
	 *        correct. It can be passed to sub validators rather than creating
	 *        and passing numerous parameters.
	 * @param ciFlow The ciFlow to be validated. If the validator needs to
	 *        traverse the flow from one node to the next, this parameter is
	 *        used. Setting the table flag vartiable is another function. It can
	 *        be passed to sub validators rather than creating and passing
	 *        numerous parameters.
	 * @param problemReport If null, a new problemReport will be created and
	 *        possibly returned. If it is passed in, it should be retuned.
	 *
	 * @return the passed in problemReport of a new problemReport, or null
	 */
	public ProblemReport validateAndRepair(FlowDO flowData, CIFlow ciFlow, ProblemReport problemReport) throws ApplicationException {
		setFlowData(flowData);
		setCIFlow(ciFlow);
		problemReport = validateNodeGroupMap(problemReport);
		return problemReport;
	}

	protected FlowDO getFlowData() {
		return _flowData;
	}

	protected void setFlowData(FlowDO flowData) {
		_flowData = flowData;
	}

	/**
	 * Drops input or output ids that no longer resolve to a node. Only the last problem found is
	 * returned, or null if all neighbors exist.
	 */
	protected MAProblem checkForMissingNeighbors(CINode ciNode, boolean input) throws ApplicationException {
		MAProblem problem = null;
		// Check to be sure every input/output node still exists.
		// Removal of other nodes can cause this condition to
		// become true.
		List immediateNeighbors;
		if (input) {
			// A copy is iterated because removeInputNode and removeOutputNode change the node's
			// own list inside the loop.
			immediateNeighbors = new ArrayList(ciNode.getInputNodeIDList());
		} else {
			immediateNeighbors = new ArrayList(ciNode.getOutputNodeIDList());
		}

		Iterator neighbors = immediateNeighbors.iterator();
		while (neighbors.hasNext()) {
			String nodeID = (String) neighbors.next();
			if (nodeID != null) {
				CIFlow aCIFlow = getCIFlow(ciNode, nodeID);

				if (aCIFlow.getNodeReference(nodeID) == null) {
					Serializable[] args = { ciNode.getNodeName() };
					if (input) {
						reportProblem("Couldn't find input node " + nodeID + " to node " + ciNode.getNodeName());
						problem = new MAProblem("userException", ErrorCode.REPAIR_NODE_INPUT_NODE_NOT_FOUND, ciNode.getNodeID(), ciNode.getNodeName(), args);
						ciNode.removeInputNode(nodeID);
					} else { // output list
						reportProblem("Couldn't find output node " + nodeID + " from node " + ciNode.getNodeName());
						problem = new MAProblem("userException", ErrorCode.REPAIR_NODE_OUTPUT_NODE_NOT_FOUND, ciNode.getNodeID(), ciNode.getNodeName(), args);
						ciNode.removeOutputNode(nodeID);
					}
				}
			}
		}

		return problem;
	}

	protected CIFlow getCIFlow(CINode ciNode, String nodeId) throws ApplicationException {

		// Should be called to expand input/output child flows.
		if (ciNode.getNodeType() == 11) {
			boolean alwaysBlock = true;
			FlowUtility.doesLinkedFlowNeedLoading(ciNode, nodeId, alwaysBlock, getLog());
		}
		return getCIFlow();
	}

	protected CIFlow getCIFlow() {
		return _ciFlow;
	}

	protected void setCIFlow(CIFlow ciFlow) {
		_ciFlow = ciFlow;
	}

	/*
	 * Get the NodeGroupMap from the CIFlow and verify that each id in the
	 * List of node ids that make up each group corresponds to an existing
	 * node in the flow.  Remove any that don't.
	 */
	public ProblemReport validateNodeGroupMap(ProblemReport problemReport) throws ApplicationException {
		// With no flow or no groups, the report comes back unchanged, which may be null.
		if ( (_ciFlow == null) || (_ciFlow.getNodeGroupMap() == null) || (_ciFlow.getNodeGroupMap().size() == 0) ) {
			return problemReport;
		}

		Set<String> nodeGroupIds = _ciFlow.getNodeGroupMap().keySet();
    	// Groups to drop are collected and removed after the loop, so the key set being iterated
    	// is not changed during iteration.
    	List<String> nodeGroupIdsToRemove = new ArrayList<String>();
		for (String nodeGroupId : nodeGroupIds) {
			NodeGroupDO nodeGroupDO = _ciFlow.getNodeGroup(nodeGroupId);

			if (nodeGroupDO.getNodeIdList() != null) {
				Iterator<String>  nodeIdIter = nodeGroupDO.getNodeIdList().iterator();
				while (nodeIdIter.hasNext()) {
    			  	String nodeID = nodeIdIter.next();
    			    if (_ciFlow.getNodeReference(nodeID) == null) {

    			        // remove the node from the list
    			        nodeIdIter.remove();
   			    		Serializable[] args = { nodeID, nodeGroupDO.getGroupName() };
    			        // addProblem's result is kept, since it may create the report when none
    			        // was passed in.
    			        problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.PHANTOM_NODE_IN_NODEGROUP, nodeID, "", args), problemReport);
    			        if(getLog() != null && getLog().isWarnEnabled()) {
    			        	StringBuffer errMess = new StringBuffer(80);
    	   			    	errMess.append("Found node id ");
    	   			    	errMess.append(nodeID);
    	   			    	errMess.append(" )in Node Group List ");
    	   			    	errMess.append(nodeGroupDO.getGroupName());
    	   			    	errMess.append(" but this campaign/diagram does not have a node with this ID.  Removing it from the node list of this group.");
    	   			    	getLog().warn(errMess);
    			        }
    			    }
				}
			}

			// remove the node group if it has 0 or less than 2 elements
			if (nodeGroupDO.getNodeIdList() == null || nodeGroupDO.getNodeIdList().size() < 2) {
				nodeGroupIdsToRemove.add(new String(nodeGroupDO.getId()));
			}
		}

		// Clean up if the group contains 0 or less than 2 elements.
		for (String nodeGroupId : nodeGroupIdsToRemove) {
			NodeGroupDO nodeGroupDO = _ciFlow.getNodeGroup(nodeGroupId);

			// The size is checked again before removal. Each dropped group adds an
			// EMPTY_NODE_GROUP problem.
			if (nodeGroupDO.getNodeIdList() == null || nodeGroupDO.getNodeIdList().size() < 2) {
				_ciFlow.removeNodeGroup(nodeGroupId);
				if (getLog() != null && getLog().isWarnEnabled()) {
					StringBuffer errMess = new StringBuffer(80);
					errMess.append("Node Group ");
					errMess.append(nodeGroupDO.getGroupName());
					errMess.append(" contains fewer than two nodes. Removing the group definition.");
					getLog().warn(errMess);
				}
				Serializable[] args = { nodeGroupDO.getGroupName() };
				problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EMPTY_NODE_GROUP, null, null, args), problemReport);
			}
		}
		return problemReport;
	}
}
