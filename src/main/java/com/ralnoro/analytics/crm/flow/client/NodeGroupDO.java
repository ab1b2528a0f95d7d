/*
 * Holds a named group of node ids with a description and an expanded flag, and converts to and
 * from the client's NodeGroupVO. Both conversions copy the id list, and clone replaces a non-null
 * list with a copy, so the two objects do not share one list.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.ArrayList;
import java.util.List;

public class NodeGroupDO extends BaseDO {

    private static final long serialVersionUID = 2L;

    private String     _id ;
    private String     _groupName   = "";
    private String     _description = "";
    private boolean    _expanded    = true;
    /**
     * Starts as an empty list; setNodeIdList and updateNodeGroupDO may set it to null, which
     * toNodeGroupVO then passes on as null.
     */
    private List<String> _nodeIdList  = new ArrayList<String>();


    public NodeGroupDO(String id) {
        _id = id;
    }
    public NodeGroupDO() {
    	setId(null);
    }

    public String getId(){
    	return _id;
    }
    
    public String getGroupName() {
        return _groupName;
    }

    public void setGroupName(String name) {
        this._groupName = name;
    }

    public String getDescription() {
        return _description;
    }

    public void setDescription(String desc) {
        this._description = desc;
    }

    public boolean isExpanded() {
        return _expanded;
    }

    public void setExpanded(boolean expanded) {
        this._expanded = expanded;
    }

    /**
     * Convenience method that unboxes the given value.
     */
    public void setExpanded(Boolean expanded) {
        // Unboxing throws NullPointerException when expanded is null.
        this._expanded = expanded.booleanValue();
        
    }

    public List<String> getNodeIdList() {
        return _nodeIdList;
    }

    public void setNodeIdList(List<String> nodeIdList) {
        // Stores the caller's list itself, so later changes through either reference affect this
        // group.
        this._nodeIdList = nodeIdList;
    }
    
    public Object clone() throws CloneNotSupportedException {
        // Replacing the list after super.clone keeps edits to the clone's ids from changing the
        // original's.
        NodeGroupDO obj = (NodeGroupDO)super.clone();
        List<String> idList = getNodeIdList();
        if( idList != null ) {
            obj._nodeIdList = new ArrayList<String>(idList);
        }
        return obj;
    }
    
    public void setId(String id){
    	_id = id;
    }

    /**
     * @return the group as the client shows it
     */
    public NodeGroupVO toNodeGroupVO() {
        NodeGroupVO vo = new NodeGroupVO();
        vo.id = _id;
        vo.groupName = _groupName;
        vo.description = _description;
        vo.expanded = _expanded;
        vo.nodeIdList = (_nodeIdList == null) ? null : new ArrayList<String>(_nodeIdList);
        return vo;
    }

    /**
     * Takes the client's edits of the group (all but its id).
     */
    public void updateNodeGroupDO(NodeGroupVO vo) {
        // _id is left unchanged, so a VO cannot move these edits onto another group.
        _groupName = vo.groupName;
        _description = vo.description;
        _expanded = vo.expanded;
        _nodeIdList = (vo.nodeIdList == null) ? null : new ArrayList<String>(vo.nodeIdList);
    }
}
