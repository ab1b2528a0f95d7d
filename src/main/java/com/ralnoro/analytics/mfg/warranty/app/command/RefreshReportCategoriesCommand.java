/*
 * Fetches the report categories from the report workspace and passes the list unchanged to the
 * categories details panel inside AppUtil.runSyncSWT.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.admin.ReportCategoriesDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportWorkspaceProxy;

import java.util.List;

public class RefreshReportCategoriesCommand extends ThreadedCommand {

  private ReportCategoriesDetailsPanel _panel;

  public RefreshReportCategoriesCommand(ReportCategoriesDetailsPanel panel) {
    _panel = panel;
  }

  protected void execute() throws Exception {
    //
    // Obtain results
    //
    ReportWorkspaceProxy reportManager = WarrantyAnalysisApplication.getInstance().getReportWorkspace();
    // Final so the anonymous Runnable below can read it; whatever the workspace returns, an empty
    // list included, goes straight to setReportCategories.
    final List reportCategories = reportManager.getReportCategories();

    //
    // Populate the view
    //
    AppUtil.runSyncSWT(new Runnable() {
      public void run() {
        _panel.setReportCategories(reportCategories);
      }
    });
  }

}
