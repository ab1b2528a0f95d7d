/*
 * Shows the optimization groups of the session's business context in a table, with create,
 * refresh, open, delete and cancel actions in the view menu, toolbar and context menu.
 * createPartControl builds the table inside a stack layout and creates the actions before the
 * menus and event handler that take them. It then defers the first load to a later pass of the UI
 * event loop. Loading runs on a forked thread under a progress dialog; the runnable stores either
 * the list or the caught exception, and the view then fills the table or shows an error. Incoming
 * events go to a helper handler, after which each action is told to update its state.
 */
package com.ralnoro.analytics.mo.optimizationgroup.views;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.eclipse.PartListener2Adapter;
import com.ralnoro.analytics.mo.inputdata.views.OpenInputDataAction;
import com.ralnoro.analytics.mo.inputdata.views.RefreshInputDataAction;
import com.ralnoro.analytics.mo.model.events.IEventHandler;
import com.ralnoro.analytics.mo.model.events.IMOEvent;
import com.ralnoro.analytics.mo.services.IInputDataService;
import com.ralnoro.analytics.mo.services.ServicesManager;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;
import com.ralnoro.analytics.mo.ui.model.Session;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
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

public class OptimizationGroupView extends ViewPart implements IEventHandler
{

  public static final String ERROR = Messages.OptimizationGroupView_ERROR_txt;

  public static final String THE_FOLLOWING_ERROR_OCCURRED = Messages.OptimizationGroupView_ERROR_MESSAGE_fmt_txt;

  public static final String OPERATION_CANCELED = Messages.OptimizationGroupView_OPERATION_CANCELED_txt;

  public static final String LOADING_OPTIMIZATION_GROUPS = Messages.OptimizationGroupView_LOADING_OPTIMIZATION_GROUPS_txt;

  /**
   * Must equal the view's workbench id, because the part listener compares part ids with it to
   * react only to this view.
   */
  public static final String ID = "com.ralnoro.analytics.mo.optimizationgroup.view"; //$NON-NLS-1$

  private Composite compositeView;

  private StackLayout stackLayout;

  private OptimizationGroupTableViewer tableViewer;

  private OptimizationGroupViewEventHandler eventHandler;

  private OptimizationGroupViewPartListener optimizationGroupViewPartListener;

  private CreateOptimizationGroupAction createAction;

  private RefreshOptimizationGroupAction refreshAction;

  /**
   * Created only when the configuration is analytical optimization and null otherwise, so every
   * use below repeats that same check.
   */
  private RefreshInputDataAction localRefreshAction;

  private OpenInputDataAction openAction;

  private DeleteOptimizationGroupAction deleteAction;

  private CancelOptimizationGroupAction cancelAction;

  /**
   * Create contents of the view part.
   * 
   * @param parent
   */
  @Override
  public void createPartControl(Composite parent)
  {
    // The table is made the stack's top control further down; a StackLayout with no top control
    // shows nothing.
    stackLayout = new StackLayout();
    compositeView = new Composite(parent, SWT.NONE);
    compositeView.setLayout(stackLayout);

    tableViewer = new OptimizationGroupTableViewer(compositeView);

    /**
     * Register the part listener
     */
    IWorkbenchPage workbenchPage = getSite().getPage();
    // The listener is added to the whole page, so it hears about every part and filters by ID.
    // dispose removes it again.
    optimizationGroupViewPartListener = new OptimizationGroupViewPartListener();
    workbenchPage.addPartListener(optimizationGroupViewPartListener);

    // Publishes the table's selection to the workbench through the view site.
    getSite().setSelectionProvider(tableViewer);

    stackLayout.topControl = tableViewer.getTable();

    // The actions must exist before the menu, toolbar, context menu and event handler are built,
    // since all of those read the action fields.
    createActions();

    createMenu();

    createToolbar();

    createTableContextMenu();

    // Takes refreshAction, so this line has to come after createActions.
    eventHandler = new OptimizationGroupViewEventHandler(workbenchPage, tableViewer, refreshAction);

    // asyncExec lets createPartControl return before the modal progress dialog opens, so the view
    // is in place when loading starts.
    Display.getDefault().asyncExec(new Runnable()
    {
      @Override
      public void run()
      {
        loadAllOptimizationGroups();
      }
    });
  }

