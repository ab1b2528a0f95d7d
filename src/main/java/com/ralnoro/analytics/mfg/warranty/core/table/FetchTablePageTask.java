package com.ralnoro.analytics.mfg.warranty.core.table;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.table.TableReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.ColumnSortOrder;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Page;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RowKey;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;

import java.sql.Connection;

/**
 * Fetches a page's worth of rows from a table/view associated with a TableMetadata descriptor.
 * The number of rows returned is effected by the TableFilter constraints.
 * The page size chunk depends on the Pagination results computed as part of the TableMetadata
 * instance that the task was constructed with.
 * Ordering of the rows is governed by the ColumnSortOrder passed in.
 */
public class FetchTablePageTask extends BaseSqlTask
{
	private TableMetadata _tableMeta;
	private TableFilter _tableFilter;
	private ColumnSortOrder _columnSortOrder;
	/**
	 * This holds an Integer page number or a RowKey, never null. doExecute dispatches on the type.
	 */
	private Object _pageFilter;

	public FetchTablePageTask(SessionInfo si, TableMetadata tableMeta, TableFilter tableFilter, ColumnSortOrder sortOrder, Integer pageToReturn, int serverType) 
	{
		super(si, serverType);
		if (tableMeta == null) throw new IllegalArgumentException("null table metadata");
		// Pages are 1-based and bounded by the pagination already on the metadata. With a page
		// count of 3, pages 1 to 3 pass and 0 or 4 throw. A page count of 0 rejects every page. A
		// null page number throws NullPointerException here.
		if (pageToReturn.intValue() < 1 || pageToReturn.intValue() > tableMeta.getPagination().getPageCount()) 
			throw new IndexOutOfBoundsException("Page number out of bounds: " + pageToReturn);
		_tableMeta = tableMeta;
		_tableFilter = tableFilter;
		_columnSortOrder = sortOrder;
		_pageFilter = pageToReturn;
	}
	
	/**
	 * Fetches the page containing the given row key.
	 */
	public FetchTablePageTask(SessionInfo si, TableMetadata tableMeta, TableFilter tableFilter, ColumnSortOrder sortOrder, RowKey rowKey, int serverType) 
	{
		super(si, serverType);
		if (tableMeta == null) throw new IllegalArgumentException("null table metadata");
		// No bounds check is possible here; the reader finds the page containing the key.
		if (rowKey == null) throw new IllegalArgumentException("null row key");
		_tableMeta = tableMeta;
		_tableFilter = tableFilter;
		_columnSortOrder = sortOrder;
		_pageFilter = rowKey;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask#requiresScrollableResultSet()
	 */
	public boolean requiresScrollableResultSet()
	{
		// This returns true whether the page was chosen by number or by row key.
		return true;
	}
	
	protected java.lang.Object doExecute(Connection dbx) throws WarrantyException 
	{
		TableReader reader = new TableReader(getSQLUtil(), dbx, _tableMeta, _tableFilter, _columnSortOrder);
		Page page;
		// An Integer means an explicit page; anything else was stored as a RowKey.
		if (_pageFilter instanceof Integer)
			page = reader.readPage((Integer)_pageFilter);
		else
			page = reader.readPage((RowKey)_pageFilter);
		return page;
	}
}
