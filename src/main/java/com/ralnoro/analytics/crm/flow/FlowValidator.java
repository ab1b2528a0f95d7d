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
 * A class which can be used for validating flows to find
 * errors (such as a missing node) or inconsistencies (for example, there
 * is a connection from one node to another, but the second node does
 * have that connection as an input), and then resolving them.
 * <br>
 * The class maintain a set of flags indicating what errors were found and
 * contains methods for reporting the errors and for fixing them.
 */

public abstract class FlowValidator { 

	/**
	 * Flags - used to keep track of what types of errors occurred.
	 * These flags can be used by subclassed UseCases to keep
	 * track of subclassed error types. To do so, the subclassed
	 * flags should start at FlowValidator.NUM_FLAGS value.
	 */
	public static final int CHECK_FOR_MISSING_MEMBER_TABLES_FLAG	= 0;

	/**
	 * How many error types can get reported
	 */
	private static int NUM_FLAGS = 1;

	/**
	 * Format for error messages
	 */
	private static final String MSG_FORMAT = "Validation error in flow {0}: {1}";

	/**
	 * Logging support
	 */
	private final Log _log;

	/**
	 * Bit set of the flags
	 */
	private final BitSet _flags = new BitSet(NUM_FLAGS);

	/**
	 * A reference to the FlowDO being validated.
	 * <br>
	 * This saves having to pass the reference through the methods 
	 */
	private FlowDO  _flowData;
	private CIFlow  _ciFlow;

	/**
	 * Standard constructor 
	 * 
	 * @param log			log object to use
	 */
	public FlowValidator(Log log) {
		_log = log;
	}
	/**
	 * Standard constructor 
	 */
	public FlowValidator() {
		_log = null;
	}

	/**
	 * Set a problem business flag.  
	 * 
	 * @param flag - the business flag to set
	 */
	public void setFlag(int flag) {
		// BitSet grows as needed, so subclass flags numbered from NUM_FLAGS upward can be set here
		// too.
		_flags.set(flag);
	}

	/**
	 * Determine whether a particular business flag is set.
	 * 
	 * @param flag - the flag whose status we are checking.
	 * 
	 * @return - true if flag is set
	 */ 
	public boolean isFlagSet(int flag) {
		return _flags.get(flag);
	}


	/**
	 * Reset the values of all the business flags.
	 */
	public void reset() {
		_flags.clear();
	}

	/**
	 * Searches for the object in list by asking each 
	 * element in list 'Are you equal?' by running an 'equal' on 
	 * WHICH ever element.
	 * 
	 * @param list a list of any objects
	 * @param id something which understands an 'equals' check
	 * 
	 * @return <code>true</code> if the item was found in the list
	 */
	protected boolean searchList(List list, Object id) {
		boolean found = false;
		// Stops at the first match. equals is called on each list element, so a null element
		// throws NullPointerException, while a null id just matches nothing. An empty list gives
		// false.
		for(Iterator iter = list.iterator(); iter.hasNext() && !found;) {
			Object current = iter.next();
			if ( current.equals(id))
				found = true;
		}
		return found;
	}

	public void reportProblem(String msg) {
		reportProblem(msg, null);
	}

	protected void reportProblem(StringBuffer errMess) {
		reportProblem(errMess.toString());
	}

	public void reportProblem(String msg, Throwable t) {
		// Without a log, or with error logging off, problems are silently dropped. Messages read
		// like "Validation error in flow Campaign1: text", with "?" when no flow data is set.
		if (getLog() != null && getLog().isErrorEnabled())
		{
			String flowName = ((getFlowData() != null) ? getFlowData().getName() : "?");
			String error = MessageFormat.format(MSG_FORMAT, new String[] {flowName, msg});
			if (t != null) {
				getLog().error(error, t);
			}
			else
				getLog().error(error, t);
		}
	}

	protected Log getLog() {
		return _log;
	}

