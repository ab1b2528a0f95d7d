package com.ralnoro.analytics.forecasting.swing.fstudio.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * Shows the real model's rows through a permutation: indexes[viewRow] is the real row shown at
 * viewRow.
 */
public class TableMergeSortDecorator extends TableSortDecorator {
    
    protected int[] indexes;
    
    public TableMergeSortDecorator(TableModel model) {
        super(model);
        allocate();
    }
    
    public void tableChanged(TableModelEvent e) {
        // Any model change resets the row order to identity, which discards the current sort until
        // sort is called again.
        allocate();
        // XXX: this makes no sense for non-cell updates.
    }
    
    public Class getColumnClass(int columnIndex) {
        return getRealModel().getColumnClass(columnIndex);
    }
    
    public Object getValueAt(int row, int column) {
    	// In Double columns, a value that is not a Double prints a stack trace and is returned as
    	// null.
    	if (getColumnClass(column) == Double.class) {
			Double value = null;
			try {
				value = (Double)getRealModel().getValueAt(indexes[row], column);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return value;
    		
    	}
    	else {
			return getRealModel().getValueAt(indexes[row], column);
    	}
    }
    
    public void setValueAt(Object aValue, int row, int column){
        getRealModel().setValueAt(aValue, indexes[row], column);
    }
    
    public int getRealModelIndex(int sortIndex){
    	return indexes[sortIndex];
    }
    
    /**
     * Sort the model on the given column in ascending order.
     */
    public void sort(int sortColumn) {
        sort(sortColumn, true);
    }
    
    /**
     * Sort the model on the given column in either ascending or descending order.
     * 
     * @param sortColumn the column that the sort should be on
     * @param ascending <code>true</code> to sort in ascending order, 
     *    <code>false</code> for descending order.
     */
    public void sort(int sortColumn, boolean ascending){
        TableModel tm = getRealModel();
        Comparator comparator = new ColumnComparableComparator();
        List holders = new ArrayList();
        for(int i = 0; i < indexes.length; i++)
            holders.add(new ColumnHolder(tm.getValueAt(i,sortColumn), i));

        Object[] sorted = holders.toArray();
        // Arrays.sort on objects is a stable merge sort. Rows with equal keys keep their real-row
        // order when ascending and the reverse when descending.
        Arrays.sort(sorted, comparator);
        for(int i = 0; i < indexes.length; i++){
        	if (ascending)
        		indexes[i] = ((ColumnHolder)sorted[i]).index;
        	else
        		indexes[indexes.length - i - 1] = ((ColumnHolder)sorted[i]).index;
        }
    }
    
    protected void allocate(){
        // Identity permutation sized to the current row count: view row i shows real row i.
        indexes = new int[getRowCount()]; 
        for(int i = 0; i < indexes.length; i++)
            indexes[i] = i;
    }
}
