package com.ralnoro.analytics.mfg.warranty.core.filter;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the data sets (filter subsets) of a user, one FilterSubsetInfo a data set, as the disk usage command
 * fetches them: the stored process makes the usage summary table of the user's filter subsets and the table is read.
 */
public class FetchDataSetInfoCommand extends BaseCommand {

    private UserIdentity _user;

    /**
     * @param si the session information
     * @param user the owner of the data sets, or null for the session user
     */
    public FetchDataSetInfoCommand(SessionInfo si, UserIdentity user) {
        super(si);
        _user = user == null ? si.getUserIdentity() : user;
    }

    protected List preprocess() throws WarrantyException {
        ArrayList tasks = new ArrayList(2);
        tasks.add(new CreateFilterSubsetUsageSummaryTableStPTask(getSessionInfo(), _user));
        tasks.add(new FetchFilterSubsetUsageSummaryTableTask(getSessionInfo()));
        return tasks;
    }

    protected Object postprocess(JobInterface job) throws WarrantyException {
        try {
            return job.getInterTaskResult("itcFetchFilterSubsetUsageSummaryTableTask");
        } catch (QueuingException e) {
            throw new WarrantyException("Failed to retrieve results in postprocess", e);
        }
    }
}
