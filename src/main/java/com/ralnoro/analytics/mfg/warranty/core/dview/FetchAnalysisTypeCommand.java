/*
 * Fetches the full list of analysis types as a queued command. preprocess supplies one SQL task,
 * and that task reads the types either from the shared metadata cache or straight from the
 * database through a new MetadataReader. postprocess then returns the value the job holds under
 * the name itcSqlResult. No filter is applied, since both read paths pass null.
 */
package com.ralnoro.analytics.mfg.warranty.core.dview;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataCache;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * The Fetch Analysis Type Client Command.<br>
 */
public class FetchAnalysisTypeCommand extends BaseCommand {

    public FetchAnalysisTypeCommand(SessionInfo si) {
        super(si);
    }

    @Override
    protected List preprocess()
            throws WarrantyException {

        // The capacity of one matches the single task this command queues.
        ArrayList tasks = new ArrayList(1);

        tasks.add(new FetchAnalysisTypeTask(getSessionInfo()));

        return tasks;
    }


    @Override
    protected Object postprocess(JobInterface job)
            throws WarrantyException {

        Object result = null;

        try {
            // The value is returned as an Object without checks, and callers such as DynamicView
            // cast it to a List.
            result = job.getInterTaskResult("itcSqlResult");
            return result;
        } catch (QueuingException e) {
            // Postprocess error
            throw new WarrantyException("Failed to retrieve results in postprocess", e);
        }
    }

    /**
     * Returns a List of all the ANALYSIS_TYPE Data
     */
    static class FetchAnalysisTypeTask extends BaseSqlTask {

        public FetchAnalysisTypeTask(SessionInfo si) {
            super(si);
        }

        @Override
        protected Object doExecute(Connection dbx)
                throws WarrantyException {
            Object returnObj;

            // The cache flag is read when the task runs rather than when the command is built,
            // unlike the data source commands, which take it as a constructor argument.
            if (MetadataCache.isCachingActive()) {
                MetadataCache mdCache = MetadataCache.instance();
                // Null is passed as the filter argument on both branches, so no subset of analysis
                // types is requested.
                returnObj = mdCache.getAnalysisTypes(getSQLUtil(), dbx, null);
            } else {
                MetadataReader reader = new MetadataReader(getSQLUtil(), dbx);
                returnObj = reader.getAnalysisTypes(null);
            }

            return returnObj;
        }
    }
}
