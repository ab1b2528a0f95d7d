package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.CellLineItem;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBTestSplitNodeDataDO;

import java.util.List;
import java.util.Map;

/**
 * This interface defines all operations for MA or IB Test Split helpers
 */
public interface IBTestSplitInterface {

    /**
     * Validates that the node is executable and records problems in the given report.
     *
     * @param nodeData
     * @param logExceptions
     * @param problemReport
     * @param flowName
     *
     * @return ProblemReport
     *
     * @throws ApplicationException
     */
    public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean logExceptions,
                                                  ProblemReport problemReport, String flowName) throws ApplicationException;

    /**
     * Initializes the node data.
     *
     * Node-specific initialization:
     *
     * 1) Clear the list of line items
     *
     * @param nodeData
     *
     * @throws ApplicationException
     */
    public void initializeNode(NodeDataDO nodeData) throws ApplicationException;

    /**
     * Checks to see if the old and new line items have changed.
     *
     * @param newNodeData NodeDataDO for newly inserted node,
     * @param oldNodeData NodeDataDO for original node that was copied
     *
     * @return <code>true</code> if the line items have changed, <code>false</code> if they have not
     * changed.
     */
    public boolean hasLineItemsChanged(NodeDataDO newNodeData, NodeDataDO oldNodeData) throws ApplicationException;

    /**
     * Updates the cell name (and code) for all line items with cells (output nodes) having a
     * non-null cell id.
     *
     * @param nodeData Object of type NodeDataDO representing this node
     *
     * @throws ApplicationException
     */
    public void updateLineItemsFromOutputCells(NodeDataDO nodeData) throws ApplicationException;

    /**
     * Makes the cell names of the new line items unique, unless a line item with the same group name
     * already exists in the old node data. When grouping is allowed, repeated names are mapped to the
     * same unique name.
     *
     * @param newSnddo
     * @param oldSnddo
     * @param allowGrouping
     */
    public void makeLineItemCellNamesUnique(IBTestSplitNodeDataDO newSnddo, IBTestSplitNodeDataDO oldSnddo,
                                            boolean allowGrouping) throws ApplicationException;

    /**
     * Merges the original field values of the line item list into the new line items.
     *
     * @param newSnddo     new nodeDataDO
     * @param oldSnddo     old nodeDataDO
     * @param newLineItems new line items
     *
     * @return Returns a list of merged line item DO's
     *
     * @throws ApplicationException
     */
    public List useExistingLineItemValues(IBTestSplitNodeDataDO newSnddo, IBTestSplitNodeDataDO oldSnddo,
                                          List newLineItems) throws ApplicationException;

    /**
     * Ensures every group of line items in the new data has exactly one output cell. An existing
     * cell is reused and renamed, or a new one is created from the group's first line item. Every
     * item of the group then gets the cell ID and code, and the output nodes are reordered to
     * follow the line items. Node data that is null throws.
     */
    public void updateCellExistence(IBTestSplitNodeDataDO newSnddo, IBTestSplitNodeDataDO oldSnddo) throws ApplicationException;

    /**
     * Returns a Map that uses the name of the test node (name of the group) as the key. Each map
     * entry value is a <code>java.util.List</code> object containing
     * <code>IBTestSplitNodeLineItemDO</code>s that have the same group name.
     *
     * Only the name of the test split/branch node (group) is used for grouping.
     */
    public Map buildGroupMap(IBTestSplitNodeDataDO snddo) throws ApplicationException;

    /**
     * Creates a cell named after the line item, adds it to the flow, and links it as an output of
     * this node. If the business context auto-generates codes and the item's code is blank, the
     * cell's own code is written back onto the line item.
     */
    public CINode createOutputCellForLineItem(CellLineItem lineItemDO, boolean availableForLinking) throws ApplicationException;

    /**
     * @param snddo
     * @param done true if the initial node data update has been done, otherwise false
     */
    public void setInitialNodeDataUpdateDone(IBTestSplitNodeDataDO snddo, boolean done) throws ApplicationException;
}
