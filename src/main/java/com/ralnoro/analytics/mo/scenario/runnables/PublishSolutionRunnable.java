package com.ralnoro.analytics.mo.scenario.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValueDO;
import com.ralnoro.analytics.mo.services.IScenarioService;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * An IRunnableWithProgress to publish a solution.
 */
public class PublishSolutionRunnable implements IRunnableWithProgress {

	/** Operation cancelled message */
	public static final String THE_RUNNING_OPERATION_WAS_CANCELLED = Messages.PublishSolutionRunnable_PUBLISH_SOLUTION_RUNNABLE_OPERATION_CANCELLED_txt;
	/** Publish solution progress message */
	public static final String PUBLISHING_SOLUTION = Messages.PublishSolutionRunnable_PUBLISH_SOLUTION_RUNNABLE_PROGRESS_MESSAGE_1_txt;
	
	/** Publish solution and create OLAP cube progress message */
	public static final String PUBLISHING_SOLUTION_AND_CREATING_OLAP_CUBE = Messages.PublishSolutionRunnable_PUBLISH_SOLUTION_RUNNABLE_PROGRESS_MESSAGE_2_txt;
	
	private int scenarioId;
	private String libraryName = "";
	private String libraryDescription = "";
	private boolean createOlapCube;
	private String olapCubeName = "";
	private String olapCubeDescription = "";
	
	// Exception if not successful
	private Exception exception;
	
	// Return value of the publish solution stored process
	private StoredProcessReturnValueDO returnValue;

	/**
	 * Constructs a PublishSolutionRunnable object. 
	 * @param scenarioId int
	 * @param libraryName String
	 * @param libraryDescription String
	 * @param createOlapCube boolean
	 * @param olapCubeName String
	 * @param olapCubeDescription String
	 */
	public PublishSolutionRunnable(int scenarioId, 
			String libraryName, String libraryDescription, 
			boolean createOlapCube, String olapCubeName, String olapCubeDescription) {
		this.scenarioId = scenarioId;
		this.libraryName = libraryName;
		this.libraryDescription = libraryDescription;
		this.createOlapCube = createOlapCube;
		this.olapCubeName = olapCubeName;
		this.olapCubeDescription = olapCubeDescription;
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
        // Only the progress label depends on createOlapCube here. The same flag is also passed to
        // the service call.
        if (createOlapCube) {
    		monitor.beginTask(PUBLISHING_SOLUTION_AND_CREATING_OLAP_CUBE, IProgressMonitor.UNKNOWN);
        } else {
        	monitor.beginTask(PUBLISHING_SOLUTION, IProgressMonitor.UNKNOWN);
        }
		
		// Failures are stored rather than thrown, so run throws only InterruptedException.
		publishSolution();
		
		monitor.done();

		// Checked after publishing has finished, so a cancelled run may already have published the
		// solution.
		if (monitor.isCanceled()) {
			throw new InterruptedException(THE_RUNNING_OPERATION_WAS_CANCELLED);
		}		
	}

	/**
	 * Calls the scenario service to publish a solution.
	 */
	private void publishSolution() {
		try {
			IScenarioService scenarioService = ServicesManager.getInstance().getScenarioService();
			// returnValue stays null when the service throws.
			returnValue = scenarioService.publishSolution(scenarioId, libraryName, libraryDescription, createOlapCube, olapCubeName, olapCubeDescription);	
		} catch (Exception e) {
			exception = e;
		}
	}
	
	/**
	 * Success check
	 * @return boolean
	 */
	public boolean isSuccess() {
		// Success needs both no exception and a successful execution status from the stored
		// process. After a service exception, isSuccess, isWarning and isError all return false.
		return (exception==null && returnValue.getExecutionStatus().isSucess());
	}
	
	/**
	 * Warning check
	 * @return boolean
	 */
	public boolean isWarning() {
		return (exception==null && returnValue.getExecutionStatus().isWarning());
	}

	/**
	 * Error check
	 * @return boolean
	 */
	public boolean isError() {
		return (exception==null && returnValue.getExecutionStatus().isError());
	}

	/**
	 * Message key
	 * @return String
	 */
	public String getMessageKey() {
		String messageKey = "";
		
		// Returns an empty string when there is no return value or no messages. Otherwise only the
		// first message is used, and it is cast to String, so that entry must hold a string.
		if (returnValue!=null && !returnValue.getMessages().isEmpty()) {
			messageKey = (String) returnValue.getMessages().get(0);
		}
		
		return messageKey;
	}


	/**
	 * Exception
	 * @return Exception
	 */
	public Exception getException() {
		return exception;
	}

	/**
	 * Stored process name
	 * @return String
	 */
	public String getStoredProcessName() {
		return returnValue.getStoredProcessName();
	}
	
}
