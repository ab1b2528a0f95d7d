package com.ralnoro.analytics.mfg.warranty.core.security;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.queue.TaskEmptyWarrantyLibraryCheck;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Refresh the user attributes (directory name, server and currency code)
 * so they can be reused in future SAS executions.
 */
public class RefreshUserAttributesCommand
    extends BaseCommand
{
	/**
	 * The user's unique name. It is passed to RefreshUserAttributesTask, which uses it as the
	 * metadata person name.
	 */
	private String _userId;
	private String _overrideCurrencyCode;
    

    /**
     * Constructor.
     * 
     * @param si	The user attributes associated with this user will get refreshed
     */
    public RefreshUserAttributesCommand(SessionInfo si)
    {
        // The result name given here is the one RefreshUserAttributesTask returns from
        // getResultName.
        super(si, true, RefreshUserAttributesTask.ITRNAME_USER_ATTRIBUTES);
        _userId = si.getUserUniqueName();
    }

    /**
     * Constructor.
     * 
     * @param si	The user attributes associated with this user will get refreshed
     * @param overrideCurrencyCode	The currency code to put into the refreshed user attributes
     * 
     */
    public RefreshUserAttributesCommand(SessionInfo si, String overrideCurrencyCode)
    {
        super(si, true, RefreshUserAttributesTask.ITRNAME_USER_ATTRIBUTES);
        _userId = si.getUserUniqueName();
        _overrideCurrencyCode = overrideCurrencyCode;
    }
    

    /**
     * {@inheritDoc}
     */
	protected Map getPreRunInterTaskResults()
		throws WarrantyException
    {
		Map initialITR = new HashMap();
		
		try {
			// It is assumed by this command that the warehouse library is not
			// empty and thus this is a reasonable starting point to state that
			// bootstrapping succeeded.
			initialITR.put
				(TaskEmptyWarrantyLibraryCheck.EMPTY_LIBRARY_CHECK_SUCCEEDED, new Boolean(true));
			
			return initialITR;
		}
		catch (Exception e) {
			throw new WarrantyException
				("Failed to do pre-run processing for command", e);
		}
    }


	/**
	 * RefreshUserAttributesTask fails unless "itrQueuingPersonMetadataId" is present among the
	 * inter-task results. The metadata fetch is therefore placed ahead of it.
	 */
	protected List preprocess() throws WarrantyException
	{
		ArrayList tasks = new ArrayList();

		SessionInfo si = getSessionInfo();
        String personName = si.getUserUniqueName();
		FetchPersonMetadataIdTask fetchMetaTask =
			new FetchPersonMetadataIdTask(null, personName);
		fetchMetaTask.setTaskRunConditionName
			(TaskEmptyWarrantyLibraryCheck.EMPTY_LIBRARY_CHECK_SUCCEEDED);
        tasks.add(fetchMetaTask);
        
        // Check that the warranty library in the warehouse is not empty.
        TaskEmptyWarrantyLibraryCheck emptyLibCheck =
            new TaskEmptyWarrantyLibraryCheck(null, Configuration.PARMSL_SCHEMA.getValue());
        tasks.add(emptyLibCheck);
		
        // If the currency code to override is not null then the caller of this command function
        // is telling us to override the currency code found for this user
        RefreshUserAttributesTask refreshUserAttrsTask = null;
        // Both branches pass _overrideCurrencyCode through. Null means the stored or default
        // currency code is kept.
        if(_overrideCurrencyCode!=null)
        {
        	refreshUserAttrsTask = new RefreshUserAttributesTask(si, _userId, _overrideCurrencyCode);	
        }
        else
        {
        	refreshUserAttrsTask = new RefreshUserAttributesTask(si, _userId, null);        	
        }

        refreshUserAttrsTask.setTaskRunConditionName
        	(TaskEmptyWarrantyLibraryCheck.EMPTY_LIBRARY_CHECK_SUCCEEDED);
        tasks.add(refreshUserAttrsTask);

        return tasks;
	}

}
