/*
 * Deletes a report and the records tied to it as one queued job. preprocess lists, in order, a
 * delete-permission check on the report definition, a metadata content delete keyed by the report
 * ID's internal form, the database delete, and, unless stub-out mode is on, removal of the
 * analysis result. The nested task removes the report row and, when the report carries an
 * Analysis, the batch refresh job that refers to it, the analysis and its data filter components.
 */
package com.ralnoro.analytics.mfg.warranty.core.report;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.analysis.DeleteAnalysisResultTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.TaskMetaDeleteContentSmartObject;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.analysis.AnalysisDestructor;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterDestructor;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.report.ReportDestructor;
import com.ralnoro.analytics.mfg.warranty.core.security.CheckAuthorizationTask;
import com.ralnoro.analytics.mfg.warranty.core.util.MiscUtil;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class DeleteReportCommand extends BaseCommand {

    private Report _report;

    public DeleteReportCommand(SessionInfo si, Report report) {
        super(si);
        // Both the report and its ID are required because every queued task is keyed by that ID.
        if (null == report || null == report.getId()) {
            throw new IllegalArgumentException("null report or ID: " + report);
        }
        _report = report;
    }

    protected List preprocess() throws WarrantyException {
        ArrayList tasks = new ArrayList(5);

        try {
            tasks.add(new CheckAuthorizationTask("WarrantyAnalyticReportDefinition", "Delete", _report.getId()));
            // The metadata delete is identified only by the type name and the internal form of the
            // report ID.
            tasks.add(new TaskMetaDeleteContentSmartObject(null, "WarrantyAnalyticReportDefinition", null, null, _report.getId().getInternalRep()));
            tasks.add(new DeleteReportTask(getSessionInfo(), _report));
            // In stub-out mode the analysis result task is left out, so only three tasks run.
            if (!Configuration.isStubOutModeEnabled()) {
                tasks.add(new DeleteAnalysisResultTask(getSessionInfo(), _report.getAnalysisId()));
            }
        } catch (QueuingException ex) {
            throw new WarrantyException(ex);
        }

        return tasks;
    }

    static class DeleteReportTask extends BaseSqlTask {

        private Report _report;

        public DeleteReportTask(SessionInfo si, Report report) {
            super(si);
            _report = report;
        }

        protected Object doExecute(Connection dbx) throws WarrantyException {
            ReportDestructor rptDestructor = new ReportDestructor(getSQLUtil(), dbx);
            // The report row goes first; the analysis pieces below are deleted afterwards on the
            // same connection.
            rptDestructor.deleteReport(_report.getId());
            
            // delete the report's analysis ourselves once the report is deleted
            if (_report.getAnalysis() != null) {
                // The presence test uses the loaded Analysis object, while the IDs deleted come
                // from getAnalysisId and getDataFilterId.
                com.ralnoro.analytics.mfg.queueapi.client.ID analysisId = _report.getAnalysisId();
                // first delete the BatchReportRefreshJob that refers to this analysis
                MiscUtil.deleteMidTierAnalysisJobGivenParameters(analysisId, "BatchReportRefreshJob");
                AnalysisDestructor analDestructor = new AnalysisDestructor(getSQLUtil(), dbx);
                analDestructor.deleteAnalysis(analysisId);
                
                // then delete the data filter of the deleted analysis
                DataFilterDestructor dfDestructor = new DataFilterDestructor(getSQLUtil(), dbx);
                HashSet deletedFilterSmartObjectInfo = new HashSet();
                dfDestructor.deleteDataFilterComponents(_report.getDataFilterId(), deletedFilterSmartObjectInfo);
            }
            
            return null;
        }

    }

}
