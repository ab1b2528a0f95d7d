/*
 * Queries and maintains the risk report repository's projects, fact tables and classification
 * variables by running injected code bundles through the inherited MvaBridge execute methods, with
 * arguments passed as named map entries. Purging projects, listing projects with promotion status
 * and promoting a project each first ask the job executor for jobs matching JOB_FILTER and throw
 * rmx.jobs.in.queue if any exist; promotion also checks a capability before that. Scope arguments
 * pass through validateScope before use.
 */
package com.ralnoro.solutions.risk.rmx;

import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.solutions.risk.CapabilityEnforcer;
import com.ralnoro.solutions.risk.MvaBridge;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.SasCodeBundle;
import com.ralnoro.solutions.risk.config.TaskDescriptor;
import com.ralnoro.solutions.risk.exec.AnalysisJob;
import com.ralnoro.solutions.risk.exec.AnalysisJobExecutor;
import com.ralnoro.solutions.risk.exec.StoredProcessJob;
import com.ralnoro.solutions.risk.exec.TaskUtil;
import com.ralnoro.solutions.risk.foundation.FoundationHelper;
import com.ralnoro.solutions.risk.util.Filter;
import com.ralnoro.solutions.risk.util.SubmitUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultRiskReportRepository extends MvaBridge implements RiskReportRepository
{
	/**
	 * Each bundle field is set by its setter and used by one method only.
	 */
	private SasCodeBundle _factTableRetriever;
	private SasCodeBundle _rrrProjectPurger;
	private SasCodeBundle _rrrAllocator;
	private SasCodeBundle _analysesForProjectRetriever;
	private SasCodeBundle _projectRetriever;
	private SasCodeBundle _classificationVariableRetriever;
	private SasCodeBundle _classificationVariableNameRetriever;
	private SasCodeBundle _classificationVariableValueRetriever;	
	private SasCodeBundle _classificationSubsetSizer;
	private SasCodeBundle _nonEditableFactTableColumnRetriever;
	private SasCodeBundle _projectPromoter;
	private AnalysisJobExecutor _jobExecutor;
	private SasCodeBundle _projectListForReportTypeRetriever;
	private InformationServiceInterface _informationService;
	private CapabilityEnforcer _capabilityEnforcer;
	private SasCodeBundle _projectRetrieverWithPromotionStatus;

	/**
	 * Matches stored-process jobs that either publish or are not analysis jobs; an analysis job
	 * without publish, and any job that is not a StoredProcessJob, never blocks purging or
	 * promotion.
	 */
	private static Filter<AnalysisJob> JOB_FILTER = new Filter<AnalysisJob>()
	{
		public boolean accept(AnalysisJob analysisJob)
		{
			if (!(analysisJob instanceof StoredProcessJob))
				return false;
			StoredProcessJob job = (StoredProcessJob) analysisJob;
			if (job.isPublishSet())
				return true;
			if (!job.isAnalysisJob())
				return true;
			return false;
		}
	};

	/**
	 * Accepts "P" or "S" in either case and returns the upper-case form, so "s" becomes "S"; null
	 * or any other value throws IllegalArgumentException.
	 */
	private String validateScope(String scope)
	{
		if (scope == null)
			throw new IllegalArgumentException("scope cannot be null");

		scope = scope.toUpperCase();
		if (!"P".equals(scope) && !"S".equals(scope))
			throw new IllegalArgumentException("scope must be \"S\" (shared) or \"P\" (Private)");

		return scope;
	}

	public List<Map<String, Object>> getFactTables(RiskSession session, String scope) throws Exception
	{
		scope = validateScope(scope);

		Map<String, Object> args = new HashMap<String, Object>();
		args.put("SCOPE", scope);
		return executeWithTableResult(session, _factTableRetriever, args);
	}

	/**
	 * project_sks is passed through as one string, with no parsing or validation here.
	 */
	public void purgeProjects(RiskSession session, String project_sks) throws Exception
	{
		if (TaskUtil.hasJobsWithCriteria(session, _jobExecutor, JOB_FILTER))
			throw new RmxException("rmx.jobs.in.queue");

		Map<String, Object> args = new HashMap<String, Object>();
		args.put("PROJECT_SKS", project_sks);
		execute(session, _rrrProjectPurger, args);
	}

	/**
	 * projectSk is passed under PROJECT, the same key the classification methods use.
	 */
	public List<Map<String, Object>> getAnalysesForProject(RiskSession session, String projectSk) throws Exception
	{
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("PROJECT", projectSk);
		return executeWithTableResult(session, _analysesForProjectRetriever, args);
	}

	/**
	 * SHARED is passed as a Boolean object, not as text.
	 */
	public void allocate(RiskSession session, boolean shared) throws Exception
	{
		Map args = new HashMap();
		args.put("SHARED", shared ? Boolean.TRUE : Boolean.FALSE);
		execute(session, _rrrAllocator, args);
	}

	/**
	 * Unlike getProjectsWithPromotionStatus, this listing is not blocked by matching jobs.
	 */
	public List<Map<String, Object>> getProjects(RiskSession session) throws Exception
	{
		return executeWithTableResult(session, _projectRetriever, null);
	}
	
	public List<Map<String, Object>> getClassificationVariables(
									RiskSession session, String projectSk, String analysisSk, String factTable)
									throws Exception
	{
		// Runs two bundles in turn: the first returns the class-variable order for the project,
		// analysis and fact table, and the second turns that order into names. The same args map
		// is reused, so the second call also sees PROJECT, FACT and ANALYSIS.
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("PROJECT", projectSk);
		args.put("FACT", factTable);
		args.put("ANALYSIS", analysisSk);

		// get the space-separated string describing the class variable order
		Map<String, Object> result = executeWithTableResult(session, _classificationVariableRetriever, args).get(0);
		// Only the first row is used; an empty result throws IndexOutOfBoundsException.
		String orderOfClassVars = (String) result.get("order_of_class_vars_txt");

		// Get the names (labels) of the class variables
		String[] classVars = orderOfClassVars.split(" ");
		// CLASSVARS holds a String array in the stored order, e.g. "REGION PRODUCT" gives [REGION,
		// PRODUCT].
		args.put("CLASSVARS", classVars);
		return executeWithTableResult(session, _classificationVariableNameRetriever, args);
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> getClassificationValuesForVariable(
									RiskSession session, String projectSk, String analysisSk,
									String factTable, String variableName, Map<String, String[]> filter)
									throws Exception
	{
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("PROJECT", projectSk);
		args.put("FACT", factTable);
		args.put("ANALYSIS", analysisSk);
		args.put("VARIABLE", variableName);
		args.put("FILTER", filter);

		// The value rows are computed first and then handed back as SUBSET to the sizing bundle,
		// together with the original filter arguments, so the count describes that subset.
		List<Map<String, Object>> subset = executeWithTableResult(session, _classificationVariableValueRetriever, args);
		args.put("SUBSET", subset);
		List<Map<String, Object>> countResult = executeWithTableResult(session, _classificationSubsetSizer, args);

		// The count comes from the count column of the sizer's first row and is kept as a Number
		// without conversion.
		Number count = (Number) countResult.get(0).get("count");

		// The result carries the value rows under values, the count, and the requested variable
		// name.
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("values", subset);
		result.put("count", count);
		result.put("variableName", variableName);
		return result;
	}

	public List<String> getNonEditableColumnsForFactTable(RiskSession session, String factTable) throws Exception
	{
		Map<String, Object> args = new HashMap<String, Object>();
		// The fact-table name is upper-cased before the call, so callers may pass any case; each
		// row's name column becomes one list entry, in row order.
		args.put("FACT", factTable.toUpperCase());
		List<Map<String, Object>> result = executeWithTableResult(session, _nonEditableFactTableColumnRetriever, args);
		List<String> columnNames = new ArrayList<String>(result.size());
		for (Map<String, Object> map : result)
		{
			columnNames.add((String) map.get("name"));
		}
		return columnNames;
	}

	public List<Map<String, Object>> getProjectsWithPromotionStatus(RiskSession session) throws Exception
	{
		// Refuses while any job matching JOB_FILTER exists, before running the listing bundle.
		if (TaskUtil.hasJobsWithCriteria(session, _jobExecutor, JOB_FILTER))
			throw new RmxException("rmx.jobs.in.queue");
		return executeWithTableResult(session, _projectRetrieverWithPromotionStatus, null);
	}

	public void promoteProject(RiskSession session, int project_sk) throws Exception
	{
		// The capability is checked before the job queue, and both before the promotion bundle
		// runs.
		_capabilityEnforcer.enforce(session, "rmx.promote.solution.datamart");
		if (TaskUtil.hasJobsWithCriteria(session, _jobExecutor, JOB_FILTER))
			throw new RmxException("rmx.jobs.in.queue");
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("PROJECT_SK", project_sk);
		execute(session, _projectPromoter, args);
	}
	
	public void setCapabilityEnforcer(CapabilityEnforcer capabilityEnforcer)
	{
		_capabilityEnforcer = capabilityEnforcer;
	}
	
	public void setAnalysesForProjectRetriever(SasCodeBundle bundle)
	{
		_analysesForProjectRetriever = bundle;
	}
	
	public void setFactTableRetriever(SasCodeBundle bundle)
	{
		_factTableRetriever = bundle;
	}

	public void setRrrProjectPurger(SasCodeBundle bundle)
	{
		_rrrProjectPurger = bundle;
	}
	
	public void setRrrAllocator(SasCodeBundle bundle)
	{
		_rrrAllocator = bundle;
	}
	
	public void setClassificationVariableRetriever(SasCodeBundle bundle)
	{
		_classificationVariableRetriever = bundle;
	}

	public void setClassificationVariableNameRetriever(SasCodeBundle bundle)
	{
		_classificationVariableNameRetriever = bundle;
	}	

	public void setClassificationVariableValueRetriever(SasCodeBundle bundle)
	{
		_classificationVariableValueRetriever = bundle;
	}	
	
	public void setClassificationSubsetSizer(SasCodeBundle bundle)
	{
		_classificationSubsetSizer = bundle;
	}
	
	public void setProjectRetriever(SasCodeBundle bundle)
	{
		_projectRetriever = bundle;
	}		
	
	public void setProjectRetrieverWithPromotionStatus(SasCodeBundle bundle)
	{
		_projectRetrieverWithPromotionStatus = bundle;
	}

	public void setNonEditableFactTableColumnRetriever(SasCodeBundle bundle)
	{
		_nonEditableFactTableColumnRetriever = bundle;
	}
	
	public void setProjectPromoter(SasCodeBundle bundle)
	{
		_projectPromoter = bundle;
	}
	
	public void setJobExecutor(AnalysisJobExecutor executor)
	{
		_jobExecutor = executor;
	}
	
	public void setProjectListForReportTaskRetriever(SasCodeBundle bundle)
	{
		_projectListForReportTypeRetriever = bundle;
	}
	
	public List<Map<String, Object>> getProjectsForReportTask(RiskSession session, TaskDescriptor reportTask, String scope) throws Exception
	{
		// Reads the report code from the REPORT_TO_RUN prompt of the report task's stored process
		// and passes it with the scope and a random four-character SUFFIX to the project-list
		// bundle; each call gets a new suffix.
		scope = validateScope(scope);
		
		Map<String, Object> args = new HashMap<String, Object>();
		String path = reportTask.getPath();
		PromptValuesInterface pvi = FoundationHelper.getPromptsForStoredProcess(FoundationHelper.getUserContext(session), path, _informationService);
		PromptDefinitionInterface pdef = pvi.getPromptDefinition("REPORT_TO_RUN", true);
		String reportCode = pvi.getPromptValueAsString(pdef);
		args.put("SCOPE", scope);
		args.put("REPORT_CODE", reportCode);
		args.put("SUFFIX", SubmitUtils.randomString(4));
		return executeWithTableResult(session, _projectListForReportTypeRetriever, args);
	}
	
	public void setInformationService(InformationServiceInterface informationService)
	{
		_informationService = informationService;
	}

}
