package com.ralnoro.analytics.mo.inputdata.views;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValueDO;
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
import org.eclipse.jface.resource.ImageDescriptor;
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
 * Action that will be invoked when someone wants to delete one or more input data.
 */
public class DeleteInputDataAction extends Action implements ISelectionListener, ActionFactory.IWorkbenchAction, IPropertyChangeObserver {
    public static final String THE_FOLLOWING_ERROR_OCCURRED = Messages.DeleteInputDataAction_ERROR_OCCURRED_fmt_txt;
    public static final String DO_YOU_WANT_TO_DELETE = Messages.DeleteInputDataAction_PROMPT_TO_DELETE_MESSAGE_fmt_txt;
    public static final String ERROR = Messages.DeleteInputDataAction_ERROR_txt;
    public static final String CONFIRM_DELETE = Messages.DeleteInputDataAction_CONFIRM_DELETE_MESSAGE_txt;
    public static final String DO_YOU_WANT_TO_DELETE_THE_SELECTED_ENTRIES = Messages.DeleteInputDataAction_DELETE_SELECTED_ENTRIES_MESSAGE_txt;
    public static final String DELETE_INPUT_DATA = Messages.DeleteInputDataAction_ACTION_TITLE_txt;
    public static final String THE_LONG_RUNNING_OPERATION_WAS_CANCELLED = Messages.DeleteInputDataAction_OPERATION_CANCELLED_txt;
    public static final String DELETING = Messages.DeleteInputDataAction_DELETING_MESSAGE_txt;
    public static final String ID = "com.ralnoro.analytics.mo.inputdata.actions.delete"; //$NON-NLS-1$
    private IWorkbenchWindow window;
    private TableViewer tableViewer;

    /**
     * DeleteInputDataAction constructor.
     * 
     * @param window
     *            the workbench window.
     * @param tableViewer
     *            the table viewer that shows the input data.
     */
    public DeleteInputDataAction(IWorkbenchWindow window, TableViewer tableViewer) {
        this.window = window;
        this.tableViewer = tableViewer;
        setId(ID);
        setText(DELETE_INPUT_DATA);
        ImageDescriptor image = ApplicationResources.getInstance().getDeleteImageDescriptor();
        setImageDescriptor(image);

        // add selection listener
        this.window.getSelectionService().addSelectionListener(this);

        // disable the delete button (enable it when user has made a
        // selection)
        this.setEnabled(false);
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.eclipse.ui.actions.ActionFactory.IWorkbenchAction#dispose()
     */
    public void dispose() {
        // remove selection listener
        window.getSelectionService().removeSelectionListener(this);
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver#propertyChanged()
     */
    public void propertyChanged() {
        // this action needs to be changed when we are notified that user
        // selection has changed, therefore
        // we will just fire a selection event.
        selectionChanged(null, null);
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.eclipse.ui.ISelectionListener#selectionChanged(org.eclipse.ui.IWorkbenchPart,
     *      org.eclipse.jface.viewers.ISelection)
     */
    public void selectionChanged(IWorkbenchPart part, ISelection selection) {
        // retrieve the current selected input data from the table view
        IStructuredSelection structuredSelection = (StructuredSelection) tableViewer.getSelection();
        // Reads the table viewer's selection and ignores both parameters, which is why
        // propertyChanged can pass nulls. The cast requires the viewer's selection to be a
        // StructuredSelection.
        if (structuredSelection.size() == 0) {
            // user did not select anything, then disable the delete button
            this.setEnabled(false);
        } else {

            // retrieve the selected input data from the table view
            List elements = structuredSelection.toList();

            // determine whether the select items can be deleted
            if (isInputDataSelectionValidForDelete(elements)) {
                this.setEnabled(true);
            } else {
                this.setEnabled(false);
            }
        }
    }

    /**
     * Determine whether the current input data selection can be deleted.
     * 
     * @param inputDataList
     *            the selected input data.
     * @return valid flag.
     */
    private boolean isInputDataSelectionValidForDelete(List inputDataList) {
        // An empty list yields true. selectionChanged calls this only with a non-empty selection.
        boolean validForDelete = true;

        // loop through the list of input data to determine whether they can be
        // deleted
        for (int i = 0; i < inputDataList.size(); i++) {
            InputData elmt = (InputData) inputDataList.get(i);
            // A single referenced or scheduled item disables deletion of the whole selection.
            if (elmt.isReferenced() || elmt.isScheduled()) {
                // this is a referenced / scheduled object, therefore can't
                // delete it
                validForDelete = false;
                break;
            }
        }

        return validForDelete;
    }

    public void run() {
        // retrieve the current selected input data
        IStructuredSelection structuredSelection = (StructuredSelection) tableViewer.getSelection();
        String message = ""; //$NON-NLS-1$
        // A single item is named in the prompt, and several items get a generic prompt. An empty
        // selection would also take the generic branch, but the action is disabled then.
        if (structuredSelection.size() == 1) {
            
            InputData inputDataToDelete = (InputData) structuredSelection.getFirstElement();
            message = MessageFormat.format(DO_YOU_WANT_TO_DELETE, new String[] { inputDataToDelete.getName() });
        } else {
            
            message = DO_YOU_WANT_TO_DELETE_THE_SELECTED_ENTRIES;
        }

        boolean deleteEntry = MessageDialog.openConfirm(window.getShell(), CONFIRM_DELETE, message);

        if (deleteEntry) {
            
            delete(structuredSelection.toList());
        }
    }

    /**
     * Deletes the selected input data from the tableviewer.
     * 
     * @param entriesToDelete
     *            the entries to delete.
     */
    private void delete(List entriesToDelete) {
        try {
            DeleteInputDataRunnable deleteRunnable = new DeleteInputDataRunnable(entriesToDelete);
            ProgressMonitorDialog dialog = new ProgressMonitorDialog(window.getShell());
            // The runnable catches its own service exceptions and reports them through isSuccess,
            // so failures normally arrive here rather than as an InvocationTargetException. The
            // outer catch handles whatever dialog.run itself throws, including the cancel
            // InterruptedException.
            dialog.run(true, false, deleteRunnable);

            // determine whether the delete was successful or not
            boolean deleteSuccess = deleteRunnable.isSuccess();
            if (deleteSuccess) {
                
                // The service call returned without throwing, but the stored process can still
                // report failure. In that case the error names the stored process and no row is
                // removed.
                StoredProcessReturnValueDO returnValueDO = deleteRunnable.getStoredProcessReturnValue();
                // if stored process return status is failure
                if (!returnValueDO.getExecutionStatus().isSucess()) {
                    
                    String spName = returnValueDO.getStoredProcessName();
                    String message = MessageFormat.format(Messages.GenericMessage_SAS_CODE_FAILED_DIALOG_MESSAGE_fmt_txt, new String[] { spName });
                    MessageDialog.openError(window.getShell(), Messages.GenericMessage_ERROR_TITLE_txt, message);
                } else {
                    
                    InputDataTableViewer.TableContentProvider provider = (InputDataTableViewer.TableContentProvider) tableViewer.getContentProvider();
                    // Rows are removed only after the stored process reports success. For each
                    // deleted item, any open view for it is closed first, then the row is removed
                    // from the table by id.
                    for (int i = 0; i < entriesToDelete.size(); i++) {
                        
                        InputData elmt = (InputData) entriesToDelete.get(i);

                        // close the appropriate input data view
                        closeInputDataViewName(elmt);

                        provider.remove(elmt.getId());
                    }
                }
            } else {
                // getException is non-null here because isSuccess returned false.
                String message = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED, new String[] { deleteRunnable.getException().toString() });
                MessageDialog.openError(window.getShell(), ERROR, message);
            }
        } catch (Exception e) {
            // display the error message
            String message = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED, new String[] { e.toString() });
            MessageDialog.openError(window.getShell(), ERROR, message);
        }
    }

