/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.data.JTableDataFilter (not available): a small working replacement on Swing,
 * with only the members that the data-mining client calls. */
package com.ralnoro.graphics.silk.data;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;
import java.util.Locale;

/** A data filter over a table: its columns are the variables, its rows the observations (through the
 * subset list where one is set); the table's row selection is the filter's selection. */
public class JTableDataFilter implements DataFilterReadInterface, ListSelectionListener, TableModelListener {
    protected Object source;
    protected Locale locale;
    protected int[] subsetList;
    private String whereClause = "";
    private ListSelectionModel selectionModel;

    public JTableDataFilter(Object table, Locale locale) {
        this.source = table;
        this.locale = locale;
        if (table instanceof JTable) setListSelectionModel(((JTable) table).getSelectionModel());
    }
    public Object getSource() { return source; }
    public void removeSource() { removeUsAsListener(source); setListSelectionModel(null); source = null; }
    /** The model of a table, or the model itself. */
    protected TableModel getTableModel(Object src) {
        if (src instanceof JTable) return ((JTable) src).getModel();
        return src instanceof TableModel ? (TableModel) src : null;
    }
    protected void addUsAsListener(Object src) {
        TableModel m = getTableModel(src);
        if (m != null) { m.removeTableModelListener(this); m.addTableModelListener(this); }
    }
    protected void removeUsAsListener(Object src) {
        TableModel m = getTableModel(src);
        if (m != null) m.removeTableModelListener(this);
    }
    public void tableChanged(TableModelEvent e) { subsetList = null; }
    public int getNumberVariables() { TableModel m = getTableModel(source); return m == null ? 0 : m.getColumnCount(); }
    public int getNumberObservations(Object var) {
        if (subsetList != null) return subsetList.length;
        TableModel m = getTableModel(source);
        return m == null ? 0 : m.getRowCount();
    }
    public Object getVariableId(int idx) { TableModel m = getTableModel(source); return m == null ? null : m.getColumnName(idx); }
    public Object getVariableDescription(int idx) { return getVariableId(idx); }
    public Object getVariableDescription(Object var) { int i = getVariableIndex(var); return i < 0 ? null : getVariableDescription(i); }
    public int getVariableIndex(Object var) {
        if (var instanceof Number) return ((Number) var).intValue();
        for (int i = 0; i < getNumberVariables(); i++) if (String.valueOf(getVariableId(i)).equalsIgnoreCase(String.valueOf(var))) return i;
        return -1;
    }
    public boolean verifyVariable(Object var) { return getVariableIndex(var) >= 0; }
    public boolean isNumericVariable(int idx) {
        TableModel m = getTableModel(source);
        return m != null && idx >= 0 && Number.class.isAssignableFrom(m.getColumnClass(idx));
    }
    public boolean isNumericVariable(Object var) { return isNumericVariable(getVariableIndex(var)); }
    public Object getValue(int idx, long obs) {
        TableModel m = getTableModel(source);
        if (m == null || idx < 0 || idx >= m.getColumnCount() || obs < 0 || obs >= getNumberObservations(null)) return null;
        int row = subsetList != null ? subsetList[(int) obs] : (int) obs;
        return m.getValueAt(row, idx);
    }
    public Object getValue(int idx, int obs) { return getValue(idx, (long) obs); }
    public Object getValue(Object var, long obs) { return getValue(getVariableIndex(var), obs); }
    public double getNumericValue(Object var, long obs) {
        Object v = getValue(var, obs);
        if (v instanceof Number) return ((Number) v).doubleValue();
        try { return v == null ? Double.NaN : Double.parseDouble(v.toString().trim()); } catch (NumberFormatException e) { return Double.NaN; }
    }
    public Object getSubsetList() { return subsetList; }
    public boolean setSubsetList(Object list) { subsetList = (int[]) list; return true; }
    /** Keeps the clause (the rows are not filtered here: no where-clause engine). */
    public boolean applyWhereClause(String where, boolean clearPrevious) { whereClause = where == null ? "" : where; return true; }
    public String getWhereClause() { return whereClause; }
    public ListSelectionModel getListSelectionModel() { return selectionModel; }
    public void setListSelectionModel(ListSelectionModel model) {
        if (selectionModel != null) selectionModel.removeListSelectionListener(this);
        selectionModel = model;
        if (model != null) model.addListSelectionListener(this);
    }
    public void valueChanged(ListSelectionEvent e) { }
    public boolean isSelected(int obs) { return selectionModel != null && selectionModel.isSelectedIndex(obs); }
    public void setSelected(Object obs, boolean selected) {
        if (selectionModel == null || !(obs instanceof Number)) return;
        int i = ((Number) obs).intValue();
        if (selected) selectionModel.addSelectionInterval(i, i); else selectionModel.removeSelectionInterval(i, i);
    }
    public void unselectAll() { if (selectionModel != null) selectionModel.clearSelection(); }
}
