package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.table;

import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.LookupTableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.ColumnSortOrder;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultPage;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultRow;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultRowKey;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Page;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RowKey;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableColumnMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads rows of one table using SQL built from its metadata, filter and sort order. Pages are
 * located by page number or by a row key. Lookup tables that have a label table are read through
 * the label table's metadata.
 */
public class TableReader extends DomainObjectHandler
{
	//
	// Fields
	//
	
	private TableMetadata _tableMeta;
	private TableFilter _tableFilter;
	private ColumnSortOrder _columnSortOrder;	
	
	
	//
	// Constructors
	//
	
	/**
	 * Create a TableReader with a database connection and table constraints.
	 */
	public TableReader(SQLUtil sqlUtil, 
					   Connection dbx, 
				       TableMetadata tableMeta,
				       TableFilter tableFilter,
				       ColumnSortOrder sortOrder)
	{
		super(sqlUtil, dbx);
		
		if (tableMeta == null)
		{
			throw new IllegalArgumentException("null table metadata");
		}
		
		_tableMeta = tableMeta;
		_tableFilter = tableFilter;
		_columnSortOrder = sortOrder;
	}
	
	
	//
	// Methods
	//
	
	/**
	 * Read the table page with the specified page number.
	 */
	public Page readPage(Integer pageToReturn) throws WarrantyException
	{
		// Valid page numbers run from 1 to the page count. A null argument fails in intValue with
		// a NullPointerException.
		if (pageToReturn.intValue() < 1 || pageToReturn.intValue() > _tableMeta.getPagination().getPageCount())
		{
			throw new IndexOutOfBoundsException("Page number out of bounds: " + pageToReturn);
		}
		
		Page page = loadPage(pageToReturn);
		
		return page;
	}
	
	
	/**
	 * Read the table page that contains the specified RowKey.
	 */
	public Page readPage(RowKey rowKey) throws WarrantyException
	{		
		// There is no bounds check here. If the key is not found, the result is a null page rather
		// than an exception.
		Page page = loadPage(rowKey);
		
		return page;
	}
	
	
	/**
	 * The number of rows of the table that the filter selects.
	 */
	public int getCount(TableMetadata tableMeta, TableFilter tableFilter) throws WarrantyException
	{
		ArrayList sqlArgs = new ArrayList();
		String sql = "SELECT COUNT(*) FROM (" + getSQLUtil().constructSelectSQL(tableMeta, tableFilter, null, sqlArgs) + ") T";

		Statement stmt = null;
		try
		{
			stmt = getSQLUtil().executePreparedStatement(getSqlConnection(), sql, sqlArgs.toArray(), null, null, true);
			Integer count = getSQLUtil().getCountValue(stmt.getResultSet());
			return (count == null) ? 0 : count.intValue();
		}
		catch (SQLException e)
		{
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem counting table rows: " + sql, e);
		}
		finally
		{
			getSQLUtil().closeStatement(stmt);
		}
	}

