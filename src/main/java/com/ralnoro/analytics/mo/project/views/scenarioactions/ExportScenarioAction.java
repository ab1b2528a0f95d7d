package com.ralnoro.analytics.mo.project.views.scenarioactions;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.RefreshInProgressException;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.project.views.IProjectsView;
import com.ralnoro.analytics.mo.scenario.editor.ScenarioEditor;
import com.ralnoro.analytics.mo.scenario.editor.ScenarioEditorModel;
import com.ralnoro.analytics.mo.scenario.runnables.ExportScenarioRunnable;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.UIUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

public class ExportScenarioAction extends Action implements ISelectionListener, ISelectionChangedListener,
ActionFactory.IWorkbenchAction, IPropertyListener, IPropertyChangeObserver

{
	/**
	 * Command id under which this action is registered; it doubles as the action id set in the
	 * constructor.
	 */
	public final static String ID= "com.ralnoro.analytics.mo.views.projects.actions.export.scenario";
	
	private IWorkbenchWindow window;
	private IProjectsView displayMode;
    

	/**
	 * Export action for the single scenario selected in the projects view. It is enabled only when
	 * exactly one scenario is selected, the session user owns it and its status is not imported.
	 */
	public ExportScenarioAction(IWorkbenchWindow window, IProjectsView displayMode) 
	{
		this.window= window;
		this.displayMode= displayMode;
	    setId(ID);
		setText(Messages.ExportScenarioAction_ACTION_TITLE_txt);
		setToolTipText(Messages.ExportScenarioAction_ACTION_TOOLTIP_txt);
		setImageDescriptor(ApplicationResources.getInstance().getExportScenarioImageDescriptor());
		// Registered here and removed in dispose(), so each instance must be disposed to stop
		// receiving workbench selection events.
		this.window.getSelectionService().addSelectionListener(this);
        // Starts disabled until the first selection event evaluates the current selection.
        setEnabled(false);
	}

	public void dispose() {
		window.getSelectionService().removeSelectionListener(this);
	}

	
    //
	// ISelectionChangedListener Implementation
	//
	//
	
	
	
	/**
	 * Re-evaluates the enabled state when the viewer selection changes.
	 */
	public void selectionChanged(final SelectionChangedEvent event)  
	{
        // The event's selection is not used, because the shared evaluation always reads the
        // selection from displayMode.
        selectionChanged(null, null);
	}

	
	@Override
	public void propertyChanged()
	{
	    // Another notification path that re-evaluates the enabled state against the current
	    // projects view selection.
	    selectionChanged(null, null);
	}
	
	
   @Override
   public void selectionChanged(IWorkbenchPart part, ISelection incoming) 
   {
      // Both parameters are ignored and may be null, which the other listeners rely on. The
      // selection always comes from displayMode.
      IStructuredSelection selection=  displayMode.getSelection();
      if (selection.size() == 1 && selection.getFirstElement() instanceof Scenario)
      {
    	  Scenario scenario= (Scenario) selection.getFirstElement();
    	  if (isSelectionOwnedBySessionUser(scenario))
    	  {
    		  if (!scenario.getStatus().isImported())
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
      else
      {
    	  setEnabled(false);
      }
   }
   
   
   private boolean isSelectionOwnedBySessionUser(Scenario scenario)
   {
	   return (Session.getInstance().getUser().getUserId() == scenario.getOwnerId());	   
   }
	

	
	@Override
	public void run() 
	{
	   // The cast assumes the enabled state was set by selectionChanged, so the first element is a
	   // Scenario.
	   IStructuredSelection selection=  displayMode.getSelection();
	   Scenario scenario= (Scenario) selection.getFirstElement();
	   // Exporting while the scenario's editor is dirty would write the last saved state, so the
	   // user is asked to save first.
	   if (isScenarioEditorDirty(scenario))
	   {
		   displayScenarioEditorDirtyMessage(scenario);
	   }
	   else
	   {
		      // For example, a scenario named "Plan A" gets the suggested file name "Plan A.smo".
		      String defaultFileName= scenario.getName() + ".smo";
		      boolean done= false;
		      // The dialog is shown again until the user cancels or a file is opened for writing.
		      while (!done)
		      {
		    	  	String scenarioExportFilterName= MessageFormat.format(Messages.ExportScenarioAction_SCENARIO_EXPORT_FILE_FILTER_NAME_fmt_txt, 
		    	  			new String[] {"*.smo"});
			    	String allFileTypesFilterName= MessageFormat.format(Messages.ALL_FILE_TYPES_FILTER_NAME_fmt_txt, 
			    			new String[] {"*.*"});
			    	FileDialog dialog= new FileDialog(this.window.getShell(), SWT.SAVE);
			    	dialog.setText(Messages.ExportScenarioAction_SAVE_EXPORT_FILE_DIALOG_TITLE_txt);
		            dialog.setFilterNames(new String[] {
		            		scenarioExportFilterName,
		            		allFileTypesFilterName});
		            dialog.setFilterExtensions(new String[]{"*.smo", "*.*"});
		            dialog.setFileName(defaultFileName);
		            // SWT asks the user to confirm before an existing file is overwritten.
		            dialog.setOverwrite(true);
		            
		            String exportFilename= dialog.open();
		            if (exportFilename == null)
		            {
		            	done= true; 	// User canceled the file dialog. 
		            }
		            else
		            {
		            	boolean canWrite= true;
		            	File exportFile= null;
		            	FileOutputStream exportFileOutputStream= null;
		            	
		            	try 
		            	{
							exportFile= new File(exportFilename);
							// Opening the stream is the writability check. It creates the file, or
							// truncates an existing one, before any export runs.
							exportFileOutputStream= new FileOutputStream(exportFile);
						} 
		            	catch (FileNotFoundException e) 
						{
							canWrite= false;
						}
		            	
		            	if (!canWrite)
		            	{
		            		// Cannot write to the export file. 
		            		// Display the error and give the user another chance to select a file.
		            		displayUnableToCreateExportFileMessage(exportFilename);
		            	}
		            	else
		            	{
		            		// Export the scenario into the file.
		            		exportScenario(scenario, exportFile, exportFileOutputStream);
		            		// The loop ends after one export attempt even if it fails. Export
		            		// failures are reported by exportScenario and do not reopen the file
		            		// dialog.
		            		done= true;
		            	}
		            }
		      }
	   }
	}

	
	/*
	 * Determine whether the selected scenario is open in the scenario editor
	 * and the scenario solution is dirty. If so, then the user must save changes 
	 * before exporting.
	 * @param scenario The scenario.
	 * @return true if the scenario is already open in an editor and the editor is dirty. False otherwise.
	 */
	private boolean isScenarioEditorDirty(Scenario scenario)
	{
	   IEditorPart editor= getScenarioEditor(scenario);
	   // A scenario with no open editor counts as not dirty.
	   boolean dirty= (editor != null && editor.isDirty());
	   return dirty;
	}
	
	
   /*
    * Export the scenario to the given file.
    * @param scenario The scenario to export.
    * @param exportFile The file to export the scenario to.
    * @param exportFileOutputStream The output stream for the export file.
    */
	private void exportScenario(Scenario scenario, File exportFile, FileOutputStream exportFileOutputStream) 
	{
		try 
		{
			ExportScenarioRunnable runnable= 
					new ExportScenarioRunnable(scenario, exportFile, exportFileOutputStream);
			ProgressMonitorDialog dialog = new ProgressMonitorDialog(this.window.getShell());
			
			// The runnable is forked to a separate thread and cannot be cancelled. Its own
			// failures come back through isSuccess() and getException(), not as thrown exceptions.
			dialog.run(true, false, runnable);
			if (!runnable.isSuccess())
			{
				// Failed
				if (runnable.getException() instanceof RefreshInProgressException)
				{
					RefreshInProgressException refreshInProgressException= (RefreshInProgressException)runnable.getException();
					String inputDataName= refreshInProgressException.getInputDataName();
		    		String title= Messages.GenericMessage_TITLE_txt;
		    		String message= MessageFormat.format(Messages.ExportScenarioAction_CANNOT_EXPORT_SCENARIO_BECAUSE_OF_REFRESH_MESSAGE_fmt_txt, 
		    				new Object[] {scenario.getName(), inputDataName});
		            MessageDialog.openError(Display.getCurrent().getActiveShell(), title, message);				    					
				}
				else
				{
					UIUtil.displayMOErrorMessage(runnable.getException().getMessage());
				}
			}
		} 
		catch (InvocationTargetException e) 
		{
			UIUtil.displayGenericErrorMessage(e.getTargetException().toString());
		} 
		catch (InterruptedException e) 
		{
			UIUtil.displayGenericErrorMessage(e.getMessage());
		}
		
	}


	/*
	 * Get the scenario editor for the given scenario. 
	 * Returns null if scenario is not open in an editor.
	 * @param scenario The scenario.
	 */
	private IEditorPart getScenarioEditor(Scenario scenario) 
	{
		IWorkbenchPage activePage= this.window.getActivePage();
        // findEditor matches editor inputs by equality, so a new model built from the same
        // scenario finds an editor that is already open.
        ScenarioEditorModel inputModel= new ScenarioEditorModel(scenario);
        IEditorPart editor= activePage.findEditor(inputModel);
        return editor;
	}

	
	@Override
    public void propertyChanged(Object source, int propId)
    {
        // When a scenario editor's dirty state changes, re-evaluate the projects view selection only if the session user owns the scenario.
        if ((source instanceof ScenarioEditor) && (propId == IEditorPart.PROP_DIRTY))
        {
        	ScenarioEditor scenarioEditor= (ScenarioEditor)source;
        	// The cast assumes every ScenarioEditor's input is a ScenarioEditorModel.
        	ScenarioEditorModel model= (ScenarioEditorModel)scenarioEditor.getEditorInput();
        	Scenario scenario= model.getScenario();
        	if (isSelectionOwnedBySessionUser(scenario))
        	{
        		selectionChanged(null, null);
        	}
        	else
        	{
        		setEnabled(false);
        	}
        }
    }	
	
	
   /*
    * Display a message that informs the user that the scenario solution must be saved before it can be exported.
    * @param scenario The scenario.
    */
   private void displayScenarioEditorDirtyMessage(Scenario scenario)
   {
	   String title= Messages.GenericMessage_TITLE_txt;
	   String message= MessageFormat.format(Messages.ExportScenarioAction_SCENARIO_CONTAINS_CHANGES_fmt_txt, 
			   new String[] {scenario.getName()});
       MessageDialog.openInformation(window.getShell(), title, message);		   
   }
   
   
   /*
    * Display a message that informs the user that the export file cannot be written to.
    * @param filename The export file name.
    */
   private void displayUnableToCreateExportFileMessage(String filename)
   {
	   String title= Messages.GenericMessage_TITLE_txt;
	   String message= MessageFormat.format(Messages.ExportScenarioAction_UNABLE_TO_CREATE_EXPORT_FILE_fmt_txt, 
			   new String[] {filename});
       MessageDialog.openWarning(window.getShell(), title, message);		   
   }
}
