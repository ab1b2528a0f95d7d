/*
 * Workbench action that creates an objective summary table comparison report from the scenarios
 * selected in a projects view. It is enabled whenever ComparisonReportValidator accepts that
 * selection. Window selection events, viewer selection events and property change notifications
 * all re-run this check against the projects view selection. The constructor registers the action
 * with the window selection service and dispose removes it. run first refuses if a selected
 * scenario has a task in progress, and otherwise delegates to ComparisonReportHelper.
 */
package com.ralnoro.analytics.mo.project.views.reportactions;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.inputdata.TasksInProgressDO;
import com.ralnoro.analytics.mo.model.report.ReportType;
import com.ralnoro.analytics.mo.project.views.IProjectsView;
import com.ralnoro.analytics.mo.scenario.reports.ReportHelper;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;
import com.ralnoro.analytics.mo.util.DisplayRefreshOptimizeNowInProgressMessageUtil;

import java.text.MessageFormat;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

public class CreateObjectiveSummaryTableReportAction extends Action implements ISelectionListener, ISelectionChangedListener, ActionFactory.IWorkbenchAction, IPropertyChangeObserver {
	
	// NLS variable declarations
	public static final String OBJECTIVE_SUMMARY_REPORT = Messages.CreateObjectiveSummaryTableReportAction_CREATE_OBJECTIVE_SUMM_TBL_RPT_ACTION_TITLE_txt;
	/**
	 * MessageFormat pattern whose first argument receives the exception text in run.
	 */
	public static final String THE_FOLLOWING_ERROR_OCCURRED_1 = Messages.CreateObjectiveSummaryTableReportAction_CREATE_OBJECTIVE_SUMM_TBL_RPT_ACTION_ERROR_MESSAGE_fmt_txt;
	public static final String ERROR = Messages.CreateObjectiveSummaryTableReportAction_CREATE_OBJECTIVE_SUMM_TBL_RPT_ACTION_ERROR_txt;
	
	// The action ID
	public static final String ID = "com.ralnoro.analytics.mo.views.projects.actions.createobjectivesummarytablereport"; //$NON-NLS-1$
	
	// The current workbench window
	private IWorkbenchWindow window;
	
	//The IProjectsView being displayed
	private IProjectsView displayMode;
	
	/**
	 * The action starts disabled until a notification re-evaluates it. The listener added here
	 * stays registered until dispose is called.
	 */
	public CreateObjectiveSummaryTableReportAction(IWorkbenchWindow window, IProjectsView displayMode) {
		this.window = window;
		this.displayMode = displayMode;
		setId(ID); 
		setText(OBJECTIVE_SUMMARY_REPORT); 
		setImageDescriptor(ApplicationResources.getInstance().getTableImageDescriptor());
		window.getSelectionService().addSelectionListener(this);
		setEnabled(false);
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.actions.ActionFactory.IWorkbenchAction#dispose()
	 */	
	public void dispose() {
		window.getSelectionService().removeSelectionListener(this);
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
	 */	
	public void selectionChanged(SelectionChangedEvent event) {
		// The event is ignored, because the re-check reads the current selection from the projects
		// view.
		selectionChanged(null, null);
	}
	
	public void propertyChanged() {
		selectionChanged(null, null);
	}
	
	public void selectionChanged(IWorkbenchPart part, ISelection incoming) {		
		IStructuredSelection selection = displayMode.getSelection();	
		// For example, two optimized scenarios are valid, one optimized scenario plus any imported
		// scenarios on the same input data is valid, and an empty selection or any non-scenario
		// item is not.
		boolean enabled = ComparisonReportValidator.isValidSelection(selection.toList());
		setEnabled(enabled);
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.action.IAction#run()
	 */	
	public void run() {
		try {
			// the incoming selection contains one or more items
			IStructuredSelection selection = displayMode.getSelection();				
			List scenarios = selection.toList();
			
			// check if any of the selected scenarios are being run
			TasksInProgressDO firstTaskInProgress = ReportHelper.getFirstTaskInProgress(scenarios);
			// A selected scenario with a task still in progress stops report creation, and a
			// message about that task is shown instead.
			if (firstTaskInProgress != null) {				
				DisplayRefreshOptimizeNowInProgressMessageUtil.displayTaskInProgressMessage(firstTaskInProgress);
			}	
			else {
				ComparisonReportHelper.createComparisonReport(window, scenarios, ReportType.OBJECTIVE_SUMMARY_TABLE);
			}
		}
		catch (Exception e) {
			// Catches everything the helper passes on, including dialog and editor failures, and
			// shows it in an error dialog parented to the window shell.
			String message = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1, new String[] { e.toString() });
			MessageDialog.openError(window.getShell(), ERROR, message);
		}
	}
}