	/**
	 * Read all the rows in the table.
	 */
	public List readAllRows() throws WarrantyException
	{		
		// Pagination is ignored: every row the filtered select returns is collected.
		List allRows = new ArrayList();
		ArrayList sqlArgs = new ArrayList();
		String sql = getSQLUtil().constructSelectSQL(_tableMeta, _tableFilter, _columnSortOrder, sqlArgs);

		Statement stmt = null;
		try
		{		
			stmt = getSQLUtil().executePreparedStatement(getSqlConnection(), sql, sqlArgs.toArray(), null, null, true);
			
			ResultSet rs = stmt.getResultSet();
														
			// if possible, read from lookup 'label table' 
			boolean isLookupTable = (_tableMeta instanceof LookupTableMetadata);
			if (isLookupTable && (((LookupTableMetadata)_tableMeta).getLabelTable() != null)) 
			{
				LookupTableMetadata labelTableMetadata = ((LookupTableMetadata)_tableMeta).getLabelTable();
				getSQLUtil().readEntireResultSetIntoRows(rs, labelTableMetadata, allRows);
			}
			else
			{
				getSQLUtil().readEntireResultSetIntoRows(rs, _tableMeta, allRows);
			}			
		}
		catch (SQLException e)
		{
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem fetching table: " + sql, e);
		}
		finally 
		{
			// The statement is closed even when reading fails, so the result set is fully consumed
			// before this point.
			getSQLUtil().closeStatement(stmt);
		}
				
		return allRows;
	}
	
	
	/**
	 * Read the table into memory and return a page identified by the pageKey.
	 * <br><br>
	 * Possible values of pageKey:
	 * <li> Integer(pageNumber)       - page number to fetch
	 * <li> RowKey(rowKey)            - page that contains this row
	 */
	private Page loadPage(Object pageFilter) throws WarrantyException
	{
		DefaultPage page = null;

		ArrayList sqlArgs = new ArrayList();
		// The SQL is always built from _tableMeta, even when rows are then decoded with the label
		// table's metadata.
		String sql = getSQLUtil().constructSelectSQL(_tableMeta, _tableFilter, _columnSortOrder, sqlArgs);
						
		// if possible, read from lookup 'label table' 
		boolean isLookupTable = (_tableMeta instanceof LookupTableMetadata);
		if (isLookupTable && (((LookupTableMetadata)_tableMeta).getLabelTable() != null)) 
		{
			LookupTableMetadata labelTableMetadata = ((LookupTableMetadata)_tableMeta).getLabelTable();
			
			page = loadPage(labelTableMetadata, pageFilter, sqlArgs, sql);
		}
		else
		{
			page = loadPage(_tableMeta, pageFilter, sqlArgs, sql);
		}
		
		return page;
	}
	
	
	/**
	 * Internal helper method 
	 */
	private DefaultPage loadPage(TableMetadata tableMeta, Object pageFilter, ArrayList sqlArgs, String sql) throws WarrantyException
	{
		DefaultPage page = null;
		Statement stmt = null;
		try
		{			
			stmt = getSQLUtil().executePreparedStatement(getSqlConnection(), sql, sqlArgs.toArray(), null, null, true);
			
			ResultSet rs = stmt.getResultSet();
			
			int pageNumber = applyPageFilter(rs, pageFilter);
			
			// Sized to one full page; the last page may hold fewer rows.
			ArrayList rows = new ArrayList(tableMeta.getPagination().getRowsPerPage());
			
			// rs.next() is evaluated before the count check, so after a full page the cursor has
			// moved one row past it. That extra row is never read.
			for (int nRowsRead = 0; rs.next() && nRowsRead < tableMeta.getPagination().getRowsPerPage(); nRowsRead++)
			{
				ArrayList columnValues = new ArrayList(tableMeta.getColumnCount());
				LinkedHashMap keyColumns = new LinkedHashMap();
				// Column indexes are 1-based, matching JDBC column positions.
				for (int columnIdx = 1; columnIdx <= tableMeta.getColumnCount(); columnIdx++) 
				{					
					TableColumnMetadata columnMeta = tableMeta.getColumnMetadata(columnIdx);
					InputFieldType type = columnMeta.getType();
					
					Object value = null;
					if (InputFieldType.INTEGER.equals(type)) 
					{
						value = getSQLUtil().getIntegerColumnValue(rs, columnIdx);
					}
					else if (InputFieldType.DECIMAL.equals(type)  && !columnMeta.isPreformatEnabled()) 
					{					
						int precision = getSQLUtil().getMaxFractionDigitsCountForRounding(columnMeta);
						value = getSQLUtil().getDecimalColumnValue(rs, columnIdx, precision);
					}
					else
					{
						value = getSQLUtil().getObjectColumnValue(rs, columnIdx);
					}
					
					if (tableMeta.isKeyColumn(columnIdx))
					{
						// Key names are upper-cased, and the LinkedHashMap keeps them in column
						// order.
						keyColumns.put(columnMeta.getName().toUpperCase(), value);							
					}
					
					// Formatting happens after the key value is captured, so row keys hold raw
					// values, not formatted text.
					if (columnMeta.isPreformatEnabled() && value != null) 
					{
						InputFieldValidator validator = columnMeta.getValidator();
						if (validator != null) 
						{
							value = validator.formatValue(value);
						}
					}
					
					columnValues.add(value);					
				}
				
				DefaultRowKey rowKey;
				// Tables with no key columns produce rows with a null key, and such rows cannot be
				// found by readPage(RowKey).
				if (keyColumns.isEmpty())
				{
					rowKey = null;
				}
				else
				{
					rowKey = new DefaultRowKey(keyColumns);
				}
					
				DefaultRow row = new DefaultRow(rowKey, columnValues);
				rows.add(row);
			}
						
			// If pageNumber is zero, then the pageFilter was bad and we return a null page.
			if (pageNumber > 0) 
			{
				page = new DefaultPage(pageNumber, rows);						
			}			
		}
		catch (SQLException e)
		{
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem fetching table: " + sql, e);
		}
		finally 
		{
			getSQLUtil().closeStatement(stmt);
		}
		
		return page;
	}
	
	
	/**
	 * Applies the specified page filter (pageNumber or rowKey) to the result set cursor. 
	 * @param rs The result set to move the cursor
	 * @param pageFilter The pageNumber or rowKey to locate the correct page
	 * @return The real pageNumber filter applied. If a rowKey is provided and the<br>
	 * rowKey is found in the table, then the page number will be non-zero otherwise zero.
	 * @throws SQLException if the result set cannot be read or positioned. 
	 */
	private int applyPageFilter(ResultSet rs, Object pageFilter) throws SQLException 
	{
		int pageNumber = 0;
		// Any filter that is not an Integer is cast to RowKey; other types throw
		// ClassCastException.
		if ((pageFilter instanceof Integer) == false)
		{
			final String[] columnNames = ((RowKey)pageFilter).getColumnNames();
			
			// page filter is a RowKey; find the page that contains the specified RowKey.
			pageNumber = 1;			
			
			// Counts rows from 1. With 10 rows per page, rows 1-10 are page 1 and row 11 starts
			// page 2, since (11-1) % 10 == 0.
			int row = 1;
			while (rs.next()) 
			{
				// a new page starts at the first row after each full page
				if (row > 1 && (row - 1) % _tableMeta.getPagination().getRowsPerPage() == 0)
				{
					pageNumber++;
				}
				
				int nMatches = 0;
				for (int i = 0; i < columnNames.length; i++)
				{								
					TableColumnMetadata colMeta = _tableMeta.getColumnMetadata(columnNames[i]);
					InputFieldType type = colMeta.getType();
					
					Object tableValue = null;
					if (InputFieldType.INTEGER.equals(type))
					{
						tableValue = getSQLUtil().getIntegerColumnValue(rs, columnNames[i]);
					}
					else
					{
						tableValue = getSQLUtil().getObjectColumnValue(rs, columnNames[i]);
					}
				
					Object keyValue = ((RowKey)pageFilter).getColumnValue(columnNames[i]);
					// A null value in the key throws here. Integer columns are read as Integer so
					// they compare equal to Integer key values.
					if (keyValue.equals(tableValue))
					{
						nMatches++; 
					}
				}
				
				// A row matches only if every key column matches.
				if (nMatches == columnNames.length)
				{					
					break;
				}						
				
				row++;
			}							
			
			// If no row matched, row ends one past the last row read. Exceeding the pagination row
			// count means not found, which yields page 0.
			if (row > _tableMeta.getPagination().getRowCount())
			{
				pageNumber = 0;
			}
		}
		else
		{
			pageNumber = ((Integer)pageFilter).intValue();
		}
		
		if (pageNumber == 0) 
		{
			// Parking the cursor on the last row makes the caller's next() return false, so no
			// rows are read and a null page is returned.
			rs.last();
		}
		else
		{
			// Puts the cursor on the last row of the previous page so next() lands on the first
			// row of the wanted page. For example, page 3 with 10 rows per page gives
			// absolute(20), and next() reads row 21. Page 1 gives 0, hence beforeFirst.
			int row = ((pageNumber - 1) * _tableMeta.getPagination().getRowsPerPage());
			if (row < 1)
			{
				rs.beforeFirst();
			} 
			else if (row > _tableMeta.getPagination().getRowCount()) 
			{
				rs.afterLast();
			}
			else
			{
				rs.absolute(row);
			}			
		}
		
		return pageNumber;
	}
}
