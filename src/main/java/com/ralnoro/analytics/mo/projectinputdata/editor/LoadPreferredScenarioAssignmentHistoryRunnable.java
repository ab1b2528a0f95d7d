/*
 * Loads the preferred scenario assignment list for one input data id as a progress-monitored
 * operation, then holds the outcome for the caller to read once run returns. run starts an
 * indeterminate task, calls the input data service synchronously, ends the task and only then
 * checks for cancellation. A service failure is stored rather than thrown, so callers check
 * isSuccess or getException before using the list, which stays null when the load failed.
 */
package com.ralnoro.analytics.mo.projectinputdata.editor;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.services.IInputDataService;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Retrieves the preferred scenario assignment history for the project input data
 *
 */
public class LoadPreferredScenarioAssignmentHistoryRunnable implements IRunnableWithProgress
{
	public static final String MESSAGE = Messages.LoadPreferredScenarioAssignmentHistoryRunnable_MESSAGE_txt;
	public static final String OPERATION_CANCELLED = Messages.LoadPreferredScenarioAssignmentHistoryRunnable_OPERATION_CANCELLED_txt;

	private int inputDataId;
	private List preferredScenarioAssignmentHistory;
	private Exception exception;

	/**
	 * Constructor
	 * @param inputDataId
	 */
	public LoadPreferredScenarioAssignmentHistoryRunnable(int inputDataId)
	{
		super();
		this.inputDataId = inputDataId;
	}

	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
	{
		// A total of -1 is IProgressMonitor.UNKNOWN, so the monitor shows indeterminate progress.
		monitor.beginTask(MESSAGE, -1);

		loadPreferredScenarioAssignmentHistory();

		monitor.done();

		// Cancellation is checked only after the load has finished, so a cancelled run still
		// throws InterruptedException even though the list may already be set.
		if (monitor.isCanceled())
			throw new InterruptedException(OPERATION_CANCELLED);
	}
	/**
	 * Retrieve the preferred scenario assignment objects for this input data set.
	 */
	private void loadPreferredScenarioAssignmentHistory() 
	{
		try
		{
			IInputDataService inputDataService = ServicesManager.getInstance().getInputDataService();
			preferredScenarioAssignmentHistory = inputDataService.getPreferredScenarioAssignments(inputDataId);
		} catch (MOException e)
		{
			exception = e;
			e.printStackTrace();
		}
	}
	
	public boolean isSuccess()
	{
		// True only when no MOException was caught; any other runtime exception is not caught here
		// and leaves run instead.
		return exception == null;
	}

	public Exception getException()
	{
		return exception;
	}

	public List getPreferredScenarioAssignmentHistory()
	{
		return preferredScenarioAssignmentHistory;
	}
}
