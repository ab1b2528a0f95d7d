/*
 * An Eclipse view that lists scheduled refresh jobs in a table. Unless the configured scheduler is
 * the OS scheduler, it offers a cancel action in the view menu, the toolbar and the table context
 * menu. createPartControl builds the table inside a stack layout, registers it as the site's
 * selection provider, wires up the action and then queues the job load on the UI thread. The jobs
 * are fetched by a runnable inside a progress dialog and handed to the table as its model, and
 * failures show an error dialog.
 */
package com.ralnoro.analytics.mo.refreshschedule;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.events.IMOEvent;
import com.ralnoro.analytics.mo.ui.model.Session;

import java.text.MessageFormat;
import java.util.ArrayList;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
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
 * The view used to display scheduled refresh jobs.
 * 
 */
public class RefreshScheduleView extends ViewPart {

	public static final String ERROR = Messages.RefreshScheduleView_REFRESH_SCHEDULE_VIEW_ERROR_txt;
	public static final String THE_FOLLOWING_ERROR_OCCURRED_1 = Messages.RefreshScheduleView_REFRESH_SCHEDULE_VIEW_ERROR_MESSAGE_fmt_txt;
	
	public static final String ID = "com.ralnoro.analytics.mo.refreshschedule.view";

	private Composite compositeView;
	private StackLayout stackLayout;

	private ScheduledRefreshJobsTableViewer tableViewer;

	// ACTIONS
	private Action cancelScheduledJobAction;

	public RefreshScheduleView() {
	}

	/**
	 * This method is called by the eclipse framework after the class is constructed.
	 * 
	 */
	@Override
	public void createPartControl(Composite parent) {

		// Create stack layout and composite
		stackLayout = new StackLayout();
		compositeView = new Composite(parent, SWT.NONE);
		compositeView.setLayout(stackLayout);

		tableViewer = new ScheduledRefreshJobsTableViewer(compositeView);
		// The table is the only child of the composite and is made the top control, so the stack
		// layout shows it.
		stackLayout.topControl = tableViewer.getTable();
		compositeView.layout();

		// Register the table as SelectionProvider of the site
		getSite().setSelectionProvider(tableViewer);

		createActions();
		createMenu();
		createToolbar();
		createTableContextMenu();

		// Retrieve the scheduled refresh jobs and populate the table
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				loadScheduledRefreshJobs();
			}
		});
	}

	/**
	 * Read from the session configuration on every call, and every action-related step checks it.
	 * When it returns true, no cancel action is created and the field stays null.
	 */
	private boolean isSchedulerOfTypeOsScheduler() {
	  return Session.getInstance().getConfiguration().isSchedulerOfTypeOsScheduler();
	}
	
	private void loadScheduledRefreshJobs() {
	  	ArrayList jobs = null;
		try {
			RetrieveScheduledRefreshJobsRunnable runnable = new RetrieveScheduledRefreshJobsRunnable();
			ProgressMonitorDialog dialog = new ProgressMonitorDialog(getSite().getShell());
			// The runnable runs forked and cannot be cancelled. This call blocks until the
			// runnable finishes, so its results are available right after it.
			dialog.run(true, false, runnable);

			if (runnable.isSuccess()) {
				jobs = runnable.getJobs();
			    // On failure the table keeps whatever model it already had.
			    tableViewer.setModel(jobs);
			}
			else {
				String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1, new String[] { runnable.getException().toString() });
				MessageDialog.openError(getSite().getShell(), ERROR, errorMessage);   			
			}
		}
		catch (Exception e) {
			// Handles exceptions thrown by dialog.run itself, including runtime errors from the
			// runnable that the dialog wraps.
			String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1, new String[] { e.toString() });
			MessageDialog.openError(getSite().getShell(), ERROR, errorMessage);   		
		}
	}


	/*****************************************************************
	 ************************ CREATE ACTIONS *************************
	 ****************************************************************/
	private void createActions() {
		if (!isSchedulerOfTypeOsScheduler()) {
		  cancelScheduledJobAction = new CancelScheduledRefreshJobAction(getSite().getWorkbenchWindow(), tableViewer);		  
		}
	}


	/*****************************************************************
	 *************************** CREATE MENU *************************
	 ****************************************************************/

	/**
	 * Create menu
	 */
	private void createMenu() {
		IMenuManager menuManager = getViewSite().getActionBars().getMenuManager();
		if (!isSchedulerOfTypeOsScheduler()) {
			menuManager.add(cancelScheduledJobAction);
		}
	}	

	
	/*****************************************************************
	 ************************* CREATE TOOLBAR ************************
	 ****************************************************************/

	/**
	 * Create Toolbar
	 */
	private void createToolbar() {
		IToolBarManager toolbarManager = getViewSite().getActionBars().getToolBarManager();
		if (!isSchedulerOfTypeOsScheduler()) {
			toolbarManager.add(cancelScheduledJobAction);
		}
	}		

	
	/*****************************************************************
	 ******************* CREATE TABLE CONTEXT MENU *******************
	 ****************************************************************/
	private void createTableContextMenu() {
		if (!isSchedulerOfTypeOsScheduler()) {
			MenuManager menuMgr = new MenuManager();
			// With remove-all-when-shown, the menu is emptied and refilled by the listener each
			// time it opens.
			menuMgr.setRemoveAllWhenShown(true);
			menuMgr.addMenuListener(new IMenuListener() {
				public void menuAboutToShow(IMenuManager mgr) {
					fillTableContextMenu(mgr);
				}
			});
			Menu menu = menuMgr.createContextMenu(tableViewer.getControl());
			tableViewer.getControl().setMenu(menu);
			// Registering the menu with the site allows other contributions to extend the table's
			// context menu.
			getSite().registerContextMenu(menuMgr, tableViewer);
		}
	}

	private void fillTableContextMenu(IMenuManager menuManager)  {
		// Reached only from the context menu, which exists only when the action was created, so
		// the action is not null here.
		menuManager.add(cancelScheduledJobAction);
	}

	public void setFocus() {
		tableViewer.getTable().setFocus();
	}

	@Override
	public void dispose() {
		// The field is null when the action was not created, so this check also covers the OS
		// scheduler case.
		if (cancelScheduledJobAction instanceof ISelectionListener) {
			getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener((ISelectionListener) cancelScheduledJobAction);
		}
		super.dispose();
	}

	/**
	 * Receives a fired IMOEvent; this view does nothing with it.
	 * 
	 */
	public void processEvent(IMOEvent event) {	
	}
}
