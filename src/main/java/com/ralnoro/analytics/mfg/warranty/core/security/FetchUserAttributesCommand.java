/*
 * Runs a single SQL task that reads user attributes through UserAttributesReader with the comment
 * list given to the constructor. The task returns the Map under the result name
 * "itcUserAttributesRetrieval", and postprocess reads that same name back from the finished job.
 * The two strings must stay equal, or postprocess returns null.
 */
package com.ralnoro.analytics.mfg.warranty.core.security;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.security.UserAttributesReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fetch the attributes of users, e.g., their preferred currency code and
 * their user directory.
 */
public class FetchUserAttributesCommand extends BaseCommand
{
    /**
     * Stored as passed, without a copy, and read only when the task executes, so changes made to
     * the list before the job runs are seen by the reader.
     */
    private List _comments;
    
    

    /**
     * Constructor.
     * 
     * @param si
     * @param comments The Comment objects passed to the user attributes reader
     */
    public FetchUserAttributesCommand(SessionInfo si, List comments)
    {
        super(si);
        
        _comments = comments;
    }
    
    
	protected List preprocess() throws WarrantyException
	{
		ArrayList tasks = new ArrayList();
		
		tasks.add(new FetchUserAttributesTask(getSessionInfo()));

		return tasks;
	}


    protected Object postprocess(JobInterface job)
        throws WarrantyException
    {
        Map userAttributes = null;
        
        try {
            userAttributes = (Map) 
                job.getInterTaskResult("itcUserAttributesRetrieval");
        }
        catch (Exception e) {
            throw new WarrantyException
                ("Failed to retrieve results in postprocess", e);
        }
        
        return userAttributes;
    }
    
    
    
    class FetchUserAttributesTask extends BaseSqlTask
    {
        public FetchUserAttributesTask(SessionInfo si)
        {
            super(si);
        }
        
        /**
         * Must equal the name postprocess looks up.
         */
        public String getResultName()
        {
            return "itcUserAttributesRetrieval";
        }

        
        /**
         * Every exception from building or calling the reader, a WarrantyException included, is
         * wrapped in a new WarrantyException.
         */
        protected Object doExecute(Connection dbx)
            throws WarrantyException
        {
            try {
                UserAttributesReader userAttributesReader = 
                    new UserAttributesReader(getSQLUtil(), dbx);
                Map userAttrs = userAttributesReader.readUserAttributes(_comments);
                
                return userAttrs;
            }
            catch (Exception e) {
                throw new WarrantyException
                    ("Failed to refresh user attributes", e);
            }
        }
    }


}
