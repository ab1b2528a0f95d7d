/*
 * Holds the settings of a prioritize node: a list of line items, each mapping one input cell to
 * one output cell with a priority, a required count or percent and a sort-by list. Lookups scan
 * that list from the start and return the first matching line item, or null. isLikeOldNodeDataDO
 * checks a refreshed copy line item by line item, pairing items by position, before it hands over
 * to the superclass comparison. Other methods collect values from the line items for wider use:
 * member tables, referenced variables, and the output ids that need new node data after a copy.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Meets CellLineItemProvider by returning the same line item list through getCellLineItems.
 */
public class PrioritizeNodeDataDO extends NodeDataDO implements CellLineItemProvider
{
    private static final long serialVersionUID = 2L;
    /**
     * Raw list whose elements every method here casts to PrioritizeNodeLineItemDO, so any other
     * element type raises ClassCastException; stays null until setLineItems or the first
     * addLineItem.
     */
    private List _lineItems = null;
    private boolean _outputCellsAvailableForLinking = false;
    /**
     * Starts true and is one of the values isLikeOldNodeDataDO compares.
     */
    private boolean _createRemainderOutput = true;

    public PrioritizeNodeDataDO()
    {
    }

    public PrioritizeNodeDataDO(String nodeId)
    {
        super(nodeId);
    }

    /**
     * Chains to the one-argument constructor so the superclass id is set before the name.
     */
    public PrioritizeNodeDataDO(String nodeId, String nodeName)
    {
        this(nodeId);
        setNodeName(nodeName);
    }

    public List getLineItems()
    {
        return _lineItems;
    }

    /**
     * Keeps the caller's list object itself, so later addLineItem calls append to that same list.
     */
    public void setLineItems(List list)
    {
        _lineItems = list;
    }

    /**
     * Null items are ignored, and the list is created on the first non-null item.
     */
    public void addLineItem(PrioritizeNodeLineItemDO item)
    {
        if (null != item)
        {
            if (null == _lineItems)
            {
                _lineItems = new ArrayList();
            }
            _lineItems.add(item);
        }
    }

    /**
     * Nodes are alike only when the remainder flags match, both lists are non-null and the same
     * size, and each pair at the same index agrees on percents, required count, required percent
     * and sort-by list; then the superclass decides. Two nodes whose lists are both null are not
     * alike, and the same items in a different order are not alike. The cast assumes the refreshed
     * node is also a prioritize node.
     */
    public boolean isLikeOldNodeDataDO(NodeDataDO refreshNodeDataDO)
    {
        if (refreshNodeDataDO == null)
        {
            return false;
        }
        PrioritizeNodeDataDO refreshDO = (PrioritizeNodeDataDO) refreshNodeDataDO;

        if (isCreateRemainderOutput() != refreshDO.isCreateRemainderOutput())
        {
            return false;
        }
        List l1 = getLineItems();
        List l2 = refreshDO.getLineItems();
        if (l1 == null || l2 == null)
        {
            return false;
       	}
        if (l1.size() != l2.size())
        {
            return false;
        }
        for (int i = 0; i < l1.size(); i++)
        {
            PrioritizeNodeLineItemDO l1i = (PrioritizeNodeLineItemDO) l1.get(i);
            PrioritizeNodeLineItemDO l2i = (PrioritizeNodeLineItemDO) l2.get(i);
            // now compare specific fields
            if (l1i.isPercents() != l2i.isPercents())
            {
                return false;
            }
            if (l1i.getOutputCellRequiredCount() != l2i.getOutputCellRequiredCount())
            {
                return false;
            }
            if (l1i.getOutputCellRequiredPercent() != l2i.getOutputCellRequiredPercent())
            {
                return false;
            }
            List mySortList = l1i.getOutputCellSortByList();
            List theirSortList = l2i.getOutputCellSortByList();
            // Sort-by lists are compared with the inherited isLikeOldSortByList.
            if(!isLikeOldSortByList(mySortList,theirSortList))
            {
               return false;
            }
        }
        // The superclass fields are checked only after every line item has matched.
        return super.isLikeOldNodeDataDO(refreshNodeDataDO);
    }

    public PrioritizeNodeLineItemDO getLineItemByInputID(String inputCellID)
    {
        return getLineItemByCellID(inputCellID, true);
    }

    public PrioritizeNodeLineItemDO getLineItemByOutputID(String outputCellID)
    {
        return getLineItemByCellID(outputCellID, false);
    }

    /**
     * Linear scan returning the first item whose input or output id equals cellID; a null cellID
     * or a null list gives null, and because the test is cellID.equals(lineCellID), items with a
     * null id never match.
     */
    private PrioritizeNodeLineItemDO getLineItemByCellID(String cellID, boolean byInputCell)
    {
        if (cellID == null)
        {
            return null;
        }
        List lineItems = getLineItems();
        if (lineItems == null)
        {
            return null;
        }
        Iterator i = lineItems.iterator();
        while (i.hasNext())
        {
            PrioritizeNodeLineItemDO lido = (PrioritizeNodeLineItemDO) i.next();
            String lineCellID = null;
            if (byInputCell)
            {
                lineCellID = lido.getInputCellId();
            }
            else
            {
                lineCellID = lido.getOutputCellId();
            }
            if (cellID.equals(lineCellID))
            {
                return lido;
            }
        }
        return null;
    }


