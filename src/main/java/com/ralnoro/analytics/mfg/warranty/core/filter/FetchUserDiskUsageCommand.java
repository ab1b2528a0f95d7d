/*
 * Gathers disk usage rows together with the target user's filter subset usage. preprocess
 * schedules three tasks in order. FetchUserDiskUsageTask reads the usage rows and inserts the flag
 * itcCreateFilterSubsetSummaryTable, which the other two tasks take as their run condition. The
 * third task reads the filter subset summary table. postprocess combines the usage list, the
 * subset list and the index of the user's usage row into a DiskUsageHolder.
 */
package com.ralnoro.analytics.mfg.warranty.core.filter;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DiskUsageHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.UserDiskUsage;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.ArrayList;
import java.util.List;

public class FetchUserDiskUsageCommand extends BaseCommand {

    
    /**
     * Never null after construction, because a null argument defaults to the session user.
     */
    private UserIdentity _user;

    /**
     * Command for fetching disk usage.
     * @param si the session information
     * @param user the identity of the user whose disk usage is to be fetched, or null for the session user
     */
    public FetchUserDiskUsageCommand(SessionInfo si, UserIdentity user) {
        super(si);
        if (user == null)
            user = si.getUserIdentity();
        // Only administrators may ask about another user; for a non-admin session, any user other
        // than the session user is rejected.
        if (!si.getUserPrivs().isSWAAdmin() && !user.equals(si.getUserIdentity())) throw new IllegalArgumentException("user param not same as non-admin session user");
        _user = user;
    }

    /**
     * @see com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand#preprocess()
     */
    protected List preprocess() throws WarrantyException {
        ArrayList tasks = new ArrayList(3);
        FetchUserDiskUsageTask t1 = new FetchUserDiskUsageTask(getSessionInfo(), _user);
        CreateFilterSubsetUsageSummaryTableStPTask t2 = new CreateFilterSubsetUsageSummaryTableStPTask(getSessionInfo(), _user);
        FetchFilterSubsetUsageSummaryTableTask t3 = new FetchFilterSubsetUsageSummaryTableTask(getSessionInfo());
        // Both later tasks are conditioned on the flag from FetchUserDiskUsageTask, which is TRUE
        // only when the user appears as an owner in the usage rows.
        t2.setTaskRunConditionName("itcCreateFilterSubsetSummaryTable");
        t3.setTaskRunConditionName("itcCreateFilterSubsetSummaryTable");
        tasks.add(t1);
        tasks.add(t2);
        tasks.add(t3);
        return tasks;
    }

    /**
     * Post-process job. Uses the interaskresults to get output
     * 
     * @param job
     *            The job
     * @see com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand#postprocess(com.ralnoro.analytics.mfg.warranty.queue.JobInterface)
     */
    protected Object postprocess(JobInterface job) throws WarrantyException {
        DiskUsageHolder result = null;
        try {
            List userDiskUsage = (List) job.getInterTaskResult("itcFetchUserDiskUsageTaskResult");
            // Stays -1 when either list is null, the subset list is empty, or no row belongs to
            // the user; otherwise it is that row's position, so owners [A, B] with user B give 1.
            int filterSubsetInfoDiskUsageIndex = -1;
            List filterSubsetInfo = (List) job.getInterTaskResult("itcFetchFilterSubsetUsageSummaryTableTask");
            if (userDiskUsage != null && filterSubsetInfo != null && !filterSubsetInfo.isEmpty()) {
                for (int len = userDiskUsage.size(), i = 0; i < len; i++) {
                    UserDiskUsage du = (UserDiskUsage) userDiskUsage.get(i);
                    if (_user.equals(du.getOwner())) {
                        filterSubsetInfoDiskUsageIndex = i;
                        break;
                    }
                }
            }
            // The holder is built even when the lists are null, so its users must handle null
            // lists and the -1 index.
            result = new DiskUsageHolder(userDiskUsage, filterSubsetInfo, filterSubsetInfoDiskUsageIndex);
        } catch (QueuingException e) {
            // Wrapped so callers of the command only see WarrantyException.
            throw new WarrantyException("Failed to retrieve results in postprocess", e);
        }
        return result;
    }

}
