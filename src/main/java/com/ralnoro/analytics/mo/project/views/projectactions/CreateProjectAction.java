/*
 * Workbench action that creates a project after first loading the input data entries a project can
 * be built from. run fetches the list on a worker thread inside a progress dialog through
 * RetrieveInputDataRunnable, which gathers all input data (plus optimization groups when that
 * feature is on), keeps valid entries whose library is present, and sorts them by name. An empty
 * list brings up an information message; otherwise the list feeds CreateProjectDialog, and a
 * created project is added to the tree's content provider, selected and revealed, then handed to
 * the projects view. The action listens to the window's selection service from construction until
 * dispose.
 */
package com.ralnoro.analytics.mo.project.views.projectactions;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.project.views.IProjectsView;
import com.ralnoro.analytics.mo.project.views.ProjectsTreeViewer;
import com.ralnoro.analytics.mo.services.IInputDataService;
import com.ralnoro.analytics.mo.services.ServicesManager;
import com.ralnoro.analytics.mo.ui.model.Session;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

public class CreateProjectAction extends Action implements ISelectionListener, ActionFactory.IWorkbenchAction
{

    /**
     * Shown by run when retrieval succeeds but no entry passes the filter.
     */
    public static final String YOU_NEED_TO_CREATE_AT_LEAST_ONE_INPUT_DATA_ENTRY_BEFORE_YOU_CAN_CREATE_A_PROJECT = Messages.CreateProjectAction_CREATE_PROJECT_ACTION_ERROR_MESSAGE_txt;
    public static final String TITLE = Messages.CreateProjectAction_TITLE_txt;
    public static final String TOOLTIP = Messages.CreateProjectAction_TOOLTIP_txt;
    public static final String RETRIEVING_INPUT_DATA = Messages.CreateProjectAction_RETRIEVING_INPUT_DATA_txt;

    public static final String ID = "com.ralnoro.analytics.mo.views.projects.actions.create"; //$NON-NLS-1$

    private IWorkbenchWindow window;
    private IProjectsView projectsView;
    /**
     * Holds the selection last applied by addToTree.
     */
    private IStructuredSelection selection;

    public CreateProjectAction(
            IWorkbenchWindow window,
            IProjectsView projectsView)
    {
        this.window = window;
        this.projectsView = projectsView;

        setId(ID);
        setText(TITLE);
        setToolTipText(TOOLTIP);
        setImageDescriptor(ApplicationResources.getInstance().getNewProjectImageDescriptor());

        // This registration is undone only in dispose.
        window.getSelectionService().addSelectionListener(this);
    }

    @Override
    public void dispose()
    {
        window.getSelectionService().removeSelectionListener(this);
    }

    // callback methods

    @Override
    public void selectionChanged(
            IWorkbenchPart part,
            ISelection incoming)
    {
    }

    @Override
    public void run()
    {
        // Null when retrieving failed; the error has then already been shown to the user.
        List validInputDataList = getValidInputDataList();
        // A null list means retrieval failed and the error dialog has already been shown.
        if (validInputDataList == null)
        {
            return;
        }
        if (validInputDataList.isEmpty())
        {
            String title = Messages.GenericMessage_TITLE_txt;
            String message = YOU_NEED_TO_CREATE_AT_LEAST_ONE_INPUT_DATA_ENTRY_BEFORE_YOU_CAN_CREATE_A_PROJECT;
            MessageDialog.openInformation(window.getShell(), title, message);
        }
        else
        {
            CreateProjectDialog dialog = new CreateProjectDialog(validInputDataList);
            if (dialog.open() == Window.OK)
            {
                // An OK return alone does not guarantee a project, so null is checked before
                // updating the tree and view.
                if (dialog.getNewProject() != null)
                {
                    Project newProject = dialog.getNewProject();
                    addToTree(newProject);
                    projectsView.addProject(newProject);
                }
            }
        }
    }

