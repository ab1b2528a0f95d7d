package com.ralnoro.analytics.mo.optimizationjobs;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.events.IEventHandler;
import com.ralnoro.analytics.mo.model.events.IMOEvent;
import com.ralnoro.analytics.mo.model.scenario.OptimizationJob;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;
import com.ralnoro.analytics.mo.ui.model.Session;

import java.text.MessageFormat;
import java.util.ArrayList;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.part.ViewPart;

/**
 * The Optimization Jobs View displays a list of Optimization jobs. Clients can
 * filter the table to show all optimization jobs or only the optimization jobs
 * of their user, and can cancel an optimization job.
 */
public class OptimizationJobsView extends ViewPart implements IEventHandler
{
	private static final long serialVersionUID = 1L;
	public static final String ERROR = Messages.OptimizationJobsView_OPTIMIZATIN_JOBS_VIEW_ERROR_txt;
	public static final String THE_FOLLOWING_ERROR_OCCURRED_1 = Messages.OptimizationJobsView_OPTIMIZATIN_JOBS_VIEW_ERROR_MESSAGE_fmt_txt; // Message
																																		// fmt
																																		// for
																																		// MessageFormat
	public static final String ID = "com.ralnoro.analytics.mo.optimizationjobs.view"; //$NON-NLS-1$
	private Composite compositeView;
	private StackLayout stackLayout;
	private ArrayList model;
	private OptimizationJobsTableViewer tableViewer;
	private OptimizationJobsViewEventHandler eventHandler;
	private Action showAllOptimizationJobsAction;
	private Action showMyOptimizationJobsAction;
	private Action cancelOptimizationAction;

	/**
	 * This is a callback that will allow us to create the viewer and initialize
	 * it.
	 */
	public void createPartControl(final Composite parent) {
		// Create the parent composite stacked layout.
		stackLayout = new StackLayout();
		// The view's only child area uses a StackLayout, so just one control, the topControl set
		// below, is visible at a time.
		compositeView = new Composite(parent, SWT.NONE);
		compositeView.setLayout(stackLayout);

		// Create the model.
		model = new ArrayList();

		// Create the table.
		tableViewer = new OptimizationJobsTableViewer(compositeView);

		// Create the event handler.
		eventHandler = new OptimizationJobsViewEventHandler(tableViewer, model);

		// Show the table widget
		stackLayout.topControl = tableViewer.getTable();
		// A StackLayout shows a new topControl only after layout() runs, so this call must follow
		// the topControl assignment.
		compositeView.layout();

		// Register the selection provider
		getSite().setSelectionProvider(tableViewer);

		// Create the actions.
		createActions();

		// Create the menu.
		createMenu();

		// Create the toolbar.
		createToolbar();

		// Create the table context menu.
		createTableContextMenu();

		// Load the table with jobs.
		Display.getDefault().asyncExec(new Runnable() {
			// This runs later on the UI thread, after createPartControl has returned. The modal
			// progress dialog in loadOptimizationJobs therefore opens only once the view, its
			// actions and its menus exist.
			public void run() {

				// Retrieve optimization jobs.
				loadOptimizationJobs();
			}
		});
	}

	private void createActions() {
		// Cancel Optimization Action
		cancelOptimizationAction = new CancelOptimizationAction(getSite().getWorkbenchWindow(), tableViewer);

		// Show All Optimization Jobs action.
		showAllOptimizationJobsAction = new ShowAllOptimizationJobsAction(this);

		// Show My Optimization Jobs action.
		showMyOptimizationJobsAction = new ShowMyOptimizationJobsAction(this);
	}

	private void createMenu() {
		IMenuManager menuManager = getViewSite().getActionBars().getMenuManager();
		menuManager.add(cancelOptimizationAction);
	}

	private void createToolbar() {
		IToolBarManager toolbarManager = getViewSite().getActionBars().getToolBarManager();
		toolbarManager.add(cancelOptimizationAction);
		toolbarManager.add(new Separator());
		toolbarManager.add(showAllOptimizationJobsAction);
		toolbarManager.add(showMyOptimizationJobsAction);
	}

