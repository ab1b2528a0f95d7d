package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.util.ListStringUtils;

/**
 * The IBRootNode represents the Root node of the flow.
 * 
 */
public class IBRootNode extends IBNode {

	/**
	 * Creates a new instance of IBRootNode.
	 * 
	 * @param ibFlow
	 * 			to which the IBRootNode is associated.
	 * @param nodeID
	 * 			of the IBRootNode being created.
	 * @throws ApplicationException
	 */
	public IBRootNode(IBFlow ibFlow, String nodeID)
		throws ApplicationException {
		// 1004 is the root node type
		super(1004, ibFlow, nodeID);
	}

	/**
	 * The root node is not checked for execution. It returns null whatever report is passed in.
	 */
	@Override
	public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData,
			boolean allowRunIfExecuting, boolean suppressLoggingOfNodeState,
			ProblemReport problemReport, String simPrefix)
			throws ApplicationException {
		return null;
	}

	@Override
	public ProblemReport sanityCheck(ProblemReport problemReport)
			throws ApplicationException {
		return problemReport;
	}
	
	/**
	 * Adding an id that is already present does nothing, so repeated wiring to the root keeps one
	 * entry per node.
	 */
	@Override
	public void addOutputNode(String nodeID)
		throws ApplicationException
	{
		if (ListStringUtils.listContainsString(getOutputNodeIDList(), nodeID) == false){
			getOutputNodeIDList().add(nodeID);
		}
	}

}
