/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.event.TreeModelEvent (not available): a plain replacement with only the
 * members that the data-mining client calls. */
package com.ralnoro.graphics.silk.event;

/** A change of a tree chart: the role of the variable that changed and the node it concerns. */
public class TreeModelEvent extends java.util.EventObject {
    public Object variableRole;
    public Object nodeID;
    public TreeModelEvent(Object source, Object variableRole, Object nodeID) {
        super(source);
        this.variableRole = variableRole;
        this.nodeID = nodeID;
    }
}
