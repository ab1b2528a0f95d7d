package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Contains the most common nodeDataDO for Split Node.
 */
public class SplitNodeDataDO extends NodeDataDO implements CellLineItemProvider {

    /**
     * Changing this makes instances serialized with the old value fail to deserialize.
     */
    private static final long serialVersionUID = 4L;

    private String _splitType = "counts"; // counts, percents, previousNode, dataItem, comboNode

    private boolean _limitGroups = false;

    private int _maxGroups = 1;

    private boolean _controlGroupCreated = false;

    /**
     * Held as an Integer that can be set to null through setNumGroups(Integer); getNumGroups
     * reports null as 0.
     */
    private Integer _numGroups = new Integer(0);

    private String _assignmentFunction = "random";

    private List _splitCriteriaList = new ArrayList();

    private String _selectedSplitCriteria;

    private boolean _controlGroupPercent = false;

    private List _lineItems = new ArrayList();

    private boolean _rebuildCells = false;

    private boolean _haveSplitCriteria = false;

    private String _splitOnNodeID = null;

    private boolean _initialNodeDataUpdateDone = false;

    private boolean _readyToUpdateCounts = false;
    
    private NodeDataDO _splitOnNodeDataDO = null;
    
    private boolean _outputCellsAvailableForLinking = false;
    
    /**
     * Construct a new instance with initial value.
     */
    public SplitNodeDataDO() {
    }

    /**
     * Construct a new instance with the given nodeId.
     * 
     * @param nodeId
     */
    public SplitNodeDataDO(String nodeId) {
        super(nodeId);
    }

    /**
     * Construct a new instance with the given nodeId, and nodeName.
     * 
     * @param nodeId
     * @param nodeName
     */
    public SplitNodeDataDO(String nodeId, String nodeName) {
        this(nodeId);
        setNodeName(nodeName);
    }

    // //////////////////////////////////////////**** Standard Bean Management
    // **///////////////////////////////////////////////////////////////////////////////

    public String getSplitType() {
        return _splitType;
    }

    public void setSplitType(String string) {
        _splitType = string;
    }

    public boolean isLimitGroups() {
        return _limitGroups;
    }

    public void setLimitGroups(boolean flag) {
        _limitGroups = flag;
    }

    public void setLimitGroups(Boolean flag) {
        _limitGroups = flag.booleanValue();
    }

    public int getMaxGroups() {
        return _maxGroups;
    }

    public void setMaxGroups(int i) {
        _maxGroups = i;
    }

    public void setMaxGroups(Integer i) {
        _maxGroups = i.intValue();
    }

    public boolean isControlGroupCreated() {
        return _controlGroupCreated;
    }

    public void setControlGroupCreated(boolean flag) {
        _controlGroupCreated = flag;
    }

    public void setControlGroupCreated(Boolean flag) {
        _controlGroupCreated = flag.booleanValue();
    }

    public boolean isHaveSplitCriteria() {
        return _haveSplitCriteria;
    }

    public boolean getHaveSplitCriteria() {
        return _haveSplitCriteria;
    }

    public void setHaveSplitCriteria(boolean flag) {
        this._haveSplitCriteria = flag;
    }

    public void setHaveSplitCriteria(Boolean flag) {
        _haveSplitCriteria = flag.booleanValue();
    }

    public int getNumGroups() {
        if (_numGroups == null) {
            return 0;
        }
        return _numGroups.intValue();
    }

    public void setNumGroups(int i) {
        _numGroups = new Integer(i);
    }

    public void setNumGroups(Integer num) {
        _numGroups = num;
    }

    public String getAssignmentFunction() {
        return _assignmentFunction;
    }

    public void setAssignmentFunction(String string) {
        _assignmentFunction = string;
    }

    public List getSplitCriteriaList() {
        return _splitCriteriaList;
    }

    public void setSplitCriteriaList(List list) {
        _splitCriteriaList = list;
    }

    public String getSelectedSplitCriteria() {
        return _selectedSplitCriteria;
    }

    public void setSelectedSplitCriteria(String string) {
        _selectedSplitCriteria = string;
    }

    public boolean isControlGroupPercent() {
        return _controlGroupPercent;
    }

    public void setControlGroupPercent(boolean flag) {
        _controlGroupPercent = flag;
    }

