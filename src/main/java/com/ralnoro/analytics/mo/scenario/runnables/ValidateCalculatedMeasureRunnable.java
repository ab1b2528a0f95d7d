/*
 * Runs one calculated-measure validation through the scenario service inside a JFace progress
 * operation. The caller builds it with a request, hands it to a progress context's run, then reads
 * isSuccess, getException and getReturnValue, which hold results only after run returns. Service
 * failures are stored rather than thrown, while cancellation surfaces as an InterruptedException.
 */
package com.ralnoro.analytics.mo.scenario.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.measure.ValidateMeasureRequest;
import com.ralnoro.analytics.mo.model.measure.ValidateMeasureResult;
import com.ralnoro.analytics.mo.services.IScenarioService;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class ValidateCalculatedMeasureRunnable implements IRunnableWithProgress {

	// ----------------------------------------------------------------------------
	// Constants
	// ----------------------------------------------------------------------------
	public static final String THE_OPERATION_WAS_CANCELLED = Messages.ValidateCalculatedMeasureRunnable_VALIDATE_CALCULATED_MEASURE_RUNNABLE_OPERATION_CANCELLED_txt;
	public static final String VALIDATING_MEASURE = Messages.ValidateCalculatedMeasureRunnable_VALIDATE_CALCULATED_MEASURE_RUNNABLE_PROGRESS_MESSAGE_txt;

	// ----------------------------------------------------------------------------
	// Fields
	// ----------------------------------------------------------------------------

	private ValidateMeasureRequest request;

	// Results
	private ValidateMeasureResult result;
	private Exception exception;

	// ----------------------------------------------------------------------------
	// Methods
	// ----------------------------------------------------------------------------
	/**
	 * Constructor.
	 * 
	 * @param request
	 *            request for validating the measure.
	 */
	public ValidateCalculatedMeasureRunnable(ValidateMeasureRequest request) {
		this.request = request;
	}

	/**
	 * Run the SP work.
	 */
	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		// Unknown total work gives an indeterminate bar, since the validation is a single blocking
		// service call with no steps to report.
		monitor.beginTask(VALIDATING_MEASURE, IProgressMonitor.UNKNOWN);
		validateMeasure();
		monitor.done();

		// If the user cancelled then throw InterruptedException.
		if (monitor.isCanceled()) {
			// Cancellation is checked only after validation completes, so a cancelled run has
			// still stored any result or exception before this is thrown.
			throw new InterruptedException(THE_OPERATION_WAS_CANCELLED);
		}
	}

	/**
	 * Verify the measure is valid.
	 */
	private void validateMeasure() {
		try {
			IScenarioService scenarioService = ServicesManager.getInstance().getScenarioService();
			result = scenarioService.validateCalculatedMeasure(this.request);
		} catch (Exception ex) {
			// Catching every Exception keeps run from throwing InvocationTargetException for
			// service failures, so callers must check isSuccess instead.
			exception = ex;
		}
	}

	// ----------------------------------------------------------------------------
	// Getting Data from this Working Class
	// ----------------------------------------------------------------------------
	/**
	 * @return Returns true if no exception was reported.
	 */
	public boolean isSuccess() {
		// Also true before run is called, because exception starts as null.
		return exception == null;
	}

	/**
	 * @return Returns the exception reported or null.
	 */
	public Exception getException() {
		return exception;
	}

	/**
	 * Null if the service call threw or run has not been called yet.
	 */
	public ValidateMeasureResult getReturnValue() {
		return result;
	}
}
