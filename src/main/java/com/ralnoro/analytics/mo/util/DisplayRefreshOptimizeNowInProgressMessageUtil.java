/*
 * Tells the user, in an information dialog, that an action cannot proceed when the given
 * TasksInProgressDO reports a running Optimize-Now or refresh, naming the affected input data.
 */
package com.ralnoro.analytics.mo.util;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.inputdata.TasksInProgressDO;

import java.text.MessageFormat;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class DisplayRefreshOptimizeNowInProgressMessageUtil {
	public static void displayTaskInProgressMessage(TasksInProgressDO tasksInProgress) {
		
		// Optimize-Now is checked first, so its message wins when both flags are set; when neither
		// is set no dialog appears. The argument must not be null.
		if( tasksInProgress.isOptimizeNowInProgress() ){
			String title 	= Messages.OptimizeNow_IN_PROGRESS_CANNOT_PERFORM_TASK_TITLE_txt;
			String message 	= MessageFormat.format(Messages.OptimizeNow_IN_PROGRESS_CANNOT_PERFORM_TASK_fmt_txt, new String[]{ tasksInProgress.getInputDataName()});
			
			MessageDialog.openInformation(Display.getCurrent().getActiveShell(), title, message);
		} else if( tasksInProgress.isInputDataRefreshInProgress() ){
			String title 	= Messages.Refresh_IN_PROGRESS_CANNOT_PERFORM_TASK_TITLE_txt;
			String message 	= MessageFormat.format(Messages.Refresh_IN_PROGRESS_CANNOT_PERFORM_TASK_fmt_txt, new String[]{ tasksInProgress.getInputDataName()});
			
			MessageDialog.openInformation(Display.getCurrent().getActiveShell(), title, message);
		}
		
		
		
	}
}