    public void setControlGroupPercent(Boolean flag) {
        _controlGroupPercent = flag.booleanValue();
    }

    public List getLineItems() {
        return _lineItems;
    }

    /**
     * Keeps the group count equal to the list size; a null list sets it to 0.
     */
    public void setLineItems(List list) {
        _lineItems = list;
        if (_lineItems == null) {
            setNumGroups(0);
        } else {
            setNumGroups(_lineItems.size());
        }
    }

    /**
     * Tries to get the priority values for each item (lineItem) into the
     * Integer objects within a List.<br>
     * 
     * @return a List of Integer objects that represents the the relative
     *         priority of line Items list.
     */
    public List getPrioritiesOrder() {
        // Builds a list where entry k holds the index of the line item with the k-th smallest
        // priority. This only happens when the priorities form a gap-free run of distinct values;
        // otherwise the identity order is returned. Example: priorities 3, 1, 2 shift to 2, 0, 1
        // and give 1, 2, 0, while priorities 1, 1, 2 are not distinct and give 0, 1, 2.
        List priorities = new ArrayList();
        int listSize = _lineItems.size();
        // The result has as many entries as the larger of numGroups and the line item count;
        // entries beyond the line items always keep their own index.
        if (getNumGroups() > listSize) {
            for (int i = 0; i < _numGroups.intValue(); i++) {
                priorities.add(new Integer(i));
            }
        } else {
            for (int i = 0; i < listSize; i++) {
                priorities.add(new Integer(i));
            }
        }

        int[] pValues = new int[listSize];
        // With no line items minP stays 999 and maxP ends at -1000, so the distinct check is
        // skipped and the identity list is returned.
        int minP = 999;
        int maxP = -1;
        // first find min and max
        // set the pValues to the correctly assigned indexes
        for (int i = 0; i < listSize; i++) {
            SplitNodeLineItemDO lineItem = (SplitNodeLineItemDO) _lineItems.get(i);
            int thisP = lineItem.getPriority();
            pValues[i] = thisP;

            if (thisP > maxP) {
                maxP = thisP;
            }

            if (thisP < minP) {
                minP = thisP;
            }
        }

        // if priority block does not start with zero .. fix it
        if (minP != 0) {
            for (int i = 0; i < listSize; i++) {

                pValues[i] = pValues[i] - minP;
            }

            maxP = maxP - minP;
        }

        // determine if the priorities are all unique and contiguous
        boolean uniqueIfTrue = false;
        // After shifting, every value lies between 0 and maxP, so when maxP equals size minus 1
        // each value is a valid index into set, and size distinct values fill it exactly.
        if (maxP == (listSize - 1)) {
            boolean[] set = new boolean[listSize];
            for (int i = 0; i < listSize; i++) {

                set[pValues[i]] = true;
            }

            uniqueIfTrue = true;
            for (int i = 0; i < listSize; i++) {
                if (!set[i]) {
                    uniqueIfTrue = false;
                }
            }
        }

        // set the priority order into the "priorities" List
        if (uniqueIfTrue) {

            for (int priorityIndex = 0; priorityIndex < listSize; priorityIndex++) {

                int thisPriority = pValues[priorityIndex];
                priorities.set(thisPriority, new Integer(priorityIndex));
            }
        }

        return priorities;
    }

    // //////////////////////////////////////////**** Service Method Section
    // **///////////////////////////////////////////////////////////////////////////////

    /** {@inheritDoc} */
    @Override
    public boolean isLikeOldNodeDataDO(NodeDataDO oldNodeDataDO) {
        return isLikeOldNodeDataDO(oldNodeDataDO, false);
    }
    
