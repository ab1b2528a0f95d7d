package com.ralnoro.analytics.mfg.warranty.app.table;

import java.util.List;

/**
 * An object that extends this interface is a class that provides information
 * about a set of columns available to a Control for viewing.  This follows
 * the IContentProvider contract used by JFACE.
 */
public interface ITableColumnProvider {

	/**
	 * Get the column id given the column index
	 * @param columnIndex column index
	 */
	public int getColumnId(int columnIndex);
	
	/**
	 * Takes as input an object, exracts and returns the value for the given column.
	 * 
	 * @param element The element to be mapped to attributes.
	 * @param colId The column - used to determine the name of the property to be used.
	 */
	public Object getColumnValue(Object element, int colId);

	/**
	 * The getColumnInfo method returns a ColumnInfo object 
	 * 
	 * @param id The id of the column.
	 * @return the ColumnInfo object.
	 */
	public ColumnInfo getColumnInfo(int id);

	/**
	 * Gets the all column info.
	 * 
	 * @return the all column info
	 */
	public List getAllColumnInfo();

	/**
	 * Gets the number of columns.
	 * 
	 * @return the number of columns
	 */
	public int getNumColumns();

	/**
	 * Sets the column visible.
	 * 
	 * @param colId the col id
	 * @param visible the visible
	 */
	public void setColumnVisible(int colId, boolean visible);
	
	/**
	 * Set the visible columns
	 * 
	 * @param ids the ids of the columns
	 */
	public void setVisibleColumns(int[] ids);

	/**
	 * The getDefaultColumns method returns an int[] which contains the int values
	 * of the id's for the default columns as determined by the ColumnProvider.
	 * 
	 * @return the default columns as an int array.
	 */
	public int[] getDefaultColumns();

	/**
	 * Adds a listener to be called when column set changes
	 * @param listener IColumnsChangedListener
	 */
	public void addColumnsChangedListener(IColumnsChangedListener listener);
	
	/**
	 * Removes listener from notification list
	 * @param listener IColumnsChangedListener
	 */
	public void removeColumnsChangedListener(IColumnsChangedListener listener);

}