    /**
     * Closes the input data view name.
     * 
     * @param element
     *            the input data that is associated with the preview table
     *            view.
     */
    private void closeInputDataViewName(InputData element) {
        // The view is looked up with the input data id as its secondary id. If no such view is
        // open, nothing is hidden.
        String secondaryId = String.valueOf(element.getId());
        IViewPart viewPart = PerspectiveAndViewUtil.getViewPartViewSecondaryId(window.getActivePage(), secondaryId);
        if (viewPart != null) {
            
            window.getActivePage().hideView(viewPart);
        }
    }

    /**
     * Runs off the UI thread inside the progress dialog. It keeps the service result and any
     * exception for the caller to read after dialog.run returns.
     */
    class DeleteInputDataRunnable implements IRunnableWithProgress {
        private Exception exception;
        private List entriesToDelete;
        private StoredProcessReturnValueDO returnValue;

        /**
         * DeleteInputDataRunnable constructor.
         * 
         * @param entriesToDelete
         *            the entries to be deleted.
         */
        public DeleteInputDataRunnable(List entriesToDelete) {
            this.entriesToDelete = entriesToDelete;
        }

        /**
         * {@inheritDoc}
         * 
         * @see org.eclipse.jface.operation.IRunnableWithProgress#run(org.eclipse.core.runtime.IProgressMonitor)
         */
        public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
            // A single service call gives no measurable progress, so the task length is UNKNOWN.
            monitor.beginTask(DELETING, IProgressMonitor.UNKNOWN);

            this.delete();

            monitor.done();

            // if user cancelled the operation
            if (monitor.isCanceled()) {
                // This is checked only after the service call has returned, so cancelling does not
                // stop the delete. The InterruptedException then surfaces in delete() as an error
                // dialog, and the table is not updated.
                throw new InterruptedException(THE_LONG_RUNNING_OPERATION_WAS_CANCELLED);
            }
        }

        /**
         * Deletes the entries through the input data service.
         */
        private void delete() {
            try {
                IInputDataService service = ServicesManager.getInstance().getInputDataService();

                // Ids are collected in selection order and sent together in one service call,
                // which yields a single stored process return value.
                int[] inputDataIds = new int[entriesToDelete.size()];
                for (int i = 0; i < entriesToDelete.size(); i++) {
                    InputData elmt = (InputData) entriesToDelete.get(i);
                    inputDataIds[i] = elmt.getId();
                }

                // tell the input data service to delete the elements
                returnValue = service.deleteInputData(inputDataIds);
            } catch (Exception e) {
                // record the exception
                this.exception = e;
            }
        }

        /**
         * Successful.
         * 
         * @return boolean success flag.
         */
        public boolean isSuccess() {
            // Success means only that no exception was thrown. The stored process status in
            // getStoredProcessReturnValue must still be checked by the caller.
            return exception == null;
        }

        /**
         * Returns the exception.
         * 
         * @return the exception.
         */
        public Exception getException() {
            return exception;
        }

        /**
         * Returns the stored process return value.
         * 
         * @return the stored process return value.
         */
        public StoredProcessReturnValueDO getStoredProcessReturnValue() {
            return returnValue;
        }
    }
}
