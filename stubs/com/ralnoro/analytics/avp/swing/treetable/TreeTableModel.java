/*
 * Stand-in for the platform desktop-application framework's tree-table model
 * (com.ralnoro.analytics.avp.swing.treetable.TreeTableModel): a small working replacement whose rows are the rows of
 * the visible nodes under its root (the children of the root, and the children of every expanded node, depth first).
 * Its listeners hear of each expansion. Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.treetable;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.RowInterface;
import com.ralnoro.analytics.avp.util.IListener;
import com.ralnoro.analytics.avp.util.IObservable;
import com.ralnoro.analytics.avp.util.Observable;

public class TreeTableModel extends AppTableModel implements IObservable
{
    protected NodeInterface root;
    protected final List<NodeInterface> nodes = new ArrayList<NodeInterface>();
    private final Observable observable = new Observable();

    public TreeTableModel(NodeInterface root)
    {
        this.root = root;
        updateData();
    }

    public NodeInterface getRoot() { return root; }

    public void setRoot(NodeInterface root)
    {
        this.root = root;
        updateData();
    }

    /** Lays out the rows of the visible nodes again. */
    public void updateData()
    {
        fireTableDataChanged();
    }

    /** The client changes the tree, then says so: the rows of the visible nodes are laid out again first. */
    public void fireTableDataChanged()
    {
        clearRowData();
        nodes.clear();
        if (root != null) addChildren(root, 0);
        super.fireTableDataChanged();
    }

    private void addChildren(NodeInterface parent, int depth)
    {
        for (Enumeration e = parent.children(); e.hasMoreElements();)
        {
            NodeInterface child = (NodeInterface) e.nextElement();
            nodes.add(child);
            addRow(child.getRow());
            if (child.getMeta().isExpanded()) addChildren(child, depth + 1);
        }
    }

    public NodeInterface getNode(int row) { return nodes.get(row); }

    /** Expands or collapses the node of the row. */
    public void toggleExpanded(int row)
    {
        NodeInterface node = nodes.get(row);
        if (node.getChildCount() == 0) return;
        boolean expanded = !node.getMeta().isExpanded();
        node.getMeta().setExpanded(expanded);
        updateData();
        notifyListeners(new NodeExpansionEvent(node, expanded));
    }

    /** The objects that the rows show. */
    public List<Object> getUserObjects()
    {
        List<Object> objects = new ArrayList<Object>();
        for (RowInterface row : rows) objects.add(row.getUserObject());
        return objects;
    }

    public void addListener(IListener listener) { observable.addListener(listener); }

    public void removeListener(IListener listener) { observable.removeListener(listener); }

    public void notifyListeners(Object source) { observable.notifyListeners(source); }
}
