/*
 * Provides a workbench action that cancels the optimization of one selected job. It listens to the
 * window's selection service and enables itself only when exactly one OptimizationJob is selected,
 * that job belongs to the session user, and its scenario status is submitted. On run it asks for
 * confirmation and then executes CancelOptimizationRunnable inside a progress dialog. The runnable
 * records any failure, and whether the scenario is in an optimize-now run, instead of throwing.
 * That result then selects an information dialog, an error dialog, or a local change to CANCELED
 * followed by a table refresh.
 */
package com.ralnoro.analytics.mo.optimizationjobs;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.scenario.OptimizationJob;
import com.ralnoro.analytics.mo.model.scenario.ScenarioStatus;
import com.ralnoro.analytics.mo.services.ServicesManager;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;
import com.ralnoro.analytics.mo.ui.model.Session;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

public class CancelOptimizationAction extends Action implements ISelectionListener, ActionFactory.IWorkbenchAction, IPropertyChangeObserver {
	public static final String ERROR 										= Messages.CancelOptimizationAction_CANCEL_OPTIMIZATION_ACTION_ERROR_txt;
	public static final String THE_FOLLOWING_ERROR_OCCURRED 				= Messages.CancelOptimizationAction_CANCEL_OPTIMIZATION_ACTION_ERROR_MESSAGE_fmt_txt;
	public static final String DO_YOU_WANT_TO_CANCEL_THE_OPTIMIZATION_FOR_SCENARIO	= Messages.CancelOptimizationAction_CANCEL_OPTIMIZATION_ACTION_CONF_DIALOG_MESSAGE_fmt_txt;
	public static final String CONFIRM_CANCEL 								= Messages.CancelOptimizationAction_CANCEL_OPTIMIZATION_ACTION_CONF_DIALOG_TITLE_txt;
	public static final String CANCEL_OPTIMIZATION							= Messages.CancelOptimizationAction_CANCEL_OPTIMIZATION_ACTION_TITLE_txt;
	public static final String CANCELING_OPTIMIZATION 						= Messages.CancelOptimizationAction_CANCEL_OPTIMIZATION_ACTION_PROGRESS_MESSAGE_txt;
	public static final String THE_RUNNING_OPERATION_WAS_CANCELLED 			= Messages.CancelOptimizationAction_CANCEL_OPTIMIZATION_ACTION_OPERATION_CANCELLED_txt;
	public static final String ID 											= "com.ralnoro.analytics.mo.views.optimizationjobs.actions.cancel"; //$NON-NLS-1$
	
	private IWorkbenchWindow window;
	/**
	 * Holds the last selection seen by selectionChanged, or null when that selection was not
	 * structured; run reads its first element and relies on the enabled state to guarantee a
	 * single OptimizationJob.
	 */
	private IStructuredSelection selection;
	private OptimizationJobsTableViewer tableViewer;
	
	/**
	 * Constructs a new CancelOptimizationAction
	 * 
	 * @param window application window object
	 * @param tableViewer an OptimizationJobsTableViewer
	 */
	public CancelOptimizationAction(IWorkbenchWindow window, OptimizationJobsTableViewer tableViewer) {
		this.window = window;
		this.tableViewer = tableViewer;
		
		setId(ID);
		setText(CANCEL_OPTIMIZATION);
		setImageDescriptor(ApplicationResources.getInstance().getCancelOptimizationImageDescriptor());
			
		// The registration made here is undone in dispose; until then, every window selection
		// change re-evaluates the enabled state.
		window.getSelectionService().addSelectionListener(this);
	
		// The action starts disabled until a qualifying selection arrives.
		setEnabled(false);
	}

	@Override
	public void dispose() {
		window.getSelectionService().removeSelectionListener(this);
	}

