package com.ralnoro.analytics.mo.inputdata.views;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOSchedulerException;
import com.ralnoro.analytics.mo.inputdata.runnables.ScheduleInputDataRefreshRunnable;
import com.ralnoro.analytics.mo.inputdatadetail.views.InputDataDetailView;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.inputdata.InputDataValidationResult;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;
import com.ralnoro.analytics.mo.util.ExceptionMessagesUtil;
import com.ralnoro.analytics.mo.util.PerspectiveAndViewUtil;
import com.ralnoro.commons.rcp.scheduler.visuals.swt.TimeEventDialog;
import com.ralnoro.scheduler.model.TimeEventInfo;

import java.text.MessageFormat;
import java.util.ArrayList;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

/**
 * This class schedules an input data for refresh. The input data has to have a valid or refresh-failed status
 * before scheduling work can begin. Once an input data has been scheduled, the input data detail view
 * showing it is updated with its status.
 * 
 */
public class ScheduleRefreshInputDataAction extends Action implements ISelectionListener, ActionFactory.IWorkbenchAction, IPropertyChangeObserver
{
    public static final String NO_TIME_EVENT_OBJECT_FOUND = Messages.ScheduleRefreshInputDataAction_SCHEDULE_REFRESH_INPUT_DATA_ACTION_NO_TIME_EVENT_OBJ_FOUND_ERROR_MESSAGE_txt;
    public static final String SCHEDULE_REFRESH_INPUT_DATA_TITLE = Messages.ScheduleRefreshInputDataAction_SCHEDULE_REFRESH_INPUT_DATA_ACTION_SCHEDULER_DIALOG_TITLE_txt; 
    
    public static final String SCHEDULE_REFRESH_INPUT_DATA = Messages.ScheduleRefreshInputDataAction_SCHEDULE_REFRESH_INPUT_DATA_ACTION_TITLE_txt; 
    public static final String ID = "com.ralnoro.analytics.mo.inputdata.actions.schedulerefresh";
    private IWorkbenchWindow window;
    private TableViewer tableViewer;
    
    /**
     * Registers with the window's selection service, so dispose() must be called to remove the
     * listener.
     */
    public ScheduleRefreshInputDataAction(IWorkbenchWindow window, TableViewer viewer)
    {
        this.window = window;
        this.tableViewer = viewer;
        setId(ID);
        setText(SCHEDULE_REFRESH_INPUT_DATA);
        setImageDescriptor(ApplicationResources.getInstance().getScheduleRefreshInputDataImageDescriptor());
       
        // A simple selection listener tells us when selection changes in this window
        this.window.getSelectionService().addSelectionListener(this);

        // Initialize to disabled
        setEnabled(false);
    }
    
    public void dispose()
    {
        this.window.getSelectionService().removeSelectionListener(this);
    }
    
    
    public void propertyChanged()
    {
        selectionChanged(null, null);
    }
    
    /**
     * Enablement is read from this table's selection, not from the arguments, so propertyChanged
     * can pass nulls.
     */
    public void selectionChanged(IWorkbenchPart part, ISelection selection)
    {
        IStructuredSelection selectedObjects = (StructuredSelection) this.tableViewer.getSelection();
        if (selectedObjects.size() == 1) // only allow a one to one refresh
        {
            InputData inputData = (InputData) selectedObjects.getFirstElement();
            // Disabled unless the status is valid or refresh-failed, and also disabled when the
            // item is already scheduled or its library is missing.
            if ((!(inputData.getStatus().isValid() || inputData.getStatus().isRefresFailed())) || inputData.isScheduled() || inputData.isLibraryMissing())
            {
                setEnabled(false);
            }
            else
            {
                setEnabled(true);
            }
        }
        else
        {
            setEnabled(false);
        }
    }
    
    /**
     * Run the process to schedule for refresh
     */
    @Override
    public void run()
    {
       
       // Any exception from the lookup or either dialog is shown to the user as a generic error
       // and not rethrown.
       try
       {
           // Get the input data object we are working with.
           IStructuredSelection selectedObjects = (StructuredSelection) this.tableViewer.getSelection();
           InputData inputData = (InputData) selectedObjects.getFirstElement();
           
           // Given the input data id, get a collection of projects and scenarios that reference the input data.
           ArrayList projectsAffectedByRefresh = RefreshHelper.getAllProjectsAndScenariosWithInputDataId(inputData.getId());
           
           // If there is at least one scenario using the input data then display a warning 
           // and allow the users to cancel or proceed. Otherwise just open the scheduling dialog.
           if (RefreshHelper.containsAtLeastOneScenario(projectsAffectedByRefresh))
           {
                String message = MessageFormat.format(Messages.RefreshInputDataAction_CONFIRM_REFRESH_MESSAGE_txt,new String[] {inputData.getName()});
                String title = MessageFormat.format(Messages.ScheduleRefreshInputDataAction_CONFIRM_REFRESH_TITLE_fmt_txt,new String[] {inputData.getName()});
                String helpContextId = "REFRESHCONFIRM"; //$NON-NLS-1$  The help context id used to associate a help topic to the dialog
                ProjectsAffectedByRefreshDialog dlg = new ProjectsAffectedByRefreshDialog(this.window.getShell(), title, message, projectsAffectedByRefresh, helpContextId);
                
                int rc = dlg.open();
                // Cancelling the confirmation ends the action with nothing scheduled.
                if (rc == Window.OK)
                {
                    displayTimeEventDialog(inputData);
                }
           }
           else
           {
               displayTimeEventDialog(inputData); 
           } 
     
       }
       catch(Exception e)
       {
           // Display a generic message to inform the user that an error has occurred.
           String errorMessage = MessageFormat.format(Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt,
                   new String[] {e.toString()});
           MessageDialog.openError(this.window.getShell(), Messages.GenericMessage_ERROR_TITLE_txt, errorMessage); 
       }
       
   }
   
