/*
 * Builds the task-to-project map by running an injected code bundle through an injected executor
 * and reading its result rows; both setters must run first.
 */
package com.ralnoro.solutions.risk.exec;

import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.SasCodeBundle;
import com.ralnoro.solutions.risk.SasCodeExecutor;
import com.ralnoro.solutions.risk.rmx.SasCodeExecutorAware;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultAnalysisTaskToProjectMapper implements AnalysisTaskToProjectMapper, SasCodeExecutorAware {
	
	/**
	 * Returns a map of analysis task codename to project id.
	 * @param session					the current session
	 * @param component					the application
	 */
	public Map<String, String> getProjectIdentifiersByAnalysisTask(RiskSession session, String component) throws Exception {
		Map<String,String> result = new HashMap<String, String>();
		// If the bundle has no result query, or only a blank one, an empty map is returned and
		// nothing is run.
		String query = _projectIdRetriever.getResultQuery(session, null);
		if (query == null) return result;
		if (query.trim().length() < 1) return result; 

		Map<String, Object> args = new HashMap<String, Object>();
		args.put("APPLICATION", component);
		// Each row gives one entry, with configuration_type_cd as key and rd_project_id as value.
		// If two rows share a code, the later row wins. Both columns must hold strings, or the
		// cast fails.
		List<Map<String, Object>> resultRows = _executor.executeWithTableResult(session, _projectIdRetriever, args);
		for (Map<String,Object> resultRow : resultRows) {
			String projectId = (String)resultRow.get("rd_project_id");
			String analysisTaskCode = (String)resultRow.get("configuration_type_cd");
			result.put(analysisTaskCode, projectId);
		}
		return result;
	}


	public void setSasCodeExecutor(SasCodeExecutor executor) {
		_executor = executor;
	}
	
	public void setProjectIdRetriever(SasCodeBundle retriever) {
		_projectIdRetriever = retriever;
	}

	private SasCodeExecutor _executor;
	private SasCodeBundle _projectIdRetriever;
}
