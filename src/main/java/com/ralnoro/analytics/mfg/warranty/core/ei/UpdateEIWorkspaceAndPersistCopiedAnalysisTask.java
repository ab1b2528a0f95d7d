/*
 * Finishes copying an analysis by pointing the copy at an existing EI workspace report through
 * EIAnalysisWriter. Only the report-side persistence step does work; the metadata-server step is
 * left empty.
 */
package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.ei.EIAnalysisWriter;
import com.ralnoro.analytics.mfg.warranty.core.report.PersistReportCopyAbstractBaseAbstractTask;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.sql.Connection;

/**
 * Update the analysis and the EI workspace for the copied record
 */
public class UpdateEIWorkspaceAndPersistCopiedAnalysisTask extends PersistReportCopyAbstractBaseAbstractTask 
{
    public UpdateEIWorkspaceAndPersistCopiedAnalysisTask(SessionInfo si)
    {
        super(si);
    }

    @Override
    protected void persistMetadataServerChanges(Connection dbx) throws WarrantyException { }

    @Override
    protected void persistReportChanges(Connection dbx) throws WarrantyException
    {
       try
       {
           // The report ID must already have been published as an inter-task result by an earlier
           // task in the same job; _analysisCopy is inherited from the base task.
           _eiExistingEIWorkspaceReportId = (ID) getInterTaskResult("itrReportIdForAnalysisId");
   
           EIAnalysisWriter writer = new EIAnalysisWriter(getSQLUtil(),dbx);
           writer.updateForCopiedAnalysis(_eiExistingEIWorkspaceReportId, _analysisCopy);
       }
       catch(Exception e)
       {
           // Any failure, including a failed cast or missing result, is reported as a single
           // WarrantyException.
           throw new WarrantyException("Failed to persist report and analysis copies", e);
       }
    }

    private ID _eiExistingEIWorkspaceReportId;
}
