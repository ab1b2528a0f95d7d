package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;

import java.util.ArrayList;
import java.util.List;

/**
 * Results recorded for a single node executed during a test case run.
 */
public class TestCaseNodeResultsDO extends BaseDO {

	private static final long serialVersionUID = 2L;

	private String _nodeName = ""; //$NON-NLS-1$
	private List _variables = new ArrayList();
	/**
	 * Each node counts as succeeded unless another status is set.
	 */
	private String _nodeStatus = TestCaseDO.STATUS_SUCCESS;
	/**
	 * Both treatment lists start null, unlike _variables, so readers must check for null.
	 */
	private List<TreatmentDO> _associatedTreatments;
	private List<TreatmentDO> _arbitratedTreatments;
	/**
	 * Starts at -1 and keeps that value until setMaximumTreatments is called.
	 */
	private int _maximumTreatments = -1;
	
	/**
	 * @return Returns the nodeStatus.
	 */
	public String getNodeStatus() {
		return _nodeStatus;
	}

	/**
	 * @param nodeStatus
	 *            The nodeStatus to set.
	 */
	public void setNodeStatus(String nodeStatus) {
		this._nodeStatus = nodeStatus;
	}

	/**
	 * @return Returns the variables for this node.
	 */
	public List getVariables() {
		// Returns the stored list itself, so changes by the caller show up in this object.
		return _variables;
	}

	/**
	 * @param vars
	 *            The variables to set for this node.
	 */
	public void setVariables(List vars) {
		this._variables = vars;
	}

	/**
	 * @return the associatedTreatments
	 */
	public List<TreatmentDO> getAssociatedTreatments() {
		return _associatedTreatments;
	}

	/**
	 * @param treatments the associated treatments to set for this node.
	 */
	public void setAssociatedTreatments(List<TreatmentDO> treatments) {
		this._associatedTreatments = treatments;
	}

	/**
	 * @return the arbitratedTreatments
	 */
	public List<TreatmentDO> getArbitratedTreatments() {
		return _arbitratedTreatments;
	}

	/**
	 * @param treatments the arbitrated treatments to set for this node.
	 */
	public void setArbitratedTreatments(List<TreatmentDO> treatments) {
		this._arbitratedTreatments = treatments;
	}

	/**
	 * @return the maximumTreatments
	 */
	public int getMaximumTreatments() {
		return _maximumTreatments;
	}

	/**
	 * @param maximumTreatments the maximumTreatments to set
	 */
	public void setMaximumTreatments(int maximumTreatments) {
		this._maximumTreatments = maximumTreatments;
	}

	/**
	 * @return the name of the node
	 */
	public String getNodeName() {
		return _nodeName;
	}

	/**
	 * @param nodeName the name of the node to set
	 */
	public void setNodeName(String nodeName) {
		this._nodeName = nodeName;
	}

}