	/**
	 * Create the context menu shown when a user right-clicks in the table.
	 */
	private void createTableContextMenu() {
		// Create the menu manager.
		MenuManager menuMgr = new MenuManager();
		// The menu is emptied every time it is shown. The listener must re-add every item, or the
		// context menu appears empty.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager mgr) {
				fillTableContextMenu(mgr);
			}
		});

		// Create the menu
		Menu menu = menuMgr.createContextMenu(tableViewer.getControl());
		tableViewer.getControl().setMenu(menu);
		// Registering with the site lets other plug-ins contribute items to this menu through the
		// tableViewer selection.
		getSite().registerContextMenu(menuMgr, tableViewer);
	}

	/**
	 * Add menu items to the Table's context menu.
	 * 
	 * @param menuManager
	 *            The table context menu manager.
	 */
	private void fillTableContextMenu(IMenuManager menuManager) {
		menuManager.add(cancelOptimizationAction);
	}

	/**
	 * Set focus - gets called when this view becomes active.
	 */
	public void setFocus() {
		// Set focus.
		tableViewer.getTable().setFocus();
	}

	@Override
	public void dispose() {
		if (cancelOptimizationAction instanceof ISelectionListener) {
			getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener((ISelectionListener) cancelOptimizationAction);
		}
		super.dispose();
	}

	/**
	 * The event handler updates the model and table first, so the cancel action re-checks its
	 * enablement against the new state. The cast requires cancelOptimizationAction to implement
	 * IPropertyChangeObserver.
	 */
	public void processEvent(IMOEvent event) {
		// Process the event.
		eventHandler.processEvent(event);
		((IPropertyChangeObserver) cancelOptimizationAction).propertyChanged();
	}

	/**
	 * This method calls RetrieveOptimizationJobsRunnable to Retrieve the
	 * optimization jobs.
	 */
	private void loadOptimizationJobs() {
		try {

			// Query all jobs.
			RetrieveOptimizationJobsQueryType queryType = RetrieveOptimizationJobsQueryType.ALL_JOBS;

			// Create the job.
			RetrieveOptimizationJobsRunnable runnable = new RetrieveOptimizationJobsRunnable(queryType);

			// Execute the job and display progress.
			ProgressMonitorDialog dialog = new ProgressMonitorDialog(getSite().getShell());
			// fork=true runs the query off the UI thread, and cancelable=false hides the Cancel
			// button. The call blocks until the runnable ends. Exceptions thrown by run() are
			// reported by the catch below.
			dialog.run(true, false, runnable);

			// If no error occurred.
			if (runnable.isSuccess()) {

				// Add all the retrieved jobs to the model.
				model.addAll(runnable.getJobs());

				// Get filter parameter
				boolean showMyJobs = Session.getInstance().getUiPreferences().isDisplayMyOptimizationJobs();
				// The stored preference chooses the first filter. Both branches go through
				// filterView, which writes the preference back.
				if (showMyJobs) {
					// Filter by this user's jobs.
					showMyOptimizationJobs();
				}
				else {
					// Show all retrieved jobs.
					showAllOptimizationJobs();
				}
			} else {
				// The runnable's own failure is reported here. The exception's toString() fills
				// the message format's {0}.
				String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1,
						new String[] { runnable.getException().toString() });
				MessageDialog.openError(getSite().getShell(), ERROR, errorMessage);
			}
		} catch (Exception e) {
			String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1, new String[] { e.toString() });
			MessageDialog.openError(getSite().getShell(), ERROR, errorMessage);
		}
	}

	/**
	 * Show the optimization jobs of this user.
	 */
	public void showMyOptimizationJobs() {
		// Filter the view.
		boolean showMyOptimizationJobs = true;
		// The table is filtered first. Then the action for the mode now shown is disabled, so only
		// the other mode can be picked.
		filterView(showMyOptimizationJobs);

		// Enable / disable toolbar actions.
		showMyOptimizationJobsAction.setEnabled(false);
		showAllOptimizationJobsAction.setEnabled(true);
	}

	/**
	 * Show all optimization jobs.
	 */
	public void showAllOptimizationJobs() {
		// Filter the view.
		boolean showMyOptimizationJobs = false;
		filterView(showMyOptimizationJobs);

		// Enable / disable toolbar actions.
		showMyOptimizationJobsAction.setEnabled(true);
		showAllOptimizationJobsAction.setEnabled(false);
	}

	/**
	 * Filter the view to show either all optimization jobs or only the current
	 * user's optimization jobs.
	 * 
	 * @param showMyOptimizationJobs
	 *            boolean, show only the current user's optimization jobs if
	 *            true.
	 */
	private void filterView(boolean showMyOptimizationJobs) {
		// The preference is saved before the table changes. If filtering then fails, the saved
		// choice is kept and only an error dialog is shown.
		try {
			// Set the filter ui preference.
			Session.getInstance().getUiPreferences().setDisplayMyOptimizationJobs(showMyOptimizationJobs);

			// "My jobs" gives the table a new list built from model. "All jobs" hands over the
			// model list itself.
			if (showMyOptimizationJobs) {
				// Retrieve the user's optimization jobs.
				ArrayList myJobs = getMyJobs();

				// Set the model to the user's jobs.
				tableViewer.setModel(myJobs);
			} else {
				// Set the model to all optimization jobs.
				tableViewer.setModel(model);
			}
		} catch (Exception e) {
			String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1, new String[] { e.toString() });
			MessageDialog.openError(getSite().getShell(), ERROR, errorMessage);
		}
	}

	/**
	 * getMyJobs method returns an array list of optimization jobs belonging to
	 * this user.
	 * 
	 * @return ArrayList of this user's optimization jobs.
	 */
	private ArrayList getMyJobs() {
		// A new list is built on each call. Later changes to model are not reflected in it until
		// the filter is applied again.
		ArrayList list = new ArrayList();

		// Determine this user's user ID
		int sessionUserId = Session.getInstance().getUser().getUserId();

		// Iterate the model list.
		for (int i = 0; i < model.size(); i++) {
			// Every model element must be an OptimizationJob. Otherwise the cast throws, and
			// filterView reports the error.
			OptimizationJob job = (OptimizationJob) model.get(i);

			// If this job is this user's optimization job.
			if (job.getUserId() == sessionUserId) {
				list.add(job);
			}
		}

		return list;
	}
}