   private void displayTimeEventDialog(InputData inputData)
   {
       
       String title = SCHEDULE_REFRESH_INPUT_DATA_TITLE;
       
       TimeEventDialog dlg = new TimeEventDialog(this.window.getShell(), title);
       
       int rc = dlg.open();
       if (rc == Window.OK)
       {
           TimeEventInfo timeEventInfo = dlg.getTimeEvent();
           // A null time event, or one whose toString() is null, is treated as no event, and an
           // error box is shown.
           if (timeEventInfo != null && timeEventInfo.toString() != null)
           {
               // Validate the library of the input data without checking whether it is already in use for input data
               try
               {
                   // False skips the check for a library already used by other input data. The
                   // same flag goes to isValid, so validation and result agree.
                   boolean checkIfLibraryIsAlreadyInUseForInputData = false;
                   InputDataValidationResult  result = ValidateInputDataLibraryHelper.validateInputDataLibrary(inputData.getLibraryMetadataId(), 
                                                                                                               checkIfLibraryIsAlreadyInUseForInputData);
                   
                   if (!result.isValid(checkIfLibraryIsAlreadyInUseForInputData))
                   {
                     displayInvalidInputDataLibraryMessage(result);  
                   }
                   else
                   {
                      scheduleRefresh(inputData, timeEventInfo); 
                   }
               }
               catch (Throwable e)   
               {
                   MessageBox messageBox = new MessageBox(this.window.getShell(),  SWT.ICON_ERROR | SWT.OK) ;
                   messageBox.setMessage(MessageFormat.format(Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt,
                                                                                 new String[] {e.toString()})) ;
                   messageBox.open();
               }
               
           }
           else // should have a valid time event object but no object was found
           {
               MessageBox messageBox = new MessageBox(this.window.getShell(),  SWT.ICON_ERROR | SWT.OK) ;
               messageBox.setMessage(NO_TIME_EVENT_OBJECT_FOUND) ;
               messageBox.open();
           }
       }
   }

   private void displayInvalidInputDataLibraryMessage(InputDataValidationResult  result)
   {
       String title = Messages.InputDataLibraryValidation_SASLIBRARY_CANNOT_REFRESH_TITLE_txt;
       String messageHeader = MessageFormat.format(Messages.InputDataLibraryValidation_SASLIBRARY_NOT_VALID_CANNOT_REFRESH_fmt_txt, result.getInputDataName());
       boolean validateLibraryAssociatedWithInputData =  false; 
       ValidateInputDataLibraryHelper.displayInvalidInputDataLibraryMessage(title, messageHeader, result, validateLibraryAssociatedWithInputData);
   }
   
   private void scheduleRefresh(InputData inputData, TimeEventInfo timeEventInfo)
   {
       try
       {
            ScheduleInputDataRefreshRunnable op = new ScheduleInputDataRefreshRunnable(inputData, timeEventInfo);
            ProgressMonitorDialog pbd = new ProgressMonitorDialog(this.window.getShell());
            // fork=true runs the operation off the UI thread while the dialog shows progress.
            // cancelable=false means the user cannot stop it. A failure reported by the runnable
            // is read back through isSuccess/getException, while an exception thrown out of run
            // lands in the catch below.
            pbd.run(true, false, op); // Operation is not cancelable
    
            if (op.isSuccess())
            {
                this.tableViewer.refresh(inputData); // update the table with the refreshed input data
                // Disables at once rather than waiting for the next selection event, so the same
                // item cannot be scheduled twice in a row.
                setEnabled(false);
                
                // Also refresh the status of the input data on the input data detail view page 
                String secondaryId = String.valueOf(inputData.getId());
                // Any view under this secondary id is assumed to be an InputDataDetailView. A null
                // result means no detail view is open for this item.
                InputDataDetailView view = (InputDataDetailView)PerspectiveAndViewUtil.getViewPartViewSecondaryId(this.window.getActivePage(), secondaryId);
                if (view != null)
                {
                    view.updateInputDataStatus(inputData);
                }
            }
            else
            {
                Exception e = op.getException();
                String errorMessage = "";
                // scheduler errors get their own message
                if (e instanceof MOSchedulerException )
                {
                    errorMessage = ExceptionMessagesUtil.getMessage(e);
                }
                else
                {
                    errorMessage = MessageFormat.format(Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt,
                            new String[] {op.getException().toString()});
                }
                MessageDialog.openError(this.window.getShell(), Messages.GenericMessage_ERROR_TITLE_txt, errorMessage);
            }
            
       }
       catch(Exception e)
       {
           // Display a generic message to inform the user that an error has occurred.
           String errorMessage = MessageFormat.format(Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt,
                   new String[] {e.toString()});
           MessageDialog.openError(this.window.getShell(), Messages.GenericMessage_ERROR_TITLE_txt, errorMessage); 
       }
        
   }
  
}
