/*
 * Shows scheduled optimization jobs in a table inside a workbench view, loading them once in the
 * background after the view's controls exist. The full job list is one list that is shared with
 * the event handler. The table is pointed either at that list or at a filtered copy holding only
 * the session user's jobs, and the chosen filter is saved to the session's UI preferences. Two
 * toolbar buttons switch between the filters. A cancel action is added to the view menu, toolbar
 * and table context menu only when the configured scheduler is not of the OS type.
 */
package com.ralnoro.analytics.mo.scheduledjobs;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.events.IEventHandler;
import com.ralnoro.analytics.mo.model.events.IMOEvent;
import com.ralnoro.analytics.mo.model.scenario.ScheduledOptimizationJob;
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

public class ScheduledJobsView extends ViewPart implements IEventHandler
{
	private static final long serialVersionUID = 1L;

	private static final String ERROR_OCCURRED = Messages.ScheduledJobsView_ERROR_OCCURRED_fmt_txt;
	private static final String ERROR = Messages.ScheduledJobsView_ERROR_txt;
	
	public static final String ID = "com.ralnoro.analytics.mo.scheduledjobs.view"; //$NON-NLS-1$

	private Composite compositeView;
	private StackLayout stackLayout;
	
	/**
	 * Every job loaded for this view, held as ScheduledOptimizationJob objects; the same list
	 * object is handed to the event handler and, under the all-jobs filter, to the table viewer.
	 */
	private ArrayList model;

	private ScheduledJobsTableViewer tableViewer;
	private ScheduledJobsViewEventHandler eventHandler;

	/**
	 * Stays null when the scheduler is of the OS type; every method that adds or fills this action
	 * repeats that same check first.
	 */
	private Action cancelScheduledJobAction;

	private Action showAllScheduledJobsAction;
	private Action showMyScheduledJobsAction;
	
	public void createPartControl (Composite parent)
	{
		// The stack layout shows only its top control, which here is the job table.
		stackLayout = new StackLayout();
		
		compositeView = new Composite(parent, SWT.NONE);
		compositeView.setLayout (stackLayout);

		model = new ArrayList ();

		tableViewer = new ScheduledJobsTableViewer (compositeView);		
		eventHandler = new ScheduledJobsViewEventHandler (tableViewer, model);

		stackLayout.topControl = tableViewer.getTable();
		compositeView.layout();

		getSite().setSelectionProvider (tableViewer);

		createActions ();
		createMenu ();
		createToolbar ();
		createTableContextMenu ();

		// Load the jobs once the view has been created
        Display.getDefault().asyncExec(new Runnable() 
        {
            public void run() 
            {
            	// Running later on the UI thread lets createPartControl return first, so the
            	// progress dialog opens over a finished view.
            	loadScheduledOptimizationJobs ();
            }
        });
	}

	/**
	 * The session configuration is read again on every call, so the menu, toolbar and context menu
	 * agree only while the configuration stays the same between those calls.
	 */
	private boolean isSchedulerOfTypeOsScheduler () 
	{
		return Session.getInstance().getConfiguration().isSchedulerOfTypeOsScheduler ();		
	}

	private void createActions ()
	{
		if (!isSchedulerOfTypeOsScheduler ())
			cancelScheduledJobAction = new CancelScheduledJobAction (getSite().getWorkbenchWindow(), this, tableViewer);		

		showAllScheduledJobsAction = new ShowAllScheduledOptimizationJobs (this);
		showMyScheduledJobsAction = new ShowMyScheduledOptimizationJobs (this);
	}

	private void createMenu ()
	{
		IMenuManager menuManager = getViewSite().getActionBars ().getMenuManager ();
		
		if (!isSchedulerOfTypeOsScheduler ())
			menuManager.add (cancelScheduledJobAction);
 	}
	

	private void createToolbar ()
	{
		IToolBarManager toolbarManager = getViewSite().getActionBars ().getToolBarManager ();

		if (!isSchedulerOfTypeOsScheduler ()) 
		{
			toolbarManager.add (cancelScheduledJobAction);
			toolbarManager.add (new Separator ());
		}

		toolbarManager.add (showAllScheduledJobsAction);
		toolbarManager.add (showMyScheduledJobsAction);
	}
	
	private void createTableContextMenu ()
	{
		if (!isSchedulerOfTypeOsScheduler ()) 
		{
			MenuManager menuMgr = new MenuManager ();
			// Items are cleared before each showing and added again by fillTableContextMenu.
			menuMgr.setRemoveAllWhenShown(true);
			menuMgr.addMenuListener( new IMenuListener () 
			{
				public void menuAboutToShow(IMenuManager mgr) {
					fillTableContextMenu(mgr);
				}
			});

			Menu menu = menuMgr.createContextMenu( tableViewer.getControl());
			tableViewer.getControl().setMenu(menu);
			// Registering with the site lets workbench contributions extend this menu, using the
			// table viewer's selection.
			getSite().registerContextMenu(menuMgr, tableViewer);
		}
	}
	
