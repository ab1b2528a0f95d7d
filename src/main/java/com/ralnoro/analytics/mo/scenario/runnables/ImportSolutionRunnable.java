package com.ralnoro.analytics.mo.scenario.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.storedprocess.ImportSolutionResult;
import com.ralnoro.analytics.mo.services.IScenarioService;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * An IRunnableWithProgress to import a solution into a new scenario.
 */
public class ImportSolutionRunnable implements IRunnableWithProgress {

	/** Operation cancelled message */
	public static final String THE_RUNNING_OPERATION_WAS_CANCELLED = Messages.ImportSolutionRunnable_IMPORT_SOLUTION_RUNNABLE_OPERATION_CANCELLED_txt;
	/** Import solution progress message */
	public static final String IMPORTING = Messages.ImportSolutionRunnable_IMPORT_SOLUTION_RUNNABLE_PROGRESS_MESSAGE_txt;
	
	private String solutionFilename = "";
	private String scenarioName = "";
	private String scenarioDescription = "";
	private int projectId;
	
	// Exception if not successful
	private Exception exception;
	
	// Import solution results
	private ImportSolutionResult importSolutionResult;


	/**
	 * Constructs a ImportSolutionRunnable object.
	 * 
	 * @param solutionFilename String
	 * @param scenarioName String
	 * @param scenarioDescription String
	 * @param projectId int
	 */
	public ImportSolutionRunnable(String solutionFilename, String scenarioName, String scenarioDescription, int projectId) {
		this.solutionFilename = solutionFilename;
		this.scenarioName = scenarioName;
		this.scenarioDescription = scenarioDescription;
		this.projectId = projectId;
	}

	/**
	 * Runs the runnable with the given progress monitor. 
	 * 
	 * @param monitor The progress monitor to use to display progress and receive requests for cancelation
	 * 
	 * @throws InvocationTargetException Wraps any checked exception thrown by this runnable
	 * @throws InterruptedException Propagated by the operation if it detects a request for cancelation
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		monitor.beginTask(IMPORTING, IProgressMonitor.UNKNOWN);
		
		// Errors from the service are stored rather than thrown, so run throws only
		// InterruptedException, and only when cancelled.
		importSolution();
		
		monitor.done();

		// Checked after the import has completed, so a cancelled run may still have created the
		// new scenario.
		if (monitor.isCanceled()) {
			throw new InterruptedException(THE_RUNNING_OPERATION_WAS_CANCELLED);
		}		
	}

	/**
	 * Calls the scenario service to import the solution
	 */
	private void importSolution() {
		try {
			IScenarioService scenarioService = ServicesManager.getInstance().getScenarioService();
			
			// Stays null when the service throws. Callers should test isSuccess before reading
			// getImportSolutionResult.
			importSolutionResult = scenarioService.importSolution(solutionFilename, scenarioName, scenarioDescription, projectId);
		} catch (Exception e) {
			// Every exception, unchecked ones included, ends up here.
			exception = e;
		}
	}
	
	/**
	 * Success check
	 * @return boolean
	 */
	public boolean isSuccess() {
		return exception == null;
	}


	/**
	 * Exception
	 * @return Exception
	 */
	public Exception getException() {
		return exception;
	}

	/**
	 * Import solution results
	 * @return ImportSolutionResult
	 */
	public ImportSolutionResult getImportSolutionResult() {
		return importSolutionResult;
	}
	
}
