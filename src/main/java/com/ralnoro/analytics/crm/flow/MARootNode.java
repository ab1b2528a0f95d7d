package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.ListStringUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * MARootNode is the head node of a Flow
 *
 */
public class MARootNode extends MANode {

    /**
     * Root Node: supports a tree structure by being the node other nodes can
     * point to as 'parents'.
     * 
     * Root Nodes don't have an input node.
     */

    // Constructor
    public MARootNode(MAFlow maFlow, String nodeID) throws ApplicationException {
        // Node type 1002 is the one getAncestorDPFs in MASQLNode skips, so the root never adds a
        // filter or table set to a child's query.
        super(1002, maFlow, nodeID);
        // Registering as head node makes this node's ID the flow's head node ID, which
        // MASQLNode.getTotalUpstreamCount compares against to fall back to the default count.
        maFlow.setHeadNode(this);
        setNodeDataDO(null);
    }

    public List run(String userId, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports) throws ApplicationException {
        // Cannot directly call run() of RootNode
        getLog().debug("Run called on ROOT node");
        // Throws every time, so callers must never run a flow starting from the root.
        throw new CodingException("attempt to execute root node.");
    }

    // the root node always reports the same state
    @Override
    protected int updateNodeState() throws ApplicationException {
        return 3;
    }

    // we do not implement this function for RootNode, since there is no
    // member/table available
    @Override
    public NodeDataDO refreshNodeData(NodeDataDO nodeData, String userID, boolean updateCounts) throws ApplicationException {
        throw new CodingException("Report node doesn't have a refreshNodeData()");
    }

    // For RootNode, this function alwarys return false
    @Override
    public boolean isAncestorExecuting(Set traversedNodes) {
        return false;
    }

    /**
     * Always return -1. Nothing is run here.
     */
    @Override
    public long postSyncExecutionUpdate(MAQueryInterface query, NodeDataDO nodeData) throws ApplicationException {
        return -1;
    }

    @Override
    protected String findTreeSubject(boolean trustDepNodes, boolean forInput, Set traversedNodes) throws ApplicationException {
        // The node ID is still recorded as visited, although the walk stops here because the root
        // has no inputs.
        traversedNodes.add(getNodeID());
        return "sAsSubjectNotDefined";
    }

    @Override
    protected void propagateTreeSubject(boolean fromInput, String subjectID, Set traversedNodes) throws ApplicationException {
        traversedNodes.add(getNodeID());
    }

    @Override
    public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException {
        // A root node must have no inputs; both a null list and an empty list pass this check.
        if (null != this.getInputNodeIDList() && 0 < this.getInputNodeIDList().size()) {
            // A root node must not have input nodes
            problemReport = ProblemReport.addProblem(new MAProblem("userException", 
                                                                ErrorCode.ROOT_NODE_HAS_INPUT_NODES, 
                                                                getNodeID(), "Root Node"), problemReport);
            // The links are removed as well as reported, so a second check on the same flow
            // reports nothing.
            this.removeAllInputLinks();
        }
        
        return problemReport;
    }

    @Override
    public void updateReferencedItemIDs(Map<String, String> itemIDs) throws ApplicationException {
        return; // nothing to do
    }

    @Override
    public void addOutputNode(String node) throws ApplicationException {
        // Keeps output IDs unique; adding a node that is already present does nothing.
        if (!ListStringUtils.listContainsString(getOutputNodeIDList(), node))
            getOutputNodeIDList().add(node);
    }
}
