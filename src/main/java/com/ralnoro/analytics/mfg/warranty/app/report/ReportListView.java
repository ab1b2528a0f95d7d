/*
 * Shows report descriptors in a table filtered by a Mine/Public combo, and enables or disables the
 * report actions in the view menu, the table's context menu and the task list according to the
 * selected reports. Changing the scope or reactivating the Report perspective reloads the list
 * through RefreshReportListCommand. A real change of selection runs ReportSelectionChangedCommand,
 * and every selection event recomputes the action states. The view also keeps the shared
 * application cache in step: it purges the listed reports when its perspective is deactivated or
 * closed, and it drops the selected report once that report has left the cache. While the view
 * makes its own removals, _ignoreCacheEntryRemoved is set so that cacheEntryRemoved does not react
 * to them.
 */
package com.ralnoro.analytics.mfg.warranty.app.report;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.ApplicationCacheFactory;
import com.ralnoro.analytics.mfg.warranty.app.command.LoadPreferencesCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.RefreshReportListCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.ReportSelectionChangedCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.SavePreferencesCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.BaseView;
import com.ralnoro.analytics.mfg.warranty.app.commons.CacheEntryRemovedEvent;
import com.ralnoro.analytics.mfg.warranty.app.commons.ICache;
import com.ralnoro.analytics.mfg.warranty.app.commons.ICacheEntryRemovedListener;
import com.ralnoro.analytics.mfg.warranty.app.commons.ITaskProvider;
import com.ralnoro.analytics.mfg.warranty.app.commons.ProxyAction;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AutoUpdateType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportStatus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PerspectiveAdapter;

/**
 * <file>
 * <description>
 * The view that displays the list of reports, either the user's own reports
 * or the public ones.  The view menu and the table's context menu offer the
 * actions that apply to the selected reports.
 * </description>
 */
