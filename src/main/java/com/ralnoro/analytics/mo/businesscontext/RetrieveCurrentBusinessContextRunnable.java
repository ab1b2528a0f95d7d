/*
 * Asks the marketing automation service for its default business context, which is taken as the
 * current one, while a progress monitor runs. The result or any MOException is kept in fields and
 * read back after run returns.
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

/**
 * A runnable for retrieving the current {@link BusinessContext}.
 */
public class RetrieveCurrentBusinessContextRunnable implements IRunnableWithProgress
{
	public static final String MESSAGE = Messages.RetrieveCurrentBusinessContextRunnable_MESSAGE_txt;
	
	private BusinessContext businessContext;
	private Exception exception;


	public RetrieveCurrentBusinessContextRunnable()
	{
	}


	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
	{
		// No work total is known, so the monitor shows indeterminate progress.
		monitor.beginTask(MESSAGE, IProgressMonitor.UNKNOWN);
		businessContext = retrieveCurrentBusinessContext();
		monitor.done();
	}

	private BusinessContext retrieveCurrentBusinessContext()
	{
		BusinessContext businessContext = null;
		
		try
		{
			// The default business context of the service is the current one.
			IMarketingAutomationService marketingAutomationService = ServicesManager.getInstance().getMarketingAutomationService();
			businessContext = marketingAutomationService.getDefaultBusinessContext();
		}
		catch (MOException e)
		{
			e.printStackTrace();
			// Kept for getException; businessContext then stays null and isSuccess turns false.
			exception = e;
		}

		return businessContext;
	}


	public boolean isSuccess()
	{
		// Also true before run has been called, when both fields are still null.
		return (exception == null);
	}

	public Exception getException()
	{
		return exception;
	}

	public BusinessContext getCurrentBusinessContext()
	{
		// Null until run completes, and after a failure.
		return businessContext;
	}

}
