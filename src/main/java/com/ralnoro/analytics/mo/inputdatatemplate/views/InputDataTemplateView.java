package com.ralnoro.analytics.mo.inputdatatemplate.views;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.events.IMOEvent;
import com.ralnoro.analytics.mo.services.IInputDataTemplateService;
import com.ralnoro.analytics.mo.services.ServicesManager;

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
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.part.ViewPart;

/**
 * This class is the view for managing input data templates.
 * 
 */
public class InputDataTemplateView extends ViewPart {

    // local constants
    public static final String ERROR = Messages.InputDataTemplateView_INPUT_DATA_TEMPLATE_VIEW_ERROR_txt;
    /**
     * Format with one placeholder, filled with the exception's toString() wherever a load fails.
     */
    public static final String THE_FOLLOWING_ERROR_OCCURRED_1 = Messages.InputDataTemplateView_INPUT_DATA_TEMPLATE_VIEW_ERROR_MESSAGE_fmt_txt;

    public static final String LOADING_INPUT_DATA_TEMPLATES = Messages.InputDataTemplateView_INPUT_DATA_TEMPLATE_VIEW_PROGRESS_MESSAGE_txt;
    public static final String THE_LONG_RUNNING_OPERATION_WAS_CANCELLED = Messages.InputDataTemplateView_INPUT_DATA_TEMPLATE_VIEW_OPERATION_CANCELLED_txt;

    // ID of the view this class is associated with
    public static final String ID = "com.ralnoro.analytics.mo.inputdatatemplate.view"; //$NON-NLS-1$

    // controls
    private Composite compositeView;
    private StackLayout stackLayout;
    private InputDataTemplateTableViewer tableViewer;

    private InputDataTemplateViewEventHandler eventHandler;

    // Actions for this view

    private Action createAction;
    private Action renameAction;
    private Action deleteAction;

    /**
     * Creates and initializes the view.
     * 
     * @param parent the parent composite for this view.
     */
    public void createPartControl(Composite parent) {
        this.stackLayout = new StackLayout();

        this.compositeView = new Composite(parent, SWT.NONE);
        this.compositeView.setLayout(this.stackLayout);

        this.tableViewer = new InputDataTemplateTableViewer(this.compositeView);

        // The handler shares this viewer, so incoming events change exactly what the table shows.
        this.eventHandler = new InputDataTemplateViewEventHandler(this.tableViewer);

        // Publishes the table selection to the workbench selection service. The
        // selection-listening actions depend on this to enable and disable themselves.
        this.getSite().setSelectionProvider(this.tableViewer);

        // StackLayout shows only topControl, so without this line the composite stays blank.
        this.stackLayout.topControl = this.tableViewer.getTable();

        // Actions must exist before the menu, toolbar and context menu are built, because those
        // add these fields.
        this.createActions();
        this.createMenu();
        this.createToolbar();
        this.createTableContextMenu();

        // Load the templates once the view is shown
        Display.getDefault().asyncExec(new Runnable() {
            // Deferred with asyncExec so the progress dialog opens after createPartControl has
            // returned and the view's controls exist.
            public void run() {
                loadAllInputDataTemplates();
            }
        });
    }

    /**
     * Loads all input data templates for display in the view.
     * 
     */
    private void loadAllInputDataTemplates() {
        ArrayList templateList = null;
        try {
            // Run a process that retrieves all input data templates for display in the view
            LoadAllInputDataTemplatesRunnable runnable = new LoadAllInputDataTemplatesRunnable();

            ProgressMonitorDialog dialog = new ProgressMonitorDialog(this.getSite().getShell());
            // fork=true runs the load off the UI thread, and cancelable=false disables the Cancel
            // button. The call still blocks here until the runnable ends, so the result can be
            // read right after.
            dialog.run(true, false, runnable);

            // Service failures are caught inside the runnable and reported through isSuccess, not
            // thrown. The outer catch handles only what dialog.run itself throws, such as
            // InvocationTargetException or InterruptedException.
            if (runnable.isSuccess()) {
                templateList = runnable.getInputDataTemplateList();
                this.tableViewer.setModel(templateList);
            } else {
                // errored
                String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1, new Object[] { runnable
                        .getException().toString() }
                );

                MessageDialog.openError(getSite().getShell(), ERROR, errorMessage);
            }
        } catch (Exception e) {
            String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1, new Object[] { e.toString() }
            );

