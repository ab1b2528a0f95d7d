// Stand-in for the platform's management console (com.ralnoro.console.plugins.GenericCustomTableView):
// a node's table view, on Swing: one column a column model (its name, width, each row's display value),
// the rows given; updateModel sets new columns and rows.
package com.ralnoro.console.plugins;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class GenericCustomTableView extends AbstractCustomView {
    private final NodeInterface node;
    private final String preferenceKey;
    private CustomTableColumnInterface[] columns;
    private int rows;
    private final Model model = new Model();
    private final Table table = new Table();
    private final JScrollPane pane = new JScrollPane();

    private class Model extends AbstractTableModel {
        public int getRowCount() { return rows; }
        public int getColumnCount() { return columns.length; }
        public String getColumnName(int column) { return columns[column].getColumnName(); }
        public Object getValueAt(int row, int column) { return columns[column].getDisplayValue(row); }
    }

    private class Table extends JTable implements CustomTableInterface {
        Table() { super(model); }
    }

    public GenericCustomTableView(NodeInterface node, CustomTableColumnInterface[] columns, int rows, String preferenceKey) {
        this.node = node;
        this.preferenceKey = preferenceKey;
        pane.setViewportView(table);
        updateModel(columns, rows);
    }

    public void updateModel(CustomTableColumnInterface[] columns, int rows) {
        this.columns = columns;
        this.rows = rows;
        model.fireTableStructureChanged();
        for (int i = 0; i < columns.length; i++) {
            table.getColumnModel().getColumn(i).setPreferredWidth(columns[i].getDefaultWidth());
        }
    }

    public String getPreferenceKey() { return preferenceKey; }

    /** The table (a CustomTableInterface). */
    public Component getComponent() { return table; }

    public JScrollPane getScrollPane() { return pane; }

    public List getContextMenuActions() { return selectedActions(true); }

    public List getToolBarActions() { return selectedActions(false); }

    private List selectedActions(boolean contextMenu) {
        List actions = new ArrayList();
        int[] selected = table.getSelectedRows();
        for (CustomTableColumnInterface column : columns) {
            List more = contextMenu ? column.getContextMenuActions(selected) : column.getToolbarActions(selected);
            if (more != null) {
                actions.addAll(more);
            }
        }
        return actions;
    }

    public void pluginChange(PluginChangeEvent event) { model.fireTableDataChanged(); }

    public NodeInterface getNode() { return node; }
}