	private void fillTableContextMenu (IMenuManager menuManager) 
	{
		menuManager.add(cancelScheduledJobAction);
	}

	public void setFocus ()
	{
		tableViewer.getTable().setFocus();
	}

	public void dispose ()
	{
		// instanceof is false for null, so this also covers the OS-type scheduler case where no
		// cancel action was created.
		if (cancelScheduledJobAction instanceof ISelectionListener)
			getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener ((ISelectionListener) cancelScheduledJobAction);
		super.dispose ();
	}


	public void processEvent (IMOEvent event) 
	{
		eventHandler.processEvent (event);
	}

	private void loadScheduledOptimizationJobs ()
	{
		try
		{
			RetrieveScheduledJobsRunnable runnable = new RetrieveScheduledJobsRunnable(RetrieveScheduledJobsQueryType.ALL_JOBS);
			ProgressMonitorDialog dialog = new ProgressMonitorDialog (getSite().getShell());
			// fork is true so the query runs off the UI thread, and cancelable is false so the
			// user cannot stop it; run returns once the runnable has finished.
			dialog.run (true, false, runnable);

			if (runnable.isSuccess()) 
			{
				// Appends to the existing list rather than replacing it, then applies whichever
				// filter the preferences last saved.
				model.addAll (runnable.getJobs());
				
				boolean showMyJobs = Session.getInstance().getUiPreferences().isDisplayMyScheduledOptimizationJobs();
				if (showMyJobs)
					showMyScheduledOptimizationJobs();
				else
					showAllScheduledOptimizationJobs();
			} 
			else 
			{
				// Failures inside the runnable are reported through isSuccess and getException,
				// while errors from running the dialog itself go to the catch below; both show the
				// same formatted message.
				String errorMessage = MessageFormat.format(ERROR_OCCURRED, new String[] { runnable.getException().toString() });
				MessageDialog.openError(getSite().getShell(), ERROR, errorMessage);
			}
		} 
		catch (Exception e) 
		{
			String errorMessage = MessageFormat.format(ERROR_OCCURRED, new String[] { e.toString() });
			MessageDialog.openError(getSite().getShell(), ERROR, errorMessage);
		}
	}

	public void showMyScheduledOptimizationJobs () 
	{
		boolean showMyScheduledOptimizationJobs = true;
		filterView (showMyScheduledOptimizationJobs);
		// Only the action for the other filter stays enabled, so the toolbar offers just the
		// switch away from the current view.
		showMyScheduledJobsAction.setEnabled(false);
		showAllScheduledJobsAction.setEnabled(true);
	}

	public void showAllScheduledOptimizationJobs ()
	{
		boolean showMyScheduledOptimizationJobs = false;
		filterView (showMyScheduledOptimizationJobs);
		showMyScheduledJobsAction.setEnabled(true);
		showAllScheduledJobsAction.setEnabled(false);
	}

	private void filterView (boolean showMyScheduledOptimizationJobs)
	{
		try 
		{
			// The choice is stored before the table is updated, so it is saved even if building
			// the filtered list then fails.
			Session.getInstance().getUiPreferences().setDisplayMyScheduledOptimizationJobs (showMyScheduledOptimizationJobs);

			if (showMyScheduledOptimizationJobs) 
			{
				ArrayList myJobs = getMyScheduledJobs ();
				tableViewer.setModel(myJobs);
			} 
			else 
			{
				// The full list is passed as it is, while the my-jobs branch passes a new list
				// built on each call.
				tableViewer.setModel(model);
			}
		} 
		catch (Exception e) 
		{
			String errorMessage = MessageFormat.format(ERROR_OCCURRED, new String[] { e.toString() });
			MessageDialog.openError(getSite().getShell(), ERROR, errorMessage);
		}
	}

	private ArrayList getMyScheduledJobs ()
	{
		ArrayList list = new ArrayList ();
		// A job is kept when its owner id equals the session user's id; for user 7 and owners 7,
		// 3, 7, the result holds the first and third jobs.
		int sessionUserId = Session.getInstance().getUser().getUserId();
		for (int i=0;i<model.size();i++)
		{
			ScheduledOptimizationJob job = (ScheduledOptimizationJob)model.get(i);
			if (job.getOwnerId() == sessionUserId) 
				list.add (job);
		}
		
		return list;
	}
	
	public void deleteScheduledJob (ScheduledOptimizationJob job) 
	{
		// Matches by job flow id rather than object identity and removes only the first match;
		// with no match the list is unchanged. Only the full list is changed, not a filtered copy
		// already given to the table.
		for (int i=0;i<model.size();i++)
		{
			ScheduledOptimizationJob temp = (ScheduledOptimizationJob)model.get(i);
			if (temp.getJobFlowId().equals(job.getJobFlowId())) 
			{
				model.remove(i);
				break;
			}
		}
	}
}