public class ReportListView extends BaseView implements ITaskProvider,
                                                        ICacheEntryRemovedListener {
  /**
   * Workbench view ID; the perspective listener passes it to AppUtil.activateView to bring this
   * view forward.
   */
  public static final String ID = "WrtyAnl.ReportListView";

  /**
   * Keys under which createActions registers each ProxyAction; getAction and setActionEnabled look
   * the actions up by these same strings.
   */
  private static final String DELETE_REPORT_ACTION_ID = "deleteReport";
  private static final String EDIT_REPORT_ACTION_ID = "editReport";
  private static final String UPDATE_REPORT_ACTION_ID = "updateReport";
  private static final String ANALYZE_SUBSET_ACTION_ID = "analyzeSubset";
  private static final String EXPORT_REPORT_ACTION_ID = "exportReport";
  private static final String HELP_ACTION_ID = "help";

  private ReportTablePanel _tablePanel;
  /**
   * Last selection for which ReportSelectionChangedCommand ran; onSelectionChanged compares
   * against it to skip repeats, and it is cleared whenever that report leaves the cache or the
   * perspective is deactivated.
   */
  private ReportDescriptor _lastSelReport;
  /**
   * Read-only combo holding the two FilterType instances; the text it shows comes from
   * FilterType.toString.
   */
  private ComboViewer _reportScopeComboViewer;

  /**
   * Scope currently shown; it is always one of the two FilterType constants, so it is compared by
   * identity.
   */
  private FilterType _filterType;
  /**
   * True only while this view removes cache entries itself or runs the selection command, so that
   * cacheEntryRemoved skips the events those steps raise.
   */
  private boolean _ignoreCacheEntryRemoved = false;

  //following variables track whether the current user may run
  //analysis and update reports
  private boolean _analysisAccessible = true;
  /**
   * Both flags are reset to true on every new selection or scope and are read by
   * updateActionStates; when either is false, only delete can be enabled.
   */
  private boolean _filterAccessible = true;

  /**
   * Registered on the workbench window in createPartControl and removed in dispose; each callback
   * acts only for the Report perspective.
   */
  private IPerspectiveListener _perspectiveAdapter = new PerspectiveAdapter() {
      public void perspectiveActivated(IWorkbenchPage page,
              IPerspectiveDescriptor perspective) {
          if ("WrtyAnl.ReportPerspective".equals(perspective.getId())) {
              // The view is brought forward and the selection is checked against the cache before
              // refresh reloads the list, so a report evicted while the perspective was away is
              // refetched.
              AppUtil.activateView(ReportListView.ID);
              // If the selected report is no longer cached, mark it dirty so
              // that it is reloaded from the server.
              ID reportId = getSelectedReportId();
              if (reportId != null) {
                  if (!ApplicationCacheFactory.getInstance().getCache()
                          .containsKey(reportId)) {
                      markReportDirty(reportId);
                  }
              }
              refresh();
          }
      }

      public void perspectiveDeactivated(IWorkbenchPage page,
              IPerspectiveDescriptor perspective) {
          if ("WrtyAnl.ReportPerspective".equals(perspective.getId())) {
              // Remove the listed reports from the cache while the Report
              // perspective is not active.
              removeAllReportsFromCache();
              // Forget the last selected report so that the next selection
              // is handled as a change.
              _lastSelReport = null;
          }
      }

      public void perspectiveClosed(IWorkbenchPage page,
              IPerspectiveDescriptor perspective) {
          if ("WrtyAnl.ReportPerspective".equals(perspective.getId())) {
              //save current preferences
              SavePreferencesCommand cmd =
                  new SavePreferencesCommand(_tablePanel);
              // Saves the table panel's preferences before the listed reports are purged, as they
              // are on deactivation.
              cmd.run();
              removeAllReportsFromCache();
          }
      }
  };

    /**
     * Forces removal of the given Report ID from the cache so that the
     * report is refetched from the server.  The resulting cache entry
     * removed event is ignored by this view.  If the report is the last
     * selected one, the last selection is cleared so that the next
     * selection is handled as a change.
     * 
     * @param reportId the ID of a given Report
     */
    public void markReportDirty(ID reportId) {
    	//this tells the listener to not listen to the cache entry removed event
        _ignoreCacheEntryRemoved = true;
        // The flag is raised only around this one removal, so events that the removal raises
        // during the call are ignored and later outside removals are still handled.
        ApplicationCacheFactory.getInstance().getCache().remove(reportId);
        _ignoreCacheEntryRemoved = false;
        
        //the selectionChange listener ignores a selection that equals
        //the last selected report, so clear it when that report is removed
        if (_lastSelReport != null && _lastSelReport.getId().equals(reportId)) {
        	_lastSelReport = null;
        }
    }
    
  /**
   * Builds a two-column grid with the scope label and combo on the first row and the table
   * spanning both columns below.
   */
  public void createPartControl(Composite parent) {
    super.createPartControl(parent);

    GridLayout layout = new GridLayout(2, false);
    layout.marginHeight = 9;
    layout.marginWidth = 9;
    parent.setLayout(layout);

    Label label = new Label(parent, SWT.NULL);
    label.setText(RB.getStringResource("ReportListView.view.txt"));
    GridData gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
    label.setLayoutData(gd);

    _reportScopeComboViewer = new ComboViewer(parent, SWT.READ_ONLY);
    gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
    _reportScopeComboViewer.getCombo().setLayoutData(gd);
    _reportScopeComboViewer.add(FilterType.MINE);
    _reportScopeComboViewer.add(FilterType.PUBLIC);
    // MINE is selected before the listener is added, so this initial selection does not trigger
    // onReportScopeChanged and no refresh runs here.
    _reportScopeComboViewer.setSelection(new StructuredSelection(FilterType.MINE));
    _filterType = FilterType.MINE;

    _reportScopeComboViewer.addSelectionChangedListener(new ISelectionChangedListener() {
      public void selectionChanged(SelectionChangedEvent event) {
        onReportScopeChanged();
      } });

    // Layout data for the table is prepared here and applied once the panel exists; horizontalSpan
    // 2 lets the table fill the row under the label and combo.
    gd = new GridData(SWT.FILL, SWT.FILL, true, true);
    gd.horizontalSpan = 2;

    _tablePanel = new ReportTablePanel(parent, SWT.NONE);
    _tablePanel.addSelectionChangedListener(new ISelectionChangedListener() {
      public void selectionChanged(SelectionChangedEvent event) {
        onSelectionChanged(); }  });

    _tablePanel.setLayoutData(gd);
    // Set before LoadPreferencesCommand runs on the panel.
    _tablePanel.setPreferencesKey("reportListViewTable");

    //load existing preferences
    LoadPreferencesCommand cmd = new LoadPreferencesCommand(_tablePanel);
    cmd.run();

    getSite().getWorkbenchWindow().addPerspectiveListener(_perspectiveAdapter);

    // fillMenu fetches actions by ID, so they must already be registered; with nothing selected
    // yet, updateActionStates leaves every report action disabled.
    fillMenu();
    updateActionStates();
    // Publishes the table's selection to the workbench so that other parts can follow it.
    getSite().setSelectionProvider(_tablePanel.getTableViewer());
  }

  public void setFocus() {
    super.setFocus();
    _tablePanel.getTableViewer().getControl().setFocus();
  }

  public void dispose() {
    // Removes the listener added in createPartControl so the window no longer calls back into a
    // disposed view.
    getSite().getWorkbenchWindow().removePerspectiveListener(_perspectiveAdapter);
    super.dispose();
  }

  /**
   * Runs RefreshReportListCommand with this view as its target.
   */
  public void refresh() {
    RefreshReportListCommand cmd = new RefreshReportListCommand(this);
    cmd.run();
  }

  /**
   * Replacing the list may change or clear the selection, so the selection check and the action
   * states are rerun right after it.
   */
  public void setReportList(List reports) {
    _tablePanel.setReportList(reports);
    onSelectionChanged();
    updateActionStates();
  }

  public List getReportList() {
    return _tablePanel.getReportList();
  }

  public int getVisibleReportCount() {
    return _tablePanel.getVisibleReportCount();
  }

  public boolean isFirstReportAutoSelectEnabled() {
    return _tablePanel.isFirstReportAutoSelectEnabled();
  }

  public void setFirstReportAutoSelectEnabled(boolean autoSelectEnabled) {
    _tablePanel.setFirstReportAutoSelectEnabled(autoSelectEnabled);
  }

  public ReportDescriptor getSelectedReport() {
    return _tablePanel.getSelectedReport();
  }

  /**
   * Returns null when no report is selected.
   */
  public ID getSelectedReportId() {
    ID rval = null;
    ReportDescriptor reportDesc = getSelectedReport();
    if (reportDesc != null) {
        rval = reportDesc.getId();
    }
    return rval; 
  }

  public List getSelectedReports() {
      return _tablePanel.getSelectedReports();
  }
  
  public void setSelectedReport(ReportDescriptor report) {
    _tablePanel.setSelectedReport(report);
  }

  /**
   * Selects by ID string rather than by descriptor.
   */
  public void selectReport(String reportId) {
    _tablePanel.setSelectedReport(reportId);
  }

  public void selectFirstReport() {
    _tablePanel.selectFirstReport();
  }

  /**
   * Sets the access flags for the current selection and recomputes the actions; the next selection
   * or scope change sets both flags back to true.
   */
  public void setAccessible(boolean analysisAccessible, boolean filterAccessible) {
    _analysisAccessible = analysisAccessible;
    _filterAccessible = filterAccessible;
    updateActionStates();
  }

  /**
   * Collects only the actions that are enabled right now, in the order edit, delete, update,
   * analyze, export; help is never offered here, and the result depends on updateActionStates
   * having run for the current selection.
   */
  public List getTaskListActions() {
    List taskListActions = new ArrayList();
    if (getAction(EDIT_REPORT_ACTION_ID).isEnabled()) {
      taskListActions.add(new ActionContributionItem(getAction(EDIT_REPORT_ACTION_ID)));
    }
    if (getAction(DELETE_REPORT_ACTION_ID).isEnabled()) {
      taskListActions.add(new ActionContributionItem(getAction(DELETE_REPORT_ACTION_ID)));
    }
    if (getAction(UPDATE_REPORT_ACTION_ID).isEnabled()) {
      taskListActions.add(new ActionContributionItem(getAction(UPDATE_REPORT_ACTION_ID)));
    }
    if (getAction(ANALYZE_SUBSET_ACTION_ID).isEnabled()) {
      taskListActions.add(new ActionContributionItem(getAction(ANALYZE_SUBSET_ACTION_ID)));
    }
    if (getAction(EXPORT_REPORT_ACTION_ID).isEnabled()) {
      taskListActions.add(new ActionContributionItem(getAction(EXPORT_REPORT_ACTION_ID)));
    }
    return taskListActions;
  }

  public boolean isTaskListDirty() {
    // Always reports dirty; this view keeps no record of whether its actions changed.
    return true;
  }

  /**
   * Maps the combo's scope to the server filter: I_OWN for Mine, SHARED for Public.
   */
  public RetrievalFilterType getRetrievalFilterType() {
    return _filterType.getRetrievalFilterType();
  }

  /**
   * Handles removals made elsewhere: if the report selected in the table is no longer in the
   * cache, it is marked dirty so that it is refetched and its last-selection record is cleared.
   */
  public void cacheEntryRemoved(CacheEntryRemovedEvent event) {
    if (!_ignoreCacheEntryRemoved) {
    	// The selection is read through a runnable because the table widget belongs to the SWT UI
    	// thread; on that thread the runnable simply runs inline.
    	class GetSelectedReportIdRunnable implements Runnable {
    		private ID _reportId;
    	    public void run() {
    	    	_reportId = getSelectedReportId();
    	    }
    	    
    	    public ID getReportId() {
    	    	return _reportId;
    	    }
    		    
    	}
    	GetSelectedReportIdRunnable r = new GetSelectedReportIdRunnable();
    	if (!AppUtil.isSWTThread()) {
    		AppUtil.runAsyncSWT(r);
    	} else {
    		r.run();
    	}
    	
    	ID reportId = r.getReportId();
      if (reportId != null) {
    	  // no report may be selected, in which case there is nothing
    	  // to look up in the cache
    	  if (!ApplicationCacheFactory.getInstance().getCache().containsKey(reportId)) {
    		  markReportDirty(reportId);
    	  }
      }
    }
  }

  /**
   * Each action is a ProxyAction bound to a command class name and to this view; only analyze and
   * export get icons.
   */
  protected void createActions() {
    super.createActions();

    createAction(EDIT_REPORT_ACTION_ID, RB.getStringResource("ReportListView.editReport.action.label"),
                                             RB.getStringResource("ReportListView.editReport.action.longLabel"),
                                             "com.ralnoro.analytics.mfg.warranty.app.command.EditReportCommand", null, null);

    createAction(DELETE_REPORT_ACTION_ID, RB.getStringResource("ReportListView.deleteReport.action.label"),
                                               RB.getStringResource("ReportListView.deleteReport.action.longLabel"),
                                               "com.ralnoro.analytics.mfg.warranty.app.command.DeleteReportCommand", null, null);

    createAction(UPDATE_REPORT_ACTION_ID, RB.getStringResource("ReportListView.updateReport.action.label"),
                                               RB.getStringResource("ReportListView.updateReport.action.longLabel"),
                                               "com.ralnoro.analytics.mfg.warranty.app.command.UpdateReportCommand", null, null);

    createAction(ANALYZE_SUBSET_ACTION_ID, RB.getStringResource("ReportListView.analyzeSubset.action.label"),
                                               RB.getStringResource("ReportListView.analyzeSubset.action.longLabel"),
                                               "com.ralnoro.analytics.mfg.warranty.app.command.AnalyzeReportInProjectCommand",
                                               "icons/AnalysisByGraph_drillDown.gif", null);

    createAction(EXPORT_REPORT_ACTION_ID, RB.getStringResource("ReportListView.exportToPDF.action.label"),
                                               RB.getStringResource("ReportListView.exportToPDF.action.longLabel"),
                                               "com.ralnoro.analytics.mfg.warranty.app.command.ExportReportToPDFCommand",
                                               "icons/ExportToPDF.gif", null);

    createAction(HELP_ACTION_ID, RB.getStringResource("ReportListView.help.action.label"),
                                 RB.getStringResource("ReportListView.help.action.longLabel"),
                                 "com.ralnoro.analytics.mfg.warranty.app.command.HelpViewCommand", null, null);
  }

  private void onSelectionChanged() {
    ReportDescriptor selReport = getSelectedReport();
    // Three cases count as a change: a different report is selected; the same report stays
    // selected but its status differs, for example UPDATING before a refresh and OUTDATED_DATA
    // after it; or the selection was cleared. Reselecting an unchanged report skips the command
    // but still recomputes the action states.
    if ((selReport != null && !selReport.equals(_lastSelReport)) ||
        (selReport != null && _lastSelReport != null && !selReport.getStatus().equals(_lastSelReport.getStatus())) ||
        (selReport == null && _lastSelReport != null)) {
      _lastSelReport = selReport;
      // Raised for the length of the command so that cache removals the command causes are not
      // treated as outside evictions.
      _ignoreCacheEntryRemoved = true;

      //reset the access flags for the new selection
      _analysisAccessible = true;
      _filterAccessible = true;
      ReportSelectionChangedCommand cmd = new ReportSelectionChangedCommand();
      cmd.run();

      _ignoreCacheEntryRemoved = false;
    }
    updateActionStates();
  }

  private void onReportScopeChanged() {
    IStructuredSelection selection = (IStructuredSelection) _reportScopeComboViewer.getSelection();
    FilterType filterType = (FilterType) selection.getFirstElement();
    // Only the two FilterType instances exist, so != detects a real change; reselecting the same
    // scope does nothing.
    if (_filterType != filterType) {
      _filterType = filterType;

      // Access flags start fresh for the new scope before the list is reloaded.
      _analysisAccessible = true;
      _filterAccessible = true;
      refresh();
      updateActionStates();
    }
  }

  /**
   * Registers a ProxyAction under id; an image is built only when baseImagePath is given, and
   * overlayImagePath is passed through as it is.
   */
  private void createAction(String id, String text, String longLabel, String className,
                            String baseImagePath, String overlayImagePath) {
    ProxyAction action = new ProxyAction(text);
    action.setDescription(longLabel);
    action.setCommand(className);
    action.setView(this);
    if (baseImagePath != null) {
      action.setImageDescriptor(AppUtil.createImageDescriptor(baseImagePath, overlayImagePath));
    }
    addAction(id, action);
  }

  /**
   * The view menu and the table's context menu get the same actions in the same order; help
   * appears only in the view menu.
   */
  private void fillMenu() {
    IMenuManager menu = getViewSite().getActionBars().getMenuManager();
    menu.add(getAction(EDIT_REPORT_ACTION_ID));
    menu.add(getAction(DELETE_REPORT_ACTION_ID));
    menu.add(getAction(UPDATE_REPORT_ACTION_ID));
    menu.add(getAction(ANALYZE_SUBSET_ACTION_ID));
    menu.add(new Separator());
    menu.add(getAction(EXPORT_REPORT_ACTION_ID));
    menu.add(new Separator());
    menu.add(getAction(HELP_ACTION_ID));

    List menuItems = new ArrayList();
    menuItems.add(getAction(EDIT_REPORT_ACTION_ID));
    menuItems.add(getAction(DELETE_REPORT_ACTION_ID));
    menuItems.add(getAction(UPDATE_REPORT_ACTION_ID));
    menuItems.add(getAction(ANALYZE_SUBSET_ACTION_ID));
    menuItems.add(new Separator());
    menuItems.add(getAction(EXPORT_REPORT_ACTION_ID));
    menuItems.add(new Separator());

    _tablePanel.getTableViewer().setMenuItems(menuItems);
  }

  /**
   * Derives action enablement from the selected reports, the scope and the access flags: every
   * report action is first turned off, and then the matching case turns actions back on.
   */
  private void updateActionStates() {
    boolean staticReport = false;
    boolean staticIncomplete = false;
    boolean allReportsUpdateable = false;
    // Starts true, so an empty selection counts as ready.
    boolean allReportsReady = true;

    List reports = getSelectedReports();
    for (Iterator iter = reports.iterator(); iter.hasNext(); ) {
        ReportDescriptor report = (ReportDescriptor)iter.next();

        if (report.getAutoUpdateType().equals(AutoUpdateType.STATIC)) {
          staticReport = true;

          // A static report counts as incomplete when it is in ERROR and was modified after the
          // warehouse's last refresh; only then can a single static report still be edited or
          // updated.
          if (report.getStatus().equals(ReportStatus.ERROR) &&
              report.getModifyDate().getTime() > report.getWarehouseRefreshDate().getTime()) {
            staticIncomplete = true;
          }
        }
        
        ReportStatus status = report.getStatus();
        if (ReportStatus.OUTDATED_DATA.equals(status) ||
            ReportStatus.OUTDATED_DEF.equals(status) ||
            ReportStatus.ERROR.equals(status)) {
        	// Each pass overwrites this flag, so after the loop it reflects the last report in the
        	// selection's order.
        	allReportsUpdateable = true;
        } else {
        	allReportsUpdateable = false;
        }

        // if one report in the set is not ready, we do not allow any actions
        // on that set
        if (ReportStatus.UPDATING.equals(status)) {
        	allReportsReady = false;
        }
    }

    int nSelReports = reports.size();

    setActionEnabled(EDIT_REPORT_ACTION_ID, false);
    setActionEnabled(DELETE_REPORT_ACTION_ID, false);
    setActionEnabled(UPDATE_REPORT_ACTION_ID, false);
    setActionEnabled(ANALYZE_SUBSET_ACTION_ID, false);
    setActionEnabled(EXPORT_REPORT_ACTION_ID, false);

    // Example: in the Mine scope, one non-static report in OUTDATED_DEF enables all five actions,
    // and update stays on because the status is updateable. One static report in ERROR that was
    // modified before the warehouse refresh turns edit and update off, while delete, analyze and
    // export stay on.
    if(_analysisAccessible && _filterAccessible) {
        if (_filterType == FilterType.MINE) {
          if (nSelReports == 1) {
            setActionEnabled(EDIT_REPORT_ACTION_ID, allReportsReady);
            setActionEnabled(DELETE_REPORT_ACTION_ID, allReportsReady);
            setActionEnabled(UPDATE_REPORT_ACTION_ID, allReportsReady);
            setActionEnabled(ANALYZE_SUBSET_ACTION_ID, allReportsReady);
            setActionEnabled(EXPORT_REPORT_ACTION_ID, allReportsReady);

            if (staticReport) {
              if (!staticIncomplete) {
                setActionEnabled(EDIT_REPORT_ACTION_ID, false);
                setActionEnabled(UPDATE_REPORT_ACTION_ID, false);
              }
            }
          } else if (nSelReports > 1) {
            // With several reports selected, only delete and update can be enabled; edit, analyze
            // and export stay off.
            setActionEnabled(DELETE_REPORT_ACTION_ID, allReportsReady);
            setActionEnabled(UPDATE_REPORT_ACTION_ID, allReportsReady);

            if (staticReport) {
              setActionEnabled(EDIT_REPORT_ACTION_ID, false);
              setActionEnabled(UPDATE_REPORT_ACTION_ID, false);
            }
          }
        } else {
          // Public reports can only be analyzed or exported, and only one at a time.
          if (nSelReports == 1) {
            setActionEnabled(ANALYZE_SUBSET_ACTION_ID, allReportsReady);
            setActionEnabled(EXPORT_REPORT_ACTION_ID, allReportsReady);
          }
        }

        // Applies after every branch above: update also needs an updateable status.
        if (!allReportsUpdateable) {
        	setActionEnabled(UPDATE_REPORT_ACTION_ID, false);
        }
    }else {
        //only delete action is wanted except that user is the owner (we know that if
        //filterType == FilterType.MINE. MY report filter includes user owner reports)
        setActionEnabled(DELETE_REPORT_ACTION_ID, (_filterType == FilterType.MINE && allReportsReady));
    }
  }

  //list is tracked at the table panel.
  private void removeAllReportsFromCache() {
	  // IDs are gathered first and removed in a single removeAll call; an empty list skips the
	  // cache entirely.
	  List reportList = _tablePanel.getReportList();
	  if (!reportList.isEmpty()) {
          List reportIdsToRemove = new ArrayList(reportList.size());
          for (Iterator iter = reportList.iterator(); iter.hasNext(); ) {
              ReportDescriptor reportDesc = (ReportDescriptor)iter.next();
              ID reportId = reportDesc.getId();
              reportIdsToRemove.add(reportId);
          }
          ICache cache = ApplicationCacheFactory.getInstance().getCache();
          //we don't want to listen to the cache remove event
          _ignoreCacheEntryRemoved = true;
          cache.removeAll(reportIdsToRemove);
          _ignoreCacheEntryRemoved = false;
      }
  }
    
  /**
   * Fixed set of two scopes, each pairing a server retrieval filter with a localized label; the
   * private constructor keeps MINE and PUBLIC the only instances.
   */
  private static class FilterType {
    public static final FilterType MINE =
      new FilterType(RetrievalFilterType.I_OWN, RB.getStringResource("ReportListView.myReports.txt"));
    public static final FilterType PUBLIC =
      new FilterType(RetrievalFilterType.SHARED, RB.getStringResource("ReportListView.publicReports.txt"));

    private RetrievalFilterType _retrievalFilterType;
    private String _description;

    private FilterType(RetrievalFilterType retrievalFilterType, String description) {
      _retrievalFilterType = retrievalFilterType;
      _description = description;
    }

    public RetrievalFilterType getRetrievalFilterType() {
      return _retrievalFilterType;
    }

    public String getDescription() {
      return _description;
    }

    /**
     * The combo displays this text, so it lists the localized descriptions.
     */
    public String toString() {
      return _description;
    }
  }
}
