/*
 * Stand-in for the platform's com.ralnoro.console.plugins.GenericCustomTableView (outside code that cannot be had
 * here): a console node's view as a table whose columns are the given column models, placed by their index, each row
 * showing the columns' display values.
 */
package com.ralnoro.console.plugins;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class GenericCustomTableView implements CustomViewInterface
{
    private final NodeInterface node;
    private final String name;
    private CustomTableColumnInterface[] columns = new CustomTableColumnInterface[0];
    private int rowCount;

    private final AbstractTableModel model = new AbstractTableModel()
    {
        public int getRowCount() { return rowCount; }
        public int getColumnCount() { return columns.length; }
        public String getColumnName(int c) { return columns[c].getColumnName(); }
        public Object getValueAt(int r, int c) { return columns[c].getDisplayValue(r); }
    };

    private final Table table = new Table();

    /** The table component of the view. */
    private class Table extends JTable implements CustomTableInterface
    {
        Table() { super(model); }
    }

    public GenericCustomTableView(NodeInterface node, CustomTableColumnInterface[] columns, int rowCount, String name)
    {
        this.node = node;
        this.name = name;
        updateModel(columns, rowCount);
    }

    /** Shows these columns and this many rows from now on. */
    public void updateModel(CustomTableColumnInterface[] columns, int rowCount)
    {
        CustomTableColumnInterface[] sorted = columns.clone();
        java.util.Arrays.sort(sorted, (a, b) -> a.getIndex() - b.getIndex());
        this.columns = sorted;
        this.rowCount = rowCount;
        model.fireTableStructureChanged();
        for (int c = 0; c < sorted.length; c++)
        {
            table.getColumnModel().getColumn(c).setPreferredWidth(sorted[c].getDefaultWidth());
        }
    }

    public NodeInterface getNode() { return node; }

    public String getName() { return name; }

    public Component getComponent() { return table; }

    public List getContextMenuActions()
    {
        return actions(true);
    }

    public List getToolBarActions()
    {
        return actions(false);
    }

    /** The actions that the columns give for the selected rows. */
    private List actions(boolean contextMenu)
    {
        int[] rows = table.getSelectedRows();
        List all = new ArrayList();
        for (CustomTableColumnInterface c : columns)
        {
            List l = contextMenu ? c.getContextMenuActions(rows) : c.getToolbarActions(rows);
            if (l != null)
            {
                for (Object o : l)
                {
                    if (!all.contains(o)) all.add(o);
                }
            }
        }
        return all;
    }
}
