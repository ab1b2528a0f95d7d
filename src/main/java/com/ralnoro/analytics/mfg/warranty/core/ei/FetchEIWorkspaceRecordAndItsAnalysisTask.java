/*
 * Loads an EI workspace record and its current analysis record. Both are published for later tasks
 * of the job as inter-task results keyed by the class names of EIAnalysis and Analysis. The task
 * also publishes the record's data filter ID and an auto-update flag. It refuses to proceed when a
 * record that has a data filter is already submitted or updating. The EI record is also the return
 * value, or null when none is found.
 */
package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.analysis.AnalysisReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.ei.EIAnalysisReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisStatus;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAnalysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;

public class FetchEIWorkspaceRecordAndItsAnalysisTask extends BaseSqlTask {

	/**
	 * Given by the constructor or, when null, filled in from the job's itrReportIdForAnalysisId
	 * result on execution.
	 */
	private ID _eiId;
	
	public FetchEIWorkspaceRecordAndItsAnalysisTask(SessionInfo si, ID eiId) {
		super(si);
		this._eiId = eiId;
	}

	@Override
	protected Object doExecute(Connection dbx) throws WarrantyException,
			QueuingException {
		
		EIAnalysisReader eiReader = new EIAnalysisReader(getSQLUtil(),dbx);
		if (_eiId == null) {
			_eiId = (ID) getInterTaskResult("itrReportIdForAnalysisId");
		}
		// Set before the read and before the status check, so the flag is already published even
		// when no record is found or the status check throws.
		this.insertInterTaskResult("itrIsAutoUpdateCreateNewReport", new Boolean(true));
		EIAnalysis eiWorkspaceRecord = eiReader.readEIAnalysis(_eiId, false);

        if(eiWorkspaceRecord != null) {
            // Pass on the data filter id of the existing EI record.
            if(eiWorkspaceRecord.getDataFilterId() != null) {
            	// An EI analysis that is already submitted or updating must not be updated again.
            	if(AnalysisStatus.SUBMITTED.equals(eiWorkspaceRecord.getStatus()) || AnalysisStatus.UPDATING.equals(eiWorkspaceRecord.getStatus())) {
            		throw new WarrantyException(ErrorCode.UPDATE_WHILE_UPDATING_ERROR);
            	}
               this.insertInterTaskResult("itcDataFilterId", eiWorkspaceRecord.getDataFilterId());
            } 
            this.insertInterTaskResult(EIAnalysis.class.getName(), eiWorkspaceRecord);
            
			// Also fetch the analysis info into inter task result.
			AnalysisReader analReader = new AnalysisReader(getSQLUtil(),dbx);
			Analysis analysisTableRecord = analReader.readAnalysis(eiWorkspaceRecord.getCurrentAnalysisTableId());
			this.insertInterTaskResult(Analysis.class.getName(), analysisTableRecord);
            
        }    
           
		return  eiWorkspaceRecord;
	}
		
}
