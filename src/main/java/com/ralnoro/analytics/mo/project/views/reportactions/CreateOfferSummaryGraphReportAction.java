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

/**
 * Defines the action for creating a comparison report of the offer summary
 * graph.
 */
public class CreateOfferSummaryGraphReportAction extends Action implements
     ISelectionListener, ISelectionChangedListener,
     ActionFactory.IWorkbenchAction, IPropertyChangeObserver {
 
  public final static String OFFER_SUMMARY_REPORT = Messages.CreateOfferSummaryGraphReportAction_CREATE_OFFER_SUMM_GRAPH_RPT_ACTION_TITLE_txt; 
  public final static String THE_FOLLOWING_ERROR_OCCURRED_1 = Messages.CreateOfferSummaryGraphReportAction_CREATE_OFFER_SUMM_GRAPH_RPT_ACTION_ERROR_MESSAGE_fmt_txt; 
  public final static String ERROR = Messages.CreateOfferSummaryGraphReportAction_CREATE_OFFER_SUMM_GRAPH_RPT_ACTION_ERROR_txt;
  
  public final static String ID = "com.ralnoro.analytics.mo.views.projects.actions.createoffersummarygraphreport"; //$NON-NLS-1$
  
  private IWorkbenchWindow window;
  private IProjectsView displayMode;
  
  /**
   * Constructor that specifies the window for displaying UI elements, and IProjectsView
   * for determining the type of view.
   * 
   * @param window the window for displaying UI elements.
   * @param displayMode the type of view.
   */
  public CreateOfferSummaryGraphReportAction(IWorkbenchWindow window, IProjectsView displayMode) {
    this.window = window;
    this.displayMode = displayMode;
    
    // The id is used to refer to the action in a menu or tool bar
    setId(ID);
    setText(OFFER_SUMMARY_REPORT);
    // Associate the action with a pre-defined image
    setImageDescriptor(ApplicationResources.getInstance().getGraphImageDescriptor());
    
    //Register the action to listen for selection changes
    window.getSelectionService().addSelectionListener(this);  
    // Starts disabled. The constructor does not check the current selection, so only a later
    // selection or property change event can enable the action.
    setEnabled(false);
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.ui.actions.ActionFactory.IWorkbenchAction#dispose()
   */
  public void dispose() {
    // Unregister the listener.
    window.getSelectionService().removeSelectionListener(this);
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
   */
  public void selectionChanged(final SelectionChangedEvent event) {
    // The event's own selection is ignored. Enablement is always recomputed from the projects
    // view, so every listener path applies the same rule.
    selectionChanged(null, null);
  }
  
  /*
   * (non-Javadoc)
   * @see org.eclipse.ui.ISelectionListener#selectionChanged(org.eclipse.ui.IWorkbenchPart, org.eclipse.jface.viewers.ISelection)
   */
  public void selectionChanged(final IWorkbenchPart part, final ISelection incoming) {
    // Need to determine if we should enable/disable this action based on the selection
    IStructuredSelection selection = displayMode.getSelection();
    
    // determine if the report selection is valid
    boolean enabled = ComparisonReportValidator.isValidSelection(selection.toList());
    // The part and incoming arguments are never read, and the internal callers pass null for both.
    // The validator alone decides whether the action is enabled.
    setEnabled(enabled);     
  }

  /*
   * (non-Javadoc)
   * @see com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver#propertyChanged()
   */
  public void propertyChanged() {
    // When an observed property changes, the same selection can become valid or invalid, so
    // enablement is checked again without waiting for a new selection event.
    selectionChanged(null, null);
  }
  
  /**
   * Executed when the action is invoked.
   */
  @Override
  public void run() {
    try {
      // The selection is read again at invocation rather than cached. The report therefore uses
      // whatever is selected when the action runs.
      final IStructuredSelection selection = displayMode.getSelection();
      final List scenarios = selection.toList();
      
      // determine if any of selected scenarios has a Refresh/Optimize Now task in progress
      final TasksInProgressDO tasksInProgress = ReportHelper.getFirstTaskInProgress(scenarios);
      // Any selected scenario with a Refresh/Optimize Now task in progress blocks the report. Only
      // the first such task is shown to the user.
      if (tasksInProgress != null) {
        // the scenarios aren't in a ready state, display message and quit
        DisplayRefreshOptimizeNowInProgressMessageUtil.displayTaskInProgressMessage(tasksInProgress);
      } else {
        // create the comparison report
        ComparisonReportHelper.createComparisonReport(window, scenarios, ReportType.OFFER_SUMMARY_GRAPH);
      } 
    } catch (Exception e) {
      // Any exception, including one from the report helper, ends here. Its toString fills the
      // first placeholder of the error pattern.
      String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1, new String[] {e.toString()} );
      MessageDialog.openError(window.getShell(), ERROR, errorMessage);
    }
  }

}
