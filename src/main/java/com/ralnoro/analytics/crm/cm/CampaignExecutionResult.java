package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.cm.client.ExecutionStatusDO;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.CampaignExecutionHistoryDO;

/**
 * Result of running one member campaign of a group: its execution history and the problems
 * the run reported. The run failed when it reported problems.
 */
public class CampaignExecutionResult {

	private CampaignExecutionHistoryDO _campExeHistoryDO;
	private ProblemReport _problemReport;

	public CampaignExecutionResult(CampaignExecutionHistoryDO campExeHistoryDO, ProblemReport problemReport) {
		_campExeHistoryDO = campExeHistoryDO;
		_problemReport = problemReport;
	}

	public CampaignExecutionHistoryDO getCampExeHistoryDO() {
		return _campExeHistoryDO;
	}

	public void setCampExeHistoryDO(CampaignExecutionHistoryDO campExeHistoryDO) {
		_campExeHistoryDO = campExeHistoryDO;
	}

	public ProblemReport getProblemReport() {
		return _problemReport;
	}

	public ExecutionStatusDO getExecutionStatus() {
		return new ExecutionStatusDO(ProblemReport.hasProblems(_problemReport) ? "failed" : "success");
	}
}
