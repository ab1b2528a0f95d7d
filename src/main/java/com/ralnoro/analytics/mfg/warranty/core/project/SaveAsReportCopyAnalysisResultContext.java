/*
 * Holds the identifiers used when an analysis result is copied into a report: the source and new
 * analysis IDs, the new data-filter ID, whether the filter subset is copied, and the target report
 * ID. The constructor stores each value as given without checks, so any of them may be null, and
 * the getters return them unchanged.
 */
package com.ralnoro.analytics.mfg.warranty.core.project;

import com.ralnoro.analytics.mfg.warranty.core.analysis.CopyAnalysisResultContextInterface;
import com.ralnoro.analytics.mfg.queueapi.client.ID;

/**
 * {@code CopyAnalysisResultContextInterface} for saving analysis to report.
 */
public class SaveAsReportCopyAnalysisResultContext implements CopyAnalysisResultContextInterface
{
    private ID _srcAnalId;
    private ID _newAnalId;
    private ID _newDataFilterId;
    private boolean _copyFilterSubset;
    private ID _reportId;

    public SaveAsReportCopyAnalysisResultContext(ID srcAnalId, ID newAnalId, ID newDataFilterId,
            boolean copyFilterSubset, ID reportId)
    {
        _srcAnalId = srcAnalId;
        _newAnalId = newAnalId;
        _newDataFilterId = newDataFilterId;
        _copyFilterSubset = copyFilterSubset;
        _reportId = reportId;
    }

    @Override
    public ID getNewAnalysisId() { return _newAnalId; }

    @Override
    public ID getNewDataFilterId() { return _newDataFilterId; }

    @Override
    public ID getSourceAnalysisId() { return _srcAnalId; }

    @Override
    public boolean copyFilterSubset() { return _copyFilterSubset; }

    public ID getReportId() { return _reportId; }
}
