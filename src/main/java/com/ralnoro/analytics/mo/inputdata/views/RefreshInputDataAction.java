package com.ralnoro.analytics.mo.inputdata.views;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.inputdata.refresh.wizard.RefreshInputDataWizard;
import com.ralnoro.analytics.mo.inputdata.refresh.wizard.RefreshInputDataWizardDialog;
import com.ralnoro.analytics.mo.inputdata.runnables.RetrieveMatchingInputDataTablesRunnable;
import com.ralnoro.analytics.mo.inputdata.wizard.IInputDataRefreshObserver;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.inputdata.InputDataValidationResult;
import com.ralnoro.analytics.mo.model.inputdata.MatchingInputDataTables;
import com.ralnoro.analytics.mo.model.inputdata.SASLibraryDO;
import com.ralnoro.analytics.mo.model.inputdata.TasksInProgressDO;
import com.ralnoro.analytics.mo.optimizationgroup.views.OptimizationGroupTableViewer;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;
import com.ralnoro.analytics.mo.util.CheckRefreshOptimizeNowTasksInProgressUtil;
import com.ralnoro.analytics.mo.util.DisplayRefreshOptimizeNowInProgressMessageUtil;
import com.ralnoro.analytics.mo.util.PerspectiveAndViewUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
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
 * Enabled only while exactly one refreshable input data table is selected. It also acts as the
 * refresh wizard's observer, so it can close that table's view when a refresh starts.
 */
