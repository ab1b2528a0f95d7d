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
}
