package com.ralnoro.analytics.mfg.warranty.core.filter;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.FilterSubsetHandler;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterSubset;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the uses of a data set (filter subset) of a user: the reports and the projects' analyses that run on the
 * data filters that keep it, one FilterSubsetUsage each.
 */
public class FetchDataSetUsageCommand extends BaseCommand {

    private FilterSubset _fs;

    /**
     * @param si the session information
     * @param user the owner of the data set (the data set's ID already names it)
     * @param fs the data set
     */
    public FetchDataSetUsageCommand(SessionInfo si, UserIdentity user, FilterSubset fs) {
        super(si);
        if (fs == null) {
            throw new IllegalArgumentException("null filter subset");
        }
        _fs = fs;
    }

    protected List preprocess() throws WarrantyException {
        ArrayList tasks = new ArrayList(1);
        tasks.add(new FetchDataSetUsageTask(getSessionInfo()));
        return tasks;
    }

    protected Object postprocess(JobInterface job) throws WarrantyException {
        try {
            return job.getInterTaskResult("itcSqlResult");
        } catch (QueuingException e) {
            throw new WarrantyException("Failed to retrieve results in postprocess", e);
        }
    }

    /**
     * Returns the List of the uses of the command's data set
     */
    class FetchDataSetUsageTask extends BaseSqlTask {

        public FetchDataSetUsageTask(SessionInfo si) {
            super(si);
        }

        protected Object doExecute(Connection dbx) throws WarrantyException {
            return new FilterSubsetHandler(getSQLUtil(), dbx).readDataSetUsage(_fs);
        }
    }
}
