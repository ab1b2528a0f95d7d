package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.report.ConfirmUpdateReportsDialog;
import com.ralnoro.analytics.mfg.warranty.app.report.ReportDetailsView;
import com.ralnoro.analytics.mfg.warranty.app.report.ReportListView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportWorkspaceProxy;

import java.util.Iterator;
import java.util.List;

/** 
 * This command causes the selected reports to run again, 
 * using the date filters and run times originally used.
 */
public class UpdateReportCommand extends ThreadedCommand {

   public static final String ID = 
      "com.ralnoro.analytics.mfg.warranty.app.command.UpdateReportCommand"; //$NON-NLS-1$

   /**
    * Fields rather than locals, because the anonymous Runnables below assign them on the SWT
    * thread and execute reads them afterwards.
    */
   private List _selReportDescs;
   private ConfirmUpdateReportsDialog _dialog;

   /**
    * C'tor.
    */
   public UpdateReportCommand() {}
   
   /**
    * Runs the command.
    * @throws Exception if an error occurs.
    */
   @Override   
   protected void execute() throws Exception { 

      // get a reference to the report list view
      final ReportListView view = (ReportListView)AppUtil.findView("WrtyAnl.ReportListView"); //$NON-NLS-1$
      // A missing view is an error here, unlike an empty selection, which is handled quietly
      // below.
      if (view == null) {
         throw new IllegalStateException("view not found: WrtyAnl.ReportListView"); //$NON-NLS-1$
      }
      
      // get the reports currently selected in the view
      AppUtil.runSyncSWT(new Runnable() {
         public void run() {         
            _selReportDescs = view.getSelectedReports();
         }
      });
      // A non-null empty list still reaches the confirmation dialog and then refreshes nothing.
      if (_selReportDescs != null) { // could be null if no selection
         
         // run a dialog on the ui thread
         AppUtil.runSyncSWT(new Runnable() {
            public void run() {         
               _dialog = new ConfirmUpdateReportsDialog(AppUtil.getActiveShell(), _selReportDescs);
               _dialog.open();
            }
         });

         // do the update unless the user clicked cancel in the confirmation dialog
         if (_dialog.returnIsOK()) {
            // Read once, before the loop, so every selected report is refreshed with the same
            // replace choice.
            final boolean replace = _dialog.getReplace();

            // update the reports   
            ReportWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getReportWorkspace();
            // Descriptors without an ID are skipped silently; the rest are refreshed one at a time
            // in selection order.
            Iterator iterator = _selReportDescs.iterator();
            while (iterator.hasNext()) {
               ReportDescriptor report = (ReportDescriptor)iterator.next();
               ID reportId = report.getId();
               if (reportId != null) {
                  ID wsLinkId = report.getWSLinkId();
                  proxy.refreshReport(reportId, wsLinkId, replace);
               }
            }

            // deselect the report in the report list view, and if replacing the report
            // with the latest version, set the report holder in the report details view to null   
            AppUtil.runSyncSWT(new Runnable() {
               // Selection and details are cleared only after every refresh call has returned.
               public void run() {
                  view.setSelectedReport(null);
                  if (replace) {   
                     ReportDetailsView detailsView = (ReportDetailsView)AppUtil.findView("WrtyAnl.ReportDetailsView"); //$NON-NLS-1$
                     if (detailsView != null) {
                        detailsView.setReportHolder(null);
                     }
                  }
               }
            });
            // Runs after the selection and details holder have been cleared.
            view.refresh();
         }
      }
   }
}
