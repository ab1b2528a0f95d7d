package com.ralnoro.analytics.mo.common.tasks;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.exceptions.RefreshInProgressException;
import com.ralnoro.analytics.mo.model.project.CopyProjectResult;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.services.IProjectService;
import com.ralnoro.analytics.mo.services.ServicesManager;
import com.ralnoro.analytics.mo.ui.model.Session;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Shell;

/**
 * This class copies a project to a new one with a different name.
 * The original project is not be affected and stays in tact.
 */
public class CopyTask {
	
	public static final String THE_LONG_RUNNING_OPERATION_WAS_CANCELLED = Messages.CopyTask_THE_LONG_RUNNING_OPERATION_WAS_CANCELLED_MESSAGE_txt;
	public static final String COPYING_PROJECT = Messages.CopyTask_COPYING_PROJECT_MESSAGE_txt;
	public static final String CHECKING_THAT_NAME_IS_UNIQUE = Messages.CopyTask_CHECKING_THAT_NAME_IS_UNIQUE_MESSAGE_txt;
	
	private Shell parentShell;
	private Project project;
	private String newName = ""; //$NON-NLS-1$
	private String newDescription = ""; //$NON-NLS-1$
	private boolean nameUnique;
	private Project newProject;
	private String errorMessage = ""; //$NON-NLS-1$
	
	public CopyTask(Shell parentShell, Project project, String newName, String newDescription){
		this.parentShell = parentShell;
		this.project = project;
		this.newName = newName;
		this.newDescription = newDescription;
	}

	public boolean isNameUnique() {
		return nameUnique;
	}
	
	public Project getNewProject() {
		return newProject;
	}
	
	public String getErrorMessage(){
		return errorMessage;
	}
	
	/**
	 * Runs the copy in a progress dialog and never throws. It returns true only when the service
	 * result carries no error message. A true result with a non-unique name leaves getNewProject
	 * null and isNameUnique false. On failure, errorMessage is set.
	 */
	public boolean execute() {
		boolean success = false;
		try {
			CopyRunnable runnable = new CopyRunnable(project, newName, newDescription);
			ProgressMonitorDialog dialog = new ProgressMonitorDialog(parentShell);
			// Forked so the service call runs off the UI thread. The dialog is not cancelable. An
			// exception that escapes run lands in the catch below.
			dialog.run(true, false, runnable);
			if(runnable.isSuccess()){
				
				// If success then the call returned a CopyProjectResult. The contents of
				// this object will tell us if the existing was successfully copied and
				// a new one created.
				CopyProjectResult result = runnable.getCopyProjectResult();
				if(!result.containsErrorMessage()){
					success = true; // The project was copied successfully.
					if(result.isNameUnique()) {
						nameUnique = true;
						newProject = result.getNewProject();
					} 
					
					// If the new name isn't unique then we will leave
					// the newProject field null. At which point the
					// caller should try again with a different name.
					
				} else {
					errorMessage = result.getErrorMessage();
				}
			} else {
				
				// If success was false then we did not get a CopyProjectResult
				// but instead a MOException of some type. Give the user the best
				// message we can, based on what we know from the exception.
	 			Exception exception = runnable.getException();
	 			
		        // A refresh conflict names both the project and its input data. Every other
		        // MOException falls back to the generic message built from the exception text.
		        if(exception instanceof RefreshInProgressException) {
		            RefreshInProgressException refreshInProgressException = (RefreshInProgressException)exception;
		            String projectName = project.getName();
		            String inputDataName = refreshInProgressException.getInputDataName();
		            errorMessage = MessageFormat.format(Messages.CopyTask_CANNOT_COPY_PROJECT_REFRESH_IN_PROGRESS_fmt_txt, projectName, inputDataName);
		        } else {
		        	errorMessage = MessageFormat.format(Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt, exception.getMessage());  
		        }
			}
		} catch (Exception e) {
			// Covers failures raised by the dialog itself, such as InvocationTargetException or
			// InterruptedException. success stays false.
			errorMessage = MessageFormat.format(Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt, e.getMessage());  
		}
		
		return success;
	}
	
	
	/**
	 * Runs on the dialog's worker thread. Only MOException is captured here, so isSuccess is true
	 * whenever the service call returned. In that case copyProjectResult holds the outcome.
	 */
	class CopyRunnable implements IRunnableWithProgress {
		
		private Project project;
		private String newName = ""; //$NON-NLS-1$
		private String newDescription = ""; //$NON-NLS-1$
		private Exception exception;
		private CopyProjectResult copyProjectResult;
		
		public CopyRunnable(Project project, String newName, String newDescription){
			this.project = project;
			this.newName = newName;
			this.newDescription = newDescription;
		}
		
		public void run(IProgressMonitor  monitor) throws InvocationTargetException, InterruptedException {
			try {
				
				IProjectService projectService = ServicesManager.getInstance().getProjectService();
				// The copy is requested on behalf of the current session user.
				int userId = Session.getInstance().getUser().getUserId();
				monitor.beginTask(COPYING_PROJECT, IProgressMonitor.UNKNOWN) ;
				copyProjectResult = projectService.copyProject(project.getId(), project.getInputDataId(), userId,
						newName, newDescription);
			    monitor.done();
			    // Cancellation is checked only after copyProject has returned. A canceled monitor
			    // therefore still leaves the copy done, but run ends with InterruptedException.
			    if (monitor.isCanceled())
			        throw new InterruptedException(THE_LONG_RUNNING_OPERATION_WAS_CANCELLED);
			    
			} catch (MOException e) {
				exception = e;	
			}
		}
		
		public boolean isSuccess() { return (exception == null); }
		public Exception getException() { return exception; }
		public CopyProjectResult getCopyProjectResult() { return copyProjectResult; }	
	}
}
