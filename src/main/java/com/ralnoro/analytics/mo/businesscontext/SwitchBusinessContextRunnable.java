/*
 * Asks the marketing automation service to switch to the business context given at construction,
 * while a progress monitor shows an indeterminate task. A thrown MOException is stored rather than
 * propagated, so the caller on the UI thread can check isSuccess afterwards.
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
 * A runnable for switching the current business context.
 */
public class SwitchBusinessContextRunnable implements IRunnableWithProgress
{
	public final static String MESSAGE = Messages.SwitchBusinessContextRunnable_MESSAGE_txt;
	
	private BusinessContext businessContext;
	private Exception exception;

	public SwitchBusinessContextRunnable(BusinessContext businessContext)
	{
		// Held until run and not checked for null here.
		this.businessContext = businessContext;
	}

	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
	{
		monitor.beginTask(MESSAGE, IProgressMonitor.UNKNOWN);
		// Nothing is returned; success is judged only by whether exception was set.
		switchBusinessContext(businessContext);
		monitor.done();
	}

	private void switchBusinessContext(BusinessContext businessContext)
	{
		try
		{
			IMarketingAutomationService marketingAutomationService = ServicesManager.getInstance().getMarketingAutomationService();
			marketingAutomationService.switchBusinessContext(businessContext);
		}
		catch (MOException e)
		{
			e.printStackTrace();
			// Only MOException is kept; other exceptions leave run uncaught.
			exception = e;
		}
	}

	public boolean isSuccess()
	{
		return (exception == null);
	}

	public Exception getException()
	{
		return exception;
	}


}
