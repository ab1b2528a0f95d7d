/*
 * Fetches the data types of a data source for a data selection type by running one SQL task.
 * preprocess queues that task, and postprocess returns whatever the job holds under the inter-task
 * key "itcSqlResult". The constructor stores the data source, selection type and caching flag in
 * fields, and the inner task reads them during doExecute. The caching flag decides whether the
 * data types come from the MetadataCache singleton or from a new MetadataReader.
 */
package com.ralnoro.analytics.mfg.warranty.core.dview;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataCache;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSource;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * The Fetch Data Type Client Command: the data types of a data source for a data selection type, from the metadata
 * cache or read from the metadata tables.<br>
 */
public class FetchDataTypeCommand extends BaseCommand {

    /**
     * When true, doExecute goes through the shared MetadataCache instance instead of building a
     * new MetadataReader for each run.
     */
    private boolean _isCachingActive;
    private DataSource _dataSource;
    private DataSelectionType _dsType;

    public FetchDataTypeCommand(SessionInfo si, DataSource dataSource, DataSelectionType dsType, boolean isCachingActive) {
        super(si);
        _dataSource = dataSource;
        _dsType = dsType;
        _isCachingActive = isCachingActive;
    }

    @Override
    protected List preprocess()
            throws WarrantyException {
        // The list has capacity 1 because there is only one task, and it is the task sequence the
        // base command runs.
        ArrayList tasks = new ArrayList(1);
        tasks.add(new FetchDataTypeTask(getSessionInfo()));
        return tasks;
    }

    @Override
    protected Object postprocess(JobInterface job)
            throws WarrantyException {
        try {
            // A QueuingException here is wrapped in a WarrantyException that keeps the cause, so
            // callers only have to handle WarrantyException.
            return job.getInterTaskResult("itcSqlResult");
        } catch (QueuingException e) {
            // Postprocess error
            throw new WarrantyException("Failed to retrieve results in postprocess", e);
        }
    }

    /**
     * Returns a List of the DataType objects of the command's data source and data selection type
     */
    class FetchDataTypeTask extends BaseSqlTask {

        public FetchDataTypeTask(SessionInfo si) {
            super(si);
        }

        @Override
        protected Object doExecute(Connection dbx)
                throws WarrantyException {
            // Both branches pass the same data source and selection type, so the flag changes only
            // where the data types come from, not which ones are asked for.
            if (_isCachingActive) {
                return MetadataCache.instance().getDataTypes(getSQLUtil(), dbx, _dataSource, _dsType);
            }
            // A new reader is built on each run and bound to this call's connection dbx.
            MetadataReader reader = new MetadataReader(getSQLUtil(), dbx);
            return reader.getDataTypes(_dataSource, _dsType);
        }
    }
}
