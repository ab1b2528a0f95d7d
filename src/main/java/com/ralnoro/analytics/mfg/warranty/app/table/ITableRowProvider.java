package com.ralnoro.analytics.mfg.warranty.app.table;

/**
 * An object that extends this interface is a class that provides information
 * about table rows in a Control for viewing by a non-interactive
 * TableViewer.  
 */
public interface ITableRowProvider {

	/**
	 * Returns true if this row is a header row.
	 * <p>
	 * A header row spans multiple columns of
	 * a table, and for any given input object, is only displayed once.
	 * <p>
	 * This method should correspond with the number of columns found in
	 * the corresponding {@link ITableColumnProvider}.  For example, for
	 * a three column table, this method should be called three times with
	 * increasing values as the colIdx argument.  The element argument
	 * should be the same in all three cases.  If one of these corresponding
	 * calls returns true, all of the other corresponding calls should return
	 * true.
	 * 
	 * @param element The element to be mapped to attributes.
	 * @param colIdx column index
	 * @return true if this a header row
	 */
	public boolean isHeaderRow(Object element, int colIdx);

}