	/**
	 * Validate and repair the node group map of the flow.
	 * 
	 * @param flowData			the flow data
	 * @param ciFlow			the flow itself
	 * @param problemReport		collection of any problems we may have
	 * 							appended to any existing problems
	 */
	public ProblemReport validateAndRepair(FlowDO flowData, CIFlow ciFlow,
			ProblemReport problemReport) throws ApplicationException {

		setFlowData(flowData);
		setCIFlow(ciFlow);
		// addProblem may return a different report object, so callers must keep the returned
		// value.
		problemReport = validateNodeGroupMap(problemReport);
		return problemReport;

	}

	/**
	 * @return Returns the flowData.
	 */
	protected FlowDO getFlowData() {
		return _flowData;
	}

	/**
	 * @param flowData The flowData to set.
	 */
	protected void setFlowData(FlowDO flowData) {
		_flowData = flowData;
	}

	protected MAProblem checkForMissingNeighbors(CINode ciNode,
			boolean input) throws ApplicationException {

		MAProblem problem = null;

		List immediateNeighbors;
		if(input) {
			// Iterates over a copy because neighbors are removed from the node inside the loop.
			immediateNeighbors = new ArrayList(ciNode.getInputNodeIDList());
		}
		else {
			immediateNeighbors = new ArrayList(ciNode.getOutputNodeIDList());
		}
		for(Iterator neighbors = immediateNeighbors.iterator();neighbors.hasNext();) {
			String nodeID = (String)neighbors.next();
			if (nodeID != null 
					&& getCIFlow(ciNode, nodeID).getNodeReference(nodeID) == null) {
				Serializable args[] = {ciNode.getNodeName()};
				if(input) {
					reportProblem("Couldn't find input node "+nodeID+" to node "+ciNode.getNodeName());
					problem = new MAProblem("userException",ErrorCode.REPAIR_NODE_INPUT_NODE_NOT_FOUND,
							ciNode.getNodeID(), ciNode.getNodeName(), args);
					ciNode.removeInputNode(nodeID);
				}
				else { 
					reportProblem("Couldn't find output node "+nodeID+" from node "+ciNode.getNodeName());
					problem = new MAProblem("userException",ErrorCode.REPAIR_NODE_OUTPUT_NODE_NOT_FOUND,
							ciNode.getNodeID(), ciNode.getNodeName(), args);
					ciNode.removeOutputNode(nodeID);
				}

			}
		}

		// Every missing neighbor is logged and removed, but only the last one found is returned as
		// a problem.
		return problem;
	}

	/**
	 * Return the flow containing nodeId.  Dynamically load the flow if we run
	 * into an unloaded flow
	 * 
	 * @param ciNode - a node
	 * @param nodeId - the ID of one of its neighbors or siblings
	 * @return - the flow where nodeId should be found
	 */
	protected CIFlow getCIFlow(CINode ciNode, String nodeId) throws ApplicationException {
		// For type 11 nodes a linked flow may be loaded first, blocking until done. The value
		// returned is always the current flow.
		if (ciNode.getNodeType() == 11) {
			boolean alwaysBlock = true;
			FlowUtility.doesLinkedFlowNeedLoading(ciNode, nodeId, alwaysBlock, getLog());
		} 
		return getCIFlow();
	}

