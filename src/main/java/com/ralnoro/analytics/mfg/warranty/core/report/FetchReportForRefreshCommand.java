/*
 * Retrieves a report for a refresh and refuses it if its analysis is already queued or running.
 * preprocess builds four tasks that share inter-task results: a Read authorization check on the
 * report, a fetch that publishes the report and its analysis, a status assertion, and a data
 * filter refresh. postprocess returns the report stored under "itcSqlResult".
 */
package com.ralnoro.analytics.mfg.warranty.core.report;

import com.ralnoro.analytics.mfg.warranty.core.filter.RefreshDataFilterTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseJavaTask;
import com.ralnoro.analytics.mfg.warranty.core.security.CheckAuthorizationTask;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisStatus;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.ArrayList;
import java.util.List;

/**
 * Command to retrieve a report to be refreshed.  It is a bit more strict that the 
 * regular fetch command: makes sure the report is not currently updating.
 * 
 */
public class FetchReportForRefreshCommand extends BaseCommand {

    private final ID _reportId;

    public FetchReportForRefreshCommand(SessionInfo si, ID reportId) {
        super(si);
        // A null ID, or one that IDHelper does not accept as a report ID, fails here at
        // construction, before any task is queued.
        if (reportId == null || !IDHelper.isReportId(reportId)) {
            throw new IllegalArgumentException("invalid report ID");
        }
        _reportId = reportId;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand#preprocess()
     */
    @Override
    protected List preprocess() throws WarrantyException {

        // The order matters. Authorization runs before any data is read, and the assertion must
        // follow FetchReportTask because it reads the report that task left behind.
        ArrayList tasks = new ArrayList(3);

        tasks.add(new CheckAuthorizationTask("WarrantyAnalyticReportDefinition", "Read", _reportId));

        // Reuse task to fetch a report and stuff various new beans into inter-task results
        tasks.add(new FetchReportTask(getSessionInfo(), _reportId));
        tasks.add(new AssertReportNotUpdatingTask());
        // The data filter refresh runs only if the assertion did not throw, so a report that is
        // already updating never has its filter refreshed.
        tasks.add(new RefreshDataFilterTask(getSessionInfo(), null));
        return tasks;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand#postprocess(com.ralnoro.analytics.mfg.warranty.queue.JobInterface)
     */
    @Override
    protected Object postprocess(JobInterface job) throws WarrantyException {
        try {
            Report result = (Report) job.getInterTaskResult("itcSqlResult");
            return result;
        } catch (QueuingException e) {
            throw new WarrantyException("Failed to retrieve results in postprocess", e);
        }
    }

    /**
     * task to assert the report we're about to update is not being updated by another process
     */
    private static class AssertReportNotUpdatingTask extends BaseJavaTask {

    	private AssertReportNotUpdatingTask(){
    		super(null);
    	}

        @Override
        public String getResultName() {
            // The task publishes no result; its only effect is the exception it may raise.
            return null;
        }

        @Override
        public Object doExecute() throws QueuingException, WarrantyException {

            Report report = (Report) getInterTaskResult("itcSqlResult");
            // If no report is found, or it has no analysis, the check passes silently. Only the
            // SUBMITTED and UPDATING statuses block the refresh, and they raise
            // UPDATE_WHILE_UPDATING_ERROR. Any other status, such as NOT_READY, lets the refresh
            // go ahead.
            if (report != null) {
                Analysis anal = report.getAnalysis();
                if (anal != null && (AnalysisStatus.SUBMITTED.equals(anal.getStatus()) || AnalysisStatus.UPDATING.equals(anal.getStatus()))) {
                    throw new WarrantyException(ErrorCode.UPDATE_WHILE_UPDATING_ERROR);
                }
            }

            return null;
        }


    }


}
