/*
 * Holds two lists, one of linked nodes and one of node groups, plus a pasted count, all set by
 * callers through the constructor and setters.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.List;

public class PasteResults extends BaseDO {

    private static final long serialVersionUID = 2L;

    List<LinkedNodeDO> _linkedNodeDOList;
    List<NodeGroupDO>  _nodeGroupDOList;
    /**
     * Starts at 0 and changes only through setNumberPasted; _nodeGroupDOList stays null until its
     * setter runs.
     */
    int _numberPasted;
    
    public PasteResults(List<LinkedNodeDO> linkedNodeDOList) {
        // Keeps the caller's list itself, not a copy.
        this._linkedNodeDOList = linkedNodeDOList;
        this._numberPasted = 0;
    }

    public List<LinkedNodeDO> getLinkedNodeDOList() {
        return _linkedNodeDOList;
    }

    public void setLinkedNodeDOList(List<LinkedNodeDO> linkedNodeDOList) {
        this._linkedNodeDOList = linkedNodeDOList;
    }

    public List<NodeGroupDO> getNodeGroupDOList() {
        return _nodeGroupDOList;
    }

    public void setNodeGroupDOList(List<NodeGroupDO> groupDOList) {
        this._nodeGroupDOList = groupDOList;
    }

    public int getNumberPasted() {
        return _numberPasted;
    }

    public void setNumberPasted(int numberPasted) {
        this._numberPasted = numberPasted;
    }
}