	/**
	 * @return Returns the ciFlow.
	 */
	protected CIFlow getCIFlow() {
		return _ciFlow;
	}
    /**
     * @param ciFlow The ciFlow to set.
     */
    protected void setCIFlow(CIFlow ciFlow) {
        this._ciFlow = ciFlow;
    }
    /**
     * Checks and removes any phantom node Ids as well as any nodes groups with only one node.
     * 
     * @param problemReport	collection of any problems we may have
     * 						appended to any existing problems
     * @return Any new or existing problems we know about
     * @throws ApplicationException
     */
    public ProblemReport validateNodeGroupMap(ProblemReport problemReport) throws ApplicationException
	{
    	// With no groups there is nothing to repair, and the report is returned unchanged,
    	// possibly null.
    	if (_ciFlow == null || _ciFlow.getNodeGroupMap() == null || _ciFlow.getNodeGroupMap().size() == 0)
    	{
    		return problemReport;
    	}
    	
		// Now for each NodeGroupDO: 1) check each node id
		// (if the node can't be found in the flow or in Notes, remove the node id from the NodeGroupDO)
    	// (and produce a problem of the appropriate type)
    	// 2) check if there are at least 2 node ids; if not, the group is removed from the map
    	// and a problem is produced with the group name.
		Set<String> nodeGroupIds = _ciFlow.getNodeGroupMap().keySet();
		List<String> nodeGroupIdsToRemove = new ArrayList<String> ();
		// Groups are only collected here and removed after the loop, since removing groups from
		// the map while its key set is being iterated would break the iteration. For example, a
		// group of A and B where B no longer exists loses B, is left with one entry, and is
		// removed, giving two problems.
		for (String nodeGroupId:nodeGroupIds)
		{
			NodeGroupDO nodeGroupDO = _ciFlow.getNodeGroup(nodeGroupId);
			// Make sure all the nodeIds are actually in the nodeGroupDO
			if (nodeGroupDO.getNodeIdList() != null)
			{
				for (Iterator <String> nodeIdIter = nodeGroupDO.getNodeIdList().iterator();nodeIdIter.hasNext();)
				{
					// IDs that name a note rather than a node are kept.
					String nodeID = nodeIdIter.next();
					// is nodeID really a node?
					if (_ciFlow.getNodeReference(nodeID) == null)
					{
						// check if it's a note instead
						if (_ciFlow.getNote(nodeID) == null)
						{
							// It's not a node or a note - remove it from the nodeGroupDO
							nodeIdIter.remove();
							// Each removed ID adds its own PHANTOM_NODE_IN_NODEGROUP problem,
							// carrying the ID and the group name.
							Serializable args[] = {nodeID, nodeGroupDO.getGroupName() };
							problemReport = ProblemReport.addProblem(new MAProblem("userException",
									ErrorCode.PHANTOM_NODE_IN_NODEGROUP, nodeID, "", args), problemReport);
							if (getLog() != null && getLog().isWarnEnabled())
							{
								StringBuffer errMess = new StringBuffer (80);
								errMess.append("Found node id ");
								errMess.append(nodeID);
								errMess.append(" )in Node Group List ");;
								errMess.append(nodeGroupDO.getGroupName());
								errMess.append(" but this campaign/diagram does not have a node " +
										"with this ID.  Removing it from the node list of this group.");
								getLog().warn(errMess);
							}	
						}
					}
				} // end of looping through the nodeids in the nodegroup
			}// end of checking if the nodegroup has a list
			//  if it has only 1 node id, it should be removed from the map
			// (or even 0 node ids)
			if (nodeGroupDO.getNodeIdList() == null ||
					nodeGroupDO.getNodeIdList().size() < 2)
			{
				// Removal is deferred until iteration over the group map has finished
				nodeGroupIdsToRemove.add(new String (nodeGroupDO.getId()));
			}
		}
		// removed NodeGroupDOs that now contain only one or 0 nodes
		for (String nodeGroupId : nodeGroupIdsToRemove)
		{
			NodeGroupDO nodeGroupDO = _ciFlow.getNodeGroup(nodeGroupId);
			// Size is checked again before removal. A group with zero or one entry is removed and
			// reported by name as EMPTY_NODE_GROUP.
			if (nodeGroupDO.getNodeIdList() == null || nodeGroupDO.getNodeIdList().size() < 2)
			{
				_ciFlow.removeNodeGroup(nodeGroupId);
				if (getLog() != null && getLog().isWarnEnabled())
				{
					StringBuffer errMess = new StringBuffer (80);
					errMess.append("Node Group ");
					errMess.append(nodeGroupDO.getGroupName());
					errMess.append(" contains fewer than two nodes. Removing the group definition.");
					getLog().warn(errMess);
				}
	
				Serializable args[] = {nodeGroupDO.getGroupName()};
				problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EMPTY_NODE_GROUP,
						null, null, args), problemReport);
			}
		}
		return problemReport;
	}

}
