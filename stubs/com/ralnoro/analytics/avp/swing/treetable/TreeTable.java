/*
 * Stand-in for the platform desktop-application framework's tree table (com.ralnoro.analytics.avp.swing.treetable.TreeTable):
 * a table over a TreeTableModel whose first column shows each node indented under its parent; a double click expands
 * or collapses a node. Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.treetable;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.model.RowMetaInterface;

public class TreeTable extends AppTable
{
    public TreeTable(TreeTableModel model)
    {
        super(model);
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e)
            {
                int row = rowAtPoint(e.getPoint());
                if (e.getClickCount() == 2 && row >= 0) getTreeTableModel().toggleExpanded(convertRowIndexToModel(row));
            }
        });
        setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column)
            {
                JLabel l = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                l.setIcon(null);
                if (column == 0 && table.getModel() instanceof TreeTableModel)
                {
                    NodeInterface node = ((TreeTableModel) table.getModel()).getNode(table.convertRowIndexToModel(row));
                    l.setIcon(node.getIcon());
                    l.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 12 * (node.getLevel() - 1), 0, 0));
                }
                return l;
            }
        });
    }

    public TreeTableModel getTreeTableModel() { return (TreeTableModel) getModel(); }

    /** The state of the selected row, or null. */
    public RowMetaInterface getRowMetaForSelectedRow()
    {
        int row = getSelectedRow();
        return row < 0 ? null : getRow(row).getMeta();
    }

    /** The node of the selected row, or null. */
    public NodeInterface getSelectedNode()
    {
        int row = getSelectedRow();
        return row < 0 ? null : getTreeTableModel().getNode(convertRowIndexToModel(row));
    }
}
