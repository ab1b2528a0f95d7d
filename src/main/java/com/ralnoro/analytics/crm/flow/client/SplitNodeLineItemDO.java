/*
 * Holds one output group of a split node: its target count or percent, the counts and percent
 * actually reached, its priority, the value it matches, and the output cell and member table it
 * maps to. Required count and percent are kept as Object, so the unset marker the constructor
 * stores stays distinct from any real number. Equality compares the settings and results but not
 * the cell id, member table, cell code, line item id or remainder flag. Several CellLineItem
 * accessors read or write existing fields under other names rather than holding their own state.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.HoldOutControlGroupDO;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Contain properties and getter and setter to behave as a JavaBean for
 * SplitNodeLineItemDO.
 */
public class SplitNodeLineItemDO extends BaseDO implements CellLineItem {

    private static final long serialVersionUID = 4L;

    private String _groupName;

    // Object so that an unset value can be told apart from an actual count.
    private Object _requiredCount;

    // Object so that an unset value can be told apart from an actual percent.
    private Object _requiredPercent;

    private long _actualCount;

    private double _actualPercent;

    private long _uniqueCount;

    private boolean _controlGroup;

    private int _priority;

    private String _value;

    private String _cellId;

    private MemberTableDO _memberTableDO;
    
    private String _cellCode;
    
    // the 'cellCode' is not persisted
    private static List<String> fieldsToNotPersist = Arrays.asList(new String[] { "cellCode" });

    /**
     * Appends cellCode to the list the base class returns, rather than to a copy, and hands that
     * same list back.
     */
    @Override
    public List<String> getFieldsToNotPersist() {
        List<String> list = super.getFieldsToNotPersist();
        list.addAll(fieldsToNotPersist);
        return list;
    }

    /**
     * Construct a new instance, with the initial value.
     */
    public SplitNodeLineItemDO() {
        _groupName = "";
        // Unset markers instead of zero, so a group whose bound was never entered can be told
        // apart from one with a bound of 0.
        _requiredCount = FlowConst.UNSET_BOUND;
        _requiredPercent = FlowConst.UNSET_BOUND;
        // -1 is the starting value for each result field, below any real count or percent.
        _actualCount = -1;
        _actualPercent = -1;
        _uniqueCount = -1;
        _controlGroup = false;
        _priority = 0;
        _value = "";
        _cellId = null;
        
        _memberTableDO = null;
    }

    public String getGroupName() {
        return _groupName;
    }

    public void setGroupName(String string) {
        _groupName = string;
    }

    public Object getRequiredCount() {
        return _requiredCount;
    }

    public void setRequiredCount(Object count) {
        _requiredCount = count;
    }

    /**
     * Boxes into Long, so equals against an item whose count was set as an Integer through the
     * Object setter is false even for the same number, e.g. Long 5 vs Integer 5.
     */
    public void setRequiredCount(long i) {
        _requiredCount = new Long(i);
    }

    public Object getRequiredPercent() {
        return _requiredPercent;
    }

    public void setRequiredPercent(Object percent) {
        _requiredPercent = percent;
    }

    /**
     * Boxes into Double; as with counts, Double 25.0 and Integer 25 are not equal under equals.
     */
    public void setRequiredPercent(double percent) {
        _requiredPercent = new Double(percent);
    }

    public long getActualCount() {
        return _actualCount;
    }

    public void setActualCount(long count) {
        _actualCount = count;
    }

    public void setActualCount(Long count) {
        _actualCount = count.longValue();
    }

    public double getActualPercent() {
        return _actualPercent;
    }

    public void setActualPercent(double percent) {
        _actualPercent = percent;
    }

    /**
     * The Integer becomes a whole-number percent, e.g. 33 is stored as 33.0.
     */
    public void setActualPercent(Integer percent) {
        _actualPercent = percent.intValue();
    }

    public long getUniqueCount() {
        return _uniqueCount;
    }

    public void setUniqueCount(long count) {
        _uniqueCount = count;
    }

    public void setUniqueCount(Long count) {
        _uniqueCount = count.longValue();
    }

    public boolean isControlGroup() {
        return _controlGroup;
    }

    public void setControlGroup(boolean flag) {
        _controlGroup = flag;
    }

    public void setControlGroup(Boolean flag) {
        _controlGroup = flag.booleanValue();
    }

    public int getPriority() {
        return _priority;
    }

    public void setPriority(int i) {
        _priority = i;
    }

