package com.ralnoro.analytics.forecasting.swing.fstudio.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.table.TableModel;

/**
 * Sorts the same way as the parent, except that the fit column is compared as numbers wherever its
 * text parses as a number.
 */
public class ScenarioAnalyzerTableSortDecorator extends TableMergeSortDecorator {
	
	private static java.util.ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");
	
	// the location of the "fit" column
	private static final int FIT_COLUMN = 3;

	public ScenarioAnalyzerTableSortDecorator (TableModel model){
		super(model);
	}
	
	 /**
     * Sort the model on the given column in either ascending or descending order.
     * This sort method is overridden here to allow sort of numeric values when 
     * the model column contains strings. (e.g. the FIT colummn in scenario
     * analyzer contains a mix of string ("NotFitted") and numeric values.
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
        {
        	// Every value is first turned into its string form. Text compares character by
        	// character, so "10" sorts before "9" unless the value is converted below.
        	Object columnVal = tm.getValueAt(i,sortColumn).toString();        	        	     
        	     
        	// if sorting on the FIT column, attempt to convert sortColValue
        	// to Double if column value is not "NotFitted".  In all other cases
        	// sort on String values.
        	if (sortColumn == FIT_COLUMN && !columnVal.toString().equalsIgnoreCase(rb.getString("ModelSelectionListViewTableModel.NotFitted.value.txt"))) {
	   			try {
					// Text that fails to parse stays a String. The fit column can therefore hold
					// both Doubles and Strings within one sort.
					columnVal = new Double(columnVal.toString());
				} catch (java.lang.NumberFormatException ex) {
					// convert failed, retain sortColVal as java.lang.String
				}
        	}

            holders.add(new ColumnHolder(columnVal, i));
        }

        Object[] sorted = holders.toArray();
        Arrays.sort(sorted, comparator);
        // Descending order fills indexes from the end, so it is the exact reverse of the ascending
        // result.
        for(int i = 0; i < indexes.length; i++){
        	if (ascending)
        		indexes[i] = ((ColumnHolder)sorted[i]).index;
        	else
        		indexes[indexes.length - i - 1] = ((ColumnHolder)sorted[i]).index;
        }
    }
}
