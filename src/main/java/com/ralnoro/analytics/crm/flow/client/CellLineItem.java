package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.cm.client.HoldOutControlGroupDO;

/**
 * A line item of a node that generates output cells: each line item becomes one cell, whose node
 * ID, name and code the line item keeps, with the member table of the cell and its actual count.
 */
public interface CellLineItem {

    String getLineItemId();

    void setLineItemId(String lineItemId);

    String getTargetNodeID();

    void setTargetNodeID(String targetNodeID);

    String getTargetNodeName();

    void setTargetNodeName(String targetNodeName);

    String getCellCode();

    void setCellCode(String cellCode);

    long getActualCount();

    void setActualCount(long actualCount);

    MemberTableDO getMemberTableDO();

    void setMemberTableDO(MemberTableDO memberTableDO);

    /** true for a line item that produces no cell node of its own */
    boolean isVirtualCell();

    boolean isControlGroupEnabled();

    /** true where the line item's own control group settings replace the ones of the cell */
    boolean isOverrideControlGroup();

    String getControlGroupType();

    HoldOutControlGroupDO getHoldOutControlGroupDO();
}
