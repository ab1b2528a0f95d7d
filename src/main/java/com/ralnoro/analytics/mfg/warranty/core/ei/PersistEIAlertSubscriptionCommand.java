/*
 * Persists a map of alert subscription updates through EIAlertSubscriptionWriter in a single SQL
 * task. The constructor builds the task, and preprocess hands it over once and clears the field.
 * The task writes on the connection it is given. postprocess returns null, so the command produces
 * no value.
 */
package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.ei.EIAlertSubscriptionWriter;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Used to persist subscription updates to alerts 
 */
public class PersistEIAlertSubscriptionCommand extends BaseCommand
{
    /**
     * Cleared by preprocess; a second preprocess call would return a list containing null.
     */
    private PersistEIAlertSubscriptionTask _task;

    protected PersistEIAlertSubscriptionCommand(SessionInfo si, Map subscriptions)
    {
        super(si);
        
        _task = new PersistEIAlertSubscriptionTask(si, subscriptions);
    }

    protected List preprocess() throws WarrantyException 
    {
        ArrayList tasks = new ArrayList(1);
        
        tasks.add(_task);
    
        // Drops the command's reference so the returned list owns the task.
        _task = null;
  
        return tasks;
    }

    protected Object postprocess(JobInterface job) throws WarrantyException 
    {
        return null;
    }
    
    
    /**
     * Static nested class with only package and subclass visibility. It holds the raw map by
     * reference.
     */
    static class PersistEIAlertSubscriptionTask extends BaseSqlTask
    {
        private Map _subscriptions;
        
        
        protected PersistEIAlertSubscriptionTask(SessionInfo si, Map subscriptions)
        {
            super(si);

            _subscriptions = subscriptions;
        }
        
        /**
         * Unlike the note and status tasks, this one uses the dbx argument and lets writer
         * exceptions propagate instead of recording an execution error.
         */
        protected Object doExecute(Connection dbx) throws WarrantyException, QueuingException 
        {
            EIAlertSubscriptionWriter writer = new EIAlertSubscriptionWriter(getSQLUtil(), dbx);
            writer.persistAlertSubscriptions(_subscriptions);

            return null;
        }
    }
}
