/*
 * A workbench action that cancels one scheduled refresh job chosen in the refresh jobs table. It
 * listens to the window's selection service and enables itself only for a single eligible job.
 * When run, it asks for confirmation and then cancels the job through a runnable executed in a
 * progress dialog. On success it removes the row from the table's content provider; otherwise it
 * shows an error dialog. dispose unregisters the selection listener.
 */
package com.ralnoro.analytics.mo.refreshschedule;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.inputdata.ScheduledRefreshInputDataJob;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

/**
 * The action class used to cancel a scheduled refresh job.
 * 
 */
public class CancelScheduledRefreshJobAction extends Action implements ISelectionListener, ActionFactory.IWorkbenchAction {

   public static final String ERROR = Messages.CancelScheduledRefreshJobAction_CANCEL_SCHEDULED_REFRESH_JOB_ACTION_ERROR_txt;
   public static final String THE_RUNNING_OPERATION_WAS_CANCELLED = Messages.CancelScheduledRefreshJobAction_CANCEL_SCHEDULED_REFRESH_JOB_ACTION_OPERATION_CANCELLED_txt;
   public static final String CANCELING_SCHEDULED_REFRESH_JOB = Messages.CancelScheduledRefreshJobAction_CANCEL_SCHEDULED_REFRESH_JOB_ACTION_PROGRESS_MESSAGE_txt;
   public static final String THE_FOLLOWING_ERROR_OCCURRED_1 = Messages.CancelScheduledRefreshJobAction_CANCEL_SCHEDULED_REFRESH_JOB_ACTION_ERROR_MESSAGE_fmt_txt;
   public static final String DO_YOU_WANT_TO_CANCEL_THE_SCHEDULED_REFRESH_JOB_FOR_INPUT_DATA_1 = Messages.CancelScheduledRefreshJobAction_CANCEL_SCHEDULED_REFRESH_JOB_ACTION_CONF_DIALOG_MESSAGE_fmt_txt;
   public static final String CONFIRM_CANCEL = Messages.CancelScheduledRefreshJobAction_CANCEL_SCHEDULED_REFRESH_JOB_ACTION_CONF_DIALOG_TITLE_txt;
   public static final String CANCEL_SCHEDULED_REFRESH_JOB = Messages.CancelScheduledRefreshJobAction_CANCEL_SCHEDULED_REFRESH_JOB_ACTION_TITLE_txt;
   
   public static final String ID = "com.ralnoro.analytics.mo.views.scheduledoptimizationjobs.actions.cancel";
    
   private IWorkbenchWindow window;
   private IStructuredSelection selection;
   private ScheduledRefreshJobsTableViewer tableViewer;
   
   public CancelScheduledRefreshJobAction(IWorkbenchWindow window, ScheduledRefreshJobsTableViewer tableViewer) {
      this.window = window;
      this.tableViewer = tableViewer;
      
      setId(ID);
      setText(CANCEL_SCHEDULED_REFRESH_JOB);
      setImageDescriptor(ApplicationResources.getInstance().getCancelOptimizationImageDescriptor());
      // Registers with the window-wide selection service, so selections made in any part of the
      // window reach selectionChanged, not only selections in the table.
      window.getSelectionService().addSelectionListener(this);
      // Starts disabled because the selection field stays null until the first selectionChanged
      // call, and run reads that field.
      setEnabled(false);
   }

   @Override
   public void dispose() {
      window.getSelectionService().removeSelectionListener(this);
   }

   @Override
   public void selectionChanged(IWorkbenchPart part, ISelection incoming) {
      // Any non-structured selection is replaced by the empty selection, which falls through to
      // the disabled branch.
      selection = incoming instanceof IStructuredSelection ? (IStructuredSelection) incoming : StructuredSelection.EMPTY;
      
      // Enabled only for exactly one ScheduledRefreshInputDataJob that is not included in a
      // scheduled optimization. For example, selecting two jobs gives size 2 and disables the
      // action, and so does one job that belongs to an optimization.
      if (selection.size() == 1 && selection.getFirstElement() instanceof ScheduledRefreshInputDataJob) {
         ScheduledRefreshInputDataJob job = (ScheduledRefreshInputDataJob) selection.getFirstElement();

         if (!job.isIncludedInScheduledOptimization()) {
            setEnabled(true);
         }
         else {
            setEnabled(false);               
         }
      }
      else {
         setEnabled(false);
      }
   }
   
