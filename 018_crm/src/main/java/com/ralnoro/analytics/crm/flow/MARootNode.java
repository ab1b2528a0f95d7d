package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
	This node is the head node for the whole flow. 
*/

public class MARootNode extends MANode {    

	public MARootNode(MAFlow maFlow, String nodeID) throws ApplicationException {
		// The constructor registers this node as the flow's head node and gives it no node data.
		super(1002, maFlow, nodeID);

		maFlow.setHeadNode(this);
		setNodeDataDO(null);
	}

	/**
	 * The root node cannot be executed; this always throws.
	 */
	public List run(String userId, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports)
	throws ApplicationException {
		getLog().debug("Run called on ROOT node");
		throw new CodingException("attempt to execute root node.");
	}

	/**
	 * Return the current state of the Node.  The root node's state is fixed.
	 */
	protected int updateNodeState() throws ApplicationException{
		// Fixed state, not derived from any task.
		return 3;
	}

	public NodeDataDO refreshNodeData(NodeDataDO nodeData, String userID, boolean updateCounts)  throws ApplicationException {
		throw new CodingException("Report node doesn't have a refreshNodeData()");
	}

	/* the root node has no executing ancestors */
	public boolean isAncestorExecuting(Set traversedNodes) {
		return false;
	}

	/**
	 * Ignores any execution count.
	 */
	public long postSyncExecutionUpdate(MAQueryInterface maQuery, NodeDataDO nodeData)	throws ApplicationException {
		// -1 is returned whatever the query counted.
		return -1L;
	}

	/**
	 * Interrogates the subject for this node only (ie does not look at upstream for input)
	 */
	protected String findTreeSubject(boolean trustDepNodes, boolean forInput, Set traversedNodes) throws ApplicationException {
		// The id is recorded so traversals do not revisit the root, which never reports a subject.
		traversedNodes.add(this.getNodeID());
		return "sAsSubjectNotDefined";
	}

	/**
	 * does nothing (no local stored data)
	 */
	protected void propagateTreeSubject(boolean fromInput, String subjectID, Set traversedNodes) throws ApplicationException {
		traversedNodes.add(this.getNodeID());
	}

	public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException {

		List rootInputNodes = getInputNodeIDList();

		// The root must have no inputs; it reports the problem and also removes the links, so the
		// flow is repaired as well as flagged.
		if(rootInputNodes != null && rootInputNodes.size() > 0 ) {
			problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.ROOT_NODE_HAS_INPUT_NODES, getNodeID(), "Root Node") , problemReport);
			removeAllInputLinks();
		}

		return problemReport;
	}

	/**  
	 * does nothing since it has no member data
	 */
	public void updateReferencedItemIDs(Map<String,String> itemIDs) throws ApplicationException {
	}
}
