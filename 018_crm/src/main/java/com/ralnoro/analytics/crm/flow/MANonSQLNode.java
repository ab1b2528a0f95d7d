package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;

import java.util.Set;

/**
 * Base class for node types that do not generate SQL query strings. 
 * Execution of some types of nodes can be significantly different from 
 * the other nodes. Do not extend this class if your node 
 * uses vanilla SQL. 
 */
public abstract class MANonSQLNode extends MANode {

	/**
     * Construct a non SQL node. 
     * @param nodeType the integer type of the node to be created
	 * @param maFlow the flow into which that node should be added
	 * @param nodeID the id of the node
	 * @throws ApplicationException 
	 */
	public MANonSQLNode(int nodeType, MAFlow maFlow, String nodeID) throws ApplicationException {
		super(nodeType, maFlow, nodeID);
	}

    /**
     * Mark this node dirty, clearing its timestamp first.
     * @param markChildren nodes will mark their children dirty as well
     * @throws ApplicationException 
     */
    @Override
    public void markDirty(boolean markChildren, boolean forExecution, Set dirtyNodes) throws ApplicationException {
        // The timestamp is cleared before the base class marks this node, and possibly its
        // children, dirty.
        setTS(null);
        super.markDirty(markChildren, forExecution, dirtyNodes);
    }

    /**
     * Update the NodeDataDO. Downstream nodes are polluted when the new data
     * is like the refreshed data but differs from the current data.
     * @param nodeData to replace the existing nodeDataDO
     * @throws ApplicationException
     */
    @Override
    public void updateNodeDataDO(String UserID, NodeDataDO nodeData) throws ApplicationException {
        // nodeData might be null if the dialog box was canceled
        if (nodeData != null && nodeData.isLikeOldNodeDataDO(getRefreshedNodeDataDO()) && !nodeData.isLikeOldNodeDataDO(getNodeDataDO())) {
            //the refreshed nodeDataDO and the new nodeDataDO have the same counts, 
            //but the new nodeDataDO is different from the old one.  Therefore 
            //something is different in the nodeDataDO, which might afect the number
            //of subjects which would be output from this node.  Update counts.
            polluteDownstream();
        }
        // The base update runs in every case, including null data. The pollute decision above is
        // made first, while getNodeDataDO() still returns the data being replaced.
        super.updateNodeDataDO(UserID, nodeData);
    }

    /**
     * Return true if the node needs to be executed. 
     */
    @Override
    protected boolean isExecutionNeeded() throws ApplicationException {
        // The base result is never turned to false; the checks below only add cases that need a
        // run.
        boolean rv = super.isExecutionNeeded();
        //Outside states 3 and 4, node type 10 always reruns, and any node
        //without a member table has to be rerun.
        if (!rv && getNodeState() != 3 && getNodeState() != 4) {
            if (getNodeType() == 10) {
                rv = true;
            } else if (this.getMemberTableName() == null) {
                rv = true;
            }
        }
        return rv;
    }
    /**
     * Non-SQL nodes have no checks of their own; the problem report is returned unchanged.
     * @param  problemReport The problem report or null
     */
    @Override
    public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException {
        // nothing to do here (with this being a non-SQL node that is)
        return problemReport;
    }
}
