package com.ralnoro.analytics.mfg.warranty.coreapi.table.client;

import java.util.List;

/**
 * TableMetadata is an object that contains
 * all information needed to describe a table.
 */

public interface TableMetadata {
	
	/**
	 * Get an object that describes a table (e.g. name, label, etc.).
	 * @return TableDescriptor
	 * @see com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableDescriptor
	 */
	public TableDescriptor getTableDescriptor();
	
	/**
	 * Returns number columns returned from query into table.
	 * @return int
	 */
	public int getColumnCount();

	/**
	 * Get a columns metadata information.
	 * @param index  column's position in resultset
	 * @return TableColumnMetadata
	 */
	public TableColumnMetadata getColumnMetadata(int index);

	/**
	 * Get a columns metadata information.
	 * @param name  column name string
	 * @return TableColumnMetadata
	 */
	public TableColumnMetadata getColumnMetadata(String name);

	/**
	 * Get the <em>full</em> list of columns, as objects 
	 * of type TableColumnMetadata.
	 * @return List
	 */
	public List getColumnMetadata();
	
	/**
	 * Get if a named column is a key column.
	 * @param name column name string
	 * @return flag  true if is key column
	 */
	public boolean isKeyColumn(String name);

	/**
	 * Get if a column at an index is a key column.
	 * @param index  column's position in resultset
	 * @return flag  true if is key column
	 */
	public boolean isKeyColumn(int index);

	/**
	 * Get pagination information.
	 * @return Pagination
	 */
	public Pagination getPagination();

	/**
	 * Get the <em>SQL</em> where clause that table instance is currently based upon.
	 * @return String
	 */
	public String getWhereClause();
	
	/**
	 * Get the table's actions, if any.
	 * @return List
	 */
	public List getTableActions();
	
	/**
	 * Get the order of columns. Also, if a column is visible,
	 * then the index is positive. If the column is not visible
	 * then the index is negative.
	 * 
	 * @return array of indices.
	 */
	public int[] getColumnOrderAndVisibility();
	
	/**
	 * Sets the order of all columns. If a column is visible,
	 * then the index is positive. If the column is not visible
	 * then the index is negative.
	 * 
	 * @param indices
	 */
	public void setColumnOrderAndVisibility(int[] indices);

	/**
	 * Get the column metadata according to column order and visibility.
	 * 
	 * @return list of column metadata.
	 */
	public List<TableColumnMetadata> getColumnMetadataOrderAndVisibility();

}
