package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;

import java.util.List;

/**
 * This interface must be implemented by every class which can be a filter node
 */

public interface FilterInterface {

	/**
	 * Method to return a List describing the node groups of the filter node.
	 * 
	 * @return the list of node group descriptions
	 * 
	 * @throws ApplicationException
	 */
	public abstract List getNodeGroupDescriptions()
			throws ApplicationException;

	/**
	 * Method to be implemented by the concrete filter node class to check
	 * whether the node can be executed.
	 * 
	 * @param nodeDO
	 * @param restricted
	 * @param pr
	 * @return the problem report
	 */
	public ProblemReport validateNodeIsExecutable(NodeDataDO nodeDO, boolean restricted, ProblemReport pr)
			throws ApplicationException;

	/**
	 * Method to set a filter node variable. The method must be implemented by
	 * the concrete filter node classes.
	 * 
	 * @return - a SelectNodeDataDO which represents the two parameters of this
	 *         method.
	 */
	public abstract SelectNodeDataDO setFilterNodeVar(String unselected,
			String selected) throws ApplicationException;

	/**
	 * Retrieves the values of the filter variable.
	 * 
	 * @param nodeDO
	 *            to perform the query
	 * @param computedVars
	 *            whether to include computed variables in the result
	 * @param stringifyDBInputObjects
	 * @return a list of values from the filter variable
	 * @throws ApplicationException
	 */
	public List getVarData(SelectNodeDataDO nodeDO, boolean computedVars,
			boolean stringifyDBInputObjects) throws ApplicationException;

	/**
	 * Allow the filter classes to add any attributes they need.
	 * 
	 * @param attrList
	 *            the attribute list to add to
	 * @return the modified AttributeList
	 * @throws ApplicationException
	 */
	public abstract NodeAttributeList addFilterAttributes(
			NodeAttributeList attrList) throws ApplicationException;

	/**
	 * Method to do logical node specific processing add the relevant
	 * attributes.
	 * 
	 * @param attrList
	 * @param nodeDO
	 * @return the modified AttributeList
	 * @throws ApplicationException
	 */
	public NodeAttributeList addLogicalNodeAttributes(NodeAttributeList attrList,
			AbstractNodeDO nodeDO) throws ApplicationException;

	/**
	 * Method to do filter node specific processing add the relevant attributes.
	 * 
	 * @param attrList
	 * @param nodeDO
	 * @return the modified AttributeList
	 * @throws ApplicationException
	 */
	public NodeAttributeList addFilterNodeAttributes(NodeAttributeList attrList,
			AbstractNodeDO nodeDO) throws ApplicationException;

	/**
	 * Do validation of filter node state (parameters)
	 * 
	 * @param nodeDO
	 * @param tracking
	 * @return the result of the validation
	 */
	public boolean validateLogicalDO(AbstractNodeDO nodeDO, boolean tracking)
			throws ApplicationException;

} //end of interface