   @Override
   public void run() {
      // The cast relies on selectionChanged having enabled the action only when a single job is
      // selected.
      ScheduledRefreshInputDataJob job = (ScheduledRefreshInputDataJob) selection.getFirstElement();
      // The job's input data name fills placeholder {0} of the confirmation text.
      String message = MessageFormat.format(DO_YOU_WANT_TO_CANCEL_THE_SCHEDULED_REFRESH_JOB_FOR_INPUT_DATA_1, new String[] { job.getInputDataName() });
      boolean cancel = MessageDialog.openConfirm(window.getShell(), CONFIRM_CANCEL, message);
      
      // Declining the confirmation leaves the job and the table untouched.
      if (cancel) {
    	  cancelScheduledRefreshJob(job);
      }
   }
   
   private void cancelScheduledRefreshJob(ScheduledRefreshInputDataJob job) {
      try {
  		CancelScheduledRefreshJobRunnable runnable = new CancelScheduledRefreshJobRunnable(job);
  		ProgressMonitorDialog dialog = new ProgressMonitorDialog(window.getShell());
  		// With fork true the runnable runs off the UI thread, and with cancelable false the dialog
  		// shows no cancel button. The call blocks until the runnable finishes, so its result can
  		// be read on the next line.
  		dialog.run(true, false, runnable);

  		if (runnable.isSuccess()) {
		  ScheduledRefreshJobsTableViewer.TableContentProvider contentProvider = (ScheduledRefreshJobsTableViewer.TableContentProvider) tableViewer.getContentProvider();
		  // Drops the row from the viewer's model directly instead of reloading all jobs from the
		  // service.
		  contentProvider.remove(job);
  		}
  		else {
  			String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1, new String[] { runnable.getException().toString() });
  			MessageDialog.openError(window.getShell(), ERROR, errorMessage);   			
  		}
  	}
  	catch (Exception e) {
		// Handles exceptions thrown by dialog.run itself, such as an InterruptedException raised
		// by the runnable, using the same error dialog as a failed cancellation.
		String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1, new String[] { e.toString() });
		MessageDialog.openError(window.getShell(), ERROR, errorMessage);   		
  	}  
   }
   
  /**
   * Performs the cancellation against the input data service and the scheduler service. Any
   * failure is recorded in exception instead of being thrown.
   */
  class CancelScheduledRefreshJobRunnable implements IRunnableWithProgress {
    
  	private ScheduledRefreshInputDataJob job;
  	private Exception exception;
  
  	public CancelScheduledRefreshJobRunnable(ScheduledRefreshInputDataJob job) {
  		this.job = job;
  	}
  	
  	@Override
  	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
  		monitor.beginTask(CANCELING_SCHEDULED_REFRESH_JOB, IProgressMonitor.UNKNOWN);
  		cancelScheduledJob();
  		monitor.done();
  		// Checked after done. If the monitor reports cancellation, the InterruptedException leaves
  		// dialog.run and is handled by the caller's catch block.
  		if (monitor.isCanceled()) {
  			throw new InterruptedException(THE_RUNNING_OPERATION_WAS_CANCELLED);
  		}
  	}
  
  	private void cancelScheduledJob() {
  		try {
  			String jobFlowId = "";
  			// Clears the schedule through the input data service first, then cancels the scheduler
  			// job using the job's own flow id. If the first call throws, the second call is
  			// skipped.
  			ServicesManager.getInstance().getInputDataService().cancelScheduledRefresh(job.getInputDataId(), jobFlowId);
  			ServicesManager.getInstance().getSchedulerService().cancelJob(job.getJobFlowId());
  		}
  		catch (Exception e) {
  			exception = e;
  		}
  	}
  	
  	public boolean isSuccess() {
  		// Success only means that neither service call threw.
  		return exception == null;
  	}
  	
  	public Exception getException() {
  		return exception;
  	}
  }    
}
