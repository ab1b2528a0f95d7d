/*
 * Refreshes one input data entry through the input data service inside a JFace progress operation.
 * The service result is kept whole, while the refreshed input data is exposed only when the
 * refresh neither failed nor reported errors. Exceptions are caught and stored, so run never
 * rethrows a service failure.
 */
package com.ralnoro.analytics.mo.inputdata.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.inputdata.CreateRefreshInputDataResult;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.services.IInputDataService;
import com.ralnoro.analytics.mo.services.ServicesManager;
import com.ralnoro.analytics.mo.ui.model.RefreshInputDataModel;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class RefreshInputDataRunnable implements IRunnableWithProgress {
	
	public static final String REFRESHING_INPUT_DATA = Messages.RefreshInputDataRunnable_REFRESHING_INPUT_DATA_MESSAGE_txt;
	public static final String REFRESHING_OPTIMIZATION_GROUP_INPUT_DATA = Messages.RefreshInputDataRunnable_REFRESHING_OPTIMIZATION_GROUP_INPUT_DATA_MESSAGE_txt;

	private boolean optimizationGroupRefresh;
	private RefreshInputDataModel model;
	private InputData newInputData;
	private CreateRefreshInputDataResult result;
	
	private Exception exception;

	/**
	 * Constructor
	 * @param optimizationGroupRefresh true if group refresh
	 * @param model
	 */
	public RefreshInputDataRunnable(boolean optimizationGroupRefresh, RefreshInputDataModel model) {
		this.optimizationGroupRefresh = optimizationGroupRefresh;
		this.model = model;
	}

	/**
	 * Do the input data refresh run
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException,	InterruptedException {
		
		// The group flag only selects which task label is shown; the same refresh call runs either
		// way.
		monitor.beginTask((optimizationGroupRefresh) ? REFRESHING_OPTIMIZATION_GROUP_INPUT_DATA : REFRESHING_INPUT_DATA, IProgressMonitor.UNKNOWN);
		
		// refresh the input data
		refreshInputData();
		
		monitor.done();

	}

	/**
	 * Refresh the input data
	 */
	private void refreshInputData() {
		try {
			IInputDataService inputDataService = ServicesManager.getInstance().getInputDataService();
			result = inputDataService.refreshInputData(model.getInputData());
			// If the process failed or the result contains errors, newInputData stays null, while
			// getResult still returns the result so the caller can see which case applied.
			if (!(result.isProcessFailedInMO() || result.isContainsErrors())) {
				newInputData  = result.getNewInputData();
			}
		} catch (Exception e) {
			exception = e;
		}
	}

	public boolean isSuccess() {
		return (exception == null);
	}

	public Exception getException() {
		return exception;
	}

	public CreateRefreshInputDataResult getResult() {
		return result;
	}

	public InputData getNewInputData() {
		return newInputData;
	}

}
