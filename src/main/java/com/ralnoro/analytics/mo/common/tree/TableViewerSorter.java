package com.ralnoro.analytics.mo.common.tree;

import java.util.Comparator;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 *
 * Class used to sort the rows in a table viewer by a column, in either direction.
 *
 */
public class TableViewerSorter extends ViewerSorter {
	private int column = -1;						// the column to sort on; -1 means no sorting
	private boolean ascending = true;				// sort direction
	private Table table;							// The table we are sorting on
	private Comparator[] comparators;				// The column value sorting objects
	  
	/**
	*
	* TableViewerSorter Constructor
	* 
	*/
    public TableViewerSorter(Table table, Comparator[] comparators){
    	this.table = table;
    	this.comparators = comparators;
    }
    
    /**
     * Method used to get the current sorting column index
     * @return the sorting column index, or -1 if no column is sorted
     */
    public int getSortingColumnIndex(){
    	return this.column;
    }
    
    /**
     * Method used to get the current sorting direction
     * @return true if the sort is ascending
     */
    public boolean isAscendingSort(){
    	return this.ascending;
    }
    
    // sort the table with the selected column
    public void doSort(int column, TableColumn tableColumn) {
      // Choosing the same column again flips the direction. A different column always starts
      // ascending.
      if (column == this.column) {
        ascending = !ascending;
      } else {
        this.column = column;
        ascending = true;
      }
      this.table.setSortColumn(tableColumn);
      if (ascending) {
    	  table.setSortDirection(SWT.UP);
      } else {
    	  table.setSortDirection(SWT.DOWN);
      }
    }

    // compare two cells
    public int compare(Viewer viewer, Object o1, Object o2) {
      int returnCode = 0;
      // With no sort column, every pair compares as equal.
      if (this.column != -1) {
        // Indexed by column, so comparators needs an entry for every column index passed to
        // doSort.
        Comparator comparator = comparators[column];
        returnCode = comparator.compare(o1, o2);
        if (!ascending) {
          // Negation reverses the order; for example, 3 becomes -3.
          returnCode = -returnCode;
        }
      }
      return returnCode;
    }
}
