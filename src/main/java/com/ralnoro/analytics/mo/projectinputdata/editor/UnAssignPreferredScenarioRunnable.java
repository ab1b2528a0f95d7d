/*
 * Asks the input data service to remove a preferred scenario assignment and is meant to run inside
 * a progress dialog. The service's return value, any exception and, on a successful status, the
 * updated assignment are stored in fields. The caller reads them through the getters after run
 * returns.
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

public class UnAssignPreferredScenarioRunnable implements IRunnableWithProgress {

	public static final String MESSAGE = Messages.UnAssignPreferredScenarioRunnable_MESSAGE_txt;

	private PreferredScenarioAssignment unAssignedPreferredScenarioAssignment;
	private PreferredScenarioAssignment updatedPreferredScenarioAssignment;
	private Exception exception;
	private StoredProcessReturnValueDO returnValue;
	
	public UnAssignPreferredScenarioRunnable(PreferredScenarioAssignment unAssignedPreferredScenarioAssignment) {
		this.unAssignedPreferredScenarioAssignment = unAssignedPreferredScenarioAssignment;
	}
	
	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		// The total amount of work is unknown, so the monitor shows indeterminate progress.
		monitor.beginTask(MESSAGE, IProgressMonitor.UNKNOWN);
		unAssignPreferredScenario();
		monitor.done();
	}

	private void unAssignPreferredScenario() {		
		try {
			IInputDataService inputDataService = ServicesManager.getInstance().getInputDataService();
			returnValue = inputDataService.unAssignPreferredScenario(unAssignedPreferredScenarioAssignment);
			if (returnValue.getExecutionStatus().isSucess()) {
				// Set only when the stored process reports success; otherwise
				// getUpdatedPreferredScenarioAssignment returns null.
				updatedPreferredScenarioAssignment = (PreferredScenarioAssignment) returnValue.getResultObject();
			}
		}
		catch (Exception e) {
			// Any exception is kept rather than thrown, so run does not fail because of the
			// service call. Callers must check isSuccess or getException afterwards.
			exception = e;
		}
	}
	
	public boolean isSuccess() {
		// False when either the service call threw or the returned execution status is not a
		// success.
		return exception == null && returnValue.getExecutionStatus().isSucess();
	}
	
	public String getStoredProcessName() {
		return returnValue.getStoredProcessName();		
	}
	
	public Exception getException() {
		return exception;
	}
	
	public PreferredScenarioAssignment getUpdatedPreferredScenarioAssignment() {
		return updatedPreferredScenarioAssignment;
	}
}
