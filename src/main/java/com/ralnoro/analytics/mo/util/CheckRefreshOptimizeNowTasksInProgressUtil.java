/*
 * Wraps CheckRefreshOptimizeNowTasksInProgressRunnable so UI code can look up in-progress refresh
 * or Optimize-Now tasks by one input data id, several ids, or scenario ids. Each lookup builds a
 * runnable, runs it in a forked, non-cancelable ProgressMonitorDialog on the active shell, then
 * returns its result on success. Any failure, whether kept by the runnable or thrown by the
 * dialog, is shown in an error dialog and the method returns null. Calls must come from the SWT UI
 * thread, since Display.getCurrent() is used to find the shell.
 */
package com.ralnoro.analytics.mo.util;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.TasksInProgressDO;
import com.ralnoro.analytics.mo.model.moma.MOMATask;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Utility used to check to see if an Optimize-Now or Refresh is already in progress process.
 */
public class CheckRefreshOptimizeNowTasksInProgressUtil {
	/**
	 * Fetches the task record for one input data id straight from the marketing automation
	 * service, with no dialog, letting MOException reach the caller.
	 */
	public static MOMATask getMOMATask(int inputDataId) throws MOException {
		MOMATask task = ServicesManager.getInstance().getMarketingAutomationService().getMOMATask(inputDataId);
		
		return task;
	}
	
	public static TasksInProgressDO getTasksInProgress(int inputDataId) {
		TasksInProgressDO tasksInProgress = null;

		try {
			CheckRefreshOptimizeNowTasksInProgressRunnable runnable = new CheckRefreshOptimizeNowTasksInProgressRunnable(inputDataId);
			ProgressMonitorDialog dialog = new ProgressMonitorDialog(Display.getCurrent().getActiveShell());
			// fork true runs the lookup off the UI thread while the dialog stays responsive;
			// cancelable false hides the cancel button. The call blocks until the runnable
			// finishes.
			dialog.run(true, false, runnable);
		
			// A null result means either no task was found or a failure occurred; only the error
			// dialog tells the two apart.
			if( runnable.isSuccess() ){
				tasksInProgress = runnable.getTasksInProgress();
			} else{
				displayError(runnable.getException().toString());
			}
		} catch(Exception e) {
			displayError(e.toString());
		}
		
		return tasksInProgress;
	}
	
	/**
	 * Copies the array into a list and delegates; an empty array gives an empty id list.
	 */
	public static List<TasksInProgressDO> getTasksInProgress(int[] inputDataIdsArray) {
		List<Integer> inputDataIds = new ArrayList<Integer>();
		
		for (int i = 0; i < inputDataIdsArray.length; i++) {
			inputDataIds.add(inputDataIdsArray[i]);
		}
		
		return getTasksInProgress(inputDataIds);
	}
	
	public static List<TasksInProgressDO> getTasksInProgress(List<Integer> inputDataIds) {
		List<TasksInProgressDO> tasksInProgressList = null;
		
		try {
			CheckRefreshOptimizeNowTasksInProgressRunnable runnable = new CheckRefreshOptimizeNowTasksInProgressRunnable(inputDataIds);
			ProgressMonitorDialog dialog = new ProgressMonitorDialog(Display.getCurrent().getActiveShell());
			dialog.run(true, false, runnable);
			
			if( runnable.isSuccess() ){
				tasksInProgressList = runnable.getTasksInProgressList();
			} else{
				displayError(runnable.getException().toString());
			}
		} catch(Exception e) {
			displayError(e.toString());
		}
		
		return tasksInProgressList;
	}

	/**
	 * Scenario ids are mapped to input data ids inside the runnable on the worker thread, so the
	 * mapping also happens under the progress dialog.
	 */
	public static List<TasksInProgressDO> getTasksInProgressUsingScenarioIds(int[] scenarioIds) {
		List<TasksInProgressDO> tasksInProgressList = null;
		
		try {
			boolean isScenarioIds = true;
			CheckRefreshOptimizeNowTasksInProgressRunnable runnable = new CheckRefreshOptimizeNowTasksInProgressRunnable(isScenarioIds, scenarioIds);
			ProgressMonitorDialog dialog = new ProgressMonitorDialog(Display.getCurrent().getActiveShell());
			dialog.run(true, false, runnable);
			
			if( runnable.isSuccess() ){
				tasksInProgressList = runnable.getTasksInProgressList();
			} else{
				displayError(runnable.getException().toString());
			}
		} catch(Exception e) {
			displayError(e.toString());
		}
		
		return tasksInProgressList;
	}
	
	private static void displayError(String error) {
		// The error text fills the single argument of the generic format and is shown under the
		// generic error title.
		String errorMessage = MessageFormat.format(Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt, new String[]{ error });
		
		MessageDialog.openError(Display.getCurrent().getActiveShell(),
				Messages.GenericMessage_ERROR_TITLE_txt,
				errorMessage);
	}
}
