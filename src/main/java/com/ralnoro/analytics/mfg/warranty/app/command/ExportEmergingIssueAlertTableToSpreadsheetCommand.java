/*
 * Exports the emerging-issue alert table to a spreadsheet. It finds the category details view and
 * takes the table panel from whichever details panel that view holds. It then hands that panel's
 * paged table to a new ExportToSpreadsheetCommand, which is run directly within this command's
 * execute.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.ei.DefaultAlertCategoryDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueCategoryDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueTablePanel;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView;
import com.ralnoro.analytics.mfg.warranty.app.ei.NewModelAlertCategoryDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;

public class ExportEmergingIssueAlertTableToSpreadsheetCommand extends ThreadedCommand {

   protected void execute() throws Exception {
      final EmergingIssuesCategoryDetailsView detailsView = (EmergingIssuesCategoryDetailsView)AppUtil.findView
                             ("com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView");
      if (detailsView == null)
         throw new IllegalStateException("View not found: com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView");

      EmergingIssueCategoryDetailsPanel detailsPanel = detailsView.getCategoryDetailsPanel();
      EmergingIssueTablePanel tablePanel;
      
      // The two panel types are reached separately for getTablePanel. Any panel that is not a
      // NewModelAlertCategoryDetailsPanel is cast to DefaultAlertCategoryDetailsPanel.
      if (detailsPanel instanceof NewModelAlertCategoryDetailsPanel) {
         tablePanel = ((NewModelAlertCategoryDetailsPanel) detailsPanel).getTablePanel();
      } else {
         tablePanel = ((DefaultAlertCategoryDetailsPanel) detailsPanel).getTablePanel();
      }
      
      ExportToSpreadsheetCommand cmd = new ExportToSpreadsheetCommand(tablePanel.getPagedTablePanel());
      cmd.run();
   }
}
