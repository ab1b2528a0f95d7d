package com.ralnoro.analytics.mo.inputdatatemplate.views;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.inputdata.runnables.RetrieveValidInputDataOptimizationGroupsRunnable;
import com.ralnoro.analytics.mo.inputdatatemplate.wizard.InputDataTemplateWizard;
import com.ralnoro.analytics.mo.inputdatatemplate.wizard.InputDataTemplateWizardDialog;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTemplate;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Action to create a new input data template.
 *
 */
public class CreateInputDataTemplateAction extends Action implements ISelectionListener, ActionFactory.IWorkbenchAction {
    
    public static final String CREATE_INPUT_DATA_TEMPLATE = Messages.CreateInputDataTemplateAction_CREATE_INPUT_DATA_TEMPLATE_ACTION_TITLE_txt;
    public static final String CANNOT_CREATE_INPUT_DATA_TEMPLATE_TITLE = Messages.CreateInputDataTemplateAction_CANNOT_CREATE_INPUT_DATA_TEMPLATE_ERROR_TITLE_txt;
    public static final String CANNOT_CREATE_INPUT_DATA_TEMPLATE_MESSAGE = Messages.CreateInputDataTemplateAction_CANNOT_CREATE_INPUT_DATA_TEMPLATE_ERROR_MESSAGE_txt;

    public static final String ID = "com.ralnoro.analytics.mo.inputdatatemplate.actions.create";

    private IWorkbenchWindow window;
    private TableViewer tableViewer;

    
    /**
     * Registers with the window's selection service, so dispose must run later to unregister this
     * listener.
     */
    public CreateInputDataTemplateAction(IWorkbenchWindow window, TableViewer tableViewer) {
        this.window = window;
        this.tableViewer = tableViewer;

        // Set the action's ID
        setId(ID);

        // Set action text
        setText(CREATE_INPUT_DATA_TEMPLATE);

        // Associate an image with the action
        setImageDescriptor(ApplicationResources.getInstance().getNewInputDataTemplateImageDescriptor());

        // Register this class as a selection listener
        window.getSelectionService().addSelectionListener(this);
    }

    
    /**
     * Undoes the registration made in the constructor; without it the selection service keeps
     * calling this action after it is gone.
     */
    public void dispose() {
        window.getSelectionService().removeSelectionListener(this);
    }

    
    /**
     * Intentionally empty: creating a template does not depend on the selection, so the action
     * stays enabled whatever is selected.
     */
    public void selectionChanged(IWorkbenchPart part, ISelection incoming) {
    }

    
    @Override
    public void run() {
        ArrayList validInputDataList = getValidInputDataList();

        // Check if there are any valid input data
        if (validInputDataList == null || validInputDataList.isEmpty()) {
            String title = CANNOT_CREATE_INPUT_DATA_TEMPLATE_TITLE;
            String message = CANNOT_CREATE_INPUT_DATA_TEMPLATE_MESSAGE;
            MessageDialog.openInformation(window.getShell(), title, message);
        } else {
            // Null here means the wizard starts with no preselected element; the variable is
            // reused below for the table selection.
            IStructuredSelection selection = null;

            // Run the input data template wizard
            InputDataTemplateWizard wizard = new InputDataTemplateWizard();
            wizard.init(window.getWorkbench(), selection);
            InputDataTemplateWizardDialog dialog = new InputDataTemplateWizardDialog( window.getShell(), wizard);

            // Check if the input data template was created
            if (dialog.open() == Window.OK && dialog.getInputDataTemplateWizard().getNewTemplate() != null) {
                InputDataTemplate newTemplate = dialog.getInputDataTemplateWizard().getNewTemplate();

                // Retrieve the content provider for the table viewer
                InputDataTemplateTableViewer.TableContentProvider contentProvider = (InputDataTemplateTableViewer.TableContentProvider) tableViewer.getContentProvider();

                // Check if this template is already known to the content provider
                InputDataTemplate persistedTemplate = contentProvider.getInputDataTemplate(newTemplate.getName());

                if (persistedTemplate == null) {
                    // Add the template to the table content provider.
                    // The table viewer will also be updated automatically.
                    contentProvider.add(newTemplate);
                    selection = new StructuredSelection(newTemplate);
                } else {
                    // The template was found in the table viewer, so the
                    // content provider already knows about it.

                    // Select the item in the table viewer
                    selection = new StructuredSelection(persistedTemplate);
                }

                // Notify the table viewer of the new selection
                boolean reveal = true;
                // Reveal scrolls the table so the selected row is visible.
                tableViewer.setSelection(selection, reveal);
            }
        }
    }

    
    /**
     * Returns null if the retrieval throws or is interrupted, and the caller must handle that.
     */
    private ArrayList getValidInputDataList() {
        ArrayList inputDataList = null;
        try {
            // Only input data is requested, without optimization groups.
            boolean includeOptimizationGroups = false;

            // Set up a runnable to retrieve the list of valid input data
            RetrieveValidInputDataOptimizationGroupsRunnable runnable = new RetrieveValidInputDataOptimizationGroupsRunnable(includeOptimizationGroups);

            // Run the runnable in a progress dialog
            ProgressMonitorDialog dialog = new ProgressMonitorDialog(window.getShell());
            // Runs the retrieval off the UI thread with no cancel button, and blocks until it
            // finishes.
            dialog.run(true, false, runnable);

            inputDataList = runnable.getValidInputDataList();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return inputDataList;
    }
}
