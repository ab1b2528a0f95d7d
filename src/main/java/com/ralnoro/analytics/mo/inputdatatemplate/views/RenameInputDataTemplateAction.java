package com.ralnoro.analytics.mo.inputdatatemplate.views;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.dialogs.RenameDialog;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTemplate;
import com.ralnoro.analytics.mo.services.InputDataTemplateServiceProxy;

import org.eclipse.jface.action.Action;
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
 * RenameInputDataTemplateAction => a class that renames an existing input data template.
 * 
 */
public class RenameInputDataTemplateAction extends Action implements ISelectionListener, ActionFactory.IWorkbenchAction {

    // String constants
    public static final String RENAME_INPUT_DATA_TEMPLATE_1 = Messages.RenameInputDataTemplateAction_RENAME_INPUT_DATA_TEMP_ACTION_DIALOG_TITLE_txt;
    public static final String RENAME_INPUT_DATA_TEMPLATE = Messages.RenameInputDataTemplateAction_RENAME_INPUT_DATA_TEMP_ACTION_TITLE_txt;

    // ID of this action
    public static final String ID = "com.ralnoro.analytics.mo.inputdatatemplate.actions.rename"; //$NON-NLS-1$

    private IWorkbenchWindow window;
    private TableViewer tableViewer;

    /**
     * Constructs an RenameInputDataTemplateAction object.
     * 
     * @param window the workbench window for this action.
     * @param tableViewer the viewer for the template.
     */
    public RenameInputDataTemplateAction(IWorkbenchWindow window, TableViewer tableViewer) {
        this.window = window;
        this.tableViewer = tableViewer;

        this.setId(ID);
        this.setText(RENAME_INPUT_DATA_TEMPLATE);
        this.setImageDescriptor(ApplicationResources.getInstance().getRenameImageDescriptor());

        // Listen to workbench selections to enable/disable action accordingly
        this.window.getSelectionService().addSelectionListener(this);
        this.selectionChanged(null, null);
    }

    /**
     * Disposes any allocated resources allocated by this action.
     */
    public void dispose() {
        this.window.getSelectionService().removeSelectionListener(this);
    }

    /**
     * Will enable this action only when a single input data template is selected.
     */
    public void selectionChanged(IWorkbenchPart part, ISelection incoming) {
        // The incoming selection is ignored and the table's own selection decides, so a selection
        // change in any part rechecks this table. The cast requires the viewer to return a
        // StructuredSelection.
        IStructuredSelection selection = (StructuredSelection) this.tableViewer.getSelection();

        // Enabled for exactly one selected template; zero or several disable it.
        if (selection.size() == 1) {
            this.setEnabled(true);
        } else {
            this.setEnabled(false);
        }
    }

    /**
     * Will invoke this action and open the dialog to rename the selected input data template.
     */
    @Override
    public void run() {
        // Get selected input data template
        IStructuredSelection selection = (StructuredSelection) this.tableViewer.getSelection();
        // run expects exactly one selected template, which the enablement in selectionChanged
        // provides. With an empty selection template would be null and the getName call below
        // would fail.
        InputDataTemplate template = (InputDataTemplate) selection.getFirstElement();

        String title = RENAME_INPUT_DATA_TEMPLATE_1;
        Integer parentId = null;

        RenameDialog dialog = new RenameDialog(this.window.getShell(), title, parentId, template, template.getName(),
                template.getDescription(), InputDataTemplateServiceProxy.getInstance(), "TEMPLATERENAME" //$NON-NLS-1$
        );

        // Invoke dialog
        if (dialog.open() == Window.OK) {
            String newName = dialog.getNewName();
            String newDescription = dialog.getNewDescription();
            // The selected object is changed in place and the table refreshed. No event is sent
            // from here.
            template.setName(newName);
            template.setDescription(newDescription);
            this.tableViewer.refresh();
        }
    }
}
