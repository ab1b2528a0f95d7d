package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.HoldOutControlGroupDO;

/**
 * One output group of an A/B test split node: a champion, challenger or remainder cell with its
 * size (percent or count), the cell it produced, and the cell's actual count.
 */
public class TestSplitNodeLineItemDO extends BaseDO implements CellLineItem {

    private static final long serialVersionUID = 1L;

    private String _lineItemId;

    private String _cellID;

    private String _cellName;

    private String _cellCode;

    /** champion, challenger or remainder */
    private String _testSplitCellType;

    private double _pctSize;

    private long _countSize;

    private long _limit = -1L;

    private long _actualCount = -1L;

    private MemberTableDO _memberTableDO;

    private boolean _controlGroupEnabled;

    private String _controlGroupType;

    private HoldOutControlGroupDO _holdOutControlGroupDO;

    private AudienceDO _abOptimizationOutputAudience;

    public TestSplitNodeLineItemDO() {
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

    /** The output cell of a test split line item is its target node: the same ID as the cell's. */
    public String getTargetNodeID() {
        return _cellID;
    }

    public void setTargetNodeID(String targetNodeID) {
        _cellID = targetNodeID;
    }

    public String getTargetNodeName() {
        return _cellName;
    }

    public void setTargetNodeName(String targetNodeName) {
        _cellName = targetNodeName;
    }

    public String getTestSplitCellType() {
        return _testSplitCellType;
    }

    public void setTestSplitCellType(String testSplitCellType) {
        _testSplitCellType = testSplitCellType;
    }

    public boolean getIsRemainderRow() {
        return "remainder".equals(_testSplitCellType);
    }

    public double getPctSize() {
        return _pctSize;
    }

    public void setPctSize(double pctSize) {
        _pctSize = pctSize;
    }

    public long getCountSize() {
        return _countSize;
    }

    public void setCountSize(long countSize) {
        _countSize = countSize;
    }

    /** -1 when no limit is assigned. */
    public long getLimit() {
        return _limit;
    }

    public void setLimit(long limit) {
        _limit = limit;
    }

    public long getActualCount() {
        return _actualCount;
    }

    public void setActualCount(long actualCount) {
        _actualCount = actualCount;
    }

    /** A null count is stored as unknown (-1). */
    public void setActualCount(Long actualCount) {
        _actualCount = (actualCount == null) ? -1L : actualCount.longValue();
    }

    public MemberTableDO getMemberTableDO() {
        return _memberTableDO;
    }

    public void setMemberTableDO(MemberTableDO memberTableDO) {
        _memberTableDO = memberTableDO;
    }

    public boolean isVirtualCell() {
        return false;
    }

    public boolean isControlGroupEnabled() {
        return _controlGroupEnabled;
    }

    public void setControlGroupEnabled(boolean controlGroupEnabled) {
        _controlGroupEnabled = controlGroupEnabled;
    }

    public String getControlGroupType() {
        return _controlGroupType;
    }

    public void setControlGroupType(String controlGroupType) {
        _controlGroupType = controlGroupType;
    }

    /** A line item that was given a control group type of its own overrides the cell's. */
    public boolean isOverrideControlGroup() {
        return _controlGroupType != null;
    }

    public HoldOutControlGroupDO getHoldOutControlGroupDO() {
        return _holdOutControlGroupDO;
    }

    public void setHoldOutControlGroupDO(HoldOutControlGroupDO holdOutControlGroupDO) {
        _holdOutControlGroupDO = holdOutControlGroupDO;
    }

    /** The audience that an A/B optimization made of this cell. */
    public AudienceDO getAbOptimizationOutputAudience() {
        return _abOptimizationOutputAudience;
    }

    public void setAbOptimizationOutputAudience(AudienceDO abOptimizationOutputAudience) {
        _abOptimizationOutputAudience = abOptimizationOutputAudience;
    }
}
