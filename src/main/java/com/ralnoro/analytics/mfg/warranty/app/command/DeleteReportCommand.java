/*
 * Deletes the reports selected in the report list view and drops them from the application cache.
 * It requires the view to exist and throws IllegalStateException otherwise. It collects the
 * selected reports' non-null ids, and raises an extra warning when any selected report is part of
 * a chain. It asks for confirmation with a message built to match. On confirmation it deletes each
 * id through the report workspace, removes it from the cache, then clears the view's selection and
 * refreshes it on the SWT thread.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.ApplicationCacheFactory;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.report.ReportListView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.app.util.UserUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AutoUpdateType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportWorkspaceProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeleteReportCommand extends ThreadedCommand {


    public static final String ID = "com.ralnoro.analytics.mfg.warranty.app.command.DeleteReportCommand";

    private List _reportDescriptors;

    /**
     * Ids of the selected reports with null ids left out; this list drives the delete loop.
     */
    private List _reportIds;

    /**
     * Set to true once any selected report is part of a chain, and never reset within execute.
     */
    private boolean _chainedReportWarning = false;


    protected void execute() throws Exception {
    	ReportListView view = (ReportListView) AppUtil.findView("WrtyAnl.ReportListView"); 
    	ReportWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getReportWorkspace();
    	// The whole command runs only when the view is found; the matching else throws at the end.
    	if (view != null){
         AppUtil.runSyncSWT(new Runnable()
             {
                 public void run() {
                    _reportDescriptors = view.getSelectedReports();
                 }
             });

        _reportIds = new ArrayList();
        if (_reportDescriptors != null) {

            _reportIds = new ArrayList();

            Iterator i = _reportDescriptors.iterator();
            while (i.hasNext()) {
                ReportDescriptor report = (ReportDescriptor) i.next();

                // A report counts as chained when its auto-update type is CREATE_NEW or NONE and
                // it has a previous instance id. For example, NONE with a previous id sets the
                // warning, while CREATE_NEW with a null previous id does not.
                if ((AutoUpdateType.CREATE_NEW.equals(report.getAutoUpdateType()) || AutoUpdateType.NONE.equals(report.getAutoUpdateType()))
                  && report.getPreviousInstanceId() != null)
                {
                    _chainedReportWarning = true;
                }

                ID reportId = report.getId();
                if (reportId != null) {
                    _reportIds.add(reportId);
                }
            }
        }

        // Built in the user's locale: with the chain warning it is the warning text, two line
        // separators, then the confirm text; otherwise it is the confirm text alone.
        StringBuffer message = new StringBuffer();

        if (_chainedReportWarning) {
            message.append(RB.getStringResource(
                    "DeleteReportCommand.message.txt", UserUtil.getUserLocale()));
            message.append(System.getProperty("line.separator"));
            message.append(System.getProperty("line.separator"));

            message.append(RB.getStringResource(
                    "DeleteReportCommand.confirm.txt", UserUtil.getUserLocale()));

        } else {
            message.append(RB.getStringResource(
                    "DeleteReportCommand.confirm.txt", UserUtil.getUserLocale()));
        }

        // prompt user for delete confirmation...
        boolean rc = Message.showConfirmMessage(message.toString());

        // With no selection the id list stays empty, but the prompt still shows, and confirming
        // only clears and refreshes the view.
        if (rc) {

            Iterator i = _reportIds.iterator();

            while (i.hasNext()) {
                ID reportId = (ID) i.next();

                if (reportId != null) {

                    // perform the actual delete...
                    proxy.deleteReport(reportId);

                    // Each deleted report is also removed from the application cache, so a cached
                    // copy is not reused.
                    ApplicationCacheFactory.getInstance().getCache().remove(reportId);
                }
            }

            AppUtil.runSyncSWT(new Runnable()
                {
                    public void run() {
                        // The selection is cleared before the refresh so the view holds no deleted
                        // report.
                        view.setSelectedReport(null);
                        view.refresh();
                    }
                });
        }
    	}//end null path check
    	else {
			throw new IllegalStateException("view not found: WrtyAnl.ReportListView");
    	}

    }
}
