/*
 * Counts the rows of a table or view that match a filter. The command owns one inner task. Unlike
 * the other commands here, it reads the count from the task object itself, which stores the count
 * in a field when doExecute runs, rather than from the job's inter-task results.
 */
package com.ralnoro.analytics.mfg.warranty.core.table;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.table.TableReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches a row count from a table/view associated with TableMetadata descriptor.
 * The number of rows counted is effected by the TableFilter constraints.
 */
public class FetchTableRowCountCommand extends BaseCommand
{
	private ArrayList _tasks = new ArrayList(1);

	public FetchTableRowCountCommand(SessionInfo si, TableMetadata tableMeta, TableFilter tableFilter, int serverType) 
	{
		super(si);
		_tasks.add(new FetchTableRowCountTask(si, tableMeta, tableFilter, serverType));
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand#preprocess()
	 */
	protected List preprocess() throws WarrantyException 
	{
		// Returns the command's own list, not a copy, so postprocess can read back the same task
		// instance it handed out.
		return _tasks;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand#postprocess(com.ralnoro.analytics.mfg.warranty.queue.JobInterface)
	 */
	protected Object postprocess(JobInterface job) throws WarrantyException 
	{
		// There should only be one, and only one, task!
		FetchTableRowCountTask countTask = (FetchTableRowCountTask)_tasks.get(0);
		// Yields null if doExecute never ran on this instance.
		return countTask.getRowCount();	
	}

	/**
	 * An inner, non-static class, so each task holds a reference to its enclosing command.
	 */
	class FetchTableRowCountTask extends BaseSqlTask
	{
		private TableMetadata _tableMeta;
		private TableFilter _tableFilter;
		private Integer _rowCount;
	
		public FetchTableRowCountTask(SessionInfo si, TableMetadata tableMeta, TableFilter tableFilter, int serverType) 
		{
			super(si, serverType);
			if (tableMeta == null) throw new IllegalArgumentException("null table metadata");
			_tableMeta = tableMeta;
			_tableFilter = tableFilter;
		}
		
		
		protected java.lang.Object doExecute(Connection dbx) throws WarrantyException 
		{
			// No sort order is given, since only the count is read from this reader.
			TableReader reader = new TableReader(getSQLUtil(), dbx, _tableMeta, _tableFilter, null);
			// The Integer is kept in _rowCount for postprocess and also returned as the task's
			// result.
			_rowCount = new Integer(reader.getCount(_tableMeta, _tableFilter));
			return _rowCount;
		}
		
		protected Integer getRowCount()
		{
			return _rowCount;
		}
	}
}
