package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * Interface that needs to be supported by CINode subclasses so that a GUI node can generalize calls to work with both
 * select and cell splitter nodes
 * </p>
 * 
 * 
 */

public interface SplitInterface {

	/**
	 * Apply validation and error checking.
	 * <p>
	 * Return null if called on nodes that do not have functionality to validate (e.g. if the derived class is a
	 * SelectNode)
	 * </p>
	 * <p>
	 * All derived classes must implementat this method
	 * </p>
	 * 
	 * @param newNodeData
	 *            New node data object
	 * @param ignoreNullValues
	 *            If true, null values are not reported
	 * @param problemReport
	 *            Problem report to add to
	 * @return {@link ProblemReport ProblemReport} for the node data
	 */
	ProblemReport validateNodeIsExecutable(NodeDataDO newNodeData, boolean ignoreNullValues, ProblemReport problemReport)
			throws ApplicationException;

	/**
	 * Apply initialization settings to the data, changing details defaults, etc.
	 * <p>
	 * All derived classes must implement this method
	 * </p>
	 * 
	 * @param data
	 *            Node data object
	 */
	void initializeNode(NodeDataDO data) throws ApplicationException;

	/**
	 * Returns true if node has changed in such a way as to require changing its cell line items
	 * <p>
	 * All derived classes must implement this method
	 * </p>
	 */
	boolean hasLineItemsChanged(NodeDataDO oldData, NodeDataDO newData) throws ApplicationException;

	/**
	 * Set the name, description and details of the data objects in the node's line items to match the corresponding
	 * results cells in the workflow
	 * <p>
	 * All derived classes must implement this method
	 * </p>
	 */
	void updateLineItemsFromOutputCells(NodeDataDO data) throws ApplicationException;

	/**
	 * Returns the class string for this type of split node object to use in lookups
	 * <p>
	 * All derived classes must implement this method
	 * </p>
	 */
	String getSplitType(NodeDataDO data) throws ApplicationException;

	/**
	 * Fix to make all line item and results cell names unique within the node
	 * <p>
	 * If isNewNode is true, data represents a node that has just been created and anotherData (the newly-linked node)
	 * should be used to get a list of nodes it might clash with. If flase, for cell splitter nodes, data represents a
	 * node that will be using an existing set of results nodes, all of which will need renaming, however for select
	 * nodes there is no real node data objects so pass null. For linking requests anotherData will equal data - a fix
	 * will be attempted to the nodes are unique within themselves and the entire workflow
	 * </p>
	 * <p>
	 * All derived classes must implement this method
	 * </p>
	 * 
	 * @param data
	 *            Node data object
	 * @param anotherData
	 *            Comparison data object (or null for some select nodes)
	 * @param isNewNode
	 *            If true, renaming results cells is not required (as they will be deleted)
	 */
	void makeLineItemCellNamesUnique(SplitNodeDataDO data, SplitNodeDataDO anotherData, boolean isNewNode)
			throws ApplicationException;

	/**
	 * Delete all nodes attached to this one without reporting any errors. i.e. For select nodes, delete the attached
	 * results nodes and their associated cell splitters (if there are any)
	 * <p>
	 * All derived classes must implement this method
	 * </p>
	 */
	void deleteAttachedNodeQuietly(CINode node) throws ApplicationException;

	/**
	 * Delete all nodes attached to this one. i.e. For select nodes, delete the attached results nodes and the
	 * associated cell splitters (if there are any). If the node is currently being executed, a
	 * TransactionInProgressException will be thrown.
	 * <p>
	 * All derived classes must implement this method
	 * </p>
	 */
	void deleteAttachedNode(CINode node) throws ApplicationException;

	/**
	 * Make the supplied list from oldData match all current line items in newData.
	 * <p>
	 * Attempts to preserve as many old line items as possible, removing items from oldList that is not the in the new
	 * data. If newData contains items not in the oldList, blank or default line items will be added to the returned
	 * list.
	 * </p>
	 * 
	 * @param newData
	 *            New node data object
	 * @param oldData
	 *            Original node data object
	 * @param oldList
	 *            List items to convert
	 * @param macroVarName
	 * @return List of data objects with attributes from oldList where possible
	 */
	List useExistingLineItemValues(SplitNodeDataDO newData, SplitNodeDataDO oldData, List oldList, String macroVarName)
			throws ApplicationException;

	/**
	 * Creates a line item list from the hidden node.
	 * 
	 * @param data
	 * @param splitKeyIndex
	 * @param nodeName
	 * @param propertiesFromHiddenNode
	 * @return List of data objects with attributes from hidden node.
	 * @throws ApplicationException
	 */
	List createLineItemListFromHiddenNode(NodeDataDO data, int splitKeyIndex, String nodeName,
			Map propertiesFromHiddenNode) throws ApplicationException;

	/**
	 * Sets the filter variable for the specified node variable.
	 * 
	 * @param nodeVar
	 *            variable name used in flow
	 * @param filterVar
	 *            variable used in filter
	 * @return SelectNodeDataDO a select node data do object
	 */
	SelectNodeDataDO setFilterNodeVar(String nodeVar, String filterVar) throws ApplicationException;

	/**
	 * Updates the ui modeltree field within the nodeDO where the cell count should be set to 0 for all new line items
	 * and the flow node action should delete the cell whose load balance weight is 0.
	 * 
	 * @param newData
	 *            nodeData.
	 * @param oldData
	 *            the old node data
	 */
	void updateCellExistence(SplitNodeDataDO newData, SplitNodeDataDO oldData) throws ApplicationException;

	/**
	 * Build a map from filter name to line item object.
	 * 
	 * @param from
	 *            Node object
	 * @return Map containing line item objects against compound key of filter name, cell name and split name
	 */
	Map buildGroupMap(SplitNodeDataDO from) throws ApplicationException;

	/**
	 * Create a results cell object based on the supplied line item if necessary.
	 * 
	 * @param lineItem
	 *            Line item object
	 * @param autoGenerated
	 *            Whether the results cell is auto-generated
	 * @return CINode representing new results cell, null for existing cell
	 */
	CINode createOutputCellForLineItem(BaseDO lineItem, boolean autoGenerated) throws ApplicationException;

	/**
	 * Set the node data isInitialNodeDataUpdateDone field
	 * 
	 * @param nodeData
	 *            Node data object
	 * @param newDoneValue
	 *            New value for initial node data update done field
	 */
	void setInitialNodeDataUpdateDone(SplitNodeDataDO nodeData, boolean newDoneValue) throws ApplicationException;

	/**
	 * If either list has more than one item and the orders have changed, return true
	 */
	boolean hasSelectNodeLineItemPrioritiesChanged(List oList, List nList, boolean isDiscreteSplit)
			throws ApplicationException;

}
