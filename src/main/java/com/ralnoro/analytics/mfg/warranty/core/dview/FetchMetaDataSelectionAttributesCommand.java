/*
 * Fetches a data type's data selection attributes through one SQL task. preprocess queues a single
 * FetchMetaDataSelectionAttributesTask, and postprocess returns the job's inter-task result stored
 * under "itcSqlResult". The task's doExecute passes the data type and the three flags set in the
 * constructor to a DataSelectionAttributeMetadataReader bound to the task's connection. No cache
 * is consulted, so every run reads through a new reader.
 */
package com.ralnoro.analytics.mfg.warranty.core.dview;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.DataSelectionAttributeMetadataReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataType;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * The Fetch Data Selection Attributes Client Command: the InputFieldHolder of a data type's data selection attributes
 * (their groups, and outside the admin workspace the product build option variables), read from the metadata tables.<br>
 */
public class FetchMetaDataSelectionAttributesCommand extends BaseCommand {

    /**
     * These fields are set once in the constructor and read by the inner task, which as a
     * non-static inner class reaches them directly.
     */
    private DataType _dataType;
    /**
     * Passed unchanged as the second argument of fetchMetaDataSelectionAttributes, so the
     * filtering it controls happens in the reader.
     */
    private boolean _onlyThoseWithLookupTables;
    private boolean _includeDefaultValues;
    /**
     * Passed as the last argument to the reader.
     */
    private boolean _forAdminWorkspace;

    public FetchMetaDataSelectionAttributesCommand(SessionInfo si, DataType dataType, boolean onlyThoseWithLookupTables,
            boolean includeDefaultValues, boolean forAdminWorkspace) {
        super(si);
        _dataType = dataType;
        _onlyThoseWithLookupTables = onlyThoseWithLookupTables;
        _includeDefaultValues = includeDefaultValues;
        _forAdminWorkspace = forAdminWorkspace;
    }

    @Override
    protected List preprocess()
            throws WarrantyException {
        // One task is queued, so the job's result is that task's result alone.
        ArrayList tasks = new ArrayList(1);
        tasks.add(new FetchMetaDataSelectionAttributesTask(getSessionInfo()));
        return tasks;
    }

    @Override
    protected Object postprocess(JobInterface job)
            throws WarrantyException {
        try {
            // A QueuingException is rethrown as a WarrantyException that keeps the cause.
            return job.getInterTaskResult("itcSqlResult");
        } catch (QueuingException e) {
            // Postprocess error
            throw new WarrantyException("Failed to retrieve results in postprocess", e);
        }
    }

    /**
     * Returns the InputFieldHolder of the command's data type
     */
    class FetchMetaDataSelectionAttributesTask extends BaseSqlTask {

        public FetchMetaDataSelectionAttributesTask(SessionInfo si) {
            super(si);
        }

        @Override
        protected Object doExecute(Connection dbx)
                throws WarrantyException {
            // The reader is created per run on the connection dbx handed to this call.
            DataSelectionAttributeMetadataReader reader = new DataSelectionAttributeMetadataReader(getSQLUtil(), dbx);
            // The three booleans are positional and share one type, so swapping any two still
            // compiles; keep the order onlyThoseWithLookupTables, includeDefaultValues,
            // forAdminWorkspace.
            return reader.fetchMetaDataSelectionAttributes(_dataType, _onlyThoseWithLookupTables, _includeDefaultValues, _forAdminWorkspace);
        }
    }
}
