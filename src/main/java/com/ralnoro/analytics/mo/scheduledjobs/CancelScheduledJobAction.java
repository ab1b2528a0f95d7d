/*
 * Puts a "cancel scheduled job" action in the workbench that is enabled only while exactly one
 * ScheduledOptimizationJob owned by the session user is selected. The action learns about
 * selections from the window's selection service, so the constructor registers it and dispose
 * removes it. When run, it asks the user to confirm and checks for refresh or optimize-now tasks
 * on the job's input data. If none are running, it cancels the job through services on a forked
 * progress-dialog thread. On success it removes the job from the table and the view; on failure it
 * shows a dialog that depends on the kind of exception.
 */
package com.ralnoro.analytics.mo.scheduledjobs;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.RefreshInProgressException;
import com.ralnoro.analytics.mo.model.inputdata.TasksInProgressDO;
import com.ralnoro.analytics.mo.model.scenario.ScheduledOptimizationJob;
import com.ralnoro.analytics.mo.services.ServicesManager;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.CheckRefreshOptimizeNowTasksInProgressUtil;
import com.ralnoro.analytics.mo.util.DisplayRefreshOptimizeNowInProgressMessageUtil;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

public class CancelScheduledJobAction extends Action implements ISelectionListener, ActionFactory.IWorkbenchAction
{
    // messages
    private static final String ERROR_OCCURRED                                                                                                                            = Messages.CancelScheduledJobAction_ERROR_OCCURRED_fmt_txt;
    private static final String ERROR                                                                                                                                     = Messages.CancelScheduledJobAction_ERROR_txt;
    private static final String CONFIRM_CANCEL                                                                                                                            = Messages.CancelScheduledJobAction_CONFIRM_CANCEL_txt;
    private static final String DO_YOU_WANT_TO_CANCEL_THE_SCHEDULED_OPTIMIZATION_FOR_SCENARIO                                                                             = Messages.CancelScheduledJobAction_DO_YOU_WANT_TO_CANCEL_THE_SCHEDULED_OPTIMIZATION_FOR_SCENARIO_fmt_txt;
    private static final String CANCEL_SCHEDULED_JOB                                                                                                                      = Messages.CancelScheduledJobAction_CANCEL_SCHEDULED_JOB_txt;
    private static final String OPERATION_WAS_CANCELLED                                                                                                                   = Messages.CancelScheduledJobAction_OPERATION_WAS_CANCELLED_txt;
    private static final String CANCELING_SCHEDULED_JOB                                                                                                                   = Messages.CancelScheduledJobAction_CANCELING_SCHEDULED_JOB_txt;

    public static final String                                              ID                                                                                     = "com.ralnoro.analytics.mo.views.scheduledoptimizationjobs.actions.cancel";         //$NON-NLS-1$
    
    /**
     * Supplies both the shell used by the dialogs and the selection service this action listens
     * to.
     */
    private IWorkbenchWindow                                                window;
    /**
     * Last structured selection seen by selectionChanged; run reads its first element and relies
     * on the enablement rules to guarantee that element is a job.
     */
    private IStructuredSelection                                            selection;
    private ScheduledJobsView                                               scheduledJobsView;
    private ScheduledJobsTableViewer                                        tableViewer;

    /**
     * Constructor.
     * 
     * @param window An <code>IWorkbenchWindow</code>
     */
    public CancelScheduledJobAction(IWorkbenchWindow window, ScheduledJobsView scheduledJobsView, ScheduledJobsTableViewer scheduledJobsTableViewer)
    {
        // No null checks here: window is dereferenced below, and the view and viewer are used only
        // after a successful cancel.
        this.window = window;
        this.scheduledJobsView = scheduledJobsView;
        this.tableViewer = scheduledJobsTableViewer;
        setId(ID);
        setText(CANCEL_SCHEDULED_JOB);
        setImageDescriptor(ApplicationResources.getInstance().getCancelOptimizationImageDescriptor());
        // This registration keeps the action alive in the selection service until dispose is
        // called.
        window.getSelectionService().addSelectionListener(this);
        // The action stays disabled until a qualifying selection arrives.
        setEnabled(false);
    }

    public void dispose()
    {
        window.getSelectionService().removeSelectionListener(this);
    }

    public void selectionChanged(IWorkbenchPart part, ISelection incoming)
    {
        // A non-structured selection disables the action without replacing the stored selection,
        // so run never sees it.
        if (!(incoming instanceof IStructuredSelection))
        {
            setEnabled(false);
            return;
        }
        selection = (IStructuredSelection) incoming;
        // Exactly one element that is a job is required; for example, two selected jobs or one
        // non-job row disable the action.
        if (selection.size() == 1 && selection.getFirstElement() instanceof ScheduledOptimizationJob)
        {
            ScheduledOptimizationJob job = (ScheduledOptimizationJob) selection.getFirstElement();
            if (isSelectionOwnedBySessionUser(job))
            {
                setEnabled(true);
            }
            else
            {
                setEnabled(false);
            }
        }
        else
        {
            setEnabled(false);
        }
    }

    private boolean isSelectionOwnedBySessionUser(ScheduledOptimizationJob job)
    {
        // The cancel action and the scenario-name hyperlink use the same ownership rule: the
        // session user's id must equal the job's owner id.
        return Session.getInstance().getUser().getUserId() == job.getOwnerId();
    }

