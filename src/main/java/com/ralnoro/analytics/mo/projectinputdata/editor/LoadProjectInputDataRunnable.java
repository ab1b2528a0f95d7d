/*
 * Loads an input data set, its project tables and, for an optimization group, its preferred
 * scenario assignments and MOMA input data parameters, as one progress-monitored operation whose
 * results are read through getters after run. loadInputData makes the service calls in a fixed
 * order because later calls need values taken from the first result: its id and its optimization
 * group id. Any exception is caught, printed and stored, so fields loaded before the failure stay
 * set and later ones stay null; callers check isSuccess before reading results.
 */
package com.ralnoro.analytics.mo.projectinputdata.editor;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTables;
import com.ralnoro.analytics.mo.model.moma.MOMAInputDataParameters;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * A runnable used to load a instance of project input data
 *
 */
public class LoadProjectInputDataRunnable implements IRunnableWithProgress
{
	public static final String THE_RUNNING_OPERATION_WAS_CANCELLED = Messages.LoadProjectInputDataRunnable_LOAD_PROJECT_INPUT_DATA_RUNNABLE_OPERATION_CANCELLED_txt;
	public static final String LOADING_PROJECT_INPUT_DATA = Messages.LoadProjectInputDataRunnable_LOAD_PROJECT_INPUT_DATA_RUNNABLE_PROGRESS_MESSAGE_txt;

	private int inputDataId;
	/**
	 * When false, preferredScenarioAssignments and momaInputDataParameters are never loaded and
	 * their getters return null.
	 */
	private boolean optimizationGroup;
	
	private InputData	inputData;
	private InputDataTables inputDataTables;
	private List preferredScenarioAssignments;
	private MOMAInputDataParameters momaInputDataParameters;
	
	private Exception exception;

	public LoadProjectInputDataRunnable(int inputDataId, boolean optimizationGroup)
	{
		this.inputDataId = inputDataId;
		this.optimizationGroup = optimizationGroup;
	}

	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
	{
		monitor.beginTask(LOADING_PROJECT_INPUT_DATA, -1);

		loadInputData();

		monitor.done();
		// Cancellation is checked only after all loading is done; the loaded fields stay set even
		// when InterruptedException is thrown.
		if (monitor.isCanceled())
		{
			throw new InterruptedException(THE_RUNNING_OPERATION_WAS_CANCELLED);
		}
	}
	/**
	 * Load the specified inputData set with its tables and, for an optimization group,
	 * its preferred scenario assignments and MOMA input data parameters.
	 */
	private void loadInputData()
	{
		// Catches every Exception, including a NullPointerException if the first call yields no
		// input data, so run itself never fails on a load error.
		try
		{
			// Load the input data
			inputData = ServicesManager.getInstance().getInputDataService().getInputData(this.inputDataId);

			// This local shadows the field; the later calls use the id read back from the loaded
			// object, not the constructor argument.
			int inputDataId = inputData.getId();

			// Load the tables for the input data
			inputDataTables = ServicesManager.getInstance().getProjectService().getProjectInputDataTables(inputDataId);

			if (optimizationGroup)
			{
				// Load the optimization group info 
				preferredScenarioAssignments = ServicesManager.getInstance().getInputDataService().getPreferredScenarioAssignments(inputDataId);
	
				// The optimization group id comes from the loaded input data, so this step must
				// follow the first call.
				String optimizationGroupId = inputData.getOptimizationGroupId();
				momaInputDataParameters = ServicesManager.getInstance().getMarketingAutomationService().getMOMAInputDataParameters(optimizationGroupId);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			exception = e;
		}
	}
	public boolean isSuccess()
	{
		return exception == null;
	}

	public Exception getException()
	{
		return exception;
	}

	public InputData getInputData()
	{
		return inputData;
	}

	public InputDataTables getInputDataTables()
	{
		return inputDataTables;
	}
	
	public List getPreferredScenarioAssignments()
	{
		return preferredScenarioAssignments;
	}
	
	public MOMAInputDataParameters getMOMAInputDataParameters()
	{
		return momaInputDataParameters;
	}
}
