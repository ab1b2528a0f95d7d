package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.cm.client.HoldOutControlGroupDO;

import java.util.ArrayList;
import java.util.List;

/**
 * Node data of an A/B test split node: its test type (champion against challengers, or
 * challengers only), how the groups are sized (percent or count), the line items that become its
 * output cells, and the hold-out control group that the champion may carry.
 */
public class TestSplitNodeDataDO extends NodeDataDO implements CellLineItemProvider {

    private static final long serialVersionUID = 1L;

    /** championChallenger or challengerChallenger */
    private String _testType;

    /** percent or count */
    private String _testSplitType;

    private List<TestSplitNodeLineItemDO> _lineItemList = new ArrayList<TestSplitNodeLineItemDO>();

    private HoldOutControlGroupDO _holdOutControlGroupDO;

    private boolean _createHoldoutControlGroup;

    private boolean _createRemainderOutput;

    private boolean _outputCellsAvailableForLinking;

    public TestSplitNodeDataDO() {
    }

    public TestSplitNodeDataDO(String nodeId, String nodeName) {
        super(nodeId);
        setNodeName(nodeName);
    }

    public String getTestType() {
        return _testType;
    }

    public void setTestType(String testType) {
        _testType = testType;
    }

    public boolean isChallengerChallenger() {
        return "challengerChallenger".equals(_testType);
    }

    public String getTestSplitType() {
        return _testSplitType;
    }

    public void setTestSplitType(String testSplitType) {
        _testSplitType = testSplitType;
    }

    public List<TestSplitNodeLineItemDO> getLineItemList() {
        return _lineItemList;
    }

    public void setLineItemList(List<TestSplitNodeLineItemDO> lineItemList) {
        _lineItemList = lineItemList;
    }

    public List<? extends CellLineItem> getCellLineItems() {
        return _lineItemList;
    }

    /** The cell IDs of all line items, blank ones left out. */
    public List<String> getAllLineItemCellIDs() {
        List<String> ids = new ArrayList<String>();
        if (_lineItemList != null) {
            for (TestSplitNodeLineItemDO li : _lineItemList) {
                if (li != null && li.getCellID() != null && li.getCellID().trim().length() > 0) {
                    ids.add(li.getCellID());
                }
            }
        }
        return ids;
    }

    /** The cell ID of the line item at the index, or null when there is none. */
    public String getCellId(int index) {
        if (_lineItemList == null || index < 0 || index >= _lineItemList.size()) {
            return null;
        }
        TestSplitNodeLineItemDO li = _lineItemList.get(index);
        return li == null ? null : li.getCellID();
    }

    /** The index of the line item that produced the cell, or -1. */
    public int getCellIndex(MarketingCellNodeDataDO cell) {
        if (cell == null || _lineItemList == null) {
            return -1;
        }
        String cellId = cell.getNodeId();
        for (int i = 0; i < _lineItemList.size(); i++) {
            TestSplitNodeLineItemDO li = _lineItemList.get(i);
            if (li != null && cellId != null && cellId.equals(li.getCellID())) {
                return i;
            }
        }
        return -1;
    }

    /** The line item whose cell has the given node ID, or null. */
    public TestSplitNodeLineItemDO getLineItemByCellUUID(String cellUUID) {
        if (cellUUID == null || _lineItemList == null) {
            return null;
        }
        for (TestSplitNodeLineItemDO li : _lineItemList) {
            if (li != null && cellUUID.equals(li.getCellID())) {
                return li;
            }
        }
        return null;
    }

    /** The first line item that carries a hold-out control group, or null. */
    public TestSplitNodeLineItemDO getLineItemWithHoldout() {
        if (_lineItemList == null) {
            return null;
        }
        for (TestSplitNodeLineItemDO li : _lineItemList) {
            if (li != null && li.getHoldOutControlGroupDO() != null) {
                return li;
            }
        }
        return null;
    }

    /** Sets the actual count of the line item whose cell has the given node ID. */
    public void setActualCount(Long count, String cellUUID) {
        TestSplitNodeLineItemDO li = getLineItemByCellUUID(cellUUID);
        if (li != null) {
            li.setActualCount(count);
        }
    }

    public HoldOutControlGroupDO getHoldOutControlGroupDO() {
        return _holdOutControlGroupDO;
    }

    public void setHoldOutControlGroupDO(HoldOutControlGroupDO holdOutControlGroupDO) {
        _holdOutControlGroupDO = holdOutControlGroupDO;
    }

    public boolean isCreateHoldoutControlGroup() {
        return _createHoldoutControlGroup;
    }

    public void setCreateHoldoutControlGroup(boolean createHoldoutControlGroup) {
        _createHoldoutControlGroup = createHoldoutControlGroup;
    }

    public boolean isCreateRemainderOutput() {
        return _createRemainderOutput;
    }

    public void setCreateRemainderOutput(boolean createRemainderOutput) {
        _createRemainderOutput = createRemainderOutput;
    }

    public boolean isOutputCellsAvailableForLinking() {
        return _outputCellsAvailableForLinking;
    }

    public void setOutputCellsAvailableForLinking(boolean outputCellsAvailableForLinking) {
        _outputCellsAvailableForLinking = outputCellsAvailableForLinking;
    }
}
