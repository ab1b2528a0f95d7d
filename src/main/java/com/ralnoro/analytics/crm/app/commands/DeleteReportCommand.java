/*
 * Deletes the reports selected in a report list panel and closes their windows. preExecute takes a
 * snapshot of the selection and sets the panel waiting. executeThreaded deletes each report,
 * records each success and refreshes the panel if anything was deleted. postExecute closes a
 * window for each recorded report, and cleanup clears the waiting state.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.WindowManager;
import com.ralnoro.analytics.crm.app.lists.ListReportsPanel;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.report.client.MAReportManagerFactory;
import com.ralnoro.analytics.crm.report.client.MAReportManagerInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Command that will delete the selected reports.  
 *
 */
public class DeleteReportCommand extends ThreadedCommand {

    /**
     * Selection captured in preExecute. executeThreaded iterates this list rather than reading the
     * panel again.
     */
    private List _selReports;
    /**
     * Only successfully deleted reports. postExecute closes windows for these alone.
     */
    private List _deletedReports;
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void preExecute(Object args) {
        ListReportsPanel reportPanel = (ListReportsPanel)args;
        _selReports = reportPanel.getSelectedReports();
        _deletedReports = new ArrayList();
        
        reportPanel.setWaitingState(true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void executeThreaded(Object args) throws Exception {
        ListReportsPanel reportPanel = (ListReportsPanel)args;
        
        MAReportManagerInterface reportMgr =
                MAReportManagerFactory.getInstance().getBusinessInterfaceImpl(getMAUser());

        ProblemReport pr = new ProblemReport();
        for (Iterator iter = _selReports.iterator(); iter.hasNext();) {
            MAReportDO report = (MAReportDO)iter.next();
            try {
                reportMgr.deleteReport(getSID(), report);
                _deletedReports.add(report);
            } catch (Exception e) {
                // With several selections a failure becomes a named problem and the loop
                // continues. With one selection the exception propagates, skipping the problem
                // report and refresh.
                if (_selReports.size() > 1) {
                    String msg = ErrorCodeHelper.getErrorMessage(e);
                    pr = ProblemReport.addProblem(
                            new MAProblem("userException", report.getReportName() + ": " + msg), pr);
                } else {
                    throw e;
                }
            }
        }
        // Called even when no problem was added.
        AppHelper.showProblemReport(pr, AppResources.getResource("ViewReports.deletedFailedMsg.txt"), null);
        
        // Skips the refresh when every delete failed.
        if (!_deletedReports.isEmpty()) {
            // refresh the report list now that reports were deleted
            reportPanel.doRefresh();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void postExecute(Object args) {
        // close any windows that were opened from the deleted reports
        for (Iterator iter = _deletedReports.iterator(); iter.hasNext();) {
            MAReportDO report = (MAReportDO)iter.next();
            // The window name is derived from the report, so it matches the window opened for that
            // report.
            WindowManager.getInstance().closeWindow(AppHelper.getReportWindowName(report));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void cleanup(Object args) {
        ListReportsPanel reportPanel = (ListReportsPanel)args;
        reportPanel.setWaitingState(false);
    }

}
