package com.ralnoro.analytics.mo.inputdata.views;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.eclipse.PartListener2Adapter;
import com.ralnoro.analytics.mo.model.events.IEventHandler;
import com.ralnoro.analytics.mo.model.events.IMOEvent;
import com.ralnoro.analytics.mo.services.IInputDataService;
import com.ralnoro.analytics.mo.services.ServicesManager;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.part.ViewPart;

/**
 * Input Data View.
 * 
 */
public class InputDataView extends ViewPart implements IEventHandler {

    public static final String ERROR = Messages.InputDataView_INPUT_DATA_VIEW_ERROR_txt;
    public static final String THE_FOLLOWING_ERROR_OCCURRED = Messages.InputDataView_INPUT_DATA_VIEW_ERROR_MESSAGE_fmt_txt;
    public static final String LOADING_INPUT_DATA = Messages.InputDataView_INPUT_DATA_VIEW_LOADING_INPUT_DATA_MESSAGE_txt;
    public static final String OPERATION_CANCELED_txt = Messages.InputDataView_OPERATION_CANCELED_txt;
    public static final String LOADING_INPUT_DATA_txt = Messages.InputDataView_LOADING_INPUT_DATA_txt;

    /**
     * Compared against part reference ids in the part listener to tell this view apart from other
     * parts.
     */
    public static final String ID = "com.ralnoro.analytics.mo.inputdata.view"; //$NON-NLS-1$

    // The composite that actually holds the table viewers
    private Composite compositeView;

    // The layout that is the top level for the compositeView
    private StackLayout stackLayout;

    // The table viewer for the input data
    private InputDataTableViewer tableViewer;
    private InputDataViewEventHandler eventHandler;
    private InputDataViewPartListener inputDataViewPartListener;

    // The workbench actions
    private Action createAction;
    private Action openAction;
    private Action validateAction;
    private Action refreshAction;
    private Action scheduleRefreshAction;
    private Action renameAction;
    private Action deleteAction;

    /*
     * @see IWorkbenchPart#createPartControl(Composite)
     */
    public void createPartControl(Composite parent) {
        // Create a layout for the form
        stackLayout = new StackLayout();

        compositeView = new Composite(parent, SWT.NONE);
        // StackLayout shows only its topControl, which is set to the table below.
        compositeView.setLayout(stackLayout);

        // Create a viewer for the table
        tableViewer = new InputDataTableViewer(compositeView);

        // Add partListener
        IWorkbenchPage workbenchPage = getSite().getPage();
        inputDataViewPartListener = new InputDataViewPartListener();
        // Must be removed in dispose. The page outlives this view and would otherwise keep
        // notifying the listener.
        workbenchPage.addPartListener(inputDataViewPartListener);

        // Event handler
        eventHandler = new InputDataViewEventHandler(workbenchPage, tableViewer);

        // Register as global menu and selection listeners
        getSite().setSelectionProvider(tableViewer);

        // Set the default top composite
        stackLayout.topControl = tableViewer.getTable();

        // Must run before the menu, toolbar and context menu are built. Those read the action
        // fields, which stay null until createActions runs.
        createActions();
        createMenu();
        createToolbar();
        createTableContextMenu();

        // Load the initial input data
        Display.getDefault().asyncExec(new Runnable() {
            public void run() {
                // Deferred with asyncExec so the part finishes creating before the modal progress
                // dialog opens.
                loadAllInputData();
            }
        });
    }

