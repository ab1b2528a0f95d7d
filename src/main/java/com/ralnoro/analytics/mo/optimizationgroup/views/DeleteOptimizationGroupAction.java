package com.ralnoro.analytics.mo.optimizationgroup.views;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.services.IInputDataService;
import com.ralnoro.analytics.mo.services.ServicesManager;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;
import com.ralnoro.analytics.mo.util.PerspectiveAndViewUtil;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Action used to delete the selected Optimization Groups(s).
 * 
 *
 */
public class DeleteOptimizationGroupAction extends Action implements ISelectionListener, ActionFactory.IWorkbenchAction, IPropertyChangeObserver {

	// action definition fields
	public static final String ACTION_TITLE = Messages.DeleteOptimizationGroupAction_ACTION_TITLE_txt;
	public static final String PROMPT_TO_DELETE_MESSAGE =  Messages.DeleteOptimizationGroupAction_PROMPT_TO_DELETE_MESSAGE_fmt_txt;
	public static final String CONFIRM_DELETE_MESSAGE = Messages.DeleteOptimizationGroupAction_CONFIRM_DELETE_MESSAGE_txt;
	public static final String DELETE_SELECTED_ENTRIES_MESSAGE = Messages.DeleteOptimizationGroupAction_DELETE_SELECTED_ENTRIES_MESSAGE_txt;
	public static final String DELETING_MESSAGE = Messages.DeleteOptimizationGroupAction_DELETING_MESSAGE_txt;
	public static final String OPERATION_CANCELLED = Messages.DeleteOptimizationGroupAction_OPERATION_CANCELLED_txt;
	public static final String ERROR = Messages.DeleteOptimizationGroupAction_ERROR_txt;
	public static final String ERROR_OCCURRED = Messages.DeleteOptimizationGroupAction_ERROR_OCCURRED_fmt_txt;
	public static final String ID = "com.ralnoro.analytics.mo.optimizationgroup.actions.delete"; 

	// references to the workbench window and the table viewer
	private IWorkbenchWindow		window;
	private TableViewer 	tableViewer;

	/**
	 * Constructor
	 * @param window window from a view
	 * @param tableViewer TableViewer for the view
	 */
	public DeleteOptimizationGroupAction(IWorkbenchWindow window, TableViewer tableViewer) {
		this.window = window;
		this.tableViewer = tableViewer;
		setId(ID);  
		setText(ACTION_TITLE); 
		setImageDescriptor(ApplicationResources.getInstance().getDeleteImageDescriptor());
		window.getSelectionService().addSelectionListener(this);
		// Starts disabled and is only enabled by selectionChanged once a deletable selection
		// exists.
		setEnabled(false);
	}

	public void dispose() {
		window.getSelectionService().removeSelectionListener(this);
	}

	public void propertyChanged() {
		// Passing nulls is fine because selectionChanged ignores its arguments and reads the table
		// viewer's own selection.
		selectionChanged(null, null);
	}
	/** 
	 * Action should be enabled when one or more Optimization Groups are selected and none
	 * of the selected groups is submitted, refreshing, referenced or scheduled.
	 */
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {

		// Uses this table's selection, not the event's, so selection events from other parts still
		// reflect what is chosen here.
		IStructuredSelection sel = (StructuredSelection) tableViewer.getSelection();

		// if no input data has been selected, then disable the delete button
		if (sel.size() == 0) {
			setEnabled(false);
			return;
		}
		
		if (isInputDataSelectionValidForDelete(sel.toList())) {
			setEnabled(true);
		} else {
			setEnabled(false);
		}
	}

	/**
	 * Returns true if none of the selected input data is submitted, refreshing,
	 * referenced or scheduled.  If any of the input data is in one of these conditions, 
	 * false is returned.
	 */
	private boolean isInputDataSelectionValidForDelete(List list) {

		boolean valid = true;
		for (int i=0; i < list.size(); i++) {
			InputData inputData = (InputData)list.get(i);
			// One submitted, refreshing, referenced or scheduled group disables deletion of the
			// whole selection. An empty list would return true, which is why the caller checks for
			// size 0 first.
			if ((inputData.getStatus().isSubmitted()) || 
					(inputData.getStatus().isRefreshing()) || 
					(inputData.isReferenced()) || 
					(inputData.isScheduled()) ) {
				valid = false;
				break;
			}
		}
		return valid;
	}

	/**
	 * Runs the action.
	 */

