package com.ralnoro.analytics.mfg.warranty.core.preferences;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.preferences.PreferencePropertyReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.preferences.client.PreferenceNode;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 *  Command for fetching all of the Preference Properties for a Preference 
 *  Node through an asynchronous Task in the work queue. Uses Preference 
 *  Property Reader from {@link 
 *  com.ralnoro.analytics.mfg.warranty.core.persistence.sql.preferences SQL 
 *  Persistence Layer} to execute prepared statement for fetching all of
 *  the Preference Property for a Preference Node.
 *  
 * @see com.ralnoro.analytics.mfg.warranty.core.persistence.sql.preferences
 * PreferencePropertyReader
 *
 */
public class FetchPreferencePropertiesCommand extends BaseCommand
{
	/**
	 * The single task this command queues. The constructor sets it and preprocess clears it.
	 */
	private FetchPreferencePropertiesTask task;
 
	/**
	 * Command constructor
	 * @param sessionInfo SessionInfo instance
	 * @param node preference node instance
	 */
	public FetchPreferencePropertiesCommand(SessionInfo sessionInfo, 
			PreferenceNode node)
	{
		super(sessionInfo);
		task = new FetchPreferencePropertiesTask(sessionInfo, node);
	}

    /**
     * Performs initialization processing prior to executing the job.
     * 
     * @return List
     * @exception WarrantyException
     */
	protected List preprocess() throws WarrantyException
	{
		  ArrayList tasks = new ArrayList(1);
		   tasks.add(task);
		    // The command gives up its reference once the list holds the task, so preprocess hands
		    // the task over only once; a later call would return a list holding null.
		    task = null;
		    return tasks;
	}

    /**
     *  Retrieves the result of the fetch operation.
     */
	protected Object postprocess(JobInterface job) 
		throws WarrantyException
	{
		Object result = null;
		try
		{
			// The property list is read back from the job under the same "itcSqlResult" key used
			// by the node fetch.
			result = job.getInterTaskResult("itcSqlResult");
		}
		catch (QueuingException e)
		{
			// Queue failures are wrapped so callers only deal with WarrantyException.
			throw new WarrantyException("Failed to retrieve preference "
					+ "properties in postprocess", e);
		}

		return result;
	}
    /**
     * Inner class for the actual Fetch Preference Property for a Preference Node
     * SQL task
     *  
     */
	static class FetchPreferencePropertiesTask extends BaseSqlTask
    {
 		/**
 		 * The node whose properties are fetched; it may be null.
 		 */
 		private PreferenceNode node;

		protected FetchPreferencePropertiesTask(SessionInfo sessionInfo, 
				PreferenceNode node)
	    {
	        super(sessionInfo);
	        this.node = node;
	    }
		/**
	     * Doexecute method for invoking the Preference Property Reader SQL
	     * Layer to fetch given node's all the property from the database 
	     */
        protected Object doExecute(Connection dbx) throws WarrantyException 
        { 
        	List result = null;
            PreferencePropertyReader reader = new PreferencePropertyReader(
            			            getSQLUtil(),dbx);
            // With a null node no query runs and the result is null rather than an empty list.
            // Callers such as saveNode store that null on the node as its property list.
            if (node != null)
            {
            	result = reader.fetchProperties(node);
            }
            return result;
        }    
    }
}
