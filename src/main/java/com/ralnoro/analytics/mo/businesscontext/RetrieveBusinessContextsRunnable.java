/*
 * Fetches every available business context from the marketing automation service inside a
 * progress-monitored operation. The array, or the caught MOException, is kept in fields for the
 * caller to read once run returns.
 */
package com.ralnoro.analytics.mo.businesscontext;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.moma.BusinessContext;
import com.ralnoro.analytics.mo.services.IMarketingAutomationService;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class RetrieveBusinessContextsRunnable implements IRunnableWithProgress
{
	public static final String RETRIEVING_BUSINESS_CONTEXTS = Messages.RetrieveBusinessContextsRunnable_RETRIEVE_BUSINESS_CONTEXTS_MESSAGE_txt;
	
	private BusinessContext[] businessContexts;
	private Exception exception;

	public RetrieveBusinessContextsRunnable()
	{
	}

	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
	{
		// An UNKNOWN total gives an indeterminate progress bar, since the service call reports no
		// steps.
		monitor.beginTask(RETRIEVING_BUSINESS_CONTEXTS, IProgressMonitor.UNKNOWN);
		businessContexts = retrieveBusinessContexts();
		monitor.done();
	}

	private BusinessContext[] retrieveBusinessContexts()
	{
		BusinessContext[] businessContexts = null;
		
		try
		{
			IMarketingAutomationService marketingAutomationService = ServicesManager.getInstance().getMarketingAutomationService();
			businessContexts = marketingAutomationService.getAvailableBusinessContexts();
		}
		catch (MOException e)
		{
			e.printStackTrace();
			// Stored instead of thrown so the caller can show it, and the array stays null; other
			// exception types are not caught and leave run.
			exception = e;
		}

		return businessContexts;
	}

	public boolean isSuccess()
	{
		// Also true when the service returned null, so a null array can come with success.
		return (exception == null);
	}

	public Exception getException()
	{
		return exception;
	}

	public BusinessContext[] getBusinessContexts()
	{
		return businessContexts;
	}

}
