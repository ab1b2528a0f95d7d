/*
 * Stand-in for the platform desktop-application framework's tree (com.ralnoro.analytics.avp.swing.tree.AppTree): a small
 * working replacement on JTree that shows each node's icon. Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.tree;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

import com.ralnoro.analytics.avp.swing.node.Node;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;

public class AppTree extends JTree
{
    public AppTree() { this(new DefaultTreeModel(new Node())); }

    public AppTree(TreeModel model)
    {
        super(model);
        setCellRenderer(new DefaultTreeCellRenderer() {
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
                boolean leaf, int row, boolean hasFocus)
            {
                super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
                if (value instanceof NodeInterface && ((NodeInterface) value).getIcon() != null) setIcon(((NodeInterface) value).getIcon());
                return this;
            }
        });
    }

    /** The selected node, or null. */
    public NodeInterface getSelectedNode()
    {
        Object o = getLastSelectedPathComponent();
        return o instanceof NodeInterface ? (NodeInterface) o : null;
    }
}
