/*
 * Table-model decorator that sorts rows by one column and serves cell values through the inherited
 * indexes array, where view row r maps to model row indexes[r]. In the fit column, values that
 * parse as numbers are turned into Doubles before comparing, while the localized not-fitted text
 * and unparsable values stay strings. Other columns are compared by their string form.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.table.TableModel;

public class ModelSelectionListSortDecorator extends TableMergeSortDecorator{

	/** Local reference to resource bundle 	 */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");
    private static final int FIT_COLUMN = 3;
	
	public ModelSelectionListSortDecorator(TableModel model) {
		super(model);
	}
    
	/**
	 * One holder is built per model row, in model order, so each sort starts fresh. Example:
	 * values 5, 2, 9 sort ascending to indexes [1, 0, 2]; descending fills the array from the end,
	 * giving [2, 0, 1].
	 */
	public void sort(int column, boolean isAscending){
	    TableModel tm = getRealModel();
	    Comparator comparator = new ColumnComparableComparator();
        List columnHolders = new ArrayList();
        for (int i = 0; i < indexes.length; i++)
        {
        	// Cells are first turned into strings; only the fit column gets the numeric conversion
        	// below.
        	Object columnVal = tm.getValueAt(i, column).toString();  
        	//Skip the localized Not Fitted value
        	if((column == FIT_COLUMN) && !columnVal.toString().equalsIgnoreCase(rb.getString("ModelSelectionListViewTableModel.NotFitted.value.txt"))) {
        		//Convert value to double value for correct sorting of numbers
        		try {
        			columnVal = new Double(columnVal.toString());
        		} catch (NumberFormatException nfe) {
        			//Non-numeric values are sorted as strings
        		}
        	}
            columnHolders.add(new ColumnHolder(columnVal, i));
        }

        Object[] sortedHolders = columnHolders.toArray();
        Arrays.sort(sortedHolders, comparator);
        for (int i = 0; i < indexes.length; i++)
        {
            if (isAscending)
            {
                indexes[i] = ((ColumnHolder) sortedHolders[i]).index;
            }
            else
            {
                // Descending order mirrors the ascending result by writing from the last slot
                // backwards.
                indexes[indexes.length - i - 1] = ((ColumnHolder) sortedHolders[i]).index;
            }
        }
		
	}
	
	public Object getValueAt(int row, int column){
		// Rows beyond the index array get a placeholder: Integer 0 in the fit column and an empty
		// string in every other column.
		if (row >= indexes.length) {
            return column == FIT_COLUMN? new Integer(0) : "";
        }else{
		
		    // For Double columns, a failed cast prints a stack trace and returns null.
		    if (getColumnClass(column) == Double.class)
            {
        	    Double value = null;
        	    try {
        		    value = (Double) getRealModel().getValueAt(indexes[row], column);
        	    } catch (Exception e) {
        		    e.printStackTrace();
        	    } 
                return value;
            }
		
		    return getRealModel().getValueAt(indexes[row], column);
		}
	}	
}
