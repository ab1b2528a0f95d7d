package com.ralnoro.analytics.mo.project.views.reportactions;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.InputDataRefreshInfo;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * A runnable thread which check if a refresh is in progress or not.
 */
public class CheckRefreshInProgressRunnable implements IRunnableWithProgress {

	/**
	 * The message indicating that the application is checking to see if a refresh is in progress
	 */
	public static final String CHECKING_REFRESH_IN_PROGRESS = Messages.Refresh_IN_PROGRESS_CHECKING_txt;
	
	private int[] scenarioIds;	
	private int[] inputDataIds;
	private List<InputDataRefreshInfo> refreshInfoList;
	private Exception exception;
	
	
	/**
	 * Constructor
	 * @param scenarioIds - The IDs of the scenarios whose input data is checked
	 */
	public CheckRefreshInProgressRunnable(int[] scenarioIds) {		
		this.scenarioIds = scenarioIds;	
	}
	
	/**
	 * Constructor
	 * @param scenarios - The list of scenarios to check if a refresh is in progress 
	 */
	public CheckRefreshInProgressRunnable(List scenarios) {	
		inputDataIds = getInputDataIds(scenarios);
	}
	
	/**
	 * Runs the thread
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		monitor.beginTask(CHECKING_REFRESH_IN_PROGRESS, IProgressMonitor.UNKNOWN);
		checkRefreshInProgress();
		monitor.done();
	}
	
	/**
	 * Check which input data that are being refreshed
	 */
	private void checkRefreshInProgress() {
		try {
			// resolve the input data ids from the scenario ids when they were not given directly
			if (inputDataIds == null) {
				inputDataIds = ServicesManager.getInstance().getScenarioService().getInputDataIds(scenarioIds);
			}
			
			refreshInfoList = ServicesManager.getInstance().getInputDataService().getRefreshInfo(inputDataIds);
		}		
		catch (MOException e) {
			e.printStackTrace();
			exception = e;
		}
	}
	
	
	/**
	 * Get the input data Ids of the scenarios
	 * @param scenarios
	 * @return
	 */
	private static int[] getInputDataIds(List scenarios) {
		int[] inputDataIds = new int[scenarios.size()];
		for (int i = 0; i < scenarios.size(); i++) {
			Scenario scenario = (Scenario) scenarios.get(i);
			inputDataIds[i] = scenario.getInputDataId();
		}
		return inputDataIds;
	}
	
	/**
	 * Returns true if the runnable was successful
	 * @return true if the thread was completed successfully and no exception
	 * was thrown.
	 */
	public boolean isSuccess() {
		return (exception == null ? true : false);
	}
	
	/**
	 * Gets the exception thrown when the thread was running. 
	 * @return <code>Exception</code>
	 */
	public Exception getException() {		
		return exception;
	}
	
	/**
	 * The list of input data refresh info object.
	 * This list contains whether the refresh is in progress and if any error occurred while refreshing
	 * @return
	 */
	public List<InputDataRefreshInfo> getInputDataRefreshInfoList() {
		return refreshInfoList;
	}	
}
