package com.ralnoro.analytics.mo.optimizationjobs;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.scenario.OptimizationJob;
import com.ralnoro.analytics.mo.services.IScenarioService;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * This class implements {@link IRunnableWithProgress} and retrieves the content of the optimization log file.
 */
public class RetrieveOptimizationLogFileContentRunnable implements IRunnableWithProgress {

	public static final String RETRIEVING_OPTIMIZATION_LOG_FILE = Messages.RetrieveOptimizationLogFileContentRunnable_RETRIEVE_OPT_LOGFILE_CONTENT_RUNNABLE_PROGRESS_MESSAGE_txt;

	private OptimizationJob job;
	private String logFileContent = "";
	private Exception exception;

	/**
	 * The job is kept and used on every run; a null job is handed to the scenario service as is.
	 */
	public RetrieveOptimizationLogFileContentRunnable(OptimizationJob job) {
		this.job = job;
	}

	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		monitor.beginTask(RETRIEVING_OPTIMIZATION_LOG_FILE, IProgressMonitor.UNKNOWN);
		// Assigned only after retrieval returns, so content read before run finishes is still the
		// initial empty string.
		logFileContent = retrieveLogFileContent();
		monitor.done();
	}

	/**
	 * An MOException is stored instead of thrown, so run never raises InvocationTargetException
	 * for it. Callers must check isSuccess or getException after run. On failure the empty string
	 * is returned.
	 */
	private String retrieveLogFileContent() {

		String logFileContent = "";
		try {
			IScenarioService scenarioService = ServicesManager.getInstance().getScenarioService();
			logFileContent = scenarioService.getLogFileContent(job);
		} catch (MOException e) {
			exception = e;
		}
		return logFileContent;
	}

	/**
	 * Indicates if retrieval of the log file content was successful or not. Successful means that no exception was
	 * thrown during retrieval.
	 * 
	 * @return True if retrieval was successful; false otherwise.
	 */
	public boolean isSuccess() {
		return exception == null;
	}

	/**
	 * If an exception was thrown, access it.
	 * 
	 * @return The exception; can be null.
	 */
	public Exception getException() {
		return exception;
	}

	public String getLogFileContent() {
		return logFileContent;
	}
}
