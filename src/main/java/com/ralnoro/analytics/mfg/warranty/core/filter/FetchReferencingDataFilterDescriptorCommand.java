/*
 * Finds the data filters that reference a given data filter. The command schedules a single nested
 * SQL task in preprocess. Once the job has run, postprocess returns the inter-task result
 * itcSqlResult. The task reads the descriptor for the given ID and asks the reader which filters
 * reference it. It also stores that collection as an inter-task result keyed by the task's class
 * name.
 */
package com.ralnoro.analytics.mfg.warranty.core.filter;

import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterDescriptorReader;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterDescriptor;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FetchReferencingDataFilterDescriptorCommand extends BaseCommand {

    /**
     * Built in the constructor so that argument checks fail when the command is created, before
     * any job is queued.
     */
    private FetchReferencingDataFilterDescriptorTask _task;

    public FetchReferencingDataFilterDescriptorCommand(SessionInfo si, ID dataFilterId) {
        super(si);
        _task = new FetchReferencingDataFilterDescriptorTask(si, dataFilterId);
    }

    /**
     * @return The list of tasks to schedule
     * @see com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand#preprocess()
     */
    protected List preprocess() throws WarrantyException {
        // Returns the one task, the same instance on every call.
        ArrayList tasks = new ArrayList(1);
        tasks.add(_task);
        return tasks;
    }

    /**
     * Post-process job. Uses the interaskresult itcSqlResult to get output from the task
     * 
     * @param job
     *            The job
     * @see com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand#postprocess(com.ralnoro.analytics.mfg.warranty.queue.JobInterface)
     */
    protected Object postprocess(JobInterface job) throws WarrantyException {
        Object result = null;
        try {
            // A QueuingException from the lookup is wrapped so that callers only see
            // WarrantyException.
            result = job.getInterTaskResult("itcSqlResult");
        } catch (QueuingException e) {
            throw new WarrantyException("Failed to retrieve results in postprocess", e);
        }
        return result;
    }

    static class FetchReferencingDataFilterDescriptorTask extends BaseSqlTask {

        private ID _dataFilterId;

        /**
         * Constructor to fetch one data filter
         * 
         * @param si
         *            session information
         * @param dataFilterId
         *            The data filter id whose referencing data filters will be found
         */
        public FetchReferencingDataFilterDescriptorTask(SessionInfo si, ID dataFilterId) {
            super(si);
            // Rejects a null ID, and any ID for which IDHelper finds no data filter type, at
            // construction time.
            if (dataFilterId == null || IDHelper.getDataFilterTypeFromFilterId(dataFilterId) == null) throw new IllegalArgumentException("dataFilterId is not for a recognized data filter type: " + dataFilterId);
            _dataFilterId = dataFilterId;
        }

        /**
         * @see BaseSqlTask#doExecute(java.sql.Connection)
         */
        protected Object doExecute(Connection dbx) throws WarrantyException, QueuingException {
            // instantiate the reader
            DataFilterDescriptorReader filterReader = new DataFilterDescriptorReader(getSQLUtil(), dbx);
            Collection referencing;
            DataFilterDescriptor f = filterReader.readDataFilterDescriptor(_dataFilterId);
            // An unknown ID yields an empty collection, and no inter-task result is inserted.
            if (f != null) {
                referencing = filterReader.referencedBy(f);
                // The key is the fully qualified nested class name, so other tasks in the job must
                // use that same key to read it.
                insertInterTaskResult(FetchReferencingDataFilterDescriptorTask.class.getName(), referencing);
            } else {
                referencing = new ArrayList(0);
            }
            return referencing;
        }

    }
}
