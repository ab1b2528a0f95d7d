package com.ralnoro.analytics.mo.inputdata.views;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.dialogs.RenameDialog;
import com.ralnoro.analytics.mo.inputdatadetail.views.InputDataDetailView;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.services.InputDataServiceProxy;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;
import com.ralnoro.analytics.mo.util.PerspectiveAndViewUtil;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Action to handle rename of an input data. It displays a dialog allowing users to 
 * change the name and description. 
 */
public class RenameInputDataAction extends Action implements ISelectionListener, ActionFactory.IWorkbenchAction, IPropertyChangeObserver
{
    private static final String RENAME_INPUT_DATA_TITLE = Messages.RenameInputDataAction_RENAME_INPUT_DATA_ACTION_DIALOG_TITLE_txt;
    
    public static final String RENAME_INPUT_DATA = Messages.RenameInputDataAction_RENAME_INPUT_DATA_ACTION_TEXT_txt;
    public static final String ID = "com.ralnoro.analytics.mo.inputdata.actions.rename"; //$NON-NLS-1$
    private IWorkbenchWindow window;
    
    private TableViewer tableViewer; // table viewer displaying the list of input data

    /**
     * Registers with the window's selection service, so dispose() must be called to remove the
     * listener. Starts disabled until a single-row selection is seen.
     */
    public RenameInputDataAction(IWorkbenchWindow window, TableViewer viewer)
    {
        this.window = window;
        this.tableViewer = viewer;
        setId(ID);
        setText(RENAME_INPUT_DATA);
        setImageDescriptor(ApplicationResources.getInstance().getRenameImageDescriptor());
        // A simple selection listener tells us when selection changes in this window
        this.window.getSelectionService().addSelectionListener(this);
        setEnabled(false);
    }
    
    public void dispose()
    {
        this.window.getSelectionService().removeSelectionListener(this);
    }
    
    /**
     * Passing nulls is fine because selectionChanged ignores its arguments and rereads the table.
     */
    public void propertyChanged()
    {
        selectionChanged(null, null);
    }
    
    /**
     * Enablement follows this table's selection, not the incoming one, so a selection anywhere in
     * the window re-evaluates this table. The viewer's selection must be a StructuredSelection or
     * the cast throws.
     */
    public void selectionChanged(IWorkbenchPart part, ISelection selection)
    {
        IStructuredSelection selectedObjects = (StructuredSelection) this.tableViewer.getSelection();
        if (selectedObjects.size() == 1) // only allow a one to one rename
        {
            setEnabled(true);
        }
        else
        {
            setEnabled(false);
        }
    }
    
    @Override
    public void run()
    {
        IStructuredSelection selectedObjects = (StructuredSelection) this.tableViewer.getSelection();
        // Relies on the action being enabled only when exactly one InputData row is selected.
        InputData inputData = (InputData) selectedObjects.getFirstElement();
        String title = RENAME_INPUT_DATA_TITLE;
        Integer parentId = null;
        RenameDialog dialog = new RenameDialog(this.window.getShell(), title, parentId, inputData, inputData.getName(), inputData.getDescription(), 
        		                               InputDataServiceProxy.getInstance(), "INPUTRENAME"); //$NON-NLS-1$ 
        int rc = dialog.open();
        if (rc == Window.OK)
        {
            String newName = dialog.getNewName();
            String newDescription = dialog.getNewDescription();
            // The model is changed only after OK; on cancel the input data keeps its old name and
            // description.
            inputData.setName(newName);
            inputData.setDescription(newDescription);
            // The table is refreshed after both setters so its labels show the new values.
            this.tableViewer.refresh();
            
            // update any open input data detail view that is displaying this input data so that it
            // reflects the new name and description.
            updateInputDataViewName(inputData);
        }
    }
       
    /**
     * Update the associated input data detail view name and description. 
     * @param inputData The InputData object that has been renamed.
     */
    private void updateInputDataViewName(InputData inputData)
    {
        // Detail views are found by a secondary id equal to the input data id as text, e.g. id 42
        // gives "42".
        String secondaryId = String.valueOf(inputData.getId());
        IViewPart viewPart = PerspectiveAndViewUtil.getViewPartViewSecondaryId(this.window.getActivePage(), secondaryId);
        if (viewPart != null)
        {
            // Any view found under that secondary id is assumed to be an InputDataDetailView.
            InputDataDetailView inputDataDetailView = (InputDataDetailView)viewPart;
            inputDataDetailView.updatePartNameDescription(inputData.getName(), inputData.getDescription());
        }
    }
}
