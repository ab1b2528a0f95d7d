package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.HoldOutControlGroupDO;

/**
 * One output cell row of a code node: its name, code, id, member table and actual count and
 * percent.
 */
public class CodeNodeLineItemDO extends BaseDO implements CellLineItem 
{
	private static final long serialVersionUID = 2L;

    private String _cellName = "";
    private String _cellCode = null;
    private String _cellId = null;
    private MemberTableDO _memberTableDO = null;

    /**
     * The count and percent both start at -1 and keep that value until they are set.
     */
    private long _actualCount = -1;
    private double _actualPercent = -1;
    /** Creates a new instance of CodeNodeLineItemDO */
    public CodeNodeLineItemDO() 
    {
    
            super();
    
    }

    public String getCellName() 
    {
        return _cellName;
    }
    public void setCellName(String name) 
    {
        _cellName = name;
    }

    /**
     * @return Value of property cellCode.
     */
    public String getCellCode() {
        return _cellCode;
    }

    /**
     * @param code
     */
    public void setCellCode(String code) {
        this._cellCode = code;
    }

    public long getActualCount() 
    {
        return _actualCount;
    }
    public void setActualCount(long count) 
    {
        _actualCount = count;
    }

    /**
     * Holds value of property _actualCount.
     * @param count
     */
    public void setActualCount(final Long count) {
        // The Long is unboxed, so it must not be null.
        this._actualCount = count;
    }
    
    public double getActualPercent() 
    {
        return _actualPercent;
    }
    
    public void setActualPercent( double percent) 
    {
        _actualPercent = percent;
    }

    /**
     * Holds value of property _actualPercent.
     * @param percent
     */
    public void setActualPercent(final Double percent) {
        // The percent must not be null, because its doubleValue is read.
        this._actualPercent = percent.doubleValue();
    }    

    /**
     * @return id of cell associated with this codeNode
     */
    public String getCellId() {
        return _cellId;
    }

    /**
     * @param cellId
     */
    public void setCellId(final String cellId) {
        this._cellId = cellId;
    }

	public MemberTableDO getMemberTableDO() {
		return _memberTableDO;
	}

	public void setMemberTableDO(MemberTableDO tableDO) {
		_memberTableDO = tableDO;
	}

    private String _lineItemId;

    /** Takes what the client edits of an output cell from its value object: the line item's id, the cell's name and code. */
    public void updateLineItem(MAProcessNodeLineItemVO lineItemVO) {
        setLineItemId(lineItemVO.lineItemId);
        setCellName(lineItemVO.cellName);
        setCellCode(lineItemVO.cellCode);
    }

    public String getLineItemId() {
        return _lineItemId;
    }

    public void setLineItemId(String lineItemId) {
        _lineItemId = lineItemId;
    }

    /** The output cell of this line item is its target node. */
    public String getTargetNodeID() {
        return _cellId;
    }

    public void setTargetNodeID(String targetNodeID) {
        _cellId = targetNodeID;
    }

    public String getTargetNodeName() {
        return _cellName;
    }

    public void setTargetNodeName(String targetNodeName) {
        _cellName = targetNodeName;
    }

    public boolean isVirtualCell() {
        return false;
    }

    public boolean isControlGroupEnabled() {
        return false;
    }

    /** A line item carries no control group of its own, so the cell's settings stand. */
    public boolean isOverrideControlGroup() {
        return false;
    }

    public String getControlGroupType() {
        return null;
    }

    public HoldOutControlGroupDO getHoldOutControlGroupDO() {
        return null;
    }
}
