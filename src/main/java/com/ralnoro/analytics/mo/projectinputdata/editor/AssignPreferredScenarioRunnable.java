/*
 * Runs the preferred-scenario assignment service call as a progress runnable and keeps its outcome
 * for the caller to read afterwards. run shows an indeterminate task and delegates to
 * assignPreferredScenario. That method stores the service's return value, any updated assignment
 * and any exception in fields. The accessors give meaningful answers only after run has finished.
 */
package com.ralnoro.analytics.mo.projectinputdata.editor;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.scenario.PreferredScenarioAssignment;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValueDO;
import com.ralnoro.analytics.mo.services.IInputDataService;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * This class defines a Runnable that when executed will call the assignPreferredScenario service.
 */
public class AssignPreferredScenarioRunnable implements IRunnableWithProgress {

	public static final String MESSAGE = Messages.AssignPreferredScenarioRunnable_MESSAGE_txt;

	private PreferredScenarioAssignment preferredScenarioAssignment;
	private PreferredScenarioAssignment updatedPreferredScenarioAssignment;

	private Exception exception;
	private StoredProcessReturnValueDO returnValue;


	/**
	 * The constructor.
	 */
	public AssignPreferredScenarioRunnable(PreferredScenarioAssignment preferredScenarioAssignment) {
		this.preferredScenarioAssignment = preferredScenarioAssignment;
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.operation.IRunnableWithProgress#run(org.eclipse.core.runtime.IProgressMonitor)
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		// -1 equals IProgressMonitor.UNKNOWN, giving indeterminate progress because the service
		// call reports no steps.
		monitor.beginTask(MESSAGE, -1);		
		assignPreferredScenario();
		monitor.done();
	}

	/*---------------------------------------------------------------------------------------------------------------
	 * Assign Preferred Scenario/Unassign Preferred Scenario
	 *---------------------------------------------------------------------------------------------------------------*/
	private void assignPreferredScenario() {

		// Every exception is caught and stored, so run never throws despite its signature. Callers
		// check isSuccess and getException instead.
		try {
			IInputDataService inputDataService = ServicesManager.getInstance().getInputDataService();
			returnValue = inputDataService.assignPreferredScenario(preferredScenarioAssignment);

			if(returnValue.getExecutionStatus().isSucess()){

				// The result object is cast only when the status reports success; otherwise the
				// updated assignment stays null.
				updatedPreferredScenarioAssignment = (PreferredScenarioAssignment) returnValue.getResultObject();
			}
		}
		catch (Exception e) {
			exception = e;
		}

	}

	/**
	 *isSuccess()
	 * 
	 * @return true if successful, otherwise false
	 */
	public boolean isSuccess(){
		// The exception is checked first, so if the service lookup or call threw before
		// returnValue was set, returnValue is never read.
		return (exception == null && returnValue.getExecutionStatus().isSucess());
	}
	
	/**
	 *getStoredProcessName()
	 * 
	 * @return the stored process name
	 */
	public String getStoredProcessName(){
		return returnValue.getStoredProcessName();
	}
	
	/**
	 * getException()
	 * 
	 * @return the exception thrown from executing the stored process
	 */
	public Exception getException(){
		return exception;
	}


	/**
	 * @return the updatedPreferredScenarioAssignment
	 */
	public PreferredScenarioAssignment getUpdatedPreferredScenarioAssignment() {
		return updatedPreferredScenarioAssignment;
	}
	


}
