/*
 * Describes one output group of an inbound test split. It implements CellLineItem by mapping the
 * target node ID and name onto the same _cellID and _cellName fields, so setting either pair
 * changes the other. The cell type string drives getIsRemainderRow. The control-group members of
 * CellLineItem return fixed false or null values.
 */
package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.HoldOutControlGroupDO;
import com.ralnoro.analytics.crm.flow.client.CellLineItem;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;

/**
 * One output group of an inbound (decision process) A/B test split node: a champion,
 * challenger or remainder cell with its percent size and the cell it produced.
 */
public class IBTestSplitNodeLineItemDO extends BaseDO implements CellLineItem {

    private static final long serialVersionUID = 1L;

    private String _lineItemId;

    private String _cellID;

    private String _cellName;

    private String _cellCode;

    /** champion, challenger or remainder */
    private String _testSplitCellType;

    private double _pctSize;

    /**
     * Starts at -1, so a line item that was never given a count reports -1 rather than 0.
     */
    private long _actualCount = -1L;

    private MemberTableDO _memberTableDO;

    public IBTestSplitNodeLineItemDO() {
    }

    public String getLineItemId() {
        return _lineItemId;
    }

    public void setLineItemId(String lineItemId) {
        _lineItemId = lineItemId;
    }

    /** The node ID of the cell this line item produced. */
    public String getCellID() {
        return _cellID;
    }

    public void setCellID(String cellID) {
        _cellID = cellID;
    }

    public String getCellName() {
        return _cellName;
    }

    public void setCellName(String cellName) {
        _cellName = cellName;
    }

    public String getCellCode() {
        return _cellCode;
    }

    public void setCellCode(String cellCode) {
        _cellCode = cellCode;
    }

    /** The output cell is the line item's target node. */
    public String getTargetNodeID() {
        return _cellID;
    }

    public void setTargetNodeID(String targetNodeID) {
        // Writes _cellID, so getCellID returns the new target node ID as well.
        _cellID = targetNodeID;
    }

    public String getTargetNodeName() {
        return _cellName;
    }

    public void setTargetNodeName(String targetNodeName) {
        // Writes _cellName, so getCellName and getLineItemByGroupName see the new name.
        _cellName = targetNodeName;
    }

    public String getTestSplitCellType() {
        return _testSplitCellType;
    }

    public void setTestSplitCellType(String testSplitCellType) {
        _testSplitCellType = testSplitCellType;
    }

    public boolean getIsRemainderRow() {
        // Exact, case-sensitive comparison. A null or any other type is not a remainder row.
        return "remainder".equals(_testSplitCellType);
    }

    public double getPctSize() {
        return _pctSize;
    }

    public void setPctSize(double pctSize) {
        _pctSize = pctSize;
    }

    public long getActualCount() {
        return _actualCount;
    }

    public void setActualCount(long actualCount) {
        _actualCount = actualCount;
    }

    public MemberTableDO getMemberTableDO() {
        return _memberTableDO;
    }

    public void setMemberTableDO(MemberTableDO memberTableDO) {
        _memberTableDO = memberTableDO;
    }

    /**
     * Fixed false for every inbound line item.
     */
    public boolean isVirtualCell() {
        return false;
    }

    /** Inbound cells carry no control group. */
    public boolean isControlGroupEnabled() {
        return false;
    }

    public boolean isOverrideControlGroup() {
        return false;
    }

    /**
     * Returns null because no control group exists here, and the same holds for
     * getHoldOutControlGroupDO, so callers must handle null.
     */
    public String getControlGroupType() {
        return null;
    }

    public HoldOutControlGroupDO getHoldOutControlGroupDO() {
        return null;
    }
}
