/*
 * Runs a one-shot lookup of in-progress refresh or Optimize-Now tasks inside a JFace progress
 * dialog and keeps the outcome for the caller to read once the dialog returns. A constructor picks
 * the input: one input data id, a list of ids, or scenario ids that createTasksInProgress first
 * turns into input data ids through the scenario service. run shows an indeterminate task, then
 * stores the service result and any failure in fields instead of throwing. Callers check isSuccess
 * before reading getTasksInProgress or getTasksInProgressList; before run both return null.
 */
package com.ralnoro.analytics.mo.util;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.inputdata.TasksInProgressDO;
import com.ralnoro.analytics.mo.services.ServicesManager;
import com.ralnoro.analytics.mo.ui.model.Session;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class CheckRefreshOptimizeNowTasksInProgressRunnable implements IRunnableWithProgress {
	
	/**
	 * Ids sent to the service; set by the first two constructors, and replaced during the lookup
	 * when scenario ids are in use.
	 */
	private List<Integer> inputDataIds;
	private int[]         scenarioIds;
	/**
	 * Only when true are scenarioIds mapped to input data ids; it stays false for the id-based
	 * constructors.
	 */
	private boolean       isScenarioIds;
	// results
	private Exception        exception;
	/**
	 * Null until run completes; afterwards an empty list if the lookup threw, since the empty list
	 * created first is what gets returned.
	 */
	private List<TasksInProgressDO> tasksInProgressList;
	
	public CheckRefreshOptimizeNowTasksInProgressRunnable(int inputDataId) {
		inputDataIds = new ArrayList<Integer>();
		inputDataIds.add(inputDataId);
	}
	
	public CheckRefreshOptimizeNowTasksInProgressRunnable(List<Integer> inputDataIds) {
		this.inputDataIds = inputDataIds;
	}

	public CheckRefreshOptimizeNowTasksInProgressRunnable(boolean isScenarioIds, int [] scenarioIds) {
		this.isScenarioIds = isScenarioIds;
		this.scenarioIds   = scenarioIds;
	}

	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		// The checking label mentions Optimize-Now only when the session shows that functionality;
		// UNKNOWN gives an indeterminate bar because the service call reports no progress.
		if( Session.getInstance().isDisplayMOMAFunctionality() ){
			monitor.beginTask(Messages.Refresh_OptimizeNow_IN_PROGRESS_CHECKING_txt, IProgressMonitor.UNKNOWN );	
		} else{
			monitor.beginTask(Messages.Refresh_IN_PROGRESS_CHECKING_txt, IProgressMonitor.UNKNOWN );
		}

		// Failures are kept in exception rather than thrown, so the dialog returns normally and
		// the caller inspects isSuccess.
		tasksInProgressList = createTasksInProgress();

		monitor.done();
	}
	
	
	private List<TasksInProgressDO> createTasksInProgress() {
		List<TasksInProgressDO> tasksInProgressList = new ArrayList<TasksInProgressDO>();
		
		try {
			
			// Scenario ids are expanded first, one list entry per element of the returned array,
			// replacing any earlier ids.
			if( isScenarioIds ){
				int[] inputDataIdsArray = ServicesManager.getInstance().getScenarioService().getInputDataIds(scenarioIds);
				inputDataIds = new ArrayList<Integer>();
				
				for (int i = 0; i < inputDataIdsArray.length; i++) {
					inputDataIds.add(inputDataIdsArray[i]);
				}

			}
			
			tasksInProgressList =  ServicesManager.getInstance().getInputDataService().getTasksInProgress(inputDataIds);
		} catch(Exception e) {
			exception = e;
		}
		
		return tasksInProgressList;
	}
	
	public boolean isSuccess() {
		return (exception == null);
	}
	
	/**
	 * Single-id view of the result: the first list entry, or null when the list is empty or run
	 * has not executed.
	 */
	public TasksInProgressDO getTasksInProgress() {
		TasksInProgressDO tasksInProgress = null;
		if( tasksInProgressList != null && !tasksInProgressList.isEmpty() ){
			tasksInProgress = tasksInProgressList.get(0);
		}
		
		return tasksInProgress;
	}
	
	public List<TasksInProgressDO> getTasksInProgressList() {
		return tasksInProgressList;
	}
	
	public Exception getException() {
		return exception;
	}
	
}
