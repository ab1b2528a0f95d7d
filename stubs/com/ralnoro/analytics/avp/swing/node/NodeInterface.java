/*
 * Stand-in for the platform desktop-application framework's tree node type
 * (com.ralnoro.analytics.avp.swing.node.NodeInterface): a tree node with a value, a type, icons and the table row that
 * shows it. Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.node;

import java.awt.datatransfer.DataFlavor;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;

import com.ralnoro.analytics.avp.swing.table.model.RowInterface;
import com.ralnoro.analytics.avp.swing.table.model.RowMetaInterface;

public interface NodeInterface extends MutableTreeNode
{
    DataFlavor NODE_INTERFACE_FLAVOR = new DataFlavor(NodeInterface.class, "Node");

    Object getUserObject();

    Object getValue();

    void setValue(Object value);

    String getType();

    void setType(String type);

    Icon getIcon();

    void setIcon(Icon icon);

    void setLargeIcon(Icon icon);

    void add(MutableTreeNode child);

    void removeAllChildren();

    int getLevel();

    NodeInterface getChildById(String id);

    RowInterface getRow();

    RowMetaInterface getMeta();

    void setTitle(String title);

    void setSecondaryData(Object data);

    // ---- members used by the model-management client's template editor
    /** The data kept with the node (see setSecondaryData). */
    default <T> T getSecondaryData() { return null; }

    // ---- members used by the model-management client
    /** The node's own menu of actions; none here unless the node gives one. */
    default javax.swing.JMenu getMenu() { return null; }

    // ---- members used by the model-management client
    /** The path from the root of the tree to this node. */
    default javax.swing.tree.TreePath getTreePath()
    {
        java.util.LinkedList<Object> path = new java.util.LinkedList<Object>();
        for (javax.swing.tree.TreeNode n = this; n != null; n = n.getParent()) path.addFirst(n);
        return new javax.swing.tree.TreePath(path.toArray());
    }
}
