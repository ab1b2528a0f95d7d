package com.ralnoro.analytics.mo.scenario.runnables;

import com.ralnoro.analytics.mo.InputDataValidationRefreshMessagesResourceBundle;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.scenario.CopyScenarioResult;
import com.ralnoro.analytics.mo.model.scenario.ScenarioRefreshMessage;
import com.ralnoro.analytics.mo.services.IScenarioService;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Runnable used to copy a scenario.
 */
public class CopyScenarioRunnable implements IRunnableWithProgress
{
	/* 
	 * Messages.
	 */
	public static final String THE_OPERATION_WAS_CANCELLED = Messages.CopyScenarioRunnable_COPY_SCENARIO_RUNNABLE_OPERATION_CANCELLED_txt;
	public static final String COPYING_SCENARIO  = Messages.CopyScenarioRunnable_COPY_SCENARIO_RUNNABLE_PROGRESS_MESSAGE_txt;

	/** The old scenario id. */
	private int oldScenarioId;
	
	/** The name for the new scenario. */
	private String newScenarioName = "";
	
	/** The description for the new scenario. */
	private String newScenarioDescription = "";
	
	/** The id of the project that contains the new scenario. */
	private int projectId;
	
	/** The id of the input data set. */
	private int inputDataId;
	
	/** The result of copying the scenario. */
	private CopyScenarioResult result;
	
	/** The exception that occurred copying the scenario. */
	private Exception exception;

	// ==============================
	//
	// Constructors
	//
	// ==============================
	/**
	 * Constructor for CopyScenarioRunnable
	 * @param oldScenarioId The id of the scenario that you wish to copy.
	 * @param newScenarioName The new name of the scenario that will be created.
	 * @param newScenarioDescription The new description for the scenario.
	 * @param projectId The id of the project that will contain the new scenario.
	 * @param inputDataId The id of the input data set to be associated with the scenario.
	 */
	public CopyScenarioRunnable(int oldScenarioId, String newScenarioName, String newScenarioDescription, int projectId, int inputDataId)
	{
		this.oldScenarioId = oldScenarioId;
		this.newScenarioName = newScenarioName;
		this.newScenarioDescription = newScenarioDescription;
		this.projectId = projectId;
		this.inputDataId = inputDataId;
	}

	// ======================
	//
	// Methods
	//
	// ======================
	/**
	 * run() executes in a background thread.
	 *
	 * @param monitor the monitor that displays progress messages
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
	{
		// A total of -1 is IProgressMonitor.UNKNOWN, so the progress bar runs indeterminately.
		monitor.beginTask(COPYING_SCENARIO, -1);
		// Any failure is stored, not thrown, so run never raises it. Callers must check isSuccess
		// after the operation.
		createScenario();
		monitor.done();

		// Cancel is checked only after the copy has finished. A cancelled run may still have
		// created the new scenario and filled result.
		if (monitor.isCanceled())
		{
			throw new InterruptedException(THE_OPERATION_WAS_CANCELLED);
		}
	}

	/**
	 * Creates a new scenario by copying the existing scenario specified using the parameters given.
	 */
	private void createScenario()
	{
		try
		{
			IScenarioService scenarioService = ServicesManager.getInstance().getScenarioService();
			// If copyScenario throws, result stays null while exception is set.
			result = scenarioService.copyScenario(oldScenarioId, newScenarioName, newScenarioDescription, projectId, inputDataId);

			//Translate the messages and reasons from the original language to the client's
			//language
			if(result.isContainsMessages())
			{
				// The messages are translated in place on the result's own entries, so getResult
				// returns the translated text. If translation throws partway, result is still set
				// and some entries are already translated, but isSuccess returns false.
				for(int i = 0; i < result.getMessages().size(); i++)
				{
					ScenarioRefreshMessage messageEntry = (ScenarioRefreshMessage)result.getMessages().get(i);
					String localizedMessageKeyAndParameters = messageEntry.getLocalizedMessageKeyAndParameters();
					String translatedMessage = InputDataValidationRefreshMessagesResourceBundle.getInstance().translateMessage(localizedMessageKeyAndParameters);
					String localizedReasonKeyAndParameters = messageEntry.getLocalizedReasonKeyAndParameters();
					String translatedReason = InputDataValidationRefreshMessagesResourceBundle.getInstance().translateMessage(localizedReasonKeyAndParameters);
					
					messageEntry.setMessage(translatedMessage);
					messageEntry.setReason(translatedReason);
				}
			}
		}
		catch(Exception e)
		{
			exception = e;
		}
	}

	/**
	 * Returns true if successful.
	 *
	 * @return true if successful
	 */
	public boolean isSuccess()
	{
		// isSuccess is only meaningful after run has completed.
		return exception == null;
	}

	/**
	 * Gets the exception for a failed copy of a scenario.
	 *
	 * @return the exception
	 */
	public Exception getException()
	{
		return exception;
	}
	
	/**
	 * Returns the result of copying the scenario.
	 * @return result.
	 */
	public CopyScenarioResult getResult()
	{
		return result;
	}
}
