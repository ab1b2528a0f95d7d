/*
 * Table model over a caller-supplied list of UcmCycle objects; the list is held by reference and
 * changed in place. Its seven columns are a cycle column with no value, then period, damping and
 * variance, each followed by a Boolean noest flag. Reads box each cycle's fields as Double or
 * Boolean. No cell is edited in the table itself; whole cycles are written with setValueAt, which
 * appends past the end, and with the set and remove helpers, each firing table events.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm;

import com.ralnoro.analytics.forecasting.client.api.model.support.UcmCycle;

import java.util.List;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

 class CycleComponentsTableModel extends AbstractTableModel {
    private List cycleComponentList;
    private String[] columnNames;
    /**
     * These constants are both the model column indexes and the positions in columnNames.
     */
    public static final int CYCLE		= 0;
    public static final int PERIOD 		= 1;
    public static final int PERIOD_NOEST = 2;
    public static final int DAMPING 	= 3;
    public static final int DAMPING_NOEST = 4;
    public static final int VARIANCE 	= 5;
    public static final int VARIANCE_NOEST = 6;
    

	private static ResourceBundle rb	= ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.resources");    

	public CycleComponentsTableModel(List cycleComponentList){
		columnNames = new String[7];
		this.cycleComponentList = cycleComponentList;

		columnNames[CYCLE] = rb.getString("CycleComponentsTableModel.columnName.cycle.title.txt");
		columnNames[PERIOD] = rb.getString("CycleComponentsTableModel.columnName.period.title.txt");
		// All three noest columns use the same header text.
		columnNames[PERIOD_NOEST] = rb.getString("CycleComponentsTableModel.columnName.noest.title.txt");
		columnNames[DAMPING] = rb.getString("CycleComponentsTableModel.columnName.damping.title.txt");
		columnNames[DAMPING_NOEST] = rb.getString("CycleComponentsTableModel.columnName.noest.title.txt");
		columnNames[VARIANCE] = rb.getString("CycleComponentsTableModel.columnName.variance.title.txt");
		columnNames[VARIANCE_NOEST] = rb.getString("CycleComponentsTableModel.columnName.noest.title.txt");
		
	}
    public int getRowCount() {
      return cycleComponentList.size();
    }
    
    public int getColumnCount() {
		return columnNames.length;
    }

    public String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
    }

    /**
     * Reporting Boolean for the three flag columns lets JTable choose a checkbox renderer by
     * default; every other column reports Object.
     */
    public Class getColumnClass(int col) {
        if((col == PERIOD_NOEST) || (col == DAMPING_NOEST) || (col == VARIANCE_NOEST))
            return Boolean.class;
        else
            return Object.class;
    }

    /**
     * No cell can be edited in place; rows change only through setValueAt and the helper methods.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
    	return false;
    }
	/**
	 * returns object at cycle row and requested column of the row.
	 * 
	 * @param rowIndex int
     * @param columnIndex int
	 * @return Object
	 */
    public Object getValueAt(int rowIndex, int columnIndex) {
		// A null list entry yields null in every column, and the CYCLE column is always null.
		Object item = cycleComponentList.get(rowIndex);
        if (item != null) {
			UcmCycle row = (UcmCycle) item;
			if (columnIndex == PERIOD) {
				return new Double(row.getPeriod());
			} else if (columnIndex == PERIOD_NOEST) {
				return new Boolean(row.getNoestPeriod());				
			} else if (columnIndex == DAMPING) {
				return new Double(row.getRho());
			} else if (columnIndex == DAMPING_NOEST) {
				return new Boolean(row.getNoestRho());				
			} else if (columnIndex == VARIANCE) {
				return new Double(row.getVariance());
			} else if (columnIndex == VARIANCE_NOEST) {
				return new Boolean(row.getNoestVariance());				
			} else if (columnIndex == CYCLE) {
				return null;
			}
        }
        return null;
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex) {

        // A value that is not a UcmCycle leaves the list unchanged but still fires the update
        // event.
        if ( value  instanceof UcmCycle) {
			// Following the List.add contract, this works only when the index equals the size.
			// With 3 items, index 3 appends; index 5 throws IndexOutOfBoundsException.
			if (rowIndex >= cycleComponentList.size()) {
				cycleComponentList.add(rowIndex, value);
			} else {
				cycleComponentList.set(rowIndex, value);
			}
        }
        fireTableRowsUpdated(rowIndex, rowIndex);
    }

	/* Helper methods. Methods for manipulating the underlying data directly. */
	/**
	 * returns the Cycle component at the specified row
	 * 
	 * @param row int
	 * @return UcmCycle
	 */
    public UcmCycle getCycleComponent(int row) {
        // Throws ClassCastException if the entry is not a UcmCycle.
        return (UcmCycle) cycleComponentList.get(row);
    }

	/**
	 * replaces the Cycle component at the specified row
	 * 
	 * @param row int
     * @param value Object
	 */
    public void setCycleComponent(int row, Object value) {
    	cycleComponentList.set(row, value);
        fireTableRowsUpdated(row, row);
    }

	/**
	 * removes the Cycle component at the specified row
	 * 
	 * @param row int
	 * @return the removed Cycle component
	 */
 	public Object removeCycleComponent(int row) {
 		Object removed = cycleComponentList.remove(row);
		// The event fires after removal, so listeners see the reduced row count.
		fireTableRowsDeleted(row, row);

		return removed;
    }

  	/**
  	 * Same value as getRowCount.
  	 */
  	public int getSize(){
  		return getRowCount();
  	}

}