  private void loadAllOptimizationGroups()
  {
    ArrayList optimizationGroups = null;

    try
    {
      LoadAllOptimizationGroupsRunnable runnable = new LoadAllOptimizationGroupsRunnable();

      ProgressMonitorDialog dialog = new ProgressMonitorDialog(getSite().getShell());
      // With fork true the runnable runs off the UI thread, and with cancelable false the dialog
      // offers no cancel. The call blocks until the runnable ends and throws
      // InvocationTargetException or InterruptedException if the runnable throws.
      dialog.run(true, false, runnable);

      // Service failures are caught inside the runnable, so they arrive here as a stored exception
      // rather than through the catch below.
      if (runnable.isSuccess())
      {
        optimizationGroups = runnable.getOptimizationGroups();
        tableViewer.setModel(optimizationGroups);
      }
      else
      {
        // MessageFormat takes the String array as its argument array, so the exception text
        // becomes the format's first argument.
        String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED, new String[] { runnable.getException()
            .toString() });
        MessageDialog.openError(getSite().getShell(), ERROR, errorMessage);
      }
    }
    catch (Exception e)
    {
      // Reached when dialog.run itself throws, for example the InterruptedException raised after a
      // cancelled monitor.
      String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED, new String[] { e.toString() });
      MessageDialog.openError(getSite().getShell(), ERROR, errorMessage);
    }
  }

  /**
   * Create the actions.
   */
  private void createActions()
  {
    createAction = new CreateOptimizationGroupAction(getSite().getWorkbenchWindow(), tableViewer);
    cancelAction = new CancelOptimizationGroupAction(getSite().getWorkbenchWindow(), tableViewer);
    refreshAction = new RefreshOptimizationGroupAction(getSite().getWorkbenchWindow(), tableViewer, cancelAction);

    // The same check guards localRefreshAction in createMenu, createToolbar, fillTableContextMenu
    // and processEvent. Changing one place without the others would add or call a null action.
    if (Session.getInstance().getConfiguration().isAnalyticalOptimization())
    {
      boolean optimizationGroupRefresh = true;
      localRefreshAction = new RefreshInputDataAction(optimizationGroupRefresh, getSite().getWorkbenchWindow(), tableViewer);
    }

    boolean openOptimizationGroups = true;
    openAction = new OpenInputDataAction(getSite().getWorkbenchWindow(), tableViewer, openOptimizationGroups);

    deleteAction = new DeleteOptimizationGroupAction(getSite().getWorkbenchWindow(), tableViewer);
  }

  /**
   * Depends on createPartControl having run, because createAction is null before then.
   */
  public void create()
  {
    createAction.run();
  }

  /**
   * Fill the view menu.
   */
  private void createMenu()
  {
    IMenuManager menuManager = getViewSite().getActionBars().getMenuManager();
    menuManager.add(createAction);
    menuManager.add(new Separator());
    menuManager.add(refreshAction);
    if (Session.getInstance().getConfiguration().isAnalyticalOptimization())
    {
      menuManager.add(localRefreshAction);
    }
    menuManager.add(new Separator());
    menuManager.add(openAction);
    menuManager.add(deleteAction);
    menuManager.add(new Separator());
    // Cancel is added only to the view menu and not to the toolbar or the context menu.
    menuManager.add(cancelAction);
  }

  /**
   * Fill the toolbar.
   */
  private void createToolbar()
  {
    IToolBarManager toolbarManager = getViewSite().getActionBars().getToolBarManager();

    toolbarManager.add(createAction);
    toolbarManager.add(new Separator());
    toolbarManager.add(refreshAction);
    if (Session.getInstance().getConfiguration().isAnalyticalOptimization())
    {
      toolbarManager.add(localRefreshAction);
    }
    toolbarManager.add(new Separator());
    toolbarManager.add(openAction);
    toolbarManager.add(deleteAction);
  }

  /**
   * Creates the table context menu
   */
  private void createTableContextMenu()
  {
    MenuManager menuMgr = new MenuManager();

    // The menu is emptied before each display and rebuilt by the listener, so fillTableContextMenu
    // and its configuration check run every time it opens.
    menuMgr.setRemoveAllWhenShown(true);

    menuMgr.addMenuListener(new IMenuListener()
    {
      @Override
      public void menuAboutToShow(IMenuManager mgr)
      {
        fillTableContextMenu(mgr);
      }
    });

    Menu menu = menuMgr.createContextMenu(tableViewer.getControl());

    tableViewer.getControl().setMenu(menu);

    // Registering with the site lets other plug-ins contribute items to this context menu.
    getSite().registerContextMenu(menuMgr, tableViewer);
  }

  /**
   * Fills the table context menu
   */
  private void fillTableContextMenu(IMenuManager menuManager)
  {
    menuManager.add(createAction);
    menuManager.add(new Separator());
    menuManager.add(refreshAction);
    if (Session.getInstance().getConfiguration().isAnalyticalOptimization())
    {
      menuManager.add(localRefreshAction);
    }
    menuManager.add(new Separator());
    menuManager.add(openAction);
    menuManager.add(deleteAction);
  }

  /**
   * Set the focus.
   */
  @Override
  public void setFocus()
  {
    tableViewer.getControl().setFocus();
  }

  @Override
  public void dispose()
  {
    // Undoes the addPartListener from createPartControl so the page stops calling into this
    // disposed view.
    getSite().getPage().removePartListener(optimizationGroupViewPartListener);
    super.dispose();
  }

  @Override
  public void processEvent(IMOEvent event)
  {
    // The helper handler runs first, so each action's propertyChanged below sees whatever the
    // handler changed.
    eventHandler.processEvent(event);
    ((IPropertyChangeObserver) refreshAction).propertyChanged();
    // Each cast assumes the action implements IPropertyChangeObserver and throws
    // ClassCastException if it does not. localRefreshAction is skipped here when it was never
    // created.
    if (Session.getInstance().getConfiguration().isAnalyticalOptimization())
    {
      ((IPropertyChangeObserver) localRefreshAction).propertyChanged();
    }
    ((IPropertyChangeObserver) openAction).propertyChanged();
    ((IPropertyChangeObserver) deleteAction).propertyChanged();
    ((IPropertyChangeObserver) cancelAction).propertyChanged();

  }

  class LoadAllOptimizationGroupsRunnable implements IRunnableWithProgress
  {
    private Exception exception;

    private ArrayList optimizationGroups;

    public LoadAllOptimizationGroupsRunnable()
    {
      super();
    }

    @Override
    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
    {
      // An UNKNOWN amount of work makes the dialog show indeterminate progress.
      monitor.beginTask(LOADING_OPTIMIZATION_GROUPS, IProgressMonitor.UNKNOWN);

      loadInputData();

      // done is called before the cancel check, so the monitor is closed in both cases. A
      // cancellation becomes an InterruptedException that dialog.run passes on.
      monitor.done();

      if (monitor.isCanceled())
      {
        throw new InterruptedException(OPERATION_CANCELED);
      }
    }

    private void loadInputData()
    {
      try
      {
        IInputDataService inputDataService = ServicesManager.getInstance().getInputDataService();

        String businessContext = Session.getInstance().getBusinessContext().getName();
        optimizationGroups = inputDataService.getAllOptimizationGroups(businessContext);
      }
      catch (Exception e)
      {
        // The exception is kept rather than thrown, which leaves optimizationGroups unset and
        // makes isSuccess return false.
        exception = e;
      }
    }

    public boolean isSuccess()
    {
      // Success means only that no exception was stored; the list is whatever the service
      // returned.
      return exception == null;
    }

    public ArrayList getOptimizationGroups()
    {
      return optimizationGroups;
    }

    public Exception getException()
    {
      return exception;
    }
  }

  /**
   * Enables the view toolbar while this view is active and disables it otherwise
   */
  class OptimizationGroupViewPartListener extends PartListener2Adapter
  {
    @Override
    public void partActivated(IWorkbenchPartReference partRef)
    {
      // Only this view's own activation changes the toolbar, even though the listener hears about
      // every part on the page.
      if (OptimizationGroupView.ID.equals(partRef.getId()))
      {
        // The cast assumes the view site's toolbar manager is a ToolBarManager, which exposes the
        // SWT control behind the toolbar.
        ToolBarManager toolbarManager = (ToolBarManager) getViewSite().getActionBars().getToolBarManager();
        toolbarManager.getControl().setEnabled(true);
      }
    }

    @Override
    public void partDeactivated(IWorkbenchPartReference partRef)
    {
      if (OptimizationGroupView.ID.equals(partRef.getId()))
      {
        ToolBarManager toolbarManager = (ToolBarManager) getViewSite().getActionBars().getToolBarManager();
        // Disabling the control greys out every toolbar item at once while another part is active.
        toolbarManager.getControl().setEnabled(false);
      }
    }
  }

}
