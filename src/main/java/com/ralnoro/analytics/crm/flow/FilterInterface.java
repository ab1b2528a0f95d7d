package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaVO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;

import java.util.List;

/**
 * This interface defines public functionality that the NodeHandler will need to invoke that is defined in the
 * FilterHandler class.  This will free it of an implementation instantiated of that class.
 *
 */
public interface FilterInterface {
	/**
	 * sets MA List of Node Groups - this is associate with External Functions and is specific to the way
	 * diagram nodes are grouped on the client
	 *
	 */
	public List getNodeGroupDescriptions() throws ApplicationException;

	/**
	 * validates that an Node is executable
	 *
	 * @return ProblemReport containing any problems encountered trying to execute node
	 **/
	public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean deepValidation, ProblemReport problemRtn, String bookingModeStr) throws ApplicationException;

	/**
	 * update select node with user defined naming tokens specified on client
	 * @param method
	 * @param filterScope
	 *
	 * @return Selector node data object containing cloned AttributeBag with user defined naming tokens
	 */
	public SelectNodeDataDO setFilterNodeVar(String method, String filterScope) throws ApplicationException;

	/**
	 * retrieve data for selectnode properties
	 *
	 * @param selectNodeDObj
	 * @param retrieveOverrides
	 * @param includeDerivedAttributes determines if the derived attributes are included or not.
	 *
	 * @return data list
	 */
	public List getVarData(SelectNodeDataDO selectNodeDObj, boolean retrieveOverrides, boolean includeDerivedAttributes) throws ApplicationException;

	/**
	 * method to append filter tables attributes to the attribute list object to service Dynamic Filter Node functionality
	 *
	 * @param nodeAttribs
	 *
	 * @return NodeAttributeList object with the filter tables attributes appended
	 */
	public NodeAttributeList addFilterAttributes(NodeAttributeList nodeAttribs, boolean computeOnlyForDynamicSelectors) throws ApplicationException;

	/**
	 * add optimization information to the audit trail
	 *
	 * @param nodeAttribs
	 * @param abstractNodeDO
	 *
	 * @return the updated attribute list
	 */
	public NodeAttributeList addLogicalNodeAttributes(NodeAttributeList nodeAttribs, AbstractNodeDO abstractNodeDO, boolean computeForDynamicSelectors) throws ApplicationException;

	/**
	 * add selected filter node attributes to the audit trail
	 *
	 * @param nodeAttribs
	 * @param abstractNodeDO
	 *
	 * @return the updated attribute list
	 */
	public NodeAttributeList addFilterNodeAttributes(NodeAttributeList nodeAttribs, AbstractNodeDO abstractNodeDO, boolean computeForDynamicSelectors) throws ApplicationException;

	/**
	 * The validation of the selector is not dependent on whether the returnAllRecords has a valid value, so we dont bother setting it to be required
	 * The core query comes out of a different location, and would require this attribute to have a valid value for that to process
	 */
	public boolean validateLogicalDO(AbstractNodeDO logicalNodeDO, boolean filterNodesFound) throws ApplicationException;

	/**
	 * Calculate the number of line items. Each line item is treated as if it has a count of 1
	 * an in clause of 10 items member clauses would count as 10, and 10 bound intervals also as 10
	 */
	public SelectCriteriaVO calculateLineItemCounts(SelectCriteriaVO crit) throws ApplicationException;
}
