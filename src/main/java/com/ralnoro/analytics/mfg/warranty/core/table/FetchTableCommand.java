/*
 * Wraps one table-reading task in a command and returns its result from the job. Each constructor
 * picks both the task and the inter-task key to read back: a page by number, the page holding a
 * given row key, or all rows unpaged. preprocess returns that task, and postprocess reads the
 * matching key from the job.
 */
package com.ralnoro.analytics.mfg.warranty.core.table;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.ColumnSortOrder;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RowKey;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.ArrayList;
import java.util.List;

public class FetchTableCommand extends BaseCommand {

    private BaseSqlTask _task;
    private String _resultKey;
    
    public FetchTableCommand(SessionInfo si, TableMetadata tableMeta, TableFilter tableFilter, ColumnSortOrder sortOrder, int pageToReturn, int serverType)
    {
        super(si);
        _resultKey = "itcSqlResult";
        // Boxing the page number lets FetchTablePageTask tell it apart from a RowKey. That
        // constructor throws IndexOutOfBoundsException for a page below 1 or above the
        // pagination's page count, e.g. page 0, or page 6 of 5.
        _task = new FetchTablePageTask(si, tableMeta, tableFilter, sortOrder, new Integer(pageToReturn), serverType);
    }

    /**
     * Fetches the page containing the given row key.
     */
    public FetchTableCommand(SessionInfo si, TableMetadata tableMeta, TableFilter tableFilter, ColumnSortOrder sortOrder, RowKey rowKey, int serverType)
    {
        super(si);
        _resultKey = "itcSqlResult";
        _task = new FetchTablePageTask(si, tableMeta, tableFilter, sortOrder, rowKey, serverType);
    }

    /**
     * Returns all data in 1 list (not paged)
     */
    public FetchTableCommand(SessionInfo si, TableMetadata tableMeta, TableFilter tableFilter, ColumnSortOrder sortOrder, int serverType)
    {
        super(si);
        // This key matches FetchTableFullTask's getResultName, whose result is the full row list.
        _resultKey = "itcParamTableFullData";
        _task = new FetchTableFullTask(si, tableMeta, tableFilter, sortOrder, serverType);
    }


    /* (non-Javadoc)
     * @see com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand#preprocess()
     */
    protected List preprocess() throws WarrantyException {
        ArrayList tasks = new ArrayList(1);
        tasks.add(_task);
        // Unlike the other commands, the task reference is kept, so each call returns the same
        // task.
        return tasks;
    }


    /* (non-Javadoc)
     * @see com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand#postprocess(com.ralnoro.analytics.mfg.warranty.queue.JobInterface)
     */
    protected Object postprocess(JobInterface job) throws WarrantyException {
        Object result = null;

        try
        {
            // Reads whichever key the constructor chose.
            result = job.getInterTaskResult(_resultKey);
        }
        catch (QueuingException e)
        {
            throw new WarrantyException("Failed to retrieve results in postprocess", e);
        }

        return result;
    }


}
