/*
 * Fetches every data source group as a queued command. The constructor takes a caching flag, which
 * the non-static inner task reads when it runs. That flag chooses between the shared MetadataCache
 * and a new MetadataReader over the task's connection. postprocess then returns the job's
 * itcSqlResult entry, from which DynamicView derives its warranty type list.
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
 * The Fetch Data Source Group Client Command.<br>
 */
public class FetchDataSourceGroupCommand extends BaseCommand {

    //
    // private fields
    //
    private boolean _isCachingActive;

    public FetchDataSourceGroupCommand(SessionInfo si, boolean isCachingActive) {
        super(si);
        // Read later by the inner task, and DynamicView passes MetadataCache.isCachingActive()
        // when it builds the command.
        _isCachingActive = isCachingActive;
    }

    @Override
    protected List preprocess()
            throws WarrantyException {

        ArrayList tasks = new ArrayList(1);

        // A new task is created on each preprocess call, so unlike FetchDataSourceCommand this
        // command keeps no task field.
        tasks.add(new FetchDataSourceGroupTask(getSessionInfo()));

        return tasks;
    }

    @Override
    protected Object postprocess(JobInterface job)
            throws WarrantyException {

        Object result = null;

        try {
            // A QueuingException while reading the result is rethrown as a WarrantyException that
            // carries the cause.
            result = job.getInterTaskResult("itcSqlResult");
            return result;
        } catch (QueuingException e) {
            // Postprocess error
            throw new WarrantyException("Failed to retrieve results in postprocess", e);
        }
    }

    /**
     * Returns a List of all the Data Source Groups
     *
     */
    class FetchDataSourceGroupTask extends BaseSqlTask {

        public FetchDataSourceGroupTask(SessionInfo si) {
            super(si);
        }

        @Override
        protected Object doExecute(Connection dbx)
                throws WarrantyException {
            Object returnObj;

            if (_isCachingActive) {
                MetadataCache mdCache = MetadataCache.instance();
                // No filter argument is passed on either path, so the groups are always fetched in
                // full.
                returnObj = mdCache.getDataSourceGroups(getSQLUtil(), dbx);
            } else {
                MetadataReader reader = new MetadataReader(getSQLUtil(), dbx);
                returnObj = reader.getDataSourceGroups();
            }

            return returnObj;
        }
    }
}
