/*
 * Reads one EI analysis and, for a non-automated analysis that has a data filter, publishes its
 * filter id as "itcDataFilterId" and the analysis itself for later tasks in the same job. An
 * analysis that is SUBMITTED or UPDATING is rejected instead. FetchEIAnalysisCommand passes
 * isEIAutomated as the inverse of its refresh flag, so publishing happens only when a refresh was
 * requested.
 */
package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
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

public class FetchEIAnalysisTask extends BaseSqlTask {

	private ID _eiId;
	private boolean _isEIAutomated;

	public FetchEIAnalysisTask(SessionInfo si,ID eiId,boolean isEIAutomated) {
		super(si);
		_eiId = eiId;
		_isEIAutomated = isEIAutomated;
	}

	@Override
	protected Object doExecute(Connection dbx) throws WarrantyException,QueuingException {
		EIAnalysisReader eiReader = new EIAnalysisReader(getSQLUtil(), dbx);
		// The fallback id is written into the field, so a repeated doExecute reuses it instead of
		// reading the inter-task result again.
		if (_eiId == null) {
			// fall back to the id computed by a preceding task
			_eiId = (ID)getInterTaskResult("itrReportIdForAnalysisId");
		}
		EIAnalysis analysis = eiReader.readEIAnalysis(_eiId,_isEIAutomated);
		if (analysis != null) {
			// Automated analyses, or ones without a filter, are returned without publishing
			// anything.
			if ((analysis.getDataFilterId() != null) && (!_isEIAutomated)) {
				if (AnalysisStatus.SUBMITTED.equals(analysis.getStatus()) ||
						AnalysisStatus.UPDATING.equals(analysis.getStatus())) {
					// Throwing here means the filter id is never published for an analysis that is
					// still running.
					throw new WarrantyException(ErrorCode.UPDATE_WHILE_UPDATING_ERROR);
				} else {
					insertInterTaskResult("itcDataFilterId",analysis.getDataFilterId());
					// Stored under the Analysis class name even though the value is an EIAnalysis.
					insertInterTaskResult(Analysis.class.getName(),analysis);
				}
			}
		}
		// Null when the reader finds no analysis.
		return analysis;
	}
}
