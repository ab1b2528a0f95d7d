/*
 * Selects a whole table and then fetches every column of every row, so that any value the driver
 * cannot read is recorded as an execution error. Column lists are cached per table name in a map
 * shared through an inter-task result. A later run for the same table then names those columns
 * explicitly. getSql must run before handleResultSet, because it sets the fields that
 * handleResultSet reads.
 */
package com.ralnoro.analytics.mfg.warranty.core.dview;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jdbc.TaskJdbcSql;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads every column of every row of a table, checking that all values
 * can be retrieved back from the database.
 */
public class ReadEveryColumnOfEveryRowTask extends TaskJdbcSql
{
	
	private static final String	ITRNAME_MAP_OF_COLUMNS_FOR_TABLE	= "mapOfColumnsForTable";
	
	private String				table;
	/**
	 * Map from table name to its comma-joined column list, taken from the inter-task result in
	 * getSql.
	 */
	private Map					columnsForTables;
	private String				columnsForTable;
	private String				sql;
	
	public ReadEveryColumnOfEveryRowTask(JobInterface owningJob, int serverType, String table)
	{
		super(owningJob, serverType);
		this.table = table;
	}
	
	@Override
	public boolean requiresScrollableResultSet()
	{
		return true;
	}
	
	@Override
	public String getSql()
	{
		// Attempt to retrieve columns for this table from an InterTaskResult
		try
		{
			columnsForTables = (Map) getInterTaskResult(ITRNAME_MAP_OF_COLUMNS_FOR_TABLE);
			
			// The first task to get here creates and publishes an empty map. The put in
			// handleResultSet adds entries to this same map object.
			if (columnsForTables == null)
			{
				columnsForTables = new HashMap();
				insertInterTaskResult(ITRNAME_MAP_OF_COLUMNS_FOR_TABLE, columnsForTables);
			}
			
			columnsForTable = (String) columnsForTables.get(table);
			
			if (columnsForTable == null)
			{
				// No cached list for this table yet, so all columns are selected and
				// handleResultSet records their names.
				sql = "select * from " + table;
			}
			else
			{
				sql = "select " + columnsForTable + " from " + table;
			}
		}
		catch (Exception e)
		{
			// Wrapped in an unchecked exception because getSql declares no checked exceptions.
			throw new RuntimeException("Failed to construct SQL for table " + table, e);
		}
		
		return sql;
	}
	
	@Override
	public void handleResultSet(ResultSet rs)
	{
		try
		{
			ResultSetMetaData md = rs.getMetaData();
			int columnCount = md.getColumnCount();
			
			if (columnsForTable == null)
			{
				StringBuffer sb = new StringBuffer();
				
				// JDBC columns are numbered from 1, hence i + 1. For example, columns ID and NAME
				// give "ID,NAME".
				for (int i = 0; i < columnCount; i++)
				{
					String columnName = md.getColumnName(i + 1);
					if (i > 0)
						sb.append(",");
					sb.append(columnName);
				}
				
				// Save the InterTaskResult
				columnsForTable = sb.toString();
				columnsForTables.put(table, columnsForTable);
			}
			
			// Force a retrieval of each column from every row
			int rowCount = 0;
			// Calling getObject on each column forces the driver to convert every stored value,
			// which is what the check relies on.
			while (rs.next() == true)
			{
				rowCount++;
				for (int i = 0; i < columnCount; i++)
				{
					rs.getObject(i + 1);
				}
			}
		}
		catch (Exception e)
		{
			// Errors are recorded on the task rather than thrown. The column list may already have
			// been cached by then.
			setExecutionError(e);
		}
	}
}
