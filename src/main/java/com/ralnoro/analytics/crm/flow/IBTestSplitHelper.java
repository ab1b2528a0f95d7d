package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.CellLineItem;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.IBCellNode;
import com.ralnoro.analytics.crm.flow.inbound.client.IBTestSplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBTestSplitNodeLineItemDO;
import com.ralnoro.analytics.crm.util.ListStringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The server side node model class
 */
public class IBTestSplitHelper extends NodeHelper implements IBTestSplitInterface {

    /**
     * Constructor
     */
    public IBTestSplitHelper(CIFlow ciFlow, CINode ciNode) {
        super(ciFlow, ciNode);
    }

    /**
     * @see com.ralnoro.analytics.crm.flow.IBTestSplitInterface#validateNodeIsExecutable( com.ralnoro.analytics.crm.flow.client.NodeDataDO, boolean, com.ralnoro.analytics.crm.error.client.ProblemReport, java.lang.String)
     */
    @Override
    public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean logExceptions, ProblemReport problemReport, String flowName) throws ApplicationException {
        // Adds no problems for this node; the report is returned exactly as passed in.
        return problemReport;
    }

    /**
     * @see com.ralnoro.analytics.crm.flow.IBTestSplitInterface#initializeNode( com.ralnoro.analytics.crm.flow.client.NodeDataDO)
     */
    @Override
    public void initializeNode(NodeDataDO nodeData) throws ApplicationException {

        // nodeData must be an IBTestSplitNodeDataDO and its line item list must be non-null. The
        // list is emptied in place and then set back on the same DO.
        IBTestSplitNodeDataDO snddo = (IBTestSplitNodeDataDO) nodeData;
        List lineItems = snddo.getLineItemList();
        lineItems.clear();
        snddo.setLineItemList(lineItems);
    }

    /**
     * @see com.ralnoro.analytics.crm.flow.IBTestSplitInterface#hasLineItemsChanged( com.ralnoro.analytics.crm.flow.client.NodeDataDO, com.ralnoro.analytics.crm.flow.client.NodeDataDO)
     */
    @Override
    public boolean hasLineItemsChanged(NodeDataDO newNodeData, NodeDataDO oldNodeData) throws ApplicationException {

        // Always reports the line items as unchanged, whatever the two node data objects hold.
        return false;
    }

    /**
     * @see com.ralnoro.analytics.crm.flow.IBTestSplitInterface#updateLineItemsFromOutputCells( com.ralnoro.analytics.crm.flow.client.NodeDataDO)
     */
    @Override
    public void updateLineItemsFromOutputCells(NodeDataDO nodeData) throws ApplicationException {

        // Line items without a cell ID are left alone. A cell ID that no longer resolves in the
        // flow throws, and items earlier in the list keep the names and codes already copied onto
        // them.
        getLog().debug("Updating line item cell names", new Object[] { getNodeName(), getNodeId() });

        IBTestSplitNodeDataDO snddo = (IBTestSplitNodeDataDO) nodeData;
        List lineItems = snddo.getLineItemList();

        if (lineItems != null) {
            Iterator i = lineItems.iterator();
            CINode cellNode;
            int index = 0;

            while (i.hasNext()) {
                IBTestSplitNodeLineItemDO snlido = (IBTestSplitNodeLineItemDO) i.next();

                if (snlido.getCellID() != null) {

                    cellNode = getCIFlow().getNodeReference(snlido.getCellID());

                    if (cellNode == null) {
                        String errMess = "Unable to find cell for line item " + snlido.getCellName();
                        getLog().error(errMess);
                        throw new ApplicationException(errMess);
                    }

                    String cellName = cellNode.getNodeName();
                    String cellCode = cellNode.getNodeCode();

                    snlido.setCellName(cellName);
                    snlido.setCellCode(cellCode);
                    // The index counts only line items that have a cell ID, so it can skip
                    // positions in the full list.
                    getLog().debug("Line item " + index++ + " - cell name: " + cellName + ", cell id: "
                                   + getNodeId(), new Object[] { getNodeName(), getNodeId() });
                }
            }
        }
    }

    /**
     * @see com.ralnoro.analytics.crm.flow.IBTestSplitInterface#makeLineItemCellNamesUnique(
     *      com.ralnoro.analytics.crm.flow.inbound.client.IBTestSplitNodeDataDO,
     *      com.ralnoro.analytics.crm.flow.inbound.client.IBTestSplitNodeDataDO, boolean)
     */
    @Override
    public void makeLineItemCellNamesUnique(IBTestSplitNodeDataDO newSnddo, IBTestSplitNodeDataDO oldSnddo,
                                            boolean allowGrouping) throws ApplicationException {

        // Both node data objects are required; if either is null nothing is renamed and an
        // ApplicationException is thrown.
        if (newSnddo != null && oldSnddo != null) {
            List<IBTestSplitNodeLineItemDO> newLineItems = newSnddo.getLineItemList();

            if (newLineItems != null) {
                Map<String, String> oldNameToNewName = new HashMap<String, String>();
                Iterator<IBTestSplitNodeLineItemDO> i = newLineItems.iterator();
                IBTestSplitNodeLineItemDO snlido;

                while (i.hasNext()) {

                    snlido = i.next();

                    // Names are trimmed before lookup, and the trimmed or generated name replaces
                    // the stored one. A line item with a null cell name throws here.
                    String currentName = snlido.getCellName().trim();
                    String newName = null;

                    // Has this name already been processed?
                    if (allowGrouping) {
                        // With grouping, a repeated name reuses the unique name generated for its
                        // first occurrence, so all its items stay in one group. Without grouping,
                        // every occurrence asks for its own unique name.
                        newName = oldNameToNewName.get(currentName);
                    }

                    if (newName == null) {
                        // A name that is already a group in the old data is kept as is, because
                        // its output cell already exists.
                        IBTestSplitNodeLineItemDO oldLineItem = oldSnddo.getLineItemByGroupName(currentName);

                        if (oldLineItem == null) {
                            newName = getUniqueCellName(currentName);

                            // Only generated names are remembered; kept names never enter the map.
                            oldNameToNewName.put(currentName, newName);
                        } else {
                            newName = currentName;
                        }
                    }

                    snlido.setCellName(newName);
                }
            }

        } else {
            String errMess = "Required param null in NodeHelper.makeLineItemCellNamesUnique()";
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }
    }

    /**
     * @see com.ralnoro.analytics.crm.flow.IBTestSplitInterface#useExistingLineItemValues(
     *      com.ralnoro.analytics.crm.flow.inbound.client.IBTestSplitNodeDataDO,
     *      com.ralnoro.analytics.crm.flow.inbound.client.IBTestSplitNodeDataDO, java.util.List)
     */
    @Override
    public List useExistingLineItemValues(IBTestSplitNodeDataDO newSnddo, IBTestSplitNodeDataDO oldSnddo,
                                          List newLineItems) throws ApplicationException {
        // Returns newLineItems unchanged; nothing is merged from the old data.
        return newLineItems;

    }

    /**
     * @see com.ralnoro.analytics.crm.flow.IBTestSplitInterface#updateCellExistence(
     *      com.ralnoro.analytics.crm.flow.inbound.client.IBTestSplitNodeDataDO,
     *      com.ralnoro.analytics.crm.flow.inbound.client.IBTestSplitNodeDataDO)
     */
    @Override
    public void updateCellExistence(IBTestSplitNodeDataDO newSnddo, IBTestSplitNodeDataDO oldSnddo) throws ApplicationException {
        // For each group in the new data, find or create its output cell. A group that existed in
        // the old data keeps the old cell ID. Otherwise the ID comes from the new items, and it is
        // dropped if the group's items point at different cells or if another group shares the
        // cell. Groups left without an ID get a new cell.
        Map newGroupMap = buildGroupMap(newSnddo);
        Map oldGroupMap = buildGroupMap(oldSnddo);
        Set newGroupNames = null;
        Set oldGroupNames = null;

        // The group maps use the name of the test line item as the key.
        // See buildGroupMap for more detail on how this map is built.
        if (newGroupMap != null) {
            newGroupNames = newGroupMap.keySet();
        } else {
            newGroupNames = new HashSet();
        }

        if (oldGroupMap != null) {
            oldGroupNames = oldGroupMap.keySet();
        } else {
            oldGroupNames = new HashSet();
        }

        String groupCellID;
        String groupCellCode;
        boolean resetCellCode = false;
        boolean markNodeDirty = false;

        if (newGroupNames != null) {
            Iterator i = newGroupNames.iterator();

            while (i.hasNext()) {
                String newGroupName = (String) i.next();
                groupCellID = null;
                groupCellCode = null;
                resetCellCode = false;

                // Check if the group name already exists in the old node data.
                if (oldGroupNames != null) {

                    // A group counts as existing only if its exact name is a key in the old map; a
                    // renamed group is handled as new.
                    List oldLineItemList = (List) oldGroupMap.get(newGroupName);
                    List newLineItemList = (List) newGroupMap.get(newGroupName);

                    if (oldLineItemList != null) {
                        // Assumes all items in list have the same cell ID. This should be OK since the
                        // list is built from the name of the line item which has to be unique.
                        groupCellID = ((IBTestSplitNodeLineItemDO) oldLineItemList.get(0)).getCellID();
                        // The code on the new first item wins, and the old first item's code is
                        // used only when the new one is null.
                        groupCellCode = ((IBTestSplitNodeLineItemDO) newLineItemList.get(0)).getCellCode();

                        if (groupCellCode == null) {
                            groupCellCode = ((IBTestSplitNodeLineItemDO) oldLineItemList.get(0)).getCellCode();
                        }
                    } else {
                        // if name does not exist, check if there is an existing cell that matches the group.
                        // First get cellID.
                        groupCellID = getCellIDofGroup(newGroupName, newSnddo.getLineItemList());

                        // Records whether the items agreed on one cell before the sharing check
                        // can discard it.
                        boolean cellIDPartOfGroup = groupCellID != null;
                        groupCellID = checkForGroupSplit(newGroupName, groupCellID, newSnddo.getLineItemList());

                        // The group had one cell, but another group also uses it. The group gets a
                        // new cell, so the code copied from the shared cell is cleared before
                        // creation.
                        if (groupCellID == null && cellIDPartOfGroup) {
                            resetCellCode = true;
                        } else {
                            resetCellCode = false;
                        }

                        // Retrieve and check cell code.
                        // For test split/branch the cell code for all line items in the group must be the same.
                        groupCellCode = getCellCodeofGroup(newGroupName, newSnddo.getLineItemList());

                        // Yields null whenever groupCellID is null, so a split group never carries
                        // a code over.
                        groupCellCode = checkForGroupCellCodeSplit(newGroupName, groupCellID, groupCellCode,
                                                                   newSnddo.getLineItemList());
                    }
                }

                if (groupCellID == null) {
                    List groupList = (List) newGroupMap.get(newGroupName);
                    // The new cell takes its name and code from the group's first line item in
                    // list order.
                    IBTestSplitNodeLineItemDO snlido = ((IBTestSplitNodeLineItemDO) groupList.get(0));

                    if (resetCellCode) {
                        snlido.setCellCode(null);
                    }

                    // node type 7 gets an MA cell, all others an IB cell
                    if (getNodeType() == 7) {
                        MACellNode cellNode = (MACellNode) createOutputCellForLineItem(snlido,
                                                                                       newSnddo.isOutputCellsAvailableForLinking());
                        groupCellID = cellNode.getNodeID();
                        groupCellCode = cellNode.getNodeCode();
                    } else {
                        IBCellNode cellNode = (IBCellNode) createOutputCellForLineItem(snlido,
                                                                                       newSnddo.isOutputCellsAvailableForLinking());
                        groupCellID = cellNode.getNodeID();
                        groupCellCode = cellNode.getNodeCode();
                    }
                } else {
                    // Keep the split/branch name linked to the associated output cell
                    CINode ciNode = getCIFlow().getNodeReference(groupCellID);
                    if (ciNode == null) {
                        throw new ApplicationException("Unable to find output cell of split/branch");
                    }

                    // The name may have changed while the cell ID carried over from the old data,
                    // so the cell is renamed to match.
                    ciNode.setNodeName(newGroupName);
                }

                // refresh all cell ids for the group
                updateGroupCellID(newGroupName, groupCellID, newSnddo.getLineItemList());

                // refresh all cell codes for the group
                updateGroupCellCode(newGroupName, groupCellCode, newSnddo.getLineItemList());
            }
        }

        // now re-sort the output nodes into the line item order
        sortOutputNodes(newSnddo.getLineItemList());

        // Signal the UI about the output node links
        getCINode().signalUI(102);
    }

    /**
     * @see com.ralnoro.analytics.crm.flow.IBTestSplitInterface#buildGroupMap(
     *      com.ralnoro.analytics.crm.flow.inbound.client.IBTestSplitNodeDataDO)
     */
    @Override
    public Map buildGroupMap(IBTestSplitNodeDataDO snddo) throws ApplicationException {
        // Groups by exact, untrimmed cell name. Each list keeps line item order, so get(0) is the
        // first item of its group. Example: names A, B, A give {A: [item0, item2], B: [item1]}. A
        // null list gives an empty map, and a null snddo throws.
        List lineItems = snddo.getLineItemList();
        Map groupMap = new HashMap();

        if (lineItems != null) {
            for (int i = 0; i < lineItems.size(); i++) {
                IBTestSplitNodeLineItemDO lineItemDO = (IBTestSplitNodeLineItemDO) lineItems.get(i);
                String testNodeName = lineItemDO.getCellName();

                List groupList = (List) groupMap.get(testNodeName);

                if (groupList != null) {
                    groupList.add(lineItemDO);
                } else {
                    List aList = new ArrayList();
                    aList.add(lineItemDO);
                    groupMap.put(testNodeName, aList);
                }
            }
        }

        return groupMap;
    }

    /**
     * For a given group, get the cell id and make sure it is unique
     *
     * @param groupName
     * @param lineItemList (List<IBTestSplitNodeLineItemDO>)
     *
     * @return The cell ID for the group or null if the cell IDs are not unique
     */
    private String getCellIDofGroup(String groupName, List lineItemList) {
        // Items with a null ID before the first non-null ID are skipped. After that, a null or
        // different ID counts as a split. Example: IDs c1, c1 give c1, and c1, c2 give null.
        String cellID = null;

        if (groupName != null && lineItemList != null) {
            Iterator i = lineItemList.iterator();

            while (i.hasNext()) {
                IBTestSplitNodeLineItemDO lido = (IBTestSplitNodeLineItemDO) i.next();

                if (groupName.equals(lido.getCellName())) {
                    if (cellID == null) {
                        cellID = lido.getCellID();
                    } else if (!cellID.equals(lido.getCellID())) {
                        // a different cell id for the group found, group has been split
                        return null;
                    }
                }
            }
        }

        return cellID;
    }

    /**
     * For a given group, get the cell code and make sure the group's cell id is unique
     *
     * @param groupName
     * @param lineItemList (List<IBTestSplitNodeLineItemDO>)
     *
     * @return The cell code for the group or null if the cell IDs are not unique
     */
    private String getCellCodeofGroup(String groupName, List lineItemList) {
        // The code comes from the first item with a non-null cell ID. If no item has an ID, the
        // last matching item's code is returned.
        String cellID = null;
        String cellCode = null;

        if (groupName != null && lineItemList != null) {
            Iterator i = lineItemList.iterator();

            while (i.hasNext()) {
                IBTestSplitNodeLineItemDO lido = (IBTestSplitNodeLineItemDO) i.next();

                if (groupName.equals(lido.getCellName())) {
                    if (cellID == null) {
                        cellCode = lido.getCellCode();
                        cellID = lido.getCellID();
                    } else if (!cellID.equals(lido.getCellID())) {
                        // a different cell id for the group found, group has been split
                        return null;
                    }
                }
            }
        }

        return cellCode;
    }

    /**
     * For the given group name, check if the cell ID is associated with a split. Split is defined as
     * a cell ID being associated with more than one group
     *
     * @param groupName
     * @param cellID
     * @param lineItems (List<IBTestSplitNodeLineItemDO>)
     *
     * @return Return null if split or if any argument is null, otherwise the cell ID
     */
    private String checkForGroupSplit(String groupName, String cellID, List lineItems) {
        // Example: group A uses cell c1 and an item of group B also has c1, so null is returned.
        if (groupName != null && cellID != null && lineItems != null) {
            Iterator i = lineItems.iterator();

            while (i.hasNext()) {
                IBTestSplitNodeLineItemDO lido = (IBTestSplitNodeLineItemDO) i.next();

                if (cellID.equals(lido.getCellID()) && !groupName.equals(lido.getCellName())) {
                    return null;
                }
            }

            return cellID;
        } else {
            return null;
        }
    }

    /**
     * For the given group name, check if the cell code still belongs to the group only, i.e. the
     * cell ID is not associated with another group.
     *
     * @param groupName
     * @param cellID
     * @param cellCode
     * @param lineItems (List<IBTestSplitNodeLineItemDO>)
     *
     * @return Return null if the output cell code for the group is no longer associated with the group
     */
    private String checkForGroupCellCodeSplit(String groupName, String cellID, String cellCode, List lineItems) {
        // Same sharing test as checkForGroupSplit, but it returns the code. A null cellID always
        // yields a null code.
        if (groupName != null && cellID != null && lineItems != null) {
            Iterator i = lineItems.iterator();

            while (i.hasNext()) {
                IBTestSplitNodeLineItemDO lido = (IBTestSplitNodeLineItemDO) i.next();

                if (cellID.equals(lido.getCellID()) && !groupName.equals(lido.getCellName())) {
                    return null;
                }
            }

            return cellCode;
        } else {
            return null;
        }
    }

    /**
     * @see com.ralnoro.analytics.crm.flow.IBTestSplitInterface#createOutputCellForLineItem(
     *      com.ralnoro.analytics.crm.flow.client.CellLineItem, boolean)
     */
    @Override
    public CINode createOutputCellForLineItem(CellLineItem lineItemDO, boolean availableForLinking) throws ApplicationException {
        // lineItemDO must be an IBTestSplitNodeLineItemDO, or the cast below throws.
        String cellName = null;
        String cellCode = null;

        // the line item is expected to be an IBTestSplitNodeLineItemDO
        IBTestSplitNodeLineItemDO lido = (IBTestSplitNodeLineItemDO) lineItemDO;

        cellName = lido.getCellName();
        cellCode = lido.getCellCode();

        // create the output cell
        CINode node = createOutputCell();
        node.setNodeName(cellName);

        // assign the business context specific data to the cell data DO
        CellNodeDataDO cnddo = (CellNodeDataDO) node.getNodeDataDO();

        BusinessContextDO bcDO = getCIFlow().getMASession().getBusinessContext();

        // Whitespace-only counts as blank. When auto-generation is off, a null or blank code is
        // written to both the line item and the cell unchanged.
        if (bcDO.isAutoGenerateCellCodes() && (cellCode == null || cellCode.trim().length() == 0)) {
            // autogenerate the cell code
            cellCode = node.getNodeCode();
        }
        // set the cell code on the lineitem
        lido.setCellCode(cellCode);
        // and also on the node
        cnddo.setNodeCode(cellCode);

        cnddo.setCellAvailableForLinking(availableForLinking);
        node.setNodeDataDO(cnddo);

        // The cell is added to the flow before being linked both ways. Its ID is appended to this
        // node's output list, and sortOutputNodes reorders that list later.
        getCIFlow().addNode(node);
        node.addInputNode(getNodeId());

        CINode ciNode = getCINode();
        ciNode.addOutputNode(node.getNodeID());

        return node;
    }

    /**
     * Update the cell ID for all line items found
     *
     * @param groupName
     * @param cellID
     * @param lineItemList (List<IBTestSplitNodeLineItemDO>)
     */
    private void updateGroupCellID(String groupName, String cellID, List lineItemList) {
        // Matches names exactly. A null cellID clears the ID on every item of the group.
        if (groupName != null && lineItemList != null) {
            Iterator i = lineItemList.iterator();

            while (i.hasNext()) {
                IBTestSplitNodeLineItemDO lido = (IBTestSplitNodeLineItemDO) i.next();

                if (groupName.equals(lido.getCellName())) {
                    lido.setCellID(cellID);
                }
            }
        }
    }

    /**
     * Update the cell code for all line items found
     *
     * @param groupName
     * @param cellCode
     * @param lineItemList (List<IBTestSplitNodeLineItemDO>)
     */
    private void updateGroupCellCode(String groupName, String cellCode, List lineItemList) {
        if (groupName != null && lineItemList != null) {
            Iterator i = lineItemList.iterator();

            while (i.hasNext()) {
                IBTestSplitNodeLineItemDO lido = (IBTestSplitNodeLineItemDO) i.next();

                if (groupName.equals(lido.getCellName())) {
                    lido.setCellCode(cellCode);
                }
            }
        }
    }

    /**
     * Sort the output cells into the same order as the line item list
     *
     * @param lineItemList (List<IBTestSplitNodeLineItemDO>)
     */
    private void sortOutputNodes(List lineItemList) throws ApplicationException {
        // Swaps entries of this node's output ID list in place, so it follows the first appearance
        // of each cell ID in the line items. Example: items c2, c1, c2 with outputs [c1, c2] give
        // [c2, c1]. Output IDs that no line item references end up after all referenced ones.
        if (lineItemList != null) {
            List outputCells = getCINode().getOutputNodeIDList();
            List processedCells = new ArrayList(outputCells.size());
            Iterator iter = lineItemList.iterator();
            IBTestSplitNodeLineItemDO itemDO;
            String cellID;
            int properLocation = -1;

            while (iter.hasNext()) {
                itemDO = (IBTestSplitNodeLineItemDO) iter.next();
                cellID = itemDO.getCellID();

                // make sure each cell ID is only processed once
                if (!ListStringUtils.listContainsString(processedCells, cellID)) {
                    properLocation++;  // this cell ID will be processed
                    processedCells.add(cellID);

                    int currentLocation = ListStringUtils.findLocation(outputCells, cellID);

                    if (currentLocation != properLocation) {
                        // this cell ID needs to move to its new position
                        String temp = (String) outputCells.get(currentLocation);
                        outputCells.set(currentLocation, outputCells.get(properLocation));
                        outputCells.set(properLocation, temp);
                    }
                }
            }
        }
    }

    /**
     * @see com.ralnoro.analytics.crm.flow.IBTestSplitInterface#setInitialNodeDataUpdateDone(
     *      com.ralnoro.analytics.crm.flow.inbound.client.IBTestSplitNodeDataDO, boolean)
     */
    @Override
    public void setInitialNodeDataUpdateDone(IBTestSplitNodeDataDO snddo, boolean done) throws ApplicationException {
        // A null snddo is ignored.
        if (snddo != null) {
            snddo.setInitialNodeDataUpdateDone(done);
        }
    }

    /**
     * Returns a unique cell name for the current diagram.
     *
     * @param currentName
     *
     * @return the unique cell name as a String
     */
    private String getUniqueCellName(String currentName) throws ApplicationException {
        String newName = null;

        if (getCIFlow().isMAFlow()) {
            newName = getCIFlow().makeNameUnique(currentName, 10);
        } else {
            newName = getCIFlow().makeNameUnique(currentName, 56);
        }

        return newName;
    }

    /**
     * Creates a CINode and sets appropriate state. Does not add node to the diagram
     *
     * @return new CINode
     *
     * @throws ApplicationException
     */
    private CINode createOutputCell() throws ApplicationException {
        // The caller must add the node to the flow and link it; createOutputCellForLineItem does
        // both.
        CINodeFactory cinf = new CINodeFactory();

        CINode node = cinf.createCINode(56,
                                        getCIFlow());
        node.setNodeState(100);

        return node;
    }
}