    /**
     * Compares this split node data with the given one. When checkCounts is
     * true, the max groups and the line item values are not compared.
     */
    public boolean isLikeOldNodeDataDO(NodeDataDO oldNodeDataDO, boolean checkCounts) {
        // Only the counts, percents, previousNode and dataItem split types can ever compare as
        // alike; comboNode and any other type always return false. An argument that is not a
        // SplitNodeDataDO fails the cast with ClassCastException. Even with checkCounts true, the
        // limit flag, split type, group count, assignment function and line item list sizes are
        // still compared.
        if (oldNodeDataDO == null) {
            return false;
        }
        SplitNodeDataDO refreshNodeDataDO = (SplitNodeDataDO) oldNodeDataDO;

        if (isLimitGroups() != refreshNodeDataDO.isLimitGroups()) {

            return false;
        }
        // Max groups only matter when groups are limited; both sides share the same limit flag at
        // this point.
        if (!checkCounts && isLimitGroups()) {

            if (getMaxGroups() != refreshNodeDataDO.getMaxGroups()) {

                return false;
            }
        }
        String splitType = refreshNodeDataDO.getSplitType();
        if (splitType == null) {
            // A null split type on the old node becomes an empty string, which never equals this
            // node's type, so the comparison fails instead of throwing.
            splitType = "";
        }

        if (!splitType.equals(getSplitType())) {

            return false;
        }

        if (splitType.equals("counts") || splitType.equals("percents")) {
            if (getNumGroups() != refreshNodeDataDO.getNumGroups()) {
                return false;
            }
            if (!refreshNodeDataDO.getAssignmentFunction().equals(getAssignmentFunction())) {
                return false;
            }

            List lineItems1 = getLineItems();
            List lineItems2 = refreshNodeDataDO.getLineItems();

            // A null line item list on either side means not alike, even when both are null.
            if (lineItems1 == null || lineItems2 == null) {
                return false;
            }
            
            // With checkCounts, changed required counts, percents or priorities still compare as
            // alike.
            if (!checkCounts) {
                if (!areEqual(lineItems1, lineItems2, splitType)) {
                    return false;
                }
            }
            
        } else if (splitType.equals("previousNode") || splitType.equals("dataItem")) {
            List oldLineItemList = refreshNodeDataDO.getLineItems();
            List newLineItemList = getLineItems();
            if (oldLineItemList == null || newLineItemList == null) {
                return false;
            }
            if (oldLineItemList.size() != newLineItemList.size()) {
                return false;
            }
            NodeDataDO oldSplitOnNodeDataDO = getSplitOnNodeDataDO();
            NodeDataDO newSplitOnNodeDataDO = refreshNodeDataDO.getSplitOnNodeDataDO();
            if (null == oldSplitOnNodeDataDO || null == newSplitOnNodeDataDO) {
                return false;
            }
            // Split-on nodes of different classes, judged by simple class name, never compare as
            // alike.
            if (!newSplitOnNodeDataDO.getClass().getSimpleName().equals(oldSplitOnNodeDataDO.getClass().getSimpleName())) {
                return false;
            }
            if (!checkCounts) {
                if (!areEqual(oldLineItemList, newLineItemList, splitType)) {
                    return false;
                }
                if (!newSplitOnNodeDataDO.isLikeOldNodeDataDO(oldSplitOnNodeDataDO)) {
                    return false;
                }
            }

            // For Select split-on nodes the varInfoId must also match, with two nulls counting as
            // equal.
            if (oldSplitOnNodeDataDO instanceof SelectNodeDataDO) {
                if (!(newSplitOnNodeDataDO instanceof SelectNodeDataDO)) {
                    return false;
                }
                // Further check SelectNodeDataDo. ie:
                // varInfoId is needed.
                SelectNodeDataDO oldSnddo = (SelectNodeDataDO) oldSplitOnNodeDataDO;
                SelectNodeDataDO newSnddo = (SelectNodeDataDO) newSplitOnNodeDataDO;
                if (oldSnddo.getVarInfoId() == null) {
                    if (newSnddo.getVarInfoId() != null) {
                        return false;
                    }
                } else {
                    if (newSnddo.getVarInfoId() == null) {
                        return false;
                    } else {
                        if (!oldSnddo.getVarInfoId().equals(newSnddo.getVarInfoId())) {
                            return false;
                        }
                    }
                }
            } else if (newSplitOnNodeDataDO instanceof SelectNodeDataDO) {
                return false; // unknown data mismatch
            }
        } else if (splitType.equals("comboNode")) {
            return false; // not checked
        } else {
            return false; // unknown split type
        }

        // Every split-type check has passed, so the base node properties decide the result.
        return super.isLikeOldNodeDataDO(oldNodeDataDO);
    }

