/*
 * Presents the wrapped model's rows in sorted order through indexes, where view row i shows model
 * row indexes[i]. Sorting pairs each model row with its cell value, orders the pairs with
 * ColumnComparableComparator through Arrays.sort, which is stable for objects, and writes the
 * resulting model rows back. All reads and writes on a view row go through this mapping.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

public class TableMergeSortDecorator extends TableSortDecorator {

	protected int [] indexes;

	public TableMergeSortDecorator(TableModel realModel) {
		super(realModel);
		allocate();
	}

	public void tableChanged(TableModelEvent e) {
		// Rebuilds the identity mapping at the new row count, so any model change drops the
		// current sort.
		allocate();
	}

	public Class getColumnClass(int column) {
        return getRealModel().getColumnClass(column);
    }
	
	public Object getValueAt(int row, int column) {
        if (getColumnClass(column) == Double.class) {
			Double value= null;
			try {
				value= (Double) getRealModel().getValueAt(indexes[row], column);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
        	return value;
        } else {
        	return getRealModel().getValueAt(indexes[row], column);
        }
    }

    public void setValueAt(Object aValue, int row, int column) {
        getRealModel().setValueAt(aValue, indexes[row], column);
    }
    
	public int getRealModelIndex(int index) {
		return indexes[index];
	}

	@Override
	public void sort(int column) {
		sort(column, true);
	}

	public void sort(int column, boolean ascending) {
		TableModel data = getRealModel();
		Comparator comparator= new ColumnComparableComparator();
		
		List holders= new ArrayList();
        for (int i = 0; i < indexes.length; i++) {
        	holders.add(new ColumnHolder(data.getValueAt(i, column), i));
        }
		
		//now sort the holders
		Object [] sortedHolders = holders.toArray();
		Arrays.sort(sortedHolders, comparator);
		
		//now map the indexes
        for (int i = 0; i < indexes.length; i++) {
        	if (ascending) {
        		indexes[i] = ((ColumnHolder)sortedHolders[i]).index;
        	} else {
        		// Descending fills the array from the end. For example, an ascending order of
        		// model rows [2,0,1] gives indexes [1,0,2].
        		indexes[indexes.length - i - 1] = ((ColumnHolder)sortedHolders[i]).index;
        	}
        }
	}

	protected void allocate() {
		indexes = new int[getRowCount()];
        for (int i = 0; i < indexes.length; i++) {
        	indexes[i] = i;
        }
	}

}
