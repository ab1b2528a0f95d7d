package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;

import java.io.Serializable;
import java.util.List;

/**
 * A copied node together with its node data, held on the clipboard.
 */
public class CINodeClipboardEntry implements Serializable {
	private static final long serialVersionUID = 1L;

	/** the NodeDO for the node copied */
	private NodeDO _nodeDO = null;

	/** the NodeDataDO for the node copied */
	private NodeDataDO _nodeDataDO = null;

	/**
	 * Descriptor for errors encountered while creating the copy paste
	 * descriptor
	 */
	private ProblemReport _problemReport = null;

	/** a List of node IDs for nodes upstream of this one */
	private List<CINodeID> _nodePrecedentList = null;

	/**
	 * Construct the node descriptor with the node DO and the requisite
	 * NodeDataDO to execute the node.
	 * 
	 * @param nodeDO
	 *            the node DO to paste
	 * @param nodeDataDO
	 *            The requisite nodeDataDO to execute the node.
	 */
	public CINodeClipboardEntry(NodeDO nodeDO, NodeDataDO nodeDataDO)
			throws ApplicationException {
		// No problem report is attached.
		this(nodeDO, nodeDataDO, null);
	}

	/**
	 * Leaves every field null; such an entry is not valid to paste, and its type is -1 until a
	 * NodeDO is set.
	 */
	public CINodeClipboardEntry() {
	}

	/**
	 * Construct a valid descriptor.
	 * 
	 * @param nodeDO
	 * @param nodeDataDO
	 * @param pr
	 */
	public CINodeClipboardEntry(NodeDO nodeDO, NodeDataDO nodeDataDO,
			ProblemReport pr) throws ApplicationException {
		setNodeDO(nodeDO);
		setNodeDataDO(nodeDataDO);
		setProblemReport(pr);
	}

	public NodeDO getNodeDO() {
		return _nodeDO;
	}

	public void setNodeDO(NodeDO nodeDO) {
		_nodeDO = nodeDO;
	}

	public NodeDataDO getNodeDataDO() {
		return _nodeDataDO;
	}

	public void setNodeDataDO(NodeDataDO nodeDataDO)
			throws ApplicationException {
		_nodeDataDO = nodeDataDO;
	}

	public String getNodeID() {
		String ret = null;
		// The node ID and name are null whenever there is no NodeDO.
		if (_nodeDO != null) {
			ret = _nodeDO.getId();
		}
		return ret;
	}

	public String getNodeName() {
		String ret = null;
		if (_nodeDO != null) {
			ret = _nodeDO.getNodeName();
		}
		return ret;
	}

	public String getNodeDescription() {
		String ret = null;
		if (_nodeDataDO != null) {
			ret = _nodeDataDO.getNodeDescription();
		}
		return ret;
	}

	public boolean isValidToPaste() {
		// Depends only on node data being present; an attached problem report does not make an
		// entry invalid.
		return _nodeDataDO != null;
	}

	public ProblemReport getProblemReport() {
		return _problemReport;
	}

	public void setProblemReport(ProblemReport problemReport) {
		_problemReport = problemReport;
	}

	public void addProblem(MAProblem maProblem) {
		// The report is created on the first problem, so getProblemReport returns null until then
		// unless one was set.
		if (_problemReport == null) {
			_problemReport = new ProblemReport();
		}
		ProblemReport.addProblem(maProblem, _problemReport);
	}

	public List<CINodeID> getNodePrecedentList() {
		return _nodePrecedentList;
	}

	public void setNodePrecedentList(List<CINodeID> nodePrecedentList) {
		_nodePrecedentList = nodePrecedentList;
	}

	public boolean isGeneratedNode() {
		if (getNodeDO() == null) {
			return false;
		} else {
			return getNodeDO().isGeneratedNode();
		}
	}

	/**
	 * Returns the node type, or -1 if there is no NodeDO.
	 */
	public int getNodeType() {
		if (getNodeDO() == null) {
			return -1;
		} else {
			return getNodeDO().getNodeType();
		}
	}
}
