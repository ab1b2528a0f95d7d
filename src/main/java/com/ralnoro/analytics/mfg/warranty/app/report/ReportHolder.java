package com.ralnoro.analytics.mfg.warranty.app.report;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report;

import java.util.Collection;

/**
 * Holder for a report and the filter components that are used for showing the report.
 * Also maintains a reference to the panel used for showing the report.
 */
public class ReportHolder
{
    private Report _report;
    private Collection _dataFilterComponentIds;

    private ReportPanel _reportPanel;

    /**
     * The collection reference is kept as passed. The report must be non-null, since getAnalysisId
     * delegates to it.
     */
    public ReportHolder(Report report, Collection dataFilterComponentIds) {
        _report = report;
        _dataFilterComponentIds = dataFilterComponentIds;
    }

    /**
     * Returns the report. 
     */
    public Report getReport() {
        return _report;
    }

    /**
     * Returns the analysis Id of the report
     */
    public ID getAnalysisId() {
        return _report.getAnalysisId();
    }

    /**
     * Returns a collection of component Ids for the data filter components being used for the report. 
     */
    public Collection getDataFilterComponentIds() {
        return _dataFilterComponentIds;
    }

    /**
     * Set by the view when it creates a panel. The panel may later be disposed, so the view checks
     * isDisposed before reusing it.
     */
    public void setReportPanel(ReportPanel reportPanel) {
        _reportPanel = reportPanel;
    }

    public ReportPanel getReportPanel() {
        return _reportPanel;
    }
}
