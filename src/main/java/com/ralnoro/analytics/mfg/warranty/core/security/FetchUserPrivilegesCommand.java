package com.ralnoro.analytics.mfg.warranty.core.security;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserPrivs;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * A command that fetches the privileges of a single user. The result of
 * the postprocess() method is a UserPrivs object.
 */
public class FetchUserPrivilegesCommand
    extends BaseCommand
{
	/**
	 * Constructor.
	 * 
	 * @param si		The SessionInfo object of the user who is making the request
	 */
	public FetchUserPrivilegesCommand(SessionInfo si)
	{
		super(si);
	}

	
	protected List preprocess() throws WarrantyException
	{
		ArrayList tasks = new ArrayList(1);

		// The only task. postprocess reads its result back under "itcUserPrivsRetrieval".
		tasks.add(new TaskMetaGetPrivilegesForUser(null));

		return tasks;
	}


    /**
     * A failed lookup, or a result that is not a UserPrivs, becomes a WarrantyException. A missing
     * result is returned as null.
     */
    protected Object postprocess(JobInterface job)
        throws WarrantyException
    {
        UserPrivs userPrivileges = null;
        
        try {
            userPrivileges = (UserPrivs) 
                job.getInterTaskResult("itcUserPrivsRetrieval");
        }
        catch (Exception e) {
            throw new WarrantyException
                ("Failed to retrieve results in postprocess", e);
        }
        
        return userPrivileges;
    }
}
