/*
 * Exports one emerging-issue alert to PDF in two phases. Inside AppUtil.runSyncSWT,
 * getDefaultOptions reads the alert organizer's ID and type from the category details view and the
 * alert ID from the first selected table row, storing all three in fields. doExport passes them
 * with the options to the EI workspace export. Any missing piece, from the holder down to the
 * alert ID, raises IllegalStateException before options are returned.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.ei.DefaultAlertCategoryDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueCategoryHolder;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueTablePanel;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueUtil;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.ExportAnalysisOptions;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Row;

import java.net.URL;
import java.util.List;

public class ExportEIAlertToPDFCommand extends BaseExportToPDFCommand {

   private EmergingIssuesCategoryDetailsView _view;

   /**
    * These three fields are set together by getDefaultOptions and only read by doExport, so
    * doExport needs that call to have run first.
    */
   private EIType _eiCategoryType;
   private ID _alertOrganizerId;
   private ID _alertId;
   
   protected ExportAnalysisOptions getDefaultOptions() throws Exception {
      final ExportAnalysisOptions options = new ExportAnalysisOptions();
      
      AppUtil.runSyncSWT(new Runnable() {
         public void run() {
            // Accessing the current alert details from the view.
            EmergingIssueCategoryHolder holder = getEIDetailsView().getCategoryDetailsPanel().getCategoryHolder();
            // Each link of the chain is checked so that a partly loaded category fails with a
            // single message.
            if (holder == null || holder.getAlertOrganizer() == null || holder.getAlertOrganizer().getId() == null || holder.getAlertOrganizer().getType() == null)
               throw new IllegalStateException("EI category details view returned invalid category holder");
   
            _alertOrganizerId = holder.getAlertOrganizer().getId(); 
            _eiCategoryType = holder.getAlertOrganizer().getType();
   
            // The table is reached through the default panel type, so the view must hold a
            // DefaultAlertCategoryDetailsPanel for this cast to succeed.
            EmergingIssueTablePanel tablePanel = ((DefaultAlertCategoryDetailsPanel)getEIDetailsView().getCategoryDetailsPanel()).getTablePanel();
            List selAlertRows = tablePanel.getSelectedAlertRows();
            if (selAlertRows == null || selAlertRows.isEmpty()) throw new IllegalStateException("No rows selected");
   
            // With several rows selected, only the first row's alert is exported. For example,
            // rows for alerts A and B export A alone.
            Row row = (Row)selAlertRows.get(0);
            int alertKeyColIdx = tablePanel.getAlertKeyColumnIndex();
            Object alertKey = row.getColumnValue(alertKeyColIdx);
            _alertId = EmergingIssueUtil.getAlertId(alertKey);
            // The key is converted to an ID. A key that yields null stops the export here, and its
            // raw value appears in the message.
            if (_alertId == null) throw new IllegalStateException("Null alert ID from alert key " + alertKey);
   
            String subject = RB.getStringResource("ExportEIAlertToPDFCommand.subject.txt");
            // The header is a fixed text looked up by key, so it is the same for every alert,
            // unlike the analysis and report exports, which use the item's name.
            options.setReportHeader(subject);
         }
      });

      return options;
   }

   protected URL doExport(ExportAnalysisOptions options) throws Exception {
      EIWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getEIWorkspace();
      
      log("Exporting EI Alert: alertOrganizerId=" + _alertOrganizerId + ", eiCategoryType=" + _eiCategoryType +
         ", alertKey=" + _alertId + ", reportHeader=" + options.getReportHeader() + ", characterEncoding=" + options.getCharacterEncoding());
      
      return proxy.exportAlert(_alertOrganizerId, _eiCategoryType, _alertId, options);
   }

   // private methods

   private EmergingIssuesCategoryDetailsView getEIDetailsView() {
      // Cached after the first successful lookup. getDefaultOptions calls it twice within one run.
      if (_view == null) {
         _view = (EmergingIssuesCategoryDetailsView)AppUtil.findView
            ("com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView");
         if (_view == null)
            throw new IllegalStateException("View not found: com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView");
      }
      return _view;
   }
}
