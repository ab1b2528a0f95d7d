package com.ralnoro.analytics.mo.inputdata.views;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.project.runnables.RetrieveProjectsQueryType;
import com.ralnoro.analytics.mo.project.runnables.RetrieveProjectsRunnable;
import com.ralnoro.analytics.mo.scenario.runnables.RetrieveUsersWithTasksInProgressRunnable;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.swt.widgets.Display;

public class RefreshHelper {
	public static final String CANNOT_REFRESH_TASKS_IN_PROGRESS_DIALOG_TITLE = Messages.RefreshInputDataAction_CANNOT_REFRESH_TASKS_IN_PROGRESS_DIALOG_TITLE_txt;
	public static final String CANNOT_REFRESH_TASKS_IN_PROGRESS_DIALOG_MESSAGE = Messages.RefreshInputDataAction_CANNOT_REFRESH_TASKS_IN_PROGRESS_DIALOG_MESSAGE_txt;
	public static final String CANNOT_REFRESH_USER_TASKS_IN_PROGRESS_DIALOG_MESSAGE = Messages.RefreshInputDataAction_CANNOT_REFRESH_USER_TASKS_IN_PROGRESS_DIALOG_MESSAGE_fmt_txt;

	/**
	 * Checks if there are tasks running that will prevent input data from being refreshed. 
	 * 
	 * @param inputDataId the input data id
	 * 
	 * @return the names of the users running tasks with this input data.
	 * 
	 * @throws Exception the exception
	 */
	public static List<String> isReadyForRefresh(int inputDataId) throws Exception {
		List<String> userNamesWithTasksInProgress = null;
		
		RetrieveUsersWithTasksInProgressRunnable runnable = new RetrieveUsersWithTasksInProgressRunnable(inputDataId);
		// Display.getCurrent() is non-null only on the UI thread, so this must be called from that
		// thread.
		ProgressMonitorDialog progressDialog = new ProgressMonitorDialog(Display.getCurrent().getActiveShell());
		// fork=true runs the query off the UI thread. cancelable=false shows no cancel button, so
		// the call blocks until the query ends.
		progressDialog.run(true, false, runnable);
		if (runnable.isSuccess()) {
			userNamesWithTasksInProgress = runnable.getUserNamesWithTasksInProgress();
		} else {
			// A failed query rethrows the runnable's exception rather than returning null.
			throw runnable.getException();
		}
		
		// Callers treat null or an empty list as ready to refresh.
		return userNamesWithTasksInProgress;
	}
	
	/**
	 * Checks if there are tasks running that will prevent input data from being refreshed,
	 * running the check in the given wizard container.
	 * 
	 * @param inputDataId the input data id
	 * @param wizardContainer the wizard container used to run the check
	 * 
	 * @return the names of the users running tasks with this input data.
	 * 
	 * @throws Exception the exception
	 */
	public static List<String> isReadyForRefresh(int inputDataId, IWizardContainer wizardContainer) throws Exception {
		List<String> userNamesWithTasksInProgress = null;
		
		RetrieveUsersWithTasksInProgressRunnable runnable = new RetrieveUsersWithTasksInProgressRunnable(inputDataId);
		// This runs the same query in the wizard's own progress area instead of a separate dialog.
		wizardContainer.run(true, false, runnable);
		if (runnable.isSuccess()) {
			userNamesWithTasksInProgress = runnable.getUserNamesWithTasksInProgress();
		} else {
			throw runnable.getException();
		}
		
		return userNamesWithTasksInProgress;
	}	
	
	/**
	 * Display a message when the input data cannot be refreshed because there are tasks in progress.
	 * 
	 * @param inputDataName the input data name
	 * @param userNamesWithTasksInProgress list of names of users with tasks in progress
	 */
	public static void displayUserNamesWithTasksInProgressMessage(String inputDataName, 
	                                                              List<String> userNamesWithTasksInProgress) {
		StringBuffer b = new StringBuffer();
		int size = userNamesWithTasksInProgress.size();
		
		// Names are joined with a comma and a space, with no trailing separator: [a, b, c] gives
		// "a, b, c", and an empty list gives an empty string.
		for (int i=0; i<size; i++) {
			b.append(userNamesWithTasksInProgress.get(i));
			if (i < size-1) {
				b.append(", ");
			}
		}
		
		// The format gets the input data name as {0} and the joined names as {1}.
		String message = MessageFormat.format(CANNOT_REFRESH_USER_TASKS_IN_PROGRESS_DIALOG_MESSAGE, new String[] {inputDataName,  b.toString()});
		MessageDialog.openInformation(Display.getCurrent().getActiveShell(), 
                                      CANNOT_REFRESH_TASKS_IN_PROGRESS_DIALOG_TITLE, 
                                      message);
	}
	
	/**
	 * Retrieves all of the projects and scenarios associated with the input data table.
	 * 
	 * @param inputDataId 
	 *            the id of the selected input data table
	 * 
	 * @return ArrayList of projects that have at least one scenario
	 * 
	 * @throws Exception
	 *             the exception
	 */
	public static ArrayList getAllProjectsAndScenariosWithInputDataId(int inputDataId)
			throws Exception {
		
		ArrayList projects = new ArrayList();
		ArrayList parameters = new ArrayList();
    	// The query takes one parameter, the input data id boxed as an Integer.
    	parameters.add( new Integer(inputDataId));
    	
		RetrieveProjectsRunnable runnable = new RetrieveProjectsRunnable(RetrieveProjectsQueryType.ALL_PROJECTS_AND_SCENARIOS_WITH_INPUT_ID, parameters,
										Messages.RefreshInputDataAction_RETRIEVE_SCENARIOS_AFFECTED_BY_REFRESH_txt);
		ProgressMonitorDialog dialog = new ProgressMonitorDialog(Display.getCurrent().getActiveShell());
		dialog.run(true, false, runnable);
		if (runnable.isSuccess()) {
			projects = runnable.getProjects();
			// Remove projects with no scenarios
			Iterator iter = projects.iterator();
			
			// Removing through the iterator avoids a ConcurrentModificationException. The result
			// can be empty if no project has a scenario.
			while(iter.hasNext()){
				// If there is a project with no scenarios, remove the entry
				Project project = (Project) iter.next();
				if(project.getScenarios().isEmpty()){
					iter.remove();
				}
			}
		} else {
			throw runnable.getException();
		}
		
		return projects;
	}

	/**
	 * Returns <code>true</code> if at least one project of the list of projects
	 * has a scenario associated with it.
	 * 
	 * @param projects the list of projects
	 * 
	 * @return true, if successful
	 */
	public static boolean containsAtLeastOneScenario(ArrayList projects){
		boolean found = false;
		// The loop stops at the first project with scenarios; an empty list returns false.
		for(int i=0; i<projects.size(); ++i){
			Project project = (Project) projects.get(i);
			
				if(!project.getScenarios().isEmpty()){
					found = true;
					break;
				}
		}
		return found;
	}
}
