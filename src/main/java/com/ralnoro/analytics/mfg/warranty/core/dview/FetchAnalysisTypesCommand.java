/*
 * Retrieves the analysis types as a map through a single queued task. The constructor's flag picks
 * the task: one asks the shared metadata cache, the other builds a new MetadataReader. Either task
 * stores its map in the job's inter-task results under the AnalysisTypesMap name and returns null.
 * postprocess reads that same name, so the tasks and postprocess must agree on that key.
 */
package com.ralnoro.analytics.mfg.warranty.core.dview;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataCache;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * The Fetch Analysis Types Client Command.<br>
 */
public class FetchAnalysisTypesCommand extends BaseCommand {
    /**
     * The inter-task component name for Analysis Types Map
     */
    private static final String ITRNAME_ANALSYS_TYPES_MAP = "AnalysisTypesMap";

    /**
     * Fixed at construction, and decides in preprocess which of the two task kinds is queued.
     */
    private boolean _useCachedResults = false;
    /**
     * Holds the task chosen by the most recent preprocess call.
     */
    private TaskInterface _task;

    public FetchAnalysisTypesCommand(SessionInfo si, boolean useCachedResults) {
        super(si);
        _useCachedResults = useCachedResults;
    }

    @Override
    protected List preprocess()
            throws WarrantyException {

        List tasks = new ArrayList();

        // With caching, the map comes from the MetadataCache instance; otherwise a reader queries
        // the metadata on every call.
        if (_useCachedResults) {
            _task = new FetchAnalysisTypesCachedTask(getSessionInfo());
        } else {
            _task = new FetchAnalysisTypesNonCachedTask(getSessionInfo());
        }
        tasks.add(_task);

        return tasks;
    }

    @Override
    protected Object postprocess(JobInterface job)
            throws WarrantyException {

        Object result = null;

        try {
            // Any exception thrown while reading the entry is wrapped in a WarrantyException that
            // keeps the cause.
            result = job.getInterTaskResult(ITRNAME_ANALSYS_TYPES_MAP);
            return result;
        } catch (Exception e) {
            throw new WarrantyException("Failed to retrieve the analysis types map", e);
        }
    }

    /**
     * The Task of retrieving the Analysis Types Map from the metadata cache
     * and storing it as an inter-task result.
     */
    class FetchAnalysisTypesCachedTask extends BaseSqlTask {
        protected FetchAnalysisTypesCachedTask(SessionInfo si) {
            super(si);
        }

        @Override
        protected Object doExecute(Connection dbx)
                throws WarrantyException, QueuingException {


            // Cached results

            insertInterTaskResult(ITRNAME_ANALSYS_TYPES_MAP, MetadataCache.instance().getAnalysisTypesMap(getSQLUtil(), getJdbcConnection()));

            // Returns null because the result is delivered only through the inter-task entry
            // stored above.
            return null;
        }
    }

    /**
     * The non-cached Task of reading the Analysis Types Map
     * and storing it as an inter-task result.
     */
    class FetchAnalysisTypesNonCachedTask extends BaseSqlTask {

        protected FetchAnalysisTypesNonCachedTask(SessionInfo si) {
            super(si);
        }

        @Override
        protected Object doExecute(Connection dbx)
                throws WarrantyException, QueuingException {


            // Non-cached results
            MetadataReader reader = new MetadataReader(getSQLUtil(), getJdbcConnection());

            // Like the cached task, this uses getJdbcConnection() rather than the dbx parameter.
            insertInterTaskResult(ITRNAME_ANALSYS_TYPES_MAP, reader.getAnalysisTypesMap());

            return null;
        }
    }
}
