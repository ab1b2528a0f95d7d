/*
 * Fetches the alert subscriptions of one run group for a given EI type as a queued job. The
 * constructor builds a single SQL task holding the session, type and run group ID. preprocess
 * hands that task to the job, and postprocess reads the EIAlertSubscriptionHolder back from the
 * job's inter-task results under the name itcSqlResult.
 */
package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.ei.EIAlertSubscriptionReader;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertSubscriptionHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * This command fetches the alert subscriptions of a run group.
 */
public class FetchEIRunGroupAlertSubscriptionCommand extends BaseCommand {
    /**
     * Set by the constructor and cleared by preprocess, so after preprocess the command no longer
     * references the task.
     */
    private FetchEIAutomatedAlertSubscriptionTask _task;

   /**
    *
    * @param si  - the SessionInfo
    * @param eiType - Emerging Issues Category, EIType
    * @param runGroupId - ID
    * @see SessionInfo
    * @see EIType
    * @see ID 
    */
   public FetchEIRunGroupAlertSubscriptionCommand(SessionInfo si, EIType eiType, ID runGroupId) {
        super(si);
        _task = new FetchEIAutomatedAlertSubscriptionTask(si, eiType, runGroupId);
    }

    protected List preprocess() throws WarrantyException {
        ArrayList tasks = new ArrayList(1);
        tasks.add(_task);
        // Clearing the field leaves the returned list as the command's only route to the task.
        _task = null;

        return tasks;
    }

    protected Object postprocess(JobInterface job) throws WarrantyException {
        EIAlertSubscriptionHolder result = null;

        try {
            // The cast assumes the stored object is an EIAlertSubscriptionHolder. Any other type
            // throws ClassCastException, which passes through unwrapped because only
            // QueuingException is caught here.
            result = (EIAlertSubscriptionHolder)job.getInterTaskResult("itcSqlResult");
        } catch (QueuingException e) {
            //Warranty ERROR: Failed to retrieve alert subscriptions in postprocess
            throw new WarrantyException("Failed to retrieve alert subscriptions in postprocess", e);
        }

        return result;
    }

    /**
     * Static nested, so it holds no reference to the enclosing command. doExecute builds a reader
     * on the connection it is given and returns the holder for the stored type and run group.
     */
    static class FetchEIAutomatedAlertSubscriptionTask extends BaseSqlTask {
        private EIType type;
        private ID runGroupId;

        protected FetchEIAutomatedAlertSubscriptionTask(SessionInfo si, EIType eiType, ID runGroupId) {
            super(si);
            this.type = eiType;
            this.runGroupId = runGroupId;
        }

        protected Object doExecute(Connection dbx) throws WarrantyException, QueuingException {
            EIAlertSubscriptionReader reader = new EIAlertSubscriptionReader(getSQLUtil(), dbx);
            EIAlertSubscriptionHolder holder = reader.getAlertSubscriptions(type, runGroupId);
            return holder;
        }
    }
}