    public void run()
    {
        // Safe to cast only because selectionChanged enables the action for a single job and
        // nothing else.
        ScheduledOptimizationJob job = (ScheduledOptimizationJob) selection.getFirstElement();
        String message = MessageFormat.format(DO_YOU_WANT_TO_CANCEL_THE_SCHEDULED_OPTIMIZATION_FOR_SCENARIO, new String[] {job.getScenarioName()} );
        boolean cancel = MessageDialog.openConfirm(window.getShell(), CONFIRM_CANCEL, message);
        if (cancel)
        {
	        // Looks up tasks in progress for the job's input data after the user confirms and
	        // before any cancel call; if some exist, only a message is shown.
	        TasksInProgressDO tasksInProgress = CheckRefreshOptimizeNowTasksInProgressUtil.getTasksInProgress(job.getInputDataId());
	        if (tasksInProgress.isTasksInProgress())
	        {
	        	DisplayRefreshOptimizeNowInProgressMessageUtil.displayTaskInProgressMessage(tasksInProgress);
	        }
	        else
	        {
	        	cancelScheduledOptimization(job);
	        }
        }
    }
    
    private void cancelScheduledOptimization(ScheduledOptimizationJob job)
    {
        try
        {
            // A fresh runnable is built for each attempt, so no exception from an earlier attempt
            // carries over.
            CancelScheduledOptimizationJobRunnable runnable = new CancelScheduledOptimizationJobRunnable(job);
            ProgressMonitorDialog dialog = new ProgressMonitorDialog(window.getShell());
            // With fork true the cancel runs off the UI thread while this call blocks; with
            // cancelable false the dialog offers no cancel button. The runnable stores service
            // failures instead of throwing them, so the result has to be read from it afterwards.
            dialog.run(true, false, runnable);
            if (runnable.isSuccess())
            {
                // The row is removed from the viewer's content provider first, and then the view
                // is told to drop the job.
                ScheduledJobsTableViewer.TableContentProvider contentProvider = (ScheduledJobsTableViewer.TableContentProvider) tableViewer.getContentProvider();
                contentProvider.remove(job);
                scheduledJobsView.deleteScheduledJob(job);
            }
            else
            {
                Exception e = runnable.getException();
                // A refresh conflict produces an informational dialog naming the input data; any
                // other stored exception produces the generic error dialog built from its
                // toString.
                if (e instanceof RefreshInProgressException)
                {
                	String inputDataName = ((RefreshInProgressException)e).getInputDataName();
                	String title = Messages.Refresh_IN_PROGRESS_CANNOT_PERFORM_TASK_TITLE_txt;
                	String message = MessageFormat.format(Messages.Refresh_IN_PROGRESS_CANNOT_PERFORM_TASK_fmt_txt, new String[]{inputDataName}); 
                    MessageDialog.openInformation(Display.getCurrent().getActiveShell(), title, message);
                }
                else
                {                
                	String errorMessage = MessageFormat.format(Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt, new String[] {e.toString() } );
                	MessageDialog.openError(Display.getCurrent().getActiveShell(), Messages.GenericMessage_ERROR_TITLE_txt, errorMessage);
                }
            }
        }
        catch (Exception e)
        {
            // Handles exceptions thrown by dialog.run itself, such as InvocationTargetException or
            // the InterruptedException raised by the runnable, and anything thrown while updating
            // the table.
            String errorMessage = MessageFormat.format(ERROR_OCCURRED, new String[] { e.toString() } );
            MessageDialog.openError(window.getShell(), ERROR, errorMessage);
        }
    }

    /**
     * Carries one job into the progress dialog and keeps the exception from the cancel calls,
     * which the enclosing action reads after dialog.run returns.
     */
    class CancelScheduledOptimizationJobRunnable implements IRunnableWithProgress
    {
        private ScheduledOptimizationJob job;
        private Exception exception;
        
        public CancelScheduledOptimizationJobRunnable(ScheduledOptimizationJob job)
        {
            this.job = job;
        }

        public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
        {
            monitor.beginTask(CANCELING_SCHEDULED_JOB, IProgressMonitor.UNKNOWN);
            cancelScheduledJob();
            monitor.done();
            // Cancellation is checked only after the work and done(), so it can turn a completed
            // cancel into an InterruptedException but cannot stop the calls.
            if (monitor.isCanceled())
            {
                throw new InterruptedException(OPERATION_WAS_CANCELLED);
            }
        }
        
        /**
         * Cancels on the scenario service first and then in the scheduler by the job's flow id. If
         * the first call throws, the scheduler call is skipped and the exception is recorded.
         */
        private void cancelScheduledJob()
        {
            try
            {
                // first try to cancel any running optimization
                String jobFlowId = "";
                ServicesManager.getInstance().getScenarioService().cancelScheduledOptimization(job.getScenarioId(), jobFlowId);
                // now cancel the scheduled job in the scheduler service
                ServicesManager.getInstance().getSchedulerService().cancelJob(job.getJobFlowId());
            }
            catch (Exception e)
            {
                exception = e;
            }
        }
        
        public boolean isSuccess()
        {
            // Success means no exception has been recorded.
            return (exception == null);
        }

        public Exception getException()
        {
            return exception;
        }
    }
}
