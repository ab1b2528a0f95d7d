// Stand-in for the platform's first remote file selector (com.ralnoro.swing.visuals.remotefileselector):
// the table of the files of a remote folder, one column a file attribute (each read through its
// transform and shown by its renderer). The model reaches no file service here: the table is empty.
package com.ralnoro.swing.visuals.remotefileselector;

import com.ralnoro.swing.visuals.tableview.TableView;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

public class RemoteFileTableComponent extends JPanel implements RemoteFileComponentInterface {
    private static final long serialVersionUID = 1L;

    private final JTable table;
    private final TableView tableView = new TableView();

    public RemoteFileTableComponent(String[] names, Object[] renderers) {
        super(new BorderLayout());
        table = new JTable(new DefaultTableModel(names, 0));
        for (int i = 0; renderers != null && i < renderers.length && i < names.length; i++) {
            if (renderers[i] instanceof TableCellRenderer) {
                table.getColumnModel().getColumn(i).setCellRenderer((TableCellRenderer) renderers[i]);
            }
        }
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    public JTable getTable() { return table; }

    public Object getViewComponent() { return tableView; }
}
