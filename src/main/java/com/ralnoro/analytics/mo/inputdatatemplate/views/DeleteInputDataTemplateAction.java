/*
 * Deletes the input data templates selected in a table viewer. The action enables itself only
 * while the table has a selection, and when run it asks the user to confirm. It then runs a
 * runnable in a progress dialog that sends all selected template ids to the input data template
 * service in one call. Only if that call raised no exception does it remove each template from the
 * table's content provider by id; otherwise it shows an error dialog with the exception text.
 */
package com.ralnoro.analytics.mo.inputdatatemplate.views;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTemplate;
import com.ralnoro.analytics.mo.services.IInputDataTemplateService;
import com.ralnoro.analytics.mo.services.ServicesManager;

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
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Action to delete input data templates
 */
public class DeleteInputDataTemplateAction extends Action implements ISelectionListener, ActionFactory.IWorkbenchAction {
    
    /**
     * The two constants ending in _1 are MessageFormat patterns and are always formatted with a
     * single argument: the template name or an exception's text.
     */
    public static final String DO_YOU_WANT_TO_DELETE_1 = Messages.DeleteInputDataTemplateAction_DELETE_INPUT_DATA_TEMPLATE_ACTION_DELETE_DIALOG_MESSAGE_fmt_txt;
    public static final String THE_FOLLOWING_ERROR_OCCURRED_1 = Messages.DeleteInputDataTemplateAction_DELETE_INPUT_DATA_TEMPLATE_ACTION_ERROR_MESSAGE_fmt_txt;
    public static final String THE_LONG_RUNNING_OPERATION_WAS_CANCELLED = Messages.DeleteInputDataTemplateAction_DELETE_INPUT_DATA_TEMPLATE_ACTION_OPERATION_CANCELLED_txt;
    public static final String DELETING = Messages.DeleteInputDataTemplateAction_DELETE_INPUT_DATA_TEMPLATE_ACTION_PROGRESS_MESSAGE_txt;
    public static final String ERROR = Messages.DeleteInputDataTemplateAction_DELETE_INPUT_DATA_TEMPLATE_ACTION_ERROR_txt;
    public static final String CONFIRM_DELETE = Messages.DeleteInputDataTemplateAction_DELETE_INPUT_DATA_TEMPLATE_ACTION_DELETE_CONF_TITLE_txt;
    public static final String DO_YOU_WANT_TO_DELETE_THE_SELECTED_ENTRIES = Messages.DeleteInputDataTemplateAction_DELETE_INPUT_DATA_TEMPLATE_ACTION_DELETE_CONF_MESSAGE_txt;
    public static final String DELETE_INPUT_DATA_TEMPLATE = Messages.DeleteInputDataTemplateAction_DELETE_INPUT_DATA_TEMPLATE_ACTION_TITLE_txt;

    public static final String ID = "com.ralnoro.analytics.mo.inputdatatemplate.actions.delete";

    private IWorkbenchWindow window;
    private TableViewer tableViewer;
    /**
     * Holds a selection, but run and selectionChanged each read a fresh selection from the table
     * viewer into a local variable instead.
     */
    private IStructuredSelection selection;

    /**
     * The listener registered here stays attached to the window's selection service until dispose
     * is called.
     */
    public DeleteInputDataTemplateAction(IWorkbenchWindow window, TableViewer tableViewer) {
        this.window = window;
        this.tableViewer = tableViewer;

        // Set the action's ID
        setId(ID);

        // Set action text
        setText(DELETE_INPUT_DATA_TEMPLATE);

        // Associate an image with the action
        setImageDescriptor(ApplicationResources.getInstance().getDeleteImageDescriptor());

        // Register this class as a selection listener
        window.getSelectionService().addSelectionListener(this);
    }    
    
    public void dispose() {
        window.getSelectionService().removeSelectionListener(this);
    }

    /**
     * Ignores the part and incoming selection and reads the table viewer instead, so enablement
     * follows the table's own selection.
     */
    public void selectionChanged(IWorkbenchPart part, ISelection incoming) {
        // Retrieve the current selection from the table viewer
        IStructuredSelection selection = (StructuredSelection) tableViewer.getSelection();

        // If the size of the selection is greater than zero then enable
        // this action. Otherwise disable it.
        if (selection.size() > 0) {
            setEnabled(true);
        } else {
            setEnabled(false);
        }
    }

