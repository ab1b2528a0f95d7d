/*
 * Holds the settings of one cross-table axis as plain fields with getters and setters, and
 * CrossTableNodeDataDO keeps one instance for the rows and one for the columns. The two line-item
 * lists are set apart from each other, each through its own setter, and every setter stores the
 * reference it is given.
 */
package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;

import java.util.List;

/**
 * The criteria of one axis of a cross table: the data item, its date type, whether values are
 * matched with LIKE, its line items and those selected.
 */
public class CrossTableCriteriaDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private VarRefDO _varRefDO;

    private String _dateType;

    private boolean _like;

    /**
     * Every line item the axis offers. Each one may be a discrete value, an interval, or the
     * missing or remainder row.
     */
    private List<CrossTableLineItemDO> _lineItems;

    /**
     * The line items chosen for the axis. They are set through setSelectedLineItems, apart from
     * _lineItems.
     */
    private List<CrossTableLineItemDO> _selectedLineItems;

    public VarRefDO getVarRefDO() {
        return _varRefDO;
    }

    public void setVarRefDO(VarRefDO varRefDO) {
        _varRefDO = varRefDO;
    }

    public String getDateType() {
        return _dateType;
    }

    public void setDateType(String dateType) {
        _dateType = dateType;
    }

    public boolean isLike() {
        return _like;
    }

    public void setLike(boolean like) {
        _like = like;
    }

    public List<CrossTableLineItemDO> getLineItems() {
        return _lineItems;
    }

    public void setLineItems(List<CrossTableLineItemDO> lineItems) {
        _lineItems = lineItems;
    }

    public List<CrossTableLineItemDO> getSelectedLineItems() {
        return _selectedLineItems;
    }

    public void setSelectedLineItems(List<CrossTableLineItemDO> selectedLineItems) {
        _selectedLineItems = selectedLineItems;
    }
}
