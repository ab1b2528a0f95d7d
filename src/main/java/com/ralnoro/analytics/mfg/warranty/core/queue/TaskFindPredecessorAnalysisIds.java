/*
 * Finds the chain of earlier versions of an analysis by following previousinstanceid links in the
 * analysis table, and publishes their IDs as a list. getSasCode builds a query that pulls every
 * analysis of the given type in descending id order, plus a data step that walks those rows. Each
 * time the step meets the current target id, it writes a tagged log message and moves the target
 * to that row's predecessor. handleResults collects those messages in log order under
 * ANALYSIS_ID_CHAIN.
 */
package com.ralnoro.analytics.mfg.warranty.core.queue;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.warranty.queue.SASLogRetriever;
import com.ralnoro.analytics.mfg.queue.wsps.TaskWspsSas;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.SASLogLineItem;
import com.ralnoro.analytics.mfg.queueapi.client.SASLogSummary;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * 
 * This Task sends SAS code that follows the chain of predecessor analyses of
 * the given analysis and collects their IDs from the log.
 */
public class TaskFindPredecessorAnalysisIds extends TaskWspsSas {
	/**
	 * Inter-task key whose value is a List of ID strings: the given analysis first if it is found,
	 * then each predecessor in turn.
	 */
	public static final String ANALYSIS_ID_CHAIN = "analysisIdChain";
	/**
	 * Used both in the SAS put statement and as the keyword the log scan looks for.
	 */
	private static final String ANALSISID_KEYWORD = "AnalysisId";
	
	private String _analysisId;
	private String _analysisType;

	public TaskFindPredecessorAnalysisIds(JobInterface owningJob, String analysisId, String analysisType) {
		super("WarrantyAnalysisLicenseCheck", owningJob);
		_analysisId = analysisId;
		_analysisType = analysisType;
	}
	
	public String[] getSasCode() {
		// Example: rows 30 (prev 20), 20 (prev 10) and 10 (no prev) with root 30 are read as 30,
		// 20, 10, so the step writes 30, then 20, then 10. Rows are visited once in descending
		// order, so a predecessor with a larger id than its successor is never reached.
		String[] sasCode = {
			"%let analId=" + _analysisId + ";",
			"%let analType=" + _analysisType + ";",
			"",
			"/* Extract analysis records of the proper analysis type, in order of creation. Note",
			"   that id suffices as a creation timestamp, whereas as crt_date and mod_date do not,",
			"   uniquely, since they are propogated from the originating analysis when copied. */",
			"proc sql;",
			"    create table work.analysischainstart as",
			"    select id, previousinstanceid as previd",
			"    from " + Configuration.USERDL_SCHEMA.getValue() + ".analysis",
			"    where atype eq \"&analType.\"",
			"    order by id desc;",
			"quit;",
			"",
			"/* Scan in order and output each ID in the chain. */",
			"data _null_;",
			"    retain AnalysisId;",
			"    set work.analysischainstart end=done;",
			"",
			"    /* Initialize search target to root analysis ID */",
			"    if _n_ eq 1 then AnalysisId = \"&analId.\";",
			"",
			"    /* Output ID every time search target matched */",
			"    if id eq AnalysisId then do;",
			"        put \"" + SASLogRetriever.formatSolutionMessage("warrantyAnalysis",ANALSISID_KEYWORD + "=\" AnalysisId;"),
			"        AnalysisId = previd;",
			"    end;",
			"run;"
		};
		return sasCode;
	}
	
	public void handleResults(SASLogSummary logSummary) {
		// The base handling runs first, before this task reads its own messages.
		super.handleResults(logSummary);
		try {
			List analysisIdChain = new ArrayList();
			List messages = logSummary.getApplicationUserMessages();
			
			// Unlike the single-value checks, this collects every matching message in log order,
			// with no early exit.
			for (int i = 0; messages!=null && i < messages.size(); i++) {
				SASLogLineItem item = (SASLogLineItem)messages.get(i);
				String appName = item.getAppName();
				if (appName.equalsIgnoreCase("warrantyAnalysis")) {
					String message = item.getMessage();
					StringTokenizer tokens = new StringTokenizer(message,"=");
					String keyword = tokens.nextToken();
					if (keyword.equalsIgnoreCase(ANALSISID_KEYWORD)) {
						String analysisId = tokens.nextToken();
						analysisIdChain.add(analysisId);
					}
				}
			}
					
			// The list is inserted even when empty, for example when the root id is not in the
			// table; on an exception nothing is inserted.
			insertInterTaskResult(ANALYSIS_ID_CHAIN,analysisIdChain);
		}
		catch (Exception e) {
			setExecutionError(e);
		}
	}
}
