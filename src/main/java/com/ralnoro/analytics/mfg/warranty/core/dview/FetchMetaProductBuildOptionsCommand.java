/*
 * Reads the product build options for the given rows of a product build option variable table
 * through one SQL task. preprocess queues the task, and its doExecute passes the table metadata
 * and row list to a DataSelectionAttributeMetadataReader on the task's connection. postprocess
 * returns the job's result stored under "itcSqlResult". The row list is held by reference, so any
 * change the caller makes to it before the task runs is what the reader sees.
 */
package com.ralnoro.analytics.mfg.warranty.core.dview;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.DataSelectionAttributeMetadataReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.ProductBuildOptionVariableTableMetadata;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * The Fetch Product Build Options Client Command: the product build options of the given rows of a product build
 * option variable table, read from the metadata tables.<br>
 */
public class FetchMetaProductBuildOptionsCommand extends BaseCommand {

    private ProductBuildOptionVariableTableMetadata _pboVarTableMeta;
    /**
     * The list is stored as given: the constructor neither copies nor checks it, so a null or
     * empty list reaches readProductBuildOptions unchanged.
     */
    private List _pboVarTableRows;

    public FetchMetaProductBuildOptionsCommand(SessionInfo si, ProductBuildOptionVariableTableMetadata pboVarTableMeta, List pboVarTableRows) {
        super(si);
        _pboVarTableMeta = pboVarTableMeta;
        _pboVarTableRows = pboVarTableRows;
    }

    @Override
    protected List preprocess()
            throws WarrantyException {
        // There is a single task, so the command's result is that task's result.
        ArrayList tasks = new ArrayList(1);
        tasks.add(new FetchMetaProductBuildOptionsTask(getSessionInfo()));
        return tasks;
    }

    @Override
    protected Object postprocess(JobInterface job)
            throws WarrantyException {
        try {
            // A QueuingException is wrapped in a WarrantyException that keeps the cause.
            return job.getInterTaskResult("itcSqlResult");
        } catch (QueuingException e) {
            // Postprocess error
            throw new WarrantyException("Failed to retrieve results in postprocess", e);
        }
    }

    /**
     * Returns the List of product build options of the command's variable table rows
     */
    class FetchMetaProductBuildOptionsTask extends BaseSqlTask {

        public FetchMetaProductBuildOptionsTask(SessionInfo si) {
            super(si);
        }

        @Override
        protected Object doExecute(Connection dbx)
                throws WarrantyException {
            // A new reader is bound to this run's connection dbx.
            DataSelectionAttributeMetadataReader reader = new DataSelectionAttributeMetadataReader(getSQLUtil(), dbx);
            return reader.readProductBuildOptions(_pboVarTableMeta, _pboVarTableRows);
        }
    }
}