    /**
     * Checks to see if two lists of lineItems are equal.<br>
     * 
     * @param list1
     * @param list2
     * @param splitType
     * @return true if they both are null or have the same size and all values are equals and false any other case
     */
    protected boolean areEqual(List list1, List list2, String splitType) {
        // Two null lists are equal. For split types other than counts and percents only priorities
        // are compared. Required values are compared with equals, so a Long and a Double holding
        // the same number differ.
        if (list1 == null && list2 != null) {
            return false;
        }
        if (list1 != null && list2 == null) {
            return false;
        }
        if (list1 != null && list2 != null) {
            if (list1.size() != list2.size()) {
                return false;
            }
            for (int i = 0; i < list1.size(); i++) {
                SplitNodeLineItemDO l1 = (SplitNodeLineItemDO) list1.get(i);
                SplitNodeLineItemDO l2 = (SplitNodeLineItemDO) list2.get(i);
                
                if (splitType.equals("counts")) {
                    if (!l1.getRequiredCount().equals(l2.getRequiredCount())) {
                        return false;
                    }                    
                } else if (splitType.equals("percents")) {
                    if (!l1.getRequiredPercent().equals(l2.getRequiredPercent())) {
                        return false;
                    }
                }
                if (l1.getPriority() != l2.getPriority()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The ID is taken from the split-on node once and cached. A later setSplitOnNodeDataDO does
     * not change it until setSplitOnNodeID(null) or a reset clears it.
     */
    public String getSplitOnNodeID() {
        if (_splitOnNodeID == null) {
            if (getSplitOnNodeDataDO() != null) {
                _splitOnNodeID = getSplitOnNodeDataDO().getNodeId();
            }
        }

        return _splitOnNodeID;
    }

    public void setSplitOnNodeID(String splitOnNodeID) {
        _splitOnNodeID = splitOnNodeID;
    }

    public boolean getInitialNodeDataUpdateDone() {
        return _initialNodeDataUpdateDone;
    }

    public void setInitialNodeDataUpdateDone(boolean b) {
        _initialNodeDataUpdateDone = b;
    }

    public void setInitialNodeDataUpdateDone(Boolean b) {
        _initialNodeDataUpdateDone = b.booleanValue();
    }

    public void setRebuildCells(Boolean flag) {
        _rebuildCells = flag.booleanValue();
    }

    public void setRebuildCells(boolean flag) {
        _rebuildCells = flag;
    }

    public boolean getRebuildCells() {
        return _rebuildCells;
    }

    public void setReadyToUpdateCounts(Boolean b) {
        _readyToUpdateCounts = b.booleanValue();
    }

    public void setReadyToUpdateCounts(boolean b) {
        _readyToUpdateCounts = b;
    }

    public boolean getReadyToUpdateCounts() {
        return _readyToUpdateCounts;
    }
    
    public void setSplitOnNodeDataDO(NodeDataDO ndo) {
        _splitOnNodeDataDO = ndo;
    }

    public NodeDataDO getSplitOnNodeDataDO() {
        return _splitOnNodeDataDO;
    }

    /**
     * Goes through the lineItemList and searches for the given groupName value.<br>
     * Returns null if groupName is null.<br>
     * Returns null if getLineItems() returns null.<br>
     * Returns null if the lineItem cant be found. It normally shouldn't happen.<br>
     * <ul>
     * Use this method when:
     * <li>you need to change one particular value in a line item of the SplitNodeDataDO</li>
     * <li>is not recommended but you want to look for a particular value in the SplitNodeDataDO
     * </ul>
     * 
     * @param groupName
     * @return the matching line item, or null
     */
    public SplitNodeLineItemDO getLineItemByGroupName(String groupName) {
        if (groupName == null) {
            return null;
        }

        // When several line items share a group name, only the first in list order is returned.
        List lineItemList = getLineItems();
        if (lineItemList == null) {
            return null;
        }

        Iterator i = lineItemList.iterator();
        while (i.hasNext()) {
            SplitNodeLineItemDO snlido = (SplitNodeLineItemDO) i.next();
            if (groupName.equals(snlido.getGroupName())) {
                return snlido;
            }
        }

        return null;
    }

    /**
     * Returns an unique list of names.<br>
     * Returns an empty list if there are no line items.<br>
     * Use this method when: <li>you need to know all names under a particular split node data
     * 
     * @return the unique group names
     */
    public List getAllLineItemNames() {
        // Keeps the first occurrence of each name in line item order. Each name is checked against
        // all names collected so far, so the cost grows with the square of the count.
        List nameList = new ArrayList();
        List lineItemList = getLineItems();
        if (lineItemList != null) {
            Iterator i = lineItemList.iterator();
            while (i.hasNext()) {
                String nextName = ((SplitNodeLineItemDO) i.next()).getGroupName();

                // Now Check for duplicates
                Iterator j = nameList.iterator();
                String compareName;
                while (j.hasNext()) {
                    compareName = (String) j.next();
                    if (nextName.equals(compareName)) {
                        nextName = null; // easy way to tell its a dupe
                        break;
                    }
                }
                if (nextName != null) {
                    nameList.add(nextName);
                }
            }
        }

        return nameList;
    }

    /**
     * Goes through the lineItemList and searches for the given value.<br>
     * Returns null if value is null.<br>
     * Returns null if getLineItems() returns null.<br>
     * Returns null if the lineItem cant be found. It normally shouldn't happen.<br>
     * <ul>
     * Use this method when:
     * <li>you need to change one particular value in a line item of the SplitNodeDataDO</li>
     * <li>is not recommended but you want to look for a particular value in the SplitNodeDataDO
     * </ul>
     * 
     * @param value
     * @return the matching line item, or null
     */
    public SplitNodeLineItemDO getLineItemByValue(String value) {
        if (value == null) {
            return null;
        }

        // When several line items share a value, only the first in list order is returned.
        List lineItemList = getLineItems();
        if (lineItemList == null) {
            return null;
        }

        Iterator i = lineItemList.iterator();
        while (i.hasNext()) {
            SplitNodeLineItemDO snlido = (SplitNodeLineItemDO) i.next();
            if (value.equals(snlido.getValue())) {
                return snlido;
            }
        }

        return null;
    }

    /**
     * Returns an unique list of cellIDs.<br>
     * Returns an empty list if there are no line items.<br>
     * Use this method when: <li>you need to know all cells ids under this split node data
     * 
     * @return the unique cell ids
     */
    public List getAllLineItemCellIDs() {
        // Applies the same first-occurrence rule as getAllLineItemNames to cell IDs.
        List cellIDList = new ArrayList();
        List lineItemList = getLineItems();
        if (lineItemList != null) {
            Iterator i = lineItemList.iterator();
            while (i.hasNext()) {
                String nextCellID = ((SplitNodeLineItemDO) i.next()).getCellId();

                // now check for dupes
                Iterator j = cellIDList.iterator();
                String compareCellID;
                while (j.hasNext()) {
                    compareCellID = (String) j.next();
                    if (nextCellID.equals(compareCellID)) {
                        nextCellID = null; // easy way to tell its a dupe
                        break;
                    }
                }
                if (nextCellID != null) {
                    cellIDList.add(nextCellID);
                }
            }
        }

        return cellIDList;
    }

    /**
     * Resets the split properties to their initial values and clears the node state,
     * member table and output nodes.
     */
    public void resetAfterSplitTypeChange() {

        // back to the initial values
            
        _splitType     = "counts";
        // Fresh lists are assigned rather than cleared, so lists already returned by the getters
        // keep their contents.
        _limitGroups    = false;
        _maxGroups     = 1;
        _controlGroupCreated     = false;
        _numGroups     = new Integer(0);
        _assignmentFunction     = "random";
        _splitCriteriaList     = new ArrayList();
        _selectedSplitCriteria     = null;
        _controlGroupPercent     = false;
        _lineItems     = new ArrayList();
        _rebuildCells     = false;
        _haveSplitCriteria     = false;
        _splitOnNodeID     = null;
        _initialNodeDataUpdateDone     = false;
        _readyToUpdateCounts     = false;
            

        // The split-on node data and the output-cells linking flag are left as they were.
        setDateModified(new Date());
        setNodeState(2);
        setMemberTableDO(null);    
        setOutputNodes(new ArrayList());
    }

    /**
     * @return boolean
     */
    public boolean isOutputCellsAvailableForLinking() {
        return _outputCellsAvailableForLinking;
    }

    /**
     * @param availableForLinking
     */
    public void setOutputCellsAvailableForLinking(boolean availableForLinking) {
        _outputCellsAvailableForLinking = availableForLinking;
    }
    
    /**
     * Generates a list of SplitNodeLineItemDO based on numGroups.<br>
     * Each group gets 100 / numGroups percent, rounded down.
     * 
     * @param numGroups
     * @param lineItemName
     * @return the generated line items
     */
    public static List generateEqualPercentLineItems(int numGroups, String lineItemName) {
        // numGroups must be positive; 0 makes the integer division throw ArithmeticException. The
        // percent is rounded down, so 3 groups get 33 each and total 99. Groups are named with the
        // given prefix, a space and a 1-based number, and priorities run from 1 to numGroups.
        int requiredPercent = (100 / numGroups);
        List lineItems = new ArrayList();
        for (int i = 0; i < numGroups; i++) {
            StringBuffer groupName = new StringBuffer(); 
            groupName.append(lineItemName).append(' ').append(i+1);            
            SplitNodeLineItemDO snlido = new SplitNodeLineItemDO();
            snlido.setGroupName(groupName.toString());
            snlido.setRequiredPercent(new Double(requiredPercent));
            snlido.setPriority(i+1);
            lineItems.add(snlido);
        }
        return lineItems;
    }
    
    //  //////////////////////////////////////////**** (DBE) Db ExtraTable maintenance section **///////////////////////////////////
    @Override
    public void populateListOfMemberTables(List<MemberTableDO>destList) {
        
        // add from itself
        super.populateListOfMemberTables(destList);
        
        // Appends after the node's own member tables; line items without a member table are
        // skipped.
        if (null != getLineItems()) {
            for (SplitNodeLineItemDO lineDO : (List<SplitNodeLineItemDO>)getLineItems()) {
                // get its MT from linerItem
                if (null != lineDO.getMemberTableDO()) {
                    destList.add(lineDO.getMemberTableDO());
                }
            }
        }
    }
    
    /**
     * Adds the variables of a Select split-on node to the list returned by the superclass,
     * extending that list in place. If the superclass returns null, the sub-node's list itself is
     * returned.
     */
    @Override
    public List<VarRefDO> getReferencedVarRefDO() throws ApplicationException {
        // 1. needs from its own if any
        List<VarRefDO>varids = super.getReferencedVarRefDO();
        // 2. gather sub NDO variable if any
        NodeDataDO ndo = getSplitOnNodeDataDO();
        if (null != ndo && ndo instanceof SelectNodeDataDO) {
            SelectNodeDataDO seldo = (SelectNodeDataDO)ndo;
            List<VarRefDO> subids = seldo.getReferencedVarRefDO();
            if (null != subids) {
                // 3. return completely
                if (null == varids) {
                    varids= subids;
                }
                else {
                    varids.addAll(subids);
                }
            }
        }
        
        return varids;
    }

    // members the session cycle's callers read and write
    private boolean _enableSeed;
    private VarRefDO _seedVarRefDO;

    public boolean isEnableSeed()
    {
        return _enableSeed;
    }

    public void setEnableSeed(boolean value)
    {
        _enableSeed = value;
    }

    public VarRefDO getSeedVarRefDO()
    {
        return _seedVarRefDO;
    }

    public void setSeedVarRefDO(VarRefDO value)
    {
        _seedVarRefDO = value;
    }

    /** @return the line item of the remainder cell, or null when the split has none */
    public SplitNodeLineItemDO getRemainderCell() {
        if (_lineItems != null) {
            for (Object item : _lineItems) {
                if (item != null && ((SplitNodeLineItemDO) item).isRemainder()) {
                    return (SplitNodeLineItemDO) item;
                }
            }
        }
        return null;
    }

    /** @return the line item whose cell has the given id, or null */
    public SplitNodeLineItemDO getLineItemByCellId(String cellId) {
        if (cellId != null && _lineItems != null) {
            for (Object item : _lineItems) {
                if (item != null && cellId.equals(((SplitNodeLineItemDO) item).getCellId())) {
                    return (SplitNodeLineItemDO) item;
                }
            }
        }
        return null;
    }

    public List<? extends CellLineItem> getCellLineItems() {
        return getLineItems();
    }

    /** Sets each discrete line item's formatted value again from its value. */
    public void reformatValues() {
        if (_lineItems != null) {
            for (Object item : _lineItems) {
                if (item instanceof DiscreteLineItemDO) {
                    DiscreteLineItemDO discrete = (DiscreteLineItemDO) item;
                    discrete.setFormattedValue(com.ralnoro.analytics.crm.client.TextFormatter.formatValue(discrete.getValue()));
                }
            }
        }
    }
}
