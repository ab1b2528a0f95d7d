/*
 * Describes an input node by ID, name, code and description, together with a list of
 * RefinementNodeDO entries. clone gives the copy its own list of cloned entries, and
 * isHasRefineOutputSelections reports whether any entry is selected. toVO and updateFromVO convert
 * the whole descriptor to and from InputNodeDescriptorVO.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InputNodeDescriptorDO extends BaseDO { 

    private static final long serialVersionUID = 1l;

    private String _nodeID;
    private String _nodeName;
    private String _code;
    private String _description;
    private List<RefinementNodeDO> _refinementNodeList;

    public InputNodeDescriptorDO() {
        defaultInit();
    }

    /**
     * The refinement list is stored as given, not copied, so later changes the caller makes to
     * that list show through here.
     */
    public InputNodeDescriptorDO(String nodeid, String name, String code, String description, List refinementNodeList) {

        setNodeID(nodeid);
        setNodeName(name);
        setCode(code);
        setDescription(description);
        setRefinementNodeList(refinementNodeList);
    }

    public String getCode() {
        return _code;
    }

    public void setCode(String code) {
        _code = code;
    }

    public String getDescription() {
        return _description;
    }

    public void setDescription(String description) {
        _description = description;
    }

    public String getNodeID() {
        return _nodeID;
    }

    public void setNodeID(String nodeID) {
        _nodeID = nodeID;
    }

    public String getNodeName() {
        return _nodeName;
    }

    public void setNodeName(String nodeName) {
        _nodeName = nodeName;
    }

    public List<RefinementNodeDO> getRefinementNodeList() {
        return _refinementNodeList;
    }

    public void setRefinementNodeList(List<RefinementNodeDO> refinementNodeList) {
        _refinementNodeList = refinementNodeList;
    }

    /**
     * Resets the clone's fields, copies the four strings, then fills a new list with clones of
     * each refinement node, so the clone gets its own list. Null and non-RefinementNodeDO entries
     * are dropped, so [a, null, b] clones to [a', b']. A null list stays null.
     */
    public Object clone() throws CloneNotSupportedException {
        InputNodeDescriptorDO obj = (InputNodeDescriptorDO)super.clone();

        // blank it all out and the rebuild from this one
        obj.defaultInit();

        obj._code = this._code;
        obj._description = this._description;
        obj._nodeID = this._nodeID;
        obj._nodeName = this._nodeName;

        //need to copy all of the refinement nodes too
        List refNodeList = this.getRefinementNodeList();
        if (refNodeList != null) {
            List copy = new ArrayList();
            for (Iterator iter = refNodeList.iterator(); iter.hasNext(); ) {
                Object next = iter.next();
                // sanity check
                if ((next != null) && (next instanceof RefinementNodeDO)) {
                    copy.add(((RefinementNodeDO)next).clone());
                }
            }
            obj.setRefinementNodeList(copy);
        }

        return obj;
    }

    /**
     * Sets every field, the refinement list included, to null; both the no-argument constructor
     * and clone rely on it.
     */
    private void defaultInit() {
        setNodeID(null);
        setNodeName(null);
        setCode(null);
        setDescription(null);
        setRefinementNodeList(null);        
    }

    /**
     * Stops at the first selected refinement node; a null or empty list gives false.
     */
    public boolean isHasRefineOutputSelections() {
        if (this.getRefinementNodeList() != null) {
            for (RefinementNodeDO rndo:this.getRefinementNodeList()) {
                if (rndo.isSelected()) {
                    return true;
                }
            }
        }

        return false;
    }


    /** The input node and its refinement nodes as the client sees them. */
    public InputNodeDescriptorVO toVO() {
        // Keeps the order of the refinement nodes; when this object's list is null,
        // vo.refinementNodeList is never assigned.
        InputNodeDescriptorVO vo = new InputNodeDescriptorVO();
        vo.nodeID = getNodeID();
        vo.nodeName = getNodeName();
        vo.code = getCode();
        vo.description = getDescription();
        if (getRefinementNodeList() != null) {
            vo.refinementNodeList = new ArrayList<RefinementNodeVO>(getRefinementNodeList().size());
            for (RefinementNodeDO refinementNode : getRefinementNodeList()) {
                vo.refinementNodeList.add(refinementNode.toVO());
            }
        }
        return vo;
    }

    /** Takes the input node and its refinement nodes from the client's value object. */
    public void updateFromVO(InputNodeDescriptorVO vo) {
        // Replaces every field from the VO and rebuilds the refinement nodes as new
        // RefinementNodeDO objects, so nodes held before are dropped. A null VO list sets the list
        // to null, and the VO itself must not be null.
        setNodeID(vo.nodeID);
        setNodeName(vo.nodeName);
        setCode(vo.code);
        setDescription(vo.description);
        List<RefinementNodeDO> refinementNodes = null;
        if (vo.refinementNodeList != null) {
            refinementNodes = new ArrayList<RefinementNodeDO>(vo.refinementNodeList.size());
            for (RefinementNodeVO refinementNodeVO : vo.refinementNodeList) {
                RefinementNodeDO refinementNode = new RefinementNodeDO();
                refinementNode.updateFromVO(refinementNodeVO);
                refinementNodes.add(refinementNode);
            }
        }
        setRefinementNodeList(refinementNodes);
    }
}
