package com.ralnoro.analytics.tminer.visuals;

/**
* Interface for table models that need to be sorted.
*/

public interface SortableTable {

	/** Neither ascending nor descending sort order is applied. */
	public static final int NONE = 0;	
	
	/** Ascending sort order is applied. */
	public static final int ASCENDING = 1;		
	
	/** Descending sort order is applied. */
	public static final int DESCENDING = -1;
	
	/** Sort table by column and order
	 * @param columnId column identifier
	 * @param isAscending <code>true</code> specifies ascending order.
	 * <code>false</code> specifies descending order.
	 * @throws Throwable if error occurs
	 */	
	public void sort(String columnId, boolean isAscending) throws Throwable;
	
	/** Return the name of the column currently sorted on */
	public String getSortedColumnId();
	
	/** Gets the sort order */
	public int getSortOrder();
}
