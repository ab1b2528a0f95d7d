package com.ralnoro.analytics.mo.scenario.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.scenario.ImportScenarioResults;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * An IRunnableWithProgress to import a scenario.
 */
public class ImportScenarioRunnable implements IRunnableWithProgress {

	/** Operation cancelled message */
	public static final String THE_RUNNING_OPERATION_WAS_CANCELLED = Messages.CreateBatchProgramRunnable_CREATE_BATCH_PROGRAM_RUNNABLE_OPERATION_CANCELLED_txt;
	/** Import Scenario progress message */
	public static final String PROGRESS_MESSAGE = Messages.ImportScenarioRunnable_IMPORT_PROGRESS_MESSAGE_txt;
	
	private boolean validateImportScenarioFile;
	private String scenarioName = "";
	private String scenarioDescription = "";
	private int projectId;
	private String importScenarioUploadFilename = "";
	
	// Scenario import results
	private ImportScenarioResults importScenarioResults;
	
	// Exception if not successful
	private Exception exception;
		
	/**
	 * Constructs a ImportScenarioRunnable object. 
	 * @param validateImportScenarioFile boolean
	 * @param scenarioName String
	 * @param scenarioDescription String
	 * @param projectId int
	 * @param importScenarioUploadFilename String
	 */
	public ImportScenarioRunnable(boolean validateImportScenarioFile, String scenarioName, String scenarioDescription, int projectId, String importScenarioUploadFilename) {
		this.validateImportScenarioFile = validateImportScenarioFile;
		this.scenarioName = scenarioName;
		this.scenarioDescription = scenarioDescription;
		this.projectId = projectId;
		this.importScenarioUploadFilename = importScenarioUploadFilename;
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
		monitor.beginTask(PROGRESS_MESSAGE, IProgressMonitor.UNKNOWN);

		// Failures are stored rather than thrown, so run throws only InterruptedException, and
		// only when cancelled.
		importScenario();

		monitor.done();
		
		// Checked only after the service call has returned, so a cancelled run may still have
		// imported the scenario.
		if (monitor.isCanceled()) {
			throw new InterruptedException(THE_RUNNING_OPERATION_WAS_CANCELLED);
		}		
	}
	
	/**
	 * Calls the scenario service to import the scenario
	 */
	private void importScenario() {
		try {
			// The argument order differs from the constructor's: the upload file name comes
			// second, before the scenario name and description.
			importScenarioResults = ServicesManager.getInstance().getScenarioService().importScenario(validateImportScenarioFile,
					importScenarioUploadFilename, scenarioName, scenarioDescription, projectId);
		} catch (Exception e) {
			// Both the exception field and the results carry the failure, so callers may check
			// either isSuccess or the results object.
			exception = e;
			
			// Create an import scenario result and assign the exception for the process to handle
			importScenarioResults = new ImportScenarioResults();
			// After a failure, getImportScenarioResults is never null. It holds the exception in
			// place of any service output.
			importScenarioResults.setException(e);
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
	 * ImportScenarioResults
	 * @return ImportScenarioResults
	 */
	public ImportScenarioResults getImportScenarioResults() {
		return importScenarioResults;
	}

	/**
	 * Exception
	 * @return Exception
	 */
	public Exception getException() {
		return exception;
	}
	
}
