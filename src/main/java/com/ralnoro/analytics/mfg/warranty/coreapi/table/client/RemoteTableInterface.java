/*
 * Declares remote operations on table data: fetching a page by page number or from a starting row
 * key, fetching up to a maximum number of rows, applying or clearing a filter, applying a table
 * action, counting rows and closing. Each data call takes the session and the table's metadata,
 * and the filter operations return a TableMetadata.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.table.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.util.List;

public interface RemoteTableInterface {
	/**
	 * Here the page number comes before rows per page, while the row-key overload below takes rows
	 * per page first.
	 */
	public Page getPage(SessionInfo info, TableMetadata tableMeta, TableFilter filter, ColumnSortOrder sortOrder, int pageNum, int rowsPerPage) 
        throws WarrantyException;
    
	public Page getPage(SessionInfo info, TableMetadata tableMeta, TableFilter filter, ColumnSortOrder sortOrder, int rowsPerPage, RowKey startKey)
        throws WarrantyException;
    
	public List getRows(SessionInfo info, TableMetadata tableMeta, TableFilter filter, ColumnSortOrder sortOrder, int maxRows)
        throws WarrantyException;
    
	public TableMetadata applyFilter(SessionInfo info, TableMetadata tableMeta, TableFilter filter, int serverType)
        throws WarrantyException;
    
	public void applyTableAction(SessionInfo inf, TableAction tableAction, TableMetadata currentTable)
        throws WarrantyException;
    
	public TableMetadata clearFilter(SessionInfo info, TableMetadata tableMeta, int serverType)
        throws WarrantyException;
    
	public int getRowCount(SessionInfo info, TableMetadata tableMeta, TableFilter filter, int serverType)
        throws WarrantyException;
    
	public void close()
        throws WarrantyException;
}
