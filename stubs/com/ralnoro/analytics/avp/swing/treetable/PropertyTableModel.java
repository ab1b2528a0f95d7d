/*
 * Stand-in for the platform desktop-application framework's property-table model
 * (com.ralnoro.analytics.avp.swing.treetable.PropertyTableModel): a tree-table model of two columns, a property's title
 * and its value; the value of an editable property may be edited. Only the members that the model-management client
 * calls.
 */
package com.ralnoro.analytics.avp.swing.treetable;

import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.node.PropertyNode;

public class PropertyTableModel extends TreeTableModel
{
    public PropertyTableModel(NodeInterface root) { this(root, "Property", "Value"); }

    public PropertyTableModel(NodeInterface root, String propertyHeader, String valueHeader)
    {
        super(root);
        addColumn(propertyHeader);
        addColumn(valueHeader);
    }

    public boolean isCellEditable(int row, int column)
    {
        NodeInterface node = getNode(row);
        return column == 1 && node instanceof PropertyNode && ((PropertyNode) node).isEditable();
    }

    public void setValueAt(Object value, int row, int column)
    {
        NodeInterface node = getNode(row);
        if (column == 1 && node instanceof PropertyNode) ((PropertyNode) node).setPropertyValue(value);
        else super.setValueAt(value, row, column);
        fireTableCellUpdated(row, column);
    }

    /** The value of the property of the id anywhere under the root, or null. */
    public Object getPropertyValue(String id)
    {
        java.util.Enumeration<?> e = ((javax.swing.tree.DefaultMutableTreeNode) getRoot()).breadthFirstEnumeration();
        while (e.hasMoreElements()) {
            Object n = e.nextElement();
            if (n instanceof com.ralnoro.analytics.avp.swing.node.PropertyNode
                && id.equals(((com.ralnoro.analytics.avp.swing.node.PropertyNode) n).getId()))
                return ((com.ralnoro.analytics.avp.swing.node.PropertyNode) n).getPropertyValue();
        }
        return null;
    }
}