	@Override
	public void propertyChanged() {
		// Passing null clears the stored selection, so any observed property change disables the
		// action until the next selection event.
		selectionChanged(null,null);
	}
	
	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection incoming) {
		// A selection that is not structured is treated like no selection.
		selection = incoming instanceof IStructuredSelection ? (IStructuredSelection)incoming : null;
		
		if(selection != null && selection.size() == 1 && selection.getFirstElement() instanceof OptimizationJob) {
			OptimizationJob job = (OptimizationJob) selection.getFirstElement();
			
			// Both conditions must hold: a job of another user, or one whose status is not
			// submitted, leaves the action disabled.
			if(isSelectionOwnedBySessionUser(job) && job.getScenarioStatus().isSubmitted()){
				setEnabled(true);
			}
			else{
				setEnabled(false);
			}
		}
		else{
			setEnabled(false);
		}
	}

	private boolean isSelectionOwnedBySessionUser(OptimizationJob job) {
		// Ownership is decided only by comparing the session user's id with the job's user id.
		return (Session.getInstance().getUser().getUserId() == job.getUserId());
	}
	
	@Override
	public void run() {
		// Any exception, including one from the dialog or from formatting, ends in an error dialog
		// instead of propagating out of the action.
		try {
			OptimizationJob job = (OptimizationJob)selection.getFirstElement();
			
			String message = MessageFormat.format(DO_YOU_WANT_TO_CANCEL_THE_OPTIMIZATION_FOR_SCENARIO, new String[]{job.getScenarioName()});
			boolean cancel = MessageDialog.openConfirm(window.getShell(), CONFIRM_CANCEL, message); 
			
			if(cancel) {
				cancelOptimization(job);
			}
		} catch (Exception e) {
			String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED, new String[]{e.toString()});
			MessageDialog.openError(window.getShell(), ERROR, errorMessage);
		}
	}

	private void cancelOptimization(OptimizationJob job) {
		try {
			CancelOptimizationRunnable runnable = new CancelOptimizationRunnable(job);
			ProgressMonitorDialog dialog = new ProgressMonitorDialog(this.window.getShell());
			// fork=true runs the runnable off the UI thread and cancelable=false shows no Cancel
			// button; the call blocks until the runnable finishes. Because the runnable stores its
			// own exceptions, failures are read through isSuccess rather than caught here.
			dialog.run(true, false, runnable);
			
			if(runnable.isSuccess()) {
				// A successful run with this flag set means no stop request was sent, so the user
				// is only informed and the job keeps its status.
				if(runnable.isIncludedInOptimizeNow()) {
					String title = Messages.CancelOptimizationAction_CANNOT_CANCEL_OPTIMIZATION_TITLE_txt;
					String message = MessageFormat.format(Messages.CancelOptimizationAction_CANNOT_CANCEL_OPTIMIZATION_OPTIMIZE_NOW_JOB_fmt_txt, 
							new String[] {job.getScenarioName()});
					MessageDialog.openInformation(window.getShell(), title, message);		
				} else {
					updateJobStatusToCanceled(job);
				}
			} else {
				// The stored exception may come from the optimize-now check, the stop request, or
				// the InterruptedException raised on monitor cancellation.
				displayErrorMessage(runnable.getException().toString());
			}
		} catch (Exception  e) {
			// Reached for exceptions thrown by the progress dialog itself, such as
			// InvocationTargetException or InterruptedException.
			displayErrorMessage(e.toString());
		}
	}

	private void displayErrorMessage(String error) {
		String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED, new String[]{error});
		MessageDialog.openError(window.getShell(), ERROR, errorMessage);
	}
	
	private void updateJobStatusToCanceled(OptimizationJob job) {
		// Only the local model and its table row change; nothing is reloaded from the server.
		job.setScenarioStatus(ScenarioStatus.CANCELED);
		tableViewer.refresh(job);
	}

	/**
	 * Runs on the progress dialog's worker thread and reports back only through fields read after
	 * dialog.run returns, never by throwing.
	 */
	class CancelOptimizationRunnable implements IRunnableWithProgress {
		private OptimizationJob job;
		/**
		 * Stays false when the MOMA functionality is off, because the check is then skipped.
		 */
		private boolean includedInOptimizeNow;
		
		private Exception exception;
		
		public CancelOptimizationRunnable(OptimizationJob job) {
			super();
			this.job = job;
		}
		
		@Override
		public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
			try {
				boolean integratedWithMOMA = Session.getInstance().isDisplayMOMAFunctionality();
				
				if(integratedWithMOMA) {
					monitor.beginTask(Messages.CancelOptimizationAction_CHECK_IF_SCENARIO_INCLUDED_IN_OPTIMIZE_NOW_txt, IProgressMonitor.UNKNOWN);
					includedInOptimizeNow = ServicesManager.getInstance().getScenarioService().isScenarioRunningInOptimizeNow(job.getScenarioId());
				}
				
				// The stop request goes out when the MOMA functionality is off, or when the
				// scenario is not part of an optimize-now run.
				if(!integratedWithMOMA || (integratedWithMOMA && !includedInOptimizeNow)) {
					monitor.beginTask(CANCELING_OPTIMIZATION, IProgressMonitor.UNKNOWN);
					cancelOptimization();
				}
				
				monitor.done();
				
				// A monitor cancellation becomes an InterruptedException, which the catch below
				// stores, so isSuccess then reports false.
				if (monitor.isCanceled()){
					throw new InterruptedException(THE_RUNNING_OPERATION_WAS_CANCELLED);
				}
			} catch(Exception e) {
				this.exception = e;
			}
		}
	
		private void cancelOptimization() {
			try {
				ServicesManager.getInstance().getScenarioService().stopOptimization(job.getScenarioId()); 
			} catch(Exception e) {
				this.exception = e;
			}		
		}
		
		public boolean isSuccess() {
			// True only when neither the check, the stop request nor the cancellation test
			// recorded an exception.
			return exception == null;
		}
		
		public Exception getException() {
			return exception;
		}
	
		public boolean isIncludedInOptimizeNow() {
			return includedInOptimizeNow;
		}
	}
}
