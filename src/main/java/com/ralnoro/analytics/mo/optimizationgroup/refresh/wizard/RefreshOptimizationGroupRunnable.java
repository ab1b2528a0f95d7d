/*
 * Sends the refresh request for the parameters model inside a JFace progress operation. run
 * delegates to the marketing automation service, and when it catches a failure it records it in
 * the exception field instead of throwing it. A permission failure also clears the edit flag.
 * Callers run the object through a wizard container and then query isSuccess, the flag and the
 * exception to decide what to report.
 */
package com.ralnoro.analytics.mo.optimizationgroup.refresh.wizard;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.CampaignGroupNoEditPermissionException;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.moma.MOMAInputDataParameters;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValueDO;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * This class is used to request a refresh of the MOMA Input Data for the specified optimization group.
 */
public class RefreshOptimizationGroupRunnable implements IRunnableWithProgress {
	// /////////////////////////////////////////////////////////////////////////
	// /////////////////////////////// Message Strings ////////////////////////
	// /////////////////////////////////////////////////////////////////////////

	public static final String MESSAGE = Messages.RefreshOptimizationGroupRunnable_MESSAGE_txt;

	public static final String OPERATION_CANCELLED = Messages.RefreshOptimizationGroupRunnable_OPERATION_CANCELED_txt;

	// /////////////////////////////////////////////////////////////////////////
	// /////////////////////////////// Variables //////////////////////////////
	// /////////////////////////////////////////////////////////////////////////

	/** The specified optimization group. */
	private MOMAInputDataParameters model;
	
	/* The refreshed optimization group's new input data. */
	private InputData newInputData;
	
	/** The request to refresh MOMA Input Data returned value. */
	private StoredProcessReturnValueDO refreshInputDataReturnValueDO;

	/** An exception thrown during the operation. */
	private Exception exception;

	/**
	 * Starts true, so both success and any other kind of failure report permission as present;
	 * only the permission catch clears it.
	 */
	private boolean hasCampaignGroupAndMembersEditPermission = true;

	// /////////////////////////////////////////////////////////////////////////
	// ///////////////////////////////// Methods //////////////////////////////
	// /////////////////////////////////////////////////////////////////////////

	/**
	 * Constructor.
	 * 
	 */
	public RefreshOptimizationGroupRunnable(MOMAInputDataParameters model) {
		this.model = model;
	}

	/**
	 * @see org.eclipse.jface.operation.IRunnableWithProgress#run(IProgressMonitor)
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		try {

			// IProgressMonitor.UNKNOWN gives an indeterminate progress bar, since the service call
			// offers no steps to count.
			monitor.beginTask(MESSAGE, IProgressMonitor.UNKNOWN);

			ServicesManager.getInstance().getMarketingAutomationService().refreshInputData(
					model);

		} catch (CampaignGroupNoEditPermissionException e) {
			// The wizard reads this flag to show a permission message naming the optimization
			// group instead of the generic error text.
			hasCampaignGroupAndMembersEditPermission = false;
			exception = e;
		} catch (MOException e) {
			exception = e;
		}

		finally {
			// Runs on every path, including unchecked exceptions that are not caught here and
			// propagate out of run.
			monitor.done();
		}

	}

	public boolean isSuccess() {
		// True only while no exception has been recorded, which also makes it true before run is
		// called.
		return exception == null;
	}

	public boolean hasCampaignGroupAndMembersEditPermission() {
		return hasCampaignGroupAndMembersEditPermission;
	}

	/**
	 * @return the exception
	 */
	public Exception getException() {
		return exception;
	}

	/**
	 * @return the refreshInputDataReturnValueDO
	 */
	public StoredProcessReturnValueDO getRefreshInputDataStoredProcessReturnValue() {
		return refreshInputDataReturnValueDO;
	}

	/**
	 * @return the newInputData
	 */
	public InputData getNewInputData() {
		return newInputData;
	}

}
