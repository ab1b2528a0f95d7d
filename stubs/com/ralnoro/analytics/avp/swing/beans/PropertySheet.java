/*
 * Stand-in for the platform desktop-application framework's property sheet type
 * (com.ralnoro.analytics.avp.swing.beans.PropertySheet). Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.beans;

import java.util.List;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.event.CellEditorListener;

import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.node.PropertyNode;
import com.ralnoro.analytics.avp.swing.table.model.RowMetaInterface;
import com.ralnoro.analytics.avp.swing.treetable.PropertyTable;

public interface PropertySheet
{
    void addCategory(NodeInterface category);

    void removeAllCategories();

    void fireTableDataChanged();

    PropertyTable getTable();

    void stopAndSaveEdit();

    /** The required properties; with true, only those without a value. */
    List<PropertyNode> getRequiredProperties(boolean emptyOnly);

    void addCellEditorListener(CellEditorListener listener);

    void setPreferredPropertyColumnSize(int width);

    PropertyNode getSelectedPropertyNode();

    Object getPropertyValue(String id);

    void setPropertyValue(String id, Object value);

    void setPopupMenu(JPopupMenu menu);

    void setPopupMenu(JMenu menu);

    RowMetaInterface getRowMetaForSelectedRow();

    void clearAllValues();

    // ---- members used by the model-management client's start
    /** The editor of the cell being edited, else the table's editor of values. */
    default javax.swing.table.TableCellEditor getTableEditor()
    {
        return getTable().getCellEditor() != null ? getTable().getCellEditor() : getTable().getDefaultEditor(Object.class);
    }

    /** The node shown in the row. */
    default NodeInterface getNode(int row) { return getTable().getTreeTableModel().getNode(row); }

    /** Starts editing the value of the first property. */
    default void startEditing() { if (getTable().getRowCount() > 0) getTable().editCellAt(0, 1); }

    // ---- members used by the model-management client's ad hoc report dialog
    /** The property of the id, or null. */
    PropertyNode getPropertyNode(String id);
}
