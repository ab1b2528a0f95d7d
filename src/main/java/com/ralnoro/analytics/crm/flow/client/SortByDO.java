/*
 * Holds one sort criterion, a variable reference and an order string, with a deep-copying clone
 * and a "name order" text form.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * One sort criterion of a node: the variable sorted by and the order (FlowConst.SORT_ORDER_ASC or
 * SORT_ORDER_DESC).
 */
public class SortByDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private VarRefDO _varRef;
    /**
     * Ascending is the default, which the no-argument constructor keeps.
     */
    private String _sortOrder = FlowConst.SORT_ORDER_ASC;

    public SortByDO() {
    }

    public SortByDO(VarRefDO varRef, String sortOrder) {
        _varRef = varRef;
        _sortOrder = sortOrder;
    }

    public VarRefDO getVarRef() {
        return _varRef;
    }

    public void setVarRef(VarRefDO varRef) {
        _varRef = varRef;
    }

    public String getSortOrder() {
        return _sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        _sortOrder = sortOrder;
    }

    public Object clone() throws CloneNotSupportedException {
        SortByDO copy = (SortByDO) super.clone();
        // The variable reference is cloned too, so changing the copy's reference leaves the
        // original untouched; a null reference stays null.
        if (_varRef != null) {
            copy._varRef = (VarRefDO) _varRef.clone();
        }
        return copy;
    }

    public String toString() {
        // A null reference prints as "null", e.g. "null ASC".
        return (_varRef == null ? null : _varRef.getVarName()) + " " + _sortOrder;
    }
}