    /**
     * Starts at 0, so a null or empty list gives 0 and negative priorities never raise it; for
     * priorities 1, 3 and 9999 the result is 3.
     */
    public int getMaxPriority()
    {
        List lineItems = getLineItems();
        int maxPriority = 0;
        if (lineItems != null)
        {
            Iterator i = lineItems.iterator();
            while (i.hasNext())
            {
                PrioritizeNodeLineItemDO lineItem = (PrioritizeNodeLineItemDO) i.next();
                // a priority of 9999 is left out of the maximum
                if (lineItem.getPriority() != 9999 && lineItem.getPriority() > maxPriority)
                {
                    maxPriority = lineItem.getPriority();
                }
            }
        }
        return maxPriority;
    }

    /**
     * Returns the first item whose output cell name equals cellName, or null when the list or the
     * name is null.
     */
    public PrioritizeNodeLineItemDO getLineItemByOutputCellName(String cellName)
    {
        List lineItems = getLineItems();

        if (lineItems == null)
        {
            return null;
        }
        if (cellName == null)
        {
            return null;
        }

        for (Iterator i = lineItems.iterator(); i.hasNext();)
        {
            PrioritizeNodeLineItemDO pnlido = (PrioritizeNodeLineItemDO) i.next();
            if (cellName.equals(pnlido.getOutputCellName()))
            {
                return pnlido;
            }
        }

        return null;
    }


    //given a Set of nodeIds that have been copied, this returns the ids of
    //the Prioritize outputs for which new NodeDataDOs need to be created
    public Set<String> getOutputNodesWithoutCopiedInputs(Set<String> copiedNodeIdSet)
    {
        // Example: items A->X, B->Y and a remainder row ->Z with copiedNodeIdSet {A} give {Y},
        // because remainder rows are skipped whatever their input. The set drops duplicate output
        // ids, and copiedNodeIdSet is read for every line item, so it must not be null when there
        // are any.
        Set<String> outputNodesToReturn = new HashSet<String>();

        List<PrioritizeNodeLineItemDO> pnlidoList = getLineItems();
        if (pnlidoList == null)
        {
            // With no line items the result is an empty set, not null.
            return outputNodesToReturn;
        }

        for (PrioritizeNodeLineItemDO pnlido : pnlidoList)
        {
            if (copiedNodeIdSet.contains(pnlido.getInputCellId()))
            {
                continue;
            }
            if (pnlido.getIsRemainderRow())
            {
                continue;
            }

            outputNodesToReturn.add(pnlido.getOutputCellId());
        }

        return outputNodesToReturn;
    }


    public boolean isOutputCellsAvailableForLinking()
    {
        return _outputCellsAvailableForLinking;
    }

    public void setOutputCellsAvailableForLinking(boolean availableForLinking)
    {
        _outputCellsAvailableForLinking = availableForLinking;
    }

    /**
     * Stops at the first remainder row; a null list gives false.
     */
    public boolean hasRemainderRow()
    {
        List lineItems = getLineItems();
        boolean hasRemainder = false;

        if (lineItems != null)
        {
            Iterator i = lineItems.iterator();
            PrioritizeNodeLineItemDO lineItem;
            while (i.hasNext())
            {
                lineItem = (PrioritizeNodeLineItemDO) i.next();
                if (lineItem.getIsRemainderRow())
                {
                    hasRemainder = true;
                    break;
                }
            }
        }
        return (hasRemainder);
    }

    /**
     * Appends the superclass's tables to destList first, then each line item's output-cell member
     * table, skipping nulls.
     */
    public void populateListOfMemberTables(List<MemberTableDO> destList)
    {
        super.populateListOfMemberTables(destList);
        if (null != getLineItems())
        {
            for (PrioritizeNodeLineItemDO lineDO : (List<PrioritizeNodeLineItemDO>) getLineItems())
            {
                if (null != lineDO.getOutputCellMemberTableDO())
                    destList.add(lineDO.getOutputCellMemberTableDO());
            }
        }
    }

    public void setCreateRemainderOutput(boolean v)
    {
        _createRemainderOutput = v;
    }

    public boolean isCreateRemainderOutput()
    {
        return _createRemainderOutput;
    }

    /**
     * Starts from the superclass result, which may be null; a new list is made only when the first
     * qualifying sort item appears, so null can come back. A sort item counts only when its var
     * ref and that ref's var info id are both non-null, and repeated refs are added again.
     */
    public List<VarRefDO> getReferencedVarRefDO() throws ApplicationException
    {
        List<VarRefDO> varids = super.getReferencedVarRefDO();
        List<PrioritizeNodeLineItemDO> lineItems = getLineItems();
        if (lineItems != null)
            for (PrioritizeNodeLineItemDO lineItemDO : lineItems)
            {
            List<SortByDO> sortItems = lineItemDO.getOutputCellSortByList();
            if (null != sortItems)
                for (SortByDO sdo : sortItems)
                    if(null != sdo.getVarRef() && null != sdo.getVarRef().getVarInfoId())
                {
                    if (null == varids) varids = new ArrayList<VarRefDO>();
                    varids.add(sdo.getVarRef());
                }
            }
        return varids;
    }

    /**
     * Returns the same list object as getLineItems.
     */
    public List<? extends CellLineItem> getCellLineItems() {
        return getLineItems();
    }
}
