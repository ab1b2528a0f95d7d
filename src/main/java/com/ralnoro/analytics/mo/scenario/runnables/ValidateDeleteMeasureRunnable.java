package com.ralnoro.analytics.mo.scenario.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValueDO;
import com.ralnoro.analytics.mo.services.IScenarioService;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Asks the scenario service whether a measure can be deleted from a scenario. It keeps either the
 * returned object or the exception for the caller.
 */
public class ValidateDeleteMeasureRunnable implements IRunnableWithProgress {

	// ----------------------------------------------------------------------------
	// Constants
	// ----------------------------------------------------------------------------
	public static final String THE_OPERATION_WAS_CANCELLED = Messages.ValidateDeleteMeasureRunnable_VALIDATE_DELETE_MEASURE_RUNNABLE_OPERATION_CANCELLED_txt;
	public static final String CHECKING_WHAT_OTHER_ITEMS_DEPEND_ON_THIS_MEASURE = Messages.ValidateDeleteMeasureRunnable_VALIDATE_DELETE_MEASURE_RUNNABLE_PROGRESS_MESSAGE_txt;
	// ----------------------------------------------------------------------------
	// Fields
	// ----------------------------------------------------------------------------
	private Scenario scenario;
	private String measureName;

	// Results
	private StoredProcessReturnValueDO returnValueDO;
	private Exception exception;

	// ----------------------------------------------------------------------------
	// Methods
	// ----------------------------------------------------------------------------
	/**
	 * Constructor.
	 * 
	 * @param scenario
	 *            the scenario to validate.
	 * @param measureName
	 *            the name of the measure being validated.
	 */
	public ValidateDeleteMeasureRunnable(Scenario scenario, String measureName) {
		this.scenario = scenario;
		this.measureName = measureName;
	}

	/**
	 * Run the SP work.
	 */
	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		// UNKNOWN gives indeterminate progress; the check is one service call with no step count.
		monitor.beginTask(CHECKING_WHAT_OTHER_ITEMS_DEPEND_ON_THIS_MEASURE, IProgressMonitor.UNKNOWN);
		validateDeleteMeasure();
		monitor.done();

		// If the user cancelled then throw InterruptedException.
		if (monitor.isCanceled()) {
			// Validation has already finished when this is thrown, so returnValueDO or exception
			// is set by then.
			throw new InterruptedException(THE_OPERATION_WAS_CANCELLED);
		}
	}

	/**
	 * Verify the measure can be deleted from the scenario.
	 */
	private void validateDeleteMeasure() {
		try {
			IScenarioService scenarioService = ServicesManager.getInstance().getScenarioService();
			// The scenario and measure name are passed to the service as given; null values are
			// not checked here.
			returnValueDO = scenarioService.validateDeleteMeasure(this.scenario, this.measureName);
		} catch (Exception ex) {
			// Any exception, checked or unchecked, is kept without printing. returnValueDO then
			// stays null.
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
		return exception == null;
	}

	/**
	 * @return Returns the exception reported or null.
	 */
	public Exception getException() {
		return exception;
	}

	/**
	 * Return the return value object reference.
	 * 
	 * @return the return value reference.
	 */
	public StoredProcessReturnValueDO getReturnValue() {
		// Null before run() or when validation threw.
		return returnValueDO;
	}
}
