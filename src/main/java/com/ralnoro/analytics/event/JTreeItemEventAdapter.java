package com.ralnoro.analytics.event;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Reports the selection of a JTree as item events; the items are the selected nodes (the last
 * component of each selected path).
 */
public class JTreeItemEventAdapter extends ItemEventAdapter
{
    public JTreeItemEventAdapter(JTree tree)
    {
        super(tree);
        tree.addTreeSelectionListener(new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent e)
            {
                selectionChanged();
            }
        });
    }

    public Object[] getSelectedObjects()
    {
        TreePath[] paths = ((JTree) getEventSource()).getSelectionPaths();
        if (paths == null) return new Object[0];
        Object[] nodes = new Object[paths.length];
        for (int i = 0; i < paths.length; i++)
        {
            nodes[i] = paths[i].getLastPathComponent();
        }
        return nodes;
    }

    /**
     * The path from the root of the tree's model to the given node, or null when the node is not
     * in the model.
     */
    public static TreePath getTreePath(JTree tree, Object node)
    {
        TreeModel model = tree.getModel();
        Object root = model == null ? null : model.getRoot();
        return root == null ? null : findPath(model, new TreePath(root), node);
    }

    /** The path of the node among the descendants of start (start's own path first). */
    public static TreePath getTreePath(JTree tree, Object start, Object node)
    {
        TreePath startPath = getTreePath(tree, start);
        return startPath == null ? null : findPath(tree.getModel(), startPath, node);
    }

    private static TreePath findPath(TreeModel model, TreePath path, Object node)
    {
        Object last = path.getLastPathComponent();
        if (last == node || last.equals(node)) return path;
        for (int i = 0, n = model.getChildCount(last); i < n; i++)
        {
            TreePath found = findPath(model, path.pathByAddingChild(model.getChild(last, i)), node);
            if (found != null) return found;
        }
        return null;
    }
}
