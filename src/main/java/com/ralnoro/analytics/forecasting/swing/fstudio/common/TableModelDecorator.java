package com.ralnoro.analytics.forecasting.swing.fstudio.common;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Base of the table model decorators: a table model that wraps another one
 * (the real model), hands every call on to it and hears its changes.
 * Subclasses change what they need, such as the order of the rows.
 */
public abstract class TableModelDecorator extends AbstractTableModel implements TableModelListener {

    private TableModel realModel;

    public TableModelDecorator(TableModel realModel) {
        if (realModel == null)
            throw new IllegalArgumentException("null models are not allowed");
        this.realModel = realModel;
        realModel.addTableModelListener(this);
    }

    /** The wrapped model. */
    public TableModel getRealModel() {
        return realModel;
    }

    public int getRowCount() {
        return realModel.getRowCount();
    }

    public int getColumnCount() {
        return realModel.getColumnCount();
    }

    public String getColumnName(int columnIndex) {
        return realModel.getColumnName(columnIndex);
    }

    public Class getColumnClass(int columnIndex) {
        return realModel.getColumnClass(columnIndex);
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return realModel.isCellEditable(rowIndex, columnIndex);
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return realModel.getValueAt(rowIndex, columnIndex);
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        realModel.setValueAt(aValue, rowIndex, columnIndex);
    }

    /** Passes the real model's changes on to this model's listeners. */
    public void tableChanged(TableModelEvent e) {
        fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
    }
}
