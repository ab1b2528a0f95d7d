/*
 * Read-only table model over a list of UcmCycle entries, showing each cycle's period, damping and
 * variance next to their no-estimate flags. The list passed to the constructor is kept as the same
 * object, so rows added, replaced or removed through setValueAt, setCycleComponent and
 * removeCycleComponent change that list, and each change fires the matching table event.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.models;

import com.ralnoro.analytics.forecasting.client.api.model.support.UcmCycle;

import java.util.List;

import javax.swing.table.AbstractTableModel;

class CycleComponentsCardTableModel extends AbstractTableModel {
    private List cycleComponentList;
    private Object[] columnNames;

    public static final int CYCLE = 0;
    public static final int PERIOD = 1;
    public static final int PERIOD_NOEST = 2;
    public static final int DAMPING = 3;
    public static final int DAMPING_NOEST = 4;
    public static final int VARIANCE = 5;
    public static final int VARIANCE_NOEST = 6;

    public CycleComponentsCardTableModel(Object[]columns, List cycles){
    cycleComponentList = cycles;
        this.columnNames = columns;
    }

    public int getRowCount() {
        return cycleComponentList.size();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public String getColumnName(int columnIndex) {
        return (String) columnNames[columnIndex];
    }

    /**
     * Reports Boolean for the three no-estimate columns so JTable draws them as check boxes; other
     * columns use Object.
     */
    public Class getColumnClass(int col) {
        if ((col==PERIOD_NOEST) || (col==DAMPING_NOEST) || (col==VARIANCE_NOEST))
            return Boolean.class;
        else return Object.class;
    }

	/**
	 * No cell is edited in the table; content changes only through the setter methods below.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
	}

    public Object getValueAt(int rowIndex, int columnIndex) {
        Object result = null;
        // A null list entry makes the whole row read as null.
        Object element = cycleComponentList.get(rowIndex);

        if(element != null) {
            UcmCycle row = (UcmCycle) element;

            if (columnIndex == PERIOD) {
                // NaN stands for an unset value and shows as an empty cell; the same rule applies
                // to damping and variance.
                if (Double.isNaN(row.getPeriod()))
                    result="";
                else
                    result = new Double(row.getPeriod());
            }
            else if (columnIndex == PERIOD_NOEST) {
                result = new Boolean( row.getNoestPeriod());
            }
            else if (columnIndex == DAMPING) {
                if (Double.isNaN(row.getRho()))
                    result ="";
                else
                    result = new Double(row.getRho());
            }
            else if (columnIndex == DAMPING_NOEST) {
                result = new Boolean (row.getNoestRho());
            }
            else if (columnIndex == VARIANCE) {
                if (Double.isNaN(row.getVariance()))
                    result ="";
                else
                    result = new Double(row.getVariance());
            }
            else if (columnIndex == VARIANCE_NOEST) {
                result = new Boolean(row.getNoestVariance());
            }
            else if (columnIndex == CYCLE) {
                // The cycle column shows the zero-based row position, not a stored field: the
                // first row shows 0.
                result = new Integer(rowIndex);
            }

            return result;
        }

        return null;
    }

	/**
	 * columnIndex is ignored and only UcmCycle values are taken; a row index at or past the end
	 * appends, so with three rows, rowIndex 5 adds the value at index 3 and fires an insert for
	 * row 3.
	 */
	public void setValueAt( Object value, int rowIndex, int columnIndex ) {
        if(value instanceof UcmCycle) {
            if(rowIndex>=cycleComponentList.size()) {
                int newRow = cycleComponentList.size();
                cycleComponentList.add(value);
                fireTableRowsInserted(newRow,newRow);
            } else {
                cycleComponentList.set(rowIndex,value);
                fireTableRowsUpdated(rowIndex,rowIndex);
            }
        }
    }

    public UcmCycle getCycleComponent(int row)  {
        UcmCycle cycle = null;
        // Indexes at or past the end return null instead of throwing.
        if(row<cycleComponentList.size()) {
            cycle = (UcmCycle) cycleComponentList.get(row);
        }
        return cycle;
    }

    /**
     * Unlike setValueAt, this replaces without a type check and needs an existing row.
     */
    public void setCycleComponent(int row,Object value)  {
        cycleComponentList.set(row,value);
        fireTableRowsUpdated(row,row);
    }

    public Object removeCycleComponent(int row) {
    Object obj = cycleComponentList.remove(row);
    fireTableRowsDeleted(row,row);
        return obj;
    }

    public int getSize(){
        return getRowCount();
    }
}
