package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.core.filter.RefreshDataFilterTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.ei.EIAnalysisReader;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * Works in two modes. Given a type, it returns the list of EI analyses of that type. Given an id,
 * it returns one EI analysis, optionally refreshing its data filter.
 */
public class FetchEIAnalysisCommand extends BaseCommand {

	private final EIType _type;
	private final ID _eiId;
	private final boolean _refreshDataSelectionDefinition;

	/**
	 * This constructor accepts an EI Type and causes the list of EI analyses of that type
	 * to be returned.
	 * 
	 * @param si
	 * @param type
	 */
	public FetchEIAnalysisCommand(SessionInfo si,EIType type) {
		super(si);
		// A null type would otherwise select single-analysis mode in preprocess.
		if (type == null) {
			throw new IllegalArgumentException("invalid EI Type");
		}
		_type = type;
		_eiId = null;
		_refreshDataSelectionDefinition = false;
	}

	/**
	 * This constructor accepts an EI workspace id, and, if requested, will also refresh the
	 * data filter of the related analysis.
	 * 
	 * @param si
	 * @param eiId
	 * @param refreshDataSelectionDefinition
	 */
	public FetchEIAnalysisCommand(SessionInfo si,ID eiId,boolean refreshDataSelectionDefinition) {
		// eiId may be null. FetchEIAnalysisTask then reads the id from "itrReportIdForAnalysisId".
		super(si);
		_eiId = eiId;
		_type = null;
		_refreshDataSelectionDefinition = refreshDataSelectionDefinition;
	}

	@Override
	protected List preprocess() throws WarrantyException {
		ArrayList tasks = new ArrayList(2);
		// A null type means the id constructor was used.
		if (_type == null) {
			// Refreshing implies a non-automated read. For example, refresh=true gives
			// isEIAutomated=false, which lets the fetch task publish "itcDataFilterId".
			boolean isEIAutomated = !_refreshDataSelectionDefinition;
			// Must stay ahead of RefreshDataFilterTask, which depends on the filter id this task
			// inserts.
			tasks.add(new FetchEIAnalysisTask(getSessionInfo(),_eiId,isEIAutomated));
			if (_refreshDataSelectionDefinition) {
				// the following task will obtain the intertask data filter id result
				tasks.add(new RefreshDataFilterTask(getSessionInfo(),null));			
			}
		} else {
			tasks.add(new FetchEIAnalysesListTask(getSessionInfo(),_type));
		}
		return tasks;
	}

	@Override
	protected Object postprocess(JobInterface job) throws WarrantyException {
		try {
			// Holds one EIAnalysis in id mode and a List in type mode.
			Object result = job.getInterTaskResult("itcSqlResult");
			return result;
		} catch (QueuingException e) {
			throw new WarrantyException("Failed to retrieve results in postprocess",e);
		}
	}

	private static class FetchEIAnalysesListTask extends BaseSqlTask {
		private EIType _type;
		public FetchEIAnalysesListTask(SessionInfo si,EIType type) {
			super(si);
			_type = type;
		}
		@Override
		protected Object doExecute(Connection dbx) throws WarrantyException {
			EIAnalysisReader eiReader = new EIAnalysisReader(getSQLUtil(),dbx);
			List analyses = eiReader.readEIAnalyses(_type);
			return analyses;
		}
	}
}
