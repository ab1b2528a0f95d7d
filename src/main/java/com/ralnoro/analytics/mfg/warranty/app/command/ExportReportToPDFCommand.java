/*
 * Exports the report selected in the report list view to PDF. Inside AppUtil.runSyncSWT,
 * getDefaultOptions stores the selected report's ID and makes its name the default header.
 * doExport then passes that ID and the options to the report workspace, so it relies on
 * getDefaultOptions having run first.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.report.ReportListView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.ExportAnalysisOptions;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportWorkspaceProxy;

import java.net.URL;

public class ExportReportToPDFCommand extends BaseExportToPDFCommand {
   /**
    * This constant shares its name with the imported ID type. Java keeps field and type names
    * apart, so the _reportId declaration still refers to the type.
    */
   public static final String ID = "com.ralnoro.analytics.mfg.warranty.app.command.ExportReportToPDFCommand";

   private ReportListView _view;
   private ID _reportId;
   
   protected ExportAnalysisOptions getDefaultOptions() throws Exception {
      final ExportAnalysisOptions options = new ExportAnalysisOptions();
      
      AppUtil.runSyncSWT(new Runnable() {
         public void run() {
            // Accessing the current selected report from the report list view.
            ReportDescriptor report = getReportListView().getSelectedReport();
            // No selection, or a report without an ID, stops the export before options are
            // returned.
            if (report == null || report.getId() == null)
               throw new IllegalStateException("The report list view returned an invalid report for export: " + report);
   
            _reportId = report.getId();
   
            // Set the initial report header.
            options.setReportHeader(report.getName());
         }
      });

      return options;
   }
   
   protected URL doExport(ExportAnalysisOptions options) throws Exception {
      ReportWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getReportWorkspace();
      
      log("Exporting Report: reportId=" + _reportId + ", reportHeader=" + options.getReportHeader() + 
         ", characterEncoding=" + options.getCharacterEncoding());
      
      return proxy.exportReport(_reportId, options);
   }

   // private methods

   private ReportListView getReportListView() {
      // Looked up once and cached. A missing view throws on each call until it appears.
      if (_view == null) {
         _view = (ReportListView)AppUtil.findView("WrtyAnl.ReportListView");
         if (_view == null)
            throw new IllegalStateException("View not found: WrtyAnl.ReportListView");
      }
      return _view;
   }
}
