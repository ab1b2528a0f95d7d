package com.ralnoro.analytics.mo.inputdata.views;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.inputdata.runnables.RetrieveLibrariesQuery;
import com.ralnoro.analytics.mo.inputdata.runnables.RetrieveLibrariesRunnable;
import com.ralnoro.analytics.mo.inputdata.wizard.InputDataWizard;
import com.ralnoro.analytics.mo.inputdata.wizard.InputDataWizardDialog;
import com.ralnoro.analytics.mo.model.inputdata.InputData;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.resource.ImageDescriptor;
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
 * Action that will be invoked when someone wants to create a new input data. The
 * action will present an input data wizard for create a new input data object.
 */
public class CreateInputDataAction extends Action implements ISelectionListener, ActionFactory.IWorkbenchAction {
    public static final String YOU_NEED_TO_CREATE_AT_LEAST_ONE_SAS_LIBRARY_WITH_REQUIRED_TABLES_AND_COLUMNS_BEFORE_YOU_CAN_CREATE_INPUT_DATA = Messages.CreateInputDataAction_CREATE_INPUT_DATA_ERROR_DESCRIPTION_txt;
    public static final String CANNOT_CREATE_INPUT_DATA = Messages.CreateInputDataAction_CREATE_INPUT_DATA_ERROR_TITLE_txt;
    public static final String CREATE_INPUT_DATA = Messages.CreateInputDataAction_CREATE_INPUT_DATA_txt;
    public static final String ID = "com.ralnoro.analytics.mo.inputdata.actions.create"; //$NON-NLS-1$
    private IWorkbenchWindow window;
    private TableViewer tableViewer;

    /**
     * CreateInputDataAction constructor.
     * 
     * @param window
     *            the workbench window.
     * @param tableViewer
     *            the table viewer that shows the input data.
     */
    public CreateInputDataAction(IWorkbenchWindow window, TableViewer tableViewer) {
        this.window = window;
        this.tableViewer = tableViewer;
        setId(ID);
        setText(CREATE_INPUT_DATA);
        ImageDescriptor image = ApplicationResources.getInstance().getNewInputDataImageDescriptor();
        setImageDescriptor(image);

        // add selection listener
        this.window.getSelectionService().addSelectionListener(this);
    }

    public void dispose() {
        // remove selection listener
        window.getSelectionService().removeSelectionListener(this);
    }

    /**
     * Empty, so the selection never changes this action's enabled state. The listener registration
     * in the constructor and its removal in dispose have no other effect.
     */
    public void selectionChanged(IWorkbenchPart part, ISelection selection) {
    }

    public void run() {
        ArrayList libraries = getLibraries();
        if (libraries == null) {
            return;
        }

        // An empty list covers both "no libraries exist" and an interrupted query (see getLibraries).
        if (libraries.isEmpty()) {
            // display the message to user
            String title = CANNOT_CREATE_INPUT_DATA;
            String message = YOU_NEED_TO_CREATE_AT_LEAST_ONE_SAS_LIBRARY_WITH_REQUIRED_TABLES_AND_COLUMNS_BEFORE_YOU_CAN_CREATE_INPUT_DATA;
            MessageDialog.openInformation(window.getShell(), title, message);
        } else {
            // This is passed to init as null, not as an empty selection. The same variable later
            // holds the selection of the new row.
            IStructuredSelection structuredSelection = null;

            // create the wizard
            InputDataWizard wizard = new InputDataWizard(libraries);

            // pass the workbench and an empty selection to the wizard
            wizard.init(window.getWorkbench(), structuredSelection);

            // open the wizard
            InputDataWizardDialog dialog = new InputDataWizardDialog(window.getShell(), wizard);
            int returnValue = dialog.open();

            // if user clicked finish button
            if (returnValue == Window.OK) {
                // Finish can still leave no new input data, and in that case the table is left
                // untouched.
                if (dialog.getInputDataWizard().getNewInputData() != null) {
                    // retrieve the input data model object from the wizard
                    InputData newInputData = dialog.getInputDataWizard().getNewInputData();

                    // add the item to the table viewer
                    InputDataTableViewer.TableContentProvider provider = (InputDataTableViewer.TableContentProvider) tableViewer.getContentProvider();
                    // The viewer's content provider must be an
                    // InputDataTableViewer.TableContentProvider, or the cast on the previous line
                    // throws ClassCastException.
                    provider.add(newInputData);

                    // select the new item and make it show in the table viewer
                    structuredSelection = new StructuredSelection(newInputData);
                    // reveal=true scrolls the table so the newly added row is visible.
                    boolean reveal = true;
                    tableViewer.setSelection(structuredSelection, reveal);
                }
            }
        }
    }

    /**
     * This method gets all the SAS libraries
     * 
     * 
     * @return Collection of all SAS libraries.
     */
    private ArrayList getLibraries() {
        ArrayList libraries = new ArrayList();

        try {
            // create and run the retrieve libraries runnable
            RetrieveLibrariesRunnable library = new RetrieveLibrariesRunnable(RetrieveLibrariesQuery.RETRIEVE_ALL_LIBRARIES);
            ProgressMonitorDialog dialog = new ProgressMonitorDialog(window.getShell());
            // fork=true runs the query off the UI thread. cancelable=false gives the dialog no
            // cancel button, so the user waits until the query returns.
            dialog.run(true, false, library);
            if (!library.isSuccess()) {
                throw new InvocationTargetException(library.getException());
            }
            libraries = library.getLibraries();
        } catch (InvocationTargetException ite) {
            ite.printStackTrace();
            MessageDialog.openError(window.getShell(), CANNOT_CREATE_INPUT_DATA, ite.getTargetException().toString());
            return null;
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }

        // If the query is interrupted, the empty list created above is returned, so run
        // shows the "no library" message instead of the wizard.
        return libraries;
    }
}
