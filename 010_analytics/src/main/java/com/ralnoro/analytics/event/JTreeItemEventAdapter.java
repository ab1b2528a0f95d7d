package com.ralnoro.analytics.event;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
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
}
