/*
 * Lets the user pick one table from a set of tables by first choosing a library in a combo box and
 * then a row listing that library's members. The constructor groups the tables into one list per
 * library. The combo's item listener points the shared _currentTableList at the chosen library's
 * list and refreshes the model, which reads every row from that field. getSelectedTable maps the
 * selected row back into the same list, so it always matches the library on screen.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.Table;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

public class OMSTableSelector extends JPanel {
    /**
     * Tables of the library currently shown; it starts empty, so the model reports zero rows when
     * no tables were given.
     */
    ArrayList _currentTableList = new ArrayList();
    /**
     * Library name mapped to its tables, kept in the order they appear in the input array.
     */
    private Map _libraries = new HashMap();
    private JTable m_jtable;
    Table[] m_tables;

    public OMSTableSelector(Table[] itables) {
        try {
            JPanel north = new JPanel();
            setLayout(new BorderLayout());
            north.setLayout(new FlowLayout());
            JLabel label = VisualUtilities.makeLabel(RB.getString("labels.library.txt"));
            north.add(label);
            m_tables = itables;
            // group the given tables by library
            for (int i = 0; i < m_tables.length; i++) {
                String libref = m_tables[i].getLibrary();
                ArrayList tables = null;
                if (_libraries.containsKey(libref)) {
                    tables = (ArrayList) _libraries.get(libref);
                } else {
                    tables = new ArrayList();
                    _libraries.put(libref, tables);
                }
                tables.add(m_tables[i]);
            }

            // Names come from a HashMap key set, so combo order is not tied to input order, and
            // the first library shown is whichever key comes first.
            JComboBox combo = new JComboBox(_libraries.keySet().toArray());
            label.setLabelFor(combo);
            north.add(combo);
            add(north, BorderLayout.NORTH);

            if (combo.getItemCount() > 0) {
                _currentTableList = (ArrayList) _libraries.get(combo.getItemAt(0));
            }

            final AbstractTableModel tm = new AbstractTableModel() {
                public int getColumnCount() {
                    return 3;
                }
                public String getColumnName(int col) {
                    switch (col) {
                        case 0:
                            return RB.getString("names.common.name.txt");
                        case 1:
                            return RB.getString("names.common.type.txt");
                        case 2:
                            return RB.getString("names.common.description.txt");
                        default:
                            return null;
                    }
                }
                public int getRowCount() {
                    return _currentTableList.size();
                }
                public Object getValueAt(int row, int col) {
                    Table t = (Table) _currentTableList.get(row);
                    switch (col) {
                        case 0:
                            // The Table object itself fills the name column, so the cell shows its
                            // toString text.
                            return t;
                        case 1:
                            return t.getMemberType();
                        case 2:
                            return t.getDescription();
                        default:
                            return null;
                    }
                }
            };
            combo.addItemListener(new ItemListener() {
                // A library change fires a deselect for the old item and then a select for the new
                // one; both switch the list, and the later select leaves the new library in place.
                public void itemStateChanged(ItemEvent ie) {
                    String libref = (String) ie.getItem();
                    _currentTableList = (ArrayList) _libraries.get(libref);
                    tm.fireTableDataChanged();
                }
            });

            m_jtable = new JTable(tm);
            m_jtable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            JScrollPane jsp = new JScrollPane(m_jtable);
            add(jsp, BorderLayout.CENTER);
        }
        catch (Throwable e) {
            ExceptionHandler.handle(e);
        }
    }

    public Table getSelectedTable() {
        ListSelectionModel m = m_jtable.getSelectionModel();
        // Under single selection the max index is the one selected row, and -1 means none.
        int rowIndex = m.getMaxSelectionIndex();
        if (rowIndex == -1)
            return null;
        return (Table) _currentTableList.get(rowIndex);
    }

    /**
     * Counts every table passed in, across all libraries, not only the ones shown.
     */
    public int tableCount() {
        return m_tables.length;
    }

}