    /**
     * Method to load the input data.
     */
    private void loadAllInputData() {
        ArrayList inputDataList = null;

        try {
            // run the job in a progress monitor dialog
            LoadAllInputDataRunnable runnable = new LoadAllInputDataRunnable();
            ProgressMonitorDialog dialog = new ProgressMonitorDialog(this.getSite().getShell());
            // fork=true runs the load off the UI thread. cancelable=false disables the dialog's
            // Cancel button. The call blocks until loading ends.
            dialog.run(true, false, runnable);

            // Service failures are stored in the runnable rather than thrown, so they show up here
            // as isSuccess() == false.
            if (runnable.isSuccess()) {
                inputDataList = runnable.getInputDataList();

                // The model is replaced only on success. On failure the table keeps what it showed
                // before.
                tableViewer.setModel(inputDataList);
            } else {
                // Argument 0 of the message format is the exception's toString().
                String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED, new String[] {runnable.getException().toString()});
                MessageDialog.openError(getSite().getShell(), ERROR, errorMessage);
            }
        } catch (Exception e) {
            String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED, new String[] {e.toString()});
            MessageDialog.openError(getSite().getShell(), ERROR, errorMessage);
        }
    }

    /**
     * Create the workbench actions.
     */
    private void createActions() {
        createAction = new CreateInputDataAction(getSite().getWorkbenchWindow(), tableViewer);
        validateAction = new ValidateInputDataAction(getSite().getWorkbenchWindow(), tableViewer);
        refreshAction = new RefreshInputDataAction(false, getSite().getWorkbenchWindow(), tableViewer); // don't refresh optimization groups
        scheduleRefreshAction = new ScheduleRefreshInputDataAction(getSite().getWorkbenchWindow(), tableViewer);
        openAction = new OpenInputDataAction(getSite().getWorkbenchWindow(), tableViewer, false);
        renameAction = new RenameInputDataAction(getSite().getWorkbenchWindow(), tableViewer);
        deleteAction = new DeleteInputDataAction(getSite().getWorkbenchWindow(), tableViewer);
    }

    /**
     * Relies on createPartControl having run, since createAction is null until then.
     */
    public void create() {
        // Launch the create input data dialog
        createAction.run();
    }

    /**
     * Create the menu for this view.
     */
    private void createMenu() {
        IMenuManager menuManager = getViewSite().getActionBars().getMenuManager();

        menuManager.add(createAction);
        menuManager.add(new Separator());
        menuManager.add(validateAction);
        menuManager.add(refreshAction);
        menuManager.add(scheduleRefreshAction);
        menuManager.add(new Separator());
        menuManager.add(openAction);
        menuManager.add(renameAction);
        menuManager.add(deleteAction);
    }

    /**
     * Create the toolbar for this view.
     */
    private void createToolbar() {
        IToolBarManager toolbarManager = getViewSite().getActionBars().getToolBarManager();

        toolbarManager.add(createAction);
        toolbarManager.add(new Separator());
        toolbarManager.add(validateAction);
        toolbarManager.add(refreshAction);
        toolbarManager.add(scheduleRefreshAction);
        toolbarManager.add(new Separator());
        toolbarManager.add(openAction);
        toolbarManager.add(renameAction);
        toolbarManager.add(deleteAction);
    }

    /**
     * Create a context menu for the table.
     */
    private void createTableContextMenu() {
        MenuManager menuMgr = new MenuManager();
        // The menu is emptied each time it opens and rebuilt by the listener, so
        // fillTableContextMenu must add every item.
        menuMgr.setRemoveAllWhenShown(true);

        menuMgr.addMenuListener(new IMenuListener() {
            public void menuAboutToShow(IMenuManager mgr) {
                fillTableContextMenu(mgr);
            }
        });

        Menu menu = menuMgr.createContextMenu(tableViewer.getControl());
        tableViewer.getControl().setMenu(menu);
        // Registering the menu lets workbench contributions be added to it, with the table as the
        // selection source.
        getSite().registerContextMenu(menuMgr, tableViewer);
    }

    /**
     * Fill the table's context menu with the input data actions.
     * 
     * @param mgr the IMenuManager instance used to show the popup menu.
     */
    private void fillTableContextMenu(IMenuManager mgr) {
        // Keeps the same items and order as the view menu and toolbar.
        mgr.add(createAction);
        mgr.add(new Separator());
        mgr.add(validateAction);
        mgr.add(refreshAction);
        mgr.add(scheduleRefreshAction);
        mgr.add(new Separator());
        mgr.add(openAction);
        mgr.add(renameAction);
        mgr.add(deleteAction);
    }

    /*
     * @see org.eclipse.ui.IWorkbenchPart#setFocus()
     */
    public void setFocus() {
        // Set the focus to the activeViewer
        tableViewer.getControl().setFocus();
    }

    /**
     * Called when the view is closed.
     */
    @Override
    public void dispose() {
        // Remove partListener
        getSite().getPage().removePartListener(inputDataViewPartListener);

        // The part listener is removed before the superclass releases the site.
        super.dispose();
    }

    /*
     * @see IEventHandler#processEvent(IMOEvent)
     */
    public void processEvent(IMOEvent event) {
        // The handler applies the event first. Enablement is then rechecked on every action except
        // create. Each of these actions must implement IPropertyChangeObserver or the cast throws
        // ClassCastException.
        eventHandler.processEvent(event);

        // Force enablement state to get checked.
        ((IPropertyChangeObserver) validateAction).propertyChanged();
        ((IPropertyChangeObserver) refreshAction).propertyChanged();
        ((IPropertyChangeObserver) scheduleRefreshAction).propertyChanged();
        ((IPropertyChangeObserver) openAction).propertyChanged();
        ((IPropertyChangeObserver) renameAction).propertyChanged();
        ((IPropertyChangeObserver) deleteAction).propertyChanged();
    }

    /**
     * Runnable to load all input data.
     */
    class LoadAllInputDataRunnable implements IRunnableWithProgress {

        /**
         * Holds any exception from the service, so service errors never leave run as
         * InvocationTargetException.
         */
        private Exception exception;
        private ArrayList inputDataList;

        /**
         * Constructor.
         */
        public LoadAllInputDataRunnable() {}

        /*
         * Overridden method. Calls IInputDataService.getAllInputData()
         * 
         * @see org.eclipse.jface.operation.IRunnableWithProgress#run(org.eclipse.core.runtime.IProgressMonitor)
         */
        public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
            // The progress monitor for running the job
            monitor.beginTask(LOADING_INPUT_DATA_txt, IProgressMonitor.UNKNOWN);

            // Load the data
            loadInputData();

            monitor.done();

            // Test for cancellation
            if (monitor.isCanceled()) {
                // This propagates out of dialog.run and is reported by the catch in
                // loadAllInputData.
                throw new InterruptedException(OPERATION_CANCELED_txt);
            }
        }

        /**
         * Load the input data.
         */
        private void loadInputData() {
            try {
                IInputDataService inputDataService = ServicesManager.getInstance().getInputDataService();
                // Runs on the dialog's worker thread, because the dialog was run with fork=true.
                inputDataList = inputDataService.getAllInputData();
            } catch (Exception e) {
                exception = e;
            }
        }

        /**
         * Return if the operation was successful.
         * 
         * @return true if the operation was successful, otherwise, false.
         */
        public boolean isSuccess() {
            // True exactly when no exception was stored. The list may still be null if the service
            // returned null.
            return ((exception == null) ? true : false);
        }

        /**
         * Return the list of input data.
         * 
         * @return the list of input data.
         */
        public ArrayList getInputDataList() {
            return inputDataList;
        }

        /**
         * Return the exception from the run();
         * 
         * @return the exception from the run().
         */
        public Exception getException() {
            return exception;
        }
    }

    //
    // Class to monitor part activation/deactivation
    //
    /**
     * Part listener for this view.
     */
    class InputDataViewPartListener extends PartListener2Adapter {

        /**
         * Method partActivated
         * 
         * @param partRef
         */
        @Override
        public void partActivated(IWorkbenchPartReference partRef) {
            // The listener hears about every part on the page. The ID check limits toolbar
            // toggling to this view.
            if (ID.equals(partRef.getId())) {
                // Assumes the view's toolbar manager is a ToolBarManager. Any other type throws
                // ClassCastException.
                ToolBarManager toolbarManager = (ToolBarManager) getViewSite().getActionBars().getToolBarManager();
                toolbarManager.getControl().setEnabled(true);
            }
        }

        /**
         * Method partDeactivated
         * 
         * @param partRef
         */
        @Override
        public void partDeactivated(IWorkbenchPartReference partRef) {
            if (ID.equals(partRef.getId())) {
                ToolBarManager toolbarManager = (ToolBarManager) getViewSite().getActionBars().getToolBarManager();
                // The toolbar stays disabled while another part is active.
                toolbarManager.getControl().setEnabled(false);
            }
        }
    }
}
