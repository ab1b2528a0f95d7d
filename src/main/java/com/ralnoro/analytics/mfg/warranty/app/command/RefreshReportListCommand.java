/*
 * Reloads the report list view with the reports matching the view's current retrieval filter type,
 * then settles the selection inside AppUtil.runSyncSWT.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.report.ReportDetailsView;
import com.ralnoro.analytics.mfg.warranty.app.report.ReportListView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportWorkspaceProxy;

import java.util.List;

public class RefreshReportListCommand extends ThreadedCommand {

  private ReportListView _view;

  public RefreshReportListCommand(ReportListView view) {
    _view = view;
  }

  protected void execute() throws Exception {
    //
    // Obtain results
    //
    ReportWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getReportWorkspace();
    RetrievalFilterType retrievalFilterType = _view.getRetrievalFilterType();
    final List reports = proxy.getReports(new RetrievalFilter(retrievalFilterType));

    //
    // Populate the view
    //
    AppUtil.runSyncSWT(new Runnable() {
      public void run() {
        ReportDescriptor selectedReport = _view.getSelectedReport();

        _view.setReportList(reports);

        // Order of choice: keep the earlier report if the new list still holds it; else select the
        // first report when the view allows it; else, if nothing is visible and a report had been
        // selected, clear the selection and the details view. Example: with auto-select off, a
        // selected report missing from an empty list ends with no selection and a cleared details
        // view, while if other reports stay visible nothing is changed.
        if (reports != null && reports.contains(selectedReport))
          _view.setSelectedReport(selectedReport);
        else if (_view.isFirstReportAutoSelectEnabled())
          _view.selectFirstReport();
        else if (_view.getVisibleReportCount() == 0 && selectedReport != null) {
          ReportDetailsView detailsView = (ReportDetailsView) AppUtil.findView("WrtyAnl.ReportDetailsView");
          _view.setSelectedReport(null);
          // The details view is looked up by its id and is cleared only when found.
          if (detailsView != null)
            detailsView.setReportHolder(null);
        }
      }
    });
  }

}
