/*
 * Stand-in for the platform desktop-application framework's property sheet
 * (com.ralnoro.analytics.avp.swing.beans.PropertySheetImpl): a small working replacement on Swing, a property table of
 * categories in a scroll pane; a property is found by its id in any category. Only the members that the
 * model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.beans;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.node.PropertyNode;
import com.ralnoro.analytics.avp.swing.table.model.RowMetaInterface;
import com.ralnoro.analytics.avp.swing.treetable.PropertyTable;

public class PropertySheetImpl extends JPanel implements PropertySheet
{
    private final PropertyTable table = new PropertyTable();

    public PropertySheetImpl()
    {
        super(new BorderLayout());
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    private NodeInterface root() { return table.getTreeTableModel().getRoot(); }

    public void addCategory(NodeInterface category)
    {
        root().add(category);
        fireTableDataChanged();
    }

    public void removeAllCategories()
    {
        root().removeAllChildren();
        fireTableDataChanged();
    }

    public void fireTableDataChanged() { table.getTreeTableModel().updateData(); }

    public PropertyTable getTable() { return table; }

    public void stopAndSaveEdit() { table.stopAndSaveEdit(); }

    private List<PropertyNode> properties()
    {
        List<PropertyNode> list = new ArrayList<PropertyNode>();
        for (Enumeration e = ((javax.swing.tree.DefaultMutableTreeNode) root()).depthFirstEnumeration(); e.hasMoreElements();)
        {
            Object o = e.nextElement();
            if (o instanceof PropertyNode) list.add((PropertyNode) o);
        }
        return list;
    }

    public List<PropertyNode> getRequiredProperties(boolean emptyOnly)
    {
        List<PropertyNode> list = new ArrayList<PropertyNode>();
        for (PropertyNode p : properties())
        {
            Object v = p.getPropertyValue();
            if (p.isRequired() && (!emptyOnly || v == null || v.toString().trim().length() == 0)) list.add(p);
        }
        return list;
    }

    public void addCellEditorListener(CellEditorListener listener)
    {
        TableCellEditor editor = table.getDefaultEditor(Object.class);
        if (editor != null) editor.addCellEditorListener(listener);
    }

    public void setPreferredPropertyColumnSize(int width) { table.setPreferredColumnSize(0, width); }

    public PropertyNode getSelectedPropertyNode()
    {
        NodeInterface node = table.getSelectedNode();
        return node instanceof PropertyNode ? (PropertyNode) node : null;
    }

    public Object getPropertyValue(String id)
    {
        for (PropertyNode p : properties()) if (p.getId().equals(id)) return p.getPropertyValue();
        return null;
    }

    public void setPropertyValue(String id, Object value)
    {
        for (PropertyNode p : properties()) if (p.getId().equals(id)) p.setPropertyValue(value);
        fireTableDataChanged();
    }

    public void setPopupMenu(JPopupMenu menu) { table.setTablePopupMenu(menu); }

    public void setPopupMenu(JMenu menu) { table.setTablePopupMenu(menu); }

    public RowMetaInterface getRowMetaForSelectedRow() { return table.getRowMetaForSelectedRow(); }

    public void clearAllValues()
    {
        for (PropertyNode p : properties()) p.setPropertyValue("");
        fireTableDataChanged();
    }

    // ---- members used by the model-management client's ad hoc report dialog
    public PropertyNode getPropertyNode(String id)
    {
        for (PropertyNode p : properties()) if (p.getId().equals(id)) return p;
        return null;
    }
}
