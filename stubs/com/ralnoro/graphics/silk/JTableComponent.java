/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.JTableComponent (not available): a small working replacement on Swing,
 * with only the members that the suite's callers use. */
package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;
import java.awt.BorderLayout;
import java.util.Locale;

/** A table view of a data source: a table model itself, a data model, or a data filter (variables as
 * columns, observations as rows). */
public class JTableComponent extends JComponent implements com.ralnoro.graphics.silk.interfaces.ComponentInterface {
    private final JPopupMenu popupMenu = new JPopupMenu();
    private final JTable table = new JTable();
    private Object dataSource;
    private boolean editable = true, obsNumberColumnVisible, useVariableDescription, headerWrap, sortingEnabled = true;
    private String whereClause;

    public JTableComponent() {
        setLayout(new BorderLayout());
        add(new JScrollPane(table), BorderLayout.CENTER);
    }
    public JTableComponent(Object dataSource) { this(); setDataSource(dataSource); }

    public JPopupMenu getPopupMenu() { return popupMenu; }
    public JTable getTable() { return table; }
    public Object getDataSource() { return dataSource; }
    public boolean setDataSource(Object dataSource) {
        this.dataSource = dataSource;
        table.setModel(dataSource == null ? new javax.swing.table.DefaultTableModel() : modelOf(dataSource));
        return true;
    }
    public DataFilterReadInterface getFilter() { return new com.ralnoro.graphics.silk.data.JTableDataFilter(table, Locale.getDefault()); }
    public void dispose() { dataSource = null; table.setModel(new javax.swing.table.DefaultTableModel()); }
    public void setEditable(boolean e) { editable = e; }
    public boolean isEditable() { return editable; }
    public void setSortingEnabled(boolean s) { sortingEnabled = s; }
    public void setObsNumberColumnVisible(boolean v) { obsNumberColumnVisible = v; if (dataSource != null) setDataSource(dataSource); }
    public boolean isObsNumberColumnVisible() { return obsNumberColumnVisible; }
    public void setHeaderWrap(boolean w) { headerWrap = w; }
    public void setUseVariableDescription(boolean u) { useVariableDescription = u; }
    public void initColumnFormats() { }
    public boolean applyWhereClause(String where, boolean clearPrevious) { whereClause = where; return true; }
    public String getWhereClause() { return whereClause; }

    private TableModel modelOf(final Object src) {
        if (src instanceof TableModel) return (TableModel) src;
        final int extra = obsNumberColumnVisible ? 1 : 0;
        if (src instanceof com.ralnoro.sg.datamodel.DataModel) {
            final com.ralnoro.sg.datamodel.DataModel m = (com.ralnoro.sg.datamodel.DataModel) src;
            return new AbstractTableModel() {
                public int getRowCount() { return m.getNumObs(); }
                public int getColumnCount() { return m.getNumVars() + extra; }
                public String getColumnName(int c) {
                    if (c < extra) return "Obs";
                    String label = useVariableDescription ? m.getVarLabel(c - extra) : null;
                    return label != null && label.length() > 0 ? label : m.getVarName(c - extra);
                }
                public Object getValueAt(int r, int c) { return c < extra ? Integer.valueOf(r + 1) : m.getValue(c - extra, r); }
                public boolean isCellEditable(int r, int c) { return false; }
            };
        }
        if (src instanceof DataFilterReadInterface) {
            final DataFilterReadInterface f = (DataFilterReadInterface) src;
            return new AbstractTableModel() {
                public int getRowCount() { return f.getNumberObservations(null); }
                public int getColumnCount() { return f.getNumberVariables() + extra; }
                public String getColumnName(int c) { return c < extra ? "Obs" : String.valueOf(f.getVariableId(c - extra)); }
                public Object getValueAt(int r, int c) { return c < extra ? Integer.valueOf(r + 1) : f.getValue(f.getVariableId(c - extra), (long) r); }
                public boolean isCellEditable(int r, int c) { return false; }
            };
        }
        return new javax.swing.table.DefaultTableModel();
    }
    // ---- members used by the results package viewer
    private boolean popupEnabled = true;
    public void enablePopup(boolean enabled) { popupEnabled = enabled; }
}
