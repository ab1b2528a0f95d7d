/*
 * Node data for a limit node: a limit type, a flag choosing percent or count limits, a selected
 * node name and a list of LimitNodeLineItemDO. Setters assign only when isValueChanged reports a
 * difference. isLikeOldNodeDataDO compares against refreshed data, and updateDataForNodePaste
 * copies another node's settings with its computed figures cleared.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.ArrayList;
import java.util.List;

public class LimitNodeDataDO extends NodeDataDO {
    private static final long serialVersionUID = 1L;

    private String                                  _limitType = "totalCount";
    private boolean                                 _percents = false;
    private String                                  _selectedNode = "";
    private List<LimitNodeLineItemDO>                   _lineItems = new ArrayList<LimitNodeLineItemDO>();

    public LimitNodeDataDO() {
        super();
    }

    public LimitNodeDataDO(String nodeId) {
        super(nodeId);
    }

    public LimitNodeDataDO(String nodeId, String nodeName) {
        this(nodeId);
        setNodeName(nodeName);
    }

    public String getLimitType() {
        return _limitType;
    }

    public void setLimitType(String type) {
        // The assignment happens only when isValueChanged(new, old) returns true; the other
        // setters use the same guard.
        if (isValueChanged(type, _limitType)) {
            _limitType = type;
        }
    }

    public boolean isPercents() {
        return _percents;
    }

    public void setPercents(boolean flag) {
        if (isValueChanged(flag, _percents)) { 
            _percents = flag;
        } 
    }

    public void setPercents(Boolean flag) {
        if (isValueChanged(flag.booleanValue(), _percents)) { 
            // The Boolean is unboxed before the check, so it must not be null.
            _percents = flag;
        } 
    }

    /**
     * Derived from the percent flag: true gives "percent" and false gives "count".
     */
    public String getLimitBy() {
        String limitBy;
        if (_percents) {
            limitBy = "percent";
        } else {
            limitBy = "count";
        }
        return limitBy;
    }

    public String getSelectedNode() {
        return _selectedNode;
    }

    public void setSelectedNode(String nodeName) {
        if (isValueChanged(nodeName, _selectedNode)) {
            _selectedNode = nodeName;
        }
    }

    public List<LimitNodeLineItemDO> getLineItems() {
        return _lineItems;
    }

    public void setLineItems(List<LimitNodeLineItemDO> list) {
        if (isValueChanged(list, _lineItems)) {
            _lineItems = list;
        }
    }

    /**
     * Returns false for null input, a different limit type, a null line-item list on either side,
     * or unequal lists; otherwise the base comparison decides. The argument must be a
     * LimitNodeDataDO or the cast fails, and the percent flag and selected node are not compared
     * here.
     */
    public boolean isLikeOldNodeDataDO(NodeDataDO refreshNodeDataDO) {
        boolean returnValue = true;

        // null check
        if (refreshNodeDataDO == null) {
            return false;
        }

        LimitNodeDataDO refreshDO = (LimitNodeDataDO)refreshNodeDataDO;

        // compare Limit Type
        if (!refreshDO.getLimitType().equals(this.getLimitType())) {
            return false;
        }

        // compare the line items
        if (this.getLineItems() == null) {
            return false;
        }

        if (refreshDO.getLineItems() == null) {
            return false;
        }

        if (!areEqual(refreshDO.getLineItems(), this.getLineItems())) {
            return false;
        }
        return super.isLikeOldNodeDataDO(refreshNodeDataDO);
    }

    /**
     * Copies the limit type, percent flag and selected node, and copies the line items through
     * BaseDO.deepCopy instead of sharing the source list. Actual count, actual percent and total
     * count on each item, and the node's own total count, are then set to -1.
     */
    public void updateDataForNodePaste(LimitNodeDataDO copiedNodeData) {

        this.setLimitType(copiedNodeData.getLimitType());

        List<LimitNodeLineItemDO> lineItems = copiedNodeData.getLineItems();
        this.setLineItems(BaseDO.<LimitNodeLineItemDO>deepCopy(lineItems));
        List<LimitNodeLineItemDO> pasteLineItems = this.getLineItems();
        for (LimitNodeLineItemDO pasteLineItem : pasteLineItems) {
            // we are resetting these back to -1 because pasted nodes do not know
            // their values until they are computed.
            pasteLineItem.setActualCount(-1L);
            pasteLineItem.setActualPercent(-1);
            pasteLineItem.setTotalCount(-1L);
        }
        this.setPercents(copiedNodeData.isPercents());
        this.setSelectedNode(copiedNodeData.getSelectedNode());

        // we are resetting this back to -1 because pasted nodes do not know
        // their values until they are computed.
        this.setTotalCount(-1L);
    }

}
