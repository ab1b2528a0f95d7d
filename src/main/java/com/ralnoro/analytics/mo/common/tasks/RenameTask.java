/*
 * Renames an object and updates its description behind a modal progress dialog. execute runs a
 * RenameRunnable on a separate thread with cancelling disabled. The runnable checks through the
 * service proxy that the new name is unique within the parent, and renames only if it is. A
 * service failure is caught in the runnable as an MOException and rethrown by execute on the
 * calling thread. A name that is not unique is not an error, so the caller must read isNameUnique
 * afterwards.
 */
package com.ralnoro.analytics.mo.common.tasks;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.services.IServiceProxy;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Shell;

public class RenameTask {
	
	public static final String THE_LONG_RUNNING_OPERATION_WAS_CANCELLED = Messages.RenameTask_THE_LONG_RUNNING_OPERATION_WAS_CANCELLED_MESSAGE_txt;
	public static final String UPDATING_NAME_AND_DESCRIPTION = Messages.RenameTask_UPDATING_NAME_AND_DESCRPTION_MESSAGE_txt;
	public static final String CHECKING_THAT_NAME_IS_UNIQUE = Messages.RenameTask_CHECKING_THAT_NAME_IS_UNIQUE_MESSAGE_txt;
	
	
	private Shell parentShell;
	private Integer parentId;
	private Object object;
	private String oldName = ""; //$NON-NLS-1$
	private String newName = ""; //$NON-NLS-1$
	private String newDescription = ""; //$NON-NLS-1$
	/**
	 * Stays false until execute finishes without throwing; false after that means nothing was
	 * renamed and another name is needed.
	 */
	private boolean nameUnique;
	private IServiceProxy serviceProxy;
	
	public RenameTask(Shell parentShell, Integer parentId, Object object, String oldName, String newName, String newDescription, IServiceProxy serviceProxy){
		this.parentShell = parentShell;
		this.parentId = parentId;
		this.object = object;
		this.oldName = oldName;
		this.newName = newName;
		this.newDescription = newDescription;
		this.serviceProxy = serviceProxy;
	}

	public boolean isNameUnique() {
		return nameUnique;
	}
	
	public void execute() throws InvocationTargetException, InterruptedException, MOException {
		
		RenameRunnable runnable = new RenameRunnable(parentId, object, oldName, newName, newDescription, serviceProxy);
		ProgressMonitorDialog dialog = new ProgressMonitorDialog(parentShell);
		// The first argument forks the runnable off the UI thread; the second, false, means the
		// dialog offers no cancel button.
		dialog.run(true, false, runnable);
		if(runnable.isSuccess()){
			nameUnique = runnable.isNameUnique();
		} else {
			// Rethrows the exception the runnable saved, so execute either sets nameUnique or
			// throws.
			throw runnable.getException();
		}
			
	}
	
	class RenameRunnable implements IRunnableWithProgress {
		
		private Integer parentId;
		private Object object;
		private String oldName = ""; //$NON-NLS-1$
		private String newName = ""; //$NON-NLS-1$
		private String newDescription = ""; //$NON-NLS-1$
		private boolean nameUnique;
		private IServiceProxy serviceProxy;
		private MOException exception;
		
		public RenameRunnable(Integer parentId, Object object, String oldName, String newName, String newDescription, IServiceProxy serviceProxy){
			this.parentId = parentId;
			this.object = object;
			this.oldName = oldName;
			this.newName = newName;
			this.newDescription = newDescription;
			this.serviceProxy = serviceProxy;
		}
		
		public void run(IProgressMonitor  monitor) throws InvocationTargetException, InterruptedException {
			try {
				
				monitor.beginTask(CHECKING_THAT_NAME_IS_UNIQUE, IProgressMonitor.UNKNOWN) ;
			    // An unchanged name skips the uniqueness check, so renaming "Q1" to "Q1" goes
			    // straight to the rename and just saves the new description; oldName must not be
			    // null.
			    if(oldName.equals(newName)){
			    	nameUnique = true;
			    }  else {
			    	nameUnique = serviceProxy.isNameUniqueWithinParent(newName, parentId);
			    }
			    if(nameUnique){
			    	monitor.setTaskName(UPDATING_NAME_AND_DESCRIPTION);
			    	serviceProxy.rename(object, newName, newDescription);
			    }
			    monitor.done();
			    // A cancel reported by the monitor becomes an InterruptedException, which lies
			    // outside the MOException catch and so propagates out of dialog.run.
			    if (monitor.isCanceled())
			        throw new InterruptedException(THE_LONG_RUNNING_OPERATION_WAS_CANCELLED);
			} catch (MOException e) {
				exception = e;	
			}
		}
		
		public boolean isSuccess() { return (exception == null); }
		public boolean isNameUnique(){ return nameUnique;	}
		public MOException getException() { return exception; }
		
		
	}
}