public class RefreshInputDataAction extends Action 
   implements ISelectionListener, ActionFactory.IWorkbenchAction, IInputDataRefreshObserver, IPropertyChangeObserver
{
	public static final String ID = "com.ralnoro.analytics.mo.inputdata.actions.refresh"; //$NON-NLS-1$
	
	private boolean optimizationGroupRefresh;
	private IWorkbenchWindow	window;
	private TableViewer tableViewer;
	
	public RefreshInputDataAction(boolean optimizationGroupRefresh, IWorkbenchWindow window, TableViewer tableViewer)
	{
		this.optimizationGroupRefresh = optimizationGroupRefresh;
		this.window = window;
		this.tableViewer = tableViewer;
		
		setId(ID);
		setText(Messages.RefreshInputDataAction_REFRESH_INPUT_DATA_ACTION_TEXT_txt);
		setImageDescriptor(optimizationGroupRefresh ? ApplicationResources.getInstance().getRefreshOptimizationGroupInputDataImageDescriptor() :
									ApplicationResources.getInstance().getRefreshInputDataImageDescriptor());

		// Registered with the window's selection service here; dispose must remove it, or the
		// listener outlives the action.
		window.getSelectionService().addSelectionListener(this);
		// Stays disabled until the first selection arrives.
		setEnabled(false);
	}

	public void dispose()
	{
		window.getSelectionService().removeSelectionListener(this);
	}
	
	@Override
	public void propertyChanged() {
		// The arguments are null because selectionChanged ignores them and rereads the table
		// viewer's selection.
		selectionChanged(null, null);
	}
	
	public void selectionChanged(IWorkbenchPart part, ISelection incoming)
	{
		IStructuredSelection selection = (StructuredSelection)tableViewer.getSelection();

		if (selection.size() == 1)
		{
		   //If only one item is selected, enable the action if the status is valid or refresh failed 
		   //and the input data is not scheduled or missing.
		   InputData inputData = (InputData)selection.getFirstElement();
		   // Enabled only when the status is valid or refresh failed, and the table is neither
		   // scheduled nor missing its library. For example, a valid but scheduled table stays
		   // disabled.
		   if (!((inputData.getStatus().isValid() || inputData.getStatus().isRefresFailed()) && !inputData.isScheduled() && !inputData.isLibraryMissing()))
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
		   //If no item or multiple items are selected, disable the action 
		   setEnabled(false);
		}
	}

	public void run()
	{
		try 
		{
			//Get the input data table to refresh
			IStructuredSelection selection = (StructuredSelection)tableViewer.getSelection();				
			// The enablement rule ensures exactly one selected InputData when run is invoked.
			InputData inputData = (InputData)selection.getFirstElement();
			
			//Validate the library associated with the input data table without checking whether the
			//library is already in use
			boolean checkIfLibraryIsAlreadyInUseForInputData = false;
			// A false flag skips the already-in-use check. The same flag is passed to isValid
			// below, so validation and the check use the same rules.
			InputDataValidationResult result = ValidateInputDataLibraryHelper.validateInputDataLibrary(inputData.getLibraryMetadataId(), checkIfLibraryIsAlreadyInUseForInputData);
			if (result.isValid(checkIfLibraryIsAlreadyInUseForInputData) == false)
			{
				//If the library is not valid, display a message telling the reason and what is needed to make the library
				//valid
				displayInvalidInputDataLibraryMessage(result);
			}
			else
			{
				//The library is valid.  Now perform a check to see if any projects existing that are affected by the 
				//refresh of the input data table.
				ArrayList projectsAffectedByRefresh = RefreshHelper.getAllProjectsAndScenariosWithInputDataId(inputData.getId());
				
				//If there is at least one scenario affected by the refresh, display a list of affected projects and scenarios with
				//a warning message and give the user the option to perform the refresh or to cancel the refresh.
				if (RefreshHelper.containsAtLeastOneScenario(projectsAffectedByRefresh))
				{
					String message = MessageFormat.format(Messages.RefreshInputDataAction_CONFIRM_REFRESH_MESSAGE_txt, 
							                              new String[] {inputData.getName()});
					String title = MessageFormat.format(Messages.RefreshInputDataAction_CONFIRM_REFRESH_TITLE_fmt_txt, 
                                                        new String[] {inputData.getName()});
					String helpContextId = "REFRESHCONFIRM";
					ProjectsAffectedByRefreshDialog dialog = new ProjectsAffectedByRefreshDialog(window.getShell(), 
																			     title,
																			     message,
																			     projectsAffectedByRefresh,
																			     helpContextId);
					
					// Return code 0 is Window.OK; any other code cancels the refresh.
					if (dialog.open() == 0)
					{
						refresh(inputData);
					}
				}
				else
				{
					// With no affected scenario, the refresh goes ahead without asking for
					// confirmation.
					refresh(inputData);
				}
			} 		
		} 
		catch (Exception e) 
		{
			// Any failure disables the action until the next selection change re-evaluates it.
			setEnabled(false);
			String errorMessage = MessageFormat.format(
					                  Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt, new Object[] {e.toString()});
			MessageDialog.openError(
				window.getShell(),
				Messages.GenericMessage_ERROR_TITLE_txt,
				errorMessage);
		}
	}

	/**
	 * Displays a message indicating that the library associated with this input data is not valid
	 * and the input data cannot be refreshed.
	 * 
	 * @param result input data validation result (returned from a call to {@link ValidateInputDataLibraryHelper})
	 */
	private void displayInvalidInputDataLibraryMessage(InputDataValidationResult result)
	{
		String title = Messages.InputDataLibraryValidation_SASLIBRARY_CANNOT_REFRESH_TITLE_txt;
		String messageHeader = MessageFormat.format(Messages.InputDataLibraryValidation_SASLIBRARY_NOT_VALID_CANNOT_REFRESH_fmt_txt, 
				                                    result.getInputDataName());
		boolean validateLibraryAssociatedWithInputData = false;
		ValidateInputDataLibraryHelper.displayInvalidInputDataLibraryMessage(title, messageHeader, result, validateLibraryAssociatedWithInputData);
	}
	
	private void refresh(InputData inputData)
	{
		try
		{
			// Two separate checks must both pass before the wizard opens: no users with tasks on
			// this input data, then no refresh or optimize-now tasks in progress.
			List<String> userNamesWithTasksInProgress = RefreshHelper.isReadyForRefresh(inputData.getId());
			if (userNamesWithTasksInProgress == null || userNamesWithTasksInProgress.isEmpty())
			{
				TasksInProgressDO tasksInProgress = CheckRefreshOptimizeNowTasksInProgressUtil.getTasksInProgress(inputData.getId());
				
				if (!tasksInProgress.isTasksInProgress())
				{
				    // If the lookup reports failure, an exception is thrown and the wizard is not opened.
				    MatchingInputDataTables matchingInputDataTables = retrieveMatchingInputDataTables(inputData);
				    
				    RefreshInputDataWizard wizard = new RefreshInputDataWizard(this, optimizationGroupRefresh, inputData, matchingInputDataTables);
				    RefreshInputDataWizardDialog dialog = new RefreshInputDataWizardDialog(window.getShell(), wizard);
				    // The id is read before the wizard runs, and the content provider finds the
				    // row to replace by this id.
				    int oldInputDataId = inputData.getId();
				    if (dialog.open() == 0)
				    {
				    	if (dialog.getRefreshInputDataWizard().getNewInputData() != null)
				        {
				    		// Replace the old input data table in the table viewer with the new input data.
				    		InputData newInputData = dialog.getRefreshInputDataWizard().getNewInputData();
				    		
				    		// The provider cast must match the viewer type chosen by
				    		// optimizationGroupRefresh. A mismatch throws ClassCastException,
				    		// which the catch below reports.
				    		if (optimizationGroupRefresh)
				    		{
				    		   OptimizationGroupTableViewer.TableContentProvider contentProvider = (OptimizationGroupTableViewer.TableContentProvider)tableViewer.getContentProvider();
				    		   contentProvider.replace(oldInputDataId, newInputData);
				    		}
				    		else
				    		{
				    		   InputDataTableViewer.TableContentProvider contentProvider = (InputDataTableViewer.TableContentProvider)tableViewer.getContentProvider();
				    		   contentProvider.replace(oldInputDataId, newInputData);
				    		}
				    		tableViewer.refresh();
				        }
				        else
				        {
				    		//The input data has not been refreshed, but it may contain validation messages that
				    		//should be displayed in the InputData Table.  Update the input data object's
				    		//containsValidationMessages field and then refresh the 
				    		//input data table viewer.
				    		boolean refreshContainsValidationMessages = dialog.getRefreshInputDataWizard().isRefreshCreatedValidationMessages();
				    		inputData.setContainsValidationMessages(refreshContainsValidationMessages);
				    		tableViewer.refresh();
				        }
				    }
				}
				else
				{
					DisplayRefreshOptimizeNowInProgressMessageUtil.displayTaskInProgressMessage(tasksInProgress);
				}
			}
			else
			{
				RefreshHelper.displayUserNamesWithTasksInProgressMessage(inputData.getName(), userNamesWithTasksInProgress);
			}
		}
		catch (Exception e) 
		{
			String errorMessage = MessageFormat.format(
                                              Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt, new Object[] {e.toString()});
			MessageDialog.openError(
					window.getShell(),
					Messages.GenericMessage_ERROR_TITLE_txt,
					errorMessage);
		}
	}

	private MatchingInputDataTables retrieveMatchingInputDataTables(InputData inputData) throws Exception {
		MatchingInputDataTables tables = null;
		SASLibraryDO libraryDO = inputData.getLibraryDO();
		boolean refreshInputDataMetadata = true;
		RetrieveMatchingInputDataTablesRunnable runnable = new RetrieveMatchingInputDataTablesRunnable(libraryDO, refreshInputDataMetadata);
		
		ProgressMonitorDialog dialog = new ProgressMonitorDialog(window.getShell());
		// The lookup runs off the UI thread, with no cancel button.
		dialog.run(true, false, runnable);
		// On failure an exception is thrown, so the caller reports the error.
		if (runnable.isSuccess()){
			tables = runnable.getTables();
		}
		else
		{
			throw runnable.getException();
		}
		
		return tables;
	}
	
	/**
	 * Close the input data table view if it is opened for the input data being
	 * refreshed.
	 */
	public void refreshStarted(int inputDataId)
	{
		// close the input data table being refreshed
		closeInputDataView(inputDataId);
	}
	
	/**
	 * Does nothing.
	 */
	public void refreshFinished(int inputDataId)
	{
	}

	/**
	 * Close the table view if it is opened.
	 * 
	 * @param inputDataId Id of the input data table for the view
	 */
	private void closeInputDataView(int inputDataId)
	{
		// if the table view opened for the input data table, close it
		String secondaryId = String.valueOf(inputDataId);
		// The input data id is used as the view's secondary id; for example, id 42 gives "42".
		IViewPart view = PerspectiveAndViewUtil.getViewPartViewSecondaryId(
				window.getActivePage(), 
				secondaryId);
		if (view != null)
		{
			// Nothing is hidden when no such view is open.
			window.getActivePage().hideView(view);
		}
	}
}
