package com.ralnoro.analytics.mo.scenario.reports;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.InputDataRefreshInfo;
import com.ralnoro.analytics.mo.model.inputdata.TasksInProgressDO;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.project.views.reportactions.CheckRefreshInProgressRunnable;
import com.ralnoro.analytics.mo.util.CheckRefreshOptimizeNowTasksInProgressUtil;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Static helpers used before a report is shown: they find input data being refreshed, tell the
 * user, and find running tasks. Methods using Display.getCurrent() must run on the SWT UI thread,
 * since it returns null on other threads.
 */
public class ReportHelper {

	/**
	 * Get the names of the input data objects where refresh is in progress for any of the passed in scenarios.
	 * 
	 * @param scenarios List of scenarios.
	 * @throws InterruptedException 
	 * @throws InvocationTargetException 
	 * @throws MOException 
	 */
	public static List<String> getInputDataNamesWhereRefreshInProgress(List scenarios) throws InvocationTargetException, InterruptedException, MOException{
		
		CheckRefreshInProgressRunnable runnable = new CheckRefreshInProgressRunnable(scenarios);	
		return getInputDataNamesWhereRefreshInProgress(runnable);
	}

	/**
	 * Get the names of the input data objects where refresh is in progress for any of the passed in scenarios.
	 * 
	 * @param scenarioIds Array of scenario ids
	 * @throws InterruptedException 
	 * @throws InvocationTargetException 
	 * @throws MOException 
	 */
	public static List<String> getInputDataNamesWhereRefreshInProgress(int[] scenarioIds) throws InvocationTargetException, InterruptedException, MOException{
		
		CheckRefreshInProgressRunnable runnable = new CheckRefreshInProgressRunnable(scenarioIds);	
		return getInputDataNamesWhereRefreshInProgress(runnable);
	}
	
	/**
	 * Get the names of the input data objects where refresh is in progress, as found by the passed in runnable.
	 * 
	 * @param runnable
	 * @throws InvocationTargetException
	 * @throws InterruptedException
	 * @throws MOException
	 */
	private static List<String> getInputDataNamesWhereRefreshInProgress(CheckRefreshInProgressRunnable runnable) throws InvocationTargetException, InterruptedException, MOException{

		List<String> inputDataNames = new ArrayList<String>();
		// The check runs in a forked thread behind a progress dialog that cannot be cancelled. run
		// blocks until the runnable finishes.
		ProgressMonitorDialog dialog = new ProgressMonitorDialog(Display.getCurrent().getActiveShell());
		dialog.run(true, false, runnable);
		
		// On failure the error is shown and an empty list is returned, just as when nothing is
		// refreshing.
		if (runnable.isSuccess()){
			List<InputDataRefreshInfo> refreshInfoList = runnable.getInputDataRefreshInfoList();
			for(int i=0; i < refreshInfoList.size(); i++){
				String name = refreshInfoList.get(i).getInputDataName();
				// Several scenarios may share one input data object. Each name is kept once, in
				// first-seen order.
				if(! inputDataNames.contains(name)){
					inputDataNames.add(name);
				}
			}
		} else {
			displayExceptionMessage(runnable.getException().toString());
		}
		
		return inputDataNames;
	}
	
	/**
	 * Display a message to the user indicating why the report cannot be displayed.
	 * 
	 * @param title of the message box.
	 * @param messageWithInputDataNamesParameter the message, with a parameter for the input data names.
	 * @param inputDataNamesWhereRefreshInProgress the list of names of the input data objects
	 * where the refresh is in progress.
	 */
	public static void displayReportCannotBeDisplayedRefreshInProgress(String title, String messageWithInputDataNamesParameter, List<String> inputDataNamesWhereRefreshInProgress){
		
		// Names are joined with ", " and passed as parameter {0}. For example, ["A","B"] gives "A,
		// B", and an empty list gives "".
		StringBuffer inputDataNames = new StringBuffer();
		for(int i=0; i < inputDataNamesWhereRefreshInProgress.size(); i++){
			inputDataNames.append(inputDataNamesWhereRefreshInProgress.get(i));
			if(i < inputDataNamesWhereRefreshInProgress.size() - 1){
				inputDataNames.append(", ");
			}
		}
		String message = MessageFormat.format(messageWithInputDataNamesParameter, inputDataNames);
		MessageDialog.openInformation(Display.getCurrent().getActiveShell(), title, message);
	}

	private static void displayExceptionMessage(String message){
		String errorMessage = MessageFormat.format(Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt, new String[] {message});
		MessageDialog.openError(Display.getCurrent().getActiveShell(), Messages.GenericMessage_ERROR_TITLE_txt,errorMessage);
	}
	

	/**
	 * Get the first task in progress for the input data objects associated with the passed in scenarios.
	 * 
	 * @param scenarios List of scenarios.
	 * @return the first task in progress, or null if there is none.
	 */
	public static TasksInProgressDO getFirstTaskInProgress(List scenarios){
	
		TasksInProgressDO firstTaskInProgress = null;
		
		// Duplicate ids are removed, so each input data object is queried once.
		List<Integer> inputDataIds = getInputDataIds(scenarios);
		List<TasksInProgressDO> tasksInProgressList = CheckRefreshOptimizeNowTasksInProgressUtil.getTasksInProgress(inputDataIds);
		
		// Returns null when the list is empty or no entry has a task in progress.
		if(isTasksInProgress(tasksInProgressList)){
			
			for(int i=0; i < tasksInProgressList.size(); i++){
				
				TasksInProgressDO tasksInProgress = tasksInProgressList.get(i);
				if(tasksInProgress.isTasksInProgress()){
					firstTaskInProgress = tasksInProgress;
					break;
				}
			}	
		}

		return firstTaskInProgress;
	}
	
	/*
	 * Get the ids of the input data objects associated with the scenarios in the list.
	 */
	private static List<Integer> getInputDataIds(List scenarios){
		
		List<Integer> inputDataIds = new ArrayList<Integer>();
		
		for(int i=0; i < scenarios.size(); i++){
			
			// Every list element must be a Scenario, or ClassCastException is thrown.
			Scenario scenario = (Scenario) scenarios.get(i);
			
			int inputDataId = scenario.getInputDataId();
			
			if(! inputDataIds.contains(inputDataId)){
				inputDataIds.add(inputDataId);
			}
		}
		
		return inputDataIds;
	}
	

	/*
	 * Determine if there are any tasks in progress in the list.
	 */
	private static boolean isTasksInProgress(List<TasksInProgressDO> tasksInProgressList){
		
		boolean inProgress = false;
				
		for(int i=0; i < tasksInProgressList.size(); i++){
			
			TasksInProgressDO tasksInProgress = tasksInProgressList.get(i);
			if(tasksInProgress.isTasksInProgress()){
				inProgress = true;
				break;
			}
		}	
		
		return inProgress;
	}
}