	public void run() {

		// get the currently selected Input Data
		IStructuredSelection sel = (StructuredSelection) tableViewer.getSelection();
		String message = "";

		// if one table entry is selected, use a message with the name of the selected input data
		// otherwise use a more generic message in case multiple items are to be deleted
		if (sel.size() == 1) {
			InputData inputData = (InputData)sel.getFirstElement();
			// The format's placeholder receives the single group's name; two or more selections
			// get the generic message instead.
			message = MessageFormat.format(PROMPT_TO_DELETE_MESSAGE, new String[]{inputData.getName()});	
		} else {
			message = DELETE_SELECTED_ENTRIES_MESSAGE;
		}
		boolean delete = MessageDialog.openConfirm(window.getShell(), 	CONFIRM_DELETE_MESSAGE, message);

		// if the user confirms that the Input Data(s) should be deleted, then delete
		// from the database and the table view
		if (delete) {
			delete(sel.toList());
		}
	}

	/**
	 * Delete the selected optimization groups from the viewer and the database.
	 */
	private void delete(List entries) {

		try {
			DeleteInputDataRunnable runnable = new DeleteInputDataRunnable(entries);

			// execute the code in a separate thread that is monitored by an
			// IProgressMonitor
			ProgressMonitorDialog dialog = new ProgressMonitorDialog(window.getShell());
			// Forked with no cancel button. The dialog blocks until the service call returns, so
			// the results below are final.
			dialog.run(true, false, runnable);

			// Service failures are caught inside the runnable, so they arrive here as isSuccess()
			// false rather than in the catch below.
			if (runnable.isSuccess()) {

				// need to get a reference to the TableContentProvider so the model underlying
				// the JFace table can be updated
				OptimizationGroupTableViewer.TableContentProvider contentProvider = (OptimizationGroupTableViewer.TableContentProvider)tableViewer.getContentProvider();

				// remove each input data selected
				for (int i=0; i < entries.size(); i++) {
					InputData inputData = (InputData)entries.get(i);	
					// Each group's open view is closed before its row is removed, so no view stays
					// open for a deleted group.
					closeInputDataViewName(inputData);
					contentProvider.remove(inputData.getId());
				}
			} else {
				// getException() is non-null here because isSuccess() is false only when an
				// exception was stored. On failure no rows are removed.
				MessageDialog.openError(window.getShell(), ERROR, runnable.getException().getMessage() );
			}
		} catch (Exception e) {
			// Reached for InvocationTargetException or InterruptedException from dialog.run, or a
			// runtime error while updating the table or views.
			String errorMessage = MessageFormat.format(ERROR_OCCURRED, new String[]{e.toString()});
			MessageDialog.openError(window.getShell(), ERROR, errorMessage );
		}
	}

	/**
	 * Close the open Secondary View for the input data if it's open.
	 * @param inputData
	 */
	private void closeInputDataViewName(InputData inputData) {

		// Views are keyed by the group id in decimal form; for example, id 42 looks up secondary
		// id "42".
		String secondaryId = String.valueOf(inputData.getId());
		IViewPart view = PerspectiveAndViewUtil.getViewPartViewSecondaryId(
				window.getActivePage(), secondaryId);

		// if the view was found, close it
		if (view != null) {
			window.getActivePage().hideView(view);
		}
	}

	/**
	 * Get the Input Data Service interface and delete the input data.  If an
	 * exception is encountered, hold onto it so it can be retrieved when run() 
	 * completes execution.
	 */
	class DeleteInputDataRunnable  implements IRunnableWithProgress  {

		// hold the exception so it can be queried upon completion 
		// of the run method
		private Exception exception;

		// The input data to be deleted
		private List  entries;

		/** 
		 * Constructor, takes the input data entries to be deleted.
		 * @param entries data to be deleted
		 */
		public DeleteInputDataRunnable(List entries) {
			this.entries = entries;
		}

		public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
			
			// start the main action
			monitor.beginTask(DELETING_MESSAGE, IProgressMonitor.UNKNOWN);
			delete();
			monitor.done();

			// Cancellation is checked only after the deletion has finished, so it cannot undo it.
			// With no cancel button offered, this is normally false.
			if (monitor.isCanceled()) {
				throw new InterruptedException(OPERATION_CANCELLED);
			}
		}

		private void delete() {
			try {
				// delete the input data
				IInputDataService inputDataService = ServicesManager.getInstance().getInputDataService();
				// All ids are sent in one call, in the same order as the entries.
				int [] inputDataIds = new int[entries.size()];
				for (int i=0; i< entries.size(); i++) {
					InputData inputData = (InputData)entries.get(i);
					inputDataIds[i] = inputData.getId();
				}
				inputDataService.deleteOptimizationGroups(inputDataIds);

			} catch (Exception e) {
				// Any failure is stored as one exception for the whole batch, and run() never
				// throws InvocationTargetException.
				exception = e;  
			}
		}

		/**
		 * Return true/false bit whether the run's execution was successful.
		 * @return boolean indicating whether run executed successfully
		 */
		public boolean isSuccess() {
			return exception == null;
		}

		/**
		 * @return captured exception
		 */
		public Exception getException() {
			return exception;
		}
	}
}