    public void setPriority(Integer i) {
        _priority = i.intValue();
    }

    public String getValue() {
        return _value;
    }

    public void setValue(String string) {
        _value = string;
    }

    /**
     * @param otherObject
     * @return true if all line item values match
     */
    @Override
    public boolean equals(Object otherObject) {
        boolean match = true;

        if (otherObject == null) {
            match = false;
        } else {
            if (!(otherObject instanceof SplitNodeLineItemDO)) {
                match = false;
            } else {
                SplitNodeLineItemDO other = (SplitNodeLineItemDO) otherObject;

                // Each branch stops at the first difference; all nine compared fields must match
                // for true.
                if (getActualCount() != other.getActualCount()) {
                    match = false;
                } else if (getActualPercent() != other.getActualPercent()) {
                    match = false;
                } else if (!areEqual(getGroupName(), other.getGroupName())) {
                    match = false;
                } else if (getPriority() != other.getPriority()) {
                    match = false;
                } else if (!getRequiredCount().equals(other.getRequiredCount())) {
                    match = false;
                } else if (!getRequiredPercent().equals(other.getRequiredPercent())) {
                    match = false;
                } else if (getUniqueCount() != other.getUniqueCount()) {
                    match = false;
                } else if (!areEqual(getValue(), other.getValue())) {
                    match = false;
                } else if (isControlGroup() != other.isControlGroup()) {
                    match = false;
                }
            }
        }

        return match;
    }

    /**
     * Built only from fields that equals compares with == or equals, so equal items share a hash.
     */
    @Override
    public int hashCode() {
        // Leaves out group name, value and actual percent, which equals also compares; items
        // differing only in those share a hash, which the equals and hashCode contract allows.
        return Objects.hash(getRequiredCount(), getRequiredPercent(), getActualCount(),
                getUniqueCount(), getPriority(), isControlGroup());
    }

    public String getCellId() {
        return _cellId;
    }

    /**
     * @param cellId
     */
    public void setCellId(String cellId) {
        _cellId = cellId;
    }
    
    public MemberTableDO getMemberTableDO() {
        return _memberTableDO;
    }

    public void setMemberTableDO(MemberTableDO memberTableDO) {
        _memberTableDO = memberTableDO;
    }
    
    public String getMemberTableName() {
        if (getMemberTableDO() == null) {
            return null;
        }
        return getMemberTableDO().getTableName();
    }

    /**
     * Creates the member table on first use; otherwise renames the existing MemberTableDO in
     * place, so every holder of that same object sees the new name.
     */
    public void setMemberTableName(String tableName) {
        MemberTableDO memberTableDO = getMemberTableDO();
        if (memberTableDO == null) {
            memberTableDO = new MemberTableDO(tableName);
            setMemberTableDO(memberTableDO);
        }
        else {
            memberTableDO.setTableName(tableName);
            setMemberTableDO(memberTableDO);
        }
    }
    
    public String getCellCode() {
        return _cellCode;
    }

    public void setCellCode(String code) {
        _cellCode = code;
    }

    private String _lineItemId;
    private boolean _remainder;

    public String getLineItemId() {
        return _lineItemId;
    }

    public void setLineItemId(String lineItemId) {
        _lineItemId = lineItemId;
    }

    public boolean isRemainder() {
        return _remainder;
    }

    public void setRemainder(boolean remainder) {
        _remainder = remainder;
    }

    /** The output cell of this line item is its target node. */
    public String getTargetNodeID() {
        // Target node id and cell id share one field, so setting either changes both.
        return _cellId;
    }

    public void setTargetNodeID(String targetNodeID) {
        _cellId = targetNodeID;
    }

    public String getTargetNodeName() {
        // Target node name and group name share one field, so renaming the target renames the
        // group.
        return _groupName;
    }

    public void setTargetNodeName(String targetNodeName) {
        _groupName = targetNodeName;
    }

    public boolean isVirtualCell() {
        // A split line item is never reported as a virtual cell.
        return false;
    }

    public boolean isControlGroupEnabled() {
        // Reads the same flag as isControlGroup.
        return _controlGroup;
    }

    /** A line item carries no control group of its own, so the cell's settings stand. */
    public boolean isOverrideControlGroup() {
        return false;
    }

    public String getControlGroupType() {
        // Null here and below means the line item supplies no control group type or hold-out group
        // of its own.
        return null;
    }

    public HoldOutControlGroupDO getHoldOutControlGroupDO() {
        return null;
    }
}