    @Override
    public void run() {
        // Retrieve the current selection from the table viewer
        IStructuredSelection selection = (StructuredSelection) tableViewer.getSelection();
        
        String message = "";
        // A single selected template gets a confirmation that names it, for example "Q1" formatted
        // into the pattern; two or more get the generic question.
        if (selection.size() == 1) {
          InputDataTemplate template = (InputDataTemplate) selection.getFirstElement();
          message = MessageFormat.format(DO_YOU_WANT_TO_DELETE_1, new String[] {template.getName()});
        } else {
            message = DO_YOU_WANT_TO_DELETE_THE_SELECTED_ENTRIES;
        }
        boolean delete = MessageDialog.openConfirm(window.getShell(), CONFIRM_DELETE, message);
        if (delete) {  
            // The same list supplies the ids to delete and, after success, the entries removed
            // from the table.
            delete(selection.toList());
        }
    }
    
    private void delete(List entries) {
        try {
            // Set up a runnable to delete the templates
            DeleteInputDataTemplateRunnable runnable = new DeleteInputDataTemplateRunnable(entries);

            // Run the runnable asynchronously
            ProgressMonitorDialog dialog = new ProgressMonitorDialog(window.getShell());
            // Forking runs the deletion off the UI thread, and the dialog blocks until it ends, so
            // the content provider updates below happen back on the UI thread.
            dialog.run(true, false, runnable);

            // Check if the deletion was a success
            if (runnable.isSuccess()) {
                // Notify the content provider about the deleted entries
                for (int i = 0; i < entries.size(); i++) {
                    InputDataTemplate template = (InputDataTemplate) entries.get(i);
                    // Remove the template from the table viewer
                    InputDataTemplateTableViewer.TableContentProvider contentProvider = (InputDataTemplateTableViewer.TableContentProvider) tableViewer.getContentProvider();
                    // Rows are removed only after the service call succeeded, so on failure the
                    // table keeps every selected template.
                    contentProvider.remove(template.getId());
                }
            } else {
                // getException is non-null here because isSuccess returned false.
                String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1, 
                                                           new String[] {runnable.getException().toString()});
                MessageDialog.openError(window.getShell(), ERROR, errorMessage);
            }
        } catch(Exception e) {
            // Reached when dialog.run throws, for example the InterruptedException raised by the
            // runnable after a cancel, or a failed cast of a selected element.
            String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1, new String[] {e.toString()});
            MessageDialog.openError(window.getShell(), ERROR, errorMessage);
        }       
    }
    
    /**
     * Inner class so it can use the outer message constants; it records a failure instead of
     * throwing, and the action reads the result through isSuccess and getException.
     */
    class DeleteInputDataTemplateRunnable implements IRunnableWithProgress {
      private Exception exception;
      private List entries;
  
      public DeleteInputDataTemplateRunnable(List entries) {
          this.entries = entries;
      }
  
      public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
          // Total work is UNKNOWN, so the progress dialog shows indeterminate progress.
          monitor.beginTask(DELETING, IProgressMonitor.UNKNOWN);
  
          // Delete the templates
          delete();
  
          monitor.done();
  
          // The cancel check comes after the service call, so a cancel cannot stop a deletion
          // already sent.
          if(monitor.isCanceled()) {
              throw new InterruptedException(THE_LONG_RUNNING_OPERATION_WAS_CANCELLED);
          }
      }
  
      private void delete() {
          try {
              // Retrieve a reference to the input data template service
              IInputDataTemplateService inputDataTemplateService = ServicesManager.getInstance().getInputDataTemplateService();
  
              // Build an array of ids from the entries to delete
              int[] ids = new int[entries.size()]; 
              for (int i = 0; i < entries.size(); i++) {
                  InputDataTemplate template = (InputDataTemplate) entries.get(i);
                  // ids keeps the order of entries, index for index.
                  ids[i] = template.getId();
              }
  
              // Delete the templates
              inputDataTemplateService.deleteInputDataTemplate(ids);
          } catch (Exception e) {
              // Storing the exception lets dialog.run return normally, and delete then reports it
              // through isSuccess.
              exception = e;
          }
      }
  
      public boolean isSuccess() {
          return (exception == null);
      }
  
      public Exception getException() {
          return exception;
      }
  }

}