    private List getValidInputDataList()
    {
        List validInputDataList = new ArrayList();
        RetrieveInputDataRunnable runnable;

        try
        {
            runnable = new RetrieveInputDataRunnable();
            // Parent is whatever shell is active on the current display; fork=true runs the
            // runnable off the UI thread, and cancelable=false gives no cancel button.
            ProgressMonitorDialog dialog = new ProgressMonitorDialog(Display.getCurrent().getActiveShell());
            dialog.run(true, false, runnable);
            validInputDataList = runnable.getValidInputDataList();
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
            // The target is the MOException rethrown by RetrieveInputDataRunnable.run, and its
            // text is what the user sees.
            MessageDialog.openError(window.getShell(), Messages.GenericMessage_ERROR_TITLE_txt, e.getTargetException().toString());
            validInputDataList = null;
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }

        return validInputDataList;
    }

    class RetrieveInputDataRunnable implements IRunnableWithProgress
    {
        /**
         * Written on the worker thread and read by getValidInputDataList after dialog.run has
         * returned.
         */
        private ArrayList validInputDataList;
        /**
         * Set instead of throwing because retrieveValidInputDataList catches MOException itself;
         * run rethrows it afterwards.
         */
        private MOException retrievalError;

        public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
        {
            // An UNKNOWN total gives an indeterminate progress bar.
            monitor.beginTask(RETRIEVING_INPUT_DATA, IProgressMonitor.UNKNOWN);
            validInputDataList = retrieveValidInputDataList();
            monitor.done();
            // Thrown after monitor.done; wrapping in InvocationTargetException is how
            // IRunnableWithProgress passes a failure back to the caller of dialog.run.
            if (retrievalError != null)
            {
                throw new InvocationTargetException(retrievalError);
            }
        }

        private ArrayList retrieveValidInputDataList()
        {
            ArrayList validEntries = new ArrayList();
            try
            {
                IInputDataService inputDataService = ServicesManager.getInstance().getInputDataService();
                ArrayList entries = inputDataService.getAllInputData();

                // get all of the optimization groups
                if (Session.getInstance().isDisplayMOMAFunctionality())
                {
                    // The business context name selects which optimization groups are fetched;
                    // they are appended to the same entries list before filtering.
                    String businessContext = Session.getInstance().getBusinessContext().getName();
                    ArrayList allOptimizationGroups = inputDataService.getAllOptimizationGroups(businessContext);
                    entries.addAll(allOptimizationGroups);
                }

                for (int i = 0; i < entries.size(); i++)
                {
                    // Every entry, optimization groups included, is cast to InputData.
                    InputData inputData = (InputData) entries.get(i);

                    // keep only valid entries whose library is available
                    if (inputData.getStatus().isValid() && !inputData.isLibraryMissing())
                    {
                        validEntries.add(inputData);
                    }
                }

                // Sorting happens after filtering, so only kept entries are ordered.
                Collections.sort(validEntries, new InputDataComparator());
            }
            catch (MOException e)
            {
                e.printStackTrace();
                retrievalError = e;
            }

            // On error the entries collected so far are returned, but run then throws and the
            // caller discards them.
            return validEntries;
        }

        public ArrayList getValidInputDataList()
        {
            return validInputDataList;
        }
    }

    class InputDataComparator implements Comparator
    {
        public int compare(
                Object o1,
                Object o2)
        {
            InputData inputData1 = (InputData) o1;
            InputData inputData2 = (InputData) o2;
            // String.compareTo is case-sensitive, so uppercase sorts first: "Zeta" comes before
            // "alpha".
            return inputData1.getName().compareTo(inputData2.getName());
        }
    }

    private void addToTree(
            Project project)
    {
        // Assumes the viewer's content provider is a ProjectsTreeViewer.TreeContentProvider;
        // adding there puts the project into the tree's data.
        ProjectsTreeViewer.TreeContentProvider contentProvider = (ProjectsTreeViewer.TreeContentProvider) projectsView.getTreeViewer().getContentProvider();
        contentProvider.addProject(project);

        selection = new StructuredSelection(project);
        boolean reveal = true;
        // With reveal true the viewer scrolls and expands as needed so the new project is visible.
        projectsView.getTreeViewer().setSelection(selection, reveal);
    }

}
