/*
 * Looks up the locales available to the session with one SQL task. preprocess supplies that task
 * as a one-element list, and doExecute asks FetchLocales for the locales using the task's
 * connection and session. postprocess then reads the command's result from the job's inter-task
 * results under the key "itcSqlResult" rather than from the task object.
 */
package com.ralnoro.analytics.mfg.warranty.core.user;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.user.FetchLocales;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * Tasks that fetches information on available localized resources.
 *
 */
public class FetchLocalesCommand extends BaseCommand {

    private FetchLocalesTask _task;
     
    /**
     * The session given here is passed to both the command and its task, so both work for the same
     * user.
     */
    public FetchLocalesCommand(final SessionInfo si) { 
        super(si);
        _task = new FetchLocalesTask(si);
    }

    @Override
    protected List preprocess() throws WarrantyException {
        ArrayList tasks = new ArrayList(1);
        tasks.add(_task);
        return tasks;
    }

    @Override
    protected Object postprocess(JobInterface job) throws WarrantyException {
        Object result = null;
        try {
            // A QueuingException while reading the stored result is wrapped, so callers of this
            // command deal only with WarrantyException.
            result = job.getInterTaskResult("itcSqlResult");
        } catch (QueuingException e) {
            throw new WarrantyException("Failed to retrieve available locales in postprocess", e);
        }
        
        return result;
    }

    static class FetchLocalesTask extends BaseSqlTask {
        
        protected FetchLocalesTask(final SessionInfo si) { 
            super(si);
        }

        @Override
        protected Object doExecute(Connection dbx) throws WarrantyException {
            // The reader runs on the connection passed in by the base task, not on one it opens
            // itself.
            FetchLocales reader = new FetchLocales(getSQLUtil(), dbx);
            Object result = reader.getAvailableLocales(getSessionInfo());
            
            return result;
        }
        
    }
}
