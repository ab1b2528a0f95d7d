/*
 * Sorts a model-comparison table by one column and writes the sorted real-model row indexes into
 * the inherited indexes array. The name column, whose index the constructor takes, sorts as text.
 * Every other column turns each cell's text into a Double where it parses.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.table.TableModel;

public class CompareModelsSortDecorator extends TableMergeSortDecorator {

	private static ResourceBundle rb = 
		ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");
	/**
	 * Index of the column kept as text. The 3 is always replaced by the constructor argument.
	 */
	private int NAME_COLUMN = 3;
	
	public CompareModelsSortDecorator (TableModel model,int strColnumber){
		super(model);
		NAME_COLUMN = strColnumber;
	}

    public void sort(int column, boolean isAscending) 
    {
        TableModel tableModel = getRealModel();
        Comparator comparator = (Comparator)new ColumnComparableComparator();
        List list = new ArrayList();
        Object columnVal;

        for (int i = 0; i < indexes.length; i++) {
        		columnVal = tableModel.getValueAt(i,column).toString();
        		if(column != NAME_COLUMN){
        			// Text that fails to parse stays a String, and the comparator ranks Strings
        			// after all Doubles. For example, 10, n/a and 1.5 sort ascending as 1.5, 10,
        			// n/a.
        			try {
        				columnVal = new Double(columnVal.toString());
        			}catch(NumberFormatException ex) {
        			}
        		}
            list.add(new ColumnHolder(columnVal, i));
        }
        
        Object[] array = list.toArray();
        Arrays.sort(array, comparator);
        
        for (int i = 0; i < indexes.length; i++) {
            if(isAscending) {
                indexes[i] = ((ColumnHolder)array[i]).index;
            }
            else {
                indexes[indexes.length-i-1] = ((ColumnHolder)array[i]).index;
            }
        }
    }
}
