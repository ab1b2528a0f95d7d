/*
 * Reads a single report and shares its parts with the tasks that run after it. The report ID comes
 * from the constructor or, when that is null, from the result left by
 * FetchReportIdForAnalysisIdTask. Once the report is read, the task publishes the report, its data
 * filter ID, a create-new flag and its analysis as inter-task results.
 */
package com.ralnoro.analytics.mfg.warranty.core.report;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.report.ReportReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AutoUpdateType;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;

/**
 * Task to retrieve a report.
 * 
 */
public class FetchReportTask extends BaseSqlTask {

    /**
     * name of ITR holding the report ID found for an analysis ID
     */
    public static final String ITRNAME_REPORTID_FOR_ANALYSISID="itrReportIdForAnalysisId";

    private ID _reportId;

    /**
     * standard ctor
     */
    public FetchReportTask(SessionInfo si, ID reportId) {
        super(si);
        _reportId = reportId;
    }

    @Override
    protected Object doExecute(Connection dbx) throws WarrantyException, QueuingException {

        // The looked-up ID is kept in the field, so this fallback works only when the ID-lookup
        // task ran earlier in the same job.
        if (_reportId == null) {
            _reportId = (ID) getInterTaskResult(ITRNAME_REPORTID_FOR_ANALYSISID);
            if (_reportId == null) {
                throw new IllegalArgumentException("Failed to find reportId for " + this.getClass().getName());
            }
        }
        ReportReader reader = new ReportReader(getSQLUtil(), dbx);
        Report report = reader.readReport(_reportId);


        // If no report is found, nothing is published and the task returns null.
        if (report != null) {

            insertInterTaskResult(Report.class.getName(), report);

            // So other tasks don't have to fetch it out of the report to get it
            insertInterTaskResult("itcDataFilterId", report.getDataFilterId());
            
            // Capture flag indicating if this report refresh is create new or update instance        
            Boolean isAutoUpdateCreateNew = null;
				// CREATE_NEW gives TRUE. Any other type, or a report with no analysis, gives
				// FALSE. PersistReportCopyCommand uses this flag as the run condition for its
				// job-ID fetch and its job control table update.
				if (report.getAnalysis() != null && report.getAnalysis().getAutoUpdateType().equals(AutoUpdateType.CREATE_NEW)) {
					isAutoUpdateCreateNew = new Boolean(true);
				}
				else {
					isAutoUpdateCreateNew = new Boolean(false);
				}
			
        	insertInterTaskResult("itrIsAutoUpdateCreateNewReport", isAutoUpdateCreateNew);
        	
        	com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis anal = report.getAnalysis();
			if (anal != null) {
		 		// The copy base task reads the analysis back under Analysis.class.getName() as its
		 		// original analysis.
		 		insertInterTaskResult(Analysis.class.getName(), anal);
			}
        }

        return report;

    }

}