            MessageDialog.openError(getSite().getShell(), ERROR, errorMessage);
        }
    }

    /**
     * Constructs the necessary actions for this view.
     */
    private void createActions() {
        this.createAction = new CreateInputDataTemplateAction(this.getSite().getWorkbenchWindow(), this.tableViewer);
        this.renameAction = new RenameInputDataTemplateAction(this.getSite().getWorkbenchWindow(), this.tableViewer);
        this.deleteAction = new DeleteInputDataTemplateAction(this.getSite().getWorkbenchWindow(), this.tableViewer);
    }

    /**
     * Invokes a new input data template create action.
     * 
     */
    public void create() {
        // createAction is assigned only in createPartControl, so call this only after the view has
        // been created.
        this.createAction.run();
    }

    /**
     * Creates the menu for this view.
     * 
     */
    private void createMenu() {
        IMenuManager menuManager = this.getViewSite().getActionBars().getMenuManager();

        menuManager.add(this.createAction);
        menuManager.add(new Separator());
        menuManager.add(this.renameAction);
        menuManager.add(this.deleteAction);
    }

    /**
     * Creates the toolbar for this view.
     * 
     */
    private void createToolbar() {
        IToolBarManager toolbarManager = this.getViewSite().getActionBars().getToolBarManager();

        toolbarManager.add(this.createAction);
        toolbarManager.add(new Separator());
        toolbarManager.add(this.renameAction);
        toolbarManager.add(this.deleteAction);
    }

    /**
     * Creates the context menu for this view.
     * 
     */
    private void createTableContextMenu() {
        final MenuManager menuMgr = new MenuManager();
        // The menu is emptied before every showing and refilled by the listener. Without this,
        // each opening would append the actions again.
        menuMgr.setRemoveAllWhenShown(true);
        menuMgr.addMenuListener(new IMenuListener() {
            public void menuAboutToShow(IMenuManager mgr) {
                fillTableContextMenu(mgr);
            }
        });
        Menu menu = menuMgr.createContextMenu(this.tableViewer.getControl());
        this.tableViewer.getControl().setMenu(menu);
        // Registering with the site lets other plug-ins contribute entries to this context menu.
        this.getSite().registerContextMenu(menuMgr, this.tableViewer);
    }

    /**
     * Fills the context menu for this view.
     * 
     * @param mgr The IMenuManager that manages the menu.
     */
    private void fillTableContextMenu(IMenuManager mgr) {

        mgr.add(this.createAction);

        mgr.add(new Separator());

        mgr.add(this.renameAction);
        mgr.add(this.deleteAction);
    }

    /**
     * Passing the focus request to the viewer's control.
     * 
     */
    public void setFocus() {
        this.tableViewer.getControl().setFocus();
    }

    /**
     * Processes an incoming input data model event.
     * 
     * @param event The incoming event.
     **/
    public void processEvent(IMOEvent event) {
        // eventHandler is assigned only in createPartControl, so events must not arrive before the
        // view is created.
        this.eventHandler.processEvent(event);
    }

    /**
     * LoadAllInputDataTemplatesRunnable => a runnable for loading all input data templates
     * 
     */
    class LoadAllInputDataTemplatesRunnable implements IRunnableWithProgress {
        private Exception exception;
        private ArrayList templateList;

        /**
         * Empty constructor.
         */
        public LoadAllInputDataTemplatesRunnable() {
        }

        /**
         * Runs this operation.
         * 
         * @param monitor the progress monitor to use to display progress and receive requests for cancellation
         * @exception InvocationTargetException if the run method must propagate a checked exception, it should wrap
         * it inside an InvocationTargetException; runtime exceptions are automatically wrapped in an
         * InvocationTargetException by the calling context
         * @exception InterruptedException if the operation detects a request to cancel, using isCanceled, it should
         * exit by throwing InterruptedException
         * @see IRunnableWithProgress
         */
        public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
            // UNKNOWN gives an indeterminate progress bar, because the number of templates is not
            // known in advance.
            monitor.beginTask(LOADING_INPUT_DATA_TEMPLATES, IProgressMonitor.UNKNOWN);
            this.loadInputDataTemplates();
            monitor.done();
            // Cancellation is checked only once loading has finished. Throwing
            // InterruptedException is how IRunnableWithProgress reports a cancel.
            if (monitor.isCanceled()) {
                throw new InterruptedException(THE_LONG_RUNNING_OPERATION_WAS_CANCELLED);
            }
        }

        /**
         * Start loading of the input data templates.
         * 
         */
        private void loadInputDataTemplates() {
            try {
                IInputDataTemplateService inputDataTemplateService = ServicesManager.getInstance()
                        .getInputDataTemplateService();
                // On failure templateList stays null and exception is set, so run still completes
                // normally.
                this.templateList = inputDataTemplateService.getAllInputDataTemplates();

            } catch (Exception e) {
                this.exception = e;
            }
        }

        /**
         * isSuccess
         * 
         * @return boolean true when no exception occurred.
         */
        public boolean isSuccess() {
            return this.exception == null;
        }

        /**
         * Returns the list of input data templates from the services. When an error occurred, (isSuccess returns false)
         * then this will always return null.
         * 
         * @return ArrayList the input data template list.
         */
        public ArrayList getInputDataTemplateList() {
            return templateList;
        }

        /**
         * getException
         * 
         * @return Exception
         */
        public Exception getException() {
            return this.exception;
        }

    }

    /**
     * Disposes the resources allocated by this view.
     */
    @Override
    public void dispose() {

        super.dispose();

    }

}
