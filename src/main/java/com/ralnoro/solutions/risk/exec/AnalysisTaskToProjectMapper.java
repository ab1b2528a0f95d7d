/*
 * Contract for looking up, for an application component, the project identifier of each analysis
 * task.
 */
package com.ralnoro.solutions.risk.exec;

import com.ralnoro.risk.common.RiskSession;

import java.util.Map;

public interface AnalysisTaskToProjectMapper {
	
	public Map<String, String> getProjectIdentifiersByAnalysisTask(RiskSession session, String component) throws Exception;

}
